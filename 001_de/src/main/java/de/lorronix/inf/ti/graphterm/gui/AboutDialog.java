package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graphterm.Main;
import de.lorronix.inf.ti.graphterm.general.ResourceKeys;
import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.InformationDialog;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.StandardDialog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

class AboutDialog extends StandardDialog<Void> implements ResourceKeys
  {
    
    private static final long serialVersionUID = -5346791005465206516L;
    
    public AboutDialog(Frame owner)
      {
        // The button set holds only ACCEPT, and the next call gives it the cmd.close key, so the
        // dialog has just this one button.
        super(owner, "dlg.about.title",
            EnumSet.of(Button.ACCEPT));
        
        setAcceptKey("cmd.close");
      }
    
    
    @Override
    protected JComponent getDialogComponent()
      {
        Box box = new Box(BoxLayout.Y_AXIS);
        
        box.setBackground(Color.WHITE);
        // A Box is not opaque by default, so without this the white background would not be
        // painted.
        box.setOpaque(true);
        // The lowered bevel is the outer border and the 20-pixel empty border pads the content
        // inside it.
        box.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(BevelBorder.LOWERED),
            BorderFactory.createEmptyBorder(20, 20, 20, 20)));
        
        // The leading slash makes this an absolute classpath path rather than one relative to this
        // class's package.
        URL imageURL = AboutDialog.class.getResource(
            "/de/lorronix/inf/ti/graphterm/resources/logo.png");
        
        ImageIcon icon = new ImageIcon(imageURL,
            "Grez, the graph termination tool");
        
        box.add(new JLabel(icon));
        
        String versionTemplate = GuiContext.getGuiString("dlg.about.version");
        String versionText = CommandTextInfo.getCommandText(versionTemplate, "1.0");
        box.add(new JLabel(versionText));
        
        box.add(Box.createVerticalStrut(10));
        
        for (String line : Main.COPYRIGHT)
          box.add(new JLabel(line));
        
        box.add(Box.createVerticalStrut(10));
        box.add(new JButton(new LicenceAction()));
        
        return box;
      }
    
    
    private class LicenceAction extends StandardAction
      {
        public LicenceAction()
          {
            super("dlg.about.cmd.license");
          }
        
        @Override
        public void actionPerformed(ActionEvent e)
          {
            String resource = "/de/lorronix/inf/ti/graphterm/resources/license.txt";
            // The licence resource is opened anew on each click and handed to the information
            // dialog.
            InputStream in = AboutDialog.class.getResourceAsStream(resource);
            String title = GuiContext.getSimpleGuiString("dlg.about.license");
            // The About dialog itself, not the frame, is passed as owner of the licence dialog.
            InformationDialog dlg = new InformationDialog(AboutDialog.this, title, in);
            dlg.initialize();
            dlg.runDialog();
          }
      }
    
  }
