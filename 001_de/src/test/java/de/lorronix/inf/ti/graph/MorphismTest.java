package de.lorronix.inf.ti.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Tests the {@link de.lorronix.inf.ti.graph.Morphism} class
 */
public class MorphismTest {

	/**
	 * Recreated before each test by generateNewObjects, so tests do not share mutated graphs.
	 */
	private TestGraphs tg;

	/**
	 * Same check as the static variants, but the name comes from tg and null keys and values are
	 * asserted first.
	 */
	private void testMorphismInvariant(Morphism m) {
		String morphismName = tg.getName(m);
		for (Map.Entry<Edge, Edge> entry : m.getEdgeMap().entrySet()) {
			Edge domEdge = entry.getKey();
			Edge codEdge = entry.getValue();
			assertNotNull("Morphism " + morphismName + " has (one or more) null keys.", domEdge);
			assertNotNull("Morphism " + morphismName + " has (one or more) null values.", codEdge);
			assertTrue("Morphism " + morphismName + " maps an edge to an edge with different arity",
					domEdge.getNodes().size() == codEdge.getNodes().size());
			assertEquals("Morphism " + morphismName + " maps an edge to an edge with a different label",
					domEdge.getLabel(), codEdge.getLabel());
			for (int i = 0; i < domEdge.getNodes().size(); ++i) {
				Node domNode = domEdge.getNodes().get(i);
				Node codNode = codEdge.getNodes().get(i);
				assertTrue("Morphism " + morphismName + " does not satisfy morphism invariant", m.get(domNode) == codNode);
			}
		}
	}

	private void testTotal(Morphism m, boolean ev) {
		// The message states the value that was actually found, the opposite of ev, as it is only
		// shown on failure.
		String message = String.format("(%s).isTotal() == %b", tg.getName(m), !ev);
		assertTrue(message, m.isTotal() == ev);
	}

	private void testSurjective(Morphism m, boolean ev) {
		String message = String.format("(%s).isSurjective() == %b", tg.getName(m), !ev);
		assertTrue(message, m.isSurjective() == ev);
	}

	private void testIsomorphism(Morphism m, boolean ev) {
		String message = String.format("(%s).isIsomorphism() == %b", tg.getName(m), !ev);
		assertTrue(message, m.isIsomorphism() == ev);
	}

	/**
	 * Creates new test graphs.
	 */
	@Before
	public void generateNewObjects() {
		tg = new TestGraphs();
	}

	/**
	 * Testing if morphisms are correctly defined.
	 */
	@Test
	public void testMorphisms() {
		testMorphismInvariant(tg.morph_AA_A);
		testMorphismInvariant(tg.morph_AB_AbB_1);
		testMorphismInvariant(tg.morph_AB_AbB_2);
	}

	/**
	 * Testing {@link Morphism#isTotal()}
	 */
	@Test
	public void testIsTotal() {
		testTotal(tg.morph_AB_AbB_1, true);
		testTotal(tg.morph_AB_AbB_2, true);
		testTotal(tg.morph_AA_A, false);
	}

	/**
	 * A node added to the domain after the morphism was built must end its totality, also when the
	 * domain had a deletion before.
	 */
	@Test
	public void testIsTotalAfterDomainAddition() {
		Graph dom = new Graph();
		dom.removeNode(dom.addNode());
		Node x = dom.addNode();
		Graph cod = new Graph();
		Morphism m = Morphism.create(dom, cod, Collections.singletonMap(x, cod.addNode()));
		assertTrue("morphism not total", m.isTotal());
		dom.addNode();
		assertFalse("morphism still total after domain addition", m.isTotal());
	}

	/**
	 * An edge image must agree with the images its nodes already have, from another edge, a node
	 * put or a node occurring twice in the edge.
	 */
	@Test
	public void testCheckAndPutEdgeKeepsNodeImages() {
		Label a = new Label("A", 2);
		Graph dom = new Graph();
		Node x = dom.addNode(), y = dom.addNode(), z = dom.addNode();
		Edge xy = dom.addEdge(a, x, y), yz = dom.addEdge(a, y, z), loop = dom.addEdge(a, x, x);
		Graph cod = new Graph();
		Node u = cod.addNode(), v = cod.addNode(), w = cod.addNode();
		Edge uv = cod.addEdge(a, u, v), wu = cod.addEdge(a, w, u);
		Morphism m = new Morphism(dom, cod);
		assertTrue(m.checkAndPut(xy, uv));
		assertFalse("y sent to v and w", m.checkAndPut(yz, wu));
		assertTrue("image of y overwritten", m.get(y) == v);
		Morphism n = new Morphism(dom, cod);
		assertFalse("x sent to u and v", n.checkAndPut(loop, uv));
		n.put(y, w);
		assertFalse("y sent to w and v", n.checkAndPut(xy, uv));
	}

	/**
	 * Testing if {@link Morphism#isSurjective()} works as expected.
	 */
	@Test
	public void testIsSurjective() {
		testSurjective(tg.morph_AB_AbB_1, false);
		testSurjective(tg.morph_AB_AbB_2, false);
		testSurjective(tg.morph_AA_A, true);
	}

	/**
	 * Testing if {@link Morphism#isIsomorphism()} works as expected.
	 */
	@Test
	public void testIsIsomorphism() {
		testIsomorphism(tg.morph_AB_AbB_1, false);
		testIsomorphism(tg.morph_AB_AbB_2, false);
		testIsomorphism(tg.morph_AA_A, false);
	}

	/**
	 * Testing whether {@link Morphism#createComposition(Morphism, Morphism)} works.
	 */
	@Test
	public void testComposition() {
		// Composing tg.morph_v_A with tg.match_A_AA_1 must give a morphism equal (by equals) to
		// tg.morph_v_AA.
		Morphism compo = Morphism.createComposition(tg.morph_v_A, tg.match_A_AA_1);
		assertNotNull("Composition 1 == null", compo);
		assertTrue("Composition 1 wrong", compo.equals(tg.morph_v_AA));
	}

}
