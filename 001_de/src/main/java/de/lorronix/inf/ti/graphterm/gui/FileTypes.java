/*
 * Maps each FileType constant to a Swing file-chooser filter. The filter's description is a GUI
 * resource string passed through CommandTextInfo, and its one accepted extension is the lowercase
 * type name.
 */
package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.swing.GuiContext;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileTypes {

    private FileTypes() {
    }


    public static FileFilter getFileFilterForType(FileType type) {
        switch (type) {
            case GXL:
                String desc = GuiContext.getSimpleGuiString("ftype.gxl");
                desc = CommandTextInfo.getCommandText(desc);
                return new FileNameExtensionFilter(desc, "gxl");

            case SGF:
                desc = GuiContext.getSimpleGuiString("ftype.sgf");
                desc = CommandTextInfo.getCommandText(desc);
                return new FileNameExtensionFilter(desc, "sgf");

            case PDF:
                desc = GuiContext.getSimpleGuiString("ftype.pdf");
                desc = CommandTextInfo.getCommandText(desc);
                return new FileNameExtensionFilter(desc, "pdf");

            // A FileType constant added without its own case makes this method return null. A null
            // type throws NullPointerException at the switch.
            default:
                return null;
        }
    }


    public enum FileType {
        GXL, SGF, PDF
    }

}
