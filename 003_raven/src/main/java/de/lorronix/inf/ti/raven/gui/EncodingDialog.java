/*
 * Shows a BDDEncoding in one dialog that is built once and reused. On its first call showDialog
 * builds the dialog with a read-only type field above an EncodingView. On every call it prints the
 * encoding into that view, puts the encoding's string form into the title and the type field, and
 * makes the dialog visible.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.gui.graphs.EncodingView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class EncodingDialog extends RavenDialog {

	private static final long serialVersionUID = 2914473894128028658L;

	// the only instance of this class
	private static EncodingDialog dialog;

	private JTextField typeField;
	private EncodingView encodingView;

	/**
	 * Shows the given encoding in the only instance of this class.
	 */
	public static void showDialog(Window owner, BDDEncoding encoding) {
		// The dialog is built only on the first call, so the owner passed on later calls is not
		// used. The view and the field keep the previous encoding until the next lines overwrite
		// them.
		if (dialog == null) {
			dialog = new EncodingDialog(owner);
		}
		dialog.encodingView.print(encoding);
		dialog.setEncoding(encoding);
		dialog.setVisible(true);
	}

	// called in the first execution of showDialog(...)
	private EncodingDialog(Window owner) {
		super(owner, "", CLOSE_LAYOUT);

		JPanel mainPanel = createMainPanel();
		setMainPane(mainPanel);
		setPreferredSize(new Dimension(900, 600));
		pack();
	}

	private JPanel createMainPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 0));
		panel.setBackground(MainWindow.BACKGROUND_COLOR);

		// This gives two columns, a label and a field, with a 3dlu gap between them. The row spec
		// is empty because DefaultFormBuilder adds a row each time something is appended.
		FormLayout layout = new FormLayout("left:max(40dlu;pref), 3dlu, 40dlu:grow", "");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		typeField = new JTextField("", 10);
		typeField.setEditable(false);
		typeField.setBackground(MainWindow.BACKGROUND_COLOR);
		builder.append(messages.getString("raven.label.type"), typeField);

		encodingView = new EncodingView();

		panel.add(builder.getPanel(), BorderLayout.NORTH);
		panel.add(encodingView, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * The same string form of the encoding fills both the window title and the read-only type
	 * field.
	 */
	private void setEncoding(BDDEncoding encoding) {
		setTitle(encoding.toString());
		typeField.setText(encoding.toString());
	}
}
