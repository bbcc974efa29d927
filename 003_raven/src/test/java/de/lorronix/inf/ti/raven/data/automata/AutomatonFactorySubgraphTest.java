package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.encodings.SubgraphEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This class tests the method of {@link AutomatonFactory}
 * to create a subgraph automaton. The tested methods are
 * {@link AutomatonFactory#createSubgraphAutomaton(SubgraphEncoding, Signature)}
 *
 * @see AutomatonFactory#createSubgraphAutomaton(SubgraphEncoding, Signature)
 */
@RunWith(value = Parameterized.class)
public class AutomatonFactorySubgraphTest {

    /**
     * JUnit applies only a public field annotated with Rule; expectations must be set before the
     * call.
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
     * Test signature.
     */
    private Signature signature;

    /**
     * Test encoding.
     */
    private SubgraphEncoding encoding;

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

        final Signature signature = new Signature();
        // An empty graph with empty node and edge orders and interface sizes 0 still forms an
        // encoding that the last row expects to be accepted.
        final Graph subgraph = new Graph("subgraph");
        final List<Node> nodeOrder = new LinkedList<>();
        final List<Edge> edgeOrder = new LinkedList<>();
        final SubgraphEncoding encoding = SubgraphEncoding.getDefaultEncoding(4, 0, 0, subgraph, nodeOrder, edgeOrder);
        // Columns are exception class, message, signature and encoding. The signature is checked
        // before the encoding, so a row with both null reports the signature.
        final Object[][] data =
            { { NullPointerException.class, "The encoding must not be null.", null, null }, {
                                                                                               NullPointerException.class,
                                                                                               "The signature must not be null.",
                                                                                               null, encoding },
              { NullPointerException.class, "The encoding must not be null.", signature, null },
              { null, null, signature, encoding } };
        return Arrays.asList(data);
    }


    /**
     * Creates a new test object and initializes the parameters of this
     * test.
     *
     * @param exceptionClass True exception class.
     * @param message Exception message.
     * @param signature Test signature.
     * @param encoding Test encoding.
     */
    public AutomatonFactorySubgraphTest(Class<? extends Exception> exceptionClass, String message, Signature signature,
        SubgraphEncoding encoding) {

        this.exceptionClass = exceptionClass;
        this.message = message;
        this.signature = signature;
        this.encoding = encoding;

        this.factory = AutomatonFactory.getFactory();
    }


    /**
     * Tests the method to create a subgraph automaton.
     */
    @Test
    public void testCreateSubgraphAutomaton() {

        // A null exception class marks valid arguments, and the call must then return normally.
        if (exceptionClass == null) {
            exception = ExpectedException.none();
        } else {
            exception.expect(exceptionClass);
            exception.expectMessage(message);
        }
        // The factory takes the encoding first, the reverse of the order of the row columns.
        factory.createSubgraphAutomaton(encoding, signature);
    }

}
