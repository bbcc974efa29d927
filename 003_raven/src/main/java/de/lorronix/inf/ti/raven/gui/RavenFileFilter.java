package de.lorronix.inf.ti.raven.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Provides the file filters which are used in a GUI file chooser dialog to
 * filter the displayed files. The chooser accepts only files which end with the
 * specified suffix or which are directories. Directories are displayed as well
 * to make it possible to browse the file system.
 * 
 * @see FileFilter
 * @see GuiMessages
 * 
 */
public final class RavenFileFilter extends FileFilter {

	/**
	 * Stores the GUI message bundle and provides the access to the text objects
	 * inside the bundle.
	 */
	private static final GuiMessages messages = GuiMessages.getMessages();

	/**
	 * The default file filter for the automaton files.
	 * 
	 * @see Automaton
	 */
	public static final FileFilter DEFAULT_AUTOMATON_FILE_FILTER = new RavenFileFilter("raven.label.automatonFileExtension", "aut");

	/**
	 * The default file filter for the cospan files.
	 * 
	 * @see Cospan
	 */
	public static final FileFilter DEFAULT_COSPAN_FILE_FILTER = new RavenFileFilter("raven.label.cospanGxlFileExtension", "cos");

	/**
	 * The default file filter for the decomposition files.
	 * 
	 * @see Decomposition
	 */
	public static final FileFilter DEFAULT_DECOMPOSITION_FILE_FILTER = new RavenFileFilter("raven.label.decompositionFileExtension", "dec");

	/**
	 * The default file filter for the GXL graph files.
	 * 
	 * @see Graph
	 */
	public static final FileFilter GRAPH_GXL_FILE_FILTER = new RavenFileFilter("raven.label.graphGxlFileExtension", "gxl");

	/**
	 * The default file filter for the SVG graph files.
	 * 
	 * @see Graph
	 */
	public static final FileFilter GRAPH_SVG_FILE_FILTER = new RavenFileFilter("raven.label.svgFileExtension", "svg");

	/**
	 * The default file filter for the signature files.
	 * 
	 * @see Signature
	 */
	public static final FileFilter DEFAULT_SIGNATURE_FILE_FILTER = new RavenFileFilter("raven.label.signatureFileExtension", "sig");

	/**
	 * The default file filter for the script files.
	 */
	public static final FileFilter RAVEN_SCRIPT_FILE_FILTER = new RavenFileFilter("raven.label.ravenScriptFileExtension", "txt");

	// The key in the GUI resource bundle which is used to load the description
	// for this file filter.
	private String descriptionKey;
	// The file extension according to which the dialog filters.
	private String fileExtension;

	/**
	 * Instantiates a new raven file filter object.
	 * 
	 * @param descriptionKey
	 *            the key to the file filter description which is loaded from
	 *            the GUI resource bundle.
	 * @param fileExtension
	 *            the file extension according which the dialog filters.
	 * 
	 * @see GuiMessages
	 */
	private RavenFileFilter(String descriptionKey, String fileExtension) {
		// Only the key is stored, so the description text is looked up in the bundle each time
		// getDescription runs. The constructor is private, so the shared constants above are the
		// only instances.
		this.descriptionKey = descriptionKey;
		this.fileExtension = fileExtension;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean accept(File f) {
		// Directories always pass so the user can still navigate. The test is a case-sensitive
		// suffix match that includes the dot: with "aut", "net.aut" passes, but "net.AUT" and
		// "netaut" do not.
		if (f.isDirectory() || (f.getName().endsWith("." + fileExtension))) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		// For the "aut" filter this yields the bundle text followed by " (*.aut)".
		return messages.getString(descriptionKey) + " (*." + fileExtension + ")";
	}
}
