/*
 * Presents the result of an invariant check: for each rule, a map from match morphisms to the
 * Postcondition found for that match. Picking a rule in the rule combo rebuilds the match combo
 * from that rule's map. Picking a match draws the match and the postcondition's legal morphism.
 * Graph visualizations are built lazily and cached per combo index. The rule cache is filled once;
 * the match and post caches are replaced on every rule change. Right-clicking the postcondition
 * view opens a popup to switch the displayed multiplicity or toggle simplified drawing. The
 * dialog's result is the selected rule index.
 */
package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.dragom.data.Postcondition;
import de.lorronix.inf.ti.dragom.gui.AnnotatedTypeGraphVisualizer.GraphColor;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.swing.GraphPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

class InvariantCheckResultDialog extends StandardDialog<Integer> {

    private static final long serialVersionUID = -4255861163073697037L;

    private List<Rule> rules;
    private List<Morphism> matches;
    private Rule currentRule;
    private Morphism currentMatch;
    private Morphism currentPostMatch;
    private Postcondition currentPostcondition;
    
    /**
     * The outer key is currentRule and the inner key is currentMatch; both lookups in resetMatch
     * and changeMatch dereference the result directly.
     */
    HashMap<Rule, HashMap<Morphism, Postcondition>> invariantList;
    // Visualizations created on demand, indexed like the combo box entries
    private List<VxGraph> visisRule;
    private List<VxGraph> visisMatch;
    /**
     * visisMatch and visisPost are replaced by fresh lists on each resetMatch, so their entries
     * only live while one rule is selected.
     */
    private List<VxGraph> visisPost;


    /**
     * One shared checkbox instance whose selection is read on every postcondition drawing; it is
     * re-added to each new popup, so its state carries over between popups.
     */
    private JMenuItem simplifyBox, switchItem;

    private JScrollPane ruleScroll;
    private GraphPanel ruleView;
    private JScrollPane matchScroll;
    private GraphPanel matchView;
    private JScrollPane postScroll;
    private GraphPanel postView;
    private JComboBox<String> ruleCombo;
    private JComboBox<String> matchCombo;


    /**
     * Built anew on each right-click, so the tooltip and enabled state reflect the current
     * postcondition.
     */
    class PostMorphismPopUp extends JPopupMenu {
        
        private static final long serialVersionUID = -3487707252263996312L;

        public PostMorphismPopUp() {
            switchItem = new JMenuItem(new SwitchPostconditionMultiplicityAction());
            // With active index 1 of 3 multiplicities and annotation indexes [0, 2, 1], the
            // tooltip reads "Displayed multiplicity: 2/3 (legal for abstract graph annotation 3)".
            switchItem.setToolTipText("Displayed multiplicity: " + (currentPostcondition.getPostGraph().getActiveMultiplicityIndex() + 1) + "/"
                    + currentPostcondition.getPostGraph().getNumberOfMultiplicities() + " (legal for abstract graph annotation "
                    + (currentPostcondition.getAnnotationIndexes().get(currentPostcondition.getPostGraph().getActiveMultiplicityIndex()) + 1) + ")");

            // With one multiplicity or none, there is nothing to switch to.
            if (currentPostcondition.getPostGraph().getNumberOfMultiplicities() <= 1) {
                switchItem.setEnabled(false);
            }

            add(switchItem);
            add(simplifyBox);

        }

    }


    /**
     * Only stores the data; views and combos are created later in getDialogComponent, and nothing
     * else may touch them before that.
     */
    public InvariantCheckResultDialog(Frame owner, List<Rule> rules, HashMap<Rule, HashMap<Morphism, Postcondition>> invariantList) {
        super(owner, "dlg.invariantresult.title", EnumSet.of(Button.CANCEL));
        setCancelKey("cmd.okay");

        visisRule = new ArrayList<VxGraph>();
        visisMatch = new ArrayList<VxGraph>();
        visisPost = new ArrayList<VxGraph>();
        matches = new ArrayList<Morphism>();

        this.rules = rules;
        this.invariantList = invariantList;

    }


    @Override
    protected JComponent getDialogComponent() {
        JPanel result = new JPanel();
        // The panel is 85% of the owner's size, e.g. 850x680 for a 1000x800 owner.
        result.setPreferredSize(new Dimension((int) (getOwner().getSize().getWidth() * 0.85), (int) (getOwner().getSize().getHeight() * 0.85)));
        result.setLayout(new BorderLayout(0, 1));
        result.setOpaque(true);

        // Created before the match combo, because building it draws the first match and reads
        // simplifyBox.isSelected().
        simplifyBox = new JCheckBoxMenuItem(new ToggleSimplifyAction());
        simplifyBox.setSelected(false);

        JPanel mainPanel = new JPanel();
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new GridLayout(2, 1, 0, 0));

        JPanel postPanel = new JPanel();
        postPanel.setOpaque(false);
        // Built before the match combo, because changeMatch draws into postView.
        postPanel = createPostPanel();

        JPanel topPanels = new JPanel();
        topPanels.setOpaque(false);
        topPanels.setLayout(new GridLayout(1, 2, 0, 0));

        JPanel rulePanel = new JPanel();
        rulePanel.setOpaque(false);
        rulePanel.setLayout(new BorderLayout());
        // createRulePanel must run before createRuleCombo, since setRule draws rule 0 into
        // ruleView. The rule combo must also exist before the match combo, which reads
        // currentRule.
        rulePanel.add(createRulePanel(), BorderLayout.CENTER);
        rulePanel.add(createRuleCombo(), BorderLayout.NORTH);

        JPanel matchPanel = new JPanel();
        matchPanel.setOpaque(false);
        matchPanel.setLayout(new BorderLayout());
        matchPanel.add(createMatchPanel(), BorderLayout.CENTER);
        matchPanel.add(createMatchCombo(), BorderLayout.NORTH);

        topPanels.add(rulePanel);
        topPanels.add(matchPanel);
        mainPanel.add(topPanels);
        mainPanel.add(postPanel);

        JPanel margin = new JPanel();
        margin.setPreferredSize(new Dimension(1, 680));

        result.add(margin, BorderLayout.WEST);
        result.add(mainPanel, BorderLayout.CENTER);
        result.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));

        // The backgrounds are fully transparent and the frame is removed, so only the
        // black-bordered panel shows.
        getContentPane().setBackground(new Color(0, 0, 0, 0));
        getRootPane().setBackground(new Color(0, 0, 0, 0));
        setUndecorated(true);
        setBackground(new Color(0, 0, 0, 0));

        return result;
    }


    @Override
    protected Integer parseOptions() throws UserInputException {
        // Yields -1 if no rule is selected.
        return ruleCombo.getSelectedIndex();
    }

    private JScrollPane createRulePanel() {
        ruleView = new GraphPanel();
        VisiTools.getInstance().getVisualizer().addDefaultStyles(ruleView.getDrawer().getStyleMap());

        ruleScroll = new JScrollPane(ruleView);
        ruleScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        ruleScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        return ruleScroll;
    }

    private JScrollPane createMatchPanel() {
        matchView = new GraphPanel();
        VisiTools.getInstance().getVisualizer().addDefaultStyles(matchView.getDrawer().getStyleMap());

        matchScroll = new JScrollPane(matchView);
        matchScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        matchScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        return matchScroll;
    }

    private JPanel createRuleCombo() {
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
        ruleCombo = new JComboBox<String>(model);

        // Runs before the listener is attached, so filling and selecting the combo triggers no
        // handler; setRule draws rule 0 itself.
        setRule();

        ruleCombo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                int index = ruleCombo.getSelectedIndex();

                // The match list is rebuilt even for index -1, in which case currentRule keeps its
                // previous value.
                if (index >= 0) {
                    changeRule(index);
                }
                resetMatch();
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

    private JPanel createMatchCombo() {
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
        matchCombo = new JComboBox<String>(model);

        // Runs before the listener is attached; currentRule has already been set by
        // createRuleCombo.
        resetMatch();

        matchCombo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                int index = matchCombo.getSelectedIndex();

                // removeAllItems in resetMatch fires this listener with index -1, which is skipped
                // here.
                if (index >= 0) {
                    changeMatch(index);
                }
            }
        });

        JLabel matchLabel = GuiContext.createLabel("label.selectMatch");

        JPanel comboMatchPanel = new JPanel();
        comboMatchPanel.setLayout(new BoxLayout(comboMatchPanel, BoxLayout.X_AXIS));
        comboMatchPanel.add(Box.createHorizontalStrut(5));
        comboMatchPanel.add(matchLabel);
        comboMatchPanel.add(Box.createHorizontalStrut(10));
        comboMatchPanel.add(matchCombo);

        return comboMatchPanel;
    }

    private JPanel createPostPanel() {
        postView = new GraphPanel();
        VisiTools.getInstance().getVisualizer().addDefaultStyles(postView.getDrawer().getStyleMap());
        postView.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // No popup appears until a match has set currentPostcondition, because the popup
                // reads it.
                if (currentPostcondition != null && SwingUtilities.isRightMouseButton(e)) {
                    doPop(e);
                }
            }

            private void doPop(MouseEvent e) {
                PostMorphismPopUp menu = new PostMorphismPopUp();
                menu.show(e.getComponent(), e.getX(), e.getY());
            }
        });

        postScroll = new JScrollPane(postView);
        postScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        postScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        JPanel postMorphismPanel = new JPanel();
        postMorphismPanel.setLayout(new BorderLayout());
        JLabel postMorphismLabel = GuiContext.createLabel("label.postconditionMorphism");
        // The leading space keeps the label text off the panel edge.
        postMorphismLabel.setText(" " + postMorphismLabel.getText());
        postMorphismPanel.add(postMorphismLabel, BorderLayout.PAGE_START);
        postMorphismPanel.add(postScroll, BorderLayout.CENTER);

        JPanel margin = new JPanel();
        margin.setPreferredSize(new Dimension(1, 680));
        postMorphismPanel.add(margin, BorderLayout.WEST);

        return postMorphismPanel;
    }

    private class ToggleSimplifyAction extends StandardAction {

        ToggleSimplifyAction() {
            super("cmd.togglesimplify");
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            // The new graph is not written to visisPost. Cached entries are dropped so they are
            // rebuilt with the current simplify setting.
            Collections.fill(visisPost, null);
            // Redraws the current legal morphism at its current multiplicity with the new checkbox
            // state.
            postView.setGraph(VisiTools.getInstance().visualizeLegalMorphism(currentPostMatch, currentPostcondition.getRightHandNodes(),
                    currentPostcondition.getRightHandEdges(), GraphColor.YELLOW, simplifyBox.isSelected()));
            postScroll.revalidate();

        }
    }

    private class SwitchPostconditionMultiplicityAction extends StandardAction {

        SwitchPostconditionMultiplicityAction() {
            super("cmd.switchmultiplicity");
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            SwitchAnnotationDialog dlg = new SwitchAnnotationDialog(InvariantCheckResultDialog.this, currentPostcondition.getPostGraph(), currentPostcondition.getRightHandNodes(),
                    currentPostcondition.getRightHandEdges(), GraphColor.YELLOW, simplifyBox.isSelected());
            dlg.initialize();
            AnnotatedTypeGraph result = dlg.runDialog();
            // A null result means the switch dialog was closed without a choice. Otherwise the
            // domain shows the chosen multiplicity and the codomain shows the annotation mapped to
            // it, e.g. choice 2 with annotation indexes [0, 0, 1] selects codomain annotation 1.
            if (result != null) {
                ((AnnotatedTypeGraph) currentPostMatch.getDomain()).selectMultiplicity(result.getActiveMultiplicityIndex());
                ((AnnotatedTypeGraph) currentPostMatch.getCodomain()).selectMultiplicity(currentPostcondition.getAnnotationIndexes().get(result.getActiveMultiplicityIndex()));

                // Not stored in visisPost, because cached entries are multiplicity-0 drawings,
                // which changeMatch restores whenever a match is reselected.
                postView.setGraph(VisiTools.getInstance().visualizeLegalMorphism(currentPostMatch, currentPostcondition.getRightHandNodes(), currentPostcondition.getRightHandEdges(), GraphColor.YELLOW,
                        simplifyBox.isSelected()));
                postScroll.revalidate();
            }
        }
    }


    private void changeRule(int index) {
        // The index must be valid for both rules and visisRule; setRule keeps the two lists the
        // same length.
        currentRule = rules.get(index);

        VxGraph vx = visisRule.get(index);
        if (vx == null) {
            vx = VisiTools.getInstance().visualizeRuleDPO(currentRule);
            visisRule.set(index, vx);
        }
        ruleView.setGraph(vx);
    }

    private void changeMatch(int index) {
        // Updates currentMatch before the postcondition lookup below, which depends on it.
        currentMatch = matches.get(index);

        VxGraph vx = visisMatch.get(index);
        if (vx == null) {
            vx = VisiTools.getInstance().visualizeMatch(currentMatch, false, true);
            visisMatch.set(index, vx);
        }
        matchView.setGraph(vx);

        currentPostcondition = invariantList.get(currentRule).get(currentMatch);
        // Every selection resets the domain to multiplicity 0 and the codomain to the annotation
        // for 0, so cached post drawings match what is selected.
        currentPostMatch = currentPostcondition.getLegalMorphism();
        ((AnnotatedTypeGraph) currentPostMatch.getDomain()).selectMultiplicity(0);
        ((AnnotatedTypeGraph) currentPostMatch.getCodomain()).selectMultiplicity(currentPostcondition.getAnnotationIndexes().get(0));

        VxGraph vx2 = visisPost.get(index);
        if (vx2 == null) {
            vx2 = VisiTools.getInstance().visualizeLegalMorphism(currentPostMatch, currentPostcondition.getRightHandNodes(), currentPostcondition.getRightHandEdges(), GraphColor.YELLOW,
                    simplifyBox.isSelected());
            visisPost.set(index, vx2);
        }
        postView.setGraph(vx2);
    }

    /**
     * Called once during setup; it adds one null cache slot per rule, so visisRule index i matches
     * rules.get(i) and combo item i.
     */
    private void setRule() {

        ruleView.setEnabled(true);
        ruleCombo.setEnabled(true);
        for (int n = 0; n < rules.size(); n++) {
            visisRule.add(null);
            ruleCombo.addItem(rules.get(n).getName());
        }
        // rules needs at least one entry, because index 0 is selected and drawn unconditionally.
        ruleCombo.setSelectedIndex(0);
        changeRule(0);
    }

    private void resetMatch() {
        matchCombo.removeAllItems();
        matches.clear();      
        visisMatch = new ArrayList<VxGraph>();
        visisPost = new ArrayList<VxGraph>(); 

        // Matches come in the HashMap key order, so "Match n" numbering follows the map's
        // iteration order.
        for (Morphism m : invariantList.get(currentRule).keySet()) {
            matches.add(m);
        }
        // Cache slots are added before each addItem: the first addItem into the emptied model
        // selects it and can fire the match listener, which calls changeMatch(0) and needs slot 0
        // to exist.
        for (int n = 0; n < matches.size(); n++) {
            visisMatch.add(null);
            visisPost.add(null);
            matchCombo.addItem(new StringBuilder("Match ").append(n + 1).toString());
        }
        // Draws index 0 explicitly, whether or not selecting it fired an event; the current rule
        // must have at least one match.
        matchCombo.setSelectedIndex(0);
        changeMatch(0);

    }

}
