/*
 * Checks, once per parameter row, that building a CospanDecomposition from an inner interface size
 * and an operation list either throws the expected exception or equals a reference decomposition.
 * The reference is built in the test constructor with the width-only constructor followed by one
 * add call per operation. The constructor under test must therefore give the same result as that
 * incremental construction. Rows have the form {exceptionClass, message, innerInterfaceSize,
 * operationList}, and the test method arms the ExpectedException rule from the first two values
 * before making the call.
 */
package de.lorronix.inf.ti.raven.data;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests the constructor {@link CospanDecomposition#CospanDecomposition(int, List)}.
 */
@RunWith(Parameterized.class)
public class CospanDecompositionConstructorWidthAndListTest {

    /**
     * Starts with no expectation; the test method fills it from the current row before the
     * constructor under test runs.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * Exception the current row expects, or null when width and list are both valid.
     */
    private Class<? extends Exception> exceptionClass;

    /**
     * Expected exception message, checked only when both it and exceptionClass are non-null.
     */
    private String message;

    /**
     * Width passed to both constructors and expected back from getInnerInterfaceSize; -1 in the
     * rows that must fail.
     */
    private int innerInterfaceSize;

    /**
     * Reference decomposition built incrementally; stays null in the rows with a negative width or
     * a null list.
     */
    private CospanDecomposition decomposition;

    /**
     * List handed to the constructor under test; null in two of the exception rows.
     */
    private List<Operation> operationList;

    /**
     * Three lists are the ones from the list-only test with their leading vertex operations
     * removed: 2 removed for the first (10 to 8 operations) and fourth (23 to 21), and 3 for the
     * second (14 to 11). The third list is kept whole, with width 0.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // first decomposition
        final int firstInnerInterfaceSize = 3;
        final List<Operation> firstDecompositionList = new LinkedList<>();
        firstDecompositionList.add(Operation.getConnect("A", 2));
        firstDecompositionList.add(Operation.getPerm());
        firstDecompositionList.add(Operation.getVertex());
        firstDecompositionList.add(Operation.getConnect("A", 2));
        firstDecompositionList.add(Operation.getPerm());
        firstDecompositionList.add(Operation.getRes());
        firstDecompositionList.add(Operation.getConnect("A", 2));
        firstDecompositionList.add(Operation.getRes());

        // second decomposition
        final int secondInnerInterfaceSize = 5;
        final List<Operation> secondDecompositionList = new LinkedList<>();
        secondDecompositionList.add(Operation.getConnect("B", 3));
        secondDecompositionList.add(Operation.getPerm());
        secondDecompositionList.add(Operation.getRes());
        secondDecompositionList.add(Operation.getPerm());
        secondDecompositionList.add(Operation.getConnect("A", 2));
        secondDecompositionList.add(Operation.getPerm());
        secondDecompositionList.add(Operation.getPerm());
        secondDecompositionList.add(Operation.getPerm());
        secondDecompositionList.add(Operation.getFuse());
        secondDecompositionList.add(Operation.getPerm());
        secondDecompositionList.add(Operation.getRes());

        // third decomposition
        final int thirdInnerInterfaceSize = 0;
        final List<Operation> thirdDecompositionList = new LinkedList<>();
        thirdDecompositionList.add(Operation.getVertex());
        thirdDecompositionList.add(Operation.getVertex());
        thirdDecompositionList.add(Operation.getConnect("A", 2));
        thirdDecompositionList.add(Operation.getVertex());
        thirdDecompositionList.add(Operation.getConnect("A", 2));
        thirdDecompositionList.add(Operation.getPerm());
        thirdDecompositionList.add(Operation.getVertex());
        thirdDecompositionList.add(Operation.getConnect("A", 2));
        thirdDecompositionList.add(Operation.getPerm());
        thirdDecompositionList.add(Operation.getRes());
        thirdDecompositionList.add(Operation.getRes());
        thirdDecompositionList.add(Operation.getRes());
        thirdDecompositionList.add(Operation.getVertex());
        thirdDecompositionList.add(Operation.getConnect("A", 2));
        thirdDecompositionList.add(Operation.getTrans());
        thirdDecompositionList.add(Operation.getVertex());
        thirdDecompositionList.add(Operation.getConnect("A", 2));
        thirdDecompositionList.add(Operation.getPerm());
        thirdDecompositionList.add(Operation.getRes());

        // fourth decomposition
        final int fourthInnerInterfaceSize = 2;
        final List<Operation> fourthDecompositionList = new LinkedList<>();
        fourthDecompositionList.add(Operation.getConnect("A", 2));
        fourthDecompositionList.add(Operation.getVertex());
        fourthDecompositionList.add(Operation.getConnect("A", 2));
        fourthDecompositionList.add(Operation.getTrans());
        fourthDecompositionList.add(Operation.getPerm());
        fourthDecompositionList.add(Operation.getTrans());
        fourthDecompositionList.add(Operation.getConnect("A", 2));
        fourthDecompositionList.add(Operation.getPerm());
        fourthDecompositionList.add(Operation.getVertex());
        fourthDecompositionList.add(Operation.getConnect("A", 2));
        fourthDecompositionList.add(Operation.getTrans());
        fourthDecompositionList.add(Operation.getPerm());
        fourthDecompositionList.add(Operation.getPerm());
        fourthDecompositionList.add(Operation.getPerm());
        fourthDecompositionList.add(Operation.getConnect("A", 2));
        fourthDecompositionList.add(Operation.getRes());
        fourthDecompositionList.add(Operation.getPerm());
        fourthDecompositionList.add(Operation.getPerm());
        fourthDecompositionList.add(Operation.getConnect("A", 2));
        fourthDecompositionList.add(Operation.getRes());
        fourthDecompositionList.add(Operation.getTrans());

        // The second row passes both a negative width and a null list and expects the width
        // message. This fixes the order of the checks: the width must be validated before the
        // list.
        return Arrays.asList(new Object[][] {
                // {exceptionClass, message, innerInterfaceSize, operationList}
                {IllegalArgumentException.class, "The width must not be negative.", -1, firstDecompositionList},
                {IllegalArgumentException.class, "The width must not be negative.", -1, null},
                {NullPointerException.class, "The operation list must not be null.", 0, null},
                {null, null, firstInnerInterfaceSize, firstDecompositionList},
                {null, null, secondInnerInterfaceSize, secondDecompositionList},
                {null, null, thirdInnerInterfaceSize, thirdDecompositionList},
                {null, null, fourthInnerInterfaceSize, fourthDecompositionList}});
    }

    public CospanDecompositionConstructorWidthAndListTest(final Class<? extends Exception> exceptionClass,
            final String message, final int innerInterfaceSize, final List<Operation> list) {
        super();
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.innerInterfaceSize = innerInterfaceSize;
        this.operationList = list;

        // Returning early keeps the width-only constructor and the for-each loop from throwing
        // while JUnit creates the instance, so exceptions occur only inside the test method.
        if (innerInterfaceSize < 0 || operationList == null)
            return;

        // The reference decomposition applies the operations one by one in list order, which is
        // the behaviour the list constructor must match.
        decomposition = new CospanDecomposition(innerInterfaceSize);
        for (final Operation letter : list)
            decomposition.add(letter);
    }

    @Test
    public void testCospanDecomposition() {

        // The expectation must be registered before the constructor call below, because for the
        // exception rows that call throws and ends the method.
        if (exceptionClass == null)
            exception = ExpectedException.none();
        else {
            exception.expect(exceptionClass);
            // A null message means only the exception type is checked.
            if (message != null)
                exception.expectMessage(message);
        } // end if-else

        // For the three exception rows this throws, and the asserts below never run.
        final CospanDecomposition copy = new CospanDecomposition(innerInterfaceSize, operationList);

        // Unlike the list-only constructor, this one must keep the given width instead of
        // reporting 0.
        Assert.assertEquals("The inner interface size should be equal.", innerInterfaceSize, copy.getInnerInterfaceSize());
        // Relies on CospanDecomposition.equals to compare the result with the incrementally built
        // reference.
        Assert.assertEquals("The decompositions should be equal.", decomposition, copy);
    }

}
