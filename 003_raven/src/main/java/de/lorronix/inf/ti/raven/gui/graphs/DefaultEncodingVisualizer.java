/*
 * Draws the state bits of a BDDEncoding after the interface bits as one coloured group. Each bit
 * gets a vertex numbered offset plus twice its index, and a bit label. A group caption is placed
 * at the middle bit: with interface length 3 and state length 4, bits 3 to 6 are drawn and the
 * caption sits at bit 5.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding;

public class DefaultEncodingVisualizer extends EncodingView.EncodingVisualizer<BDDEncoding> {

  @Override
  protected void visualizeStateBits(BDDEncoding.StateType type, BDDEncoding encoding) {
    visualGraph.getModel().beginUpdate();

    try {
      int interfaceLength = encoding.getInterfaceLength();
      int offset = getOffset(encoding, type);
      leftShift = interfaceLength % 2 == 0 ? 1 : 0;
      int groupPos = interfaceLength / 2;

      int encodingStateLength = encoding.getStateLength();
      leftShift = encodingStateLength % 2 == 0 ? 1 : 0;
      groupPos = interfaceLength + (encodingStateLength / 2);

      Object[] encodingNodes = new Object[encodingStateLength];

      for (int i = interfaceLength; i < encoding.getLength(); i++) {
        // Array slots start at 0 while bit indices start at interfaceLength, hence the
        // subtraction.
        encodingNodes[i - interfaceLength] = addStateVertex(type, i, String.valueOf(offset + i * 2));
        addBitLabel(type, i, String.valueOf(i));

        if (i == groupPos) {
          addGroupLabel(type, i, messages.getString("raven.label.encodingBits"));
        }
      }

      mxCell group = (mxCell) visualGraph.groupCells(null, 5, encodingNodes);
      // Colour slot 5 marks the plain state bits.
      group.setStyle(VisualGraph.COLOR_STYLE[5]);

    } finally {
      visualGraph.getModel().endUpdate();
    }
  }

}
