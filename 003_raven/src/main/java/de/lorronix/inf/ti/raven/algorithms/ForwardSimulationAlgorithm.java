/*
 * Computes a forward simulation relation between the states of two automata as a BDD by
 * greatest-fixpoint refinement, and answers membership queries against it. The public
 * getSimulation methods check the inputs and consult the two-level cache. On a miss they call
 * computeSimulationRelation, which first runs initialize. initialize fills the shared fields
 * (temporary domains, renamed transition relations and second-automaton state sets) that the
 * refinement loop then reads. Listeners receive started, per-letter advanced, and finished or
 * cancelled events. cancelComputation only sets a flag, which the loop checks after each full
 * round.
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

public class ForwardSimulationAlgorithm implements SimulationAlgorithm {
	
	private final Logger logger;
	
	/**
	 * Keyed by first automaton, then second. Entries of cancelled computations are removed, and
	 * callers only ever receive clones.
	 */
	private Map<Automaton, Map<Automaton, RavenBDD>> simulationRelations;
	private List<ComputationListener> listener;
	private boolean verboseMode;
	/**
	 * Read after each refinement round, before each self-simulation union, and when deciding
	 * whether to keep the cached result.
	 */
	private boolean isCancelled;
	
	private RavenBDD secondStateSet;
	/**
	 * Index k runs from 0 to the maximum interface size inclusive; when both automata are the
	 * same, these sets are expressed over the successor-state variables.
	 */
	private List<RavenBDD> secondStateSets; // one state set for each interface size
	private RavenBDD secondFinalStateSet;
	/**
	 * Per letter, the first automaton's transitions with their successor variables renamed into
	 * firstTempDomain, so they read as pairs (p, p') with p' in the temporary domain.
	 */
	private Map<Operation, RavenBDD> firstTransitionRelation;
	/**
	 * Per letter, the second automaton's transitions with successor variables moved into
	 * secondTempDomain; for a single automaton the source variables are also moved into the
	 * successor-state domain, giving (q, q') over successor and temporary variables.
	 */
	private Map<Operation, RavenBDD> secondTransitionRelation;
	
	/**
	 * Fresh domains created by each initialize call, sized by the encoding length of the first and
	 * second automaton respectively; they hold successor states while a round is evaluated.
	 */
	private RavenBDDDomain firstTempDomain;
	private RavenBDDDomain secondTempDomain;
	
	private static String getComputeSimulationLiteral(String firstAutomaton, String secondAutomaton) {
		return new StringBuilder("Compute simulation relation for ").append(firstAutomaton)
				.append(" and ").append(secondAutomaton).toString();
	}
	
	private static String getProcessLetterLiteral(Operation letter) {
		return new StringBuilder("Process '").append(letter).append("'-operation").toString();
	}
	
	public ForwardSimulationAlgorithm() {
		this.simulationRelations = new HashMap<>();
		this.listener = new LinkedList<>();
		this.logger = Logger.getLogger(getClass().getName());
	}
	
	public void addComputationListener(ComputationListener l) {
		this.listener.add(l);
	}

	public void removeComputationListener(ComputationListener l) {
		this.listener.remove(l);
	}

	/**
	 * Uses the automaton's self-simulation, whose second coordinate lives on the successor-state
	 * variables, so secondStateSet must be expressed there. The result is true as soon as one pair
	 * (p, q) with p in firstStateSet and q in secondStateSet is in the relation, not only when
	 * every such pair is.
	 */
	public boolean isSimulatedBy(Automaton firstAutomaton, RavenBDD firstStateSet, RavenBDD secondStateSet) {
		logger.entering(this.getClass().getName(), "isSimulatedBy", new Object[]{firstAutomaton, firstStateSet, secondStateSet});
		RavenBDD simulation = this.getSimulation(firstAutomaton);
		simulation = simulation.and(firstStateSet.clone());
		simulation = simulation.and(secondStateSet.clone());
		boolean result = !simulation.isZero();
		logger.exiting(this.getClass().getName(), "isSimulatedBy", result);
		return result;
	}

	/**
	 * Same existential test against the pair relation, whose second coordinate uses the second
	 * automaton's current-state variables.
	 */
	public boolean isSimulatedBy(Automaton firstAutomaton, Automaton secondAutomaton, RavenBDD firstStateSet, RavenBDD secondStateSet) {
		logger.entering(this.getClass().getName(), "isSimulatedBy", new Object[] {firstAutomaton, secondAutomaton, firstStateSet, secondStateSet});
		RavenBDD simulation = this.getSimulation(firstAutomaton, secondAutomaton);
		simulation = simulation.and(firstStateSet.clone());
		simulation = simulation.and(secondStateSet.clone());
		boolean result = !simulation.isZero();
		logger.exiting(this.getClass().getName(), "isSimulatedBy", result);
		return result;
	}

	/**
	 * A cached self-simulation is returned as a clone without firing any events; only a miss goes
	 * through the pair method, which fires them.
	 */
	public RavenBDD getSimulation(Automaton automaton) {
		logger.entering(this.getClass().getName(), "getSimulation", automaton);
		if(!this.simulationRelations.containsKey(automaton))
			this.simulationRelations.put(automaton, new HashMap<Automaton, RavenBDD>());
		RavenBDD simulation;
		if(!this.simulationRelations.get(automaton).containsKey(automaton))
			simulation = this.getSimulation(automaton, automaton);
		else
			simulation = this.simulationRelations.get(automaton).get(automaton).clone();
		logger.exiting(this.getClass().getName(), "getSimulation", simulation);
		return simulation;
	}
	
	public RavenBDD getSimulation(Automaton firstAutomaton, Automaton secondAutomaton) {
		logger.entering(this.getClass().getName(), "getSimulation", new Object[] {firstAutomaton, secondAutomaton});

		// Listeners see COMPUTATION_STARTED before the argument checks, so a mismatch throws
		// without a matching finished or cancelled event.
		this.fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_STARTED, "", 0, 0));
		if(!firstAutomaton.getAlphabet().equals(secondAutomaton.getAlphabet()))
			throw new IllegalArgumentException("Alphabets do not match!");
		if(firstAutomaton.getMaximumInterface() != secondAutomaton.getMaximumInterface())
			throw new IllegalArgumentException("Maximum interface sizes are different.");
		// Cleared before the cache lookup, so a cancel issued before this call has no effect on
		// it.
		this.isCancelled = false;
		if(!this.simulationRelations.containsKey(firstAutomaton))
			this.simulationRelations.put(firstAutomaton, new HashMap<Automaton, RavenBDD>());
		if(!this.simulationRelations.get(firstAutomaton).containsKey(secondAutomaton)) {
			RavenBDD simulation = this.computeSimulationRelation(firstAutomaton, secondAutomaton);
			// For distinct automata the pair result is widened by each automaton's own
			// self-simulation, which these calls compute and cache if absent. After a cancel they
			// are skipped, since they would clear the flag.
			if(firstAutomaton != secondAutomaton) {
				if(!this.isCancelled) simulation = simulation.or(this.getSimulation(firstAutomaton));
				if(!this.isCancelled) simulation = simulation.or(this.getSimulation(secondAutomaton));
			}
			this.simulationRelations.get(firstAutomaton).put(secondAutomaton, simulation);
		}
		RavenBDD simulation = this.simulationRelations.get(firstAutomaton).get(secondAutomaton).clone();
		// The clone taken just before is still returned, so the caller receives the relation from
		// the last finished round even though it is not kept.
		if(isCancelled) this.simulationRelations.get(firstAutomaton).remove(secondAutomaton);
		if(isCancelled)
			this.fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
		else
            this.fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0));
		logger.exiting(this.getClass().getName(), "getSimulation", simulation);
		return simulation;
	}
	
	public void cancelComputation() {
		this.isCancelled = true;
	}
	
	private RavenBDD computeSimulationRelation(Automaton firstAutomaton, Automaton secondAutomaton) {
		// The verbose property is reread on every computation, so a change takes effect on the
		// next one.
		this.verboseMode = Boolean.valueOf(RavenMain.getProperty(RavenMain.PROPERTY_VERBOSE));
		Repository repo = Repository.getRepository();
		this.logger.info(ForwardSimulationAlgorithm.getComputeSimulationLiteral(repo.getName(firstAutomaton), repo.getName(secondAutomaton)));
		this.initialize(firstAutomaton, secondAutomaton);
		// Renames a relation into the temporary domains: the first coordinate from current-state
		// variables to firstTempDomain, and the second into secondTempDomain, from the
		// successor-state domain for one automaton or from the second automaton's current-state
		// domain otherwise.
		RavenBDDPairing simulationPairing = RavenBDDPairing.makePair();
		simulationPairing.set(firstAutomaton.getEncoding().getCurrentStateDomain(), firstTempDomain);
		simulationPairing.set(firstAutomaton == secondAutomaton ? secondAutomaton.getEncoding().getSuccessorStateDomain()
				: secondAutomaton.getEncoding().getCurrentStateDomain(), secondTempDomain);
		// Starting relation: every pair where both states are final, plus every pair of a
		// non-final first state and a second state of the same interface size k, for each k from 0
		// to the maximum. With maximum 2, size classes 0, 1 and 2 are added to the final pairs.
		RavenBDD currentSimulation = firstAutomaton.getFinalStates().and(secondFinalStateSet);
		for(int size = 0; size <= firstAutomaton.getMaximumInterface(); size++) {
			currentSimulation = currentSimulation.or(firstAutomaton.getNonFinalStates(size).and(secondStateSets.get(size).clone()));
		}
		List<Operation> operationList = new LinkedList<>(firstAutomaton.getAlphabet().getOperations());
		RavenBDD previousSimulation;
		int i = 0;
		// Each round keeps a pair (p, q) only if, for every letter and every successor p' of p,
		// some successor q' of q has (p', q') in the previous relation.
		do {
			if(this.verboseMode) this.logger.info(new StringBuilder(SIMULATION_ITERATION_STEP).append(++i).toString());
			previousSimulation = currentSimulation;
			RavenBDD tempBDD = firstAutomaton.getEncoding().one();
			int letterCounter = 0;
			for(Operation letter : operationList) {
				letterCounter++;
				RavenBDD firstTransBDD = firstTransitionRelation.get(letter).clone();
				RavenBDD secondTransBDD = secondTransitionRelation.get(letter).clone();
				// Conjoins the second automaton's transitions (q to q' in secondTempDomain) with
				// the previous relation renamed to (p', q'), and quantifies q' away, leaving which
				// q can answer which p'.
				RavenBDD existentialBDD = secondTransBDD.applyEx(previousSimulation.clone().replace(simulationPairing), RavenBDDFactory.BDDOperator.and, secondTempDomain.getDomainBDD());
				// Only the clone is freed; the map entry stays usable for later rounds.
				secondTransBDD.free();
				// The implication holds where p has no such successor p' or where q can match it;
				// tempBDD collects this over all letters.
				tempBDD = tempBDD.and(firstTransBDD.imp(existentialBDD));

				// Progress reports the alphabet size as total and the letter's 1-based position,
				// so with three letters each round reports 1, 2 and 3 of 3.
				this.fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED
						, ForwardSimulationAlgorithm.getProcessLetterLiteral(letter), firstAutomaton.getAlphabet().size(), letterCounter));
				if(this.verboseMode) this.logger.info(ForwardSimulationAlgorithm.getProcessLetterLiteral(letter));
			}
			currentSimulation = currentSimulation.and(tempBDD);
			// Quantifying firstTempDomain universally demands a match for every successor p',
			// turning the per-letter conditions into a relation over the state coordinates only.
			currentSimulation = currentSimulation.forAll(firstTempDomain.getDomainBDD());
		} while(!currentSimulation.equals(previousSimulation) && !this.isCancelled);
		return currentSimulation;
	}

	/**
	 * Builds three renamings: first successors to firstTempDomain, second successors to
	 * secondTempDomain, and second current states to second successor states. It then applies them
	 * so the second automaton's data fits the coordinates used in computeSimulationRelation.
	 */
	private void initialize(Automaton firstAutomaton, Automaton secondAutomaton) {
		RavenBDDPairing currentTempPairing = RavenBDDPairing.makePair();
		RavenBDDPairing successorTempPairing = RavenBDDPairing.makePair();
		RavenBDDPairing currentSuccessorPairing = RavenBDDPairing.makePair();
		if (firstAutomaton == secondAutomaton) {
			firstTempDomain = RavenBDDDomain.createDomain(firstAutomaton.getEncoding().getLength());
			secondTempDomain = RavenBDDDomain.createDomain(firstAutomaton.getEncoding().getLength());
		} else {
			firstTempDomain = RavenBDDDomain.createDomain(firstAutomaton.getEncoding().getLength());
			secondTempDomain = RavenBDDDomain.createDomain(secondAutomaton.getEncoding().getLength());
		}
		currentTempPairing.set(firstAutomaton.getEncoding().getSuccessorStateDomain(),
				firstTempDomain);
		successorTempPairing.set(secondAutomaton.getEncoding().getSuccessorStateDomain(),
				secondTempDomain);
		currentSuccessorPairing.set(secondAutomaton.getEncoding().getCurrentStateDomain(),
				secondAutomaton.getEncoding().getSuccessorStateDomain());

		this.firstTransitionRelation = new HashMap<>();
		this.secondTransitionRelation = new HashMap<>();

		// same automaton
		if (firstAutomaton == secondAutomaton) {
			// For one automaton both coordinates come from the same variables, so the second
			// copy's sets are moved onto the successor-state domain to keep the two coordinates
			// apart.
			this.secondStateSet = secondAutomaton.getStates();
			secondStateSet = secondStateSet.replace(successorTempPairing);
			secondStateSet = secondStateSet.replace(currentSuccessorPairing);

			this.secondFinalStateSet = secondAutomaton.getFinalStates();
			secondFinalStateSet = secondFinalStateSet.replace(successorTempPairing);
			secondFinalStateSet = secondFinalStateSet.replace(currentSuccessorPairing);

			this.secondStateSets = new ArrayList<>();
			for(int i = 0; i <= secondAutomaton.getMaximumInterface(); i++) secondStateSets.add(i, secondAutomaton.getStates(i));
			for(int i = 0; i <= secondAutomaton.getMaximumInterface(); i++) secondStateSets.set(i, secondStateSets.get(i).replace(successorTempPairing));
            for(int i = 0; i <= secondAutomaton.getMaximumInterface(); i++) secondStateSets.set(i, secondStateSets.get(i).replace(currentSuccessorPairing));

			for (Operation letter : firstAutomaton.getAlphabet()) {
				this.firstTransitionRelation.put(letter, firstAutomaton
						.getTransitionRelation(letter).replace(currentTempPairing));
				this.secondTransitionRelation.put(letter,
						secondAutomaton.getTransitionRelation(letter));

				if (firstAutomaton == secondAutomaton) {
					this.secondTransitionRelation
							.put(letter, secondTransitionRelation.get(letter)
									.replace(successorTempPairing)
									.replace(currentSuccessorPairing));
				}
			}
		}
		else {
			// For two automata the second's state sets keep their own current-state variables,
			// which are already separate from the first's.
			this.secondStateSet = secondAutomaton.getStates();
			this.secondFinalStateSet = secondAutomaton.getFinalStates();
			this.secondStateSets = new ArrayList<>();
			for(int i = 0; i <= secondAutomaton.getMaximumInterface(); i++) secondStateSets.add(i, secondAutomaton.getStates(i));
			for (Operation letter : firstAutomaton.getAlphabet()) {
				this.firstTransitionRelation.put(letter, firstAutomaton
						.getTransitionRelation(letter).replace(currentTempPairing));
				this.secondTransitionRelation.put(letter,
						secondAutomaton.getTransitionRelation(letter).replace(successorTempPairing));

				if (firstAutomaton == secondAutomaton) {
					this.secondTransitionRelation
							.put(letter, secondTransitionRelation.get(letter)
									.replace(successorTempPairing));
					this.secondTransitionRelation
							.put(letter,secondTransitionRelation.get(letter)
									.replace(currentSuccessorPairing));
				}
			}
		}
	}

	/**
	 * Listeners run in registration order on the calling thread, including those nested events
	 * fired by the recursive getSimulation calls.
	 */
	private void fireComputationEvent(ComputationEvent e) {
		for(ComputationListener l : this.listener)
			l.computationAdvanded(e);
	}

}
