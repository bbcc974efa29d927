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
 * The {@link LoadGraphDialog} allows the user to load any saved graph.
 */
public class LoadGraphDialog extends LoadDataDialog {
	private static final long serialVersionUID = -7472771725622723691L;
	
	/**
	 * Holds the dialog most recently created by showDialog, which the load action disposes.
	 */
	private static LoadGraphDialog dialog = null;
	
	/**
	 * Show the dialog by first creating and then setting it visible.
	 * 
	 * @param owner 
	 */
	public static void showDialog(Window owner) { 
		// A new dialog is built on each call, replacing any earlier reference.
		dialog = new LoadGraphDialog(owner);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
	
	/**
	 * Create the dialog and initialize every attribute.
	 * @param owner 
	 */
	private LoadGraphDialog(Window owner) {
		// The chooser opens in the graph save directory, and only the GXL filter is offered.
		super(owner, messages.getString("raven.dialog.loadGraph.title"), new File(RavenMain.GRAPH_SAVE_DIR));
		setDataNameLabel(messages.getString("raven.label.graphName"));
		setFileFilters(RavenFileFilter.GRAPH_GXL_FILE_FILTER);
	}
		
	@Override
	protected Action getLoadAction() {
		return new AbstractAction(messages.getString("raven.menu.load.graph")) {
			private static final long serialVersionUID = 5792355974515770837L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Combines the chooser's current directory with the typed file name, so a typed
				// name counts even without clicking an entry.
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
                // the file type extension
                if (graphName.isEmpty()) {
                    // Example: "g.gxl" (5 chars) minus 4 gives "g". Names without ".gxl" are kept
                    // unchanged.
                    graphName = getSelectedFile().getName();
                    if (graphName.endsWith(".gxl")) {
                    	graphName = graphName.substring(0, 
                    			graphName.length() - ("gxl".length() + 1));
                    }
                }
                
                // Graph name is already used
                if (Repository.getRepository().contains(graphName)) {
                	showErrorMessage("raven.exception.nameAlreadyInUse.title",
                			"raven.exception.nameAlreadyInUse.text", graphName);
                    return;
                }
                
                // Ensure, that the selected file is a GXL file before trying to load it
                if (filename.endsWith(".gxl")) {
                	// Execute loading and ensure, that the current dialog will be closed afterwards
                    try {
                        // Graphs are loaded with the GRAPHGXL load type.
                        new LoadAction(LoadAction.LoadType.GRAPHGXL, graphName, filename).execute();
                        
                    } catch (FileNotFoundException ex) {
                    	showErrorMessage("raven.exception.fileNotFound.title", 
                    			"raven.exception.fileNotFound.text", filename);
                    	
                    } finally {
                        // Disposes the static-field dialog whatever the outcome of the load.
                        dialog.dispose();
                        
                    }
                    
                } else {
                	showErrorMessage("raven.exception.noGraphFileSelected.title", 
                			"raven.exception.noGraphFileSelected.text", filename);
                }               
			}
		};
	}

}
