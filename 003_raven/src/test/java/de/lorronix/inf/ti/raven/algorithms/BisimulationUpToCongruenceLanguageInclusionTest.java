package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Contains the test cases of the
 * {@link BisimulationUpToCongruenceLanguageInclusion#isIncluded(Automaton, Automaton)} method of the
 * {@link BisimulationUpToCongruenceLanguageInclusion} class.
 * 
 */
@RunWith(Parameterized.class)
public class BisimulationUpToCongruenceLanguageInclusionTest {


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
    private Automaton first;

    /**
     * The second value.
     */
    private Automaton second;

    /**
     * The expected result.
     */
    private boolean isIncluded;

    /**
     * Returns all combinations of arguments which should be tested with this test case.
     * 
     * @return all tested combinations of arguments.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // Context of all automata
        int maximumInterface = 4;
        // Both interfaces are empty, so the automata are built for graphs without interface nodes.
        int innerInterface = 0;
        int outerInterface = 0;

        // Signature of all automata
        Signature signature = new Signature();
        // Connect is the only labelled operation here, with label "A" and arity 2. Both automata
        // share this one signature.
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        // Encodings for automata
        ColorabilityEncoding threeColEncoding = DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface,
                innerInterface, outerInterface, 3);
        // The two encodings share the same interface bounds and differ only in the last argument,
        // 3 versus 4.
        ColorabilityEncoding fourColEncoding = DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface,
                innerInterface, outerInterface, 4);

        // Automata
        AutomatonFactory factory = AutomatonFactory.getFactory();
        ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);
        ColorabilityAutomaton fourCol = factory.createColorabilityAutomaton(fourColEncoding, signature);

        // Test cases
        Object[][] data = new Object[5][5];

        // Case 1: null is passed as first automaton of the algorithm and a
        // valid automaton is passed as second argument => omg!
        data[0][0] = NullPointerException.class;
        // Case 2 also expects the first-automaton message while both arguments are null, so the
        // first argument has to be checked before the second.
        data[0][1] = "The first automaton must not be null.";
        data[0][2] = null;
        data[0][3] = fourCol;
        // For rows that throw, the expected-result column is never read, because the assertion is
        // not reached.
        data[0][4] = true;

        // Case 2: null is passed as the two arguments of the algorithm =>
        // omg!
        data[1][0] = NullPointerException.class;
        data[1][1] = "The first automaton must not be null.";
        data[1][2] = null;
        data[1][3] = null;
        data[1][4] = true;

        // Case 3: null is passed as second automaton of the algorithm and a
        // valid automaton is passed as first argument => omg!
        data[2][0] = NullPointerException.class;
        data[2][1] = "The second automaton must not be null.";
        data[2][2] = threeCol;
        data[2][3] = null;
        data[2][4] = true;

        // Case 4: Two valid automata are passed to the algorithm and the first
        // one is included in the second one => OK!
        data[3][0] = null;
        data[3][1] = null;
        data[3][2] = threeCol;
        data[3][3] = fourCol;
        // Cases 4 and 5 pass the same two automata in swapped order, so inclusion holds in only
        // one direction.
        data[3][4] = true;

        // Case 5: Two valid automata are passed to the algorithm and the first
        // one is not included in the second one => OK!
        data[4][0] = null;
        data[4][1] = null;
        data[4][2] = fourCol;
        data[4][3] = threeCol;
        data[4][4] = false;

        // Return all test cases.
        return Arrays.asList(data);
    }

    /**
     * Creates a new instance for testing the
     * {@link BisimulationUpToCongruenceLanguageInclusion#isIncluded(Automaton, Automaton)} method of the
     * {@link BisimulationUpToCongruenceLanguageInclusion} class.
     * 
     * @param exceptionClass the class of the expected exception or null if no exception is expected.
     * @param message the expected message of the expected exception or null if no exception is expected.
     * @param first the lhs parameter of the {@link BisimulationUpToCongruenceLanguageInclusion#isIncluded(Automaton, Automaton)}
     *        algorithm.
     * @param second the rhs parameter of the {@link BisimulationUpToCongruenceLanguageInclusion#isIncluded(Automaton, Automaton)}
     *        algorithm.
     * @param isIncluded the expected result of
     *        the{@link BisimulationUpToCongruenceLanguageInclusion#isIncluded(Automaton, Automaton)} algorithm.
     */
    public BisimulationUpToCongruenceLanguageInclusionTest(Class<? extends Exception> exceptionClass, String message,
            Automaton first, Automaton second, boolean isIncluded) {
        
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.first = first;
        this.second = second;
        this.isIncluded = isIncluded;
    }

    /**
     * The computation listener which is attached to the algorithm.
     */
    private ComputationListener listener;

    /**
     * The checked algorithm.
     */
    private BisimulationUpToCongruenceLanguageInclusion languageInclusion;

    /**
     * This runs before every test method, so no listener or counterexample state carries over from
     * one test to the next.
     */
    @Before
    public void setUp() throws Exception {
        // Add a listener to the algorithm.
        listener = new ComputationListener() {

            // The listener ignores all events. It only serves as a non-null argument for adding
            // and removing.
            @Override
            public void computationAdvanded(ComputationEvent e) {
                // Do nothing
            }

        };
        // The algorithm searches forward with counterexample computation switched on.
        languageInclusion = new BisimulationUpToCongruenceLanguageInclusion(Algorithm.SearchType.forward, true);
    }

    /**
     * Tests the method
     * {@link BisimulationUpToCongruenceLanguageInclusion#addComputationListener(ComputationListener)} using the
     * arguments passed to this instance.
     */
    @Test
    public void testAddComputationListener() {
        // Act (Attach the listeners)
        languageInclusion.addComputationListener(listener);
        // Adding null must not throw. This test sets no expectations, so any exception fails it.
        languageInclusion.addComputationListener(null);
    }

    /**
     * Tests the method
     * {@link BisimulationUpToCongruenceLanguageInclusion#removeComputationListener(ComputationListener)} using the
     * arguments passed to this instance.
     */
    @Test
    public void testRemoveComputationListener() {
        // Act (Detach the listeners)
        languageInclusion.removeComputationListener(listener);
        // The listener is removed from a fresh instance it was never added to, and null is removed
        // as well. Neither call may throw.
        languageInclusion.removeComputationListener(null);
    }

    /**
     * Tests the method
     * {@link BisimulationUpToCongruenceLanguageInclusion#isIncluded(Automaton, Automaton)} using the arguments passed to
     * this instance.
     */
    @Test
    public void testIsIncluded() {
        // Arrange (Set-up)
        if (exceptionClass == null) {
            // A null exception class means the inclusion check must return normally and match the
            // expected result.
            exception = ExpectedException.none();
        } else {
            // Expectations are set before isIncluded runs, because an exception ends the method
            // before the assertion.
            exception.expect(exceptionClass);
            if (message != null) {
                exception.expectMessage(message);
            }
        }

        // Act (Check inclusion)
        boolean result = languageInclusion.isIncluded(first, second);

        // Assert (Result is as expected)
        Assert.assertEquals("The results should be equal.", isIncluded, result);
    }

    /**
     * Tests the method
     * {@link BisimulationUpToCongruenceLanguageInclusion#getCounterExample()} using the arguments passed to
     * this instance.
     */
    @Test
    public void testGetCounterExample() {
        // Arrange (Set-up)

        // Act (No constructor execution is needed)

        // Assert (The automata are not inserted => null will be the
        // counterexamples)
        if (first == null || second == null) {
            // isIncluded is never called in this test, so this only checks a freshly built
            // algorithm. Rows with both automata present assert nothing.
            Assert.assertNull("The counter-examples should be null.", languageInclusion.getCounterExample());
        }
    }

}
