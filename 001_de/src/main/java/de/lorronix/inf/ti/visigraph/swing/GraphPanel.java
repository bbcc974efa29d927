/*
 * Graph panel without editing; its overrides only call the inherited versions, so callers outside
 * the class can switch node and edge selection, node and edge movement, and multi-select on or
 * off.
 */
package de.lorronix.inf.ti.visigraph.swing;

import de.lorronix.inf.ti.visigraph.VxGraph;

import java.awt.ItemSelectable;

public class GraphPanel extends AbstractGraphPanel implements ItemSelectable {

	private static final long serialVersionUID = -5670660354728597752L;

	public GraphPanel() {
		this(null);
	}

	public GraphPanel(VxGraph graph) {
		super(graph);
	}
	
	// change visibility of some methods to public: 

	@Override
	public void setEdgesSelectable(boolean b) {
		super.setEdgesSelectable(b);
	}

	@Override
	public void setEdgesMovable(boolean b) {
		super.setEdgesMovable(b);
	}

	@Override
	public void setNodesSelectable(boolean b) {
		super.setNodesSelectable(b);
	}

	@Override
	public void setNodesMovable(boolean b) {
		super.setNodesMovable(b);
	}

	@Override
	public void setMultiSelect(boolean b) {
		super.setMultiSelect(b);
	}

	
}
