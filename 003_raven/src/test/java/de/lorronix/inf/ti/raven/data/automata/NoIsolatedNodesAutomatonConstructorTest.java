package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This JUnit test runs several times on the constructor  
 * {@link NoIsolatedNodesAutomaton#NoIsolatedNodesAutomaton(
 * de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding, Signature)}. On each run an 
 * exception can be thrown because of a null pointer. Then only the
 * relevant values for the exception will be tested.
 * 
 */
@RunWith(Parameterized.class)
public class NoIsolatedNodesAutomatonConstructorTest {
  
  @Rule
  public ExpectedException exception = ExpectedException.none();
  
  /** The class of the expected exception. */
  private Class<? extends Exception> exceptionClass;
  
  /** The expected exception message. */
  private String message;
  
  /** The encoding. */
  private NoIsolatedNodesEncoding encoding;
  
  /** The signature. */
  private Signature signature;
  
  /**
   * Returns the input data.
   * 
   * @return the data
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // Maximum interface 4, with inner and outer interface 0.
    NoIsolatedNodesEncoding encoding = NoIsolatedNodesEncoding.getDefaultEncoding(4, 0, 0);
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getConnect("B", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    
    // Rows with a null encoding or a null signature expect a NullPointerException. The message is
    // checked only for the row that gives an encoding but no signature. The last row must
    // construct normally.
    Object[][] data =
        new Object[][] { { NullPointerException.class, null, null, signature },
                         { NullPointerException.class, null, null, null },
                         { NullPointerException.class, "The signature must not be null.", encoding,
                          null }, { null, null, encoding, signature } };
    
    return Arrays.asList(data);
  }
  
  /**
   * Creates a new test case for {@link NoIsolatedNodesAutomaton} constructor.
   * 
   * @param exceptionClass
   *          the expected exception or null if no exception is expected
   * @param message
   *          the expected exception message or null if message should not be checked
   * @param encoding
   *          the encoding
   * @param signature
   *          the signature
   */
  public NoIsolatedNodesAutomatonConstructorTest(Class<? extends Exception> exceptionClass,
      String message, NoIsolatedNodesEncoding encoding, Signature signature) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.encoding = encoding;
    this.signature = signature;
  }
  
  /**
   * Test method for
   * {@link NoIsolatedNodesAutomaton#NoIsolatedNodesAutomaton(NoIsolatedNodesEncoding,
   * de.lorronix.inf.ti.raven.data.Signature)} .
   */
  @Test
  public void testNoIsolatedNodesAutomaton() {
    if (exceptionClass == null) {
      // No expectation is registered, so any exception from the constructor fails the test.
      exception = ExpectedException.none();
    } else {
      exception.expect(exceptionClass);
      if (message != null) {
        exception.expectMessage(message);
      }
    }
    
    new NoIsolatedNodesAutomaton(encoding, signature);
  }
  
}
