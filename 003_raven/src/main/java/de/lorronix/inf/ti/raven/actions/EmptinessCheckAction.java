package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.algorithms.BackwardEmptinessCheck;
import de.lorronix.inf.ti.raven.algorithms.EmptinessCheckAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.ForwardEmptinessCheck;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.logging.Logger;

/**
 * This action checks for a given automaton if its language is empty. For this
 * purpose an algorithm is chosen depending on the specified
 * {@link Algorithm.SearchType}.
 * 
 */
public class EmptinessCheckAction extends ComputationAction<Boolean> {
	/**
	 * The automaton to check.
	 */
	private Automaton automaton;

	/**
	 * The algorithm that checks the automaton for the reachability of an
	 * accepting configuration.
	 */
	private EmptinessCheckAlgorithm emptinessCheckAlgorithm;

	/**
	 * The logger to document the steps that are performed.
	 */
	private Logger logger;

	/**
	 * <code>SearchType</code> determines which algorithm is chosen.
	 */
	private Algorithm.SearchType type;

	/**
	 * True, if the language is empty, false otherwise.
	 */
	private Boolean result;

	/**
	 * Creates a new instance of <code>EmptinessCheckAction</code>. It takes an
	 * automaton and a search type that specifies the algorithm to perform.
	 * 
	 * @param type
	 *            The <code>SearchType</code> that determines the algorithm that
	 *            is performed.
	 * @param automaton
	 *            The <code>Automaton</code> that should be tested.
	 * @throws NullPointerException
	 *             if <code>type</code> or <code>automaton</code> is
	 *             <code>null</code>.
	 */
	public EmptinessCheckAction(Algorithm.SearchType type, Automaton automaton) {
		// Both checks run before any field is set. EmptinessCheckActionConstructorTest matches
		// these messages word for word, so keep them unchanged.
		if (type == null) {
			throw new NullPointerException("The search type must not be null.");
		}
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}
		this.type = type;
		this.automaton = automaton;
		// Any search type other than forward selects the backward check.
		if (type.equals(Algorithm.SearchType.forward)) {
			emptinessCheckAlgorithm = new ForwardEmptinessCheck();
		} else {
			emptinessCheckAlgorithm = new BackwardEmptinessCheck();
		}
		logger = Logger.getLogger(getClass().getName());
	}

	@Override
	public void execute() {
		// The started event is fired before the log entry and the algorithm run; the finished
		// event follows only after result is stored.
		fireComputationStarted();
		logger.info("Perform emptiness check (" + type + "):");
		// Until execute has run, result stays null, so getResult returns null rather than false.
		result = emptinessCheckAlgorithm.acceptsEmptyLanguage(automaton);
		fireComputationFinished();
	}

	@Override
	public Boolean getResult() {
		return result;
	}

	/**
	 * Listeners go only to the algorithm, not to the superclass; LibTWAllStartLexBFSAction
	 * registers them with both.
	 */
	@Override
	public void addComputationListener(ComputationListener l) {
		emptinessCheckAlgorithm.addComputationListener(l);
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		emptinessCheckAlgorithm.removeComputationListener(l);
	}

	@Override
	public void cancelComputation() {
		emptinessCheckAlgorithm.cancelComputation();
	}
}
