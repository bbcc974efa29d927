package de.lorronix.inf.ti.visigraph;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Provides a group which allow direct insertion of nodes and edges.
 */
class GeneralGroup extends VxGroup {
  
  /**
   * The group's graph
   */
  private VxGraph graph;
  
  /**
   * The sets passed to the constructor are stored as they are, not copied. Later changes to them
   * by the caller show up in this group.
   */
  private Set<VxExplicitNode> nodes;
  private Set<VxEdge> edges;
  
  /**
   * Stores the graph's deleted nodes count at which the group was last cleaned
   * from such nodes.
   */
  private long lastDelNodes;
  
  /**
   * Stores the graph's deleted edges count at which the group was last cleaned
   * from such edges.
   */
  private long lastDelEdges;
  
  GeneralGroup(VxGraph graph) {
    this(graph, new HashSet<VxExplicitNode>(), new HashSet<VxEdge>());
  }
  
  GeneralGroup(VxGraph graph, Set<VxExplicitNode> nodes, Set<VxEdge> edges) {
    this.graph = graph;
    this.nodes = nodes;
    this.edges = edges;
    
    // These are the graph's deletion counts at creation time, used as the baseline for detecting
    // deletions later.
    lastDelNodes = graph.getDeletedNodesCount();
    lastDelEdges = graph.getDeletedEdgesCount();
  }
  
  @Override
  public VxGraph getGraph() {
    return graph;
  }
  
  @Override
  public Collection<VxComponent> getElements() {
    // Each call returns a new set, a snapshot that does not follow later changes. Unlike getNodes
    // and getEdges, it does not purge deleted elements.
    Set<VxComponent> elements = new HashSet<VxComponent>();
    elements.addAll(nodes);
    elements.addAll(edges);
    
    return elements;
  }
  
  @Override
  public Collection<VxExplicitNode> getNodes() {
    // Check if it is needed to purge cancelled nodes
    if(graph.getDeletedNodesCount() > lastDelNodes) {
      for(Iterator<VxExplicitNode> it = nodes.iterator(); it.hasNext();) {
        VxNode el = it.next();
        if(el.graph == null) {
          it.remove();
        }
      }
    }
    
    // The returned view is read-only but live: it reflects later adds and removes on this group.
    return Collections.unmodifiableSet(nodes);
  }
  
  @Override
  public Collection<VxEdge> getEdges() {
    // Check if it is needed to purge cancelled edges
    if(graph.getDeletedEdgesCount() > lastDelEdges) {
      for(Iterator<VxEdge> it = edges.iterator(); it.hasNext();) {
        VxEdge el = it.next();
        if(el.graph == null) {
          it.remove();
        }
      }
    }
    
    return Collections.unmodifiableSet(edges);
  }
  
  /**
   * Clearing does not touch the deletion baselines.
   */
  @Override
  public void clear() {
    nodes.clear();
    edges.clear();
  }
  
  @Override
  public void add(VxExplicitNode node) {
    // Elements are accepted only if they belong to this group's graph, compared by identity.
    // Adding a duplicate has no effect, because the storage is a set.
    if(node.getGraph() != graph) {
      throw new IllegalArgumentException();
    }
    
    nodes.add(node);
  }
  
  @Override
  public void add(VxEdge edge) {
    if(edge.getGraph() != graph) {
      throw new IllegalArgumentException();
    }
    
    edges.add(edge);
  }
  
  @Override
  public void remove(VxExplicitNode el) {
    nodes.remove(el);
  }
  
  @Override
  public void remove(VxEdge el) {
    edges.remove(el);
  }
}
