/*
 * Runs the EdgeCountingAutomaton constructor once per parameter row and checks whether it throws
 * the expected exception type and message. JUnit builds one test instance per row returned by
 * data() and passes the row's six values to the constructor below in order.
 * testEdgeCountingAutomaton then registers the expectation on the ExpectedException rule and calls
 * the automaton constructor. All rows share one encoding, one signature and two edge sets.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.EdgeCountingEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Test the constructor of the class {@link EdgeCountingAutomaton}.
 *
 */
@RunWith(value = Parameterized.class)
public class EdgeCountingAutomatonConstructorTest {

  /**
   * JUnit applies this public rule around each test run, so expectations registered inside the
   * test method are checked when the constructor call finishes.
   */
  @Rule
  public ExpectedException exception = ExpectedException.none();

  /**
   * Null means the row describes a valid construction that must not throw.
   */
  private Class<? extends Exception> exceptionClass;
  private String message;
  private EdgeCountingEncoding encoding;
  private Signature signature;
  private int remainder;
  private Set<Operation.Connect> edgeSet;

  /**
   * Constructs a new test with the given test data.
   *
   * @param exceptionClass
   *          the expected thrown {@link Exception}.
   * @param message
   *          the expected {@link Exception} message.
   * @param encoding
   *          the encoding parameter for the automaton constructor.
   * @param signature
   *          the signature parameter for the automaton constructor.
   * @param remainder
   *          the remainder parameter for the automaton constructor.
   * @param edgeSet
   *          the edge set parameter for the automaton constructor.
   */
  public EdgeCountingAutomatonConstructorTest(Class<? extends Exception> exceptionClass,
                                              String message,
                                              EdgeCountingEncoding encoding,
                                              Signature signature,
                                              int remainder,
                                              Set<Operation.Connect> edgeSet) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.encoding = encoding;
    this.signature = signature;
    this.remainder = remainder;
    this.edgeSet = edgeSet;
  }

  /**
   * Each Object[] row is {expected exception, message, encoding, signature, remainder, edge set},
   * matching the test constructor's parameter order.
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // {expected exception, message, encoding, signature, remainder, edge set}
    EdgeCountingEncoding encoding = EdgeCountingEncoding.getDefaultEncoding(4, 0, 0, 3);
    // The signature contains both connect letters A and B of arity 2, so every member of edgeSet
    // passes the constructor's membership check.
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getConnect("B", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    Set<Operation.Connect> edgeSet = new HashSet<>(Arrays.asList(new Operation.Connect[] {
        Operation.getConnect("A", 2), Operation.getConnect("B", 2) }));
    // edgeSet2 holds the letter C of arity 2, which is not in the signature, so it drives the
    // "letter is illegal" branch.
    Set<Operation.Connect> edgeSet2 = new HashSet<>(Arrays.asList(new Operation.Connect[] {
        Operation.getConnect("A", 2), Operation.getConnect("C", 2) }));

    // Rows with two bad arguments fix the check order. With a null signature, a
    // NullPointerException is expected even when the remainder is -1. In the shown constructor,
    // the remainder range check runs before the null edge-set check, so remainder -1 or 4 with a
    // null edge set expects IllegalArgumentException. The valid rows use remainders 0, 1 and 2.
    Object[][] data = new Object[][] {
        // Null test cases.
        { NullPointerException.class, null, null, signature, 1, edgeSet },
        { NullPointerException.class, null, null, null, 1, edgeSet },
        { NullPointerException.class, null, null, signature, -1, edgeSet },
        { NullPointerException.class, null, null, signature, 1, null },
        { NullPointerException.class, "The signature must not be null.", encoding, null, 1, edgeSet },
        { NullPointerException.class, "The signature must not be null.", encoding, null, -1, edgeSet },
        { NullPointerException.class, "The signature must not be null.", encoding, null, 1, null },

        // IllegalArgumentException.
        { IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", encoding, signature, -1, edgeSet },
        { IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", encoding, signature, -1, null },
        { IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", encoding, signature, 4, edgeSet },
        { IllegalArgumentException.class, "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).", encoding, signature, 4, null },
        { NullPointerException.class, "The edge set must not be null.", encoding, signature, 1, null },
        { IllegalArgumentException.class, "The letter is illegal, i.e. it is not contained in the signature.", encoding, signature, 1, edgeSet2 },

        // Valid test cases.
        { null, null, encoding, signature, 0, edgeSet },
        { null, null, encoding, signature, 1, edgeSet },
        { null, null, encoding, signature, 2, edgeSet },
    };
    return Arrays.asList(data);
  }

  /**
   * Test method for {@link EdgeCountingAutomaton#EdgeCountingAutomaton(EdgeCountingEncoding, Signature, int, Set)}.
   */
  @Test
  public void testEdgeCountingAutomaton() {
    // Without an expected class, the test passes only if the constructor returns normally.
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    } else {
      exception.expect(exceptionClass);
      // Rows with a null message check only the exception type, not its wording.
      if (message != null) {
        exception.expectMessage(message);
      }
    }

    // The new automaton is discarded, because the test checks only whether construction throws.
    new EdgeCountingAutomaton(encoding, signature, remainder, edgeSet);
  }

}
