/*
 * Computes a backward simulation relation between two automata as a BDD by shrinking a start
 * relation to its greatest fixed point, and caches each finished relation per ordered pair of
 * automata. Both getSimulation forms and both isSimulatedBy forms lead into the two-automaton
 * getSimulation. That method checks that alphabets and maximum interface sizes agree, then calls
 * computeSimulationRelation. computeSimulationRelation first runs initialize, which fills the
 * per-run fields the iteration reads. Listeners get started, per-letter advanced, and finished or
 * cancelled events, and cancelComputation sets a flag that stops the loop and keeps a partial
 * result out of the cache.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDFactory;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDPairing;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * This algorithm computes the simulation relation for two automata. The
 * relation is computed by using a backward-algorithm.
 * 
 */
public class BackwardSimulationAlgorithm implements SimulationAlgorithm {

	/**
	 * Stores the computed simulation relations. The key is a fixed automaton
	 * (the 'smaller' one) and the value is a map which stores the 'greater'
	 * automaton as key and the appropriate simulation relation as value.
	 */
	private Map<Automaton, Map<Automaton, RavenBDD>> simulationRelations;

	private final Logger logger;

	/**
	 * Receivers of each ComputationEvent sent by fireComputationEvent, notified in registration
	 * order.
	 */
	private List<ComputationListener> listener = new LinkedList<>();

	/** True, iff the verbose mode is enabled (properties file). */
	private boolean verboseMode;
	
	/**
	 * Set by cancelComputation and cleared at the start of the one-automaton getSimulation; it is
	 * checked after each fixed-point iteration and before anything is cached, so a cancelled run
	 * returns its partial relation without storing it.
	 */
	private boolean isCancelled;

	/** The second state set. */
	private RavenBDD secondStateSet;

	/**
	 * The second automaton's states split by interface size, where index i holds interface i for 0
	 * up to the maximum interface; moved into the successor domain when both automata are the same
	 * object.
	 */
	private List<RavenBDD> secondStateSets;

	/** The initial states of the second automaton. */
	private RavenBDD secondInitialStateSet;

	/**
	 * First automaton's transition relation per letter, with its successor states renamed into
	 * firstTempDomain; rebuilt by initialize for every computation.
	 */
	private Map<Operation, RavenBDD> firstTransitionRelation;

	/**
	 * Second automaton's transition relation per letter, renamed by the two pairings built in
	 * initialize, the first of which depends on whether both automata are the same object.
	 */
	private Map<Operation, RavenBDD> secondTransitionRelation;

	/**
	 * Fresh domains sized to each automaton's encoding length, created anew by each initialize
	 * call; they hold the pair being tested while the step quantifies over the current and
	 * successor domains.
	 */
	private RavenBDDDomain firstTempDomain;

	private RavenBDDDomain secondTempDomain;

	/** Default constructor. */
	public BackwardSimulationAlgorithm() {
		super();
		this.simulationRelations = new HashMap<>();
		logger = Logger.getLogger(this.getClass().getName());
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
	public boolean isSimulatedBy(Automaton firstAutomaton,
			RavenBDD firstStateSet, RavenBDD secondStateSet) {
		logger.entering(getClass().getName(), "isSimulatedBy", new Object[] {
				firstAutomaton, firstStateSet, secondStateSet });
		// The pair counts as simulated when the self-simulation, conjoined with both state sets,
		// still has at least one satisfying assignment.
		RavenBDD simulation = this.getSimulation(firstAutomaton);

		simulation = simulation.and(firstStateSet.clone());
		simulation = simulation.and(secondStateSet.clone());

		boolean result = !simulation.isZero();
		// The BDD from getSimulation is a clone owned by this method, so it is freed once the
		// answer is read.
		simulation.free();

		logger.exiting(getClass().getName(), "isSimulatedBy", result);
		return result;

	}

	@Override
	public boolean isSimulatedBy(Automaton firstAutomaton,
			Automaton secondAutomaton, RavenBDD firstStateSet,
			RavenBDD secondStateSet) {
		logger.entering(getClass().getName(), "isSimulatedBy", new Object[] {
				firstAutomaton, secondAutomaton, firstStateSet, secondStateSet });

		// Same test against the relation of the ordered pair, which for distinct automata also
		// contains both self-simulations.
		RavenBDD simulation = this.getSimulation(firstAutomaton, secondAutomaton);

		simulation = simulation.and(firstStateSet.clone());
		simulation = simulation.and(secondStateSet.clone());

		boolean result = !simulation.isZero();
		simulation.free();

		logger.exiting(getClass().getName(), "isSimulatedBy", result);
		return result;

	}

	@Override
	public RavenBDD getSimulation(Automaton automaton) {
		logger.entering(getClass().getName(), "getSimulation", automaton);
		// Clears a cancellation left from an earlier run before a new one starts.
		isCancelled = false;
		if (!simulationRelations.containsKey(automaton)) {
			simulationRelations.put(automaton, new HashMap<Automaton, RavenBDD>());
		}
		if (!simulationRelations.get(automaton).containsKey(automaton)) {
			RavenBDD computed = this.getSimulation(automaton, automaton);
			// A cancelled run returns its partial relation uncached, so the next call computes it
			// again.
			if (isCancelled) {
				logger.exiting(getClass().getName(), "getSimulation", computed);
				return computed;
			}
			simulationRelations.get(automaton).put(
					automaton,
					computed);

		}

		// Callers receive a clone and may free it without touching the cached relation.
		RavenBDD simulation = simulationRelations.get(automaton).get(automaton).clone();

		logger.exiting(getClass().getName(), "getSimulation", simulation);
		return simulation;
	}

	@Override
	public RavenBDD getSimulation(Automaton firstAutomaton,
			Automaton secondAutomaton) {
		logger.entering(getClass().getName(), "getSimulation", new Object[] {
				firstAutomaton, secondAutomaton });
		
		fireComputationEvent(new ComputationEvent(this,
				ComputationEvent.EventType.COMPUTATION_STARTED, "", 0, 0));

		// Both checks run before any cache entry is created, so a mismatched pair leaves the cache
		// unchanged.
		if (!firstAutomaton.getAlphabet().equals(secondAutomaton.getAlphabet()))
			throw new IllegalArgumentException("Alphabets do not match!");

		if (firstAutomaton.getMaximumInterface() != secondAutomaton
				.getMaximumInterface()) {
			throw new IllegalArgumentException(
					"Maximum interface sizes are different.");
		}

		if (!simulationRelations.containsKey(firstAutomaton)) {
			simulationRelations.put(firstAutomaton, new HashMap<Automaton, RavenBDD>());
		}

		// Each ordered pair that runs to its fixed point is computed once and reused. Later calls
		// only clone the stored relation.
		RavenBDD simulation;
		if (!simulationRelations.get(firstAutomaton).containsKey(secondAutomaton)) {
			simulation = this.computeSimulationRelation(
					firstAutomaton, secondAutomaton);
			// For distinct automata the pair relation is widened with each automaton's
			// self-simulation, taken from the one-automaton getSimulation, which may fire its own
			// started and finished events; each widening step is skipped once the flag shows
			// cancellation.
			if (!(firstAutomaton == secondAutomaton) && !isCancelled) {
				simulation = simulation.or(this.getSimulation(firstAutomaton));
				if (!isCancelled) {
					simulation = simulation.or(this.getSimulation(secondAutomaton));
				}

			}
			if (!isCancelled) {
				simulationRelations.get(firstAutomaton).put(secondAutomaton, simulation);
				// The stored BDD stays in the cache, and the caller gets a clone.
				simulation = simulation.clone();
			}

		} else {
			simulation = simulationRelations.get(firstAutomaton).get(
					secondAutomaton).clone();
		}
		
		if (isCancelled) {
			fireComputationEvent(new ComputationEvent(this,
				ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
		}
		else {
			fireComputationEvent(new ComputationEvent(this,
					ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0));
		}
		
		logger.exiting(getClass().getName(), "getSimulation", simulation);
		return simulation;
	}
	
	@Override
	public void cancelComputation() {
		isCancelled = true;
	}

	/**
	 * Compute the simulation relation for the given automata.
	 * 
	 * @param firstAutomaton
	 *            automaton
	 * @param secondAutomaton
	 *            automaton
	 * 
	 * @return the simulation relation for both automata.
	 */
	private RavenBDD computeSimulationRelation(Automaton firstAutomaton,
			Automaton secondAutomaton) {

		// Read again on every computation, so a change to the verbose property takes effect on the
		// next run.
		this.verboseMode = Boolean.valueOf(RavenMain.getProperty(RavenMain.PROPERTY_VERBOSE));

		Repository repo = Repository.getRepository();
		logger.info("Compute simulation relation for "
				+ repo.getName(firstAutomaton) + " and "
				+ repo.getName(secondAutomaton));

		this.initialize(firstAutomaton, secondAutomaton);
		RavenBDD currentSimulation;
		RavenBDD previousSimulation;

		// simulationPairing moves the relation's first-automaton states into firstTempDomain and
		// its second-automaton states, kept in the second's successor domain, into
		// secondTempDomain; reversePairing moves them back after each step.
		RavenBDDPairing simulationPairing = RavenBDDPairing.makePair();
		RavenBDDPairing reversePairing = RavenBDDPairing.makePair();
		simulationPairing.set(firstAutomaton.getEncoding()
				.getCurrentStateDomain(), this.firstTempDomain);
		simulationPairing.set(secondAutomaton.getEncoding()
				.getSuccessorStateDomain(), this.secondTempDomain);
		reversePairing.set(this.firstTempDomain, firstAutomaton.getEncoding()
				.getCurrentStateDomain());
		reversePairing.set(this.secondTempDomain, secondAutomaton
				.getEncoding().getSuccessorStateDomain());

		// simulation = initial states
		currentSimulation = firstAutomaton.getInitialStates().and(
				this.secondInitialStateSet);

		// Initial states of the first automaton are paired only with the second's initial states,
		// and every other state of the first with second states of the same interface size. For
		// example, a non-initial state with interface 2 starts related to all states in
		// secondStateSets.get(2).
		for (int i = 0; i <= firstAutomaton.getMaximumInterface(); i++) {
			RavenBDD nonInitialStates = firstAutomaton.getStates(i).and(
					firstAutomaton.getInitialStates().not());
			currentSimulation = currentSimulation.or(nonInitialStates.and(this.secondStateSets.get(i).clone()));
		}

		// Simulation = [EX simulation].
		List<Operation> operationList = new LinkedList<>(firstAutomaton
				.getAlphabet().getOperations());
		boolean fixedPointReached;
		int counter = 0;
		// One backward step: a pair (p', q') stays only if, for each letter, every p with a
		// transition to p' has some q with a transition to q' and (p, q) already related. The step
		// only conjoins, so the relation never grows, and the loop ends on equality or
		// cancellation.
		do {
			if (this.verboseMode) {
				logger.info(SIMULATION_ITERATION_STEP + ++counter);
			}
			previousSimulation = currentSimulation;
			// Starts as true and collects one implication per letter; with an empty alphabet the
			// relation stays unchanged and the first comparison ends the loop.
			RavenBDD tempBDD = firstAutomaton.getEncoding().one();

			RavenBDD replacedSimulation = currentSimulation.clone().replace(
					simulationPairing);
			RavenBDD exClauses;
			int letterCounter = 0;
			for (Operation letter : operationList) {
				letterCounter++;
				
				RavenBDD firstTransBDD = this.firstTransitionRelation
						.get(letter).clone();
				RavenBDD secondTransBDD = this.secondTransitionRelation.get(
						letter).clone();

				// Quantifies the second-automaton source state q out of its transitions conjoined
				// with the relation. This leaves the pairs of a first-automaton state p and a
				// second-automaton target q' that some q related to p reaches on this letter.
				exClauses = secondTransBDD.applyEx(
						currentSimulation.clone(),
						RavenBDDFactory.BDDOperator.and, secondAutomaton
								.getEncoding().getSuccessorStateDomain()
								.getDomainBDD());

				secondTransBDD.free();

				// Each first-automaton transition on this letter from p to p' must be matched by
				// such a pair.
				tempBDD = tempBDD.and(firstTransBDD.imp(exClauses));
				
				// Progress counts letters within the current iteration, from 1 up to the alphabet
				// size, and starts again with each iteration.
				fireComputationEvent(new ComputationEvent(this,
						ComputationEvent.EventType.COMPUTATION_ADVANCED,
						"Process '" + letter + "'-operation",
						firstAutomaton.getAlphabet().size(), letterCounter));
				
				if (this.verboseMode)
				logger.info("Process '" + letter + "'-operation");
			}

			// Universally quantifying p leaves a condition on (p', q'), which is conjoined with
			// the old relation after it is moved into the temporary domains.
			currentSimulation = replacedSimulation.clone()
					.and(tempBDD.forAll(firstAutomaton.getEncoding().getCurrentStateDomain()
							.getDomainBDD()));

			currentSimulation = currentSimulation.replace(reversePairing);

			// The fixed point is reached once an iteration leaves the relation unchanged; on
			// cancellation the partial relation is returned instead.
			fixedPointReached = currentSimulation.equals(previousSimulation);

		} while (!fixedPointReached && !isCancelled);
		return currentSimulation;

	}

	/**
	 * Preparation for Simulation-algorithm.
	 * 
	 * @param firstAutomaton
	 *            automaton
	 * @param secondAutomaton
	 *            automaton
	 */
	private void initialize(Automaton firstAutomaton, Automaton secondAutomaton) {

		RavenBDDPairing currentTempPairing = RavenBDDPairing.makePair();
		RavenBDDPairing successorTempPairing = RavenBDDPairing.makePair();
		RavenBDDPairing currentSuccessorPairing = RavenBDDPairing.makePair();
		RavenBDDPairing successorCurrentPairing = RavenBDDPairing.makePair();

		this.firstTempDomain = RavenBDDDomain.createDomain(firstAutomaton
				.getEncoding().getLength());
		this.secondTempDomain = RavenBDDDomain.createDomain(secondAutomaton
				.getEncoding().getLength());

		// pairing successor -> first temp domain
		currentTempPairing.set(firstAutomaton.getEncoding()
				.getSuccessorStateDomain(), this.firstTempDomain);

		// pairing current -> successor
		currentSuccessorPairing.set(secondAutomaton.getEncoding()
				.getCurrentStateDomain(), secondAutomaton.getEncoding()
				.getSuccessorStateDomain());

		// pairing successor -> current
		successorCurrentPairing.set(firstAutomaton.getEncoding()
				.getSuccessorStateDomain(), firstAutomaton.getEncoding()
				.getCurrentStateDomain());

		this.firstTransitionRelation = new HashMap<>();
		this.secondTransitionRelation = new HashMap<>();

		// When both automata are the same object, the second copy's states are moved into the
		// successor domain so the relation can hold two states of one encoding side by side;
		// otherwise the second's state sets stay as they are.
		if (firstAutomaton == secondAutomaton) {

			successorTempPairing.set(secondAutomaton.getEncoding()
					.getSuccessorStateDomain(),
					this.secondTempDomain);
			this.secondStateSet = secondAutomaton.getStates();
			this.secondStateSet = this.secondStateSet
					.replace(currentSuccessorPairing);
			this.secondInitialStateSet = secondAutomaton.getInitialStates();
			this.secondInitialStateSet = this.secondInitialStateSet
					.replace(currentSuccessorPairing);

			this.secondStateSets = new ArrayList<>();
			// One entry per interface size from 0 to the maximum, so computeSimulationRelation can
			// read secondStateSets.get(i) for each i it loops over; getSimulation has already
			// checked that both maxima match.
			for (int i = 0; i <= secondAutomaton.getMaximumInterface(); i++) {
				this.secondStateSets.add(i, secondAutomaton.getStates(i)
						.replace(currentSuccessorPairing));
			}

			for (Operation letter : firstAutomaton.getAlphabet()) {

				this.firstTransitionRelation.put(letter, firstAutomaton
						.getTransitionRelation(letter)
						.replace(currentTempPairing));

				this.secondTransitionRelation.put(letter,
						secondAutomaton.getTransitionRelation(letter)
								.replace(successorTempPairing)
								.replace(currentSuccessorPairing));
			}
			// <= if firstAutomaton and secondAutomaton are the same
		} else {
			successorTempPairing.set(secondAutomaton.getEncoding()
					.getCurrentStateDomain(), 
					this.secondTempDomain);

			this.secondStateSet = secondAutomaton.getStates();
			this.secondInitialStateSet = secondAutomaton.getInitialStates();

			this.secondStateSets = new ArrayList<>();
			for (int i = 0; i <= secondAutomaton.getMaximumInterface(); i++) {
				this.secondStateSets.add(i, secondAutomaton.getStates(i));
			}

			for (Operation letter : firstAutomaton.getAlphabet()) {
				this.firstTransitionRelation.put(letter, firstAutomaton
						.getTransitionRelation(letter)
						.replace(currentTempPairing));
				this.secondTransitionRelation.put(letter,
						secondAutomaton.getTransitionRelation(letter)
								.replace(successorTempPairing)
								.replace(currentSuccessorPairing));
			}
		}
	}
	
	/**
	 * Delivers the event synchronously to each registered listener on the calling thread.
	 */
	private void fireComputationEvent(ComputationEvent e) {
		for (ComputationListener l : listener)
		l.computationAdvanded(e);
	}

}
