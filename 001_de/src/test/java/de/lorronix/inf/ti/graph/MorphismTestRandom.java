package de.lorronix.inf.ti.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.lorronix.inf.ti.graph.random.RandomGraphGenerator;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

/**
 * This class tests the correctness of the morphisms returned by {@link Morphism#getMatches(Graph, Graph)} and
 * {@link Morphism#getMatches(Graph, Graph, boolean)} by creating random graphs via {@link RandomGraphGenerator} and
 * verifying that each of these morphisms satisfies the morphism invariant (for this, the morphisms are run through
 * {@link #testMorphismInvariant(String, Morphism)}).<br>
 * WARNING! Note that unlike {@link MorphismEnumeratorTest} and {@link MorphismTestParam} this test <b>does not</b>
 * check whether all morphisms are there! It only checks whether each morphism is actually a morphism.
 */
public class MorphismTestRandom {

	/**
	 * Bounds the number of random rounds in testGetMatches.
	 */
	private static final int TESTS = 10;

	static void testMorphismInvariant(String morphismName, Morphism m) {
		for (Map.Entry<Edge, Edge> entry : m.getEdgeMap().entrySet()) {
			Edge domEdge = entry.getKey();
			Edge codEdge = entry.getValue();
			assertNotNull(morphismName + ">>>NULL KEYS<<<", domEdge);
			assertNotNull(morphismName + ">>>NULL VALUES<<<", codEdge);
			assertTrue(morphismName + ">>>EDGE ARITY MISMATCH<<<", domEdge.getNodes().size() == codEdge.getNodes().size());
			assertEquals(morphismName + ">>>EDGE LABEL MISMATCH<<<", domEdge.getLabel(), codEdge.getLabel());
			for (int i = 0; i < domEdge.getNodes().size(); ++i) {
				Node domNode = domEdge.getNodes().get(i);
				Node codNode = codEdge.getNodes().get(i);
				assertTrue(morphismName +">>>NO MORPHISM<<<", m.get(domNode) == codNode);
			}
		}
	}

	/**
	 * Test whether all morphisms returned by 'Morphism.getMatches' and 'Morphism.getMatches(true)' are at least
	 * correctly defined (they are checked via {@link #testMorphismInvariant(String, Morphism)}) and correctly total and
	 * (for 'Morphism.getMatches(true)') injective.<br>
	 * This is done with randomly generated 'Graph's via {@link RandomGraphGenerator}.
	 */
	@Test
	public void testGetMatches() {
		// No seed, so each run draws different graphs. A failure may not reproduce, which is why
		// the graphs go into every message.
		Random rand = new Random();

		for (int i = 0; i < TESTS; ++i) {
			// nextInt(3) + 1 gives an arity from 1 to 3.
			Label a = new Label("a", rand.nextInt(3) + 1);
			Label b = new Label("b", rand.nextInt(3) + 1);
			// Fixed arity 2, so every signature has at least one binary label.
			Label c = new Label("c", 2);

			Set<Label> sig = new HashSet<Label>();
			sig.add(a);
			sig.add(b);
			sig.add(c);

			RandomGraphGenerator rnd = new RandomGraphGenerator();
			rnd.setSignature(sig);

			Graph domain = rnd.nextGraph();
			Graph codomain = rnd.nextGraph();

			// Both graphs are printed in full so a failing random case can be rebuilt from the
			// test output.
			String name = String.format("%s\n  =>\n%s\n", domain.toString(), codomain.toString());

			// Only soundness is checked here. Missing morphisms go unnoticed because no count is
			// compared.
			for (Morphism match : Morphism.getMatches(domain, codomain)) {
				testMorphismInvariant(name, match);
				assertTrue(name + ">>>NOT TOTAL<<<", match.isTotal());
			}

			// Injective matches must also be total, so both properties are asserted.
			for (Morphism match : Morphism.getMatches(domain, codomain, true)) {
				testMorphismInvariant(name, match);
				assertTrue(name + ">>>NOT TOTAL<<<", match.isTotal());
				assertTrue(name + ">>>NOT INJECTIVE<<<", match.isInjective());
			}
		}
	}

}
