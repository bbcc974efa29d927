/*
 * Decides whether an automaton accepts every word of interface-sized graph operations. It runs an
 * antichain search over sets of states, pruned with an ordering BDD taken from a forward
 * simulation, a backward simulation or the identity relation. isUniversal builds the ordering once
 * per run, then runs either a forward search through computePost or a backward search through
 * CPre. Each search moves frames from a frontier set into a processed set and drops successors
 * that areStateSetsOrdered finds dominated. The first frame that shows a failing word ends the run
 * with false and, if requested, that word; listeners get start, progress and end events.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDFactory;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDPairing;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public final class SimulationAntichainUniversality implements UniversalityAlgorithm {

	private final Algorithm.SearchType searchType;
	private final Algorithm.OrderingType orderingType;
	private final boolean computeCounterExample;

	private final Logger logger;
	/**
	 * Read anew from the verbose property on each isUniversal call; when true, each search
	 * iteration is logged with its running number.
	 */
	private boolean verboseMode;
	/**
	 * Reset at the start of each run and set by cancelComputation; the search loops and the
	 * per-letter loops in computePost and CPre stop once it is true.
	 */
	private boolean isCancelled;
	private Automaton automaton;
	private CospanCounterExample counterExample;
	private List<ComputationListener> listener;

	/**
	 * Renames current-state variables to successor-state variables, so that two state sets can be
	 * related through the ordering BDD in one formula.
	 */
	private RavenBDDPairing automatonPairing;
	/**
	 * Relation over current-state and successor-state variables, computed once per isUniversal
	 * call and handed out only as clones by getOrdering.
	 */
	private RavenBDD orderingBDD;

	/**
	 * Incremented once for each predecessor frame CPre builds and never reset between runs.
	 */
	int count = 0;

	private IdentityRelationAlgorithm identityRelationAlgorithm;
	private SimulationAlgorithm forwardSimulationAlgorithm;
	private SimulationAlgorithm backwardSimulationAlgorithm;

	/**
	 * Rejects a null search or ordering type at once, so isUniversal can switch on both without
	 * null checks; the three relation algorithms are created here and reused by every run.
	 */
	public SimulationAntichainUniversality(Algorithm.SearchType searchType, Algorithm.OrderingType orderingType,
			boolean computeCounterExample) {
		if (searchType == null) {
			throw new NullPointerException("The search type must not be null.");
		}

		if (orderingType == null) {
			throw new NullPointerException("The ordering type must not be null.");
		}

		this.searchType = searchType;
		this.orderingType = orderingType;
		this.computeCounterExample = computeCounterExample;

		identityRelationAlgorithm = new IdentityRelationAlgorithm();
		forwardSimulationAlgorithm = new ForwardSimulationAlgorithm();
		backwardSimulationAlgorithm = new BackwardSimulationAlgorithm();

		listener = new LinkedList<>();
		logger = Logger.getLogger(getClass().getName());
	}

	public SimulationAntichainUniversality(Algorithm.SearchType searchType, Algorithm.OrderingType orderingType) {
		this(searchType, orderingType, false);
	}

	/**
	 * Defaults to the identity relation and no counterexample word.
	 */
	public SimulationAntichainUniversality(Algorithm.SearchType searchType) {
		this(searchType, Algorithm.OrderingType.identityRelation);
	}

	@Override
	public void addComputationListener(ComputationListener l) {
		listener.add(l);
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		listener.remove(l);
	}

	@Override
	public boolean isUniversal(Automaton automaton) {
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}

		logger.entering(getClass().getName(), "isUniversal", automaton);
		// An unset property parses as false, which keeps per-iteration logging off.
		verboseMode = Boolean.valueOf(RavenMain.getProperty(RavenMain.PROPERTY_VERBOSE));

		fireComputationEvent(new ComputationEvent(this,
				ComputationEvent.EventType.COMPUTATION_STARTED, "", 0, 0));
		// Results of a previous run are cleared before the search, so getCounterExample reports
		// only this run.
		isCancelled = false;
		counterExample = null;
		this.automaton = automaton;

		// set automaton pairing
		RavenBDDDomain currentStateDomain = automaton.getEncoding().getCurrentStateDomain();
		RavenBDDDomain successorStateDomain = automaton.getEncoding().getSuccessorStateDomain();
		automatonPairing = RavenBDDPairing.makePair();
		automatonPairing.set(currentStateDomain, successorStateDomain);

		// Must come after this.automaton is set, because computeOrdering and every later helper
		// read that field.
		orderingBDD = computeOrdering();

		boolean result;
		switch (searchType) {
		case forward:
			result = performForwardSearch();
			break;
		case backward:
			result = performBackwardSearch();
			break;
		default:
			throw new RuntimeException("Illegal search type for this algorithm.");
		}

		// A cancelled search leaves its loop and returns true, so only the event type tells a
		// cancellation apart from a universal result.
		if (isCancelled) {
			fireComputationEvent(new ComputationEvent(this,
					ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
		} else {
			fireComputationEvent(new ComputationEvent(this,
					ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0));
		}

		logger.exiting(getClass().getName(), "isUniversal", counterExample);

		return result;
	}

	@Override
	public CospanCounterExample getCounterExample() {
		return counterExample;
	}

	@Override
	public void cancelComputation() {
		isCancelled = true;
	}

	/**
	 * Returns null for an ordering type the switch does not list.
	 */
	private RavenBDD computeOrdering() {
		switch (orderingType) {
		case forwardSimulation:
			return forwardSimulationAlgorithm.getSimulation(automaton);
		case backwardSimulation:
			return backwardSimulationAlgorithm.getSimulation(automaton);
		case identityRelation:
			return identityRelationAlgorithm.getIdentityRelation(automaton);
		}

		return null;
	}

	private boolean performForwardSearch() {

		// If the initial states already fail acceptance, the empty word is a counterexample,
		// recorded as a decomposition with no operations.
		if (!automaton.isAcceptingStateSet(automaton.getInitialStates())) {
			if (computeCounterExample) {
				counterExample = new CospanCounterExample(new CospanDecomposition(automaton.getInnerInterface()));
			}
			return false;
		}

		// Frames already expanded; together with next they are the sets each new successor is
		// compared against.
		Set<BDDPair> processed = new HashSet<>();

		// frontier nodes
		Set<BDDPair> next = new HashSet<>();

		if (computeCounterExample) {
			// The start frame is the minimized initial set at the inner interface size; with
			// counterexamples on, it carries an empty word that successors extend.
			next.add(new BDDPair(minimize(automaton.getInitialStates()),
					automaton.getInnerInterface(), new LinkedList<Operation>()));
		} else {
			next.add(new BDDPair(minimize(automaton.getInitialStates()),
					automaton.getInnerInterface()));
		}

		int i = 0;
		while (!next.isEmpty() && !isCancelled) {

			if (verboseMode) {
				i++;
				logger.info(UNIVERSALITY_ITERATION_STEP + i);
			}
			// HashSet iteration has no fixed order, so any frontier frame may be picked. It moves
			// to processed before expansion so its own successors are compared against it.
			BDDPair pair = next.iterator().next();
			processed.add(pair);
			next.remove(pair);
			Set<BDDPair> results = computePost(pair);
			int maxRounds = results.size();
			int counter = 0;
			for (BDDPair p : results) {
				fireComputationEvent(new ComputationEvent(this,
						ComputationEvent.EventType.COMPUTATION_ADVANCED, "Forward Search",
						maxRounds, ++counter));

				// A frame that reached the outer interface size with a non-accepting state set
				// gives a word whose run fails, so the automaton is not universal.
				if (p.size == automaton.getOuterInterface() && !automaton.isAcceptingStateSet(p.getStateSet())) {
					if (computeCounterExample) {
						counterExample = new CospanCounterExample(new CospanDecomposition(automaton.getInnerInterface(), p.getList()));
					}
					return false;
				}

				// Rebuilt for every successor, because adding p and removing frames below changes
				// next and processed.
				Set<BDDPair> union = new HashSet<>(next);
				union.addAll(processed);

				// check if s <= p for some s in union
				boolean isComparable = false;
				// p is dropped when some kept frame s of the same size has every state related by
				// the ordering to a state of p.
				for (BDDPair s : union) {
					if (areStateSetsOrdered(s, p)) {
						isComparable = true;
						break;
					}
				}

				if (!isComparable) {

					// Collect all elements s in union that are included by p
					Set<BDDPair> tempSet = new HashSet<>();
					// Frames s where every state of p relates to some state of s are removed from
					// both sets, leaving p to stand for them.
					for (BDDPair s : union) {
						if (areStateSetsOrdered(p, s)) {
							tempSet.add(s);
						}
					}

					next.add(p);
					next.removeAll(tempSet);
					processed.removeAll(tempSet);
				}
			}
		}

		// Reached once the frontier is empty: every generated frame was either checked or
		// dominated.
		return true;
	}

	private boolean performBackwardSearch() {
		Set<BDDPair> processed = new HashSet<>();
		Set<BDDPair> next = new HashSet<>();
		// Start from the non-final states whose encoding has the inner interface size.
		RavenBDD init = automaton.getNonFinalStates().and(
				automaton.getStates(automaton.getInnerInterface()));

		// non-final inner interface states that hold all initial states are a counterexample
		if (!init.isZero()) {
			if (isSubset(automaton.getInitialStates(), init)) {
				if (computeCounterExample) {
					counterExample = new CospanCounterExample(new CospanDecomposition(automaton.getInnerInterface()));
				}
				return false;
			}
		}

		if (computeCounterExample) {
			// The start frame carries an empty word; CPre prepends operations to it, because
			// backward search builds words from their end.
			next.add(new BDDPair(minimize(init), automaton.getInnerInterface(),
					new LinkedList<Operation>()));
		} else {
			next.add(new BDDPair(minimize(init), automaton.getInnerInterface()));
		}

		int i = 0;
		while (!next.isEmpty() && !isCancelled) {
			if (verboseMode) {
				i++;
				logger.info(UNIVERSALITY_ITERATION_STEP + i);
			}

			// Any frontier frame may be picked; it moves to processed first so its predecessors
			// are compared against it.
			BDDPair pair = next.iterator().next();
			processed.add(pair);
			next.remove(pair);
			Set<BDDPair> results = CPre(pair);
			int maxRounds = results.size();
			int counter = 0;
			for (BDDPair p : results) {

				fireComputationEvent(new ComputationEvent(this,
						ComputationEvent.EventType.COMPUTATION_ADVANCED, "Backward Search", maxRounds, ++counter));

				// A predecessor at the inner interface size that holds all initial states is a
				// counterexample.
				if (p.size == automaton.getInnerInterface() && isSubset(automaton.getInitialStates(), p.getStateSet())) {
					if (computeCounterExample) {
						counterExample = new CospanCounterExample(new CospanDecomposition(automaton.getInnerInterface(), p.list));
					}
					return false;
				}

				Set<BDDPair> union = new HashSet<>(next);
				union.addAll(processed);

				// check if p <= s for some s in union
				boolean isComparable = false;
				// p is dropped when all its states relate, through the ordering, to states of some
				// kept frame s of the same size.
				for (BDDPair s : union) {
					if (areStateSetsOrdered(p, s)) {
						isComparable = true;
						break;
					}
				}

				if (!isComparable) {

					// Collect all elements s in union that are included by p
					Set<BDDPair> tempSet = new HashSet<>();
					for (BDDPair s : union) {
						if (areStateSetsOrdered(p, s)) {
							tempSet.add(s);
						}
					}

					next.add(p);
					next.removeAll(tempSet);
					processed.removeAll(tempSet);
				}
			}
		}
		// Reached once no undominated predecessor frame is left to expand.
		return true;
	}

	/**
	 * Builds one successor frame per applicable letter: the minimized successor set and the size
	 * after the letter. With counterexamples on, the frame gets a copy of the parent word with the
	 * letter appended, so sibling frames never share one list. On cancel, the frames built so far
	 * are returned.
	 */
	private Set<BDDPair> computePost(BDDPair pair) {

		// Initialize result set
		Set<BDDPair> result = new HashSet<>();

		int rounds = automaton.getAlphabet().size();
		int counter = 0;
		for (Operation letter : automaton.getAlphabet()) {
			if (isCancelled) {
				return result;
			}

			if (isApplicable(letter, pair)) {
				RavenBDD successorsFirst = automaton.getSuccessorStates(pair.getStateSet(), letter);
				BDDPair successorPair = new BDDPair(minimize(successorsFirst),
						getSuccessorSize(letter, pair));
				if (computeCounterExample) {
					successorPair.list = new LinkedList<>(pair.list);
					successorPair.list.add(letter);
				}

				result.add(successorPair);

				// The raw successor BDD is freed after minimize, which built its result from a
				// clone.
				successorsFirst.free();

				fireComputationEvent(new ComputationEvent(this,
						ComputationEvent.EventType.COMPUTATION_ADVANCED, "fPost", rounds,
						++counter));
			}
		}
		return result;
	}

	/**
	 * Performs a step of the backwards computation.
	 */

	private Set<BDDPair> CPre(BDDPair pair) {

		// For each operation that can be undone at this frame's size, builds the frame of states
		// that are forced into the current set: controlled predecessors, minimized, then
		// restricted to the predecessor size.
		Set<BDDPair> result = new HashSet<>();

		int rounds = automaton.getAlphabet().size();
		int counter = 0;
		for (Operation operation : automaton.getAlphabet()) {
			if (isCancelled) {
				return result;
			}

			if (isReverseApplicable(operation, pair)) {
				// For example, size 2 with Fuse gives predecessor size 3, and with Vertex gives 1.
				int size = getPredecessorSize(operation, pair);

				RavenBDD predecessors = getCPredecessorStates(pair.stateSet, operation);

				// Minimize predecessors' state set
				predecessors = minimize(predecessors);

				// restrict to states of the predecessor interface size
				predecessors = predecessors.and(automaton.getEncoding().getInterfaceSize(BDDEncoding.StateType.current, size));

				BDDPair predecessorPair = new BDDPair(predecessors, size);

				// prepend the operation to the counterexample word
				if (computeCounterExample) {
					predecessorPair.list = new LinkedList<>();
					predecessorPair.list.add(operation);
					predecessorPair.list.addAll(pair.list);
				}

				result.add(predecessorPair);
				++count;

				fireComputationEvent(new ComputationEvent(this,
						ComputationEvent.EventType.COMPUTATION_ADVANCED, "CPre", rounds,
						++counter));
			}
		}

		return result;
	}

	/**
	 * Returns the states from which letter leads only into states. A predecessor is kept when all
	 * its letter-successors lie in the set; states with no letter-successor meet this trivially.
	 */
	private RavenBDD getCPredecessorStates(RavenBDD states, Operation letter) {

		// Initialize result set
		RavenBDD result = automaton.getEncoding().zero();

		RavenBDD predecessors = automaton.getPredecessorStates(states, letter);

		// keep predecessors whose successors all lie in states
		if (!predecessors.isZero()) {
			// Enumerates predecessors one assignment of the current-state variables at a time, so
			// each subset check concerns a single state.
			for (RavenBDD bdd : predecessors.getSatAssignments(automaton.getEncoding().getCurrentStateDomain().getDomainBDD())) {
				if (isSubset(automaton.getSuccessorStates(bdd, letter),states)) {
					result = result.or(bdd);
				}
			}
		}

		// states without successor for the letter also count as predecessors
		result = result.or(automaton.getStatesWithoutSuccessorFor(letter));

		return result;
	}

	/**
	 * Walks the assignments of stateSet one at a time and tentatively removes each from a running
	 * copy. A removal is kept only when the remaining set, renamed and joined with the ordering
	 * and the removed assignment, is the constant true after the successor variables are
	 * quantified away. Removals accumulate, so later checks see the reduced set and the result can
	 * depend on enumeration order.
	 */
	private RavenBDD minimize(RavenBDD stateSet) {
		RavenBDDDomain currentStateDomain = automaton.getEncoding().getCurrentStateDomain();
		RavenBDDDomain successorStateDomain = automaton.getEncoding().getSuccessorStateDomain();

		RavenBDD vars = currentStateDomain.getDomainBDD();
		RavenBDD minimizedStateSet = stateSet.clone();

		for (RavenBDD bdd : stateSet.getSatAssignments(vars)) {
			RavenBDD modifiedStateSet = minimizedStateSet.clone().and(bdd.clone().not());

			// change vars temporarily to successorStateDomain
			RavenBDD tempBDD = modifiedStateSet.clone().replace(automatonPairing);
			tempBDD = tempBDD.applyEx(getOrdering().and(bdd), RavenBDDFactory.BDDOperator.and, successorStateDomain.getDomainBDD());

			if (tempBDD.isOne()) {
				minimizedStateSet = modifiedStateSet;
			}

		}
		return minimizedStateSet;
	}

	/**
	 * True only if both frames have the same size and every state x of s has a state y of p with
	 * ordering(x, y). p is renamed to successor variables and joined with the ordering, y is
	 * quantified away, and the implication from s must hold for all x. With the identity relation
	 * this is plain inclusion: {q1} against {q1, q2} gives true.
	 */
	private boolean areStateSetsOrdered(BDDPair s, BDDPair p) {

		if (s.size != p.size) {
			return false;
		}

		RavenBDDDomain currentStateDomain = automaton.getEncoding().getCurrentStateDomain();
		RavenBDDDomain successorStateDomain = automaton.getEncoding().getSuccessorStateDomain();

		RavenBDD fStateSet = s.getStateSet().clone();
		RavenBDD sStateSet = p.getStateSet().clone().replace(automatonPairing);

		RavenBDD tempBDD = sStateSet.applyEx(getOrdering(), RavenBDDFactory.BDDOperator.and, successorStateDomain.getDomainBDD());

		tempBDD = fStateSet.applyAll(tempBDD, RavenBDDFactory.BDDOperator.imp, currentStateDomain.getDomainBDD());

		boolean result = tempBDD.isOne();
		tempBDD.free();

		return result;

	}

	/**
	 * True when firstSet implies secondSet everywhere, so an empty firstSet always passes.
	 */
	private static boolean isSubset(RavenBDD firstSet, RavenBDD secondSet) {
		RavenBDD tempBDD = firstSet.clone().imp(secondSet.clone());
		boolean result = tempBDD.isOne();
		tempBDD.free();

		return result;
	}

	/**
	 * Inverse of getSuccessorSize; for example, size 3 with Fuse or Res gives 4, and with Vertex
	 * gives 2.
	 */
	private static int getPredecessorSize(Operation letter, BDDPair pair) {
		int size = pair.size;

		if (letter instanceof Operation.Fuse || letter instanceof Operation.Res) {
			size++;
		} else if (letter instanceof Operation.Vertex) {
			size--;
		}
		return size;
	}

	/**
	 * Forward guards on interface size: Connect needs at least its arity, Fuse, Perm and Trans
	 * need two positions, Res needs one, and Vertex needs room below the maximum. Any other
	 * operation is never applicable.
	 */
	private boolean isApplicable(Operation letter, BDDPair pair) {
		boolean isApplicable = false;
		if (letter instanceof Operation.Connect) {
			isApplicable = ((Operation.Connect) letter).getArity() <= pair.size;
		} else if (letter instanceof Operation.Fuse || letter instanceof Operation.Perm
				|| letter instanceof Operation.Trans) {
			isApplicable = pair.size >= 2;
		} else if (letter instanceof Operation.Res) {
			isApplicable = pair.size >= 1;
		} else if (letter instanceof Operation.Vertex) {
			isApplicable = pair.size < automaton.getMaximumInterface();
		}
		return isApplicable;
	}

	/**
	 * Backward guards check that the predecessor size is valid. Undoing Fuse or Res needs a size
	 * below the maximum, since the predecessor is one larger; undoing Vertex needs a size above
	 * zero. Any other operation is rejected.
	 */
	private boolean isReverseApplicable(Operation letter, BDDPair pair) {
		boolean isApplicable = false;
		if (letter instanceof Operation.Connect) {
			isApplicable = ((Operation.Connect) letter).getArity() <= pair.size;
		} else if (letter instanceof Operation.Fuse) {
			isApplicable = pair.size >= 1 && pair.size < automaton.getMaximumInterface();
		} else if (letter instanceof Operation.Perm || letter instanceof Operation.Trans) {
			isApplicable = pair.size >= 2;
		} else if (letter instanceof Operation.Res) {
			isApplicable = pair.size < automaton.getMaximumInterface();
		} else if (letter instanceof Operation.Vertex) {
			isApplicable = pair.size > 0;
		}
		return isApplicable;
	}

	/**
	 * Fuse and Res shrink the interface by one, Vertex grows it by one, and others keep it; for
	 * example, 2 becomes 3 after Vertex.
	 */
	private static int getSuccessorSize(Operation letter, BDDPair pair) {
		int size = pair.size;

		if (letter instanceof Operation.Fuse || letter instanceof Operation.Res) {
			size--;
		} else if (letter instanceof Operation.Vertex) {
			size++;
		}
		return size;
	}

	/**
	 * Hands out a fresh clone on each call, so this run's ordering is reused without being
	 * recomputed.
	 */
	private RavenBDD getOrdering() {
		return orderingBDD.clone();
	}

	/**
	 * Notifies listeners synchronously, in registration order, on the thread running the search.
	 */
	private void fireComputationEvent(ComputationEvent e) {
		for (ComputationListener l : listener) {
			l.computationAdvanded(e);
		}
	}

	/**
	 * Helper class used to encapsulate a BDD encoding a set of interface
	 * states, the encoded interface size and an optional operation list.
	 */
	private class BDDPair {
		/**
		 * equals and hashCode compare this field and size only, so frames with equal sets and
		 * sizes collapse in HashSets whatever their words.
		 */
		private RavenBDD stateSet;
		private int size;
		/**
		 * Operation word leading to this frame; null when counterexamples are off.
		 */
		private List<Operation> list;

		public BDDPair(RavenBDD stateSet, int size, List<Operation> list) {
			this.stateSet = stateSet;
			this.size = size;
			this.list = list;
		}

		public BDDPair(RavenBDD stateSet, int size) {
			this(stateSet, size, null);
		}

		public List<Operation> getList() {
			return list;
		}

		/**
		 * Returns a clone; equals, hashCode and toString read the field directly.
		 */
		public RavenBDD getStateSet() {
			return stateSet.clone();
		}

		@Override
		public boolean equals(Object o) {
			if (o == null) {
				return false;
			} else if (o == this) {
				return true;
			} else if (o.getClass().equals(getClass())) {
				BDDPair pair = (BDDPair) o;
				if (size == pair.size && stateSet.equals(pair.stateSet)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			// Consistent with equals: uses only size and the state set, never the word.
			return size * prime + (stateSet == null ? 0 : stateSet.hashCode());
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("(" + automaton.printStates(stateSet) + ", " + size);
			if (list != null) {
				builder.append(", " + list);
			}
			builder.append(")");
			return builder.toString();
		}

	}
}
