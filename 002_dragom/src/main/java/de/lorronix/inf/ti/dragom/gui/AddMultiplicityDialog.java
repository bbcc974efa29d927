/*
 * Lets the user assign a lower and an upper multiplicity bound to each node and edge of an
 * annotated type graph, and returns those bounds as a map. The constructor caches the graph's
 * limit and creates the lookup maps. getDialogComponent must call createGraphPanel before
 * createOptionsPanel, because the option lists are filled from the vxGraph that createGraphPanel
 * builds. Each row index links four things: the entries at that index in listModel and multModel,
 * the drawn component in vxComponentToInt, and the data element in intToData. Because of this,
 * selecting an item in the drawing selects the matching rows. When the dialog is applied,
 * parseOptions gives every element still without bounds the range [0, limit].
 */
package de.lorronix.inf.ti.dragom.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.dragom.data.AnnotationBounds;
import de.lorronix.inf.ti.dragom.general.ResourceKeys;
import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.GraphElement;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;
import de.lorronix.inf.ti.visigraph.ArrowHead;
import de.lorronix.inf.ti.visigraph.Style;
import de.lorronix.inf.ti.visigraph.VxComponent;
import de.lorronix.inf.ti.visigraph.VxEdge;
import de.lorronix.inf.ti.visigraph.VxExplicitNode;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.swing.GraphPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EnumSet;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for creating multiplicity bounds used for an inclusion check.
 * 
 */

class AddMultiplicityDialog extends StandardDialog<HashMap<GraphElement, AnnotationBounds>> {

    /**
     * Default serial version.
     */
    private static final long serialVersionUID = -5346791005465206516L;
    /**
     * Button for adding the current multiplicity to the selected element
     */
    private JButton check;

    /**
     * Min Spinner, used for Multiplicity
     */
    private JSpinner minSpinner;

    /**
     * Max Spinner, used for Multiplicity
     */
    private JSpinner maxSpinner;

    /**
     * ScrollPanel rendering the GraphView
     */
    private JScrollPane scroll;

    /**
     * Created graph view
     */
    private GraphPanel graphView;

    /**
     * Visualized graph shown in the graph view
     */
    private VxGraph vxGraph;

    /**
     * Model holding the graph elements
     */
    private DefaultListModel<String> listModel;

    /**
     * Model holding the multiplicity bounds of the graph elements
     */
    private DefaultListModel<String> multModel;

    /**
     * Mapping of GraphItems to ID in list
     */
    private HashMap<VxComponent, Integer> vxComponentToInt;

    /**
     * Mapping of IDs in list to graph elements
     */
    private HashMap<Integer, GraphElement> intToData;

    /**
     * List of the graph elements
     */
    private JList<String> graphList;

    /**
     * List of multiplicity bounds
     */
    private JList<String> multList;

    /**
     * Limit of the graph, used for the bound m
     */
    private int limit;

    /**
     * Bounds chosen so far, keyed by node or edge. The add action fills it and parseOptions
     * completes it. The field is package-visible.
     */
    HashMap<GraphElement, AnnotationBounds> multiplicity;

    /**
     * Annotated type graph whose elements get multiplicities
     */
    private AnnotatedTypeGraph dataGraph;

    /**
     * Dialog for adding multiplicities to an annotated type graph.
     * 
     * @param owner
     *            the parent frame.
     * @param dataGraph
     *            the graph whose elements get multiplicities.
     */
    public AddMultiplicityDialog(final Frame owner, AnnotatedTypeGraph dataGraph) {

        // Reuses the create-type-graph title key; the accept button is labelled with the apply
        // key.
        super(owner, ResourceKeys.TIT_CREATE_TYPE_GRAPH, EnumSet.of(StandardDialog.Button.ACCEPT, StandardDialog.Button.CANCEL));
        setAcceptKey(ResourceKeys.CMD_APPLY);
        setCancelKey(ResourceKeys.CMD_CANCEL);

        this.dataGraph = dataGraph;

        // Cached once and used as the concrete upper value wherever the symbol "m" is chosen.
        limit = dataGraph.getLimit();

        vxComponentToInt = new HashMap<VxComponent, Integer>();
        intToData = new HashMap<Integer, GraphElement>();
        multiplicity = new HashMap<GraphElement, AnnotationBounds>();
    }

    @Override
    protected JComponent getDialogComponent() {

        JPanel result = new JPanel();

        // Fixed 1000x700 preferred size; the one-pixel-high panel in the north acts only as a top
        // spacer.
        result.setPreferredSize(new Dimension(1000, 700));
        result.setLayout(new BorderLayout(0, 0));
        result.setOpaque(true);

        JPanel margin = new JPanel();
        margin.setPreferredSize(new Dimension(1000, 1));
        result.add(margin, BorderLayout.NORTH);

        // Order matters: createGraphPanel assigns vxGraph, which createOptionsPanel reads to build
        // the rows, so swapping these calls would hit a null vxGraph.
        result.add(createGraphPanel(), BorderLayout.CENTER);
        result.add(createOptionsPanel(), BorderLayout.WEST);

        result.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));

        // Make window transparent.
        getContentPane().setBackground(new Color(0, 0, 0, 0));
        getRootPane().setBackground(new Color(0, 0, 0, 0));

        // Window hints.
        this.setUndecorated(true);
        // setUndecorated is legal only before the window is displayable, so this method must run
        // before the dialog is shown.
        this.setBackground(new Color(0, 0, 0, 0));

        return result;
    }

    /**
     * Returns the chosen multiplicities; elements without one get [0, limit].
     * 
     * @return multiplicity
     */

    @Override
    protected HashMap<GraphElement, AnnotationBounds> parseOptions() throws UserInputException {
        // Every node and edge not yet given bounds gets the full range; with limit 3, an untouched
        // edge maps to AnnotationBounds(0, 3). Entries already set by the add action are kept, and
        // the same map instance is returned.
        for (Node n : dataGraph.getNodes()) {
            if (!multiplicity.keySet().contains(n)) {
                multiplicity.put(n, new AnnotationBounds(0, limit));
            }
        }
        for (Edge e : dataGraph.getEdges()) {
            if (!multiplicity.keySet().contains(e)) {
                multiplicity.put(e, new AnnotationBounds(0, limit));
            }
        }
        return multiplicity;
    }

    /**
     * Panel with options
     * 
     * @return options
     */
    private JPanel createOptionsPanel() {

        String labelSuffix = ": ";
        // Three columns: 50dlu labels, a 3dlu gap and a growing field column. Rows are added by
        // the builder as content is appended.
        FormLayout layout = new FormLayout("50dlu, 3dlu, 30dlu:grow", "");

        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        // paints the main panel
        builder.border(Borders.DIALOG);
        builder.background(Color.WHITE);
        builder.appendSeparator("Graph Elements");
        builder.nextLine();

        // Builds the element list and multiplicity list next to it
        listModel = new DefaultListModel<String>();
        multModel = new DefaultListModel<String>();

        // i is the shared row index. Nodes take rows 0..n-1 in vxGraph order and edges follow, so
        // with two nodes the first edge is row 2. Every row starts displayed as [0,m].
        int i = 0;
        for (VxExplicitNode vxe : vxGraph.getNodes()) {
            Node dataNode = (Node) vxe.getReference();

            listModel.addElement("Vertex " + dataNode.getId());
            multModel.addElement("[0,m]");
            vxComponentToInt.put(vxe, i);
            intToData.put(i, dataNode);
            i++;
        }
        for (VxEdge vxe : vxGraph.getEdges()) {
            Edge dataEdge = (Edge) vxe.getReference();
            // Edge rows combine the label name with source and target ids, for example "Edge a
            // (1-2)".
            listModel.addElement("Edge " + dataEdge.getLabel().getName() + " (" + dataEdge.getSource().getId() + "-" + dataEdge.getTarget().getId() + ")");
            multModel.addElement("[0,m]");
            vxComponentToInt.put(vxe, i);
            intToData.put(i, dataEdge);
            i++;
        }

        graphList = new JList<String>(listModel);
        graphList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        graphList.setLayoutOrientation(JList.VERTICAL);
        graphList.setVisibleRowCount(-1);
        // Both lists are disabled, so rows change only through the graph view listener, which sets
        // them programmatically, and not by clicking.
        graphList.setEnabled(false);

        // enables or disables the check-button
        graphList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(final ListSelectionEvent e) {
                // Reacts only to the final event of a selection change. The add button is enabled
                // exactly while a row is selected, which keeps the action from using index -1.
                if (!e.getValueIsAdjusting()) {
                    if (graphList.getSelectedIndex() == -1) {
                        check.setEnabled(false);
                    } else {
                        check.setEnabled(true);
                    }
                }
            }
        });

        JScrollPane listScroller = new JScrollPane(graphList);
        listScroller.setPreferredSize(new Dimension(60, 530));

        multList = new JList<String>(multModel);
        multList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        multList.setLayoutOrientation(JList.VERTICAL);
        multList.setVisibleRowCount(-1);
        multList.setEnabled(false);

        JScrollPane multScroller = new JScrollPane(multList);
        multScroller.setPreferredSize(new Dimension(60, 530));

        builder.append(listScroller, multScroller);
        builder.nextLine();

        // builds the "choose multiplicity" spinners
        builder.appendSeparator("Multiplicity");
        builder.nextLine();
        minSpinner = new JSpinner();
        // Placeholder model holding only "0". It is replaced below once both spinners exist, so
        // each listener can refer to the other spinner.
        minSpinner.setModel(new SpinnerListModel(new String[] { "0" }));
        minSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                // Keeps min at or below max. Choosing "m" as min forces max to "m". A numeric min
                // above a numeric max pulls max up, so min 3 with max 1 sets max to 3. While max
                // is "m", any numeric min is accepted.
                if (minSpinner.getValue().equals("m")) {
                    maxSpinner.setValue("m");
                } else if (!maxSpinner.getValue().equals("m")) {
                    if (Integer.parseInt((String) minSpinner.getValue()) > Integer.parseInt((String) maxSpinner.getValue())) {
                        maxSpinner.setValue(minSpinner.getValue());
                    }
                }
            }
        });

        builder.append("Min Bound" + labelSuffix, minSpinner);
        builder.nextLine();

        maxSpinner = new JSpinner();
        maxSpinner.setModel(new SpinnerListModel(new String[] { "0" }));
        maxSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                // Mirror rule: when min is "m" and max changes, min follows max, so max 2 turns
                // min into 2. A numeric max below min pulls min down. The two listeners trigger
                // each other, but the second call always finds the pair already ordered and
                // changes nothing.
                if (minSpinner.getValue().equals("m")) {
                    minSpinner.setValue(maxSpinner.getValue());
                } else if (!maxSpinner.getValue().equals("m")) {
                    if (Integer.parseInt((String) minSpinner.getValue()) > Integer.parseInt((String) maxSpinner.getValue())) {
                        minSpinner.setValue(maxSpinner.getValue());
                    }
                }
            }
        });

        builder.append("Max Bound" + labelSuffix, maxSpinner);

        // Builds the values 0..limit-1 followed by "m". With limit 3 this gives {"0","1","2","m"},
        // so "m" stands for the limit itself; with limit 0 the only choice is "m".
        int maxValue = dataGraph.getLimit();
        String[] annotations = new String[maxValue + 1];

        for (int j = 0; j < maxValue; j++) {
            annotations[j] = "" + j;
        }
        annotations[maxValue] = "m";

        // sets the limits of the spinners
        minSpinner.setModel(new SpinnerListModel(annotations));
        maxSpinner.setModel(new SpinnerListModel(annotations));
        // Min starts at "0" and max at "m", matching the [0,m] shown for every row.
        maxSpinner.setValue(annotations[maxValue]);
        builder.nextLine();

        check = new JButton(new AddActiveMultiplicityAction());
        // Stays disabled until a row is selected; see the list selection listener.
        check.setEnabled(false);
        builder.append(check, 3);
        builder.nextLine();

        return builder.getPanel();
    }

    /**
     * initializes the VxGraph visi view. activates colored vertices. attaches listener to select objects in the
     * drawn area.
     * 
     * @return scroll with full functionality.
     */
    private JScrollPane createGraphPanel() {

        // builds the styles to color nodes and edges
        Style edgeStyle = new Style();
        edgeStyle.setLineColor(new Color(0.3f, 0.3f, 0.3f));
        edgeStyle.setLineColor(true, new Color(0.6f, 0.6f, 0.6f));
        edgeStyle.setFrontArrow(ArrowHead.newTriangleArrowHead(8.0, 8.0));
        edgeStyle.setStroke(Style.getDefaultStroke(Style.LineWidth.MEDIUM, Style.DashType.SOLID));

        Style nodeStyle = new Style();
        nodeStyle.setFilled(true);
        nodeStyle.setFillColor(false, Color.WHITE);
        nodeStyle.setFillColor(true, Color.LIGHT_GRAY);

        // builds item listener to sync the selection with the element lists
        graphView = new GraphPanel();

        // Keeps the lists in step with the drawing. A deselection clears both lists; any other
        // state change selects the row mapped from each selected component. Components without a
        // row are skipped.
        graphView.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                switch (e.getStateChange()) {
                    case ItemEvent.DESELECTED:
                        graphList.clearSelection();
                        multList.clearSelection();
                    break;
                    default:
                        for (VxComponent vxe : graphView.getSelectedObjects()) {
                            if (vxComponentToInt.get(vxe) != null) {
                                graphList.setSelectedIndex(vxComponentToInt.get(vxe));
                                multList.setSelectedIndex(vxComponentToInt.get(vxe));
                            }
                        }
                    break;
                }
            }
        });

        // creates VxGraph from dataGraph
        AnnotatedTypeGraphVisualizer visualizer = VisiTools.getInstance().getVisualizer();
        // The visualizer comes from the VisiTools instance. Its flags are switched only for this
        // call and are set back right after visualizeGraph.
        visualizer.addDefaultStyles(graphView.getDrawer().getStyleMap());
        visualizer.setMultiplicityStyle(false);
        // Node ids are drawn so the user can match vertices to the "Vertex <id>" rows in the list.
        visualizer.setNodeIDs(true);

        vxGraph = visualizer.visualizeGraph(dataGraph);
        graphView.setGraph(vxGraph);

        // Restores multiplicity styling and hides ids again on the same visualizer object.
        visualizer.setMultiplicityStyle(true);
        visualizer.setNodeIDs(false);

        // disables multiSelection
        graphView.setMultiSelect(false);

        scroll = new JScrollPane(graphView);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scroll;
    }

    /**
     * Action of the "Add Multiplicity" button: assigns the chosen bounds to the selected element.
     */
    private class AddActiveMultiplicityAction extends StandardAction {

        /**
         * Constructs the action.
         */
        AddActiveMultiplicityAction() {
            super(ResourceKeys.CMD_ADD_MULTIPLICITY);
        }

        @Override
        public void actionPerformed(final ActionEvent e) {

            // Runs only with a row selected, since the button is enabled only then. The row's
            // display text is updated first, for example to "[1,m]".
            multModel.set(multList.getSelectedIndex(), "[" + getMinValue() + "," + getMaxValue() + "]");

            String minValue = getMinValue();
            String maxValue = getMaxValue();

            // Translates "m" into limit. "m" as min yields [limit, limit], since the min listener
            // has already set max to "m". "m" as max yields [min, limit]. Otherwise both values
            // parse as numbers; for example, limit 3, min 1 and max "m" give AnnotationBounds(1,
            // 3). Adding again on the same row replaces the earlier bounds.
            if (minValue.equals("m")) {
                multiplicity.put(intToData.get(multList.getSelectedIndex()), new AnnotationBounds(limit, limit));
            } else if (maxValue.equals("m")) {
                multiplicity.put(intToData.get(multList.getSelectedIndex()), new AnnotationBounds(Integer.parseInt(minValue), limit));
            } else {

                multiplicity.put(intToData.get(multList.getSelectedIndex()), new AnnotationBounds(Integer.parseInt(minValue), Integer.parseInt(maxValue)));
            }

        }

    } // end AddActiveMultiplicityAction

    /**
     * Returns lower bound as string
     * 
     * @return lower bound
     */
    public String getMinValue() {
        // Spinner values come from the annotations list, so this is a digit string or "m".
        return "" + minSpinner.getValue();
    }

    /**
     * Returns upper bound as string, "m" for the limit
     * 
     * @return upper bound
     */
    public String getMaxValue() {
        return "" + maxSpinner.getValue();
    }

}
