/*
 * Draws the state bits of a subgraph encoding in three parts. The interface bits come first. Next
 * come the edge bits, one per edge in getEdgeOrder, each captioned with that edge's name. Then
 * come repeated vertex blocks of maximumInterface + 1 bits, taken in getNodeOrder order. In each
 * vertex block, bit 0 is a vertex bit and the rest are mapping bits, and the group label names the
 * node. Every block sets leftShift from its length's parity and is grouped and styled, with the
 * vertex blocks cycling through COLOR_STYLE from index 2. All of it runs inside one model update.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.encodings.SubgraphEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

import java.util.List;

/**
 * Visualization of specific state bits of an {@link SubgraphEncoding}.
 */
public class SubgraphEncodingVisualizer extends EncodingView.EncodingVisualizer<SubgraphEncoding> {

  @Override
  protected void visualizeStateBits(StateType type, SubgraphEncoding encoding) {

    visualGraph.getModel().beginUpdate();

    try {
      int offset = getOffset(encoding, type);

      // visualize interface bits
      int interfaceLength = encoding.getInterfaceLength();
      leftShift = interfaceLength % 2 == 0 ? 1 : 0;
      int groupPos = interfaceLength / 2;

      // The state bits also needs a group label, and must be grouped.
      Object[] interfaceNodes = new Object[interfaceLength];
      for (int i = 0; i < interfaceLength; i++) {
        interfaceNodes[i] = addInterfaceVertex(type, i, String.valueOf(offset + i * 2));
        addBitLabel(type, i, String.valueOf(i));
        if (i == groupPos) {
          addGroupLabel(type, i, GuiMessages.getMessages().getString("raven.label.interfaceBits"));
        }
      }
      mxCell group = (mxCell) visualGraph.groupCells(null, 5, interfaceNodes);
      group.setStyle("ravenInterfaceWhiteBackgroundStyle");

      // visualize edge bits
      List<Edge> edgeList = encoding.getEdgeOrder();
      // The edge block's length comes from getEdgeCount, while the captions index getEdgeOrder, so
      // the list needs at least that many entries.
      int edgeLength = encoding.getEdgeCount();
      leftShift = edgeLength % 2 == 0 ? 1 : 0;
      groupPos = edgeLength / 2;
      // every group must be grouped, so create an array to hold the state vertices.
      Object[] encodingEdgeNodes = new Object[edgeLength];

      for (int i = interfaceLength; i < interfaceLength + edgeLength; i++) {
        encodingEdgeNodes[i - interfaceLength] = addStateVertex(type, i, String.valueOf(offset + i * 2));
        addBitLabel(type, i, String.valueOf(i));
        // The edge caption shows the edge's name rather than a number, taken from the list at the
        // same index as the bit.
        addEdgeBitLabel(type, i, edgeList.get(i - interfaceLength).getName());
        if (i - interfaceLength == groupPos) {
          addGroupLabel(type, i, "Edge Bits");
        }
      }
      group = (mxCell) visualGraph.groupCells(null, 5, encodingEdgeNodes);
      group.setStyle(VisualGraph.COLOR_STYLE[4]);

      // visualize vertex bits
      List<Node> nodeList = encoding.getNodeOrder();
      int vertexCounter = 0;
      int nodeBitCounter = 1;
      // Each vertex takes maximumInterface + 1 bits: with maximum interface 2, a block has 3 bits,
      // where bit 0 is the vertex bit and bits 1 and 2 are mapping bits.
      int nodeLength = encoding.getMaximumInterface() + 1;
      leftShift = nodeLength % 2 == 0 ? 1 : 0;
      groupPos = nodeLength / 2;
      // every group must be grouped, so create an array to hold the state vertices.
      int pos = interfaceLength + edgeLength;
      // One array is reused for every vertex block. Each block fills all nodeLength slots before
      // groupCells is called, so no vertex left over from the previous block gets grouped.
      Object[] encodingVertexNodes = new Object[nodeLength];
      for (int i = pos; i < encoding.getLength(); i++) {
        // Taking the value modulo nodeLength gives the position inside the current vertex block:
        // with pos 6 and nodeLength 3, bit 10 is position 1, which is a mapping bit.
        encodingVertexNodes[(i - pos) % nodeLength] = addStateVertex(type, i, String.valueOf(offset + i * 2));
        addBitLabel(type, i, String.valueOf(i));
        if ((i - pos) % nodeLength == 0) {
          addVertexBitLabel(type, i, String.valueOf((i - pos) % nodeLength));
        } else {
          addMappingBitLabel(type, i, String.valueOf((i - pos) % nodeLength));
        }
        if ((i - pos) % nodeLength == groupPos) {
          // vertexCounter goes up only after a block is grouped, so while a block is being drawn
          // it indexes that block's node.
          addGroupLabel(type, i, messages.getString("raven.label.vertex", nodeList.get(vertexCounter).getName()));
        }
        // The block is grouped on its last bit, when nodeBitCounter has counted nodeLength bits;
        // the counter then returns to 1 and the next color index is used.
        if (nodeBitCounter == nodeLength) {
          int index = vertexCounter % (VisualGraph.COLOR_STYLE.length - 2) + 2;
          group = (mxCell) visualGraph.groupCells(null, 5, encodingVertexNodes);
          group.setStyle(VisualGraph.COLOR_STYLE[index]);
          vertexCounter++;
          nodeBitCounter = 1;
        } else {
          nodeBitCounter++;
        }
      }
    } finally {
      visualGraph.getModel().endUpdate();
    }
  }

  /**
   * Puts the edge caption below the bit's column, in the row for the state type, with the edge
   * name passed into the edge-bit message.
   */
  private mxCell addEdgeBitLabel(StateType type, int number, String label) {
    int row = (type == StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number) * X_MARGIN;
    int y = Y_OFFSET + row * Y_MARGIN + 40 + 5;
    mxCell state = (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.edgeBit", label), x, y, 25, 25, "ravenLabelStyle");
    return state;
  }

  /**
   * Uses the same placement for the first bit of a vertex block, with the vertex-bit message.
   */
  private mxCell addVertexBitLabel(StateType type, int number, String label) {
    int row = (type == StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number) * X_MARGIN;
    int y = Y_OFFSET + row * Y_MARGIN + 40 + 5;
    mxCell state = (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.vertexBit", label), x, y, 25, 25, "ravenLabelStyle");
    return state;
  }

  /**
   * Uses the same placement for the remaining bits of a vertex block, with the mapping-bit message
   * and the index inside the block.
   */
  private mxCell addMappingBitLabel(StateType type, int number, String label) {
    int row = (type == StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number) * X_MARGIN;
    int y = Y_OFFSET + row * Y_MARGIN + 40 + 5;
    mxCell state = (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.mappingBit", label), x, y, 25, 25, "ravenLabelStyle");
    return state;
  }
}
