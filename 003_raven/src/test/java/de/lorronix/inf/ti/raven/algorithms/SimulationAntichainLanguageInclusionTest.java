package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.algorithms.Algorithm.SearchType;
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
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;
import de.lorronix.inf.ti.raven.io.ConsolePrinter;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Class for testing the {@link SimulationAntichainLanguageInclusion} methods.
 * 
 */
@RunWith(Parameterized.class)
public class SimulationAntichainLanguageInclusionTest {

  /**
   * For testing exception-testing
   */
  @Rule
  public ExpectedException exception = ExpectedException.none();

  /**
   * The class to check for exceptions
   */
  private Class<? extends Exception> exceptionClass;

  /**
   * The specific exception message to check for
   */
  private String message;

  /**
   * The first automaton to use
   */
  private Automaton first;

  /**
   * The second automaton to use
   */
  private Automaton second;

  /**
   * The counter-example to expect
   */
  private CospanCounterExample counterExample;

  /**
   * The language inclusion check object for testing
   */
  private SimulationAntichainLanguageInclusion languageInclusion;

  /**
   * A test computation listener for testing
   */
  private ComputationListener listener;

  /**
   * Expected value for language inclusion check
   */
  private boolean isIncluded;

  /**
   * Test data
   * 
   * @return first argument - the exception to expect, may be null
   *         second argument - the specific exception message, may be null
   *         third argument - the first automaton to check for inclusion
   *         fourth argument - the second automaton to check for inclusion
   *         fifth argument - should <code>first</code> be included in <code>second</code>
   *         sixth argument - the counter-example to expect, may be null
   */
  @Parameters
  public static Collection<Object[]> data() {
    // Both encodings share these interface bounds and differ only in the last argument, 3 versus
    // 4, so the two automata are built over the same signature.
    int maximumInterface = 4;
    int innerInterface = 0;
    int outerInterface = 0;
    // The signature holds every operation used in the decomposition below.
    Signature signature = new Signature();
    signature.add(Operation.getConnect("A", 2));
    signature.add(Operation.getFuse());
    signature.add(Operation.getPerm());
    signature.add(Operation.getRes());
    signature.add(Operation.getTrans());
    signature.add(Operation.getVertex());
    ColorabilityEncoding threeColEncoding =
    		DefaultColorabilityEncoding.getDefaultEncoding(
    				maximumInterface, innerInterface, outerInterface, 3);
    ColorabilityEncoding fourColEncoding =
    		DefaultColorabilityEncoding.getDefaultEncoding(
    				maximumInterface, innerInterface, outerInterface, 4);
    AutomatonFactory factory = AutomatonFactory.getFactory();
    ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(
    		threeColEncoding, signature);
    ColorabilityAutomaton fourCol = factory.createColorabilityAutomaton(
    		fourColEncoding, signature);
    // The operations are applied in list order: four vertex and six connect operations with label
    // A and arity 2. The resulting graph is compared with the computed one only through
    // areCounterExamplesEqual.
    CospanDecomposition decomposition = createCospanDecomposition(
			    Operation.getVertex(),
			    Operation.getVertex(),
			    Operation.getConnect("A", 2),
			    Operation.getVertex(),
			    Operation.getConnect("A", 2),
			    Operation.getVertex(),
			    Operation.getConnect("A", 2),
			    Operation.getTrans(),
			    Operation.getPerm(),
			    Operation.getConnect("A", 2),
			    Operation.getRes(),
			    Operation.getTrans(),
			    Operation.getConnect("A", 2),
			    Operation.getRes(),
			    Operation.getConnect("A", 2),
			    Operation.getRes(),
			    Operation.getRes());
    // This single instance is shared by several rows. For the rows with a null automaton it is
    // never compared, because the counter-example test then expects null.
    CospanCounterExample counterExample = new CospanCounterExample(decomposition);
    // The row with both automata null expects the first-automaton message, so the first argument
    // must be checked before the second. An included pair expects no counter-example.
    Object[][] data = new Object[][] {
    		new Object[] { NullPointerException.class, "The first automaton must not be null.", null, fourCol, true, counterExample },
		    new Object[] { NullPointerException.class, "The first automaton must not be null.", null, null, true, counterExample },
		    new Object[] { NullPointerException.class, "The second automaton must not be null.", threeCol, null, true, counterExample },
		    new Object[] { null, null, threeCol, fourCol, true, null },
		    new Object[] { null, null, fourCol, threeCol, false, counterExample },
    };
    return Arrays.asList(data);
  }

  /**
   * Convenience method for creating a cospan graph decomposition
   * 
   * @param cospans
   *          The cospans to use for creating a cospan graph decomposition
   * @return A cospan graph decomposition
   */
  private static CospanDecomposition createCospanDecomposition(Operation... cospans) {
    // The list is a fixed-size view over the varargs array.
    return new CospanDecomposition(Arrays.asList(cospans));
  }

  /**
   * Constructor to enable JUnit test parameters
   * 
   * @param exceptionClass
   *          The class to check for exceptions
   * @param message
   *          The specific exception message to check for
   * @param first
   *          The first automaton to check for inclusion
   * @param second
   *          The second automaton to check for inclusion
   * @param isIncluded
   *          Expected value for language inclusion check
   * @param counterExample
   *          The counter-example to expect
   */
  public SimulationAntichainLanguageInclusionTest(Class<? extends Exception> exceptionClass, String message, Automaton first, Automaton second,
      boolean isIncluded, CospanCounterExample counterExample) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.first = first;
    this.second = second;
    this.isIncluded = isIncluded;
    this.counterExample = counterExample;
  }

  /**
   * Setting up the tests
   * 
   * @throws java.lang.Exception
   */
  @Before
  public void setUp() throws Exception {
    // A no-op listener, used only to check that adding and removing it does not throw.
    listener = new ComputationListener() {

      @Override
      public void computationAdvanded(ComputationEvent e) {}
    };
    // This runs before every test, so each test gets a fresh instance on which isIncluded has not
    // yet been called.
    languageInclusion = new SimulationAntichainLanguageInclusion(SearchType.forward, true);
  }

  /**
   * {@link SimulationAntichainLanguageInclusion#addComputationListener(ComputationListener)}
   * of the {@link SimulationAntichainLanguageInclusion} class.
   */
  @Test
  public void testAddComputationListener() {
    // Passes only if neither call throws, including the one with null.
    languageInclusion.addComputationListener(listener);
    languageInclusion.addComputationListener(null);
  }

  /**
   * {@link SimulationAntichainLanguageInclusion#removeComputationListener(ComputationListener)}
   * of the {@link SimulationAntichainLanguageInclusion} class.
   */
  @Test
  public void testRemoveComputationListener() {
    // Removing a listener that was never added, or null, must not throw.
    languageInclusion.removeComputationListener(listener);
    languageInclusion.removeComputationListener(null);
  }

  /**
   * {@link SimulationAntichainLanguageInclusion#isIncluded(Automaton, Automaton)}
   * of the {@link SimulationAntichainLanguageInclusion} class.
   */
  @Test
  public void testIsIncluded() {
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    }
    else {
      exception.expect(exceptionClass);
      if (message != null) {
        exception.expectMessage(message);
      }
    }
    // This is reached only when no exception is expected, so the expected result of the exception
    // rows is never compared.
    Assert.assertEquals("The results should be equal.", isIncluded, languageInclusion.isIncluded(
        first, second));
  }

  /**
   * {@link SimulationAntichainLanguageInclusion#getCounterExample()}
   * of the {@link SimulationAntichainLanguageInclusion} class.
   */
  @Test
  public void testGetCounterExample() {
    // isIncluded is skipped here because it would throw, and a fresh instance must report no
    // counter-example.
    if (first == null || second == null) {
      Assert.assertNull("The counter-examples should be null.", languageInclusion.getCounterExample());
    }
    else {
      // The result is ignored; only the counter-example left by this call is checked.
      languageInclusion.isIncluded(first, second);
      Assert.assertTrue("The counter-examples should be equal.", areCounterExamplesEqual(
          counterExample, languageInclusion.getCounterExample()));
    }
  }

  /**
   * Convenience method for comparing two counter-example
   * 
   * @param first The first counter-example to compare
   * @param second The second counter-example to compare
   * @return Are the two counter-examples equal?
   */
  private boolean areCounterExamplesEqual(CospanCounterExample first,
		  CospanCounterExample second) {
    // If exactly one side is null, an exception is thrown instead of returning false, so the test
    // ends in an error rather than an assertion failure.
    if (first == null && second != null) {
      throw new NullPointerException();
    }
    if (first != null && second == null) {
      throw new NullPointerException();
    }
    // No counter-example on either side counts as equal, as for the included pair.
    if (first == null && second == null) {
      return true;
    }
    // Graphs are compared by node count, edge count and then edge by edge. Nodes are compared only
    // through the incidence lists.
    Graph firstGraph = first.getCospan().getGraph();
    Graph secondGraph = second.getCospan().getGraph();
    if (firstGraph.getNodeCount() != secondGraph.getNodeCount()) {
      // Both graphs are printed to help diagnose the mismatch before returning false.
      ConsolePrinter.getPrinter().print(firstGraph);
      ConsolePrinter.getPrinter().print(secondGraph);
      return false;
    }
    if (firstGraph.getEdgeCount() != secondGraph.getEdgeCount()) {
      ConsolePrinter.getPrinter().print(firstGraph);
      ConsolePrinter.getPrinter().print(secondGraph);
      return false;
    }
    boolean isEqual = false;
    // Every edge of the first graph needs some edge of the second with the same arity, label and
    // incident nodes. One edge of the second graph may serve as the match for several first edges.
    for (Edge firstEdge : firstGraph.getEdges()) {
      isEqual = false;
      int firstArity = firstEdge.getArity();
      String firstLabel = firstEdge.getLabel();
      List<Node> firstIncidentNodes = firstEdge.getIncidentNodes();
      for (Edge secondEdge : secondGraph.getEdges()) {
        int secondArity = secondEdge.getArity();
        if (firstArity != secondArity) {
          continue;
        }
        String secondLabel = secondEdge.getLabel();
        if (!firstLabel.equals(secondLabel)) {
          continue;
        }
        // containsAll in both directions compares incident nodes as sets under Node.equals, so
        // order and repetition are ignored. For example, [a, b] matches [b, a], and [a, a, b]
        // matches [a, b, b] when both have arity 3.
        isEqual = firstIncidentNodes.containsAll(secondEdge.getIncidentNodes())
            && secondEdge.getIncidentNodes().containsAll(firstIncidentNodes);
        if (isEqual) {
          break;
        }
      }
      if (!isEqual) {
        ConsolePrinter.getPrinter().print(firstGraph);
        ConsolePrinter.getPrinter().print(secondGraph);
        return false;
      }
    }
    return true;
  }
}
