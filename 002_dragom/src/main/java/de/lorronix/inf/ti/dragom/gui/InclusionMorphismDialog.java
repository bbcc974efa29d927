/*
 * Shows one given graph in an undecorated dialog, sized from its owner window, with a single close
 * button labelled "cmd.okay". The graph is drawn once, in a GraphPanel with the visualizer's
 * default styles, when the dialog component is built. parseOptions returns null, so the dialog
 * only displays and never yields a Morphism.
 */
package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.graph.Morphism;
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
import javax.swing.ScrollPaneConstants;

class InclusionMorphismDialog extends StandardDialog<Morphism> {

    private static final long serialVersionUID = -4255861163073697037L;

    private VxGraph maxGraph;

    private JScrollPane scroll;

    private GraphPanel maxView;

    public InclusionMorphismDialog(Frame owner, VxGraph g) {
        super(owner, "dlg.maximize.title", EnumSet.of(Button.CANCEL));

        setCancelKey("cmd.okay");

        maxGraph = g;

    }
    

    @Override
    protected JComponent getDialogComponent() {
        JPanel result = new JPanel();
        // The preferred size is 85% of the owner's current size, so a 1000x800 owner gives an
        // 850x680 panel; getOwner() must not be null here.
        result.setPreferredSize(new Dimension((int) (getOwner().getSize().getWidth() * 0.85), (int) (getOwner().getSize().getHeight() * 0.85)));
        result.setLayout(new BorderLayout(0, 1));
        result.setOpaque(true);
        
        JPanel marginLeft = new JPanel();
        marginLeft.setPreferredSize(new Dimension(1, 700));
        JPanel marginTop = new JPanel();
        marginTop.setPreferredSize(new Dimension(1050, 1));

        result.add(marginTop, BorderLayout.NORTH);
        result.add(marginLeft, BorderLayout.WEST);     
        result.add(createMorphismPanel(), BorderLayout.CENTER);
        result.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
        
        // The backgrounds have alpha 0 and the window has no frame, so only the black-bordered
        // panel is visible.
        getContentPane().setBackground(new Color(0, 0, 0, 0));
        getRootPane().setBackground(new Color(0, 0, 0, 0));
        setUndecorated(true);
        setBackground(new Color(0, 0, 0, 0));
        
        return result;
    }
    
    
    @Override
    protected Morphism parseOptions() throws UserInputException {
        return null;
    }
    

    /**
     * Assigns maxView and scroll as a side effect; maxGraph from the constructor is drawn here,
     * not earlier.
     */
    private JScrollPane createMorphismPanel() {
        maxView = new GraphPanel();
        VisiTools.getInstance().getVisualizer().addDefaultStyles(maxView.getDrawer().getStyleMap());
        maxView.setGraph(maxGraph);
        scroll = new JScrollPane(maxView);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scroll;
    }

}
