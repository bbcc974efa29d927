package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.actions.SaveAction;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Dialog to save a cospan in the repository in a file.
 * 
 * @see GuiMessages
 * @see Cospan
 * 
 */
public class SaveCospanDialog extends SaveDataDialog {

	/**
	 * The randomly created serial version uid.
	 */
	private static final long serialVersionUID = 3670659781434810975L;

	/**
	 * The cospan dialog instance.
	 */
	private static Window dialog;

	/**
	 * Shows the cospan dialog and saves the selected cospan in the specified
	 * file system.
	 * 
	 * @param owner
	 *            the owner of this dialog window.
	 */
	public static void showDialog(Window owner) {
		// The static field is overwritten on each call. The save action closes whichever dialog
		// was shown last.
		dialog = new SaveCospanDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	/**
	 * Instantiates a new save cospan dialog. This dialog saves a cospan from
	 * the repository into a file of the selected file filter type.
	 * 
	 * @param owner
	 *            the owner of this dialog window.
	 */
	private SaveCospanDialog(Window owner) {
		// The constructor with a data class is used so the repository combo box exists;
		// getNameDataPair depends on it.
		super(owner, messages.getString("raven.dialog.cospanSave.title"), new File(RavenMain.COSPAN_SAVE_DIR), Cospan.class);

		setDataNameLabel(messages.getString("raven.label.cospanName"));
		setFileFilters(RavenFileFilter.DEFAULT_COSPAN_FILE_FILTER);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Action getSaveAction() {
		// This runs from the superclass constructor, before this class's constructor body.
		return new AbstractAction(messages.getString("raven.action.save.cospan")) {

			/**
			 * The randomly created serial version uid.
			 */
			private static final long serialVersionUID = 197458776008048957L;

			@Override
			public void actionPerformed(ActionEvent e) {
				NameDataPair nameDataPair = getNameDataPair();
				if (nameDataPair == null) {
					showErrorMessage("raven.exception.noCospanSelected.title", "raven.exception.noCospanSelected.text");
					return;
				}

				// get the name of the desired file
				String filename = getSelectedFile().getAbsolutePath();
				filename = filename.trim();
				if ((filename == null) || filename.isEmpty() || getSelectedFile().isDirectory()) {
					showErrorMessage("raven.exception.emptyFilename.title", "raven.exception.emptyFilename.text");
					return;
				}

				// The extension is added before the existence check, so the overwrite prompt
				// concerns the file that is really written. For example, "net" becomes "net.cos".
				filename = checkFileExtension(filename, "cos");

				// if file already exists ask if it should be replaced
				if (isFileExisting(filename)) {
					int showConfirmDialog = Utilities.showConfirmDialog(SaveCospanDialog.this, "raven.dialog.fileAlreadyExisting.title", "raven.dialog.fileAlreadyExisting.text", filename);

					if (showConfirmDialog == NO_OPTION)
						return;
				}

				Cospan cospan = (Cospan) nameDataPair.getData();
				// Only FileNotFoundException is caught here; any other exception propagates.
				try {
					new SaveAction(cospan, filename).execute();
					showInformationMessage("raven.dialog.cospanSaved.title", "raven.dialog.cospanSaved.text", filename);
				} catch (FileNotFoundException ex) {
					showErrorMessage("raven.exception.fileNotFound.title", "raven.exception.fileNotFound.text", filename);
				} finally {
					// The dialog is closed after both success and a missing file, so a failed save
					// needs the dialog to be opened again.
					dialog.dispose();
				}
			}
		};
	}
}
