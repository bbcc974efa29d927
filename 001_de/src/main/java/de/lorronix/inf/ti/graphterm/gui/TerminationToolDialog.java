/*
 * Edits one external termination tool in a dialog. The fields cover the name, executable and
 * arguments, the input format that selects the graph translator, the input method, and two regular
 * expressions that classify the tool's output. setOptions copies a tool into the fields, and
 * parseOptions builds a new ExternalTerminationTool from them with a fresh RegexOutputInterpreter;
 * both rely on getDialogComponent having created the fields. The static editExternalTools methods
 * run a list editor over PersistentData.terminationTools with this dialog as its item editor, and
 * store the edited list back.
 */
package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graphterm.algo.ExternalTerminationTool;
import de.lorronix.inf.ti.graphterm.algo.ExternalTool;
import de.lorronix.inf.ti.graphterm.algo.GraphTranslator;
import de.lorronix.inf.ti.graphterm.algo.OutputInterpreter;
import de.lorronix.inf.ti.graphterm.algo.RegexOutputInterpreter;
import de.lorronix.inf.ti.graphterm.algo.SgfGraphTranslator;
import de.lorronix.inf.ti.graphterm.algo.SrsGraphTranslator;
import de.lorronix.inf.ti.graphterm.general.ResourceKeys;
import de.lorronix.inf.ti.graphterm.persistent.PersistentData;
import de.lorronix.inf.ti.gui.BasicGridLayout;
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
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog used to set parameters of an External Termination Tool.
 */
public class TerminationToolDialog extends StandardDialog<ExternalTerminationTool> implements ResourceKeys {

    private static final long serialVersionUID = 56323948L;

    /**
     * All of these fields are created in getDialogComponent and used without null checks by
     * setOptions and parseOptions.
     */
    private JTextField nameText, exeText, argsText;

    private JTextField termText, nonTermText;

    private JComboBox<String> formatCombo, methodCombo;

    private JCheckBox fullCheck;

    public TerminationToolDialog(Frame owner) {
        super(owner, "dlg.tool.termination.title", ACCEPT_CANCEL);
    }

    public TerminationToolDialog(Dialog owner) {
        super(owner, "dlg.tool.termination.title", ACCEPT_CANCEL);
    }

    @Override
    public void setOptions(ExternalTerminationTool tool) {
        nameText.setText(tool.getName());

        exeText.setText(tool.getExecutable().getAbsolutePath());

        if (tool.getArgs() != null) {
            // Joined with single spaces to match the split at runs of spaces in parseOptions.
            argsText.setText(StringUtils.listString(Arrays.asList(tool.getArgs()), " "));
        } else {
            argsText.setText("");
        }

        // Both pattern texts default to empty. Only a RegexOutputInterpreter supplies them and the
        // full-match flag, and a pattern it lacks stays empty.
        String t = "", nt = "";
        OutputInterpreter oi = tool.getInterpreter();
        if (oi instanceof RegexOutputInterpreter) {
            RegexOutputInterpreter roi = (RegexOutputInterpreter) oi;
            Pattern p = roi.getTerminationPattern();
            if (p != null) {
                t = p.pattern();
            }
            p = roi.getNonTerminationPattern();
            if (p != null) {
                nt = p.pattern();
            }
            fullCheck.setSelected(roi.getMatchAll());
        }
        termText.setText(t);
        nonTermText.setText(nt);

        GraphTranslator gt = tool.getTranslator();
        // Index 1 is SRS and index 0 is SGF, matching the item order in getDialogComponent. Any
        // translator other than SrsGraphTranslator shows as SGF, so parseOptions then creates an
        // SgfGraphTranslator for it.
        if (gt instanceof SrsGraphTranslator) {
            formatCombo.setSelectedIndex(1);
        } else {
            formatCombo.setSelectedIndex(0);
        }

        // Index 0 is the file method. Any input type other than AS_FILE shows as the stream
        // method.
        if (tool.getInputType() == ExternalTool.InputType.AS_FILE) {
            methodCombo.setSelectedIndex(0);
        } else {
            methodCombo.setSelectedIndex(1);
        }
    }

    @Override
    protected ExternalTerminationTool parseOptions() throws UserInputException {
        // The pattern texts reach only the RegexOutputInterpreter constructor. A
        // PatternSyntaxException from anywhere in this block is rewrapped as a UserInputException,
        // the only exception parseOptions declares.
        try {
            String name = nameText.getText().trim();

            String exeString = exeText.getText().trim();
            // Only a blank executable is rejected. The path itself is not checked.
            if (exeString.isEmpty())
                throw new UserInputException(GuiContext.getSimpleGuiString("error.tool.exec"));
            File exe = new File(exeString);

            // Pattern texts are passed untrimmed, so leading or trailing spaces become part of the
            // expressions.
            RegexOutputInterpreter oi = new RegexOutputInterpreter(termText.getText(), nonTermText.getText());
            oi.setMatchAll(fullCheck.isSelected());

            // Index 1 picks the SRS translator, and every other index, including 0, picks SGF.
            GraphTranslator trans = (formatCombo.getSelectedIndex() == 1) ? new SrsGraphTranslator() : new SgfGraphTranslator();

            ExternalTerminationTool tool = new ExternalTerminationTool(name, exe, trans, oi);
            // Arguments are split at runs of spaces, so no argument can contain a space. Blank
            // text leaves the arguments unset.
            String argsStr = argsText.getText().trim();
            if (!argsStr.isEmpty())
                tool.setArgs(argsText.getText().trim().split(" +"));

            // Index 0 is the file method, and any other index means stream.
            tool.setInputType(methodCombo.getSelectedIndex() == 0 ? ExternalTool.InputType.AS_FILE : ExternalTool.InputType.AS_STREAM);

            return tool;
        } catch (PatternSyntaxException e) {
            throw new UserInputException(e);
        }
    }

    @Override
    protected JComponent getDialogComponent() {

        // Each row of this upper panel has three components: a label, its editor, and either glue
        // or the browse button.
        JPanel panel = new JPanel(new ComponentListLayout(0, 3, 4, 6, true));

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

        formatCombo = new JComboBox<String>();
        formatCombo.addItem(GuiContext.getSimpleGuiString("dlg.tool.inputFormat.sgf"));
        formatCombo.addItem(GuiContext.getSimpleGuiString("dlg.tool.inputFormat.srs"));
        panel.add(GuiContext.createLabel("dlg.tool.inputFormat", formatCombo));
        panel.add(formatCombo);
        panel.add(Box.createGlue());

        methodCombo = new JComboBox<String>();
        methodCombo.addItem(GuiContext.getSimpleGuiString("dlg.tool.inputMethod.file"));
        methodCombo.addItem(GuiContext.getSimpleGuiString("dlg.tool.inputMethod.stream"));
        panel.add(GuiContext.createLabel("dlg.tool.inputMethod", methodCombo));
        panel.add(methodCombo);
        panel.add(Box.createGlue());

        // output panel

        JPanel outputPanel = new JPanel(new ComponentListLayout(0, 2, 4, 6, true));

        // Each row of the output panel is a label and text field pair.
        termText = new JTextField(35);
        outputPanel.add(GuiContext.createLabel("dlg.tool.regex.term", termText));
        outputPanel.add(termText);

        nonTermText = new JTextField(35);
        outputPanel.add(GuiContext.createLabel("dlg.tool.regex.nonTerm", nonTermText));
        outputPanel.add(nonTermText);

        fullCheck = GuiContext.createCheckBox("dlg.tool.regex.full");
        // The glue fills the label position so that the checkbox lines up under the text fields.
        outputPanel.add(Box.createGlue());
        outputPanel.add(fullCheck);

        String title = GuiContext.getSimpleGuiString("dlg.tool.regex");
        outputPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        // result

        JPanel result = new JPanel(new BasicGridLayout(0, 1, 4, 6));
        // The tool settings panel goes above the titled output panel in the returned component.
        result.add(panel);
        result.add(outputPanel);
        result.setBorder(BorderFactory.createEmptyBorder(7, 7, 2, 7));

        return result;
    }

    private class BrowseAction extends StandardAction {

        BrowseAction() {
            super("cmd.browse");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JFileChooser chooser = new JFileChooser();
            // lastToolDir is static and shared with the SMT solver dialog. It changes only when a
            // file is approved.
            if (PersistentData.lastToolDir != null) {
                chooser.setCurrentDirectory(PersistentData.lastToolDir);
            }
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int answer = chooser.showOpenDialog(TerminationToolDialog.this);
            if (answer == JFileChooser.APPROVE_OPTION) {
                PersistentData.lastToolDir = chooser.getCurrentDirectory();
                exeText.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        }
    }

    private static void editExternalTools(Object dialogOwner) {
        EnumSet<ListDialog.Button> buttons = EnumSet.of(ListDialog.Button.ADD, ListDialog.Button.REMOVE, ListDialog.Button.EDIT);
        // Any owner that is not a Frame is cast to Dialog. Only the two public overloads call this
        // method, each passing its own type.
        ListDialog<ExternalTerminationTool> listDlg =
            dialogOwner instanceof Frame
                ? new ListDialog<ExternalTerminationTool>((Frame) dialogOwner, "dlg.tools.termination.title", buttons)
                : new ListDialog<ExternalTerminationTool>((Dialog) dialogOwner, "dlg.tools.termination.title", buttons);

        // The item dialog is owned by the list dialog and initialized before it is handed over
        // with setItemDialog. The list dialog is initialized only after that.
        TerminationToolDialog itemDlg = new TerminationToolDialog(listDlg);
        itemDlg.initialize();

        listDlg.setItemDialog(itemDlg);
        listDlg.initialize();

        // A null result keeps PersistentData.terminationTools unchanged. Otherwise the returned
        // list replaces it, and the caller gets no indication either way.
        List<ExternalTerminationTool> newTools = listDlg.runDialog(PersistentData.terminationTools);
        if (newTools != null)
            PersistentData.terminationTools = newTools;
    }

    public static void editExternalTools(Frame dialogOwner) {
        editExternalTools((Object) dialogOwner);
    }

    public static void editExternalTools(Dialog dialogOwner) {
        editExternalTools((Object) dialogOwner);
    }

}
