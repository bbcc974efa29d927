/*
 * Checks that the copy constructor rejects a null decomposition with a NullPointerException and an
 * exact message, and that for four populated decompositions the copy equals its source. The
 * fixtures are built in the static data method by adding operations one by one to decompositions
 * created with inner interface sizes 3, 5, none and 2. JUnit passes each one, along with the
 * expected exception class and message, to the test constructor, and the test method arms the
 * ExpectedException rule before copying.
 */
package de.lorronix.inf.ti.raven.data;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests the copy constructor {@link CospanDecomposition#CospanDecomposition(CospanDecomposition)}.
 */
@RunWith(Parameterized.class)
public class CospanDecompositionCopyConstructorTest {

    /**
     * Starts with no expectation; the test method fills it from the current row before the copy is
     * made.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * Exception the current row expects, or null when a real decomposition is copied.
     */
    private Class<? extends Exception> exceptionClass;

    /**
     * Expected exception message, checked only when both it and exceptionClass are non-null.
     */
    private String message;

    /**
     * Source decomposition for the copy; null in the exception row.
     */
    private CospanDecomposition decomposition;

    /**
     * The four fixtures use the same widths and operation sequences as the width-and-list
     * constructor test, so the copy constructor is checked on the same shapes.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // first decomposition
        final CospanDecomposition firstDecomposition = new CospanDecomposition(3);
        firstDecomposition.add(Operation.getConnect("A", 2));
        firstDecomposition.add(Operation.getPerm());
        firstDecomposition.add(Operation.getVertex());
        firstDecomposition.add(Operation.getConnect("A", 2));
        firstDecomposition.add(Operation.getPerm());
        firstDecomposition.add(Operation.getRes());
        firstDecomposition.add(Operation.getConnect("A", 2));
        firstDecomposition.add(Operation.getRes());

        // second decomposition
        final CospanDecomposition secondDecomposition = new CospanDecomposition(5);
        secondDecomposition.add(Operation.getConnect("B", 3));
        secondDecomposition.add(Operation.getPerm());
        secondDecomposition.add(Operation.getRes());
        secondDecomposition.add(Operation.getPerm());
        secondDecomposition.add(Operation.getConnect("A", 2));
        secondDecomposition.add(Operation.getPerm());
        secondDecomposition.add(Operation.getPerm());
        secondDecomposition.add(Operation.getPerm());
        secondDecomposition.add(Operation.getFuse());
        secondDecomposition.add(Operation.getPerm());
        secondDecomposition.add(Operation.getRes());

        // third decomposition
        final CospanDecomposition thirdDecomposition = new CospanDecomposition();
        thirdDecomposition.add(Operation.getVertex());
        thirdDecomposition.add(Operation.getVertex());
        thirdDecomposition.add(Operation.getConnect("A", 2));
        thirdDecomposition.add(Operation.getVertex());
        thirdDecomposition.add(Operation.getConnect("A", 2));
        thirdDecomposition.add(Operation.getPerm());
        thirdDecomposition.add(Operation.getVertex());
        thirdDecomposition.add(Operation.getConnect("A", 2));
        thirdDecomposition.add(Operation.getPerm());
        thirdDecomposition.add(Operation.getRes());
        thirdDecomposition.add(Operation.getRes());
        thirdDecomposition.add(Operation.getRes());
        thirdDecomposition.add(Operation.getVertex());
        thirdDecomposition.add(Operation.getConnect("A", 2));
        thirdDecomposition.add(Operation.getTrans());
        thirdDecomposition.add(Operation.getVertex());
        thirdDecomposition.add(Operation.getConnect("A", 2));
        thirdDecomposition.add(Operation.getPerm());
        thirdDecomposition.add(Operation.getRes());

        // fourth decomposition
        final CospanDecomposition fourthDecomposition = new CospanDecomposition(2);
        fourthDecomposition.add(Operation.getConnect("A", 2));
        fourthDecomposition.add(Operation.getVertex());
        fourthDecomposition.add(Operation.getConnect("A", 2));
        fourthDecomposition.add(Operation.getTrans());
        fourthDecomposition.add(Operation.getPerm());
        fourthDecomposition.add(Operation.getTrans());
        fourthDecomposition.add(Operation.getConnect("A", 2));
        fourthDecomposition.add(Operation.getPerm());
        fourthDecomposition.add(Operation.getVertex());
        fourthDecomposition.add(Operation.getConnect("A", 2));
        fourthDecomposition.add(Operation.getTrans());
        fourthDecomposition.add(Operation.getPerm());
        fourthDecomposition.add(Operation.getPerm());
        fourthDecomposition.add(Operation.getPerm());
        fourthDecomposition.add(Operation.getConnect("A", 2));
        fourthDecomposition.add(Operation.getRes());
        fourthDecomposition.add(Operation.getPerm());
        fourthDecomposition.add(Operation.getPerm());
        fourthDecomposition.add(Operation.getConnect("A", 2));
        fourthDecomposition.add(Operation.getRes());
        fourthDecomposition.add(Operation.getTrans());

        // The first row passes a null decomposition and expects a NullPointerException with this
        // exact message; the other four copy a fixture and expect no exception.
        return Arrays.asList(new Object[][] {
                // {exceptionClass, message, decomposition}
                {NullPointerException.class, "The decomposition must not be null.", null}, {null, null, firstDecomposition},
                {null, null, secondDecomposition}, {null, null, thirdDecomposition},
                {null, null, fourthDecomposition}});
    }

    /**
     * Only stores the row; the fixtures are built once in data, so each instance receives an
     * already populated decomposition.
     */
    public CospanDecompositionCopyConstructorTest(final Class<? extends Exception> exceptionClass,
            final String message, final CospanDecomposition decomposition) {
        super();
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.decomposition = decomposition;
    }

    @Test
    public void testCospanDecomposition() {

        // The expectation must be registered before the copy below, because for the null row that
        // call throws and ends the method.
        if (exceptionClass == null)
            exception = ExpectedException.none();
        else {
            exception.expect(exceptionClass);
            // A null message means only the exception type is checked.
            if (message != null)
                exception.expectMessage(message);
        } // end if-else

        // For the null row this throws, and the rule compares the exception type and message.
        final CospanDecomposition copy = new CospanDecomposition(decomposition);

        // Relies on CospanDecomposition.equals, so width, interface sizes and operations can only
        // be compared as far as that method compares them.
        Assert.assertEquals("The decompositions should be equal.", decomposition, copy);
    }

}
