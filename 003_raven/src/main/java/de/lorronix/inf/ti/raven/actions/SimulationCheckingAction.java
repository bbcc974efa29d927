package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

import java.util.logging.Logger;

/**
 * Checks whether two automata are related by a given simulation relation.
 * 
 */
public class SimulationCheckingAction extends ComputationAction<Boolean> {

	private RavenBDD simulation;
	
	private RavenBDD firstSet;
	private RavenBDD secondSet;
	
	private Logger logger;
	
	/**
	 * Stays null until execute() has run.
	 */
	private Boolean result;
	
	/**
	 * Creates a new instance for a given simulation relation and two sets of
	 * automaton pairs.
	 * 
	 * @param simulation
	 *            simulation relation
	 * @param firstSet
	 *            first set of automaton pairs
	 * @param secondSet
	 *            second set of automaton pairs
	 */
	public SimulationCheckingAction(RavenBDD simulation, RavenBDD firstSet, RavenBDD secondSet) {
		if (simulation == null || firstSet == null || secondSet == null) {
			throw new NullPointerException("The BDD must not be null.");
		}
		this.simulation = simulation;
		this.firstSet = firstSet;
		this.secondSet = secondSet;
		logger = Logger.getLogger(getClass().getName());
	}

	/* (non-Javadoc)
	 * @see de.lorronix.inf.ti.raven.actions.Action#execute()
	 */
	@Override
	public void execute() {
		fireComputationStarted();
		logger.info("Check simulation relation");

		// Each set is passed as a clone, not as the field itself. The conjunction replaces the
		// stored relation, so a second execute() intersects the already-restricted relation again.
		simulation = simulation.and(firstSet.clone());
		simulation = simulation.and(secondSet.clone());

		// True when at least one pair of the relation lies in both sets. An empty intersection
		// gives false.
		result = !simulation.isZero();
		fireComputationFinished();
	}

	/* (non-Javadoc)
	 * @see de.lorronix.inf.ti.raven.actions.ComputationAction#getResult()
	 */
	@Override
	public Boolean getResult() {
		return result;
	}

	/* (non-Javadoc)
	 * @see de.lorronix.inf.ti.raven.actions.Action#cancelComputation()
	 */
	@Override
	public void cancelComputation() {
	}

}
