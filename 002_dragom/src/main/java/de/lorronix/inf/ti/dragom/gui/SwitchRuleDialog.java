/*
 * Lets the user browse a list of rules in a combo box, previewing each one as a double-pushout
 * drawing with left, middle and right parts laid out as groups, and returns the chosen position on
 * apply. getDialogComponent creates the preview panel before the combo, so that filling the combo
 * can draw the initial rule. Each rule is drawn at most once and cached in visis at the rule's
 * index.
 */
package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.swing.GraphPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * For switching between rules
 *
 */
class SwitchRuleDialog extends StandardDialog<Integer>
{
    private static final long serialVersionUID = -4255861163073697037L;

    /**
     * Indexed in parallel with visis and with the combo items.
     */
    private List<Rule> rules;

    private Rule currentRule;

    private List<VxGraph> visis;

    private JScrollPane  scroll;
    private GraphPanel ruleView;

    private JComboBox<String> ruleCombo;

    /**
     * Initial selection, which must lie in 0..rules.size()-1: setSelectedIndex rejects values at
     * or beyond the item count, and rules.get rejects -1.
     */
    private int activeRuleIndex;

    public SwitchRuleDialog(Frame owner, List<Rule> rules, int activeRuleIndex)
    {
        super(owner, "dlg.switchrule.title", EnumSet.of(Button.ACCEPT, Button.CANCEL));
        setAcceptKey("cmd.apply");
        setCancelKey("cmd.cancel");
        this.visis = new ArrayList<VxGraph>();
        this.rules = rules;
        this.activeRuleIndex = activeRuleIndex;
    }


    /**
     * @see de.lorronix.inf.ti.swing.StandardDialog#getDialogComponent()
     */
    @Override
    protected JComponent getDialogComponent()
    {
        JPanel result = new JPanel();
        result.setPreferredSize(new Dimension(1000, 680));
        result.setLayout(new BorderLayout(0, 1));
        result.setOpaque(true); //content panes must be opaque
        JPanel margin = new JPanel();
        margin.setPreferredSize(new Dimension(1, 680));
        result.add(margin, BorderLayout.WEST);
        // Order matters here, because createRuleCombo calls setRule, which already uses ruleView.
        result.add(createRulePanel(), BorderLayout.CENTER);
        result.add(createRuleCombo(), BorderLayout.NORTH);

        // set border
        result.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
        // fully transparent background
        getContentPane().setBackground(new Color(0, 0, 0, 0));
        getRootPane().setBackground(new Color(0, 0, 0, 0));
        setUndecorated(true);
        setBackground(new Color(0, 0, 0, 0));
        return result;
    }

    /**
     * @see de.lorronix.inf.ti.swing.StandardDialog#parseOptions()
     */
    @Override
    protected Integer parseOptions() throws UserInputException
    {
        // Position of the chosen rule in rules, or -1 if the combo has no selection.
        return ruleCombo.getSelectedIndex();
    }

    private JScrollPane createRulePanel()
    {
        this.ruleView = new GraphPanel();
        VisiTools.getInstance().getVisualizer().addDefaultStyles(ruleView.getDrawer().getStyleMap());

        this.scroll = new JScrollPane(ruleView);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scroll;
    }

    private JPanel createRuleCombo()
    {
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
        ruleCombo = new JComboBox<String>(model);
        // The combo is filled before the listener exists, so the initial items and selection do
        // not fire changeRule through it; setRule draws the first preview directly.
        setRule();

        this.ruleCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                int index = ruleCombo.getSelectedIndex();
                if (index >= 0) {
                    changeRule(index);
                }
            }
        });

        JLabel ruleLabel = GuiContext.createLabel("label.selectRule");
        JPanel comboPanel = new JPanel();
        comboPanel.setLayout(new BoxLayout(comboPanel, BoxLayout.X_AXIS));
        comboPanel.add(Box.createHorizontalStrut(5));
        comboPanel.add(ruleLabel);
        comboPanel.add(Box.createHorizontalStrut(10));
        comboPanel.add(ruleCombo);
        return comboPanel;
    }

    /**
     * Shows the rule(s) of the rule sequence
     */
    public void setRule()
    {
        this.ruleView.setEnabled(true);
        this.ruleCombo.setEnabled(true);

        // For example, 4 rules give items Rule 1 to Rule 4 and a visis list of four nulls.
        for(int n=0; n<rules.size(); n++) {
            visis.add(null);
            this.ruleCombo.addItem("Rule " + (n+1));
        }
        this.ruleCombo.setSelectedIndex(activeRuleIndex);
        changeRule(activeRuleIndex);
    }

    private void changeRule(int index)
    {
        currentRule = rules.get(index);
        VxGraph vx = visis.get(index);
        if (vx == null) {
            // visualizeRuleDPO works on the shared VisiTools instance and leaves its visualizer's
            // multiplicity style switched on afterwards, which also affects later drawings made
            // through that instance.
            vx = VisiTools.getInstance().visualizeRuleDPO(currentRule);
            visis.set(index, vx);
        }
        ruleView.setGraph(vx);
    }
}
