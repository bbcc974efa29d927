package de.lorronix.inf.ti.dragom.io;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.io.ParseException;
import de.lorronix.inf.ti.graph.io.SgfParser;
import de.lorronix.inf.ti.graphterm.gui.FileTypes;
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
 * File chooser that lets the user pick a transformation system from an SGF file.
 */
public class GTSChooser implements PropertyChangeListener {
  /**
   * Wraps a JFileChooser for SGF files. A side panel lists the transformation systems found in the
   * selected file, and the dialog returns the one picked there.
   */
  private JFileChooser fileChooser;
  private JPanel accessory;
  /** List of transformation systems in the selected input file */
  private CollectionListModel<String> systems;
  private JList<String> systemList;

  // For caching:
  /** Maps the names of the transformation systems to the corresponding objects */
  private Map<String, TransformationSystem> sgfSystems = null;
  /** Stores the message of an error to display, null if no error occurred */
  private String error     = null;
  private String errorTitle = null;

  /**
   * Creates the accessory.
   */
  private void createAccessory() {
    // TODO: Maybe add uncheck-option.
    accessory = new JPanel();
    accessory.setLayout(new BorderLayout(5, 5));
    accessory.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    accessory.add(GuiContext.createLabel("label.systems"), BorderLayout.NORTH);

    systems = new CollectionListModel<>();
    systemList = new JList<>(systems);
    JScrollPane scroll = new JScrollPane(systemList);
    scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    accessory.add(scroll, BorderLayout.CENTER);
  }

  /**
   * Creates the file chooser.
   */
  private void createFileChooser() {
    final String dir = "savedata/gts";
    // Creates the default directory relative to the working directory, so the chooser can open in
    // it on first use.
    new File(dir).mkdirs();
    fileChooser = new JFileChooser(dir);
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileChooser.setFileFilter(FileTypes.getFileFilterForType(FileTypes.FileType.SGF));
    fileChooser.setAccessory(accessory);
    // Selection changes reach propertyChange while the dialog is open, so the list fills before
    // the user approves. The accessory must already exist, which is why the constructor creates it
    // first.
    fileChooser.addPropertyChangeListener(this);
    // A double-click on the system list approves the current file selection.
    systemList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() >= 2) {
          fileChooser.approveSelection();
        }
      }
    });
  }

  /**
   * Creates a new GTSChooser.
   */
  public GTSChooser() {
    createAccessory();
    createFileChooser();
  }

  /**
   * Sets the directory displayed by this GTSChooser.
   *
   * @param dir the current directory, may be {@code null}
   * @see JFileChooser#setCurrentDirectory(File)
   */
  public void setCurrentDirectory(File dir) {
    fileChooser.setCurrentDirectory(dir);
  }

  /**
   * Returns the directory currently displayed by this GTSChooser.
   *
   * @return the current directory, may be {@code null}
   * @see JFileChooser#getCurrentDirectory()
   */
  public File getCurrentDirectory() {
    return fileChooser.getCurrentDirectory();
  }

  /**
   * Shows the SGF-file chooser.
   *
   * @param parent	the parent component. May be {@code null}
   * @return
   * 		the chosen transformation system, or {@code null}
   * @see JFileChooser#showOpenDialog(Component)
   */
  public TransformationSystem showDialog(Component parent) {
    int answer = fileChooser.showOpenDialog(parent);
    if (answer == JFileChooser.APPROVE_OPTION) {
      // A parse or I/O error from the last selected file blocks the result. The message is shown
      // instead of returning a system.
      if (error != null) {
        JOptionPane.showMessageDialog(parent, error, errorTitle, JOptionPane.ERROR_MESSAGE);
        return null;
      }
      String systemName = systemList.getSelectedValue();
      if (systemName == null) {
        return null;
      } else {
        // A non-null selection means the list was filled by propertyChange, so sgfSystems has been
        // created by then.
        return sgfSystems.get(systemName);
      }
    }
    return null;
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    // Only file selection changes matter here. Other chooser properties, such as the directory,
    // are ignored.
    if (e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
      // Reset the list and any error first, so nothing from the previous file survives a failed
      // parse.
      systems.clear();
      error = null;
      errorTitle = null;
      File newFile = (File) e.getNewValue();
      if (newFile != null) {
        try {
          // The map is created on the first selection and then reused, cleared for every new file.
          if (sgfSystems == null) {
            sgfSystems = new HashMap<>();
          } else {
            sgfSystems.clear();
          }

          List<String> newSystems = new ArrayList<>();
          Map<String, Object> sgfObjects;
          try (FileReader in = new FileReader(newFile)) {
            sgfObjects = SgfParser.parseSgfFile(in);
          }
          for (Map.Entry<String, Object> entry : sgfObjects.entrySet()) {
            Object value = entry.getValue();
            // Only values that are transformation systems are listed. Other named objects in the
            // file are dropped.
            if (value instanceof TransformationSystem) {
              String key = entry.getKey();
              sgfSystems.put(key, (TransformationSystem) value);
              newSystems.add(key);
            }
          } // end for
          // Sorted names give a stable order, and preselecting the first entry means approving
          // without a click returns it.
          if (newSystems.size() >= 1) {
            Collections.sort(newSystems);
            systems.addAll(newSystems);
            systemList.setEnabled(true);
            systemList.setSelectedIndex(0);
          } else {
            systemList.setEnabled(false);
          }
          // end else
        } catch (IOException ex) {
          // Parse errors arrive wrapped as the cause of an IOException and get their own title and
          // message.
          Throwable cause = ex.getCause();
          if (cause instanceof ParseException) {
            errorTitle = GuiContext.getSimpleGuiString("error.title.parse");
            error = cause.getMessage();
          } else {
            errorTitle = GuiContext.getSimpleGuiString("error.title.io");
            error = ex.getMessage();
          }
          systemList.setEnabled(false);
        } // end catch
      } else {
        // No file selected, for example after choosing a directory, so there is nothing to pick.
        systemList.setEnabled(false);
      } // end else
    } // end if
  }
}
