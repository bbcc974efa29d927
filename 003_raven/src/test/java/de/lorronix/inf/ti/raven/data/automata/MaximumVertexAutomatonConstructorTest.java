/*
 * Checks how the MaximumVertexAutomaton constructor handles null arguments. Each row gives an
 * expected exception class or null, an optional message fragment, an encoding and a signature. A
 * missing encoding or signature must end in a NullPointerException, and a missing signature must
 * carry the message about the signature. A valid pair must construct without error.
 */
package de.lorronix.inf.ti.raven.data.automata;

import static de.lorronix.inf.ti.raven.data.Operation.getConnect;
import static de.lorronix.inf.ti.raven.data.Operation.getFuse;
import static de.lorronix.inf.ti.raven.data.Operation.getPerm;
import static de.lorronix.inf.ti.raven.data.Operation.getRes;
import static de.lorronix.inf.ti.raven.data.Operation.getTrans;
import static de.lorronix.inf.ti.raven.data.Operation.getVertex;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class MaximumVertexAutomatonConstructorTest {
  
  @Rule
  public ExpectedException      exception = ExpectedException.none();
  
  private Class<? extends Exception> exceptionClass;
  
  private String                  message;
  
  private BoundEncoding           encoding;
  private Signature               signature;
  
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // Same settings as the first row of MaximumVertexAutomatonTest: maximum interface 4, inner and
    // outer interface 0, bound 5.
    final BoundEncoding encoding = BoundEncoding.getDefaultMaximumEncoding(4, 0, 0, 5);
    
    final Signature signature = new Signature();
    signature.add(getConnect("A", 2));
    signature.add(getConnect("B", 2));
    signature.add(getFuse());
    signature.add(getPerm());
    signature.add(getRes());
    signature.add(getTrans());
    signature.add(getVertex());
    
    // Row order matches the test constructor: exception class, message, encoding, signature.
    return Arrays.asList(new Object[][] {
        {NullPointerException.class, null, null, signature},
        {NullPointerException.class, null, null, null},
        {NullPointerException.class, "The signature must not be null.", encoding, null},
        {null, null, encoding, signature}});
  }
  
  public MaximumVertexAutomatonConstructorTest(final Class<? extends Exception> exceptionClass,
      final String message, final BoundEncoding encoding, final Signature signature) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.encoding = encoding;
    this.signature = signature;
  }
  
  /**
   * Tests the constructor {@link MaximumVertexAutomaton#MaximumVertexAutomaton(de.lorronix.inf.ti.raven.encodings.BoundEncoding,Signature)}.
   */
  @Test
  public void testMaximumVertexAutomaton() {
    // With no expected class the rule keeps its none() expectation, so any exception from the
    // constructor fails the test.
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    } else {
      // The expectations must be set before the constructor call. expectMessage passes when the
      // thrown message contains the given text.
      exception.expect(exceptionClass);
      if (message != null) {
        exception.expectMessage(message);
      }
    }
    new MaximumVertexAutomaton(encoding, signature);
  }
  
}
