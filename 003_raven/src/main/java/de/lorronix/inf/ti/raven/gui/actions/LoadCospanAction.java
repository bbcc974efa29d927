package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.LoadCospanDialog;
import de.lorronix.inf.ti.raven.gui.MainWindow;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class implements an {@link AbstractAction}. It is also an {@link ActionListener}, when the
 * {@link #actionPerformed(ActionEvent)} is invoked. It calls the {@link LoadCospanDialog}.
 */
public class LoadCospanAction extends AbstractAction {
	private static final long serialVersionUID = 262944412964509273L;
	/** Contains I18N */
	private static GuiMessages messages = GuiMessages.getMessages();
	/** The main window */
	private Window owner;

	/**
	 * The constructor to create a new instance of {@link LoadCospanAction}.
	 * 
	 * @param owner
	 *            the {@link Window} of the {@link MainWindow}
	 */
	public LoadCospanAction(final MainWindow owner) {
		// The owner must be a MainWindow, though it is stored as a plain Window; the label comes
		// from the static messages, fetched once.
		putValue(NAME, messages.getString("raven.menu.load.cospan"));
		this.owner = owner;
	}

	/**
	 * Calls the {@link LoadCospanDialog}.
	 * 
	 * @param e
	 *            the {@link ActionEvent}
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Opens the dialog on every invocation, over the window given at construction.
		LoadCospanDialog.showDialog(owner);
	}
}
