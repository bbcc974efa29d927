/*
 * Builds a Swing dialog in which the user picks one termination analysis algorithm and its
 * parameters, and returns the choice as an AlgorithmInfo. Construction narrows the list to enabled
 * algorithms and fails unless a default SMT solver exists. getDialogComponent then builds one card
 * per parameterised algorithm and numbers the allowed types in a bimap that ties combo indices to
 * types. setOptions copies an existing AlgorithmInfo into whichever controls were built, and
 * parseOptions reads them back. Both need getDialogComponent to have run first, and solverName is
 * shared between them and the SMT configure action.
 */
package de.lorronix.inf.ti.graphterm.gui;

import com.google.common.collect.BiMap;
import com.google.common.collect.EnumHashBiMap;

import de.lorronix.inf.ti.graphterm.Main;
import de.lorronix.inf.ti.graphterm.algo.ExternalSmtSolver;
import de.lorronix.inf.ti.graphterm.algo.ExternalTerminationTool;
import de.lorronix.inf.ti.graphterm.algo.TypeGraphOrder.WeightType;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo.AlgorithmType;
import de.lorronix.inf.ti.graphterm.general.ResourceKeys;
import de.lorronix.inf.ti.graphterm.persistent.PersistentData;
import de.lorronix.inf.ti.gui.BasicGridLayout;
import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;

import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.NumberFormat;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Dialog to select the termination analysis method.
 *
 * @see AlgorithmInfo
 */
class AlgorithmDialog extends StandardDialog<AlgorithmInfo>
implements ResourceKeys {
    
    private static final long serialVersionUID = 8123589609989204948L;
    
    /**
     * Card names under which parameter panels are registered in dataPanel's CardLayout;
     * KEY_NO_PARAMS names the single label card shared by every algorithm that has no parameters.
     */
    private static final String KEY_TYPEGRAPH = "TYPEGRAPH";
    private static final String KEY_CYCLE = "CYCLE";
    private static final String KEY_MATCH_BOUND = "MATCHBOUND";
    private static final String KEY_EXTERNAL = "EXTERNAL";
    private static final String KEY_PETRI_NET = "PETRINET";
    private static final String KEY_NO_PARAMS = "NOPARAMS";
    
    /**
     * Maps each algorithm type to the card shown when it is selected; LABEL_COUNTER, NODE_COUNTER
     * and PATTERN_COUNTER all share the KEY_NO_PARAMS card, so they need no panel of their own.
     */
    private static final Map<AlgorithmType, String> keys =
        new EnumMap<AlgorithmInfo.AlgorithmType, String>(AlgorithmType.class);
    static {
        keys.put(AlgorithmType.CYCLE_FINDER, KEY_CYCLE);
        keys.put(AlgorithmType.EXTERNAL_TOOL, KEY_EXTERNAL);
        keys.put(AlgorithmType.LABEL_COUNTER, KEY_NO_PARAMS);
        keys.put(AlgorithmType.MATCH_BOUND_FINDER, KEY_MATCH_BOUND);
        keys.put(AlgorithmType.NODE_COUNTER, KEY_NO_PARAMS);
        keys.put(AlgorithmType.TYPE_GRAPH_FINDER, KEY_TYPEGRAPH);
        keys.put(AlgorithmType.PETRI_NET, KEY_PETRI_NET);
        keys.put(AlgorithmType.PATTERN_COUNTER, KEY_NO_PARAMS);
    }
    /**
     * Localized combo labels per type, static and filled lazily by the first construct() call, so
     * later dialogs reuse the strings already looked up.
     */
    private static Map<AlgorithmType, String> descriptions = null;
    
    // components for user input
    private JFormattedTextField cycleInitialText = null;
    private JFormattedTextField cycleLengthText = null;
    private JFormattedTextField limitLengthText = null;
    private JFormattedTextField numOfNodesText = null;
    private JFormattedTextField maxWeightText = null;
    private JLabel maxWeightLabel = null;
    private JCheckBox limitMiniCheck = null;
    private JCheckBox limitInCheck = null;
    private JCheckBox limitOutCheck = null;
    private JCheckBox wtTropicalCheck = null;
    private JCheckBox wtArcticCheck = null;
    private JCheckBox wtNaturalsCheck = null;
    private JCheckBox relativeCheck = null;
    private JCheckBox smtCheckTG = null;
    private Action smtActionTG = null;
    /**
     * Item i of this combo is the description of types.inverse().get(i), so selection indices
     * translate directly back to algorithm types.
     */
    private JComboBox<String> algoSelectCombo = null;
    private JComboBox<String> toolCombo = null;
    
    private JPanel dataPanel;
    private CardLayout cards;
    
    /**
     * Starts as a copy of the enabled algorithms; only types in this set get a combo entry and a
     * card.
     */
    private EnumSet<AlgorithmType> allowedTypes;
    /**
     * Type to combo index, filled in the order getDialogComponent checks the types; the inverse
     * view turns a selected index back into a type.
     */
    private BiMap<AlgorithmType, Integer> types;
    /**
     * Name of the SMT solver written into AlgorithmInfo.tool for non-external types; null makes
     * parseOptions reject SMT mode.
     */
    private String solverName = null;
    
    
    /**
     * Both constructors differ only in the owner type and delegate all setup to construct().
     */
    public AlgorithmDialog(Dialog owner) throws UserInputException {
        super(owner, "dlg.algo.title", EnumSet.of(Button.ACCEPT, Button.CANCEL));
        construct();
    }
    
    public AlgorithmDialog(Frame owner) throws UserInputException {
        super(owner, "dlg.algo.title", EnumSet.of(Button.ACCEPT, Button.CANCEL));
        construct();
    }

    
    private void construct() throws UserInputException {
        setErrorKey("error.title");
        // EnumSet.copyOf makes a separate set, so setDisplayedTypes can narrow it without changing
        // the set returned by Main.
        allowedTypes = EnumSet.copyOf(Main.getEnabledAlgos());
        
        // make sure there is a default SMT solver...
        try {
            // If no default solver is configured, the null result makes getName() throw the
            // NullPointerException caught below, which becomes a UserInputException, so the dialog
            // cannot be created without a solver.
            ExternalSmtSolver solver = PersistentData.getDefaultSmtSolver();
            solverName = solver.getName();
        } catch (NullPointerException e) {
            String msg = GuiContext.getSimpleGuiString("error.tool.smtmissing");
            throw new UserInputException(msg);
        }
        // Only the first dialog fills the shared map; later instances skip the resource lookups.
        if (descriptions == null) {
            descriptions = new EnumMap<AlgorithmInfo.AlgorithmType, String>(AlgorithmType.class);
            String s = GuiContext.getSimpleGuiString("dlg.algo.cycle.name");
            descriptions.put(AlgorithmType.CYCLE_FINDER, s);
            s = GuiContext.getSimpleGuiString("dlg.algo.tool.name");
            descriptions.put(AlgorithmType.EXTERNAL_TOOL, s);
            s = GuiContext.getSimpleGuiString("dlg.algo.edgeCount.name");
            descriptions.put(AlgorithmType.LABEL_COUNTER, s);
            s = GuiContext.getSimpleGuiString("dlg.algo.matchBound.name");
            descriptions.put(AlgorithmType.MATCH_BOUND_FINDER, s);
            s = GuiContext.getSimpleGuiString("dlg.algo.nodeCount.name");
            descriptions.put(AlgorithmType.NODE_COUNTER, s);
            s = GuiContext.getSimpleGuiString("dlg.algo.typeGraph.name");
            descriptions.put(AlgorithmType.TYPE_GRAPH_FINDER, s);
            s = GuiContext.getSimpleGuiString("dlg.algo.petriNet.name");
            descriptions.put(AlgorithmType.PETRI_NET, s);
            s = GuiContext.getSimpleGuiString("dlg.algo.patternCount.name");
            descriptions.put(AlgorithmType.PATTERN_COUNTER, s);
        }
    }
    
    /**
     * Sets the algorithms that should be displayed in this dialog.
     * By default all enabled algorithms are displayed.
     * @param types The types to display - all others will be hidden.
     * Algorithms that are not enabled (see Main.getEnabledAlgos())
     * will never be displayed.
     */
    public void setDisplayedTypes(EnumSet<AlgorithmType> types) {
        // The result is the intersection of the request and the enabled set: asking for
        // {CYCLE_FINDER, PETRI_NET} while only CYCLE_FINDER is enabled leaves {CYCLE_FINDER}. It
        // must run before getDialogComponent, because the combo and cards are built only from this
        // set.
        allowedTypes.clear();
        allowedTypes.addAll(types);
        allowedTypes.retainAll(Main.getEnabledAlgos());
    }

    /**
     * Walks the types in a fixed order: cycle, node count, label count, type graph, match bound,
     * Petri net, pattern count, external tool. Each allowed type gets the next combo index, and
     * the parameterised ones also get a panel. With CYCLE_FINDER, LABEL_COUNTER and EXTERNAL_TOOL
     * allowed, the indices are 0, 1 and 2. Fields for types that are not allowed stay null, and
     * setOptions and parseOptions test them for null.
     */
    protected JComponent getDialogComponent() {
        Format fmt = NumberFormat.getIntegerInstance();
        
        // Rebuilt on every call, so the numbering always matches the combo built at the end of
        // this method.
        types = EnumHashBiMap.create(AlgorithmType.class);
        int typeNum = 0;
        String start = null;
        
        // The no-parameter card is added unconditionally, so the keys lookup for the counter types
        // always finds a registered card.
        JLabel noLabel = GuiContext.createLabel("dlg.algo.noParams");
        cards = new CardLayout(10, 10);
        dataPanel = new JPanel(cards);
        dataPanel.add(noLabel, KEY_NO_PARAMS);
        
        if (allowedTypes.contains(AlgorithmType.CYCLE_FINDER)) {
            JPanel cyclePanel = new JPanel(new ComponentListLayout(
                        0, 2, 4, 6, true));
            cycleInitialText = new JFormattedTextField(fmt);
            cycleInitialText.setColumns(20);
            cyclePanel.add(GuiContext.createLabel("dlg.algo.cycle.initial",
                        cycleInitialText));
            cyclePanel.add(cycleInitialText);
            
            cycleLengthText = new JFormattedTextField(fmt);
            cycleLengthText.setColumns(20);
            cyclePanel.add(GuiContext.createLabel("dlg.algo.cycle.length",
                        cycleLengthText));
            cyclePanel.add(cycleLengthText);
            
            dataPanel.add(cyclePanel, KEY_CYCLE);
            // start records the first parameter card created; the checks in later blocks keep it
            // from being overwritten.
            if (start == null) {
                start = KEY_CYCLE;
            }
            types.put(AlgorithmType.CYCLE_FINDER, typeNum++);
        }
        
        // Node counting has no parameters, so it only gets a combo index and shows the
        // KEY_NO_PARAMS card.
        if (allowedTypes.contains(AlgorithmType.NODE_COUNTER)) {
            types.put(AlgorithmType.NODE_COUNTER, typeNum++);
        }
        
        if (allowedTypes.contains(AlgorithmType.LABEL_COUNTER)) {
            types.put(AlgorithmType.LABEL_COUNTER, typeNum++);
        }
        
        if (allowedTypes.contains(AlgorithmType.TYPE_GRAPH_FINDER)) {
            JPanel tgPanel = new JPanel(new ComponentListLayout(0, 2, 4, 6, true));
            numOfNodesText = new JFormattedTextField(fmt);
            numOfNodesText.setColumns(20);
            tgPanel.add(GuiContext.createLabel("dlg.algo.typeGraph.numOfNodes", numOfNodesText));
            tgPanel.add(numOfNodesText);
            
            maxWeightText = new JFormattedTextField(fmt);
            maxWeightText.setColumns(20);
            maxWeightLabel = GuiContext.createLabel("dlg.algo.typeGraph.maxWeight", maxWeightText);
            tgPanel.add(maxWeightLabel);
            tgPanel.add(maxWeightText);
            
            tgPanel.add(GuiContext.createLabel("dlg.algo.typeGraph.semiring"));
            wtTropicalCheck = GuiContext.createCheckBox("dlg.algo.typeGraph.tropical");
            wtArcticCheck = GuiContext.createCheckBox("dlg.algo.typeGraph.arctic");
            wtNaturalsCheck = GuiContext.createCheckBox("dlg.algo.typeGraph.naturals");
            
            Box wtBox = Box.createHorizontalBox();
            wtBox.add(wtTropicalCheck);
            wtBox.add(Box.createHorizontalStrut(5));
            wtBox.add(wtArcticCheck);
            // The naturals checkbox is always created, so setOptions and parseOptions can read it,
            // but it is only placed in the panel when beta features are on.
            if (Main.isBetaEnabled()) {
                wtBox.add(Box.createHorizontalStrut(5));
                wtBox.add(wtNaturalsCheck);
            }
            tgPanel.add(wtBox);
            
            JPanel smtPanel = new JPanel();
            smtCheckTG = GuiContext.createCheckBox("dlg.algo.smt.use");
            smtPanel.add(smtCheckTG);
            smtPanel.add(Box.createHorizontalStrut(10));
            smtActionTG = new ConfigureSmtAction();
            smtPanel.add(new JButton(smtActionTG));
            tgPanel.add(Box.createGlue());
            tgPanel.add(smtPanel);
            
            JPanel relativePanel = new JPanel();
            relativeCheck = GuiContext.createCheckBox("dlg.algo.nonRelative");
            relativePanel.add(relativeCheck);
            tgPanel.add(Box.createGlue());
            tgPanel.add(relativePanel);
            
            // Keeps the controls consistent with SMT mode: when it is on, the configure button and
            // the non-relative option are enabled and the max-weight input is disabled, and the
            // reverse when it is off.
            smtCheckTG.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean sel = smtCheckTG.isSelected();
                    smtActionTG.setEnabled(sel);
                    relativeCheck.setEnabled(sel);
                    maxWeightText.setEnabled(!sel);
                    maxWeightLabel.setEnabled(!sel);
                }
            });
            
            dataPanel.add(tgPanel, KEY_TYPEGRAPH);
            if (start == null) {
                start = KEY_TYPEGRAPH;
            }
            types.put(AlgorithmType.TYPE_GRAPH_FINDER, typeNum++);
        }
        
        if (allowedTypes.contains(AlgorithmType.MATCH_BOUND_FINDER)) {
            JPanel limitLengthPanel = new JPanel();
            limitLengthText = new JFormattedTextField(fmt);
            limitLengthText.setColumns(20);
            limitLengthPanel.add(GuiContext.createLabel("dlg.algo.matchBound.length",
                        limitLengthText));
            limitLengthPanel.add(limitLengthText);
            limitMiniCheck = GuiContext.createCheckBox("dlg.algo.matchBound.mini");
            limitInCheck = GuiContext.createCheckBox("dlg.algo.matchBound.in");
            limitOutCheck = GuiContext.createCheckBox("dlg.algo.matchBound.out");
            
            Box limitBox = Box.createVerticalBox();
            limitBox.add(limitLengthPanel);
            limitBox.add(limitMiniCheck);
            limitBox.add(limitInCheck);
            limitBox.add(limitOutCheck);
            
            dataPanel.add(limitBox, KEY_MATCH_BOUND);
            if (start == null) {
                start = KEY_MATCH_BOUND;
            }
            types.put(AlgorithmType.MATCH_BOUND_FINDER, typeNum++);
        }
        
        // The Petri net card gets its own ConfigureSmtAction instance, so the type-graph SMT
        // checkbox never disables it; both actions update the same solverName.
        if (allowedTypes.contains(AlgorithmType.PETRI_NET)) {
            JComponent box = new Box(BoxLayout.Y_AXIS);
            JLabel label = new JLabel(GuiContext.getSimpleGuiString("dlg.algo.smt.useMsg"));
            box.add(label);
            box.add(Box.createVerticalStrut(10));
            box.add(new JButton(new ConfigureSmtAction()));
            dataPanel.add(box, KEY_PETRI_NET);
            if (start == null) {
                start = KEY_PETRI_NET;
            }
            types.put(AlgorithmType.PETRI_NET, typeNum++);
        }
        
        if (allowedTypes.contains(AlgorithmType.PATTERN_COUNTER)) {
            types.put(AlgorithmType.PATTERN_COUNTER, typeNum++);
        }
        
        if (allowedTypes.contains(AlgorithmType.EXTERNAL_TOOL)) {
            JPanel toolPanel = new JPanel();
            toolCombo = new JComboBox<String>();
            // Filled before the combo is shown; nothing is selected yet, so setToolCombo has no
            // previous entry to restore.
            setToolCombo();
            toolPanel.add(GuiContext.createLabel("dlg.algo.tool.name", toolCombo));
            toolPanel.add(toolCombo);
            
            Box toolBox = Box.createVerticalBox();
            toolBox.add(toolPanel);
            toolBox.add(new JButton(new EditTerminationToolsAction()));
            dataPanel.add(toolBox, KEY_EXTERNAL);
            if (start == null) {
                start = KEY_EXTERNAL;
            }
            types.put(AlgorithmType.EXTERNAL_TOOL, typeNum++);
        }
        
        // When only parameterless types are allowed, the label card is shown first.
        if (start == null) {
            start = KEY_NO_PARAMS;
        }
        cards.show(dataPanel, start);
        dataPanel.setBorder(BorderFactory.createSoftBevelBorder(BevelBorder.LOWERED));
        
        algoSelectCombo = new JComboBox<String>();
        // Adding items by ascending index through the inverse map makes combo position i
        // correspond to the type numbered i above.
        for (int i = 0; i < typeNum; i++) {
            algoSelectCombo.addItem(descriptions.get(types.inverse().get(i)));
        }
        
        // Translates the selected index back to a type and then to its card key. It also runs when
        // setOptions changes the selection by code, so the card follows the restored type.
        algoSelectCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AlgorithmType type = types.inverse().get(algoSelectCombo.getSelectedIndex());
                String key = keys.get(type);
                
                cards.show(dataPanel, key);
            }
        });
        
        
        JPanel algoSelectPanel = new JPanel();
        algoSelectPanel.add(GuiContext.createLabel("dlg.algo.algorithm", algoSelectCombo));
        algoSelectPanel.add(algoSelectCombo);
        
        JPanel result = new JPanel(new BasicGridLayout(2, 1, 7, 7));
        result.add(algoSelectPanel);
        result.add(dataPanel);
        result.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        
        return result;
    }
    
    /**
     * Rebuilds the tool list from PersistentData.terminationTools and restores the previously
     * selected entry by string equality. If that entry is gone, the combo keeps its default
     * selection of the first item. With no tools the combo is disabled and has no selection, which
     * parseOptions rejects for EXTERNAL_TOOL.
     */
    private void setToolCombo() {
        String old = (toolCombo.getSelectedIndex() >= 0 ?
                (String) toolCombo.getSelectedItem() : null);
        toolCombo.removeAllItems();
        if (!PersistentData.terminationTools.isEmpty()) {
            for (ExternalTerminationTool tool : PersistentData.terminationTools) {
                toolCombo.addItem(tool.toString());
            }
            toolCombo.setEnabled(true);
            if (old != null) {
                for (int i = 0; i < toolCombo.getItemCount(); i++) {
                    if (toolCombo.getItemAt(i).equals(old)) {
                        toolCombo.setSelectedIndex(i);
                        return;
                    }
                }
            }
        } else {
            toolCombo.setEnabled(false);
        }
    }
    
    /**
     * Copies a stored configuration into the controls; a null argument leaves everything
     * unchanged. Each block runs only when the matching panel was built, so values for types that
     * are not shown are dropped.
     */
    public void setOptions(AlgorithmInfo algo) {
        if (algo == null) {
            return;
        }
        AlgorithmInfo.AlgorithmType type = algo.type;
        // A type that is not in allowedTypes has no index in types, so the combo selection is left
        // as it is.
        if (allowedTypes.contains(type)) {
            algoSelectCombo.setSelectedIndex(types.get(algo.type));
        }
        if (limitMiniCheck != null) {
            assert (limitOutCheck != null && limitInCheck != null && limitLengthText != null);
            limitMiniCheck.setSelected(algo.doMinimization);
            limitOutCheck.setSelected(algo.doOutFactorization);
            limitInCheck.setSelected(algo.doInFactorization);
            limitLengthText.setText(Integer.toString(algo.reductionLimit));
        }
        if (cycleInitialText != null) {
            assert (cycleLengthText != null);
            cycleInitialText.setText(Integer.toString(algo.initialGraphSize));
            // The cycle length and the match-bound length both come from reductionLimit, so a
            // stored value fills both fields when both panels exist.
            cycleLengthText.setText(Integer.toString(algo.reductionLimit));
        }
        if (toolCombo != null && algo.tool != null) {
            for (int i = 0; i < toolCombo.getItemCount(); i++) {
                if (toolCombo.getItemAt(i).equals(algo.tool)) {
                    toolCombo.setSelectedIndex(i);
                    break;
                }
            }
        }
        if (numOfNodesText != null) {
            numOfNodesText.setText(Integer.toString(algo.numOfNodes));
            maxWeightText.setText(Integer.toString(algo.maxWeight));
            wtTropicalCheck.setSelected(algo.weightTypes.contains(WeightType.TROPICAL));
            wtArcticCheck.setSelected(algo.weightTypes.contains(WeightType.ARCTIC));
            wtNaturalsCheck.setSelected(algo.weightTypes.contains(WeightType.NATURALS));
        }
        if (smtCheckTG != null) {
            smtCheckTG.setSelected(algo.useSmt);
            // setSelected on a checkbox does not fire its ActionListener, so the enabled states
            // set by that listener are repeated here by hand.
            smtActionTG.setEnabled(algo.useSmt);
            relativeCheck.setEnabled(algo.useSmt);
            relativeCheck.setSelected(algo.useNonRelativeTermination);
            maxWeightLabel.setEnabled(!algo.useSmt);
            maxWeightText.setEnabled(!algo.useSmt);
        }
        // Takes the solver name from algo.tool, the field in which parseOptions stores the solver
        // for non-external types.
        solverName = algo.tool;
    }
    
    /**
     * Reads every built panel, not only the selected type's panel, so invalid text in a hidden
     * panel also rejects the input. Integer fields go through Integer.parseInt, and any failure
     * becomes a UserInputException.
     */
    protected AlgorithmInfo parseOptions() throws UserInputException {
        // Holds the text currently being parsed, so the error message can quote it: entering "abc"
        // as the cycle length yields the no-integer message with "abc" inserted.
        String s = "";
        AlgorithmInfo info = new AlgorithmInfo();
        info.type = types.inverse().get(algoSelectCombo.getSelectedIndex());
        try {
            if (toolCombo != null) {
                info.tool = (String) toolCombo.getSelectedItem();
                // The selected item is null only when the tool list is empty, since setToolCombo
                // otherwise leaves an item selected.
                if (info.type == AlgorithmType.EXTERNAL_TOOL && info.tool == null) {
                    String msg = GuiContext.getSimpleGuiString("error.tool.termination");
                    throw new UserInputException(msg);
                }
            }
            
            if (cycleInitialText != null) {
                s = cycleInitialText.getText();
                info.initialGraphSize = Integer.parseInt(s);
            }
            // reductionLimit comes from the cycle length field only when the cycle finder is
            // selected; otherwise the match-bound length field supplies it if it exists.
            if (info.type == AlgorithmType.CYCLE_FINDER &&
                    cycleLengthText != null) {
                s = cycleLengthText.getText();
                info.reductionLimit = Integer.parseInt(s);
            } else if (limitLengthText != null) {
                s = limitLengthText.getText();
                info.reductionLimit = Integer.parseInt(s);
            }
            // All type-graph controls are created together, so the non-null number-of-nodes field
            // shows the others exist as well.
            if (numOfNodesText != null) {
                s = numOfNodesText.getText();
                info.numOfNodes = Integer.parseInt(s);
                s = maxWeightText.getText();
                info.maxWeight = Integer.parseInt(s);
                info.weightTypes = EnumSet.noneOf(WeightType.class);
                if(wtTropicalCheck.isSelected()) {
                    info.weightTypes.add(WeightType.TROPICAL);
                }
                if(wtArcticCheck.isSelected()) {
                    info.weightTypes.add(WeightType.ARCTIC);
                }
                if(wtNaturalsCheck.isSelected()) {
                    info.weightTypes.add(WeightType.NATURALS);
                }
                info.useSmt = smtCheckTG.isSelected();
                // solverName becomes null when the SMT configure dialog is cancelled or returns no
                // solver, so SMT mode is refused until one is chosen.
                if (info.useSmt) {
                    if (solverName == null) {
                        String msg = GuiContext.getSimpleGuiString("error.tool.smt");
                        throw new UserInputException(msg);
                    }
                    info.useNonRelativeTermination = relativeCheck.isSelected();
                }
                // When the type-graph panel exists, info.tool holds the SMT solver name, except for
                // EXTERNAL_TOOL, which keeps the termination tool read from toolCombo above.
                if (info.type != AlgorithmType.EXTERNAL_TOOL) {
                    info.tool = solverName;
                }
            }
        } catch (NumberFormatException e) {
            String txt = GuiContext.getGuiString("error.noInteger");
            String msg = CommandTextInfo.getCommandText(txt, s);
            throw new UserInputException(msg, e);
        }
        // Checkbox states cannot throw NumberFormatException, so they are read after the try
        // block.
        if (limitMiniCheck != null) {
            assert (limitInCheck != null && limitOutCheck != null);
            info.doMinimization = limitMiniCheck.isSelected();
            info.doInFactorization = limitInCheck.isSelected();
            info.doOutFactorization = limitOutCheck.isSelected();
        }
        return info;
    }
    
    
    /**
     * Opens the shared tool editor and then rebuilds the combo, so added, renamed or removed tools
     * show up while the current choice is kept where possible.
     */
    @SuppressWarnings("serial")
    private class EditTerminationToolsAction extends StandardAction {
        EditTerminationToolsAction() {
            super("dlg.algo.tool.edit");
        }
        public void actionPerformed(ActionEvent e) {
            TerminationToolDialog.editExternalTools(AlgorithmDialog.this);
            setToolCombo();
        }
    }
    
    /**
     * Opens the SMT configuration dialog with the current solver preselected and stores the
     * returned solver's name in solverName for parseOptions.
     */
    @SuppressWarnings("serial")
    private class ConfigureSmtAction extends StandardAction {
        ConfigureSmtAction() {
            super("dlg.algo.smt.configure");
        }
        public void actionPerformed(ActionEvent e) {
            SmtConfigureDialog confDlg = new SmtConfigureDialog(AlgorithmDialog.this);
            confDlg.initialize();
            SmtConfigureInfo info = new SmtConfigureInfo();
            
            // make sure the right solver is selected
            if (solverName != null) {
                // info.solver is set on every pass and the loop stops at the name match; without a
                // match, the last solver in the list stays assigned.
                for (ExternalSmtSolver solver : PersistentData.smtSolvers) {
                    info.solver = solver;
                    if (solver.getName().equals(solverName)) {
                        break;
                    }
                }
            }
            info = confDlg.runDialog(info);
            // A cancelled dialog (null result) or a result without a solver clears solverName,
            // which makes parseOptions reject SMT mode afterwards.
            if (info != null && info.solver != null) {
                solverName = info.solver.getName();
            } else {
                solverName = null;
            }
        }
    }
    
}
