package de.lorronix.inf.ti.raven.algorithms;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Contains a parametrised test of constructors of the {@link BisimulationUpToCongruenceLanguageInclusion} algorithm.
 * 
 */
@RunWith(Parameterized.class)
public class BisimulationUpToCongruenceLanguageInclusionConstructorTest {

    /**
     * The entity which is needed for the expected exceptions.
     */
    
    
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * The kind of exception which is expected.
     */
    private Class<? extends Exception> exceptionClass;

    /**
     * An optional message contained in the expected exception.
     */
    private String message;

    /**
     * The first value.
     */
    private Algorithm.SearchType type;

    /**
     * The second value.
     */
    private boolean computeCounterExample;

    /**
     * Returns all combinations of arguments which should be tested with this test case.
     * 
     * @return all tested combinations of arguments.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // Each row holds the four constructor arguments in order: expected exception class,
        // expected message, search type and whether a counterexample is computed.
        Object[][] data = new Object[6][4];

        // Case 1: null is passed as search type of the algorithm and a
        // counterexample is not computed => omg!
        data[0][0] = NullPointerException.class;
        // expectMessage checks that the thrown message contains this text, so it has to stay in
        // line with the message the constructor throws.
        data[0][1] = "The search type must not be null.";
        data[0][2] = null;
        data[0][3] = false;

        // Case 2: null is passed as search type of the algorithm and a
        // counterexample is computed => omg!
        data[1][0] = NullPointerException.class;
        data[1][1] = "The search type must not be null.";
        data[1][2] = null;
        data[1][3] = true;

        // Case 3: A search type is passed to the algorithm and a counterexample
        // is not computed => OK!
        data[2][0] = null;
        data[2][1] = null;
        // Cases 3 to 6 cover every pairing of the forward and backward search types with both flag
        // values.
        data[2][2] = Algorithm.SearchType.forward;
        data[2][3] = false;

        // Case 4: A search type is passed to the algorithm and a counterexample
        // is computed => OK!
        data[3][0] = null;
        data[3][1] = null;
        data[3][2] = Algorithm.SearchType.forward;
        data[3][3] = true;

        // Case 5: A search type is passed to the algorithm and a counterexample
        // is not computed => OK!
        data[4][0] = null;
        data[4][1] = null;
        data[4][2] = Algorithm.SearchType.backward;
        data[4][3] = false;

        // Case 6: A search type is passed to the algorithm and a counterexample
        // is computed => OK!
        data[5][0] = null;
        data[5][1] = null;
        data[5][2] = Algorithm.SearchType.backward;
        data[5][3] = true;

        // Return all test cases.
        return Arrays.asList(data);
    }

    /**
     * Creates a new instance for testing the constructors of
     * {@link BisimulationUpToCongruenceLanguageInclusion}.
     * 
     * @param exceptionClass the class of the expected exception or null if no exception is expected.
     * @param message the expected message of the expected exception or null if no exception is expected.
     * @param type the chosen search type.
     * @param computeCounterExample if a counterexample should be computed.
     */
    public BisimulationUpToCongruenceLanguageInclusionConstructorTest(Class<? extends Exception> exceptionClass,
            String message, Algorithm.SearchType type, boolean computeCounterExample) {
        
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.type = type;
        this.computeCounterExample = computeCounterExample;
    }

    /**
     * Tests the constructor
     * {@link BisimulationUpToCongruenceLanguageInclusion#BisimulationUpToCongruenceLanguageInclusion(Algorithm.SearchType, boolean)}
     * using the arguments passed to this instance.
     */
    @SuppressWarnings("unused")
    @Test
    public void testBisimulationUpToCongruenceLanguageInclusionSearchTypeBoolean() {
        // Arrange (Set-up)
        if (exceptionClass == null) {
            // A null exception class means construction must succeed, and any exception then fails
            // the test.
            exception = ExpectedException.none();
        } else {
            // Expectations have to be registered before the constructor call, because the throwing
            // statement ends the method.
            exception.expect(exceptionClass);
            // A null message checks only the type of the exception.
            if (message != null) {
                exception.expectMessage(message);
            }
        }

        // Act (Construct an object with given parameters)
        BisimulationUpToCongruenceLanguageInclusion algorithm = new BisimulationUpToCongruenceLanguageInclusion(type,
                computeCounterExample);

        // Assert (Result equals expected exception)
    }

    /**
     * Tests the constructor
     * {@link BisimulationUpToCongruenceLanguageInclusion#BisimulationUpToCongruenceLanguageInclusion(Algorithm.SearchType)} using
     * the arguments passed to this instance.
     */
    @SuppressWarnings("unused")
    @Test
    public void testBisimulationUpToCongruenceLanguageInclusionSearchType() {
        // Arrange (Set-up)
        if (exceptionClass == null) {
            // The single-argument constructor ignores the flag column, so rows that differ only in
            // the flag test the same call twice.
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            if (message != null) {
                exception.expectMessage(message);
            }
        }

        // Act (Construct an object with given parameters)
        BisimulationUpToCongruenceLanguageInclusion algorithm = new BisimulationUpToCongruenceLanguageInclusion(type);

        // Assert (Result equals expected exception)
    }

}
