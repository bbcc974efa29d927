/*
 * Swing action behind the info-menu version entry: its label comes from the bundle key
 * raven.menu.infoMenu.version, and each activation hands the main window kept by the constructor
 * to ShowVersionDialog.showDialog as the dialog's owner.
 */
package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.ShowVersionDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action that creates a window displaying the current version of Raven.
 */
public class VersionAction extends AbstractAction {
    
    private static final long serialVersionUID = 3886450264542391949L;
    
    private static GuiMessages messages = GuiMessages.getMessages();
    
    private Window owner;
    
    
    public VersionAction(MainWindow owner) {
        putValue(Action.NAME, messages.getString("raven.menu.infoMenu.version"));
        this.owner = owner;
    }
    
    
    /*  override AbstractAction */
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The action event is unused; only the stored owner is passed on.
        ShowVersionDialog.showDialog(owner);
    }
    
}
