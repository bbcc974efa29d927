package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import javax.swing.JTextField;

/**
 * Builds an information panel for colorability automata.
 * 
 */
public final class ColorabilityAutomatonInformationPanelBuilder extends
    AutomatonInformationPanelBuilder {
  /**
   * The component name tests use to locate the field, as in textBox("numberOfColors").
   */
  protected static final String NUMBER_OF_COLORS_LABEL = "numberOfColors";

  /**
   * Generates an panel to show colorability automata.
   */
  private static class ColorabilityAutomatonInformationPanel extends
      AutomatonInformationPanel<ColorabilityAutomaton> {
    private static final long serialVersionUID = -3267332555302461823L;

    @Override
    public void setAdditionalData(ColorabilityAutomaton automaton) {
      numberOfColorsField.setText(String.valueOf(automaton.getColorCount()));
    }
  }

  /**
   * One static builder, panel and field are shared by every caller of createPanel.
   */
  private static ColorabilityAutomatonInformationPanelBuilder panelBuilder;
  private static AutomatonInformationPanel<ColorabilityAutomaton> panel;

  private static JTextField numberOfColorsField;

  /**
   * Creates a new colorability information panel and a new panel builder if
   * neccessary. Returns a singleton object of the colorability information
   * panel.
   * 
   * @return colorability information panel
   */
  public static InformationPanel<ColorabilityAutomaton> createPanel() {
    // A null panelBuilder is the only trigger for construction. After the first call, every call
    // returns the same panel instance.
    if (panelBuilder == null) {
      panel = new ColorabilityAutomatonInformationPanel();
      panelBuilder = new ColorabilityAutomatonInformationPanelBuilder(panel);
    }
    return panel;
  }

  /**
   * Creates a new colorability automaton information panel builder for the
   * given panel.
   * 
   * @param panel
   *          panel to build
   */
  private ColorabilityAutomatonInformationPanelBuilder(
      AutomatonInformationPanel<ColorabilityAutomaton> panel) {
    super(panel);
  }

  @Override
  protected void addAdditionalComponents() {
    // Ten columns wide. It is read-only and non-opaque because it only displays the automaton's
    // color count.
    numberOfColorsField = new JTextField(10);
    numberOfColorsField.setName(NUMBER_OF_COLORS_LABEL);
    numberOfColorsField.setEditable(false);
    numberOfColorsField.setOpaque(false);
    append("raven.label.numberOfColors", numberOfColorsField);
  }
}
