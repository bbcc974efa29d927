package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * The {@link LoadDataDialog} is a template, which allows the user to select a data 
 * file to load. 
 */
public abstract class LoadDataDialog extends RavenDialog {

	/**
	 * Version of the serializable class - don't change!
	 */
	private static final long serialVersionUID = -2316808700155215140L;
	/**
	 * This must be static because subclasses read it inside their super(...) arguments, before any
	 * instance field exists.
	 */
	protected static final GuiMessages messages = GuiMessages.getMessages();
	
	/**
	 * Create a simple file filter
	 * 
	 * @param descriptionKey The filter description key to be retrieved from the gui message file.
	 * @param fileExtension The file extension of the entries that are accepted.
	 * @return The file filter instance.
	 */
	protected static FileFilter createFileFilter(final String descriptionKey, final String fileExtension) {
        // Directories are always accepted so the user can navigate. Files are accepted only if
        // their name ends with "." plus the extension. For example, with "gxl", "a.gxl" passes and
        // "agxl" does not.
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File f) {
                if (f.isDirectory() || f.getName().endsWith("." + fileExtension))
                	return true;
                return false;
            }

            @Override
            public String getDescription() {
                // The description is the looked-up text followed by the pattern, e.g. " (*.gxl)".
                return messages.getString(descriptionKey) + " (*." + fileExtension + ")";
            }
        };
        
        return filter;
    }
	
	/** Label for the name of the data input. */
	private JLabel dataNameLabel;
	/** Input field for the name of the data input. */
	private JTextField dataNameField;
	/** File chooser to select files. */
	private JFileChooser chooser;
	
	/**
	 * Set up a new load dialog.
	 * 
	 * @param owner the window that originally created this dialog for return focus afterwards.
	 * @param defaultDirectory the default directory, where the current dialog will be initially drawn up
     */
    protected LoadDataDialog(Window owner, String title, File defaultDirectory) {
    	super(owner, title, LOAD_CANCEL_LAYOUT);
    	// The panel must exist before pack() so it is included in the size. It also creates the
    	// name label, field and chooser that subclass constructors configure afterwards.
    	getContentPane().add(createMainPanel(defaultDirectory));
    	setLocationByPlatform(true);
    	pack();
    	// getLoadAction runs inside this constructor, before subclass fields are initialised. The
    	// returned action may therefore only read instance state when it is performed.
    	setAction(LOAD_BUTTON, getLoadAction());
    }
    
    /**
     * Get the action for loading data.
     * 
     * @return the corresponding action
     */
    protected abstract Action getLoadAction();

    /**
     * Return the selected file.
     * 
     * @return the selected file
     */
    protected File getSelectedFile() {
        // Reads the typed file name straight from the UI. This cast requires a look and feel whose
        // chooser UI extends BasicFileChooserUI; otherwise it throws ClassCastException.
        BasicFileChooserUI ui = (BasicFileChooserUI) chooser.getUI();
        return new File(chooser.getCurrentDirectory(), ui.getFileName());
    }
    
    /**
     * 
     * @return The name for the data input chosen by the user.
     */
    protected String getDataName() {
    	return dataNameField.getText();
    }
    
    protected void setDataNameLabel(String text) {
    	// Appends a colon and widens the label by 5 pixels to leave a gap before the text field.
    	dataNameLabel.setText(text + ":");
    	Dimension d = dataNameLabel.getPreferredSize();
		dataNameLabel.setPreferredSize(new Dimension(d.width + 5, d.height));
    }
    
    /**
     * Set the {@link FileFilter}s for this {@link LoadDataDialog}.
     * 
     * @param fileFilters File filters for the selectable items.
     */
    protected void setFileFilters(FileFilter ... fileFilters) {
		// Clears earlier filters. Each added filter also becomes the active one, so the last
		// filter given ends up selected.
		chooser.resetChoosableFileFilters();
		for (FileFilter filter : fileFilters) {
			chooser.addChoosableFileFilter(filter);
		}
    }
	    
    /**
     * Create the main panel.
     */
    private JPanel createMainPanel(File defaultDirectory) {
    	// set up data name panel
    	dataNameLabel = new JLabel();

    	dataNameField = new JTextField(10);
    	dataNameLabel.setLabelFor(dataNameField);

    	JPanel dataNamePanel = new JPanel();
    	dataNamePanel.setLayout(new BoxLayout(dataNamePanel, BoxLayout.LINE_AXIS));
    	dataNamePanel.setBorder(new EmptyBorder(12, 12, 0, 11));
    	dataNamePanel.add(dataNameLabel);
    	dataNamePanel.add(dataNameField);
    	
		// The view is built from the common save root and the type-specific start directory. The
		// chooser opens in the view's default directory.
		RavenDirectoryFileSystemView view = 
				new RavenDirectoryFileSystemView(new File(RavenMain.SAVE_DIR), defaultDirectory);
		
		chooser = new JFileChooser(view);
		chooser.setCurrentDirectory(view.getDefaultDirectory());
		// The chooser's own buttons are hidden; loading runs through the dialog's action instead.
		chooser.setControlButtonsAreShown(false);
		// Only filters passed to setFileFilters are offered, with no "all files" entry.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				// This local shadows the field and refers to the chooser that fired the event.
				JFileChooser chooser = (JFileChooser) e.getSource();
				if (chooser.getSelectedFile() != null) {
					String filename = chooser.getSelectedFile().getName();
					// Overwrites the name field with the file name up to its last dot. For
					// example, "tree.aut" gives "tree".
					dataNameField.setText(filename.substring(0, filename.lastIndexOf(".")));
				}
			}
		});
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(dataNamePanel, BorderLayout.NORTH);
		mainPanel.add(chooser, BorderLayout.CENTER);
		return mainPanel;
    }
}
