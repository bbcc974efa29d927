/*
 * Enumerates the subgraphs of a graph by walking partial injective maps of the graph into itself
 * and keeping only those that send each mapped node and edge to itself. For each kept map, its key
 * sets of nodes and edges become an inclusion morphism into the original graph.
 */
package de.lorronix.inf.ti.graph;

import de.lorronix.inf.ti.graph.util.Enumerator;

import java.util.Map;
import java.util.Set;

import org.checkerframework.checker.nullness.qual.Nullable;

class SubgraphEnumerator extends Enumerator<Morphism> {

      private Enumerator<Morphism> morphismEnum;

      public SubgraphEnumerator(Graph graph) {
          MorphismFinder factory = new MorphismFinder();
          // Partial maps are needed so that proper subsets of nodes and edges can show up as key
          // sets.
          factory.setTotal(false);
          factory.setInjective(true);
          morphismEnum = factory.enumerate(graph, graph);
      }

      public @Nullable Morphism next() {
          Morphism morph = morphismEnum.next();
          // Each subgraph is taken once, from the partial map that sends it onto itself.
          while (morph != null
                  && !(isIdentity(morph.getNodeMap()) && isIdentity(morph.getEdgeMap()))) {
              morph = morphismEnum.next();
          }
          if (morph == null) {
              return null;
          } else {
              Set<Node> nodeSet = morph.getNodeMap().keySet();
              Set<Edge> edgeSet = morph.getEdgeMap().keySet();
              return morph.getDomain().getInclusion(nodeSet, edgeSet);
          }
      }

      /**
       * An empty map passes this test, so a map with no nodes or edges also counts as fixing
       * itself.
       */
      private static boolean isIdentity(Map<?, ?> map) {
          for (Map.Entry<?, ?> entry : map.entrySet()) {
              if (!entry.getKey().equals(entry.getValue())) {
                  return false;
              }
          }
          return true;
      }
}
