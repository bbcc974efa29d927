/*
 * Builds a MembershipAction for a four-node cycle whose edges all carry the binary label "A". It
 * then checks that adding or removing listeners does not throw, and that execution reports
 * acceptance. The automaton is created first, so its alphabet already holds the operations the
 * decomposition uses.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class MembershipActionTest {

	private MembershipAction membershipAction;
	private ComputationListener listener;

	@Before
	public void setUp() throws Exception {
		// A 4-cycle, decomposed by the greedy fill-in heuristic, checked against 3-colourability.
		Signature signature = new Signature();
		signature.add(Operation.getConnect("A", 2));
		signature.add(Operation.getFuse());
		signature.add(Operation.getPerm());
		signature.add(Operation.getRes());
		signature.add(Operation.getTrans());
		signature.add(Operation.getVertex());
		ColorabilityAutomatonAction automatonAction = new ColorabilityAutomatonAction(4, 0, 0, signature, 3);
		automatonAction.execute();
		Graph graph = new Graph("cycle");
		for (int i = 0; i < 4; i++) {
			graph.addNode("n" + i);
		}
		for (int i = 0; i < 4; i++) {
			// The modulo closes the cycle: for i = 3 the second endpoint is n((3 + 1) % 4) = n0,
			// so e3 joins n3 to n0.
			graph.addEdge("e" + i, "A", Arrays.asList(graph.getNode("n" + i), graph.getNode("n" + (i + 1) % 4)));
		}
		LibTWGreedyFillInAction decomposeAction = new LibTWGreedyFillInAction(graph);
		decomposeAction.execute();
		// The constructor throws IllegalArgumentException unless the automaton's alphabet contains
		// the decomposition's signature, which is why the automaton is built over the matching
		// signature above.
		membershipAction = new MembershipAction(automatonAction.getResult(),
				CospanDecomposition.getCospanDecomposition(decomposeAction.getResult()));
		listener = new ComputationListener() {
			@Override
			public void computationAdvanded(ComputationEvent e) {
			}

		};
	}

	/**
	 * Test method for {@link de.lorronix.inf.ti.raven.actions.MembershipAction#addComputationListener}.
	 */
	@Test
	public void testAddComputationListener() {
		// Null is passed on unchecked to both the decomposition and membership algorithms; the
		// test only asserts that neither call throws.
		membershipAction.addComputationListener(null);
		membershipAction.addComputationListener(listener);
	}

	/**
	 * Test method for {@link de.lorronix.inf.ti.raven.actions.MembershipAction#removeComputationListener}.
	 */
	@Test
	public void testRemoveComputationListener() {
		membershipAction.removeComputationListener(null);
		membershipAction.removeComputationListener(listener);
	}

	/**
	 * Test method for {@link de.lorronix.inf.ti.raven.actions.MembershipAction#getResult} on the created input.
	 */
	@Test
	public void testGetResult() {
		// execute must run first, because getResult only returns the flag that execute sets; a
		// cycle of even length is 2-colourable, so acceptance is expected.
		membershipAction.execute();
		Assert.assertTrue("Graph should be contained in the language of the automaton.", membershipAction.getResult()
				.booleanValue());
	}
}
