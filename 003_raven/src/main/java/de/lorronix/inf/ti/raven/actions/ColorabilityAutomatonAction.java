package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;

import java.util.logging.Logger;

/**
 * This is a general action that creates a colorability automaton.
 * 
 */
public class ColorabilityAutomatonAction extends ComputationAction<ColorabilityAutomaton> {
	/**
	 * All fields except the automaton are set in the constructors. The automaton stays null until
	 * execute completes.
	 */
	private Signature signature;
	private AutomatonFactory factory;
	private ColorabilityEncoding encoding;
	private Logger logger;

	private ColorabilityAutomaton automaton;

	/**
	 * Construct a construction action for a colorability automaton with the
	 * default encoding.
	 * 
	 * @param maximumInterface
	 *            The maximum interface size supported by this automaton.
	 * @param innerInterface
	 *            The inner interface size.
	 * @param outerInterface
	 *            The outer interface size.
	 * @param signature
	 *            The signature of the automaton.
	 * @param colors
	 *            The number of available colors supported by this automaton.
	 * @throws NullPointerException
	 *             If the signature is {@code null}.
	 * @throws IllegalArgumentException
	 *             If one of the interface sizes is negative or an inner or
	 *             outer interface size is greater than the maximum interface,
	 *             or the number of colors is not positive.
	 */
	public ColorabilityAutomatonAction(final int maximumInterface, final int innerInterface,
			final int outerInterface, final Signature signature, final int colors) {
		// Checks run in this order, and the first failing one decides the message. With maximum -1
		// and inner 0, the maximum message is reported rather than the inner one.
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		// An inner size equal to the maximum is allowed, for example maximum 4 and inner 4.
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException("The inner interface size must not be greater than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException("The outer interface size must not be greater than the maximum interface.");
		}
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}
		// Zero or negative color counts are rejected, and one color is the smallest accepted
		// value.
		if(colors < 1){
			throw new IllegalArgumentException("The number of colors must be positive.");
		}

		this.signature = signature;
		factory = AutomatonFactory.getFactory();
		// The encoding is built at construction, so any failure from getDefaultEncoding surfaces
		// here rather than in execute.
		encoding = ColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, colors);
		logger = Logger.getLogger(getClass().getName());
	}

	/**
	 * Construct a construction action for a colorability automaton.
	 * 
	 * @param maximumInterface
	 *            The maximum interface size supported by this automaton.
	 * @param innerInterface
	 *            The inner interface size.
	 * @param outerInterface
	 *            The outer interface size.
	 * @param signature
	 *            The signature of the automaton.
	 * @param colors
	 *            The number of available colors supported by this automaton.
	 * @param encodingName
	 *            The name of the encoding.
	 * @throws NullPointerException
	 *             If the encoding name or the signature is {@code null}.
	 * @throws IllegalArgumentException
	 *             If one of the interface sizes is negative or an inner or
	 *             outer interface size is greater than the maximum interface,
	 *             the number of colors is not positive, or the encoding name
	 *             is empty.
	 */
	public ColorabilityAutomatonAction(final int maximumInterface, final int innerInterface,
			final int outerInterface, final Signature signature, final int colors, final String encodingName) {
		// These are the same checks in the same order as the default constructor, with the
		// encoding name checked last.
		if (maximumInterface < 0) {
			throw new IllegalArgumentException("The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException("The inner interface size must not be negative.");
		}
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException("The inner interface size must not be greater than the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException("The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException("The outer interface size must not be greater than the maximum interface.");
		}
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}
		if(colors < 1){
			throw new IllegalArgumentException("The number of colors must be positive.");
		}
		// Null is tested before isEmpty so that a null name gets this message instead of a bare
		// exception from the isEmpty call.
		if (encodingName == null) {
			throw new NullPointerException("The encoding name must not be null.");
		}
		if (encodingName.isEmpty()) {
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}
		
		this.signature = signature;
		factory = AutomatonFactory.getFactory();
		// The encoding name is resolved here at construction, just as the default encoding is in
		// the other constructor.
		encoding = ColorabilityEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, colors, encodingName);
		logger = Logger.getLogger(getClass().getName());
	}

	@Override
	public void execute() {
		logger.entering(getClass().getName(), "execute");

		// Started is fired before the automaton is built and finished after it. If creation
		// throws, finished is never fired and the automaton keeps its earlier value.
		fireComputationStarted();

		automaton = factory.createColorabilityAutomaton(encoding, signature);

		fireComputationFinished();

		logger.exiting(getClass().getName(), "execute");
	}

	@Override
	public ColorabilityAutomaton getResult() {
		return automaton;
	}

	@Override
	public void cancelComputation() {
	}

	/**
	 * Listeners are handed to the factory and not kept by this action. Removal must therefore also
	 * go through the factory.
	 */
	@Override
	public void addComputationListener(ComputationListener l) {
		factory.addComputationListener(l);
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		factory.removeComputationListener(l);
	}

}
