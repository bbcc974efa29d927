/*
 * Runs a minimal dialog three times and scripts the user through a Runnable that starts once the
 * dialog becomes visible. runDialog returns only after the scripted action has ended the dialog.
 * Pressing OK must return the parsed options, while closing the window, directly or after apply,
 * must return null. The timeout stops the test if a dialog never ends.
 */
package de.lorronix.inf.ti.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Closing a dialog with the window's close button cancels it, as the cancel button and Escape do.
 */
public class StandardDialogTest {

    /**
     * The dialog shows a fixed label, and its options are always "text", so an accepted run
     * returns "text" and a cancelled one returns null.
     */
    private static class TextDialog extends StandardDialog<String> {

        private static final long serialVersionUID = 1L;

        /** What the user does once the dialog is shown. */
        private Runnable user;

        TextDialog(Frame owner) {
            // ACCEPT_APPLY_CANCEL is the button set that supplies the OK and apply buttons the
            // test presses.
            super(owner, "cmd.ok", ACCEPT_APPLY_CANCEL);
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    // invokeLater runs the action after the show event has been handled. The field
                    // is read at each show, so setting user between runs takes effect.
                    SwingUtilities.invokeLater(user);
                }
            });
        }

        @Override
        protected JComponent getDialogComponent() {
            return new JLabel("text");
        }

        @Override
        protected String parseOptions() {
            return "text";
        }

        void press(String key) {
            // Buttons are found by their localized caption, so GuiContext must be initialized
            // first; a caption with no button makes find return null and the click throw.
            find(getContentPane(), GuiContext.getSimpleGuiString(key)).doClick();
        }

        /**
         * Searches depth-first through nested containers and returns the first button with that
         * exact text.
         */
        private static AbstractButton find(Container c, String text) {
            for (Component child : c.getComponents()) {
                if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                    return (AbstractButton) child;
                AbstractButton inner = child instanceof Container ? find((Container) child, text) : null;
                if (inner != null)
                    return inner;
            }
            return null;
        }

        void close() {
            // Sends the event that the window's close button would send, so the dialog takes its
            // own closing path.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    @Test(timeout = 30000)
    public void closeButtonCancels() {
        GuiContext.initialize("de.lorronix.inf.ti.graphterm.resources", "en");
        JFrame owner = new JFrame();
        TextDialog dlg = new TextDialog(owner);
        // Initialized once; the same dialog is then reused for all three runs.
        dlg.initialize();
        dlg.user = () -> dlg.press("cmd.ok");
        assertEquals("text", dlg.runDialog());
        // accepted in the earlier run, closed now
        dlg.user = dlg::close;
        assertNull(dlg.runDialog());
        // applied, then closed
        dlg.user = () -> {
            dlg.press("cmd.apply");
            dlg.close();
        };
        assertNull(dlg.runDialog());
        // Both windows are disposed, so no frame stays open after the test.
        dlg.dispose();
        owner.dispose();
    }
}
