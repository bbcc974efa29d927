/*
 * Swing action for the save-cospan menu entry: the constructor sets its label from the bundle key
 * raven.menu.save.cospan and keeps the main window, and every activation opens SaveCospanDialog
 * with that window as owner.
 */
package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.SaveCospanDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Shows "save cospan" dialog.
 */
public class SaveCospanAction extends AbstractAction {
    
    private static final long serialVersionUID = 7947215695870275468L;
    
    private static GuiMessages messages = GuiMessages.getMessages();
    
    private Window owner;
    
    
    public SaveCospanAction(MainWindow owner) {
        putValue(Action.NAME, messages.getString("raven.menu.save.cospan"));
        this.owner = owner;
    }
    
    
    /*  override AbstractAction  */
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the stored owner is used; the event carries nothing this action needs.
        SaveCospanDialog.showDialog(owner);
    }
    
}
