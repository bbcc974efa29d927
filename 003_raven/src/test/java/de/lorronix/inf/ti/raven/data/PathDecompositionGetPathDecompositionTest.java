/*
 * Runs both path-decomposition factories over five parameter rows. One row passes a null
 * permutation and expects a NullPointerException with the given message. The other four pass small
 * graphs whose permutations list the nodes in the order getNodes yields them. Each row supplies an
 * expected exception class, an expected message and a permutation. When the class is null, the
 * calls only need to finish without throwing, since their results are not inspected. The tree
 * variant first builds a tree decomposition from the same permutation, so it also runs
 * TreeDecomposition.getTreeDecomposition.
 */
package de.lorronix.inf.ti.raven.data;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class PathDecompositionGetPathDecompositionTest {
  @Rule
  public ExpectedException exception = ExpectedException.none();

  @Parameterized.Parameters
  public static Collection<Object[]> data() {
    // A path: n0-n2, n2-n1 and n1-n3.
    final Graph firstGraph = new Graph("firstGraph");
    firstGraph.addNode("n0");
    firstGraph.addNode("n1");
    firstGraph.addNode("n2");
    firstGraph.addNode("n3");
    firstGraph.addEdge("e0", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {firstGraph.getNode("n2"), firstGraph.getNode("n0")}));
    firstGraph.addEdge("e1", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {firstGraph.getNode("n1"), firstGraph.getNode("n2")}));
    firstGraph.addEdge("e2", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {firstGraph.getNode("n1"), firstGraph.getNode("n3")}));
    final Permutation firstPermutation = new Permutation(firstGraph);
    for (final Node node : firstGraph.getNodes()) {
      firstPermutation.addNode(node);
    }

    // One three-node edge labelled B over n1, n2 and n3, plus the default-labelled edge n0-n1, so
    // a bag must cover an edge with more than two nodes.
    final Graph secondGraph = new Graph("secondGraph");
    secondGraph.addNode("n0");
    secondGraph.addNode("n1");
    secondGraph.addNode("n2");
    secondGraph.addNode("n3");
    secondGraph.addEdge("e0", "B",
        Arrays.asList(new Node[] {secondGraph.getNode("n1"), secondGraph.getNode("n2"),
          secondGraph.getNode("n3")}));
    secondGraph.addEdge("e1", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {secondGraph.getNode("n0"), secondGraph.getNode("n1")}));
    final Permutation secondPermutation = new Permutation(secondGraph);
    for (final Node node : secondGraph.getNodes()) {
      secondPermutation.addNode(node);
    }

    // A tree whose branching nodes are n1 and n3: n1 joins n0, n2 and n3, while n3 joins n4 and
    // n5.
    final Graph thirdGraph = new Graph("thirdGraph");
    thirdGraph.addNode("n0");
    thirdGraph.addNode("n1");
    thirdGraph.addNode("n2");
    thirdGraph.addNode("n3");
    thirdGraph.addNode("n4");
    thirdGraph.addNode("n5");
    thirdGraph.addEdge("e0", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {thirdGraph.getNode("n0"), thirdGraph.getNode("n1")}));
    thirdGraph.addEdge("e1", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {thirdGraph.getNode("n1"), thirdGraph.getNode("n2")}));
    thirdGraph.addEdge("e2", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {thirdGraph.getNode("n1"), thirdGraph.getNode("n3")}));
    thirdGraph.addEdge("e3", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {thirdGraph.getNode("n3"), thirdGraph.getNode("n4")}));
    thirdGraph.addEdge("e4", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {thirdGraph.getNode("n3"), thirdGraph.getNode("n5")}));
    final Permutation thirdPermutation = new Permutation(thirdGraph);
    for (final Node node : thirdGraph.getNodes()) {
      thirdPermutation.addNode(node);
    }

    // Edges between all six pairs of the four nodes, a complete graph in which every node is
    // adjacent to every other.
    final Graph fourthGraph = new Graph("fourthGraph");
    fourthGraph.addNode("n0");
    fourthGraph.addNode("n1");
    fourthGraph.addNode("n2");
    fourthGraph.addNode("n3");
    fourthGraph.addEdge("e0", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {fourthGraph.getNode("n0"), fourthGraph.getNode("n1")}));
    fourthGraph.addEdge("e1", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {fourthGraph.getNode("n1"), fourthGraph.getNode("n2")}));
    fourthGraph.addEdge("e2", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {fourthGraph.getNode("n2"), fourthGraph.getNode("n3")}));
    fourthGraph.addEdge("e3", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {fourthGraph.getNode("n3"), fourthGraph.getNode("n0")}));
    fourthGraph.addEdge("e4", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {fourthGraph.getNode("n2"), fourthGraph.getNode("n0")}));
    fourthGraph.addEdge("e5", Operation.DEFAULT_EDGE_LABEL,
        Arrays.asList(new Node[] {fourthGraph.getNode("n3"), fourthGraph.getNode("n1")}));
    final Permutation fourthPermutation = new Permutation(fourthGraph);
    for (final Node node : fourthGraph.getNodes()) {
      fourthPermutation.addNode(node);
    }

    // Each row gives exception class, message and permutation, in the order of the constructor
    // parameters.
    return Arrays.asList(new Object[][] {
        {NullPointerException.class, "The permutation must not be null.", null},
        {null, null, firstPermutation}, {null, null, secondPermutation},
        {null, null, thirdPermutation}, {null, null, fourthPermutation}});
  }

  private Class<? extends Exception> exceptionClass;
  private String message;
  private Permutation permutation;

  public PathDecompositionGetPathDecompositionTest(
      final Class<? extends Exception> exceptionClass, final String message,
      final Permutation permutation) {
    this.exceptionClass = exceptionClass;
    this.message = message;
    this.permutation = permutation;
  }

  @Test
  public void testGetPathDecompositionPermutation() {
    // A null class means no exception is expected; otherwise the rule requires that class and,
    // when one is given, that message.
    if (this.exceptionClass == null) {
      this.exception = ExpectedException.none();
    } else {
      this.exception.expect(this.exceptionClass);
      if (this.message != null) {
        this.exception.expectMessage(this.message);
      }
    }
    PathDecomposition.getPathDecomposition(this.permutation);
  }

  @Test
  public void testGetPathDecompositionTreeDecomposition() {
    if (this.exceptionClass == null) {
      this.exception = ExpectedException.none();
    } else {
      this.exception.expect(this.exceptionClass);
      if (this.message != null) {
        this.exception.expectMessage(this.message);
      }
    }
    // For the null row the expected text is the permutation message, not the "decomposition must
    // not be null" message of this factory, so the exception has to arise before the tree-based
    // factory checks its argument.
    PathDecomposition.getPathDecomposition(TreeDecomposition
        .getTreeDecomposition(this.permutation));
  }

}
