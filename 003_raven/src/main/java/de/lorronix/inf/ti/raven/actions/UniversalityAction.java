package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.UniversalityAlgorithm;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

/**
 * This class is an abstract implementation of an action that checks 
 * whether the language of an automaton is cospan universal or not.
 * 
 * @see CospanUniversalityAction
 * @see CospanBoundedUniversalityAction
 * @see CospanUniversalityAlgorithm
 * @see CospanBoundedUniversalityAlgorithm
 */
public abstract class UniversalityAction extends ComputationAction<Boolean> {

	/**
	 * These fields are set only by subclasses. execute and the listener methods use the algorithm,
	 * logger and automaton without null checks, so a subclass must assign them first.
	 */
	protected String algorithmName;
	protected Algorithm.SearchType type;
	protected boolean computeCounterExample;
	
	protected Automaton automaton;
	protected Automaton secondAutomaton;
	
	protected UniversalityAlgorithm universalityAlgorithm;
	
	protected Logger logger;
	
	/**
	 * This is a primitive, so getResult returns false until execute has run.
	 */
	private boolean result;
	private CospanCounterExample counterExample;
	
	/**
	 * This method checks whether the language of the automaton is universal 
	 * in terms of language equality or not. If the automaton is not universal 
	 * and the computation of a counter example is activated, then this 
	 * counter example is stored in the action for later retrieval.
	 * 
	 * @see UniversalityAlgorithm#isUniversal(Automaton)
	 */
	@Override
	public final void execute() {
		// The started event fires before the check, and the finished event only after the counter
		// example has been fetched.
		fireComputationStarted();
		
		logger.info("Check universality (" + type + ") using " + algorithmName + " algorithm");
		
		// Only the first automaton is passed to the algorithm.
		result = universalityAlgorithm.isUniversal(automaton);
		
		// The counter example is fetched only when it is enabled and the check failed. Otherwise
		// the algorithm is not asked for one.
		if (computeCounterExample && !result) {
			counterExample = universalityAlgorithm.getCounterExample();
		}
		
		fireComputationFinished();
	}

	/**
	 * Returns the result of the last computation of the algorithm. Note 
	 * that the result is undefined before actually running the algorithm.
	 * 
	 * @see UniversalityAlgorithm#isUniversal(Automaton)
	 */
	@Override
	public final Boolean getResult() {
		return result;
	}

	/**
	 * Returns a counter example of the automaton, but only if you previously
	 * activated the computation of the counter example and if the automaton
	 * is not universal. If one of the conditions is violated, the method 
	 * always returns a null.
	 * 
	 * @see UniversalityAlgorithm#getCounterExample()
	 */
	public final CospanCounterExample getCounterExample() {
		return counterExample;
	}

	/**
	 * Adds a new computation listener to the actions listener list. The
	 * listener will be forwarded to the underlying universality algorithm.
	 * 
	 * @see UniversalityAlgorithm#addComputationListener(ComputationListener)
	 */
	@Override
	public final void addComputationListener(ComputationListener l) {
		// The listener is registered on the algorithm, so it receives the algorithm's events
		// during execute.
		universalityAlgorithm.addComputationListener(l);
	}

	/**
	 * Removes a previously added computation listener from the action. The
	 * removing will be forwarded to the underlying universality algorithm.
	 * 
	 * @see UniversalityAlgorithm#removeComputationListener(ComputationListener)
	 */
	@Override
	public final void removeComputationListener(ComputationListener l) {
		universalityAlgorithm.removeComputationListener(l);
	}
}
