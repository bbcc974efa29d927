/*
 * Menu action that ends the program by running a new ExitAction on each activation; its label
 * comes from the message bundle key raven.label.quit.
 */
package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.actions.ExitAction;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action responsible for calling the main exit method.
 */
public class QuitAction extends AbstractAction {
    
    /*
     * attributes
     */
    
    private static final long serialVersionUID = -5806045048397726963L;
    private static GuiMessages messages = GuiMessages.getMessages();
    
    
    /**
     * Constructor <b>QuitAction</b>
     */
    public QuitAction() {
        putValue(Action.NAME, messages.getString("raven.label.quit"));
    }
    
    
    /*  override AbstractAction  */
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // A fresh ExitAction is built on every call, so no exit state is carried from one
        // activation to the next.
        new ExitAction().execute();
    }
    
}
