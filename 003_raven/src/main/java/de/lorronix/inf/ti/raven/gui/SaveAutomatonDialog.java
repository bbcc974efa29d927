package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.actions.SaveAction;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Dialog to save an automaton in the repository in a file.
 * 
 * @see GuiMessages
 * @see Automaton
 * 
 */
public class SaveAutomatonDialog extends SaveDataDialog {

	/**
	 * The randomly created serial version uid.
	 */
	private static final long serialVersionUID = 3670659781434810975L;

	/**
	 * The automaton dialog instance.
	 */
	private static Window dialog;

	/**
	 * Shows the automaton dialog and saves the selected automaton in the
	 * specified file system.
	 * 
	 * @param owner
	 *            the owner of this dialog window.
	 */
	public static void showDialog(Window owner) {
		// The static field is overwritten on each call. The save action closes whichever dialog
		// was shown last.
		dialog = new SaveAutomatonDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	/**
	 * Instantiates a new save automaton dialog. This dialog saves an automaton
	 * from the repository into a file of the selected file filter type.
	 * 
	 * @param owner
	 *            the owner of this dialog window.
	 */
	private SaveAutomatonDialog(Window owner) {
		// The constructor with a data class is used so the repository combo box exists;
		// getNameDataPair depends on it.
		super(owner, messages.getString("raven.dialog.automatonSave.title"), new File(RavenMain.AUTOMATON_SAVE_DIR), Automaton.class);

		setDataNameLabel(messages.getString("raven.label.automatonName"));
		setFileFilters(RavenFileFilter.DEFAULT_AUTOMATON_FILE_FILTER);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Action getSaveAction() {
		// This runs from the superclass constructor, before this class's constructor body.
		return new AbstractAction(messages.getString("raven.action.save.automaton")) {

			/**
			 * The randomly created serial version uid.
			 */
			private static final long serialVersionUID = 197458776008048957L;

			@Override
			public void actionPerformed(ActionEvent e) {
				NameDataPair nameDataPair = getNameDataPair();
				// Null means no automaton is chosen in the combo box.
				if (nameDataPair == null) {
					showErrorMessage("raven.exception.noAutomatonFileSelected.title", "raven.exception.noAutomatonFileSelected.text");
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
				// concerns the file that is really written. For example, "net" becomes "net.aut".
				filename = checkFileExtension(filename, "aut");

				// if file already exists ask if it should be replaced
				if (isFileExisting(filename)) {
					int showConfirmDialog = Utilities.showConfirmDialog(SaveAutomatonDialog.this, "raven.dialog.fileAlreadyExisting.title", "raven.dialog.fileAlreadyExisting.text", filename);

					if (showConfirmDialog == NO_OPTION)
						return;
				}

				Automaton aut = (Automaton) nameDataPair.getData();
				new SaveAction(SaveAction.AutomatonPersistenceType.SERIALIZED_FORMAT, aut, filename).execute();
				showInformationMessage("raven.dialog.automatonSaved.title", "raven.dialog.automatonSaved.text", filename);

				// The dialog is closed only after a save; the early returns above keep it open so
				// the user can correct the input.
				dialog.dispose();
			}
		};
	}
}
