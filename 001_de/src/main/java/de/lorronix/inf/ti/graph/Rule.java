package de.lorronix.inf.ti.graph;

import com.google.common.collect.Sets;

import de.lorronix.inf.ti.graph.util.Enumerator;
import de.lorronix.inf.ti.util.Pair;
import de.lorronix.inf.ti.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.checkerframework.checker.nullness.NullnessUtils;
import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

/**
 * A graph transformation rule. The rule consists of a span of graphs
 * {@linkplain #getLeft left} {@code <- }{@linkplain #getCorrespondence interface}
 * {@code -> }{@linkplain #getRight right}.
 */
public class Rule extends NamedObject implements Cloneable {

  private static final String EXC_NON_INJECTIVE =
      "Rule morphism must be injective.";
  private static final String EXC_MATCH_TYPE =
      "Match must be morphism with left-hand side as domain.";
  private static final String EXC_PARAMS_NULL =
      "Transformation parameters cannot be null.";


  private class RuleMorphism extends Morphism {

    @SideEffectFree RuleMorphism(Morphism orig) {
      super(orig);
    }

    /**
     * Called when the correspondence changes; it drops the enclosing rule's cached sets so that
     * calculateNodeSets rebuilds them from the modified morphism.
     */
    @Override protected void onModification() {
      deletedNodes = null;
      deletedEdges = null;
      addedNodes = null;
      addedEdges = null;
    }
  }



  public static class DoublePushoutMorphisms {

    private Morphism left;
    private Morphism right;

    DoublePushoutMorphisms(Morphism left, Morphism right) {
      // Both legs must start at the same interface graph, which getInterface returns.
      assert left.getDomain() == right.getDomain();
      this.left = left;
      this.right = right;
    }

    public Morphism getLeftMorphism() {
      return left;
    }

    public Morphism getRightMorphism() {
      return right;
    }

    public Graph getInterface() {
      return left.getDomain();
    }

    public Graph getLeft() {
      return left.getCodomain();
    }

    public Graph getRight() {
      return right.getCodomain();
    }

  }


  // Transformation parameters
  protected TransformationParams params;

  // Graph morphism resembling the span between left and right hand sides
  private Morphism correspondence;

  // Total sets of new and deleted nodes and edges.
  private @Nullable Set<Node> deletedNodes;
  private @Nullable Set<Edge> deletedEdges;
  private @Nullable Set<Node> addedNodes;
  private @Nullable Set<Edge> addedEdges;



  /**
   * Creates a rule with the given correspondence morphism and transformation
   * parameters. The correspondence morphism is copied.
   * @param corr corresponding morphism
   * @param params transformation parameters for this rule
   * @throws IllegalArgumentException If {@code corr} is not injective
   * @throws NullPointerException If {@code params} is null
   */
  @SideEffectFree
  public Rule(Morphism corr, TransformationParams params) {
    // Injectivity is checked before params, so a non-injective morphism with null params throws
    // IllegalArgumentException, not NullPointerException.
    if (!corr.isInjective()) {
      throw new IllegalArgumentException(EXC_NON_INJECTIVE);
    }
    if (params == null) {
      throw new NullPointerException(EXC_PARAMS_NULL);
    }
    this.params = params;
    // Wrapping in RuleMorphism ties later changes of the correspondence to clearing this rule's
    // cached element sets.
    this.correspondence = new RuleMorphism(corr);
  }

  /**
   * Creates a rule with the given correspondence morphism.
   * A default transformation parameter set will be created.
   * The correspondence morphism is copied.
   * @param corr corresponding morphism
   * @throws IllegalArgumentException If {@code corr} is not injective
   */
  @SideEffectFree
  public Rule(Morphism corr) {
    this(corr, TransformationParams.create());
  }



  @SideEffectFree
  @Override
  public Rule clone() {
    // Fresh isomorphic copies of both sides, so the clone shares no graphs with this rule; the
    // transformation params object is shared, not copied.
    Morphism lIso = Morphism.createIsomorphism(correspondence.getDomain());
    Morphism rIso = Morphism.createIsomorphism(correspondence.getCodomain());
    // Composed copy-left to left, correspondence, right to copy-right, which gives a
    // correspondence between the two copies.
    Morphism newCorr = Morphism.createComposition(
        lIso.getInverse(), correspondence, rIso);
    Rule r = new Rule(newCorr, params);
    r.setName(this.getName());
    return r;
  }

  /**
   * Creates the inverse rule by swapping left and right hand sides.
   */
  @SideEffectFree
  public Rule getInverse() {
    Morphism invCorr = correspondence.getInverse();
    // The params object is shared with the inverse rule, so changing its settings affects both
    // rules.
    Rule r = new Rule(invCorr, params);
    r.setName(String.format("%s (inverse)", this.getName()));
    return r;
  }

  /**
   * Returns the left hand side of the rule.
   */
  @Pure
  public final Graph getLeft() {
    return correspondence.getDomain();
  }

  /**
   * Returns the right hand side of the rule.
   */
  @Pure
  public final Graph getRight() {
    return correspondence.getCodomain();
  }

  /**
   * Returns the correspondence morphism of this rule.
   * The correspondence morphism maps the
   * {@linkplain #getLeft left} graph to
   * the {@linkplain #getRight right} graph.
   */
  @Pure
  public final Morphism getCorrespondence() {
    return correspondence;
  }

  /**
   * Returns an enumerator for all matches of this rule's left-hand side
   * in the given host graph.
   * @param graph Host graph
   */
  @SideEffectFree
  public Enumerator<Morphism> getMatches(Graph graph) {
    return Morphism.getMatches(
        getLeft(), graph, getTransformationParams().getInjectiveMatches());
  }

  /**
   * Applies this rule to the given match.
   * The match must be total
   * and must be a morphism with the left-hand side of this rule as domain.
   * If the rule cannot be applied at the match, {@code null}
   * is returned instead.
   * @param match Rule match on the host graph
   * @return Resulting transition, or {@code null}
   * if the rule could not be applied
   * @throws IllegalArgumentException For non-total match,
   *    or if {@code match}'s domain is not the left-hand side of this rule.
   */
  @SideEffectFree
  public final @Nullable Transition applyToMatch(final Morphism match) {
    // These checks come before checkMatch, so the dangling and conflict tests below can assume the
    // domain is the left side.
    if (!match.isTotal()) {
      throw new IllegalArgumentException("Match must be total.");
    }
    if (match.getDomain() != getLeft()) {
      throw new IllegalArgumentException("Match domain must be left-hand side.");
    }
    if (!this.checkMatch(match)) {
      return null;
    }
    // The cached fields are copied to locals only after calculateNodeSets has filled them, so the
    // nullness checker sees non-null values.
    calculateNodeSets();
    Collection<Node> delNodes = deletedNodes;
    Collection<Edge> delEdges = deletedEdges;
    Collection<Node> addNodes = addedNodes;
    Collection<Edge> addEdges = addedEdges;
    Map<Node, Node> nodeMatch = match.getNodeMap();
    Map<Edge, Edge> edgeMatch = match.getEdgeMap();
    Graph source = match.getCodomain();

    // Decide which source nodes/edges are to delete
    // Source nodes/edges = image of rule-deleted nodes/edges.
    // Additionally, all edges incident to a deleted node are deleted.
    Set<Node> srcDelN = new HashSet<>();
    Set<Edge> srcDelE = new HashSet<>();
    for (Node n: delNodes) {
      // The image exists because the match was checked to be total.
      srcDelN.add(NullnessUtils.castNonNull(nodeMatch.get(n)));
    }
    for (Edge e: delEdges) {
      srcDelE.add(NullnessUtils.castNonNull(edgeMatch.get(e)));
    }
    // Every host edge touching a deleted node is removed too, even when the dangling edge
    // condition is not required by the params.
    for (Edge e: source.getEdges()) {
      for (Node n: e.getNodes()) {
        if (srcDelN.contains(n)) {
          srcDelE.add(e);
        }
      }
    }

    // Construct result graph
    Graph target = new Graph();
    Map<Node, Node> nodeST = new HashMap<>();
    Map<Edge, Edge> edgeST = new HashMap<>();
    // Target nodes are fresh objects; nodeST records which host node each one came from.
    for (Node n: source.getNodes()) if (!srcDelN.contains(n)) {
      Node newNode = target.addNode();
      nodeST.put(n, newNode);
    }
    for (Edge e: source.getEdges()) if (!srcDelE.contains(e)) {
      // Preserved edge. Create image edge.
      List<Node> eNodes = e.getNodes();
      List<Node> in = new ArrayList<>(eNodes.size());
      for (Node n: eNodes) {
        // Never null here: an edge with a deleted node is already in srcDelE, so all its nodes
        // survived.
        Node newN = nodeST.get(n);
        in.add(NullnessUtils.castNonNull(newN));
      }
      Edge newEdge = target.addEdge(e.getLabel(), in);
      edgeST.put(e, newEdge);
    }

    // Construct node map for added nodes/edges map
    Map<Node, Node> nodeRT = new HashMap<>();
    // Preserved right nodes reuse the target node of their matched host node instead of getting a
    // new one.
    for (Node n: getLeft().getNodes()) {
      Node rNode = correspondence.getNodeMap().get(n);
      if (rNode != null) {
        Node sNode = nodeMatch.get(n);
        // Null when the host node was also the image of a deleted node under a non-injective
        // match; such a right node stays unmapped in nodeRT.
        Node tNode = nodeST.get(sNode);
        if (tNode != null) nodeRT.put(rNode, tNode);
      }
    }
    // Only right nodes outside the correspondence image become new target nodes.
    for (Node n: addNodes) {
      Node tNode = target.addNode();
      nodeRT.put(n, tNode);
    }

    // Add edges; an edge with an unmapped node is skipped
    addedEdgeLoop:
    for (Edge e: addEdges) {
      List<Node> eNodes = e.getNodes();
      List<Node> in = new ArrayList<>(eNodes.size());
      for (Node n: eNodes) {
        Node newN = nodeRT.get(n);
        // Drops the whole edge rather than attaching it to some of its nodes.
        if (newN == null) continue addedEdgeLoop;
        in.add(newN);
      }
      target.addEdge(e.getLabel(), in);
    }

    // The morphism maps only preserved host elements, so deleted elements have no image in the
    // target.
    Morphism morph = new Morphism(source, target, nodeST, edgeST);
    Transition trans = new Transition(morph);
    trans.setRule(this);
    trans.setMatch(match);
    return trans;
  }

  /**
   * Tells wether the given match satisfies the <i>Dangling Edge Condition</i>.
   * The Dangling Edge Condition satisfies, if for every node matched
   * to a deleted node, no connecting edge exists, that is not the match
   * of a left-hand side edge.
   * Equivalently, a node matched to a deleted node must not occur in any edge
   * but the matches of left-hand side edges.
   * See "Fundamentals of Algebraic Graph Transformation" (Ehrig et. al.).
   * @param match Rule application
   * @see TransformationParams
   * @throws IllegalArgumentException If {@code match}'s domain
   *   is not this rule's {@linkplain #getLeft() left-hand side}
   */
  @Pure
  public boolean satisfiesDanglingEdgeCondition(Morphism match) {
    if (match.getDomain() != getLeft()) {
      throw new IllegalArgumentException(EXC_MATCH_TYPE);
    }
    calculateNodeSets();
    // For a partial match nim may be null; contains then finds nothing, so unmatched deleted nodes
    // never fail the condition.
    for (Node n: deletedNodes) {
      Node nim = match.getNodeMap().get(n);
      for (Edge e: match.getCodomain().getEdges()) {
        if (e.getNodes().contains(nim)) {
          // values() is searched linearly, so the cost is about deleted nodes times host edges
          // times left edges.
          if (!match.getEdgeMap().values().contains(e)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Tells whether the given match is <i>conflict-free</i>.
   * A match is conflict-free if no node or edge different from the matches
   * of deleted elements is matched to an image matched to a deleted element.
   * If {@code match} is injective, this method always returns {@code true}.
   * See "Fundamentals of Algebraic Graph Transformation" (Ehrig et. al.)
   * for more information.
   * @param match Rule application
   * @see TransformationParams
   * @throws IllegalArgumentException If {@code match}'s domain
   *   is not this rule's {@linkplain #getLeft() left-hand side}
   */
  @Pure
  public boolean isConflictFree(Morphism match) {
    if (match.getDomain() != getLeft()) {
      throw new IllegalArgumentException(EXC_MATCH_TYPE);
    }
    // With an injective match no two left elements share an image, so no conflict can occur.
    if (match.isInjective()) {
      return true;
    }
    calculateNodeSets();
    // Locals shadow the fields so the nullness checker accepts them after calculateNodeSets.
    Collection<Node> deletedNodes = this.deletedNodes;
    Collection<Edge> deletedEdges = this.deletedEdges;

    // Look for a deleted and a non-deleted node
    // that map to the same image node.
    List<Node> leftNodes = new ArrayList<>(getLeft().getNodes());
    for (int i = 0; i < leftNodes.size(); i++) {
      Node n = leftNodes.get(i);
      Node nim = match.getNodeMap().get(n);
      if (nim == null) continue;
      for (int j = i+1; j < leftNodes.size(); j++) {
        Node m = leftNodes.get(j);
        Node mim = match.getNodeMap().get(m);
        // Only pairs sharing an image matter; a conflict is exactly one of the two being deleted,
        // both deleted or both kept is allowed.
        if (nim == mim) {
          if (deletedNodes.contains(n) && !deletedNodes.contains(m)) {
            return false;
          } else if (deletedNodes.contains(m) && !deletedNodes.contains(n)) {
            return false;
          }
        }
      }
    }
    // Same thing for edges
    List<Edge> leftEdges = new ArrayList<>(getLeft().getEdges());
    for (int i = 0; i < leftEdges.size(); i++) {
      Edge n = leftEdges.get(i);
      Edge nim = match.getEdgeMap().get(n);
      if (nim == null) continue;
      for (int j = i+1; j < leftEdges.size(); j++) {
        Edge m = leftEdges.get(j);
        Edge mim = match.getEdgeMap().get(m);
        if (nim == mim) {
          if (deletedEdges.contains(n) && !deletedEdges.contains(m)) {
            return false;
          } else if (deletedEdges.contains(m) && !deletedEdges.contains(n)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Gives the isomorphism between two rules.
   * Isomorphic rules are rules that differ in their
   * {@linkplain #getCorrespondence correspondence morphism},
   * but are the same rule up to isomorphisms of left- and right-hand sides.
   * The names of the rules are unimportant.<p>
   *
   * If the two rules are isomorphic,
   * a Pair of rule isomorphisms translating this into the other rule
   * is returned. For the isomorphic rules \(l \leftarrow c \rightarrow r\)
   * and \(L \leftarrow C \rightarrow R\),
   * the returned isomorphisms have the form
   * \(l \leftarrow L\) and \(r \leftarrow R\).
   * The correspondence morphisms fulfill the property
   * \(L \leftarrow C \rightarrow R = (l \leftarrow L) \circ (l \leftarrow c \rightarrow r) \circ (r \leftarrow R)\).
   *
   * If no such isomorphisms exist, {@code null} is returned instead.
   * @param other Rule to be matched
   */
  @SideEffectFree
  public @Nullable Pair<Morphism, Morphism> getRuleIsomorphism(Rule other) {
    // Tries every pair of side isomorphisms and returns the first pair that works; the cost is the
    // product of both isomorphism counts.
    for (Morphism leftIso: Morphism.getIsomorphisms(getLeft(), other.getLeft())) {
      for (Morphism rightIso: Morphism.getIsomorphisms(getRight(), other.getRight())) {
        Morphism comp1 = Morphism.createComposition(
            leftIso, other.getCorrespondence());
        Morphism comp2 = Morphism.createComposition(
            this.correspondence, rightIso);
        // Going over leftIso then the other rule must equal going over this rule then rightIso, so
        // both left-to-other-right paths agree.
        if (comp1.equals(comp2)) {
          return Pair.create(leftIso, rightIso);
        }
      }
    }
    return null;
  }

  /**
   * Tells whether both rules are isomorphic.
   * Isomorphic rules are rules which differ in their
   * {@linkplain #getCorrespondence correspondence morphism},
   * but are the same rule other to isomorphisms of left- and right-hand sides.
   * The names of rules are unimportant for this.
   * @param other Rule to be matched
   */
  @Pure
  public boolean isIsomorphic(Rule other) {
    for (Morphism leftIso: Morphism.getIsomorphisms(getLeft(), other.getLeft())) {
      // Here the right isomorphism runs from the other rule to this one, so the composition can be
      // compared with this correspondence directly.
      for (Morphism rightIso: Morphism.getIsomorphisms(other.getRight(), getRight())) {
        Morphism comp = Morphism.createComposition(
            leftIso, other.getCorrespondence(), rightIso);
        if (comp.equals(correspondence)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns whether the given match can be applied.
   * The match must be a morphism with this rule's left-hand side
   * as domain. The match is checked against the rule's
   * transformation {@linkplain #getTransformationParams() parameters}.
   * @param m Rule match
   * @see #applyToMatch
   */
  @Pure
  protected boolean checkMatch(Morphism m) {
    // Both checks are read from params on each call, so changing params affects later
    // applications.
    if (params.getRequireDanglingEdgeCondition()) {
      if (!satisfiesDanglingEdgeCondition(m)) return false;
    }
    if (params.getRequireConflictFree()) {
      if (!isConflictFree(m)) return false;
    }
    return true;
  }

  /**
   * Returns the transformation parameters of this rule.
   */
  @Pure
  public final TransformationParams getTransformationParams() {
    return params;
  }

  /**
   * Sets the transformation parameters of this rule.
   * @throws NullPointerException If {@code params} is null
   */
  public final void setTransformationParams(TransformationParams params) {
    if (params == null) throw new NullPointerException();
    this.params = params;
  }

  /**
   * Returns the signature of this rule,
   * that is, the union of the left- and right-hand sides' signatures.
   */
  @SideEffectFree
  public Set<Label> getSignature() {
    // Guava's union is an unmodifiable view over both signature sets, not a new set; callers
    // cannot add to it.
    return Sets.union(getLeft().getSignature(), getRight().getSignature());
  }



  /**
   * Counts the number of nodes of a rule, which are not in the correspondence
   * morphism, but in the left side graph and all new nodes in the rule.
   * @return the number of unique nodes.
   */
  @Pure
  public int countUniqueNodes() {
    calculateNodeSets();
    // Left nodes count deleted and preserved ones; added nodes are right nodes outside the image.
    // Example: 3 left nodes, 2 preserved, 4 right nodes gives 3 + 2 = 5.
    int numOfAddedNodes = addedNodes.size();
    int numOfLeftNodes = getLeft().getNodes().size();
    return numOfLeftNodes + numOfAddedNodes;
  }

  /**
   * Counts the number of edges of a rule, which are not in the correspondence
   * morphism, but in the left side graph and all new edges in the rule.
   * @return the number of unique edges.
   */
  @Pure
  public int countUniqueEdges() {
    calculateNodeSets();
    int numOfAddedEdges = addedEdges.size();
    int numOfLeftEdges = getLeft().getEdges().size();
    return numOfLeftEdges + numOfAddedEdges;
  }

  /**
   * Generates a double-pushout (DPO) representation of this rule.
   * Given a rule (span) \(R: l \leftarrow c \rightarrow r\),
   * a graph \(k\) is created along with morphisms \(m: k \rightarrow l\),
   * \(n: k \rightarrow r\), such that the diagram
   * \[l \leftarrow m k n \rightarrow r\]
   * is a double-pushout of \(l \leftarrow c \rightarrow r\).
   *
   * There exists also a double-pushout diagram of the inverse rule
   * \[l \rightarrow m k n \leftarrow r\]
   * @see "Fundamentals of Graph Transformation" (Ehrig et. al.)
   */
  public DoublePushoutMorphisms getDoublePushoutMorphisms() {
    Graph lhs = getLeft();
    Graph rhs = getRight();
    Graph inf = new Graph();
    Morphism left = new Morphism(inf, lhs);
    Morphism right = new Morphism(inf, rhs);
    // map from left graph nodes to interface graph nodes
    Map<Node, Node> leftToInf = new HashMap<>();
    // One interface node per correspondence pair, so both legs are injective and the interface is
    // isomorphic to the correspondence's domain part.
    for (Map.Entry<Node, Node> entry: this.correspondence.getNodeMap().entrySet()) {
      Node leftNode = entry.getKey();
      Node rightNode = entry.getValue();
      Node infNode = inf.addNode();
      left.put(infNode, leftNode);
      right.put(infNode, rightNode);
      leftToInf.put(leftNode, infNode);
    }
    for (Map.Entry<Edge, Edge> entry: this.correspondence.getEdgeMap().entrySet()) {
      Edge leftEdge = entry.getKey();
      Edge rightEdge = entry.getValue();
      List<Node> ans = new ArrayList<>(leftEdge.getArity());
      for (Node n: leftEdge.getNodes()) {
        // Needs every node of a mapped edge to be in the node map; otherwise a null enters the
        // edge's node list.
        ans.add(leftToInf.get(n));
      }
      Edge infEdge = inf.addEdge(leftEdge.getLabel(), ans);
      left.put(infEdge, leftEdge);
      right.put(infEdge, rightEdge);
    }
    return new DoublePushoutMorphisms(left, right);
  }



  /**
   * Calculates the sets of deleted and added nodes and edges,
   * unless they are already cached.
   */
  @EnsuresNonNull({"this.deletedNodes", "this.deletedEdges",
                   "this.addedNodes", "this.addedEdges"})
  @SideEffectFree
  private void calculateNodeSets() {
    // Each set is built only when null, and stays cached until RuleMorphism.onModification clears
    // it.
    correspondence.checkCoordinateDeletion();
    if (deletedNodes == null) {
      deletedNodes = new HashSet<>(getLeft().getNodes());
      deletedNodes.removeAll(correspondence.getNodeMap().keySet());
    }
    if (deletedEdges == null) {
      deletedEdges = new HashSet<>(getLeft().getEdges());
      deletedEdges.removeAll(correspondence.getEdgeMap().keySet());
    }
    if (addedNodes == null) {
      addedNodes = new HashSet<>(getRight().getNodes());
      addedNodes.removeAll(correspondence.getNodeMap().values());
    }
    if (addedEdges == null) {
      addedEdges = new HashSet<>(getRight().getEdges());
      addedEdges.removeAll(correspondence.getEdgeMap().values());
    }
    // These asserts satisfy the nullness checker, since it cannot see that every branch above
    // leaves the fields non-null.
    assert deletedNodes != null : "@AssumeAssertion(nullness)";
    assert deletedEdges != null : "@AssumeAssertion(nullness)";
    assert addedNodes != null : "@AssumeAssertion(nullness)";
    assert addedEdges != null : "@AssumeAssertion(nullness)";
  }

  @Pure
  protected String toString(String indent, @Nullable String sub) {
    String left = "left =\n" + getLeft().toString("  ");
    String corr = "correspondence =\n" + getCorrespondence().toString("  ");
    String right = "right =\n" + getRight().toString("  ");
    String my = StringUtils.columnize(indent + "  ", 2, left, corr, right);
    // A null or empty sub prints the same output; otherwise sub is placed after the three columns.
    if (sub == null || sub.isEmpty()) {
      final String fmt = "%1$srule {\n%2$s%1$s}";
      return String.format(fmt, indent, my);
    } else {
      final String fmt = "%1$srule {\n%2$s%3$s%1$s}";
      return String.format(fmt, indent, my, sub);
    }
  }

  @Pure
  public String toString(String indent) {
    return toString(indent, null);
  }

  @Override
  @Pure
  public String toString() {
    return toString("", null);
  }

}
