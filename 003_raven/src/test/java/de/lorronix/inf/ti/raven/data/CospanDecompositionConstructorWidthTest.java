/*
 * Checks that the width-only constructor rejects a negative width and that, for widths from 0 to
 * 40, a new decomposition reports the given value as its width and as both interface sizes, with
 * length 0. The expectation is armed in a @Before method, which runs before every test method for
 * the current row.
 */
package de.lorronix.inf.ti.raven.data;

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
 * Tests the constructor {@link CospanDecomposition#CospanDecomposition(int)}.
 */
@RunWith(Parameterized.class)
public class CospanDecompositionConstructorWidthTest {

    /**
     * Armed per row in setUp; left without an expectation for the valid widths.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    private Class<? extends Exception> exceptionClass;

    private String message;

    private int innerInterfaceSize;

    /**
     * Rows are {exceptionClass, message, innerInterfaceSize}; only -1 must fail, and 0 checks the
     * smallest accepted width.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        return Arrays.asList(new Object[][] {
                // {exceptionClass, message, innerInterfaceSize}
                {IllegalArgumentException.class, "The width must not be negative.", -1}, {null, null, 0}, {null, null, 1},
                {null, null, 5}, {null, null, 10}, {null, null, 20}, {null, null, 40}});
    }

    public CospanDecompositionConstructorWidthTest(final Class<? extends Exception> exceptionClass, final String message,
            final int innerInterfaceSize) {
        super();
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.innerInterfaceSize = innerInterfaceSize;
    }

    /**
     * Setting the expectation here, before the test body runs, lets the constructor call throw on
     * its first line for width -1.
     */
    @Before
    public void setUp() throws Exception {
        if (exceptionClass == null)
            exception = ExpectedException.none();
        else {
            exception.expect(exceptionClass);
            if (message != null)
                exception.expectMessage(message);
        } // end if-else
    }

    @Test
    public void testCospanDecomposition() {
        final CospanDecomposition decomposition = new CospanDecomposition(innerInterfaceSize);

        // An empty decomposition is expected to have the same width as both of its interfaces.
        Assert.assertEquals("The width should be equal.", innerInterfaceSize, decomposition.getWidth());
        Assert.assertEquals("The inner interface size should be equal.", innerInterfaceSize, decomposition.getInnerInterfaceSize());
        Assert.assertEquals("The outer interface size should be equal.", innerInterfaceSize, decomposition.getOuterInterfaceSize());
        // No operations have been added yet, so the length must be 0.
        Assert.assertEquals("The length should be equal.", 0, decomposition.getLength());
    }

}
