/*
 * Builds the dialog panel that collects the settings for a path automaton and turns them into a
 * PathAutomatonAction run. Below the inherited fields it adds two pairs of integer lists, one for
 * source nodes and one for target nodes. Each available list holds 0..size-1, where the size is
 * read from the inner interface field for sources and from the outer interface field for targets.
 * The ">>" and "<<" buttons move single entries between the available and selected lists. Any edit
 * to a size field rebuilds that size's available list and empties the matching selected list, and
 * createAutomaton validates the numbers before passing the selected nodes on as sets.
 */
package de.lorronix.inf.ti.raven.gui.automaton;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.actions.PathAutomatonAction;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.PathAutomaton;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel with specific values we need to create a path automaton.
 * 
 */
public final class PathAutomatonCreationPanel extends AutomatonCreationPanel {

    /**
     * Five columns for FormLayout: available list, 3dlu gap, button panel at preferred width, 3dlu
     * gap, selected list; the two list columns share extra width, and the section labels span all
     * five.
     */
    private static final String LAYOUT_SPECIFICATION = "40dlu:grow, 3dlu, left:pref, 3dlu, 40dlu:grow";

    private static final long serialVersionUID = 8295074236284917134L;

    /** Name of {@link #availableSourceNodeList}, {@value} . */
    protected static final String AVAILABLE_SOURCE_NODES_LIST_LABEL = "availableSourceNodes";

    /** Name of {@link #selectedSourceNodeList}, {@value} . */
    protected static final String SELECTED_SOURCE_NODES_LIST_LABEL = "selectedSourceNodes";

    /** Name of the button that shifts source nodes to the right, {@value} . */
    protected static final String SHIFT_SOURCE_NODES_RIGHT_LABEL = "shiftRightSource";

    /** Name of the button that shifts source nodes to the left, {@value} . */
    protected static final String SHIFT_SOURCE_NODES_LEFT_LABEL = "shiftLeftSource";

    /** Name of {@link #availableTargetNodeList}, {@value} . */
    protected static final String AVAILABLE_TARGET_NODES_LIST_LABEL = "availableTargetNodes";

    /** Name of {@link #selectedTargetNodeList}, {@value} . */
    protected static final String SELECTED_TARGET_NODES_LIST_LABEL = "selectedTargetNodes";

    /** Name of the button that shifts target nodes to the right, {@value} . */
    protected static final String SHIFT_TARGET_NODES_RIGHT_LABEL = "shiftRightTarget";

    /** Name of the button that shifts target nodes to the left, {@value} . */
    protected static final String SHIFT_TARGET_NODES_LEFT_LABEL = "shiftLeftTarget";

    /** Creates the listModel with numbers from 0 to size-1 . */
    private static ListModel<Integer> getListModel(Integer size) {

        // A DefaultListModel is always returned, even when empty, because the shift actions and
        // createAutomaton cast every list model to DefaultListModel.
        DefaultListModel<Integer> model = new DefaultListModel<Integer>();
        // A null or non-positive size gives an empty list, so a blank or zero interface field
        // offers no nodes.
        if (size == null || size <= 0)
            return model;

        // Entries are the node indices in ascending order, e.g. size 3 gives 0, 1, 2.
        for (int i = 0; i < size; i++)
            model.addElement(i);

        return model;
    }

    /** Contains all currently available source nodes. */
    private JList<Integer> availableSourceNodeList;

    /** Contains all currently selected source nodes. */
    private JList<Integer> selectedSourceNodeList;

    /** Contains all currently available target nodes. */
    private JList<Integer> availableTargetNodeList;

    /** Contains all currently selected target nodes. */
    private JList<Integer> selectedTargetNodeList;

    /**
     * The node panel is built before any listener is attached, so every list field is already set
     * when a document event first arrives.
     */
    protected PathAutomatonCreationPanel() {
        appendSeparator("raven.dialog.automatonCreation.advancedProperties");
        append(createNodeSelectionPanel(), 3);
        // Each edit of the inner size recomputes the available source nodes from the new value and
        // discards the current selection, so selected sources always come from the current range;
        // e.g. changing the size to 4 yields available 0,1,2,3 and no selected sources.
        innerInterfaceField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                availableSourceNodeList.setModel(getListModel(getInteger(innerInterfaceField)));
                // A fresh model, not a clear of the old one, is installed; the list's previous
                // model object is dropped.
                selectedSourceNodeList.setModel(new DefaultListModel<Integer>());
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                availableSourceNodeList.setModel(getListModel(getInteger(innerInterfaceField)));
                selectedSourceNodeList.setModel(new DefaultListModel<Integer>());

            }

            // Attribute changes get the same handling, so all three callbacks leave the lists in
            // the same state.
            @Override
            public void changedUpdate(DocumentEvent e) {
                availableSourceNodeList.setModel(getListModel(getInteger(innerInterfaceField)));
                selectedSourceNodeList.setModel(new DefaultListModel<Integer>());
            }
        });

        // Same scheme for targets, driven by the outer interface size and applied to the target
        // lists.
        outerInterfaceField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                availableTargetNodeList.setModel(getListModel(getInteger(outerInterfaceField)));
                selectedTargetNodeList.setModel(new DefaultListModel<Integer>());
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                availableTargetNodeList.setModel(getListModel(getInteger(outerInterfaceField)));
                selectedTargetNodeList.setModel(new DefaultListModel<Integer>());

            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                availableTargetNodeList.setModel(getListModel(getInteger(outerInterfaceField)));
                selectedTargetNodeList.setModel(new DefaultListModel<Integer>());
            }
        });
    }

    /**
     * The unchecked casts hold because every selected-list model is created as a DefaultListModel
     * in this class.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected PathAutomaton createAutomaton(ComputationListener... listeners) {
        // All inputs are read up front; validation below decides whether they are used.
        Integer maximumInterface = getInteger(maximumInterfaceField);
        Integer innerInterface = getInteger(innerInterfaceField);
        Integer outerInterface = getInteger(outerInterfaceField);
        DefaultListModel<Integer> model = (DefaultListModel<Integer>) selectedSourceNodeList.getModel();
        // Copying into a HashSet drops the order in which nodes were moved; duplicates cannot
        // arise since each index exists once across the available and selected lists.
        Set<Integer> sourceSet = new HashSet<Integer>(Collections.list(model.elements()));
        model = (DefaultListModel<Integer>) selectedTargetNodeList.getModel();
        Set<Integer> targetSet = new HashSet<Integer>(Collections.list(model.elements()));
        Signature signature = (Signature) alphabetBox.getSelectedData();

        // Checks run in a fixed order and the first failure shows one warning and returns null, so
        // at most one warning appears per attempt.
        if (null == signature) {
            showWarningMessage("raven.exception.noSignatureSelected.title",
                               "raven.exception.noSignatureSelected.text", "raven.label.signature");
            return null;
        } else if (null == maximumInterface) {
            showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
                               "raven.label.maximumInterface");
            return null;
        } else if (maximumInterface < 0) {
            showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text",
                               "raven.label.maximumInterface");
            return null;
        } else if (null == innerInterface) {
            showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
                               "raven.label.innerInterfaceSize");
            return null;
        } else if (innerInterface < 0) {
            showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text",
                               "raven.label.innerInterfaceSize");
            return null;
        } else if (innerInterface > maximumInterface) {
            showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text",
                               "raven.label.innerInterfaceSize", "raven.label.maximumInterface");
            return null;
        } else if (null == outerInterface) {
            showWarningMessage("raven.exception.emptyInputField.title", "raven.exception.emptyInputField.text",
                               "raven.label.outerInterfaceSize");
            return null;
        } else if (outerInterface < 0) {
            showWarningMessage("raven.exception.noNegativeValue.title", "raven.exception.noNegativeValue.text",
                               "raven.label.outerInterfaceSize");
            return null;
        } else if (outerInterface > maximumInterface) {
            showWarningMessage("raven.exception.valueGreaterThan.title", "raven.exception.valueGreaterThan.text",
                               "raven.label.outerInterfaceSize", "raven.label.maximumInterface");
            return null;
        }

        // Source and target sets are not range-checked here; the document listeners keep them
        // within 0..size-1 of the current field values.
        PathAutomatonAction action =
                new PathAutomatonAction(maximumInterface, innerInterface, outerInterface, signature, sourceSet,
                        targetSet);
        // Listeners are registered before execute so they are attached for this run.
        for (ComputationListener listener : listeners)
            action.addComputationListener(listener);

        action.execute();
        return action.getResult();
    }

    /**
     * Creates the panel that will handle the different Nodes.
     * 
     * @return a JPanel containing the different lists.
     */
    private JPanel createNodeSelectionPanel() {
        // No row spec is given; the builder appends rows as components are added.
        FormLayout layout = new FormLayout(LAYOUT_SPECIFICATION, "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        JScrollPane scrollpane;
        // First row: the source label spans all five columns.
        builder.append(new JLabel(messages.getString("raven.label.sourceNodes")), 5);

        builder.nextLine();

        // The initial list contents reflect whatever the inner interface field holds when the
        // panel is built.
        availableSourceNodeList = new JList<Integer>(getListModel(getInteger(innerInterfaceField)));
        availableSourceNodeList.setName(AVAILABLE_SOURCE_NODES_LIST_LABEL);
        availableSourceNodeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availableSourceNodeList.setModel(getListModel(getInteger(innerInterfaceField)));
        scrollpane = new JScrollPane(availableSourceNodeList);
        builder.append(scrollpane);

        // Moves the highlighted available source to the end of the selected list; e.g. available
        // 0,1,2 with 1 highlighted becomes available 0,2 and selected 1.
        JButton shiftSourceRightButton = new JButton(new AbstractAction(">>") {
            private static final long serialVersionUID = -2632710493259765026L;

            @Override
            public void actionPerformed(ActionEvent e) {
                DefaultListModel<Integer> leftModel = (DefaultListModel<Integer>) availableSourceNodeList.getModel();
                DefaultListModel<Integer> rightModel = (DefaultListModel<Integer>) selectedSourceNodeList.getModel();
                int index = availableSourceNodeList.getSelectedIndex();
                // getSelectedIndex returns -1 when nothing is highlighted, and the press then does
                // nothing.
                if (index > -1) {
                    rightModel.addElement(leftModel.remove(index));
                }
            }
        });
        shiftSourceRightButton.setName(SHIFT_SOURCE_NODES_RIGHT_LABEL);

        // Moves the highlighted selected source back to the end of the available list, so after
        // the example above it reads 0,2,1; numeric order is not restored.
        JButton shiftSourceLeftButton = new JButton(new AbstractAction("<<") {
            private static final long serialVersionUID = -5067848443035530041L;

            @Override
            public void actionPerformed(ActionEvent e) {
                DefaultListModel<Integer> leftModel = (DefaultListModel<Integer>) availableSourceNodeList.getModel();
                DefaultListModel<Integer> rightModel = (DefaultListModel<Integer>) selectedSourceNodeList.getModel();
                int index = selectedSourceNodeList.getSelectedIndex();
                if (index > -1) {
                    leftModel.addElement(rightModel.remove(index));
                }
            }
        });
        shiftSourceLeftButton.setName(SHIFT_SOURCE_NODES_LEFT_LABEL);
        // Two rows, one column, 5 pixels vertical gap: ">>" sits above "<<".
        JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 0, 5));
        buttonPanel.add(shiftSourceRightButton);
        buttonPanel.add(shiftSourceLeftButton);
        builder.append(buttonPanel);

        // The selected list starts empty and gets a DefaultListModel so the casts in the shift
        // actions and createAutomaton succeed.
        selectedSourceNodeList = new JList<Integer>();
        selectedSourceNodeList.setName(SELECTED_SOURCE_NODES_LIST_LABEL);
        selectedSourceNodeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectedSourceNodeList.setModel(new DefaultListModel<Integer>());
        scrollpane = new JScrollPane(selectedSourceNodeList);
        builder.append(scrollpane);

        // Moves to a new row for the target section, which repeats the source layout.
        builder.nextLine();
        builder.append(new JLabel(messages.getString("raven.label.targetNodes")), 5);

        builder.nextLine();
        // The initial target range comes from the outer interface field.
        availableTargetNodeList = new JList<Integer>(getListModel(getInteger(outerInterfaceField)));
        availableTargetNodeList.setName(AVAILABLE_TARGET_NODES_LIST_LABEL);
        availableTargetNodeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availableTargetNodeList.setModel(getListModel(getInteger(outerInterfaceField)));
        scrollpane = new JScrollPane(availableTargetNodeList);
        builder.append(scrollpane);

        // Same move as the source ">>" button, applied to the target lists.
        JButton shiftTargetRightButton = new JButton(new AbstractAction(">>") {
            private static final long serialVersionUID = -2632710493259765026L;

            @Override
            public void actionPerformed(ActionEvent e) {
                DefaultListModel<Integer> leftModel = (DefaultListModel<Integer>) availableTargetNodeList.getModel();
                DefaultListModel<Integer> rightModel = (DefaultListModel<Integer>) selectedTargetNodeList.getModel();
                int index = availableTargetNodeList.getSelectedIndex();
                if (index > -1) {
                    rightModel.addElement(leftModel.remove(index));
                }
            }
        });
        shiftTargetRightButton.setName(SHIFT_TARGET_NODES_RIGHT_LABEL);

        // Same move as the source "<<" button, returning a selected target to the end of the
        // available targets.
        JButton shiftTargetLeftButton = new JButton(new AbstractAction("<<") {
            private static final long serialVersionUID = -5067848443035530041L;

            @Override
            public void actionPerformed(ActionEvent e) {
                DefaultListModel<Integer> leftModel = (DefaultListModel<Integer>) availableTargetNodeList.getModel();
                DefaultListModel<Integer> rightModel = (DefaultListModel<Integer>) selectedTargetNodeList.getModel();
                int index = selectedTargetNodeList.getSelectedIndex();
                if (index > -1) {
                    leftModel.addElement(rightModel.remove(index));
                }
            }
        });
        shiftTargetLeftButton.setName(SHIFT_TARGET_NODES_LEFT_LABEL);
        buttonPanel = new JPanel(new GridLayout(2, 1, 0, 5));
        buttonPanel.add(shiftTargetRightButton);
        buttonPanel.add(shiftTargetLeftButton);
        builder.append(buttonPanel);

        // Empty DefaultListModel, for the same cast reason as the source selection list.
        selectedTargetNodeList = new JList<Integer>();
        selectedTargetNodeList.setName(SELECTED_TARGET_NODES_LIST_LABEL);
        selectedTargetNodeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectedTargetNodeList.setModel(new DefaultListModel<Integer>());

        scrollpane = new JScrollPane(selectedTargetNodeList);
        builder.append(scrollpane);
        // The finished grid is returned and the constructor adds it as one component spanning
        // three columns.
        return builder.getPanel();
    }
}
