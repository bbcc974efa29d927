package de.lorronix.inf.ti.raven.algorithms;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Each row runs both constructors. The single-argument constructor ignores the flag, so rows that
 * differ only in the flag repeat that test.
 */
@RunWith(Parameterized.class)
public class AntichainInvariantCheckingConstructorTest
{

   /**
    * Stores the expected exception.
    */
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

   /** Store a search type object. */
   private Algorithm.SearchType type;

   /** Store flag whether to compute a counter-example . */
   private boolean computeCounterExample;

   /**
    * @param exceptionClass
    *           The class of the expected exception, same as
    *           {@link ExpectedException#expect(Class)}.
    * @param message
    *           The message of the expected exception, same as
    *           {@link ExpectedException#expectMessage(String)}.
    * @param type
    *           The search type (or {@code null}) to initialize the invariant algorithm.
    * @param computeCounterExample
    *           Flag whether a counter-example is computed.
    */
   public AntichainInvariantCheckingConstructorTest( Class< ? extends Exception > exceptionClass,
         String message, Algorithm.SearchType type, boolean computeCounterExample )
   {
      this.exceptionClass = exceptionClass;
      this.message = message;
      this.type = type;
      this.computeCounterExample = computeCounterExample;
   }

   /**
    * @return Parameter sets for constructing {@code AntichainInvariantChecking}.
    */
   @Parameterized.Parameters
   public static Collection< Object[ ] > data( )
   {
      // A null search type throws whatever the flag is. Both search types are accepted with either
      // flag.
      Object[ ][ ] data =
         {
          { NullPointerException.class, "The search type must not be null.", null, false },
          { NullPointerException.class, "The search type must not be null.", null, true },
          { null, null, Algorithm.SearchType.forward, false },
          { null, null, Algorithm.SearchType.forward, true },
          { null, null, Algorithm.SearchType.backward, false },
          { null, null, Algorithm.SearchType.backward, true } };

      return Arrays.asList( data );
   }

   /**
    * Test the constructor taking a search type and a counter-example flag.
    */
   @Test
   public void testAntichainInvariantCheckingSearchTypeBoolean( )
   {
      // A null exception class means the constructor must complete normally.
      if ( exceptionClass == null )
      {
         exception = ExpectedException.none( );
      }
      else
      {
         exception.expect( exceptionClass );
         // The null check lets a row expect only the exception class. Every current row that names
         // a class also gives a message.
         if ( message != null )
         {
            exception.expectMessage( message );
         }
      }

      new AntichainInvariantChecking( type, computeCounterExample );
   }

   /**
    * Test the constructor taking only a search type.
    */
   @Test
   public void testAntichainInvariantCheckingSearchType( )
   {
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

      new AntichainInvariantChecking( type );
   }
}
