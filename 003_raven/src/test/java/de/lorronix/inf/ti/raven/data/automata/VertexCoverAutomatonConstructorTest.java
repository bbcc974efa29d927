/*
 * Runs the VertexCoverAutomaton constructor once per parameter row and checks whether, and with
 * which exception, it fails. Each row supplies the expected exception class, an optional expected
 * message, an encoding and a signature; the test arms the ExpectedException rule from those values
 * before constructing, so the rule judges what the constructor throws.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.VertexCoverEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This class perform a number of tests on the constructor of the class
 * <code>VertexCoverAutomaton</code>.
 * 
 */
@RunWith(Parameterized.class )
public class VertexCoverAutomatonConstructorTest {
  
  @Rule
  public ExpectedException exception = ExpectedException.none();
  
  private Class<? extends Exception> exceptionClass;
  private String message;
  
  private VertexCoverEncoding encoding;
  private Signature signature;
  
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    
    VertexCoverEncoding encoding;
    encoding = VertexCoverEncoding.getDefaultEncoding(4,0,0,3);
    
    Signature signature;
    signature = new Signature();
    // A connect operation of arity 2, plus one of each other operation kind the automaton builds
    // transitions for.
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    
    
    // Row layout is exception class, message, encoding, signature; a null exception class means
    // construction must succeed.
    Object[][] data = new Object[][]{
        /* 0 */ {NullPointerException.class, null, null, signature},
        /* 1 */ {NullPointerException.class, null, null, null},
        /* 2 */ {NullPointerException.class, "The signature must not be null.", encoding, null},
        /* 3 */ {null, null, encoding, signature}
    };        
    return Arrays.asList(data);
  }
  
  /*
   * Explicit constructor that receives the parameter sets
   */
  public VertexCoverAutomatonConstructorTest(Class<? extends Exception> exceptionClass, String message,
      VertexCoverEncoding encoding,
      Signature signature)
  {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.encoding = encoding;
    this.signature = signature;
  }


  /**
   * Test method for
   * {@link VertexCoverAutomaton#VertexCoverAutomaton(VertexCoverEncoding, Signature)}.
   */
  @Test
  public void testVertexCoverAutomaton() {
    
    if (exceptionClass == null) {
      // This row expects no exception, so any exception the constructor throws fails the test.
      exception = ExpectedException.none();
    }
    else {
      exception.expect(exceptionClass);
      // Rows with a null message check only the exception type, not its text.
      if (message != null)
        exception.expectMessage(message);
    }
    // The automaton is discarded; only what the constructor throws matters.
    new VertexCoverAutomaton(encoding, signature);
  }
}
