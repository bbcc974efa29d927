package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The class {@code AntichainUniversality} represents the algorithm detecting, if an automaton is universal.
 * The {@linkplain Algorithm.SearchType} of this algorithm specifies the order in which the
 * elements of the underlying semilattice are checked.
 * Both the forward and the backward search are implemented.
 *
 */
public final class AntichainUniversality implements UniversalityAlgorithm {

	/**
	 * Determines if the algorithm has to track the operations during search to generate a counter example.
	 */
	private final boolean computeCounterExample;
	/**
	 * The logger of this algorithm.
	 */
	private final Logger logger;
	/**
	 * The type specifies if the search is forward or backward.
	 */
	private final Algorithm.SearchType type;
	/**
	 * If true, the computation has been cancelled and will not be continued.
	 */
	private boolean isCancelled;
	/**
	 * The automaton
	 */
	private Automaton automaton;
	/**
	 * The {@linkplain ComputationListener}s which will be notified for each advance done by this algorithm.
	 */
	private List<ComputationListener> listener;
	/**
	 * A counter example, if the desired state is reachable.
	 */
	private CospanCounterExample counterExample;

	/**
	 * The verbose mode defines if additional information are notified, if the property "_verbose" is set to true.
	 */
	private boolean verboseMode;
	
	
	/**
	 * Creates a new {@linkplain AntichainUniversality} algorithm for the given SearchType.
	 * 
	 * @param type the SearchType of this algorithm.
	 * @param computeCounterExample if the algorithm has to compute a counter example
	 */
	public AntichainUniversality(Algorithm.SearchType type, boolean computeCounterExample) {
		// A null type fails here at construction. The one-argument constructor gets the same check
		// through delegation.
		if (type == null){
			throw new NullPointerException("The search type must not be null.");
		}
		this.type = type;
		this.computeCounterExample = computeCounterExample;
		// Listeners are notified in the order they were added. A listener added twice is notified
		// twice, and remove drops only one of its registrations.
		this.listener = new LinkedList<ComputationListener>();
		this.logger = Logger.getLogger(this.getClass().getName());
	}
	
	public AntichainUniversality(Algorithm.SearchType type){
		this(type, false);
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
		if (automaton == null){
			throw new NullPointerException("The automaton must not be null.");
		}
		logger.entering(getClass().getName(), "isUniversal", automaton);
		// This is read again on each call. Boolean.valueOf gives false unless the property is
		// "true" in any letter case, and also when the property is absent.
		verboseMode = Boolean.valueOf(RavenMain.getProperty(RavenMain.PROPERTY_VERBOSE));
		fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_STARTED, "", 0, 0));
		// Clears a cancel request left from an earlier run, so this run starts fresh. It is reset
		// only after the start event has been sent.
		isCancelled = false;
		this.automaton = automaton;
		counterExample = null;
		
		boolean result;
		switch(type){
			case forward:
				result = performForwardSearch();
				break;
			case backward:
				result = performBackwardSearch();
				break;
			default:
				throw new RuntimeException("Illegal search type for this algorithm.");
		}
		// A cancelled search leaves its loop and returns true. After a cancel, the result only
		// means that no counterexample had been found yet.
		if (isCancelled){
			fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
		}else{
			fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0));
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
	 * Performs a forward search on the assigned automaton.
	 * 
	 * @return true, iff the automaton is universal.
	 */
	private boolean performForwardSearch(){
		//initialize internal variables
		BDDPair fInitialPair = new BDDPair(automaton.getInitialStates(), 0);
		// F holds the visited antichain and Frontier the pairs still to expand. Both start with
		// the initial states at interface size 0, as separate pair objects.
		BDDPair frontierInitialPair = new BDDPair(automaton.getInitialStates(), 0);
		if (computeCounterExample){
			fInitialPair.list = new LinkedList<Operation>();
			frontierInitialPair.list = new LinkedList<Operation>();
		}
		Set<BDDPair> F = new HashSet<BDDPair>();
		Set<BDDPair> Frontier = new HashSet<BDDPair>();
		F.add(fInitialPair);
		Frontier.add(frontierInitialPair);
		Set<BDDPair> target = new HashSet<BDDPair>();
		// If every reached state is non-final, the word that led there is rejected on every run,
		// so the automaton is not universal.
		target.add(new BDDPair(automaton.getNonFinalStates(), 0));
		for (BDDPair targetPair : target){
			if (fInitialPair.size == targetPair.size && isSubset(fInitialPair.bdd, targetPair.bdd)){
				if (computeCounterExample){
					counterExample = new CospanCounterExample(new CospanDecomposition(fInitialPair.list));
				}
				return false;
			}
		}
		
		int i = 0;
		while (!Frontier.isEmpty() && !isCancelled){
			if (verboseMode) {
				i++;
				logger.info(UNIVERSALITY_ITERATION_STEP + i);
			}
			Set<BDDPair> tempFrontier = new HashSet<BDDPair>();
			Set<BDDPair> tempF = new HashSet<BDDPair>();
			Set<BDDPair> results = fPost(Frontier);
			// Progress is reported once per candidate; for example, 5 candidates give steps 1/5 to
			// 5/5.
			int maxRounds = results.size();
			int counter = 0;
			//create intermediate F and Frontier 
				for (BDDPair frontierPair : results){
				fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, "Forward Search", maxRounds, ++counter));
				boolean isIncomparable = true;
				for (BDDPair fPair : F){
					// Forward search keeps subset-minimal sets. If a visited set of the same size
					// lies inside the new one, any word rejected from the new set is also rejected
					// from the visited one, so the new set adds nothing. Sets of different
					// interface sizes are never compared.
					if (frontierPair.size == fPair.size && isSubset(fPair.bdd, frontierPair.bdd)){
						isIncomparable = false;
						break;
					}
				}				
				if (isIncomparable){
					for (BDDPair targetPair : target){
						if (frontierPair.size == targetPair.size && isSubset(frontierPair.bdd, targetPair.bdd)){
							if (computeCounterExample){
								counterExample = new CospanCounterExample(new CospanDecomposition(frontierPair.list));
							}
							return false;
						}
					}
					// New pairs go into both the next Frontier and the next F. tempF already holds
					// them before the old elements of F are merged in below.
					tempFrontier.add(frontierPair);
					tempF.add(frontierPair);
				}
			}
			Frontier = tempFrontier;
			//update F
			for (BDDPair fPair : F){
				boolean isIncomparable = true;
				for (BDDPair frontierPair : Frontier){
					if (frontierPair.size == fPair.size && isSubset(frontierPair.bdd, fPair.bdd)){
						isIncomparable = false;
						fPair.bdd.free();
						break;
					}
				}
				if (isIncomparable){
					tempF.add(fPair);
				}
			}
			F = tempF;
		}		
		return true;
	}

	/**
	 * Performs a backward search on the assigned automaton.
	 * 
	 * @return true, iff the automaton is universal.
	 */
	private boolean performBackwardSearch(){
		// Backward search starts from the non-final states and grows sets of states from which
		// some word forces rejection.
		BDDPair fInitialPair = new BDDPair(automaton.getNonFinalStates(), 0);
		BDDPair frontierInitialPair = new BDDPair(automaton.getNonFinalStates(), 0);
		if (computeCounterExample){
			fInitialPair.list = new LinkedList<Operation>();
			frontierInitialPair.list = new LinkedList<Operation>();
		}
		Set<BDDPair> F = new HashSet<BDDPair>();
		Set<BDDPair> Frontier = new HashSet<BDDPair>();
		F.add(fInitialPair);
		Frontier.add(frontierInitialPair);
		Set<BDDPair> target = new HashSet<BDDPair>();
		// If the initial states lie inside such a set, a word rejected from all initial states
		// exists, and the automaton is not universal.
		target.add(new BDDPair(automaton.getInitialStates(), 0));
		for (BDDPair targetPair : target){
			if (fInitialPair.size == targetPair.size && isSubset(targetPair.bdd, fInitialPair.bdd)){
				if (computeCounterExample){
					counterExample = new CospanCounterExample(new CospanDecomposition(fInitialPair.list));
				}
				return false;
			}
		}
		
		int i = 0;
		while (!Frontier.isEmpty() && !isCancelled){
			if (verboseMode) {
				i++;
				logger.info(UNIVERSALITY_ITERATION_STEP + i);
			}
			Set<BDDPair> tempFrontier = new HashSet<BDDPair>();
			Set<BDDPair> tempF = new HashSet<BDDPair>();
			Set<BDDPair> results = CPre(Frontier);
			int maxRounds = results.size();
			int counter = 0;
			//create intermediate F and Frontier 
				for (BDDPair frontierPair : results){
				fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, "Backward Search", maxRounds, ++counter));
				boolean isIncomparable = true;
				for (BDDPair fPair : F){
					// Backward search keeps subset-maximal sets: a new pair inside a visited set
					// of the same size is dominated and dropped.
					if (frontierPair.size == fPair.size && isSubset(frontierPair.bdd, fPair.bdd)){
						isIncomparable = false;
						break;
					}
				}				
				if (isIncomparable){
					for (BDDPair targetPair : target){
						if (frontierPair.size == targetPair.size && isSubset(targetPair.bdd, frontierPair.bdd)){
							if (computeCounterExample){
								counterExample = new CospanCounterExample(new CospanDecomposition(frontierPair.list));
							}
							return false;
						}
					}
					tempFrontier.add(frontierPair);
					tempF.add(frontierPair);
				}
			}
			Frontier = tempFrontier;
			//update F
			for (BDDPair fPair : F){
				boolean isIncomparable = true;
				for (BDDPair frontierPair : Frontier){
					// Visited sets contained in a new frontier pair of the same size are
					// dominated. They are freed and dropped from F.
					if (frontierPair.size == fPair.size && isSubset(fPair.bdd, frontierPair.bdd)){
						isIncomparable = false;
						fPair.bdd.free();
						break;
					}
				}
				if (isIncomparable){
					tempF.add(fPair);
				}
			}
			F = tempF;
		}		
		return true;
	}
	
	int count = 0;
	/**
	 * Returns the controllable predecessors of the given states {@code antichain} for every letter of the alphabet.
	 * 
	 * @param antichain
	 *            set of states which is the base set for the controllable predecessor
	 * @return the controllable predecessor of the given states
	 */
	private Set<BDDPair> CPre(Set<BDDPair> antichain) {
		Set<BDDPair> result = new HashSet<BDDPair>();
		// This is an upper bound on progress steps, letters times pairs; for example, 4 letters
		// and 3 pairs give 12. Only applicable combinations advance the counter, so a round may
		// finish below the bound.
		int rounds = automaton.getAlphabet().size() * antichain.size();
		int counter = 0;
		for (Operation letter : automaton.getAlphabet()){
			for (BDDPair pair : antichain){
				// On cancel the partial result is returned. The caller still processes it once
				// before its loop condition sees the cancel.
				if (isCancelled){
					return result;
				}
				if (isReverseApplicable(letter, pair)){
					int size = getPredecessorSize(letter, pair);
					RavenBDD predecessors = getCPredecessorStates(pair.bdd, letter);
					// Restricts the predecessors to states whose current interface has exactly the
					// predecessor size stored in the new pair.
					predecessors = predecessors.and(automaton.getEncoding().getInterfaceSize(BDDEncoding.StateType.current, size));
					BDDPair predecessorPair = new BDDPair(predecessors, size);
					if (computeCounterExample){
						// The letter goes first, because it is applied before the word that leads
						// from this pair to the target.
						predecessorPair.list = new LinkedList<>();
						predecessorPair.list.add(letter);
						predecessorPair.list.addAll(pair.list);
					}
					// Only subset-maximal sets per interface size are kept.
					result = addMaximumElement(result, predecessorPair);
					count++;
					fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, "CPre", rounds, ++counter));
				}
			}
		}		
		return result;
	}
	
	/**
	 * Returns the control predecessor of {@code states} while {@code letter} provides information for the operation.
	 * The result contains every predecessor whose successors all lie in {@code states}, together with all
	 * states without a successor for {@code letter}.
	 * 
	 * @param states
	 *            the set of successor states
	 * @param letter
	 *            the instruction by which the states are connected
	 * @return BDD containing the control predecessor of {@code states}
	 */
	private RavenBDD getCPredecessorStates(RavenBDD states, Operation letter) {
		RavenBDD result = automaton.getEncoding().zero();
		RavenBDD predecessors = automaton.getPredecessorStates(states, letter);
		RavenBDD vars = automaton.getEncoding().getCurrentStateDomain().getDomainBDD();
		if (!predecessors.isZero()){
			// Each satisfying assignment over the current-state variables is checked on its own. A
			// predecessor is kept only if all of its successors under the letter lie in states.
			for (RavenBDD bdd : predecessors.getSatAssignments(vars)){
				if (isSubset(automaton.getSuccessorStates(bdd, letter), states)){
					result = result.or(bdd); 
				}
			}			
		}
		// States with no successor for the letter are added as well, since none of their
		// successors lies outside states.
		result = result.or(automaton.getStatesWithoutSuccessorFor(letter));
		// vars is freed on every path, including when there are no predecessors.
		vars.free();
		return result;
	}

	/**
	 * Computes the forward successor of the given states {@code antichain}, computed by applying
	 * each possible {@link Operation} on each contained state of the elements within the antichain
	 * 
	 * @param antichain
	 *            states before the transition
	 * @return several successors of the states
	 */
	private Set<BDDPair> fPost(Set<BDDPair> antichain) {
		Set<BDDPair> result = new HashSet<BDDPair>();
		int rounds = automaton.getAlphabet().size() * antichain.size();
		int counter = 0;
		for (Operation operation : automaton.getAlphabet()){
			for (BDDPair pair : antichain){
				if (isCancelled){
					return result;
				}
				if (isApplicable(operation, pair)){
					RavenBDD successors = automaton.getSuccessorStates(pair.bdd, operation);
					BDDPair successorPair = new BDDPair(successors, getSuccessorSize(operation, pair));
					if (computeCounterExample){
						// Every pair has a list when counterexamples are computed, because the
						// initial pairs get one too. The list is copied so that sibling successors
						// do not share it.
						successorPair.list = new LinkedList<>(pair.list);
						successorPair.list.add(operation);
					}
					// Only subset-minimal sets per interface size are kept.
					result = addMinimumElement(result, successorPair);
					count++;
					fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, "fPost", rounds, ++counter));
				}
			}
		}		
		return result;
	}
	
	/**
	 * Adds a single BDD set to an existing antichain of BDDs.
	 * If the {@code newPair} is a subset of an element contained within the set, then the set remains unchanged, 
	 * because the set must not contain any element twice.
	 * If {@code newPair} contains any element of the set, that element will be removed, because {@code newPair} will be added.
	 * 
	 * @param antichain
	 *            an antichain of BDDs, which constitutes the basis
	 * @param newPair
	 *            an additional BDD
	 * @return antichain of BDDs together with the {@code newPair}, represented by a set
	 */
	private static Set<BDDPair> addMaximumElement(Set<BDDPair> antichain, BDDPair newPair) {
		// The given set is never modified. A dominated newPair returns it unchanged; otherwise a
		// new set is built. A newPair equal to an element counts as dominated, so duplicates are
		// never added. Elements of another size are always kept.
		Set<BDDPair> result = new HashSet<BDDPair>();
		for (BDDPair antichainPair : antichain){
			if (antichainPair.size == newPair.size && isSubset(newPair.bdd, antichainPair.bdd)){
				return antichain;
			}else if (antichainPair.size == newPair.size && isSubset(antichainPair.bdd, newPair.bdd)){
				continue;
			}else{
				result.add(antichainPair);
			}
		}
		result.add(newPair);
		return result;
	}
	
	/**
	 * Adds a single BDD set to an existing antichain of BDDs.
	 * If {@code newPair} contains an element of the {@code antichain}, then the set remains unchanged, 
	 * because the set must not contain element twice.
	 * If {@code newPair} is a subset of any element contained within the set, that element will be removed
	 * 
	 * @param antichain
	 *            an antichain of BDDs, which constitutes the basis
	 * @param newPair
	 *            an additional BDD
	 * @return antichain of BDDs together with the {@code newPair}, represented by a set
	 */
	private static Set<BDDPair> addMinimumElement(Set<BDDPair> antichain, BDDPair newPair) {
		// Mirror of addMaximumElement: newPair is dropped when a same-size element is a subset of
		// it, and same-size elements containing newPair are removed.
		Set<BDDPair> result = new HashSet<BDDPair>();
		for (BDDPair antichainPair : antichain){
			if (antichainPair.size == newPair.size && isSubset(antichainPair.bdd, newPair.bdd)){
				return antichain;
			}else if (antichainPair.size == newPair.size && isSubset(newPair.bdd, antichainPair.bdd)){
				continue;
			}else{
				result.add(antichainPair);
			}
		}
		result.add(newPair);
		return result;
	}
	
	/**
	 * This method identifies if a BDD assignment {@code firstSet} is a subset of another Assignments {@code secondSet}.
	 * 
	 * @param firstSet
	 * @param secondSet
	 * @return true, iff {@code firstSet} is a subset of {@code secondSet}
	 */
	private static boolean isSubset(RavenBDD firstSet, RavenBDD secondSet){
		// firstSet is a subset of secondSet exactly when the implication holds for every
		// assignment, that is, when it is the constant one BDD. Only the temporary implication is
		// freed.
		RavenBDD tempBDD = firstSet.clone().imp(secondSet.clone());
		boolean result = tempBDD.isOne();
		tempBDD.free();
		return result;
	}
	
	/**
	 * Returns, whether the given {@link BDDPair} set of BDD can be combined with an {@link Operation}.
	 * 
	 * @param letter
	 *            the operation that is a potential successor
	 * @param pair
	 *            Pair containing the states and the size of interface
	 * @return true, iff {@code letter} can be applied to the set of BDD represented by {@code pair}
	 */
	private boolean isApplicable(Operation letter, BDDPair pair) {
		boolean isApplicable = false;
		
		if (letter instanceof Operation.Connect){
			// Connect needs at least as many interface nodes as its arity.
			isApplicable = ((Operation.Connect)letter).getArity() <= pair.size;
		}else if (letter instanceof Operation.Fuse || letter instanceof Operation.Perm || letter instanceof Operation.Trans){
			// Fuse, Perm and Trans act on two interface nodes, and Res on one. Any operation not
			// listed here is never applicable.
			isApplicable = pair.size >= 2;
		}else if (letter instanceof Operation.Res){
			isApplicable = pair.size >= 1;
		}else if (letter instanceof Operation.Vertex){
			// Vertex adds an interface node, so it is allowed only below the maximum interface.
			isApplicable = pair.size < automaton.getMaximumInterface();
		}

		return isApplicable;
	}
	
	/**
	 * Determines, if a given operation can be reversed on a set of states.
	 * 
	 * @param pair
	 *            the set of states
	 * @param letter
	 *            the operation, which may be the predecessor 
	 * @return true, iff {@code letter} can be reversed on the states represented by {@code pair}
	 */
	private boolean isReverseApplicable(Operation letter, BDDPair pair){
		boolean isApplicable = false;		
		if (letter instanceof Operation.Connect){
			isApplicable = ((Operation.Connect)letter).getArity() <= pair.size;
		}else if (letter instanceof Operation.Fuse){
			// Reversing Fuse or Res makes the interface one larger, so the pair must stay below
			// the maximum. Fuse also needs at least one node.
			isApplicable = pair.size >= 1 && pair.size < automaton.getMaximumInterface();
		}else if (letter instanceof Operation.Perm || letter instanceof Operation.Trans){
			isApplicable = pair.size >= 2;
		}else if (letter instanceof Operation.Res){
			isApplicable = pair.size < automaton.getMaximumInterface();
		}else if (letter instanceof Operation.Vertex){
			// Reversing Vertex removes one interface node, so there must be one to remove.
			isApplicable = pair.size > 0;
		}
		return isApplicable;		
	}
	
	/**
	 * Returns the size of an interface with, the states encoded by {@code pair} would have as predecessor of an operation.
	 * 
	 * @param letter
	 *            the operation on the states
	 * @param pair
	 *            the states
	 * @return the size of the interface of the predecessor
	 */
	private static int getPredecessorSize(Operation letter, BDDPair pair){
		int size = pair.size;
		// Fuse and Res shrink the interface by one going forward, so the predecessor is one
		// larger; Vertex is the opposite. For example, a pair of size 2 reached by Res comes from
		// size 3.
		if (letter instanceof Operation.Fuse || letter instanceof Operation.Res){
			size++;
		}else if (letter instanceof Operation.Vertex){
			size--;
		}
		return size;
	}
	
	/**
	 * Returns the size of the interface, of the successor of the given states, encoded by {@code pair}, when applying the given
	 * operation. Note that it is assumed, that the given operation is possible on those states.
	 * 
	 * @param letter
	 *            the operation on the states
	 * @param pair
	 *            the states
	 * @return the size of the successor
	 */
	private static int getSuccessorSize(Operation letter, BDDPair pair){
		int size = pair.size;
		// This is the inverse of getPredecessorSize: Res on size 3 gives 2, and Vertex on size 2
		// gives 3.
		if (letter instanceof Operation.Fuse || letter instanceof Operation.Res){
			size--;
		}else if (letter instanceof Operation.Vertex){
			size++;
		}
		return size;
	}
	
	/**
	 * fires the event {@code e} to all registered listeners. 
	 * 
	 * @param e the event to fire on the listeners
	 */
	private void fireComputationEvent(ComputationEvent e){
		for (ComputationListener l : listener){
			l.computationAdvanded(e);
		}
	}
	
	/**
	 * Holds a set of states as a BDD and the interface size its states share. When counterexamples
	 * are computed it also holds the operations of the word that produced it; otherwise the list
	 * is null.
	 */
	private class BDDPair{
		private RavenBDD bdd;
		private int size;
		private List<Operation> list;
		
		public BDDPair(RavenBDD first, int size, List<Operation> list){
			this.bdd = first;
			this.size = size;
			this.list = list;
		}
		
		public BDDPair(RavenBDD first, int size){
			this(first, size, null);
		}

		@Override
		public boolean equals(Object o){
			if (o == null){
				return false;
			}
			
			if (o == this){
				return true;
			}
				
			// Equality looks only at the BDD. The operation list is ignored, so pairs with the
			// same states reached by different words are equal.
			if (o.getClass().equals(this.getClass())){
				BDDPair pair = (BDDPair)o;
				return bdd.equals(pair.bdd);
			}else{
				return false;
			}
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			return size * prime + ((bdd == null) ? 0: bdd.hashCode());
		}		
	}
}
