package de.lorronix.inf.ti.raven.gui;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * Special file system view to show only a given directory 
 * and it's subdirectories.
 * 
 */
public class RavenDirectoryFileSystemView extends FileSystemView {
	   /**
	    * Localized folder names from the current look and feel.
	    */
	   private final String NEW_FOLDER_STRING    = UIManager.getString("FileChooser.other.newFolder");  
	    private final String NEW_FOLDER_NEXT_STRING = UIManager.getString("FileChooser.other.newFolder.subsequent");
	    private File root;
	    private File defaultDirectory;
	    private File[] roots;
	    
	    public RavenDirectoryFileSystemView(File rootDirectory, File defaultDirectory){
	    	this.root = rootDirectory;
	    	this.defaultDirectory = defaultDirectory;
	    	// getRoots returns this same single-element array on every call.
	    	roots = new File[] { root };
	    }

	   

	    @Override
	    public File createNewFolder(File containingDir) throws IOException {

	        // Throw an exception if containing directory is null.
	        if (containingDir == null) {
	            throw new IOException("Containing directory is null:");
	        }

	        File newFolder = null;
	      
	        // Create a new folder file, using the localized "New Folder" string.
	        newFolder = createFileObject(containingDir, NEW_FOLDER_STRING);

	        // Find an unused name for the new folder. For example, try:
	        // 1. New Folder
	        // 2. New Folder.2
	        // 3. New Folder.3
	        // and so on.
	        int i = 1;
	        // Tries the base name, then the subsequent pattern formatted with i = 1 to 99. If all
	        // of those exist, the IOException below is thrown.
	        while (newFolder.exists() && (i < 100)) {
	            newFolder = createFileObject(containingDir,
	                        MessageFormat.format(NEW_FOLDER_NEXT_STRING, i));
	            i++;
	        }

	        if (newFolder.exists()) {
	            throw new IOException("Directory already exists:" +
	                newFolder.getAbsolutePath());

	        } else {
	            // mkdirs also creates any missing parent directories.
	            if (!newFolder.mkdirs()) {
	                throw new IOException("Could not create directory:" +
	                    newFolder.getAbsolutePath());
	            }
	        }

	        return newFolder;
	    }

		@Override
		public File getDefaultDirectory() {
			return defaultDirectory;
		}



		@Override
		public File getHomeDirectory() {
			// The home directory is the root, so navigating home never leaves the given directory
			// tree.
			return root;
		}



		@Override
		public File[] getRoots() {
			return roots;
		}

	 

	    
	}
