/*
 * Shows a given VxGraph in a scrollable GraphPanel inside a StandardDialog whose content is sized
 * to 85% of the owner window. The graph is only stored by the constructor and is attached to the
 * panel when getDialogComponent builds the content. Thin spacer panels, a black border and a fully
 * transparent, undecorated window frame the graph. parseOptions returns null, so the dialog yields
 * no result object.
 */
package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.swing.GraphPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class MaximizeDialog extends StandardDialog<AnnotatedTypeGraph> {

	private static final long serialVersionUID = -4255861163073697037L;
	
	private VxGraph maxGraph;
	private JScrollPane scroll;
	private GraphPanel maxView;

	/**
	 * Creates a new dialog.
	 * 
	 * @param owner the owner
	 * @param g the graph to show
	 */
	public MaximizeDialog(Frame owner, VxGraph g) {
		// Cancel is the only button offered; setCancelKey is then given the key cmd.okay for it.
		super(owner, "dlg.maximize.title", EnumSet.of(Button.CANCEL));
		
		setCancelKey("cmd.okay");
		// Kept until createMorphismPanel runs, so the graph must be set before the dialog content
		// is built.
		maxGraph = g;
	}
	

	@Override
	protected JComponent getDialogComponent() {
		
		final JPanel result;
    	result = new JPanel();
    	
    	// The size is taken from the owner once, when the content is built; an owner of 1000x800
    	// gives a preferred size of 850x680.
    	result.setPreferredSize(new Dimension((int)(this.getOwner().getSize().getWidth() * 0.85), (int) (this.getOwner().getSize().getHeight() * 0.85)));		
    	result.setLayout(new BorderLayout(0,1));
    	result.setOpaque(true);
    	JPanel left = new JPanel();
    	// In BorderLayout the WEST child keeps only its preferred width, so this acts as a 1-pixel
    	// left spacer and its height of 700 is stretched away.
    	left.setPreferredSize(new Dimension(1, 700));
    	JPanel top = new JPanel();
    	// The NORTH child keeps only its preferred height, so this is a 1-pixel top spacer; its
    	// width of 1050 is stretched to the panel width.
    	top.setPreferredSize(new Dimension(1050, 1));
    	result.add(top, BorderLayout.NORTH);
    	result.add(left, BorderLayout.WEST);
    	result.add(createMorphismPanel(), BorderLayout.CENTER);
    	result.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
    	// Alpha 0 makes the content pane, the root pane and the window background fully
    	// transparent, so only the bordered panel is visible.
    	this.getContentPane().setBackground(new Color(0, 0, 0, 0));
    	this.getRootPane().setBackground(new Color(0, 0, 0, 0));
    	// java.awt.Dialog accepts this only while the dialog is not yet displayable, so the
    	// content must be built before it is shown.
    	this.setUndecorated(true);
    	this.setBackground(new Color(0, 0, 0, 0));
    	
		return result;
	}


	@Override
	protected AnnotatedTypeGraph parseOptions() throws UserInputException {

		// The dialog only displays a graph, so no result is parsed.
		return null;
	}
	
	
	private JScrollPane createMorphismPanel() {

		maxView = new GraphPanel();
		// Default styles go into the drawer's style map before the graph is set, so the graph is
		// drawn with them from the start.
		VisiTools.getInstance().getVisualizer().addDefaultStyles(maxView.getDrawer().getStyleMap());
		
		maxView.setGraph(maxGraph);
	
		scroll = new JScrollPane(maxView);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		return scroll;
	}
}
