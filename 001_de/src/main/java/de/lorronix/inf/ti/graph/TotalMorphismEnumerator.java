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
import java.util.Set;
import java.util.Spliterator;

import org.checkerframework.checker.initialization.qual.UnknownInitialization;
import org.checkerframework.checker.nullness.NullnessUtils;
import org.checkerframework.checker.nullness.qual.MonotonicNonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.checker.nullness.qual.RequiresNonNull;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

/**
 * Enumerator that lists all total morphisms from one fixed graph to another
 * fixed graph.
 */
class TotalMorphismEnumerator extends Enumerator<Morphism> {

  /**
   * A saved state of the enumeration, used for backtracking.
   */
  private static class MIStackFrame {
    /**
     * The index of an edge from the domain currently being matched to another
     * edge.
     */
    int edgeNr;

    /**
     * The index of the codomain edge candidate currently tried.
     */
    int candNr;
    /**
     * The current node map.
     */
    Map<Node, Node> nodeMap;
    /**
     * The current edge map.
     */
    Map<Edge, Edge> edgeMap;
    /**
     * The next edges to match a domain edge with.
     */
    @Nullable
    List<Edge> curCodEdges;

    MIStackFrame(final int edgeNr, final int candNr,
        final Map<Node, Node> nodeMap, final Map<Edge, Edge> edgeMap,
        final @Nullable List<Edge> curCodEdges) {
      this.edgeNr = edgeNr;
      this.candNr = candNr;
      this.nodeMap = nodeMap;
      this.edgeMap = edgeMap;
      this.curCodEdges = curCodEdges;
    }
  }

  /**
   * The domain of the target morphisms.
   */
  private Graph dom;
  /**
   * All edges from the domain in the order in which they are matched.
   */
  private @MonotonicNonNull List<Edge> domEdges;
  /**
   * All isolated nodes in the domain that are not mapped by the base morphism.
   */
  private @MonotonicNonNull List<Node> isoNodes;
  /**
   * The modification count of the domain at construction time, used to detect
   * changes during iteration.
   */
  private long domModCount;

  /**
   * The codomain of the target morphisms.
   */
  private Graph cod;
  /**
   * All edges from the codomain grouped by label.
   */
  private @MonotonicNonNull Map<Label, List<Edge>> allCodEdges;
  /**
   * All edges from the codomain with the correct label for the current edge
   * morphism for edgeNr.
   */
  private @Nullable List<Edge> curCodEdges;
  /**
   * All nodes of the codomain.
   */
  private @Nullable List<Node> codNodes;
  /**
   * The modification count of the codomain at construction time, used to
   * detect changes during iteration.
   */
  private long codModCount;

  /**
   * A stack of saved states used for backtracking.
   */
  private @MonotonicNonNull Deque<MIStackFrame> stack;
  /**
   * The index of the domain edge that is matched next.
   */
  private int edgeNr;
  /**
   * The index of the next edge candidate from the codomain that should be
   * attempted to match the current {@link #domEdges edgeNr} to.
   */
  private int candNr;
  /**
   * The current partial node map.
   */
  private @MonotonicNonNull Map<Node, Node> nodeMap;
  /**
   * The current partial edge map.
   */
  private @MonotonicNonNull Map<Edge, Edge> edgeMap;

  /**
   * Maps the {@link #isoNodes} to indices in {@link #codNodes}.
   */
  int[] isoMaps = new int[0];

  /**
   * injective and isoHash are set only when enumeration is needed. On the empty-domain and
   * total-base paths they keep their default false.
   */
  private boolean injective;
  private boolean isoHash;

  private boolean done;
  private @Nullable Morphism single = null;

  @SideEffectFree
  TotalMorphismEnumerator(final Graph domain, final Graph codomain,
      final boolean injective, final boolean isoHash,
      final @Nullable Morphism base) {
    this.dom = domain;
    domModCount = domain.getModCount();
    this.cod = codomain;
    codModCount = codomain.getModCount();
    // An empty domain has exactly one total morphism, the empty one.
    if (domain.isEmpty()) {
      single = new Morphism(domain, codomain);
      return;
    }

    if (base != null) {
      // This check runs before the totality check, so a non-injective total base still throws when
      // injective is requested.
      if (injective && !base.isInjective()) {
        throw new IllegalArgumentException("Base morphism is not injective.");
      }
      if (base.isTotal()) {
        single = base;
        return;
      }
    }

    this.injective = injective;
    this.isoHash = isoHash;


    // sort the codomain edges
    allCodEdges = new HashMap<>();
    for (final Edge e : cod.getEdges()) {
      List<Edge> labelEdges = allCodEdges.get(e.getLabel());
      if (labelEdges == null) {
        labelEdges = new ArrayList<Edge>();
        allCodEdges.put(e.getLabel(), labelEdges);
      }
      labelEdges.add(e);
    }

    if (base != null) {
      // sort the domain edges
      // if we start from a base morphism, we can't sort by frequency,
      // but need something that ensures that edges get matched in a connected fashion.
      Set<Edge> baseEdges = base.getEdgeMap().keySet();
      // Base edges go first and edgeNr starts right after them, so they are never rematched; only
      // the remaining edges are arranged and searched.
      domEdges = new ArrayList<>(baseEdges);
      int startIdx = domEdges.size();
      for (final Edge e : dom.getEdges())
        if (!baseEdges.contains(e)) domEdges.add(e);
      MorphismFinder.arrangeConnected(domEdges, startIdx);

      // initialize counters
      edgeNr = startIdx;
      candNr = 0;

      // initialize maps
      nodeMap = new HashMap<>(base.getNodeMap());
      edgeMap = new HashMap<>(base.getEdgeMap());
    } else {
      domEdges = new ArrayList<>(dom.getEdges());
      if (!domEdges.isEmpty()) {
        // Rarest labels first to keep early branching small. Example: with 5 A edges and 1 B edge
        // in the codomain, B edges are tried before A edges. A label missing from the codomain
        // counts 0 and sorts first, so the search fails at once. The sort is stable, so ties keep
        // getEdges order.
        Collections.sort(domEdges, labelFrequencyComparator(allCodEdges));
        MorphismFinder.arrangeConnected(domEdges, 1);
      }

      edgeNr = 0;
      candNr = 0;

      nodeMap = new HashMap<>();
      edgeMap = new HashMap<>();
    }

    setCurCodEdges();

    // Nodes on an edge get their image through setEdge. Isolated nodes have none and are
    // enumerated separately; those already fixed by the base are left out.
    isoNodes = new ArrayList<>(dom.getIsolatedNodes());
    if (base != null)
      isoNodes.removeAll(base.getNodeMap().keySet());

    if (!isoNodes.isEmpty()) {
      codNodes = new ArrayList<>(cod.getNodes());
      isoMaps = new int[isoNodes.size()];
      for (int i = 0; i < isoMaps.length; i++)
        isoMaps[i] = 0;
    }

    stack = new LinkedList<MIStackFrame>();

    done = false;
  }

  @Override
  @Pure
  public int characteristics() {
    return Spliterator.DISTINCT | Spliterator.NONNULL | Spliterator.IMMUTABLE;
  }

  @Pure
  private static Comparator<Edge> labelFrequencyComparator(
      final Map<Label, List<Edge>> freqs) {
    return new Comparator<Edge>() {
      @Override
      public int compare(final Edge e1, final Edge e2) {
        final Collection<Edge> ecol1 = freqs.get(e1.getLabel());
        final int cnt1 = ecol1 == null ? 0 : ecol1.size();
        final Collection<Edge> ecol2 = freqs.get(e2.getLabel());
        final int cnt2 = ecol2 == null ? 0 : ecol2.size();
        if (cnt1 < cnt2) return -1;
        if (cnt1 == cnt2) return 0;
        return 1;
      }
    };
  }

  /**
   * Stores the current state on {@link #stack}.
   *
   * @effects The prior stack content is kept.
   *          Adds a new top element to {@code stack}, represented by a
   *          {@link MIStackFrame} instance {@code sf} such that
   *          <ul>
   *          <li>{@code sf.edgeNr = this.edgeNr},</li>
   *          <li>{@code sf.candNr = this.candNr},</li>
   *          <li>{@code sf.nodeMap = new HashMap<>(this.nodeMap)},</li>
   *          <li>{@code sf.edgeMap = new HashMap<>(this.edgeMap)},</li>
   *          <li>{@code sf.curCodEdges = this.curCodEdges}.</li>
   *          </ul>
   * 
   * @modifies stack
   */
  @RequiresNonNull({ "this.stack", "this.nodeMap", "this.edgeMap" })
  private void pushState() {
    final MIStackFrame sf = new MIStackFrame(edgeNr, candNr,
        new HashMap<>(nodeMap), new HashMap<>(edgeMap), curCodEdges);
    stack.push(sf);
  }

  /**
   * Restores the state that was previously saved in {@link #stack} using
   * {@link #pushState()}.
   * 
   * Pops the head element (a {@link MIStackFrame} object) from {@link #stack}
   * and assigns the field values stored in that element to the corresponding
   * fields in {@code this}:
   * <ul>
   * <li>{@link #edgeNr} is assigned the value of {@code sf.edgeNr},</li>
   * <li>{@link #candNr} is assigned the value of {@code sf.candNr},</li>
   * <li>{@link #nodeMap} is assigned the value of {@code sf.nodeMap},</li>
   * <li>{@link #edgeMap} is assigned the value of {@code sf.edgeMap},</li>
   * <li>{@link #curCodEdges} is assigned the value of {@code sf.curCodEdges}.</li>
   * </ul>
   * 
   * @effects Removes the top element from {@link #stack}. Restores the state
   *          that was previously saved.
   * 
   * @modifies {@link #stack}
   * @modifies this
   */
  @RequiresNonNull({ "this.stack" })
  private void popState() {
    final MIStackFrame sf = stack.pop();
    if (sf != null) {
      edgeNr = sf.edgeNr;
      candNr = sf.candNr;
      curCodEdges = sf.curCodEdges;
      nodeMap = sf.nodeMap;
      edgeMap = sf.edgeMap;
    }
  }

  /**
   * Set a single edge mapping without reverting any changes made on failure!
   * Meant to be used in conjunction with {@link #pushState()}.
   * 
   * @return Whether the edge could be successfully mapped to cand or not.
   */
  @RequiresNonNull({ "this.nodeMap", "this.edgeMap" })
  private boolean setEdge(final Edge edge, final Edge cand) {
    // If the morphism is to be injective, we may not match two edges in the
    // domain to the same edge in the codomain.
    if (injective && edgeMap.containsValue(cand)) return false;

    final List<Node> edgeNodes = edge.getNodes();
    final List<Node> candNodes = cand.getNodes();
    assert edgeNodes.size() == candNodes.size();

    for (int i = 0; i < edgeNodes.size(); i++) {
      final Node edgeNode = edgeNodes.get(i);
      final Node candNode = candNodes.get(i);

      // Nodes already put before a failure stay in nodeMap; the caller's popState discards them.
      if (isoHash && edgeNode.getIsoHash() != candNode.getIsoHash()) return false;

      // Node of the candidate doesn't match the previous node mapping
      final Node existingCandNode = nodeMap.get(edgeNode);
      if (existingCandNode != candNode) {
        if (existingCandNode != null) return false;
        // If the morphism is to be injective, we may not match two nodes in the
        // domain to the same node in the codomain.
        if (injective && nodeMap.containsValue(candNode)) return false;
      }
      // Rewriting an unchanged image is harmless, and a new image is recorded for later edges.
      nodeMap.put(edgeNode, candNode);
    }

    edgeMap.put(edge, cand);

    return true;
  }

  @RequiresNonNull({ "domEdges", "allCodEdges" })
  private void setCurCodEdges(
      @UnknownInitialization TotalMorphismEnumerator this) {
    // null marks that every domain edge is matched. An empty list, for a label absent from the
    // codomain, forces an immediate backtrack.
    if (edgeNr >= domEdges.size()) {
      curCodEdges = null;
    } else {
      curCodEdges = allCodEdges.get(domEdges.get(edgeNr).getLabel());
      if (curCodEdges == null)
        curCodEdges = Collections.emptyList();
    }
  }

  /**
   * Tries to produce a new morphism from the procedure's current path through
   * the morphism tree.
   * 
   * @pre Should only be called by {@link #next()}.
   *
   * @return The new morphism, if a new can be produced from the current path;
   *         otherwise {@code null}.
   */
  @RequiresNonNull({ "this.stack", "this.domEdges", "this.allCodEdges", "this.curCodEdges",
                    "this.nodeMap", "this.edgeMap" })
  private @Nullable Morphism getNextMorphism() {
    // Any change to either graph after construction invalidates the precomputed edge lists and the
    // node list.
    if (domModCount != dom.getModCount())
      throw new ConcurrentModificationException(
          "The domain of this morphism has been changed.");
    if (codModCount != cod.getModCount())
      throw new ConcurrentModificationException(
          "The codomain of this morphism has been changed.");

    while (true) {
      if (edgeNr >= domEdges.size()) {
        // All domain edges are mapped. After producing a morphism, the
        // procedure resumes by restoring the last saved state.

        // no isolated nodes to map
        if (isoNodes == null || isoNodes.isEmpty()) {
          // Build morphism from copies of the current maps
          // to avoid later changes.
          final Map<Edge, Edge> newEdgeMap = new HashMap<>(edgeMap);
          final Map<Node, Node> newNodeMap = new HashMap<>(nodeMap);
          final Morphism m = new Morphism(dom, cod, newNodeMap, newEdgeMap);
          m.total = ThreeBool.TRUE;
          if (injective) m.injective = ThreeBool.TRUE;

          // Restores the state saved before the last edge choice; candNr++ then moves on to that
          // edge's next candidate.
          popState();
          candNr++;
          return m;
        }

        // try all possible morphisms for the remaining isolated nodes
        // Isolated nodes cannot be mapped into a codomain without nodes.
        if (NullnessUtils.castNonNull(codNodes).isEmpty()) return null;
        boolean overflow;
        Morphism m;
        do {
          // Duplicate maps to avoid later changes.
          final Map<Edge, Edge> newEdgeMap = new HashMap<>(edgeMap);
          final Map<Node, Node> newNodeMap = new HashMap<>(nodeMap);

          // Each isoMaps entry is an index into codNodes. For example, 2 isolated nodes and 3
          // codomain nodes give up to 3 * 3 = 9 assignments per edge mapping.
          for (int i = 0; i < isoMaps.length; i++)
            newNodeMap.put(isoNodes.get(i), NullnessUtils.castNonNull(codNodes).get(isoMaps[i]));

          m = new Morphism(dom, cod, newNodeMap, newEdgeMap);
          m.total = ThreeBool.TRUE;

          // go to the next iso node mapping
          overflow = Utils.next(isoMaps, NullnessUtils.castNonNull(codNodes).size());

          // check if the morphism for the current isoMaps values is injective
          if (injective && !m.isInjective()) m = null;
        } while (!overflow && m == null);

        // Overflow means the last assignment for this edge mapping has been built. The state is
        // restored before returning, so the next call continues with the next edge candidate. If
        // the stack is empty, the search is over.
        if (overflow) {
          if (stack.isEmpty()) {
            done = true;
            return m;
          }
          popState();
          candNr++;
        }

        // Without overflow, the maps are not restored, so the next call re-enters this branch with
        // the advanced counter.
        if (m != null) return m;
      }

      // All candidates for this edge are used up: go back to the previous edge's next candidate,
      // or finish when no choice is left.
      if (candNr >= NullnessUtils.castNonNull(curCodEdges).size()) {
        if (stack.size() > 0) {
          popState();
          candNr++;
          continue;
        }
        // Stack is empty -> no more morphisms
        return null;
      }

      final Edge edge = domEdges.get(edgeNr);
      final Edge cand = curCodEdges.get(candNr);
      // Checking the edge hashes here skips the push and pop for candidates that cannot match
      // anyway.
      if (!isoHash || edge.getIsoHash() == cand.getIsoHash()) {
        // pushState saves candNr pointing at this candidate, so popState after a failed or emitted
        // mapping can continue with candNr + 1.
        pushState();
        if (setEdge(edge, cand)) {
          edgeNr++;
          setCurCodEdges();
          candNr = 0;
          continue;
        }
        popState();
      }
      candNr++;
    }
  }

  @Override
  public @Nullable Morphism next() {
    // done makes every call after the end return null without searching again.
    if (done) return null;
    // The morphism precomputed in the constructor is handed out once; no search state was built
    // for it.
    if (single != null) {
      Morphism s = single;
      single = null;
      done = true;
      return s;
    }
    // the following assertions are needed to make the CheckerFramework happy
    assert stack != null : "@AssumeAssertion(nullness)";
    assert domEdges != null : "@AssumeAssertion(nullness)";
    assert allCodEdges != null : "@AssumeAssertion(nullness)";
    assert nodeMap != null : "@AssumeAssertion(nullness)";
    assert edgeMap != null : "@AssumeAssertion(nullness)";
    
    final Morphism result = getNextMorphism();
    if (result == null) done = true;
    return result;
  }
  }
