/*
 * Tests the results of BisimulationUpToCongruenceLanguageInclusionAction on a pair of colorability
 * automata whose inclusion is expected to hold in one direction only. Before each test, setUp
 * builds a three-color and a four-color automaton. It then creates and executes one action for
 * three-color against four-color and one for the reverse, so every test reads finished results.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm.SearchType;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.DefaultColorabilityEncoding;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;

/**
 * JUnit test for {@link BisimulationUpToCongruenceLanguageInclusionAction}.
 * 
 */
public class BisimulationupToCongruenceLanguageInclusionActionTest {

	@Rule
	public ExpectedException thrown = ExpectedException.none();

	private BisimulationUpToCongruenceLanguageInclusionAction isIncludedAction;
	private BisimulationUpToCongruenceLanguageInclusionAction isNotIncludedAction;
	private ColorabilityAutomaton threeCol;
	private ColorabilityAutomaton fourCol;
	private ComputationListener listener;

	/**
	 * This runs before every test, so both actions are rebuilt and executed anew each time and the
	 * tests share no state.
	 */
	@Before
	public void setUp() throws Exception {
		// This is the same setting as the constructor test: interfaces of up to four, with empty
		// inner and outer interfaces.
		final int maximumInterface = 4;
		final int innerInterface = 0;
		final int outerInterface = 0;
		
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		ColorabilityEncoding threeColEncoding = DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);
		ColorabilityEncoding fourColEncoding = DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 4);
		
		AutomatonFactory factory = AutomatonFactory.getFactory();
		threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);
		fourCol = factory.createColorabilityAutomaton(fourColEncoding, signature);

		// This listener ignores all events and is used only to check that adding and removing a
		// real listener does not throw.
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {
			}
		};
		
		// Counter-example computation is switched on, since testGetCounterExample reads the
		// counter-example of both actions.
		isIncludedAction = new BisimulationUpToCongruenceLanguageInclusionAction(SearchType.forward, true, threeCol, fourCol);
		isIncludedAction.execute();
		
		isNotIncludedAction = new BisimulationUpToCongruenceLanguageInclusionAction(SearchType.forward, true, fourCol, threeCol);
		isNotIncludedAction.execute();
	}

	/**
	 * Passes as long as neither call throws, including the call with a null listener.
	 */
	@Test
	public void testAddComputationListener() {
		isIncludedAction.addComputationListener(null);
		isIncludedAction.addComputationListener(listener);
	}

	@Test
	public void testRemoveComputationListener() {
		isIncludedAction.removeComputationListener(null);
		isIncludedAction.removeComputationListener(listener);
	}

	/**
	 * isIncludedAction compares three colors against four and is expected to return true.
	 * isNotIncludedAction swaps the two automata and is expected to return false.
	 */
	@Test
	public void testGetResult() {
		org.junit.Assert.assertTrue("The language of the first automaton should be included in the language of the second automaton.", isIncludedAction.getResult());
		org.junit.Assert.assertFalse("The language of the first automaton should NOT be included in the language of the second automaton.", isNotIncludedAction.getResult());
	}
	
	/**
	 * The included case expects no counter-example (null), while the failing case expects a
	 * non-null witness.
	 */
	@Test
	public void testGetCounterExample() {
		org.junit.Assert.assertNull("There should be no counter-example", isIncludedAction.getCounterExample());
		org.junit.Assert.assertNotNull("There should a counter-example, namely the 4-clique.", isNotIncludedAction.getCounterExample());
	}
	
	

}
