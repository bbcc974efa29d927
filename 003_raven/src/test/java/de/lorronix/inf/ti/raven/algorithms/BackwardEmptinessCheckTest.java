package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.EdgeCountingAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.EdgeCountingEncoding;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * <code>BackwardEmptinessCheckTest</code> is the test class for the
 * <code>BackwardEmptinessCheck</code>.
 * 
 *
 */
@RunWith(Parameterized.class)
public class BackwardEmptinessCheckTest {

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
	 * The emptiness computation algorithm which is backward.
	 */
	private BackwardEmptinessCheck emptinessAlgorithm;

	/**
	 * The pseudo computation listener.
	 */
	private ComputationListener listener;
	
	/**
	 * The expected result of the emptiness test.
	 */
	private boolean isEmpty;
	

	/**
	 * Returns the test invocations.
	 * 
	 * @return The test invocations.
	 */
	@Parameterized.Parameters
	public static Collection<Object[]> data() {
		// Test data
		Object[][] data = new Object[7][];

		// UC1: A null automaton
		Class<? extends Exception> exceptionClass1 = NullPointerException.class;
		String message1 = "The automaton must not be null.";
		Automaton automaton1 = null;
		// Unused, because the call throws before the assertion.
		boolean isEmpty1 = true;
		
		// Shared by all six encodings. Only the second and third arguments vary between rows.
		int maximumInterface = 4;
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getConnect("B", 5));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		// The edge-counting automata are given only the B connect of arity 5, although the
		// signature also holds the A connect.
		Set<Operation.Connect> edgeSet = new HashSet<>();
		edgeSet.add(Operation.getConnect("B", 5));
		
		AutomatonFactory factory = AutomatonFactory.getFactory();
		
		// The three colorability encodings differ only in their second and third arguments: 0/0,
		// 3/0 and 0/3.
		ColorabilityEncoding firstThreeColEncoding = 
		        ColorabilityEncoding.getDefaultEncoding(maximumInterface,
		                0, 0, 3);
		ColorabilityAutomaton firstThreeCol =
		        factory.createColorabilityAutomaton(firstThreeColEncoding,
		                signature);
		
		ColorabilityEncoding secondThreeColEncoding = 
		        ColorabilityEncoding.getDefaultEncoding(maximumInterface,
		                3, 0, 3);
		ColorabilityAutomaton secondThreeCol =
		        factory.createColorabilityAutomaton(secondThreeColEncoding,
		                signature);
		
        ColorabilityEncoding thirdThreeColEncoding = 
                ColorabilityEncoding.getDefaultEncoding(maximumInterface,
                        0, 3, 3);
        ColorabilityAutomaton thirdThreeCol =
                factory.createColorabilityAutomaton(thirdThreeColEncoding,
                        signature);
        
        // These encodings use the same argument triples as the colorability ones, so each
        // edge-counting row pairs with a colorability row.
        EdgeCountingEncoding firstEdgeCountingEncoding = 
                EdgeCountingEncoding.getDefaultEncoding(maximumInterface,
                        0, 0, 3);
        EdgeCountingAutomaton firstEdgeCountingAutomaton =
                factory.createEdgeCountingAutomaton(firstEdgeCountingEncoding
                        , signature, 1, edgeSet);
        
        EdgeCountingEncoding secondEdgeCountingEncoding = 
                EdgeCountingEncoding.getDefaultEncoding(maximumInterface,
                        3, 0, 3);
        EdgeCountingAutomaton secondEdgeCountingAutomaton =
                factory.createEdgeCountingAutomaton(secondEdgeCountingEncoding
                        , signature, 1, edgeSet);
        
        EdgeCountingEncoding thirdEdgeCountingEncoding = 
                EdgeCountingEncoding.getDefaultEncoding(maximumInterface,
                        0, 3, 3);
        EdgeCountingAutomaton thirdEdgeCountingAutomaton =
                factory.createEdgeCountingAutomaton(thirdEdgeCountingEncoding
                        , signature, 1, edgeSet);
		
		// Fill test data
		data[0] = new Object[] { exceptionClass1, message1, automaton1,
		        isEmpty1 };
		// All colorability automata are expected to accept some graph, and all edge-counting
		// automata none.
		data[1] = new Object[] { null, null, firstThreeCol,
		        false };
		data[2] = new Object[] { null, null, secondThreeCol,
		        false };
		data[3] = new Object[] { null, null, thirdThreeCol,
		        false };
        data[4] = new Object[] { null, null, firstEdgeCountingAutomaton,
                true };
        data[5] = new Object[] { null, null, secondEdgeCountingAutomaton,
                true };
        data[6] = new Object[] { null, null, thirdEdgeCountingAutomaton,
                true };

		// Return test data
		return Arrays.asList(data);
	}

	
	/**
	 * Initialises a new instance of this class.
	 * 
	 * @param exceptionClass The expected exception class.
	 * @param message The expected exception message.
	 * @param automaton The automaton to test.
	 * @param isEmpty The expected result of the emptiness test.
	 */
	public BackwardEmptinessCheckTest(Class<? extends Exception> exceptionClass,
	        String message, Automaton automaton, boolean isEmpty) {
		this.exceptionClass = exceptionClass;
		this.message = message;
		this.automaton = automaton;
		this.isEmpty = isEmpty;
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

		// Created before every test so that no listener added in one test reaches another.
		emptinessAlgorithm = new BackwardEmptinessCheck();
	}


	/**
	 * Tests the operation <code>acceptsEmptyLanguage</code>.
	 */
	@Test
	public void testAcceptsEmptyLanguage() {

		// Test settings
		if (exceptionClass == null) {
			exception = ExpectedException.none();
		} else {
			// Set before the call, because the rule checks the thrown exception after the test
			// body ends.
			exception.expect(exceptionClass);
			if (message != null) exception.expectMessage(message);
		}

		// Run and check test
		boolean result = 
		        emptinessAlgorithm.acceptsEmptyLanguage(automaton);
		Assert.assertEquals("The results should be equal.", isEmpty,
		        result);
	}
	
	/**
	 * Tests the operation <code>addComputationListener</code>.
	 */
	@Test
	public void testAddComputationListener() {
		// Passes if neither call throws. No event is fired, so the null listener is never invoked.
		emptinessAlgorithm.addComputationListener(listener);
		emptinessAlgorithm.addComputationListener(null);
	}
	
	/**
	 * Tests the operation <code>removeComputationListener</code>.
	 */
	@Test
	public void testRemoveComputationListener() {
		// Removing listeners that were never added, including null, must not throw.
		emptinessAlgorithm.removeComputationListener(listener);
		emptinessAlgorithm.removeComputationListener(null);
	}

}
