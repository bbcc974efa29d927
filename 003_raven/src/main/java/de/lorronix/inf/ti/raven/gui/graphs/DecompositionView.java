/*
 * Draws a cospan decomposition as a left-to-right JGraphX diagram. Each operation becomes a column
 * of hypergraph nodes placed between the previous interface and a new interface, joined by cospan
 * edges. print rebuilds the graph and draws the inner interface in column 0. It then hands each
 * operation to an add...Cospan method, which treats previousNodes as its left interface, adds
 * graph and interface nodes, groups the new interface through checkLastOperation and stores it
 * back in previousNodes for the next step. The counter field is both the step number and the
 * column index, and the node and label helpers read it for their x position.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.io.DecompositionPrinter;

public class DecompositionView extends mxGraphComponent implements DecompositionPrinter {

  private static final int UNICODE_SUPERSCRIPT_0 = 0x2070;
  private static final int UNICODE_SUPERSCRIPT_1 = 0xb9;
  private static final int UNICODE_SUPERSCRIPT_2 = 0xb2;
  private static final int UNICODE_SUPERSCRIPT_3 = 0xb3;
  private static final int UNICODE_SUPERSCRIPT_4 = 0x2074;
  private static final int UNICODE_SUPERSCRIPT_5 = 0x2075;
  private static final int UNICODE_SUPERSCRIPT_6 = 0x2076;
  private static final int UNICODE_SUPERSCRIPT_7 = 0x2077;
  private static final int UNICODE_SUPERSCRIPT_8 = 0x2078;
  private static final int UNICODE_SUPERSCRIPT_9 = 0x2079;

  /**
   * Builds the number digit by digit, mapping each decimal character to the superscript code point
   * at that index. For example, 12 gives the codes for superscript 1 then superscript 2. It
   * expects a non-negative width, since a minus sign would not parse as a digit.
   */
  private static String getSuperscriptNumber(int width) {
    char[] unicodes = new char[] { UNICODE_SUPERSCRIPT_0, UNICODE_SUPERSCRIPT_1, UNICODE_SUPERSCRIPT_2,
        UNICODE_SUPERSCRIPT_3, UNICODE_SUPERSCRIPT_4, UNICODE_SUPERSCRIPT_5, UNICODE_SUPERSCRIPT_6, UNICODE_SUPERSCRIPT_7,
        UNICODE_SUPERSCRIPT_8, UNICODE_SUPERSCRIPT_9 };
    String numberString = Integer.toString(width);
    String erg = "";
    for (int i = 0; i < numberString.length(); i++) {
      erg = erg + unicodes[Integer.parseInt(Character.toString(numberString.charAt(i)))];
    }

    return erg;
  }

  private static final long serialVersionUID = -1458478463143158777L;
  private static final int X_OFFSET = 50;
  private static final int Y_OFFSET = 100;
  private static final int X_MARGIN = 200;
  private static final int Y_MARGIN = 100;
  private static final int INTERFACE_NODE_SIZE = 25;
  private static final int HYPERGRAPH_NODE_SIZE = 25;
  private static final int HYPERGRAPH_EDGE_SIZE = 25;

  /**
   * Rebuilt on every print call, so nothing from an earlier decomposition remains.
   */
  private VisualGraph visualGraph;
  /**
   * One-based index of the operation being drawn, which also selects its column.
   */
  private int counter = 0;
  /**
   * Number of operations, compared with counter to tell when the final outer interface is being
   * drawn.
   */
  private int lastLetter;
  /**
   * Most recently grouped interface; the default style set later by checkLastOperation applies
   * only when that step is not the last.
   */
  private mxCell group;
  /**
   * Interface cells on the right side of the previous cospan; each add...Cospan method reads them
   * as inputs and then replaces them with its own new interface.
   */
  private Object[] previousNodes;

  public DecompositionView() {
    super(new mxGraph());
  }

  @Override
  public void print(CospanDecomposition decomposition) {
    // Must restart at 0 so the inner interface lands in column 0 and the first operation in column
    // 1.
    counter = 0;

    visualGraph = new VisualGraph();
    visualGraph.setModel(new mxGraphModel());
    visualGraph.setCellsResizable(false);
    visualGraph.setCellsDisconnectable(false);
    visualGraph.setCellsEditable(false);
    // Batches all inserts into one model change; the finally block closes the batch even if
    // drawing throws.
    visualGraph.getModel().beginUpdate();

    try {
      int currentWidth = decomposition.getInnerInterfaceSize();
      // Once counter equals this length, the step being drawn is the last one and its interface
      // gets the outer style.
      lastLetter = decomposition.getLength();
      for (Operation letter : decomposition) {
        // Only runs for the first operation. An empty inner interface is drawn as a placeholder,
        // and previousNodes becomes a zero-length array.
        if ((counter == 0) && (currentWidth == 0)) {
          addEmptyInnerInterface(X_OFFSET, Y_OFFSET);
          previousNodes = new Object[currentWidth];
        } else

        if ((counter == 0) && (currentWidth != 0)) {
          // Inner interface nodes are drawn in column 0 because counter is still 0 here.
          previousNodes = new Object[currentWidth];
          for (int i = 0; i < currentWidth; i++) {
            previousNodes[i] = addInterfaceNode(i, String.valueOf(i));
            ((mxCell) previousNodes[i]).setStyle("ravenInterfaceNoBackgroundStyle");
          }
          // groupCells with a null group creates a new group cell with a border of 5 around the
          // given cells.
          group = (mxCell) visualGraph.groupCells(null, 5, previousNodes);
          group.setStyle("ravenInnerInterfaceStyle");
        }

        // Incremented before drawing, so the label and the nodes of operation k appear in column
        // k.
        counter++;

        if (letter instanceof Operation.Connect) {
          Operation.Connect connect = (Operation.Connect) letter;

          createLetterLabel(letter.toString() + getSuperscriptNumber(currentWidth));

          addConnectCospan(currentWidth, connect.getLabel(), connect.getArity());


        } else if (letter instanceof Operation.Fuse) {
          createLetterLabel(letter.toString() + getSuperscriptNumber(currentWidth));

          // Fuse and Res shrink the interface by one before drawing. Their add methods therefore
          // receive the new width and read width + 1 previous nodes.
          currentWidth--;
          addFuseCospan(currentWidth);
        } else if (letter instanceof Operation.Perm) {
          createLetterLabel(letter.toString() + getSuperscriptNumber(currentWidth));

          addPermCospan(currentWidth);
        } else if (letter instanceof Operation.Res) {
          createLetterLabel(letter.toString() + getSuperscriptNumber(currentWidth));

          currentWidth--;
          addResCospan(currentWidth);
        } else if (letter instanceof Operation.Trans) {
          createLetterLabel(letter.toString() + getSuperscriptNumber(currentWidth));

          addTransCospan(currentWidth);
        } else if (letter instanceof Operation.Vertex) {
          createLetterLabel(letter.toString() + getSuperscriptNumber(currentWidth));

          // Vertex grows the interface by one before drawing. The new last position has no
          // predecessor in previousNodes.
          currentWidth++;
          addVertexCospan(currentWidth);
        }
      }

    } finally {
      visualGraph.getModel().endUpdate();
    }

    // Adds a 50-pixel border around the diagram. The component is then made non-interactive and
    // the new graph is installed.
    visualGraph.setBorder(50);
    this.setEnabled(false);
    this.setConnectable(false);
    this.setGraph(visualGraph);
    this.repaint();
  }

  @Override
  public void print(GraphDecomposition decomposition) {

  }


  /**
   * The hyperedge box is connected by tentacles to the last arity graph nodes. Every position
   * passes straight through from the previous interface to the new one.
   */
  private void addConnectCospan(int width, String label, int arity) {

    Object[] childNodes = new Object[width];
    Object parent = visualGraph.getDefaultParent();
    Object[] graphNodes = new Object[width];
    // Simplifies to 200 * counter, which places the box just right of the graph-node column (50 +
    // 200 * counter - 100).
    int x = X_OFFSET + counter * X_MARGIN - 100 + 50;
    mxCell edge = (mxCell) visualGraph.insertVertex(parent, null, label, x,
        0,
        HYPERGRAPH_EDGE_SIZE,
        HYPERGRAPH_EDGE_SIZE, "ravenHypergraphEdgeStyle");

    int minY = Integer.MAX_VALUE;
    int maxY = Integer.MIN_VALUE;

    for (int i = 0; i < width; i++) {

      graphNodes[i] = addGraphNode(i);
      childNodes[i] = addInterfaceNode(i, String.valueOf(i));

      // Only the last arity positions are attached. For width 3 and arity 2, positions 1 and 2 get
      // tentacles labelled 0 and 1.
      if (i >= (width - arity)) {
        minY = Math.min(minY, (int) ((mxCell) graphNodes[i]).getGeometry().getY());
        maxY = Math.max(maxY, (int) ((mxCell) graphNodes[i]).getGeometry().getY());
        visualGraph.insertEdge(parent, null, String.valueOf(i - width + arity), edge, graphNodes[i],
            "ravenHypergraphTentacleStyle");
      }

      // Each old interface node is linked to the graph node in the same row.
      visualGraph.insertEdge(parent, null, null,
          previousNodes[i],
          graphNodes[i], "ravenCospanEdgeStyleRed");

    }

    mxGeometry geometry = edge.getGeometry();
    // With arity 0 no tentacle updates minY or maxY, so the box falls back to the first row.
    if (minY > maxY) {
      minY = Y_OFFSET;
      maxY = Y_OFFSET;
    }
    // Centres the box between its outermost tentacle rows. Rows at y = 200 and y = 300 give y =
    // 250.
    geometry.setY(minY + (maxY - minY) / 2);
    edge.setGeometry(geometry);

    // The new interface must be grouped, and styled if this is the last step, before its edges are
    // added.
    checkLastOperation(width, childNodes);

    for (int i = 0; i < width; i++) {
      visualGraph.insertEdge(parent, null, null, childNodes[i], graphNodes[i], "ravenCospanEdgeStyleRed");
    }

    // The new interface becomes the left interface of the next operation.
    previousNodes = new Object[width];
    for (int i = 0; i < width; i++) {
      previousNodes[i] = childNodes[i];
    }
  }


  /**
   * Merges the last two previous positions into one graph node. With width 2 after the decrement,
   * previous nodes 1 and 2 both connect to graph node 1, whose interface node is labelled "1,2".
   */
  private void addFuseCospan(int width) {
    Object parent = visualGraph.getDefaultParent();

    Object[] childNodes = new Object[width];

    // Sized width + 1, but only the first width entries are filled.
    Object[] graphNodes = new Object[width + 1];

    for (int i = 0; i < width; i++) {
      graphNodes[i] = addGraphNode(i);
      visualGraph.insertEdge(parent, null, null, previousNodes[i], graphNodes[i], "ravenCospanEdgeStyleRed");
    }
    // The extra previous node at index width joins the last graph node, which performs the fusion.
    visualGraph.insertEdge(parent, null, null, previousNodes[width], graphNodes[width - 1], "ravenCospanEdgeStyleRed");

    for (int i = 0; i < width - 1; i++) {
      childNodes[i] = addInterfaceNode(i, String.valueOf(i));
    }
    // The merged position shows both old indices, separated by a comma.
    String label = String.valueOf(width - 1) + "," + String.valueOf(width);
    childNodes[width - 1] = addInterfaceNode(width - 1, label);

    checkLastOperation(width, childNodes);

    for (int i = 0; i < width; i++) {
      visualGraph.insertEdge(parent, null, null, childNodes[i], graphNodes[i], "ravenCospanEdgeStyleRed");
    }

    previousNodes = new Object[width];
    for (int i = 0; i < width; i++) {
      previousNodes[i] = childNodes[i];
    }

  }

  /**
   * Rotates the interface by one position. New interface node i is labelled, and connected to,
   * graph node (i - 1) mod width. For width 3, node 0 maps to 2, node 1 to 0 and node 2 to 1.
   */
  private void addPermCospan(int width) {

    Object parent = visualGraph.getDefaultParent();

    Object[] childNodes = new Object[width];
    Object[] graphNodes = new Object[width];

    for (int i = 0; i < width; i++) {
      graphNodes[i] = addGraphNode(i);

      // In Java, -1 % width is -1 rather than width - 1. Adding width keeps index 0 from producing
      // a negative label.
      if ((i - 1) % width < 0)

        childNodes[i] = addInterfaceNode(i, String.valueOf((i - 1 + width) % width));
      else

        childNodes[i] = addInterfaceNode(i, String.valueOf((i - 1) % width));

      visualGraph.insertEdge(parent, null, null, previousNodes[i], graphNodes[i], "ravenCospanEdgeStyleRed");
    }

    checkLastOperation(width, childNodes);

    // Uses the same wrap-around as the labels, so each edge matches the index shown on its
    // interface node.
    for (int i = 0; i < width; i++) {
      if ((i - 1) % width < 0)
        visualGraph.insertEdge(parent, null, null, childNodes[i], graphNodes[(i - 1 + width) % width],
            "ravenCospanEdgeStyleRed");
      else
        visualGraph.insertEdge(parent, null, null, childNodes[i], graphNodes[(i - 1) % width], "ravenCospanEdgeStyleRed");
    }

    previousNodes = new Object[width];
    for (int i = 0; i < width; i++) {
      previousNodes[i] = childNodes[i];
    }

  }

  /**
   * Draws every previous position as a graph node but carries only the first width of them into
   * the new interface. The last graph node therefore has no outgoing edge.
   */
  private void addResCospan(int width) {
    Object parent = visualGraph.getDefaultParent();
    Object[] childNodes = new Object[width];
    // Holds width + 1 nodes because previousNodes still has the width from before the decrement.
    Object[] graphNodes = new Object[width + 1];
    for (int i = 0; i < width + 1; i++) {
      graphNodes[i] = addGraphNode(i);

      visualGraph.insertEdge(parent, null, null, previousNodes[i], graphNodes[i], "ravenCospanEdgeStyleRed");
    }

    for (int i = 0; i < width; i++) {
      childNodes[i] = addInterfaceNode(i, String.valueOf(i));
    }

    checkLastOperation(width, childNodes);

    // When the interface drops to empty, a placeholder replaces the edges. It gets the
    // outer-interface style only on the final operation.
    if ((width == 0) && (counter == lastLetter)) {
      addEmptyOuterInterface(X_OFFSET + counter * X_MARGIN, Y_OFFSET);
      previousNodes = new Object[0];
    } else if ((width == 0) && (counter != lastLetter)) {
      addEmptyInterface(X_OFFSET + counter * X_MARGIN, Y_OFFSET);
      previousNodes = new Object[0];
    } else {
      for (int i = 0; i < width; i++) {
        visualGraph.insertEdge(parent, null, null, childNodes[i], graphNodes[i], "ravenCospanEdgeStyleRed");
      }

      previousNodes = new Object[width];
      for (int i = 0; i < width; i++) {
        previousNodes[i] = childNodes[i];
      }
    }
  }

  /**
   * Swaps the first two positions and passes the rest straight through. It needs a width of at
   * least 2, since indices 0 and 1 are used unconditionally.
   */
  private void addTransCospan(int width) {
    Object parent = visualGraph.getDefaultParent();
    Object[] childNodes = new Object[width];
    Object[] graphNodes = new Object[width];

    // (i + 1) % 2 turns 0 into 1 and 1 into 0, so the first two interface nodes carry swapped
    // labels.
    for (int i = 0; i < 2; i++) {
      graphNodes[i] = addGraphNode(i);
      childNodes[i] = addInterfaceNode(i, String.valueOf((i + 1) % 2));
      visualGraph.insertEdge(parent, null, null, previousNodes[i], graphNodes[i], "ravenCospanEdgeStyleRed");
    }

    for (int i = 2; i < width; i++) {
      graphNodes[i] = addGraphNode(i);
      childNodes[i] = addInterfaceNode(i, String.valueOf(i));
      visualGraph.insertEdge(parent, null, null, previousNodes[i], graphNodes[i], "ravenCospanEdgeStyleRed");
    }

    checkLastOperation(width, childNodes);

    // Crosses the edges so that new node 0 reaches graph node 1 and new node 1 reaches graph node
    // 0.
    for (int i = 0; i < 2; i++) {
      visualGraph.insertEdge(parent, null, null, childNodes[i], graphNodes[(i + 1) % 2], "ravenCospanEdgeStyleRed");
    }

    for (int i = 2; i < width; i++) {
      visualGraph.insertEdge(parent, null, null, childNodes[i], graphNodes[i], "ravenCospanEdgeStyleRed");
    }

    previousNodes = new Object[width];
    for (int i = 0; i < width; i++) {
      previousNodes[i] = childNodes[i];
    }

  }

  /**
   * Adds a fresh position at the end of the interface. Width already includes it, so previousNodes
   * holds only width - 1 entries.
   */
  private void addVertexCospan(int width) {
    Object parent = visualGraph.getDefaultParent();
    Object[] childNodes = new Object[width];
    Object[] graphNodes = new Object[width];

    for (int i = 0; i < width; i++) {
      graphNodes[i] = addGraphNode(i);
      childNodes[i] = addInterfaceNode(i, String.valueOf(i));

    }

    // The new last graph node has no predecessor and stays unconnected on the left side.
    for (int i = 0; i < width - 1; i++) {
      visualGraph.insertEdge(parent, null, null, previousNodes[i], graphNodes[i], "ravenCospanEdgeStyleRed");
    }

    checkLastOperation(width, childNodes);

    for (int i = 0; i < width; i++) {
      visualGraph.insertEdge(parent, null, null, childNodes[i], graphNodes[i], "ravenCospanEdgeStyleRed");
    }

    previousNodes = new Object[width];
    for (int i = 0; i < width; i++) {
      previousNodes[i] = childNodes[i];
    }

  }

  /**
   * Places an interface node in the current column at row number. Row i sits at y = 100 + 100 * i,
   * and counter 1 gives x = 250.
   */
  private mxCell addInterfaceNode(int number, String label) {
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (counter * X_MARGIN);
    int y = Y_OFFSET + (number * Y_MARGIN);

    mxCell vertex = (mxCell) visualGraph.insertVertex(parent, null, label,
        x, y,
        INTERFACE_NODE_SIZE, INTERFACE_NODE_SIZE, "ravenInterfaceVertexStyle");

    return vertex;

  }

  /**
   * Graph nodes sit half a column left of the interface column. Counter 1 gives x = 150, midway
   * between columns 0 and 1.
   */
  private mxCell addGraphNode(int number) {
    // Define the positions relative to the cospan
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (counter * X_MARGIN) - (X_MARGIN / 2);
    int y = Y_OFFSET + (number * Y_MARGIN);

    mxCell vertex = (mxCell) visualGraph.insertVertex(parent, null, "", x, y, HYPERGRAPH_NODE_SIZE, HYPERGRAPH_NODE_SIZE,
        "ravenHypergraphVertexStyle");

    return vertex;

  }

  /**
   * Shown for an empty interface in the middle of the word; the group keeps its default style.
   */
  private void addEmptyInterface(int x, int y) {
    Object parent = visualGraph.getDefaultParent();
    Object[] emptyInterface = new Object[1];
    emptyInterface[0] = visualGraph.insertVertex(parent, null, "Ø",
        x,
        y,
        INTERFACE_NODE_SIZE,
        INTERFACE_NODE_SIZE, "ravenNoVertexStyle");
    visualGraph.groupCells(null, 5, emptyInterface);

  }

  /**
   * Unlike addEmptyInterface, the group is stored in the group field and given the inner-interface
   * style.
   */
  private void addEmptyInnerInterface(int x, int y) {
    Object parent = visualGraph.getDefaultParent();
    Object[] emptyInterface = new Object[1];
    emptyInterface[0] = visualGraph.insertVertex(parent, null, "Ø",
        x,
        y,
        INTERFACE_NODE_SIZE,
        INTERFACE_NODE_SIZE, "ravenNoVertexStyle");
    group = (mxCell) visualGraph.groupCells(null, 5, emptyInterface);
    group.setStyle("ravenInnerInterfaceStyle");

  }

  /**
   * Used when the word ends with an empty interface; it gets the outer-interface style.
   */
  private void addEmptyOuterInterface(int x, int y) {
    Object parent = visualGraph.getDefaultParent();
    Object[] emptyInterface = new Object[1];
    emptyInterface[0] = visualGraph.insertVertex(parent, null, "Ø",
        x,
        y,
        INTERFACE_NODE_SIZE,
        INTERFACE_NODE_SIZE, "ravenNoVertexStyle");
    group = (mxCell) visualGraph.groupCells(null, 5, emptyInterface);
    group.setStyle("ravenOuterInterfaceStyle");
  }

  /**
   * Places the operation name above the graph-node column, at y = 50.
   */
  private mxCell createLetterLabel(String letterLabel) {
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (counter * X_MARGIN) - (X_MARGIN / 2);
    int y = Y_OFFSET / 2;

    mxCell vertex = (mxCell) visualGraph.insertVertex(parent, null, letterLabel,
        x, y,
        INTERFACE_NODE_SIZE, INTERFACE_NODE_SIZE, "ravenLabelStyle");

    return vertex;
  }

  /**
   * Groups a new interface and remembers it in group. On the final operation its nodes lose their
   * background and the group gets the outer style. Otherwise both keep their default styles.
   */
  private void checkLastOperation(int width, Object[] childNodes) {

    if (counter == lastLetter) {
      for (int i = 0; i < width; i++) {
        ((mxCell) childNodes[i]).setStyle("ravenInterfaceNoBackgroundStyle");
      }
    }

    group = (mxCell) visualGraph.groupCells(null, 5, childNodes);

    if (counter == lastLetter) {

      group.setStyle("ravenOuterInterfaceStyle");
    }


  }

}
