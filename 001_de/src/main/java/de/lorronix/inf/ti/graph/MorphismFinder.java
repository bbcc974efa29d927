package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.graph.util.Enumerator;
import de.lorronix.inf.ti.graph.util.Enumerators;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

/**
 * A helper class for finding all morphisms from a given domain to a given codomain.
 */
public class MorphismFinder {

	// Exception messages
	static final String EXC_NULL_DOMAIN = "Domain must be non-null";
	static final String EXC_NULL_CODOMAIN = "Codomain must be non-null";
	static final String EXC_DOMAIN_CHANGED = "The domain of this morphism has been changed.";
	static final String EXC_CODOMAIN_CHANGED = "The codomain of this morphism has been changed.";
	static final String EXC_DOM_COD_MISMATCH = "Domain and codomain of base morphism do not match.";

	/**
	 * Kept by the setters: iso is only true while total and injective are both true.
	 */
	private boolean total;
	private boolean injective;
	private boolean iso;

	/**
	 * Creates a morphism finder that finds total, non-injective and non-isomorphic morphisms.
	 */
	@SideEffectFree
	public MorphismFinder() {
		this.total = true;
		this.injective = false;
		this.iso = false;
	}

	/**
	 * Sets whether total morphisms shall be found.
	 * 
	 * @param b Whether total morphisms shall be found.
	 */
	public void setTotal(boolean b) {
		total = b;
		// Only total morphisms can be isomorphisms, so clearing total also clears iso.
		if (!b) {
			iso = false;
		}
	}

	/**
	 * Returns whether total morphisms shall be found.
	 * 
	 * @return "true" if total morphisms are found, "false" if not. Note that only total morphisms can be isomorphisms.
	 */
	@Pure
	public boolean isTotal() {
		return total;
	}

	/**
	 * Sets whether injective morphisms shall be found.
	 * 
	 * @param b Whether injective morphisms shall be found.
	 */
	public void setInjective(boolean b) {
		injective = b;
		// Only injective morphisms can be isomorphisms, so clearing injective also clears iso.
		if (!b) {
			iso = false;
		}
	}

	/**
	 * Returns whether injective morphisms shall be found.
	 * 
	 * @return "true" if injective morphisms are found, "false" if not. Note that only injective morphisms can be
	 *         isomorphisms.
	 */
	@Pure
	public boolean isInjective() {
		return injective;
	}

	/**
	 * Sets whether isomorphisms shall be found.
	 * 
	 * @param b Whether isomorphisms shall be found.
	 */
	public void setIsomorphic(boolean b) {
		iso = b;
		// Turning iso on forces total and injective. Turning it off leaves them unchanged.
		if (b) {
			total = true;
			injective = true;
		}
	}

	/**
	 * Returns whether isomorphisms shall be found.
	 * 
	 * @return "true" if isomorphisms are found, "false" if not.
	 */
	@Pure
	public boolean isIsomorphic() {
		return iso;
	}

	/**
	 * Creates a new enumerator that finds all morphisms with the property specified by {@link #total},
	 * {@link #injective} and {@link #iso} from the domain to the codomain.
	 * @param baseMorphism 'Morphism' to use as the basis for the returned morphisms. It is not used if {@code null}.
	 * 
	 * @return The enumerator as specified.
	 */
	@SideEffectFree
	public Enumerator<Morphism> enumerate(Graph domain, Graph codomain, @Nullable Morphism baseMorphism) {
		if (domain == null)
			throw new NullPointerException(EXC_NULL_DOMAIN);
		if (codomain == null)
			throw new NullPointerException(EXC_NULL_CODOMAIN);
		// The base morphism must refer to these very graph objects (compared by identity), not to
		// equal copies.
		if (baseMorphism != null && (baseMorphism.getDomain() != domain || baseMorphism.getCodomain() != codomain))
			throw new IllegalArgumentException(EXC_DOM_COD_MISMATCH);
		if (iso) {
			// A cheap count and hash test avoids starting a search when no isomorphism can exist.
			if (!isomorphismPossible(domain, codomain))
				return Enumerators.emptyEnumerator();
			// Total & injective & isomorphic morphisms:
			Enumerator<Morphism> e = new TotalMorphismEnumerator(domain, codomain, injective, iso, baseMorphism);
			return e.filter(m -> m.isIsomorphism());
		} else if (total) {
			// Only injective searches can be ruled out by size. A non-injective total morphism may
			// still map into a smaller codomain.
			if (injective && !injectionPossible(domain, codomain))
				return Enumerators.emptyEnumerator();
			// Total (& injective) morphisms:
			return new TotalMorphismEnumerator(domain, codomain, injective, iso, baseMorphism);
		} else {
			// Partial (& injective) morphisms:
			return new PartialMorphismEnumerator(domain, codomain, injective, baseMorphism);
		}
	}
	
	/**
	 * See {@link #enumerate(Graph, Graph, Morphism)}; the 'base morphism' is null.
	 */
	@SideEffectFree
	public Enumerator<Morphism> enumerate(Graph domain, Graph codomain) {
		return enumerate(domain, codomain, null);
	}
	
	/**
	 * Calls {@link #enumerate(Graph, Graph, Morphism)} and converts the returned enumerator into a 'Stream'.
	 */
	@SideEffectFree
	public Stream<Morphism> stream(Graph domain, Graph codomain, Morphism baseMorphism) {
		// StreamSupport.stream needs a Spliterator, so the enumerator serves as one; false makes
		// the stream sequential.
		return StreamSupport.stream(enumerate(domain, codomain, baseMorphism), false);
	}
	
	/**
	 * See {@link #stream(Graph, Graph, Morphism)}; the 'base morphism' is null.
	 */
	@SideEffectFree
	public Stream<Morphism> stream(Graph domain, Graph codomain) {
		return StreamSupport.stream(enumerate(domain, codomain), false);
	}

	/** 
	 * Reorders the edges of the list {@code edges} from index {@code startIdx} on, greedily: at each position the
	 * remaining edge that shares the most nodes with the edges before it is moved there.
	 *
	 * @param edges The list of edges to sort.
	 * @param startIdx The index of the first edge that may be moved.
	 */
	static void arrangeConnected(List<Edge> edges, int startIdx) {
		// Also covers an empty list: there is nothing to reorder.
		if (startIdx >= edges.size())
			return;
		// seen holds the nodes of the fixed prefix, which later edges are scored against.
		Set<Node> seen = new HashSet<>();
		for (int i = 0; i < startIdx; ++i)
			seen.addAll(edges.get(i).getNodes());
		// Stops one short of the end: a single remaining edge needs no choice.
		for (int start = startIdx; start < edges.size() - 1; ++start) {
			// Starting at -1 lets the first candidate win even with zero shared nodes. The strict
			// > below keeps the earliest edge on ties. Example: prefix nodes {x}, remaining
			// [e1(y,z), e2(x,y)]: e2 scores 1, e1 scores 0, so e2 moves to the front.
			int max = -1;
			int best = start;
			for (int i = start; i < edges.size(); ++i) {
				int cnt = 0;
				for (Node n : edges.get(i).getNodes())
					if (seen.contains(n))
						cnt++;
				if (cnt > max) {
					best = i;
					max = cnt;
				}
			}
			// Add the chosen edge's nodes first so the next position counts them as seen.
			seen.addAll(edges.get(best).getNodes());
			if (best != start) {
				// Removing and reinserting shifts the edges in between one step right, keeping
				// their relative order.
				Edge e = edges.remove(best);
				edges.add(start, e);
			}
		}
	}

	/**
	 * A necessary condition for an injective morphism from {@code graph1} to {@code graph2} to exist is that the number
	 * of edges and nodes of {@code graph1} do not exceed the respective numbers in {@code graph2}.
	 * If this condition is violated, no injective morphism can exist.<br>
	 * If the condition is met, we cannot state whether an injective morphism exists.
	 * @param graph1 The intended domain.
	 * @param graph2 The intended codomain.
	 * @return {@code true} iff. an injective morphism may be possible, {@code false} iff. it is definitely impossible.
	 */
	@Pure
	private static boolean injectionPossible(Graph graph1, Graph graph2) {
		// A necessary condition only: true does not promise that an injection exists.
		return graph1.nodes.size() <= graph2.nodes.size() && graph1.edges.size() <= graph2.edges.size();
	}

	/**
	 * A necessary condition for an isomorphism from {@code graph1} to {@code graph2} to exist is that the numbers of
	 * edges and nodes of {@code graph1} equal the respective numbers in {@code graph2}, and that their hashes are
	 * equal (see {@link Graph#getIsoHash()}).
	 * If one of these conditions is violated, no isomorphism can exist.<br>
	 * The method can only show that an isomorphism <b>definitely cannot</b> be possible; all other cases are uncertain.
	 * @param graph1 The intended domain.
	 * @param graph2 The intended codomain.
	 * @return {@code true} iff. the numbers of both graphs' nodes and edges are equal, and their iso hashes are also
	 * equal. If this happens, an isomorphism may be possible, in all other cases, none is possible.
	 */
	@Pure
	private static boolean isomorphismPossible(Graph graph1, Graph graph2) {
		// Equal hashes are required but do not prove isomorphism.
		return graph1.nodes.size() == graph2.nodes.size() && graph1.edges.size() == graph2.edges.size()
				&& graph1.getIsoHash() == graph2.getIsoHash();
	}
}
