/*
 * Converts a treewidth-library NGraph into this program's Graph through the static convert method.
 * The instance side only keeps a list of computation listeners and has an empty cancel. convert
 * first adds one node per vertex, then one edge per NGraph edge with the fixed label, resolving
 * the edge's ends by the node names built in the first loop.
 */
package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;

import java.util.LinkedList;
import java.util.List;

import nl.uu.cs.treewidth.input.GraphInput;
import nl.uu.cs.treewidth.ngraph.NEdge;
import nl.uu.cs.treewidth.ngraph.NGraph;
import nl.uu.cs.treewidth.ngraph.NVertex;

public class LibTWNGraphToGraphAlgorithm implements Algorithm
{

    private static final String DEFAULT_LABEL = "A";

    public static Graph convert( String graphName, NGraph<GraphInput.InputData> nGraph )
    {
        Graph graph = new Graph( graphName );

        for( NVertex<GraphInput.InputData> v : nGraph )
        {
            // Nodes are named from vertex ids so the edge loop can find them again, which is why
            // every node is added before any edge.
            graph.addNode( "n" + v.data.id );
        }

        // i numbers edges in iteration order, giving the names e0, e1, and so on.
        int i = 0;
        for( NEdge<GraphInput.InputData> e : nGraph.edges() )
        {

            List<Node> incidentNodes = new LinkedList<>();
            // For an edge between vertices with ids 3 and 5, the ends are the nodes n3 and n5
            // added earlier.
            incidentNodes.add( graph.getNode( "n" + e.a.data.id ) );
            incidentNodes.add( graph.getNode( "n" + e.b.data.id ) );
            graph.addEdge( "e" + i, DEFAULT_LABEL, incidentNodes );

            i++;
        }

        return graph;
    }

    private LinkedList<ComputationListener> listener;

    /**
     * Creates a new graph converter.
     */
    public LibTWNGraphToGraphAlgorithm()
    {
        super();

        listener = new LinkedList<ComputationListener>();
    }


    @Override
    public void addComputationListener( ComputationListener l )
    {
        listener.add( l );
    }

    @Override
    public void removeComputationListener( ComputationListener l )
    {
        listener.remove( l );
    }

    @Override
    public void cancelComputation()
    {
    }

}
