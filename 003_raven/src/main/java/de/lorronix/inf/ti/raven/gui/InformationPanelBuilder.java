package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;

import de.lorronix.inf.ti.raven.data.Data;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * This class is a super class for builders for {@link InformationPanel}s.
 * 
 * @param <T> The data class the {@code InformationPanelBuilder} builds 
 * 						{@link InformationPanel}s for.
 */
public abstract class InformationPanelBuilder<T extends Data> {
	
	/**
	 * The layout specification for the components of the panel.
	 */
	protected static final String LAYOUT_SPECIFICATION = 
			"left:max(40dlu;pref), 3dlu, 40dlu:grow";
	
	/**
	 * Appended after every translated label, so message texts themselves carry no colon.
	 */
	private static final String LABEL_SUFFIX = ": ";
	
	private static final GuiMessages messages = GuiMessages.getMessages();
	
	
	private DefaultFormBuilder builder;
	
	/**
	 * Prepares the {@link InformationPanelBuilder}.
	 * 
	 * @param builder
	 * 				The form builder that will be used to build the panel.
	 */
	protected InformationPanelBuilder (DefaultFormBuilder builder) {
		this.builder = builder;
		// Sets the border on the builder passed in, so the caller's builder is changed as well.
		builder.border(Borders.DLU4);
	}
	
	/**
	 * Appends a message to the form.
	 * 
	 * @param label The label of the component.
	 * @return The label of the component.
	 */
	protected JLabel append (String label) {
		// The argument is a message key, not display text. Moving to the next line makes every
		// append start a new row.
		JLabel nextLabel = builder.append(messages.getString(label) + LABEL_SUFFIX);
		builder.nextLine();
		return nextLabel;
	}
	
	/**
	 * Appends a component to the form.
	 *  
	 * @param label The label of the component.
	 * @param component The component to append.
	 * @return The label of the component.
	 */
	protected JLabel append(String label, JComponent component) {
		JLabel nextLabel = builder.append(messages.getString(label) + LABEL_SUFFIX, component);
		builder.nextLine();
		return nextLabel;
	}
	
	/**
	 * Appends a component spanning multiple columns to the form.
	 * 
	 * @param component The component to append.
	 * @param columnSpan The number of columns the component is spanning.
	 */
	protected void append(JComponent component, int columnSpan) {
		// The component is added as is, with no label, so it takes the label column too.
		builder.append(component, columnSpan);
		builder.nextLine();
	}
	
	/**
	 * Appends a button at the correct position.
	 * 
	 * @param buttonLabel 
	 * 						The message key of the button label.
	 * @param button The button to append.
	 */
	protected void appendButton(String buttonLabel,JButton button) {
		// Overwrites any text already on the button with the translated label.
		button.setText(messages.getString(buttonLabel));
		// Skips one column before placing the button, so it does not sit in the label column.
		builder.nextColumn();
		builder.append(button);
		builder.nextLine();
	}

	/**
	 * Appends a separator to the form.
	 */
	protected void appendSeparator () {
		// The separator gets its own row, and the next append starts below it.
		builder.appendSeparator();
		builder.nextLine();
	}
	
}
