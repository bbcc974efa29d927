package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.actions.SaveAction;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * GUI element to save a signature from the repository into a file. Users can select the signature,
 * the filename and the directory in which the file will be saved.
 */
public class SaveSignatureDialog extends SaveDataDialog
{
	private static final long serialVersionUID = 3670659781434810975L;
	private static Window dialog;

	/** delivers an {@code RavenDialog} and makes it visible */
	public static void showDialog(Window owner)
	{
		// The save action closes the dialog through this static field, so only the latest
		// signature dialog is reachable from it.
		dialog = new SaveSignatureDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	private SaveSignatureDialog(Window owner)
	{
		super(owner, messages.getString("raven.dialog.signatureSave.title"),
					 new File(RavenMain.SIGNATURE_SAVE_DIR),
					 Signature.class);

		setDataNameLabel(messages.getString("raven.label.signatureName"));
		setFileFilters(RavenFileFilter.DEFAULT_SIGNATURE_FILE_FILTER);
	}

	@Override
	protected Action getSaveAction()
	{
		return new AbstractAction(messages.getString("raven.action.save.signature"))
		{
			private static final long serialVersionUID = 197458776008048957L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				NameDataPair nameDataPair = getNameDataPair();

				if (nameDataPair == null)
				{
					showErrorMessage("raven.exception.noSignatureSelected.title", "raven.exception.noSignatureSelected.text");
					return;
				}

				String filename = getSelectedFile().getAbsolutePath();
				filename = filename.trim();

				if (filename == null || filename.isEmpty() || getSelectedFile().isDirectory())
				{
					showErrorMessage("raven.exception.emptyFilename.title", "raven.exception.emptyFilename.text");
					return;
				}

				// The sig extension is applied before the existence test, so the overwrite prompt
				// and the written file use the same name.
				filename = checkFileExtension(filename, "sig");

				if(isFileExisting(filename))
				{
					int value = Utilities.showConfirmDialog(SaveSignatureDialog.this,
									  "raven.dialog.fileAlreadyExisting.title",
									  "raven.dialog.fileAlreadyExisting.text", filename);
					// A result of NO_OPTION aborts the save and leaves the dialog open for another
					// filename.
					if(value == NO_OPTION)
						return;
				}

				// The selected entry must hold a Signature; any other type throws
				// ClassCastException.
				Signature signature = (Signature) nameDataPair.getData();
				new SaveAction(signature, filename).execute();
				showInformationMessage("raven.dialog.signatureSaved.title", "raven.dialog.signatureSaved.text", filename);
				dialog.dispose();
			}
		};
	}
}
