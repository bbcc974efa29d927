/*
 * Exercises an EmptinessCheckAction that searches forward through a colorability automaton, built
 * from the same signature and encoding as in the constructor test. The listener tests only require
 * that adding or removing listeners, null included, does not throw. The result test requires that
 * the automaton's language is not empty.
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
import org.junit.Test;

public class EmptinessCheckActionTest {

	private EmptinessCheckAction emptinessAction;
	private ComputationListener listener;

	/**
	 * Sets up the test fixture. Called before every test method.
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

		ColorabilityEncoding threeColEncoding = DefaultColorabilityEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface, 3);
		AutomatonFactory factory = AutomatonFactory.getFactory();

		ColorabilityAutomaton threeCol = factory.createColorabilityAutomaton(threeColEncoding, signature);

		// Forward search selects the ForwardEmptinessCheck branch of the constructor, and listener
		// calls on this action go straight to that algorithm.
		emptinessAction = new EmptinessCheckAction(Algorithm.SearchType.forward, threeCol);
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {
			}
		};
	}

	@Test
	public void testAddComputationListener() {
		emptinessAction.addComputationListener(null);
		emptinessAction.addComputationListener(listener);
	}

	@Test
	public void testRemoveComputationListener() {
		emptinessAction.removeComputationListener(null);
		emptinessAction.removeComputationListener(listener);
	}

	@Test
	public void testGetResult() {
		emptinessAction.execute();
		// getResult returns the Boolean stored by execute, so execute must run first. Without it
		// the result would still be null and would fail when assertFalse unboxes it.
		Assert.assertFalse("The language of the automaton should not be empty.", emptinessAction.getResult());
	}
}
