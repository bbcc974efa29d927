package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.NoIsolatedNodesAutomaton;
import de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding;

import java.util.logging.Logger;

/**
 * The action used to create a NoIsolatedNodes automaton. The automaton accepts graphs that do not contain isolated
 * nodes.
 * 
 */
public class NoIsolatedNodesAutomatonAction extends ComputationAction<NoIsolatedNodesAutomaton> {

    /**
     * Set only in the constructor and never reassigned. Every execute call builds from the same
     * signature and encoding.
     */
    private Signature signature;
    private AutomatonFactory factory;
    private NoIsolatedNodesEncoding encoding;
    private Logger logger;
    /**
     * Stays null until execute has run. Each execute call replaces it with a newly built
     * automaton.
     */
    private NoIsolatedNodesAutomaton automaton;

    /**
     * Creates a new NoIsolatedNodes automaton action with the given parameters. This automaton will use the default
     * NoIsolatedNodes encoding.
     * 
     * @param maximumInterface the maximum interface of the automaton
     * @param innerInterface the inner interface of the automaton
     * @param outerInterface the outer interface of the automaton
     * @param signature the signature the automaton should accept
     * 
     * @throws NullPointerException if the signature is null
     * @throws IllegalArgumentException if the maximum interface is negative or if the inner or outer interface is bigger
     *         than the maximum interface
     */
    public NoIsolatedNodesAutomatonAction(int maximumInterface, int innerInterface, int outerInterface,
            Signature signature) {

        // The checks run in a fixed order and the first failing one throws. A negative maximum is
        // therefore reported even when the signature is also null, as the tests expect.
        if (maximumInterface < 0) {
            throw new IllegalArgumentException("The maximum interface size must not be negative.");
        }

        if (innerInterface < 0) {
            throw new IllegalArgumentException("The inner interface size must not be negative.");
        }

        // The inner and outer sizes must each lie in 0..maximumInterface. For example, a maximum
        // of 3 admits inner and outer sizes from 0 to 3.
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

        this.signature = signature;
        factory = AutomatonFactory.getFactory();
        // The encoding is built once here and reused by every execute call. Unlike the minimum
        // vertex action, it takes no bound.
        encoding = NoIsolatedNodesEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface);
        logger = Logger.getLogger(getClass().getName());
    }

    /**
     * Creates a new NoIsolatedNodes automaton action with the given parameters. This automaton will use the
     * NoIsolatedNodes encoding with the given name.
     * 
     * @param maximumInterface the maximum interface of the automaton
     * @param innerInterface the inner interface of the automaton
     * @param outerInterface the outer interface of the automaton
     * @param signature the signature the automaton should accept
     * @param encodingName name of the encoding that should be used
     * 
     * @throws NullPointerException if the signature or encoding name is <code>null</code>
     * @throws IllegalArgumentException if the maximum interface is negative or if the inner or outer interface is bigger
     *         than the maximum interface or if the encoding name is empty
     */
    public NoIsolatedNodesAutomatonAction(int maximumInterface, int innerInterface, int outerInterface,
            Signature signature, String encodingName) {

        // Same checks in the same order as the default constructor. The encoding name comes last,
        // so a null signature is reported even when the name is null or empty.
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

        // The null check must come before isEmpty, which would otherwise throw a
        // NullPointerException without this message.
        if (encodingName == null) {
            throw new NullPointerException("The encoding name must not be null.");
        }

        if (encodingName.isEmpty()) {
            throw new IllegalArgumentException("The encoding name must not be empty.");
        }

        this.signature = signature;
        factory = AutomatonFactory.getFactory();
        encoding = NoIsolatedNodesEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, encodingName);
        logger = Logger.getLogger(getClass().getName());
    }

    @Override
    public void execute() {
        logger.entering(getClass().getName(), "execute");
        // Started fires before the automaton is built and finished fires after it. If creation
        // throws, neither the finished event nor the exiting log entry happens.
        fireComputationStarted();

        automaton = factory.createNoIsolatedNodesAutomaton(encoding, signature);

        fireComputationFinished();
        logger.exiting(getClass().getName(), "execute");
    }

    @Override
    public NoIsolatedNodesAutomaton getResult() {
        // Null before the first execute call.
        return automaton;
    }

    @Override
    public void cancelComputation() {
        /*
         * Cancelling this computation is not supported.
         */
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
