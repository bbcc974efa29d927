/*
 * Defines the common base of termination orders that rank rules by a weighted type graph. Each
 * subclass answers compare for one weight type, and the create factory picks the subclass from a
 * WeightType. Two static helpers weigh a morphism into the type graph, one by summing and one by
 * multiplying the weights of its images.
 */
package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;

import java.util.Map;

public abstract class TypeGraphOrder
  implements TerminationOrder {

  /**
   * Set once in the constructor and never null; subclasses read it through getTypeGraph.
   */
  private WeightedTypeGraph typeGraph;

  protected TypeGraphOrder(WeightedTypeGraph typeGraph) {
    if (typeGraph == null) {
      throw new NullPointerException();
    }

    this.typeGraph = typeGraph;
  }

  public WeightedTypeGraph getTypeGraph() {
    return typeGraph;
  }

  public abstract WeightType getWeightType();

  @Override
  public abstract Result compare(Rule rule);

  @Override
  public String toString() {
    return String.format("TypeGraphOrder(%s)",
                         getWeightType().toString().toLowerCase());
  }

  /**
   * Adds the type-graph weight of the image of every node and every edge of the morphism's domain.
   * The codomain must be this very graph object, checked by reference; any other graph causes an
   * IllegalArgumentException.
   */
  protected static int getAdditiveWeight(WeightedTypeGraph tg, Morphism morph) {
    if (morph.getCodomain() != tg.getGraph()) {
      throw new IllegalArgumentException();
    }

    int val = 0;

    for (Map.Entry<Node, Node> entry : morph.getNodeMap().entrySet()) {
      val += tg.getWeight(entry.getValue());
    }

    for (Map.Entry<Edge, Edge> entry : morph.getEdgeMap().entrySet()) {
      val += tg.getWeight(entry.getValue());
    }

    return val;
  }

  /**
   * Multiplies the weights of the edge images only, so node weights play no part. Starting at 1
   * means a morphism without edges weighs 1. For example, edge images weighted 2 and 3 give 6,
   * while any image of weight 0 gives 0.
   */
  protected static int getMultiplicativeWeight(WeightedTypeGraph tg, Morphism morph) {
    if (morph.getCodomain() != tg.getGraph()) {
      throw new IllegalArgumentException();
    }

    int val = 1;

    for (Map.Entry<Edge, Edge> entry : morph.getEdgeMap().entrySet()) {
      val *= tg.getWeight(entry.getValue());
    }

    return val;
  }

  /**
   * Maps each WeightType to its own subclass; TypeGraphAlgorithm calls it with NATURALS for one
   * search and TROPICAL or ARCTIC for the other.
   */
  public static TypeGraphOrder create(WeightedTypeGraph typeGraph,
                                      WeightType type) {
    switch (type) {
      case TROPICAL:
        return new TropicalTypeGraphOrder(typeGraph);
      case ARCTIC:
        return new ArcticTypeGraphOrder(typeGraph);
      case NATURALS:
        return new NaturalsTypeGraphOrder(typeGraph);
    }

    return new TropicalTypeGraphOrder(typeGraph);
  }

  public static enum WeightType {
    TROPICAL, ARCTIC, NATURALS
  }
}
