/*
 * Supplies one shared information panel for BDDs, created on first request with a JGoodies form
 * layout: a left-aligned label column, a 3dlu gap and a growing value column. The panel's setData
 * ignores its argument, so the panel shows nothing about the BDD.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

public final class BDDInformationPanelBuilder
	extends InformationPanelBuilder <RavenBDD>
{

	private static class BDDInformationPanel extends InformationPanel <RavenBDD>
	{
		private static final long serialVersionUID = 7326664220311185865L;

		@Override
		public void setData (RavenBDD data)
		{
			// Do nothing.
		}
	}
	
	private static BDDInformationPanelBuilder panelBuilder;
	private static InformationPanel <RavenBDD> panel;
	
	public static InformationPanel <RavenBDD> createPanel ()
	{
		// panel and panelBuilder are assigned together, so the panel is built once and every later
		// call returns the same instance.
		if (panelBuilder == null)
		{
			panel = new BDDInformationPanel ();
			
			DefaultFormBuilder formBuilder = new DefaultFormBuilder (
				new FormLayout ("left:max(40dlu;pref), 3dlu, 40dlu:grow"), panel);

			panelBuilder = new BDDInformationPanelBuilder (formBuilder);
		}
		
		return panel;
	}
	
	public BDDInformationPanelBuilder (DefaultFormBuilder layoutBuilder)
	{
		super (layoutBuilder);
	}

}
