package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.BackwardSimulationAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.ForwardSimulationAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.SimulationAlgorithm;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

import java.util.logging.Logger;

/**
 * Computes the simulation relation for a given automaton and optionally a
 * second automaton that will be connected disjointly to the first automaton.
 * 
 */
public class SimulationComputationAction extends ComputationAction<RavenBDD> {

	private Automaton firstAutomaton;
	private Automaton secondAutomaton;
	private SimulationAlgorithm simulationAlgorithm;
	
	private Logger logger;
	/**
	 * Stays null until execute() has completed.
	 */
	private RavenBDD simulation;

	/**
	 * Creates a new instance for a given automaton and optionally a second
	 * automaton that will be connected disjointly to the first automaton.
	 * 
	 * @param type
	 *            forward/backward search
	 * @param firstAutomaton
	 *            first automaton which is given on the level of AND-nodes
	 * @param secondAutomaton
	 *            second automaton which is given on the level of AND-nodes; if
	 *            null, the first automaton will be connected it with itself
	 * @throws NullPointerException
	 *             if type or firstAutomaton is null
	 */
	public SimulationComputationAction(Algorithm.SearchType type, Automaton firstAutomaton, Automaton secondAutomaton) {
		// The type is checked before the automaton, so with both null the search-type message is
		// thrown. The constructor tests depend on this order.
		if (type == null) {
			throw new NullPointerException("The search type must not be null.");
		}
		if (firstAutomaton == null) {
			throw new NullPointerException("The first automaton must not be null.");
		}
		this.firstAutomaton = firstAutomaton;
		// May be null. execute() then computes the simulation of the first automaton with itself.
		this.secondAutomaton = secondAutomaton;
		// Every type other than forward selects the backward algorithm.
		if (type.equals(Algorithm.SearchType.forward)) {
			simulationAlgorithm = new ForwardSimulationAlgorithm();
		} else {
			simulationAlgorithm = new BackwardSimulationAlgorithm();
		}
		logger = Logger.getLogger(getClass().getName());
	}
	
	/**
	 * Creates a new instance for a given automaton and optionally a second
	 * automaton that will be connected disjointly to the first automaton.
	 * 
	 * @param firstAutomaton
	 *            first automaton which is given on the level of AND-nodes
	 * @param secondAutomaton
	 *            second automaton which is given on the level of AND-nodes; if
	 *            null, the first automaton will be connected it with itself
	 * @throws NullPointerException
	 *             if firstAutomaton is null
	 */
	public SimulationComputationAction(Automaton firstAutomaton, Automaton secondAutomaton) {
		// The shorter constructors default to forward search and all funnel into the
		// three-argument constructor, so the null checks live in one place.
		this(Algorithm.SearchType.forward, firstAutomaton, secondAutomaton);
	}
	
	/**
	 * Creates a new instance for a given automaton.
	 * 
	 * @param type
	 *            forward/backward search
	 * @param automaton
	 *            first automaton which is given on the level of AND-nodes
	 * @throws NullPointerException
	 *             if type or automaton is null
	 */
	public SimulationComputationAction(Algorithm.SearchType type, Automaton automaton) {
		this(type, automaton, null);
	}

	/**
	 * Creates a new instance for a given automaton.
	 * 
	 * @param automaton
	 *            first automaton which is given on the level of AND-nodes
	 * @throws NullPointerException
	 *             if automaton is null
	 */
	public SimulationComputationAction(Automaton automaton) {
		this(Algorithm.SearchType.forward, automaton);
	}
	
	/* (non-Javadoc)
	 * @see de.lorronix.inf.ti.raven.actions.Action#execute()
	 */
	@Override
	public void execute() {
		fireComputationStarted();
		logger.info("Compute simulation relation");

		// A null second automaton selects the single-automaton overload rather than passing null
		// on.
		if (secondAutomaton == null) {
			simulation = simulationAlgorithm.getSimulation(firstAutomaton);
		} else {
			simulation = simulationAlgorithm.getSimulation(firstAutomaton, secondAutomaton);
		}
		fireComputationFinished();
	}

	/* (non-Javadoc)
	 * @see de.lorronix.inf.ti.raven.actions.ComputationAction#getResult()
	 */
	@Override
	public RavenBDD getResult() {
		return simulation;
	}

	/**
	 * Adds the given computation listener to the underlying simulation
	 * algorithm.
	 * 
	 * @param l
	 *            computation listener
	 */
	@Override
	public void addComputationListener(ComputationListener l) {
		// The algorithm exists from construction onward, so listeners can be registered before
		// execute() and are tied to this action's algorithm instance.
		simulationAlgorithm.addComputationListener(l);
	}

	/**
	 * Removes the given computation listener from the underlying simulation
	 * algorithm.
	 * 
	 * @param l
	 *            computation listener
	 */
	@Override
	public void removeComputationListener(ComputationListener l) {
		simulationAlgorithm.removeComputationListener(l);
	}

	/**
	 * Cancels the computation of the underlying simulation algorithm.
	 */
	@Override
	public void cancelComputation() {
		// Cancellation is only delegated; whether execute() stops early depends on the algorithm.
		simulationAlgorithm.cancelComputation();
	}
}
