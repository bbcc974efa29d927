package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.DominatingSetAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

import javax.swing.JTextField;

/**
 * Builder for a panel with information about a {@link DominatingSetAutomaton}.
 */
public final class DominatingSetAutomatonInformationPanelBuilder extends
    AutomatonInformationPanelBuilder {
	
	/**
	 * Component name the tests use to look up this field.
	 */
	protected final static String MAXIMUM_DOMINATING_SET_SIZE_LABEL =
	    "maximumDominatingSetSize";
	
	/**
	 * Internal {@link InformationPanel} around an {@link DominatingSetAutomaton}.
	 */
	private static class DominatingSetAutomatonInformationPanel extends
	    AutomatonInformationPanel<DominatingSetAutomaton> {
		
		private static final long serialVersionUID = -3267332555302461823L;
		
		/**
		 * Writes into the static field built by addAdditionalComponents. createPanel always
		 * constructs the builder before returning the panel.
		 */
		@Override
		public void setAdditionalData(DominatingSetAutomaton automaton) {
			
			// set maximum dominating set size
			maximumDominatingSetSizeField.setText(String.valueOf(automaton
			    .getMaximumDominatingSetSize()));
		}
	}
	
	/** The only instance of this panel builder. */
	private static DominatingSetAutomatonInformationPanelBuilder panelBuilder;
	
	private static AutomatonInformationPanel<DominatingSetAutomaton> panel;
	
	/**
	 * Static because only one panel is ever built. setAdditionalData, in the nested static class,
	 * reaches it here.
	 */
	private static JTextField maximumDominatingSetSizeField;
	
	/**
	 * Returns the shared information panel, building it on the first call.
	 */
	public static InformationPanel<DominatingSetAutomaton> createPanel() {
		// Lazy single instance: every later call returns the same panel and never builds another,
		// so setData on it overwrites earlier data.
		if (panelBuilder == null) {
			panel = new DominatingSetAutomatonInformationPanel();
			panelBuilder = new DominatingSetAutomatonInformationPanelBuilder(panel);
		}
		
		return panel;
	}
	
	private DominatingSetAutomatonInformationPanelBuilder(
	    AutomatonInformationPanel<DominatingSetAutomaton> panel) {
		super(panel);
		
	}
	
	@Override
	protected void addAdditionalComponents() {
		// create text field, maximum dominating set size
		maximumDominatingSetSizeField = new JTextField(10);
		maximumDominatingSetSizeField.setName(MAXIMUM_DOMINATING_SET_SIZE_LABEL);
		maximumDominatingSetSizeField.setEditable(false);
		maximumDominatingSetSizeField.setOpaque(false);
		append("raven.label.maximumDominatingSetSize",
		    maximumDominatingSetSizeField);
	}
	
}
