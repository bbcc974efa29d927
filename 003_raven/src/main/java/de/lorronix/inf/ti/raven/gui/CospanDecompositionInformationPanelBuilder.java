/*
 * Builds one shared form panel showing a cospan decomposition's name, length, inner and outer
 * interface sizes, operation list, and a drawing that can switch between cospan and decomposition
 * form. createPanel makes the panel and this builder only once. The builder's constructor stores
 * every widget in static fields, and the panel's setData writes into those same fields, so
 * createPanel must run before setData is called. setData also keeps the decomposition in a static
 * field, which the double-click handlers read when they open an enlarged copy of either drawing in
 * its own window.
 */
package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.gui.graphs.CospanView;
import de.lorronix.inf.ti.raven.gui.graphs.DecompositionView;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public final class CospanDecompositionInformationPanelBuilder extends InformationPanelBuilder<CospanDecomposition> {

    /**
     * Card names used both when the views are added to the card panel and in the radio button
     * actions; each pair must match, or show() will not switch to that view.
     */
    private static final String DECOMPOSITION_PANEL_LABEL = "decompositionPanel";
    private static final String COSPAN_PANEL_LABEL = "cospanPanel";

    /**
     * Set on the first createPanel call and never cleared, so it marks that the single panel and
     * its widgets already exist.
     */
    private static CospanDecompositionInformationPanelBuilder panelBuilder;
    private static InformationPanel<CospanDecomposition> panel;

    private static JTextField cospanNameField;
    private static JTextField decompositionLengthField;
    private static JTextField innerInterfaceSizeField;
    private static JTextField outerInterfaceSizeField;

    private static JList<Operation> operationList;

    private static DecompositionView decompositionView;
    private static CospanView cospanView;
    /**
     * Decomposition from the latest setData call, read at click time by both double-click handlers
     * so their windows draw the current data.
     */
    private static CospanDecomposition decomposition;

    private static JRadioButton decompositionButton;
    private static JRadioButton cospanButton;

    /**
     * Instance initializer runs after super(formBuilder) but before the rest of the constructor
     * body, so the radio button labels can use it.
     */
    private GuiMessages messages = GuiMessages.getMessages();

    /**
     * Panel subclass that holds no widgets of its own; setData fills the static fields created by
     * the builder's constructor.
     */
    private static class CospanDecompositionInformationPanel extends InformationPanel<CospanDecomposition> {

        private static final long serialVersionUID = 6860034365591736411L;

        private static final Repository repo = Repository.getRepository();

        @Override
        public void setData(CospanDecomposition decomposition) {

            // The name comes from the Repository lookup rather than from the decomposition object
            // itself.
            cospanNameField.setText(repo.getName(decomposition));
            decompositionLengthField.setText(String.valueOf(decomposition.getLength()));
            innerInterfaceSizeField.setText(String.valueOf(decomposition.getInnerInterface().size()));
            outerInterfaceSizeField.setText(String.valueOf(decomposition.getOuterInterface().size()));

            // Stored before the views are drawn so a later double click enlarges this
            // decomposition and not an earlier one.
            CospanDecompositionInformationPanelBuilder.decomposition = decomposition;

            decompositionView.print(decomposition);
            // Both cards are redrawn on every call, so switching cards later always shows the same
            // decomposition, once as a Cospan built from it.
            cospanView.print(new Cospan(decomposition));

            // operation list
            @SuppressWarnings("unchecked")
            DefaultListModel<Operation> model = (DefaultListModel<Operation>) operationList.getModel();
            // Clearing first keeps only the current operations; after a decomposition with 3
            // operations, one with 2 shows 2 rows, not 5.
            model.clear();
            for (Operation operation : decomposition.getOperations()) {
                model.addElement(operation);
            }

        }
    }

    public static InformationPanel<CospanDecomposition> createPanel() {

        // Lazy creation; every later call returns the same panel, whose widgets are refilled by
        // setData.
        if (panelBuilder == null) {
            panel = new CospanDecompositionInformationPanel();
            // Three columns: a left-aligned label column at least 40dlu wide or its preferred
            // width, a 3dlu gap, and a 40dlu field column that takes extra width.
            DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("left:max(40dlu;pref), 3dlu, 40dlu:grow"),
                panel);
            panelBuilder = new CospanDecompositionInformationPanelBuilder(builder);
        }

        return panel;
    }

    /**
     * Private, so only createPanel builds it; it assigns all static widget fields that setData
     * relies on.
     */
    private CospanDecompositionInformationPanelBuilder(DefaultFormBuilder formBuilder) {

        super(formBuilder);

        formBuilder.getPanel().setOpaque(false);

        // Add cospan name
        // ------------------------------------------------------
        cospanNameField = new JTextField(10);
        // Read-only and transparent, so the field looks like a label and the panel background
        // shows through.
        cospanNameField.setEditable(false);
        cospanNameField.setOpaque(false);
        append("raven.label.name", cospanNameField);
        appendSeparator();
        // ------------------------------------------------------

        // Add decomposition length
        // ------------------------------------------------------
        decompositionLengthField = new JTextField(10);
        decompositionLengthField.setEditable(false);
        decompositionLengthField.setOpaque(false);
        append("raven.label.decompositionLength", decompositionLengthField);

        // Add inner and outer interface
        // ------------------------------------------------------
        innerInterfaceSizeField = new JTextField(10);
        innerInterfaceSizeField.setEditable(false);
        innerInterfaceSizeField.setOpaque(false);
        append("raven.label.innerInterfaceSize", innerInterfaceSizeField);
        outerInterfaceSizeField = new JTextField(10);
        outerInterfaceSizeField.setEditable(false);
        outerInterfaceSizeField.setOpaque(false);
        append("raven.label.outerInterfaceSize", outerInterfaceSizeField);
        appendSeparator();
        // ------------------------------------------------------

        // Add list
        // ------------------------------------------------------
        operationList = new JList<Operation>(new DefaultListModel<Operation>());
        // Eight rows are visible before the scroll pane starts scrolling.
        operationList.setVisibleRowCount(8);
        operationList.setOpaque(false);
        operationList.setCellRenderer(new ListCellRenderer<Operation>() {
            @Override
            public Component getListCellRendererComponent(JList<? extends Operation> list, Operation value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                // A new label per call that ignores isSelected and cellHasFocus, so selected rows
                // look the same as the others.
                return new JLabel(value.toString());
            }

        });

        JScrollPane scrollpane = new JScrollPane(operationList);
        // Viewport and scroll pane must both be non-opaque for the list to look transparent.
        scrollpane.getViewport().setOpaque(false);
        scrollpane.setOpaque(false);
        append("raven.label.operations", scrollpane);
        appendSeparator();
        // ------------------------------------------------------

        // Add views
        // ------------------------------------------------------
        cospanView = new CospanView();
        cospanView.setBorder(BorderFactory.createEtchedBorder());
        cospanView.setOpaque(false);
        cospanView.getViewport().setOpaque(false);
        // A preferred width of 0 leaves the width to the growing column, while the height stays
        // 310 pixels.
        cospanView.setPreferredSize(new Dimension(0, 310));
        cospanView.getGraphControl().addMouseListener(new MouseAdapter() {

            // Non-null while this listener's enlarged window is open; each listener keeps its own
            // field, so the cospan and decomposition views can each have one window.
            private JFrame window;

            @Override
            public void mouseClicked(MouseEvent e) {

                // Only a double click, and only while no enlarged window is open, so repeated
                // double clicks do not stack windows.
                if (e.getClickCount() >= 2 && window == null) {

                    // Create view
                    // ---------------------------------
                    CospanView view = new CospanView();
                    // Builds a fresh Cospan from the stored decomposition, so the window shows the
                    // data current at click time.
                    view.print(new Cospan(decomposition));
                    view.setOpaque(false);
                    view.getViewport().setOpaque(false);
                    // ---------------------------------

                    // Create window
                    // ---------------------------------
                    window = new JFrame(Repository.getRepository().getName(decomposition));
                    window.getContentPane().add(view);
                    window.getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);
                    window.setSize(500, 500);
                    window.setLocationRelativeTo(null);
                    window.addWindowListener(new WindowAdapter() {

                        @Override
                        public void windowClosed(WindowEvent e) {
                            // Resetting on close lets a later double click open a new window.
                            window = null;
                        }

                        @Override
                        public void windowClosing(WindowEvent e) {
                            // Disposing here fires windowClosed, which clears the field.
                            window.dispose();
                        }

                    });
                    // ---------------------------------

                    window.setVisible(true);
                }

            }

        });

        decompositionView = new DecompositionView();
        decompositionView.setBorder(BorderFactory.createEtchedBorder());
        decompositionView.setOpaque(false);
        decompositionView.getViewport().setOpaque(false);
        decompositionView.setPreferredSize(new Dimension(0, 310));
        // Same behaviour as the cospan handler, but the enlarged window draws the decomposition
        // itself.
        decompositionView.getGraphControl().addMouseListener(new MouseAdapter() {

            private JFrame window;

            @Override
            public void mouseClicked(MouseEvent e) {

                if (e.getClickCount() >= 2 && window == null) {

                    // Create view
                    // ---------------------------------
                    DecompositionView view = new DecompositionView();
                    view.print(decomposition);
                    view.setOpaque(false);
                    view.getViewport().setOpaque(false);
                    // ---------------------------------

                    // Create window
                    // ---------------------------------
                    window = new JFrame(Repository.getRepository().getName(decomposition));
                    window.getContentPane().add(view);
                    window.getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);
                    window.setSize(500, 500);
                    window.setLocationRelativeTo(null);
                    window.addWindowListener(new WindowAdapter() {

                        @Override
                        public void windowClosed(WindowEvent e) {
                            window = null;
                        }

                        @Override
                        public void windowClosing(WindowEvent e) {
                            window.dispose();
                        }

                    });
                    // ---------------------------------

                    window.setVisible(true);
                }

            }

        });

        // Add views to switchable panel
        final JPanel viewPanel = new JPanel(new CardLayout());
        viewPanel.setOpaque(false);
        // The cospan card is added first, so it is the one CardLayout shows initially, matching
        // cospanButton starting selected.
        viewPanel.add(cospanView, COSPAN_PANEL_LABEL);
        viewPanel.add(decompositionView, DECOMPOSITION_PANEL_LABEL);
        append(viewPanel, 3);

        // Create selection buttons
        // ---------------------------------
        cospanButton = new JRadioButton(messages.getString("raven.label.Cospan"));
        cospanButton.setName("");
        cospanButton.setOpaque(false);
        cospanButton.setSelected(true);
        cospanButton.addActionListener(new AbstractAction() {

            private static final long serialVersionUID = 8061347003637341440L;

            @Override
            public void actionPerformed(ActionEvent e) {

                // viewPanel is captured from the enclosing constructor, which is why it is final.
                CardLayout layout = (CardLayout) viewPanel.getLayout();
                layout.show(viewPanel, COSPAN_PANEL_LABEL);

            }

        });

        decompositionButton = new JRadioButton(messages.getString("raven.label.CospanDecomposition"));
        decompositionButton.setName("");
        decompositionButton.setOpaque(false);
        decompositionButton.addActionListener(new AbstractAction() {

            private static final long serialVersionUID = 664866924215783647L;

            @Override
            public void actionPerformed(ActionEvent e) {

                CardLayout layout = (CardLayout) viewPanel.getLayout();
                layout.show(viewPanel, DECOMPOSITION_PANEL_LABEL);

            }

        });

        // The group makes the two buttons exclusive, so only one format is marked at a time.
        ButtonGroup formatGroup = new ButtonGroup();
        formatGroup.add(cospanButton);
        formatGroup.add(decompositionButton);

        // Left-aligned with no gaps, so the buttons sit flush under the view.
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttonPanel.setOpaque(false);
        buttonPanel.add(cospanButton);
        buttonPanel.add(decompositionButton);
        append(buttonPanel, 3);
        // ---------------------------------
        // ------------------------------------------------------

    }
}
