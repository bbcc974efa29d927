/*
 * Toolbar action that removes the entry selected in a given table from the repository. It reads
 * the entry name from the selected row, runs a RemoveAction with it and, if that reports success,
 * prints a confirmation through the given printer. The button shows only an icon, with the label
 * as tooltip.
 */
package de.lorronix.inf.ti.raven.gui.actions;

import de.lorronix.inf.ti.raven.actions.RemoveAction;
import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.io.RavenPrinter;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * Action responsible for removing a selected entry from a given GUI table.
 */
public class RemoveFromRepositoryAction extends AbstractAction {
    
    /*
     * attributes
     */
    
    private static final long serialVersionUID = 3909222278806932160L;
    
    private JTable table;
    private RavenPrinter printer;
    
    
    /**
     * Constructor <b>RemoveFromRepositoryAction</b>
     */
    public RemoveFromRepositoryAction(JTable table, RavenPrinter printer) {
        putValue(SMALL_ICON, new ImageIcon(RavenMain.MINUS_ICON_FILENAME));
        putValue(SHORT_DESCRIPTION, GuiMessages.getMessages().getString("raven.label.removeFromRepository"));
        
        this.table = table;
        this.printer = printer;
    }
    
    
    /*  override AbstractAction  */
    
    @Override
    public void actionPerformed(ActionEvent e) {
        int selectedRow = table.getSelectedRow();
        
        // getSelectedRow gives -1 when nothing is selected, so a click without a selection does
        // nothing.
        if ( selectedRow >= 0 ) {
            // The name is the toString of the cell in column 0 of the selected view row.
            String name = table.getValueAt(selectedRow, 0).toString();
            RemoveAction action = new RemoveAction(name);
            action.execute();
            
            // On a failed removal nothing is printed.
            if ( action.getResult() ) {
                printer.println(GuiMessages.getMessages().getString("raven.message.dataRemoved", name));
            }
        }
    }
    
}
