package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

/**
 * Encoding visualizer for {@link BoundEncoding}. Provides visualization of the states of a bound
 * automaton with respect to the different bit position.
 *
 * <p>
 * A {@link BoundEncoding} consists of an interface encoding and a counter encoding. The
 * visualization distinguishes these two parts by grouping all interface or counter nodes in a
 * separate group box.
 * </p>
 *
 */
public class BoundEncodingVisualizer extends EncodingView.EncodingVisualizer<BoundEncoding> {

  /**
   * Draws one state row: the interface bits and then the counter bits, each in its own group box.
   * Vertex labels are offset + 2 * bit, so with offset 0 bit 3 is labelled "6".
   */
  @Override
  protected void visualizeStateBits(BDDEncoding.StateType type, BoundEncoding encoding) {

    visualGraph.getModel().beginUpdate();
    // All cells are added in one model update, and endUpdate runs in finally, so the update stays
    // balanced if a step throws.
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
        // The group label sits on bit interfaceLength / 2. A length of 4 puts it on bit 2 and a
        // length of 3 on bit 1. A length of 0 adds no label.
        addGroupLabel(type, i, GuiMessages.getMessages().getString("raven.label.interfaceBits"));
      }
    }

    // group vertices for I into graph.
    mxCell group = (mxCell) visualGraph.groupCells(null, 5, interfaceNodes);

    // set style for I.
    group.setStyle("ravenInterfaceWhiteBackgroundStyle");

    // print counter.
    // calculate the length of the subdiagram for the counter.
    int encodingCounterLength = encoding.getLength() - interfaceLength;

    // recalculate leftShift.
    leftShift = (encodingCounterLength % 2 == 0) ? 1 : 0;

    // recalculate element that should contain b_n/2 label of the subdiagram of the counter.
    groupPos = encodingCounterLength / 2;

    // create array to hold vertices from the counter subdiagram for grouping.
    Object[] encodingIsolateNodes = new Object[ encodingCounterLength ];

    // Counter bits continue the bit numbering after the interface, but their counter index
    // restarts at 0. For example, with an interface length of 2, bit 2 is counter bit 0.
    for (int i = interfaceLength; i < encoding.getLength(); i++) {
      // add vertex.
      encodingIsolateNodes[i - interfaceLength] =
          addStateVertex(type, i, String.valueOf(offset + (i * 2)));

      // add bit identifier.
      addBitLabel(type, i, String.valueOf(i));

      // add counter identifier.
      addCounterBitLabel(type, i, String.valueOf(i - interfaceLength));

      // if we are in the middle of the subdiagram for the counter add an description.
      if (i - interfaceLength == groupPos) {
        // groupPos is measured from the counter start. With 5 bits in total and an interface
        // length of 2, the counter has 3 bits and the label goes on bit 3.
        addGroupLabel(type,
            i,
            this.messages.getString("raven.label.counterBits"));
      }
    }

    // group the counter subdiagram.
    group = (mxCell) visualGraph.groupCells(null, 5, encodingIsolateNodes);

    // set style for the counter.
    group.setStyle(VisualGraph.COLOR_STYLE[5]);
    } finally {
      visualGraph.getModel().endUpdate(); 
    }

  }

  /**
   * Adds a information label to the counter bits to this visualization.
   *
   * @param type the type of vertex (either <code>current</code> or <code>next</code>).
   * @param number the bit position.
   * @param label the index of the bit within the counter.
   * @return the cell in the underlying model.
   */
  private mxCell addCounterBitLabel(BDDEncoding.StateType type, int number, String label) {

    // set row.
    int row = (type == BDDEncoding.StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();

    // calculate position of vertex.
    int x = X_OFFSET + (number * X_MARGIN);
    // The label sits 45 pixels below its row base: row 0 (current) gives y = 145, row 1 (next)
    // gives y = 345. Bit 3 gives x = 480.
    int y = Y_OFFSET + (row * Y_MARGIN) + 40 + 5;

    return (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.counterBit", label),
        x, y, 25, 25,
        "ravenLabelStyle");
  }

}
