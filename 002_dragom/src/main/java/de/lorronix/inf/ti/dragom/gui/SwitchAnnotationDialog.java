/*
 * Lets the user pick one of the graph's annotations (multiplicities) from a combo box while
 * previewing it in a scrollable graph panel, and on apply makes the chosen one active on the
 * graph. getDialogComponent builds the preview panel first and then the combo, and filling the
 * combo draws the currently active annotation. changeAnnotation draws each annotation at most once
 * and caches the drawing in visis by combo index. It switches the graph's active multiplicity only
 * while drawing, so parseOptions is the one place that leaves the graph switched.
 */
package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.swing.GraphPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * For switching between annotation
 *
 */
class SwitchAnnotationDialog extends StandardDialog<AnnotatedTypeGraph>
{
    private static final long serialVersionUID = -4255861163073697037L;


    private AnnotatedTypeGraph graph;

    /**
     * Preview cache with one slot per combo item, in the same order; a null slot means that
     * annotation has not been drawn yet.
     */
    private List<VxGraph> visis;

    /**
     * When both colouredNodes and colouredEdges are non-null, previews are drawn coloured using
     * color and simplified; if either is null, the plain visualization is used and these values
     * are ignored.
     */
    private Set<Node> colouredNodes;
    private Set<Edge> colouredEdges;
    private AnnotatedTypeGraphVisualizer.GraphColor color;
    private boolean simplified;

    private JScrollPane scroll;
    private GraphPanel graphView;

    private JComboBox<String> annotationCombo;

    /**
     * Stores the inputs only; no components exist until getDialogComponent runs. The Dialog-owner
     * constructor below does exactly the same.
     */
    public SwitchAnnotationDialog(Frame owner, AnnotatedTypeGraph graph, Set<Node> colouredNodes,
            Set<Edge> colouredEdges, AnnotatedTypeGraphVisualizer.GraphColor color, boolean simplified)
    {
        super(owner, "dlg.switchannotation.title", EnumSet.of(Button.ACCEPT, Button.CANCEL));
        setAcceptKey("cmd.apply");
        setCancelKey("cmd.cancel");
        this.visis = new ArrayList<>();
        this.graph = graph;
        this.colouredNodes = colouredNodes;
        this.colouredEdges = colouredEdges;
        this.color = color;
        this.simplified = simplified;
    }

    public SwitchAnnotationDialog(Dialog owner, AnnotatedTypeGraph graph, Set<Node> colouredNodes,
            Set<Edge> colouredEdges, AnnotatedTypeGraphVisualizer.GraphColor color, boolean simplified)
    {
        super(owner, "dlg.switchannotation.title", EnumSet.of(Button.ACCEPT, Button.CANCEL));
        setAcceptKey("cmd.apply");
        setCancelKey("cmd.cancel");
        this.visis = new ArrayList<>();
        this.graph = graph;
        this.colouredNodes = colouredNodes;
        this.colouredEdges = colouredEdges;
        this.color = color;
        this.simplified = simplified;
    }


    /**
     * @see de.lorronix.inf.ti.swing.StandardDialog#getDialogComponent()
     */
    @Override
    protected JComponent getDialogComponent()
    {
        JPanel result = new JPanel();
        result.setPreferredSize(new Dimension(700, 700));
        result.setLayout(new BorderLayout(0, 1));
        result.setOpaque(true); //content panes must be opaque
        JPanel margin = new JPanel();
        margin.setPreferredSize(new Dimension(1, 700));
        result.add(margin, BorderLayout.WEST);
        // The graph panel must be created before the combo, because filling the combo in
        // setAnnotations calls graphView.setEnabled and changeAnnotation, which would fail on a
        // null graphView.
        result.add(createGraphPanel(), BorderLayout.CENTER);
        result.add(createAnnotationCombo(), BorderLayout.NORTH);

        // set border
        result.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
        // fully transparent background
        getContentPane().setBackground(new Color(0, 0, 0, 0));
        getRootPane().setBackground(new Color(0, 0, 0, 0));
        // setUndecorated is only allowed while the dialog is not displayable, so this has to
        // happen before the dialog is shown; with the transparent backgrounds, only the
        // black-bordered panel stays visible.
        setUndecorated(true);
        setBackground(new Color(0, 0, 0, 0));
        return result;
    }

    /**
     * @see de.lorronix.inf.ti.swing.StandardDialog#parseOptions()
     */
    @Override
    protected AnnotatedTypeGraph parseOptions() throws UserInputException
    {
        // The result is the same graph object. The chosen annotation becomes its active
        // multiplicity here, on apply.
        int index = this.annotationCombo.getSelectedIndex();
        // getSelectedIndex returns -1 when nothing is selected; the graph then keeps its current
        // active multiplicity and is still returned.
        if (index >= 0) {
            graph.selectMultiplicity(index);
        }
        return this.graph;
    }

    private JScrollPane createGraphPanel()
    {
        graphView = new GraphPanel();
        VisiTools.getInstance().getVisualizer().addDefaultStyles(graphView.getDrawer().getStyleMap());

        scroll = new JScrollPane(graphView);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scroll;
    }

    private JPanel createAnnotationCombo()
    {
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
        this.annotationCombo = new JComboBox<>(model);
        // The combo is filled before the listener is attached, so adding items and setting the
        // initial selection do not reach changeAnnotation through it; setAnnotations draws the
        // initial preview itself.
        setAnnotations();

        this.annotationCombo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                int index = SwitchAnnotationDialog.this.annotationCombo.getSelectedIndex();
                if (index >= 0) {
                    changeAnnotation(index);
                }
            }
        });

        JLabel annotationLabel = GuiContext.createLabel("label.selectAnnotation");
        JPanel comboPanel = new JPanel();
        comboPanel.setLayout(new BoxLayout(comboPanel, BoxLayout.X_AXIS));
        comboPanel.add(Box.createHorizontalStrut(5));
        comboPanel.add(annotationLabel);
        comboPanel.add(Box.createHorizontalStrut(10));
        comboPanel.add(annotationCombo);
        return comboPanel;
    }

    /**
     * Shows the annotation of the graph
     */
    public void setAnnotations()
    {
        this.graphView.setEnabled(true);
        this.annotationCombo.setEnabled(true);

        // Appends one null cache slot and one item per multiplicity, so combo index n and visis
        // index n both refer to annotation n; for example, 3 multiplicities give items Annotation
        // 1 to Annotation 3 and visis [null, null, null].
        for (int n = 0; n < graph.getNumberOfMultiplicities(); n++) {
            visis.add(null);
            this.annotationCombo.addItem("Annotation " + (n + 1));
        }
        this.annotationCombo.setSelectedIndex(graph.getActiveMultiplicityIndex());
        changeAnnotation(graph.getActiveMultiplicityIndex());
    }

    private void changeAnnotation(int index)
    {
        // The graph is switched only while the visualization is built, so it reflects the chosen
        // annotation; the active multiplicity is restored afterwards.
        VxGraph vx = visis.get(index);
        // Example: choosing index 2 while 0 is active selects 2, draws, selects 0 again and stores
        // the drawing at visis[2]; choosing 2 later reuses that drawing without touching the
        // graph.
        if (vx == null) {
            int previous = graph.getActiveMultiplicityIndex();
            graph.selectMultiplicity(index);
            if (colouredNodes != null && colouredEdges != null) {
                vx = VisiTools.getInstance().visualizeColoredGraph(graph, colouredNodes, colouredEdges, color, simplified);
            }
            else {
                vx = VisiTools.getInstance().visualizeGraph(graph);
            }
            graph.selectMultiplicity(previous);
            visis.set(index, vx);
        }
        graphView.setGraph(vx);
    }
}
