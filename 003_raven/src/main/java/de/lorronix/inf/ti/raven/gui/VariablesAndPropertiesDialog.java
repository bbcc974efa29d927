package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class displays a dialog to add, delete and edit properties.
 */
public class VariablesAndPropertiesDialog extends RavenDialog {
	private static final long serialVersionUID = -6070816682340188463L;
	/** The comparator for comparing keys */
	static final PropertyComparator COMPARATOR = new PropertyComparator();
	/** The Singleton instance of this class */
	private static VariablesAndPropertiesDialog dialog;
	/** The {@link JList} to display the keys */
	static JList<String> keyList;
	/** <code>true</code> to edit the selected property, <code>false</code> to add a new one */
	static boolean edit;
	/** The model of the {@link #keyList} */
	static DefaultListModel<String> keyModel;
	/** The {@link JToolBar} of the dialog */
	private static JToolBar tableToolBar;
	/** The {@link JTextField} to display a property value */
	static JTextField valueField;
	/** The selected property key */
	private String key;
	/** The selected property value */
	private String value;

	/**
	 * This method displays the instance of this dialog. If the {@link #dialog} is {@code null} then create a new
	 * instance.
	 * 
	 * @param owner
	 *            the owner of this dialog
	 */
	public static void showDialog(final Window owner) {
		// Only the first call creates the dialog, so the owner passed on later calls is ignored
		// and the same list and fields are reused.
		if (dialog == null) {
			dialog = new VariablesAndPropertiesDialog(owner);
		}
		dialog.setVisible(true);
	}

	/**
	 * The constructor to create a new instance of {@link VariablesAndPropertiesDialog}.
	 * 
	 * @param owner
	 *            the owner of this dialog
	 */
	private VariablesAndPropertiesDialog(final Window owner) {
		super(owner, messages.getString("raven.dialog.propertyDialog.title"), CLOSE_LAYOUT);
		setMainPane(createMainPanel());
		getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);
		pack();
		// Widens the packed size by 200 pixels and keeps the packed height.
		setSize(new Dimension(getWidth() + 200, getHeight()));
		setLocationRelativeTo(null);
	}

	/**
	 * Create the main {@link JPanel} of this dialog.
	 * 
	 * @return the main panel of this dialog
	 */
	private JPanel createMainPanel() {
		final DefaultFormBuilder builder = new DefaultFormBuilder(
		    new FormLayout("pref, 3dlu, 80dlu:grow", ""));
		builder.border(Borders.DIALOG);

		// create and sort the property keys
		final List<String> propertyNames = new LinkedList<>(RavenMain
		    .getPropertyNames());
		// System properties come first, then the rest, each group in String order; addKey assumes
		// the model keeps this order.
		Collections.sort(propertyNames, COMPARATOR);
		keyModel = new DefaultListModel<>();
		for (final String property : propertyNames) {
			keyModel.addElement(property);
		}

		// create the JList
		keyList = new JList<>(keyModel);
		keyList.setOpaque(false);
		keyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The selection handler copies the selected key and its value into the fields key and
		// value, which the toolbar actions and EditPropertyDialog read.
		keyList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(final ListSelectionEvent e) {
				final int index = keyList.getSelectedIndex();
				if (index != -1) {
					key = keyList.getSelectedValue();
					value = RavenMain.getProperty(key);
					valueField.setText(value);

					if (RavenMain.isSystemProperty(key)) {
						// disable the button minus
						setAllButtonEnabled(true);
						// Component 1 is the minus button because it is added second, so system
						// properties cannot be removed from here.
						tableToolBar.getComponent(1).setEnabled(false);
					}
					// all buttons enabled
					else {
						setAllButtonEnabled(true);
					}
				} else {
					// no key is selected and all buttons disabled
					valueField.setText("");
					// With no selection only the plus button, component 0, stays usable.
					setAllButtonEnabled(false);
					tableToolBar.getComponent(0).setEnabled(true);
				}
			}
		});
		builder.appendSeparator(messages.getString("raven.label.key"));
		builder.append(new JScrollPane(keyList), 3);
		builder.nextLine();

		// define the toolbar with Add,Minus and Edit
		tableToolBar = new JToolBar();
		tableToolBar.setOpaque(false);
		tableToolBar.setBackground(MainWindow.BACKGROUND_COLOR);
		tableToolBar.setFloatable(false);

		tableToolBar.setBorderPainted(false);
		// The add order fixes the component indexes used elsewhere: 0 is plus, 1 is minus, 2 is
		// edit.
		tableToolBar.add(new AbstractAction("", new ImageIcon(RavenMain.PLUS_ICON_FILENAME)) {
			private static final long serialVersionUID = 6480710296758476298L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				// The edit flag must be set before showDialog, because the EditPropertyDialog
				// constructor reads it to choose between empty fields and the selected property.
				edit = false;
				EditPropertyDialog.showDialog(VariablesAndPropertiesDialog.this, key);
			}
		});
		tableToolBar
		    .add(new AbstractAction("", new ImageIcon(de.lorronix.inf.ti.raven.main.RavenMain.MINUS_ICON_FILENAME)) {
			    private static final long serialVersionUID = 6691022816927260856L;

			    @Override
			    public void actionPerformed(final ActionEvent e) {
				    final int index = keyList.getSelectedIndex();
				    if (index != -1) {
					    // The property is removed before the list entry, because removing the
					    // selected entry can change the selection, and the handler then overwrites
					    // key.
					    RavenMain.removeProperty(key);
					    keyModel.removeElementAt(keyList.getSelectedIndex());
					    // Saved at once, so a removal persists even if nothing else is done in the
					    // dialog.
					    RavenMain.saveProperties();
				    } else {
					    showInformationMessage("raven.dialog.noKeySelected.title", "raven.dialog.noKeySelected.text");
				    }
			    }
		    });
		tableToolBar.add(new AbstractAction("", new ImageIcon(RavenMain.EDIT_ICON_FILENAME)) {

			private static final long serialVersionUID = 6480710296758476298L;

			@Override
			public void actionPerformed(final ActionEvent e) {

				final int index = keyList.getSelectedIndex();
				if (index != -1) {
					edit = true;
					EditPropertyDialog.showDialog(VariablesAndPropertiesDialog.this, key);
				} else {
					showInformationMessage("raven.dialog.noKeySelected.title", "raven.dialog.noKeySelected.text");
				}
			}
		});
		// create the toolbar for adding and removing keys for the property list
		final JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolBarPanel.setOpaque(false);
		toolBarPanel.add(tableToolBar);
		builder.append(toolBarPanel, 3);

		// disable the toolbar buttons
		setAllButtonEnabled(false);
		// enable the button plus
		tableToolBar.getComponent(0).setEnabled(true);

		// the JTextField to display a property value
		valueField = new JTextField(40);
		valueField.setOpaque(false);
		// Read-only here; values change only through EditPropertyDialog.
		valueField.setEditable(false);
		builder.appendSeparator(messages.getString("raven.label.value"));
		builder.append(valueField, 3);
		final JPanel mainPanel = builder.getPanel();
		mainPanel.setOpaque(false);

		return mainPanel;
	}

	/**
	 * Sets the buttons enabled, where {@code bool} <code>true</code> is otherwise disabled.
	 * 
	 * @param bool
	 *            specifies, whether this toolbar shall active
	 */
	private static void setAllButtonEnabled(final boolean bool) {
		// Acts on every toolbar component, so callers re-enable single buttons afterwards.
		for (final Component comp : tableToolBar.getComponents()) {
			comp.setEnabled(bool);
		}
	}

	/**
	 * This class implements the interface {@link Comparator} to compare two keys.
	 */
	static class PropertyComparator implements Comparator<String> {

		private PropertyComparator() {}

		@Override
		public int compare(final String s, final String t) {
			// For example, a system key "z" sorts before a non-system key "a"; two keys of the
			// same kind compare with String.compareTo.
			if (RavenMain.isSystemProperty(s) == RavenMain.isSystemProperty(t)) {
				return s.compareTo(t);
			}
			if (RavenMain.isSystemProperty(s)) {
				return -1;
			}
			return 1;
		}
	}

	/**
	 * This class displays a dialog to edit the {@link VariablesAndPropertiesDialog#key} and the
	 * {@link VariablesAndPropertiesDialog#value}.
	 */
	static class EditPropertyDialog extends RavenDialog {
		private static final long serialVersionUID = -1735339928124098876L;
		/** The Singleton instance of this class */
		private static EditPropertyDialog dialog;
		/** The {@link JTextField} to display a key */
		final JTextField KEY_FIELD;
		/** The {@link JTextField} to display a value */
		final JTextField VALUE_FIELD;

		/**
		 * This method displays the instance of this dialog.
		 * 
		 * @param owner
		 *            the owner of this dialog
		 * @param key
		 *            the property key
		 */
		public static void showDialog(final Window owner, final String key) {
			// Unlike the outer dialog, a new instance is built on each call, so the fields reflect
			// the current edit flag and key.
			dialog = new EditPropertyDialog(owner, key);
			dialog.setLocationRelativeTo(owner);
			dialog.setVisible(true);
		}

		/**
		 * The constructor to create a new instance of {@link EditPropertyDialog}.
		 * 
		 * @param owner
		 *            the owner of this dialog
		 * @param key
		 *            the property key
		 */
		private EditPropertyDialog(final Window owner, final String key) {
			super(owner, messages.getString("raven.dialog.updateProperty.title"), ACCEPT_CANCEL_LAYOUT);
			// create the main panel of this dialog and add to it the JLabel and JTextField
			final DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("pref, 3dlu, 80dlu:grow", ""));
			builder.border(Borders.DIALOG);
			final JLabel keyLabel = new JLabel(messages.getString("raven.label.key"));
			KEY_FIELD = new JTextField(20);
			final JLabel valueLabel = new JLabel(messages.getString("raven.label.value"));
			VALUE_FIELD = new JTextField(20);

			// when the key is changing
			if (edit) {
				KEY_FIELD.setText(key);
				// A system property keeps its key; only its value can be changed.
				KEY_FIELD.setEditable(!RavenMain.isSystemProperty(key));
				VALUE_FIELD.setText(RavenMain.getProperty(key));
			} else {
				KEY_FIELD.setEditable(true);
			}

			builder.append(keyLabel, KEY_FIELD);
			builder.nextLine();
			builder.append(valueLabel, VALUE_FIELD);

			// the accept button of the dialog
			final AbstractAction acceptAction = new AbstractAction(messages.getString("raven.label.accept")) {
				private static final long serialVersionUID = 321250982627352495L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					final String newKey = KEY_FIELD.getText();
					final String newValue = VALUE_FIELD.getText();
					// check if the Key is empty
					if (newKey.isEmpty()) {
						showErrorMessage("raven.exception.emptyInputField.title",
						    "raven.exception.emptyInputField.text", messages.getString("raven.label.key"));
					}
					// check if the value is empty
					else
					if (newValue.isEmpty()) {
						showErrorMessage("raven.exception.emptyInputField.title",
						    "raven.exception.emptyInputField.text", messages.getString("raven.label.value"));

					} else {
						// if the key is changing and if it is accepted
						if (edit) {
							// On rename the old key leaves both the properties and the list, and
							// the new key goes to its sorted place; the list entry is found
							// through the current selection, so the edited key must still be
							// selected.
							if (!key.equals(newKey)) {
								RavenMain.removeProperty(key);
								keyModel.removeElementAt(keyList.getSelectedIndex());
								addKey(newKey);
							}
							RavenMain.setProperty(newKey, newValue);

						} else {
							RavenMain.setProperty(newKey, newValue);
							addKey(newKey);
						}
						RavenMain.saveProperties();
						// Selecting the new key can fire the selection handler, which refreshes
						// key, value and the buttons.
						keyList.setSelectedValue(newKey, true);
						valueField.setText(RavenMain.getProperty(newKey));
						dispose();
					}
				}

				/**
				 * Adds the given {@code key} to the list of keys in a lexicographical manner.
				 * 
				 * @param key
				 *            the key to add
				 */
				private void addKey(final String key) {
					if (keyModel.contains(key)) {
						return;
					}
					int index = 0;
					// "< 1" means "<= 0", so the key goes after every entry that sorts before it
					// or equal to it. For example, list [a, c] with key b stops at index 1, giving
					// [a, b, c].
					while ((index < keyModel.size()) && (COMPARATOR.compare(keyModel.get(index), key) < 1)) {
						index++;
					}
					keyModel.add(index, key);
				}
			};
			setMainPane(builder.getPanel());
			getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);
			setAction(ACCEPT_BUTTON, acceptAction);
			pack();
			setSize(new Dimension(getWidth() + 200, getHeight()));
		}
	}

}
