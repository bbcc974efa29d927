/*
 * Checks SubgraphAutomaton on four rows, each built from a small graph whose edges are all
 * labelled A, an explicit node and edge order, and interface sizes. data() wraps each graph in a
 * SubgraphEncoding and an automaton, then passes the same values again so the getter tests can
 * compare them. The create tests compare BDD fields with RavenBDDDomain.zero() before and after
 * the call under test. JUnit calls data() once, so each row's automaton object is shared by every
 * test method of that row. A set built by one test is therefore still present for the next test,
 * in an order the code does not fix.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.encodings.SubgraphEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Test for {@linkplain SubgraphAutomaton}.
 *
 */
@RunWith(Parameterized.class)
public class SubgraphAutomatonTest {
    /**
     * Passed in from data(), not created here, so any create call made by one test method is
     * visible to the other test methods of the same row.
     */
    private SubgraphAutomaton automaton;

    /**
     * Expected interface sizes of the row, compared directly with the automaton's getters.
     */
    private int maximumInterface;
    private int innerInterface;
    private int outerInterface;

    /**
     * Expected graph and orders; assertEquals passes when the automaton returns these same objects
     * or objects equal to them.
     */
    private Graph subgraph;
    private List<Node> nodeOrder;
    private List<Edge> edgeOrder;

    /**
     * The data for this test class.
     *
     * @return the data for this test.
     */
    @Parameterized.Parameters
    public static Collection<Object[]> data() {
        //set up subgraphs, node-orders and edge-orders as data...

        //graph and order. contains a triangle...
        Graph firstGraph = new Graph("firstGraph");

        // Nodes are fetched again by getNode below, so edges and orders refer to the node objects
        // stored in the graph.
        firstGraph.addNode("g1n1");
        firstGraph.addNode("g1n2");
        firstGraph.addNode("g1n3");

        // Three edges over three nodes close the triangle g1n1, g1n2, g1n3; label A is also
        // registered in the signature through getConnect.
        firstGraph.addEdge("g1e1", "A",
                Arrays.asList(firstGraph.getNode("g1n1"),
                        firstGraph.getNode("g1n2")));
        firstGraph.addEdge("g1e2", "A",
                Arrays.asList(firstGraph.getNode("g1n1"),
                        firstGraph.getNode("g1n3")));
        firstGraph.addEdge("g1e3", "A",
                Arrays.asList(firstGraph.getNode("g1n2"),
                        firstGraph.getNode("g1n3")));

        // The node order lists the nodes in the sequence they were added and is given to the
        // encoding together with the graph.
        List<Node> firstNodeOrder = Arrays.asList(firstGraph.getNode("g1n1"),
                firstGraph.getNode("g1n2"), firstGraph.getNode("g1n3"));

        // The edge order follows insertion order: g1e1, g1e2, g1e3.
        List<Edge> firstEdgeOrder = Arrays.asList(firstGraph.getEdge("g1e1"),
                firstGraph.getEdge("g1e2"), firstGraph.getEdge("g1e3"));

        //graph and order. contains a simple path...
        Graph secondGraph = new Graph("secondGraph");

        // Three nodes joined by two edges give the path g2n1, g2n2, g2n3, one edge fewer than the
        // triangle.
        secondGraph.addNode("g2n1");
        secondGraph.addNode("g2n2");
        secondGraph.addNode("g2n3");

        secondGraph.addEdge("g2e1", "A",
                Arrays.asList(secondGraph.getNode("g2n1"),
                        secondGraph.getNode("g2n2")));
        secondGraph.addEdge("g2e2", "A",
                Arrays.asList(secondGraph.getNode("g2n2"),
                        secondGraph.getNode("g2n3")));

        List<Node> secondNodeOrder = Arrays.asList(secondGraph.getNode("g2n1"),
                secondGraph.getNode("g2n2"), secondGraph.getNode("g2n3"));

        // Only two edges, so this order has length 2 while the node order has length 3.
        List<Edge> secondEdgeOrder =
                Arrays.asList(secondGraph.getEdge("g2e1"),
                        secondGraph.getEdge("g2e2"));

        //graph and order. contains a diamond (i.e. a cycle containing 4 nodes)
        Graph thirdGraph = new Graph("thirdGraph");

        // Four nodes for the cycle g3n1, g3n2, g3n3, g3n4 and back to g3n1.
        thirdGraph.addNode("g3n1");
        thirdGraph.addNode("g3n2");
        thirdGraph.addNode("g3n3");
        thirdGraph.addNode("g3n4");

        thirdGraph.addEdge("g3e1", "A",
                Arrays.asList(thirdGraph.getNode("g3n1"),
                        thirdGraph.getNode("g3n2")));
        thirdGraph.addEdge("g3e2", "A",
                Arrays.asList(thirdGraph.getNode("g3n2"),
                        thirdGraph.getNode("g3n3")));
        thirdGraph.addEdge("g3e3", "A",
                Arrays.asList(thirdGraph.getNode("g3n3"),
                        thirdGraph.getNode("g3n4")));
        // This edge joins g3n4 back to g3n1 and closes the cycle; without it the graph would be a
        // path over four nodes.
        thirdGraph.addEdge("g3e4", "A",
                Arrays.asList(thirdGraph.getNode("g3n4"),
                        thirdGraph.getNode("g3n1")));

        // Node and edge orders both have four entries here, one per node and one per edge.
        List<Node> thirdNodeOrder = Arrays.asList(thirdGraph.getNode("g3n1"),
                thirdGraph.getNode("g3n2"), thirdGraph.getNode("g3n3"),
                thirdGraph.getNode("g3n4"));

        List<Edge> thirdEdgeOrder =
                Arrays.asList(thirdGraph.getEdge("g3e1"),
                        thirdGraph.getEdge("g3e2"), thirdGraph.getEdge("g3e3"),
                        thirdGraph.getEdge("g3e4"));

        //set up interfaces...

        int[] maximumInterfaces = new int[]{4, 5, 4, 6};
        // Index i of each array belongs to row i; row 1, for example, has maximum 5, inner 2 and
        // outer 3. In every row the inner and outer values stay at or below the maximum.
        int[] innerInterfaces = new int[]{0, 2, 3, 0};
        int[] outerInterfaces = new int[]{0, 3, 0, 4};

        //create the encodings
        SubgraphEncoding firstEncoding = SubgraphEncoding
                .getDefaultEncoding(maximumInterfaces[0], innerInterfaces[0],
                        outerInterfaces[0], firstGraph, firstNodeOrder,
                        firstEdgeOrder);

        // The first two encodings share the triangle graph and its orders and differ only in
        // interface sizes, 4/0/0 against 5/2/3. The data rows below repeat this pairing.
        SubgraphEncoding secondEncoding = SubgraphEncoding
                .getDefaultEncoding(maximumInterfaces[1], innerInterfaces[1],
                        outerInterfaces[1], firstGraph, firstNodeOrder,
                        firstEdgeOrder);

        // The path graph belongs to row 2 and the cycle to row 3, so the cycle is encoded with the
        // largest maximum interface, 6.
        SubgraphEncoding thirdEncoding = SubgraphEncoding
                .getDefaultEncoding(maximumInterfaces[2], innerInterfaces[2],
                        outerInterfaces[2], secondGraph, secondNodeOrder,
                        secondEdgeOrder);

        SubgraphEncoding fourthEncoding = SubgraphEncoding
                .getDefaultEncoding(maximumInterfaces[3], innerInterfaces[3],
                        outerInterfaces[3], thirdGraph, thirdNodeOrder,
                        thirdEdgeOrder);

        //set up signature...
        Signature signature = new Signature();

        // One signature object serves all four automata.
        signature.add(Operation.getConnect("A", 2));
        signature.add(Operation.getConnect("B", 2));
        signature.add(Operation.getFuse());
        signature.add(Operation.getPerm());
        signature.add(Operation.getRes());
        signature.add(Operation.getTrans());
        signature.add(Operation.getVertex());

        //set up automata...
        SubgraphAutomaton firstAutomaton =
                new SubgraphAutomaton(firstEncoding, signature, true);
        // All automata receive the same third argument, true, so the rows differ only in their
        // encodings.
        SubgraphAutomaton secondAutomaton =
                new SubgraphAutomaton(secondEncoding, signature, true);
        SubgraphAutomaton thirdAutomaton =
                new SubgraphAutomaton(thirdEncoding, signature, true);
        SubgraphAutomaton fourthAutomaton =
                new SubgraphAutomaton(fourthEncoding, signature, true);

        //create the data...
        Object[][] data =
                {
                        {firstAutomaton, maximumInterfaces[0],
                                innerInterfaces[0],
                                outerInterfaces[0], firstGraph, firstNodeOrder,
                                firstEdgeOrder},
                        {secondAutomaton, maximumInterfaces[1],
                                innerInterfaces[1],
                                outerInterfaces[1], firstGraph, firstNodeOrder,
                                firstEdgeOrder},
                        {thirdAutomaton, maximumInterfaces[2],
                                innerInterfaces[2],
                                outerInterfaces[2], secondGraph, secondNodeOrder,
                                secondEdgeOrder},
                        {fourthAutomaton, maximumInterfaces[3],
                                innerInterfaces[3],
                                outerInterfaces[3], thirdGraph, thirdNodeOrder,
                                thirdEdgeOrder},};

        // Each inner array gives the seven constructor arguments in order: automaton, maximum,
        // inner and outer interface, graph, node order and edge order.
        return Arrays.asList(data);
    }

    /**
     * Constructs a new test for the given automaton.
     *
     * @param automaton        the automaton for the test.
     * @param maximumInterface the expected value of the maximum interface.
     * @param innerInterface   the expected value of the inner interface.
     * @param outerInterface   the expected value of the outer interface.
     * @param subgraph         the expected subgraph.
     * @param nodeOrder        the expected node-order of the subgraph.
     * @param edgeOrder        the expected edge-order of the subgraph.
     */
    public SubgraphAutomatonTest(SubgraphAutomaton automaton,
                                 int maximumInterface,
                                 int innerInterface, int outerInterface,
                                 Graph subgraph, List<Node> nodeOrder,
                                 List<Edge> edgeOrder) {
        // Nothing is built here; the automaton arrives as data() created it or as earlier tests of
        // the same row left it.
        this.automaton = automaton;

        this.maximumInterface = maximumInterface;
        this.innerInterface = innerInterface;
        this.outerInterface = outerInterface;

        this.subgraph = subgraph;
        this.nodeOrder = nodeOrder;
        this.edgeOrder = edgeOrder;
    }

    @Test
    public void testCreateStates() {
        // The zero BDD stands for the empty set. This precondition needs states to be unbuilt on
        // this row's shared automaton when the method starts.
        assertEquals("The state set should be empty before.",
                RavenBDDDomain.zero(), automaton.states);
        automaton.createStates();
        assertNotEquals("The state set should not be empty afterwards.",
                RavenBDDDomain.zero(), automaton.states);
    }

    @Test
    public void testCreateInitialAndFinalStates() {
        // All three sets must still be zero, so createInitialAndFinalStates must not have run on
        // this row's automaton before.
        assertEquals("The initial state set should be empty before.",
                RavenBDDDomain.zero(), automaton.initialStates);
        assertEquals("The final state set should be empty before.",
                RavenBDDDomain.zero(), automaton.finalStates);
        assertEquals("The non-final state set should be empty before.",
                RavenBDDDomain.zero(), automaton.nonFinalStates);

        // The non-final set is derived from states, so states is built first and then left as it was
        // found for the other test methods.
        boolean statesWereEmpty = RavenBDDDomain.zero().equals(automaton.states);
        automaton.createStates();
        automaton.createInitialAndFinalStates();
        if (statesWereEmpty) {
            automaton.states = RavenBDDDomain.zero();
        }

        // Only non-emptiness is checked; which states count as initial or final is not inspected.
        assertNotEquals("The initial state set should not be empty afterwards.",
                RavenBDDDomain.zero(), automaton.initialStates);
        assertNotEquals("The final state set should not be empty afterwards.",
                RavenBDDDomain.zero(), automaton.finalStates);
        assertNotEquals("The non-final set should not be empty afterwards.",
                RavenBDDDomain.zero(), automaton.nonFinalStates);
    }

    @Test
    public void testCreateTransitions() {
        // Every letter must start with a zero transition BDD, even if other create methods have
        // already run on this shared automaton.
        for (Operation letter : automaton.getAlphabet()) {
            assertEquals("The transitions for the " + letter +
                            "-operation should be empty before.",
                    RavenBDDDomain.zero(),
                    automaton.stateTransBDDs.get(letter));
        }

        // No other create method is called first; the test expects createTransitions on its own to
        // give every letter a non-zero BDD.
        automaton.createTransitions();

        for (Operation letter : automaton.getAlphabet()) {
            assertNotEquals("The transitions for the " + letter +
                            "-operation should not be empty afterwards.",
                    RavenBDDDomain.zero(),
                    automaton.stateTransBDDs.get(letter));
        }
    }

    /**
     * Compares with the value placed in the same data row, for example 6 for the cycle row.
     */
    @Test
    public void testGetMaximumInterface() {
        // our maximum interface should be correct
        assertEquals("The maximum interface for this automaton is wrong.",
                maximumInterface, automaton.getMaximumInterface());
    }

    @Test
    public void testGetInnerInterface() {
        // our inner interface should be correct
        assertEquals("The inner interface for this automaton is wrong.",
                innerInterface, automaton.getInnerInterface());
    }

    @Test
    public void testGetOuterInterface() {
        // our outer interface should be right
        assertEquals("The outer interface for this automaton is wrong.",
                outerInterface, automaton.getOuterInterface());
    }

    /**
     * Rows 0 and 1 both expect the same firstGraph object, since both encodings were built from
     * it.
     */
    @Test
    public void testGetSubgraph() {
        assertEquals("The subgraph for this subgraph automaton is wrong.",
                subgraph, automaton.getSubgraph());
    }

    /**
     * List equality compares element by element in order, so the same nodes in another order would
     * fail.
     */
    @Test
    public void testGetNodeOrder() {
        assertEquals("The node-order for this subgraph automaton is wrong.",
                nodeOrder, automaton.getNodeOrder());
    }

    /**
     * For the path row the expected list holds two edges, g2e1 then g2e2.
     */
    @Test
    public void testGetEdgeOrder() {
        assertEquals("The edge-order for this subgraph automaton is wrong.",
                edgeOrder, automaton.getEdgeOrder());
    }
}
