package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.DefaultCospanDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;

import java.util.logging.Logger;

/**
 * Shifts the given treewidth-restricted tree automaton according to the given cospan decomposition
 * of a hypergraph.
 * 
 *
 */
public class ShiftAutomatonAction extends ComputationAction<Automaton> {

    /**
     * The automaton and decomposition are assigned only once every argument check has passed, so a
     * rejected argument never leaves a half-built action.
     */
    private Automaton automaton;
    private CospanDecomposition decomposition;
    private AutomatonFactory factory;
    private Logger logger;
    /**
     * Stays null until execute has returned, so getResult gives null before the first run.
     */
    private Automaton shiftedAutomaton;

    /**
     * Creates a new shift automaton action for the specified automaton and cospan decomposition.
     * 
     * 
     * @param automaton The treewidth-restricted tree automaton.
     * @param decomposition The cospan decomposition.
     * 
     * @throws NullPointerException If the given automaton or decomposition is null.
     * @throws IllegalArgumentException If the alphabets of the automaton and decomposition differ or
     *         if the inner interface size of the automaton and decomposition differ or if the
     *         maximum interface size of the automaton is less than the width of the
     *         decomposition.
     */
    public ShiftAutomatonAction(Automaton automaton, CospanDecomposition decomposition) {
        // check for null
        if (automaton == null) {
            // Null checks run before any other check, so a null argument fails here rather than
            // inside getAlphabet or getSignature.
            throw new NullPointerException("The automaton must not be null.");
        }
        if (decomposition == null) {
            throw new NullPointerException("The decomposition must not be null.");
        }

        // check alphabet compatibility
        if (!automaton.getAlphabet().contains(decomposition.getSignature())) {
            throw new IllegalArgumentException(
                    "The alphabets of the automata must be equal.");
        }

        // check interface sizes
        if (automaton.getMaximumInterface() < decomposition.getWidth()) {
            // The automaton's maximum interface may exceed the decomposition width, for example a
            // maximum of 4 accepts width 3 or 4 and rejects width 5.
            throw new IllegalArgumentException(
                    "The maximum interface sizes must not be different.");
        }
        // Unlike the maximum interface, the inner interface sizes must match exactly.
        if (automaton.getInnerInterface() != decomposition.getInnerInterfaceSize()) {
            throw new IllegalArgumentException(
                    "The inner interface sizes must not be different.");
        }

        this.automaton = automaton;
        this.decomposition = decomposition;
        factory = AutomatonFactory.getFactory();
        logger = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Creates a new shift automaton action using the specified automaton and a cospan for which an
     * automatic cospan decomposition will be computed.
     * 
     * 
     * @param automaton The treewidth-restricted tree automaton.
     * @param cospan The cospan for which a cospan decomposition will be computed.
     * 
     * @throws NullPointerException If the given automaton is null.
     * @throws IllegalArgumentException If the alphabets of the automaton and decomposition differ or
     *         if the inner interface size of the automaton and decomposition differ or if the
     *         maximum interface size of the automaton is less than the width of the
     *         decomposition.
     */
    public ShiftAutomatonAction(Automaton automaton, Cospan cospan) {
        // Java evaluates the argument before the delegated constructor runs, so the cospan is
        // decomposed even when the automaton is null, and before that null check.
        this(automaton, new DefaultCospanDecompositionAlgorithm().decompose(cospan));
    }

    @Override
    public void execute() {
        logger.entering(this.getClass().getName(), "execute");

        // Started and finished events bracket the shift; if shiftAutomaton throws, no finished
        // event is fired and the result keeps its previous value.
        fireComputationStarted();
        shiftedAutomaton = AutomatonFactory.shiftAutomaton(automaton, decomposition);
        fireComputationFinished();

        logger.exiting(this.getClass().getName(), "execute");
    }

    /**
     * The shift is a single factory call with no cancellation hook, so this method does nothing.
     */
    @Override
    public void cancelComputation() {
        // nothing to do
    }

    @Override
    public Automaton getResult() {
        return shiftedAutomaton;
    }

    @Override
    public void addComputationListener(ComputationListener l) {
        // Listeners are registered on the factory obtained in the constructor, not on this action
        // itself.
        factory.addComputationListener(l);
    }

    @Override
    public void removeComputationListener(ComputationListener l) {
        factory.removeComputationListener(l);
    }
}
