/*
 * Turns graphs, graph-rewriting rules and explicit transition systems into Graphviz dot text, then
 * runs the external neato or dot program to render that text in the exporter's chosen format. Each
 * printDot overload builds the dot source from the default styles, layered with an optional
 * per-element map held in customStyles. Each export*ToStream method writes that text to a
 * temporary file, closes it, and hands it to callDot. callDot copies the rendered figure into the
 * caller's stream. exportTransformationSequence swaps customStyles for a copy with match
 * highlighting for the length of one export, and restores it afterwards.
 */
package de.lorronix.inf.ti.graph.io;

import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.ExplicitTransitionSystem;
import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.GraphElement;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.Transition;
import de.lorronix.inf.ti.graph.io.DotStyle.Color;
import de.lorronix.inf.ti.graph.io.DotStyle.LineStyle;
import de.lorronix.inf.ti.graph.io.DotStyle.Shape;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.checkerframework.checker.nullness.NullnessUtils;
import org.checkerframework.checker.nullness.qual.KeyFor;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Exports to dot programm.
 */
public final class DotExporter extends GraphExporter {

	private DotStyle defaultNodeStyle;

	private DotStyle defaultEdgeStyle;

	private DotStyle defaultGraphStyle;

	private DotStyle defaultLineStyle;

	private DotStyle highlightStyle;

	/**
	 * Keys are the graph elements themselves (nodes, edges, graphs, transitions), looked up by
	 * identity or equals of those objects; null means no element gets extra styling.
	 */
	private @Nullable Map<Object, DotStyle> customStyles;

	/**
	 * Maps each output format to its Graphviz -T flag; only these five formats have an entry, so
	 * get returns null for any other format.
	 */
	private static EnumMap<@KeyFor("formatOptions") Format, String> formatOptions = new EnumMap<>(
			Format.class);

	static {
		formatOptions.put(Format.PDF, "-Tpdf");
		formatOptions.put(Format.PS, "-Tps");
		formatOptions.put(Format.GIF, "-Tgif");
		formatOptions.put(Format.PNG, "-Tpng");
		formatOptions.put(Format.SVG, "-Tsvg");
	}

	private static final String TOOL_NEATO = "neato";

	private static final String TOOL_DOT = "dot";

	/**
	 * When true, edges are always drawn as separate boxes joined to their nodes, even when every
	 * edge has exactly two nodes.
	 */
	private boolean alwaysHyper;

	public DotExporter() {
		this(false, Format.PDF);
	}

	public DotExporter(boolean alwaysHyper, Format format) {
		super(format);

		this.alwaysHyper = alwaysHyper;

		defaultNodeStyle = new DotStyle(Shape.ELLIPSE, Color.BLACK,
				LineStyle.NORMAL);
		defaultEdgeStyle = new DotStyle(Shape.RECTANGLE, Color.BLACK,
				LineStyle.NORMAL);
		// Graph and edge defaults start as the same DotStyle instance; the setters replace the
		// reference, so changing one later does not affect the other.
		defaultGraphStyle = defaultEdgeStyle;
		defaultLineStyle = new DotStyle(Shape.DEFAULT, Color.BLACK,
				LineStyle.NORMAL);
		highlightStyle = DotStyle.getColorStyle(Color.RED);
	}

	public void setDefaultNodeStyle(DotStyle style) {
		defaultNodeStyle = style;
	}

	public DotStyle getDefaultNodeStyle() {
		return defaultNodeStyle;
	}

	public void setDefaultEdgeStyle(DotStyle style) {
		defaultEdgeStyle = style;
	}

	public DotStyle getDefaultEdgeStyle() {
		return defaultEdgeStyle;
	}

	public void setDefaultGraphStyle(DotStyle style) {
		defaultGraphStyle = style;
	}

	public DotStyle getDefaultGraphStyle() {
		return defaultGraphStyle;
	}

	public void setDefaultLineStyle(DotStyle style) {
		defaultLineStyle = style;
	}

	public DotStyle getDefaultLineStyle() {
		return defaultLineStyle;
	}

	public void setHighlightStyle(DotStyle style) {
		highlightStyle = style;
	}

	public DotStyle getHighlightStyle() {
		return highlightStyle;
	}

	public void setCustomStyles(@Nullable Map<Object, DotStyle> styles) {
		customStyles = styles;
	}

	/**
	 * Returns null for DEFAULT or any unlisted shape, so no shape attribute is written and dot
	 * uses its own default.
	 */
	private static @Nullable String getShapeString(Shape shape) {
		switch (shape) {
		case PLAINTEXT:
			return "shape=plaintext";
		case RECTANGLE:
			return "shape=box";
		case ELLIPSE:
			return "shape=ellipse";
		default:
			return null;
		}
	}

	private static @Nullable String getLineStyleString(LineStyle lineStyle) {
		switch (lineStyle) {
		case DASHED:
			return "style=dashed";
		case DOTTED:
			return "style=dotted";
		default:
			return null;
		}
	}

	/**
	 * BLACK falls into the default branch and yields null, so the usual black defaults add no
	 * color attribute.
	 */
	private static @Nullable String getColorString(Color color) {
		switch (color) {
		case RED:
			return "color=red";
		case GREEN:
			return "color=green";
		case BLUE:
			return "color=blue";
		case YELLOW:
			return "color=yellow";
		case CYAN:
			return "color=cyan";
		default:
			return null;
		}
	}

	/**
	 * Joins the non-null parts in the order shape, color, line style, extra text, putting commas
	 * only between parts. Example: ELLIPSE, BLACK, NORMAL with rest label="3" gives
	 * [shape=ellipse,label="3"]. If every part is null or empty, the result is the empty string.
	 */
	private static String getStyleString(DotStyle style, @Nullable String rest) {
		String shapes, colors, lines;
		shapes = getShapeString(style.getShape());
		colors = getColorString(style.getColor());
		lines = getLineStyleString(style.getLineStyle());

		boolean first = true;
		StringBuilder buf = new StringBuilder();

		if (shapes != null) {
			if (!first) {
				buf.append(",");
			}
			first = false;
			buf.append(shapes);
		}
		if (colors != null) {
			if (!first) {
				buf.append(",");
			}
			first = false;
			buf.append(colors);
		}
		if (lines != null) {
			if (!first) {
				buf.append(",");
			}
			first = false;
			buf.append(lines);
		}
		if (rest != null && !rest.isEmpty()) {
			if (!first) {
				buf.append(",");
			}
			first = false;
			buf.append(rest);
		}

		return bracketize(buf.toString());
	}

	private void callDot(String program, File dotFile, OutputStream binOut)
			throws IOException {
		// The figure goes to a temporary file whose suffix matches the format, because the tool
		// writes its output to a path given by -o.
		File figFile = File.createTempFile("fig", getFormat().getSuffix());
		figFile.deleteOnExit();

		try {
			// call program
			Runtime rt = Runtime.getRuntime();
			String[] args = { program, formatOptions.get(getFormat()),
					"-o" + figFile.getAbsolutePath(), dotFile.getAbsolutePath() };
			// The exec call blocks in waitFor until the tool exits; any non-zero status becomes an
			// IOException carrying the program name.
			Process p = rt.exec(args);
			int status = p.waitFor();
			if (status != 0) {
				String msg = String.format(
						"Graph visualization failed: %s exited with status %d.",
						program, status);
				throw new IOException(msg);
			}
		} catch (InterruptedException e) {
			String msg = String.format(
					"Graph visualization failed due to %s interruption.",
					program);
			throw new IOException(msg, e);
		}

		// read the figure into binOut
		FileInputStream binIn = new FileInputStream(figFile);
		try {
			// Copies one byte at a time; binOut is left open because the caller owns it, which
			// lets several figures be written into one zip stream.
			for (int b = binIn.read(); b >= 0; b = binIn.read()) {
				binOut.write(b);
			}
		} finally {
			binIn.close();
		}
	}

	public void printDot(Graph graph, PrintWriter out,
			@Nullable Map<Object, DotStyle> styles) {
		// Hyper mode uses an undirected graph and turns every edge into its own dot node. The
		// other mode draws each edge as a single arrow from its first node to its second.
		boolean hyper = alwaysHyper || !graph.isBinary();

		if (styles == null) {
			styles = Collections.emptyMap();
		}
		NullnessUtils.castNonNull(styles);

		// tell dot to open a new graph
		out.println(hyper ? "graph {" : "digraph {");

		// print nodes
		for (Node n : graph.getNodes()) {
			// Dot node names and labels both use the node's own id, so these ids must be unique
			// within the graph.
			String style = getStyleString(
					defaultNodeStyle.getSubStyle(styles.get(n)),
					String.format("label=\"%d\"", n.getId()));
			out.printf("  node%d %s;%n", n.getId(), style);
		}

		// print edges
		int id = 0;
		for (Edge e : graph.getEdges()) {
			List<Node> nodes = e.getNodes();
			// print edge node if hyper
			if (hyper) {
				int edgeId = id++;
				String style = getStyleString(
						defaultEdgeStyle.getSubStyle(styles.get(e)),
						String.format("label=\"%s\"", e.getLabel().getName()));
				out.printf("  edge%d %s;%n", edgeId, style);

				// print contacts
				for (int i = 0; i < nodes.size(); ++i) {
					// Each contact line is tagged with the contact's position. For example, an
					// edge on nodes [5, 7] yields edge0 -- node5 with taillabel "0" and edge0 --
					// node7 with taillabel "1".
					style = getStyleString(defaultLineStyle, String.format(
							"taillabel=\"%d\"", i));
					out.printf("  edge%d -- node%d %s;%n", edgeId,
							nodes.get(i).getId(), style);
				}
			} else {
				// ordinary edge
				String style = getStyleString(
						defaultLineStyle.getSubStyle(styles.get(e)),
						String.format("label=\"%s\"", e.getLabel().getName()));
				// Any nodes beyond the second are ignored here; binary mode relies on isBinary, or
				// on every edge having two nodes.
				out.printf("  node%d -> node%d %s;%n", nodes.get(0).getId(),
						nodes.get(1).getId(), style);
			}
		}

		// close graph
		out.println('}');
	}

	public void printDot(Graph graph, PrintWriter out) {
		printDot(graph, out, null);
	}

	public void printDot(Rule rule, PrintWriter out) {
		// Hyper mode is forced whenever the correspondence maps edges, because only in hyper mode
		// do edges become dot nodes that the dashed correspondence arrows can point at.
		boolean hyper = alwaysHyper
				|| !rule.getCorrespondence().getEdgeMap().isEmpty()
				|| !rule.getLeft().isBinary() || !rule.getRight().isBinary();

		Map<Object, DotStyle> styles = customStyles;
		if (styles == null) {
			styles = Collections.emptyMap();
		}
		NullnessUtils.castNonNull(styles);

		// One counter numbers every node and hyper edge on both sides, so ids stay unique across
		// the two clusters. Labels show this counter, not Node.getId.
		int id = 0;
		Map<GraphElement, Integer> idMap = new HashMap<GraphElement, Integer>();

		// new graph
		out.println("digraph {");

		// Graphviz draws subgraphs whose names start with cluster as separate boxed groups, which
		// keeps the left and right sides apart.
		out.println("  subgraph cluster_Left {");
		if (hyper) {
			// Arrows are used for contacts inside the clusters, and dir=none hides their heads;
			// the dashed correspondence arrows outside the clusters keep their heads.
			out.println("    edge [dir=none]");
		}

		// nodes
		for (Node n : rule.getLeft().getNodes()) {
			int nodeNum = id++;
			idMap.put(n, nodeNum);
			String style = getStyleString(
					defaultNodeStyle.getSubStyle(styles.get(n)),
					String.format("label=\"%d\"", nodeNum));
			out.printf("    node%d %s;%n", nodeNum, style);
		}

		// edges
		for (Edge e : rule.getLeft().getEdges()) {
			List<Node> nodes = e.getNodes();

			if (hyper) {
				// hyper edge style
				int edgeId = id++;
				idMap.put(e, edgeId);
				String style = getStyleString(
						defaultEdgeStyle.getSubStyle(styles.get(e)),
						String.format("label=\"%s\"", e.getLabel().getName()));
				out.printf("    edge%d %s;%n", edgeId, style);

				// print contacts
				for (int i = 0; i < nodes.size(); ++i) {
					style = getStyleString(defaultLineStyle, String.format(
							"taillabel=\"%d\"", i));
					out.printf("    edge%d -> node%d %s;%n", edgeId,
							idMap.get(nodes.get(i)), style);
				}
			} else {
				// simple binary edge
				String style = getStyleString(
						defaultLineStyle.getSubStyle(styles.get(e)),
						String.format("label=\"%s\"", e.getLabel().getName()));
				out.printf("    node%d -> node%d %s;%n",
						idMap.get(nodes.get(0)), idMap.get(nodes.get(1)), style);
			}
		}
		out.println("  }");

		out.println("  subgraph cluster_Right {");
		if (hyper) {
			out.println("    edge [dir=none]");
		}

		// nodes
		for (Node n : rule.getRight().getNodes()) {
			int nodeNum = id++;
			idMap.put(n, nodeNum);
			String style = getStyleString(
					defaultNodeStyle.getSubStyle(styles.get(n)),
					String.format("label=\"%d\"", nodeNum));
			out.printf("    node%d %s;%n", nodeNum, style);
		}

		// edges
		for (Edge e : rule.getRight().getEdges()) {
			List<Node> nodes = e.getNodes();

			if (hyper) {
				// hyper edge style
				int edgeId = id++;
				idMap.put(e, edgeId);
				String style = getStyleString(
						defaultEdgeStyle.getSubStyle(styles.get(e)),
						String.format("label=\"%s\"", e.getLabel().getName()));
				out.printf("    edge%d %s;%n", edgeId, style);

				// print contacts
				for (int i = 0; i < nodes.size(); ++i) {
					style = getStyleString(defaultLineStyle, String.format(
							"taillabel=\"%d\"", i));
					out.printf("    edge%d -> node%d %s;%n", edgeId,
							idMap.get(nodes.get(i)), style);
				}
			} else {
				// simple binary edge
				String style = getStyleString(
						defaultLineStyle.getSubStyle(styles.get(e)),
						String.format("label=\"%s\"", e.getLabel().getName()));
				out.printf("    node%d -> node%d %s;%n",
						idMap.get(nodes.get(0)), idMap.get(nodes.get(1)), style);
			}
		}
		out.println("  }");

		// castNonNull assumes every element in the correspondence was printed on one side of the
		// rule and so received an id above.
		for (Map.Entry<Node, Node> entry : rule.getCorrespondence().getNodeMap()
				.entrySet()) {
			int fromId = NullnessUtils.castNonNull(idMap.get(entry.getKey()))
					.intValue();
			int toId = NullnessUtils.castNonNull(idMap.get(entry.getValue()))
					.intValue();
			out.printf("  node%d -> node%d [style=dashed];%n", fromId, toId);
		}

		// These arrows refer to edge dot nodes, which exist only in hyper mode; that mode is
		// guaranteed whenever this map is non-empty.
		for (Map.Entry<Edge, Edge> entry : rule.getCorrespondence().getEdgeMap()
				.entrySet()) {
			int fromId = NullnessUtils.castNonNull(idMap.get(entry.getKey()))
					.intValue();
			int toId = NullnessUtils.castNonNull(idMap.get(entry.getValue()))
					.intValue();
			out.printf("  edge%d -> edge%d [style=dashed];%n", fromId, toId);
		}

		// close the rule graph
		out.println('}');
	}

	public void printDot(ExplicitTransitionSystem system, PrintWriter out) {
		// Graphs are numbered g0, g1 and so on in the iteration order of getGraphs, and
		// transitions refer to graphs only through this numbering.
		int graphNum = 0;
		Map<Graph, Integer> graphNums = new HashMap<Graph, Integer>();

		Map<Object, DotStyle> styles = customStyles;
		if (styles == null) {
			styles = Collections.emptyMap();
		}
		NullnessUtils.castNonNull(styles);

		// new graph
		out.println("digraph {");
		// print start message
		out.println("  start [shape=plaintext,label=\"start\"];");

		// create graphs in the system
		for (Graph g : system.getGraphs()) {
			String id = g.getName();
			// Unnamed graphs get no label attribute, so dot shows their node name such as g0.
			if (id != null) {
				String style = getStyleString(
						defaultGraphStyle.getSubStyle(styles.get(g)),
						String.format("label=\"%s\"", id));
				out.printf("  g%d %s;%n", graphNum, style);
			} else {
				String style = getStyleString(
						defaultGraphStyle.getSubStyle(styles.get(g)), null);
				out.printf("  g%d %s;%n", graphNum, style);
			}
			graphNums.put(g, graphNum);
			++graphNum;
		}
		// add dummy edge pointing to initial graph
		out.printf("  start -> g%d;%n", graphNums.get(system.getInitialGraph()));

		// create transitions
		for (Transition t : system.getTransitions()) {
			String label = t.getLabel();
			String labelStr = null;
			// Null or empty transition labels are passed on as null, so the arrow gets no label
			// attribute at all.
			if (label != null && !label.isEmpty()) {
				labelStr = String.format("label=\"%s\"", label);
			}

			// edge style
			String style = getStyleString(
					defaultLineStyle.getSubStyle(styles.get(t)), labelStr);

			Graph dom = t.getSource();
			Graph cod = t.getTarget();
			out.printf("  g%d -> g%d %s;\n", graphNums.get(dom),
					graphNums.get(cod), style);
		}

		// close the transition system graph
		out.println("}");
	}

	@Override
	protected void exportGraphToStream(Graph graph, OutputStream binOut)
			throws IOException {
		// save graph as dot in temporary file
		File dotFile = File.createTempFile("graph", ".dot");
		dotFile.deleteOnExit();
		// The dot file is flushed and closed before the tool runs, so the tool reads the complete
		// text.
		PrintWriter dotOut = new PrintWriter(dotFile);
		printDot(graph, dotOut, customStyles);
		dotOut.flush();
		dotOut.close();

		// Plain graphs are laid out with neato, while rules and transition systems use dot.
		callDot(TOOL_NEATO, dotFile, binOut);
	}

	@Override
	protected void exportRuleToStream(Rule rule, OutputStream binOut)
			throws IOException {
		// save rule as dot in temporary file
		File dotFile = File.createTempFile("graph", ".dot");
		dotFile.deleteOnExit();
		PrintWriter dotOut = new PrintWriter(dotFile);
		printDot(rule, dotOut);
		dotOut.flush();
		dotOut.close();

		// convert the dot file to figure
		callDot(TOOL_DOT, dotFile, binOut);
	}

	@Override
	protected void exportSystemToStream(ExplicitTransitionSystem system,
			OutputStream binOut) throws IOException {
		// save transition system as dot in temporary file
		File dotFile = File.createTempFile("graph", ".dot");
		dotFile.deleteOnExit();
		PrintWriter dotOut = new PrintWriter(dotFile);
		printDot(system, dotOut);
		dotOut.flush();
		dotOut.close();

		// convert the dot file to figure
		callDot(TOOL_DOT, dotFile, binOut);
	}

	@Override
	public void exportTransformationSequence(List<Transition> sequence,
			File file) throws IOException {
		// Writes one zip entry per transition, holding that transition's source graph, then one
		// entry for the target of the last transition. For example, transitions A to B and B to C
		// give graph0 (A), graph1 (B) and graph2 (C). An empty sequence gives an empty archive.
		FileOutputStream out = new FileOutputStream(file);
		ZipOutputStream zout = new ZipOutputStream(out);
		try {
			int graphNum = 0;
			Graph last = null;
			for (Transition trans : sequence) {
				String filename = String.format("graph%d%s", graphNum++,
						getFormat().getSuffix());
				zout.putNextEntry(new ZipEntry(filename));
				Morphism match = trans.getMatch();

				// write graph in the zip
				if (match != null) {
					// highlight the matched subgraph
					Map<Object, DotStyle> myStyles;
					// The highlight map is a fresh copy, so the caller's customStyles map itself
					// is never changed.
					if (customStyles == null) {
						myStyles = new HashMap<Object, DotStyle>();
					} else {
						myStyles = new HashMap<Object, DotStyle>(customStyles);
					}
					for (Node n : match.getNodeMap().values()) {
						DotStyle s = myStyles.get(n);
						if (s == null) {
							s = DotStyle.UNSET_STYLE;
						}
						// The highlight style is layered on top of any existing custom style, or
						// on UNSET_STYLE when there is none, for each element that the match maps
						// to.
						s = s.getSubStyle(highlightStyle);
						myStyles.put(n, s);
					}
					for (Edge e : match.getEdgeMap().values()) {
						DotStyle s = myStyles.get(e);
						if (s == null) {
							s = DotStyle.UNSET_STYLE;
						}
						s = s.getSubStyle(highlightStyle);
						myStyles.put(e, s);
					}

					// export the graph with the new styles
					Map<Object, DotStyle> savedStyles = customStyles;
					// exportGraphToStream reads customStyles from the field, so the highlighted
					// map is swapped in here; the finally block puts the old map back even if
					// rendering fails.
					customStyles = myStyles;
					try {
						exportGraphToStream(trans.getSource(), zout);
					} finally {
						customStyles = savedStyles;
					}
				} else {
					// export the graph with the current styles
					exportGraphToStream(trans.getSource(), zout);
				}
				// Each entry is closed after its figure is copied, because exportGraphToStream
				// leaves zout open.
				zout.closeEntry();
				last = trans.getTarget();
			}
			if (last != null) {
				String filename = String.format("graph%d%s", graphNum++,
						getFormat().getSuffix());
				zout.putNextEntry(new ZipEntry(filename));
				exportGraphToStream(last, zout);
				zout.closeEntry();
			}
		} finally {
			zout.flush();
			zout.close();
		}
	}

	private static String bracketize(String s) {
		// Empty input yields no brackets at all, so a statement such as node3 ; carries no empty
		// attribute list.
		if (s == null || s.isEmpty()) {
			return "";
		}

		return String.format("[%s]", s);
	}
}
