/*
 * Shows a modeless dialog with a scrolling text area and a cancel button while a long task runs,
 * and forwards every ProgressLogger call to a StreamLogger that prints into that text area. Each
 * call is posted to the Swing event thread with invokeLater, so the worker may call from any
 * thread. The calls then run in order after the runnable from initialize that builds the widgets
 * and the inner logger. The cancel button cancels the Future handed over by setProcessResult and
 * hides the dialog. terminate decides from the persistent GUI options whether the dialog closes or
 * stays open with a close button.
 */
package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graphterm.algo.Algorithm;
import de.lorronix.inf.ti.graphterm.io.ProgressLogger;
import de.lorronix.inf.ti.graphterm.io.StreamLogger;
import de.lorronix.inf.ti.graphterm.persistent.PersistentData;
import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.TextAreaOutputStream;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.PrintStream;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * "Transparent" logger that displays a progress dialog while the underlying
 * logger does its job.
 * 
 * @see de.lorronix.inf.ti.graphterm.io.ProgressLogger
 */
public class GuiProgressLogger extends JDialog implements ProgressLogger {

  private static final long serialVersionUID = 6288948956909446713L;
  /**
   * This is the StreamLogger that writes into the text area. The runnable posted by initialize
   * creates it, so it is null until that runnable has run on the event thread.
   */
  private ProgressLogger logger;
  /**
   * The running task to cancel. It is null until setProcessResult, and it is set back to null once
   * the cancel button has cancelled it.
   */
  private Future<?> processResult = null;
  /**
   * Set by the cancel button, so that a Future handed over later by setProcessResult is cancelled
   * at once.
   */
  private boolean cancelled = false;
  private StandardAction cancelAction;

  /**
   * Creates a new GUI progress logger.
   */
  public GuiProgressLogger(Dialog owner) {
    super(owner, GuiContext.getSimpleGuiString("cap.proving"));
    // Modeless, so the dialog does not block its owner window while the work runs.
    setModalityType(Dialog.ModalityType.MODELESS);
  }

  /**
   * Creates a new GUI progress logger.
   */
  public GuiProgressLogger(Frame owner) {
    super(owner, GuiContext.getSimpleGuiString("cap.proving"));
    setModalityType(Dialog.ModalityType.MODELESS);
  }

  /**
   * Set the process result of the process to be canceled when the user presses
   * cancel.
   * 
   * @param r
   *          the result
   */
  public void setProcessResult(Future<?> r) {
    processResult = r;
    // This covers a user who pressed cancel before the Future was known: the Future is cancelled
    // right away, with interruption.
    if (cancelled) {
      r.cancel(true);
      r = null;
    }
  }

  @Override
  public void initialize() {
    // All widget building runs on the event thread. Later calls also post runnables there, and the
    // event queue runs them in posting order, so they find logger set as long as initialize was
    // called first.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        JTextArea textArea = new JTextArea();
        textArea.setEditable(false);
        Font mono = new Font("Monospaced", Font.PLAIN, 12);
        textArea.setFont(mono);
        JScrollPane scroll = new JScrollPane(textArea);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        getContentPane().add(scroll, BorderLayout.CENTER);
        scroll.setPreferredSize(new Dimension(500, 600));
        JPanel buttonPanel = new JPanel();
        cancelAction = new CancelAction();
        buttonPanel.add(new JButton(cancelAction));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Text printed by the StreamLogger goes through this stream into the text area.
        PrintStream out = new PrintStream(new TextAreaOutputStream(textArea));
        logger = new StreamLogger(out);
        logger.initialize();

        pack();

        Rectangle ob = getOwner().getBounds();
        Dimension mySize = getSize();
        // Centres the dialog on its owner. An owner at x=100 with width 800 and a dialog 500 wide
        // gives x = 100 + (800 - 500) / 2 = 250, and y is worked out the same way.
        setLocation(ob.x + (ob.width - mySize.width) / 2, ob.y + (ob.height - mySize.height) / 2);

        setVisible(true);
      }

    });
  }

  @Override
  public void terminate() {
    terminate(true);
  }

  @Override
  public void terminate(final boolean success) {
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        // The inner logger is ended first, and then the log-close option decides what happens to
        // the dialog.
        logger.terminate(success);

        switch (PersistentData.guiOptions.logCloseBehaviour) {
        case ALWAYS_CLOSE:
          setVisible(false);
          break;
        // A failed run under CLOSE_WHEN_SUCCESSFUL skips the break and falls through to the
        // default branch, as NEVER_CLOSE does.
        case CLOSE_WHEN_SUCCESSFUL:
          if (success) {
            setVisible(false);
            break;
          }
          // else fall through

        default:
          // The dialog stays open and the cancel button is relabelled as a close button. Its
          // action is unchanged, so pressing it still hides the dialog.
          String t = GuiContext.getGuiString("cmd.close");
          CommandTextInfo cti = CommandTextInfo.getCommandTextInfo(t);
          cancelAction.setFromCommandTextInfo(cti);
          break;
        }

      }

    });
  }

  @Override
  public void start(final Algorithm algo) {
    // Each forwarding method copies its arguments into final parameters and posts the call to the
    // event thread. The inner logger and the text area are therefore touched only there, whatever
    // thread the algorithm runs on.
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        logger.start(algo);
      }

    });
  }

  @Override
  public void start(final Algorithm algo, final Algorithm parent) {
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        logger.start(algo, parent);
      }

    });
  }

  @Override
  public void finish(final Algorithm algo) {
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        logger.finish(algo);
      }

    });
  }

  @Override
  public void setAction(final Algorithm algo, final String action) {
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        logger.setAction(algo, action);
      }

    });
  }

  @Override
  public void setProgress(final Algorithm algo, final float progress) {
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        logger.setProgress(algo, progress);
      }

    });
  }

  @Override
  public void sendMessage(final Algorithm algo, final String s) {
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        logger.sendMessage(algo, s);
      }

    });
  }

  @Override
  public void sendMessage(final String s) {
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        logger.sendMessage(s);
      }

    });
  }

  @Override
  public void sendWarning(final String s) {
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        logger.sendWarning(s);
      }

    });
  }

  private class CancelAction extends StandardAction {
    CancelAction() {
      super("cmd.cancel");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Recorded before anything else, so that setProcessResult can cancel a Future that arrives
      // after this click.
      cancelled = true;
      if (processResult != null) {
        // Cancels with interruption and clears the field, so a second click does not cancel again.
        processResult.cancel(true);
        processResult = null;
      }
      setVisible(false);
    }
  }

}
