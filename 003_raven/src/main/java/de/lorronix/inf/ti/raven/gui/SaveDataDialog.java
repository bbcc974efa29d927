package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.data.Data;
import de.lorronix.inf.ti.raven.data.NameDataPair;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Dialog to save data in a repository in a file. The file format is selectable
 * and the data to save can optionally be selected from the repository.
 * <p>
 * The {@link #getSaveAction()} method must be implemented in subclasses.
 * 
 * @see GuiMessages
 * @see Data
 * 
 */
public abstract class SaveDataDialog extends RavenDialog {

	/**
	 * The randomly created serial version uid.
	 */
	private static final long serialVersionUID = -2316808700155215140L;

	/**
	 * The dialog and panel messages for the GUI.
	 * 
	 * @see GuiMessages
	 */
	protected static final GuiMessages messages = GuiMessages.getMessages();

	/**
	 * Specifies whether the data chooser is shown or not.
	 * 
	 * @see #createMainPanel(File)
	 */
	private final boolean isDataChooserVisible;

	/**
	 * The file chooser to select the desired file to save the selected data.
	 */
	private JFileChooser chooser;

	/**
	 * The label for the data combo box.
	 * 
	 * @see #chooser
	 * @see #dataComboBox
	 */
	private JLabel dataNameLabel;
	/**
	 * The data to save can be selected in this combo box.
	 * 
	 * @see #chooser
	 * @see #dataNameLabel
	 */
	private DataComboBox dataComboBox;

	/**
	 * Tests whether a file with the given filename already exists.
	 * 
	 * @param filename
	 *            the filename to test for existence.
	 * @return <code>true</code>, if the file exists, <code>false</code>
	 *         otherwise.
	 */
	protected static boolean isFileExisting(String filename) {
		// This checks existence only, so an existing directory of that name also counts.
		return new File(filename).exists();
	}

	/**
	 * Adds a file extension to the given filename if is does not end with this
	 * file extension.
	 * 
	 * @param filename
	 *            the name of the desired file.
	 * @param extension
	 *            the extension to add.
	 * @return the filename with the desired file extension.
	 */
	protected static String checkFileExtension(String filename, String extension) {
		// automatically add save extension if not given
		if (!filename.endsWith("." + extension)) {
			// "net" with "cos" gives "net.cos", and "net.cos" is returned unchanged. The match is
			// case-sensitive, so "net.COS" becomes "net.COS.cos".
			filename = filename + "." + extension;
		}
		return filename;
	}

	/**
	 * Instantiates a new save data dialog without a data chooser. This dialog
	 * saves data into a file of the selected file filter type.
	 * 
	 * @param owner
	 *            the owner of this dialog window.
	 * @param title
	 *            the title for this dialog.
	 * @param defaultDirectory
	 *            the default directory where to store the data file.
	 */
	protected SaveDataDialog(Window owner, String title, File defaultDirectory) {
		// This constructor creates no combo box. dataNameLabel and dataComboBox stay null, so
		// getNameDataPair and setDataNameLabel must not be used with it.
		super(owner, title, SAVE_CANCEL_LAYOUT);

		this.isDataChooserVisible = false;
		// isDataChooserVisible must be assigned before this call, because createMainPanel reads
		// it.
		this.getContentPane().add(createMainPanel(defaultDirectory));
		this.setLocationByPlatform(true);
		this.pack();
		setLocationRelativeTo(owner);
		// getSaveAction is abstract and called from the constructor. Implementations run before
		// the subclass constructor and its field initializers, so they must not depend on either.
		setAction(SAVE_BUTTON, getSaveAction());
	}
	
	/**
	 * Instantiates a new save data dialog. This dialog saves data into a file
	 * of the selected file filter type. The data can be selected from the
	 * repository.
	 * 
	 * @param owner
	 *            the owner of this dialog window.
	 * @param title
	 *            the title for this dialog.
	 * @param defaultDirectory
	 *            the default directory where to store the data file.
	 * @param dataClass
	 *            the class of the data to select.
	 */
	protected SaveDataDialog(Window owner, String title, File defaultDirectory, Class<? extends Data> dataClass) {
		super(owner, title, SAVE_CANCEL_LAYOUT);

		this.isDataChooserVisible = true;
		this.getContentPane().add(createMainPanel(defaultDirectory));
		this.setLocationByPlatform(true);
		this.pack();
		
		// This has to come after createMainPanel, which is where the combo box is created.
		this.dataComboBox.addDataClass(dataClass);

		setAction(SAVE_BUTTON, getSaveAction());
	}

	/**
	 * Returns the action executed when trying to save the data into a file.
	 * 
	 * @return the action to be executed to save the data
	 * 
	 * @see #setAction(int, Action)
	 */
	protected abstract Action getSaveAction();

	/**
	 * Returns the selected file where is to be saved the data.
	 * 
	 * @return the selected file.
	 */
	protected File getSelectedFile() {
		// The name is read from the chooser UI's text field, so a typed name is used even though
		// the chooser has no approve button. The cast requires a UI derived from
		// BasicFileChooserUI.
		BasicFileChooserUI ui = (BasicFileChooserUI) chooser.getUI();
		return new File(chooser.getCurrentDirectory(), ui.getFileName());
	}

	/**
	 * Returns the selected file filter of the chooser.
	 * 
	 * @return the selected file filter.
	 */
	protected FileFilter getSelectedFileFilter() {
		return chooser.getFileFilter();
	}

	/**
	 * Returns the selected name-data pair.
	 * 
	 * @return the selected name data pair.
	 */
	protected NameDataPair getNameDataPair() {
		// Returns null when nothing is selected.
		return (NameDataPair) dataComboBox.getSelectedItem();
	}

	/**
	 * Sets the text of the data name label.
	 * 
	 * @param text
	 *            the label's new text.
	 */
	protected void setDataNameLabel(String text) {
		dataNameLabel.setText(text + ":");

		// work around if text is too long and hides partially behind combo box
		Dimension d = dataNameLabel.getPreferredSize();
		// This adds 5 pixels of width to the label's preferred size.
		dataNameLabel.setPreferredSize(new Dimension((d.width + 5), d.height));
	}

	/**
	 * Sets the file filters for the file chooser.
	 * 
	 * @param fileFilters
	 *            the file filters which replace the current ones.
	 */
	protected void setFileFilters(FileFilter... fileFilters) {
		// All current filters are removed first, so the given filters replace them rather than
		// being added to them.
		chooser.resetChoosableFileFilters();
		for (FileFilter filter : fileFilters) {
			chooser.addChoosableFileFilter(filter);
		}
	}

	/**
	 * Creates the main panel which contain all components of the dialog.
	 * 
	 * @param defaultDirectory
	 *            the default directory to set as start directory.
	 * @return the main panel.
	 */
	private JPanel createMainPanel(File defaultDirectory) {
		// create chooser
		chooser = new JFileChooser();
		FileSystemView view = new RavenDirectoryFileSystemView(new File(RavenMain.SAVE_DIR), defaultDirectory);
		chooser.setFileSystemView(view);
		chooser.setCurrentDirectory(view.getDefaultDirectory());
		// The chooser's own buttons are hidden; saving is done by the dialog's action.
		chooser.setControlButtonsAreShown(false);
		// The accept-all filter is turned off, so only the filters set through setFileFilters are
		// offered.
		chooser.setAcceptAllFileFilterUsed(false);

		JPanel mainPanel = new JPanel(new BorderLayout());
		// add chooser to panel
		mainPanel.add(chooser, BorderLayout.CENTER);

		if (isDataChooserVisible) {
			// create data source chooser
			dataNameLabel = new JLabel();
			dataComboBox = new DataComboBox(Repository.getRepository());
			dataComboBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Choosing data fills in its name as the file name. The extension is added
					// later by checkFileExtension.
					chooser.setSelectedFile(new File(((NameDataPair) dataComboBox.getSelectedItem()).getName()));
				}
			});
			dataNameLabel.setLabelFor(dataComboBox);

			JPanel dataNamePanel = new JPanel();
			dataNamePanel.setLayout(new BoxLayout(dataNamePanel, BoxLayout.LINE_AXIS));
			dataNamePanel.setBorder(new EmptyBorder(12, 12, 0, 11));

			dataNamePanel.add(dataNameLabel);
			dataNamePanel.add(dataComboBox);

			// add data source chooser to panel
			mainPanel.add(dataNamePanel, BorderLayout.NORTH);
		}

		return mainPanel;
	}
}
