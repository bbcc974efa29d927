/*
 * Wraps the antichain universality algorithm as an action on one automaton. The constructor
 * rejects a null search type or automaton, fills the inherited fields, and builds an
 * AntichainUniversality with the same search type and counter-example flag. Cancelling is passed
 * on to that algorithm object.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.AntichainUniversality;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

public class AntichainUniversalityAction extends UniversalityAction {
	public AntichainUniversalityAction(final Algorithm.SearchType type, final boolean computeCounterExample,
			final Automaton automaton) {
		// pre-conditions
		if (type == null) {
			// The type is checked before the automaton, so with both null the message names the
			// type.
			throw new NullPointerException("The search type must not be null.");
		}
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}
		// initialize
		this.algorithmName = "Antichain Universality";
		this.type = type;
		this.automaton = automaton;
		this.computeCounterExample = computeCounterExample;
		this.universalityAlgorithm = new AntichainUniversality(type, computeCounterExample);
		this.logger = Logger.getLogger(this.getClass().getName());
	}
	
	@Override
	public void cancelComputation() {
		this.universalityAlgorithm.cancelComputation();
	}
}
