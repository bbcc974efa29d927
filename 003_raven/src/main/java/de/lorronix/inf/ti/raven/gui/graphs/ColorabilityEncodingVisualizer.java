package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

public class ColorabilityEncodingVisualizer
    extends EncodingView.EncodingVisualizer<ColorabilityEncoding> {

  /**
   * Draws one state row: the interface bits and then the color bits, cut into blocks of
   * getColorBitLength bits. Each block stands for one graph vertex and gets its own colored group.
   */
  @Override
  protected void visualizeStateBits(BDDEncoding.StateType type, ColorabilityEncoding encoding) {

    visualGraph.getModel().beginUpdate();
    try {
    // get offset of bits.
    int offset = getOffset(encoding, type);

    // get size of I.
    int interfaceLength = encoding.getInterfaceLength();

    // calculate leftShift.
    leftShift = (interfaceLength % 2 == 0) ? 1 : 0;

    // calculate element that should contain b_n/2 label of the subdiagram of I.
    int groupPos = interfaceLength / 2;

    // create array to hold vertices from I for grouping.
    Object[] interfaceNodes = new Object[ interfaceLength ];

    // print interface.
    for (int i = 0; i < interfaceLength; i++) {
      // add vertex.
      interfaceNodes[i] = addInterfaceVertex(type, i, String.valueOf(offset + (i * 2)));

      // add bit identifier.
      addBitLabel(type, i, String.valueOf(i));

      // if we are in the middle of the subdiagram for I add an description.
      if (i == groupPos) {
        addGroupLabel(type, i, GuiMessages.getMessages().getString("raven.label.interfaceBits"));
      }
    }

    // group vertices for I into graph.
    mxCell group = (mxCell) visualGraph.groupCells(null, 5, interfaceNodes);

    // set style for I.
    group.setStyle("ravenInterfaceWhiteBackgroundStyle");

    // print color bits.
    // get the length of a color bit block.
    int colorBitCounter = 1;
    // vertexCounter counts completed blocks. colorBitCounter is the 1-based position of the
    // current bit within its block.
    int vertexCounter = 0;
    // The modulo below divides by colorLength, so it must be positive whenever there are bits
    // after the interface.
    int colorLength = encoding.getColorBitLength();

    // recalculate leftShift.
    leftShift = (colorLength % 2 == 0) ? 1 : 0;

    // recalculate element that should contain b_n/2 label of a color bit block.
    groupPos = colorLength / 2;

    // create array to hold vertices from a color bit block for grouping.
    Object[] encodingColorNodes = new Object[ colorLength ];

    // With an interface length of 2, a color length of 3 and 8 bits in total, bits 2 to 4 form
    // vertex 0 and bits 5 to 7 form vertex 1. The node array is reused and overwritten for each
    // block.
    for (int i = interfaceLength; i < encoding.getLength(); i++) {
      // add vertex.
      encodingColorNodes[((i - interfaceLength) % colorLength)] =
          addStateVertex(type, i, String.valueOf(offset + (i * 2)));

      // add bit identifier.
      addBitLabel(type, i, String.valueOf(i));

      // add color bit identifier.
      addColorBitLabel(type, i, String.valueOf((i - interfaceLength) % colorLength));

      // add vertex identifier.
      if ((i - interfaceLength) % colorLength == groupPos) {
        // The vertex label goes on block position colorLength / 2, for example position 1 when the
        // color length is 3.
        addGroupLabel(type,
            i,
            messages.getString(
                "raven.label.vertex",
                String.valueOf(vertexCounter)));
      }

      // end subdiagram for color.
      if (colorBitCounter == colorLength) {
        // select the color for the next vertex.
        int index = (vertexCounter % (VisualGraph.COLOR_STYLE.length - 2)) + 2;
        
        // group sub diagrams.
        group = (mxCell) visualGraph.groupCells(null, 5, encodingColorNodes);

        // assign color to current group and increase the counters.
        group.setStyle(VisualGraph.COLOR_STYLE[ index ]);
        // Styles cycle through COLOR_STYLE starting at index 2, so the first two entries are never
        // used for vertex blocks. Only full blocks are grouped, and trailing bits shorter than a
        // block stay ungrouped.
        vertexCounter++;
        colorBitCounter = 1;
      } else
        colorBitCounter++;
    }
    } finally {
      // endUpdate runs in finally so the model update stays balanced if a step throws.
      visualGraph.getModel().endUpdate(); 
    }
  }

  /**
   * Adds a information label to the color bits to this visualization.
   *
   * @param type the type of vertex (either <code>current</code> or <code>next</code>).
   * @param number the bit position.
   * @param label the index of the bit within its color bit block.
   * @return the cell in the underlying model.
   */
  private mxCell addColorBitLabel(BDDEncoding.StateType type, int number, String label) {
    // set row.
    int row = (type == BDDEncoding.StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();

    // calculate position of vertex.
    int x = X_OFFSET + (number * X_MARGIN);
    // The same placement as the counter labels: y = 145 for current, 345 for next, and x = 180 +
    // 100 * bit.
    int y = Y_OFFSET + (row * Y_MARGIN) + 40 + 5;

    return (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.colorBit", label), x, y, 25, 25,
        "ravenLabelStyle");
  }
}
