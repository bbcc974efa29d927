/*
 * Checks for a newer release and, when one is available, asks in a yes/no dialog whether to
 * download it; a successful download leads to RavenMain.restart, and a failed one to an error
 * message. UpdateWindow builds that dialog from bundle texts and the version and release notes
 * RavenUpdater reports. It hands the pressed button back through a static field that
 * showUpdateWindow resets, the two button actions fill and showUpdateWindow returns once
 * setVisible(true) has returned.
 */
package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.RavenDialog;
import de.lorronix.inf.ti.raven.gui.Utilities;
import de.lorronix.inf.ti.raven.main.RavenMain;
import de.lorronix.inf.ti.raven.main.RavenUpdater;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Offers the user the option to download the latest version via Action.
 */
public class UpdateAction extends AbstractAction {
    
    /*
     * attributes
     */
    
    private static final long serialVersionUID = 8822491429279494910L;
    
    /**
     * Static, so the nested UpdateWindow reads its texts through the same bundle instance as the
     * outer action.
     */
    private static GuiMessages messages = GuiMessages.getMessages();
    
    
    /**
     * Constructor <b>UpdateAction</b>
     */
    public UpdateAction() {
        putValue(Action.NAME, messages.getString("raven.menu.infoMenu.update"));
    }
    
    
    /*  override AbstractAction  */
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        // The check runs on the event thread, so the GUI waits until it returns. Every status
        // other than STATUS_CODE_UPDATE_AVAILABLE leads to the "not available" message.
        int updateStatus = RavenUpdater.updateAvailable();
        
        if ( updateStatus == RavenUpdater.STATUS_CODE_UPDATE_AVAILABLE ) {
            // Only a YES_OPTION answer goes on to the download; a No press ends the action with no
            // further message.
            if ( UpdateWindow.showUpdateWindow() == RavenDialog.YES_OPTION ) {
                // The download also runs on the event thread. Every status other than STATUS_CODE_SUCCESS shows
                // the update error dialog.
                int status = RavenUpdater.downloadUpdate();
                if ( status == RavenUpdater.STATUS_CODE_SUCCESS ) {
                    RavenMain.restart();
                } else {
                    // The error is parented to the main window from MainWindow.getWindow, not to
                    // the event's source.
                    Utilities.showErrorMessage(MainWindow.getWindow(), "raven.exception.updateError.title", "raven.exception.updateError.text");
                }
            }
        } else {
            Utilities.showInformationMessage(MainWindow.getWindow(), "raven.dialog.update.notAvailable.title", "raven.dialog.update.notAvailable.text");
        }
    }
    
    
    /*
     * helper classes
     */
    
    /**
     * Dialog that informs the user about an available update and asks if the update should be downloaded now or not.
     */
    private static class UpdateWindow extends RavenDialog {
        
        /*
         * attributes
         */
        
        private static final long serialVersionUID = 4609603726035904084L;
        
        /**
         * Shared by all calls and reset at the start of each call. If the dialog closes without
         * either button being pressed, 0 is returned.
         */
        private static int value;
        
        
        /**
         * The answer is read right after setVisible(true) returns, from whatever a button action
         * stored in value.
         */
        public static int showUpdateWindow() {
            // Without this reset, a later dialog closed without a button press would return the
            // previous call's answer.
            value = 0;
            
            // Final so that both anonymous button actions can dispose this same dialog.
            final UpdateWindow dialog = new UpdateWindow(MainWindow.getWindow());
            
            dialog.setAction(YES_BUTTON, new AbstractAction(messages.getString("raven.label.yes")) {
                
                private static final long serialVersionUID = -1064230459341987373L;
                
                
                @Override
                public void actionPerformed(final ActionEvent e) {
                    // The result is stored before dispose, so it is already set when
                    // showUpdateWindow reads it.
                    value = YES_OPTION;
                    dialog.dispose();
                }
            });
            
            dialog.setAction(NO_BUTTON, new AbstractAction(messages.getString("raven.label.no")) {
                
                private static final long serialVersionUID = -1064230459341987373L;
                
                
                @Override
                public void actionPerformed(final ActionEvent e) {
                    value = NO_OPTION;
                    dialog.dispose();
                }
            });
            
            dialog.setVisible(true);
            
            return value;
        }
        
        
        /**
         * Constructor <b>UpdateWindow</b>
         */
        private UpdateWindow(final Component parent) {
            // 105: yes/no dialog type
            super(parent, messages.getString("raven.dialog.update.updateNow.title"), YES_NO_LAYOUT);
            
            JLabel messageLabel = new JLabel(Utilities.convertToHTMLString(messages.getString("raven.dialog.update.updateNow.text")),
                    new ImageIcon(RavenMain.DIALOG_QUESTION_ICON_FILENAME), SwingConstants.LEFT);
            // The question icon sits left of the text with a 10-pixel gap.
            messageLabel.setIconTextGap(10);
            
            // Example: a major version of 3 and a minor version of 2 give "3.2".
            String versionString = RavenUpdater.getMajorVersion() + "." + RavenUpdater.getMinorVersion();
            
            String updateInformation = RavenUpdater.getUpdateInformation();
            // A null or empty release note is replaced by the bundle's no-information text before
            // it reaches the text area.
            if ( updateInformation == null || updateInformation.isEmpty() ) {
                updateInformation = messages.getString("raven.label.noInformationAvailable");
            }
            
            // The version string fills the bundle pattern's argument, and a colon is appended
            // after it.
            JLabel informationLabel = new JLabel(messages.getString("raven.label.updateInformation", versionString) + ":");
            informationLabel.setBorder(BorderFactory.createEmptyBorder(20, 0, 5, 0));
            
            JTextArea informationArea = new JTextArea(updateInformation);
            informationArea.setEditable(false);
            // A null cursor makes the area use its parent's cursor instead of the text cursor, and
            // with no focus, no editing and no opaque background the notes read like wrapped label
            // text.
            informationArea.setCursor(null);
            informationArea.setFocusable(false);
            informationArea.setLineWrap(true);
            informationArea.setOpaque(false);
            informationArea.setWrapStyleWord(true);
            
            JPanel informationPanel = new JPanel(new BorderLayout());
            informationPanel.add(informationLabel, BorderLayout.NORTH);
            informationPanel.add(informationArea, BorderLayout.CENTER);
            
            JPanel mainPane = new JPanel(new BorderLayout());
            mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            mainPane.add(messageLabel, BorderLayout.NORTH);
            mainPane.add(informationPanel, BorderLayout.CENTER);
            
            setMainPane(mainPane);
            setResizable(false);
            // pack sizes the dialog to the panels built above before it is centred on the parent.
            pack();
            setLocationRelativeTo(parent);
        }
        
    }
    
}
