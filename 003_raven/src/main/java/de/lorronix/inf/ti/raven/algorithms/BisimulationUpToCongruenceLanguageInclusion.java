package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;

import java.util.logging.Logger;

/**
 * Language inclusion algorithm based on bisimulation up to congruence. The
 * inclusion is checked as the language equivalence of the union of both
 * automata and the second automaton.
 * 
 */
public class BisimulationUpToCongruenceLanguageInclusion implements LanguageInclusionAlgorithm {
	
	private final Logger logger;
	
	private BisimulationUpToCongruenceLanguageEquivalence languageEquivalenceAlgorithm;
	
	private final boolean computeCounterExample;
	
	private CospanCounterExample counterExample;
	
	/**
	 * Constructs a new bisimulation up to congruence language inclusion
	 * algorithm with the search type <code>type</code> and the flag to indicate
	 * whether it should compute counter-examples <code>computeCounterExample</code>.
	 * 
	 * @param type the search type
	 * @param computeCounterExample whether the algorithm should compute
	 *            counter-examples
	 */
	public BisimulationUpToCongruenceLanguageInclusion( Algorithm.SearchType type, boolean computeCounterExample ) {
		// Checked here because the equivalence constructor accepts a null type and only fails
		// later, in isEquivalent.
		if ( type==null ) {
			throw new NullPointerException( "The search type must not be null." );
		}
		logger = Logger.getLogger( getClass().getName() );
		this.computeCounterExample = computeCounterExample;
		this.languageEquivalenceAlgorithm = new BisimulationUpToCongruenceLanguageEquivalence(type, computeCounterExample);
	}
	
	/**
	 * Constructs a new bisimulation up to congruence language inclusion
	 * algorithm with the search type <code>type</code>.
	 * 
	 * <p>
	 * Calls <code>this(type, false)</code>.
	 * </p>
	 * 
	 * @param type the search type
	 */
	public BisimulationUpToCongruenceLanguageInclusion( Algorithm.SearchType type ) {
		this( type, false );
	}
	
	@Override
	public void addComputationListener( ComputationListener l ) {
		// Listeners are registered on the inner equivalence algorithm and receive all its events,
		// including normal form progress.
		languageEquivalenceAlgorithm.addComputationListener( l );
	}
	
	@Override
	public void removeComputationListener( ComputationListener l ) {
		languageEquivalenceAlgorithm.removeComputationListener( l );
	}
	
	@Override
	public boolean isIncluded( Automaton first, Automaton second ) {
		logger.entering( getClass().getName(), "isIncluded", new Object[] { first, second } );
		
		AutomatonFactory factory = AutomatonFactory.getFactory();
		// The first language is contained in the second exactly when the union of both has the
		// same language as the second.
		Automaton unionAutomaton = factory.createUnionAutomaton( first, second );
		
		// The interface size checks of isEquivalent apply to the union automaton and the second
		// automaton.
		boolean isEquivalent = languageEquivalenceAlgorithm.isEquivalent(unionAutomaton, second);
		if ( computeCounterExample ) {
			// The union's language contains the second's, so a word on which they differ lies in
			// the first language but not in the second.
			counterExample = 
					languageEquivalenceAlgorithm.getLanguageEquivalenceCounterExample();
		}
		
		logger.exiting( getClass().getName(), "isIncluded", isEquivalent );
		return isEquivalent;
	}
	
	@Override
	public CospanCounterExample getCounterExample() {
		return counterExample;
	}
	
	@Override
	public void cancelComputation() {
		languageEquivalenceAlgorithm.cancelComputation();
	}
	
}
