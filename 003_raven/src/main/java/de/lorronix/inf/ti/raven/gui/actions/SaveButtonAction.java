/*
 * Toolbar action that opens a popup holding the five save actions (automaton, cospan,
 * decomposition, graph and signature), each built with the same main window as owner. The popup
 * and its actions are created anew on every click and placed relative to the clicked button.
 */
package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Responsible for saving via a popup menu.
 */
public final class SaveButtonAction extends AbstractAction {
    
    private static final long serialVersionUID = -5469771482246910950L;
    
    private MainWindow owner;
    
    
    public SaveButtonAction(MainWindow owner) {
        putValue(SMALL_ICON, new ImageIcon(RavenMain.SAVE_ICON_FILENAME));
        putValue(SHORT_DESCRIPTION, GuiMessages.getMessages().getString("raven.label.save"));
        this.owner = owner;
    }
    
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source must be a JButton; any other source makes this cast throw
        // ClassCastException.
        JButton button = (JButton) e.getSource();
        // The position is in the button's parent coordinates: a button at x=100, y=10 with width
        // 20 and height 20 gives (100 - 50, 10 + 10) = (50, 20), left of the button and halfway
        // down it.
        int x = button.getX() - button.getWidth() * 5/2;
        int y = button.getY() + button.getHeight() / 2;
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(new SaveAutomatonAction(owner));
        popupMenu.add(new SaveCospanAction(owner));
        popupMenu.add(new SaveDecompositionAction(owner));
        popupMenu.add(new SaveGraphAction(owner));
        popupMenu.add(new SaveSignatureAction(owner));
        popupMenu.show(button.getParent(), x, y);
    }
    
}
