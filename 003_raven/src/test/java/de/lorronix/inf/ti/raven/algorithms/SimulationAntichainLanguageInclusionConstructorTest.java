package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.algorithms.Algorithm.OrderingType;
import de.lorronix.inf.ti.raven.algorithms.Algorithm.SearchType;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Class for testing the constructors of the {@link SimulationAntichainLanguageInclusion} class.
 * 
 */
@RunWith(Parameterized.class)
public class SimulationAntichainLanguageInclusionConstructorTest {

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
   * The search type constructor parameter for testing
   */
  private SearchType searchType;

  /**
   * The ordering type constructor parameter for testing
   */
  private OrderingType orderingType;

  /**
   * The compute counter-example constructor parameter for testing
   */
  private boolean computeCounterExample;

  /**
   * Constructor-testing data
   * 
   * @return first argument - the exception to expect, may be null
   *         second argument - the specific exception message, may be null
   *         third argument - the search type
   *         fourth argument - the ordering type
   *         fifth argument - should counter-examples be computed
   */
  @Parameters
  public static Collection<Object[]> data() {
    // The first eight rows show that a null search type is reported even when the ordering type is
    // null too, so the search type must be checked first. The last twelve rows cover every
    // non-null combination of search type, ordering type and flag, and none may throw.
    Object[][] data = new Object[][] {
        new Object[] { NullPointerException.class, "The search type must not be null.", null, OrderingType.identityRelation, false },
        new Object[] { NullPointerException.class, "The search type must not be null.", null, OrderingType.forwardSimulation, false },
        new Object[] { NullPointerException.class, "The search type must not be null.", null, OrderingType.backwardSimulation, false },
        new Object[] { NullPointerException.class, "The search type must not be null.", null, null, false },
        new Object[] { NullPointerException.class, "The search type must not be null.", null, OrderingType.identityRelation, true },
        new Object[] { NullPointerException.class, "The search type must not be null.", null, OrderingType.forwardSimulation, true },
        new Object[] { NullPointerException.class, "The search type must not be null.", null, OrderingType.backwardSimulation, true },
        new Object[] { NullPointerException.class, "The search type must not be null.", null, null, true },
        new Object[] { NullPointerException.class, "The ordering type must not be null.", SearchType.forward, null, false },
        new Object[] { NullPointerException.class, "The ordering type must not be null.", SearchType.forward, null, true },
        new Object[] { null, null, SearchType.forward, OrderingType.identityRelation, false },
        new Object[] { null, null, SearchType.forward, OrderingType.forwardSimulation, false },
        new Object[] { null, null, SearchType.forward, OrderingType.backwardSimulation, false },
        new Object[] { null, null, SearchType.forward, OrderingType.identityRelation, true },
        new Object[] { null, null, SearchType.forward, OrderingType.forwardSimulation, true },
        new Object[] { null, null, SearchType.forward, OrderingType.backwardSimulation, true },
        new Object[] { null, null, SearchType.backward, OrderingType.identityRelation, false },
        new Object[] { null, null, SearchType.backward, OrderingType.forwardSimulation, false },
        new Object[] { null, null, SearchType.backward, OrderingType.backwardSimulation, false },
        new Object[] { null, null, SearchType.backward, OrderingType.identityRelation, true },
        new Object[] { null, null, SearchType.backward, OrderingType.forwardSimulation, true },
        new Object[] { null, null, SearchType.backward, OrderingType.backwardSimulation, true } };
    // Each inner array is one parameter set, passed to the test constructor in column order.
    return Arrays.asList(data);
  }

  /**
   * Constructor to enable JUnit test parameters
   * 
   * @param exceptionClass
   *          The class to check for exceptions
   * @param message
   *          The specific exception message to check for
   * @param searchType
   *          The search type constructor parameter for testing
   * @param orderingType
   *          The ordering type constructor parameter for testing
   * @param computeCounterExample
   *          The compute counter-example constructor parameter for testing
   */
  public SimulationAntichainLanguageInclusionConstructorTest(Class<? extends Exception> exceptionClass, String message, SearchType searchType,
      OrderingType orderingType, boolean computeCounterExample) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.searchType = searchType;
    this.orderingType = orderingType;
    this.computeCounterExample = computeCounterExample;
  }

  /**
   * Test method for
   * {@link SimulationAntichainLanguageInclusion(SearchType, boolean)}
   * of the {@link SimulationAntichainLanguageInclusion} class.
   */
  @Test
  public void testSimulationAntichainLanguageInclusionSearchTypeBoolean() {
    // With no exception class given, the constructor call below must complete without throwing.
    // This overload takes no ordering type (it uses the identity relation), so the rows whose
    // exception concerns the ordering type expect none here.
    if (exceptionClass == null || searchType != null) {
      exception = ExpectedException.none();
    }
    else {
      // The expectation has to be registered before the constructor runs, because the rule checks
      // the exception that escapes the rest of the test.
      exception.expect(exceptionClass);
      if (message != null) {
        // A null message means any message is accepted; otherwise the thrown message must contain
        // this text.
        exception.expectMessage(message);
      }
    }
    // The instance is discarded. Only whether construction throws matters, and the ordering type
    // column is not passed to this overload.
    new SimulationAntichainLanguageInclusion(searchType, computeCounterExample);
  }

  /**
   * Test method for
   * {@link SimulationAntichainLanguageInclusion(SearchType, OrderingType)}
   * of the {@link SimulationAntichainLanguageInclusion} class.
   */
  @Test
  public void testSimulationAntichainLanguageInclusionSearchTypeOrderingType() {
    if (exceptionClass == null) {
      exception = ExpectedException.none();
    }
    else {
      exception.expect(exceptionClass);
      if (message != null) {
        exception.expectMessage(message);
      }
    }
    // The counter-example flag is not passed to this overload.
    new SimulationAntichainLanguageInclusion(searchType, orderingType);
  }
}
