package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.TextAreaOutputStream;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Shows one read-only component in a scroll pane with a single close button. The result type is
 * Void, so the dialog returns no value.
 */
public class DragomInformationDialog extends StandardDialog<Void> {

    private static final long serialVersionUID = -262664487019798230L;

    /** Das angezeigte Informationselement. Darf nie <code>null</code> sein. */
    private JComponent infoComponent;


    /**
     * Erzeugt einen neue Informationsdialog.
     * 
     * @param owner
     *            Ein Dialog, zu dem dieser Dialog modal sein soll.
     * @param title
     *            Der {@link GuiContext}-Resourcenname als Aufschrift des
     *            Dialogfensters.
     * @param infoComponent
     *            Das Informationselement, das im Dialog angezeigt werden soll.
     */
    public DragomInformationDialog(Dialog owner, String title,
            JComponent infoComponent) {
        super(owner, title, EnumSet.of(Button.CANCEL));

        // Enforces the never-null rule of infoComponent. The check can only follow super(), which
        // must come first.
        if (infoComponent == null)
            throw new NullPointerException();

        setCancelKey("cmd.close");
        this.infoComponent = infoComponent;
    }

    /**
     * Erzeugt einen neue Informationsdialog.
     * 
     * @param owner
     *            Ein Dialog, zu dem dieser Dialog modal sein soll.
     * @param title
     *            Der {@link GuiContext}-Resourcenname als Aufschrift des
     *            Dialogfensters.
     * @param stream
     *            Ein Eingabestrom, dessen Inhalt im Dialog angezeigt
     *            werden soll.
     */
    public DragomInformationDialog(Dialog owner, String title,
            InputStream stream) {
        this(owner, title, createTextFromStream(stream));
    }

    /**
     * Erzeugt einen neue Informationsdialog.
     * 
     * @param owner
     *            Ein Rahmenfenster, zu dem dieser Dialog modal sein soll.
     * @param title
     *            Der {@link GuiContext}-Resourcenname als Aufschrift des
     *            Dialogfensters.
     * @param infoComponent
     *            Das Informationselement, das im Dialog angezeigt werden soll.
     */
    public DragomInformationDialog(Frame owner, String title,
            JComponent infoComponent) {
        super(owner, title, EnumSet.of(Button.CANCEL));

        if (infoComponent == null)
            throw new NullPointerException();

        setCancelKey("cmd.close");
        this.infoComponent = infoComponent;
    }

    /**
     * Erzeugt einen neue Informationsdialog.
     * 
     * @param owner
     *            Ein Rahmenfenster, zu dem dieser Dialog modal sein soll.
     * @param title
     *            Der {@link GuiContext}-Resourcenname als Aufschrift des
     *            Dialogfensters.
     * @param infoComponent
     *            Das Informationselement, das im Dialog angezeigt werden soll.
     * @param undecorated
     *            Ob der Dialog ohne Fensterrahmen angezeigt werden soll.
     */
    public DragomInformationDialog(Frame owner, String title,
            JComponent infoComponent, boolean undecorated) {
        // Fully transparent backgrounds on the content pane, root pane and window, so only the
        // shown component is painted. Dialog.setUndecorated throws IllegalComponentStateException
        // once the dialog is displayable, so this must run before it is shown.
        super(owner, title, EnumSet.of(Button.CANCEL));

        getContentPane().setBackground(new Color(0, 0, 0, 0));
        getRootPane().setBackground(new Color(0, 0, 0, 0));
        setUndecorated(undecorated);
        setBackground(new Color(0, 0, 0, 0));

        // This variant labels its only button with "cmd.okay" instead of "cmd.close".
        setCancelKey("cmd.okay");
        this.infoComponent = infoComponent;
    }

    /**
     * Erzeugt einen neue Informationsdialog.
     * 
     * @param owner
     *            Ein Rahmenfenster, zu dem dieser Dialog modal sein soll.
     * @param title
     *            Der {@link GuiContext}-Resourcenname als Aufschrift des
     *            Dialogfensters.
     * @param stream
     *            Ein Eingabestrom, dessen Inhalt im Dialog angezeigt
     *            werden soll.
     */
    public DragomInformationDialog(Frame owner, String title,
            InputStream stream) {
        this(owner, title, createTextFromStream(stream));
    }

    /**
     * Legt fest, welcher Konfigurationsschlüssel für den Text des
     * Standardknopfes zum Schließen des Dialogs definiert ist. Dies hat
     * Auswirkungen auf das Aussehen des Dialogs.
     * 
     * @param key
     *            Der Konfigurationsschlüssel.
     */
    public void setCloseKey(String key) {
        // The CANCEL button is the dialog's only button, so its key is the close key.
        setCancelKey(key);
    }

    @Override
    protected JComponent getDialogComponent() {
        // A new scroll pane wraps infoComponent on every call.
        JScrollPane scroll = new JScrollPane(infoComponent);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scroll;
    }

    /**
     * Erzeugt ein neues Textfeld und füllt es mit dem Text, der sich in einem
     * Eingabestrom befindet.
     * 
     * @param in
     *            Der Eingabestrom mit dem Text.
     * @return Das entstehene Textfeld, das der Anwender nicht bearbeiten kann.
     */
    private static JTextArea createTextFromStream(InputStream in) {
        // Reads the whole stream into a non-editable text area. The stream is not closed here, so
        // the caller keeps ownership. A null stream throws NullPointerException on the first read.
        JTextArea textArea = new JTextArea();

        TextAreaOutputStream out = new TextAreaOutputStream(textArea);

        try {
            byte[] buffer = new byte[1024];

            // read returns -1 only at end of stream. Each chunk holds at most 1024 bytes.
            for (int len = in.read(buffer); len != -1; len = in.read(buffer))
                out.write(buffer, 0, len);
            out.close();
        } catch (IOException e) {
            // After a read error the text read so far stays, followed by two line breaks and the
            // exception message. out.close() is skipped in that case.
            textArea.append(String.format("%n%n%s%n", e.getMessage()));
        }

        // append works regardless of editability, so the area is locked only after filling.
        textArea.setEditable(false);
        return textArea;
    }

}
