package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.NoIsolatedNodesAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

/**
 * The builder which creates the information panel for an {@link NoIsolatedNodesAutomaton}.
 *
 */
public final class NoIsolatedNodesAutomatonInformationPanelBuilder extends AutomatonInformationPanelBuilder {
  
  /** The panel builder. */
  private static NoIsolatedNodesAutomatonInformationPanelBuilder panelBuilder;
  
  /** The panel. */
  private static AutomatonInformationPanel<NoIsolatedNodesAutomaton> panel;
  
  /**
   * Creates a {@link InformationPanel} for an {@link NoIsolatedNodesAutomaton}.
   * 
   * @return The created {@link InformationPanel}.
   */
  @SuppressWarnings("synthetic-access")
  public static InformationPanel<NoIsolatedNodesAutomaton> createPanel() {
    // The panel and builder are created together, so panel is non-null whenever panelBuilder is.
    // Every later call returns the same panel instance. Swing lets a component have one parent at
    // a time, so showing it in a new container removes it from the previous one.
    if (panelBuilder == null) {
      panel = new NoIsolatedNodesAutomatonInformationPanel();
      panelBuilder = new NoIsolatedNodesAutomatonInformationPanelBuilder(panel);
    }
    return panel;
  }
  
  /**
   * Instantiates a new NoIsolatedNodes automaton information panel builder.
   * 
   * @param panel
   *          The panel.
   */
  private NoIsolatedNodesAutomatonInformationPanelBuilder(AutomatonInformationPanel<NoIsolatedNodesAutomaton> panel) {
    // The shared panel is handed to the base builder.
    super(panel);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see de.lorronix.inf.ti.raven.gui.automaton.AutomatonInformationPanelBuilder#
   * addAdditionalComponents()
   */
  @Override
  protected void addAdditionalComponents() {
    // This panel has no additional components.
  }
  
  /**
   * The Class NoIsolatedNodesAutomatonInformationPanel.
   */
  private static class NoIsolatedNodesAutomatonInformationPanel extends
      AutomatonInformationPanel<NoIsolatedNodesAutomaton> {
    
    /**
     * A fixed value keeps the serialized form stable across recompiles.
     */
    private static final long serialVersionUID = -3267332555302461823L;
    
    /*
     * This panel shows no additional data.
     */
    @Override
    public void setAdditionalData(@SuppressWarnings("unused") NoIsolatedNodesAutomaton automaton) {
    }
  }
}
