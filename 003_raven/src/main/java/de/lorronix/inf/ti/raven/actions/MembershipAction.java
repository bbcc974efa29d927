package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.CospanDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.DefaultMembershipAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.GraphDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.LibTWGreedyFillInAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.MembershipAlgorithm;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

/**
 * This action determines if a graph is accepted by an automaton. Therefore a tree decomposition is constructed
 * (or it is already given) and the automaton is evaluated w.r.t. the decomposition.
 * 
 */
public class MembershipAction extends ComputationAction<Boolean> {

	/** The name of the automaton. */
	private String automatonName;

	/** The name of the cospan. */
	private String cospanName;

	/** The name of the decomposition. */
	private String decompositionName;

	/** The name of the graph. */
	private String graphName;

	/** The automaton. */
	private Automaton automaton;

	/** The graph. */
	private Graph graph;

	/** The cospan. */
	private Cospan cospan;

	/** The decomposition. */
	private CospanDecomposition decomposition;

	/** The cospan decomposition algorithm. */
	private CospanDecompositionAlgorithm cospanDecompositionAlgorithm;

	/** The graph decomposition algorithm. */
	private GraphDecompositionAlgorithm graphDecompositionAlgorithm;

	/** The algorithm that checks acceptance of the graph. */
	private MembershipAlgorithm memberAlgorithm;

	/** The logger for this class. */
	private Logger logger;

	/** Flag that determines whether the graph is contained in the language. */
	private boolean isMember;

	/**
	 * Creates a new <code>MembershipAction</code> with a cospan decomposition as the input structure. The acceptance
	 * of the decomposition is computed during <code>execute()</code>.
	 * 
	 * @param automaton
	 *            The automaton that shall evaluate the decomposition.
	 * @param decomposition
	 *            The cospan decomposition that shall be evaluated with the automaton.
	 */
	public MembershipAction(Automaton automaton, CospanDecomposition decomposition) {
		// Checks run in this order, so with both arguments null the automaton message is reported;
		// the constructor tests rely on that order.
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		} else if (decomposition == null) {
			throw new NullPointerException("The decomposition must not be null.");
		} else if (!automaton.getAlphabet().contains(decomposition.getSignature())) {
			// A decomposition whose signature is not contained in the automaton's alphabet is
			// rejected here rather than during execute().
			throw new IllegalArgumentException("Decomposition is incompatible to automaton.");
		}

		this.automaton = automaton;
		this.decomposition = decomposition;
		// The graph algorithm is used only when a graph is set, while the membership algorithm
		// runs on every execute() that is not cancelled.
		this.graphDecompositionAlgorithm = new LibTWGreedyFillInAlgorithm();
		this.memberAlgorithm = new DefaultMembershipAlgorithm();
		this.logger = Logger.getLogger(getClass().getName());

		// get the names of the objects in the repository
		Repository repository = Repository.getRepository();
		// These names are used only in the log messages of execute().
		this.automatonName = repository.getName(automaton);
		this.decompositionName = repository.getName(decomposition);
	}

	@Override
	public void execute() {
		fireComputationStarted();
		// Resetting the flag means a cancel issued before execute() does not stop this run.
		isCancelled = false;

		// compute decompositions (if necessary) and compute acceptance
		if ((graph != null) && !isCancelled) {

			// compute decomposition of the graph
			logger.info("Compute decomposition of graph '" + graphName + "'");
			// A set graph takes precedence over a cospan and replaces the decomposition passed to
			// the constructor; the log then shows the graph's name.
			decomposition = CospanDecomposition.getCospanDecomposition(graphDecompositionAlgorithm.decompose(graph));
			decompositionName = graphName;
		} else if ((cospan != null) && !isCancelled) {

			// compute decomposition of the cospan
			logger.info("Compute decomposition of cospan '" + cospanName + "'");
			// With neither a graph nor a cospan set, the constructor's decomposition is checked as
			// given.
			decomposition = cospanDecompositionAlgorithm.decompose(cospan);
			decompositionName = cospanName;
		}

		// compute the acceptance of the decomposition
		logger.info("Check acceptance of decomposition '" + decompositionName + "' for automaton '" + automatonName
				+ "'");
		// When cancelled, isMember keeps its earlier value, which is false if no check has
		// completed, and the finished event is still fired.
		if (!isCancelled) {
			isMember = memberAlgorithm.isMemberOf(automaton, decomposition);
		}
		fireComputationFinished();
	}

	@Override
	public Boolean getResult() {
		// The primitive flag is autoboxed, so the result is never null.
		return isMember;
	}

	@Override
	public void addComputationListener(ComputationListener l) {
		// Listeners are attached to the algorithms rather than to this action, so they receive the
		// algorithms' progress events.
		graphDecompositionAlgorithm.addComputationListener(l);
		memberAlgorithm.addComputationListener(l);
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		graphDecompositionAlgorithm.removeComputationListener(l);
		memberAlgorithm.removeComputationListener(l);
	}

	@Override
	public void cancelComputation() {
		// execute() reads this flag before each step; a step that is already running only gets the
		// forwarded cancel calls below.
		isCancelled = true;
		graphDecompositionAlgorithm.cancelComputation();
		memberAlgorithm.cancelComputation();
	}

}
