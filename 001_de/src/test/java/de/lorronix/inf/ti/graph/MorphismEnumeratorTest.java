package de.lorronix.inf.ti.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.lorronix.inf.ti.graph.util.Enumerator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * This tests the {@link Enumerator}s created by the {@link MorphismFinder}.
 */
@RunWith(Parameterized.class)
public class MorphismEnumeratorTest {

	/**
	 * Static because JUnit calls the static createParams before any instance exists; all parameter
	 * rows share these graphs.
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
	/** Number of partial morphisms < 0 means nothing is tested */
	private int numPartial;
	/** Number of partial injective morphisms < 0 means nothing is tested */
	private int numPartialInjective;

	/**
	 * JUnit passes the elements of each createParams row by position, so the parameter order here
	 * must match the column order of the rows.
	 */
	public MorphismEnumeratorTest(String name, Graph domain, Graph codomain, int n, int i, int iso, int p, int pi) {
		this.name = name;
		this.domain = domain;
		this.codomain = codomain;
		this.numNormal = n;
		this.numInjective = i;
		this.numIso = iso;
		this.numPartial = p;
		this.numPartialInjective = pi;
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
	 *         <li>The number of partial morphisms to check</li>
	 *         <li>The number of injective partial morphisms to check</li>
	 *         </ol>
	 *         Any of the numbers may be negative to make the test ignore them.
	 */
	@Parameterized.Parameters(name = "{0}")
	public static Collection<Object[]> createParams() {
		tg = new TestGraphs();
		// Columns after the label: domain, codomain, then expected counts for total, total
		// injective, iso, partial and partial injective morphisms. A value of -1 turns off that
		// count check, but every found morphism is still checked.
		return Arrays.asList(new Object[][] { { "0->0", tg.graphEmpty, tg.graphEmpty2, 1, 1, 1, 1, 1 },
				{ "v->AAA", tg.graphv, tg.graphAAA, 4, 4, 0, 5, 5 },
				{ "A->AA", tg.graphA, tg.graphAA, 2, 2, 0, 18, 15 }, { "AA->A", tg.graphAA, tg.graphA, 0, 0, 0, 33, 15 }, 
				{ "AA->AA", tg.graphAA, tg.graphAA_copy, 1, 1, 1, 81, 43 },
				{ "Aa->Aa", tg.graphAa, tg.graphAa, 2, 2, 2, 15, 13 },
				{ "AA->Aa", tg.graphAA, tg.graphAa, 2, 0, 0, 41, 17 },
				{ "A->TriA", tg.graphA, tg.graphTriA, 3, 3, 0, -1, -1 },
				{ "AA->TriA", tg.graphAA, tg.graphTriA, 3, 3, 0, -1, -1 },
				{ "A->AoA", tg.graphA, tg.graphAoA, 2, 1, 0, -1, -1 }, 
				{ "Ara->Ara", tg.graphAra, tg.graphAra, 4, 2, 2, 84, 44 },
				{ "AAvv->AABB", tg.graphAAvv, tg.graphAABB, 25, 2, 0, -1, -1 }, 
				{ "v->0", tg.graphv, tg.graphEmpty, 0, 0, 0, 1, 1 },
		});
	}

	/**
	 * For each mapped edge, checks that arity and label are kept and that node i of the source
	 * edge maps to node i of the image edge. Nodes are compared by identity (==), not equals.
	 */
	static void testMorphismInvariant(String morphismName, Morphism m) {
		for (Map.Entry<Edge, Edge> entry : m.getEdgeMap().entrySet()) {
			Edge domEdge = entry.getKey();
			Edge codEdge = entry.getValue();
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
	 * Drains the enumerator until next() returns null and returns the count. A false flag skips
	 * that property check.
	 */
	static int enumerate(String testName, Enumerator<Morphism> e, boolean tot, boolean inj, boolean iso) {
		int count = 0;
		for (;;) {
			Morphism m = e.next();
			if (m == null)
				break;
			count++;
			// Names are 1-based because count is incremented before the name is built.
			String name = String.format("%s-#%d", testName, count);
			testMorphismInvariant(name, m);
			assertTrue("Morphism " + name + " is not total.", !tot || m.isTotal());
			assertTrue("Morphism " + name + " is not injective.", !inj || m.isInjective());
			assertTrue("Morphism " + name + " is not an isomorphism.", !iso || m.isIsomorphism());
		}
		return count;
	}

	private void test(boolean tot, boolean inj, boolean iso) {
		String type;
		int correct;
		// iso is tested first because test(true, true, true) must use numIso rather than
		// numInjective.
		if (iso) {
			type = "iso";
			correct = numIso;
		} else if (tot) {
			if (inj) {
				type = "totinj";
				correct = numInjective;
			} else {
				type = "tot";
				correct = numNormal;
			}
		} else {
			if (inj) {
				type = "parinj";
				correct = numPartialInjective;
			} else {
				type = "par";
				correct = numPartial;
			}
		}
		MorphismFinder f = new MorphismFinder();
		// setIsomorphic comes last because setTotal(false) and setInjective(false) clear iso. For
		// iso runs all three flags are true anyway.
		f.setTotal(tot);
		f.setInjective(inj);
		f.setIsomorphic(iso);
		String testName = String.format("(%s %s)", type, name);
		int count = enumerate(testName, f.enumerate(domain, codomain), tot, inj, iso);
		System.out.printf("%s: %d morphisms%n", testName, count);
		// A negative expected count only skips this comparison; the per-morphism assertions above
		// have already run.
		if (correct >= 0) {
			String message = String.format("%s has wrong number of morphisms (exp: %d, real: %d)", testName, correct, count);
			assertTrue(message, count == correct);
		}
	}

	/**
	 * Tests all normal (= total) morphisms from a domain to a codomain.
	 */
	@Test
	public void testTotal() {
		test(true, false, false);
	}

	/**
	 * Tests all injective morphisms from a domain to a codomain.
	 */
	@Test
	public void testTotalInjective() {
		test(true, true, false);
	}

	/**
	 * Tests all non-total morphisms from a domain to a codomain.
	 */
	@Test
	public void testPartial() {
		test(false, false, false);
	}

	/**
	 * Tests all non-total injective morphisms from a domain to a codomain.
	 */
	@Test
	public void testPartialInjective() {
		test(false, true, false);
	}

	/**
	 * Tests all isomorphisms from a domain to a codomain.
	 */
	@Test
	public void testIso() {
		test(true, true, true);
	}
}
