package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Algorithm to compute the language equivalence problem of two automata. We
 * use here the bisimulation up to congruence approach.
 * 
 */
public class BisimulationUpToCongruenceLanguageEquivalence implements LanguageEquivalenceAlgorithm {
	
	private final Logger logger;
	
	private final boolean computerCounterExample;
	
	/**
	 * Listeners are notified in the order they were added.
	 */
	private List<ComputationListener> listener;
	
	private boolean verboseMode;
	
	
	/**
	 * Reset at the start of each run; both search loops and the normal form loop stop once it is
	 * true.
	 */
	private boolean isCancelled;
	
	private Algorithm.SearchType type;
	
	private Automaton firstAutomaton;
	
	private Automaton secondAutomaton;
	
	private CospanCounterExample counterExample;
	
	/**
	 * Constructs a new bisimulation up to congruence language equivalence
	 * algorithm with the search type <code>type</code> and the flag to indicate
	 * whether it should compute counter-examples <code>computeCounterExample</code>.
	 * 
	 * @param type the search type
	 * @param computeCounterExample whether the algorithm should compute
	 *            counter-examples
	 */
	public BisimulationUpToCongruenceLanguageEquivalence( Algorithm.SearchType type, boolean computeCounterExample ) {
		this.type = type;
		computerCounterExample = computeCounterExample;
		
		listener = new LinkedList<>();
		logger = Logger.getLogger( getClass().getName() );
	}
	
	@Override
	public void addComputationListener( ComputationListener l ) {
		listener.add( l );
	}
	
	@Override
	public void removeComputationListener( ComputationListener l ) {
		listener.remove( l );
	}
	
	/**
	 * Both automata must be non-null and agree on maximum, inner and outer interface sizes. All
	 * checks come before any event or field change, so a rejected call leaves the state untouched.
	 */
	@Override
	public boolean isEquivalent( Automaton first, Automaton second ) {
		if ( first == null ) {
			throw new NullPointerException( "The first automaton must not be null." );
		}
		if ( second == null ) {
			throw new NullPointerException( "The second automaton must not be null." );
		}
		if ( first.getMaximumInterface() != second.getMaximumInterface() ) {
			throw new IllegalArgumentException( "The maximum interface sizes must not be different." );
		}
		if ( first.getInnerInterface() != second.getInnerInterface() ) {
			throw new IllegalArgumentException( "The inner interface sizes must not be different." );
		}
		if ( first.getOuterInterface() != second.getOuterInterface() ) {
			throw new IllegalArgumentException( "The outer interface sizes must not be different." );
		}
		logger.entering( getClass().getName(), "isEquivalent", new Object[] { first, second } );
		
		// Read again on every call; Boolean.valueOf gives true only for "true" in any case, and
		// false for null.
		verboseMode = Boolean.valueOf( RavenMain.getProperty( RavenMain.PROPERTY_VERBOSE ) );
		
		fireComputationEvent( new ComputationEvent( this, ComputationEvent.EventType.COMPUTATION_STARTED, "", 0, 0 ) );
		
		isCancelled = false;
		counterExample = null;
		firstAutomaton = first;
		secondAutomaton = second;
		
		boolean isEquivalent = true;
		// Only forward and backward are supported. A null type makes this switch throw
		// NullPointerException, since the constructor does not check it.
		switch ( type ) {
			case forward:
				isEquivalent = performForwardSearch();
				break;
			
			case backward:
				isEquivalent = performBackwardSearch();
				break;
			
			default:
				throw new RuntimeException( "Illegal search type for this algorithm." );
		}
		
		if ( isCancelled ) {
			fireComputationEvent( new ComputationEvent( this, ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0 ) );
		} else {
			fireComputationEvent( new ComputationEvent( this, ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0 ) );
		}
		
		logger.exiting( getClass().getName(), "isEquivalent", isEquivalent );
		return isEquivalent;
	}
	
	@Override
	public CospanCounterExample getLanguageEquivalenceCounterExample() {
		return counterExample;
	}
	
	@Override
	public void cancelComputation() {
		// Cancellation is not supported by this algorithm.
	}
	
	private boolean performForwardSearch() {
		boolean isEquivalent = true;
		
		Set<BDDPair> R = new HashSet<>();
		List<BDDPair> todo = new LinkedList<>();
		todo.add( new BDDPair( firstAutomaton.getInitialStates(), secondAutomaton.getInitialStates() ) );
		
		int i = 0;
		
		// Iterate over all pairs of BDDs
		while ( !todo.isEmpty() && !isCancelled ) {
			// Logging
			if ( verboseMode ) {
				i++;
				logger.info( LANGUAGE_EQUIVALENCE_ITERATION_STEP + i );
			}
			
			// Taking from the front and appending at the end gives breadth-first order, so words
			// are examined in non-decreasing length.
			BDDPair pair = todo.remove( 0 );
			Set<BDDPair> union = new HashSet<>( R );
			union.addAll( todo );
			
			// Check for provability
			if ( compareNormalform( pair, union ) ) {
				// Free not needed pairs of states
				pair.first.free();
				pair.second.free();
				continue;
			}
			
			// Check for acceptance equivalence
			if ( checkAcceptanceEquivalence( pair, firstAutomaton, secondAutomaton ) ) {
				// Build successors of the states for each operator of the alphabet
				for ( Operation letter : firstAutomaton.getAlphabet() ) {
					RavenBDD firstSuccessors = firstAutomaton.getSuccessorStates( pair.first, letter );
					RavenBDD secondSuccessors = secondAutomaton.getSuccessorStates( pair.second, letter );
					// Two empty successor sets are equal and add nothing to the relation.
					if ( firstSuccessors.isZero() && secondSuccessors.isZero() ) {
						continue;
					}
					BDDPair p = new BDDPair( firstSuccessors, secondSuccessors );
					if ( computerCounterExample ) {
						// Each successor gets its own copy of the word, so sibling pairs do not
						// share one list. Forward words grow at the end.
						p.list = new LinkedList<>( pair.list );
						p.list.add( letter );
					}
					
					// If the pair of the two sets of successors is not contained in R or in todo, memorise
					// it for further analysis, otherwise free the pair.
					if ( !union.contains( p ) ) {
						todo.add( p );
					} else {
						p.first.free();
						p.second.free();
					}
				}
				// Added only after all successors are queued.
				R.add( pair );
			} else {
				isEquivalent = false;
				if ( computerCounterExample ) {
					// Build counter-example
					CospanDecomposition cospan = new CospanDecomposition( firstAutomaton.getInnerInterface(), pair.list );
					counterExample = new CospanCounterExample( cospan );
				}
				break;
			}
		}
		
		return isEquivalent;
	}
	
	private boolean performBackwardSearch() {
		boolean isEquivalent = true;
		
		Set<BDDPair> R = new HashSet<>();
		List<BDDPair> todo = new LinkedList<>();
		// Backward search starts from the final state sets and checks initial states instead of
		// acceptance.
		todo.add( new BDDPair( firstAutomaton.getFinalStates(), secondAutomaton.getFinalStates() ) );
		
		int i = 0;
		
		while ( !todo.isEmpty() && !isCancelled ) {
			// Logging
			if ( verboseMode ) {
				i++;
				logger.info( LANGUAGE_EQUIVALENCE_ITERATION_STEP + i );
			}
			
			BDDPair pair = todo.remove( 0 );
			Set<BDDPair> union = new HashSet<>( R );
			union.addAll( todo );
			
			// Check for provability
			if ( compareNormalform( pair, union ) ) {
				pair.first.free();
				pair.second.free();
				continue;
			}
			
			// Check for initial equivalence
			if ( checkInitialEquivalence( pair, firstAutomaton, secondAutomaton ) ) {
				for ( Operation letter : firstAutomaton.getAlphabet() ) {
					RavenBDD firstPredecessors = firstAutomaton.getPredecessorStates( pair.first, letter );
					RavenBDD secondPredecessors = secondAutomaton.getPredecessorStates( pair.second, letter );
					if ( firstPredecessors.isZero() && secondPredecessors.isZero() ) {
						continue;
					}
					BDDPair p = new BDDPair( firstPredecessors, secondPredecessors );
					if ( computerCounterExample ) {
						// Backward words grow at the front, so the word still reads from the
						// initial side towards the final states.
						p.list = new LinkedList<>();
						p.list.add( letter );
						p.list.addAll( pair.list );
					}
					
					if ( !union.contains( p ) ) {
						todo.add( p );
					} else {
						p.first.free();
						p.second.free();
					}
				}
				R.add( pair );
			} else {
				isEquivalent = false;
				if ( computerCounterExample ) {
					CospanDecomposition cospan = new CospanDecomposition( firstAutomaton.getInnerInterface(), pair.list );
					counterExample = new CospanCounterExample( cospan );
				}
				break;
			}
		}
		
		return isEquivalent;
	}

	/**
	 * For each element (a, b) of the relation: if a is contained in one set of the pair (a implies
	 * it is the constant true), b is added to that set; symmetrically for b. The pair is provable
	 * when both resulting sets are equal.
	 */
	private boolean compareNormalform( BDDPair pair, Set<BDDPair> relation ) {
		RavenBDD first = pair.getFirst();
		RavenBDD second = pair.getSecond();
		int maximum = relation.size();
		int counter = 0;
		boolean repeat = true;
		repeatLoop: while ( repeat && !isCancelled ) {
			repeat = false;
			for ( BDDPair element : relation ) {
				// An empty side would leave the set unchanged when or-ed, so the containment test
				// is skipped.
				if ( !element.second.isZero() ) {
					RavenBDD temp = element.getFirst().imp( first.clone() );
					if ( temp.isOne() ) {
						RavenBDD extended = first.clone().or( element.getSecond() );
						if ( !extended.equals( first ) ) {
							first.free();
							first = extended;
							repeat = true;
							continue repeatLoop;
						}
						extended.free();
					}
					temp.free();
	
					temp = element.getFirst().imp( second.clone() );
					if ( temp.isOne() ) {
						RavenBDD extended = second.clone().or( element.getSecond() );
						if ( !extended.equals( second ) ) {
							second.free();
							second = extended;
							repeat = true;
							continue repeatLoop;
						}
						extended.free();
					}
					temp.free();
				}
	
				if ( !element.first.isZero() ) {
					RavenBDD temp = element.getSecond().imp( first.clone() );
					if ( temp.isOne() ) {
						RavenBDD extended = first.clone().or( element.getFirst() );
						if ( !extended.equals( first ) ) {
							first.free();
							first = extended;
							repeat = true;
							continue repeatLoop;
						}
						extended.free();
					}
					temp.free();
	
					temp = element.getSecond().imp( second.clone() );
					if ( temp.isOne() ) {
						RavenBDD extended = second.clone().or( element.getFirst() );
						if ( !extended.equals( second ) ) {
							second.free();
							second = extended;
							repeat = true;
							continue repeatLoop;
						}
						extended.free();
					}
					temp.free();
				}
				
				// Notify listeners about the progress of this computation
				fireComputationEvent( new ComputationEvent( this, ComputationEvent.EventType.COMPUTATION_ADVANCED, "normalform", maximum,
						++counter ) );
			}
			break;
		}
		
		// first and second are local copies, so freeing them leaves the pair's own BDDs untouched.
		boolean result = first.equals( second );
		first.free();
		second.free();
		
		return result;
	}
	
	/**
	 * Equal state sets accept alike, so the acceptance test is skipped. Otherwise both must be
	 * accepting or both non-accepting. Only the copies from getFirst and getSecond are freed.
	 */
	private boolean checkAcceptanceEquivalence( BDDPair pair, Automaton firstAutomaton, Automaton secondAutomaton ) {
		RavenBDD firstStateSet = pair.getFirst();
		RavenBDD secondStateSet = pair.getSecond();
	
		boolean result;
		if ( firstStateSet.equals( secondStateSet ) ) {
			result = true;
		} else {
			result = firstAutomaton.isAcceptingStateSet( firstStateSet ) && secondAutomaton.isAcceptingStateSet( secondStateSet )
					|| !firstAutomaton.isAcceptingStateSet( firstStateSet ) && !secondAutomaton.isAcceptingStateSet( secondStateSet );
		}
	
		firstStateSet.free();
		secondStateSet.free();
	
		return result;
	}
	
	private boolean checkInitialEquivalence( BDDPair pair, Automaton firstAutomaton, Automaton secondAutomaton ) {
		RavenBDD firstStateSet = pair.getFirst();
		RavenBDD secondStateSet = pair.getSecond();
	
		boolean result;
		if ( firstStateSet.equals( secondStateSet ) ) {
			result = true;
		} else {
			result = firstAutomaton.isInitialStateSet( firstStateSet ) && secondAutomaton.isInitialStateSet( secondStateSet )
					|| !firstAutomaton.isInitialStateSet( firstStateSet ) && !secondAutomaton.isInitialStateSet( secondStateSet );
		}
	
		firstStateSet.free();
		secondStateSet.free();
	
		return result;
	}

	private void fireComputationEvent( ComputationEvent e ) {
		for ( ComputationListener l : listener ) {
			l.computationAdvanded( e );
		}
	}
	
	/**
	 * Tuple class that represents a pair of two BDDs together with the word
	 * that leads to them. This class is not allowed to be sub-classed.
	 * 
	 * <p>
	 * This class checks for equality of {@link RavenBDD} objects only by the
	 * {@link RavenBDD#equals(Object)} method and not by the implication
	 * operation.
	 * </p>
	 */
	private final class BDDPair {
		
		private RavenBDD first;
		
		private RavenBDD second;
		
		/**
		 * The word leading from the start pair to this pair. It is filled only when
		 * counter-examples are computed and is ignored by equals and hashCode.
		 */
		private List<Operation> list;

		/**
		 * Constructs a new pair for the given BDDs <code>first</code> and
		 * <code>second</code>.
		 * 
		 * @param first the first BDD
		 * @param second the second BDD
		 */
		public BDDPair( RavenBDD first, RavenBDD second  ) {
			this.first = first;
			this.second = second;
			this.list = new LinkedList<>();
		}

		/**
		 * Returns a copy of the first BDD of this pair.
		 * 
		 * @return a copy of the first BDD
		 */
		public RavenBDD getFirst() {
			return first.clone();
		}
	
		/**
		 * Returns a copy of the second BDD of this pair.
		 * 
		 * @return a copy of the second BDD
		 */
		public RavenBDD getSecond() {
			return second.clone();
		}

		@Override
		public int hashCode() {
			// Consistent with equals. The factor 47 makes the order matter, so swapped pairs
			// usually hash differently.
			return first.hashCode() + 47 * second.hashCode();
		}

		@Override
		public boolean equals( Object o ) {
			if ( !( o instanceof BDDPair ) ) {
				return false;
			}
			
			BDDPair p = (BDDPair) o;
			if ( first.equals( p.first ) && second.equals( p.second ) ) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public String toString() {
			// Uses the automata of the enclosing instance, which is why this class is not static.
			return "({" + firstAutomaton.printStates( first ) + "}, {" + secondAutomaton.printStates( second ) + "}, " + list + ")";
		}

	}
	
}
