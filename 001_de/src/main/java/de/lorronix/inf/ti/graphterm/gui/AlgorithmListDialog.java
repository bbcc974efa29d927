package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graphterm.Main;
import de.lorronix.inf.ti.graphterm.algo.ExternalSmtSolver;
import de.lorronix.inf.ti.graphterm.algo.ExternalTerminationTool;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo.AlgorithmType;
import de.lorronix.inf.ti.graphterm.general.ResourceKeys;
import de.lorronix.inf.ti.graphterm.persistent.PersistentData;
import de.lorronix.inf.ti.swing.ListDialog;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.UserInputException;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;

/**
 * Dialog to edit a list of algorithms, e.g. the algorithms of a proof. Single algorithms are
 * edited with an {@link AlgorithmDialog}; two extra buttons set the default list and the
 * complete list of all enabled algorithms.
 *
 * @see AlgorithmInfo
 */
class AlgorithmListDialog extends ListDialog<AlgorithmInfo> implements ResourceKeys {

    private static final long serialVersionUID = -4075318620935374166L;

    private AlgorithmListDialog(Frame owner) {
        super(owner, "dlg.algoList.title", EnumSet.of(Button.ADD, Button.REMOVE, Button.CLEAR,
                Button.EDIT, Button.UP, Button.DOWN, Button.CUSTOM));
        setErrorKey("error.title");
    }

    /**
     * Creates and initializes a dialog to edit algorithm lists.
     *
     * @param owner the owner of the dialog
     * @param system the system the algorithms are meant for; may be null
     * @return the dialog, ready for {@link #runDialog}
     * @throws UserInputException if the algorithm dialog cannot be created, e.g. because no
     * SMT solver is configured
     */
    public static AlgorithmListDialog create(Frame owner, TransformationSystem system)
    throws UserInputException {
        AlgorithmListDialog dlg = new AlgorithmListDialog(owner);
        // The item dialog is owned by the list dialog so it opens above it.
        AlgorithmDialog itemDlg = new AlgorithmDialog(dlg);
        itemDlg.initialize();
        dlg.setItemDialog(itemDlg);
        dlg.initialize();
        return dlg;
    }

    @Override
    protected void addCustomButtons(ComponentAdder adder) {
        Dimension max = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        JButton defaultButton = new JButton(new SetListAction("dlg.algoList.default", false));
        defaultButton.setMaximumSize(max);
        adder.addComponent(defaultButton);
        JButton completeButton = new JButton(new SetListAction("dlg.algoList.complete", true));
        completeButton.setMaximumSize(max);
        adder.addComponent(completeButton);
    }

    /**
     * A new algorithm starts as the first enabled type with the default SMT solver.
     */
    @Override
    protected AlgorithmInfo getDefaultObject() {
        AlgorithmInfo info = new AlgorithmInfo();
        info.type = Main.getEnabledAlgos().iterator().next();
        ExternalSmtSolver solver = PersistentData.getDefaultSmtSolver();
        if (solver != null) {
            info.tool = solver.getName();
        }
        return info;
    }

    /**
     * Returns the list of all enabled algorithms: the default list, followed in type order by
     * the enabled types it lacks, with one external algorithm per configured termination tool.
     * The Petri net algorithm is only listed with a default SMT solver, as in the default list.
     *
     * @return the complete list of algorithms
     */
    static List<AlgorithmInfo> getCompleteAlgorithmList() {
        List<AlgorithmInfo> defaults = AlgorithmInfo.getDefaultAlgorithmList();
        EnumSet<AlgorithmType> listed = EnumSet.noneOf(AlgorithmType.class);
        for (AlgorithmInfo info : defaults) {
            listed.add(info.type);
        }
        List<AlgorithmInfo> algos = new ArrayList<>();
        for (AlgorithmType type : AlgorithmType.values()) {
            if (!Main.getEnabledAlgos().contains(type)) {
                continue;
            }
            if (listed.contains(type)) {
                for (AlgorithmInfo info : defaults) {
                    if (info.type == type) {
                        algos.add(info);
                    }
                }
            } else if (type == AlgorithmType.EXTERNAL_TOOL) {
                for (ExternalTerminationTool tool : PersistentData.terminationTools) {
                    AlgorithmInfo info = new AlgorithmInfo();
                    info.type = type;
                    info.tool = tool.getName();
                    algos.add(info);
                }
            } else if (type != AlgorithmType.PETRI_NET) {
                AlgorithmInfo info = new AlgorithmInfo();
                info.type = type;
                algos.add(info);
            }
        }
        return algos;
    }

    /**
     * Replaces the edited list by the default or the complete list.
     */
    @SuppressWarnings("serial")
    private class SetListAction extends StandardAction {

        private boolean complete;

        SetListAction(String key, boolean complete) {
            super(key);
            this.complete = complete;
        }

        public void actionPerformed(ActionEvent e) {
            setOptions(complete ? getCompleteAlgorithmList() : AlgorithmInfo.getDefaultAlgorithmList());
        }
    }

}
