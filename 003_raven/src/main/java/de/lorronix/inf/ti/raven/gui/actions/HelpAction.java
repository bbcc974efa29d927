package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.MainWindow;
import de.lorronix.inf.ti.raven.gui.Utilities;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

/**
 * This class implements an {@link AbstractAction}. It is also an {@link ActionListener}, when the
 * {@link #actionPerformed(ActionEvent)} is invoked. It calls the Raven Manual.
 */
public class HelpAction extends AbstractAction {
	private static final long serialVersionUID = -5806045048397726963L;
	/** Contains I18N */
	private static GuiMessages messages = GuiMessages.getMessages();
	/** The main window */
	private MainWindow owner;
	/** The {@link Logger} for this class. */
	private final Logger logger;

	/**
	 * The constructor to create a new instance of {@link HelpAction}.
	 * 
	 * @param owner
	 *            the {@link MainWindow}
	 */
	public HelpAction(final MainWindow owner) {
		putValue(NAME, messages.getString("raven.label.help"));
		this.owner = owner;
		logger = Logger.getLogger(getClass().getName());
	}

	/**
	 * Opens the Raven Manual.
	 * 
	 * @param e
	 *            the {@link ActionEvent}
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Existence is checked first, so a missing manual gets a warning naming its absolute path
		// instead of an exception.
		final File helpFile = new File(RavenMain.RAVEN_MANUAL_FILE_NAME);
		try {
			if (helpFile.exists()) {
				// Both checks are needed: without desktop support or without the OPEN action,
				// Desktop.open cannot be used, so the user is warned instead.
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
					// This can still throw IOException, for example when no application is
					// associated with the file type; that case is handled below.
					Desktop.getDesktop().open(helpFile);
				} else {
					Utilities.showWarningMessage(owner, "raven.exception.fileCanNotBeOpened.title",
					    "raven.exception.fileCanNotBeOpened.text", helpFile.getAbsolutePath());
				}
			} else {
				Utilities.showWarningMessage(owner, "raven.exception.fileNotFound.title",
				    "raven.exception.fileNotFound.text", helpFile.getAbsolutePath());
			}
		} catch (final IOException ex) {
			// Logger.throwing logs at FINER, so this record is hidden at default levels; the user
			// sees only the warning dialog.
			logger.throwing(getClass().getName(), "actionPerformed", ex);
			Utilities.showWarningMessage(owner, "raven.exception.ioExceptionOccurred.title",
			    "raven.exception.ioExceptionOccurred.text");
		}
	}
}
