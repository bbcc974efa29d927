package de.lorronix.inf.ti.raven.algorithms;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This is a parameterized test set for testing the possible invariants in the constructors.
 */
@RunWith(Parameterized.class)
public class AntichainLanguageInclusionConstructorTest
{

    /**
     * The expected exception.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * The type of the expected exception.
     */
    private Class<? extends Exception> exceptionClass;

    /**
     * The message in the expected exception.
     */
    private String message;

    /**
     * The search type for the parameterized test.
     */
    private Algorithm.SearchType type;

    /**
     * The flag for the counterexample computation.
     */
    private boolean computeCounterExample;

    /**
     * The parameterized data set.
     * 
     * @return the data set
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data()
    {
        // Each row holds the expected exception class, the expected message, the search type and
        // the counterexample flag. Null types expect a NullPointerException with the exact text;
        // non-null types expect no exception.
        Object[][] data = new Object[][] { { NullPointerException.class, "The search type must not be null.", null, false },
                { NullPointerException.class, "The search type must not be null.", null, true }, { null, null, Algorithm.SearchType.forward, false }, { null, null, Algorithm.SearchType.forward, true },
                { null, null, Algorithm.SearchType.backward, false }, { null, null, Algorithm.SearchType.backward, true } };
        return Arrays.asList(data);
    }

    /**
     * Creates a new parameterized test with the given data set.
     * 
     * @param exceptionClass
     *            the type of the expected exception.
     * @param message
     *            the expected exception message
     * @param type
     *            the language inclusion type.
     * @param computeCounterExample
     *            The flag for turning the counterexample computation on or off.
     */
    public AntichainLanguageInclusionConstructorTest(Class<? extends Exception> exceptionClass, String message,
            Algorithm.SearchType type, boolean computeCounterExample)
    {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.type = type;
        this.computeCounterExample = computeCounterExample;

    }

    /**
     * Every data row runs through both constructors, so the single-argument constructor is checked
     * against the same expectations.
     */
    @Test
    public void testAntichainLanguageInclusionSearchTypeBoolean()
    {
        if (exceptionClass == null)
        {
            // A row without an exception class must construct without throwing.
            exception = ExpectedException.none();
        }
        else
        {
            exception.expect(exceptionClass);
            if (message != null)
            {
                exception.expectMessage(message);
            }
        }

        // The object itself is not used; only whether construction throws is tested.
        new AntichainLanguageInclusion(type, computeCounterExample);
    }

    @Test
    public void testAntichainLanguageInclusionSearchType()
    {
        if (exceptionClass == null)
        {
            exception = ExpectedException.none();
        }
        else
        {
            exception.expect(exceptionClass);
            if (message != null)
            {
                exception.expectMessage(message);
            }
        }

        new AntichainLanguageInclusion(type);
    }

}
