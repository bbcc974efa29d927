package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.UnionAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

/**
 * Builds {@link InformationPanel}s for
 * {@link UnionAutomaton}s.
 */
public final class UnionAutomatonInformationPanelBuilder extends AutomatonInformationPanelBuilder {

	/**
	 * Internal {@link AutomatonInformationPanel} for {@link UnionAutomaton}
	 * information panels.
	 */
	private static class UnionAutomatonInformationPanel extends
			AutomatonInformationPanel<UnionAutomaton> {

		/** Generated serial UID. */
		private static final long serialVersionUID = -3267332555302461823L;

		@Override
		public void setAdditionalData(UnionAutomaton automaton) {
			// No additional components to set. Empty implementation.
		}
	}

	/** Singleton instance. */
	private static UnionAutomatonInformationPanelBuilder panelBuilder = null;

	/** Singleton instance of panel. */
	private static AutomatonInformationPanel<UnionAutomaton> panel;

	/**
	 * Creates and returns a new instance of
	 * {@link UnionAutomatonInformationPanel}.
	 * 
	 * @return An enclosed {@link UnionAutomatonInformationPanel}.
	 */
	public static InformationPanel<UnionAutomaton> createPanel() {
		// Creates the panel and builder once, on the first call. Later calls return the same
		// panel, so every caller shares one instance.
		if (panelBuilder == null) {
			panel = new UnionAutomatonInformationPanel();
			// The builder is created for its constructor's work on the panel. Its static field
			// also serves as the flag checked above.
			panelBuilder = new UnionAutomatonInformationPanelBuilder(panel);
		}
		return panel;
	}

	/**
	 * Create a new instance of this builder.
	 * 
	 * @param panel The panel to work on.
	 */
	private UnionAutomatonInformationPanelBuilder(AutomatonInformationPanel<UnionAutomaton> panel) {
		super(panel);
	}

	@Override
	protected void addAdditionalComponents() {
		// There are no additional components to add. Empty implementation.
	}
}
