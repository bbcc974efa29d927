/*
 * Writes a Graph or a Cospan as GXL text to a file. Both public write methods check their
 * arguments, make sure a regular file exists at the path and then open a UTF-8 PrintWriter. Each
 * write emits the XML declaration, the DOCTYPE and a gxl root element. writeGraph emits the
 * hypergraph itself, and for a cospan writeInterface wraps it, with the inner interface before the
 * graph and the outer interface after it. The class keeps no state besides its lazily created
 * single instance, and every element is built by string concatenation.
 */
package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

/**
 * Ausgabe von {@link Graph}-Objekten und {@link Cospan}-Objekten als GXL-Datei anhand der GXL-DTD.
 *
 */
public class GXLWriter implements GraphWriter, CospanWriter {

	// ##############################|XML Static Values|##################################
	private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"; 
	/**
	 * Points at the GXL 1.0 DTD by system identifier; the rest of the output uses only element and
	 * attribute names from that DTD.
	 */
	private static final String DOCUMENT_TYPE_DECLARATION = "<!DOCTYPE gxl SYSTEM \"http://www.gupro.de/GXL/gxl-1.0.dtd\">";
	// ##############################||##################################

	// ##############################|GXLDTD Static Values|##################################
	private static final String GXL_TAG_ATTR = "attr";
	private static final String GXL_TAG_GRAPH = "graph";
	private static final String GXL_TAG_GXL = "gxl";
	private static final String GXL_TAG_INT = "int";
	private static final String GXL_TAG_NODE = "node";
	private static final String GXL_TAG_REL = "rel";
	private static final String GXL_TAG_RELEND = "relend";
	private static final String GXL_TAG_STRING = "string";

	private static final String GXL_ATTRIBUTE_EDGEIDS = "edgeids";
	private static final String GXL_ATTRIBUTE_EDGEMODE = "edgemode";
	private static final String GXL_ATTRIBUTE_HYPERGRAPH = "hypergraph";
	private static final String GXL_ATTRIBUTE_ID = "id";
	private static final String GXL_ATTRIBUTE_NAME = "name";
	private static final String GXL_ATTRIBUTE_ROLE = "role";
	private static final String GXL_ATTRIBUTE_STARTORDER = "startorder";
	private static final String GXL_ATTRIBUTE_TARGET = "target";
	
	private static final String GXL_VALUE_INNER_INTERFACE = "innerInterface";
	private static final String GXL_VALUE_LABEL = "label";
	private static final String GXL_VALUE_OUTER_INTERFACE = "outerInterface";
	private static final String GXL_VALUE_POS = "pos";
	private static final String GXL_VALUE_TARGET = "target";
	private static final String GXL_VALUE_TRUE = "true";
	private static final String GXL_VALUE_UNDIRECTED = "undirected";
	private static final String GXL_VALUE_VERTEX = "vertex";
	// ##############################||##################################

	// ##############################|Graph Writer|##################################
	/**
	 * Einzige Instanz dieser Klasse.
	 */
	private static GXLWriter writer = null;

	/**
	 * Gibt die einzige Instanz dieser Klasse zurück.
	 * 
	 * @return einzige Instanz dieser Klasse
	 */
	public static GXLWriter getWriter() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (writer == null) {
			writer = new GXLWriter();
		}
		return writer;
	}

	/**
	 * Schreibt eine Graphrepräsentation im GXL-Format in einen Dateistream.
	 * 
	 * @param graph das <code>Graph</code>-Objekt, dessen Graphrepräsentation geschrieben werden soll
	 * @param out Dateistream, in dem die Graphrepräsentation geschrieben werden soll
	 */
	private static void writeGraph(Graph graph, PrintWriter out) {
		// Opens the graph element, using the graph name as id. It declares edge ids and hypergraph
		// mode because each edge below becomes a rel element that may have any number of relends.
		out.println("<" + GXL_TAG_GRAPH + " " + GXL_ATTRIBUTE_ID + "=\"" + graph.getName() + "\" "
					+ GXL_ATTRIBUTE_EDGEIDS + "=\"" + GXL_VALUE_TRUE + "\" " + GXL_ATTRIBUTE_EDGEMODE + "= \""
					+ GXL_VALUE_UNDIRECTED + "\" " + GXL_ATTRIBUTE_HYPERGRAPH + "=\"" + GXL_VALUE_TRUE + "\">");

		Set<Node> nodes = graph.getNodes();
		Set<Edge> edges = graph.getEdges();

		// All nodes are written before any edge, each as an empty node element whose id is the
		// node name.
		for (Node n : nodes) {
			out.println("<" + GXL_TAG_NODE + " " + GXL_ATTRIBUTE_ID + "=\"" + n.getName() + "\">");

			out.println("</" + GXL_TAG_NODE + ">");
		}

		for (Edge e : edges) {
			out.println("<" + GXL_TAG_REL + " " + GXL_ATTRIBUTE_ID + "=\"" + e.getName() + "\">");

			// Stores the edge label as a string-valued attr named label inside the rel.
			out.println("<" + GXL_TAG_ATTR + " " + GXL_ATTRIBUTE_NAME + "=\"" + GXL_VALUE_LABEL + "\">");
			out.println("<" + GXL_TAG_STRING + ">" + e.getLabel() + "</" + GXL_TAG_STRING + ">");
			out.println("</" + GXL_TAG_ATTR + ">");

			List<Node> incidentNodes = e.getIncidentNodes();

			// The startorder is the index in the incident node list, so the order of the nodes is
			// kept. For example, an edge on [a, b, c] gets relends with startorder 0, 1 and 2. The
			// target is the string form of the node itself, not getName().
			for (int i = 0; i < incidentNodes.size(); i++) {
				out.println("<" + GXL_TAG_RELEND + " " + GXL_ATTRIBUTE_TARGET + "=\"" + e.getIncidentNodes().get(i)
						+ "\" " + GXL_ATTRIBUTE_ROLE + "=\"" + GXL_VALUE_VERTEX + "\" " + GXL_ATTRIBUTE_STARTORDER
						+ "=\"" + i + "\"" + "/>");
			}

			out.println("</" + GXL_TAG_REL + ">");
		}

		out.println("</" + GXL_TAG_GRAPH + ">");
	}

	/**
	 * Schreibt eine Schnittstellenknotendeklaration innerhalb des GXL-Formats in einen Dateistream.
	 * 
	 * @param type die Schnittstelle, welche geschrieben werden soll
	 * @param cospan das <code>Cospan</code>-Objekt, in welchem sich die Schnittstelle befindet
	 * @param out der Dateistream, in dem die Schnittstelle geschrieben werden soll
	 */
	private static void writeInterface(InterfaceType type, Cospan cospan, PrintWriter out) {
		// The switch picks the id prefix and the node list. Both enum constants are handled, so
		// list is set before the loop.
		String id = null;
		List<Node> list = null;

		switch (type) {
			case inner:
				id = "in";
				list = cospan.getInnerInterface();
				break;
			case outer:
				id = "out";
				list = cospan.getOuterInterface();
				break;
		}

		// The sub-graph id comes from the enum's toString, which is innerInterface or
		// outerInterface.
		out.println("<" + GXL_TAG_GRAPH + " " + GXL_ATTRIBUTE_ID + "=\"" + type.toString() + "\">");
		int pos = 0;

		// Each interface node gets id prefix plus position, an int attr pos and a string attr
		// target holding the name of the graph node it maps to. For example, an inner interface
		// [x, y] yields in0 (pos 0, target x) and in1 (pos 1, target y).
		for (Node n : list) {
			out.println("<" + GXL_TAG_NODE + " " + GXL_ATTRIBUTE_ID + "=\"" + id + pos + "\">");
			out.println("<" + GXL_TAG_ATTR + " " + GXL_ATTRIBUTE_NAME + "=\"" + GXL_VALUE_POS + "\">");
			out.println("<" + GXL_TAG_INT + ">" + pos + "</" + GXL_TAG_INT + ">");
			out.println("</" + GXL_TAG_ATTR + ">");
			out.println("<" + GXL_TAG_ATTR + " " + GXL_ATTRIBUTE_NAME + "=\"" + GXL_VALUE_TARGET + "\">");
			out.println("<" + GXL_TAG_STRING + ">" + n.getName() + "</" + GXL_TAG_STRING + ">");
			out.println("</" + GXL_TAG_ATTR + ">");
			out.println("</" + GXL_TAG_NODE + ">");
			pos++;
		}

		out.println("</" + GXL_TAG_GRAPH + ">");
	}

	/**
	 * Konstruktor.
	 */
	private GXLWriter() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(Graph graph, String filename) throws FileNotFoundException, IOException, UnsupportedEncodingException {
		// A null graph, a null name or an empty name is rejected before the file system is
		// touched.
		if (graph == null) {
			throw new NullPointerException("The graph must not be null.");
		}

		if (filename == null) {
			throw new NullPointerException("The file name must not be null.");
		}

		if (filename.isEmpty()) {
			throw new IllegalArgumentException("The file name must not be empty.");
		}

		// A missing file is created together with any missing parent directories. An existing path
		// that is not a regular file, such as a directory, is rejected. The results of mkdirs and
		// createNewFile are not checked here; if creation failed, opening the PrintWriter throws
		// FileNotFoundException.
		File file = new File(filename);

		if (!file.exists()) {
			File directory = file.getParentFile();
			if (directory != null) {
				directory.mkdirs();
			}
			file.createNewFile();
		}

		else if (!file.isFile()) {
			throw new IllegalArgumentException("The file can not be found.");
		}

		// Opening the PrintWriter truncates an existing file. The try-with-resources block closes
		// the writer even if writing fails.
		try (PrintWriter out = new PrintWriter(filename, StandardCharsets.UTF_8.name());) {
			out.println(XML_DECLARATION);
			out.println(DOCUMENT_TYPE_DECLARATION);
			out.println("<" + GXL_TAG_GXL + ">");
			writeGraph(graph, out);
			out.println("</" + GXL_TAG_GXL + ">");
			out.flush();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(Cospan cospan, String filename) throws FileNotFoundException, IOException, UnsupportedEncodingException {
		if (cospan == null) {
			throw new NullPointerException("The cospan must not be null.");
		}

		if (filename == null) {
			throw new NullPointerException("The file name must not be null.");
		}

		if (filename.isEmpty()) {
			throw new IllegalArgumentException("The file name must not be empty.");
		}

		File file = new File(filename);

		if (!file.exists()) {
			File directory = file.getParentFile();
			if (directory != null) {
				directory.mkdirs();
			}
			file.createNewFile();
		}

		else if (!file.isFile()) {
			throw new IllegalArgumentException("The file can not be found.");
		}

		// The cospan's graph is written between its two interfaces, so the target names in the
		// interface nodes refer to node ids in that graph.
		Graph graph = cospan.getGraph();

		try (PrintWriter out = new PrintWriter(filename, StandardCharsets.UTF_8.name());) {
			out.println(XML_DECLARATION);
			out.println(DOCUMENT_TYPE_DECLARATION);
			out.println("<" + GXL_TAG_GXL + ">");
			// The order inner, graph, outer puts the interfaces around the graph inside the single
			// gxl root.
			writeInterface(InterfaceType.inner, cospan, out);
			writeGraph(graph, out);
			writeInterface(InterfaceType.outer, cospan, out);
			out.println("</" + GXL_TAG_GXL + ">");
			out.flush();
		}
	}

	/**
	 * Each constant carries the GXL value that writeInterface uses as the id of its sub-graph
	 * element.
	 */
	private enum InterfaceType {
		inner(GXL_VALUE_INNER_INTERFACE),
		outer(GXL_VALUE_OUTER_INTERFACE);

		private String name;

		private InterfaceType(String str) {
			name = str;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
