package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.LinkAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

/**
 * {@link AutomatonInformationPanelBuilder} for {@link LinkAutomaton}.
 */
public final class LinkAutomatonInformationPanelBuilder extends
    AutomatonInformationPanelBuilder {

  /**
   * Both fields are created on the first createPanel call, and every later caller gets the same
   * panel instance.
   */
  private static LinkAutomatonInformationPanelBuilder panelBuilder;
  private static AutomatonInformationPanel<LinkAutomaton> panel;
  
  /**
   * Specific {@link AutomatonInformationPanel} for {@link LinkAutomaton}.
   */
  private static class LinkAutomatonInformationPanel extends
      AutomatonInformationPanel<LinkAutomaton> {

    private static final long serialVersionUID = -3267332555302461823L;

    /**
     * Nothing is set beyond the data the base panel already shows.
     */
    @Override
    public void setAdditionalData(LinkAutomaton automaton) {
    }
  }
  
  /**
   * Creates the panel or returns it if it has already been created.
   * 
   * @return The finished panel.
   */
  public static InformationPanel<LinkAutomaton> createPanel() {
    // The builder field alone decides whether to build. Its constructor receives the panel, so
    // panel must be assigned first.
    if (panelBuilder == null) {
      panel = new LinkAutomatonInformationPanel();
      panelBuilder = new LinkAutomatonInformationPanelBuilder(panel);
    }
    return panel;
  }

  /**
   * Private Constructor of {@link LinkAutomatonInformationPanelBuilder}.
   * 
   * @param infoPanel The panel to configure.
   */
  private LinkAutomatonInformationPanelBuilder(
      AutomatonInformationPanel<LinkAutomaton> infoPanel) {
    super(infoPanel);
  }

  /**
   * No components are added beyond those of the base builder.
   */
  @Override
  protected void addAdditionalComponents() {
  }
}
