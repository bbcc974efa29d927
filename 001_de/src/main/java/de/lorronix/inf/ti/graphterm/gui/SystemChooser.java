/*
 * Wraps a single-file open dialog for SGF files whose side panel lists the transformation systems
 * found in the currently selected file. Whenever the selection changes, propertyChange parses the
 * file and fills sgfSystems and the sorted name list, or records an error message instead. On
 * approval, showDialog reports any recorded error, or returns the system whose name is selected.
 * The constructor must build the side panel before the chooser, because createFileChooser attaches
 * that panel and registers a mouse listener on its list.
 */
package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.io.ParseException;
import de.lorronix.inf.ti.graph.io.SgfParser;
import de.lorronix.inf.ti.gui.CollectionListModel;
import de.lorronix.inf.ti.swing.GuiContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The file chooser used to open an SGF file. Its accessory panel lists all transformation systems in the SGF file and provides lexicographic
 * ordering and direct selection.
 */
class SystemChooser implements PropertyChangeListener {

    private JFileChooser fileChooser;

    private JPanel accessory;

    /**
     * List model of the sorted system names. Each entry is a key of sgfSystems.
     */
    private CollectionListModel<String> systems;

    private JList<String> systemList;

    /**
     * Maps names to systems of the last parsed file. It stays null until the first file is
     * selected, then is reused and cleared for each new selection.
     */
    private Map<String, TransformationSystem> sgfSystems;

    /**
     * Message and title of the last read or parse failure. Both are null when the current
     * selection loaded without error.
     */
    private String error, errorTitle;

    private void createAccessory() {
        accessory = new JPanel();
        accessory.setLayout(new BorderLayout(5, 5));
        accessory.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        accessory.add(GuiContext.createLabel("label.systems"), BorderLayout.NORTH);

        systems = new CollectionListModel<String>();
        systemList = new JList<String>(systems);
        JScrollPane scroll = new JScrollPane(systemList);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        accessory.add(scroll, BorderLayout.CENTER);
    }

    private void createFileChooser() {
        fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.addChoosableFileFilter(FileTypes.getFileFilterForType(FileTypes.FileType.SGF));
        fileChooser.setAccessory(accessory);
        // This registration is what ties file selection to parsing in propertyChange.
        fileChooser.addPropertyChangeListener(this);
        // A click count of two or more on the system list approves the chooser, just like the Open
        // button.
        systemList.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() >= 2) {
                    fileChooser.approveSelection();
                }
            }
        });
    }

    public SystemChooser() {
        sgfSystems = null;
        error = null;
        errorTitle = null;

        createAccessory();
        createFileChooser();
    }

    public void setCurrentDirectory(File dir) {
        fileChooser.setCurrentDirectory(dir);
    }

    public File getCurrentDirectory() {
        return fileChooser.getCurrentDirectory();
    }

    public TransformationSystem showDialog(Component parent) {

        int answer = fileChooser.showOpenDialog(parent);
        if (answer == JFileChooser.APPROVE_OPTION) {
            // A failure is reported only when the user approves, not when the file is first
            // selected, and approval then yields no system.
            if (error != null) {
                JOptionPane.showMessageDialog(parent, error, errorTitle, JOptionPane.ERROR_MESSAGE);
                return null;
            }

            String systemName = systemList.getSelectedValue();
            // There is no selection when the file held no systems or no file was chosen. Returning
            // here also skips sgfSystems, which is still null if no file was ever selected.
            if (systemName == null)
                return null;

            return sgfSystems.get(systemName);
        } else {
            return null;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {

        // Other chooser properties, such as directory changes, are ignored.
        if (e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
            // Old names and errors are cleared first, so a failing or empty file never shows the
            // previous file's systems.
            systems.clear();
            error = null;
            errorTitle = null;

            File newFile = (File) e.getNewValue();
            if (newFile != null) {
                try {
                    if (sgfSystems == null)
                        sgfSystems = new HashMap<String, TransformationSystem>();
                    else
                        sgfSystems.clear();

                    List<String> newSystems = new ArrayList<String>();
                    Map<String, Object> sgfObjects;
                    try (FileReader in = new FileReader(newFile)) {
                        sgfObjects = SgfParser.parseSgfFile(in);
                    }
                    for (Map.Entry<String, Object> entry : sgfObjects.entrySet()) {
                        Object value = entry.getValue();
                        // Only transformation systems are kept. Any other parsed objects are
                        // skipped.
                        if (value instanceof TransformationSystem) {
                            String key = entry.getKey();
                            sgfSystems.put(key, (TransformationSystem) value);
                            newSystems.add(key);
                        }
                    }

                    if (newSystems.size() >= 1) {
                        // String order is case-sensitive, so "Zeta" sorts before "alpha".
                        Collections.sort(newSystems);
                        systems.addAll(newSystems);
                        systemList.setEnabled(true);
                        // Preselecting the first name lets the user approve at once without
                        // picking from the list.
                        systemList.setSelectedIndex(0);
                    } else
                        systemList.setEnabled(false);
                } catch (IOException ex) {
                    // A parse failure arrives as an IOException wrapping a ParseException. In that
                    // case the cause's message is shown under the parse title instead of the
                    // wrapper's message.
                    Throwable cause = ex.getCause();
                    if (cause instanceof ParseException) {
                        errorTitle = GuiContext.getSimpleGuiString("error.title.parse");
                        error = cause.getMessage();
                    } else {
                        errorTitle = GuiContext.getSimpleGuiString("error.title.io");
                        error = ex.getMessage();
                    }
                    systemList.setEnabled(false);
                }

            } else {
                // A null file, meaning the selection was cleared, leaves the list empty and
                // disabled.
                systemList.setEnabled(false);
            }

        }

    }

}
