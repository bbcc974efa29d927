package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.util.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

/**
 * Represents a labeled edge connecting nodes. An edge may have an
 * arbitrary arity, that is, it may connect an arbitrary number of nodes.
 * 
 * @see Label
 */
public final class Edge extends GraphElement {

  /**
   * Cached result of getIsoHash, where 0 means not yet computed. removeFromGraph resets it for
   * this edge and for neighbouring edges.
   */
  private int isoHash;

  /**
   * Creates an edge incident with the given nodes and labels. The node list
   * must be exactly of length {@link Label#getArity()}.
   * 
   * @param graph
   *          Containing graph.
   * @param label
   *          Label for this edge.
   * @param nodes
   *          List containing nodes incident with this edge.
   */
  public Edge(final Graph graph, final Label label, final List<Node> nodes) {
    super(graph);

    // All checks run before any counter changes, so a rejected edge leaves the nodes' incidence
    // counts untouched.
    if (nodes.size() != label.getArity()) {
      throw new IllegalArgumentException(String.format(
          EXC_ARITY_MISMATCH, label.getArity(), nodes.size()));
      }
      for (final Node n : nodes) {
        if (n == null) {
          throw new NullPointerException(EXC_INCIDENT_NULL);
        }

        if (n.getGraph() != graph) {
          throw new IllegalArgumentException(EXC_INCIDENT_FOREIGN);
        }
      }

      // Runs only after every node has passed, so incidence counts are never partly incremented.
      for (final Node n : nodes) {
        n.incidentEdges++;
      }

      this.label = label;
      // The caller's list is stored as is; getNodes hands out an unmodifiable view of it.
      this.nodes = nodes;
    }

  /**
   * Returns the label of this edge.
   */
  @Pure
  public Label getLabel() {
    return label;
  }

  /**
   * Returns an unmodifiable list of nodes incident with this edge.
   */
  @SideEffectFree
  public List<Node> getNodes() {
    return Collections.unmodifiableList(nodes);
  }

  /**
   * Returns the source node of this edge if this edge has arity two. The first
   * node in the list returned by {@link #getNodes()} is considered to be the
   * source of this edge.
   */
  @Pure
  public Node getSource() {
    // The source/target reading applies only to arity two: index 0 is the source and index 1 is
    // the target.
    if (nodes.size() != 2) {
      throw new UnsupportedOperationException(EXC_NOT_BINARY);
    }
    return nodes.get(0);
  }

  /**
   * Returns the target node of this edge if this edge has arity two. The second
   * node in the list returned by {@link #getNodes()} is considered to be the
   * target of this edge.
   */
  @Pure
  public Node getTarget() {
    if (nodes.size() != 2) {
      throw new UnsupportedOperationException(EXC_NOT_BINARY);
    }
    return nodes.get(1);
  }

  /**
   * Returns the arity of this edge, that is, the number of incident nodes.
   */
  @Pure
  public int getArity() {
    return nodes.size();
  }

  /**
   * Returns <code>true</code> if this edge is binary (arity equal to two).
   */
  @Pure
  public boolean isBinary() {
    if (nodes.size() == 2) {
      return true;
    }
    return false;
  }

  @Pure
  @Override
  public String toString() {
    return String.format("%s(%s)", label.getName(), StringUtils
        .listString(nodes, ", "));
  }

  /**
   * Does nothing if the edge is already detached, so repeated calls never decrement counts twice.
   */
  @Override
  void removeFromGraph() {
    final Graph graph = this.getGraph();
    if (graph != null) {
      for (final Node n : nodes) {
        assert n.incidentEdges > 0;
        n.incidentEdges--;
      }

      // Clears the cached hash of this edge and of every edge sharing a node with it, since those
      // hashes were built from nodes whose incidence changes here.
      for (final Edge e : graph.edges) {
        if ((e == this) || !Collections.disjoint(e.nodes, nodes)) {
          e.isoHash = 0;
        }
      }

      super.removeFromGraph();
    }
  }

  @Pure
  @Override
  int getIsoHash() {
    // A hash that really comes out as 0 is recomputed on every call. Example: for arity 2 the
    // start is 62 + label hash, then each node's hash is folded in as 31 * h + n.
    if (isoHash == 0) {
      isoHash = 31 * nodes.size() + label.hashCode();
      for (Node n : nodes) {
        isoHash = 31 * isoHash + n.getIsoHash();
      }
    }
    return isoHash;
  }

  /**
   * Union of all incident nodes. Shared nodes appear once, and an empty collection yields an empty
   * set.
   */
  @Pure
  public static Set<Node> getBorder(final Collection<Edge> edges) {
    Set<Node> border = new HashSet<>();
    for (Edge edge : edges) {
      border.addAll(edge.nodes);
    }
    return border;
  }

  private static final String EXC_ARITY_MISMATCH = "Arity mismatch " +
      "(arity=%d, number of nodes=%d";

  private static final String EXC_INCIDENT_NULL = "Incident nodes cannot " +
      "be null.";

  private static final String EXC_INCIDENT_FOREIGN = "One of the nodes does not " +
      "belong to this graph.";

  private static final String EXC_NOT_BINARY = "Method only available for " +
      "binary edges.";

  private Label label;

  private List<Node> nodes;
}
