package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The default implementation of {@link CospanDecompositionAlgorithm}.
 * 
 */
public final class DefaultCospanDecompositionAlgorithm implements CospanDecompositionAlgorithm {

	// Local methods
	private static Edge findFavoriteNewEdge(List<Node> interfaceList, Set<Edge> edgeList) {
		// Returns the edge with the fewest incident nodes missing from the interface. Ties keep
		// the earlier edge, and the first edge starts with its full incident count. The result is
		// null for an empty set, which is why the caller only calls this when edges remain.
		Edge favorite = null;
		int favoritSize = 0;
		for (Edge edge : edgeList) {
			if (favorite == null) {
				favorite = edge;
				favoritSize = edge.getIncidentNodes().size();
			}
			List<Node> needed = new LinkedList<Node>();
			for (Node node : edge.getIncidentNodes()) {
				needed.add(node);
			}
			needed.removeAll(interfaceList);

			if (needed.size() < favoritSize) {
				favorite = edge;
				favoritSize = needed.size();
			}
		}
		return favorite;
	}

	/**
	 * True when some node occurs more than once among the incident nodes, e.g. (a, b, a).
	 */
	private static boolean hasLoops(Edge edge) {
		boolean result = false;
		List<Node> differentNodes = new LinkedList<Node>();
		for (Node node : edge.getIncidentNodes()) {
			if (differentNodes.contains(node)) {
				result = true;
				break;
			}
			else {
				differentNodes.add(node);
			}
		}
		return result;
	}

	/**
	 * Counts the occurrences of node after its first position, e.g. [a, b, a, a] gives 2 for a.
	 * The node must be in the list, otherwise indexOf returns -1.
	 */
	private static int numberOfCopyNodes(List<Node> interfaceList, Node node) {
		int startIndex = interfaceList.indexOf(node);
		int number = 0;
		for (int j = startIndex + 1; j < interfaceList.size(); j++) {
			if (interfaceList.get(startIndex).equals(interfaceList.get(j))) {
				number++;
			}
		}
		return number;
	}

	// Fields
	private final List<ComputationListener> listener = new LinkedList<ComputationListener>();
	private List<Node> innerInterface;
	private List<Node> outerInterface;
	private List<Node> currentInterface;
	private List<Operation> operations;
	private List<Node> reserveNodes;

	@Override
	public CospanDecomposition decompose(Cospan cospan) {
		// check param
		if (cospan == null) {
			throw new NullPointerException("The cospan must not be null.");
		}

		// init algorithm
		Graph middleGraph = cospan.getGraph();
		innerInterface = cospan.getInnerInterface();
		outerInterface = cospan.getOuterInterface();
		currentInterface = cospan.getInnerInterface();
		operations = new LinkedList<Operation>();
		reserveNodes = new LinkedList<Node>();

		// fire computation started event
		fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_STARTED, "", 0, 0));

		// extract copy nodes
		extractCopys();

		// find unused vertex for later use
		for (Node node : cospan.getNodes()) {
			// Every node outside the inner interface has to be introduced by a vertex operation
			// later. addVertex takes these nodes from this list.
			if (!innerInterface.contains(node)) {
				reserveNodes.add(node);
			}
		}

		// decompose cospan
		Set<Edge> edgeList = middleGraph.getEdges();
		// The loop ends only when every edge is connected and every reserve node has been
		// introduced.
		while (reserveNodes.size() != 0 || edgeList.size() != 0) {
			List<Edge> completeEdge = new LinkedList<Edge>();
			// The loop iterates over a copy because matching edges are removed from edgeList
			// inside it.
			List<Edge> possibleEdges = new LinkedList<Edge>(edgeList);

			// find edges which can be created by current interface
			for (Edge edge : possibleEdges) {
				// An edge can be connected only when all of its incident nodes are already in the
				// current interface.
				if (currentInterface.containsAll(edge.getIncidentNodes())) {
					completeEdge.add(edge);
					edgeList.remove(edge);
				}
			}

			if (completeEdge.size() > 0) {
				// process interface for creating the edge
				for (Edge edge : completeEdge) {
					List<Node> sortList = new LinkedList<Node>(currentInterface);
					List<Node> edgeNodes = new LinkedList<Node>(edge.getIncidentNodes());

					// order current interface for creating the edge
					for (Node node : edgeNodes) {
						// Moves the edge's nodes to the end in edge order, e.g. [a, b, c, d] with
						// edge (c, a) becomes [b, d, c, a].
						sortList.remove(node);
						sortList.add(node);
					}

					// sort current interface into the order we want it to be
					if (!currentInterface.equals(sortList)) {
						sortToInterfaceOrder(currentInterface, sortList);
					}

					// create edge
					// case iff nodes have loops, else simple create edge
					if (hasLoops(edge)) {

						// Algorithm:
						// a) look, if the last nodes are the same, if yes call
						// perm, else
						// b) push the node from the edge into the interface and
						// call perm a few more times, till you have a equals
						// amount of node.
						// c) connect

						int arity = edgeNodes.size(); // set arity
						// Rotating an n-node interface n times restores its order. This value
						// bounds the padding perms below.
						int numberOfNeededPerm = currentInterface.size(); // set
						// number
						// of
						// needed
						// perm
						// call.
						// This
						// prevents
						// infinity
						// loops.

						// Positive case
						if (numberOfNeededPerm >= arity) {

							int permCounter = 0;
							// check all nodes from current edge, from the
							// last to the first
							for (int i = arity - 1; i >= 0; i--) {

								// The last node from the interface
								Node lastNode = currentInterface.get(currentInterface.size() - 1);

								// The current node from the edge
								Node edgeNode = edgeNodes.get(i);

								// Check if the nodes equals
								if (lastNode.equals(edgeNode)) {
									// Call perm
									addPerm();
									permCounter++;
								}
								else {
									// Add the node from the edge
									operations.add(Operation.getVertex());
									// This appends a duplicate of a node that is already in the
									// interface. extractCopys fuses such duplicates again after
									// the connect.
									currentInterface.add(edgeNode);
									// Call perm to have it ordered again
									addPerm();
								}
							}

							for (; permCounter < numberOfNeededPerm; permCounter++) {
								// Call perm to have the correct order in the
								// interface.
								addPerm();
							}

						}
						// Case the interface has only one node: call vertex
						// for the remaining edge nodes
						else if (numberOfNeededPerm == 1) {
							// containsAll held, so every incident node is the single interface
							// node. The loop adds arity - 1 copies, e.g. (a, a) turns [a] into [a,
							// a].
							Node edgeNode = edgeNodes.get(0);

							for (int i = 1; i < arity; i++) {
								// Call vertex for all needed nodes.
								operations.add(Operation.getVertex());
								currentInterface.add(edgeNode);
							}

						} // Case if there are less possible perm calls than
						// needed, too slow. So only we need to use less perm
						// then needed and call vertex in a extra way.
						else if (numberOfNeededPerm < arity) {
							// build a new list, which will be changed by perm
							// for checking the order of the nodes
							List<Node> seenNodes = new LinkedList<Node>(currentInterface);

							// check all nodes from current edge, from the
							// last to the first
							for (int i = arity - 1; i >= 0; i--) {
								// get the last node from seenNodes
								Node lastNode = seenNodes.get(seenNodes.size() - 1);

								// get the current node from the edge
								Node edgeNode = edgeNodes.get(i);

								// Check if the nodes equals
								if (lastNode.equals(edgeNode)) {
									addPerm();
									// seenNodes records which of the original interface nodes have
									// already been rotated past.
									seenNodes.remove(seenNodes.size() - 1);
								}
								else {
									operations.add(Operation.getVertex());
									currentInterface.add(edgeNode);
									addPerm();
								}

								// Once all the original nodes are used up, the remaining edge
								// nodes are added as fresh copies.
								if (seenNodes.isEmpty()) {
									// Call vertex a few more times for all the
									// missing iterations
									for (int j = i - 1; j >= 0; j--) {
										Node restNode = edgeNodes.get(j);
										operations.add(Operation.getVertex());
										currentInterface.add(restNode);
										addPerm();
									}
									break;
								}

							}
						}

						addConnect(edge);
						// A connect with repeated nodes leaves duplicate entries, which are fused
						// back to one occurrence each.
						extractCopys();
					}
					else {
						addConnect(edge);
					}
				}

				// clean interface
				List<Node> neededList = new LinkedList<Node>(outerInterface);

				for (Edge edge : edgeList) {
					for (Node node : edge.getIncidentNodes()) {
						if (!neededList.contains(node)) {
							neededList.add(node);
						}
					}
				}

				if (!neededList.containsAll(currentInterface)) {
					cleanInterface(currentInterface, neededList);
				}

			}
			else if (edgeList.size() > 0) {
				// Edges remain but none is complete, so the missing nodes of the edge closest to
				// completion are introduced.
				Edge edge = findFavoriteNewEdge(currentInterface, edgeList);

				for (Node node : edge.getIncidentNodes()) {
					if (!currentInterface.contains(node)) {
						addVertex(reserveNodes.indexOf(node));
					}
				}
			}
			else {
				// No edges remain, so all leftover isolated nodes are introduced.
				while (reserveNodes.size() != 0) {
					addVertex(0);
				}
			}
		}

		// clean end interface
		if (!outerInterface.containsAll(currentInterface)) {
			cleanInterface(currentInterface, outerInterface);
		}

		// sort interface
		if (!currentInterface.equals(outerInterface)) {
			sortToInterfaceOrder(currentInterface, outerInterface);
		}

		// fire computation finished event
		fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0));

		// The decomposition records only the inner interface size and the operation sequence.
		return new CospanDecomposition(innerInterface.size(), operations);
	}

	@Override
	public void addComputationListener(ComputationListener l) {

		listener.add(l);
	}

	@Override
	public void removeComputationListener(ComputationListener l) {
		listener.remove(l);

	}

	@Override
	public void cancelComputation() {
		// noop
	}

	private void fireComputationEvent(ComputationEvent e) {
		for (ComputationListener l : listener) {
			l.computationAdvanded(e);
		}
	}

	/**
	 * Every node with duplicates in the current interface is fused down to a single occurrence.
	 */
	private void extractCopys() {
		// extract copy nodes
		List<Node> singleCopyList = new LinkedList<Node>();
		for (Node node : currentInterface) {
			if (!singleCopyList.contains(node)) {
				singleCopyList.add(node);
			}
		}

		for (Node node : singleCopyList) {
			int copyCount;
			if ((copyCount = numberOfCopyNodes(currentInterface, node)) > 0) {
				eliminateCopys(currentInterface, node, copyCount);
			}
		}
	}

	/**
	 * Perm and trans bring copies of node to the end, where they are fused. Only fuses of node
	 * decrease numberOfCopys, though fuses of other adjacent duplicates also happen here.
	 */
	private void eliminateCopys(List<Node> interfaceList, Node node, int numberOfCopys) {
		while (numberOfCopys > 0) {
			// move node@1 to index@0
			while (!interfaceList.get(1).equals(node)) {
				addPerm();
			}

			// move node@0 to last index
			LOOP: while (true) {
				if (interfaceList.get(0).equals(node)) {
					int counter = interfaceList.size() - 2;

					for (int i = 0; i < counter; i++) {
						if (interfaceList.get(interfaceList.size() - 1).equals(interfaceList.get(interfaceList.size() - 2))) {
							if (interfaceList.get(interfaceList.size() - 1).equals(node)) {
								numberOfCopys--;
							}
							addFuse();
						}
						else {
							addPerm();
						}
					}
					addFuse();
					numberOfCopys--;
					break;
				}

				do {
					if (!interfaceList.get(interfaceList.size() - 1).equals(interfaceList.get(interfaceList.size() - 2))) {
						addTrans();
						addPerm();
						continue LOOP;
					}
					if (interfaceList.get(interfaceList.size() - 1).equals(node)) {
						addFuse();
						numberOfCopys--;
					}
					else {
						addFuse();
					}
				}
				while (numberOfCopys != 0);
				return;
			}
		}
	}

	/**
	 * interfaceList has to hold exactly the nodes of order, otherwise the rotation loops never
	 * stop. Order is rebuilt from the back, one adjacent pair at a time.
	 */
	private void sortToInterfaceOrder(List<Node> interfaceList, List<Node> order) {
		for (int k = order.size() - 2; k > 0; k--) {
			Node keeperNode = order.get(k);
			Node keeperSuccessor = order.get(k + 1);
			while (!interfaceList.get(1).equals(keeperNode)) {
				addPerm();
			}
			while (!interfaceList.get(0).equals(keeperSuccessor)) {
				addTrans();
				addPerm();
			}
			addTrans();
		}
		while (!interfaceList.equals(order)) {
			addPerm();
		}
	}

	/**
	 * Rotates until the first unneeded node, by position, reaches the end. Each unneeded node that
	 * reaches the end on the way is dropped, and finally that node is dropped too.
	 */
	private void cleanInterface(List<Node> interfaceList, List<Node> neededList) {
		int index = interfaceList.size() - 1;

		int indexOfFirstNode = 0;

		for (int j = 0; j < interfaceList.size(); j++) {
			if (!neededList.contains(interfaceList.get(j))) {
				indexOfFirstNode = j;
				break;
			}
		}

		final Node firstNode = interfaceList.get(indexOfFirstNode);
		Node lastNode = interfaceList.get(index);
		while (!lastNode.equals(firstNode)) {
			if (!neededList.contains(lastNode)) {
				addRes();
				index--;
			}
			else {
				addPerm();
			}
			lastNode = interfaceList.get(index);
		}
		addRes();
	}

	/**
	 * Moves the last node to the front, e.g. [a, b, c] becomes [c, a, b]. With two nodes this is a
	 * swap, so trans is recorded instead.
	 */
	private void addPerm() {
		if (currentInterface.size() < 2) {
			throw new RuntimeException("The interface must contain at least two nodes.");
		}
		operations.add((currentInterface.size() == 2) ? Operation.getTrans() : Operation.getPerm());
		currentInterface.add(0, currentInterface.remove(currentInterface.size() - 1));
	}

	private void addFuse() {
		if (currentInterface.size() < 2) {
			throw new RuntimeException("The interface must contain at least two nodes.");
		}
		// Fuse drops the last entry, and callers only fuse when it equals the entry before it.
		operations.add(Operation.getFuse());
		currentInterface.remove(currentInterface.size() - 1);
	}

	private void addTrans() {
		if (currentInterface.size() < 2) {
			throw new RuntimeException("The interface must contain at least two nodes.");
		}
		operations.add(Operation.getTrans());
		// Swaps the first two nodes, e.g. [a, b, c] becomes [b, a, c].
		currentInterface.add(0, currentInterface.remove(1));
	}

	private void addRes() {
		if (currentInterface.size() < 1) {
			throw new RuntimeException("The interface must contain at least one nodes.");
		}
		operations.add(Operation.getRes());
		// Res drops the last node from the interface.
		currentInterface.remove(currentInterface.size() - 1);
	}

	private void addVertex(int index) {
		operations.add(Operation.getVertex());
		// Appends the reserve node at index to the interface and removes it from reserveNodes.
		currentInterface.add(reserveNodes.remove(index));
	}

	private void addConnect(Edge edge) {
		if (edge.getArity() < 0 || edge.getArity() > currentInterface.size()) {
			throw new RuntimeException("The arity must be in the range of 0 and the current interface size (both inclusive).");
		}
		// Connect leaves the current interface unchanged. Label and arity come from the edge.
		operations.add(Operation.getConnect(edge.getLabel(), edge.getArity()));
	}

}
