package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.LibTWNGraphToGraphAlgorithm;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;

import java.util.Arrays;
import java.util.Random;

import nl.uu.cs.treewidth.input.GraphInput;
import nl.uu.cs.treewidth.input.InputException;
import nl.uu.cs.treewidth.input.RandomGraphGenerator;
import nl.uu.cs.treewidth.ngraph.NGraph;

/**
 * An action that creates random graphs.
 */
public class CreateRandomGraphAction extends ComputationAction<Graph>
{
	
	/**
	 * The prefix for the node names.
	 */
	private static final String DEFAULT_NODE_NAME = "n";
	
	/**
	 * The prefix for the edge names.
	 */
	private static final String DEFAULT_EDGE_NAME = "e";
	
	/**
	 * The generator types that exist.
	 */
	private enum Type
	{

		/**
		 * A default generator which expects a number of nodes and a density (probability of an edge).
		 */
		DEFAULT_GENERATOR,

		/**
		 * The random graph generator of libtw.
		 */
		LIB_TW_GENERATOR
	}

	/**
	 * The type of generator.
	 */
	private final Type type;
	
	/**
	 * The generated graph.
	 */
	private Graph graph;
	
	/**
	 * The name of the graph.
	 */
	private String graphName;
	
	/**
	 * The maximum number of edges.
	 */
	private int maxEdges;
	
	/**
	 * The number of nodes.
	 */
	private int numberOfNodes;
	
	/**
	 * The density of the graph.
	 */
	private float density;
	
	/**
	 * Creates an action that creates a random graph.
	 * 
	 * @param graphname
	 *            the name of the resulting graph.
	 * @param numberOfNodes
	 *            the number of nodes that the graph will have.
	 * @param density
	 *            the graph density for the graph, between 0 and 1, where 0 creates a graph without any edges and 1
	 *            creates a complete graph.
	 * @throws NullPointerException
	 *             if {@code graphname} is {@code null}.
	 * @throws IllegalArgumentException
	 *             if {@code graphname} is empty, {@code numberOfNodes} is negative or {@code density} is not between
	 *             0 and 1.
	 */
	public CreateRandomGraphAction(String graphname, int numberOfNodes, float density)
	{
		// Null is checked before isEmpty so a null name fails with this message rather than a bare
		// NullPointerException.
		if (graphname == null)
		{
			throw new NullPointerException("The name must not be null.");
		}
		if (graphname.isEmpty())
		{
			throw new IllegalArgumentException("The name must not be empty.");
		}
		if (numberOfNodes < 0)
		{
			throw new IllegalArgumentException("The number must not be negative.");
		}
		if (density < 0.0f)
		{
			throw new IllegalArgumentException("The density must not be less than 0.");
		}
		if (density > 1.0f)
		{
			throw new IllegalArgumentException("The density must not be greater than 1.");
		}

		// This constructor leaves maxEdges at 0, and the other leaves numberOfNodes and density at
		// 0. The type decides which fields execute reads.
		type = Type.DEFAULT_GENERATOR;
		graphName = graphname;
		this.numberOfNodes = numberOfNodes;
		this.density = density;
	}
	
	/**
	 * Creates an action that creates a random graph with a given maximum edge count.
	 * 
	 * @param graphname
	 *            the name of the resulting graph.
	 * @param maxEdges
	 *            the maximum number of edges in the graph.
	 * @throws NullPointerException
	 *             if {@code graphname} is {@code null}.
	 * @throws IllegalArgumentException
	 *             if {@code graphname} is empty or {@code maxEdges} is not positive.
	 */
	public CreateRandomGraphAction(String graphname, int maxEdges) {
		if (graphname == null) {
			throw new NullPointerException("The name must not be null.");
		}
		if (graphname.isEmpty()) {
			throw new IllegalArgumentException("The name must not be empty.");
		}
		if (maxEdges < 1) {
			throw new IllegalArgumentException("The maximum number of edges must be positive.");
		}
		this.type = Type.LIB_TW_GENERATOR;
		this.graph = null;
		this.maxEdges = maxEdges;
		this.graphName = graphname;
	}
	
	@Override
	public void execute()
	{
		// A fresh unseeded Random, so each execute produces a different graph.
		Random rand = new Random();
		
		switch (this.type) {
			case DEFAULT_GENERATOR:
				// Each run replaces any earlier graph.
				graph = new Graph(graphName);
				
				// create nodes
				for (int itr = 0; itr < numberOfNodes; itr++)
				{
					// Nodes are named n0 to n(N-1). The edge loop below looks them up by the same
					// prefix and index.
					graph.addNode(DEFAULT_NODE_NAME + itr);
				}

				// create edges
				if (density > 0.0f)
				{
					// nextFloat is in [0, 1), so density 1 would also pass every draw. The flag
					// only skips the draws.
					boolean createClique = (density == 1.0f);
					
					for (int itr = 0; itr < numberOfNodes; itr++)
					{
						Node firstNode = graph.getNode(DEFAULT_NODE_NAME + itr);

						// Starting at itr + 1 visits each unordered pair once and never pairs a
						// node with itself, e.g. 4 nodes give 6 candidate pairs.
						for (int innerItr = itr + 1; innerItr < numberOfNodes; innerItr++)
						{
							if (createClique || rand.nextFloat() < density)
							{
								Node secondNode = graph.getNode(DEFAULT_NODE_NAME + innerItr);
								// Naming by the current edge count yields consecutive names e0,
								// e1, e2, ...
								graph.addEdge(DEFAULT_EDGE_NAME + graph.getEdgeCount(),
                                        Arrays.asList(firstNode, secondNode));
							}
						}
					}
				}
				break;
			case LIB_TW_GENERATOR:
				// nextInt(maxEdges) is already in 0 to maxEdges-1 and needs maxEdges >= 1. With
				// maxEdges 10 the count is 0 to 9.
				int edgeCount = Math.abs(rand.nextInt(maxEdges));
				// nextInt(101) gives 0 to 100, so the probability runs from 0.00 to 1.00 in steps
				// of 0.01.
				double circleProb = (Math.abs(rand.nextInt(101)) / 100D);
				RandomGraphGenerator generator = new RandomGraphGenerator(edgeCount, circleProb);
				try {
					NGraph<GraphInput.InputData> nGraph = generator.get();
					graph = LibTWNGraphToGraphAlgorithm.convert(graphName, nGraph);
				} catch (InputException e) {
					// The graph then keeps its earlier value, which is null on a first run.
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public Graph getResult()
	{
		// Null before execute, or after a first run whose generator threw.
		return graph;
	}

	@Override
	public void addComputationListener(ComputationListener l) {
		// does nothing
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		// does nothing
	}

	@Override
	public void cancelComputation() {
		// does nothing
	}
}
