/*
 * Shows a given component, or the text read from a stream, in a scrolling dialog whose only button
 * is the cancel button, labelled by the key cmd.close. The stream constructors first turn the
 * stream into a read-only text area, then delegate to the component constructors.
 * getDialogComponent wraps the component in a scroll pane.
 */
package de.lorronix.inf.ti.swing;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A simple dialog that shows any information component.
 */
public class InformationDialog extends StandardDialog<Void> {
  private static final long serialVersionUID = -262664487019798230L;

  private JComponent infoComponent;

  public InformationDialog(Dialog owner, String title, JComponent infoComponent) {
    super(owner, title, EnumSet.of(StandardDialog.Button.CANCEL));

    if (infoComponent == null) {
      throw new NullPointerException();
    }
    // Cancel serves as the close button, so its label key is replaced; setCloseKey later changes
    // this same key.
    setCancelKey("cmd.close");

    this.infoComponent = infoComponent;
  }

  public InformationDialog(Dialog owner, String title, InputStream stream) {
    this(owner, title, createTextFromStream(stream));
  }

  public InformationDialog(Frame owner, String title, JComponent infoComponent) {
    super(owner, title, EnumSet.of(StandardDialog.Button.CANCEL));

    if (infoComponent == null) {
      throw new NullPointerException();
    }
    setCancelKey("cmd.close");

    this.infoComponent = infoComponent;
  }

  public InformationDialog(Frame owner, String title, InputStream stream) {
    this(owner, title, createTextFromStream(stream));
  }

  public void setCloseKey(String key) {
    setCancelKey(key);
  }

  @Override
  protected JComponent getDialogComponent() {
    JScrollPane scroll = new JScrollPane(infoComponent);
    scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    return scroll;
  }

  /**
   * Copies the stream in 1024-byte chunks through a TextAreaOutputStream until read returns -1. An
   * IOException is not rethrown; its message is appended after two blank lines, so the text area
   * still holds whatever was read.
   */
  private static JTextArea createTextFromStream(InputStream in) {
    JTextArea textArea = new JTextArea();
    TextAreaOutputStream out = new TextAreaOutputStream(textArea);

    try {
      byte[] buffer = new byte[1024];

      int len = in.read(buffer);
      while (len != -1) {
        out.write(buffer, 0, len);
        len = in.read(buffer);
      }

      out.close();
    } catch (IOException e) {
      textArea.append(String.format("%n%n%s%n", e.getMessage()));
    }

    textArea.setEditable(false);

    return textArea;
  }

}
