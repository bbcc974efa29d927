/*
 * Swing action for the save-graph menu entry: the constructor reads its label from the bundle key
 * raven.menu.save.graph and keeps the main window, which each activation passes to
 * SaveGraphDialog.showDialog as owner.
 */
package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.SaveGraphDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Shows the "Save Graph" dialog.
 */
public class SaveGraphAction extends AbstractAction {
    
    private static final long serialVersionUID = -5806045048397726963L;
    private static GuiMessages messages = GuiMessages.getMessages();
    
    private Window owner;
    
    
    public SaveGraphAction(MainWindow owner) {
        putValue(Action.NAME, messages.getString("raven.menu.save.graph"));
        this.owner = owner;
    }
    
    
    /*  override AbstractAction  */
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is unused; the stored owner alone decides the dialog's parent window.
        SaveGraphDialog.showDialog(owner);
    }
    
}
