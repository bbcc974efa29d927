/*
 * Draws the state bits of a link encoding into the shared visualGraph as three framed blocks side
 * by side: interface bits, then initial link bits, then connected link bits. Each block runs the
 * same steps: set the inherited leftShift from the parity of the block length, add one vertex per
 * bit captioned offset + i * 2, add its bit-number label, put the group label on the middle bit,
 * then wrap the block in a styled group. All insertions happen inside one model update.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.encodings.LinkEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

/**
 * Visualization of specific state bits of an {@link LinkEncoding}.
 */
public class LinkEncodingVisualizer extends EncodingView.EncodingVisualizer<LinkEncoding> {

  @Override
  protected void visualizeStateBits(StateType type, LinkEncoding encoding) {
    visualGraph.getModel().beginUpdate();

    try {
      // offset depends on the state type, and each bit's caption is offset + i * 2; with offset 1,
      // bit 3 is captioned 7.
      int offset = getOffset(encoding, type);

      // visualize interface bits
      int interfaceLength = encoding.getInterfaceLength();
      // An even-length block gets leftShift 1 and an odd one gets 0, and groupPos picks the middle
      // bit for the group label: a length of 5 gives 0 and bit 2, and a length of 4 gives 1 and
      // bit 2.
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
      // In JGraphX, a null group makes groupCells create a new parent cell around the given
      // vertices, with a border of 5.
      mxCell group = (mxCell) visualGraph.groupCells(null, 5, interfaceNodes);
      group.setStyle("ravenInterfaceWhiteBackgroundStyle");

      // The bits after the interface are split into two halves of equal size: length 13 with
      // interface 5 gives 4 initial bits (5..8) and 4 connected bits (9..12).
      int encodingBlockLength = (encoding.getLength() - interfaceLength) / 2;
      leftShift = encodingBlockLength % 2 == 0 ? 1 : 0;
      groupPos = encodingBlockLength / 2;

      // visualize initial link bits
      // every group must be grouped, so create an array to hold the state vertices.
      Object[] encodingInitialNodes = new Object[encodingBlockLength];

      for (int i = interfaceLength; i < interfaceLength + encodingBlockLength; i++) {
        encodingInitialNodes[i - interfaceLength] = addStateVertex(type, i, String.valueOf(offset + i * 2));
        addBitLabel(type, i, String.valueOf(i));
        addInitialBitLabel(type, i, String.valueOf(i - interfaceLength));
        if (i - interfaceLength == groupPos) {
          addGroupLabel(type, i, messages.getString("raven.label.initialBits"));
        }
      }

      group = (mxCell) visualGraph.groupCells(null, 5, encodingInitialNodes);
      group.setStyle(VisualGraph.COLOR_STYLE[5]);

      // visualize connected link bits
      // every group must be grouped, so create an array to hold the state vertices.
      Object[] encodingConnectedNodes = new Object[encodingBlockLength];

      for (int i = interfaceLength + encodingBlockLength; i < encoding.getLength(); i++) {
        // Taking the value modulo the block length turns the absolute bit number into an index
        // inside the connected block: bit 9 with interface 5 and block 4 gives (9 - 5) % 4 = 0.
        encodingConnectedNodes[(i - interfaceLength) % encodingBlockLength] =
            addStateVertex(type, i, String.valueOf(offset + i * 2));
        addBitLabel(type, i, String.valueOf(i));
        addConnectionBitLabel(type, i, String.valueOf((i - interfaceLength) % encodingBlockLength));
        if ((i - interfaceLength) % encodingBlockLength == groupPos) {
          addGroupLabel(type, i, "Connected Bits");
        }
      }

      group = (mxCell) visualGraph.groupCells(null, 5, encodingConnectedNodes);
      group.setStyle(VisualGraph.COLOR_STYLE[6]);

    } finally {
      // This sits in finally so that every beginUpdate is matched, even if a message lookup
      // throws.
      visualGraph.getModel().endUpdate();
    }
  }


  /**
   * Places a 25x25 caption in the column of bit number (X_OFFSET + number * X_MARGIN), 45 units
   * below the row base, using row 0 for the current state and row 1 for the other type. The
   * caption text shows the bit's index inside its block.
   */
  private mxCell addInitialBitLabel(StateType type, int number, String label) {
    int row = (type == StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number) * X_MARGIN;
    int y = Y_OFFSET + row * Y_MARGIN + 40 + 5;
    mxCell state = (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.initialBit", label), x, y, 25, 25, "ravenLabelStyle");
    return state;
  }
  
  /**
   * Uses the same placement as addInitialBitLabel, but reads its text from the connection-bit
   * message.
   */
  private mxCell addConnectionBitLabel(StateType type, int number, String label) {
    int row = (type == StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number) * X_MARGIN;
    int y = Y_OFFSET + row * Y_MARGIN + 40 + 5;
    mxCell state = (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.connectionBit", label), x, y, 25, 25, "ravenLabelStyle");
    return state;
  }
}
