/*
 * Builds one automaton from a default colorability encoding and two pairs of decompositions, then
 * creates and executes a forward-search action with counterexample computation for each pair
 * before every test. The tests read back the stored outcome: the first pair must yield true with
 * no counterexample, and the second pair false with one. The listener tests only require that
 * adding and removing listeners, including null, does not throw.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm.SearchType;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;

public class BisimulationupToCongruenceInvariantCheckingActionTest {
	/**
	 * This rule never receives an expectation, so any exception thrown in a test fails that test.
	 */
	@Rule
	public ExpectedException thrown = ExpectedException.none();

	/**
	 * Built and executed in setUp on the first pair; expected to report true.
	 */
	private BisimulationUpToCongruenceInvariantCheckingAction isInvariantAction;
	/**
	 * Built and executed in setUp on the second pair; expected to report false and supply a
	 * counterexample.
	 */
	private BisimulationUpToCongruenceInvariantCheckingAction isNotInvariantAction;

	private static CospanDecomposition createCospanDecomposition(Operation... cospans) {
		return new CospanDecomposition(Arrays.asList(cospans));
	}

	/**
	 * Listener with an empty body, used only to exercise adding and removing.
	 */
	private ComputationListener listener;

	/**
	 * JUnit runs this before each of the four tests, so both full computations repeat four times.
	 * The getters are read only after execute() has run here.
	 */
	@Before
	public void setUp() throws Exception {
		int maximumInterface = 4; // Maximum number of free vertices per operation
		int innerInterface = 0; // Maximum number of free vertices per cluster (free bridge vertices for instance)
		int outerInterface = 0; // Maximum number of free vertices in digraph

		Signature signature = new Signature();

		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());

		ColorabilityEncoding threeColEncoding = DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);
		AutomatonFactory factory = AutomatonFactory.getFactory();
		ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);

		// First pair: the left side has three operations, and the right side has thirteen that
		// begin with the same three.
		CospanDecomposition firstLeftHandSide = createCospanDecomposition(Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2));
		CospanDecomposition firstRightHandSide = createCospanDecomposition(Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2),
		                                                                   Operation.getVertex(), Operation.getConnect("A", 2), Operation.getPerm(),
		                                                                   Operation.getRes(), Operation.getTrans(), Operation.getVertex(),
		                                                                   Operation.getConnect("A", 2), Operation.getPerm(), Operation.getRes(), Operation.getTrans());

		// Second pair: the left side has nine operations. The right side has twenty, and its first
		// nine repeat the left side in order.
		CospanDecomposition secondLeftHandSide = createCospanDecomposition(Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2),
		                                                                   Operation.getVertex(), Operation.getConnect("A", 2), Operation.getPerm(),
		                                                                   Operation.getPerm(), Operation.getConnect("A",  2),
		                                                                   Operation.getPerm());
		CospanDecomposition secondRightHandSide = createCospanDecomposition(Operation.getVertex(), Operation.getVertex(), Operation.getConnect("A", 2),
		                                                                    Operation.getVertex(), Operation.getConnect("A", 2), Operation.getPerm(),
		                                                                    Operation.getPerm(), Operation.getConnect("A", 2), Operation.getPerm(),
		                                                                    Operation.getVertex(), Operation.getConnect("A", 2), Operation.getPerm(),
		                                                                    Operation.getRes(), Operation.getPerm(),
		                                                                    Operation.getConnect("A", 2), Operation.getTrans(), Operation.getPerm(),
		                                                                    Operation.getConnect("A", 2), Operation.getTrans(), Operation.getPerm());

		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {

			}
		};

		// Both actions share one automaton instance, and the second is executed after the first
		// has finished.
		isInvariantAction = new BisimulationUpToCongruenceInvariantCheckingAction(SearchType.forward, true, threeCol, firstLeftHandSide, firstRightHandSide);
		isInvariantAction.execute();

		isNotInvariantAction = new BisimulationUpToCongruenceInvariantCheckingAction(SearchType.forward, true, threeCol, secondLeftHandSide, secondRightHandSide);
		isNotInvariantAction.execute();
	}

	/**
	 * No assertion: the test passes as long as neither call throws. The listener is added after
	 * execute() has run, so it receives no events here.
	 */
	@Test
	public void testAddComputationListener() {
		isInvariantAction.addComputationListener(null);
		isInvariantAction.addComputationListener(listener);
	}

	/**
	 * Removes null and a listener that was never added; the test only requires that neither call
	 * throws.
	 */
	@Test
	public void testRemoveComputationListener() {
		isInvariantAction.removeComputationListener(null);
		isInvariantAction.removeComputationListener(listener);
	}

	@Test
	public void testGetResult() {
		Assert.assertTrue("The language of the automaton should be an invariant for the given rule.", isInvariantAction.getResult());
		Assert.assertFalse("The language of the automaton should be NOT an invariant for the given rule.", isNotInvariantAction.getResult());
	}

	/**
	 * No counterexample is expected for the positive case, even though computing one was
	 * requested.
	 */
	@Test
	public void testGetCounterExample() {
		Assert.assertNull("There should be no counter-example", isInvariantAction.getCounterExample());
		Assert.assertNotNull("There should a counter-example", isNotInvariantAction.getCounterExample());
	}

}
