/*
 * Lets the user name a new decomposition, pick a graph or cospan from the repository, an algorithm
 * and an output type, and computes the decomposition in a background worker. The worker validates
 * the name and selection, then starts one computation action with the panel's listeners attached:
 * a LibTW action chosen by the graph algorithm, or a cospan decomposition action for a cospan.
 * When the worker finishes, it stores the result in the repository under the entered name,
 * converting a graph's tree decomposition according to the output type. The widgets live in static
 * fields assigned by initialize, so initialize must run before setEnabled or a worker, and all
 * instances share the widgets created last.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;

import de.lorronix.inf.ti.raven.actions.ComputationAction;
import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.CospanDecomposeAction;
import de.lorronix.inf.ti.raven.actions.LibTWAllStartLexBFSAction;
import de.lorronix.inf.ti.raven.actions.LibTWGreedyDegreeAction;
import de.lorronix.inf.ti.raven.actions.LibTWGreedyFillInAction;
import de.lorronix.inf.ti.raven.actions.LibTWLexBFSAction;
import de.lorronix.inf.ti.raven.algorithms.CospanDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.GraphDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Decomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.PathDecomposition;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.TreeDecomposition;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Control panel for the computation of a decomposition of a graph or cospan.
 * 
 */
public final class DecompositionControlPanel extends ControlPanel {

	private static final long serialVersionUID = -5656676400273284253L;
	/**
	 * Component names given to the widgets through setName.
	 */
	protected static final String NAME_LABEL = "name";
	protected static final String GRAPH_DECOMPOSITION_ALGORITHM_LABEL = "graphDecompositionAlgorithm";
	protected static final String COSPAN_DECOMPOSITION_ALGORITHM_LABEL = "cospanDecompositionAlgorithm";
	protected static final String GRAPH_LABEL = "graph";
	protected static final String TYPE_LABEL = "decompositionType";
	/**
	 * Card names under which the two algorithm boxes are added to the card panel. The graph card
	 * is added first, so CardLayout shows it until the selection listener switches cards.
	 */
	private static final String GRAPH_DECOMPOSITION_ALGORITHM_CARD = "graphDecompositionAlgorithmBox";
	private static final String COSPAN_DECOMPOSITION_ALGORITHM_CARD = "cospanDecompositionAlgorithmBox";

	private static JTextField nameField;
	private static DataComboBox graphCospanBox;
	private static JComboBox<GraphDecompositionAlgorithm.Implementations> graphDecompositionAlgorithmBox;
	private static JComboBox<CospanDecompositionAlgorithm.Implementations> cospanDecompositionAlgorithmBox;
	private static JComboBox<Decomposition.Type> decompositionTypeBox;
	private static JPanel decompositionAlgorithmPanel;

	/**
	 * Runs a graph or cospan decomposition in the background.
	 * 
	 */
	private class DecompositionWorkerThread extends WorkerThread {

		/**
		 * Read from the field in doInBackground and kept so that done can store the result under
		 * it.
		 */
		private String name;
		/**
		 * At most one of these is set in a run. done uses whichever is non-null to decide what to
		 * cancel and where the result comes from.
		 */
		private ComputationAction<TreeDecomposition> graphAction;
		private ComputationAction<CospanDecomposition> cospanAction;

		@Override
		protected Void doInBackground() throws Exception {

			// Read before any check, though only the graph branch uses it.
			GraphDecompositionAlgorithm.Implementations algorithm = (GraphDecompositionAlgorithm.Implementations) graphDecompositionAlgorithmBox
					.getSelectedItem();
			// Checks run in this order: empty name, invalid name, name already in the repository,
			// then the selection. Each failure shows a warning, cancels the worker, fires a
			// cancelled event with an empty message and zero values, and returns.
			name = nameField.getText();

			// check if name is valid
			if (name.isEmpty()) {
				Utilities.showWarningMessage(
						DecompositionControlPanel.this,
						"raven.exception.emptyInputField.title",
						"raven.exception.emptyInputField.text",
						messages.getString("raven.label.name"));
				// After cancelling, done takes its cleanup branch instead of storing a result.
				cancel(true);
				fireComputationEvent(new ComputationEvent(this,
						ComputationEvent.EventType.COMPUTATION_CANCELLED, "",
						0, 0));
				return null;
			}
			if (!Repository.isNameValid(name)) {
				Utilities.showWarningMessage(
						DecompositionControlPanel.this,
						"raven.exception.invalidName.title",
						"raven.exception.invalidName.text", name);
				cancel(true);
				fireComputationEvent(new ComputationEvent(this,
						ComputationEvent.EventType.COMPUTATION_CANCELLED, "",
						0, 0));
				return null;
			}

			// Rejects names the repository already holds.
			if (Repository.getRepository().contains(name)) {
				Utilities.showWarningMessage(
						DecompositionControlPanel.this,
						"raven.exception.nameAlreadyInUse.title",
						"raven.exception.nameAlreadyInUse.text", name);
				cancel(true);
				fireComputationEvent(new ComputationEvent(this,
						ComputationEvent.EventType.COMPUTATION_CANCELLED, "",
						0, 0));
				return null;
			}

			// check if graph or cospan is selected; without a selection the graph branch reports
			// the missing graph
			if (!(graphCospanBox.getSelectedData() instanceof Cospan)) {
				// get graph
				Graph graph = (Graph) graphCospanBox.getSelectedData();
				// check if graph is selected
				if (graph == null) {
					Utilities.showWarningMessage(
							DecompositionControlPanel.this,
							"raven.exception.noGraphSelected.title",
							"raven.exception.noGraphSelected.text",
							messages.getString("raven.label.graph"));
					cancel(true);
					fireComputationEvent(new ComputationEvent(this,
							ComputationEvent.EventType.COMPUTATION_CANCELLED,
							"", 0, 0));
					return null;
				}

				// check if graph contains loops
				if (graph.hasLoops()) {
					Utilities.showWarningMessage(
							DecompositionControlPanel.this,
							"raven.exception.noLoopGraph.title",
							"raven.exception.noLoopGraph.text",
							messages.getString("raven.label.graph"));
					cancel(true);
					fireComputationEvent(new ComputationEvent(this,
							ComputationEvent.EventType.COMPUTATION_CANCELLED,
							"", 0, 0));
					return null;
				}

				// reset the actions, then create the action for the selected
				// algorithm
				graphAction = null;
				cospanAction = null;

				// Each of the four implementations maps to its own LibTW action built on the
				// selected graph.
				if (algorithm
						.equals(GraphDecompositionAlgorithm.Implementations.ALL_START_LEX_BFS))
					graphAction = new LibTWAllStartLexBFSAction(graph);
				else if (algorithm
						.equals(GraphDecompositionAlgorithm.Implementations.GREEDY_DEGREE))
					graphAction = new LibTWGreedyDegreeAction(graph);
				else if (algorithm
						.equals(GraphDecompositionAlgorithm.Implementations.GREEDY_FILL_IN))
					graphAction = new LibTWGreedyFillInAction(graph);
				else if (algorithm
						.equals(GraphDecompositionAlgorithm.Implementations.LEX_BFS))
					graphAction = new LibTWLexBFSAction(graph);

				// attach listeners and execute the computation
				for (ComputationListener listener : listeners)
					graphAction.addComputationListener(listener);
				graphAction.execute();
			}

			else {

				// get cospan
				Cospan cospan = (Cospan) graphCospanBox.getSelectedData();
				// check if cospan is selected
				if (cospan == null) {
					// An empty selection is reported by the graph branch above.
					Utilities.showWarningMessage(
							DecompositionControlPanel.this,
							"raven.exception.noCospanSelected.title",
							"raven.exception.noCospanSelected.text",
							messages.getString("raven.label.Cospan"));
					cancel(true);
					fireComputationEvent(new ComputationEvent(this,
							ComputationEvent.EventType.COMPUTATION_CANCELLED,
							"", 0, 0));
					return null;
				}

				// reset the actions, then create the cospan decomposition
				// action
				graphAction = null;
				cospanAction = null;

				cospanAction = new CospanDecomposeAction(cospan);

				// attach listeners and execute the computation
				for (ComputationListener listener : listeners)
					cospanAction.addComputationListener(listener);
				cospanAction.execute();
			}
			return null;
		}

		@Override
		protected void done() {

			// if the thread was cancelled, clean up; else store the result and
			// show information message
			if (isCancelled()) {
				// Stops whichever action was started and clears the worker's state, so nothing is
				// stored.
				if (graphAction != null)
					graphAction.cancelComputation();
				if (cospanAction != null)
					cospanAction.cancelComputation();
				name = null;
				graphAction = null;
				cospanAction = null;

			} else {
				// Which action holds the result is decided by the action started in this run.
				if (graphAction != null) {
					TreeDecomposition treeDecomposition = graphAction
							.getResult();
					// The tree decomposition is stored as it is or converted to a path
					// decomposition and, for the cospan type, further to a cospan decomposition.
					Decomposition.Type type = (Decomposition.Type) decompositionTypeBox.getSelectedItem();
					// With output type pathDecomposition, the tree decomposition is converted
					// once. With any other non-tree type, it goes from tree to path to cospan
					// decomposition before being stored.
					if (type == Decomposition.Type.treeDecomposition) {
						Repository.getRepository().put(name, treeDecomposition);
					} else if (type == Decomposition.Type.pathDecomposition) {
						Repository.getRepository().put(name,
								PathDecomposition.getPathDecomposition(treeDecomposition));
					} else {
						Repository.getRepository().put(
								name,
								CospanDecomposition
										.getCospanDecomposition(PathDecomposition
												.getPathDecomposition(treeDecomposition)));
					}

				} else {
					// A cospan result is stored as it is; the output type box is not read on this
					// path.
					CospanDecomposition cospanDecomposition = cospanAction
							.getResult();
					Repository.getRepository().put(name, cospanDecomposition);
				}
				// Shows the stored name, then clears the field. After a cancel, the field keeps
				// its text so it can be corrected.
				Utilities.showInformationMessage(
						DecompositionControlPanel.this,
						"raven.dialog.decompositionAdded.title",
						"raven.dialog.decompositionAdded.text", name);
				nameField.setText("");
			}
		}
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		// Applies the flag to the name field, graph algorithm box, graph/cospan box and output
		// type box. The static fields must already be set by initialize.
		nameField.setEnabled(isEnabled);
		graphDecompositionAlgorithmBox.setEnabled(isEnabled);
		graphCospanBox.setEnabled(isEnabled);
		decompositionTypeBox.setEnabled(isEnabled);
	}

	@Override
	protected void initialize(DefaultFormBuilder builder) {
		Repository repo = Repository.getRepository();

		// initialize name field
		nameField = new JTextField(10);
		nameField.setName(NAME_LABEL);
		append(builder, "raven.label.name", nameField);

		// initialize graph/cospan box
		graphCospanBox = new DataComboBox(repo);
		graphCospanBox.setName(GRAPH_LABEL);
		// Graphs and cospans share one box, so the worker picks its branch by the type of the
		// selected data.
		graphCospanBox.addDataClass(Graph.class);
		graphCospanBox.addDataClass(Cospan.class);
		append(builder, "raven.label.graphCospan", graphCospanBox);

		// add actionlistener, to determine if graph or cospan is to be
		// decomposed
		graphCospanBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Any selection that is not a Graph, including none, shows the cospan algorithm
				// card.
				CardLayout layout = (CardLayout) decompositionAlgorithmPanel
						.getLayout();
				String name = null;
				if (graphCospanBox.getSelectedData() instanceof Graph) {
					name = GRAPH_DECOMPOSITION_ALGORITHM_CARD;
				} else {
					name = COSPAN_DECOMPOSITION_ALGORITHM_CARD;
				}
				layout.show(decompositionAlgorithmPanel, name);
			}
		});

		// initialize algorithm comboBoxes
		graphDecompositionAlgorithmBox = new JComboBox<GraphDecompositionAlgorithm.Implementations>(
				GraphDecompositionAlgorithm.Implementations.values());
		graphDecompositionAlgorithmBox.setName(GRAPH_DECOMPOSITION_ALGORITHM_LABEL);

		cospanDecompositionAlgorithmBox = new JComboBox<CospanDecompositionAlgorithm.Implementations>(
				CospanDecompositionAlgorithm.Implementations.values());
		cospanDecompositionAlgorithmBox.setName(COSPAN_DECOMPOSITION_ALGORITHM_LABEL);

		// add algorithmBoxes to panel using CardLayout
		decompositionAlgorithmPanel = new JPanel(new CardLayout());
		decompositionAlgorithmPanel.add(graphDecompositionAlgorithmBox,
				GRAPH_DECOMPOSITION_ALGORITHM_CARD);
		decompositionAlgorithmPanel.add(cospanDecompositionAlgorithmBox,
				COSPAN_DECOMPOSITION_ALGORITHM_CARD);
		append(builder, "raven.label.algorithm", decompositionAlgorithmPanel);

		// the kind of decomposition a graph is turned into
		decompositionTypeBox = new JComboBox<Decomposition.Type>(Decomposition.Type.values());
		// The output type only affects results computed from a graph.
		decompositionTypeBox.setName(TYPE_LABEL);
		append(builder, "raven.label.outputtype", decompositionTypeBox);

		// set background
		nameField.setBackground(this.getBackground());
		graphDecompositionAlgorithmBox.setBackground(this.getBackground());
		graphCospanBox.setBackground(this.getBackground());
	}

	@Override
	protected WorkerThread getWorkerThread() {
		// A new worker is created on each call, so each run starts with fresh name and action
		// fields.
		return new DecompositionWorkerThread();
	}
}
