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
 * The {@link LoadDecompositionDialog} allows the user to load any saved tree automaton decompositions.
 */
public class LoadDecompositionDialog extends LoadDataDialog {
	private static final long serialVersionUID = -7472771725622723691L;
	
	/**
	 * Holds the dialog most recently created by showDialog, which the load action disposes.
	 */
	private static LoadDecompositionDialog dialog = null;
	
	/**
	 * Show the {@link LoadDecompositionDialog}.
	 * 
	 * @param owner 
	 */
	public static void showDialog(Window owner) {
		// A new dialog is built on each call, replacing any earlier reference.
		dialog = new LoadDecompositionDialog(owner);
		dialog.setLocationRelativeTo(owner); 
		dialog.setVisible(true);
	}
	
	/**
	 * Creates the dialog.
	 * 
	 * @param owner
	 */
	private LoadDecompositionDialog(Window owner) {
		// The chooser opens in the decomposition save directory, and only the decomposition filter
		// is offered.
		super(owner, messages.getString("raven.dialog.loadDecomposition.title"), 
				new File(RavenMain.DECOMPOSITION_SAVE_DIR));
		setDataNameLabel(messages.getString("raven.label.decompositionName"));
		setFileFilters(RavenFileFilter.DEFAULT_DECOMPOSITION_FILE_FILTER);
	}
	
	@Override
	protected Action getLoadAction() {
		return new AbstractAction(messages.getString("raven.menu.load.decomposition")) {

			private static final long serialVersionUID = 5792355974515770837L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Combines the chooser's current directory with the typed file name, so a typed
				// name counts without a selection.
				String filename = getSelectedFile().getAbsolutePath();
				filename = filename.trim();
				String decompName = getDataName();
				decompName = decompName.trim();
				
				// No valid name
				if (!Repository.isNameValid(decompName)) {
                	showErrorMessage("raven.exception.invalidName.title", 
                			"raven.exception.invalidName.text", decompName);
					return;
				}
				
				// If no filename was entered
				if (filename.isEmpty()) {
                	showErrorMessage("raven.exception.emptyInputField.title", 
                			"raven.exception.emptyInputField.text", messages.getString("raven.label.name"));
					return;
				}
				
				// Decomposition name is empty, but filename is not, so use its filename if it is saved without
                // the file type extension.
				if (decompName.isEmpty()) {
					// Example: "d1.dec" (6 chars) minus 4 gives "d1". Names without ".dec" stay
					// whole.
					decompName = getSelectedFile().getName();
					if (decompName.endsWith(".dec")) {
						decompName = decompName.substring(0, decompName.length() 
								- ("dec".length() + 1));
					}
				}
				
				// Decomposition name is already used
				if (Repository.getRepository().contains(decompName)) {
                	showErrorMessage("raven.exception.nameAlreadyInUse.title", 
                			"raven.exception.nameAlreadyInUse.text", decompName);
					return;
				}
				
				// Ensure that selected file is of filetype .dec
				if (filename.endsWith(".dec")) {
					// Execute loading and ensure, that the current dialog will be closed afterwards
                    try {
                        new LoadAction(LoadAction.LoadType.DECOMPOSITION, decompName, filename).execute();
                        
                    } catch (FileNotFoundException ex) {
                    	showErrorMessage("raven.exception.fileNotFound.title", 
                    			"raven.exception.fileNotFound.text", filename);
                    	
                    } finally {
                        // Disposes the static-field dialog whether the load succeeds or fails.
                        dialog.dispose();
                        
                    }
                    
                } else {
                	showErrorMessage("raven.exception.noDecompositionSelected.title", 
                			"raven.exception.noDecompositionSelected.text", filename);
                }
				}
		};
	}
}
