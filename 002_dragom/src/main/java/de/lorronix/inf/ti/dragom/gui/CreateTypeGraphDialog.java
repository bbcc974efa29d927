package de.lorronix.inf.ti.dragom.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;
import de.lorronix.inf.ti.visigraph.ArrowHead;
import de.lorronix.inf.ti.visigraph.Style;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

/**
 * This dialog should ask the user for inputs needed to create a
 * new type graph and provide this information as a visual representation.
 */

class CreateTypeGraphDialog extends StandardDialog<AnnotatedTypeGraph> {


  private static final long serialVersionUID = -5346791005465206516L;

  /**
   * Empty starting graph that the editor displays; the dialog's result comes from the synchronizer
   * instead.
   */
  private AnnotatedTypeGraph graph;

  private JTextField nameField;
  private JTextField mField;
  private JTextField edgeField;
  private JButton check;

  private JSpinner minSpinner;
  private JSpinner maxSpinner;

  private JScrollPane scroll;

  /**
   * Kept disabled until the general properties are confirmed, so the graph cannot be edited before
   * m is fixed.
   */
  private AnnotatedTypeGraphEditSynchronizer syncer;





  /**
   * Creates a new {@code CreateTypeGraphDialog} with the specified parent frame.
   *
   * @param owner parent frame
   */
  public CreateTypeGraphDialog(Frame owner) {
    super(owner, "dlg.createtypegraph.title", EnumSet.of(Button.ACCEPT, Button.CANCEL));
    setAcceptKey("cmd.apply");
    setCancelKey("cmd.cancel");
    this.graph = new AnnotatedTypeGraph();
  }

  @Override
  protected JComponent getDialogComponent() {
    JPanel result = new JPanel();
    result.setPreferredSize(new Dimension(1000, 700));
    result.setLayout(new BorderLayout(0, 0));
    result.setOpaque(true);
    JPanel margin = new JPanel();
    margin.setPreferredSize(new Dimension(1000, 1));
    result.add(margin, BorderLayout.NORTH);
    result.add(createGraphEditorPanel(), BorderLayout.CENTER);
    result.add(createOptionsPanel(), BorderLayout.WEST);

    result.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
    getContentPane().setBackground(new Color(0, 0, 0, 0));
    getRootPane().setBackground(new Color(0, 0, 0, 0));
    // Must precede the translucent setBackground, which a decorated dialog rejects.
    setUndecorated(true);
    setBackground(new Color(0, 0, 0, 0));

    return result;
  }

  @Override
  protected AnnotatedTypeGraph parseOptions() throws UserInputException {
   // Name and limit are read from the locked general fields, so they match what the spinner values
   // were built from.
   AnnotatedTypeGraph result = syncer.getResultGraph();
   result.setName(getInputName());
   result.setLimit(getLimit());
   result.addMultiplicity(result.getCurrentMultiplicity());

   return result;
  }



   private JPanel createOptionsPanel() {
     final String labelSuffix = ": ";
     FormLayout layout = new FormLayout(
         "left:max(40dlu;pref), 3dlu, 60dlu:grow",
         "");
     DefaultFormBuilder builder = new DefaultFormBuilder(layout);
     builder.border(Borders.DIALOG);
     builder.background(Color.WHITE);
     builder.appendSeparator("General  Properties");
     builder.nextLine();
     nameField = new JTextField();
     nameField.setText("AbstractGraph");
     builder.append("Graph Name"+labelSuffix, nameField);
     builder.nextLine();
     // The formatter limits input to integers from 1 to 999, so getLimit() and the action can call
     // Integer.parseInt safely.
     mField = new JFormattedTextField(createNumberFormatter());
     builder.append("Value of m"+labelSuffix, mField);
     builder.nextLine();
     // This button is one-shot: its action disables itself and the general fields.
     check = new JButton(new createGeneralGraphInfoAction());
     builder.append(check);
     builder.nextLine();
     builder.appendSeparator();
     builder.appendSeparator("Element Properties");
     builder.nextLine();
     edgeField = new JTextField();
     edgeField.setText("A");
     edgeField.setEnabled(false);
     builder.append("Edge Label" + labelSuffix, edgeField);
     builder.nextLine();
     minSpinner = new JSpinner();
     // A single "0" entry until the action builds the real list that includes "m".
     minSpinner.setModel(new SpinnerListModel(new String[] {"0"}));
     minSpinner.addChangeListener(new ChangeListener(){
      /**
       * According to the minSpinner value, the maxSpinner value might
       * be increased too - otherwise it has no effect
       */
      @Override
      public void stateChanged(ChangeEvent e) {
        // Keeps min <= max: if min becomes "m", max becomes "m"; if min 3 exceeds max 1, max
        // becomes 3. When max is "m", parseInt is never reached.
        if(minSpinner.getValue().equals("m")){maxSpinner.setValue("m");}
        else if(!(maxSpinner.getValue().equals("m"))&&Integer.parseInt((String)minSpinner.getValue())>Integer.parseInt((String)maxSpinner.getValue())){
          maxSpinner.setValue(minSpinner.getValue());
          }
      }});
     minSpinner.setEnabled(false);
     builder.append("Min Bound"+labelSuffix, minSpinner);
     builder.nextLine();
     maxSpinner = new JSpinner();
     maxSpinner.setModel(new SpinnerListModel(new String[] {"0"}));
     maxSpinner.addChangeListener(new ChangeListener(){
      /**
       * According to the maxSpinner value, the minSpinner value might
       * be decreased too - otherwise it has no effect
       */
      @Override
      public void stateChanged(ChangeEvent e) {
        // Mirror of the min listener: if min is "m", it drops to max's value. The two listeners
        // stop calling each other because SpinnerListModel fires only when the value actually
        // changes.
        if(minSpinner.getValue().equals("m")){minSpinner.setValue(maxSpinner.getValue());}
        else if(!(maxSpinner.getValue().equals("m"))&&Integer.parseInt((String)minSpinner.getValue())>Integer.parseInt((String)maxSpinner.getValue())){
          minSpinner.setValue(maxSpinner.getValue());
          }
      }});
     maxSpinner.setEnabled(false);
     builder.append("Max Bound"+labelSuffix, maxSpinner);
     builder.nextLine();
     return builder.getPanel();
   }



  /**
   * Sets the general informations and extends the edge-spinners with the
   * corresponding values for m
   */
   private class createGeneralGraphInfoAction extends StandardAction {

    /**
     * Creates the action with its command key.
     */
    createGeneralGraphInfoAction() {
      super("cmd.usetheseproperties");

    }

    /**
     * Executed if the button is clicked. Fixes the name of the graph
     * and the maximum value for m and extends the values of the edge spinners
     * @param event ignored event parameter
     */
    @Override
    public void actionPerformed(ActionEvent event) {
      // Locks the general part and unlocks the element part; nothing here re-enables the general
      // fields.
      check.setEnabled(false);
      nameField.setEnabled(false);
      mField.setEnabled(false);
      syncer.setEnabled(true);
      edgeField.setEnabled(true);
      minSpinner.setEnabled(true);
      maxSpinner.setEnabled(true);
      String[] strings;
      // An empty field counts as m = 2, the same default getLimit() uses.
      int number = 2;
      if(mField.getText().equals("")){
        mField.setText("2");
        strings = new String[number+1];
      }
      else{
        number = Integer.parseInt(mField.getText());
        strings = new String[number+1];
      }
      // Builds the numbers 0 to m-1 followed by "m", e.g. m = 3 gives {"0","1","2","m"}.
      for(int i = 0; i<number; i++){
        strings[i] = i+"";
      }
      strings[number] = "m";
      // New models reset both spinners to "0". Listeners stay attached because they belong to the
      // JSpinner, not the model.
      minSpinner.setModel(new SpinnerListModel(strings));
      maxSpinner.setModel(new SpinnerListModel(strings));
      // Max starts at "m"; any value outside the list would make the model throw
      // IllegalArgumentException.
      maxSpinner.setValue(strings[number]);

    } // actionPerformed()

  }

  public String getInputName() {
    // Keeps only ASCII letters, e.g. "My Graph 2" becomes "MyGraph"; the result may be empty.
    return nameField.getText().replaceAll("[^a-zA-Z]", "");
  }

  private JScrollPane createGraphEditorPanel() {
    syncer = new AnnotatedTypeGraphEditSynchronizer(false, 1, this);
    syncer.setNewEdgeStyleName("edge-style");
    syncer.setNewNodeStyleName("node-style");
    syncer.setNewLabelStyleName(VisiTools.getInstance().getVisualizer().labelStyleName);
    syncer.setEnabled(false);

    Style edgeStyle = new Style();
    edgeStyle.setLineColor(new Color(.3f, .3f, .3f));
    edgeStyle.setLineColor(true, new Color(.6f, .6f, .6f));
    edgeStyle.setFrontArrow(ArrowHead.newTriangleArrowHead(8.0, 8.0));
    edgeStyle.setStroke(Style.getDefaultStroke(Style.LineWidth.MEDIUM, Style.DashType.SOLID));
    Style nodeStyle = new Style();
    nodeStyle.setFilled(true);
    nodeStyle.setFillColor(false, Color.WHITE);
    nodeStyle.setFillColor(true, Color.LIGHT_GRAY);

    AnnotatedTypeGraphEditor editor = new AnnotatedTypeGraphEditor();
    VisiTools.getInstance().getVisualizer().addDefaultStyles(editor.getDrawer().getStyleMap());
    editor.setStyle("edge-style", edgeStyle);
    editor.setStyle("node-style", nodeStyle);
    editor.setGraph(VisiTools.getInstance().visualizeGraph(graph));
    editor.setEditSynchronizer(syncer);
    editor.setAntiAliased(true);

    this.scroll = new JScrollPane(editor);
    scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    return scroll;
  }

  /**
   * Returns the Label that the nodes shall have
   * @return the nodeLabel
   */
  public String getNodeLabel() {
    // Interval label built from both spinners, e.g. "[0;m]" or "[1;2]".
    return "["+minSpinner.getValue()+";"+maxSpinner.getValue()+"]";
  }

  /**
   * Returns the Label that the edges shall have
   * @return the edgeLabel
   */
  public String getEdgeLabel() {
    return edgeField.getText();
  }

  /**
   * Returns minimum of the interval Label that the nodes shall have
   * @return the min value of the interval label
   */
  public String getMinValue() {
    return minSpinner.getValue()+"";
  }

  /**
   * Returns maximum of the interval Label that the nodes shall have
   * @return the max value of the interval label
   */
  public String getMaxValue() {
    return maxSpinner.getValue()+"";
  }

  public int getLimit(){
    // The default must stay equal to the action's default of 2, or the spinner list and the stored
    // limit would disagree.
    if(mField.getText().equals("")){return 2;}
    else{return Integer.parseInt(mField.getText());}
  }



  private NumberFormatter createNumberFormatter() {
    final NumberFormat format = NumberFormat.getInstance();
    final NumberFormatter formatter = new NumberFormatter(format);
    formatter.setValueClass(Integer.class);
    formatter.setMinimum(1);
    formatter.setMaximum(999);
    // Invalid keystrokes are refused, and valid edits commit at once, so the text never leaves the
    // 1-999 range. Because the maximum is 999, no grouping separator can appear.
    formatter.setAllowsInvalid(false);
    formatter.setCommitsOnValidEdit(true);
    return formatter;
  }



}
