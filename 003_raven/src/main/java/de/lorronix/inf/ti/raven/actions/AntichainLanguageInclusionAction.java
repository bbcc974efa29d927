/*
 * Wraps the antichain language inclusion algorithm as an action on two automata. The constructor
 * rejects null arguments, then fills the inherited fields with the search type, the
 * counter-example flag and both automata, and builds an AntichainLanguageInclusion configured the
 * same way. Cancelling is passed on to that algorithm object.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.AntichainLanguageInclusion;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

public class AntichainLanguageInclusionAction extends LanguageInclusionAction {
	public AntichainLanguageInclusionAction(final Algorithm.SearchType type,
			final boolean computeCounterExample, final Automaton firstAutomaton,
			final Automaton secondAutomaton) {
		// pre-conditions
		if (type == null) {
			// The checks run in the order type, first automaton, second automaton, so when several
			// arguments are null the message names the earliest one.
			throw new NullPointerException("The search type must not be null.");
		}
		if (firstAutomaton == null) {
			throw new NullPointerException("The first automaton must not be null.");
		}
		if (secondAutomaton == null) {
			throw new NullPointerException("The second automaton must not be null.");
		}
		// initialize
		this.algorithmName = "Antichain Language Inclusion";
		this.type = type;
		this.computeCounterExample = computeCounterExample;
		this.firstAutomaton = firstAutomaton;
		this.secondAutomaton = secondAutomaton;
		this.languageInclusionAlgorithm =
				new AntichainLanguageInclusion(type, computeCounterExample);
		this.logger = Logger.getLogger(this.getClass().getName());
	}
	
	@Override
	public void cancelComputation() {
		// Relies on the algorithm created in the constructor, so this field is never null once
		// construction succeeded.
		this.languageInclusionAlgorithm.cancelComputation();
	}
}
