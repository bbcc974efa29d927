package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A Reader for the GXL file Format. 
 * You can use this class for reading a directed graph and a cospan, which are described in a GXL file 
 * 
 */
public class GXLReader implements RavenReader {

	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_TAG_ATTR = "attr";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_TAG_EDGE = "edge";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_TAG_GRAPH = "graph";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_TAG_NODE = "node";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_TAG_REL = "rel";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_TAG_RELEND = "relend";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_TAG_STRING = "string";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_ATTRIBUTE_FROM = "from";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_ATTRIBUTE_EDGEIDS = "edgeids";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_ATTRIBUTE_ID = "id";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_ATTRIBUTE_INT = "int";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_ATTRIBUTE_POS = "pos";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_ATTRIBUTE_TARGET = "target";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_ATTRIBUTE_TO = "to";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_VALUE_INNER_INTERFACE = "innerInterface";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_VALUE_LABEL = "label";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_VALUE_OUTER_INTERFACE = "outerInterface";
	/**
	 * constant for the gxl document.
	 */
	private static final String GXL_VALUE_TRUE = "true";

	/**
	 * A logger for log messages, warnings and errors.
	 * 
	 */
	private static final Logger logger = Logger.getLogger(GXLReader.class
			.getName());

	/**
	 * Reader for a GXL Graph.
	 * This method can be used for reading a GXL file, which is describe a directed graph. 
	 * @param filename the path of the file, which should be read. 
	 * @return a graph from the GXL file which is the same form as the describe in the file.
	 * @throws FileNotFoundException if the given file is not found. 
	 * @throws IOException if the file could not be read.
	 */
	public static Graph readGraph(String filename)
			throws FileNotFoundException, IOException {

		Graph g = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Validation needs the file's DTD. Ignoring element whitespace only takes effect with a
		// validating parser.
		factory.setValidating(true);
		factory.setIgnoringElementContentWhitespace(true);

		try {
			// external general entities are not needed for GXL and would allow reading arbitrary files
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver(GXLReader::resolveEntity);
			GXLErrorHandler errorHandler = new GXLErrorHandler();
			builder.setErrorHandler(errorHandler);

			Document document = builder.parse(new File(filename));

			// Any warning or error reported during parsing makes the whole read return null.
			if (errorHandler.getErrorOccured()) return null;

			Element root = document.getDocumentElement();

			// getElementsByTagName searches all descendants in document order. Only the first
			// graph found is read.
			Element graphElement = (Element) root.getElementsByTagName(
					GXL_TAG_GRAPH).item(0);

			String graphName = graphElement.getAttribute(GXL_ATTRIBUTE_ID);
			g = new Graph(graphName);

			// Nodes must exist before edges, because edges look up their endpoints by name.
			extractNodes(graphElement, g);
			extractEdges(graphElement, g);

		} catch (ParserConfigurationException e) {
			// Only configuration and parse failures yield null here. Runtime exceptions, such as
			// those from a missing graph element, propagate to the caller.
			logger.throwing(GXLReader.class.getName(), "readGraph", e);
			return null;
		} catch (SAXException e) {
			logger.throwing(GXLReader.class.getName(), "readGraph", e);
			return null;
		}

		return g;
	}

	/**
	 * Resolves the GXL DTD named by {@link RavenMain#GXL_DTD_URI} to the copy shipped with Raven,
	 * so that validation needs no network access; other external entities resolve to empty content.
	 */
	private static InputSource resolveEntity(String publicId, String systemId) {
		if (RavenMain.GXL_DTD_URI.equals(systemId)) {
			InputSource source = new InputSource(GXLReader.class.getResourceAsStream("gxl-1.0.dtd"));
			source.setSystemId(systemId);
			return source;
		}
		return new InputSource(new StringReader(""));
	}

	/**
	 * Reader for a GXL Cospan.
	 * The method "readCospan" reads a GXL file from the disk and creates the
	 * cospan of it. The cospan is extracted out of the graph and out of the 2
	 * additional created interfaces in the GXL file.
	 * @param filename the path of the file, which should be read. 
	 * @return a cospan from the GXL file which is the same form as the describe in the file.
	 * @throws FileNotFoundException if the given file is not found. 
	 * @throws IOException if the file could not be read.
	 */
	public static Cospan readCospan(String filename)
			throws FileNotFoundException, IOException {
		Graph g = null;
		List<String> innerList = new LinkedList<String>();
		List<String> outerList = new LinkedList<String>();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(true);
		factory.setIgnoringElementContentWhitespace(true);

		try {
			// external general entities are not needed for GXL and would allow reading arbitrary files
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver(GXLReader::resolveEntity);
			GXLErrorHandler errorHandler = new GXLErrorHandler();
			builder.setErrorHandler(errorHandler);
			Document document = builder.parse(new File(filename));

			if (errorHandler.getErrorOccured()) return null;

			Element innerInterfaceElement = null;
			Element graphElement = null;
			Element outerInterfaceElement = null;
			Element root = document.getDocumentElement();
			NodeList allElements = root.getElementsByTagName(GXL_TAG_GRAPH);

			// Exactly three graph elements are required. Any id other than the two interface ids
			// marks the graph itself. If two elements share an interface id, one element stays
			// null and the resulting exception is caught below.
			if (allElements.getLength() != 3) return null;

			for (int i = 0; i < allElements.getLength(); i++) {
				Element element = (Element) allElements.item(i);
				if (element.getAttribute(GXL_ATTRIBUTE_ID).equals(
						GXL_VALUE_INNER_INTERFACE)) {
					innerInterfaceElement = element;
				} else if (element.getAttribute(GXL_ATTRIBUTE_ID).equals(GXL_VALUE_OUTER_INTERFACE)) {
					outerInterfaceElement = element;
				} else {
					graphElement = element;
				}
			}

			innerList = extractInterfaceNodes(innerInterfaceElement);

			String graphName = graphElement.getAttribute(GXL_ATTRIBUTE_ID);
			g = new Graph(graphName);

			extractNodes(graphElement, g);
			extractEdges(graphElement, g);

			outerList = extractInterfaceNodes(outerInterfaceElement);

		} catch (ParserConfigurationException e) {
			logger.throwing(GXLReader.class.getName(), "readCospan", e);
			return null;
		} catch (SAXException e) {
			logger.throwing(GXLReader.class.getName(), "readCospan", e);
			return null;
		} catch (Exception e) {
			logger.throwing(GXLReader.class.getName(), "readCospan", e);
			return null;
		}
		
		// for the additional innerInterface and outerInterface nodes are needed
		List<Node> innerInterface = buildInterface(g, innerList);
		List<Node> outerInterface = buildInterface(g, outerList);
		return new Cospan(g, innerInterface, outerInterface);
	}

	/**
	 * Extracts the Interface Nodes from the Tag for a interface.
	 * 
	 * @param innerInterfaceElement
	 *            the Tag (graph id="innerInterface" or graph
	 *            id="outerInterface"), which should be processed
	 * @return a List of the Nodes which are ordered
	 */
	private static List<String> extractInterfaceNodes(Element innerInterfaceElement) {
		List<String> interfaceList = new LinkedList<String>();

		String target = null;
		int pos = 0;
		NodeList innerElements = innerInterfaceElement.getElementsByTagName(GXL_TAG_NODE);
		// Each target is stored at its pos index, and the array is as long as the number of nodes.
		// A missing pos means 0, a repeated pos overwrites the earlier entry, and a pos outside
		// 0..n-1 is dropped. Empty slots are skipped below: targets a, b, c with pos 2, 0, 1 give
		// [b, c, a], while two nodes with pos 0 and 5 give only the first.
		String[] interfaceOrder = new String[innerElements.getLength()];
		for (int i = 0; i < innerElements.getLength(); i++) {
			org.w3c.dom.Node n = innerElements.item(i);
			// Reset for each node so that values never carry over from the previous one.
			target = null;
			pos = 0;
			NodeList attributesList = n.getChildNodes();
			for (int j = 0; j < attributesList.getLength(); j++) {
				
				if (attributesList.item(j).getNodeName().equals("attr")) {

					NamedNodeMap attr = attributesList.item(j).getAttributes();
					for (int k = 0; k < attr.getLength(); k++) {
						NodeList childs = attributesList.item(j).getChildNodes();
						// An attr matches when any of its attribute values is "target" or "pos".
						// The value is read from a string or int child respectively.
						if (attr.item(k).getNodeValue().equals(GXL_ATTRIBUTE_TARGET)) {
							for (int m = 0; m < childs.getLength(); m++) {
								if (childs.item(m).getNodeName()
										.equals(GXL_TAG_STRING)) {
									target = childs.item(m).getTextContent();
								}
							}
						} else if (attr.item(k).getNodeValue().equals(GXL_ATTRIBUTE_POS)) {
							for (int m = 0; m < childs.getLength(); m++) {
								if (childs.item(m).getNodeName().equals(GXL_ATTRIBUTE_INT)) {
									// A non-numeric value throws NumberFormatException.
									pos = Integer.parseInt(childs.item(m).getTextContent());
								}
							}
						}

					}
				}
			}
			if (pos >= 0 && pos < interfaceOrder.length) {
				interfaceOrder[pos] = target;
			}
		}

		for (String t : interfaceOrder) {
			if (t != null) {
				interfaceList.add(t);
			}
		}

		return interfaceList;
	}

	/**
	 * Method for getting/creating the interfaces.
	 * For getting the interfaces it extracts the Nodes from the Graph with the
	 * different names in the list of the Interface. This interface lists are
	 * ordered list. the passes list stays unchanged.
	 * 
	 * @param g
	 *            the graph which contains the nodes which are used in the cospan
	 *            and which are specified in the interfaces.
	 * @param list
	 *            the list of the interfaces nodes which are still has the right
	 *            order.
	 * @return a list of the right Nodes of the Graph for using the nodes for the
	 *         cospan.
	 */
	private static List<Node> buildInterface(Graph g, List<String> list) {
		List<Node> interfaceList = new LinkedList<Node>();
		for (String element : list) {
			// One entry per name in list order, so a repeated name gives a repeated node.
			interfaceList.add(g.getNode(element));
		}
		return interfaceList;
	}

	/**
	 * Extracts Nodes from a specific Tag.
	 * 
	 * This method extracts the Nodes from a specific GXL "graph" tag and adds them to 
	 * a given {@link Graph}
	 * 
	 * @param graphElement
	 *            GXL graph Tag which contains the node tags
	 * @param graph
	 *            the graph where the nodes are added
	 * 
	 */
	private static void extractNodes(Element graphElement, Graph graph) {
		if (graphElement == null) {
			throw new NullPointerException("GXL Tag must not be null.");
		}
		if (!graphElement.getNodeName().equals(GXL_TAG_GRAPH)) {
			throw new IllegalArgumentException("The GXL Tag is not allowed here.");
		}
		if (graph == null) {
			throw new NullPointerException("The graph must not be null.");
		}

		// Nodes of nested graphs are found as well and are added to this graph.
		NodeList nodeElements = graphElement.getElementsByTagName(GXL_TAG_NODE);
		for (int i = 0; i < nodeElements.getLength(); i++) {
			org.w3c.dom.Node n = nodeElements.item(i);
			// A node without an id attribute throws NullPointerException.
			String name = n.getAttributes().getNamedItem(GXL_ATTRIBUTE_ID).getNodeValue();
			graph.addNode(name);
		}
	}

	/**
	 * Extracts the edges of a graph from a specific Element.
	 * This method is used for extracting the edges from a specific GXL "graph"
	 * tag and add them to a given graph
	 * @param graphElement
	 *            GXL graph Tag which contains the edge tags
	 * @param graph
	 *            the graph where the edges are added
	 */
	private static void extractEdges(Element graphElement, Graph graph) {
		if (graphElement == null) {
			throw new NullPointerException("GXL Tag must not be null.");
		}
		if (!graphElement.getNodeName().equals(GXL_TAG_GRAPH)) {
			throw new IllegalArgumentException("The GXL Tag is not allowed here.");
		}
		if (graph == null) {
			throw new NullPointerException("The graph must not be null.");
		}

		// getAttribute returns an empty string when the attribute is absent, so ids are used only
		// when edgeids="true" is given.
		String edgeIds = graphElement.getAttribute(GXL_ATTRIBUTE_EDGEIDS);
		boolean edgeIdsUsed = false;
		if (edgeIds.equals(GXL_VALUE_TRUE)) {
			edgeIdsUsed = true;
		}

		NodeList edgeElements = graphElement.getElementsByTagName(GXL_TAG_EDGE);
		for (int i = 0; i < edgeElements.getLength(); i++) {
			org.w3c.dom.Node e = edgeElements.item(i);
			// Without edge ids, every edge gets the empty string as both name and label.
			String name = "";

			if (edgeIdsUsed) {
				name = e.getAttributes().getNamedItem(GXL_ATTRIBUTE_ID).getNodeValue();
			}

			String from = e.getAttributes().getNamedItem(GXL_ATTRIBUTE_FROM).getNodeValue();
			String to = e.getAttributes().getNamedItem(GXL_ATTRIBUTE_TO).getNodeValue();

			Node source = graph.getNode(from);
			Node target = graph.getNode(to);
			// A directed edge becomes a two-node hyperedge with the source first and the target
			// second.
			LinkedList<Node> nodesForEdge = new LinkedList<Node>();
			nodesForEdge.add(source);
			nodesForEdge.add(target);
			graph.addEdge(name, name, nodesForEdge);
		}

		// rel elements describe hyperedges of any arity.
		NodeList relElements = graphElement.getElementsByTagName(GXL_TAG_REL);
		for (int i = 0; i < relElements.getLength(); i++) {
			org.w3c.dom.Node rel = relElements.item(i);
			String id = "";

			if (edgeIdsUsed) {
				id = rel.getAttributes().getNamedItem(GXL_ATTRIBUTE_ID).getNodeValue();
			}

			// The label is the id unless an attr named label with a string child overrides it.
			String label = id;

			List<Node> incidentNodes = new LinkedList<Node>();

			NodeList labelNodes = rel.getChildNodes();

			// Only direct children are scanned, in document order, so the order of relend elements
			// fixes the order of incident nodes.
			for (int j = 0; j < labelNodes.getLength(); j++) {
				if (labelNodes.item(j).getNodeName().equals(GXL_TAG_RELEND)) {
					String target = labelNodes.item(j).getAttributes().getNamedItem(GXL_ATTRIBUTE_TARGET)
							.getNodeValue();
					incidentNodes.add(graph.getNode(target));
				} else if (labelNodes.item(j).getNodeName().equals(GXL_TAG_ATTR)) {

					NamedNodeMap attributes = labelNodes.item(j).getAttributes();
					for (int k = 0; k < attributes.getLength(); k++) {
						if (attributes.item(k).getNodeValue().equals(GXL_VALUE_LABEL)) {
							NodeList children = labelNodes.item(j).getChildNodes();
							for (int m = 0; m < children.getLength(); m++) {
								if (children.item(m).getNodeName().equals(GXL_TAG_STRING)) {
									label = children.item(m).getTextContent();
								}
							}
						}
					}
				}
			}

			graph.addEdge(id, label, incidentNodes);

		}
	}
	
	/**
	 * All members are static, and no instances are created.
	 */
	private GXLReader() {
		
	}

}
