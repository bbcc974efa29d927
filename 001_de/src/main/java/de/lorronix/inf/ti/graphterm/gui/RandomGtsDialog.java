/*
 * Edits the settings of a random graph transformation system: getDialogComponent creates every
 * input widget, setOptions copies a RandomGtsData into them, and parseOptions reads them back into
 * a new RandomGtsData. Both setOptions and parseOptions use fields that are only assigned in
 * getDialogComponent, so that method has to run first. Distributions are kept as text.
 * DistributionField lets that text be rebuilt in a DistributionDialog, which returns it in the
 * form ObjectStrings writes. EditSignatureAction edits the signature text through a ListDialog
 * whose items are edited in a LabelDialog. Invalid input is reported as a UserInputException
 * carrying a localized message.
 */
package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.random.RandomGraphGenerator;
import de.lorronix.inf.ti.graph.random.RandomGraphGenerator.Connectedness;
import de.lorronix.inf.ti.graph.random.RandomRuleGenerator;
import de.lorronix.inf.ti.graphterm.general.ObjectStrings;
import de.lorronix.inf.ti.graphterm.general.ObjectStrings.DistributionType;
import de.lorronix.inf.ti.graphterm.general.RandomGtsData;
import de.lorronix.inf.ti.graphterm.general.ResourceKeys;
import de.lorronix.inf.ti.gui.BasicGridLayout;
import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.random.Distribution;
import de.lorronix.inf.ti.random.IntervalDistribution;
import de.lorronix.inf.ti.random.NormalDistribution;
import de.lorronix.inf.ti.random.SingletonDistribution;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.ListDialog;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.StandardDialog;
import de.lorronix.inf.ti.swing.UserInputException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog for the settings of a random graph transformation system: the number of rules, the
 * node count, edge density and connectedness of both rule sides, the interface size, the
 * signature and whether the interface is discrete. These are the settings the command line
 * reads for {@code -random}. Distributions are written as text and can be edited in a
 * {@link DistributionDialog}, the signature in a list of labels.
 *
 * @see RandomGtsData
 */
class RandomGtsDialog extends StandardDialog<RandomGtsData> implements ResourceKeys {

    private static final long serialVersionUID = -2369412630451893057L;

    /** The keys of the connectedness radio buttons, in the order of {@link Connectedness}. */
    private static final String[] CONN_KEYS = { "dlg.randomGts.conn.arbitrary",
        "dlg.randomGts.conn.nonIsolated", "dlg.randomGts.conn.connected" };

    private JSpinner rulesSpinner;
    /**
     * Node counts and the interface size are integer distributions (integral true), while the
     * densities below are double distributions (integral false). The flag decides how
     * DistributionDialog parses the text.
     */
    private DistributionField leftSizeField, rightSizeField, ifSizeField;
    private DistributionField leftDensField, rightDensField;
    /**
     * Indexed by Connectedness ordinal, so slot i holds the button for Connectedness.values()[i].
     * createRadioBox fills the arrays, and they stay null until getDialogComponent runs.
     */
    private JRadioButton[] leftConnRadios, rightConnRadios;
    private JTextField signatureText;
    private JCheckBox discreteCheck;

    public RandomGtsDialog(Frame owner) {
        super(owner, "dlg.randomGts.title", ACCEPT_CANCEL);
        setErrorKey("error.title");
    }

    @Override
    protected JComponent getDialogComponent() {
        // Settings of the left and right rule sides in two columns.
        JPanel sides = new JPanel(new ComponentListLayout(0, 3, 6, 6, true));
        // Glue fills the corner cell, so the "left" and "right" headers sit above their columns
        // and not above the row labels.
        sides.add(Box.createGlue());
        sides.add(GuiContext.createLabel("dlg.randomGts.lhs"));
        sides.add(GuiContext.createLabel("dlg.randomGts.rhs"));

        leftSizeField = new DistributionField(true);
        rightSizeField = new DistributionField(true);
        // The row label is created with the left field's text component, not the field panel. The
        // right field has no label of its own.
        sides.add(GuiContext.createLabel("dlg.randomGts.numOfNodes", leftSizeField.text));
        sides.add(leftSizeField);
        sides.add(rightSizeField);

        leftDensField = new DistributionField(false);
        rightDensField = new DistributionField(false);
        sides.add(GuiContext.createLabel("dlg.randomGts.density", leftDensField.text));
        sides.add(leftDensField);
        sides.add(rightDensField);

        // Both arrays are sized by CONN_KEYS. Each side gets its own ButtonGroup in
        // createRadioBox, so the left and right choices are independent.
        leftConnRadios = new JRadioButton[CONN_KEYS.length];
        rightConnRadios = new JRadioButton[CONN_KEYS.length];
        sides.add(GuiContext.createLabel("dlg.randomGts.conn"));
        sides.add(createRadioBox(leftConnRadios));
        sides.add(createRadioBox(rightConnRadios));

        // Settings of the whole rule or system.
        JPanel common = new JPanel(new ComponentListLayout(0, 2, 6, 6, true));
        // Initial value 1, minimum 0, step 1, no practical upper bound. setOptions replaces the
        // initial value with the value from the data.
        rulesSpinner = new JSpinner(new SpinnerNumberModel(1, 0, Integer.MAX_VALUE, 1));
        common.add(GuiContext.createLabel("dlg.randomGts.numOfRules", rulesSpinner));
        common.add(rulesSpinner);

        ifSizeField = new DistributionField(true);
        common.add(GuiContext.createLabel("dlg.randomGts.interface", ifSizeField.text));
        common.add(ifSizeField);

        signatureText = new JTextField(20);
        JPanel sigPanel = new JPanel(new BorderLayout(5, 0));
        sigPanel.add(signatureText, BorderLayout.CENTER);
        // The button's action reads signatureText, and writes it back only when the list dialog
        // returns a list.
        sigPanel.add(new JButton(new EditSignatureAction()), BorderLayout.EAST);
        common.add(GuiContext.createLabel("dlg.randomGts.signature", signatureText));
        common.add(sigPanel);

        discreteCheck = GuiContext.createCheckBox("dlg.randomGts.discrete");
        // Glue takes the label cell, so the check box lines up with the value column.
        common.add(Box.createGlue());
        common.add(discreteCheck);

        // The two panels are stacked in two rows of one column: the per-side settings on top, the
        // system-wide settings below.
        JPanel result = new JPanel(new BasicGridLayout(2, 1, 7, 7));
        result.add(sides);
        result.add(common);
        result.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        return result;
    }

    /**
     * Creates one radio button per connectedness into the given array and stacks them.
     */
    private static Box createRadioBox(JRadioButton[] radios) {
        // Button i is labelled from CONN_KEYS[i]. CommandTextInfo splits the resource string into
        // button text and tooltip hint. setOptions selects by ordinal and selectedConnectedness
        // maps the index back to an enum value, so CONN_KEYS must list the connectedness values in
        // enum declaration order. An enum constant past the end of CONN_KEYS would make setOptions
        // index out of range.
        Box box = Box.createVerticalBox();
        // The group makes the buttons mutually exclusive. No button is selected until setOptions
        // picks one.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < radios.length; i++) {
            CommandTextInfo ti = CommandTextInfo.getCommandTextInfo(GuiContext.getGuiString(CONN_KEYS[i]));
            radios[i] = new JRadioButton(ti.getText());
            radios[i].setToolTipText(ti.getHint());
            group.add(radios[i]);
            box.add(radios[i]);
        }
        return box;
    }

    @Override
    public void setOptions(RandomGtsData data) {
        // Only the nested generators are read. Every widget is overwritten, so nothing from an
        // earlier call survives.
        RandomRuleGenerator gen = data.getRuleGenerator();
        RandomGraphGenerator left = gen.getLeftGenerator();
        RandomGraphGenerator right = gen.getRightGenerator();
        rulesSpinner.setValue(data.getNumOfRules());
        leftSizeField.setDistribution(left.getNodeCountDistribution());
        rightSizeField.setDistribution(right.getNodeCountDistribution());
        leftDensField.setDistribution(left.getDensityDistribution());
        rightDensField.setDistribution(right.getDensityDistribution());
        ifSizeField.setDistribution(gen.getInterfaceSizeDistribution());
        // Selecting a button in a ButtonGroup clears the other button of that side.
        leftConnRadios[left.getConnectedness().ordinal()].setSelected(true);
        rightConnRadios[right.getConnectedness().ordinal()].setSelected(true);
        // Labels are shown sorted, so the same signature always shows the same text. sortedLabels
        // sorts a copy and leaves the generator's collection untouched.
        signatureText.setText(ObjectStrings.signatureString(sortedLabels(gen.getSignature())));
        discreteCheck.setSelected(gen.getDiscrete());
    }

    /**
     * Builds new data from the fields, so a cancelled or failed input leaves the data passed to
     * {@link #setOptions} unchanged.
     */
    @Override
    protected RandomGtsData parseOptions() throws UserInputException {
        RandomGtsData data = new RandomGtsData();
        RandomRuleGenerator gen = data.getRuleGenerator();
        RandomGraphGenerator left = gen.getLeftGenerator();
        RandomGraphGenerator right = gen.getRightGenerator();
        try {
            // commitEdit moves text typed into the spinner's editor into its model. Without it,
            // getValue would return the last committed number and silently drop the typed one. On
            // a parse failure, the editor's raw text goes into the error message.
            rulesSpinner.commitEdit();
        } catch (ParseException e) {
            String txt = GuiContext.getGuiString("error.noInteger");
            String text = ((JSpinner.DefaultEditor) rulesSpinner.getEditor()).getTextField().getText();
            throw new UserInputException(CommandTextInfo.getCommandText(txt, text), e);
        }
        data.setNumOfRules(((Number) rulesSpinner.getValue()).intValue());
        // Each parse call may throw UserInputException, which ends parsing at the first bad field.
        // Because data is a fresh object, a half-filled result never reaches the caller.
        left.setNodeCountDistribution(ObjectStrings.parseIntegerDistribution(leftSizeField.text.getText()));
        right.setNodeCountDistribution(ObjectStrings.parseIntegerDistribution(rightSizeField.text.getText()));
        left.setDensityDistribution(ObjectStrings.parseDoubleDistribution(leftDensField.text.getText()));
        right.setDensityDistribution(ObjectStrings.parseDoubleDistribution(rightDensField.text.getText()));
        gen.setInterfaceSizeDistribution(ObjectStrings.parseIntegerDistribution(ifSizeField.text.getText()));
        left.setConnectedness(selectedConnectedness(leftConnRadios));
        right.setConnectedness(selectedConnectedness(rightConnRadios));
        // The signature is parsed after all the distributions, so a bad distribution is reported
        // before an empty or bad signature.
        Collection<Label> sig = ObjectStrings.parseSignature(signatureText.getText());
        // An empty signature would leave the graph generators without labels to draw.
        if (sig.isEmpty()) {
            throw new UserInputException(GuiContext.getSimpleGuiString("error.empty"));
        }
        // The signature is set only once it is known to be non-empty.
        gen.setSignature(sig);
        gen.setDiscrete(discreteCheck.isSelected());
        return data;
    }

    /**
     * Maps the selected button's index to the enum constant at that position. For example, if the
     * second button is selected, Connectedness.values()[1] is returned. ARBITRARY is the fallback
     * when no button is selected, which happens if setOptions was never called.
     */
    private static Connectedness selectedConnectedness(JRadioButton[] radios) {
        for (int i = 0; i < radios.length; i++) {
            if (radios[i].isSelected()) {
                return Connectedness.values()[i];
            }
        }
        return Connectedness.ARBITRARY;
    }

    /**
     * Returns the labels sorted by name and arity, for a stable display.
     */
    private static List<Label> sortedLabels(Collection<Label> labels) {
        // Copies into a new list, so the caller's collection keeps its order. The sort is by name
        // first, then by arity. For example, labels a/2, b/0, a/1 become a/1, a/2, b/0.
        List<Label> list = new ArrayList<>(labels);
        list.sort(Comparator.comparing(Label::getName).thenComparingInt(Label::getArity));
        return list;
    }


    /**
     * A text field holding a distribution as text, with a button to edit it in a
     * {@link DistributionDialog}.
     */
    @SuppressWarnings("serial")
    private class DistributionField extends JPanel {

        /**
         * Read directly by the outer dialog: parseOptions takes the raw text, and
         * getDialogComponent links row labels to it.
         */
        private final JTextField text = new JTextField(12);

        /**
         * Passed to each DistributionDialog to choose between integer and double parsing.
         */
        private final boolean integral;

        DistributionField(boolean integral) {
            super(new BorderLayout(5, 0));
            this.integral = integral;
            add(text, BorderLayout.CENTER);
            add(new JButton(new StandardAction("cmd.edit") {
                public void actionPerformed(ActionEvent e) {
                    // A new dialog is built on every click, owned by the outer dialog and seeded
                    // with the field's current text. A null result leaves the field as it was.
                    DistributionDialog dlg = new DistributionDialog(RandomGtsDialog.this,
                            DistributionField.this.integral);
                    dlg.initialize();
                    String s = dlg.runDialog(text.getText());
                    if (s != null) {
                        text.setText(s);
                    }
                }
            }), BorderLayout.EAST);
        }

        void setDistribution(Distribution<?> dist) {
            // If ObjectStrings gives no text for the distribution, the field shows empty.
            String s = ObjectStrings.getDistributionString(dist);
            text.setText(s == null ? "" : s);
        }
    }


    /**
     * Opens the signature dialog on the labels of the signature field.
     */
    @SuppressWarnings("serial")
    private class EditSignatureAction extends StandardAction {
        EditSignatureAction() {
            super("cmd.edit");
        }

        /**
         * Add creates a label with an empty name and arity 2. Every new or edited item passes
         * through LabelDialog, which rejects empty names and arities outside 0 to 2. The item
         * dialog is initialized and attached before the list dialog is initialized.
         */
        public void actionPerformed(ActionEvent e) {
            EnumSet<ListDialog.Button> buttons = EnumSet.of(ListDialog.Button.ADD,
                    ListDialog.Button.REMOVE, ListDialog.Button.CLEAR, ListDialog.Button.EDIT);
            ListDialog<Label> listDlg = new ListDialog<Label>(RandomGtsDialog.this,
                    "dlg.editSig.title", buttons) {
                private static final long serialVersionUID = 1L;

                @Override
                protected Label getDefaultObject() {
                    return new Label("", 2);
                }
            };
            LabelDialog itemDlg = new LabelDialog(listDlg);
            itemDlg.initialize();
            listDlg.setItemDialog(itemDlg);
            listDlg.initialize();
            // The list is built from the field's current text, so unaccepted typing is edited too.
            // It is sorted so the list opens in the same order the field uses.
            List<Label> labels = sortedLabels(ObjectStrings.parseSignature(signatureText.getText()));
            List<Label> newLabels = listDlg.runDialog(labels);
            // The field is rewritten only when a list comes back, and then in ObjectStrings' own
            // format.
            if (newLabels != null) {
                signatureText.setText(ObjectStrings.signatureString(newLabels));
            }
        }
    }


    /**
     * Dialog to edit a distribution of integers or doubles: a fixed value, a uniform
     * distribution in an interval or a normal distribution. Its options are the distribution's
     * text, as read by {@link ObjectStrings}.
     */
    static class DistributionDialog extends StandardDialog<String> {

        private static final long serialVersionUID = 4120870436307436981L;

        /**
         * The combo index, TYPES index and enum ordinal are used interchangeably: combo items
         * follow TYPE_KEYS, cards are named by TYPES[0] to TYPES[2], and setOptions selects by
         * ordinal. TYPE_KEYS and the cards must therefore follow the enum's declaration order.
         */
        private static final DistributionType[] TYPES = DistributionType.values();

        private static final String[] TYPE_KEYS = { "dlg.dist.nonRandom", "dlg.dist.uniform",
            "dlg.dist.normal" };

        /**
         * True parses integers, false parses doubles. Both setOptions and parseOptions depend on
         * it.
         */
        private final boolean integral;

        private JComboBox<String> typeCombo;
        private JTextField numberText, minText, maxText, avgText, devText;

        /**
         * @param integral true for a distribution of integers, false for doubles
         */
        DistributionDialog(Dialog owner, boolean integral) {
            super(owner, "dlg.dist.title", ACCEPT_CANCEL);
            setErrorKey("error.title");
            this.integral = integral;
        }

        @Override
        protected JComponent getDialogComponent() {
            // Every field is created regardless of type. Switching types keeps each card's
            // contents, and parseOptions reads only the selected card's fields.
            numberText = new JTextField(10);
            minText = new JTextField(10);
            maxText = new JTextField(10);
            avgText = new JTextField(10);
            devText = new JTextField(10);
            final CardLayout cards = new CardLayout();
            // CardLayout shows the first card added, the single-value card, which matches the
            // combo's initial index 0.
            final JPanel cardPanel = new JPanel(cards);
            cardPanel.add(createLabeledComponentList(new String[] { "dlg.dist.number" },
                    new JComponent[] { numberText }, true), TYPES[0].name());
            cardPanel.add(createLabeledComponentList(new String[] { "dlg.dist.min", "dlg.dist.max" },
                    new JComponent[] { minText, maxText }, true), TYPES[1].name());
            cardPanel.add(createLabeledComponentList(new String[] { "dlg.dist.average", "dlg.dist.deviation" },
                    new JComponent[] { avgText, devText }, true), TYPES[2].name());

            typeCombo = new JComboBox<String>();
            for (String key : TYPE_KEYS) {
                typeCombo.addItem(GuiContext.getSimpleGuiString(key));
            }
            typeCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The card shown is named by the enum constant at the combo's selected index.
                    cards.show(cardPanel, TYPES[typeCombo.getSelectedIndex()].name());
                }
            });

            JPanel result = new JPanel(new BorderLayout(7, 7));
            result.add(createLabeledComponentList(new String[] { "dlg.dist.distribution" },
                    new JComponent[] { typeCombo }, true), BorderLayout.NORTH);
            result.add(cardPanel, BorderLayout.CENTER);
            return result;
        }

        /**
         * Fills the fields from a distribution's text; text that does not parse leaves them as
         * they are.
         */
        @Override
        public void setOptions(String s) {
            Distribution<?> dist;
            try {
                // Text that fails to parse leaves every field and the combo untouched. So does a
                // distribution of none of the four checked classes.
                dist = integral ? ObjectStrings.parseIntegerDistribution(s)
                        : ObjectStrings.parseDoubleDistribution(s);
            } catch (UserInputException e) {
                return;
            }
            if (dist instanceof SingletonDistribution) {
                numberText.setText(((SingletonDistribution<?>) dist).getValue().toString());
                typeCombo.setSelectedIndex(DistributionType.NON_RANDOM.ordinal());
            } else if (dist instanceof IntervalDistribution.Integer) {
                IntervalDistribution.Integer idist = (IntervalDistribution.Integer) dist;
                minText.setText(Integer.toString(idist.getMinimum()));
                maxText.setText(Integer.toString(idist.getMaximum()));
                typeCombo.setSelectedIndex(DistributionType.UNIFORM.ordinal());
            } else if (dist instanceof IntervalDistribution.Double) {
                IntervalDistribution.Double ddist = (IntervalDistribution.Double) dist;
                minText.setText(Double.toString(ddist.getMinimum()));
                maxText.setText(Double.toString(ddist.getMaximum()));
                typeCombo.setSelectedIndex(DistributionType.UNIFORM.ordinal());
            } else if (dist instanceof NormalDistribution) {
                NormalDistribution<?> ndist = (NormalDistribution<?>) dist;
                // Average and deviation are always written with Double.toString, even when
                // integral is true.
                avgText.setText(Double.toString(ndist.getAverage()));
                devText.setText(Double.toString(ndist.getStandardDeviation()));
                typeCombo.setSelectedIndex(DistributionType.NORMAL.ordinal());
            }
        }

        /**
         * Writes the distribution as text and checks it by parsing it back.
         */
        @Override
        protected String parseOptions() throws UserInputException {
            // The combo index picks the type, and only that type's fields are read.
            DistributionType type = TYPES[typeCombo.getSelectedIndex()];
            String s;
            switch (type) {
            case UNIFORM:
                // Builds the localized type name followed by the trimmed parameters in
                // parentheses. For example, minimum " 1 " and maximum "5" give the uniform name
                // followed by "(1,5)".
                s = String.format("%s(%s,%s)", type.getLocalizedName(), minText.getText().trim(),
                        maxText.getText().trim());
                break;
            case NORMAL:
                s = String.format("%s(%s,%s)", type.getLocalizedName(), avgText.getText().trim(),
                        devText.getText().trim());
                break;
            default:
                s = numberText.getText().trim();
                break;
            }
            // Parsing checks the assembled text. A failure propagates as UserInputException, and
            // nothing is returned.
            Distribution<?> dist = integral ? ObjectStrings.parseIntegerDistribution(s)
                    : ObjectStrings.parseDoubleDistribution(s);
            // The parsed distribution is written back through ObjectStrings, so the text matches
            // what DistributionField.setDistribution would show. The assembled text is returned
            // only when no such string exists.
            String result = ObjectStrings.getDistributionString(dist);
            return result == null ? s : result;
        }
    }


    /**
     * Dialog to edit one label of a signature: its name and its arity.
     */
    static class LabelDialog extends StandardDialog<Label> {

        private static final long serialVersionUID = -7191262830925432617L;

        private JTextField nameText;
        private JComboBox<String> arityCombo;

        LabelDialog(Dialog owner) {
            super(owner, "dlg.editLabel.title", ACCEPT_CANCEL);
            setErrorKey("error.title");
        }

        @Override
        protected JComponent getDialogComponent() {
            nameText = new JTextField(12);
            // Edges attach to at most two nodes here; the arity can also be typed.
            arityCombo = new JComboBox<String>(new String[] { "0", "1", "2" });
            arityCombo.setEditable(true);
            return createLabeledComponentList(new String[] { "dlg.editLabel.string", "dlg.editLabel.arity" },
                    new JComponent[] { nameText, arityCombo }, true);
        }

        @Override
        public void setOptions(Label label) {
            // The arity is selected as its decimal string, which matches the preset items "0" to
            // "2".
            nameText.setText(label.getName());
            arityCombo.setSelectedItem(Integer.toString(label.getArity()));
        }

        @Override
        protected Label parseOptions() throws UserInputException {
            // The name is trimmed, and an empty result is rejected before the arity is looked at.
            String name = nameText.getText().trim();
            if (name.isEmpty()) {
                throw new UserInputException(GuiContext.getSimpleGuiString("error.empty"));
            }
            // Because the combo is editable, the selected item may be typed text. String.valueOf
            // turns a null item into "null", which then fails the integer parse.
            String s = String.valueOf(arityCombo.getSelectedItem()).trim();
            int arity;
            try {
                arity = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                String txt = GuiContext.getGuiString("error.noInteger");
                throw new UserInputException(CommandTextInfo.getCommandText(txt, s), e);
            }
            // Only 0, 1 and 2 are accepted. For example, "3" parses but fails here, and the
            // message quotes the trimmed text.
            if (arity < 0 || arity > 2) {
                String txt = GuiContext.getGuiString("error.illegalArity");
                throw new UserInputException(CommandTextInfo.getCommandText(txt, s));
            }
            return new Label(name, arity);
        }
    }

}
