/*
 * Wraps an int array in an unmodifiable IntList view and tries each mutating call, including a
 * sort done through Collections. Each call must throw UnsupportedOperationException, and
 * afterwards the array and the size must be unchanged.
 */
package de.lorronix.inf.ti.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class IntListTest {

    /**
     * A read-only view neither changes its array nor its size.
     */
    @Test
    public void readOnlyViewRejectsChanges() {
        int[] arr = { 1, 2, 3 };
        IntList view = IntList.unmodifiableArrayView(arr);
        // remove(0) calls the remove taking an int, while remove(Integer.valueOf(2)) calls the one
        // taking an Object, so both overloads are tried.
        for (Runnable change : Arrays.<Runnable>asList(
                () -> view.set(0, 9),
                () -> Collections.sort(view, Collections.reverseOrder()),
                () -> view.remove(0),
                () -> view.removeInt(2),
                () -> view.remove(Integer.valueOf(2)),
                () -> view.removeAll(Arrays.asList(2)),
                () -> view.retainAll(Arrays.asList(2)))) {
            try {
                change.run();
                // Reached only if the change returned normally instead of throwing.
                fail();
            } catch (UnsupportedOperationException e) {
                // expected
            }
        }
        // Checks the backing array too, in case a call changed it before throwing.
        assertArrayEquals(new int[] { 1, 2, 3 }, arr);
        assertEquals(3, view.size());
    }
}
