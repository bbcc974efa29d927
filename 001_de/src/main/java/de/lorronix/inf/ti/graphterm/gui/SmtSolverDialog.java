/*
 * Edits the settings of one external SMT solver in a dialog, and maintains the stored list of
 * configured solvers. setOptions copies an existing solver into the fields, and parseOptions reads
 * them back into a new ExternalSmtSolver. Both depend on getDialogComponent having created those
 * fields first. The static editSmtSolvers methods open a list editor over
 * PersistentData.smtSolvers that uses this dialog for single entries, and store the edited list
 * back.
 */
package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graphterm.algo.ExternalSmtSolver;
import de.lorronix.inf.ti.graphterm.algo.ExternalTool;
import de.lorronix.inf.ti.graphterm.general.ResourceKeys;
import de.lorronix.inf.ti.graphterm.persistent.PersistentData;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.ListDialog;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;
import de.lorronix.inf.ti.util.StringUtils;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog for setting parameters of an external SMT solver.
 */
public class SmtSolverDialog extends StandardDialog<ExternalSmtSolver> implements ResourceKeys {

    private static final long serialVersionUID = 83366180662062019L;

    /**
     * Assigned only in getDialogComponent. setOptions and parseOptions use them without null
     * checks, so they must not run before the component is built.
     */
    private JTextField nameText, exeText, argsText;
    private JComboBox<String> methodCombo;

    public SmtSolverDialog(Frame owner) {
        super(owner, "dlg.tool.smt.title", ACCEPT_CANCEL);
    }

    public SmtSolverDialog(Dialog owner) {
        super(owner, "dlg.tool.smt.title", ACCEPT_CANCEL);
    }

    @Override
    public void setOptions(ExternalSmtSolver tool) {
        nameText.setText(tool.getName());

        // The executable must be non-null here. The field always shows the absolute path, even
        // when the solver was configured with a relative one.
        exeText.setText(tool.getExecutable().getAbsolutePath());

        if (tool.getArgs() != null) {
            // Arguments are joined with single spaces so that parseOptions can split them again.
            // An argument that itself contains a space would come back as two arguments.
            argsText.setText(StringUtils.listString(Arrays.asList(tool.getArgs()), " "));
        } else {
            argsText.setText("");
        }

        // Combo index 0 is the file method and index 1 the stream method, the order in which
        // getDialogComponent adds the items. Any input type other than AS_FILE shows as stream.
        if (tool.getInputType() == ExternalTool.InputType.AS_FILE) {
            methodCombo.setSelectedIndex(0);
        } else {
            methodCombo.setSelectedIndex(1);
        }
    }

    @Override
    protected ExternalSmtSolver parseOptions() throws UserInputException {
        // The name is trimmed but not validated, so an empty name is accepted.
        String name = nameText.getText().trim();

        String exeString = exeText.getText().trim();
        // Only a blank executable is rejected. The path is not checked for existence or for being
        // executable.
        if (exeString.isEmpty())
            throw new UserInputException(GuiContext.getSimpleGuiString("error.tool.exec"));
        File exe = new File(exeString);

        ExternalSmtSolver tool = new ExternalSmtSolver(name, exe);
        String argsStr = argsText.getText().trim();
        // Blank argument text leaves the arguments unset. Otherwise the text is split at runs of
        // spaces, so "-in  -v" becomes ["-in", "-v"]; trimming first prevents an empty leading
        // element.
        if (!argsStr.isEmpty())
            tool.setArgs(argsText.getText().trim().split(" +"));

        tool.setInputType(methodCombo.getSelectedIndex() == 0 ? ExternalTool.InputType.AS_FILE : ExternalTool.InputType.AS_STREAM);

        return tool;
    }

    @Override
    protected JComponent getDialogComponent() {
        // Each row adds three components: a label, its editor, and either glue or the browse
        // button.
        JPanel panel = new JPanel(new ComponentListLayout(0, 3, 4, 6, true));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        nameText = new JTextField(20);
        panel.add(GuiContext.createLabel("dlg.tool.name"));
        panel.add(nameText);
        panel.add(Box.createGlue());

        exeText = new JTextField(20);
        panel.add(GuiContext.createLabel("dlg.tool.executable", exeText));
        panel.add(exeText);
        panel.add(new JButton(new BrowseAction()));

        argsText = new JTextField(20);
        panel.add(GuiContext.createLabel("dlg.tool.args", argsText));
        panel.add(argsText);
        panel.add(Box.createGlue());

        methodCombo = new JComboBox<>();
        methodCombo.addItem(GuiContext.getSimpleGuiString("dlg.tool.inputMethod.file"));
        methodCombo.addItem(GuiContext.getSimpleGuiString("dlg.tool.inputMethod.stream"));
        panel.add(GuiContext.createLabel("dlg.tool.inputMethod", methodCombo));
        panel.add(methodCombo);
        panel.add(Box.createGlue());

        return panel;
    }

    private class BrowseAction extends StandardAction {

        BrowseAction() {
            super("cmd.browse");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JFileChooser chooser = new JFileChooser();
            // lastToolDir is static state shared with the other tool dialog, so the chooser opens
            // where the last approved browse ended. It is updated only when a file is approved.
            if (PersistentData.lastToolDir != null) {
                chooser.setCurrentDirectory(PersistentData.lastToolDir);
            }
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int answer = chooser.showOpenDialog(SmtSolverDialog.this);
            if (answer == JFileChooser.APPROVE_OPTION) {
                PersistentData.lastToolDir = chooser.getCurrentDirectory();
                exeText.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        }
    }

    private static boolean editSmtSolvers(Object dialogOwner) {
        EnumSet<ListDialog.Button> buttons = EnumSet.of(ListDialog.Button.ADD, ListDialog.Button.REMOVE, ListDialog.Button.EDIT);
        // Any owner that is not a Frame is cast to Dialog. The public overloads restrict callers
        // to these two types.
        ListDialog<ExternalSmtSolver> listDlg =
            dialogOwner instanceof Frame
                ? new ListDialog<ExternalSmtSolver>((Frame) dialogOwner, "dlg.tools.smt.title", buttons)
                : new ListDialog<ExternalSmtSolver>((Dialog) dialogOwner, "dlg.tools.smt.title", buttons);

        // The item dialog is owned by the list dialog and initialized before it is handed over
        // with setItemDialog. The list dialog's own initialize comes after that.
        SmtSolverDialog itemDlg = new SmtSolverDialog(listDlg);
        itemDlg.initialize();

        listDlg.setItemDialog(itemDlg);
        listDlg.initialize();

        // A null result leaves the stored solvers unchanged and yields false. Any other list
        // replaces PersistentData.smtSolvers and yields true.
        List<ExternalSmtSolver> newTools = listDlg.runDialog(PersistentData.smtSolvers);
        if (newTools != null) {
            PersistentData.smtSolvers = newTools;
            return true;
        }
        return false;
    }

    public static boolean editSmtSolvers(Frame dialogOwner) {
        return editSmtSolvers((Object) dialogOwner);
    }

    public static boolean editSmtSolvers(Dialog dialogOwner) {
        return editSmtSolvers((Object) dialogOwner);
    }
}
