package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.cli.Console;
import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.gui.RavenFileFilter;
import de.lorronix.inf.ti.raven.gui.Utilities;
import de.lorronix.inf.ti.raven.io.RavenPrinter;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Shows a file chooser whose only option is to select and run a batch file.
 */
public class RunScriptAction extends AbstractAction {
    
    private static final long serialVersionUID = 6665334121165112370L;
    
    private static GuiMessages messages = GuiMessages.getMessages();
    
    private Window owner;
    private RavenPrinter printer;
    
    
    public RunScriptAction(Window owner, RavenPrinter printer) {
        putValue(NAME, messages.getString("raven.label.runScript"));
        this.owner = owner;
        this.printer = printer;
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
            // Final so that the anonymous Runnable below can capture it.
            final String filename = fc.getSelectedFile().getAbsolutePath();
            // This queues the run behind the current event, so the chooser has closed first. The
            // script still runs on the event thread, and the GUI waits until it finishes.
            SwingUtilities.invokeLater(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Console.runBatchFile(filename, printer);
                        } catch ( FileNotFoundException ex ) {
                            // Only a missing file is reported, with the path passed as the message
                            // argument. Other exceptions are not caught here.
                            Utilities.showErrorMessage(owner, "raven.exception.fileNotFound.title", "raven.exception.fileNotFound.text", filename);
                        }
                    }
                });
        }
    }
    
}
