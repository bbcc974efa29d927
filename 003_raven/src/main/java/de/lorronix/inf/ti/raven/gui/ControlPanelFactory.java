/*
 * Builds each of the seven analysis control panels in the same steps. It creates the panel and
 * gives it the main window's background colour. It then wraps the panel in a DefaultFormBuilder
 * with a shared three-column layout and a DLU4 border, and calls initialize so the panel adds its
 * own rows through that builder. Every call returns a new panel.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;

public final class ControlPanelFactory
{

	// Constants
	private static final String LAYOUT_SPECIFICATION = "left:max(40dlu;pref), 3dlu, 40dlu:grow";

	/**
	 * Only the static factory methods are meant to be used, so construction is blocked.
	 */
	private ControlPanelFactory ()
	{
		// Do not instantiate!
	}

	/**
	 * Unlike the other methods, this one returns the concrete panel type rather than ControlPanel.
	 */
	public static DecompositionControlPanel getDecompositionControlPanel ()
	{
		DecompositionControlPanel panel = new DecompositionControlPanel ();
		panel.setBackground (MainWindow.BACKGROUND_COLOR);

		// The row specification is empty because DefaultFormBuilder adds rows as components are
		// appended during initialize.
		FormLayout layout = new FormLayout (ControlPanelFactory.LAYOUT_SPECIFICATION, "");
		DefaultFormBuilder builder = new DefaultFormBuilder (layout, panel);
		// The border is set before initialize, so it is in place before the panel fills its rows.
		builder.border (Borders.DLU4);
		// initialize has to run after the builder is bound to the panel, because the builder adds
		// components to the panel it was given.
		panel.initialize (builder);

		return panel;
	}

	public static ControlPanel getEmptinessControlPanel ()
	{
		EmptinessControlPanel panel = new EmptinessControlPanel ();
		panel.setBackground (MainWindow.BACKGROUND_COLOR);

		FormLayout layout = new FormLayout (ControlPanelFactory.LAYOUT_SPECIFICATION, "");
		DefaultFormBuilder builder = new DefaultFormBuilder (layout, panel);
		builder.border (Borders.DLU4);
		panel.initialize (builder);

		return panel;
	}

	public static ControlPanel getInvariantCheckingControlPanel ()
	{
		InvariantCheckingControlPanel panel = new InvariantCheckingControlPanel ();
		panel.setBackground (MainWindow.BACKGROUND_COLOR);
		
		FormLayout layout = new FormLayout (ControlPanelFactory.LAYOUT_SPECIFICATION, "");
		DefaultFormBuilder builder = new DefaultFormBuilder (layout, panel);
		builder.border (Borders.DLU4);
		panel.initialize (builder);
		
		return panel;
	}

	public static ControlPanel getLanguageInclusionControlPanel ()
	{
		LanguageInclusionControlPanel panel = new LanguageInclusionControlPanel ();
		panel.setBackground (MainWindow.BACKGROUND_COLOR);

		FormLayout layout = new FormLayout (ControlPanelFactory.LAYOUT_SPECIFICATION, "");
		DefaultFormBuilder builder = new DefaultFormBuilder (layout, panel);
		builder.border (Borders.DLU4);
		panel.initialize (builder);

		return panel;
	}

	public static ControlPanel getMembershipControlPanel ()
	{
		MembershipControlPanel panel = new MembershipControlPanel ();
		panel.setBackground (MainWindow.BACKGROUND_COLOR);

		FormLayout layout = new FormLayout (ControlPanelFactory.LAYOUT_SPECIFICATION, "");
		DefaultFormBuilder builder = new DefaultFormBuilder (layout, panel);
		builder.border (Borders.DLU4);
		panel.initialize (builder);

		return panel;
	}

	public static ControlPanel getSimulationControlPanel ()
	{
		SimulationControlPanel panel = new SimulationControlPanel ();
		panel.setBackground (MainWindow.BACKGROUND_COLOR);
		
		FormLayout layout = new FormLayout (ControlPanelFactory.LAYOUT_SPECIFICATION, "");
		DefaultFormBuilder builder = new DefaultFormBuilder (layout, panel);
		builder.border (Borders.DLU4);
		panel.initialize (builder);
		
		return panel;
	}

	public static ControlPanel getUniversalityControlPanel ()
	{
		UniversalityControlPanel panel = new UniversalityControlPanel ();
		panel.setBackground (MainWindow.BACKGROUND_COLOR);
		
		FormLayout layout = new FormLayout (ControlPanelFactory.LAYOUT_SPECIFICATION, "");
		DefaultFormBuilder builder = new DefaultFormBuilder (layout, panel);
		builder.border (Borders.DLU4);
		panel.initialize (builder);
		
		return panel;
	}
}
