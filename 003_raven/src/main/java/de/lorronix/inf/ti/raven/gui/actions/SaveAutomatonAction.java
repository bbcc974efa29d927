/*
 * Swing action for the save-automaton entry: its label comes from the bundle key
 * raven.menu.save.automaton, and each activation passes the main window kept by the constructor to
 * SaveAutomatonDialog.showDialog. SaveButtonAction creates a new instance each time it builds its
 * popup.
 */
package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.SaveAutomatonDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Shows the "Save Automaton" dialog
 */
public class SaveAutomatonAction extends AbstractAction {
    
    private static final long serialVersionUID = -5806045048397726963L;
    private static GuiMessages messages = GuiMessages.getMessages();
    
    private Window owner;
    
    
    public SaveAutomatonAction(final MainWindow owner) {
        putValue(Action.NAME, messages.getString("raven.menu.save.automaton"));
        this.owner = owner;
    }
    
    
    /*  override AbstractAction  */
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        // The action event is ignored; the dialog is always owned by the stored window.
        SaveAutomatonDialog.showDialog(owner);
    }
    
}
