package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.RuleCounterExample;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Each row gives the expected exception and message, the automaton, both rule sides, the expected
 * result and the expected counter-example. setUp builds a new checker with counter-examples
 * enabled before every test.
 */
@RunWith(Parameterized.class)
public class AntichainInvariantCheckingTest
{

   @Rule
   public ExpectedException exception = ExpectedException.none( );

   /**
    * Stores the class of the expected exception or {@code null} if no exception should occur.
    */
   private Class< ? extends Exception > exceptionClass;

   /**
    * The message of the expected message. If no exception should occur the message is
    * {@code null}.
    */
   private String message;

   /** An automaton or {@code null}, to compute if a certain invariant holds or not. */
   private Automaton automaton;

   /**
    * The left-hand side of the invariant to compute.
    */
   private CospanDecomposition leftHandSide;

   /**
    * The right-hand side of the invariant to compute.
    */
   private CospanDecomposition rightHandSide;

   /**
    * Store flag whether this invariant property should be fulfilled.
    */
   private boolean isInvariant;

   /**
    * Counter-example of the shifted automaton causing the invariant property to be
    * {@code false}.
    */
   private RuleCounterExample counterExample;

   /**
    * The object for the invariant checking.
    */
   private AntichainInvariantChecking invariantChecking;

   /**
    * Listener for computation progress events.
    */
   private ComputationListener listener;

   /**
    * @param cospans
    *           The operations to create a cospan decomposition object from.
    * 
    * @return A new cospan decomposition object for the given cospans.
    */
   private static CospanDecomposition createCospanDecomposition( Operation... cospans )
   {
      return new CospanDecomposition( Arrays.asList( cospans ) );
   }

   /**
    * @param exceptionClass
    *           The class of the expected exception, same as
    *           {@link ExpectedException#expect(Class)}.
    * @param message
    *           The message of the expected exception, same as
    *           {@link ExpectedException#expectMessage(String)}.
    * @param automaton
    *           An automaton (or {@code null}) to initialize
    *           the invariant algorithm.
    * @param leftHandSide
    *           The left-hand side of the hereditary invariant.
    * @param rightHandSide
    *           The right-hand side of the hereditary invariant.
    * @param isInvariant
    *           Flag whether the invariant property should be fulfilled.
    * @param counterExample
    *           Counter-example to the invariant property
    *           {@code false} of the shifted automaton.
    */
   public AntichainInvariantCheckingTest( Class< ? extends Exception > exceptionClass,
         String message, Automaton automaton, CospanDecomposition leftHandSide,
         CospanDecomposition rightHandSide, boolean isInvariant, RuleCounterExample counterExample )
   {
      this.exceptionClass = exceptionClass;
      this.message = message;
      this.automaton = automaton;
      this.leftHandSide = leftHandSide;
      this.rightHandSide = rightHandSide;
      this.isInvariant = isInvariant;
      this.counterExample = counterExample;
   }

   @Parameterized.Parameters
   public static Collection< Object[ ] > data( )
   {
      // These bounds and the final 3 go to getDefaultEncoding in that argument order.
      final int maximumInterface = 4;
      final int innerInterface = 0;
      final int outerInterface = 0;

      // Create the signature.
      final Signature signature = new Signature( );

      signature.add( Operation.getConnect( "A", 2 ) );
      signature.add( Operation.getFuse( ) );
      signature.add( Operation.getPerm( ) );
      signature.add( Operation.getRes( ) );
      signature.add( Operation.getTrans( ) );
      signature.add( Operation.getVertex( ) );

      // Create the automaton.
      ColorabilityEncoding threeColEncoding =
            DefaultColorabilityEncoding.getDefaultEncoding( maximumInterface, innerInterface,
                  outerInterface, 3 );
      AutomatonFactory factory = AutomatonFactory.getFactory( );
      ColorabilityAutomaton threeCol =
            factory.createColorabilityAutomaton( threeColEncoding, signature );
      // The first rule is expected to hold, so its row expects true and a null counter-example.
      CospanDecomposition firstLeftHandSide =
            createCospanDecomposition( Operation.getVertex( ), Operation.getVertex( ),
                  Operation.getConnect( "A", 2 ) );
      CospanDecomposition firstRightHandSide =
            createCospanDecomposition(
                  Operation.getVertex( ),
                  Operation.getVertex( ),
                  Operation.getConnect( "A", 2 ),
                  Operation.getVertex( ),
                  Operation.getConnect( "A", 2 ),
                  Operation.getPerm( ),
                  Operation.getRes( ),
                  Operation.getTrans( ),
                  Operation.getVertex( ),
                  Operation.getConnect( "A", 2 ),
                  Operation.getPerm( ),
                  Operation.getRes( ),
                  Operation.getTrans( ) );
      // The second rule is expected not to hold; the expected counter-example below is built from
      // it.
      CospanDecomposition secondLeftHandSide =
            createCospanDecomposition( Operation.getVertex( ), Operation.getVertex( ),
                  Operation.getConnect( "A", 2 ), Operation.getVertex( ),
                  Operation.getConnect( "A", 2 ), Operation.getPerm( ), Operation.getPerm( ),
                  Operation.getConnect( "A", 2 ), Operation.getPerm( ) );
      CospanDecomposition secondRightHandSide =
            createCospanDecomposition(
                  Operation.getVertex( ),
                  Operation.getVertex( ),
                  Operation.getConnect( "A", 2 ),
                  Operation.getVertex( ),
                  Operation.getConnect( "A", 2 ),
                  Operation.getPerm( ),
                  Operation.getPerm( ),
                  Operation.getConnect( "A", 2 ),
                  Operation.getPerm( ),
                  Operation.getVertex( ),
                  Operation.getConnect( "A", 2 ),
                  Operation.getPerm( ),
                  Operation.getRes( ),
                  Operation.getPerm( ),
                  Operation.getConnect( "A", 2 ),
                  Operation.getTrans( ),
                  Operation.getPerm( ),
                  Operation.getConnect( "A", 2 ),
                  Operation.getTrans( ),
                  Operation.getPerm( ) );
      // The expected context consists of three Res operations. The comparison with the computed
      // counter-example uses RuleCounterExample.equals.
      CospanDecomposition context = new CospanDecomposition( 3 );

      context.add( Operation.getRes( ) );
      context.add( Operation.getRes( ) );
      context.add( Operation.getRes( ) );

      RuleCounterExample counterExample =
            new RuleCounterExample( secondLeftHandSide, secondRightHandSide, context );
      // The checks run in the order automaton, left-hand side, right-hand side. A row with several
      // nulls therefore expects the message for the first null in that order. In exception rows
      // the expected result and counter-example are never compared.
      Object[ ][ ] data =
         {
          { NullPointerException.class, "The automaton must not be null.", null,
             firstLeftHandSide, firstRightHandSide, true, counterExample },
          { NullPointerException.class, "The automaton must not be null.", null, null,
             firstRightHandSide, true, counterExample },
          { NullPointerException.class, "The automaton must not be null.", null,
             firstLeftHandSide, null, true, counterExample },
          { NullPointerException.class, "The left-hand side must not be null.", threeCol,
             null, firstRightHandSide, true, counterExample },
          { NullPointerException.class, "The left-hand side must not be null.", threeCol,
             null, null, true, counterExample },
          { NullPointerException.class, "The right-hand side must not be null.", threeCol,
             firstLeftHandSide, null, true, counterExample },
          { null, null, threeCol, firstLeftHandSide, firstRightHandSide, true, null },
          { null, null, threeCol, secondLeftHandSide, secondRightHandSide, false,
             counterExample } };

      return Arrays.asList( data );
   }

   /**
    * Set up the automata algorithm.
    * 
    * @throws Exception
    *            If any error occurs.
    */
   @Before
   public void setUp( ) throws Exception
   {
      // A no-op listener used only as a non-null argument.
      listener = new ComputationListener( ) {

         @Override
         public void computationAdvanded( ComputationEvent e )
         {
         }
      };

      // counterExample starts as null, which the else branch of testGetInvariantCounterExample
      // relies on.
      invariantChecking = new AntichainInvariantChecking( Algorithm.SearchType.forward, true );
   }

   /**
    * Test the method to register a computation advanced listener.
    */
   @Test
   public void testAddComputationListener( )
   {
      // Neither call may throw, including the one with null.
      invariantChecking.addComputationListener( listener );
      invariantChecking.addComputationListener( null );
   }

   /**
    * Test the method to unregister a computation advanced listener.
    */
   @Test
   public void testRemoveComputationListener( )
   {
      // The listener was never added to this fresh checker. Removing it, or null, must not throw.
      invariantChecking.removeComputationListener( listener );
      invariantChecking.removeComputationListener( null );
   }

   /**
    * Test the method to check an invariant.
    */
   @Test
   public void testIsInvariant( )
   {
      // A null exception class means isInvariant must return normally, and its result is compared
      // below.
      if ( exceptionClass == null )
      {
         exception = ExpectedException.none( );
      }
      else
      {
         exception.expect( exceptionClass );
         if ( message != null )
         {
            exception.expectMessage( message );
         }
      }

      // Wrapping both values in Boolean makes a mismatch report as two objects in the failure
      // message.
      Assert.assertEquals( "The results should be equal.", Boolean.valueOf( isInvariant ),
            Boolean.valueOf( invariantChecking.isInvariant( automaton, leftHandSide, rightHandSide ) ) );
   }

   /**
    * Test the method to compute a counter-example.
    */
   @Test
   public void testGetInvariantCounterExample( )
   {
      // Only rows whose arguments are all non-null run a check. The first such row expects null
      // because its rule holds and nothing is recorded. The second row expects the counter-example
      // built in data().
      if ( automaton != null && leftHandSide != null && rightHandSide != null )
      {
         invariantChecking.isInvariant( automaton, leftHandSide, rightHandSide );
         Assert.assertEquals( "The counter-examples should be equal.", counterExample,
               invariantChecking.getInvariantCounterExample( ) );
      }
      else
      {
         // No check ran on this fresh checker, so it still holds its initial null. This branch
         // ignores the counterExample column of the exception rows.
         Assert.assertNull( "The counter-examples should be null.",
               invariantChecking.getInvariantCounterExample( ) );
      }
   }
}
