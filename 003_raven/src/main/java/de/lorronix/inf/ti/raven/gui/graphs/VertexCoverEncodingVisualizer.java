/*
 * Draws the state bits of a vertex cover encoding as two grouped blocks. The member bits start at
 * interfaceLength, and the cover-size bits take the final getVertexCoverBitLength positions. No
 * interface vertices are drawn here, so those positions stay empty. Each block sets leftShift from
 * its length's parity, captions each vertex offset + i * 2, labels its middle bit, and gets its
 * own COLOR_STYLE entry. All insertions happen within one model update.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.encodings.VertexCoverEncoding;

/**
 * Visualization of specific state bits of an {@link VertexCoverEncoding}.
 */
public class VertexCoverEncodingVisualizer extends EncodingView.EncodingVisualizer<VertexCoverEncoding> {

  @Override
  protected void visualizeStateBits(StateType type, VertexCoverEncoding encoding) {
    visualGraph.getModel().beginUpdate();

    try {
      int offset = getOffset(encoding, type);

      int interfaceLength = encoding.getInterfaceLength();
      int encodingCoverLength = encoding.getVertexCoverBitLength();
      // The member bits are whatever lies between the interface and the cover bits: length 12,
      // interface 3 and cover 2 give member bits 3..9 and cover bits 10..11.
      int encodingMemberLength = encoding.getLength() - interfaceLength - encodingCoverLength;
      // visualize member bits

      int groupPos = encodingMemberLength / 2;
      // An even length gives 1 and an odd length gives 0; groupPos marks the middle member bit,
      // which carries the group label.
      leftShift = encodingMemberLength % 2 == 0 ? 1 : 0;

      // every group must be grouped, so create an array to hold the state vertices.
      Object[] encodingMemberNodes = new Object[encodingMemberLength];

      for (int i = interfaceLength; i < interfaceLength + encodingMemberLength; i++) {
        encodingMemberNodes[i - interfaceLength] = addStateVertex(type, i, String.valueOf(offset + i * 2));
        addBitLabel(type, i, String.valueOf(i));
        addMemberBitLabel(type, i, String.valueOf(i - interfaceLength));
        if (i - interfaceLength == groupPos) {
          addGroupLabel(type, i, messages.getString("raven.label.memberBits"));
        }
      }

      mxCell group = (mxCell) visualGraph.groupCells(null, 5, encodingMemberNodes);
      group.setStyle(VisualGraph.COLOR_STYLE[5]);

      // visualize cover bits
      // every group must be grouped, so create an array to hold the state vertices.
      Object[] encodingCoverNodes = new Object[encodingCoverLength];
      leftShift = encodingCoverLength % 2 == 0 ? 1 : 0;
      groupPos = encodingCoverLength / 2;

      // The cover block runs to the end of the encoding, and subtracting both earlier lengths
      // turns i into an index inside the cover block: with the numbers above, bit 10 becomes index
      // 0.
      for (int i = interfaceLength + encodingMemberLength; i < encoding.getLength(); i++) {
        encodingCoverNodes[i - interfaceLength - encodingMemberLength] =
            addStateVertex(type, i, String.valueOf(offset + i * 2));
        addBitLabel(type, i, String.valueOf(i));
        addCoverBitLabel(type, i, String.valueOf(i - interfaceLength - encodingMemberLength));
        if (i - interfaceLength - encodingMemberLength == groupPos) {
          addGroupLabel(type, i, messages.getString("raven.label.coverSizeBits"));
        }
      }

      group = (mxCell) visualGraph.groupCells(null, 5, encodingCoverNodes);
      group.setStyle(VisualGraph.COLOR_STYLE[6]);
    } finally {
      // This sits in finally so that the model update is always closed, even if inserting a vertex
      // or looking up a message throws.
      visualGraph.getModel().endUpdate();
    }
  }

  /**
   * Places the member-bit caption 45 units below the row for the state type, in the column of the
   * absolute bit number, and shows the index inside the member block.
   */
  private mxCell addMemberBitLabel(StateType type, int number, String label) {
    int row = (type == StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number) * X_MARGIN;
    int y = Y_OFFSET + row * Y_MARGIN + 40 + 5;
    mxCell state = (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.memberBit", label), x, y, 25, 25, "ravenLabelStyle");
    return state;
  }

  /**
   * Uses the same placement for cover-size bits, with the cover-bit message.
   */
  private mxCell addCoverBitLabel(StateType type, int number, String label) {
    int row = (type == StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number) * X_MARGIN;
    int y = Y_OFFSET + row * Y_MARGIN + 40 + 5;
    mxCell state = (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.coverBit", label), x, y, 25, 25, "ravenLabelStyle");
    return state;
  }
}
