/*
 * Holds an ordered list of node sets (bags) and checks whether a graph fits them. The width is the
 * size of the largest bag, computed lazily and cached until a bag is added. testGraph reports the
 * first failure it finds as a TestData carrying the offending node or edge.
 */
package de.lorronix.inf.ti.graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.checkerframework.checker.nullness.qual.Nullable;
import org.checkerframework.dataflow.qual.Pure;
import org.checkerframework.dataflow.qual.SideEffectFree;

public class PathDecomposition {

	public enum TestResult {
		/** graph is a valid instance of the decomposition */
		OK,
		/** graph contains a node whose bags are not consecutive */
		NOT_CONNECTED,
		/** graph contains node that is missing from all bags */
		NODE_MISSING,
		/** graph contains edge that is missing from all bags */
		EDGE_MISSING };



	private List<Set<Node>> bags = new ArrayList<Set<Node>>();
	/**
	 * -1 marks the cached width as stale.
	 */
	private int width = -1;

	public void addBag(Set<Node> bag) {
		bags.add(bag);
		width = -1;
	}

	@Pure
	public Set<Node> getBag(int index) {
		return bags.get(index);
	}

	@Pure
	public int getNumOfBags() {
		return bags.size();
	}

	@Pure
	public int getWidth() {
		// With no bags the loop leaves width at -1, so -1 is returned and recomputed on each call.
		if (width<0) {
			for (Set<Node> bag:bags) {
				int size = bag.size();
				if (size>width)
					width = size;
			}
		}
		return width;
	}


/**
 * Test whether a graph fits this path decomposition.
 */
	@SideEffectFree
	public TestData testGraph(Graph graph) {
		if (graph==null)
			throw new NullPointerException();

		Set<Node> seen = new HashSet<Node>();
		Set<Node> removed = new HashSet<Node>();
		// A node seen in an earlier bag but absent from the current one is marked removed; finding
		// it in a later bag fails. For bags {a}, {b}, {a}, node a becomes removed at the second
		// bag and gives NOT_CONNECTED at the third.
		for (Set<Node> bag:bags) {
			for (Node n:graph.getNodes()) {
				if (bag.contains(n)) {
					if (removed.contains(n))
						return TestData.newNotConnected(n);
					seen.add(n);
				} else {
					if (seen.contains(n))
						removed.add(n);
				}
			}
		}
		removed = null;

		// Checked only after connectivity, so a graph failing both reports NOT_CONNECTED.
		for (Node n:graph.getNodes())
			if (!seen.contains(n))
				return TestData.newNodeMissing(n);
		seen = null;

		// Each edge needs one bag holding all its nodes; a graph with no nodes or edges is OK even
		// with no bags.
		for (Edge e:graph.getEdges()) {
			boolean found = false;
			for (Set<Node> bag:bags) {
				if (bag.containsAll(e.getNodes())) {
					found = true;
					break;
				}
			}
			if (!found)
				return TestData.newEdgeMissing(e);
		}

		return TestData.newOk();
	}


	/**
	 * Result of testGraph; an OK result has neither an error node nor an error edge, the others
	 * carry exactly one of them.
	 */
	public static class TestData {
		private TestResult result;
		private @Nullable Node node;
		private @Nullable Edge edge;


		@SideEffectFree
		private
		TestData(TestResult result) {
			this.result = result;
			node = null;
			edge = null;
		}

		@SideEffectFree
		static TestData newOk() {
			return new TestData(TestResult.OK);
		}

		@SideEffectFree
		static TestData newNotConnected(Node node) {
			TestData r = new TestData(TestResult.NOT_CONNECTED);
			r.node = node;
			return r;
		}

		@SideEffectFree
		static TestData newNodeMissing(Node node) {
			TestData r = new TestData(TestResult.NODE_MISSING);
			r.node = node;
			return r;
		}

		@SideEffectFree
		static TestData newEdgeMissing(Edge edge) {
			TestData r = new TestData(TestResult.EDGE_MISSING);
			r.edge = edge;
			return r;
		}


		@Pure
		public TestResult getResult() {
			return result;
		}

		@Pure
		public @Nullable Node getErrorNode() {
			return node;
		}

		@Pure
		public @Nullable Edge getErrorEdge() {
			return edge;
		}

		@Pure
		public boolean isOkay() {
			if (result==TestResult.OK)
				return true;
			return false;
		}
	}

}
