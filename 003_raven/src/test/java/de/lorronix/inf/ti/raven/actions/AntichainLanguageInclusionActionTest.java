/*
 * Runs AntichainLanguageInclusionAction on a three-colour and a four-colour colorability automaton
 * built over the same signature and interface sizes. The setup executes one action with the
 * three-colour automaton first and one with the order swapped, both with forward search and
 * counter-examples on. The tests then check the results, the counter-examples and that adding or
 * removing listeners, including null, does not throw.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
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

public class AntichainLanguageInclusionActionTest {	
	private AntichainLanguageInclusionAction isIncludedAction;
	private AntichainLanguageInclusionAction isNotIncludedAction;
	private ComputationListener listener;
	
	
	@Rule
	public ExpectedException thrown = ExpectedException.none();
	
	/**
	 * Kept as fields because setUp builds both automata once and reuses them in two actions.
	 */
	private ColorabilityAutomaton fourCol;
	private ColorabilityAutomaton threeCol;
	
	@Before
	public void setUp() throws Exception {
		final int maximumInterface = 4;
		final int innerInterface = 0;
		final int outerInterface = 0;
		final Signature signature = new Signature();
		
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		
		final ColorabilityEncoding threeColEncoding =
				DefaultColorabilityEncoding.getDefaultEncoding(
						maximumInterface, innerInterface, outerInterface, 3);
		// Same parameters as the three-colour encoding except the final value, 4.
		final ColorabilityEncoding fourColEncoding =
				DefaultColorabilityEncoding.getDefaultEncoding(
						maximumInterface, innerInterface, outerInterface, 4);
		final AutomatonFactory factory = AutomatonFactory.getFactory();
		this.threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);
		this.fourCol = factory.createColorabilityAutomaton(fourColEncoding, signature);
	
		this.listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {}
		};
		// Three-colour automaton first: its language is expected to lie inside the four-colour
		// one.
		isIncludedAction = new AntichainLanguageInclusionAction(Algorithm.SearchType.forward,
				true, threeCol, fourCol);
		
		this.isIncludedAction.execute();
		
		// The same automata in swapped order, so the inclusion is expected to fail.
		isNotIncludedAction = new AntichainLanguageInclusionAction(Algorithm.SearchType.forward,
				true, fourCol, threeCol);
		
		this.isNotIncludedAction.execute();
	}

	@Test
	public void testAddComputationListener() {
		// Null must be accepted without an exception, since the rule expects none.
		this.isIncludedAction.addComputationListener(null);
		this.isIncludedAction.addComputationListener(listener);
	}

	@Test
	public void testRemoveComputationListener() {
		this.isIncludedAction.removeComputationListener(null);
		this.isIncludedAction.removeComputationListener(listener);
	}
	
	@Test
	public void testGetResult() {
		Assert.assertTrue("The language of the first automaton should be included in the language of" +
				" the second automaton.", isIncludedAction.getResult());
		
		Assert.assertFalse("The language of the first automaton should NOT be included in the" +
				" language of the second automaton.", isNotIncludedAction.getResult());
	}
	@Test
	public void testGetCounterExample() {
		Assert.assertNull("There should be no counter-example", isIncludedAction.getCounterExample());
		// Only the failed inclusion yields a counter-example, because the included pair has
		// nothing to refute.
		Assert.assertNotNull("There should a counter-example, namely the 4-clique.",
				isNotIncludedAction.getCounterExample());
	}
}
