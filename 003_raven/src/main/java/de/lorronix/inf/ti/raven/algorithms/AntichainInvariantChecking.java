package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.RuleCounterExample;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;

import java.util.logging.Logger;

/**
 * Decides whether a rule is invariant for an automaton. The automaton is shifted by each side, and
 * the left-shifted automaton must be language-included in the right-shifted one. Listeners and
 * cancellation are all handed to the inner inclusion algorithm.
 */
public final class AntichainInvariantChecking implements InvariantCheckingAlgorithm
{

   @Override
   public void addComputationListener( ComputationListener l )
   {
      languageInclusionAlgorithm.addComputationListener( l );
   }

   @Override
   public void removeComputationListener( ComputationListener l )
   {
      languageInclusionAlgorithm.removeComputationListener( l );
   }

   /**
    * Language inclusion algorithm to compare shifted colorability automaton with each other.
    */
   private AntichainLanguageInclusion languageInclusionAlgorithm;

   /**
    * Flag whether the algorithm should compute a counter-example of an automaton if the
    * invariant property does not hold.
    */
   private final boolean computerCounterExample;

   /**
    * A counter-example of the shifted automaton causing the invariant property {@code false}.
    */
   private RuleCounterExample counterExample;

   /**
    * Logger for this algorithm.
    */
   private Logger logger;

   /**
    * Constructor.
    * 
    * @param type
    *           Search type for the used language inclusion algorithm, must not be {@code null}.
    * 
    * @param computeCounterExample
    *           Flag whether a counter-example is computed.
    * 
    * @throws NullPointerException
    *            If the search type is {@code null}.
    */
   public AntichainInvariantChecking( Algorithm.SearchType type, boolean computeCounterExample )
   {
      if ( type == null )
      {
         throw new NullPointerException( "The search type must not be null." );
      }
      // The same flag goes to the inclusion algorithm, which must provide a counter-example
      // whenever this class reads one after a failed check.
      computerCounterExample = computeCounterExample;
      languageInclusionAlgorithm =
            new AntichainLanguageInclusion( type, computeCounterExample );
      logger = Logger.getLogger( getClass( ).getName( ) );
   }

   /**
    * Constructor without the possibility to compute counter-examples.
    * 
    * @param type
    *           Search type for the used language inclusion algorithm, must not be {@code null}.
    * 
    * @throws NullPointerException
    *            If the search type is {@code null}.
    */
   public AntichainInvariantChecking( Algorithm.SearchType type )
   {
      this( type, false );
   }

   @Override
   public boolean isInvariant( Automaton automaton, CospanDecomposition leftHandSide,
         CospanDecomposition rightHandSide )
   {
      // All null checks come before logging and shifting. A null argument throws before any work
      // and leaves counterExample unchanged.
      if ( automaton == null )
      {
         throw new NullPointerException( "The automaton must not be null." );
      }
      if ( leftHandSide == null )
      {
         throw new NullPointerException( "The left-hand side must not be null." );
      }
      if ( rightHandSide == null )
      {
         throw new NullPointerException( "The right-hand side must not be null." );
      }

      logger.entering( this.getClass( ).getName( ), "isInvariant",
            new Object[] { automaton, leftHandSide, rightHandSide } );

      boolean isInvariant = false;
      Automaton leftHandSideAutomaton =
            AutomatonFactory.shiftAutomaton( automaton, leftHandSide );
      Automaton rightHandSideAutomaton =
            AutomatonFactory.shiftAutomaton( automaton, rightHandSide );
      // The argument order sets the direction: left-hand side shifted into right-hand side.
      isInvariant =
            languageInclusionAlgorithm.isIncluded( leftHandSideAutomaton, rightHandSideAutomaton );
      // counterExample is only written when a check fails with the flag set; every other check
      // clears it.
      counterExample = null;
      if ( computerCounterExample && !isInvariant )
      {
         // Only the cospan of the inclusion counter-example is kept, paired with both rule sides.
         counterExample =
               new RuleCounterExample( leftHandSide, rightHandSide,
                     languageInclusionAlgorithm.getCounterExample( ).getCospan( ) );
      }

      logger.exiting( this.getClass( ).getName( ), "isInvariant", isInvariant );

      return isInvariant;
   }

   @Override
   public RuleCounterExample getInvariantCounterExample( )
   {
      // Stays null until some check fails while counter-examples are enabled.
      return counterExample;
   }

   @Override
   public void cancelComputation( )
   {
      languageInclusionAlgorithm.cancelComputation( );
   }
}
