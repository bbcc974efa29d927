package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DominatingSetEncoding;
import de.lorronix.inf.ti.raven.encodings.EdgeCountingEncoding;
import de.lorronix.inf.ti.raven.encodings.LinkEncoding;
import de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;
import de.lorronix.inf.ti.raven.encodings.ProductEncoding;
import de.lorronix.inf.ti.raven.encodings.SubgraphEncoding;
import de.lorronix.inf.ti.raven.encodings.UnionEncoding;
import de.lorronix.inf.ti.raven.encodings.VertexCountingEncoding;
import de.lorronix.inf.ti.raven.encodings.VertexCoverEncoding;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The AutomatonFactory creates {@link Automaton}s. It lets automata be initialized outside their
 * constructor.
 * <p>
 * Upon initialization, the registered {@link ComputationListener}s are added to the created automaton.
 */
public class AutomatonFactory {

	/**
	 * Created lazily by getFactory; the constructor is private, so every instance method runs on
	 * this one object.
	 */
	private static AutomatonFactory factory;
	/**
	 * Assigned only inside getFactory, not at declaration. Instance methods can rely on it because
	 * they are reachable only through getFactory. The static shiftAutomaton never uses it.
	 */
	private static Logger logger;

	/**
	 * Shared by every automaton this factory creates later; initialize copies the current entries
	 * into each new automaton. Changes here do not reach automata that already exist.
	 */
	private List<ComputationListener> listener = new LinkedList<>();

	/**
	 * Returns the AutomatonFactory, an instance is created upon the first method call.
	 *
	 * @return the AutomatonFactory
	 */
	public static AutomatonFactory getFactory() {
		// The factory and the logger are created together on the first call. Later calls return
		// the same instance.
		if (factory == null) {
			factory = new AutomatonFactory();
			logger = Logger.getLogger(AutomatonFactory.class.getName());
		}
		return factory;
	}

	/**
	 * Shift the initial state set of the given automaton to the states fixed by the given decomposition.
	 *
	 * @param automaton     The automaton.
	 * @param decomposition The decomposition.
	 * @return The new automaton.
	 * @throws NullPointerException     If any of the arguments is null.
	 * @throws IllegalArgumentException If the decomposition is incompatible to the automaton.
	 */
	public static Automaton shiftAutomaton(Automaton automaton, CospanDecomposition decomposition) {
		// Both null checks come before any dereference, so a null argument always gives
		// NullPointerException, never an IllegalArgumentException from the checks below.
		if (automaton == null)
			throw new NullPointerException("The automaton must not be null.");

		if (decomposition == null)
			throw new NullPointerException("The decomposition must not be null.");

		// The automaton's alphabet must cover every operation of the decomposition's signature.
		if (!automaton.getAlphabet().contains(decomposition.getSignature()))
			throw new IllegalArgumentException(
					"The operations of the decomposition must be contained in the alphabet.");

		// The width may be smaller than the automaton's maximum interface but not larger. For
		// example, with a maximum interface of 3, width 3 passes and width 4 is rejected.
		if (decomposition.getWidth() > automaton.getMaximumInterface())
			throw new IllegalArgumentException("Decomposition is incompatible to automaton.");

		// The inner interface size, unlike the width, must match exactly.
		if (automaton.getInnerInterface() != decomposition.getInnerInterfaceSize())
			throw new IllegalArgumentException("Decomposition is incompatible to automaton.");

		// Clone the automaton, super.clone() should not throw the CloneNotSupportedException
		try {
			// setInitialStates is called on the clone, not on the automaton passed in, so the
			// caller's automaton keeps its own initial state set.
			Automaton shiftedAutomaton = automaton.clone();
			shiftedAutomaton.setInitialStates(decomposition);
			return shiftedAutomaton;
		} catch (CloneNotSupportedException e) {
			// Turns the checked exception into an unchecked one, so callers of shiftAutomaton need
			// not declare or handle it.
			throw new RuntimeException();
		}

	}

	private AutomatonFactory() {
	}

	/**
	 * Creates a {@link ColorabilityAutomaton} with a given encoding.
	 *
	 * @param encoding  The given encoding.
	 * @param signature The given signature.
	 * @return The created colorability automaton.
	 * @throws NullPointerException          If any of the arguments is <code>null</code>.
	 * @see ColorabilityEncoding
	 * @see Signature
	 */
	public ColorabilityAutomaton createColorabilityAutomaton(ColorabilityEncoding encoding, Signature signature) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");

		// Logging starts only after validation, so rejected calls leave no entering record. The
		// same pattern holds in every create method.
		logger.entering(getClass().getName(), "createColorabilityAutomaton", new Object[]{encoding, signature});

		ColorabilityAutomaton automaton = new ColorabilityAutomaton(encoding, signature);
		// The automaton is not usable until initialize has built its states and transitions. Every
		// create method calls it before returning.
		initialize(automaton);

		logger.info("Colorability Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createColorabilityAutomaton", automaton);

		return automaton;
	}

	/**
	 * Creates a {@link DominatingSetAutomaton} with a given encoding.
	 *
	 * @param encoding  The given encoding.
	 * @param signature The given signature.
	 * @return The created dominating set automaton.
	 * @throws NullPointerException          If any of the arguments is <code>null</code>.
	 * @see DominatingSetEncoding
	 * @see Signature
	 */
	public DominatingSetAutomaton createDominatingSetAutomaton(DominatingSetEncoding encoding, Signature signature) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");

		logger.entering(getClass().getName(), "createDominatingSetAutomaton", new Object[]{encoding, signature});

		DominatingSetAutomaton automaton = new DominatingSetAutomaton(encoding, signature);
		initialize(automaton);

		logger.info("Dominating Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createDominatingSetAutomaton", automaton);

		return automaton;
	}

	/**
	 * Creates a {@link EdgeCountingAutomaton} with a given encoding.
	 *
	 * @param encoding  The given encoding.
	 * @param remainder The remainder of the number of edges.
	 * @param signature The given signature.
	 * @param edges     The edges to be counted.
	 * @return The created edge-counting automaton.
	 * @throws NullPointerException          If any of the arguments is <code>null</code>.
	 * @throws IllegalArgumentException      If the remainder is out of range or an edge is not contained in the
	 *                                       signature.
	 * @see EdgeCountingEncoding
	 * @see Signature
	 */
	public EdgeCountingAutomaton createEdgeCountingAutomaton(EdgeCountingEncoding encoding, Signature signature, int remainder,
															 Set<Operation.Connect> edges) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");
		// The encoding's null check must come first because getDivisor is called on it here. For a
		// divisor of 3, only remainders 0, 1 and 2 are accepted. The remainder is checked before
		// the edge set, so a null edge set with a bad remainder gives IllegalArgumentException.
		if ((remainder < 0) || (remainder >= encoding.getDivisor()))
			throw new IllegalArgumentException("The remainder must be in the range of 0 (inclusive) and the divisor" +
					" (exclusive).");
		if (edges == null)
			throw new NullPointerException("The edge set must not be null.");
		// Every edge letter must be in the signature. An empty edge set passes this loop without
		// error.
		for (Operation.Connect letter : edges)
			if (!signature.contains(letter))
				throw new IllegalArgumentException("The letter is illegal, i.e. it is not contained in the " +
						"signature.");

		logger.entering(getClass().getName(), "createEdgeCountingAutomaton", new Object[]{encoding, signature});

		EdgeCountingAutomaton automaton = new EdgeCountingAutomaton(encoding, signature, remainder, edges);
		initialize(automaton);

		logger.info("Edge-counting Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createEdgeCountingAutomaton", automaton);

		return automaton;
	}

	/**
	 * Creates a {@link LinkAutomaton} with a given encoding.
	 *
	 * @param encoding  The given encoding.
	 * @param signature The given signature.
	 * @return The created link automaton.
	 * @throws NullPointerException          If any of the arguments is <code>null</code>.
	 * @see LinkEncoding
	 * @see Signature
	 */
	public LinkAutomaton createLinkAutomaton(LinkEncoding encoding, Signature signature) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");

		logger.entering(getClass().getName(), "createLinkAutomaton", new Object[]{encoding, signature});

		LinkAutomaton automaton = new LinkAutomaton(encoding, signature);
		initialize(automaton);

		logger.info("Link Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createLinkAutomaton", automaton);

		return automaton;
	}

	/**
	 * Creates a {@link MinimumVertexAutomaton} with a given encoding.
	 *
	 * @param encoding  The given encoding.
	 * @param signature The given signature.
	 * @return The created minimum vertex automaton.
	 * @throws NullPointerException If any of the arguments is <code>null</code>.
	 * @see BoundEncoding
	 */
	public MinimumVertexAutomaton createMinimumVertexAutomaton(BoundEncoding encoding, Signature signature) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");

		logger.entering(getClass().getName(), "createMinimumVertexAutomaton", new Object[]{encoding, signature});

		MinimumVertexAutomaton automaton = new MinimumVertexAutomaton(encoding, signature);
		initialize(automaton);

		logger.info("Minimum-vertex Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createMinimumVertexAutomaton", automaton);

		return automaton;
	}

	/**
	 * Creates a {@link MaximumEdgeAutomaton} with a given encoding.
	 *
	 * @param encoding  The given encoding.
	 * @param signature The given signature.
	 * @return The created maximum edge automaton.
	 * @throws NullPointerException If any of the arguments is <code>null</code>.
	 * @see BoundEncoding
	 */
	public MaximumEdgeAutomaton createMaximumEdgeAutomaton(BoundEncoding encoding, Signature signature) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");

		logger.entering(getClass().getName(), "createMaximumEdgeAutomaton", new Object[]{encoding, signature});

		MaximumEdgeAutomaton automaton = new MaximumEdgeAutomaton(encoding, signature);
		initialize(automaton);

		logger.info("Maximum-edge Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createMaximumEdgeAutomaton", automaton);

		return automaton;
	}

	/**
	 * Creates a {@link MaximumVertexAutomaton} with a given encoding.
	 *
	 * @param encoding  The given encoding.
	 * @param signature The given signature.
	 * @return The created maximum vertex automaton.
	 * @throws NullPointerException If any of the arguments is <code>null</code>.
	 * @see BoundEncoding
	 */
	public MaximumVertexAutomaton createMaximumVertexAutomaton(BoundEncoding encoding, Signature signature) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");

		logger.entering(getClass().getName(), "createMaximumVertexAutomaton", new Object[]{encoding, signature});

		MaximumVertexAutomaton automaton = new MaximumVertexAutomaton(encoding, signature);
		initialize(automaton);

		logger.info("Maximum-vertex Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createMaximumVertexAutomaton", automaton);

		return automaton;
	}

	/**
	 * Creates a {@link MinimumEdgeAutomaton} with a given encoding.
	 *
	 * @param encoding  The given encoding.
	 * @param signature The given signature.
	 * @return The created minimum edge automaton.
	 * @throws NullPointerException If any of the arguments is <code>null</code>.
	 * @see BoundEncoding
	 */
	public MinimumEdgeAutomaton createMinimumEdgeAutomaton(BoundEncoding encoding, Signature signature) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");

		logger.entering(getClass().getName(), "createMinimumEdgeAutomaton", new Object[]{encoding, signature});

		MinimumEdgeAutomaton automaton = new MinimumEdgeAutomaton(encoding, signature);
		initialize(automaton);

		logger.info("Minimum-edge Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createMinimumEdgeAutomaton", automaton);

		return automaton;
	}

	/**
	 * Creates a {@link NoIsolatedNodesAutomaton} with a given encoding.
	 *
	 * @param encoding  The given encoding.
	 * @param signature The given signature.
	 * @return The created no isolated nodes automaton.
	 * @throws NullPointerException If any of the arguments is <code>null</code>.
	 * @see NoIsolatedNodesEncoding
	 */
	public NoIsolatedNodesAutomaton createNoIsolatedNodesAutomaton(NoIsolatedNodesEncoding encoding, Signature signature) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");

		logger.entering(getClass().getName(), "createNoIsolatedNodesAutomaton", new Object[]{encoding, signature});

		NoIsolatedNodesAutomaton automaton = new NoIsolatedNodesAutomaton(encoding, signature);
		initialize(automaton);

		logger.info("Isolated Node Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createNoIsolatedNodesAutomaton", automaton);

		return automaton;
	}

	/**
	 * Creates a {@link PathAutomaton} with a given encoding.
	 *
	 * @param encoding    The encoding.
	 * @param signature   The given signature.
	 * @param sourceNodes The given source nodes.
	 * @param targetNodes The given target nodes.
	 * @return The created path automaton.
	 * @throws NullPointerException          If the encoding or the signature is <code>null</code>.
	 * @see PathEncoding
	 * @see Signature
	 */
	public PathAutomaton createPathAutomaton(PathEncoding encoding, Signature signature, Set<Integer> sourceNodes,
											 Set<Integer> targetNodes) {

		// Only the encoding and the signature are checked. sourceNodes and targetNodes reach the
		// PathAutomaton constructor exactly as given, including null.
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");

		logger.entering(getClass().getName(), "createPathAutomaton", new Object[]{encoding, signature});

		PathAutomaton automaton = new PathAutomaton(encoding, signature, sourceNodes, targetNodes);
		initialize(automaton);

		logger.info("Path Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createPathAutomaton", automaton);

		return automaton;

	}

	/**
	 * Creates a {@link ProductAutomaton} given two {@link Automaton}s.
	 *
	 * @param a1 The first automaton.
	 * @param a2 The second automaton.
	 * @return The created product automaton.
	 * @throws NullPointerException     If the first or second automaton is null.
	 * @throws IllegalArgumentException If the automata are equal or if their alphabet, maximum interface size,
	 *                                  inner interface size or outer interface size are different.
	 * @see ProductEncoding
	 */
	public ProductAutomaton createProductAutomaton(Automaton a1, Automaton a2) {
		if (a1 == null)
			throw new NullPointerException("The first automaton must not be null.");
		if (a2 == null)
			throw new NullPointerException("The second automaton must not be null.");
		// This is an identity check only. Two distinct objects describing the same automaton are
		// accepted.
		if (a1 == a2)
			throw new IllegalArgumentException("The automata must not be equal.");

		// The alphabets are compared with equals, not by identity. The three interface sizes below
		// must also match exactly.
		if (!a1.getAlphabet().equals(a2.getAlphabet()))
			throw new IllegalArgumentException("The alphabets of the automata must be equal.");

		if (a1.getMaximumInterface() != a2.getMaximumInterface())
			throw new IllegalArgumentException("The maximum interface sizes must not be different.");
		if (a1.getInnerInterface() != a2.getInnerInterface())
			throw new IllegalArgumentException("The inner interface sizes must not be different.");
		if (a1.getOuterInterface() != a2.getOuterInterface())
			throw new IllegalArgumentException("The outer interface sizes must not be different.");

		logger.entering(getClass().getName(), "createProductAutomaton", new Object[]{a1, a2});

		// The encoding is derived from both operands, so they must pass every compatibility check
		// above first.
		ProductEncoding encoding = ProductEncoding.getEncoding(a1, a2);
		ProductAutomaton automaton = new ProductAutomaton(encoding);
		initialize(automaton);

		logger.info("Product Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createProductAutomaton", automaton);

		return automaton;

	}

	/**
	 * Creates a {@link SubgraphAutomaton} with a given encoding.
	 *
	 * @param encoding  The encoding.
	 * @param signature The given signature.
	 * @return The created subgraph automaton.
	 * @throws NullPointerException     If any of the arguments is <code>null</code>.
	 * @see SubgraphEncoding
	 * @see Signature
	 */
	public SubgraphAutomaton createSubgraphAutomaton(SubgraphEncoding encoding, Signature signature) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");

		if (signature == null)
			throw new NullPointerException("The signature must not be null.");

		logger.entering(getClass().getName(), "createSubgraphAutomaton", new Object[]{encoding, signature});

		// Boolean.parseBoolean gives false for a missing property or for any value other than
		// "true" in any letter case. Sloppy mode is therefore off unless explicitly set.
		boolean sloppyMode = Boolean.parseBoolean(RavenMain.getProperty("_sloppy"));
		SubgraphAutomaton automaton = new SubgraphAutomaton(encoding, signature, sloppyMode);
		initialize(automaton);

		logger.info("Subgraph Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createSubgraphAutomaton", automaton);

		return automaton;

	}

	/**
	 * Creates a {@link UnionAutomaton} given two {@link Automaton}s.
	 *
	 * @param a1 The first automaton.
	 * @param a2 The second automaton.
	 * @return The created union automaton.
	 * @throws NullPointerException     If the first or second automaton is null.
	 * @throws IllegalArgumentException If the automata are equal or if their alphabet, maximum interface size,
	 *                                  inner interface size or outer interface size are different.
	 * @see UnionEncoding
	 */
	public UnionAutomaton createUnionAutomaton(Automaton a1, Automaton a2) {
		if (a1 == null)
			throw new NullPointerException("The first automaton must not be null.");
		if (a2 == null)
			throw new NullPointerException("The second automaton must not be null.");
		if (a1 == a2)
			throw new IllegalArgumentException("The automata must not be equal.");

		if (!a1.getAlphabet().equals(a2.getAlphabet()))
			throw new IllegalArgumentException("The alphabets of the automata must be equal.");

		if (a1.getMaximumInterface() != a2.getMaximumInterface())
			throw new IllegalArgumentException("The maximum interface sizes must not be different.");
		if (a1.getInnerInterface() != a2.getInnerInterface())
			throw new IllegalArgumentException("The inner interface sizes must not be different.");
		if (a1.getOuterInterface() != a2.getOuterInterface())
			throw new IllegalArgumentException("The outer interface sizes must not be different.");

		logger.entering(getClass().getName(), "createUnionAutomaton", new Object[]{a1, a2});

		UnionEncoding encoding = UnionEncoding.getEncoding(a1, a2);
		UnionAutomaton automaton = new UnionAutomaton(encoding);
		// An exception from initialize is passed on to the caller. No automaton is returned and
		// the success message is not logged.
		initialize(automaton);

		logger.info("Union Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createUnionAutomaton", automaton);

		return automaton;
	}

	/**
	 * Creates a {@link VertexCountingAutomaton} with a given encoding.
	 *
	 * @param encoding  The given encoding.
	 * @param signature The given signature.
	 * @param remainder The remainder.
	 * @return The created vertex-counting automaton.
	 * @throws NullPointerException          If any of the arguments is <code>null</code>.
	 * @throws IllegalArgumentException      If the remainder is out of range.
	 * @see VertexCountingEncoding
	 * @see Signature
	 */
	public VertexCountingAutomaton createVertexCountingAutomaton(VertexCountingEncoding encoding, Signature signature,
			int remainder) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");
		// Uses the same remainder range rule as the edge-counting automaton: zero up to, but not
		// including, the encoding's divisor.
		if ((remainder < 0) || (remainder >= encoding.getDivisor()))
			throw new IllegalArgumentException("The remainder must be in the range of 0 (inclusive) and the divisor" +
					" (exclusive).");

		logger.entering(getClass().getName(), "createVertexCountingAutomaton", new Object[]{encoding, signature});

		VertexCountingAutomaton automaton = new VertexCountingAutomaton(encoding, signature, remainder);

		initialize(automaton);

		logger.info("Vertex-counting Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createVertexCountingAutomaton", automaton);

		return automaton;
	}

	/**
	 * Creates a {@link VertexCoverAutomaton} with a given encoding.
	 *
	 * @param encoding  The given encoding.
	 * @param signature The given signature.
	 * @return The created vertex cover automaton.
	 * @throws NullPointerException If any of the arguments is <code>null</code>.
	 * @see VertexCoverEncoding
	 */
	public VertexCoverAutomaton createVertexCoverAutomaton(VertexCoverEncoding encoding, Signature signature) {
		if (encoding == null)
			throw new NullPointerException("The encoding must not be null.");
		if (signature == null)
			throw new NullPointerException("The signature must not be null.");

		logger.entering(getClass().getName(), "createVertexCoverAutomaton", new Object[]{encoding, signature});

		VertexCoverAutomaton automaton = new VertexCoverAutomaton(encoding, signature);
		initialize(automaton);

		logger.info("Vertex Cover Automaton successfully initialized");
		logger.exiting(getClass().getName(), "createVertexCoverAutomaton", automaton);

		return automaton;
	}

	/**
	 * Adds a {@link ComputationListener} to this factory.
	 *
	 * @param l the listener to add
	 */
	public void addComputationListener(ComputationListener l) {
		// Registering the same listener twice has no effect, judged by equals. Newly created
		// automata therefore receive each listener once. A null listener is ignored, since every
		// automaton created later would call it.
		if (l != null && !listener.contains(l))
			listener.add(l);
	}

	/**
	 * Removes a {@link ComputationListener} from this factory.
	 *
	 * @param l the listener to remove
	 */
	public void removeComputationListener(ComputationListener l) {
		// Removes one matching entry, or does nothing if there is none. Automata created earlier
		// keep the listener.
		listener.remove(l);
	}

	/**
	 * Let this factory initialize all the necessary components, e.g. create the states.
	 *
	 */
	private void initialize(Automaton automaton) {
		// Listeners are attached before any creation step runs.
		for (ComputationListener l : listener)
			automaton.addComputationListener(l);
		// Boolean.valueOf returns false for a missing property, so the step messages below are off
		// by default.
		boolean verboseMode = Boolean.valueOf(RavenMain.getProperty("_verbose"));
		// The states are created first, then the initial and final state sets, then the
		// transitions; this order is kept here.
		automaton.createStates();
		if (verboseMode)
			logger.info("State set successfully created");
		automaton.createInitialAndFinalStates();
		if (verboseMode)
			logger.info("Initial and final state sets successfully created");
		// Exceptions from any creation step propagate to the caller.
		automaton.createTransitions();
		if (verboseMode)
			logger.info("Transitions successfully created");
	}
}
