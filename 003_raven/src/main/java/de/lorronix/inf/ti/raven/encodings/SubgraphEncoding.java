package de.lorronix.inf.ti.raven.encodings;

import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.logging.Logger;

/**
 * class for encoding subgraphs
 */
public abstract class SubgraphEncoding extends BDDEncoding {
	/**
	 * Prefix for an edge bit.
	 * 
	 * @see #getEdgeBit(StateType, int)
	 */
	private static final String EDGE_BIT_TYPE = "EdgeType";

	/**
	 * Prefix for a node bit.
	 * 
	 * @see #getNodeBit(StateType, int)
	 */
	private static final String NODE_BIT_TYPE = "NodeType";

	/**
	 * Prefix for a mapping bit.
	 * 
	 * @see #getMappingBit(StateType, int, int)
	 */
	private static final String MAPPING_BIT_TYPE = "MappingType";
	
	/**
	 * The logger object of this class.
	 */
	private static final Logger logger = Logger.getLogger(SubgraphEncoding.class
			.getName());

	/**
	 * Determines the default encoding of subgraphs with standard bdd
	 * variables.
	 * 
	 * @param maximumInterface
	 *            The size of the maximum interface of an host automaton.
	 * @param innerInterface
	 *            The size of the inner interface of a state.
	 * @param outerInterface
	 *            The size of the outer interface of a state.
	 * @param subgraph
	 *            The subgraph, which is represented by the states.
	 * @param nodeOrder
	 *            An order of the nodes of the subgraph.
	 * @param edgeOrder
	 *            An order of the edges of the subgraph.
	 * @return The default subgraph encoding for the given parameters.
	 */
	public static final SubgraphEncoding getDefaultEncoding(
			final int maximumInterface, final int innerInterface,
			final int outerInterface, final Graph subgraph,
			final List<Node> nodeOrder, final List<Edge> edgeOrder) {
		// The checks run in a fixed order and the first failing one decides the exception and its
		// message. With maximumInterface -1, the maximum-interface message wins over a null graph
		// or null orders, and the tests rely on this.
		if (maximumInterface < 0) {
			throw new IllegalArgumentException(
					"The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException(
					"The inner interface size must not be negative.");
		}
		// Inner and outer sizes must lie in 0..maximumInterface. With maximumInterface 0, both
		// must be 0.
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The inner interface size must not be greater than"
							+ " the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException(
					"The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The outer interface size must not be greater than"
							+ " the maximum interface.");
		}
		if (subgraph == null) {
			throw new NullPointerException("The graph must not be null.");
		}
		if (nodeOrder == null) {
			throw new NullPointerException("The node order must not be null.");
		}
		// Containment is checked both ways, so the order has the same distinct elements as the
		// graph. Duplicates are not rejected: [n1, n1, n2, n3] passes for nodes {n1, n2, n3}.
		if (!subgraph.getNodes().containsAll(nodeOrder)
				|| !nodeOrder.containsAll(subgraph.getNodes())) {
			throw new IllegalArgumentException(
					"The node order must exactly contain the nodes of the graph.");
		}
		if (edgeOrder == null) {
			throw new NullPointerException("The edge order must not be null.");
		}
		if (!subgraph.getEdges().containsAll(edgeOrder)
				|| !edgeOrder.containsAll(subgraph.getEdges())) {
			throw new IllegalArgumentException(
					"The edge order must exactly contain the edges of the graph.");
		}
		// Entry and exit are logged only after validation, so rejected arguments never produce an
		// entering record.
		logger.entering(SubgraphEncoding.class.getName(), "getEncoding",
				new Object[] { maximumInterface, innerInterface, outerInterface, subgraph,
				nodeOrder, edgeOrder });
		final SubgraphEncoding encoding = new
			DefaultSubgraphEncoding(maximumInterface, innerInterface,
				outerInterface, subgraph, nodeOrder, edgeOrder);
		logger.exiting(SubgraphEncoding.class.getName(), "getEncoding",
				encoding);
		return encoding;
	}

	/**
	 * Determines the requested encoding of subgraphs.
	 * 
	 * @param maximumInterface
	 *            The size of the maximum interface of an host automaton.
	 * @param innerInterface
	 *            The size of the inner interface of a state.
	 * @param outerInterface
	 *            The size of the outer interface of a state.
	 * @param subgraph
	 *            The subgraph, which is represented by the states.
	 * @param nodeOrder
	 *            An order of the nodes of the subgraph.
	 * @param edgeOrder
	 *            An order of the edges of the subgraph.
	 * @param encodingName
	 *            The class name of the encoding to use.
	 *            In case of an error the default encoding is used. 
	 * @return The requested subgraph encoding.
	 */
	public static final SubgraphEncoding getEncoding(
			final int maximumInterface, final int innerInterface,
			final int outerInterface, final Graph subgraph,
			final List<Node> nodeOrder, final List<Edge> edgeOrder,
			final String encodingName) {
		// The same validation as in getDefaultEncoding runs before any reflection. Invalid sizes,
		// graphs or orders throw instead of falling back to the default encoding.
		if (maximumInterface < 0) {
			throw new IllegalArgumentException(
					"The maximum interface size must not be negative.");
		}
		if (innerInterface < 0) {
			throw new IllegalArgumentException(
					"The inner interface size must not be negative.");
		}
		if (innerInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The inner interface size must not be greater than"
							+ " the maximum interface.");
		}
		if (outerInterface < 0) {
			throw new IllegalArgumentException(
					"The outer interface size must not be negative.");
		}
		if (outerInterface > maximumInterface) {
			throw new IllegalArgumentException(
					"The outer interface size must not be greater than"
							+ " the maximum interface.");
		}
		if (subgraph == null) {
			throw new NullPointerException("The graph must not be null.");
		}
		if (nodeOrder == null) {
			throw new NullPointerException("The node order must not be null.");
		}
		if (!subgraph.getNodes().containsAll(nodeOrder)
				|| !nodeOrder.containsAll(subgraph.getNodes())) {
			throw new IllegalArgumentException(
					"The node order must exactly contain the nodes of the graph.");
		}
		if (edgeOrder == null) {
			throw new NullPointerException("The edge order must not be null.");
		}
		if (!subgraph.getEdges().containsAll(edgeOrder)
				|| !edgeOrder.containsAll(subgraph.getEdges())) {
			throw new IllegalArgumentException(
					"The edge order must exactly contain the edges of the graph.");
		}
		// The name is checked only for null and emptiness. An unknown class name is not an error
		// here; it leads to the default encoding below.
		if (encodingName == null) {
			throw new NullPointerException("The encoding name must not be null.");
		}
		if (encodingName.isEmpty()) {
			throw new IllegalArgumentException("The encoding name must not be empty.");
		}
		logger.entering(SubgraphEncoding.class.getName(), "getEncoding",
				new Object[] { maximumInterface, innerInterface, outerInterface, subgraph,
				nodeOrder, edgeOrder, encodingName });
		SubgraphEncoding encoding = null;
		// Each reflective failure caught below is only logged through throwing and leaves encoding
		// null.
		try {
			Class<?> encodingClass = Class.forName(encodingName);
			Constructor<?> constructor = encodingClass.getDeclaredConstructor(int.class,
				int.class, int.class, Graph.class, List.class, List.class);
			encoding = (SubgraphEncoding) constructor.newInstance(
				maximumInterface, innerInterface, outerInterface, subgraph,
				nodeOrder, edgeOrder);
		} catch (ClassNotFoundException e) {
			logger.throwing(SubgraphEncoding.class.getName(), "getEncoding", e);
		} catch (SecurityException e) {
			logger.throwing(SubgraphEncoding.class.getName(), "getEncoding", e);
		} catch (NoSuchMethodException e) {
			logger.throwing(SubgraphEncoding.class.getName(), "getEncoding", e);
		} catch (IllegalArgumentException e) {
			logger.throwing(SubgraphEncoding.class.getName(), "getEncoding", e);
		} catch (InstantiationException e) {
			logger.throwing(SubgraphEncoding.class.getName(), "getEncoding", e);
		} catch (IllegalAccessException e) {
			logger.throwing(SubgraphEncoding.class.getName(), "getEncoding", e);
		} catch (InvocationTargetException e) {
			logger.throwing(SubgraphEncoding.class.getName(), "getEncoding", e);
		} catch (ClassCastException e) {
			logger.throwing(SubgraphEncoding.class.getName(), "getEncoding", e);
		} finally {
			// This runs whenever the try block ends without an instance, so every caught failure
			// yields the default encoding with the same validated arguments.
			if (encoding == null) {
				encoding = getDefaultEncoding(maximumInterface,
					innerInterface, outerInterface,
					subgraph, nodeOrder, edgeOrder);
			}
		}
		logger.exiting(SubgraphEncoding.class.getName(), "getEncoding",
				encoding);
		return encoding;
	}

	/**
	 * Determines the name of the unary type, which can determine if the edge
	 * with the given position in its edge order is part of the represented
	 * subgraph or not.
	 * 
	 * @param edge
	 *            The position of the edge in its edge order.
	 * @return The name of the type.
	 */
	public static final String getEdgeType(final int edge) {
		// The position is appended after a hyphen, so edge 2 gives "EdgeType-2".
		return EDGE_BIT_TYPE + "-" + edge;
	}

	/**
	 * Determines the name of the unary type, which can determine if the node
	 * with the given position in its node order is part of the represented
	 * subgraph or not.
	 * 
	 * @param node
	 *            The position of the node in its node order.
	 * @return The name of the type.
	 */
	public static final String getNodeType(final int node) {
		// Node 0 gives "NodeType-0". The prefixes differ from the edge prefix, so node and edge
		// names never collide.
		return NODE_BIT_TYPE + "-" + node;
	}

	/**
	 * Determines the name of the unary type, which can determine if the node
	 * with the given position in its node order is mapped to the corresponding
	 * interface node in the given state.
	 * 
	 * @param node
	 *            The position of the node in its node order.
	 * @param pos
	 *            The position in the interface of the host automaton.
	 * @return The names of the type.
	 */
	public static final String getMappingType(final int node, final int pos) {
		// The hyphen between node and pos keeps the names distinct: (1, 23) gives
		// "MappingType-1-23" and (12, 3) gives "MappingType-12-3".
		return MAPPING_BIT_TYPE + "-" + node + "-" + pos;
	}

	/**
	 * The graph, which is represented by this encoding.
	 */
	protected final Graph subgraph;

	/**
	 * An order of the node of the graph.
	 */
	protected final List<Node> nodeOrder;

	/**
	 * An order of the edges of the graph.
	 */
	protected final List<Edge> edgeOrder;

	/**
	 * The amount of the nodes in the subgraph.
	 */
	protected final int nodeCount;

	/**
	 * The amount of the edges in the subgraph.
	 */
	protected final int edgeCount;

	/**
	 * Determines a new encoding of the given graph as subgraph with the given
	 * number of interface nodes and the given size of the partial inner and
	 * outer interface.
	 * 
	 * @param maximumInterface
	 *            The size of the maximum interface of an host automaton.
	 * @param subgraph
	 *            The subgraph, which is represented by the states.
	 * @param nodeOrder
	 *            An order of the nodes of the subgraph.
	 * @param edgeOrder
	 *            An order of the edges of the subgraph.
	 * @param innerInterface
	 *            The size of the inner interface of a state.
	 * @param outerInterface
	 *            The size of the outer interface of a state.
	 */
	protected SubgraphEncoding(final int maximumInterface,
			final Graph subgraph, final List<Node> nodeOrder,
			final List<Edge> edgeOrder, final int innerInterface,
			final int outerInterface) {
		// The bit count is getBitLength(maximumInterface), plus one bit per edge, plus
		// maximumInterface + 1 mapping bits per node. For 3 nodes, 3 edges and maximumInterface 2,
		// that is getBitLength(2) + 3 + 3 * 3 = getBitLength(2) + 12.
		super(getBitLength(maximumInterface) + subgraph.getEdgeCount()
				+ (maximumInterface + 1) * subgraph.getNodeCount(),
				maximumInterface, innerInterface, outerInterface);
		this.subgraph = subgraph;
		this.nodeOrder = nodeOrder;
		this.edgeOrder = edgeOrder;
		// These counts are fixed at construction, while getNodeCount and getEdgeCount read the
		// graph each time they are called.
		this.nodeCount = subgraph.getNodeCount();
		this.edgeCount = subgraph.getEdgeCount();
	}

	/**
	 * @param stateType
	 *           The state to which the bdd related.
	 * @param node
	 *           The position of the node in its node order.
	 * @return The bit, which states if the given node is part of the subgraph.
	 */
	public abstract RavenBDD getNodeBit(StateType stateType, int node);

	/**
	 * @param stateType
	 *           The state to which the bdd related.
	 * @param edge
	 *           The position of the edge in its edge order.
	 * @return The bit, which states if the given edge is part of the subgraph.
	 */
	public abstract RavenBDD getEdgeBit(final StateType stateType,
		final int edge);

	/**
	 * 
	 * @param stateType
	 *           The state to which the bdd related.
	 * @param node
	 *           The position of the node in its node order.
	 * @param pos
	 *           The position in the interface of the host automaton.
	 * @return The bit, which states if the given node is mapped to the given
	 *         position in the interface of the host automaton.
	 */
	public abstract RavenBDD getMappingBit(final StateType stateType,
		final int node, final int pos);

	/**
	 * Returns the subgraph represented by the states.
	 * 
	 * @return The subgraph represented by the states.
	 */
	public final Graph getSubgraph() {
		return subgraph;
	}

	/**
	 * Returns the node amount of the subgraph.
	 * 
	 * @return The node amount of the subgraph.
	 */
	public final int getNodeCount() {
		return subgraph.getNodeCount();
	}

	/**
	 * Returns the edge amount of the subgraph.
	 * 
	 * @return The edge amount of the subgraph.
	 */
	public final int getEdgeCount() {
		return subgraph.getEdgeCount();
	}

	/**
	 * Returns an order of the nodes in the subgraph.
	 * 
	 * @return An order of the nodes in the subgraph.
	 */
	public final List<Node> getNodeOrder() {
		return nodeOrder;
	}

	/**
	 * Returns an order of the edges in the subgraph.
	 * 
	 * @return An order of the edges in the subgraph.
	 */
	public final List<Edge> getEdgeOrder() {
		return edgeOrder;
	}

	/**
	 * Returns true if the given bdd has the edge with the given position in the
	 * edge order. The bdd might have an edge also if it is equivalent to the
	 * default bdd.
	 * 
	 * From bdd savability reasons, the given bdd will be cloned first, no
	 * guarantee is given that this method did not changed the internal state of
	 * the given bdd.
	 * 
	 * @param stateType
	 *            The state to which the bdd related.
	 * 
	 * @param edge
	 *            The position of the edge in its edge order.
	 * @param state
	 *            The bdd, which may represent the state.
	 * @return True if the given bdd definitely represents the state and if it
	 *         definitely has the edge with the given position in its edge
	 *         order.
	 */
	protected final boolean hasEdge(StateType stateType, int edge,
			RavenBDD state) {
		// Any type other than current selects the successor domain.
		RavenBDDDomain domain = stateType == StateType.current ? curStateDomain
				: sucStateDomain;
		boolean isExisting = false;
		RavenBDD vars = domain.getDomainBDD();
		// A count of exactly 1 over the domain variables means the bdd pins down a single state.
		// Any other count, including 0 for an empty bdd, makes the method return false.
		if (state.satCount(vars) == 1d) {
			// The conjunction is taken on a clone and only that result is freed here. The
			// reassignment is local, so this method never frees the given bdd.
			state = state.clone().and(getEdgeBit(stateType, edge));
			isExisting = !state.isZero();
			state.free();
		}
		return isExisting;
	}

	/**
	 * Returns true if the given bdd has the node with the given position in the
	 * node order. The bdd might have a node also if it is equivalent to the
	 * default bdd.
	 * 
	 * From bdd savability reasons, the given bdd will be cloned first, no
	 * guarantee is given that this method did not changed the internal state of
	 * the given bdd.
	 * 
	 * @param stateType
	 *            The state to which the bdd related.
	 * 
	 * @param node
	 *            The position of the node in its node order.
	 * @param state
	 *            The bdd, which may represent the state.
	 * @return True if the given bdd definitely represents the state and if it
	 *         definitely has the node with the given position in its node
	 *         order.
	 */
	protected final boolean hasNode(StateType stateType, int node,
			RavenBDD state) {
		RavenBDDDomain domain = stateType == StateType.current ? curStateDomain
				: sucStateDomain;
		boolean isExisting = false;
		RavenBDD vars = domain.getDomainBDD();
		// As in hasEdge, only a bdd that fixes exactly one state is examined, and the clone is
		// freed after the test.
		if (state.satCount(vars) == 1d) {
			state = state.clone().and(getNodeBit(stateType, node));
			isExisting = !state.isZero();
			state.free();
		}
		return isExisting;
	}

	/**
	 * Returns the subgraph node, which is mapped at the given position in the
	 * interface of the host automaton.
	 * 
	 * @param stateType
	 *            The state to which the bdd related.
	 * 
	 * @param pos
	 *            The position in the interface of the host automaton, for which
	 *            the subgraph node should be returned.
	 * @param state
	 *            The bdd, which represents the state.
	 * @return The subgraph node, which is mapped at the given position in the
	 *         interface of the host automaton.
	 */
	protected final int getSubgraphNode(StateType stateType, int pos,
			RavenBDD state) {
		RavenBDDDomain domain = stateType == StateType.current ? curStateDomain
				: sucStateDomain;
		int index = -1;
		RavenBDD vars = domain.getDomainBDD();
		// If the bdd does not fix exactly one state, the loop is skipped and -1 is returned.
		if (state.satCount(vars) == 1d) {
			// Nodes are tried in node order and the first one mapped to pos is returned. Later
			// nodes mapped to the same position are not seen.
			for (int i = 0; i < this.nodeCount; i++) {
				RavenBDD bdd = state.clone().and(getMappingBit(stateType, i,
					pos));
				boolean result = bdd.isZero();
				bdd.free();
				if (!result) {
					index = i;
					break;
				}
			}
		}
		// This is -1 when no node is mapped to pos or the state is not unique; otherwise it is a
		// position in the node order.
		return index;
	}
}
