package de.lorronix.inf.ti.raven.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A decomposition of a cospan into a sequence of atomic {@link Operation}s, applied from left to
 * right to an interface that starts with the given number of inner nodes:
 * <ul>
 * <li><code>vertex</code> appends a new node to the interface,</li>
 * <li><code>connect(L:k)</code> adds an edge labelled L over the last k interface nodes (in
 * order),</li>
 * <li><code>res</code> drops the last node from the interface (the node stays in the graph),</li>
 * <li><code>fuse</code> merges the last interface node into the one before it,</li>
 * <li><code>perm</code> moves the last interface node to the front,</li>
 * <li><code>trans</code> swaps the first two interface nodes.</li>
 * </ul>
 * The inner interface nodes are named n0, n1, ..., further nodes get the following numbers; edges
 * are named e0, e1, ... in the order they are added.
 */
public class CospanDecomposition implements Decomposition<Operation>, Serializable
{
  private static final long serialVersionUID = -2403384617129398517L;

  /**
   * The number of nodes of the inner interface.
   */
  private final int innerInterfaceSize;

  /**
   * The operations in the order they are applied.
   */
  private final List<Operation> operations;

  /**
   * The size of the interface after the last operation.
   */
  private int outerInterfaceSize;

  /**
   * The largest interface size met so far, the inner one included.
   */
  private int width;

  /**
   * Creates an empty decomposition with an empty inner interface.
   */
  public CospanDecomposition()
  {
    this(0);
  }

  /**
   * Creates an empty decomposition with the given number of inner interface nodes.
   * 
   * @param innerInterfaceSize the size of the inner interface.
   * @throws IllegalArgumentException if the size is negative.
   */
  public CospanDecomposition(int innerInterfaceSize)
  {
    if (innerInterfaceSize < 0) {
      throw new IllegalArgumentException("The width must not be negative.");
    }
    this.innerInterfaceSize = innerInterfaceSize;
    this.operations = new ArrayList<Operation>();
    this.outerInterfaceSize = innerInterfaceSize;
    this.width = innerInterfaceSize;
  }

  /**
   * Creates a decomposition with an empty inner interface from a list of operations.
   * 
   * @param operations the operations.
   * @throws NullPointerException if the list is <code>null</code>.
   * @throws IllegalArgumentException if an operation is not applicable where it stands.
   */
  public CospanDecomposition(List<Operation> operations)
  {
    this(0, operations);
  }

  /**
   * Creates a decomposition from the size of its inner interface and a list of operations.
   * 
   * @param innerInterfaceSize the size of the inner interface.
   * @param operations the operations.
   * @throws IllegalArgumentException if the size is negative or an operation is not applicable
   *         where it stands.
   * @throws NullPointerException if the list is <code>null</code>.
   */
  public CospanDecomposition(int innerInterfaceSize, List<Operation> operations)
  {
    this(innerInterfaceSize);
    if (operations == null) {
      throw new NullPointerException("The operation list must not be null.");
    }
    for (Operation operation : operations) {
      add(operation);
    }
  }

  /**
   * Creates a copy of a decomposition.
   * 
   * @param decomposition the decomposition to copy.
   * @throws NullPointerException if the decomposition is <code>null</code>.
   */
  public CospanDecomposition(CospanDecomposition decomposition)
  {
    this(checkNotNull(decomposition).innerInterfaceSize, decomposition.operations);
  }

  private static CospanDecomposition checkNotNull(CospanDecomposition decomposition)
  {
    if (decomposition == null) {
      throw new NullPointerException("The decomposition must not be null.");
    }
    return decomposition;
  }

  /**
   * Turns a tree or path decomposition of a graph into a cospan decomposition of that graph with
   * empty inner and outer interfaces. A tree decomposition is first laid out as a path
   * decomposition. The bags are then visited in order: the nodes of a bag not yet introduced are
   * added by <code>vertex</code>, every edge is connected as soon as all its nodes are in the
   * interface, and a node leaves the interface as soon as all its edges are connected. Repeated
   * nodes of an edge are added as fresh copies and fused back after the connect.
   * 
   * @param graphDecomposition a tree or path decomposition.
   * @return the cospan decomposition of the graph of <code>graphDecomposition</code>.
   * @throws NullPointerException if the decomposition is <code>null</code>.
   */
  public static CospanDecomposition getCospanDecomposition(GraphDecomposition graphDecomposition)
  {
    if (graphDecomposition == null) {
      throw new NullPointerException("The decomposition must not be null.");
    }
    if (graphDecomposition instanceof TreeDecomposition) {
      graphDecomposition = PathDecomposition.getPathDecomposition((TreeDecomposition) graphDecomposition);
    }
    return new Builder(graphDecomposition.getGraph()).build(graphDecomposition);
  }

  /**
   * Appends an operation.
   * 
   * @param operation the operation.
   * @throws NullPointerException if the operation is <code>null</code>.
   * @throws IllegalArgumentException if the operation is not applicable to the current interface.
   */
  public void add(Operation operation)
  {
    if (!isApplicable(operation)) {
      throw new IllegalArgumentException("The operation can not be added to the decomposition.");
    }
    operations.add(operation);
    if (operation instanceof Operation.Vertex) {
      outerInterfaceSize++;
    }
    else if (operation instanceof Operation.Res || operation instanceof Operation.Fuse) {
      outerInterfaceSize--;
    }
    width = Math.max(width, outerInterfaceSize);
  }

  /**
   * Appends the operations of another decomposition, whose inner interface must have the size of
   * the outer interface of this one.
   * 
   * @param decomposition the decomposition to append.
   * @throws NullPointerException if the decomposition is <code>null</code>.
   * @throws IllegalArgumentException if the interfaces do not fit.
   */
  public void add(CospanDecomposition decomposition)
  {
    if (checkNotNull(decomposition).innerInterfaceSize != outerInterfaceSize) {
      throw new IllegalArgumentException("The operation can not be added to the decomposition.");
    }
    for (Operation operation : new ArrayList<Operation>(decomposition.operations)) {
      add(operation);
    }
  }

  /**
   * Tells whether an operation can be appended: <code>connect</code> needs at least as many
   * interface nodes as its arity, <code>fuse</code> and <code>trans</code> need two,
   * <code>perm</code> and <code>res</code> one; <code>vertex</code> is always applicable.
   * 
   * @param operation the operation.
   * @return <code>true</code> if the operation can be appended.
   * @throws NullPointerException if the operation is <code>null</code>.
   */
  public boolean isApplicable(Operation operation)
  {
    if (operation == null) {
      throw new NullPointerException("The operation must not be null.");
    }
    if (operation instanceof Operation.Connect) {
      return ((Operation.Connect) operation).getArity() <= outerInterfaceSize;
    }
    if (operation instanceof Operation.Fuse || operation instanceof Operation.Trans) {
      return outerInterfaceSize >= 2;
    }
    if (operation instanceof Operation.Perm || operation instanceof Operation.Res) {
      return outerInterfaceSize >= 1;
    }
    return operation instanceof Operation.Vertex;
  }

  /**
   * Returns the operation at the given position.
   * 
   * @param index the position.
   * @return the operation.
   */
  public Operation get(int index)
  {
    return operations.get(index);
  }

  /**
   * Returns the operations in order.
   * 
   * @return a copy of the operation list.
   */
  public List<Operation> getOperations()
  {
    return new ArrayList<Operation>(operations);
  }

  /**
   * Returns the signature of the operations used.
   * 
   * @return the signature.
   */
  public Signature getSignature()
  {
    Signature signature = new Signature();
    for (Operation operation : operations) {
      signature.add(operation);
    }
    return signature;
  }

  /**
   * Returns the graph the operations build.
   * 
   * @return the graph.
   */
  public Graph getGraph()
  {
    return evaluate().graph;
  }

  /**
   * Returns the inner interface: the nodes n0, ..., n(k-1) as they were created (a node fused into
   * another one later keeps its name here).
   * 
   * @return the inner interface nodes.
   */
  public List<Node> getInnerInterface()
  {
    return evaluate().inner;
  }

  /**
   * Returns the outer interface: the interface nodes after the last operation.
   * 
   * @return the outer interface nodes.
   */
  public List<Node> getOuterInterface()
  {
    return evaluate().outer;
  }

  public int getInnerInterfaceSize()
  {
    return innerInterfaceSize;
  }

  public int getOuterInterfaceSize()
  {
    return outerInterfaceSize;
  }

  /**
   * Returns the largest interface size, the inner one included.
   */
  @Override
  public int getWidth()
  {
    return width;
  }

  @Override
  public boolean isEmpty()
  {
    return operations.isEmpty();
  }

  @Override
  public int getLength()
  {
    return operations.size();
  }

  @Override
  public Iterator<Operation> iterator()
  {
    return Collections.unmodifiableList(operations).iterator();
  }

  @Override
  public Decomposition.Type getType()
  {
    return Decomposition.Type.cospanDecomposition;
  }

  @Override
  public int hashCode()
  {
    return 31 * innerInterfaceSize + operations.hashCode();
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (o == null || !o.getClass().equals(this.getClass())) return false;

    CospanDecomposition decomposition = (CospanDecomposition) o;
    return innerInterfaceSize == decomposition.innerInterfaceSize
        && operations.equals(decomposition.operations);
  }

  /**
   * Returns the inner interface size followed by the operations, e.g.
   * <code>2: connect(A:2) vertex res</code>.
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(innerInterfaceSize).append(":");
    for (Operation operation : operations) {
      builder.append(" ").append(operation.toString());
    }
    return builder.toString();
  }

  /**
   * Applies the operations and returns the resulting cospan parts.
   */
  Evaluation evaluate()
  {
    Evaluation result = new Evaluation();
    result.graph = new Graph("decomposition");
    List<Node> current = new ArrayList<Node>();
    int nodes = 0;
    for (int i = 0; i < innerInterfaceSize; i++) {
      Node node = newNode(result.graph, nodes++);
      result.inner.add(node);
      current.add(node);
    }
    // node an inner node ended up in, after fusions
    Map<Node, Node> image = new HashMap<Node, Node>();
    int edges = 0;
    for (Operation operation : operations) {
      int size = current.size();
      if (operation instanceof Operation.Vertex) {
        current.add(newNode(result.graph, nodes++));
      }
      else if (operation instanceof Operation.Connect) {
        Operation.Connect connect = (Operation.Connect) operation;
        List<Node> incident = new ArrayList<Node>(current.subList(size - connect.getArity(), size));
        result.graph.addEdge(Graph.DEFAULT_EDGE_NAME + edges++, connect.getLabel(), incident);
      }
      else if (operation instanceof Operation.Res) {
        current.remove(size - 1);
      }
      else if (operation instanceof Operation.Perm) {
        current.add(0, current.remove(size - 1));
      }
      else if (operation instanceof Operation.Trans) {
        current.add(0, current.remove(1));
      }
      else if (operation instanceof Operation.Fuse) {
        Node merged = current.remove(size - 1);
        Node target = current.get(size - 2);
        if (!merged.equals(target)) {
          merge(result.graph, merged, target);
          for (int i = 0; i < current.size(); i++) {
            if (current.get(i).equals(merged)) current.set(i, target);
          }
          for (Map.Entry<Node, Node> entry : image.entrySet()) {
            if (entry.getValue().equals(merged)) entry.setValue(target);
          }
          image.put(merged, target);
        }
      }
    }
    result.outer = current;
    for (Node node : result.inner) {
      result.innerImage.add(image.containsKey(node) ? image.get(node) : node);
    }
    return result;
  }

  private static Node newNode(Graph graph, int number)
  {
    String name = Graph.DEFAULT_NODE_NAME + number;
    graph.addNode(name);
    return graph.getNode(name);
  }

  /**
   * Replaces the node <code>merged</code> by <code>target</code> in every edge and removes it.
   */
  private static void merge(Graph graph, Node merged, Node target)
  {
    for (Edge edge : graph.getIncidentEdges(merged)) {
      List<Node> incident = new LinkedList<Node>();
      for (Node node : edge.getIncidentNodes()) {
        incident.add(node.equals(merged) ? target : node);
      }
      graph.removeEdge(edge);
      graph.addEdge(edge.getName(), edge.getLabel(), incident);
    }
    graph.removeNode(merged);
  }

  /**
   * The parts of the cospan a decomposition denotes.
   */
  static final class Evaluation
  {
    Graph graph;

    /** The inner interface nodes as created. */
    final List<Node> inner = new ArrayList<Node>();

    /** The nodes the inner interface nodes end up in after fusions. */
    final List<Node> innerImage = new ArrayList<Node>();

    List<Node> outer;
  }

  /**
   * Builds the operations for a graph decomposition, see
   * {@link CospanDecomposition#getCospanDecomposition(GraphDecomposition)}.
   */
  private static final class Builder
  {
    private final Graph graph;

    private final CospanDecomposition result = new CospanDecomposition();

    /** The interface; entries are nodes of the graph or copies (fresh objects) of them. */
    private final List<Object> current = new ArrayList<Object>();

    private final Set<Node> introduced = new HashSet<Node>();

    private final Set<Edge> open;

    Builder(Graph graph)
    {
      this.graph = graph;
      this.open = graph.getEdges();
    }

    CospanDecomposition build(GraphDecomposition decomposition)
    {
      for (Edge edge : sorted(open)) {
        if (edge.getArity() == 0) connect(edge);
      }
      for (GraphDecomposition.Bag bag : decomposition) {
        List<Node> bagNodes = new ArrayList<Node>(bag.getNodes());
        Collections.sort(bagNodes);
        for (Node node : bagNodes) {
          introduce(node);
        }
      }
      // nodes no bag holds
      List<Node> rest = new ArrayList<Node>(graph.getNodes());
      Collections.sort(rest);
      for (Node node : rest) {
        introduce(node);
      }
      // edges over nodes no bag holds are connected by introduce; what is left is dropped
      while (!current.isEmpty()) {
        res();
      }
      return result;
    }

    private void introduce(Node node)
    {
      if (!introduced.add(node) || !graph.contains(node)) return;
      add(Operation.getVertex());
      current.add(node);
      for (Edge edge : sorted(open)) {
        if (current.containsAll(edge.getIncidentNodes())) {
          connect(edge);
        }
      }
      for (Object entry : new ArrayList<Object>(current)) {
        if (isDone((Node) entry)) {
          moveToEnd(entry);
          res();
        }
      }
    }

    private boolean isDone(Node node)
    {
      for (Edge edge : open) {
        if (edge.getIncidentNodes().contains(node)) return false;
      }
      return true;
    }

    private void connect(Edge edge)
    {
      List<Object> target = new ArrayList<Object>();
      List<Object> copies = new ArrayList<Object>();
      for (Node node : edge.getIncidentNodes()) {
        if (target.contains(node)) {
          Object copy = new Object();
          add(Operation.getVertex());
          current.add(copy);
          copies.add(copy);
          copies.add(node);
          target.add(copy);
        }
        else {
          target.add(node);
        }
      }
      List<Object> order = new ArrayList<Object>(current);
      order.removeAll(target);
      order.addAll(target);
      arrange(order);
      add(Operation.getConnect(edge.getLabel(), edge.getArity()));
      open.remove(edge);
      for (int i = 0; i < copies.size(); i += 2) {
        Object copy = copies.get(i);
        order = new ArrayList<Object>(current);
        order.remove(copy);
        order.remove(copies.get(i + 1));
        order.add(copies.get(i + 1));
        order.add(copy);
        arrange(order);
        add(Operation.getFuse());
        current.remove(current.size() - 1);
      }
    }

    private void moveToEnd(Object entry)
    {
      List<Object> order = new ArrayList<Object>(current);
      order.remove(entry);
      order.add(entry);
      arrange(order);
    }

    /**
     * Reorders the interface into the given order by perm (rotation) and trans (swap of the first
     * two), swapping neighbours as in a bubble sort.
     */
    private void arrange(List<Object> order)
    {
      int n = current.size();
      for (int pass = 0; pass < n && !current.equals(order); pass++) {
        for (int i = 0; i + 1 < n; i++) {
          if (order.indexOf(current.get(i)) > order.indexOf(current.get(i + 1))) {
            swapNeighbours(i);
          }
        }
      }
    }

    /**
     * Swaps the interface entries at i and i+1: rotates them to the front, swaps, rotates back.
     */
    private void swapNeighbours(int i)
    {
      int n = current.size();
      int rotations = (n - i) % n;
      for (int r = 0; r < rotations; r++) perm();
      add(Operation.getTrans());
      current.add(0, current.remove(1));
      for (int r = 0; r < (n - rotations) % n; r++) perm();
    }

    private void res()
    {
      add(Operation.getRes());
      current.remove(current.size() - 1);
    }

    private void perm()
    {
      add(Operation.getPerm());
      current.add(0, current.remove(current.size() - 1));
    }

    private void add(Operation operation)
    {
      result.add(operation);
    }

    private static List<Edge> sorted(Set<Edge> edges)
    {
      List<Edge> list = new ArrayList<Edge>(edges);
      Collections.sort(list);
      return list;
    }
  }
}
