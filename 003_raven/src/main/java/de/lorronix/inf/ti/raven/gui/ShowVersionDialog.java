/*
 * Opens a dialog that shows the text from RavenMain.getInfo() in a read-only text area on a tan
 * panel, with the logo image above it. Each call to showDialog builds a new instance, stores it in
 * the static field and makes it visible.
 */
package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Class to show version properties about RAVEN.
 */

public class ShowVersionDialog extends RavenDialog
{
	private static final long serialVersionUID = 1951885057529987751L;
	private static ShowVersionDialog dialog;

	public static void showDialog(Window owner)
	{
		dialog = new ShowVersionDialog(owner);
		dialog.setVisible(true);
	}

	private ShowVersionDialog(Window owner)
	{
		// CLOSE_LAYOUT gives the dialog a single close button, since nothing here can be accepted
		// or changed.
		super(owner, "Raven Version", CLOSE_LAYOUT);

		JTextArea text = new JTextArea(RavenMain.getInfo());
		text.setEditable(false);

		ImageIcon icon = new ImageIcon(RavenMain.RAVEN_LOGO_FILENAME);
		JLabel iconLabel = new JLabel(icon);

		JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		flowPanel.add(text);
		flowPanel.setBackground(new Color(210,200,168));
		// The text area takes the panel's colour so the text blends into the surrounding area.
		text.setBackground(flowPanel.getBackground());

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(flowPanel, BorderLayout.CENTER);
		panel.add(iconLabel, BorderLayout.NORTH);

		setMainPane(panel);

		// pack() runs before centring, so the final size is known when the dialog is placed in the
		// middle of the screen instead of next to the owner.
		pack();
		setLocationRelativeTo(null);
	}
}
