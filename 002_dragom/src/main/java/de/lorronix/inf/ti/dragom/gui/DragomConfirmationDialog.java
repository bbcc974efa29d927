package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;

import java.awt.Color;
import java.awt.Frame;
import java.util.EnumSet;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * This class enables a dialog which describes something to the user
 * and asks the user if he wants to accept it or not.
 * Important to know: the dialog itself always displays a JScrollPane,
 * with the JComponent that was given as parameter.
 */

public class DragomConfirmationDialog extends StandardDialog<Boolean>{

  private static final long serialVersionUID = -262664487019798230L;

  private JComponent infoComponent;
  private boolean commit = false;

  /**
   * Creates a new {@code DragomConfirmationDialog} with the specified parent frame.
   * @param owner parent frame
   * @param title in the title bar
   * @param infoComponent the JComponent that will be displayed in this dialog
   *
   */
  public DragomConfirmationDialog(Frame owner,String title,JComponent infoComponent) {
    super(owner,title, EnumSet.of(Button.ACCEPT, Button.CANCEL));
    // Background colors are fully transparent; setUndecorated must come before the translucent
    // setBackground.
    getContentPane().setBackground(new Color(0, 0, 0, 0));
    getRootPane().setBackground(new Color(0, 0, 0, 0));
    setUndecorated(true);
    setBackground(new Color(0, 0, 0, 0));
    setAcceptKey("cmd.yes");
    setCancelKey("cmd.no");
    // Shown inside a scroll pane created in getDialogComponent().
    this.infoComponent = infoComponent;
  }

  /**
   * Sets what the close button is named (default is "cmd.no")
   * @param key confirmation name
   */
  public void setCloseKey(String key){
    // The close button is the cancel button, so this only relabels it.
    setCancelKey(key);
  }

  /**
   * Return values are ignored cause this dialog only demands agreement with what is given to the user
   * @return always true
   */
  @Override
  protected Boolean parseOptions() throws UserInputException {
    // Returns true every time it is called.
    commit = true;
    return commit;
  }

  /**
   * Method that passes the given JComponent as a JScrollPane
   */
  @Override
  protected JComponent getDialogComponent() {
    // A new scroll pane wraps the same component on each call.
    JScrollPane scroll = new JScrollPane(infoComponent);
    scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    return scroll;
  }
}
