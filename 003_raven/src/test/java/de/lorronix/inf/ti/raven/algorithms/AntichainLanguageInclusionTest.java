/*
 * Runs every test once for each row built by data(), which makes a three-colour and a four-colour
 * colorability automaton over one shared signature, plus an expected counter-example
 * decomposition. The constructor stores a row, setUp makes a fresh forward-search
 * AntichainLanguageInclusion before each test, and the tests call isIncluded and getCounterExample
 * on it, expecting either a null-argument exception or the row's result. Counter-examples are
 * compared as graphs by areCounterExamplesEqual: it checks node and edge counts, then looks for a
 * matching edge in the produced graph for each edge of the expected one.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * An {@link AntichainLanguageInclusion} test class.
 */
@RunWith(Parameterized.class)
public class AntichainLanguageInclusionTest {

  /**
   * Starts as none, so any exception thrown in a test fails it unless the test first calls expect
   * on this rule.
   */
  @Rule
  public ExpectedException        exception = ExpectedException.none();

  /**
   * One field per column of a data() row, in the constructor's parameter order; JUnit builds a new
   * instance for each row.
   */
  private Class<? extends Exception> exceptionClass;
  private String                message;

  private Automaton             first;
  private Automaton              second;
  private CospanCounterExample counterExample;

  private AntichainLanguageInclusion languageInclusion;
  private ComputationListener        listener;

  private boolean                    isIncluded;

  @Parameterized.Parameters
  public static Collection<Object[]> data() {

    // The same interface sizes go to both encodings, so the two automata differ only in the colour
    // count passed last.
    int maximumInterface = 4;
    int innerInterface = 0;
    int outerInterface = 0;

    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());

    ColorabilityEncoding threeColEncoding =
        DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);
    ColorabilityEncoding fourColEncoding =
        DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 4);

    AutomatonFactory factory = AutomatonFactory.getFactory();

    ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);
    ColorabilityAutomaton fourCol = factory.createColorabilityAutomaton(fourColEncoding, signature);

    // Four vertex operations and six binary "A" connections, mixed with the other operations; the
    // row of the four-colour automaton against the three-colour one expects a graph with the same
    // node and edge counts as this one.
    CospanDecomposition decomposition = createCospanDecomposition(Operation.getVertex(), Operation.getVertex(),
            Operation.getConnect("A", 2), Operation.getVertex(), Operation.getConnect("A", 2), Operation.getVertex(),
            Operation.getConnect("A", 2), Operation.getTrans(), Operation.getPerm(), Operation.getConnect("A", 2),
            Operation.getRes(), Operation.getTrans(), Operation.getConnect("A", 2), Operation.getRes(),
            Operation.getConnect("A", 2), Operation.getRes(), Operation.getRes());
    CospanCounterExample counterExample = new CospanCounterExample(decomposition);

    // On the two rows where both automata are null, the expected message names the first
    // automaton, so the first argument is checked before the second.
    Object[][] data = new Object[][] {
        {
          NullPointerException.class, "The first automaton must not be null.", null, fourCol, true, counterExample
        },
        {
          NullPointerException.class, "The first automaton must not be null.", null, null, true, counterExample
        },
        {
          NullPointerException.class, "The second automaton must not be null.", threeCol, null, true, counterExample
        },
        {
          null, null, threeCol, fourCol, true, null
        },
        {
          null, null, fourCol, threeCol, false, counterExample
        }, };

    // Each inner array becomes one constructor call, and every test method runs against it.
    return Arrays.asList(data);
  }

  private static CospanDecomposition createCospanDecomposition(Operation... cospans) {
    return new CospanDecomposition(Arrays.asList(cospans));
  }

  /**
   * Constructor of the test class.
   *
   * @param exceptionClass
   *        An optional expected exception class.
   * @param message
   *        An optional expected error message.
   * @param first
   *        An optional {@link Automaton}.
   * @param second
   *        An optional {@link Automaton}.
   * @param isIncluded
   *        The expected inclusion result.
   * @param counterExample
   *        An optional {@link CospanCounterExample}.
   */
  public AntichainLanguageInclusionTest(Class<? extends Exception> exceptionClass, String message, Automaton first,
          Automaton second, boolean isIncluded, CospanCounterExample counterExample) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.first = first;
    this.second = second;
    this.isIncluded = isIncluded;
    this.counterExample = counterExample;
  }

  /**
   * Initializes the test environment.
   *
   * @throws Exception
   *         if an error occurs during setting up the test environment.
   */
  @Before
  public void setUp() throws Exception {
    // Ignores every event; it only gives the listener tests a non-null argument.
    listener = new ComputationListener() {

      @Override
      public void computationAdvanded(ComputationEvent e) {}

    };

    // Rebuilt before each test, so getCounterExample starts from a fresh instance that isIncluded
    // has not yet run on.
    languageInclusion = new AntichainLanguageInclusion(Algorithm.SearchType.forward, true);
  }

  /**
   * Tests the {@link AntichainLanguageInclusion#addComputationListener(ComputationListener)} method.
   */
  @Test
  public void testAddComputationListener() {
    // Has no assertion, so it passes as long as neither call throws, including the call with a
    // null listener.
    languageInclusion.addComputationListener(listener);
    languageInclusion.addComputationListener(null);
  }

  /**
   * Tests the {@link AntichainLanguageInclusion#removeComputationListener(ComputationListener)} method.
   */
  @Test
  public void testRemoveComputationListener() {
    // Removing a listener that was never added, and removing null, must also not throw.
    languageInclusion.removeComputationListener(listener);
    languageInclusion.removeComputationListener(null);
  }

  /**
   * Tests the {@link AntichainLanguageInclusion#isIncluded(Automaton, Automaton)} method.
   */
  @Test
  public void testIsIncluded() {
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    } else {
      exception.expect(exceptionClass);
      if (message != null) {
        exception.expectMessage(message);
      }
    }

    // On rows with an expected exception, isIncluded throws before the assertion runs, and the
    // rule then checks the exception's type and message.
    Assert.assertEquals("The results should be equal.", Boolean.valueOf(isIncluded), Boolean.valueOf(languageInclusion
        .isIncluded(first, second)));
  }

  /**
   * Tests the {@link AntichainLanguageInclusion#getCounterExample()} method.
   */
  @Test
  public void testGetCounterExample() {
    // Rows with a null automaton never call isIncluded here, so the counter-example read is that
    // of a freshly built instance.
    if (first != null && second != null) {
      languageInclusion.isIncluded(first, second);
      Assert.assertTrue("The counter-examples should be equal.",
              areCounterExamplesEqual(counterExample, languageInclusion.getCounterExample()));
    } else {
      Assert.assertNull("The counter-examples should be null.", languageInclusion.getCounterExample());
    }
  }

  /**
   * Tests the backward search on the empty decomposition: the three-colour automaton accepts it, an
   * automaton for at least one vertex does not, and every other graph has a vertex. Runs once, on
   * the row of the three-colour automaton.
   */
  @Test
  public void testBackwardSearchOnEmptyDecomposition() {
    // Only the row with no expected exception and an expected inclusion passes this check, so
    // first is the three-colour automaton.
    if (exceptionClass != null || !isIncluded) {
      return;
    }
    // Built over the alphabet of first, so both automata read the same operations.
    Automaton minimumVertex = AutomatonFactory.getFactory().createMinimumVertexAutomaton(
        BoundEncoding.getDefaultMinimumEncoding(4, 0, 0, 1), first.getAlphabet());
    AntichainLanguageInclusion backward = new AntichainLanguageInclusion(Algorithm.SearchType.backward, true);
    Assert.assertFalse("The inclusion should not hold.", backward.isIncluded(first, minimumVertex));
    Assert.assertEquals("The counter-example should be empty.", 0,
        backward.getCounterExample().getCospan().getGraph().getNodeCount());
  }

  /**
   * Checks if two {@link CospanCounterExample} objects are equal.
   *
   * @param first
   *        A {@link CospanCounterExample}.
   * @param second
   *        A {@link CospanCounterExample}.
   * @return whether the counter-examples are equal; <code>true</code> if both are <code>null</code>.
   * @throws NullPointerException
   *         if exactly one of <code>first</code> and <code>second</code> is <code>null</code>.
   */
  private boolean areCounterExamplesEqual(CospanCounterExample first, CospanCounterExample second) {
    if (first == null && second != null) {
      throw new NullPointerException();
    }
    if (first != null && second == null) {
      throw new NullPointerException();
    }
    if (first == null && second == null) {
      return true;
    }

    // Only the graphs inside the cospans are compared; the interfaces of the cospans play no part.
    Graph firstGraph = first.getCospan().getGraph();
    Graph secondGraph = second.getCospan().getGraph();

    // Unequal sizes rule out a match without looking at any edges.
    if (firstGraph.getNodeCount() != secondGraph.getNodeCount()) {
      return false;
    }
    if (firstGraph.getEdgeCount() != secondGraph.getEdgeCount()) {
      return false;
    }

    // Reset to false after each expected edge, so every edge of the first graph must find its own
    // match in the second.
    boolean isEqual = false;

    for (Edge firstEdge : firstGraph.getEdges()) {
      int arity = firstEdge.getArity();
      String label = firstEdge.getLabel();

      List<Node> incidentNodes = firstEdge.getIncidentNodes();

      // Searches for a second edge with the same arity, label and set of incident nodes, stopping
      // at the first one found.
      for (Edge secondEdge : secondGraph.getEdges()) {
        if (arity == secondEdge.getArity()) {
          if (label.equals(secondEdge.getLabel())) {
            // Checking containment both ways compares the incident nodes as sets, ignoring order:
            // an edge on [n1, n2] matches one on [n2, n1].
            if (incidentNodes.containsAll(secondEdge.getIncidentNodes())
                    && secondEdge.getIncidentNodes().containsAll(incidentNodes)) {
              isEqual = true;
              break;
            } else {
              isEqual = false;
              continue;
            }
          } else {
            isEqual = false;
            continue;
          }
        } else {
          isEqual = false;
          continue;
        }
      }
      // The first expected edge with no match ends the comparison with false.
      if (!isEqual) {
        return false;
      }
      isEqual = false;
    }
    // Reached only when every edge of the first graph found a match and the node and edge counts
    // agree.
    return true;
  }

}
