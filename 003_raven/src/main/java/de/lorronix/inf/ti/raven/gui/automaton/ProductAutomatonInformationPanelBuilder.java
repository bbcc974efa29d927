package de.lorronix.inf.ti.raven.gui.automaton;

import de.lorronix.inf.ti.raven.data.automata.ProductAutomaton;
import de.lorronix.inf.ti.raven.gui.InformationPanel;

/**
 * Builder for information panels displaying specific information about automata. It is designed as a
 * singleton to be shared among instances representing the same class.
 * 
 * 
 */
public final class ProductAutomatonInformationPanelBuilder extends AutomatonInformationPanelBuilder
{

	/**
	 * GUI of {@link ProductAutomaton}. Displays no data beyond that of a general automaton.
	 * 
	 *
	 */
	private static class ProductAutomatonInformationPanel extends AutomatonInformationPanel< ProductAutomaton >
	{

		private static final long serialVersionUID = -3267332555302461823L;

		/**
		 * Empty because a product automaton shows only the data of a general automaton.
		 */
		@Override
		public void setAdditionalData( ProductAutomaton automaton )
		{
			// There are no additional attributes yet.
		}
	}

	/**
	 * Also serves as the first-call flag. It stays null until createPanel runs for the first time.
	 */
	private static ProductAutomatonInformationPanelBuilder panelBuilder = null;

	private static AutomatonInformationPanel< ProductAutomaton > panel = null;

	/**
	 * Creates an information panel displaying specific information about {@link ProductAutomaton}s.
	 * 
	 * @return an information panel displaying specific information about {@link ProductAutomaton}s.
	 */
	public static InformationPanel< ProductAutomaton > createPanel()
	{
		// Only the first call builds anything. Every later call returns the same panel, so all
		// callers share one instance.
		if ( panelBuilder == null )
		{
			panel = new ProductAutomatonInformationPanel();
			// The builder receives the panel here and hands it to its superclass.
			panelBuilder = new ProductAutomatonInformationPanelBuilder( panel );
		}
		return panel;
	}

	/**
	 * Sets the panel of this builder. The panel is a private class.
	 * 
	 * @param panel
	 *          a panel displaying informations about a {@link ProductAutomaton}s.
	 */
	private ProductAutomatonInformationPanelBuilder( AutomatonInformationPanel< ProductAutomaton > panel )
	{
		super( panel );
	}

	@Override
	protected void addAdditionalComponents()
	{
		// There are no additional components yet.
	}
}
