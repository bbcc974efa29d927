/*
 * Builds path decompositions of a graph: a chain of bags in which consecutive bags are neighbours,
 * with a width one less than the largest bag. One factory walks a node permutation backwards. The
 * other lays out the bags of a tree decomposition in its iteration order, then copies shared nodes
 * into the bags lying between linked tree bags. Both factories fill bagList through addBag and
 * keep the source graph. Because bags gain nodes after they are created, the width is taken from
 * bag sizes once each bag is filled. Equality and hashing follow the bag list in order.
 */
package de.lorronix.inf.ti.raven.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PathDecomposition implements GraphDecomposition {

  public static PathDecomposition getPathDecomposition(final Permutation permutation) {
    if (permutation == null) {
      throw new NullPointerException("The permutation must not be null.");
    }
    // Working copy whose edges and nodes are removed once covered; the permutation's own graph
    // stays unchanged and is stored at the end.
    final Graph decompositionGraph = permutation.getGraph().clone();

    final PathDecomposition decomposition = new PathDecomposition();
    decomposition.width = 0;
    if (permutation.getSize() > 0) {
      Bag predecessor = null;
      Bag next;
      // Walks from the last permutation node to the first and appends one bag per node, so bag 0
      // holds the last node.
      for (int i = permutation.getSize() - 1; i >= 0; i--) {
        if (predecessor == null) {
          next = decomposition.addBag();
        } else {
          next = decomposition.addBag(predecessor);
          // addBag links next to predecessor only; this adds the link in the other direction.
          predecessor.addNeighbor(next);
        }
        decomposition.addNodeToBag(permutation.getNode(i), next);
        // An edge whose incident nodes all lie in the new bag is covered; at this point the bag
        // holds only node i, so only edges touching no other node qualify.
        for (final Edge edge : decompositionGraph.getEdges()) {
          if (next.getNodes().containsAll(edge.getIncidentNodes())) {
            decompositionGraph.removeEdge(edge);
          }
        }

        // Carries over each node of the previous bag that is still in the working graph, that is,
        // not yet retired.
        if (predecessor != null) {
          for (final Node n : predecessor.getNodes()) {
            if (decompositionGraph.contains(n)) {
              decomposition.addNodeToBag(n, next);
            }
          }
        }
        // A node whose remaining neighbours all sit in this bag needs no later bag, so it is
        // retired from the working graph.
        for (final Node n : next.getNodes()) {
          if (next.getNodes().containsAll(decompositionGraph.getAdjacentNodes(n))) {
            decompositionGraph.removeNode(n);
          }
        }
        // For example, bag sizes 1, 2 and 3 give a width of 2.
        decomposition.width = Math.max(decomposition.width, next.getSize() - 1);
        predecessor = next;
      }
    }
    decomposition.graph = permutation.getGraph();
    return decomposition;
  }

  public static PathDecomposition getPathDecomposition(
      final TreeDecomposition treeDecomposition) {
    if (treeDecomposition == null) {
      throw new NullPointerException("The decomposition must not be null.");
    }
    final PathDecomposition decomposition = new PathDecomposition();
    decomposition.graph = treeDecomposition.getGraph();

    decomposition.width = 0;
    // Maps each tree bag to its path bag, and each path bag's identifier to its tree bag's
    // neighbours, for the fill pass below.
    final Map<Bag, Bag> treeBagToPathBag = new HashMap<>();
    final Map<Integer, Set<Bag>> bagNeighbors = new HashMap<>();

    Bag neighbor = null;
    for (final Iterator<Bag> it = treeDecomposition.iterator(); it.hasNext();) {
      final Bag treeBag = it.next();
      final Bag bag;
      if (neighbor == null) {
        bag = decomposition.addBag();
      } else {
        bag = decomposition.addBag(neighbor);
        neighbor.addNeighbor(bag);
      }
      bag.addNodeSet(treeBag.getNodes());
      treeBagToPathBag.put(treeBag, bag);
      bagNeighbors.put(bag.getIdentifier(), treeBag.getNeighbors());
      decomposition.width = Math.max(decomposition.width, bag.getSize() - 1);
      neighbor = bag;
    }

    try {
      // For each tree link from the bag at position index to a bag at position d, the nodes the
      // two share go into every bag strictly between them; with index 1 and d 4, bags 2 and 3
      // receive them. If d is not greater than index + 1, nothing is added.
      for (final Iterator<Bag> it = decomposition.iterator(); it.hasNext();) {
        final Bag bag = it.next();

        final int index = decomposition.bagList.indexOf(bag);
        for (final Bag curBag : bagNeighbors.get(bag.getIdentifier())) {
          final Set<Node> commonNodes = new HashSet<Node>(bag.getNodes());
          commonNodes.retainAll(curBag.getNodes());
          final int d = decomposition.bagList.indexOf(treeBagToPathBag.get(curBag));
          for (int j = index + 1; j < d; j++) {
            decomposition.bagList.get(j).addNodeSet(commonNodes);
          }
        }
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }
    // The fill above enlarges bags, so the width is taken from the final bags.
    for (final Bag bag : decomposition.bagList) {
      decomposition.width = Math.max(decomposition.width, bag.getSize() - 1);
    }
    return decomposition;
  }

  private static Graph decompositionGraph;

  private List<Bag> bagList;

  private Map<Node, Bag> nodeToBagMap;

  private Map<Integer, Bag> indexToBagMap;

  private int width;

  private Graph graph;

  private PathDecomposition() {
    this.bagList = new ArrayList<Bag>();
    this.nodeToBagMap = new HashMap<Node, Bag>();
    this.indexToBagMap = new HashMap<Integer, Bag>();
    this.graph = new Graph("");
  }

  public boolean contains(final Bag bag) {
    return this.bagList.contains(bag);
  }

  @Override
  public int getWidth() {
    return this.width;
  }

  @Override
  public boolean isEmpty() {
    return this.bagList.isEmpty();
  }

  @Override
  public int getLength() {
    return this.bagList.size();
  }

  @Override
  public Iterator<Bag> iterator() {
    return this.bagList.listIterator();
  }

  @Override
  public Data.Type getType() {
    return Decomposition.Type.pathDecomposition;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    boolean isFirst = true;
    for (final Iterator<Bag> it = this.iterator(); it.hasNext();) {
      if (isFirst) {
        isFirst = false;
      } else {
        builder.append(" -- ");
      }
      builder.append(it.next().toString());
    }
    builder.append("\n");
    return builder.toString();
  }

  /**
   * Appends a bag whose identifier is its list position and links it to at most two given bags;
   * the links go one way, so callers add the reverse link themselves.
   */
  private Bag addBag(final Bag... neighbors) {
    if (neighbors.length > 2) {
      throw new IllegalArgumentException("The number of neighbors must be 2 or less.");
    }
    final int index = this.bagList.size();
    final Bag bag = new Bag(index);
    this.bagList.add(bag);
    this.indexToBagMap.put(index, bag);

    for (final Bag neighbor : neighbors) {
      if (neighbor == null) {
        throw new NullPointerException("No neighbor must be null.");
      } else {
        bag.addNeighbor(neighbor);
        this.indexToBagMap.get(index).addNeighbor(neighbor);
      }
    }
    return bag;
  }

  /**
   * nodeToBagMap keeps the first bag a node was placed in; later placements leave that entry
   * alone.
   */
  private void addNodeToBag(final Node node, final Bag bag) {
    if (node == null) {
      throw new NullPointerException("The node must not be null.");
    }
    bag.addNode(node);
    if (!this.nodeToBagMap.containsKey(node)) {
      this.nodeToBagMap.put(node, bag);
    }
  }

  @Override
  public Graph getGraph() {
    return this.graph;
  }

  @Override
  public Bag getBag(final int index) {
    // indexToBagMap holds keys 0 to size - 1, so checking against its size matches the stored
    // keys.
    if (index >= 0 && index < this.indexToBagMap.size()) {
      return this.indexToBagMap.get(index);
    } else {
      throw new IndexOutOfBoundsException();
    }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int hashCode = 1;
    for (final Bag bag : this) {
      // Depends on order: a single bag with hash h gives 31 + h.
      hashCode = prime * hashCode + ((bag == null) ? 0 : bag.hashCode());
    }
    return hashCode;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == null) {
      return false;
    }
    if (o == this) {
      return true;
    }
    if (o.getClass().equals(this.getClass())) {
      final PathDecomposition d = (PathDecomposition) o;
      if (this.bagList == null) {
        if (d.bagList == null) {
          return true;
        } else {
          return false;
        }
      }
      // Two decompositions are equal when their bag lists match element by element in order; graph
      // and width are not compared.
      return this.bagList.equals(d.bagList);
    } else {
      return false;
    }
  }

}
