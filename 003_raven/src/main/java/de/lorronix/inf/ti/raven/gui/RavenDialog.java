package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Represents a dialog for the raven frontend. The main purpose of this dialog is 
 * to make internationalized buttons. 
 * <b>Caution: the window should not closed with the close button but with a button, 
 * i.e. a cancel button, which sets the maybe set variable text to null and disposes the dialog.</b>
 * 
 */
public abstract class RavenDialog extends JDialog {

  private static final long serialVersionUID = 3314435372872483891L;

  // layout for the buttons at the bottom

  /**
   * The accept cancel button layout.
   */
  public static final int ACCEPT_CANCEL_LAYOUT = 100;

  /**
   * The cancel button only layout.
   */
  public static final int CANCEL_LAYOUT = 101;

  /**
   * The close button layout.
   */
  public static final int CLOSE_LAYOUT = 102;

  /**
   * The save cancel button layout.
   */
  public static final int SAVE_CANCEL_LAYOUT = 103;

  /**
   * The load cancel button layout.
   */
  public static final int LOAD_CANCEL_LAYOUT = 104;

  /**
   * The yes/no button layout.
   */
  public static final int YES_NO_LAYOUT = 105;

  /**
   * The yes/no/cancel button layout.
   */
  public static final int YES_NO_CANCEL_LAYOUT = 106;

  // buttons

  /**
   * The accept button type.
   */
  public static final int ACCEPT_BUTTON = 200;

  /**
   * The cancel button type.
   */
  public static final int CANCEL_BUTTON = 201;

  /**
   * The close button type.
   */
  public static final int CLOSE_BUTTON = 202;

  /**
   * The save button type.
   */
  public static final int SAVE_BUTTON = 203;

  /**
   * The load button type.
   */
  public static final int LOAD_BUTTON = 204;

  /**
   * The yes button type.
   */
  public static final int YES_BUTTON = 205;

  /**
   * The no button type.
   */
  public static final int NO_BUTTON = 206;

  // options

  /**
   * The accept option value.
   */
  public static final int ACCEPT_OPTION = 300;

  /**
   * The cancel option value.
   */
  public static final int CANCEL_OPTION = 301;

  /**
   * The close option value.
   */
  public static final int CLOSE_OPTION = 302;

  /**
   * The save option value.
   */
  public static final int SAVE_OPTION = 303;

  /**
   * The load option value.
   */
  public static final int LOAD_OPTION = 304;

  /**
   * The yes option value.
   */
  public static final int YES_OPTION = 305;

  /**
   * The no option value.
   */
  public static final int NO_OPTION = 306;

  // labels of the buttons

  /**
   * Label of the accept button.
   */
  public static final String ACCEPT_LABEL = "RavenDialogAcceptButton";

  /**
   * Label of the cancel button.
   */
  public static final String CANCEL_LABEL = "RavenDialogCancelButton";

  /**
   * Label of the close button.
   */
  public static final String CLOSE_LABEL = "RavenDialogCloseButton";

  /**
   * Label of the save button.
   */
  public static final String SAVE_LABEL = "RavenDialogSaveButton";

  /**
   * Label of the load button.
   */
  public static final String LOAD_LABEL = "RavenDialogLoadButton";

  /**
   * Label of the yes button.
   */
  public static final String YES_LABEL = "RavenDialogYesButton";

  /**
   * Label of the no button.
   */
  public static final String NO_LABEL = "RavenDialogNoButton";


  /**
   * The message bundle in order to support internationalization.
   */
  protected static GuiMessages messages = GuiMessages.getMessages();

  // the button panel
  private JPanel buttonPanel = null;

  // the buttons.
  private JButton acceptButton = null;
  private JButton cancelButton = null;
  private JButton closeButton = null;
  private JButton loadButton = null;
  private JButton noButton = null;
  private JButton saveButton = null;
  private JButton yesButton = null;

  // the content pane
  private JPanel contentPane;

  /**
   * Creates a new button with the specified name and the specified text key. The key must be
   * prvoided in the {@link GuiMessages} message bundle which is suplied by {@link RavenDialog#messages}.
   * The action is used for the action behavior.
   * 
   * @param action the action for the behavior.
   * @param name the button name.
   * @param key the key for the text.
   * @return the new button.
   */
  protected static JButton createButton(AbstractAction action, String name, String key) {
    JButton button = new JButton(action);
    button.setName(name);
    // Set after construction, so the localized text replaces any name the action carries.
    button.setText(messages.getString(key));
    return button;
  }

  /**
   * Creates a new {@link RavenDialog} with the given buttons at the bottom.
   * 
   * @param parent
   *          the parent of this message box.
   * @param title
   *          the title frame.
   * @param buttonLayout
   *          the layout of the buttons. Must be one of the fields of the form
   *          <code>..._..._LAYOUT</code>.
   * @throws IllegalArgumentException
   *           if the buttonLayout is none of the fields of the form
   *           <code>..._..._LAYOUT</code>.
   */
  protected RavenDialog(Component parent, String title, int buttonLayout) {

    // set the dialog to modal
    setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

    // set the title.
    setTitle(title);

    // set the icon
    try {
      // The path is resolved against the working directory. If the icon cannot be read, the dialog
      // is shown without it.
      setIconImage(ImageIO.read(new File(RavenMain.RAVEN_ICON_FILENAME)));
    } catch (IOException e) {
      // Do nothing.
    }

    // check the button layout
    if (!((buttonLayout == ACCEPT_CANCEL_LAYOUT) || (buttonLayout == CANCEL_LAYOUT)
        || (buttonLayout == CLOSE_LAYOUT) || (buttonLayout == SAVE_CANCEL_LAYOUT)
        || (buttonLayout == LOAD_CANCEL_LAYOUT) || (buttonLayout == YES_NO_LAYOUT) || (buttonLayout == YES_NO_CANCEL_LAYOUT))) {
      // Only the seven _LAYOUT constants are accepted; any other value stops construction before a
      // panel is built.
      throw new IllegalArgumentException("This value is not a legal button layout!");
    }
    // get the button panel
    JPanel panel = createButtonPanel(buttonLayout);

    // set the content pane
    contentPane = new JPanel(new BorderLayout());
    // Placeholder; setMainPane adds at CENTER, and BorderLayout replaces the component already
    // there.
    contentPane.add(new JPanel(), BorderLayout.CENTER);
    contentPane.add(panel, BorderLayout.SOUTH);
    setContentPane(contentPane);


    // set the default button
    switch (buttonLayout) {
      case ACCEPT_CANCEL_LAYOUT:
        // The default button fires on Enter, so Enter runs whatever action a subclass set on the
        // accept button.
        getRootPane().setDefaultButton(acceptButton);
        break;
      case CANCEL_LAYOUT:
        getRootPane().setDefaultButton(cancelButton);
        break;
      case CLOSE_LAYOUT:
        getRootPane().setDefaultButton(closeButton);
        break;
      case SAVE_CANCEL_LAYOUT:
        getRootPane().setDefaultButton(saveButton);
        break;
      case LOAD_CANCEL_LAYOUT:
        getRootPane().setDefaultButton(loadButton);
        break;
      case YES_NO_LAYOUT:
      case YES_NO_CANCEL_LAYOUT:
        getRootPane().setDefaultButton(yesButton);
        break;
      default:
        getRootPane().setDefaultButton(closeButton);
        break;
    }

    // add the cancel operation to the escape key
    rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        "dispose");
    // Escape only disposes the dialog and never runs a button action, so a subclass's result keeps
    // the value it had.
    rootPane.getActionMap().put("dispose", new AbstractAction() {
      private static final long serialVersionUID = -8222251245662454026L;

      @Override
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });

    // set the window listener for closing
    addWindowListener(new WindowAdapter() {
      // If the window is closed by clicking on the top right CLOSE button,
      // this methode is called.
      @Override
      public void windowClosing(WindowEvent e) {
        // Closing through the title bar also disposes the dialog, which ends the blocking
        // setVisible call of a modal dialog.
        dispose();
      }
    });
  }

  /**
   * Sets the main pane of this dialog.
   * 
   * @param comp the main pane component.
   */
  public final void setMainPane(JComponent comp) {
    // Calling this again replaces the previous main pane, since CENTER holds one component.
    getContentPane().add(comp, BorderLayout.CENTER);
    repaint();
  }


  /**
   * Sets the action for the specified button. The buttonType must be one of the field
   * of the form <code>..._BUTTON</code>.
   * 
   * @param buttonType the button type.
   * @param action the action for the button.
   */
  public void setAction(int buttonType, Action action) {
    // The button must exist in the chosen layout, or this dereferences null. Type constants are
    // distinct, so at most one branch runs; unknown types are ignored.
    if (buttonType == ACCEPT_BUTTON) {
      acceptButton.setAction(action);
    }
    if (buttonType == SAVE_BUTTON) {
      saveButton.setAction(action);
    }
    if (buttonType == LOAD_BUTTON) {
      loadButton.setAction(action);
    } else if (buttonType == CANCEL_BUTTON) {
      cancelButton.setAction(action);
    } else if (buttonType == CLOSE_BUTTON) {
      closeButton.setAction(action);
    } else if (buttonType == YES_BUTTON) {
      yesButton.setAction(action);
    } else if (buttonType == NO_BUTTON) {
      noButton.setAction(action);
    }
  }


  /**
   * Adds the specified button to the button panel.
   * 
   * @param button the button.
   */
  protected final void addButtonToPanel(JButton button) {
    // Index -1 appends the button at the end of the flow.
    buttonPanel.add(button, -1);
    repaint();
  }


  /**
   * Shows the warning message (see {@link Utilities#showWarningMessage(java.awt.Component, String, String, String...)}
   * for further details).
   * 
   * @param titleKey the key for the title in the message properties.
   * @param messageKey the key for the message content in the message properties.
   * @param parameter the parameter for substitution in the content message string.
   */
  protected final void showWarningMessage(String titleKey, String messageKey, String... parameter) {
    Utilities.showWarningMessage(this, titleKey, messageKey, parameter);
  }


  /**
   * Shows the error message (see {@link Utilities#showErrorMessage(java.awt.Component, String, String, String...)}
   * for further details).
   * 
   * @param titleKey the key for the title in the message properties.
   * @param messageKey the key for the message content in the message properties.
   * @param parameter the parameter for substitution in the content message string.
   */
  protected final void showErrorMessage(String titleKey, String messageKey, String... parameter) {
    Utilities.showErrorMessage(this, titleKey, messageKey, parameter);
  }


  /**
   * Shows the information message (see {@link Utilities#showInformationMessage(java.awt.Component, String, String, String...)}
   * for further details).
   * 
   * @param titleKey the key for the title in the message properties.
   * @param messageKey the key for the message content in the message properties.
   * @param parameter the parameter for substitution in the content message string.
   */
  protected final void showInformationMessage(String titleKey, String messageKey, String... parameter) {
    Utilities.showInformationMessage(this, titleKey, messageKey, parameter);
  }

  /**
   * Creates the button panel of this message box. Dependent of the given layout the method adds the
   * correct buttons. For an unknown layout the panel contains no buttons.
   * 
   * @param layout the layout value.
   * @return the button panel.
   */
  private JPanel createButtonPanel(int layout) {

    // our button panel
    JPanel panel = null;

    // create a default action for all buttons. Acceplt and save must be changed!
    AbstractAction defaultAction = new AbstractAction() {
      private static final long serialVersionUID = 7257271464106642570L;

      @Override
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    };

    // create the button panel
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    // Buttons not created for the chosen layout stay null.
    if (layout == ACCEPT_CANCEL_LAYOUT) {
      acceptButton = createButton(defaultAction, ACCEPT_LABEL, "raven.label.accept");
      cancelButton = createButton(defaultAction, CANCEL_LABEL, "raven.label.cancel");
      buttonPanel.add(acceptButton);
      buttonPanel.add(cancelButton);
    } else if (layout == SAVE_CANCEL_LAYOUT) {
      saveButton = createButton(defaultAction, SAVE_LABEL, "raven.label.save");
      cancelButton = createButton(defaultAction, CANCEL_LABEL, "raven.label.cancel");
      buttonPanel.add(saveButton);
      buttonPanel.add(cancelButton);
    } else if (layout == LOAD_CANCEL_LAYOUT) {
      loadButton = createButton(defaultAction, LOAD_LABEL, "raven.label.load");
      cancelButton = createButton(defaultAction, CANCEL_LABEL, "raven.label.cancel");
      buttonPanel.add(loadButton);
      buttonPanel.add(cancelButton);
    } else if (layout == CANCEL_LAYOUT) {
      cancelButton = createButton(defaultAction, CANCEL_LABEL, "raven.label.cancel");
      buttonPanel.add(cancelButton);
    } else if (layout == CLOSE_LAYOUT) {
      closeButton = createButton(defaultAction, CLOSE_LABEL, "raven.label.close");
      buttonPanel.add(closeButton);
    } else if (layout == YES_NO_LAYOUT) {
      yesButton = createButton(defaultAction, YES_LABEL, "raven.label.yes");
      noButton = createButton(defaultAction, NO_LABEL, "raven.label.no");
      buttonPanel.add(yesButton);
      buttonPanel.add(noButton);
    } else if (layout == YES_NO_CANCEL_LAYOUT) {
      yesButton = createButton(defaultAction, YES_LABEL, "raven.label.yes");
      noButton = createButton(defaultAction, NO_LABEL, "raven.label.no");
      cancelButton = createButton(defaultAction, CANCEL_LABEL, "raven.label.cancel");
      buttonPanel.add(yesButton);
      buttonPanel.add(noButton);
      buttonPanel.add(cancelButton);
    }

    // create the button panel
    panel = new JPanel(new BorderLayout());
    // The separator divides the main pane from the button row.
    panel.add(new JSeparator(), BorderLayout.NORTH);
    panel.add(buttonPanel, BorderLayout.CENTER);

    return panel;
  }

}
