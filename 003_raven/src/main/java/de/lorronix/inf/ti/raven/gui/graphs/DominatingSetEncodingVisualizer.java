/*
 * Draws the state bits of a dominating-set encoding in two sections. First come member and
 * dominated bit pairs, one pair per graph vertex, each grouped in its own cycling colour. After
 * them come the bits of the dominating-set size, grouped together on a white background. Both
 * sections share one model update, and labels are placed in row 0 for the current state and row 1
 * otherwise.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.DominatingSetEncoding;

public class DominatingSetEncodingVisualizer extends EncodingView.EncodingVisualizer<DominatingSetEncoding> {

  @Override
  protected void visualizeStateBits(BDDEncoding.StateType type, DominatingSetEncoding encoding) {
    visualGraph.getModel().beginUpdate();

    try {
      int offset = getOffset(encoding, type);

      int interfaceLength = encoding.getInterfaceLength();
      int domSetLength = encoding.getDominationBitLength();

      int vertexCounter = 0;
      // Counts the bits seen in the current pair, 1 for the member bit and 2 for the dominated
      // bit; reaching 2 closes the pair.
      int memDomBitCounter = 1;
      // With offset 1 in each pair, the vertex caption is placed on the dominated bit.
      int groupPos = 1;
      leftShift = 1;

      // member and dominated bit of each vertex are grouped in pairs
      Object[] encodingMemDomNodes = new Object[2];

      // Runs from the end of the interface up to the start of the size bits. Even offsets are
      // member bits and odd offsets are dominated bits.
      for (int i = interfaceLength; i < encoding.getLength() - domSetLength; i ++) {
        // The two-slot array is overwritten for each pair, so a pair must be grouped before the
        // next one starts.
        encodingMemDomNodes[(i - interfaceLength) % 2] = addStateVertex(type, i, String.valueOf(offset + i * 2));

        addBitLabel(type, i, String.valueOf(i));

        if ((i - interfaceLength) % 2 == 0) {
          addMemberBitLabel(type, i);
        } else {
          addDominatedBitLabel(type, i);
        }

        if ((i - interfaceLength) % 2 == groupPos) {
          addGroupLabel(type, i, messages.getString("raven.label.vertex", String.valueOf(vertexCounter)));
        }

        if (memDomBitCounter == 2) {
          // Cycles through colour slots 2 to COLOR_STYLE.length - 1 and never uses slots 0 or 1.
          // If there were six slots, vertex 4 would reuse slot 2.
          int index = (vertexCounter % (VisualGraph.COLOR_STYLE.length - 2)) + 2;
          mxCell group = (mxCell) visualGraph.groupCells(null, 5, encodingMemDomNodes);
          group.setStyle(VisualGraph.COLOR_STYLE[index]);

          vertexCounter ++;
          memDomBitCounter = 1;
        } else {
          memDomBitCounter ++;
        }
      }


      int domSetStartIndex = encoding.getLength() - domSetLength;

      Object[] encodingDomSetNodes = new Object[domSetLength];
      // As in the pair section, leftShift is set before the size-section vertices are added.
      leftShift = domSetLength % 2 == 0 ? 1 : 0;
      // Puts the size caption on the middle bit; four size bits place it on the third.
      groupPos = domSetLength / 2;

      for (int i = domSetStartIndex; i < encoding.getLength(); i ++) {
        encodingDomSetNodes[i - domSetStartIndex] = addStateVertex(type, i, String.valueOf(offset + i * 2));

        addBitLabel(type, i, String.valueOf(i));
        // Size bits are numbered from 0 within their own section, not by their absolute bit index.
        addSizeBitLabel(type, i,String.valueOf(i - domSetStartIndex));

        if (i - domSetStartIndex == groupPos) {
          addGroupLabel(type, i, messages.getString("raven.label.dominatingSetSize"));
        }
      }

      mxCell group = (mxCell) visualGraph
          .groupCells(null, 5, encodingDomSetNodes);
      group.setStyle("ravenInterfaceWhiteBackgroundStyle");

    } finally {
      visualGraph.getModel().endUpdate();
    }
  }

  /**
   * The three helpers below share one placement: the column of the bit and 45 pixels below its
   * state row.
   */
  private mxCell addMemberBitLabel(BDDEncoding.StateType type, int number) {
    int row = type == BDDEncoding.StateType.current ? 0 : 1;

    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number * X_MARGIN);
    int y = Y_OFFSET + (row * Y_MARGIN) + 40 + 5;

    mxCell vertex = (mxCell) visualGraph.insertVertex(parent, null, messages.getString("raven.label.memberBit", ""),
        x, y,
        25, 25, "ravenLabelStyle");

    return vertex;
  }

  private mxCell addDominatedBitLabel(BDDEncoding.StateType type, int number) {
    int row = type == BDDEncoding.StateType.current ? 0 : 1;

    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number * X_MARGIN);
    int y = Y_OFFSET + (row * Y_MARGIN) + 40 + 5;

    mxCell vertex = (mxCell) visualGraph.insertVertex(parent, null, messages.getString("raven.label.dominatedBit", ""),
        x, y,
        25, 25, "ravenLabelStyle");

    return vertex;
  }

  private mxCell addSizeBitLabel(BDDEncoding.StateType type, int number, String label) {
    int row = type == BDDEncoding.StateType.current ? 0 : 1;

    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number * X_MARGIN);
    int y = Y_OFFSET + (row * Y_MARGIN) + 40 + 5;

    mxCell vertex = (mxCell) visualGraph.insertVertex(parent, null, messages.getString("raven.label.sizeBit", label),
        x, y,
        25, 25, "ravenLabelStyle");

    return vertex;
  }

}
