package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.LinkEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests the exception handling of the construction of objects of class {@link LinkAutomaton}.
 * 
 */
@RunWith(Parameterized.class)
public class LinkAutomatonConstructorTest {
  
  // The exception handler that checks if the correct exception was thrown. 
  @Rule
  public ExpectedException exception = ExpectedException.none();
  
  private Class<? extends Exception> exceptionClass;
  private String message;
  private LinkEncoding encoding;
  private Signature signature;
  
  /**
   * Provides the test data for the class.
   * 
   * @return the test data as a {@code Collection}.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    LinkEncoding encoding;
    Signature signature;
    
    // Maximum interface 4 and inner and outer interface 0. Only the row with a null signature and
    // the row expected to succeed use this encoding.
    encoding = LinkEncoding.getDefaultEncoding(4, 0, 0);
    
    signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getConnect("B", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    
    // Each row holds the expected exception class, a fragment its message must contain, the
    // encoding and the signature. A null class means construction must succeed. The rows with a
    // null encoding check only the exception type, not a message.
    Object[][] data = { { NullPointerException.class, null, null, signature },
        { NullPointerException.class, null, null, null },
        { NullPointerException.class, "The signature must not be null.", encoding, null },
        { null, null, encoding, signature } };
    
    return Arrays.asList(data);
  }
  
  /**
   * Creates a new {@code LinkAutomatonConstructorTest} object with the specified parameters.
   * 
   * @param exceptionClass
   *          the exception class that should be thrown.
   * @param message
   *          the message that should be contained in the exception's message.
   * @param encoding
   *          the input encoding for the test.
   * @param signature
   *          the input signature for the test.
   */
  public LinkAutomatonConstructorTest(Class<? extends Exception> exceptionClass, String message, LinkEncoding encoding, Signature signature) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.encoding = encoding;
    this.signature = signature;
  }
  
  /**
   * Tests the constructor {@link LinkAutomaton#LinkAutomaton(LinkEncoding, Signature)}.
   */
  @Test
  public void testLinkAutomaton() {
    // Expectations must be registered before the constructor call, since the rule checks what the
    // remaining test body throws.
    if (exceptionClass == null)
      exception = ExpectedException.none();
    else {
      exception.expect(exceptionClass);
      if (message != null)
        exception.expectMessage(message);
    }
    
    // The object is discarded; the test checks only whether construction throws.
    new LinkAutomaton(encoding, signature);
  }
}
