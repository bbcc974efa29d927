package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.actions.SaveAction;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Decomposition;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * GUI element to save a decomposition from the repository into a file. Users can select the decomposition,
 * the filename and the directory in which the file will be saved.
 */
public class SaveDecompositionDialog extends SaveDataDialog
{

	private static final long serialVersionUID = 3670659781434810975L;

	/** delivers an {@code JDialog} and makes it visible */
	public static void showDialog(Window owner)
	{
		// The save action closes the dialog through this static field, so it always refers to the
		// most recently shown decomposition dialog.
		dialog = new SaveDecompositionDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	/** reference to this {@code GUI} element */
	private static Window dialog;

	/**
	 * Only the default decomposition filter is offered, which is why the save action always forces
	 * the dec extension.
	 */
	private SaveDecompositionDialog(Window owner)
	{
		super(owner, messages.getString("raven.dialog.decompositionSave.title"),
					 new File(RavenMain.DECOMPOSITION_SAVE_DIR),
					 Decomposition.class);

		setDataNameLabel(messages.getString("raven.label.decompositionName"));
		setFileFilters(RavenFileFilter.DEFAULT_DECOMPOSITION_FILE_FILTER);
	}

	/** delivers an {@code Action} to save a decomposition to a file **/
	@Override
	protected Action getSaveAction()
	{
		return new AbstractAction(messages.getString("raven.action.save.decomposition"))
		{
			private static final long serialVersionUID = 197458776008048957L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				NameDataPair nameDataPair = getNameDataPair();

				if (nameDataPair == null)
				{
					showErrorMessage("raven.exception.noDecompositionSelected.title", "raven.exception.noDecompositionSelected.text");
					return;
				}

				String filename = getSelectedFile().getAbsolutePath();
				filename = filename.trim();

				if (filename == null || filename.isEmpty() || getSelectedFile().isDirectory())
				{
					showErrorMessage("raven.exception.emptyFilename.title", "raven.exception.emptyFilename.text");
					return;
				}

				// The extension is fixed before the existence test, so the overwrite prompt names
				// the file that will actually be written.
				filename = checkFileExtension(filename, "dec");

				if(isFileExisting(filename))
				{
					int value = Utilities.showConfirmDialog(SaveDecompositionDialog.this,
									  "raven.dialog.fileAlreadyExisting.title",
									  "raven.dialog.fileAlreadyExisting.text", filename);
					// A result of NO_OPTION cancels the save and keeps the dialog open; any other answer
					// overwrites the existing file.
					if(value == NO_OPTION)
						return;
				}

				// This cast requires every selected decomposition to be a CospanDecomposition; any
				// other Decomposition subtype throws ClassCastException here.
				CospanDecomposition decomp = (CospanDecomposition) nameDataPair.getData();
				// delegates the filename and the decomposition to a persistence-save-class
				new SaveAction(decomp, filename).execute();
				// shows a message to symbolize a successful process
				showInformationMessage("raven.dialog.decompositionSaved.title", "raven.dialog.decompositionSaved.text", filename);
				// closes the opened gui element
				dialog.dispose();
			}
		};
	}
}
