/*
 * Lets the user draw a double pushout rule in three side-by-side graph editors (left, interface,
 * right), above which sits a field for the active edge label. The constructor creates three empty
 * graphs. getDialogComponent then builds the options panel and the editor panel.
 * createRuleEditorPanel creates one RuleEditSynchronizer and hands it to all three editors, so
 * edits in one pane can be mirrored in the others. parseOptions and the graph getters read the
 * synchronizer and editors, so they depend on the editor panel having been built first.
 */
package de.lorronix.inf.ti.dragom.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;
import de.lorronix.inf.ti.visigraph.ArrowHead;
import de.lorronix.inf.ti.visigraph.Style;
import de.lorronix.inf.ti.visigraph.VxGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This dialog should ask the user for inputs needed to create a
 * new rule and provide this information as a visual representation.
 */

class CreateRuleDialog extends StandardDialog<Rule> {


  private static final long serialVersionUID = -5346791005465206516L;

  /**
   * Empty graphs, each turned into the VxGraph shown by its matching editor in
   * createRuleEditorPanel.
   */
  private AnnotatedTypeGraph leftGraph;
  private AnnotatedTypeGraph interfaceGraph;
  private AnnotatedTypeGraph rightGraph;


  /**
   * Null until createRuleEditorPanel runs; the getLeftGraph, getInterfaceGraph and getRightGraph
   * methods read their graphs from these editors.
   */
  private RuleLeftGraphEditor leftEditor;
  private RuleInterfaceGraphEditor interfaceEditor;
  private RuleRightGraphEditor rightEditor;

  private JScrollPane leftScroll;
  private JScrollPane interfaceScroll;
  private JScrollPane rightScroll;

  /**
   * Holds the active edge label, pre-filled with "A" and returned unchanged by getEdgeLabel.
   */
  private JTextField edgeField;


  /**
   * The single synchronizer shared by all three editors; it builds the Rule that parseOptions
   * returns.
   */
  private RuleEditSynchronizer syncer;





  /**
   * Creates a new {@code CreateRuleDialog} with the specified parent frame.
   *
   * @param owner parent frame
   */
  public CreateRuleDialog(Frame owner) {
    // Only accept and cancel buttons are offered, relabelled below through their resource keys.
    super(owner, "dlg.createrule.title", EnumSet.of(Button.ACCEPT, Button.CANCEL));
    setAcceptKey("cmd.apply");
    setCancelKey("cmd.cancel");
    this.leftGraph = new AnnotatedTypeGraph();
    this.interfaceGraph = new AnnotatedTypeGraph();
    this.rightGraph = new AnnotatedTypeGraph();
  }

  @Override
  protected JComponent getDialogComponent() {
    JPanel result = new JPanel();
    // The outer panel asks for 1150 by 700 pixels; the 1-pixel panels to the south and west act as
    // thin margins.
    result.setPreferredSize(new Dimension(1150, 700));
    result.setLayout(new BorderLayout(0, 0));
    result.setOpaque(true);
    JPanel bottomMargin = new JPanel();
    bottomMargin.setPreferredSize(new Dimension(1000, 1));
    JPanel leftMargin = new JPanel();
    leftMargin.setPreferredSize(new Dimension(1, 700));
    result.add(bottomMargin, BorderLayout.SOUTH);
    result.add(leftMargin, BorderLayout.WEST);
    result.add(createRuleEditorPanel(), BorderLayout.CENTER);
    result.add(createOptionsPanel(), BorderLayout.NORTH);

    // The fully transparent colours and undecorated window leave the black matte border as the
    // visible frame; setUndecorated only works before the dialog becomes displayable.
    result.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
    getContentPane().setBackground(new Color(0, 0, 0, 0));
    getRootPane().setBackground(new Color(0, 0, 0, 0));
    setUndecorated(true);
    setBackground(new Color(0, 0, 0, 0));

    return result;
  }

  @Override
  protected Rule parseOptions() throws UserInputException {
    // Needs syncer, which is set only in createRuleEditorPanel; the result rule comes entirely
    // from the edits the synchronizer has tracked.
    return syncer.getResultRule();
  }


   private JPanel createRuleEditorPanel() {
     JPanel mainPanel = new JPanel();
     mainPanel.setOpaque(false);
     mainPanel.setLayout(new GridLayout(1,3,0,0));
     // The synchronizer must exist before the editors below receive it through
     // setEditSynchronizer.
     syncer = new RuleEditSynchronizer(false, 1, this);
     // New elements get different style names per pane: left uses the visualizer's created styles,
     // right its right styles, and the interface uses "node-style" and "edge-style", which each
     // editor registers below.
     syncer.setNewLeftNodeStyleName(VisiTools.getInstance().getVisualizer().createdNodeStyleName);
     syncer.setNewLeftEdgeStyleName(VisiTools.getInstance().getVisualizer().createdEdgeStyleName);
     syncer.setNewRightNodeStyleName(VisiTools.getInstance().getVisualizer().rightNodeStyleName);
     syncer.setNewRightEdgeStyleName(VisiTools.getInstance().getVisualizer().rightEdgeStyleName);
     syncer.setNewLabelStyleName(VisiTools.getInstance().getVisualizer().labelStyleName);
     syncer.setNewInterfaceNodeStyleName("node-style");
     syncer.setNewInterfaceEdgeStyleName("edge-style");
     // Enabled at once; there is no earlier step that must unlock editing.
     syncer.setEnabled(true);

     // The same two Style objects are passed to all three editors; the edge line is 0.3 grey
     // normally and 0.6 grey for the true state, with an 8 by 8 triangle arrow.
     Style edgeStyle = new Style();
     edgeStyle.setLineColor(new Color(.3f, .3f, .3f));
     edgeStyle.setLineColor(true, new Color(.6f, .6f, .6f));
     edgeStyle.setFrontArrow(ArrowHead.newTriangleArrowHead(8.0, 8.0));
     edgeStyle.setStroke(Style.getDefaultStroke(Style.LineWidth.MEDIUM, Style.DashType.SOLID));
     Style nodeStyle = new Style();
     nodeStyle.setFilled(true);
     nodeStyle.setFillColor(false, Color.WHITE);
     nodeStyle.setFillColor(true, Color.LIGHT_GRAY);

     // editors
     leftEditor = new RuleLeftGraphEditor();
     // Default visualizer styles are added to the drawer's style map before the two named styles
     // the synchronizer refers to.
     VisiTools.getInstance().getVisualizer().addDefaultStyles(leftEditor.getDrawer().getStyleMap());
     leftEditor.setStyle("node-style", nodeStyle);
     leftEditor.setStyle("edge-style", edgeStyle);
     leftEditor.setGraph(VisiTools.getInstance().visualizeGraph(leftGraph));
     leftEditor.setEditSynchronizer(syncer);
     leftEditor.setAntiAliased(true);
     leftScroll = new JScrollPane(leftEditor);
     leftScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
     leftScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
     JPanel leftGraphPanel = new JPanel();
     leftGraphPanel.setLayout(new BorderLayout());
     JLabel leftGraphLabel = GuiContext.createLabel("label.leftGraph");
     // The leading space pads the label text away from the panel edge.
     leftGraphLabel.setText(" " + leftGraphLabel.getText());
     leftGraphPanel.add(leftGraphLabel, BorderLayout.PAGE_START);
     leftGraphPanel.add(leftScroll, BorderLayout.CENTER);
     // A 1-pixel-wide panel on the west separates this column from its neighbour.
     JPanel margin = new JPanel();
     margin.setPreferredSize(new Dimension(1, 700));
     leftGraphPanel.add(margin, BorderLayout.WEST);

     interfaceEditor = new RuleInterfaceGraphEditor();
     VisiTools.getInstance().getVisualizer().addDefaultStyles(interfaceEditor.getDrawer().getStyleMap());
     interfaceEditor.setStyle("node-style", nodeStyle);
     interfaceEditor.setStyle("edge-style", edgeStyle);
     interfaceEditor.setGraph(VisiTools.getInstance().visualizeGraph(interfaceGraph));
     interfaceEditor.setEditSynchronizer(syncer);
     interfaceEditor.setAntiAliased(true);
     interfaceScroll = new JScrollPane(interfaceEditor);
     interfaceScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
     interfaceScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
     JPanel interfaceGraphPanel = new JPanel();
     interfaceGraphPanel.setLayout(new BorderLayout());
     JLabel interfaceGraphLabel = GuiContext.createLabel("label.interfaceGraph");
     interfaceGraphLabel.setText(" " + interfaceGraphLabel.getText());
     interfaceGraphPanel.add(interfaceGraphLabel, BorderLayout.PAGE_START);
     interfaceGraphPanel.add(interfaceScroll, BorderLayout.CENTER);
     margin = new JPanel();
     margin.setPreferredSize(new Dimension(1, 700));
     interfaceGraphPanel.add(margin, BorderLayout.WEST);

     rightEditor = new RuleRightGraphEditor();
     VisiTools.getInstance().getVisualizer().addDefaultStyles(rightEditor.getDrawer().getStyleMap());
     rightEditor.setStyle("node-style", nodeStyle);
     rightEditor.setStyle("edge-style", edgeStyle);
     rightEditor.setGraph(VisiTools.getInstance().visualizeGraph(rightGraph));
     rightEditor.setEditSynchronizer(syncer);
     rightEditor.setAntiAliased(true);
     rightScroll = new JScrollPane(rightEditor);
     rightScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
     rightScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
     JPanel rightGraphPanel = new JPanel();
     rightGraphPanel.setLayout(new BorderLayout());
     JLabel rightGraphLabel = GuiContext.createLabel("label.rightGraph");
     rightGraphLabel.setText(" " + rightGraphLabel.getText());
     rightGraphPanel.add(rightGraphLabel, BorderLayout.PAGE_START);
     rightGraphPanel.add(rightScroll, BorderLayout.CENTER);
     margin = new JPanel();
     margin.setPreferredSize(new Dimension(1, 700));
     rightGraphPanel.add(margin, BorderLayout.WEST);

     // panel
     mainPanel.add(leftGraphPanel, BorderLayout.CENTER);
     mainPanel.add(interfaceGraphPanel, BorderLayout.CENTER);
     mainPanel.add(rightGraphPanel, BorderLayout.CENTER);
     return mainPanel;
  }


   private JPanel createOptionsPanel() {
     final String labelSuffix = ": ";
     // Columns: a left-aligned label at least 40dlu wide, a 3dlu gap, a 60dlu field and a growing
     // filler. The row spec is empty because DefaultFormBuilder adds rows as components are
     // appended.
     FormLayout layout = new FormLayout("left:max(40dlu;pref), 3dlu, 60dlu, 1dlu:grow", "");
     DefaultFormBuilder builder = new DefaultFormBuilder(layout);
     builder.border(Borders.DIALOG);
     builder.background(Color.WHITE);

     edgeField = new JTextField();
     edgeField.setText("A");
     // Adds the label and field as one row; nextLine moves on so the separator starts a fresh row.
     builder.append("Active Edge Label" + labelSuffix, edgeField);
     builder.nextLine();
     builder.appendSeparator("Double Pushout Rule");
     builder.nextLine();

     return builder.getPanel();
   }

  /**
   * Returns the editor's current graph, which includes the user's edits; this throws if the editor
   * panel has not been built.
   */
  public VxGraph getLeftGraph() {
    return leftEditor.getGraph();
  }

  public VxGraph getInterfaceGraph() {
    return interfaceEditor.getGraph();
  }

  public VxGraph getRightGraph() {
    return rightEditor.getGraph();
  }



  /**
   * Returns the raw text with no trimming or checks, so it may be empty.
   */
  public String getEdgeLabel() {
    return edgeField.getText();
  }






}
