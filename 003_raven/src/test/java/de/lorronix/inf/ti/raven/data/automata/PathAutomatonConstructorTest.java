package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;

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
 * This class tests all the combinations of inputs for the constructor of the {@link PathAutomaton} class.
 * 
 */
@RunWith(value = Parameterized.class)
public class PathAutomatonConstructorTest {

  // ExpectedException-Rule
  @Rule
  public ExpectedException exception = ExpectedException.none();

  // exception attributes
  private Class<? extends Exception> exceptionClass;
  /**
   * A null message means only the exception type is checked.
   */
  private String message;

  // default test attributes
  private PathEncoding encoding;
  private Signature signature;
  private Set<Integer> sourceNodes;
  private Set<Integer> targetNodes;

  /**
   * Supplies all possible parameter combinations for the parameterized test.
   * 
   * @return all the necessary parameters for the parameterized test
   */
  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // start encoding parameters
    final PathEncoding startEncoding = PathEncoding.getDefaultEncoding(4, 2, 2);
    // Inner and outer size 3 instead of 2. The three-node wrong sets then pass the count check, so
    // the rows using this encoding reach the range check instead.
    final PathEncoding endEncoding = PathEncoding.getDefaultEncoding(4, 3, 3);

    // standard signature
    final Signature signature = new Signature();
    // One signature instance is shared by every row of the matrix.
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getConnect("B", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    // start sources and targets
    final Set<Integer> startSources = new HashSet<>();
    // Nodes 0 and 1 lie below both inner sizes used here (2 and 3), so this set is valid for
    // either encoding.
    startSources.add(0);
    startSources.add(1);
    // A copy plus node 6 gives three sources. That is too many for inner size 2, and under inner
    // size 3, where the count still fits, node 6 is out of range.
    final Set<Integer> wrongSources = new HashSet<>(startSources);
    wrongSources.add(6);
    // Nodes 0 and 1 are valid targets for both outer sizes, 2 and 3.
    final Set<Integer> startTargets = new HashSet<>();
    startTargets.add(0);
    startTargets.add(1);
    // A copy plus node 5 gives three targets, which exceeds outer size 2. Under outer size 3, node
    // 5 fails the range check instead.
    final Set<Integer> wrongTargets = new HashSet<>(startTargets);
    wrongTargets.add(5);

    // Matrix of all possible combinations to test
    final Object[][] data = new Object[][] {
        // Standard parameters
        // key: {
        // expectedException, expectedMessage,
        // encoding, signature, sources, targets
        // },

        // Constructor with null values
        { NullPointerException.class, null, null, signature, startSources, startTargets }, // encoding null
        { NullPointerException.class, null, null, null, startSources, startTargets }, // signature null
        { NullPointerException.class, null, null, signature, null, startTargets }, // sources null
        { NullPointerException.class, null, null, signature, startSources, null }, // targets null
        { NullPointerException.class, "The signature must not be null.", startEncoding, null, startSources,
            startTargets }, // signature null with encoding
        { NullPointerException.class, "The signature must not be null.", startEncoding, null, null,
            startTargets }, // signature and sources null
        { NullPointerException.class, "The signature must not be null.", startEncoding, null, startSources,
            null }, // signature and targets null
        { NullPointerException.class, "The source nodes must not be null.", startEncoding, signature, null,
            startTargets }, // sources null with signature
        { NullPointerException.class, "The source nodes must not be null.", startEncoding, signature, null,
            null }, // sources and targets null
        // Constructor with illegal sources
        { IllegalArgumentException.class,
            "The number of source nodes must not be greater than the inner interface size.", startEncoding, signature,
            wrongSources, startTargets }, // wrong inner interface size
        { IllegalArgumentException.class,
            "The number of source nodes must not be greater than the inner interface size.", startEncoding, signature,
            wrongSources, null }, // wrong inner interface size and null target
        { IllegalArgumentException.class,
            "The source node must be in the range of 0 (inclusive) and the inner interface size (exclusive).",
            endEncoding, signature, wrongSources, startTargets }, // wrong interface size for 6
        { IllegalArgumentException.class,
            "The source node must be in the range of 0 (inclusive) and the inner interface size (exclusive).",
            endEncoding, signature, wrongSources, null }, // wrong interface size for 6 and targets null
        // Constructor with illegal targets
        { NullPointerException.class, "The target nodes must not be null.", startEncoding, signature, startSources,
            null }, // targets null with signature and sources
        { IllegalArgumentException.class,
            "The number of target nodes must not be greater than the outer interface size.", startEncoding, signature,
            startSources, wrongTargets }, // wrong interface size
        { IllegalArgumentException.class,
            "The target node must be in the range of 0 (inclusive) and the outer interface size (exclusive).",
            endEncoding, signature, startSources, wrongTargets }, // wrong interface size for 5
        // Constructor with legal arguments
        { null, null, startEncoding, signature, startSources, startTargets }, // everything correct
        { null, null, endEncoding, signature, startSources, startTargets }, // everything correct with other size
    };
    // return all data sets
    return Arrays.asList(data);
  }

  /**
   * Constructs a new parameterized test class for the PathAutomatonConstructor test class.
   * 
   * @param exceptionClass the expected exception class, can be <code>null</code> if no exception is expected
   * @param message the expected exception message, can be <code>null</code> if there is no exception expected or it
   *          contains no message
   * @param encoding the path encoding for the new automaton
   * @param signature the signature for the new automaton
   * @param sourceNodes the source nodes for the new automaton
   * @param targetNodes the target nodes for the new automaton
   */
  public PathAutomatonConstructorTest(final Class<? extends Exception> exceptionClass, final String message,
                                      final PathEncoding encoding, final Signature signature,
                                      final Set<Integer> sourceNodes, final Set<Integer> targetNodes) {
    // The runner passes each row's six entries in this order, so the row layout in data() and this
    // parameter list must change together.
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.encoding = encoding;
    this.signature = signature;
    this.sourceNodes = sourceNodes;
    this.targetNodes = targetNodes;
  }

  /**
   * Tests the PathAutomaton constructor for all possible parameter combinations.
   */
  @Test
  public void testPathAutomaton() {
    // expected exception
    if (exceptionClass == null) {
      // Without an expected class the rule holds no expectation, so any exception from the
      // constructor fails the case.
      exception = ExpectedException.none();
    } else {
      // The expected messages pin the constructor's check order. Signature comes before sources,
      // sources before targets, and the source count before each node's range, because rows with
      // several bad arguments expect the message of the first one checked.
      exception.expect(exceptionClass);
      // The actual message only has to contain this text, not equal it.
      if (message != null)
        exception.expectMessage(message);
    }

    // test
    new PathAutomaton(encoding, signature, sourceNodes, targetNodes);
  }

}
