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
 * The {@link LoadCospanDialog} shows the user a directory list for selecting a cospan to load.
 */
public class LoadCospanDialog extends LoadDataDialog {
	private static final long serialVersionUID = -7472771725622723691L;

	/**
	 * Holds the dialog most recently created by showDialog, which the load action later disposes.
	 */
	private static LoadCospanDialog dialog = null;
	
	/**
	 * Show the {@code LoadCospanDialog}.
	 * 
	 * @param owner
	 */
	public static void showDialog(Window owner) {
		// A new dialog is built on each call, replacing any earlier reference.
		dialog = new LoadCospanDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
	
	/**
	 * Create the dialog for loading a cospan.
	 * 
	 * @param owner
	 */
	private LoadCospanDialog(Window owner) {
		// The chooser opens in the cospan save directory, and only the cospan filter is offered.
		super(owner, messages.getString("raven.dialog.loadCospan.title"), new File(RavenMain.COSPAN_SAVE_DIR));
		setDataNameLabel(messages.getString("raven.label.cospanName"));
        setFileFilters(RavenFileFilter.DEFAULT_COSPAN_FILE_FILTER);
	}
	
	@Override
	protected Action getLoadAction() {
		return new AbstractAction(messages.getString("raven.menu.load.cospan")) {
			private static final long serialVersionUID = 5792355974515770837L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The directory comes from the chooser and the file name from its text field.
				// Typing a name therefore counts even without a selection.
				String filename = getSelectedFile().getAbsolutePath();
                filename = filename.trim();
                String graphName = getDataName();
                graphName = graphName.trim();
                
                // Not valid name
                if (!Repository.isNameValid(graphName)) {
                	showErrorMessage("raven.exception.invalidName.title", 
                			"raven.exception.invalidName.text", graphName);
                	return;
                }
                
                // If no filename was entered
                if (filename.isEmpty()) {
                	showErrorMessage("raven.exception.emptyInputField.title", 
                			"raven.exception.emptyInputField.text", messages.getString("raven.label.name"));
                    return;
                }
                
                // Graph name is empty, but filename not, so use its filename if it is saved without
                // the file type extension.
                if (graphName.isEmpty()) {
                    // Example: "net.cos" (7 chars) minus 4 gives "net". Other names are used
                    // unchanged.
                    graphName = getSelectedFile().getName();
                    if (graphName.endsWith(".cos")) {
                        graphName = graphName.substring(0, graphName.length() - ("cos".length() + 1));
                    }
                }
                
                // Graph name is already used
                if (Repository.getRepository().contains(graphName)) {
                	showErrorMessage("raven.exception.nameAlreadyInUse.title", 
                			"raven.exception.nameAlreadyInUse.text", graphName);
                    return;
                }
                
                // Ensure, that a relative filepath starts with the save directory
                if (!new File(filename).isAbsolute() && !filename.startsWith(RavenMain.SAVE_DIR)) {
                	filename = RavenMain.SAVE_DIR + filename;
                }
                
                // Ensure, that the selected file is a cospan file before trying to load it
                if (filename.endsWith(".cos")) {
                	// Execute loading and ensure, that the current dialog will be closed afterwards
                    try {
                        // Cospans are loaded with the COSPANGXL load type.
                        new LoadAction(LoadAction.LoadType.COSPANGXL, graphName, filename).execute();
                        
                    } catch (FileNotFoundException ex) {
                    	showErrorMessage("raven.exception.fileNotFound.title", 
                    			"raven.exception.fileNotFound.text", filename);
                        
                    } finally {
                    	// The finally block disposes the static-field dialog whatever the outcome
                    	// of the load.
                    	dialog.dispose();
                        
                    }
                    
                } else {
                	showErrorMessage("raven.exception.noCospanFileSelected.title", 
                			"raven.exception.noCospanFileSelected.text", filename);
                }               
			}
		};
	}

}
