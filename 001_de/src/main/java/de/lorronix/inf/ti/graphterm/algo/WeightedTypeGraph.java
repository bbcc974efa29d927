package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.GraphElement;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graphterm.util.ExceptionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This Class represents a {@code Graph} with additional information, necessary
 * for the application of the universal algebra.
 */
public class WeightedTypeGraph {

	private static final String EXC_NO_FLOWER_NODE
	= "This WeightedTypeGraph has not flower node.";
	/**
	 * This message is used if an IllegalArgumentException is thrown, because
	 * a negative number is passed as a weight.
	 */
	private static final String EXC_WEIGHT_NEGATIVE
	= "Weight must be >= 0.";

	/** The {@code Graph} */
	private Graph graph;

	/** The weights as a {@code Map} of {@code GraphElements} */
	private Map<GraphElement, Integer> weights;
	/** The flower node of the {@code Graph}, may be null */ 
	private Node flowerNode;
	/** The flower edges as {@code Map} Label -> flower edge */
	private Map<Label, Edge> flowerEdges;

	/** This number works as a default return value of  getWeight(...)*/
	private int defaultWeight;

	/**
	 * Constructs a new WeightedTypeGraph with a new {@code Graph}.
	 */
	public WeightedTypeGraph() {
		this( new Graph(), null );
	}

	/**
	 * Constructs a new WeightedTypeGraph with an existing {@code Graph}.
	 * 
	 * @param graph The {@code Graph} to construct from
	 */
	public WeightedTypeGraph(final Graph graph) {
		this( graph, null );
	}

	/**
	 * Constructs a new WeightedTypeGraph with an existing {@code Graph}
	 * and the weights of all {@code GraphElements}.
	 * 
	 * @param graph The {@code Graph} to construct from
	 * @param weights The {@code Map} containing the weights of nodes
	 * 		  and {@code Edges}
	 */
	public WeightedTypeGraph(final Graph graph,
			final Map<? extends GraphElement, Integer > weights) {

		this.graph = graph;
		// The map is copied, so the caller's later changes to it have no effect here.
		this.weights
		      = weights == null ? new HashMap<>()
		                        : new HashMap<>( weights );
		flowerNode = null;
		flowerEdges = null;
		defaultWeight = 0;
	}

	/**
	 * Sets the 'default weight' of this {@code WeightedTypeGraph}.
	 * <p>
	 * this number works as a default value of getWeight(...),
	 * if no weight exists for an Element
	 * @param weight The value to set
	 */
	public void setDefaultWeight(final int weight) {
		defaultWeight = weight;
	}

	/**
	 * Returns the 'default weight' returned by getWeight(...),
	 * if no weight exists for an argument.
	 * 
	 * @return The default weight
	 */
	public int getDefaultWeight() {
		return defaultWeight;
	}

	/**
	 * Initializes the creation of the flower morphism from an
	 * existing {@code Node}. The flower {@code Node} can now
	 * be retrieved by {@link #getFlowerNode()}.
	 * {@link #getFlowerMorphism(Graph)} can be used for computing the
	 * flower morphism for a given domain graph (that is not necessarily
	 * identical to this type graph, i.e. does not necessarily share
	 * nodes / edges with this graph).
	 * If not all necessary Edges for flower edges exist,
	 * they will be added to the graph.
	 * 
	 * @param flowerNode The {@code Node} to become the global
	 * 		  {@code Node} of the {@code Graph}.
	 * @param signature The necessary signature of the resulting flower morphism
	 */
	public void makeFlowerNode(final Node flowerNode,
			Collection<Label> signature) {
		
		// The flower node must belong to this very graph object; identity is compared, so an equal
		// node from a copy of the graph is rejected.
		if( flowerNode.getGraph() != graph )
			throw new IllegalArgumentException();

		this.flowerNode = flowerNode;
		// Calling this again drops the earlier flower edges and rebuilds the map for the new node.
		flowerEdges = new HashMap<>();

		// maybe there are already fitting (enough) flower edges in the graph
		for( Edge edge : graph.getEdges() )
			if( isFlowerEdge( edge, flowerNode)
					&& !flowerEdges.containsKey( edge.getLabel() ) )
				flowerEdges.put( edge.getLabel(), edge );

		// make sure, there are all necessary flower edges
		for( Label lbl : signature )
			if( !flowerEdges.containsKey( lbl ) ) {
				// A missing flower edge gets one attachment per arity position, all on the flower
				// node. For arity 3 the list is [fn, fn, fn].
				final Edge fe = graph.addEdge( lbl, Collections.nCopies(
		 		                 lbl.getArity(), flowerNode ) );
				flowerEdges.put( lbl, fe );
			}
	}

	public Graph getGraph() {
		return graph;
	}


	public Node getFlowerNode() {
		return flowerNode;
	}

	public Edge getFlowerEdge(final Label label) {
		ExceptionUtils.assertNonNull( label, "label" );
		// This is null until makeFlowerNode has run, and also for labels that have no flower edge.
		if( flowerEdges == null )
			return null;
		return flowerEdges.get( label );
	}


	public Morphism getFlowerMorphism( Graph domain ) {
		if( flowerNode == null )
			throw new IllegalStateException( EXC_NO_FLOWER_NODE );
		ExceptionUtils.assertNonNull( domain, "domain" );
		
		// map all nodes to the flower node
		final Morphism morph = new Morphism( domain, graph ); 
		for (Node x : domain.getNodes())
			morph.put( x, flowerNode);

		// Every edge label in the domain needs a flower edge, otherwise no morphism is returned.
		// Labels outside the signature given to makeFlowerNode count only if a fitting edge
		// already existed.
		for (Edge e : domain.getEdges() ) {
			// get the flower edge with matching label
			final Edge fe = flowerEdges.get( e.getLabel() );
			if( fe == null )
				throw new IllegalArgumentException(
						String.format( "No flower edge for label \"%s\".",
						        e.getLabel() ) );
			morph.put( e, fe);
		}
		return morph;
	}

	public Map<GraphElement, Integer> getWeights() {
		// This is a read-only view; later setWeight calls show through it.
		return Collections.unmodifiableMap( weights );
	}

	public Map<Label,Edge> getFlowerEdges() {
		if( flowerEdges == null )
			return null;
		return Collections.unmodifiableMap( flowerEdges );
	}

	/**
	 * Sets the weight of a {@link GraphElement}, that is part of this graph.
	 * @param el The graph element.
	 * @param weight The new weight
	 */
	public void setWeight(final GraphElement el, final int weight) {
		ExceptionUtils.assertNonNull( el, "el" );
		if( weight < 0 )
			throw new IllegalArgumentException(EXC_WEIGHT_NEGATIVE);
		weights.put( el, weight );
	}

	/**
	 * Sets the weights of multiple {@link GraphElement},
	 * that are part of this graph. Elements not contained in the
	 * given map keep their weights.
	 * 
	 * @param weightMap A Map of weights for GraphElements
	 * @throws IllegalArgumentException if a value in the Set of values
	 * 		   is negative.
	 * @see #setWeight(GraphElement, int)
	 */
	// muss für ALLE weights alles neu gesetzt werden?
	// oder nur für die entsprechenden GraphElement?
	// design entscheidung!
	public void setWeights(
			final Map<? extends GraphElement, Integer> weightMap) {
		// Entries are applied one by one, so a negative value stops the loop with earlier entries
		// already set.
		for (Map.Entry<? extends GraphElement, Integer> entry:
			                  weightMap.entrySet())
			setWeight( entry.getKey(), entry.getValue() );
	}

	/**
	 * Returns the weight of the given GraphElement.
	 * If the value has been set before, it will be returned
	 * (negative values are returned as 0).
	 * Otherwise, the defaultWeight of this TypeGraph
	 * will be returned.
	 * @param e The GraphElement whose weight is requested
	 * @return The weight of the argument
	 * @throws IllegalArgumentException if the element is not part of this graph
	 */
	public int getWeight(final GraphElement e) {
		// Weights are looked up only for elements of this graph, so elements of a flower
		// morphism's domain must first be mapped into it.
		if( e.getGraph() != graph ) {
			throw new IllegalArgumentException( );
		}
		// The constructor copies its map without checking signs, so a negative stored weight can
		// occur and is reported as 0. Unset elements get the default weight, whose sign is not
		// checked.
		final Integer val = weights.get( e );
		return val != null ?
		           Math.max( 0, val )
		           :
		           defaultWeight;
	}

	/**
	 * Returns the weight that has been set for all
	 * <i>nodes</i> of this TypeGraph.
	 * A call of this method is equal to a call of
	 * <code>getWeight(typeGraph.getNodes().get(0));</code>,
	 * if it is guaranteed that all nodes have the same
	 * weight.
	 * @return The unified weight, the default weight if there are no
	 *         nodes, or null if the nodes have different weights
	 * @see #getWeight(GraphElement)
	 */
	// mache ich das als einfache iteration über alle Knoten
	// indem ich checke, ob sie immer das selbe haben?
	// oder überlasse ich es meinen Nutzern, dass
	// die nur einheitliche Gewichte benutzen
	public Integer getUniformNodeWeight() {
		final Iterator<Node> it = graph.getNodes().iterator();
		// An empty graph yields the default weight, never null.
		if( !it.hasNext() )
			return defaultWeight;
		// Unset nodes count with the default weight. With default 2, a node set to 2 and an unset
		// node give 2.
		final int weight = getWeight( it.next() );
		while( it.hasNext() )
			if( getWeight( it.next() ) != weight )
				return null;
		return weight;
	}

	@Override
	public String toString() {
		final StringBuilder buf = new StringBuilder();
		buf.append( graph.toString() ); buf.append( System.lineSeparator() );

		if( flowerNode != null )
			buf.append( String.format( "Flower node: %s%n", flowerNode.toString() ) );

		buf.append( String.format( "Weights: %s%nDefault weight: %d",
		                    weights.toString(), defaultWeight ) );
		return buf.toString();
	}

	/**
	 * An edge counts as a flower edge only if every node it attaches is the flower node itself. An
	 * edge with no attached nodes passes as well.
	 */
	private static boolean isFlowerEdge(final Edge edge, final Node fn) {
		for( Node in : edge.getNodes() )
			if( in != fn )
				return false;
		return true;
	}
}
