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
 * The {@link LoadAutomatonDialog} allows the user to load any saved tree automaton.
 */
public class LoadAutomatonDialog extends LoadDataDialog {
	private static final long serialVersionUID = -7472771725622723691L;
	
	/**
	 * Holds the dialog most recently created by showDialog. The load action disposes the dialog
	 * through this field, so it has to be set before the dialog is shown.
	 */
	private static LoadAutomatonDialog dialog = null;
	
	/**
	 * Show the dialog by first creating and then setting it visible.
	 * 
	 * @param owner 
	 */
	public static void showDialog(Window owner) { 
		// Each call builds a new dialog and replaces any earlier reference held in the field.
		dialog = new LoadAutomatonDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
	
	/**
	 * Create the dialog and initialize every attribute.
	 * @param owner 
	 */
	private LoadAutomatonDialog(Window owner) {
		// The chooser starts in the automaton save directory, and only the automaton filter set
		// below is offered.
		super(owner, messages.getString("raven.dialog.automatonLoad.title"), new File(RavenMain.AUTOMATON_SAVE_DIR));
		setDataNameLabel(messages.getString("raven.label.automatonName"));
		setFileFilters(RavenFileFilter.DEFAULT_AUTOMATON_FILE_FILTER);
	}
		
	@Override
	protected Action getLoadAction() {
		return new AbstractAction(messages.getString("raven.menu.load.automaton")) {
			private static final long serialVersionUID = 5792355974515770837L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The path combines the chooser's current directory with the typed file name, so a
				// name the user typed counts even if no entry was clicked.
				String filename = getSelectedFile().getAbsolutePath();
                filename = filename.trim();
                String automatonName = getDataName();
                automatonName = automatonName.trim();
                              
                // Not valid name
                if (!Repository.isNameValid(automatonName)) {
                	showErrorMessage("raven.exception.invalidName.title", 
                			"raven.exception.invalidName.text", automatonName);
                    return;
                }
                
                // If no filename was entered        
                if (filename.isEmpty()) {
                	showErrorMessage("raven.exception.emptyInputField.title",
                			"raven.exception.emptyInputField.text", messages.getString("raven.label.name"));
                    return;
                }
                
                // Automaton name is empty, but filename not, so use its filename if it is saved without
                // the file type extension
                if (automatonName.isEmpty()) {
                    // Falls back to the file name without its extension. For example, "tree.aut"
                    // (8 chars) minus 4 gives "tree". A name that lacks ".aut" is kept whole.
                    automatonName = getSelectedFile().getName();
                    if (automatonName.endsWith(".aut")) {
                        automatonName = automatonName.substring(0, 
                                automatonName.length() - ("aut".length() + 1));
                    }
                }
                
                // Automaton name is already used
                if (Repository.getRepository().contains(automatonName)) {
                	showErrorMessage("raven.exception.nameAlreadyInUse.title",
                			"raven.exception.nameAlreadyInUse.text", automatonName);
                    return;
                }
                
                // Ensure, that the selected file is an automaton file before trying to load it
                if (filename.endsWith(".aut")) {
                	// Execute loading and ensure, that the current dialog will be closed afterwards
                    try {
                        // The dialog is disposed whether loading succeeds, reports a missing file,
                        // or throws something else.
                        new LoadAction(LoadAction.LoadType.AUTOMATON, automatonName, filename).execute();
                        
                    } catch (FileNotFoundException ex) {
                    	showErrorMessage("raven.exception.fileNotFound.title", 
                    			"raven.exception.fileNotFound.text", filename);
                    	
                    } finally {
                        // This disposes the instance held in the static field, which is the most
                        // recently shown dialog.
                        dialog.dispose();
                        
                    }
                    
                } else {
                	showErrorMessage("raven.exception.noAutomatonFileSelected.title", 
                			"raven.exception.noAutomatonFileSelected.text", filename);
                }               
			}
		};
	}
}
