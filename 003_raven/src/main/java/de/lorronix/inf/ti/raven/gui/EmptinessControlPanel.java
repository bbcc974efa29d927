/*
 * Builds a form where the user picks an automaton from the repository and a forward or backward
 * search, then runs an emptiness check on it in a worker. initialize must run first, because it
 * creates the combo box and radio buttons that setEnabled and the worker read. Each call to
 * getWorkerThread returns a fresh worker. Its doInBackground reads the current selections and then
 * either warns and cancels, or builds and executes an EmptinessCheckAction wired to the panel's
 * listeners; done later reports the action's result in an information dialog.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.EmptinessCheckAction;
import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Implementation of {@link ControlPanel} for {@link EmptinessCheckAction}s.
 * 
 */
public final class EmptinessControlPanel extends ControlPanel {

	/**
	 * Auto-generated serial version ID.
	 */
	private static final long serialVersionUID = -2728127068888693659L;

	/**
	 * Component names let GUI tests look up the combo box and the two radio buttons, as the
	 * emptiness panel test does through these constants.
	 */
	protected static final String AUTOMATON_BOX_NAME = "automatonBox";

	protected static final String FORWARD_SEARCH_RADIO_BUTTON_NAME = "forwardSearch";
	
	protected static final String BACKWARD_SEARCH_RADIO_BUTTON_NAME = "backwardSearch";

	private DataComboBox automatonBox;
	
	private JRadioButton forwardButton;
	
	private JRadioButton backwardButton;

	private class EmptinessWorkerThread extends WorkerThread {

		/**
		 * Stored by doInBackground so that done can name the automaton in the result dialog; reset
		 * to null when the run is cancelled.
		 */
		private String automatonName;

		private EmptinessCheckAction action;


		@Override
		protected Void doInBackground() throws Exception {
			Automaton automaton =
					(Automaton) automatonBox.getSelectedData();
			automatonName = automatonBox.getSelectedName();
			
			// Stays null only if neither button is selected; initialize groups both buttons and
			// selects forward, so one of them is normally on.
			Algorithm.SearchType type = null;
			if (forwardButton.isSelected()) {
				type = Algorithm.SearchType.forward;
			}
			else if (backwardButton.isSelected()) {
				type = Algorithm.SearchType.backward; 
			}
			// if no automaton was entered or selected, show a warning
			if (automaton == null) {
				Utilities.showWarningMessage(EmptinessControlPanel.this,
						"raven.exception.noAutomatonSelected.title",
						"raven.exception.noAutomatonSelected.text",
						messages.getString("raven.label.automaton"));
				// Cancelling sends done into its cancelled branch, where action is still null, so
				// only the name is cleared; the event tells listeners the run ended without a
				// result.
				cancel(true);
				fireComputationEvent(new ComputationEvent(this,
						ComputationEvent.EventType.COMPUTATION_CANCELLED, "",
						0, 0));
				return null;
			}

			action =
					new EmptinessCheckAction(type, automaton);

			// Listeners are attached before execute so they can receive the events the action
			// fires while it runs.
			for (ComputationListener listener : listeners) {
				action.addComputationListener(listener);
			}

			action.execute();

			return null;
		}


		@Override
		protected void done() {
			// A cancel can come from the missing-automaton path above or from outside; in both
			// cases the action, if one was built, is stopped and the stored state is dropped.
			if (isCancelled()) {
				if (action != null)
					action.cancelComputation();
				action = null;
				automatonName = null;
			}
			else {
				// A failed computation has no result to show.
				if (computationFailed(this))
					return;
				// A true result selects the "does hold" dialog and false the "does not hold" one;
				// both dialogs are given the automaton's name.
				boolean isEmpty =
						action.getResult();
				if (isEmpty) {
					Utilities.showInformationMessage(EmptinessControlPanel.this,
							"raven.dialog.emptinessDoesHold.title",
							"raven.dialog.emptinessDoesHold.text", automatonName);
				} else {
					Utilities.showInformationMessage(EmptinessControlPanel.this,
							"raven.dialog.emptinessDoesNotHold.title",
							"raven.dialog.emptinessDoesNotHold.text", automatonName);
				}
			}
		}
	}


	/**
	 * Only the three inputs change state; super.setEnabled is not called, so the panel's own
	 * enabled flag stays as it was.
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		automatonBox.setEnabled(isEnabled);
		forwardButton.setEnabled(isEnabled);
		backwardButton.setEnabled(isEnabled);
	}


	@Override
	protected void initialize(DefaultFormBuilder builder) {
		Repository repo = Repository.getRepository();

		automatonBox = new DataComboBox(repo);
		automatonBox.setName(AUTOMATON_BOX_NAME);
		automatonBox.addDataClass(Automaton.class);
		automatonBox.setMaximumSize(new Dimension(100, 25));
		append(builder, "raven.label.automaton", automatonBox);

		forwardButton = new JRadioButton(messages.getString("raven.label.forward"));
		forwardButton.setName(FORWARD_SEARCH_RADIO_BUTTON_NAME);
		forwardButton.setOpaque(false);
		// Forward is the default search type; the ButtonGroup keeps the two buttons mutually
		// exclusive.
		forwardButton.setSelected(true);
		backwardButton = new JRadioButton(messages.getString("raven.label.backward"));
		backwardButton.setName(BACKWARD_SEARCH_RADIO_BUTTON_NAME);
		backwardButton.setOpaque(false);
		ButtonGroup searchTypeGroup = new ButtonGroup();
		searchTypeGroup.add(forwardButton);
		searchTypeGroup.add(backwardButton);
		JPanel searchTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		searchTypePanel.setOpaque(false);
		searchTypePanel.add(forwardButton);
		searchTypePanel.add(backwardButton);
		append(builder, "raven.label.searchtype", searchTypePanel);
		forwardButton.setBackground(getBackground());
		backwardButton.setBackground(getBackground());

		automatonBox.setBackground(getBackground());
	}


	@Override
	protected WorkerThread getWorkerThread() {
		return new EmptinessWorkerThread();
	}
}
