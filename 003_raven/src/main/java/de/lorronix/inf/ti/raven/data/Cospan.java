package de.lorronix.inf.ti.raven.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A cospan: a graph with an inner and an outer interface, each a sequence of nodes of the graph
 * (a node may occur more than once in an interface).
 */
public class Cospan implements Data
{
  /**
   * The type of a cospan.
   */
  public static enum Type
    implements Data.Type
  {
    cospan
  }

  /**
   * The graph in the middle.
   */
  private final Graph graph;

  /**
   * The inner interface.
   */
  private final List<Node> innerInterface;

  /**
   * The outer interface.
   */
  private final List<Node> outerInterface;

  /**
   * Creates a cospan whose graph holds only the inner interface nodes n0, n1, ... and whose outer
   * interface is empty.
   * 
   * @param innerInterfaceSize the number of inner interface nodes.
   * @throws IllegalArgumentException if the number is negative.
   */
  public Cospan(int innerInterfaceSize)
  {
    if (innerInterfaceSize < 0) {
      throw new IllegalArgumentException("The size must not be negative.");
    }
    this.graph = new Graph("cospan");
    this.innerInterface = new ArrayList<Node>();
    this.outerInterface = new ArrayList<Node>();
    for (int i = 0; i < innerInterfaceSize; i++) {
      String name = Graph.DEFAULT_NODE_NAME + i;
      graph.addNode(name);
      innerInterface.add(graph.getNode(name));
    }
  }

  /**
   * Creates a cospan from a graph and its interfaces.
   * 
   * @param graph the graph.
   * @param innerInterface the inner interface, nodes of the graph.
   * @param outerInterface the outer interface, nodes of the graph.
   * @throws NullPointerException if an argument is <code>null</code>.
   * @throws IllegalArgumentException if an interface holds a node the graph does not hold.
   */
  public Cospan(Graph graph, List<Node> innerInterface, List<Node> outerInterface)
  {
    if (graph == null) throw new NullPointerException("The graph must not be null.");
    if (innerInterface == null) throw new NullPointerException("The inner interface must not be null.");
    if (outerInterface == null) throw new NullPointerException("The outer interface must not be null.");
    if (!graph.getNodes().containsAll(innerInterface) || !graph.getNodes().containsAll(outerInterface)) {
      throw new IllegalArgumentException("The interface nodes must be nodes of the graph.");
    }
    this.graph = graph;
    this.innerInterface = new ArrayList<Node>(innerInterface);
    this.outerInterface = new ArrayList<Node>(outerInterface);
  }

  /**
   * Creates the cospan a decomposition denotes.
   * 
   * @param decomposition the decomposition.
   * @throws NullPointerException if the decomposition is <code>null</code>.
   */
  public Cospan(CospanDecomposition decomposition)
  {
    this(evaluate(decomposition));
  }

  private Cospan(CospanDecomposition.Evaluation evaluation)
  {
    this(evaluation.graph, evaluation.innerImage, evaluation.outer);
  }

  private static CospanDecomposition.Evaluation evaluate(CospanDecomposition decomposition)
  {
    if (decomposition == null) throw new NullPointerException("The decomposition must not be null.");
    return decomposition.evaluate();
  }

  public Graph getGraph()
  {
    return graph;
  }

  /**
   * Returns the inner interface.
   * 
   * @return a copy of the inner interface.
   */
  public List<Node> getInnerInterface()
  {
    return new ArrayList<Node>(innerInterface);
  }

  /**
   * Returns the outer interface.
   * 
   * @return a copy of the outer interface.
   */
  public List<Node> getOuterInterface()
  {
    return new ArrayList<Node>(outerInterface);
  }

  public Set<Node> getNodes()
  {
    return graph.getNodes();
  }

  public Set<Edge> getEdges()
  {
    return graph.getEdges();
  }

  public Node getNode(String name)
  {
    return graph.getNode(name);
  }

  public boolean hasNode(String name)
  {
    return graph.hasNode(name);
  }

  /**
   * Adds a node to the graph.
   * 
   * @param name the name of the node.
   * @see Graph#addNode(String)
   */
  public void addNode(String name)
  {
    graph.addNode(name);
  }

  /**
   * Adds an edge to the graph.
   * 
   * @param name the name of the edge.
   * @param label the label of the edge.
   * @param incidentNodes the incident nodes.
   * @see Graph#addEdge(String, String, List)
   */
  public void addEdge(String name, String label, List<Node> incidentNodes)
  {
    graph.addEdge(name, label, incidentNodes);
  }

  /**
   * Appends a node of the graph to the inner interface.
   * 
   * @param name the name of the node.
   * @throws IllegalArgumentException if the graph has no such node.
   */
  public void addToInnerInterface(String name)
  {
    innerInterface.add(existingNode(name));
  }

  /**
   * Appends a node of the graph to the outer interface.
   * 
   * @param name the name of the node.
   * @throws IllegalArgumentException if the graph has no such node.
   */
  public void addToOuterInterface(String name)
  {
    outerInterface.add(existingNode(name));
  }

  private Node existingNode(String name)
  {
    if (!graph.hasNode(name)) throw new IllegalArgumentException("Node not existing.");
    return graph.getNode(name);
  }

  @Override
  public Type getType()
  {
    return Type.cospan;
  }

  /**
   * Returns the kind of data, as the repository listing shows it; the printers show the contents.
   */
  @Override
  public String toString()
  {
    return "Cospan";
  }
}
