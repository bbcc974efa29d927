/*
 * Checks AntichainInvariantCheckingAction against a three-colour colorability automaton and two
 * rewrite pairs given as cospan decompositions. The setup builds one action whose pair is expected
 * to keep the language invariant and one whose pair is expected not to. It executes both with
 * forward search and counter-example computation turned on. The tests then only read the stored
 * results and check listener handling.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.Algorithm;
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

public class AntichainInvariantCheckingActionTest {
	private AntichainInvariantCheckingAction isInvariantAction;
	private AntichainInvariantCheckingAction isNotInvariantAction;
	private ComputationListener listener;
	
	@Rule
	public ExpectedException thrown = ExpectedException.none();
	
	/**
	 * Packs the given operations, in order, into a decomposition so each side of a rule can be
	 * written as one call.
	 */
	private static CospanDecomposition createCospanDecomposition(final Operation... cospans) {
		return new CospanDecomposition(Arrays.asList(cospans));
	}
	
	@Before
	public void setUp() throws Exception {
		// Interface sizes passed to the encoding: at most 4, with an empty inner and outer
		// interface.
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
		
		// The final argument 3 sets the encoding that the threeCol automaton is built from.
		final ColorabilityEncoding threeColEncoding =
				DefaultColorabilityEncoding.getDefaultEncoding(
						maximumInterface, innerInterface, outerInterface, 3);
		final AutomatonFactory factory = AutomatonFactory.getFactory();
		final ColorabilityAutomaton threeCol =
				factory.createColorabilityAutomaton(threeColEncoding, signature);

		// The left side of the first rule has three operations. Its right side repeats them and
		// adds two more vertex-and-connect groups.
		final CospanDecomposition firstLeftHandSide =
				createCospanDecomposition(Operation.getVertex(), Operation.getVertex(),
						Operation.getConnect("A", 2));
		
		final CospanDecomposition firstRightHandSide =
				createCospanDecomposition(Operation.getVertex(),
						Operation.getVertex(), Operation.getConnect("A", 2), Operation.getVertex(),
						Operation.getConnect("A", 2), Operation.getPerm(), Operation.getRes(),
						Operation.getTrans(), Operation.getVertex(), Operation.getConnect("A", 2),
						Operation.getPerm(), Operation.getRes(), Operation.getTrans());

		
		// The second rule's right side begins with the whole left side and then appends further
		// operations. The test expects this pair to break invariance.
		final CospanDecomposition secondLeftHandSide =
				createCospanDecomposition(Operation.getVertex(),
						Operation.getVertex(), Operation.getConnect("A", 2), Operation.getVertex(),
						Operation.getConnect("A", 2), Operation.getPerm(), Operation.getPerm(),
						Operation.getConnect("A", 2), Operation.getPerm());
		
		final CospanDecomposition secondRightHandSide =
				createCospanDecomposition(Operation.getVertex(),
						Operation.getVertex(), Operation.getConnect("A", 2), Operation.getVertex(),
						Operation.getConnect("A", 2), Operation.getPerm(), Operation.getPerm(),
						Operation.getConnect("A", 2), Operation.getPerm(),
						Operation.getVertex(), Operation.getConnect("A", 2), Operation.getPerm(),
						Operation.getRes(), Operation.getPerm(), Operation.getConnect("A", 2),
						Operation.getTrans(), Operation.getPerm(), Operation.getConnect("A", 2),
						Operation.getTrans(), Operation.getPerm());

		// Does nothing on events. It only serves as a non-null argument for the add and remove
		// tests.
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {}
		};
		// Both actions run in setUp, before every test, so each test sees finished results.
		// Counter-example computation is on, and getCounterExample depends on that.
		isInvariantAction = new AntichainInvariantCheckingAction(Algorithm.SearchType.forward, true,
				threeCol, firstLeftHandSide, firstRightHandSide);
		
		isInvariantAction.execute();
		
		isNotInvariantAction = new AntichainInvariantCheckingAction(Algorithm.SearchType.forward,
				true, threeCol, secondLeftHandSide, secondRightHandSide);
		
		isNotInvariantAction.execute();
	}

	@Test
	public void testAddComputationListener() {
		// Passing null must not throw, because the rule expects no exception.
		isInvariantAction.addComputationListener(null);
		isInvariantAction.addComputationListener(listener);
	}

	@Test
	public void testRemoveComputationListener() {
		// Removing null, or a listener that was never added, must also not throw.
		isInvariantAction.removeComputationListener(null);
		isInvariantAction.removeComputationListener(listener);
	}
	
	@Test
	public void testGetResult() {
		// The first rule is expected to preserve the language and the second is not.
		Assert.assertTrue("The language of the automaton should be an invariant for the given rule.",
				isInvariantAction.getResult());
		Assert.assertFalse("The language of the automaton should be NOT an invariant for the given rule.",
				isNotInvariantAction.getResult());
	}
	
	@Test
	public void testGetCounterExample() {
		// A counter-example is expected only for the failed check, since the counter-example flag
		// is on for both.
		Assert.assertNull("There should be no counter-example", isInvariantAction.getCounterExample());
		Assert.assertNotNull("There should a counter-example", isNotInvariantAction.getCounterExample());
	}
}
