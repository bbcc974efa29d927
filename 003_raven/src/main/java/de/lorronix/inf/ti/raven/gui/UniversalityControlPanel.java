/*
 * Builds the option form for a universality run and the worker that carries the run out. The
 * worker reads the form when it runs: the selected automaton, the search direction, whether to
 * compute a counterexample, and the chosen algorithm. From these it builds the matching action,
 * hands the panel's listeners to it and executes it. When the worker finishes, it shows the result
 * dialog, or on cancellation clears its leftovers. TechniquePanel calls setEnabled to lock these
 * inputs while a run is in progress.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;

import de.lorronix.inf.ti.raven.actions.AntichainUniversalityAction;
import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.SimulationAntichainUniversalityAction;
import de.lorronix.inf.ti.raven.actions.UniversalityAction;
import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.UniversalityAlgorithm;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This panel manages the computation of an Universality algorithm.
 */
public final class UniversalityControlPanel extends ControlPanel {

	/**
	 * Used for serialization.
	 */
	private static final long serialVersionUID = -5130697822106444828L;

	/**
	 * Names given to the components of this panel.
	 */
	protected static final String ALGORITHM_BOX_NAME = "algorithmBox";
	/**
	 * Each of these names is attached to its component in initialize through setName.
	 */
	protected static final String AUTOMATON_BOX_NAME = "secondAutomatonBox";
	protected static final String FORWARD_SEARCH_RADIO_BUTTON_NAME = "forwardSearch";
	protected static final String BACKWARD_SEARCH_RADIO_BUTTON_NAME = "backwardSearch";
	protected static final String COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME = "computeCounterExampleBox";
	protected static final String DO_NOT_COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME = "doNotComputeCounterExampleBox";
	
	/**
	 * Implemented Universality Algorithms.
	 */	
	private JComboBox<UniversalityAlgorithm.Implementations> universalityAlgorithmBox;
	/**
	 * Lists the repository entries of the Automaton class only; the worker reads both its selected
	 * data and its selected name.
	 */
	private DataComboBox automatonBox;
	/**
	 * The search direction pair shares a ButtonGroup, with forward selected at start.
	 */
	private JRadioButton forwardButton;
	private JRadioButton backwardButton;
	/**
	 * The counterexample yes/no pair shares a ButtonGroup, with yes selected at start.
	 */
	private JRadioButton computeCE;
	private JRadioButton doNotComputeCE;
		
	/**
	 * This thread manages the whole computation.
	 * 
	 */
	private class UniversalityWorkerThread extends WorkerThread {
		
		/**
		 * Saved at the start of a run so that done can name the automaton in its dialogs; it is
		 * cleared again on cancellation.
		 */
		private String automatonName;
		
		/**
		 * Built in doInBackground and read in done for the result and the counterexample; it stays
		 * null if the run stops before an algorithm is matched.
		 */
		private UniversalityAction action;
		
		@Override
		protected Void doInBackground() throws Exception {
		
			/* Get selected Automaton. */
			final Automaton automaton = (Automaton) automatonBox.getSelectedData();
			automatonName = automatonBox.getSelectedName();
			
			/* If no automaton has been selected at all, cancel action. */
			if (automaton == null) {
				// With no automaton there is nothing to check, so the user is warned and the
				// worker cancels itself.
				Utilities.showWarningMessage(UniversalityControlPanel.this, "raven.exception.noAutomatonSelected.title",
						"raven.exception.noAutomatonSelected.text", messages.getString("raven.label.automaton"));
				cancel(true);
				// The CANCELLED event, with an empty message and zero counts, lets listeners such
				// as TechniquePanel's re-enable the controls, because no action ever runs to
				// report an end.
				fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
				return null;
			}
			
			final Algorithm.SearchType type;
			// Any state other than forward being selected counts as a backward search.
			if (forwardButton.isSelected()) {
				type = Algorithm.SearchType.forward;
			} else {
				type = Algorithm.SearchType.backward;
			}
			
			final boolean computeCounterEx;
			// The flag is true only while the yes button is selected.
			if (computeCE.isSelected()) {
				computeCounterEx = true;
			} else {
				computeCounterEx = false;
			}
			
			/* Decide which action to start, depending on which algorithm is selected in the universalityAlgorithmBox. */			
			action = null;

			final UniversalityAlgorithm.Implementations algorithm = (UniversalityAlgorithm.Implementations) universalityAlgorithmBox.getSelectedItem();
				
			// Both handled implementations receive the same search type, counterexample flag and
			// automaton; only the action class differs.
			if (algorithm == UniversalityAlgorithm.Implementations.AntichainUniversality) {
				action = new AntichainUniversalityAction(type, computeCounterEx, automaton);
			} else if (algorithm == UniversalityAlgorithm.Implementations.SimulationAntichainUniversality) {
				action = new SimulationAntichainUniversalityAction(type, computeCounterEx, automaton);
			}
			
			/* Transfer all ComputationListeners. */
			for (final ComputationListener listener : listeners) {
				action.addComputationListener(listener); 
			}
			
			// The worker itself always returns null; the outcome is read from action in done.
			action.execute();
			
			return null;
		}
	
		
		@Override
		protected void done() {
		
			// This branch is reached when the automaton check above cancelled the worker, or when
			// the worker was cancelled from outside.
			if (isCancelled()) {
				/* Purge leftovers of the action */
				if (action != null) {
					// A cancellation that came before the action was built has nothing to cancel,
					// hence the null check.
					action.cancelComputation();
				}
				action = null;
				automatonName = null;
				
			} else {
				// A failed computation has no result to show.
				if (computationFailed(this))
					return;
				// True means universality holds for the automaton saved in automatonName.
				final boolean isIncluded = action.getResult();
	
				/* Output the result of the computation. If a
				 * counterexample has been computed, open the dialog and
				 * display it. */
				if (isIncluded) {
					Utilities.showInformationMessage(UniversalityControlPanel.this, "raven.dialog.universalityDoesHold.title",
							"raven.dialog.universalityDoesHold.text", automatonName);
				} else {
					// The counterexample may be null, and the chooser window opens only when one
					// exists.
					final CospanCounterExample counterExample = action.getCounterExample();
					Utilities.showInformationMessage(UniversalityControlPanel.this, 
							"raven.dialog.universalityDoesNotHold.title",
							"raven.dialog.universalityDoesNotHold.text", automatonName);
					if (counterExample != null) {
						CounterExampleWindow.getWindow().showCounterExampleChooser(counterExample.getCospan(),messages.getString("raven.label.counterexample"));
					}
				}
			}
		}
		
	}
	

	/**
	 * Toggles all six inputs of the form; TechniquePanel turns them off while a run is in progress
	 * and back on when it finishes or is cancelled.
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		universalityAlgorithmBox.setEnabled(isEnabled);
		automatonBox.setEnabled(isEnabled);
		forwardButton.setEnabled(isEnabled);
		backwardButton.setEnabled(isEnabled);
		computeCE.setEnabled(isEnabled);
		doNotComputeCE.setEnabled(isEnabled);
	}

	
	/**
	 * Appends four labelled rows in this order: algorithm, automaton, search type and
	 * counterexample choice.
	 */
	@Override
	protected void initialize(final DefaultFormBuilder builder) {
		final Repository repo = Repository.getRepository();	
		
		/* Create the combo box for choosing the universality algorithm. */
		this.universalityAlgorithmBox = new JComboBox<UniversalityAlgorithm.Implementations>(
				UniversalityAlgorithm.Implementations.values());
		this.universalityAlgorithmBox.setName(ALGORITHM_BOX_NAME);
		this.universalityAlgorithmBox.setRenderer(new DefaultListCellRenderer() {
			/**
			 * Used for serialization.
			 */
			private static final long serialVersionUID = 48576265719193199L;
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Shows each implementation by its translated label; for example, the value
				// AntichainUniversality is looked up under the key
				// "raven.label.AntichainUniversality".
				return super.getListCellRendererComponent(list, messages.getString("raven.label."+value.toString()), index, isSelected, cellHasFocus);
			}	
			
		});
		
		this.append(builder, "raven.label.algorithm", this.universalityAlgorithmBox);
		
		this.automatonBox = new DataComboBox(repo);
		this.automatonBox.setName(AUTOMATON_BOX_NAME);
		this.automatonBox.addDataClass(Automaton.class);
		this.append(builder, "raven.label.automaton", this.automatonBox);
	
		this.forwardButton = new JRadioButton(messages.getString("raven.label.forward"));
		this.forwardButton.setName(FORWARD_SEARCH_RADIO_BUTTON_NAME);
		this.forwardButton.setOpaque(false);
		this.forwardButton.setSelected(true);
		this.backwardButton = new JRadioButton(messages.getString("raven.label.backward"));
		this.backwardButton.setName(BACKWARD_SEARCH_RADIO_BUTTON_NAME);
		this.backwardButton.setOpaque(false);
		
		
		
		ButtonGroup searchTypeGroup = new ButtonGroup();
		searchTypeGroup.add(this.forwardButton);
		searchTypeGroup.add(this.backwardButton);
		
		// A left-aligned FlowLayout with zero gaps keeps both radio buttons on one row of the
		// form.
		final JPanel searchTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		searchTypePanel.setOpaque(false);
		searchTypePanel.add(this.forwardButton);
		searchTypePanel.add(this.backwardButton);
		
		this.append(builder, "raven.label.searchtype", searchTypePanel);
		

		this.computeCE = new JRadioButton(messages.getString("raven.label.yes"));
		this.computeCE.setName(COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME);
		this.computeCE.setOpaque(false);
		this.computeCE.setSelected(true);
		
		this.doNotComputeCE = new JRadioButton(messages.getString("raven.label.no"));
		this.doNotComputeCE.setName(DO_NOT_COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME);
		this.doNotComputeCE.setOpaque(false);
		
		ButtonGroup computeCounterExample = new ButtonGroup();
		computeCounterExample.add(this.computeCE);
		computeCounterExample.add(this.doNotComputeCE);
		
		final JPanel counterExamplePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		counterExamplePanel.setOpaque(false);
		counterExamplePanel.add(this.computeCE);
		counterExamplePanel.add(this.doNotComputeCE);
		
		this.append(builder, "raven.label.computecounterexample", counterExamplePanel);
		

		// Gives every input the panel's background, so the inputs match the panel they sit on.
		this.universalityAlgorithmBox.setBackground(getBackground());
		this.automatonBox.setBackground(getBackground());
		this.forwardButton.setBackground(getBackground());
		this.backwardButton.setBackground(getBackground());
		this.computeCE.setBackground(getBackground());
		this.doNotComputeCE.setBackground(getBackground());
	}

	/* Communication with ControlPanel, StartButton, StopButton and ProgressBar. */
	@Override
	protected WorkerThread getWorkerThread() {
		// Each call makes a new worker, and that worker reads the current state of the form only
		// when it runs.
		return new UniversalityWorkerThread();
	}

}
