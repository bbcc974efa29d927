package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * This class implements an {@link AbstractAction}. It is also an {@link ActionListener}, when the
 * {@link #actionPerformed(ActionEvent)} is invoked. It creates the a new instance of the {@link JPopupMenu} with the
 * different loading options of the special format.
 */
public final class LoadButtonAction extends AbstractAction {

	private static final long serialVersionUID = -5469771482246910950L;
	/** The main window of the application */
	private MainWindow owner;

	/**
	 * The constructor to create a new instance of {@link LoadButtonAction}.
	 * 
	 * @param owner
	 *            the main window
	 */
	public LoadButtonAction(final MainWindow owner) {
		putValue(SMALL_ICON, new ImageIcon(RavenMain.OPEN_ICON_FILENAME));
		putValue(SHORT_DESCRIPTION, GuiMessages.getMessages()
		    .getString("raven.label.load"));
		this.owner = owner;
	}

	/**
	 * Triggered by an {@link ActionEvent}. An action is defined by {@code e}. It creates over the {@code getSource} a
	 * new instance of {@link JPopupMenu} with different loading options of the special format.
	 * 
	 * @param e
	 *            the {@link ActionEvent} to perform
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// The cast requires the event source to be a JButton; any other source throws
		// ClassCastException.
		final JButton button = (JButton) e.getSource();
		// set the location of the JPopupMenu
		final int x = button.getX() - ((button.getWidth() * 3) / 2);
		final int y = button.getY() + (button.getHeight() / 2);
		// A new menu and new item actions are built on each click, each bound to the stored main
		// window.
		final JPopupMenu popupMenu = new JPopupMenu();
		// add the different formats
		popupMenu.add(new LoadAutomatonAction(owner));
		popupMenu.add(new LoadCospanAction(owner));
		popupMenu.add(new LoadDecompositionAction(owner));
		popupMenu.add(new LoadGraphAction(owner));
		popupMenu.add(new LoadSignatureAction(owner));
		popupMenu.show(button.getParent(), x, y);
	}
}
