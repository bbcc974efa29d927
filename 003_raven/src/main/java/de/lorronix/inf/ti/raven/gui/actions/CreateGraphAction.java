package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GraphCreationDialog;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class implements an {@link AbstractAction}. It is also an {@link ActionListener}, when the
 * {@link #actionPerformed(ActionEvent)} is invoked. It calls the {@link GraphCreationDialog}.
 */
public class CreateGraphAction extends AbstractAction {
	private static final long serialVersionUID = -5086757910989539637L;
	/** Contains I18N */
	private static GuiMessages messages = GuiMessages.getMessages();
	/** The main window */
	private Window owner;

	/**
	 * The constructor to create a new instance of {@link CreateGraphAction}.
	 * 
	 * @param owner
	 *            the {@link Window} of the {@link MainWindow}
	 */
	public CreateGraphAction(final Window owner) {
		// The label is read per instance from the static messages, fetched once when the class is
		// loaded and shared.
		putValue(NAME, messages.getString("raven.label.createGraph"));
		this.owner = owner;
	}

	/**
	 * Calls the {@link GraphCreationDialog}.
	 * 
	 * @param e
	 *            the {@link ActionEvent}
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Opens the dialog on every invocation, over the window given at construction.
		GraphCreationDialog.showDialog(owner);
	}
}
