/*
 * Draws the state bits of a no-isolated-nodes encoding as three grouped blocks: the interface
 * bits, the isolation bits that fill the rest, and a single isolation flag in the last position.
 * Each block sets leftShift from its length's parity, adds one vertex captioned offset + i * 2 per
 * bit along with a bit-number label and a group label on its middle bit, and then groups and
 * styles those vertices. All of it runs inside one model update, and endUpdate sits in finally.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

/**
 * Visualization of specific state bits of an {@link NoIsolatedNodesEncoding}.
 */
public class NoIsolatedNodesEncodingVisualizer extends EncodingView.EncodingVisualizer<NoIsolatedNodesEncoding> {

  @Override
  protected void visualizeStateBits(StateType type, NoIsolatedNodesEncoding encoding) {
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
      
      // visualize isolation bits
      int encodingIsolateLength = encoding.getLength() - interfaceLength - 1;
      leftShift = encodingIsolateLength % 2 == 0 ? 1 : 0;
      // An even length sets leftShift to 1 and an odd length sets it to 0; groupPos is the middle
      // index, where the group label goes.
      groupPos = encodingIsolateLength / 2;
      
      // every group must be grouped, so create an array to hold the state vertices.
      Object[] encodingIsolateNodes = new Object[encodingIsolateLength];
      
      for(int i = interfaceLength; i < interfaceLength + encodingIsolateLength; i++) {
        encodingIsolateNodes[i - interfaceLength] = addStateVertex(type, i, String.valueOf(offset + i * 2));
        addBitLabel(type, i, String.valueOf(i));
        addIsolateBitLabel(type, i, String.valueOf(i - interfaceLength));
        if (i - interfaceLength == groupPos) {
          addGroupLabel(type, i, messages.getString("raven.label.isolationBits"));
        }
      }
      group = (mxCell) visualGraph.groupCells(null, 5, encodingIsolateNodes);
      group.setStyle(VisualGraph.COLOR_STYLE[5]);
      
      // visualize isolation flag
      Object[] encodingIsIsolatedFlagNode = new Object[1];
      int pos = interfaceLength + encodingIsolateLength;
      // A one-bit block has odd length, so it follows the parity rule and gets 0.
      leftShift = 0;
      
      encodingIsIsolatedFlagNode[0] = addStateVertex(type, pos, String.valueOf(offset + pos * 2));
      addBitLabel(type, pos, String.valueOf(pos));
      addGroupLabel(type, pos, messages.getString("raven.label.isolationFlag"));
      // Even the single flag vertex gets its own group, so it is framed and styled like the other
      // blocks.
      group = (mxCell) visualGraph.groupCells(null, 5, encodingIsIsolatedFlagNode);
      group.setStyle("ravenInterfaceWhiteBackgroundStyle");
    
    } finally {
      visualGraph.getModel().endUpdate();
    }
  }
  
  /**
   * Puts the isolation-bit caption 45 units below the row chosen by type, in the column of the
   * absolute bit number. The text carries the index inside the isolation block.
   */
  private mxCell addIsolateBitLabel(StateType type, int number, String label) {
    int row = (type == StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number) * X_MARGIN;
    int y = Y_OFFSET + row * Y_MARGIN + 40 + 5;
    mxCell state = (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.isolationBit", label), x, y, 25, 25, "ravenLabelStyle");
    return state;
  }
  
}
