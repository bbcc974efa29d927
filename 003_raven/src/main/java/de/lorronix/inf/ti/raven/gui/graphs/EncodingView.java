/*
 * Draws a BDD encoding as a read-only picture. The print method picks a visualizer by the
 * encoding's runtime type, falling back to a default one for unmatched types. It builds a fresh
 * VisualGraph with that visualizer, then disables the component and shows the graph. Every
 * visualizer lays out two rows, the current state in row 0 and the successor state in row 1. The
 * shared base code here draws the interface bits of both rows, and then the subclass draws its own
 * state bits. Positions come from fixed offsets and margins, and leftShift is set while drawing
 * interface bits and read when placing the group label.
 */
package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;
import de.lorronix.inf.ti.raven.encodings.CountingEncoding;
import de.lorronix.inf.ti.raven.encodings.DominatingSetEncoding;
import de.lorronix.inf.ti.raven.encodings.LinkEncoding;
import de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;
import de.lorronix.inf.ti.raven.encodings.SubgraphEncoding;
import de.lorronix.inf.ti.raven.encodings.VertexCoverEncoding;
import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.io.EncodingPrinter;
import de.lorronix.inf.ti.raven.messages.Messages;

/**
 * Objects of this class visualize encodings in graphical form.
 * 
 */
public class EncodingView extends mxGraphComponent implements EncodingPrinter {

	// private static vars
	private static final long serialVersionUID = -8191175059947002723L;

	/**
	 * Each instance owns one VisualGraph that visualize fills and returns, so calling visualize
	 * twice on the same instance would add all cells to that graph a second time.
	 */
	protected static abstract class EncodingVisualizer<E extends BDDEncoding> {
		
		// vars
		protected final Messages messages;
		
		// vars
		protected int leftShift;
		/**
		 * A column's x is X_OFFSET + index * X_MARGIN and a row's y is Y_OFFSET + row * Y_MARGIN,
		 * so bit 2 of the successor row is placed at (380, 300).
		 */
		protected static final int X_OFFSET = 180;
		protected static final int Y_OFFSET = 100;
		protected static final int X_MARGIN = 100;
		protected static final int Y_MARGIN = 200;
		protected static final int GAP_CONSTANT = 5;
		protected static final int INTERFACE_VERTEX_SIZE = 25;
		protected static final int STATE_VERTEX_SIZE = 25;
		protected final VisualGraph visualGraph;

		/**
		 * Creates a new {@link EncodingVisualizer}.
		 * 
		 */
		public EncodingVisualizer() {
			super();
			this.visualGraph = new VisualGraph();
			// A fresh model per visualizer, with resizing, disconnecting and editing turned off,
			// keeps the drawn layout fixed.
			this.visualGraph.setModel(new mxGraphModel());
			this.visualGraph.setCellsResizable(false);
			this.visualGraph.setCellsDisconnectable(false);
			this.visualGraph.setCellsEditable(false);
			this.messages = GuiMessages.getMessages();
		}

		/**
		 * Subclasses add the state-bit cells for one row here; visualize calls it only after both
		 * interface rows exist.
		 */
		protected abstract void visualizeStateBits(BDDEncoding.StateType type, E encoding);

		/**
		 * The order is current interface, successor interface, current state bits, then successor
		 * state bits.
		 */
		protected VisualGraph visualize(E encoding) {
			this.visualizeInterfaceBits(BDDEncoding.StateType.current, encoding);
			this.visualizeInterfaceBits(BDDEncoding.StateType.successor, encoding);
			this.visualizeStateBits(BDDEncoding.StateType.current, encoding);
			this.visualizeStateBits(BDDEncoding.StateType.successor, encoding);
			return this.visualGraph;
		}

		/**
		 * Adds the interface bits to the visual graph.
		 * 
		 * @param type
		 *            the state type
		 * @param encoding
		 *            the encoding instance
		 */
		protected void visualizeInterfaceBits(BDDEncoding.StateType type, E encoding) {
			// The row caption goes one column left of bit 0.
			if (type == BDDEncoding.StateType.current) {
				this.addStateTypeLabel(type, this.messages.getString("raven.label.currentInterface"));
			} else {
				this.addStateTypeLabel(type, this.messages.getString("raven.label.successorInterface"));
			}
			// Batching all inserts in one model update makes listeners see a single change; the
			// finally block ends the update even if an insert throws, so the model is never left
			// mid-update.
			this.visualGraph.getModel().beginUpdate();
			try {
				int offset = this.getOffset(encoding, type);
				int interfaceLength = encoding.getInterfaceLength();
				// For an even length the group label is pulled left by half a column so it centers
				// between the two middle bits: with length 4, groupPos is 2 and the label x is 180
				// + 200 - 50 = 330, midway between bits 1 (280) and 2 (380). With length 5 there
				// is no shift, and the label sits above bit 2 at 380.
				this.leftShift = (interfaceLength % 2 == 0 ? 1 : 0);
				int groupPos = interfaceLength / 2;
				Object[] interfaceNodes = new Object[interfaceLength];
				for (int i = 0; i < interfaceLength; i++) {
					// Vertex labels count up by two from the offset, so with a current offset of 0
					// the current row reads 0, 2, 4 and the successor row reads 1, 3, 5.
					interfaceNodes[i] = this.addInterfaceVertex(type, i, String.valueOf(offset + (i * 2)));
					this.addBitLabel(type, i, String.valueOf(i));
					// The group label is added only once, above the middle bit; for an interface
					// length of 0 the loop never runs and no label or vertex is added.
					if (i == groupPos) {
						this.addGroupLabel(type, i, GuiMessages.getMessages().getString("raven.label.interfaceBits"));
					}
				}
				// The interface vertices are wrapped in one group cell with a 5.0 border, and the
				// group gets its own background style afterwards.
				mxCell group = (mxCell) this.visualGraph.groupCells(null, 5.0, interfaceNodes);
				group.setStyle("ravenInterfaceWhiteBackgroundStyle");
			} finally {
				this.visualGraph.getModel().endUpdate();
			}

		}

		/**
		 * Retrieves the BDD var offset for the interface bit vars for a specific state type.
		 * 
		 * @param encoding
		 *            the encoding instance to check
		 * @param type
		 *            the state type
		 * @return the offset
		 */
		protected int getOffset(E encoding, BDDEncoding.StateType type) {
			// The offset is read from the variable of current bit 0; the successor offset is not
			// read from the encoding but taken as one more than that.
			int offset = encoding.getBit(BDDEncoding.StateType.current, 0).var();
			if (type == BDDEncoding.StateType.successor) {
				offset++;
			}
			return offset;
		}

		protected void addGroupLabel(BDDEncoding.StateType type, int xPos, String label) {
			int row = (type == BDDEncoding.StateType.current) ? 0 : 1;
			Object parent = this.visualGraph.getDefaultParent();
			int x = X_OFFSET + (xPos * X_MARGIN) - ((this.leftShift * X_MARGIN) / 2);
			// The group label sits two vertex heights plus the gap above its row, so for row 0 it
			// is at y = 100 - 50 - 5 = 45.
			int y = Y_OFFSET + (row * Y_MARGIN) - (2 * INTERFACE_VERTEX_SIZE) - GAP_CONSTANT;
			this.visualGraph.insertVertex(parent, null, label, x, y, INTERFACE_VERTEX_SIZE, STATE_VERTEX_SIZE,
					"ravenLabelStyle");
		}

		protected void addBitLabel(BDDEncoding.StateType type, int index, String label) {
			int row = (type == BDDEncoding.StateType.current) ? 0 : 1;
			Object parent = this.visualGraph.getDefaultParent();
			int x = X_OFFSET + (index * X_MARGIN);
			// Bit labels sit one vertex height plus the gap above their row, at y = 70 for row 0,
			// between the group label and the vertices.
			int y = Y_OFFSET + (row * Y_MARGIN) - INTERFACE_VERTEX_SIZE - GAP_CONSTANT;
			this.visualGraph.insertVertex(parent, null, this.messages.getString("raven.label.bit", label),
					x, y, INTERFACE_VERTEX_SIZE, STATE_VERTEX_SIZE, "ravenLabelStyle");
		}

		protected void addStateTypeLabel(BDDEncoding.StateType type, String label) {
			int row = (type == BDDEncoding.StateType.current) ? 0 : 1;
			Object parent = this.visualGraph.getDefaultParent();
			// The x of 80 places this caption one column to the left of bit 0.
			int x = X_OFFSET - X_MARGIN;
			int y = Y_OFFSET + (row * Y_MARGIN);
			this.visualGraph.insertVertex(parent, null, label, x, y, INTERFACE_VERTEX_SIZE, STATE_VERTEX_SIZE,
					"ravenLabelStyle");
		}

		protected mxCell addInterfaceVertex(BDDEncoding.StateType type, int index, String label) {
			int row = (type == BDDEncoding.StateType.current) ? 0 : 1;
			Object parent = this.visualGraph.getDefaultParent();
			int x = X_OFFSET + (index * X_MARGIN);
			int y = Y_OFFSET + (row * Y_MARGIN);
			return (mxCell) this.visualGraph.insertVertex(parent, null, label, x, y, INTERFACE_VERTEX_SIZE,
					STATE_VERTEX_SIZE, "ravenInterfaceVertexStyle");
		}

		/**
		 * This uses the same grid as the interface vertices but a different style, so subclasses
		 * can place state bits in the same columns.
		 */
		protected mxCell addStateVertex(BDDEncoding.StateType type, int index, String label) {
			int row = (type == BDDEncoding.StateType.current) ? 0 : 1;
			Object parent = this.visualGraph.getDefaultParent();
			int x = X_OFFSET + (index * X_MARGIN);
			int y = Y_OFFSET + (row * Y_MARGIN);
			return (mxCell) this.visualGraph.insertVertex(parent, null, label, x, y, STATE_VERTEX_SIZE,
					STATE_VERTEX_SIZE, "ravenHypergraphVertexStyle");
		}
	}

	/**
	 * Creates a new {@link EncodingView}.
	 * 
	 */
	public EncodingView() {
		// The empty graph is only a placeholder until print installs a visualizer's graph; the
		// transparent component and viewport let the parent background show through.
		super(new mxGraph());
		this.setOpaque(false);
		this.getViewport().setOpaque(false);
	}

	@Override
	public void print(BDDEncoding encoding) {
		VisualGraph visualGraph;
		// The instanceof checks run in this order and the first match wins, so an encoding that is
		// an instance of several listed types gets the earliest visualizer.
		if (encoding instanceof BoundEncoding) {
			BoundEncodingVisualizer visualizer = new BoundEncodingVisualizer();
			visualGraph = visualizer.visualize((BoundEncoding) encoding);
		} else if (encoding instanceof ColorabilityEncoding) {
			ColorabilityEncodingVisualizer visualizer = new ColorabilityEncodingVisualizer();
			visualGraph = visualizer.visualize((ColorabilityEncoding) encoding);
		} else if (encoding instanceof CountingEncoding) {
			CountingEncodingVisualizer visualizer = new CountingEncodingVisualizer();
			visualGraph = visualizer.visualize((CountingEncoding) encoding);
		} else if (encoding instanceof DominatingSetEncoding) {
			DominatingSetEncodingVisualizer visualizer = new DominatingSetEncodingVisualizer();
			visualGraph = visualizer.visualize((DominatingSetEncoding) encoding);
		} else if (encoding instanceof LinkEncoding) {
			LinkEncodingVisualizer visualizer = new LinkEncodingVisualizer();
			visualGraph = visualizer.visualize((LinkEncoding) encoding);
		} else if (encoding instanceof NoIsolatedNodesEncoding) {
			NoIsolatedNodesEncodingVisualizer visualizer = new NoIsolatedNodesEncodingVisualizer();
			visualGraph = visualizer.visualize((NoIsolatedNodesEncoding) encoding);
		} else if (encoding instanceof PathEncoding) {
			PathEncodingVisualizer visualizer = new PathEncodingVisualizer();
			visualGraph = visualizer.visualize((PathEncoding) encoding);
		} else if (encoding instanceof SubgraphEncoding) {
			SubgraphEncodingVisualizer visualizer = new SubgraphEncodingVisualizer();
			visualGraph = visualizer.visualize((SubgraphEncoding) encoding);
		} else if (encoding instanceof VertexCoverEncoding) {
			VertexCoverEncodingVisualizer visualizer = new VertexCoverEncodingVisualizer();
			visualGraph = visualizer.visualize((VertexCoverEncoding) encoding);
		} else {
			// Any encoding type not listed above is drawn by the default visualizer.
			DefaultEncodingVisualizer visualizer = new DefaultEncodingVisualizer();
			visualGraph = visualizer.visualize(encoding);
		}
		// Each print replaces the shown graph with a newly built one and turns off interaction and
		// cell connecting.
		this.setEnabled(false);
		this.setConnectable(false);
		this.setGraph(visualGraph);
	}
}
