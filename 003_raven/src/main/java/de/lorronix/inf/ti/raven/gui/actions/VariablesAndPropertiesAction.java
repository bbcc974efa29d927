/*
 * Swing action behind the info-menu entry for variables and properties: the constructor reads its
 * label from the bundle key raven.menu.infoMenu.varandprop and keeps the main window, and every
 * activation calls VariablesAndPropertiesDialog.showDialog with that window as owner.
 */
package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.VariablesAndPropertiesDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action that creates a window displaying variables and properties.
 */
public class VariablesAndPropertiesAction extends AbstractAction {
    
    private static final long serialVersionUID = 3886450264542391949L;
    
    private static GuiMessages messages = GuiMessages.getMessages();
    
    /**
     * Stored as Window, a type showDialog accepts; only a MainWindow can be given.
     */
    private Window owner;
    
    
    public VariablesAndPropertiesAction(MainWindow owner) {
        putValue(Action.NAME, messages.getString("raven.menu.infoMenu.varandprop"));
        this.owner = owner;
    }
    
    
    /*  override AbstractAction  */
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is ignored; each activation opens the dialog through showDialog again.
        VariablesAndPropertiesDialog.showDialog(owner);
    }
    
}
