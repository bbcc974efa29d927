package de.lorronix.inf.ti.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Tests whether the {@link Morphism#getMatches(Graph, Graph)} method returns precisely the morphisms it ought to.
 */
@RunWith(Parameterized.class)
public class MorphismTestParam {

	/**
	 * Static because the static createParams fills it before any test instance is built.
	 */
	private static TestGraphs tg;

	private String name;
	private Graph domain, codomain;
	/** Number of normal morphisms < 0 means nothing is tested */
	private int numNormal;
	/** Number of injective morphisms < 0 means nothing is tested */
	private int numInjective;
	/** Number of isomorphisms < 0 means nothing is tested */
	private int numIso;

	/**
	 * Arguments arrive by position from each createParams row, in the same order as the row
	 * columns.
	 */
	public MorphismTestParam(String nm, Graph dom, Graph cod, int n, int inj, int iso) {
		name = nm;
		domain = dom;
		codomain = cod;
		numNormal = n;
		numInjective = inj;
		numIso = iso;
	}

	/**
	 * Returns the test cases.
	 * 
	 * @return A {@code Collection} containing test cases, each stored in an {@code Object} in an array; the first
	 *         element is the test label (shown in the test output), the others are:
	 *         <ol>
	 *         <li>The domain of the morphisms</li>
	 *         <li>The codomain of the morphisms</li>
	 *         <li>The number of morphisms (this count includes non-injective morphisms) to check</li>
	 *         <li>The number of injective morphisms to check</li>
	 *         <li>The number of isomorphisms to check</li>
	 *         </ol>
	 *         Any of the numbers may be negative to make the test ignore them.
	 */
	@Parameterized.Parameters(name = "{0}")
	public static Collection<Object[]> createParams() {
		tg = new TestGraphs();
		// These counts match the first three count columns of the MorphismEnumeratorTest rows.
		// Keep both tables in sync when graphs change. A negative value skips its check.
		return Arrays.asList(new Object[][] { { "e->e", tg.graphEmpty, tg.graphEmpty2, 1, 1, 1 },
				{ "v->AAA", tg.graphv, tg.graphAAA, 4, 4, 0 }, { "A->AA", tg.graphA, tg.graphAA, 2, 2, 0 }, { "AA->A", tg.graphAA, tg.graphA, 0, 0, 0 }, { "AA->AA-copy", tg.graphAA, tg.graphAA_copy, 1, 1, 1 },
				{ "Aa->Aa", tg.graphAa, tg.graphAa, 2, 2, 2 }, { "AA->Aa", tg.graphAA, tg.graphAa, 2, 0, 0 },
				{ "A->TriA", tg.graphA, tg.graphTriA, 3, 3, 0 }, { "AA->TriA", tg.graphAA, tg.graphTriA, 3, 3, 0 },
				{ "A->AoA", tg.graphA, tg.graphAoA, 2, 1, 0 }, { "Ara->Ara", tg.graphAra, tg.graphAra, 4, 2, 2 },
				{ "AAvv->AABB", tg.graphAAvv, tg.graphAABB, 25, 2, 0 }, });
	}

	/**
	 * The null checks come first so a null entry fails with a clear message instead of an
	 * exception on getNodes().
	 */
	static void testMorphismInvariant(String morphismName, Morphism m) {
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

	/**
	 * Test whether 'Morphism.getMatches' produces precisely the correct number of morphisms. Non-injective morphisms are counted.
	 */
	@Test
	public void testGetMatches() {
		int count = 0;
		String testName = String.format("(normal %s->%s)", tg.getName(domain), tg.getName(codomain));
		for (Morphism match : Morphism.getMatches(domain, codomain)) {
			// The suffix here is 0-based, unlike the 1-based names in MorphismEnumeratorTest.
			testMorphismInvariant(testName + count, match);
			count++;
		}
		// A negative expectation skips only the count. The invariant has already been checked for
		// each match.
		if (numNormal >= 0) {
			String message = String.format("%s has wrong number of morphisms (exp: %d, real: %d)", testName, numNormal, count);
			assertTrue(message, count == numNormal);
		}
	}

	/**
	 * Test whether 'Morphism.getMatches(true)' produces precisely the correct number of injective morphisms.
	 * Injective morphisms are those that do not map two nodes to the same node.
	 */
	@Test
	public void testGetInjectiveMatches() {
		int count = 0;
		String testName = String.format("(injective %s->%s)", tg.getName(domain), tg.getName(codomain));
		for (Morphism match : Morphism.getMatches(domain, codomain, true)) {
			testMorphismInvariant(testName + count, match);
			count++;
		}
		if (numInjective >= 0) {
			String message = String.format("%s has wrong number of injective morphisms (exp: %d, real: %d)", testName, numInjective, count);
			assertTrue(message, count == numInjective);
		}
	}

	/**
	 * Test whether 'Morphism.getIsomorphisms' produces precisely the correct number of isomorphisms.
	 * Note that isomorphisms are always injective:
	 * they do not map two nodes to the same node and every node has a preimage.
	 */
	@Test
	public void testGetIsomorphisms() {
		int count = 0;
		String testName = String.format("(iso %s->%s)", tg.getName(domain), tg.getName(codomain));
		// Besides the invariant, each result must report isIsomorphism(), so a wrong result fails
		// even when the count matches.
		for (Morphism match : Morphism.getIsomorphisms(domain, codomain)) {
			String mName = testName + "-" + count;
			testMorphismInvariant(mName, match);
			assertTrue(mName + " not isomorphic", match.isIsomorphism());
			count++;
		}
		if (numIso >= 0) {
			String message = String.format("%s has wrong number of isomorphisms (exp: %d, real: %d)", testName, numIso, count);
			assertTrue(message, count == numIso);
		}
	}

	/**
	 * See {@link #name}.
	 */
	@Override
	public String toString() {
		// Gives the parameter row's label.
		return name;
	}

}
