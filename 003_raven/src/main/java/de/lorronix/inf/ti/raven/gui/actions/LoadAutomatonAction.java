package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.LoadAutomatonDialog;
import de.lorronix.inf.ti.raven.gui.MainWindow;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class implements an {@link AbstractAction}. It is also an {@link ActionListener}, when the
 * {@link #actionPerformed(ActionEvent)} is invoked. It calls the {@link LoadAutomatonDialog}.
 */
public class LoadAutomatonAction extends AbstractAction {
	private static final long serialVersionUID = -5806045048397726963L;
	/** Contains I18N */
	private static GuiMessages messages = GuiMessages.getMessages();
	/** The main window */
	private Window owner;

	/**
	 * The constructor to create a new instance of {@link LoadAutomatonAction}.
	 * 
	 * @param owner
	 *            the {@link Window} of the {@link MainWindow}
	 */
	public LoadAutomatonAction(final MainWindow owner) {
		// The owner must be a MainWindow here, though it is stored as a plain Window; the label
		// comes from the static messages, fetched once at class load.
		putValue(NAME, messages.getString("raven.menu.load.automaton"));
		this.owner = owner;
	}

	/**
	 * Calls the {@link LoadAutomatonDialog}.
	 * 
	 * @param e
	 *            the {@link ActionEvent}
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Opens the dialog on every invocation, over the window given at construction.
		LoadAutomatonDialog.showDialog(owner);
	}
}
