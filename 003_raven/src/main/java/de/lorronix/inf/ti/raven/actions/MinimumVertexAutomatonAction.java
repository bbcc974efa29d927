package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.MinimumVertexAutomaton;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.logging.Logger;

/**
 * This actions creates a minimum vertex automaton. Such an automaton recognizes all graphs that have the given
 * signature and at least the given number of vertices.
 * 
 */
public class MinimumVertexAutomatonAction extends ComputationAction<MinimumVertexAutomaton> {

    /**
     * Set only in the constructor and never reassigned. Every execute call builds from the same
     * signature and encoding.
     */
    private Signature signature;
    private AutomatonFactory factory;
    private BoundEncoding encoding;
    private Logger logger;
    /**
     * Stays null until execute has run. Each execute call replaces it with a newly built
     * automaton.
     */
    private MinimumVertexAutomaton automaton;

    /**
     * Creates a new minimum vertex automaton action object with the given parameters. This action uses the default
     * bound encoding.
     * 
     * @param maximumInterface the size of the maximum interface
     * @param innerInterface the size of the inner interface
     * @param outerInterface the size of the outer interface
     * @param signature the signature the created automaton should recognize
     * @param minimum the minimum number of vertices
     * 
     * @throws IllegalArgumentException if the maximum interface or the minimum number is negative the inner or outer
     *         interface size is bigger the maximum interface size
     * @throws NullPointerException if the signature is <code>null</code>
     */
    public MinimumVertexAutomatonAction(int maximumInterface, int innerInterface, int outerInterface,
            Signature signature, int minimum) {

        // The checks run in a fixed order and the first failing one throws. With several bad
        // arguments, the message names the earliest of them. The tests rely on this: a negative
        // maximum with a null signature reports the interface, and a null signature with a
        // negative minimum reports the signature.
        if (maximumInterface < 0) {
            throw new IllegalArgumentException("The maximum interface size must not be negative.");
        }

        if (innerInterface < 0) {
            throw new IllegalArgumentException("The inner interface size must not be negative.");
        }

        // The inner and outer sizes must each lie in 0..maximumInterface. For example, a maximum
        // of 4 admits inner and outer sizes from 0 to 4.
        if (innerInterface > maximumInterface) {
            throw new IllegalArgumentException(
                    "The inner interface size must not be greater than the maximum interface.");
        }

        if (outerInterface < 0) {
            throw new IllegalArgumentException("The outer interface size must not be negative.");
        }

        if (outerInterface > maximumInterface) {
            throw new IllegalArgumentException(
                    "The outer interface size must not be greater than the maximum interface.");
        }

        if (signature == null) {
            throw new NullPointerException("The signature must not be null.");
        }

        if (minimum < 0) {
            throw new IllegalArgumentException("The minimum numbers of vertices must not be negative.");
        }

        // Reached only when every argument passed its check, so a rejected call assigns no field.
        this.signature = signature;
        factory = AutomatonFactory.getFactory();
        // The encoding is built once here and reused by every later execute call.
        encoding = BoundEncoding.getDefaultMinimumEncoding(maximumInterface, innerInterface, outerInterface, minimum);
        logger = Logger.getLogger(getClass().getName());
    }

    /**
     * Creates a new minimum vertex automaton action object with the given parameters. The action will used the
     * specified bound encoding to create the automaton.
     * 
     * @param maximumInterface the size of the maximum interface
     * @param innerInterface the size of the inner interface
     * @param outerInterface the size of the outer interface
     * @param signature the signature the created automaton should recognize
     * @param minimum the minimum number of vertices
     * @param encodingName the name of the bound encoding that will be used
     * 
     * @throws IllegalArgumentException if the maximum interface or the minimum number is negative the inner or outer
     *         interface size is bigger the maximum interface size or the encoding name is empty
     * @throws NullPointerException if the signature or the encoding name is <code>null</code>
     */
    public MinimumVertexAutomatonAction(int maximumInterface, int innerInterface, int outerInterface,
            Signature signature, int minimum, String encodingName) {

        // Same checks in the same order as the default constructor. The encoding name is checked
        // last, so a null signature or a negative minimum is reported before a bad name.
        if (maximumInterface < 0) {
            throw new IllegalArgumentException("The maximum interface size must not be negative.");
        }

        if (innerInterface < 0) {
            throw new IllegalArgumentException("The inner interface size must not be negative.");
        }

        if (innerInterface > maximumInterface) {
            throw new IllegalArgumentException(
                    "The inner interface size must not be greater than the maximum interface.");
        }

        if (outerInterface < 0) {
            throw new IllegalArgumentException("The outer interface size must not be negative.");
        }

        if (outerInterface > maximumInterface) {
            throw new IllegalArgumentException(
                    "The outer interface size must not be greater than the maximum interface.");
        }

        if (signature == null) {
            throw new NullPointerException("The signature must not be null.");
        }

        if (minimum < 0) {
            throw new IllegalArgumentException("The minimum numbers of vertices must not be negative.");
        }

        if (encodingName == null) {
            throw new NullPointerException("The encoding name must not be null.");
        }

        if (encodingName.isEmpty()) {
            throw new IllegalArgumentException("The encoding name must not be empty.");
        }

        this.signature = signature;
        factory = AutomatonFactory.getFactory();
        encoding = BoundEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, minimum,
                BoundEncoding.Type.MINIMUM, encodingName);
        logger = Logger.getLogger(getClass().getName());
    }

    @Override
    public void execute() {
        logger.entering(getClass().getName(), "execute");
        // Started fires before the automaton is built and finished fires after it. If creation
        // throws, neither the finished event nor the exiting log entry happens.
        fireComputationStarted();

        automaton = factory.createMinimumVertexAutomaton(encoding, signature);

        fireComputationFinished();
        logger.exiting(getClass().getName(), "execute");
    }

    @Override
    public MinimumVertexAutomaton getResult() {
        // Null before the first execute call.
        return automaton;
    }

    @Override
    public void cancelComputation() {
        /* Cancelling this computation is not supported. */
    }

    @Override
    public void addComputationListener(ComputationListener l) {
        // The listener is handed to the factory, and the action keeps no list of its own.
        // Listeners therefore receive what the factory reports while it builds the automaton.
        factory.addComputationListener(l);

    }

    @Override
    public void removeComputationListener(ComputationListener l) {
        factory.removeComputationListener(l);

    }
}
