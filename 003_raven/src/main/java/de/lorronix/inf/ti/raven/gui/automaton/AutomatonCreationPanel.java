package de.lorronix.inf.ti.raven.gui.automaton;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.gui.DataComboBox;
import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.Utilities;

import java.awt.Dimension;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

/**
 * Abstract class of all {@code AutomatonCreationPanel}s, which contains some shared GUI-fields,
 * as well as methods to add labels.
 * 
 */
public abstract class AutomatonCreationPanel extends JPanel {

	private static final String LAYOUT_SPECIFICATION = "left:max(40dlu;pref), 3dlu, 40dlu:grow";

	private static final long serialVersionUID = 7567010988034528901L;

	protected static final GuiMessages messages = GuiMessages.getMessages();

	private static final String LABEL_SUFFIX = ": ";

	protected static final String ALPHABET_LABEL = "Alphabet";

	protected static final String MAXIMUM_INTERFACE_LABEL = "maximumInterface";

	protected static final String INNER_INTERFACE_LABEL = "innerInterface";

	protected static final String OUTER_INTERFACE_LABEL = "outerInterface";

	/**
	 * Returns an {@linkplain Integer} object representing the contents of a
	 * {@code JFormattedTextField}.
	 * 
	 * <p>
	 * If the contents of {@code textfield} are a {@code Number}, an {@code Integer} object
	 * representing this value is returned. Otherwise {@code null} is returned.
	 * </p>
	 * 
	 * @param textfield
	 *            the textfield to query the value from
	 * @return an {@link Integer} object if the contents of {@code textfield} are a number or
	 *         {@code null} otherwise
	 */
	protected static Integer getInteger(JFormattedTextField textfield) {
		// An empty or unparsed field gives a null value, which yields null here.
		Object value = textfield.getValue();
		// DecimalFormat parses to Long or Double. intValue truncates fractions, so 3.7 becomes 3,
		// and values outside the int range wrap.
		if (value != null && value instanceof Number) {
			return ((Number) value).intValue();
		} else {
			return null;
		}
	}

	protected DataComboBox alphabetBox;

	protected JFormattedTextField maximumInterfaceField;

	protected JFormattedTextField innerInterfaceField;

	protected JFormattedTextField outerInterfaceField;

	private final DefaultFormBuilder builder;

	/**
	 * Creates a new AutomatonCreationPanel using {@link FormLayout} for the layout manager.
	 * 
	 * <p>
	 * The {@code addDefaultFields} parameter indicates whether all common fields for creating an
	 * automaton should be added to the panel or not.
	 * </p>
	 * 
	 * @param addDefaultFields
	 *            indicator for whether default properties should be added or not
	 */
	protected AutomatonCreationPanel(boolean addDefaultFields) {
		// Create a FormLayout instance.
		FormLayout layout = new FormLayout(LAYOUT_SPECIFICATION, "");

		// Create a form builder
		builder = new DefaultFormBuilder(layout, this);
		builder.border(Borders.DIALOG);
		builder.appendSeparator(messages.getString("raven.dialog.automatonCreation.automatonProperties"));
		builder.nextLine();

		// When false, alphabetBox and the three interface fields stay null. Subclasses that pass
		// false must not use them.
		if (addDefaultFields) {
			// Fill the panel with components
			alphabetBox = new DataComboBox(Repository.getRepository());
			alphabetBox.setName(ALPHABET_LABEL);
			alphabetBox.addDataClass(Signature.class);
			alphabetBox.setMinimumSize(new Dimension(40, 25));
			alphabetBox.setOpaque(false);
			alphabetBox.setBackground(MainWindow.BACKGROUND_COLOR);
			append("raven.label.signature", alphabetBox);

			// Pattern "0" formats whole numbers without grouping, so 1234 shows as 1234, not
			// 1,234.
			maximumInterfaceField = new JFormattedTextField(new DecimalFormat("0"));
			maximumInterfaceField.setName(MAXIMUM_INTERFACE_LABEL);
			maximumInterfaceField.setColumns(10);
			append("raven.label.maximumInterface", maximumInterfaceField);

			innerInterfaceField = new JFormattedTextField(new DecimalFormat("0"));
			innerInterfaceField.setName(INNER_INTERFACE_LABEL);
			append("raven.label.innerInterfaceSize", innerInterfaceField);

			outerInterfaceField = new JFormattedTextField(new DecimalFormat("0"));
			outerInterfaceField.setName(OUTER_INTERFACE_LABEL);
			append("raven.label.outerInterfaceSize", outerInterfaceField);
		}
	}

	/**
	 * Creates a new AutomatonCreationPanel using {@link FormLayout} for the layout manager,
	 * including the default fields.
	 * 
	 * {@linkplain #AutomatonCreationPanel(boolean)}
	 */
	protected AutomatonCreationPanel() {
		this(true);
	}

	/**
	 * Creates the {@code Automaton} with the given values set in the gui fields.
	 * 
	 * @param listeners
	 *            the {@code ComputationListeners} to observe the running computation
	 * @return the {@code Automaton} with the given values set in the gui fields
	 */
	protected abstract Automaton createAutomaton(ComputationListener... listeners);

	/**
	 * Appends a separator with a label according to the passed locale {@code key}.
	 * 
	 * @param key
	 *            the key specifying the locale, and therefore the label
	 */
	protected void appendSeparator(String key) {
		// The label gets the same ": " suffix as field labels.
		builder.appendSeparator(messages.getString(key) + LABEL_SUFFIX);
		builder.nextLine();
	}

	/**
	 * Appends a label according to the passed locale {@code key}.
	 * 
	 * @param key
	 *            the key specifying the locale, and therefore the label
	 */
	protected void append(String key) {
		builder.append(messages.getString(key) + LABEL_SUFFIX);
		builder.nextLine();
	}

	/**
	 * Appends a label according to the passed locale {@code key}, spanning the given number of
	 * columns.
	 * 
	 * @param key
	 *            the key specifying the locale, and therefore the label
	 * @param columnSpan
	 *            the number of columns the label spans
	 */
	protected void append(String key, int columnSpan) {
		// The span is set on the builder before the label is appended.
		builder.setColumnSpan(columnSpan);
		builder.append(messages.getString(key) + LABEL_SUFFIX);
		builder.nextLine();
	}

	/**
	 * Appends a entry with a label according to the passed locale {@code key}.
	 * 
	 * @param key
	 *            the key specifying the locale, and therefore the label
	 */
	protected void append(String key, JComponent component) {
		builder.append(messages.getString(key) + LABEL_SUFFIX, component);
		builder.nextLine();
	}

	/**
	 * Appends a entry with a content panel.
	 * 
	 * @param component
	 *            the component to append
	 * @param columnSpan
	 *            the number of columns the component spans
	 */
	protected void append(JComponent component, int columnSpan) {
		builder.append(component, columnSpan);
		builder.nextLine();
	}

	/**
	 * Shows a message dialog with an title and a text according to the passed locale {@code key}s.
	 * 
	 * @param titleKey
	 *            the key specifying the locale, and therefore the title
	 * @param messageKey
	 *            the key specifying the locale, and therefore the text
	 * @param parameter
	 *            the parameters holding the dialog message
	 */
	protected void showWarningMessage(String titleKey, String messageKey, String... parameter) {
		// Each parameter is treated as a message key and replaced by its text in place. An array
		// passed directly by the caller is therefore modified.
		for (int i = 0; i < parameter.length; i++) {
			parameter[i] = messages.getString(parameter[i]);
		}
		Utilities.showWarningMessage(this, titleKey, messageKey, parameter);
	}

}
