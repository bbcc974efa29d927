package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.MinimumVertexAutomaton;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * <code>AntichainUniversalityTest</code> is the test class for the
 * <code>AntichainUniversality</code>.
 * 
 *
 */
@RunWith(Parameterized.class)
public class AntichainUniversalityTest {

	/**
	 * The exception rule.
	 */
	@Rule
	public ExpectedException exception = ExpectedException.none();

	/**
	 * The expected exception class.
	 */
	private Class<? extends Exception> exceptionClass;

	/**
	 * The expected exception message.
	 */
	private String message;
	
	/**
	 * The automaton to test.
	 */
	private Automaton automaton;
	
	/**
	 * The expected counter-example.
	 */
	private CospanCounterExample counterExample;

	/**
	 * The verifier for the tests.
	 */
	private AntichainUniversality universality;

	/**
	 * The pseudo computation listener.
	 */
	private ComputationListener listener;

	/**
	 * The expected result of the universality test.
	 */
	private boolean isUniversal;

	/**
	 * Returns the test invocations.
	 * 
	 * @return The test invocations.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {

		// Test data
		Object[][] data = new Object[4][];

		// UC1: A null automaton
		Class<? extends Exception> exceptionClass1 = NullPointerException.class;
		// Must match the message the algorithm throws. expectMessage checks that this text is
		// contained in the actual message.
		String message1 = "The automaton must not be null.";
		Automaton automaton1 = null;
		// Unused, because the call throws before the assertion compares it.
		boolean isUniversal1 = true;
		
		int innerInterface = 0;
		int outerInterface = 0;
		// Both automata share this signature, so they differ only in the first encoding argument.
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		ColorabilityEncoding firstThreeColEncoding =
		        DefaultColorabilityEncoding.getDefaultEncoding(3, innerInterface, outerInterface, 3);
		// This encoding differs from the first only in its first argument, 4 instead of 3. Its
		// automaton is expected not to be universal.
		ColorabilityEncoding secondThreeColEncoding = 
		        DefaultColorabilityEncoding.getDefaultEncoding(4, innerInterface, outerInterface, 3);
		
		AutomatonFactory factory = AutomatonFactory.getFactory();
		ColorabilityAutomaton firstThreeCol =
		        factory.createColorabilityAutomaton(firstThreeColEncoding,
		                signature);
		ColorabilityAutomaton secondThreeCol =
		        factory.createColorabilityAutomaton(secondThreeColEncoding,
		                signature);
		
		// Builds the counter-example expected for the second automaton. Only its graph's node
		// count, edge count and edges take part in the comparison.
		Operation[] listToAdd =
		    { Operation.getVertex(), 
              Operation.getVertex(), 
		      Operation.getConnect("A", 2), 
		      Operation.getVertex(), 
		      Operation.getConnect("A", 2),
		      Operation.getVertex(), 
		      Operation.getConnect("A", 2), 
		      Operation.getTrans(), 
		      Operation.getPerm(), 
		      Operation.getConnect("A", 2), 
		      Operation.getRes(), 
		      Operation.getTrans(),
		      Operation.getConnect("A", 2), 
		      Operation.getRes(), 
		      Operation.getConnect("A", 2),
		      Operation.getRes(), 
		      Operation.getRes() };
		
		CospanDecomposition decomposition =
		      createCospanDecomposition(listToAdd);
		// Shared by rows 0 and 2. Row 0 never compares it because its automaton is null.
		CospanCounterExample counterExample =
		        new CospanCounterExample(decomposition);

		// Fill test data
		data[0] = new Object[] { exceptionClass1, message1, automaton1,
		        isUniversal1, counterExample };
		// A universal automaton must leave the counter-example null.
		data[1] = new Object[] { null, null, firstThreeCol,
		        true, null };
		data[2] = new Object[] { null, null, secondThreeCol,
		        false, counterExample };
		// At least one vertex: every non-empty graph is accepted, only the empty decomposition
		// is rejected, so it is the counter-example.
		MinimumVertexAutomaton minimumVertex = factory.createMinimumVertexAutomaton(
		        BoundEncoding.getDefaultMinimumEncoding(3, innerInterface, outerInterface, 1), signature);
		data[3] = new Object[] { null, null, minimumVertex,
		        false, new CospanCounterExample(createCospanDecomposition()) };

		// Return test data
		return Arrays.asList(data);
	}
	
	/**
	 * The operations are kept in the order given.
	 */
	private static CospanDecomposition createCospanDecomposition(Operation... cospans) {
        return new CospanDecomposition(
                Arrays.asList(cospans));
    }
	
	/**
	 * Initialises a new instance of this class.
	 * 
	 * @param exceptionClass The expected exception class.
	 * @param message The expected exception message.
	 * @param automaton The automaton to test.
	 * @param isUniversal The expected result of the universality test.
	 * @param counterExample The expected counter examples.
	 */
	public AntichainUniversalityTest(Class<? extends Exception> exceptionClass,
	        String message, Automaton automaton, boolean isUniversal,
	        CospanCounterExample counterExample) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.automaton = automaton;
		this.isUniversal = isUniversal;
		this.counterExample = counterExample;
	}

	/**
	 * Creates a new verifier.
	 * 
	 * @throws Exception If there is an error while creating the verifier.
	 */
	@Before
	public void setUp() throws Exception {

		// Create the pseudo computation listener
		listener = new ComputationListener() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void computationAdvanded(ComputationEvent e) {
				// Do nothing here
			}
		};

		// Create the algorithm
		universality = new AntichainUniversality(Algorithm.SearchType.forward, true);
	}

	/**
	 * Tests the operation <code>addComputationListener</code>.
	 */
	@Test
	public void testAddComputationListener() {
		universality.addComputationListener(listener);
		universality.addComputationListener(null);
	}

	/**
	 * Tests the operation <code>removeComputationListener</code>.
	 */
	@Test
	public void testRemoveComputationListener() {
		universality.removeComputationListener(listener);
		universality.removeComputationListener(null);
	}

	/**
	 * Tests the operation <code>isUniversal</code>.
	 */
	@Test
	public void testIsUniversal() {

		// Test settings
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// Expectations must be set before the call, because the rule checks the thrown
			// exception after the test body ends.
			exception.expect(exceptionClass);
			if (message != null) exception.expectMessage(message);
		}

		// Run test
		Assert.assertEquals("The results should be equal.", isUniversal,
		        universality.isUniversal(automaton));
	}

	/**
	 * Tests the operation <code>getCounterExample</code>.
	 */
	@Test
	public void testGetCounterExample() {

		// Test and check
		if (automaton == null) {
			// With a null automaton isUniversal is never run, so no counter-example may exist yet.
			Assert.assertNull("The counter-examples should be null.",
			        universality.getCounterExample());
		} else {
            // Runs the check first so that a counter-example exists. Its result is asserted in
            // testIsUniversal.
            universality.isUniversal(automaton);
			Assert.assertTrue("The counter-examples should be equal.", areCounterExamplesEqual(
			        counterExample, universality.getCounterExample()));
		}
	}

	/**
	 * This method compares the graphs of two counter-examples.
	 * 
	 * @param first The first counter-example.
	 * @param second The second counter-example.
	 * @return <code>True</code> if the graphs are considered equal and
	 *         <code>false</code> otherwise.
	 */
	private static boolean areCounterExamplesEqual(CospanCounterExample first, CospanCounterExample second) {
	    // A null on only one side throws instead of returning false, so a missing or unexpected
	    // counter-example fails the test with an exception.
	    if (first == null && second != null) {
	        throw new NullPointerException("First counter-example must not be null.");
	    }
	    if (first != null && second == null) {
	        throw new NullPointerException("Second counter-example must not be null.");
	    }
	    // Both null means a universal automaton for which no counter-example is expected.
	    if (first == null && second == null) {
	        return true;
	    }
	    
        Graph firstGraph = first.getCospan().getGraph();
        Graph secondGraph = second.getCospan().getGraph();

		// Basic checks
		boolean checker =
		        firstGraph.getNodeCount() == secondGraph.getNodeCount();
		// Differing counts are rejected before the costlier edge matching.
		checker &= firstGraph.getEdgeCount() == secondGraph.getEdgeCount();
		if (!checker) {
			return false;
		}

		edges:
		for (Edge firstEdge : firstGraph.getEdges()) {

			int arity = firstEdge.getArity();
			String label = firstEdge.getLabel();
			List<Node> incidentNodes = firstEdge.getIncidentNodes();

			// Some edge with the same arity, label and incident nodes must match this edge
			for (Edge secondEdge : secondGraph.getEdges()) {
				if (arity == secondEdge.getArity()
				        && label.equals(secondEdge.getLabel())) {
					// Incident nodes are compared as sets, so their order and any repeated nodes
					// are ignored.
					if (incidentNodes.containsAll(secondEdge
					                .getIncidentNodes())
					                && secondEdge.getIncidentNodes().containsAll(
					                        incidentNodes)) {
						continue edges;
					}
				}
			}
			// No edge in the second graph matches this edge.
			return false;
		}

		// Reached only when every edge of the first graph found a matching edge in the second
		// graph.
		return true;
	}
}
