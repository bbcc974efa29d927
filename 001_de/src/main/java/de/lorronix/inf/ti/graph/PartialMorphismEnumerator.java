/*
 * Enumerates, one per call to next, partial morphisms from a domain graph to a codomain graph that
 * extend an optional base morphism, optionally keeping them injective. The search is a depth-first
 * backtrack over domain edges first and then domain nodes, with elNr as the cursor; each element
 * is first left unmapped and then tried against each candidate in turn. Before each choice the
 * cursor and copies of the maps are pushed as a frame, and popping that frame undoes everything
 * the choice did. Both graphs must stay unchanged between calls, which is checked through their
 * modification counts.
 */
package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.graph.util.Enumerator;
import de.lorronix.inf.ti.graph.util.ThreeBool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.checkerframework.checker.initialization.qual.UnknownInitialization;
import org.checkerframework.checker.nullness.NullnessUtils;
import org.checkerframework.checker.nullness.qual.KeyFor;
import org.checkerframework.checker.nullness.qual.MonotonicNonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.checker.nullness.qual.RequiresNonNull;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

public class PartialMorphismEnumerator extends Enumerator<Morphism> {

	/**
	 * Snapshot of the search taken before a choice; pushState stores copies of the maps, so later
	 * puts do not reach saved frames.
	 */
	private static class MIStackFrame {
		int elNr;
		int candNr;
		Map<Node,Node> nodeMap;
		Map<Edge,Edge> edgeMap;
		@Nullable List<Edge> curCodEdges;

		MIStackFrame(int elNr, int candNr,
				Map<Node,Node> nodeMap, Map<Edge,Edge> edgeMap,
				@Nullable List<Edge> curCodEdges)
		{
			this.elNr = elNr;
			this.candNr = candNr;
			this.nodeMap = nodeMap;
			this.edgeMap = edgeMap;
			this.curCodEdges = curCodEdges;
		}
	}

	/**
	 * Mappings fixed by the base morphism: their keys are removed from the work lists, they block
	 * candidates under injectivity, and they are merged into each result. Both are set together or
	 * both stay null.
	 */
	private @Nullable Map<Edge, Edge> baseEdgeMap = null;
	private @Nullable Map<Node, Node> baseNodeMap = null;

	private Graph dom;
	private @MonotonicNonNull List<Edge> domEdges;
	private @MonotonicNonNull List<Node> domNodes;
	private long domModCount;

	private Graph cod;
	private List<Node> codNodes;
	/**
	 * Codomain edges grouped by label, so a domain edge is only tried against codomain edges with
	 * the same label.
	 */
	private @MonotonicNonNull Map<Label,List<Edge>> allCodEdges;
	/**
	 * Candidates for the current domain edge, or null once every domain edge has been decided.
	 */
	private @Nullable List<Edge> curCodEdges;
	private long codModCount;
	private boolean injective;

	private @MonotonicNonNull Deque<MIStackFrame> stack;
	/**
	 * Combined cursor: values below domEdges.size() index domEdges, larger values index domNodes
	 * after that size is subtracted.
	 */
	private int elNr;
	/**
	 * -1 means the current element is still to be left unmapped; 0 and above index the current
	 * candidate list.
	 */
	private int candNr;
	private @MonotonicNonNull Map<Node, Node> nodeMap;
	private @MonotonicNonNull Map<Edge, Edge> edgeMap;
	private boolean done;

	private @Nullable Morphism single = null;

	@SideEffectFree
	PartialMorphismEnumerator(
			Graph domain, Graph codomain,
			boolean injective, @Nullable Morphism base)
	{
		// general init
		dom = domain;
		domModCount = domain.getModCount();
		cod = codomain;
		codModCount = codomain.getModCount();
		codNodes = cod.getNodes();

		// An empty domain has exactly one morphism, the empty one.
		if (domain.isEmpty()) {
			// use a clean slate for an empty domain
			single = new Morphism(domain,codomain);
			return;
		}

		// check for total base morphism
		if (base!=null) {
			if (injective && !base.isInjective())
				throw new IllegalArgumentException("Base morphism is not injective.");
			// A total base leaves nothing to choose, so it is the only result.
			if (base.isTotal()) {
				single = base;
				return;
			}
		}
		this.injective = injective;

		// create map from all labels to their edges in the codomain (so
		// that it does not need to be recalculated every iteration)
		allCodEdges = new HashMap<Label,List<Edge>>();
		for (Edge e:cod.getEdges()) {
			List<Edge> labelEdges = allCodEdges.get(e.getLabel());
			if (labelEdges==null) {
				labelEdges = new ArrayList<Edge>();
				allCodEdges.put(e.getLabel(),labelEdges);
			}
			labelEdges.add(e);
		}
		domEdges = new ArrayList<Edge>(dom.getEdges());
		if (!domEdges.isEmpty()) {
			// Edges whose label is rarest in the codomain come first, so the branches with the
			// fewest candidates are decided early; labels absent from the codomain count as 0.
			Collections.sort(domEdges,labelFrequencyComparator(allCodEdges));
			MorphismFinder.arrangeConnected(domEdges,1);
		}
		domNodes = new ArrayList<Node>(dom.getNodes());

		// remove elements fixed by the base maps
		if (base!=null) {
			baseNodeMap = base.getNodeMap();
			domNodes.removeAll(baseNodeMap.keySet());
			baseEdgeMap = base.getEdgeMap();
			domEdges.removeAll(baseEdgeMap.keySet());
		} else {
			baseEdgeMap = null;
			baseNodeMap = null;
		}

		elNr = 0;
		// The search starts by leaving the first element unmapped.
		candNr = -1;
		nodeMap = new HashMap<Node, Node>();
		edgeMap = new HashMap<Edge, Edge>();
		stack = new LinkedList<MIStackFrame>();
		done = false;

		setCurCodEdges();
	}

	@Override
	@Pure
	public int characteristics() {
		return 1281;
	}


	@SideEffectFree
	private static Comparator<Edge> labelFrequencyComparator(final Map<Label,List<Edge>> freqs) {
		return new Comparator<Edge>() {
			@Override
			public int compare(Edge e1, Edge e2) {
				Collection<Edge> ecol1 = freqs.get(e1.getLabel());
				int cnt1 = (ecol1==null ? 0 : ecol1.size());
				Collection<Edge> ecol2 = freqs.get(e2.getLabel());
				int cnt2 = (ecol2==null ? 0 : ecol2.size());
				if (cnt1<cnt2)
					return -1;
				else if (cnt1==cnt2)
					return 0;
				else // cnt1>cnt2
					return 1;
			}
		};
	}

	@RequiresNonNull({"this.stack","this.nodeMap","this.edgeMap"})
	private void pushState() {
		stack.push(new MIStackFrame(elNr,candNr,
				new HashMap<Node,Node>(nodeMap),
				new HashMap<Edge,Edge>(edgeMap),
				curCodEdges));
	}


	@RequiresNonNull("stack")
	private void popState() {
		// Restoring the frame drops every node and edge entry made since it was pushed.
		MIStackFrame sf = stack.pop();
		if (sf!=null) {
			elNr = sf.elNr;
			candNr = sf.candNr;
			curCodEdges = sf.curCodEdges;
			nodeMap = sf.nodeMap;
			edgeMap = sf.edgeMap;
		}
	}


	@RequiresNonNull({"this.nodeMap","this.edgeMap"})
	private boolean setEdge(Edge edge, Edge cand) {
		assert edge!=null;
		assert cand!=null;

		// Under injectivity the candidate must not already be the image of another edge, either in
		// the search or in the base.
		if (injective) {
			if (edgeMap.containsValue(cand))
				return false;
			if (baseEdgeMap!=null && baseEdgeMap.containsValue(cand))
				return false;
		}
		List<Node> edgeNodes = edge.getNodes();
		List<Node> candNodes = cand.getNodes();
		assert edgeNodes.size()==candNodes.size();
		// Endpoints are paired by position; an endpoint already mapped here or in the base must
		// map to the same codomain node, otherwise cand is rejected.
		for (int i=0; i<edgeNodes.size(); i++) {
			Node edgeNode = edgeNodes.get(i);
			Node candNode = candNodes.get(i);
			Node existingCandNode = nodeMap.get(edgeNode);
			if (existingCandNode==null && baseNodeMap!=null)
				existingCandNode = baseNodeMap.get(edgeNode);
			if (existingCandNode!=candNode && existingCandNode!=null) {
				return false;
			}
			if (!setNode(edgeNode,candNode))
				return false;
		}
		edgeMap.put(edge,cand);
		return true;
	}


	@RequiresNonNull("this.nodeMap")
	private boolean setNode(Node node, Node cand) {
		// Injectivity is checked against both the search map and the base map.
		if (injective) {
			if (!checkNewEntryForInjectivity(node,cand,nodeMap))
				return false;
			if (baseNodeMap!=null) {
				if (!checkNewEntryForInjectivity(node,cand,baseNodeMap))
					return false;
			}
		}
		nodeMap.put(node, cand);
		return true;
	}

	@RequiresNonNull({"this.domEdges","this.allCodEdges"})
	private void setCurCodEdges(@UnknownInitialization PartialMorphismEnumerator this) {
		// Past the last edge, candidates come from codNodes instead.
		if (elNr>=domEdges.size())
			curCodEdges = null;
		else {
			curCodEdges = allCodEdges.get(domEdges.get(elNr).getLabel());
			if (curCodEdges==null)
				curCodEdges = Collections.emptyList();
		}
	}

	@RequiresNonNull({"this.stack",
		"this.domEdges", "this.allCodEdges", "this.curCodEdges",
		"this.domNodes", "this.nodeMap", "this.edgeMap"})
	private  @Nullable Morphism getNextMorphism() {
		// Fails fast if either graph changed since construction, because the cached lists would no
		// longer match the graphs.
		if (domModCount!=dom.getModCount())
			throw new ConcurrentModificationException(
					"The domain of this morphism has been changed."
					);

		if (codModCount!=cod.getModCount())
			throw new ConcurrentModificationException(
					"The codomain of this morphism has been changed."
					);

		while (true) {
			if (elNr<domEdges.size()) {
				// All candidates of this edge are spent: go back to the previous choice and
				// advance its candidate.
				if (candNr>=NullnessUtils.castNonNull(curCodEdges).size()) {
					// undo last assignment (if there is any)
					if (stack.size()>0) {
						popState();
						candNr++;
						continue;
					} else {
						// no more matches
						return null;
					}
				}
				Edge edge = domEdges.get(elNr);
				if (candNr>=0)
				{
					Edge cand = curCodEdges.get(candNr);
					// The state is pushed before setEdge because setEdge may write node entries
					// and then fail; popping removes them.
					pushState();
					if (setEdge(edge,cand)) {
						elNr++;
						setCurCodEdges();
						candNr = -1;
						continue;
					} else {
						popState();
						candNr++;
						continue;
					}
				}
				else
				{
					// The edge stays unmapped in this branch; after backtracking here, candNr
					// becomes 0 and the real candidates are tried.
					pushState();
					elNr++;
					setCurCodEdges();
					candNr = -1;
					continue;
				}
			}

			// now is the time to handle Nodes
			int nodeNr;
			// Skips nodes already mapped through an edge or fixed by the base, advancing elNr for
			// each.
			for (nodeNr=elNr-domEdges.size();nodeNr<domNodes.size();nodeNr++) {
				Node node = domNodes.get(nodeNr);
				if (!nodeMap.containsKey(node) &&
						(baseNodeMap==null || !baseNodeMap.containsKey(node)))
					break;
				elNr++;
			}

			// Every element is decided. For example, one domain node n, codomain nodes a and b and
			// no base give, over successive calls, the empty morphism, n to a, n to b, then null.
			if (nodeNr>=domNodes.size())
			{
				// domain is exhausted, we have a morphism
				Morphism m = new Morphism(dom,cod);

				// copy maps, then add the base maps
				m.edgeMap = new HashMap<Edge,Edge>(edgeMap);
				m.nodeMap = new HashMap<Node,Node>(nodeMap);
				if (baseEdgeMap!=null) {
					m.edgeMap.putAll(baseEdgeMap);
					m.nodeMap.putAll(NullnessUtils.castNonNull(baseNodeMap));
				}

				// init statistics
				m.domainAddCount = dom.getAddCount();
				m.domainDelCount = dom.getDelCount();
				m.codomainAddCount = cod.getAddCount();
				m.codomainDelCount = cod.getDelCount();

				// init injective cache
				if (injective) {
					m.injective = ThreeBool.TRUE;
				}

				// undo last assignment to go deeper in next()
				popState();
				candNr++;
				return m;
			}

			// Every codomain node has been tried for this node, so backtrack as for edges.
			if (candNr>=codNodes.size())
			{
				// undo last assignment (if there is any)
				if (stack.size()>0) {
					popState();
					candNr++;
					continue;
				} else {
					// no more matches
					return null;
				}
			}
			Node node = domNodes.get(nodeNr);
			if (candNr>=0)
			{
				Node cand = codNodes.get(candNr);
				pushState();
				if (setNode(node,cand)) {
					elNr++;
					candNr = -1;
					continue;
				} else {
					popState();
					candNr++;
					continue;
				}
			}
			else
			{
				pushState();
				elNr++;
				candNr = -1;
				continue;
			}
		}
	}

	@Override
	public @Nullable Morphism next() {
		// Once exhausted, next keeps returning null.
		if (done)
			return null;

		// The single result of an empty domain or total base is handed out once.
		if (single!=null)
		{
			Morphism s = single;
			single = null;
			done = true;
			return s;
		}
		assert stack!=null : "@AssumeAssertion(nullness)";
		assert domEdges!=null : "@AssumeAssertion(nullness)";
		assert allCodEdges!=null : "@AssumeAssertion(nullness)";
		assert domNodes!=null : "@AssumeAssertion(nullness)";
		assert codNodes!=null : "@AssumeAssertion(nullness)";
		assert nodeMap!=null : "@AssumeAssertion(nullness)";
		assert edgeMap!=null : "@AssumeAssertion(nullness)";
		Morphism result = getNextMorphism();
		if (result==null)
			done = true;
		return result;
	}

	@SideEffectFree
	private static <T> boolean checkNewEntryForInjectivity(T el,T cand,Map<T,T> map)
	{
		// decided by the first entry that already maps to cand
		for (Map.Entry<@KeyFor("map") T,@KeyFor("map") T> entry : map.entrySet())
		{
			// The first entry mapping to cand decides: true only if its key is el itself, so
			// setting the same pair again passes while a second preimage fails; with no such entry
			// the result is true.
			if (entry.getValue()==cand)
			{
				return entry.getKey()==el;
			}
		}
		return true;
	}

}
