/*
 * Draws the state bits of a path encoding. The interface bits come first. After them comes a
 * triangular run of blocks, one per vertex, each one bit shorter than the one before. Last comes a
 * block of source path bits that fills the final maximum-interface bits of the encoding. Every
 * block is labelled at its middle bit and wrapped in a styled group. The per-vertex blocks cycle
 * through VisualGraph.COLOR_STYLE, and the whole drawing is one model update.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

/**
 * Visualization of specific state bits of an {@link PathEncoding}.
 */
public class PathEncodingVisualizer extends EncodingView.EncodingVisualizer<PathEncoding> {

  @Override
  protected void visualizeStateBits(StateType type, PathEncoding encoding) {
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

      // visualize vertex path bits
      int maxInterfaceSize = encoding.getMaximumInterface();
      // PathBitCounter counts the bits already placed in the current vertex block. When it reaches
      // currentRest, the block is full, so it is grouped and the counter goes back to 1.
      int PathBitCounter = 1;
      int i = 0;
      int currentPos = interfaceLength;

      for (int vertexCounter = 0; vertexCounter < maxInterfaceSize; vertexCounter++) {
        // The blocks shrink by one each time: with maximum interface 3 and interface length 2, the
        // vertex blocks hold 3, 2 and 1 bits, at positions 2..4, 5..6 and 7.
        int currentRest = maxInterfaceSize - vertexCounter;
        leftShift = currentRest % 2 == 0 ? 1 : 0;
        groupPos = currentRest / 2;
        // every group must be grouped, so create an array to hold the state vertices.
        Object[] encodingPathNodes = new Object[currentRest];

        for (i = currentPos; i < currentPos + currentRest; i++) {
          encodingPathNodes[i - currentPos] = addStateVertex(type, i, String.valueOf(offset + i * 2));
          addBitLabel(type, i, String.valueOf(i));
          addPathBitLabel(type, i, String.valueOf(i - currentPos));
          if (i - currentPos == groupPos) {
            addGroupLabel(type, i, messages.getString("raven.label.vertex", String.valueOf(vertexCounter)));
          }
          if (PathBitCounter == currentRest) {
            // The style index cycles through COLOR_STYLE from entry 2 onward and never uses
            // entries 0 or 1, so colors repeat after length - 2 vertices.
            int index = vertexCounter % (VisualGraph.COLOR_STYLE.length - 2) + 2;
            group = (mxCell) visualGraph.groupCells(null, 5, encodingPathNodes);
            group.setStyle(VisualGraph.COLOR_STYLE[index]);
            PathBitCounter = 1;
          } else {
            PathBitCounter++;
          }
        }
        // Moves currentPos past the block just drawn, so the next, shorter block starts right
        // after it.
        currentPos = currentPos + currentRest;
      }

      // visualize source path bits
      Object[] SourcePathNodes = new Object[maxInterfaceSize];
      leftShift = maxInterfaceSize % 2 == 0 ? 1 : 0;
      groupPos = maxInterfaceSize / 2;
      // The source path block is placed by counting back from the total length, not from the end
      // of the triangular blocks, so it always covers the last maximumInterface bits.
      currentPos = encoding.getLength() - maxInterfaceSize;

      for (i = currentPos; i < encoding.getLength(); i++) {
        SourcePathNodes[i - currentPos] = addStateVertex(type, i, String.valueOf(offset + i * 2));
        addBitLabel(type, i, String.valueOf(i));
        addSourcePathBitLabel(type, i, String.valueOf(i - currentPos));
        if (i - currentPos == groupPos) {
          addGroupLabel(type, i, messages.getString("raven.label.sourcePathBits"));
        }
      }
      group = (mxCell) visualGraph.groupCells(null, 5, SourcePathNodes);
      group.setStyle("ravenInterfaceWhiteBackgroundStyle");

    } finally {
      visualGraph.getModel().endUpdate();
    }
  }


  /**
   * Adds a path-bit caption below the bit's column, in the row that matches the state type. The
   * text is the bit's index within its vertex block.
   */
  private mxCell addPathBitLabel(StateType type, int number, String label) {
    int row = (type == StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number) * X_MARGIN;
    int y = Y_OFFSET + row * Y_MARGIN + 40 + 5;
    mxCell state = (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.pathBit", label), x, y, 25, 25, "ravenLabelStyle");
    return state;
  }

  /**
   * Uses the same placement, but with the source-path-bit message.
   */
  private mxCell addSourcePathBitLabel(StateType type, int number, String label) {
    int row = (type == StateType.current) ? 0 : 1;
    Object parent = visualGraph.getDefaultParent();
    int x = X_OFFSET + (number) * X_MARGIN;
    int y = Y_OFFSET + row * Y_MARGIN + 40 + 5;
    mxCell state = (mxCell) visualGraph.insertVertex(parent, null,
        messages.getString("raven.label.sourcePathBit", label), x, y, 25, 25, "ravenLabelStyle");
    return state;
  }
}
