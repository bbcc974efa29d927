/*
 * Tests SimulationAntichainUniversalityAction on one universal and one non-universal automaton,
 * both built over the same six-operation signature. setUp builds a 3-colourability automaton and
 * an edge-counting automaton. It runs a forward search with counter-example computation on each
 * and keeps both executed actions for the tests. The listener tests only require that adding or
 * removing a listener, or null, throws nothing. The counter-example test requires a
 * counter-example for the 3-colourability automaton and none for the universal one.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.EdgeCountingAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.EdgeCountingEncoding;

import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;

/**
 * Test suite for {@link SimulationAntichainUniversalityAction}.
 * 
 */
public class SimulationAntichainUniversalityActionTest {

	@Rule
	public ExpectedException thrown = ExpectedException.none();

	private SimulationAntichainUniversalityAction isUniversalAction;
	private SimulationAntichainUniversalityAction isNotUniversalAction;
	
	private ColorabilityAutomaton threeCol;

	private ComputationListener listener;

	/**
	 * Setup test environment.
	 */
	@Before
	public void setUp() throws Exception {
		int maximumInterface = 4;
		int innerInterface = 0;
		int outerInterface = 0;

		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		ColorabilityEncoding threeColEncoding = DefaultColorabilityEncoding
				.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);

		AutomatonFactory factory = AutomatonFactory.getFactory();
		threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);
		// Counting edges modulo 1 accepts every graph, so that automaton is universal; 3-colourability is not.
		Set<Operation.Connect> edgeSet = new HashSet<Operation.Connect>();
		// The edge set holds the same getConnect("A", 2) operation that the signature was given.
		edgeSet.add(Operation.getConnect("A", 2));
		EdgeCountingAutomaton all = factory.createEdgeCountingAutomaton(
		        EdgeCountingEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 1), signature, 0, edgeSet);
		// Both actions are executed in setUp, so each test reads the results of a finished
		// computation; because @Before runs again before every test, each test gets fresh actions.
		isUniversalAction = new SimulationAntichainUniversalityAction(Algorithm.SearchType.forward, true, all);
		isUniversalAction.execute();
		isNotUniversalAction = new SimulationAntichainUniversalityAction(Algorithm.SearchType.forward, true, threeCol);
		isNotUniversalAction.execute();
		
		// This listener does nothing when notified; the tests only need a non-null instance.
		listener = new ComputationListener() {

			@Override
			public void computationAdvanded(ComputationEvent e) {
			}
		};
	}

	@Test
	public void testAddComputationListener() {
		isUniversalAction.addComputationListener(null);
		isUniversalAction.addComputationListener(listener);
	}

	@Test
	public void testRemoveComputationListener() {
		isUniversalAction.removeComputationListener(null);
		isUniversalAction.removeComputationListener(listener);
	}

	/**
	 * The body is empty, so this test passes as soon as setUp succeeds.
	 */
	@Test
	public void testGetResult() {
	}
	
	@Test
	public void testGetCounterExample() {
		// A universal automaton rejects no input and so yields no counter-example, while the
		// 3-colourability automaton is not universal and must supply one.
		Assert.assertNull("There should be no counter-example", isUniversalAction.getCounterExample());
		Assert.assertNotNull("There should a counter-example.", isNotUniversalAction.getCounterExample());
	}
}
