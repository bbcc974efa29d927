package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.TransformationSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Translates a system into a string rewriting system in the format of the
 * termination problem database, e.g. <code>(RULES a b -&gt; b a)</code>.
 * This is only possible if both sides of every rule are directed paths of
 * binary edges and the rule keeps exactly the first and the last node of the
 * path; otherwise no translation is returned.
 */
public class SrsGraphTranslator extends GraphTranslator {

	/**
	 * Creates a new translator.
	 */
	public SrsGraphTranslator() {
	}

	@Override
	public String translateSystem(TransformationSystem system) {
		StringBuilder buf = new StringBuilder("(RULES");
		boolean first = true;
		for (Rule rule : system.getRules()) {
			List<Edge> left = getPath(rule.getLeft());
			List<Edge> right = getPath(rule.getRight());
			if (left == null || right == null)
				return null;
			// the ends of the left path must be kept as the ends of the right path
			Morphism corr = rule.getCorrespondence();
			Node[] lEnds = getEnds(rule.getLeft(), left);
			Node[] rEnds = getEnds(rule.getRight(), right);
			if (corr.get(lEnds[0]) != rEnds[0] || corr.get(lEnds[1]) != rEnds[1]
					|| corr.getNodeMap().size() != (lEnds[0] == lEnds[1] ? 1 : 2))
				return null;
			buf.append(first ? "\n  " : ",\n  ");
			first = false;
			buf.append(word(left)).append(" -> ").append(word(right));
		}
		buf.append("\n)\n");
		return buf.toString();
	}

	@Override
	public String getSuffix() {
		return ".srs";
	}

	private static String word(List<Edge> path) {
		List<String> names = new ArrayList<>();
		for (Edge e : path) {
			names.add(e.getLabel().getName());
		}
		return String.join(" ", names);
	}

	private static Node[] getEnds(Graph graph, List<Edge> path) {
		if (path.isEmpty()) {
			Node n = graph.getNodes().get(0);
			return new Node[] { n, n };
		}
		return new Node[] { path.get(0).getSource(), path.get(path.size() - 1).getTarget() };
	}

	/**
	 * Returns the edges of a graph in path order, or <code>null</code> if the
	 * graph is no directed path of binary edges. A single node is the empty path.
	 */
	private static List<Edge> getPath(Graph graph) {
		Map<Node, Edge> out = new HashMap<>();
		Map<Node, Edge> in = new HashMap<>();
		for (Edge e : graph.getEdges()) {
			if (!e.isBinary() || out.put(e.getSource(), e) != null || in.put(e.getTarget(), e) != null)
				return null;
		}
		if (graph.getNodes().size() != graph.getEdges().size() + 1)
			return null;
		Node start = null;
		for (Node n : graph.getNodes()) {
			if (!in.containsKey(n))
				start = n;
		}
		if (start == null)
			return null;
		List<Edge> path = new ArrayList<>();
		for (Edge e = out.get(start); e != null && path.size() <= graph.getEdges().size(); e = out.get(e.getTarget())) {
			path.add(e);
		}
		return path.size() == graph.getEdges().size() ? path : null;
	}
}
