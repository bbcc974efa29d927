/*
 * Runs SignatureAction's constructor once for each row of a parameter table. A null or empty name,
 * or a null operation set, must be rejected with the matching exception and message, and a
 * non-empty name with one or several operations must be accepted. JUnit builds one test instance
 * per row and passes the row's four values to the constructor. testSignatureAction then arms the
 * ExpectedException rule before constructing the action.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Operation;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class SignatureActionTest {

    @Rule
    public ExpectedException exception = ExpectedException.none();
    
    /**
     * A null exceptionClass marks a row whose construction must succeed; otherwise expectMessage
     * requires message to appear within the thrown exception's message.
     */
    private Class<? extends Exception> exceptionClass;
    private String message;

    private String name;
    private Set<Operation> operationSet;

    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        
        // signature name
        String sigName = "sig";
        
        // operation sets
        Set<Operation> set1 = new HashSet<Operation>();
        // set1 and set2 hold several operations each, so multi-element sets are tested next to the
        // singleton rows below.
        set1.add(Operation.getConnect("A", 2));
        set1.add(Operation.getVertex());
        
        Set<Operation> set2 = new HashSet<Operation>();
        set2.add(Operation.getConnect("A", 2));
        set2.add(Operation.getFuse());
        set2.add(Operation.getPerm());
        set2.add(Operation.getRes());
        set2.add(Operation.getTrans());
        set2.add(Operation.getVertex());

        // Rows where both name and set are null still expect the name message, because the
        // constructor checks for a null name, then an empty name, then a null set, and throws at
        // the first failure; this fixes the order of the checks.
        Object[][] data = new Object[][] {
                /*
                 * { Exception class, exception message, signature name, set of operations }
                 */
                { NullPointerException.class, "The name must not be null.", null, null },
                { NullPointerException.class, "The name must not be null.", null,
                        Collections.singleton(Operation.getVertex()) },
                { IllegalArgumentException.class, "The name must not be empty.", "", null },
                { IllegalArgumentException.class, "The name must not be empty.", "",
                        Collections.singleton(Operation.getVertex()) },
                { NullPointerException.class, "The set of letters must not be null.", sigName,
                        null },
                { null, null, sigName, Collections.singleton(Operation.getConnect("A", 2)) },
                { null, null, sigName, Collections.singleton(Operation.getFuse()) },
                { null, null, sigName, Collections.singleton(Operation.getPerm()) },
                { null, null, sigName, Collections.singleton(Operation.getRes()) },
                { null, null, sigName, Collections.singleton(Operation.getTrans()) },
                { null, null, sigName, Collections.singleton(Operation.getVertex()) },
                { null, null, sigName, set1 },
                { null, null, sigName, set2 },
        };

        return Arrays.asList(data);
    }

    /**
     * JUnit passes each row's values by position, so the parameter order must match the column
     * order of the table in data().
     */
    public SignatureActionTest(Class<? extends Exception> exceptionClass, String message,
            String name, Set<Operation> operationSet) {
        this.exceptionClass = exceptionClass;
        this.message = message;

        this.name = name;
        this.operationSet = operationSet;
    }

    @Test
    public void testSignatureAction() {
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }

        // Only the constructor runs and execute is never called, so no signature is stored in the
        // repository by this test.
        new SignatureAction(name, operationSet);
    }
}
