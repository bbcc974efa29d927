/*
 * Abstract base panel that shows one automaton's properties in text fields, a sorted operation
 * list and two buttons. setData fills the common fields, rebinds both buttons to the given
 * automaton, and then calls setAdditionalData so subclasses can fill their own fields. The
 * components are declared but not created here, so subclasses must create them all before setData
 * is called. setData can be called repeatedly: each call removes the buttons' earlier listeners
 * before adding new ones.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.gui.BDDDialog;
import de.lorronix.inf.ti.raven.gui.EncodingDialog;
import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.InformationPanel;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;

/**
 * Displays all information of an {@link Automaton}.
 * 
 * @param <T>
 *            the data type of the represented data items
 */
public abstract class AutomatonInformationPanel<T extends Automaton> extends InformationPanel<T> {

	private static final long serialVersionUID = 6104628483325920310L;

	protected Repository repo = Repository.getRepository();

	protected GuiMessages messages = GuiMessages.getMessages();

	protected static final String AUTOMATON_NAME_LABEL = "automatonName";

	protected static final String TYPE_LABEL = "automatonType";

	protected static final String NUMBER_OF_STATES_LABEL = "numberOfStates";

	protected static final String NUMBER_OF_INITIAL_STATES_LABEL = "numberOfInitialStates";

	protected static final String NUMBER_OF_FINAL_STATES_LABEL = "numberOfFinalStates";

	protected static final String MAXIMUM_INTERFACE_LABEL = "maximumInterface";

	protected static final String INNER_INTERFACE_LABEL = "innerInterface";

	protected static final String OUTER_INTERFACE_LABEL = "outerInterface";

	protected static final String ENCODING_NAME_LABEL = "encodingName";

	protected static final String NUMBER_OF_BDD_NODES_LABEL = "numberOfBDDNodes";

	protected static final String SHOW_ENCODING_LABEL = "showEncoding";

	protected static final String ALPHABET_LABEL = "Alphabet";

	protected static final String SHOW_BDD_LABEL = "showBDD";

	protected JTextField automatonNameField;

	protected JTextField typeField;

	protected JTextField numberOfStatesField;

	protected JTextField numberOfInitialStatesField;

	protected JTextField numberOfFinalStatesField;

	protected JTextField maximumInterfaceField;

	protected JTextField innerInterfaceField;

	protected JTextField outerInterfaceField;

	protected JTextField encodingField;

	protected JTextField numberOfBDDNodesField;

	protected JButton showEncodingButton;

	protected JList<Operation> alphabetList;

	protected JButton showBDDButton;

	/**
	 * Called last by setData, after all common fields have been filled.
	 */
	public abstract void setAdditionalData(T automaton);

	/**
	 * Updates the text fields containing the respective properties of the passed
	 * {@link Automaton} {@code automaton}.
	 * 
	 * @param automaton
	 *            the automaton to get the properties from
	 * @see de.lorronix.inf.ti.raven.gui.InformationPanel#setData(java.lang.Object)
	 */
	@Override
	public void setData(final T automaton) {
		automatonNameField.setText(repo.getName(automaton));

		// The type is shown through a message key built from its name, e.g. a type whose
		// toString() is "link" uses the key "raven.data.link".
		typeField.setText(messages.getString("raven.data." + automaton.getType().toString()));
		// DecimalFormat.getInstance() gives the default locale's number format, so counts are
		// grouped, e.g. 12345 becomes "12,345" in an English locale. The interface values below
		// use String.valueOf and are not grouped.
		numberOfStatesField.setText(DecimalFormat.getInstance().format(automaton.getNumberOfStates()));
		numberOfInitialStatesField.setText(DecimalFormat.getInstance().format(
				automaton.getNumberOfInitialStates()));
		numberOfFinalStatesField.setText(DecimalFormat.getInstance().format(automaton.getNumberOfFinalStates()));

		maximumInterfaceField.setText(String.valueOf(automaton.getMaximumInterface()));
		innerInterfaceField.setText(String.valueOf(automaton.getInnerInterface()));
		outerInterfaceField.setText(String.valueOf(automaton.getOuterInterface()));

		encodingField.setText(automaton.getEncoding().toString());
		numberOfBDDNodesField.setText(DecimalFormat.getInstance().format(automaton.getSize()));

		// The operations are copied into a new list, so sorting does not reorder the alphabet's
		// own collection.
		List<Operation> list = new LinkedList<Operation>(automaton.getAlphabet().getOperations());
		// The order is by toString() compared as text, so "b" comes before "c" but "10" comes
		// before "9".
		Collections.sort(list, new Comparator<Operation>() {

			@Override
			public int compare(Operation o1, Operation o2) {
				return o1.toString().compareTo(o2.toString());
			}

		});
		alphabetList.setListData(list.toArray(new Operation[0]));

		// Listeners from an earlier setData call are removed. Otherwise one click would open a
		// dialog for every automaton shown before.
		for (ActionListener l : showEncodingButton.getActionListeners()) {
			showEncodingButton.removeActionListener(l);
		}

		showEncodingButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The encoding dialog is opened from a new thread with no owner window.
				Runnable r = new Runnable() {

					@Override
					public void run() {
						EncodingDialog.showDialog(null, automaton.getEncoding());
					}
				};

				Thread thread = new Thread(r);
				thread.start();
			}

		});

		for (ActionListener l : showBDDButton.getActionListeners()) {
			showBDDButton.removeActionListener(l);
		}

		showBDDButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Showing a BDD needs a selected operation; without one only a warning is shown.
				if (alphabetList.isSelectionEmpty()) {
					Utilities.showWarningMessage(MainWindow.getWindow(),
							"raven.exception.noOperationSelected.title", "raven.exception.noOperationSelected.text");
				} else {
					final Operation selected = alphabetList.getSelectedValue();
					Runnable r = new Runnable() {

						@Override
						public void run() {
							// The selected operation is read when the button was clicked, not
							// when the worker runs.
							BDDDialog.showDialog(MainWindow.getWindow(), automaton,
									selected);
						}
					};

					Thread thread = new Thread(r);
					thread.start();
				}
			}

		});
		// Subclass-specific fields are filled after the common ones.
		setAdditionalData(automaton);
	}

}
