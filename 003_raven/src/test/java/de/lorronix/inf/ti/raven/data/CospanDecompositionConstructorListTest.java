/*
 * Checks, once per parameter row, that building a CospanDecomposition from a bare operation list
 * either throws the expected exception or yields a decomposition whose inner interface size is 0
 * and whose operation list equals the given one. The static data method supplies rows of the form
 * {exceptionClass, message, operationList}. JUnit passes each row to the constructor, which stores
 * it in fields that the single test method reads. The test arms the ExpectedException rule before
 * calling the constructor under test, so a throwing row stops at that call and its asserts are
 * never reached.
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
 * Tests the constructor {@link CospanDecomposition#CospanDecomposition(List)}.
 */
@RunWith(Parameterized.class)
public class CospanDecompositionConstructorListTest {

    /**
     * Starts with no expectation; the test method adds the current row's exception class and
     * message before the constructor under test runs.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * Exception the current row expects, or null when the list is valid and construction must
     * succeed.
     */
    private Class<? extends Exception> exceptionClass;

    /**
     * Expected exception message, checked only when both it and exceptionClass are non-null.
     */
    private String message;

    /**
     * Built in the constructor by adding each operation of the row's list to an empty
     * decomposition; stays null for the null-list row.
     */
    private CospanDecomposition decomposition;

    /**
     * List handed to the list constructor and compared with getOperations; null in the exception
     * row.
     */
    private List<Operation> operationList;

    /**
     * Builds four valid lists of 10, 14, 19 and 23 operations; the width-and-list and copy
     * constructor tests reuse these sequences, some with their leading vertex operations removed.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        // first decomposition
        final List<Operation> firstDecompositionList = new LinkedList<>();
        firstDecompositionList.add(Operation.getVertex());
        firstDecompositionList.add(Operation.getVertex());
        firstDecompositionList.add(Operation.getConnect("A", 2));
        firstDecompositionList.add(Operation.getPerm());
        firstDecompositionList.add(Operation.getVertex());
        firstDecompositionList.add(Operation.getConnect("A", 2));
        firstDecompositionList.add(Operation.getPerm());
        firstDecompositionList.add(Operation.getRes());
        firstDecompositionList.add(Operation.getConnect("A", 2));
        firstDecompositionList.add(Operation.getRes());

        // second decomposition
        final List<Operation> secondDecompositionList = new LinkedList<>();
        secondDecompositionList.add(Operation.getVertex());
        secondDecompositionList.add(Operation.getVertex());
        secondDecompositionList.add(Operation.getVertex());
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
        final List<Operation> fourthDecompositionList = new LinkedList<>();
        fourthDecompositionList.add(Operation.getVertex());
        fourthDecompositionList.add(Operation.getVertex());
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

        // The first row passes a null list and expects a NullPointerException with this exact
        // message; the other four pass a valid list and expect no exception.
        return Arrays.asList(new Object[][] {
                // {exceptionClass, message, operationList}
                {NullPointerException.class, "The operation list must not be null.", null},
                {null, null, firstDecompositionList}, {null, null, secondDecompositionList},
                {null, null, thirdDecompositionList}, {null, null, fourthDecompositionList}});
    }

    public CospanDecompositionConstructorListTest(final Class<? extends Exception> exceptionClass,
            final String message, final List<Operation> list) {
        super();
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.operationList = list;

        // Skipping the null list keeps the for-each loop from throwing while JUnit creates the
        // test instance, so the NullPointerException is raised only inside the test method, where
        // the rule can match it.
        if (list != null) {
            decomposition = new CospanDecomposition();
            for (final Operation letter : list)
                decomposition.add(letter);
        } // end if
    }

    @Test
    public void testCospanDecomposition() {

        // The expectation must be registered before the constructor call below, because for the
        // null row that call throws and ends the method.
        if (exceptionClass == null)
            exception = ExpectedException.none();
        else {
            exception.expect(exceptionClass);
            // A null message means only the exception type is checked.
            if (message != null)
                exception.expectMessage(message);
        } // end if-else

        // For the null row this throws, and the rule compares the exception type and message.
        final CospanDecomposition copy = new CospanDecomposition(operationList);

        // A decomposition built from a list alone is expected to report inner interface size 0 for
        // each of the four lists.
        Assert.assertEquals("The inner interface size should be equal.", 0, copy.getInnerInterfaceSize());
        // List equality requires the same operations in the same order, so the constructor must
        // keep the given order.
        Assert.assertEquals("The operation list should be equal.", operationList, copy.getOperations());
    }

}
