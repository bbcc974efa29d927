/*
 * Renders a RavenBDD as a read-only JGraphX graph. print writes the diagram to a temporary dot
 * file through DotPrinter, runs the configured Graphviz dot executable with -Tdot to get a
 * laid-out dot text, and parses that text with the ANTLR DOT grammar. An anonymous visitor turns
 * node statements into positioned vertices and edge statements into edges. Edges find their
 * endpoints through a map that node statements fill. The finished graph replaces this component's
 * graph, and the view is shifted so that the flipped coordinates land in sight.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxGraph;

import de.lorronix.inf.ti.raven.antlr.DOTBaseVisitor;
import de.lorronix.inf.ti.raven.antlr.DOTLexer;
import de.lorronix.inf.ti.raven.antlr.DOTParser;
import de.lorronix.inf.ti.raven.antlr.DOTVisitor;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.gui.Utilities;
import de.lorronix.inf.ti.raven.io.BDDPrinter;
import de.lorronix.inf.ti.raven.io.DotPrinter;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;

/**
 * Usable wherever a BDDPrinter is expected; each print call builds a fresh graph instead of adding
 * to the previous one.
 */
public class BDDView extends mxGraphComponent implements BDDPrinter {

  private static final long serialVersionUID = 7012970645664007628L;

  /**
   * Splits the "x,y" value of a dot pos attribute into its two coordinates.
   */
  private static final String DOT_ATTRIBUTE_SEPARATOR_TOKEN = ",";

  private static final String DOT_BOX_TOKEN = "box";

  private static final String DOT_LABEL_TOKEN = "label";

  private static final String DOT_POSITION_TOKEN = "pos";

  private static final String DOT_SHAPE_TOKEN = "shape";

  private static final String DOT_STYLE_TOKEN = "style";

  /**
   * Dotted dot edges become low edges and filled ones become high edges, see visitEdge_stmt.
   */
  private static final String DOTTED_EDGE_TYPE = "dotted";

  private static final String FILLED_EDGE_TYPE = "filled";

  /**
   * Used only as the owner of the warning dialogs.
   */
  private final Component parent;

  private final Logger logger;

  /**
   * Installed as this component's graph only after the whole print has succeeded.
   */
  private VisualGraph visualGraph;

  public BDDView(Component parent, BDDEncoding encoding) {
    super(new mxGraph());
    this.parent = parent;
    this.logger = Logger.getLogger(this.getClass().getName());
  }

  @Override
  public void print(RavenBDD bdd) {
    File tempSourceFile = null;
    try {
      // If createTempFile throws, tempSourceFile stays null, which deleteTempFile tolerates.
      tempSourceFile = File.createTempFile("raven_source_", ".dot", new File(RavenMain.TEMP_DIR));
      DotPrinter printer = new DotPrinter(tempSourceFile.getAbsolutePath());
      printer.print(bdd);
    } catch (IOException e) {
      logger.throwing(this.getClass().getName(), "print", e);
      Utilities.showWarningMessage(this.parent,
          "raven.exception.ioExceptionOccurred.title", "raven.exception.ioExceptionOccurred.text");
      deleteTempFile(tempSourceFile);
      return;
    }

    // The graph is made fully read-only, so the user can only pan the laid-out diagram, not alter
    // it.
    visualGraph = new VisualGraph();
    visualGraph.setCellsEditable(false);
    visualGraph.setAllowDanglingEdges(false);
    visualGraph.setAllowLoops(false);
    visualGraph.setCellsDeletable(false);
    visualGraph.setCellsCloneable(false);
    visualGraph.setCellsDisconnectable(false);
    visualGraph.setDropEnabled(false);
    visualGraph.setSplitEnabled(false);
    visualGraph.setCellsBendable(false);
    visualGraph.setConnectableEdges(false);
    visualGraph.setEdgeLabelsMovable(false);
    visualGraph.setVertexLabelsMovable(false);
    visualGraph.setCellsResizable(false);

    Object parentChild = visualGraph.getDefaultParent();

    // Map to translate dot node IDs to JGraphX mxCell objects.
    Map<String, Object> nodeMap = new HashMap<>();

    // Locate the dot executable.
    Path dotPath = Paths.get(RavenMain.getProperty("dot"));
    if (!(Files.exists(dotPath) && Files.isRegularFile(dotPath) && Files.isExecutable(dotPath))) {
      Utilities.showWarningMessage(this.parent,
          "raven.exception.dotPathNotFound.title", "raven.exception.dotPathNotFound.text");
      deleteTempFile(tempSourceFile);
      return;
    }

    // Start dot and parse output.
    ProcessBuilder pb = new ProcessBuilder(dotPath.toFile().getAbsolutePath(),
        "-Tdot", "-Kdot", tempSourceFile.getAbsolutePath());

    // Process input/output redirection.
    pb.redirectOutput(ProcessBuilder.Redirect.PIPE);
    pb.redirectError(ProcessBuilder.Redirect.INHERIT);

    try {
      Process dotProcess = pb.start();
      try (BufferedReader reader =
          new BufferedReader(new InputStreamReader(dotProcess.getErrorStream()));) {
        String line;
        while ((line = reader.readLine()) != null) {
          logger.warning(line);
        }
      }

      // The ANTLRInputStream constructor reads dot's whole standard output before waitFor is
      // called. This keeps dot from blocking on a full pipe while this thread waits for it to
      // exit.
      ANTLRInputStream input = new ANTLRInputStream(dotProcess.getInputStream());
      DOTLexer lexer = new DOTLexer(input);
      CommonTokenStream tokens = new CommonTokenStream(lexer);
      DOTParser parser = new DOTParser(tokens);

      // Only the parse tree is built here; vertices and edges are created later, once dot's exit
      // code has been checked.
      DOTParser.GraphContext context = parser.graph();

      DOTVisitor<Object> eval = new DOTBaseVisitor<Object>() {
        @Override
        public Object visitNode_stmt(DOTParser.Node_stmtContext ctx) {
          try {
            // Get node attributes.
            Map<String, String> map = this.visitAttr_list(ctx.attr_list());

            //Position of the node given in Dot.
            String[] position = map.get(DOT_POSITION_TOKEN).split(DOT_ATTRIBUTE_SEPARATOR_TOKEN);
            // dot positions are floating-point values that are cut to int; for example, pos
            // "27.5,112" gives x 27 and y 112.
            int x = (int) Float.parseFloat(position[0]);
            int y = (int) Float.parseFloat(position[1]);

            //Label of the node (e.g. name).
            String label = map.get(DOT_LABEL_TOKEN);

            //The style to use for the current node, depending on its type.
            String style = null;

            // A box labelled "0" or "1" gets a terminal style. A box with any other label keeps a
            // null style, and every non-box node gets the vertex style.
            if (map.containsKey(DOT_SHAPE_TOKEN) && map.get(DOT_SHAPE_TOKEN).equals(DOT_BOX_TOKEN)) {
              if (label.equals("0")) {
                style = "ravenBDDTerminalZeroStyle";
              } else if (label.equals("1")) {
                style = "ravenBDDTerminalOneStyle";
              }
            } else {
              style = "ravenBDDVertexStyle";
            }

            // y is negated because dot's y axis grows upward while JGraphX's grows downward; the
            // view translation at the end shifts the result back into view.
            Object node = BDDView.this.visualGraph.insertVertex(parentChild, null, label, x, -y,
                30.0, 30.0, style);

            // Keyed by the raw node id text, the same form visitId returns, so edge lookups match
            // quoted ids with their quotes.
            nodeMap.put(ctx.node_id().getText(), node);

            return node;
          } catch (Exception e) {
            e.printStackTrace();
            throw e;
          }
        }

        @Override
        public Object visitEdge_stmt(DOTParser.Edge_stmtContext ctx) {
          try {
            // Each edge must carry a style attribute; if it is missing, style is null and the
            // equals call below throws, which ends the visit.
            Map<String, String> map = this.visitAttr_list(ctx.attr_list());
            String sourceName = this.visitId(ctx.node_id().id());
            String label = map.get(DOT_LABEL_TOKEN);
            String style = map.get(DOT_STYLE_TOKEN);

            //Transform the Dot style to a Raven style.
            if (style.equals(DOTTED_EDGE_TYPE)) {
              style = "ravenBDDLowEdgeStyle";
            } else if (style.equals(FILLED_EDGE_TYPE)) {
              style = "ravenBDDHighEdgeStyle";
            }

            // An edge chain in one dot line is split into single edges,
            // since the source of an edge can only be a single node.
            for (DOTParser.Node_idContext nodeID : ctx.edgeRHS().node_id()) {
              String targetName = this.visitId(nodeID.id());
              Object source = nodeMap.get(sourceName);
              Object target = nodeMap.get(targetName);

              BDDView.this.visualGraph.insertEdge(parentChild, null, label, source, target, style);

              sourceName = targetName;
            }
          } catch (Exception e) {
            e.printStackTrace();
            throw e;
          }
          return null;
        }

        @Override
        public List<String> visitEdgeRHS(DOTParser.EdgeRHSContext ctx) {
          try {
            List<String> list = new LinkedList<String>();

            for (DOTParser.Node_idContext nodeID : ctx.node_id()) {
              list.add(visitId(nodeID.id()));
            }

            return list;
          } catch (Exception e) {
            e.printStackTrace();
            throw e;
          }
        }

        @Override
        public Map<String, String> visitAttr_list(DOTParser.Attr_listContext ctx) {
          try {
            Map<String, String> map = new HashMap<>();

            for (DOTParser.A_listContext child : ctx.a_list()) {
              map.putAll(visitA_list(child));
            }

            return map;
          } catch (Exception e) {
            e.printStackTrace();
            throw e;
          }
        }

        @Override
        public Map<String, String> visitA_list(DOTParser.A_listContext ctx) {
          try {
            Map<String, String> map = new HashMap<>();
            visitChildren(ctx);

            String s;
            for (int i = 0; i < ctx.getChildCount(); i++) {
              s = ctx.getChild(i).getText();

              if (s.equals("=")) {
                String key = ctx.getChild(i - 1).getText().replaceAll("\"", "").trim();
                String value = ctx.getChild(i + 1).getText().replaceAll("\"", "").trim();
                map.put(key, value);
                i++;
              }
            }

            return map;
          } catch (Exception e) {
            e.printStackTrace();
            throw e;
          }
        }

        @Override
        public String visitId(DOTParser.IdContext ctx) {
          try {
            // Returns the raw text, so quoted ids keep their quotes, unlike attribute values.
            return ctx.getText();
          } catch (Exception e) {
            e.printStackTrace();
            throw e;
          }
        }
      };

      // Wait for dot to finish and check for success.
      int returnCode = dotProcess.waitFor();
      // A nonzero exit means dot failed, and no cells are added.
      if (returnCode != 0) {
        Utilities.showWarningMessage(this.parent, "raven.exception.ioExceptionOccurred.title",
            "raven.exception.ioExceptionOccurred.text");
        deleteTempFile(tempSourceFile);
        return;
      }

      // Batches all insertions into a single model change.
      visualGraph.getModel().beginUpdate();

      // Walks the tree in document order, so an edge only finds its endpoints if their node
      // statements appeared earlier in dot's output.
      eval.visit(context);

      visualGraph.getModel().endUpdate();

      // Delete temporary file
      if (!tempSourceFile.delete()) {
        // If immediate deletion fails, the file is removed when the JVM exits.
        tempSourceFile.deleteOnExit();
      }
    } catch (InterruptedException | IOException e) {
      logger.throwing(this.getClass().getName(), "print", e);
      Utilities.showWarningMessage(this.parent, "raven.exception.dotErrorOccurred.title",
          "raven.exception.dotErrorOccurred.text");
      e.printStackTrace();
      deleteTempFile(tempSourceFile);
      return;
    }

    this.setConnectable(false);
    this.setPanning(true);
    this.setAutoExtend(true);
    // Swaps in the newly built graph only after parsing has succeeded.
    this.setGraph(visualGraph);

    mxRectangle bounds = visualGraph.getGraphBounds();
    // Shifts every cell down by the height of the graph bounds. For example, with vertices between
    // y -112 and 0 and a height of 30, the bounds are 142 high, so the topmost vertex is drawn at
    // y 30.
    mxPoint translationPoint = new mxPoint(0, bounds.getHeight());
    visualGraph.getView().setTranslate(translationPoint);

    repaint();
  }

  /**
   * Null-safe; if deletion fails, the file is marked for removal when the JVM exits.
   */
  private void deleteTempFile(File file) {
    if (file != null && !file.delete()) {
      file.deleteOnExit();
    }
  }
}
