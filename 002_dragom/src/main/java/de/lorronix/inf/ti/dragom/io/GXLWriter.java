package de.lorronix.inf.ti.dragom.io;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Node;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

/**
 * Writer for the GXL-file format.
 */
public class GXLWriter {

  // constants

  /** declaration header for xml-files */
  private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  
  /** type declaration */
  // TODO: Change that to a real reference.
  private static final String DOCUMENT_TYPE_DECLARATION = "<!DOCTYPE gxl SYSTEM \"http://www.gupro.de/GXL/gxl-1.0.dtd\">";
  
  /** tag for graph */
  private static final String GXL_TAG_GRAPH = "graph";
  
  /** tag for gxl */
  private static final String GXL_TAG_GXL = "gxl";
  
  /** tag for node */
  private static final String GXL_TAG_NODE = "node";
  
  /** tag for seq */
  private static final String GXL_TAG_SEQUENCE = "seq";
  
  /** tag for int */
  private static final String GXL_TAG_INTEGER = "int";
  
  /** tag for string */
  private static final String GXL_TAG_STRING = "string";
  
  /** tag for edge */
  private static final String GXL_TAG_EDGE = "edge";
  
  /** tag for attributes */
  private static final String GXL_TAG_ATTR = "attr";
  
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
  
  /**
   * Factory method for singleton pattern.
   *
   * @return the shared instance of this class
   */
  public static GXLWriter getWriter() {
    // Created on the first call and shared afterwards.
    if (writer == null) {
      writer = new GXLWriter();
    }
    return writer;
  }

  /**
   * Escapes the XML special characters of a text.
   *
   * @param text
   *        the text to escape, may be {@code null}
   * @return the escaped text
   */
  private static String escape(String text) {
    // Ampersand is replaced first so the entities added by later replacements are not escaped
    // again. A null text is written as "null".
    return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")
            .replace(">", "&gt;").replace("\"", "&quot;");
  }

  /**
   * Writes a Graph part.
   *
   * @param graph
   *        the AnnotatedTypeGraph to write
   * @param out
   *        where to write it to
   */
  private static void writeGraph(AnnotatedTypeGraph graph, PrintWriter out) {
    // The limit node is written before any other node because GXLReader always reads the first
    // node element as the limit.
    out.println("<" + GXL_TAG_GRAPH + " " + GXL_ATTRIBUTE_ID + "=\"" + escape(graph.getName()) + "\">");
    
    //Write limit
    out.println("<" + GXL_TAG_NODE + " " + GXL_ATTRIBUTE_ID + "=\"limit\">");
    
    out.println("<" + GXL_TAG_ATTR + " " + GXL_ATTRIBUTE_NAME + "=\"limit\">");
    out.println("<" + GXL_TAG_INTEGER + ">" + graph.getLimit() + "</" + GXL_TAG_INTEGER + ">");
    out.println("</" + GXL_TAG_ATTR + ">");
    out.println("</" + GXL_TAG_NODE + ">");

    //Get nodes and edges of the graph
    final List<Node> nodes = graph.getNodes();
    final Set<Edge> edges = graph.getEdges();
    
    // Write nodes... 
    // TODO make this more compact using iterators or something
    for (Node n : nodes) {
      // Edges refer to nodes through this same "n" prefix plus id, and the reader matches from and
      // to against these strings.
      out.println("<" + GXL_TAG_NODE + " " + GXL_ATTRIBUTE_ID + "=\"n" + n.getId() + "\">");

      // write min-attribut
      out.println("<" + GXL_TAG_ATTR + " " + GXL_ATTRIBUTE_NAME + "=\"min\">");
      // The reader reads min and max sequences by position, so both need one entry per
      // multiplicity, index 0 being the current one.
      out.println("<" + GXL_TAG_SEQUENCE + ">");

      // run through all minimal values of multiplicities 
      // including the currently annotated node.
      for (int minN : graph.getMinBounds(n)) {
        out.println("<" + GXL_TAG_INTEGER + ">" + minN + "</" + GXL_TAG_INTEGER + ">");
      }
      
      out.println("</" + GXL_TAG_SEQUENCE + ">");
      out.println("</" + GXL_TAG_ATTR + ">");

      // write max-attribut
      out.println("<" + GXL_TAG_ATTR + " " + GXL_ATTRIBUTE_NAME + "=\"max\">");
      out.println("<" + GXL_TAG_SEQUENCE + ">");

      // run through all maximal values of multiplicities 
      // including the currently annotated node.
      for (int maxN : graph.getMaxBounds(n)) {
        out.println("<" + GXL_TAG_INTEGER + ">" + maxN + "</" + GXL_TAG_INTEGER + ">");
      }

      out.println("</" + GXL_TAG_SEQUENCE + ">");
      out.println("</" + GXL_TAG_ATTR + ">");

      out.println("</" + GXL_TAG_NODE + ">");
    }

    // Now write edges...
    int eIndex = 0;
    for (Edge e : edges) {
      // Edge ids are only a running counter in set iteration order. The reader ignores them, so
      // they may differ between saves.
      out.println("<" + GXL_TAG_EDGE + " " + GXL_ATTRIBUTE_ID + "=\"e" + eIndex
              + "\" " + GXL_ATTRIBUTE_SOURCE + "=\"n" + e.getSource().getId() + "\" "
              + GXL_ATTRIBUTE_TARGET + "=\"n" + e.getTarget().getId() + "\">");

      // write label-attribut
      // TODO use special Label object
      out.println("<" + GXL_TAG_ATTR + " " + GXL_ATTRIBUTE_NAME + "=\"label\">");
      // Escaped here and unescaped again by the DOM parser when the reader calls getTextContent.
      out.println("<" + GXL_TAG_STRING + ">" + escape(e.getLabel().getName()) + "</" + GXL_TAG_STRING + ">");
      out.println("</" + GXL_TAG_ATTR + ">");
      
      // write min-attribut
      out.println("<" + GXL_TAG_ATTR + " " + GXL_ATTRIBUTE_NAME + "=\"min\">");
      out.println("<" + GXL_TAG_SEQUENCE + ">");

      // run through all minimal values of multiplicities
      // including the currently annotated edge.
      for (int minE : graph.getMinBounds(e)) {
        out.println("<" + GXL_TAG_INTEGER + ">" + minE + "</" + GXL_TAG_INTEGER + ">");
      }

      out.println("</" + GXL_TAG_SEQUENCE + ">");
      out.println("</" + GXL_TAG_ATTR + ">");

      // write max-attribut
      out.println("<" + GXL_TAG_ATTR + " " + GXL_ATTRIBUTE_NAME + "=\"max\">");
      out.println("<" + GXL_TAG_SEQUENCE + ">");

      // run through all maximal values of multiplicities
      // including the currently annotated edge.
      for (int maxE : graph.getMaxBounds(e)) {
        out.println("<" + GXL_TAG_INTEGER + ">" + maxE + "</" + GXL_TAG_INTEGER + ">");
      }

      out.println("</" + GXL_TAG_SEQUENCE + ">");
      out.println("</" + GXL_TAG_ATTR + ">");
      out.println("</" + GXL_TAG_EDGE + ">");
      eIndex++;
    }

    out.println("</" + GXL_TAG_GRAPH + ">");

  }

  /**
   * the singleton pattern instance
   */
  private static GXLWriter writer;
  
  /**
   * Constructor of this class.
   */
  private GXLWriter() {
  }
  
  /**
   * Saves a given Annotated Type Graph to a file.
   * 
   * @param graph
   *        the annotated type graph
   *         
   * @param file
   *        the file
   *
   * @throws FileNotFoundException
   *		if a problem occurs while creating the file
   * @throws IOException
   *		if a problem occurs with the output writng of the annotated type graph
   * @throws UnsupportedEncodingException
   *		if a certain encoding is not supported
   */
  public void write(AnnotatedTypeGraph graph, File file) throws FileNotFoundException, IOException, UnsupportedEncodingException {
    try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name()))
    {
      // headers
      out.println(XML_DECLARATION);
      // GXLReader validates against this DTD. Without it, validation fails and element-content
      // whitespace is kept.
      out.println(DOCUMENT_TYPE_DECLARATION);
      out.println("<" + GXL_TAG_GXL + ">");

      // write graph
      writeGraph(graph, out);

      out.println("</" + GXL_TAG_GXL + ">");
      out.flush();
    }
  }
}
