package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.actions.LoadAction;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The {@link LoadSignatureDialog} allows the user to load a saved tree automaton signature.
 */
public class LoadSignatureDialog extends LoadDataDialog {
	private static final long serialVersionUID = -7472771725622723691L;
	
	/**
	 * Holds the dialog most recently created by showDialog.
	 */
	private static LoadSignatureDialog dialog = null;
	
	/**
	 * Shows the dialog by first creating and then setting it visible.
	 * 
	 * @param owner 
	 */
	public static void showDialog(Window owner) {
		// A new dialog is built on each call, replacing any earlier reference.
		dialog = new LoadSignatureDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
	
	/**
	 * Creates the dialog and initializes every attribute.
	 * @param owner 
	 */
	private LoadSignatureDialog(Window owner) {
		// The chooser opens in the signature save directory, and only the signature filter is
		// offered.
		super(owner, messages.getString("raven.dialog.signatureLoad.title"), new File(RavenMain.SIGNATURE_SAVE_DIR));
		setDataNameLabel(messages.getString("raven.label.signatureName"));
		setFileFilters(RavenFileFilter.DEFAULT_SIGNATURE_FILE_FILTER);
	}
	
	@Override
	protected Action getLoadAction() {
		return new AbstractAction(messages.getString("raven.menu.load.signature")) {

			private static final long serialVersionUID = 5792355974515770837L;

			@Override
			public void actionPerformed(ActionEvent e) {				
				// Combines the chooser's current directory with the typed file name, so a typed
				// name counts without a selection.
				String filename = getSelectedFile().getAbsolutePath();
				filename = filename.trim();
				String signatureName = getDataName();
				signatureName = signatureName.trim();

				// No valid name
				if (!Repository.isNameValid(signatureName)) {
					showErrorMessage("raven.exception.invalidName.title", 
							"raven.exception.invalidName.text", signatureName);
					return;
				}
				
				// If no filename was entered
				if (filename.isEmpty()) {
					showErrorMessage("raven.exception.emptyInputField.title",
							"raven.exception.emptyInputField.text", messages.getString("raven.label.name"));
					return;
				}
					
				// Signature name is empty, but filename is not, so use its filename if it is saved without
				// the file type extension.
				if (signatureName.isEmpty()) {
					// Example: "s.sig" (5 chars) minus 4 gives "s". Other names are kept whole.
					signatureName = getSelectedFile().getName();
					if (signatureName.endsWith(".sig")) {
						signatureName = signatureName.substring(0, signatureName.length()
								- ("sig".length() + 1));
					}
				}
				
				// Signature name is already used
				if (Repository.getRepository().contains(signatureName)) {
					showErrorMessage("raven.exception.nameAlreadyInUse.title", 
							"raven.exception.nameAlreadyInUse.text", signatureName);
					return; 
				}
				
				// Ensure, that the selected file is a signature file before trying to load it
				if (filename.endsWith(".sig")) {
					// Execute loading and ensure, that the current dialog will be closed afterwards
					try {
						LoadAction action = new LoadAction(LoadAction.LoadType.SIGNATURE, signatureName, filename);
						action.execute();
				
					} catch (FileNotFoundException ex) {
						// A missing file is only printed to the error stream; no message is shown
						// to the user.
						ex.printStackTrace();
						
					} finally {
						// Disposes the enclosing dialog instance itself rather than the static
						// field, whatever the outcome of the load.
						dispose();
				
					}
				
				} else {
					showErrorMessage("raven.exception.noSignatureFileSelected.title", 
							"raven.exception.noSignatureFileSelected.text", filename);
				}			
			}
		};
	}

}
