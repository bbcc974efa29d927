package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This class tests the method of {@link AutomatonFactory}
 * to create a product automaton. The tested methods are
 * {@link AutomatonFactory#createProductAutomaton(Automaton, Automaton)}.
 *
 * @see AutomatonFactory#createProductAutomaton(Automaton, Automaton)
 */
@RunWith(value = Parameterized.class)
public class AutomatonFactoryProductTest {

    /**
     * JUnit applies only a public field annotated with Rule; expectations must be set before the
     * factory call.
     */
    @Rule
    public ExpectedException exception = ExpectedException.none();

    /**
     * True exception class.
     */
    private Class<? extends Exception> exceptionClass;

    /**
     * Exception message.
     */
    private String message;

    /**
     * First test automaton.
     */
    private Automaton first;

    /**
     * Second test automaton.
     */
    private Automaton second;

    /**
     * Test automaton factory.
     */
    private AutomatonFactory factory;


    /**
     * Returns the test data.
     *
     * @return The test data.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {

        // Two separately built encodings with equal parameters give two distinct automata, so the
        // valid rows never pass one instance twice.
        final NoIsolatedNodesEncoding encoding1 = NoIsolatedNodesEncoding.getDefaultEncoding(4, 0, 0);
        final NoIsolatedNodesEncoding encoding2 = NoIsolatedNodesEncoding.getDefaultEncoding(4, 0, 0);
        final Signature signature = new Signature();
        final AutomatonFactory factory = AutomatonFactory.getFactory();
        final Automaton concreteAutomaton1 = factory.createNoIsolatedNodesAutomaton(encoding1, signature);
        final Automaton concreteAutomaton2 = factory.createNoIsolatedNodesAutomaton(encoding2, signature);
        // Columns are exception class, message, first and second automaton. The first automaton is
        // checked before the second, so two nulls report the first. Passing concreteAutomaton1 as
        // both arguments must be rejected, while the two distinct automata are accepted in either
        // order.
        final Object[][] data =
            { { NullPointerException.class, "The first automaton must not be null.", null, null },
              { NullPointerException.class, "The first automaton must not be null.", null, concreteAutomaton2 }, {
                                                                                                                   NullPointerException.class,
                                                                                                                   "The second automaton must not be null.",
                                                                                                                   concreteAutomaton1,
                                                                                                                   null },
              { IllegalArgumentException.class, "The automata must not be equal.", concreteAutomaton1,
                concreteAutomaton1 }, { null, null, concreteAutomaton1, concreteAutomaton2 },
              { null, null, concreteAutomaton2, concreteAutomaton1 } };
        return Arrays.asList(data);
    }


    /**
     * Creates a new test object and initializes the parameters of this
     * test.
     *
     * @param exceptionClass True exception class.
     * @param message Exception message.
     * @param first First test automaton.
     * @param second Second test automaton.
     */
    public AutomatonFactoryProductTest(Class<? extends Exception> exceptionClass, String message, Automaton first,
        Automaton second) {

        // One instance is created per row, with the row's columns in this order.
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.first = first;
        this.second = second;

        this.factory = AutomatonFactory.getFactory();
    }


    /**
     * Tests the method to create a product automaton.
     */
    @Test
    public void testCreateProductAutomaton() {

        // A null exception class marks valid arguments, and the product must then be built without
        // an exception.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        factory.createProductAutomaton(this.first, this.second);
    }

}
