package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;

import de.lorronix.inf.ti.raven.actions.AntichainLanguageInclusionAction;
import de.lorronix.inf.ti.raven.actions.BisimulationUpToCongruenceLanguageInclusionAction;
import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.LanguageInclusionAction;
import de.lorronix.inf.ti.raven.actions.SimulationAntichainLanguageInclusionAction;
import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.LanguageInclusionAlgorithm;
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
 * A {@link ControlPanel} to solve the Language Inclusion Problem for
 * automata. The user can choose the {@link LanguageInclusionAlgorithm} that
 * should be used, choose two automata from the {@link Repository}.
 */
public class LanguageInclusionControlPanel extends ControlPanel {

	/** Serial Version UID. */
	private static final long serialVersionUID = -191484486902103135L;

	/** The name of the {@link #languageInclusionAlgorithmBox}. */
	protected static final String ALGORITHM_BOX_NAME = "algorithmBox";

	/** The name of the {@link #firstAutomatonBox}. */
	protected static final String FIRST_AUTOMATON_BOX_NAME = "firstAutomatonBox";

	/** The name of the {@link #secondAutomatonBox}. */
	protected static final String SECOND_AUTOMATON_BOX_NAME = "secondAutomatonBox";

	/** The name of the {@link #forwardButton}. */
	protected static final String FORWARD_SEARCH_RADIO_BUTTON_NAME = "forwardSearch";

	/** The name of the {@link #backwardButton}. */
	protected static final String BACKWARD_SEARCH_RADIO_BUTTON_NAME = "backwardSearch";

	/** The name of the {@link #computeCE}. */
	protected static final String COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME = "computeCounterExampleBox";

	/** The name of the {@link #doNotComputeCE}. */
	protected static final String DO_NOT_COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME = "doNotComputeCounterExampleBox";

	/** The name of a radio button for the graph format of counter-examples. */
	protected static final String FORMAT_COUNTER_EXAMPLE_GRAPH_RADIO_BUTTON_NAME = "formatCounterExampleGraphBox";

	/** The name of a radio button for the decomposition format of counter-examples. */
	protected static final String FORMAT_COUNTER_EXAMPLE_DECOMPOSITION_RADIO_BUTTON_NAME = "formatCounterExampleDecompositionBox";

	/** A drop down menu to choose the {@link LanguageInclusionAlgorithm}. */
	private static JComboBox<LanguageInclusionAlgorithm.Implementations> languageInclusionAlgorithmBox;

	/** The box with the first data of the action. */
	private static DataComboBox firstAutomatonBox;

	/** The box with the second data of the action. */
	private static DataComboBox secondAutomatonBox;

	/** A radio button for starting a forward search. */
	private static JRadioButton forwardButton;

	/** A radio button for starting a backward search. */
	private static JRadioButton backwardButton;

	/** A radio button for computing a counter-example. */
	private static JRadioButton computeCE;

	/** A radio button for not computing a counter-example. */
	private static JRadioButton doNotComputeCE;

	/**
	 * A {@link WorkerThread} with the business logic of this
	 * {@link LanguageInclusionControlPanel}.
	 */
	private class LanguageInclusionWorkerThread extends WorkerThread {

		/**
		 * Kept in fields rather than locals because done() runs after doInBackground() and needs
		 * the names for its dialogs. The cancelled branch of done() resets them to null.
		 */
		private String firstAutomatonName;
		private String secondAutomatonName;
		private LanguageInclusionAction action;

		/**
		 * Finds out the selected {@link LanguageInclusionAlgorithm}, the
		 * {@link Automaton}s, the search type and whether a counter-example should
		 * be computed and executes the {@link LanguageInclusionAction}.
		 */
		@Override
		protected Void doInBackground() throws Exception {
			// get GUI-Elements
			LanguageInclusionAlgorithm.Implementations algorithm = (LanguageInclusionAlgorithm.Implementations) languageInclusionAlgorithmBox
					.getSelectedItem();
			// Null when the box has no selection, for example when the repository holds no
			// automaton. This is checked below before any action is built.
			Automaton firstAutomaton = (Automaton) firstAutomatonBox.getSelectedData();
			Automaton secondAutomaton = (Automaton) secondAutomatonBox.getSelectedData();
			firstAutomatonName = firstAutomatonBox.getSelectedName();
			secondAutomatonName = secondAutomatonBox.getSelectedName();
			// Any state other than a selected forward button counts as backward, so exactly one
			// search type is always chosen.
			Algorithm.SearchType type;
			if (forwardButton.isSelected()) {
				type = Algorithm.SearchType.forward;
			} else {
				type = Algorithm.SearchType.backward;
			}
			boolean computeCounterEx;
			if (computeCE.isSelected()) {
				computeCounterEx = true;
			} else {
				computeCounterEx = false;
			}
			// show messages that data is missing
			if (firstAutomaton == null) {
				// Only the first missing automaton is reported. The second check is reached only
				// when the first automaton is present.
				Utilities.showWarningMessage(LanguageInclusionControlPanel.this,
						"raven.exception.noAutomatonSelected.title", "raven.exception.noAutomatonSelected.text",
						messages.getString("raven.label.firstAutomaton"));
				// Cancelling first makes done() take its cancelled branch. That branch finds no
				// action and only clears the fields, so it never reads a result.
				this.cancel(true);

				// Fire ComputationEvent
				fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
				return null;
			}
			if (secondAutomaton == null) {
				Utilities.showWarningMessage(LanguageInclusionControlPanel.this,
						"raven.exception.noAutomatonSelected.title", "raven.exception.noAutomatonSelected.text",
						messages.getString("raven.label.secondAutomaton"));
				// Same order as for the first automaton: cancel, notify listeners, then return
				// before any action is created.
				this.cancel(true);

				// Fire ComputationEvent
				fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
				return null;
			}

			// create the action for the selected algorithm
			action = null;
			// Each implementation constant needs its own branch here. The three actions share the
			// same constructor order: search type, counter-example flag, first automaton, second
			// automaton.
			if (algorithm == LanguageInclusionAlgorithm.Implementations.AntichainLanguageInclusion) {
				action = new AntichainLanguageInclusionAction(type, computeCounterEx, firstAutomaton, secondAutomaton);
			} else if (algorithm == LanguageInclusionAlgorithm.Implementations.SimulationAntichainLanguageInclusion) {
				action = new SimulationAntichainLanguageInclusionAction(type, computeCounterEx, firstAutomaton,
						secondAutomaton);
			} else if (algorithm == LanguageInclusionAlgorithm.Implementations.BisimulationUpToCongruence) {
				action = new BisimulationUpToCongruenceLanguageInclusionAction(type, computeCounterEx, firstAutomaton,
						secondAutomaton);
			}

			// Listen to the algorithm
			for (ComputationListener listener : listeners) {
				// Listeners are attached before execute() so they receive every event of this run.
				action.addComputationListener(listener);
			}

			// execute
			try {
				// An exception is printed and not rethrown. The worker is cancelled instead, so
				// done() takes its cancelled branch and reads no result.
				action.execute();
			} catch (Exception e) {
				e.printStackTrace();
				this.cancel(true);

				// Fire ComputationEvent
				fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
			}

			return null;
		}

		@Override
		protected void done() {
			// On cancellation the running computation is stopped and the per-run references are
			// dropped, so a later run starts from null fields.
			if (isCancelled()) {
				if (action != null) {
					action.cancelComputation();
				}
				action = null;
				firstAutomatonName = null;
				secondAutomatonName = null;
			} else {
				// True yields the "does hold" dialog. False yields the "does not hold" dialog,
				// followed by the counter-example chooser.
				boolean isIncluded = action.getResult();
				if (isIncluded) {
					Utilities.showInformationMessage(LanguageInclusionControlPanel.this,
							"raven.dialog.languageInclusionDoesHold.title",
							"raven.dialog.languageInclusionDoesHold.text", firstAutomatonName, secondAutomatonName);
				} else {
					CospanCounterExample counterExample = action.getCounterExample();
					Utilities.showInformationMessage(LanguageInclusionControlPanel.this,
							"raven.dialog.languageInclusionDoesNotHold.title",
							"raven.dialog.languageInclusionDoesNotHold.text", firstAutomatonName,
							secondAutomatonName);
					// The chooser is given the cospan of the counter-example. It opens only when a
					// counter-example was computed.
					if (counterExample != null) {
						CounterExampleWindow.getWindow().showCounterExampleChooser(counterExample.getCospan(),
								messages.getString("raven.label.counterexample"));
					}
				}
			}
		}

	}

	/**
	 * Applies one flag to every input. The forward and backward buttons are set here too,
	 * regardless of which algorithm is selected.
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		languageInclusionAlgorithmBox.setEnabled(isEnabled);
		firstAutomatonBox.setEnabled(isEnabled);
		secondAutomatonBox.setEnabled(isEnabled);
		forwardButton.setEnabled(isEnabled);
		backwardButton.setEnabled(isEnabled);
		computeCE.setEnabled(isEnabled);
		doNotComputeCE.setEnabled(isEnabled);
	}

	@Override
	protected void initialize(DefaultFormBuilder builder) {
		// Both automaton boxes are built on the same repository, so they list the same entries.
		Repository repo = Repository.getRepository();

		// algorithm box
		languageInclusionAlgorithmBox = new JComboBox<>(LanguageInclusionAlgorithm.Implementations.values());
		languageInclusionAlgorithmBox.setName(ALGORITHM_BOX_NAME);
		// Each enum constant is shown through the message key "raven.label." plus its name. For
		// example, AntichainLanguageInclusion reads "raven.label.AntichainLanguageInclusion", so a
		// new constant needs a matching message entry.
		languageInclusionAlgorithmBox.setRenderer(new DefaultListCellRenderer() {
			/** Serial Version UID. */
			private static final long serialVersionUID = 48576265719193199L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				return super.getListCellRendererComponent(list,
						messages.getString(new StringBuilder("raven.label.").append(value.toString()).toString()),
						index, isSelected, cellHasFocus);
			}
		});
		append(builder, "raven.label.algorithm", languageInclusionAlgorithmBox);

		// first automaton
		firstAutomatonBox = new DataComboBox(repo);
		firstAutomatonBox.setName(FIRST_AUTOMATON_BOX_NAME);
		// Restricts both boxes to Automaton entries, which lets doInBackground() cast the selected
		// data to Automaton.
		firstAutomatonBox.addDataClass(de.lorronix.inf.ti.raven.data.automata.Automaton.class);
		append(builder, "raven.label.firstAutomaton", firstAutomatonBox);

		// second automaton
		secondAutomatonBox = new DataComboBox(repo);
		secondAutomatonBox.setName(SECOND_AUTOMATON_BOX_NAME);
		secondAutomatonBox.addDataClass(de.lorronix.inf.ti.raven.data.automata.Automaton.class);
		append(builder, "raven.label.secondAutomaton", secondAutomatonBox);

		// forward button
		forwardButton = new JRadioButton(messages.getString("raven.label.forward"));
		forwardButton.setName(FORWARD_SEARCH_RADIO_BUTTON_NAME);
		forwardButton.setOpaque(false);
		// Forward is preselected, so a search type exists even if the user never touches these
		// buttons.
		forwardButton.setSelected(true);

		// backward button
		backwardButton = new JRadioButton(messages.getString("raven.label.backward"));
		backwardButton.setName(BACKWARD_SEARCH_RADIO_BUTTON_NAME);
		backwardButton.setOpaque(false);

		// place buttons
		ButtonGroup searchTypeGroup = new ButtonGroup();
		searchTypeGroup.add(forwardButton);
		searchTypeGroup.add(backwardButton);
		JPanel searchTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		searchTypePanel.setOpaque(false);
		searchTypePanel.add(forwardButton);
		searchTypePanel.add(backwardButton);

		append(builder, "raven.label.searchtype", searchTypePanel);

		// counterexample
		computeCE = new JRadioButton(messages.getString("raven.label.yes"));
		computeCE.setName(COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME);
		computeCE.setOpaque(false);
		// Computing a counter-example is the default. The group below keeps yes and no mutually
		// exclusive.
		computeCE.setSelected(true);
		
		doNotComputeCE = new JRadioButton(messages.getString("raven.label.no"));
		doNotComputeCE.setName(DO_NOT_COMPUTE_COUNTER_EXAMPLE_RADIO_BUTTON_NAME);
		doNotComputeCE.setOpaque(false);

		ButtonGroup counterExample = new ButtonGroup();
		counterExample.add(computeCE);
		counterExample.add(doNotComputeCE);
		JPanel counterExamplePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		counterExamplePanel.setOpaque(false);
		counterExamplePanel.add(computeCE);
		counterExamplePanel.add(doNotComputeCE);

		append(builder, "raven.label.computecounterexample", counterExamplePanel);

		// Matches the panel background so the inputs blend with the panel.
		languageInclusionAlgorithmBox.setBackground(this.getBackground());
		firstAutomatonBox.setBackground(this.getBackground());
		secondAutomatonBox.setBackground(this.getBackground());
		forwardButton.setBackground(this.getBackground());
		backwardButton.setBackground(this.getBackground());
		computeCE.setBackground(this.getBackground());
		doNotComputeCE.setBackground(this.getBackground());
	}

	/**
	 * A new worker for every run, because each worker keeps its automaton names and action in its
	 * own fields.
	 */
	@Override
	protected WorkerThread getWorkerThread() {
		return new LanguageInclusionWorkerThread();
	}

}
