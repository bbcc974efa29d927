/*
 * Builds a Swing form for choosing an invariant-checking algorithm, an automaton, a left-hand and
 * a right-hand side (each either a cospan decomposition or a plain cospan), a search direction and
 * whether to compute a counterexample, and runs the chosen check off the event thread. A fresh
 * worker reads the current selections, decomposes any plain cospan, and aborts with a warning if a
 * required input is missing. Otherwise it builds the matching action, hands it the panel's
 * computation listeners and executes it. Afterwards the worker's done() reports the outcome in a
 * dialog and can open a counterexample chooser. The controls are created in initialize, so
 * setEnabled and the worker rely on it having run first.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;

import de.lorronix.inf.ti.raven.actions.AntichainInvariantCheckingAction;
import de.lorronix.inf.ti.raven.actions.BisimulationUpToCongruenceInvariantCheckingAction;
import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.InvariantCheckingAction;
import de.lorronix.inf.ti.raven.actions.SimulationAntichainInvariantCheckingAction;
import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.DefaultCospanDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.InvariantCheckingAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.InvariantCheckingAlgorithm.Implementations;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.RuleCounterExample;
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
 * Control panel for invariant-checking algorithms with parameters:
 * <ul>
 * <li>The algorithm to check invariance</li>
 * <li>An automaton</li>
 * <li>A cospan decomposition on the left-hand side</li>
 * <li>A cospan decomposition on the right-hand side</li>
 * <li>The search type</li>
 * </ul>
 */


public final class InvariantCheckingControlPanel extends ControlPanel
{
	/** Generated serial version UID. */
	private static final long serialVersionUID = -5383018170781400670L;

	/** The name of the algorithm selection box. */
	protected static final String ALGORITHM_BOX_NAME = "algorithmBox";
	/** The name of the automaton selection box. */
	protected static final String AUTOMATON_BOX_NAME = "automatonBox";
	/** The name of the left-hand side selection box. */
	protected static final String LEFT_HAND_SIDE_BOX_NAME = "leftHandSideBox";
	/** The name of the right-hand side selection box. */
	protected static final String RIGHT_HAND_SIDE_BOX_NAME = "rightHandSideBox";
	/** The name of the forward search radio button. */
	protected static final String FORWARD_SEARCH_RADIO_BUTTON_NAME = "forwardSearch";
	/** The name of the backward search radio button. */
	protected static final String BACKWARD_SEARCH_RADIO_BUTTON_NAME = "backwardSearch";
	/**
	 * Component name of the radio button that asks for a counterexample; like the other names
	 * here, it is set with setName so the control can be found by name.
	 */
	protected static final String COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME = "computeCounterExampleBox";
	/**
	 * Component name of the radio button that skips counterexample computation.
	 */
	protected static final String DO_NOT_COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME = "doNotComputeCounterExampleBox";

	/** The combo box for the invariant-checking algorithm. */
	private JComboBox<Implementations> invariantCheckingAlgorithmBox;
	/** The combo box for the automaton. */
	private DataComboBox automatonBox;
	/** The combo box for the left-hand side cospan decomposition. */
	private DataComboBox leftHandSideBox;
	/** The combo box for the right-hand side cospan decomposition. */
	private DataComboBox rightHandSideBox;
	/** The forward search radio button. */
	private JRadioButton forwardButton;
	/** The backward search radio button. */
	private JRadioButton backwardButton;
	/** The compute counterexample radio button. */
	private JRadioButton computeCE;
	/** The do not compute counterexample radio button. */
	private JRadioButton doNotComputeCE;

	/**
	 * Worker thread that deals with the computation in background so that the GUI is still usable
	 * while the algorithm is running.
	 */
	private class InvariantCheckingWorkerThread extends WorkerThread
	{

		/**
		 * The action built in doInBackground and read again in done(); it stays null if the run is
		 * cancelled before an action is created.
		 */
		private InvariantCheckingAction action;

		/**
		 * @throws Exception
		 *                       is thrown if an exception occurs during calculation.
		 */
		@Override
		protected Void doInBackground() throws Exception
		{
			// All selections are read at the start of the run, so changes made in the form while
			// the check runs do not affect it.
			InvariantCheckingAlgorithm.Implementations algorithm =
				(Implementations) invariantCheckingAlgorithmBox.getSelectedItem();
			Automaton automaton = (Automaton) automatonBox.getSelectedData();
			CospanDecomposition leftHandSide = null;
			CospanDecomposition rightHandSide = null;
			// A side can be a ready decomposition or a plain cospan, because both data classes are
			// registered on the box; a cospan is decomposed here with the default algorithm.
			if (leftHandSideBox.getSelectedData() instanceof CospanDecomposition) {
				leftHandSide = (CospanDecomposition) leftHandSideBox.getSelectedData();
			} else {
				Cospan cospan = (Cospan) leftHandSideBox.getSelectedData();
				try {
					// If decomposition throws, the trace is printed and the side stays null, so
					// the null check further down cancels the run with the "no decomposition
					// selected" warning.
					leftHandSide = new DefaultCospanDecompositionAlgorithm().decompose(cospan);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (rightHandSideBox.getSelectedData() instanceof CospanDecomposition) {
				rightHandSide = (CospanDecomposition) rightHandSideBox.getSelectedData();
			} else {
				Cospan cospan = (Cospan) rightHandSideBox.getSelectedData();
				try {
					rightHandSide = new DefaultCospanDecompositionAlgorithm().decompose(cospan);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The display names are captured now so done() can quote them in its result dialog
			// without reading the combo boxes again.
			automatonName = automatonBox.getSelectedName();
			leftHandSideName = leftHandSideBox.getSelectedName();
			rightHandSideName = rightHandSideBox.getSelectedName();

			// get the search type
			Algorithm.SearchType type;
			// Both buttons share one ButtonGroup and forward starts selected, so the else branch
			// means backward was chosen.
			if (forwardButton.isSelected()) {
				type = Algorithm.SearchType.forward;
			} else {
				type = Algorithm.SearchType.backward;
			}

			boolean computeCounterEx;
			// The flag follows the computeCE button directly; doNotComputeCE is its only
			// alternative in the same group.
			if (computeCE.isSelected()) {
				computeCounterEx = true;
			} else {
				computeCounterEx = false;
			}

			// Validation comes after all inputs are read, and each failure follows the same steps:
			// show a localized warning naming the missing input, cancel the worker, fire a
			// COMPUTATION_CANCELLED event and return. Because the worker is cancelled, done()
			// takes its cancelled branch, and action is still null at that point.
			if (automaton == null) {
				Utilities.showWarningMessage(
					InvariantCheckingControlPanel.this, "raven.exception.noAutomatonSelected.title",
					"raven.exception.noAutomatonSelected.text",
					messages.getString("raven.label.automaton"));
				cancel(true);
				fireComputationEvent(new ComputationEvent(this,
					ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
				return null;
			}
			// A null left side means either nothing usable was selected or decomposing the
			// selected cospan failed above.
			if (leftHandSide == null) {
				Utilities.showWarningMessage(
					InvariantCheckingControlPanel.this,
					"raven.exception.noDecompositionSelected.title",
					"raven.exception.noDecompositionSelected.text",
					messages.getString("raven.label.leftHandDecomposition"));
				cancel(true);
				fireComputationEvent(new ComputationEvent(this,
					ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
				return null;
			}
			if (rightHandSide == null) {
				Utilities.showWarningMessage(
					InvariantCheckingControlPanel.this,
					"raven.exception.noDecompositionSelected.title",
					"raven.exception.noDecompositionSelected.text",
					messages.getString("raven.label.rightHandDecomposition"));
				cancel(true);
				fireComputationEvent(new ComputationEvent(this,
					ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
				return null;
			}

			// calculate the result
			action = null;
			// Each algorithm option maps to one action class, and all three receive the same five
			// arguments in the same order.
			if (algorithm == InvariantCheckingAlgorithm.Implementations.AntichainInvariantChecking) {
				action =
					new AntichainInvariantCheckingAction(type, computeCounterEx, automaton,
						leftHandSide, rightHandSide);
			} else if (algorithm == InvariantCheckingAlgorithm.Implementations.SimulationInvariantChecking) {
				action =
					new SimulationAntichainInvariantCheckingAction(type, computeCounterEx,
						automaton, leftHandSide, rightHandSide);
			} else if (algorithm == InvariantCheckingAlgorithm.Implementations.BisimulationUpToCongruence) {
				action =
					new BisimulationUpToCongruenceInvariantCheckingAction(type, computeCounterEx,
						automaton, leftHandSide, rightHandSide);
			}
			// Every listener registered on the panel is attached before execute, so the listeners
			// receive the action's events for the whole run.
			for (ComputationListener listener : listeners) {
				action.addComputationListener(listener);
			}
			try {
				// A failure while executing is treated like a missing input: the trace is printed,
				// the worker is cancelled and a COMPUTATION_CANCELLED event is fired.
				action.execute();
			} catch (Exception e) {
				e.printStackTrace();
				cancel(true);
				fireComputationEvent(new ComputationEvent(this,
					ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
			}
			// The worker produces no value; the outcome is read from the action in done().
			return null;
		}

		// to show the information message after the invariantchecker or show a counterexample
		private String automatonName;
		private String leftHandSideName;
		private String rightHandSideName;

		/**
		 * displays a message with the result of the calculation
		 */
		@Override
		protected void done()
		{
			// On cancellation, a running action is told to stop and the per-run state is cleared,
			// so no result dialog is shown.
			if (this.isCancelled()) {
				if (action != null) {
					action.cancelComputation();
				}
				action = null;
				automatonName = null;
				leftHandSideName = null;
				rightHandSideName = null;
			} else {
				// If the check holds, only a confirmation dialog is shown. Otherwise a dialog
				// names both sides and the automaton, and the counterexample is fetched.
				boolean isInvariant = action.getResult();
				if (isInvariant) {
					Utilities.showInformationMessage(
						InvariantCheckingControlPanel.this, "raven.dialog.isInvariant.title",
						"raven.dialog.isInvariant.text", leftHandSideName, rightHandSideName,
						automatonName);
				} else {
					RuleCounterExample counterExample = action.getCounterExample();
					Utilities.showInformationMessage(
						InvariantCheckingControlPanel.this,
						"raven.dialog.isNotInvariant.title", "raven.dialog.isNotInvariant.text",
						leftHandSideName, rightHandSideName, automatonName);
					// Without a counterexample, the chooser window is skipped and only the "not
					// invariant" dialog appears.
					if (counterExample != null) {
						CounterExampleWindow.getWindow().showRuleCounterExampleChooser(
							counterExample.getSource(), counterExample.getTarget(),
							messages.getString("raven.label.counterexample"));
					}
				}
			}
		}

	}

	/**
	 * Turns all eight input controls on or off together, so none can be changed while others are
	 * locked.
	 */
	@Override
	public void setEnabled(boolean isEnabled)
	{
		invariantCheckingAlgorithmBox.setEnabled(isEnabled);
		automatonBox.setEnabled(isEnabled);
		leftHandSideBox.setEnabled(isEnabled);
		rightHandSideBox.setEnabled(isEnabled);
		forwardButton.setEnabled(isEnabled);
		backwardButton.setEnabled(isEnabled);
		computeCE.setEnabled(isEnabled);
		doNotComputeCE.setEnabled(isEnabled);
	}

	@Override
	protected void initialize(DefaultFormBuilder builder)
	{
		// All three data boxes draw their entries from the same repository instance.
		Repository repo = Repository.getRepository();

		// The combo box lists every Implementations constant, in declaration order.
		invariantCheckingAlgorithmBox =
			new JComboBox<Implementations>(
				InvariantCheckingAlgorithm.Implementations.values());
		invariantCheckingAlgorithmBox.setName(ALGORITHM_BOX_NAME);
		invariantCheckingAlgorithmBox.setRenderer(new DefaultListCellRenderer() {

			/** Generated serial version UID. */
			private static final long serialVersionUID = 48576265719193199L;

			// Shows a localized label instead of the enum name. The key is "raven.label." plus the
			// constant's toString, so AntichainInvariantChecking is looked up under
			// "raven.label.AntichainInvariantChecking".
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
			{
				return super.getListCellRendererComponent(list,
					messages.getString(new StringBuilder("raven.label.").append(value.toString()).toString()),
						index, isSelected, cellHasFocus);
			};

		});

		// The order of the append calls sets the row order in the form.
		append(builder, "raven.label.algorithm", invariantCheckingAlgorithmBox);

		// automaton
		automatonBox = new DataComboBox(repo);
		automatonBox.setName(AUTOMATON_BOX_NAME);
		// Only Automaton data is offered here, which lets the worker cast the selection to
		// Automaton.
		automatonBox.addDataClass(Automaton.class);
		append(builder, "raven.label.automaton", automatonBox);

		// left-hand side
		leftHandSideBox = new DataComboBox(repo);
		leftHandSideBox.setName(LEFT_HAND_SIDE_BOX_NAME);
		// Registering both classes is why the worker must tell a CospanDecomposition apart from a
		// Cospan before using the selection.
		leftHandSideBox.addDataClass(CospanDecomposition.class);
		leftHandSideBox.addDataClass(Cospan.class);
		append(builder, "raven.label.leftHandDecomposition", leftHandSideBox);

		// right-hand side
		rightHandSideBox = new DataComboBox(repo);
		rightHandSideBox.setName(RIGHT_HAND_SIDE_BOX_NAME);
		rightHandSideBox.addDataClass(CospanDecomposition.class);
		rightHandSideBox.addDataClass(Cospan.class);
		append(builder, "raven.label.rightHandDecomposition", rightHandSideBox);

		// forward/backward search radio buttons
		forwardButton = new JRadioButton(messages.getString("raven.label.forward"));
		forwardButton.setName(FORWARD_SEARCH_RADIO_BUTTON_NAME);
		forwardButton.setOpaque(false);
		// Forward is selected by default, so a search direction is always set.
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

		computeCE = new JRadioButton(messages.getString("raven.label.yes"));
		computeCE.setName(COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME);
		computeCE.setOpaque(false);
		// A counterexample is requested by default.
		computeCE.setSelected(true);
		doNotComputeCE = new JRadioButton(messages.getString("raven.label.no"));
		doNotComputeCE.setName(DO_NOT_COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME);
		doNotComputeCE.setOpaque(false);
		ButtonGroup computeCounterExample = new ButtonGroup();
		computeCounterExample.add(computeCE);
		computeCounterExample.add(doNotComputeCE);
		JPanel counterExamplePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		counterExamplePanel.setOpaque(false);
		counterExamplePanel.add(computeCE);
		counterExamplePanel.add(doNotComputeCE);
		append(builder, "raven.label.computecounterexample", counterExamplePanel);

		// Each control takes the panel's background color so the controls match the panel.
		invariantCheckingAlgorithmBox.setBackground(getBackground());
		automatonBox.setBackground(getBackground());
		leftHandSideBox.setBackground(getBackground());
		rightHandSideBox.setBackground(getBackground());
		forwardButton.setBackground(getBackground());
		backwardButton.setBackground(getBackground());
		computeCE.setBackground(getBackground());
		doNotComputeCE.setBackground(getBackground());
	}

	/**
	 * Returns a new worker on every call, so per-run fields such as action and the captured names
	 * start out null for each run.
	 */
	@Override
	protected WorkerThread getWorkerThread()
	{
		return new InvariantCheckingWorkerThread();
	}
}
