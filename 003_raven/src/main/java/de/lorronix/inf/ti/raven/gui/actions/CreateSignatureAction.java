package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.SignatureCreationDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class implements an {@link AbstractAction}. It is also an {@link ActionListener}, when the
 * {@link #actionPerformed(ActionEvent)} is invoked. It calls the {@link SignatureCreationDialog}.
 */
public class CreateSignatureAction extends AbstractAction {
	private static final long serialVersionUID = 1231694446511900547L;

	/** Contains I18N */
	private static GuiMessages messages = GuiMessages.getMessages();
	/** The main window */
	private Window owner;

	/**
	 * The constructor to create a new instance of {@link CreateSignatureAction}.
	 * 
	 * @param owner
	 *            the {@link Window} of the {@link MainWindow}
	 */
	public CreateSignatureAction(final Window owner) {
		// The label is read per instance from the static messages, fetched once at class load.
		putValue(NAME, messages.getString("raven.label.createSignature"));
		this.owner = owner;
	}

	/**
	 * Opens the SignatureCreationDialog on every invocation, over the window given at
	 * construction.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		SignatureCreationDialog.showDialog(owner);
	}
}
