package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.automaton.AutomatonCreationDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class implements an {@link AbstractAction}. It is also an {@link ActionListener}, when the
 * {@link #actionPerformed(ActionEvent)} is invoked. It calls the {@link AutomatonCreationDialog}.
 */
public class CreateAutomatonAction extends AbstractAction {
	private static final long serialVersionUID = -5806045048397726963L;
	/** Contains I18N */
	private static GuiMessages messages = GuiMessages.getMessages();
	/** The main window */
	private Window owner;

	/**
	 * The constructor to create a new instance of {@link CreateAutomatonAction}.
	 * 
	 * @param owner
	 *            the {@link Window} of the {@link de.lorronix.inf.ti.raven.gui.MainWindow}
	 */
	public CreateAutomatonAction(final Window owner) {
		// The label is read per instance from the static messages, which are fetched once when the
		// class is loaded and shared by all instances.
		putValue(NAME, messages.getString("raven.label.createAutomaton"));
		this.owner = owner;
	}

	/**
	 * Calls the {@link AutomatonCreationDialog}.
	 * 
	 * @param e
	 *            the {@link ActionEvent}
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Opens the dialog on every invocation, over the window given at construction.
		AutomatonCreationDialog.showDialog(owner);
	}
}
