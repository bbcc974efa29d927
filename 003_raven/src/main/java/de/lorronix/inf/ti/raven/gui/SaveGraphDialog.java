package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.actions.SaveAction;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.filechooser.FileFilter;

/**
 * GUI element to save a graph from the repository into a file. Users can select the graph, the
 * filename and the directory in which the file will be saved.
 */
public class SaveGraphDialog extends SaveDataDialog
{

	private static final long serialVersionUID = 3670659781434810975L;

	private static Window dialog;

	/** delivers an {@code RavenDialog} and makes it visible */
	public static void showDialog(Window owner)
	{
		// By default both GXL and SVG are offered; the chosen filter decides the output format
		// below.
		showDialog(owner, RavenFileFilter.GRAPH_GXL_FILE_FILTER, RavenFileFilter.GRAPH_SVG_FILE_FILTER);
	}

	/** delivers an {@code RavenDialog} and makes it visible */
	public static void showDialog(Window owner, FileFilter... fileFilters)
	{
		// The save action disposes through this static field, so it refers to the most recently
		// shown graph dialog.
		dialog = new SaveGraphDialog(owner, fileFilters);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	private SaveGraphDialog(Window owner, FileFilter... fileFilters)
	{
		super(owner, messages.getString("raven.dialog.graphSave.title"),
					 new File(RavenMain.GRAPH_SAVE_DIR),
					 Graph.class);

		setDataNameLabel(messages.getString("raven.label.graphName"));
		setFileFilters(fileFilters);
	}

	@Override
	protected Action getSaveAction()
	{
		return new AbstractAction(messages.getString("raven.action.save.graph"))
		{
			private static final long serialVersionUID = 197458776008048957L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				NameDataPair nameDataPair = getNameDataPair();

				if (nameDataPair == null)
				{
					showErrorMessage("raven.exception.noGraphSelected.title", "raven.exception.noGraphSelected.text");
					return;
				}

				String filename = getSelectedFile().getAbsolutePath();
				filename = filename.trim();

				if (filename == null || filename.isEmpty() || getSelectedFile().isDirectory())
				{
					showErrorMessage("raven.exception.emptyFilename.title", "raven.exception.emptyFilename.text");
					return;
				}

				Graph graph = (Graph)nameDataPair.getData();
				// If the selected filter is neither graph filter, type stays null and no extension
				// is added, for example when showDialog was given other filters.
				SaveAction.GraphPersistenceType type = null;

				// Filters are compared by identity, so only the exact RavenFileFilter instances
				// select a format.
				if(getSelectedFileFilter() == RavenFileFilter.GRAPH_GXL_FILE_FILTER)
				{
					type = SaveAction.GraphPersistenceType.GXL_FORMAT;
					filename = checkFileExtension(filename, "gxl");
				}
				else if(getSelectedFileFilter() == RavenFileFilter.GRAPH_SVG_FILE_FILTER)
				{
					type = SaveAction.GraphPersistenceType.SVG_FORMAT;
					filename = checkFileExtension(filename, "svg");
				}

				// This check runs after the format extension is applied, so the overwrite prompt
				// uses the final filename.
				if(isFileExisting(filename))
				{
					int value = Utilities.showConfirmDialog(SaveGraphDialog.this,
									  "raven.dialog.fileAlreadyExisting.title",
									  "raven.dialog.fileAlreadyExisting.text", filename);
					// A result of NO_OPTION cancels before anything is written and keeps the dialog
					// open.
					if(value == NO_OPTION)
						return;
				}

				// The finally block disposes the dialog after both success and
				// FileNotFoundException; the return in the catch does not skip it.
				try
				{
					// delegates the filename and the graph to a persistence-save-class
					new SaveAction(type, graph, filename).execute();
					// shows a message to symbolize a successful process
					showInformationMessage("raven.dialog.graphSaved.title", "raven.dialog.graphSaved.text", filename);
				}
				catch(FileNotFoundException ex)
				{
					showErrorMessage("raven.exception.fileNotFound.title", "raven.exception.fileNotFound.text", filename);
					return;
				}
				finally
				{
					// closes the opened gui element
					dialog.dispose();
				}
			}
		};
	}
}
