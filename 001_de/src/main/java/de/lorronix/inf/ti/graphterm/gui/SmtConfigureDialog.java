package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graphterm.algo.ExternalSmtSolver;
import de.lorronix.inf.ti.graphterm.general.ResourceKeys;
import de.lorronix.inf.ti.graphterm.persistent.PersistentData;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Dialog to choose one of the configured SMT solvers for an algorithm. The list of solvers can
 * be edited from here.
 */
class SmtConfigureDialog extends StandardDialog<SmtConfigureInfo> implements ResourceKeys {

    private static final long serialVersionUID = 2915034481290645736L;

    private JComboBox<ExternalSmtSolver> solverCombo = null;

    public SmtConfigureDialog(Dialog owner) {
        super(owner, "dlg.smt.title", ACCEPT_CANCEL);
        setErrorKey("error.title");
    }

    @Override
    protected JComponent getDialogComponent() {
        solverCombo = new JComboBox<ExternalSmtSolver>();
        fillSolverCombo(null);
        JPanel panel = new JPanel(new ComponentListLayout(0, 2, 4, 6, true));
        panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        panel.add(GuiContext.createLabel("dlg.smt.solver", solverCombo));
        panel.add(solverCombo);
        // The glue keeps the edit button in the second column, below the combo.
        panel.add(Box.createGlue());
        panel.add(new JButton(new EditSolversAction()));
        return panel;
    }

    /**
     * Fills the combo with the stored solvers and selects the given one, or the first solver
     * if it is not listed.
     */
    private void fillSolverCombo(ExternalSmtSolver selected) {
        solverCombo.removeAllItems();
        for (ExternalSmtSolver solver : PersistentData.smtSolvers) {
            solverCombo.addItem(solver);
        }
        selectSolver(selected);
        solverCombo.setEnabled(solverCombo.getItemCount() > 0);
    }

    /**
     * Selects a solver by identity or, failing that, by name.
     */
    private void selectSolver(ExternalSmtSolver selected) {
        if (selected == null) {
            return;
        }
        for (int i = 0; i < solverCombo.getItemCount(); i++) {
            ExternalSmtSolver solver = solverCombo.getItemAt(i);
            if (solver == selected || solver.getName().equals(selected.getName())) {
                solverCombo.setSelectedIndex(i);
                return;
            }
        }
    }

    @Override
    public void setOptions(SmtConfigureInfo info) {
        // The stored solvers may have changed since the dialog was built.
        fillSolverCombo(info.solver);
    }

    @Override
    protected SmtConfigureInfo parseOptions() throws UserInputException {
        SmtConfigureInfo info = new SmtConfigureInfo();
        info.solver = (ExternalSmtSolver) solverCombo.getSelectedItem();
        return info;
    }

    /**
     * Opens the list of SMT solvers and refreshes the combo afterwards.
     */
    @SuppressWarnings("serial")
    private class EditSolversAction extends StandardAction {
        EditSolversAction() {
            super("dlg.smt.edit");
        }

        public void actionPerformed(ActionEvent e) {
            ExternalSmtSolver selected = (ExternalSmtSolver) solverCombo.getSelectedItem();
            if (SmtSolverDialog.editSmtSolvers(SmtConfigureDialog.this)) {
                fillSolverCombo(selected);
                pack();
            }
        }
    }

}
