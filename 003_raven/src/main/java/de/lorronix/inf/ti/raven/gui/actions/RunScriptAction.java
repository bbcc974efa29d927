package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.RavenFileFilter;
import de.lorronix.inf.ti.raven.gui.Utilities;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Shows a file chooser whose only option is to select and run a batch file.
 */
public class RunScriptAction extends AbstractAction {
    
    private static final long serialVersionUID = 6665334121165112370L;
    
    private static GuiMessages messages = GuiMessages.getMessages();
    
    private Window owner;
    /** The command line of the main window, whose console runs the script. */
    private JTextField commandLine;
    
    
    public RunScriptAction(Window owner, JTextField commandLine) {
        putValue(NAME, messages.getString("raven.label.runScript"));
        this.owner = owner;
        this.commandLine = commandLine;
    }
    
    
    /*  override AbstractAction  */
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        // The chooser starts in the script directory with the Raven script filter preset.
        JFileChooser fc = new JFileChooser(RavenMain.SCRIPT_DIR);
        FileFilter filter = RavenFileFilter.RAVEN_SCRIPT_FILE_FILTER;
        fc.setFileFilter(filter);
        
        int value = fc.showOpenDialog(owner);
        // Cancel or a chooser error returns something other than APPROVE_OPTION, and then nothing
        // runs.
        if ( value == JFileChooser.APPROVE_OPTION ) {
            final String filename = fc.getSelectedFile().getAbsolutePath();
            try {
                // The script goes to the window's console as one entry of its command line, so
                // the console runs its lines like typed ones on its own thread and the program
                // keeps running afterwards. The field keeps the line breaks only for this entry.
                String script = new String(Files.readAllBytes(Paths.get(filename)));
                commandLine.getDocument().putProperty("filterNewlines", Boolean.FALSE);
                commandLine.setText(script);
                for (KeyListener listener : commandLine.getKeyListeners()) {
                    listener.keyPressed(new KeyEvent(commandLine, KeyEvent.KEY_PRESSED,
                            System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
                }
                commandLine.getDocument().putProperty("filterNewlines", Boolean.TRUE);
            } catch (IOException ex) {
                Utilities.showErrorMessage(owner, "raven.exception.fileNotFound.title", "raven.exception.fileNotFound.text", filename);
            }
        }
    }
    
}
