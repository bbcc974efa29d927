package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.dragom.general.ResourceKeys;
import de.lorronix.inf.ti.dragom.main.Main;
import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.StandardDialog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

/**
 * About-Dialog.
 */
class AboutDialog extends StandardDialog<Void> implements ResourceKeys {

	/**
	 * Default serial version.
	 * 
	 */
	private static final long serialVersionUID = -5346791005465206516L;

	public AboutDialog(final Frame owner) {

		// The title key goes to the superclass unresolved, and the set holds only ACCEPT, so the
		// dialog shows one button.
		super(owner, AboutDialog.TIT_ABOUT, EnumSet.of(StandardDialog.Button.ACCEPT));
		setAcceptKey(CMD_CLOSE);

	}

	@Override
	protected JComponent getDialogComponent() {

		Box box = new Box(BoxLayout.Y_AXIS);

		// Graphics properties.
		box.setBackground(Color.WHITE);
		box.setOpaque(true);
		box.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory.createEmptyBorder(20, 20, 20, 20)));

		// The leading slash makes the path absolute on the classpath, not relative to this
		// package.
		URL imageURL = AboutDialog.class.getResource("/de/lorronix/inf/ti/dragom/resources/logo.png");

		ImageIcon icon = new ImageIcon(imageURL, "DrAGoM, directed graph abstraction over multiplicities");

		box.add(new JLabel(icon));

		// Version string
		String versionTemplate = GuiContext.getGuiString(LABEL_VERSION);
		// The localized template and the literal "1.0" are combined by CommandTextInfo into the
		// displayed version line.
		String versionText = CommandTextInfo.getCommandText(versionTemplate, "1.0");

		box.add(new JLabel(versionText));

		box.add(Box.createVerticalStrut(10));

		// Copyright notice.
		for (String string : Main.COPYRIGHT) {

			box.add(new JLabel(string));
		}

		box.add(Box.createVerticalStrut(10));

		// Licence button
		box.add(new JButton(new LicenceAction()));

		// This replaces the compound border set above, so the box ends up with a one-pixel black
		// frame.
		box.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));

		// Make window transparent.
		getContentPane().setBackground(new Color(0, 0, 0, 0));
		// Zero alpha on the content pane, root pane and window lets only the framed box be
		// visible.
		getRootPane().setBackground(new Color(0, 0, 0, 0));

		// Window hints.
		this.setUndecorated(true);
		// AWT allows setUndecorated only while the window is not displayable, otherwise it throws
		// IllegalComponentStateException.
		this.setBackground(new Color(0, 0, 0, 0));

		return box;
	}

	/**
	 * This action displays the licence file in a separate dialog.
	 * 
	 */
	private class LicenceAction extends StandardAction {

		/**
		 * Constructs the action.
		 */
		public LicenceAction() {

			super(MISC_LICENCE);
		}

		@Override
		public void actionPerformed(final ActionEvent e) {

			// A fresh stream is opened on each click and passed to DragomInformationDialog, owned
			// by AboutDialog.this so the licence window is a child of this dialog.
			InputStream in = AboutDialog.class.getResourceAsStream("/de/lorronix/inf/ti/dragom/resources/license.txt");
			String title = GuiContext.getSimpleGuiString(MISC_LICENCE_TITLE);

			DragomInformationDialog dlg = new DragomInformationDialog(AboutDialog.this, title, in);
			dlg.initialize();
			dlg.runDialog();

		}

	}

}
