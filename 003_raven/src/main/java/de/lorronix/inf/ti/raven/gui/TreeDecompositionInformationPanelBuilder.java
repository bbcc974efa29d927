package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.TreeDecomposition;

import javax.swing.JTextField;

/**
 * Builds one shared panel that shows the name of a tree decomposition.
 */
public final class TreeDecompositionInformationPanelBuilder extends InformationPanelBuilder<TreeDecomposition> {

	/**
	 * The class for displaying information about a TreeDecomposition.
	 */
	private static class TreeDecompositionInformationPanel extends InformationPanel<TreeDecomposition> {
	
		/**
		 * Used for serialization.
		 */
		private static final long serialVersionUID = -1917528179482401656L;
		
		private static final Repository repo = Repository.getRepository();
		@Override
		public void setData(final TreeDecomposition decomp) {
			
			// The field is static and is set by the builder constructor, which createPanel runs
			// before it returns the panel.
			decompNameField.setText(repo.getName(decomp));

		}

	}

	/**
	 * The only instance of TreeDecompositionInformationPanelBuilder used by the application.
	 */
	private static TreeDecompositionInformationPanelBuilder panelBuilder;

	/**
	 * The only instance of TreeDecompositionInformationPanel used by the application.
	 */
	private static InformationPanel<TreeDecomposition> panel;
	
	/**
	 * The text field for the name of the TreeDecomposition.
	 */
	private static JTextField decompNameField;
	
	/**
	 * @return The most up-to-date instance of {@code TreeDecompositionInformationPanel}.
	 */
	public static InformationPanel<TreeDecomposition> createPanel() {
		// The first call builds the panel and fills it through the builder; later calls return the
		// same panel.
		if (panelBuilder == null) {
			panel = new TreeDecompositionInformationPanel();
			// The builder lays out its rows on the given panel rather than on a new one.
			DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("left:max(40dlu;pref), 3dlu, 40dlu:grow"),panel);
			panelBuilder = new TreeDecompositionInformationPanelBuilder(builder);
		}
		
		return panel;
	}
	
	/**
	 * Initializes the whole panel.
	 * @param formBuilder A {@code DefaultFormBuilder}
	 */
	public TreeDecompositionInformationPanelBuilder(DefaultFormBuilder formBuilder) {
		super(formBuilder);
		formBuilder.getPanel().setOpaque(false);
		
		// Static so the nested panel class can reach it; every construction replaces it.
		decompNameField = new JTextField();
		decompNameField.setEditable(false);
		decompNameField.setColumns(10);
		decompNameField.setOpaque(false);
		
		formBuilder.append(GuiMessages.getMessages().getString("raven.label.name"), decompNameField);
	}
	
}
