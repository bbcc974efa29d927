package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Operation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

/**
 * Represents a dialog in which the properties of a newly added edge
 * can be specified. Instances are only created through the static
 * <code>showDialog</code> methods.
 * 
 */
public class NewEdgeDialog extends RavenDialog {

  private static final long serialVersionUID = 3601676806719487497L;

  /**
   * Widget names used by the accept action to find components through
   * Utilities.getComponentByName. Each must match the matching setName call in createMainPanel, or
   * the lookup finds nothing.
   */
  private static final String NAME_FIELD_LABEL = "nameField";

  private static final String LABEL_FIELD_LABEL = "labelField";

  private static final String INCIDENT_NODES_LIST_LABEL = "incidentNodesList";

  // instance of this class
  private static NewEdgeDialog dialog;

  // edge data
  private static EdgeData edgeData;

  // the graph.
  private Graph graph;

  // the name field
  private JTextField nameField;

  // the label field
  private JTextField labelField;

  // the list with yet available nodes.
  private JList<Node> availableNodesList;

  // the list with the nodes which are already in the edge ordering.
  private JList<Node> incidentNodesList;


  /**
   * An simple data class for the edge data.
   * 
   */
  public static final class EdgeData {

    // the name
    private String name;

    // the label
    private String label;

    // the list of incident nodes
    private List<Node> incidentNodes;


    /**
     * Constructs a new edge data instance with the specified data. The list must not be null and its
     * size must fit with the arity of the edge.
     * 
     * @param name the name of the edge.
     * @param label its label.
     * @param incidentNodes the list of the incident nodes.
     */
    public EdgeData(String name, String label, List<Node> incidentNodes) {
      // The list is stored as given, without a copy. The accept action passes a freshly built list
      // taken from the model.
      this.name = name;
      this.label = label;
      this.incidentNodes = incidentNodes;
    }


    /**
     * Returns the name.
     * 
     * @return the name
     */
    public String getName() {
      return name;
    }


    /**
     * Returns the label.
     * 
     * @return the label
     */
    public String getLabel() {
      return label;
    }


    /**
     * Returns the list of the incident nodes. It is not null but may be empty.
     * 
     * @return the incidentNodes
     */
    public List<Node> getIncidentNodes() {
      return incidentNodes;
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
      // String.valueOf keeps a null name from failing in the StringBuilder constructor; it prints
      // as "null". For example, name "e0" and label "a" give "e0=a(" followed by the node list and
      // ")".
      return new StringBuilder(String.valueOf(name)).append("=").append(label).append("(").append(incidentNodes)
          .append(")").toString();
    }
  }



  /**
   * Presents a new instance of this dialog to the used and returns the entered edge data if
   * accepted. The node set of the given graph must contain all nodes of the preset node set. The
   * graph must not be null. If this dialog is cancelled, null is returned. This
   * method blocks until the dialog is closed.
   * 
   * @param owner the instantiating owner window.
   * @param graph the graph in which the edge is displayed.
   * @param presetNodes the preset node set for the incident node set of the new edge.
   * @return the edge data or null if the dialog was cancelled.
   * @throws NullPointerException if the graph or the preset node set is null.
   * @throws IllegalArgumentException if the graph does not contain all nodes which are present in
   *         the preset node set.
   */
  public static EdgeData showDialog(Window owner, Graph graph, List<Node> presetNodes) {
    if (graph == null) {
      throw new NullPointerException("The graph must not be null.");
    }
    if (presetNodes == null) {
      throw new NullPointerException("The preset node set must not be null.");
    }
    // Duplicates in the preset list pass this check and are shown as often as they occur.
    if (!graph.getNodes().containsAll(presetNodes)) {
      throw new IllegalArgumentException("Node not existing.");
    }
    // The checks above run before any window is built, so invalid arguments never open a dialog.
    dialog = new NewEdgeDialog(owner);
    dialog.initialize(graph, presetNodes);
    dialog.setLocationRelativeTo(owner);
    // The dialog is application-modal, so this call blocks until dispose is called by accept,
    // cancel, Escape or the window close button.
    dialog.setVisible(true);

    // Null unless the accept action succeeded, because initialize cleared it and every other way
    // of closing leaves it unchanged.
    return edgeData;
  }


  /**
   * Does exatly the same as
   * {@link NewEdgeDialog#showDialog(Window, Graph, List)} but with an empty preset node set.
   * 
   * @param owner the instantiating owner window.
   * @param graph the graph in which the edge is displayed.
   * @see NewEdgeDialog#showDialog(Window, Graph, List)
   * @return the edge data or null if the dialog was cancelled.
   */
  public static EdgeData showDialog(Window owner, Graph graph) {
    // The empty list is only iterated in initialize, never modified.
    return showDialog(owner, graph, Collections.emptyList());
  }


  /**
   * Private constructor; instances are created by the static <code>showDialog</code> methods.
   * Constructs a new edge dialog.
   * 
   * @param owner the owner window.
   */
  private NewEdgeDialog(Window owner) {
    // ACCEPT_CANCEL_LAYOUT is what creates the accept button. Without it, the
    // setAction(ACCEPT_BUTTON, ...) call below would hit a null button.
    super(owner, messages.getString("raven.dialog.newEdge.title"), ACCEPT_CANCEL_LAYOUT);

    // Set the background color.
    getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);

    // Accept action.
    AbstractAction acceptAction = new AbstractAction(messages.getString("raven.label.accept")) {

      private static final long serialVersionUID = 2418165190397918534L;

      // Each failed check shows an error, keeps edgeData null and returns without dispose, so the
      // dialog stays open for correction. The label validity check runs before the emptiness
      // checks.
      @Override
      public void actionPerformed(ActionEvent e) {

        // get the data of the specified widgets
        // get the name.
        String edgeName = ((JTextField) Utilities.getComponentByName(NAME_FIELD_LABEL,
            NewEdgeDialog.this)).getText();

        // get the label.
        String edgeLabel = ((JTextField) Utilities.getComponentByName(LABEL_FIELD_LABEL,
            NewEdgeDialog.this)).getText();

        // get the list of incident nodes
        @SuppressWarnings("unchecked")
        JList<Node> list = (JList<Node>) Utilities.getComponentByName(
            INCIDENT_NODES_LIST_LABEL, NewEdgeDialog.this);

        // get the model
        List<Node> incidentNodes =
            Collections.list(((DefaultListModel<Node>) list.getModel()).elements());


        // validate name and label
        if (!Operation.isLabelValid(edgeLabel)) {
          showErrorMessage("raven.exception.invalidLabel.title", "raven.exception.invalidLabel.text",
              edgeLabel);
          // Keeps the result null so that a later cancel still returns null.
          edgeData = null;
          return;
        }

        // Only a completely empty name is rejected here; a name made only of spaces passes.
        if (edgeName.isEmpty()) {
          showErrorMessage("raven.exception.emptyInputField.title",
              "raven.exception.emptyInputField.text", messages.getString("raven.label.name"));
          edgeData = null;
          return;
        }

        if (edgeLabel.isEmpty()) {
          showErrorMessage("raven.exception.emptyInputField.title",
              "raven.exception.emptyInputField.text", messages.getString("raven.label.label"));
          edgeData = null;
          return;
        }

        // validate the arity match, but only if the label already exists.
        if (graph.getLabels().keySet().contains(edgeLabel)
            && graph.getLabels().get(edgeLabel) != incidentNodes.size()) {
          // Reached only when the label already exists in the graph with a stored arity that
          // differs from the number of listed nodes. For example, a label stored with 2 and three
          // nodes listed is rejected. A label new to the graph accepts any count, including zero.
          showErrorMessage("raven.exception.invalidLabelArity.title",
              "raven.exception.invalidLabelArity.text", edgeLabel);
          edgeData = null;
          return;
        }

        // validate the name
        if (graph.hasEdge(edgeName)) {
          // Edge names must be unique in the graph. This check is reached only after the label
          // checks passed.
          showErrorMessage("raven.exception.existingEdgeName.title",
              "raven.exception.existingEdgeName.text", edgeName);
          edgeData = null;
          return;
        }

        // ok, so construct the data.
        edgeData = new EdgeData(edgeName, edgeLabel, incidentNodes);

        // close the dialog.
        dispose();

      }
    };


    // set the main panel
    setMainPane(createMainPanel());
    // Replaces the dispose-only default action on the accept button; cancel keeps its default. The
    // button text then comes from the action's name.
    setAction(ACCEPT_BUTTON, acceptAction);

    // pack the whole dialog
    pack();
  }


  /**
   * Creates the main panel of this dialog.
   * 
   * @return the main panel.
   */
  private JPanel createMainPanel() {

    String labelSuffix = ": ";

    // create the name label and name field
    JLabel nameLabel = new JLabel(messages.getString("raven.label.name") + labelSuffix);
    // Named so the accept action can look it up; the width of 10 columns only sets the preferred
    // size.
    nameField = new JTextField(10);
    nameField.setName(NAME_FIELD_LABEL);

    // create the label label and label field
    JLabel labelLabel = new JLabel(messages.getString("raven.label.label") + labelSuffix);
    labelField = new JTextField(10);
    labelField.setName(LABEL_FIELD_LABEL);

    // create the panel which contains only the name and the label fields.
    SpringLayout layout = new SpringLayout();
    JPanel nameLabelPanel = new JPanel(layout);
    nameLabelPanel.add(nameLabel);
    nameLabelPanel.add(nameField);
    nameLabelPanel.add(labelLabel);
    nameLabelPanel.add(labelField);

    Utilities.makeGridLayout(layout, nameLabelPanel, 4, 10, 10);

    // create the panel which contains the list with the available nodes and the list with the
    // nodes which are already in the new edge ordering.
    JPanel incidentNodePanel = new JPanel(new GridBagLayout());

    // create the list of available nodes
    availableNodesList = new JList<Node>(new DefaultListModel<Node>());
    // Single selection, because the shift buttons act on one selected value or index.
    availableNodesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // add the list to the panel above
    GridBagConstraints c = new GridBagConstraints();
    // The lists occupy columns 0-1 and 3-4, each two cells wide; column 2 is left for the button
    // panel.
    c.weightx = 2.0;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 2;
    c.gridheight = 5;
    JScrollPane scrollpane = new JScrollPane(availableNodesList);
    scrollpane.setPreferredSize(new Dimension(150, 300));
    incidentNodePanel.add(scrollpane, c);

    // do the same for the list with the incident nodes.
    incidentNodesList = new JList<Node>(new DefaultListModel<Node>());
    incidentNodesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Only this list gets a name, because the accept action reads only the incident nodes by name.
    incidentNodesList.setName(INCIDENT_NODES_LIST_LABEL);
    c = new GridBagConstraints();
    c.weightx = 2.0;
    c.gridx = 3;
    c.gridy = 0;
    c.gridwidth = 2;
    c.gridheight = 5;
    scrollpane = new JScrollPane(incidentNodesList);
    scrollpane.setPreferredSize(new Dimension(150, 300));
    incidentNodePanel.add(scrollpane, c);


    // make the buttons between the two node lists
    JPanel buttonPanel = new JPanel(new GridLayout(4, 1));
    JButton shiftRightButton = new JButton(new AbstractAction(
        messages.getString("raven.label.shiftRight")) {
      private static final long serialVersionUID = -2632710493259765026L;

      @Override
      public void actionPerformed(ActionEvent e) {
        // The node stays in the available list, so the same node can be added several times. The
        // order of the incident list is the node order of the new edge.
        Node node = availableNodesList.getSelectedValue();
        if (node == null) {

          Utilities.showInformationMessage(NewEdgeDialog.this, "raven.dialog.newEdgeNoSelection.title",
              "raven.dialog.newEdgeNoSelection.text");

        } else {
          ((DefaultListModel<Node>) incidentNodesList.getModel()).addElement(node);
        }
      }
    });

    JButton shiftLeftButton = new JButton(new AbstractAction(
        messages.getString("raven.label.shiftLeft")) {
      private static final long serialVersionUID = -5067848443035530041L;

      @Override
      public void actionPerformed(ActionEvent e) {
        // The selected row itself is removed by its index. With duplicates, the other equal rows
        // stay in place.
        Node node = incidentNodesList.getSelectedValue();
        if (node == null) {

          Utilities.showInformationMessage(NewEdgeDialog.this, "raven.dialog.newEdgeNoSelection.title",
              "raven.dialog.newEdgeNoSelection.text");

        } else {
          ((DefaultListModel<Node>) incidentNodesList.getModel()).remove(incidentNodesList.getSelectedIndex());
        }
      }
    });

    JButton shiftUpButton = new JButton(new AbstractAction(messages.getString("raven.label.shiftUp")) {
      private static final long serialVersionUID = -9121620289728882224L;

      @Override
      public void actionPerformed(ActionEvent e) {
        // get the selected index
        int selectedIndex = incidentNodesList.getSelectedIndex();
        // if it is not the smallest
        if (selectedIndex > 0) {
          // shift up
          DefaultListModel<Node> model = (DefaultListModel<Node>) incidentNodesList.getModel();
          // set returns the element it replaced, which makes this a swap. With selection 2, row 1
          // receives row 2's node, and row 1's old node goes to row 2.
          Node shiftHelp = model.set(selectedIndex - 1, model.get(selectedIndex));
          model.set(selectedIndex, shiftHelp);

          // switch the selection
          incidentNodesList.setSelectedIndex(selectedIndex - 1);

        }
      }
    });

    JButton shiftDownButton = new JButton(new AbstractAction(
        messages.getString("raven.label.shiftDown")) {
      private static final long serialVersionUID = 6986887350538094829L;

      @Override
      public void actionPerformed(ActionEvent e) {
        // get the selected index
        int selectedIndex = incidentNodesList.getSelectedIndex();
        // if there is a selection and it is not the largest
        if (selectedIndex >= 0 && selectedIndex < incidentNodesList.getModel().getSize() - 1) {
          // shift down
          DefaultListModel<Node> model = (DefaultListModel<Node>) incidentNodesList.getModel();
          // Same swap as shift up, toward the next row.
          Node shiftHelp = model.set(selectedIndex + 1, model.get(selectedIndex));
          model.set(selectedIndex, shiftHelp);

          // switch the selection
          incidentNodesList.setSelectedIndex(selectedIndex + 1);
        }

      }
    });

    buttonPanel.add(shiftRightButton);
    buttonPanel.add(shiftLeftButton);
    buttonPanel.add(shiftUpButton);
    buttonPanel.add(shiftDownButton);

    // add them to the main panel of this dialog
    c = new GridBagConstraints();
    c.weightx = 2.0;
    // Column 2 sits between the two list columns; a height of 3 of the lists' 5 rows keeps the
    // buttons grid shorter than the lists.
    c.gridx = 2;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 3;
    incidentNodePanel.add(buttonPanel, c);

    // the main panel of this dialog with a border layout.
    JPanel mainPanel = new JPanel(new BorderLayout());

    // add the name and label panel and the incident node list panel
    nameLabelPanel.setOpaque(false);
    // Non-opaque panels let the content pane's background color show through.
    incidentNodePanel.setOpaque(false);
    mainPanel.add(nameLabelPanel, BorderLayout.NORTH);
    mainPanel.add(incidentNodePanel, BorderLayout.CENTER);
    mainPanel.setOpaque(false);

    return mainPanel;
  }


  /**
   * Initializes the dialog before showing it.
   * 
   * @param graph the graph in which the edge is inserted.
   * @param presetNodes the list with the nodes which should be preset.
   */
  @SuppressWarnings("unchecked")
  private void initialize(Graph graph, List<Node> presetNodes) {

    // set the graph
    this.graph = graph;

    // reset the edge data
    edgeData = null;

    // generate an default name for the new edge.
    nameField.setText("e" + graph.getEdgeCount());

    // set an empty label.
    labelField.setText("");


    // fill the list with all available nodes.
    DefaultListModel<Node> model = (DefaultListModel<Node>) availableNodesList.getModel();
    // Cleared first, so the model holds exactly the graph's current nodes.
    model.removeAllElements();

    // get all nodes and sort them
    List<Node> nodeList = new LinkedList<Node>(graph.getNodes());
    // The copy is sorted so the graph's own node collection is left untouched; this needs Node to
    // be Comparable.
    Collections.sort(nodeList);

    // add to the list ...
    for (Node node : nodeList) {
      model.addElement(node);
    }

    // refill the list
    model = (DefaultListModel<Node>) incidentNodesList.getModel();
    model.removeAllElements();
    // Preset nodes keep the caller's order, duplicates included; showDialog already checked that
    // they all belong to the graph.
    for (Node node : presetNodes) {
      model.addElement(node);
    }
  }

}
