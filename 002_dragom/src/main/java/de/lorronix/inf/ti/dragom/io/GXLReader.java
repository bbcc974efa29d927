package de.lorronix.inf.ti.dragom.io;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.dragom.data.AnnotationBounds;
import de.lorronix.inf.ti.dragom.general.AnnotatedTypeGraphException;
import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.GraphElement;
import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.Node;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parser for the GXL-file format.
 */
public class GXLReader {

  // constants

  /** tag for graph */
  private static final String GXL_TAG_GRAPH = "graph";
  
  /** tag for node */
  private static final String GXL_TAG_NODE = "node";
  
  /** tag for edge */
  private static final String GXL_TAG_EDGE = "edge";
  
  /** value to get node-ID */
  private static final String GXL_ATTRIBUTE_ID = "id";
  
  /** value to get the names of the graph-tags */
  private static final String GXL_ATTRIBUTE_NAME = "name";
  
  /** value to get edge-source */
  private static final String GXL_ATTRIBUTE_SOURCE = "from";
  
  /** value to get edge-target */
  private static final String GXL_ATTRIBUTE_TARGET = "to";
  
  /** name of the graph-tag "label" */
  private static final String GXL_VALUE_LABEL = "label";
  
  /** name of the graph-tag "min" */
  private static final String GXL_VALUE_MINBOUND = "min";
  
  /** name of the graph-tag "max" */
  private static final String GXL_VALUE_MAXBOUND = "max";
  
  /** name of the graph-tag "limit" */
  private static final String GXL_VALUE_LIMIT = "limit";

  /** the DTD address that GXLWriter writes into the DOCTYPE */
  private static final String GXL_DTD_ADDRESS = "http://www.gupro.de/GXL/gxl-1.0.dtd";

  /** the copy of that DTD shipped with the program */
  private static final String GXL_DTD_RESOURCE = "/de/lorronix/inf/ti/dragom/resources/gxl-1.0.dtd";

  /** Logger for logging */
  private final static Logger logger = Logger.getLogger(GXLReader.class.getName());

  /**
   * Parses a given GXL-file in an ATG.
   * 
   * @param filename
   *        the file
   *         
   * @return the read AnnotatedTypeGraph, or {@code null} if the file could not be parsed
   * 
   * @throws FileNotFoundException
   *         if the specified file does not exist or cannot be read. 
   * @throws IOException 
   *         if an I/O error occurs while reading the file
   * @throws AnnotatedTypeGraphException
   *         if a minimum bound is greater than the corresponding maximum bound
   */
  public static AnnotatedTypeGraph readGraph(String filename) throws FileNotFoundException, IOException, AnnotatedTypeGraphException {
    AnnotatedTypeGraph graph = null;
    
    HashMap<String, Node> nodeMap = new HashMap<>();
    
    // Creating document builder objects
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Validation uses the DTD declared in the file. Validation errors go to the handler instead of
    // being thrown.
    factory.setValidating(true);
    // Only takes effect with validation and a DTD. It removes whitespace text nodes, which the
    // getFirstChild and getChildNodes calls below rely on to reach elements directly.
    factory.setIgnoringElementContentWhitespace(true);

    try {
      // do not resolve external general entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);

      DocumentBuilder builder = factory.newDocumentBuilder();
      
      // Using handler for parsing the whole document
      // and reporting possible errors.
      final GXLErrorHandler errorHandler = new GXLErrorHandler();

      builder.setErrorHandler(errorHandler);
      // The DTD address is resolved to the shipped copy, so reading needs no network; other external
      // entities resolve to empty content.
      builder.setEntityResolver((publicId, systemId) -> GXL_DTD_ADDRESS.equals(systemId)
          ? new InputSource(GXLReader.class.getResource(GXL_DTD_RESOURCE).toString())
          : new InputSource(new StringReader("")));
      
      Document document = builder.parse(new File(filename));
      
      // if errors occured then stop reading and return null
      if (errorHandler.getErrorOccured() == true) {
        // A document with validation errors yields null, not an exception.
        return null;
      }
      
      // getting the document element
      Element root = document.getDocumentElement();
      
      // get graph element
      Element graphElement = (Element) root.getElementsByTagName(GXL_TAG_GRAPH).item(0);

      // get graphname
      String graphName = graphElement.getAttribute(GXL_ATTRIBUTE_ID);
      
      // get all the information in the graph element 
      NodeList nodeElements = graphElement.getElementsByTagName(GXL_TAG_NODE);
      // The node loop starts at index 1, so the first node element is always treated as the limit
      // entry. The limit is only read from it when that node's id is "limit".
      org.w3c.dom.Node limitNode = nodeElements.item(0);
      int limit = 0;
      
      // if the first node has the id "limit" then read the limit ...
      if (limitNode.getAttributes().getNamedItem(GXL_ATTRIBUTE_ID).getNodeValue().equals(GXL_VALUE_LIMIT)) {
        org.w3c.dom.Node attributeNode = limitNode.getFirstChild();
        if (attributeNode.getAttributes().getNamedItem(GXL_ATTRIBUTE_NAME).getNodeValue().equals(GXL_VALUE_LIMIT)) {
          // A non-numeric limit throws NumberFormatException, which is caught below and yields
          // null.
          limit = Integer.parseInt(attributeNode.getFirstChild().getTextContent());
        }
      }
      // ... or use the standard limit 0
      graph = new AnnotatedTypeGraph(graphName);
      graph.setLimit(limit);
    
      int min = 0;
      int max = 0;
      // Taken from the min sequence of the last node read, not from edges. Every element's lists
      // must hold at least this many entries.
      int numberOfMultiplicities = 0;

      // Maps every node and edge to the list of its bounds, one per multiplicity.
      // Index 0 is always the currently annotated bound and is saved with
      // graph.addMultiplicity(graph.getCurrentMultiplicity());
      HashMap<GraphElement, List<Integer>> minValues = new HashMap<>();
      HashMap<GraphElement, List<Integer>> maxValues = new HashMap<>();
      
      // Declared outside the loops, so each list holds the last sequence read until a new min or
      // max attribute replaces it.
      List<Integer> minList = null;
      List<Integer> maxList = null;
      
      // now read the nodes
      for (int i = 1; i < nodeElements.getLength(); i++) {
        
        org.w3c.dom.Node n = nodeElements.item(i);
        String id = n.getAttributes().getNamedItem(GXL_ATTRIBUTE_ID).getNodeValue();
        NodeList attributeNodes = n.getChildNodes();
        
        for (int j = 0; j < attributeNodes.getLength(); j++) {
          
          if (attributeNodes.item(j).getAttributes().getNamedItem(GXL_ATTRIBUTE_NAME).
                  getNodeValue().equals(GXL_VALUE_MINBOUND)) {
    
            // The attr's first child is the seq element, and its children are the int values, one
            // per multiplicity.
            NodeList multNodes = attributeNodes.item(j).getFirstChild().getChildNodes();
            minList = new LinkedList<>();
            numberOfMultiplicities = multNodes.getLength();
            for (int k = 0; k < multNodes.getLength(); k++) {       
              min = Integer.parseInt(multNodes.item(k).getTextContent());
              minList.add(min);
            }
          }
          
          if (attributeNodes.item(j).getAttributes().getNamedItem(GXL_ATTRIBUTE_NAME).
                  getNodeValue().equals(GXL_VALUE_MAXBOUND)) {
            
            NodeList multNodes = attributeNodes.item(j).getFirstChild().getChildNodes();
            maxList = new LinkedList<>();
            for (int k = 0; k < multNodes.getLength(); k++) {       
              max = Integer.parseInt(multNodes.item(k).getTextContent());
              maxList.add(max);
            }
          }
        }
        
        // Only index 0, the current annotation, is checked here. The other indices are checked
        // when the extra multiplicities are built.
        if(minList.get(0) > maxList.get(0))
        {
          throw new AnnotatedTypeGraphException();
        }
        
        Node newNode = graph.addAnnotatedNode(minList.get(0),maxList.get(0));
        // Keyed by the GXL id, which edges use in their from and to attributes.
        nodeMap.put(id,newNode);
        // save min and max-bounds for later use
        minValues.put(newNode,minList);
        maxValues.put(newNode,maxList);
      }
      
      NodeList edgeElements = graphElement.getElementsByTagName(GXL_TAG_EDGE);
      
      // now read the edges
      for (int i = 0; i < edgeElements.getLength(); i++) {

        org.w3c.dom.Node edgeNode = edgeElements.item(i);
        String source = edgeNode.getAttributes().getNamedItem(GXL_ATTRIBUTE_SOURCE).getNodeValue();
        String target = edgeNode.getAttributes().getNamedItem(GXL_ATTRIBUTE_TARGET).getNodeValue();
        // An edge without a label attribute gets the empty label.
        String label = "";
        NodeList edgeAttributeNodes = edgeNode.getChildNodes();
        
        // TODO use special label object
        for (int j = 0; j < edgeAttributeNodes.getLength(); j++) {
          // edge-label
          if (edgeAttributeNodes.item(j).getAttributes().getNamedItem(GXL_ATTRIBUTE_NAME).
                  getNodeValue().equals(GXL_VALUE_LABEL)) {
            label = edgeAttributeNodes.item(j).getFirstChild().getTextContent();
          }
          // edge-minbound
          if (edgeAttributeNodes.item(j).getAttributes().getNamedItem(GXL_ATTRIBUTE_NAME).
                  getNodeValue().equals(GXL_VALUE_MINBOUND)) {
    
            NodeList multEdges = edgeAttributeNodes.item(j).getFirstChild().getChildNodes();
            minList = new LinkedList<>();
            for (int k = 0; k < multEdges.getLength(); k++) {       
              min = Integer.parseInt(multEdges.item(k).getTextContent());
              minList.add(min);
            }
          }
          // edge-maxbound
          if (edgeAttributeNodes.item(j).getAttributes().getNamedItem(GXL_ATTRIBUTE_NAME).
                  getNodeValue().equals(GXL_VALUE_MAXBOUND)) {
            
            NodeList multEdges = edgeAttributeNodes.item(j).getFirstChild().getChildNodes();
            maxList = new LinkedList<>();
            for (int k = 0; k < multEdges.getLength(); k++) {       
              max = Integer.parseInt(multEdges.item(k).getTextContent());
              maxList.add(max);
            }
          }
        }
        
        // if e.g. minlist.get(0) is 3 and maxlist.get(0) is 2 then throw an error,
        // to prevent a min > max annotation
        if(minList.get(0) > maxList.get(0))
        {
          throw new AnnotatedTypeGraphException();
        }
        
        Edge newEdge = graph.addAnnotatedEdge(new Label(label),minList.get(0),maxList.get(0),
        new Node[] {nodeMap.get(source),nodeMap.get(target)});
        minValues.put(newEdge, minList);
        maxValues.put(newEdge, maxList);
      }
      
      // Stored first so it becomes multiplicity 0. For example, min 1,0 and max 2,3 give current
      // bounds [1,2] and a second multiplicity [0,3].
      graph.addMultiplicity(graph.getCurrentMultiplicity());
      
      // Starts at 1 because index 0 was added just above.
      for (int i = 1; i < numberOfMultiplicities; i++)
      {
        HashMap<GraphElement,AnnotationBounds> multiplicity = new HashMap<>();
        
        for (Node dataN: graph.getNodes())
        {
          // A list shorter than numberOfMultiplicities throws IndexOutOfBoundsException, which is
          // not caught here.
          if(minValues.get(dataN).get(i) > maxValues.get(dataN).get(i))
          {
            throw new AnnotatedTypeGraphException();
          }
          multiplicity.put(dataN, new AnnotationBounds(minValues.get(dataN).get(i),maxValues.get(dataN).get(i)));
        }
        
        for (Edge dataE: graph.getEdges())
        {
          if(minValues.get(dataE).get(i) > maxValues.get(dataE).get(i))
          {
            throw new AnnotatedTypeGraphException();
          }
          multiplicity.put(dataE, new AnnotationBounds(minValues.get(dataE).get(i),maxValues.get(dataE).get(i)));
        }
          
          graph.addMultiplicity(multiplicity);  
      }
 
    } catch (ParserConfigurationException ex) {
      logger.throwing(GXLReader.class.getName(), "readGraph", ex);
      return null;
    } catch (NumberFormatException ex) {
      logger.throwing(GXLReader.class.getName(), "readGraph", ex);
      return null;
    } catch (SAXException ex) {
      logger.throwing(GXLReader.class.getName(), "readGraph", ex);
      return null;
    }
    return graph;
}
  
  
  private GXLReader() {
  }
}
