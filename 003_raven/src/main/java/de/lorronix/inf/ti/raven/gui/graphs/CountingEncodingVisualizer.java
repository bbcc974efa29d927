/*
 * Draws the bits of a counting encoding for one state type as two grouped rows of vertices: first
 * the interface bits, then the remainder bits after them. Each bit gets an index label, each group
 * gets one caption near its middle, and remainder bits also get a label counting from zero within
 * the remainder.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.CountingEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;

/**
 * Ein spezieller Visualizer zur Visualisierung der Bit-Strings aus den
 * Encodings der Klasse <class>CountingEncoding</class>. Dabei wird ein
 * weiterer Zusammenfassungsknoten verwendet, in dem jeweils die Bits
 * mit der Umsetzung zur Binaer-Zahl angezeigt werden.
 * 
 * 
 */
public class CountingEncodingVisualizer extends EncodingView.EncodingVisualizer<CountingEncoding> {

	@Override
	protected void visualizeStateBits(BDDEncoding.StateType type, CountingEncoding encoding) {
		// All inserts and groupings run in one model update; the finally block closes it even if a
		// step throws.
		visualGraph.getModel().beginUpdate();
		
		try {
			int offset = getOffset(encoding, type);
		
			// Interface-Bits
			int interfaceLength = encoding.getInterfaceLength();
			// leftShift is 1 for an even interface length and 0 for an odd one, and it is set
			// before any group label is added.
			leftShift = interfaceLength % 2 == 0 ? 1 : 0;
			
			int groupPos = interfaceLength / 2;
	
			Object[] interfaceNodes = new Object[interfaceLength];
			
			for(int i = 0; i < interfaceLength; i++) {
				// Vertex text is the offset plus twice the bit index, so offset 4 and bit 2 give
				// "8".
				interfaceNodes[i] = addInterfaceVertex(type, i, String.valueOf(offset + (i*2)));
				addBitLabel(type, i, String.valueOf(i));
				
				if (i == groupPos) addGroupLabel(type, i, GuiMessages.getMessages().getString("raven.label.interfaceBits"));
			}
			
			mxCell group = (mxCell)visualGraph.groupCells(null, 5, interfaceNodes);
			group.setStyle("ravenInterfaceWhiteBackgroundStyle");
			
			// Remainder-Bits
			int encodingCounterLength = encoding.getLength() - interfaceLength;
			leftShift = (encodingCounterLength) % 2 == 0 ? 1 : 0;
			
			groupPos = encodingCounterLength / 2;
			
			Object[] encodingIsolateNodes = new Object[encodingCounterLength];
			
			// With interface length 3 and encoding length 5, the remainder bits are 3 and 4,
			// labelled 0 and 1, and the caption falls on bit 4 because groupPos is 1.
			for(int i = interfaceLength; i < encoding.getLength(); i++) {
				encodingIsolateNodes[i - interfaceLength] = addStateVertex(type, i, String.valueOf(offset + (i*2)));
				addBitLabel(type, i, String.valueOf(i));
				addRemainderBitLabel(type, i, String.valueOf(i - interfaceLength));
				
				if (i - interfaceLength == groupPos) addGroupLabel(type, i, messages.getString("raven.label.remainderBits"));
			}
			
			group = (mxCell)visualGraph.groupCells(null, 5, encodingIsolateNodes);
			group.setStyle(VisualGraph.COLOR_STYLE[5]);
		} finally {
			visualGraph.getModel().endUpdate();
		}
	}
	
	private mxCell addRemainderBitLabel(BDDEncoding.StateType type, int number, String label) {
		// Current-state bits use row 0 and any other state type uses row 1.
		int row = (type == BDDEncoding.StateType.current) ? 0 : 1;
		Object parent = visualGraph.getDefaultParent();
		// Label unterhalb des jeweiligen Bit-Knotens platzieren
		int x = X_OFFSET + number * X_MARGIN;
		int y = Y_OFFSET + row * Y_MARGIN + 40 + 5;
		return (mxCell)visualGraph.insertVertex(parent, null, messages.getString("raven.label.remainderBit", label), x, y, 25, 25, "ravenLabelStyle");
		
	}
}
