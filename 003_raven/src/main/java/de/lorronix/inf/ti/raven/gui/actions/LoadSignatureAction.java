/*
 * Swing action behind the load-signature menu entry: the constructor reads its label from the
 * message bundle key raven.menu.load.signature and keeps the main window, and every activation
 * hands that window to LoadSignatureDialog.showDialog as owner.
 */
package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.LoadSignatureDialog;
import de.lorronix.inf.ti.raven.gui.MainWindow;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Shows the "Load Signature" dialog.
 */
public class LoadSignatureAction extends AbstractAction {
    
    private static final long serialVersionUID = -5806045048397726963L;
    private static GuiMessages messages = GuiMessages.getMessages();
    
    private Window owner;
    
    
    public LoadSignatureAction(MainWindow owner) {
        putValue(Action.NAME, messages.getString("raven.menu.load.signature"));
        this.owner = owner;
    }
    
    
    /*  override AbstractAction  */
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event itself is ignored; only the owner stored at construction decides which window
        // the dialog belongs to.
        LoadSignatureDialog.showDialog(owner);
    }
    
}
