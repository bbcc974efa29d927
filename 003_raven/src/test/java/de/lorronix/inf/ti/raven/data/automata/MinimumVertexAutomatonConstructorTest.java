package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * {@link RunWith Parameterized unit test} for the different constructors of the
 * {@link MinimumVertexAutomaton} class.
 */
@RunWith(Parameterized.class)
public class MinimumVertexAutomatonConstructorTest {

  /** Used to expect exceptions. */
  @Rule
  public ExpectedException exception = ExpectedException.none();

  /** The exception class. */
  private Class<? extends Exception> exceptionClass;

  /** The message the exception should have. */
  private String message;

  /** Encoding used by automaton. */
  private BoundEncoding encoding;

  /** Signature of the automaton. */
  private Signature signature;

  /**
   * Construct the different parameter combinations to test against. Parameters are as follows:
   * <ol>
   * <li>The first parameter contains the {@link Class} of the exception expected.</li>
   * <li>The second parameter is the error message.</li>
   * <li>The third and subsequent parameters are the parameters for the constructor.</li>
   * </ol>
   * 
   * @return collection of parameters to test against
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // Maximum interface 4, inner and outer interface 0, and bound 5.
    BoundEncoding encoding = BoundEncoding.getDefaultMinimumEncoding(4, 0, 0, 5);
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getConnect("B", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    // A null encoding must give a NullPointerException whatever the signature, with no message
    // checked. A null signature alone must carry the given message, and two non-null arguments
    // must not throw.
    Object[][] data = {
        {NullPointerException.class, null, null, signature},
        {NullPointerException.class, null, null, null},
        {NullPointerException.class, "The signature must not be null.", encoding, null},
        {null, null, encoding, signature}};
    return Arrays.asList(data);
  }

  public MinimumVertexAutomatonConstructorTest(Class<? extends Exception> exceptionClass,
      String message, BoundEncoding encoding, Signature signature) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.encoding = encoding;
    this.signature = signature;
  }

  /** Tests whether the constructor returns with an appropriate exception. */
  @Test
  public void testMinimumVertexAutomaton() {
    if (exceptionClass == null) {
      // Without an expectation, any exception fails the test.
      exception = ExpectedException.none();
    } else {
      exception.expect(exceptionClass);

      if (message != null) {
        exception.expectMessage(message);
      }
    }

    // The instance is discarded; only whether and how construction throws is checked.
    new MinimumVertexAutomaton(encoding, signature);
  }
}
