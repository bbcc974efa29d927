package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ProductAutomaton;

import java.util.logging.Logger;

/**
 * The product automaton action allows the creation of a product automaton 
 * for two given automata. The action itself uses the already existing 
 * methods of the {@link AutomatonFactory} class in order to construct 
 * the product automaton. Also note that the action only uses the 
 * {@link ComputationListener} interface in order to catch the information 
 * about the creation of automata. If you don't need this information, you 
 * don't have to use the class at all. 
 * 
 * @see Automaton
 * @see Alphabet
 * @see AutomatonFactory
 * @see ComputationListener
 */
public class ProductAutomatonAction extends ComputationAction<ProductAutomaton> {
	/**
	 * Both automata are fixed at construction and are read only by execute.
	 */
	private Automaton first;
	private Automaton second;
	
	/**
	 * Listeners are registered on this factory, not on the action itself.
	 */
	private AutomatonFactory factory;

	private Logger logger;
	
	private ProductAutomaton automaton;
	
	/**
	 * Creates a new product automaton based on two given automata. If any 
	 * of the given arguments is null, an exception will be thrown.
	 * 
	 * @param first The first automaton.
	 * @param second The second automaton.
	 */
	public ProductAutomatonAction(Automaton first, Automaton second) {
		// The null checks come first, so the later checks can call methods on both automata. A
		// null first automaton is reported even when the second is also null.
		if (first == null) {
			throw new NullPointerException("The first automaton must not be null.");
		}
		if (second == null) {
			throw new NullPointerException("The second automaton must not be null.");
		}
		// This compares references. Two distinct automata built from the same input pass this
		// check.
		if (first == second) {
			throw new IllegalArgumentException("The automata must not be equal.");
		}
		// Besides equal alphabets, all three interface sizes must match, for example 4, 0, 0 on
		// both sides.
		if (!first.getAlphabet().equals(second.getAlphabet())) {
			throw new IllegalArgumentException("The alphabets of the automata must be equal.");
		}
		if (first.getMaximumInterface() != second.getMaximumInterface()) {
			throw new IllegalArgumentException("The maximum interface sizes must not be different.");
		}
		if (first.getInnerInterface() != second.getInnerInterface()) {
			throw new IllegalArgumentException("The inner interface sizes must not be different.");
		}
		if (first.getOuterInterface() != second.getOuterInterface()) {
			throw new IllegalArgumentException("The outer interface sizes must not be different.");
		}
		
		this.first = first;
		this.second = second;
		
		// The factory is fetched once, so listeners added later go to this same factory.
		this.factory = AutomatonFactory.getFactory();
		
		this.logger = Logger.getLogger(getClass().getName());
	}
	
	/**
	 * Creates the product automaton for the given automata.
	 * 
	 * @see AutomatonFactory#createProductAutomaton(Automaton, Automaton)
	 */
	@Override
	public void execute() {
		// Listeners get the started event before the factory call and the finished event after it.
		// If the factory throws, the finished event is not fired and the result keeps its earlier
		// value.
		logger.entering(getClass().getName(), "execute");
		
		fireComputationStarted();
		
		// Each execute replaces the result of the previous run.
		automaton = factory.createProductAutomaton(first, second);
		
		fireComputationFinished();
		
		logger.exiting(getClass().getName(), "execute");
	}

	/**
	 * Returns the created product automaton for the previously
	 * given automata. Note that the method returns a null if
	 * you call the method before executing the action.
	 */
	@Override
	public ProductAutomaton getResult() {
		// This is null until execute has completed once.
		return automaton;
	}

	/**
	 * Adds a new computation listener to the action. The listener will 
	 * be forwarded to the underlying factory.
	 * 
	 * @see AutomatonFactory#addComputationListener(ComputationListener)
	 */
	@Override
	public void addComputationListener(ComputationListener l) {
		factory.addComputationListener(l);
	}

	/**
	 * Removes a customised computation listener from the action. The
	 * removing will be forwarded to the underlying factory.
	 * 
	 * @see AutomatonFactory#removeComputationListener(ComputationListener)
	 */
	@Override
	public void removeComputationListener(ComputationListener l) {
		factory.removeComputationListener(l);
	}

	/**
	 * Currently unsupported.
	 */
	@Override
	public void cancelComputation() {
		
	}
}
