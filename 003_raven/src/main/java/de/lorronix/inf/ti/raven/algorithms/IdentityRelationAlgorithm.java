/*
 * Builds a BDD relating each state to itself across the current- and successor-state variables,
 * caches it per automaton and hands out clones. Every call fires COMPUTATION_STARTED and
 * COMPUTATION_FINISHED to the listeners, even on a cache hit.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class IdentityRelationAlgorithm implements Algorithm {
	
	private final Logger logger;
	
	private List<ComputationListener> listener;
	private Map<Automaton, RavenBDD> identityRelations;
	
	public IdentityRelationAlgorithm() {
		this.listener = new LinkedList<>();
		this.identityRelations = new HashMap<>();
		this.logger = Logger.getLogger(getClass().getName());
	}
	
	public void addComputationListener(ComputationListener l) {
		this.listener.add(l);
	}

	public void removeComputationListener(ComputationListener l) {
		this.listener.remove(l);
	}

	public RavenBDD getIdentityRelation(Automaton automaton) {
		logger.entering(this.getClass().getName(), "getIdentityRelation", automaton);
		this.fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_STARTED, "", 0, 0));
		if(!this.identityRelations.containsKey(automaton)) {
			RavenBDD relationBDD = automaton.getEncoding().one();
			RavenBDDDomain currentStateDomain = automaton.getEncoding().getCurrentStateDomain();
			RavenBDDDomain successorStateDomain = automaton.getEncoding().getSuccessorStateDomain();
			// One biimplication per bit, conjoined: with an encoding length of 2 the relation is
			// (c0 ↔ s0) ∧ (c1 ↔ s1), true exactly where the successor bits copy the current bits.
			// The loop bound is the current-state domain's length, so the successor domain needs
			// at least as many bits.
			for(int i = 0; i < currentStateDomain.getLength(); i++) {
				relationBDD = relationBDD.and(currentStateDomain.getIthBDD(i).biimp(successorStateDomain.getIthBDD(i)));
			}
			this.identityRelations.put(automaton, relationBDD);
		}
		RavenBDD relationBDD = this.identityRelations.get(automaton).clone();
        this.fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0));
        logger.exiting(this.getClass().getName(), "getIdentityRelation", relationBDD);
		return relationBDD;
	}
	
	/**
	 * Nothing to interrupt: the relation is built in one pass without a cancel check.
	 */
	public void cancelComputation() {}
	
	private void fireComputationEvent(ComputationEvent e) {
		for(ComputationListener l : this.listener)
			l.computationAdvanded(e);
	}

}
