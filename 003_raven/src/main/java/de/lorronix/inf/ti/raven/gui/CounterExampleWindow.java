package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.gui.graphs.CospanView;
import de.lorronix.inf.ti.raven.gui.graphs.DecompositionView;
import de.lorronix.inf.ti.raven.gui.graphs.GraphView;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;

/**
 * This class is used to display all counterexamples in Raven. It is constructed as a singleton.
 * A counterexample can be shown in three formats, graph, decomposition and cospan.
 * A {@link JRadioButton} decides which format is shown.
 */
public class CounterExampleWindow extends JFrame {

    /**
     * default serial version id.
     */
    private static final long serialVersionUID = -977721595405898943L;

    /**
     * String to identify the graphs.
     */
    private static final String GRAPH_COUNTEREXAMPLE_PANEL_LABEL = "graphCounterExamplePanel";

    /**
     * String to identify the decompositions.
     */
    private static final String DECOMPOSITION_COUNTEREXAMPLE_PANEL_LABEL = "decompositionCounterExamplePanel";
    /**
     * String to identify the cospans.
     */
    private static final String COSPAN_COUNTEREXAMPLE_PANEL_LABEL = "cospanCounterExamplePanel";

    /**
     * The one and only window.
     */
    private static CounterExampleWindow window;

    /**
     * The {@link GraphView} to show a graph as a counterexample for an analyzer search.
     */
    private GraphView graphView;

    /**
     * The {@link DecompositionView} to show a decomposition as a counterexample for an analyzer search.
     */
    private DecompositionView decompositionView;

    /**
     * The left-side cospan view. The Right fields hold the second side of a rule; only
     * showRuleCounterExampleChooser sets them, so they stay null or hold old views after the
     * single-example variant.
     */
    private CospanView cospanView;

    private GraphView graphViewRight;

    private DecompositionView decompositionViewRight;

    private CospanView cospanViewRight;

    /**
     * {@link JRadioButton} which selects the graph format.
     */
    private JRadioButton graphButton;

    private JRadioButton decompositionButton;

    private JRadioButton cospanButton;

    /**
     * Getter for the only instance.
     * 
     * @return the {@link CounterExampleWindow}.
     */
    public static CounterExampleWindow getWindow() {
        // The window is created once and reused. Each show call rebuilds its content.
        if (window == null) {
            window = new CounterExampleWindow();
        }
        return window;
    }

    /**
     * Private constructor for singleton construction.
     */
    private CounterExampleWindow() {

        // Set the window icon.
        try {
            // The path is resolved against the working directory. If the file is unreadable,
            // ImageIO throws an IOException and the default icon stays.
            setIconImage(ImageIO.read(new File(RavenMain.RAVEN_ICON_FILENAME)));
        } catch (IOException e1) {
            // do nothing
        }

        // dispose the window when it is closed
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Disposing releases the native window but keeps the singleton, which a later show
                // call can make visible again.
                e.getWindow().dispose();
            }
        });

    }

    /**
     * This method handles all the different possibilities to draw a counterexample.
     * It collects all the needed data to draw a graph, a decomposition and a cospan and provides respective
     * {@link JPanel}s and {@link JRadioButton}s to switch between them.
     * 
     * @param element
     *            the data to show.
     * @param title
     *            the title of the window.
     */
    public void showCounterExampleChooser(CospanDecomposition element, String title) {

        // Check preconditions.
        // ------------------------------------------------------
        if (element == null) {
            // Checked before any view or button is replaced, so bad input leaves the current
            // content untouched.
            throw new NullPointerException("The decomposition must not be null.");
        }
        // ------------------------------------------------------

        // Initialize components.
        // ------------------------------------------------------
        initializeLeftViews(element);
        // Fresh buttons on every call prevent listeners from earlier calls from piling up. They
        // must exist before the listeners below are added.
        initializeButtons();
        // ------------------------------------------------------

        // Set up panel with Layout.
        // ------------------------------------------------------
        final JPanel centerPanel = new JPanel(new CardLayout());
        centerPanel.setOpaque(false);
        // The graph card is added first and so shown first. This matches graphButton being
        // preselected in initializeButtons.
        centerPanel.add(graphView, GRAPH_COUNTEREXAMPLE_PANEL_LABEL);
        centerPanel.add(decompositionView, DECOMPOSITION_COUNTEREXAMPLE_PANEL_LABEL);
        centerPanel.add(cospanView, COSPAN_COUNTEREXAMPLE_PANEL_LABEL);

        // add actionListener to the buttons.
        graphButton.addActionListener(new AbstractAction() {

            /**
             * default serial version id.
             */
            private static final long serialVersionUID = 6719474644481154530L;

            @Override
            public void actionPerformed(ActionEvent e) {
                CardLayout layout = (CardLayout) centerPanel.getLayout();
                layout.show(centerPanel, GRAPH_COUNTEREXAMPLE_PANEL_LABEL);
            }
        });

        decompositionButton.addActionListener(new AbstractAction() {

            /**
             * default serial version id.
             */
            private static final long serialVersionUID = 664866924215783647L;

            @Override
            public void actionPerformed(ActionEvent e) {
                CardLayout layout = (CardLayout) centerPanel.getLayout();
                layout.show(centerPanel, DECOMPOSITION_COUNTEREXAMPLE_PANEL_LABEL);

            }
        });

        cospanButton.addActionListener(new AbstractAction() {

            /**
             * default serial version id.
             */
            private static final long serialVersionUID = 8061347003637341440L;

            @Override
            public void actionPerformed(ActionEvent e) {
                CardLayout layout = (CardLayout) centerPanel.getLayout();
                layout.show(centerPanel, COSPAN_COUNTEREXAMPLE_PANEL_LABEL);

            }
        });

        // prepare the requisite for selecting only one button.
        ButtonGroup formatCounterExample = new ButtonGroup();
        // The buttons are new, so they need a new group; an old group would not hold them.
        formatCounterExample.add(graphButton);
        formatCounterExample.add(decompositionButton);
        formatCounterExample.add(cospanButton);

        // Add the button panel.
        final JPanel formatCounterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        formatCounterPanel.setOpaque(false);
        formatCounterPanel.add(graphButton);
        formatCounterPanel.add(decompositionButton);
        formatCounterPanel.add(cospanButton);

        // Add main panel for displaying the graph.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        // put the main panel in the center.
        panel.add(centerPanel, BorderLayout.CENTER);
        // put the button panel below the main panel.
        panel.add(formatCounterPanel, BorderLayout.SOUTH);

        // ------------------------------------------------------

        setContentPane(panel);

        // Maximize the window
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        // setContentPane above replaced the whole content, so only the latest counterexample is
        // shown.
        setTitle(title);
        setBackground(MainWindow.BACKGROUND_COLOR);
        // This also redisplays the window after an earlier close disposed it.
        setVisible(true);

    }

    /**
     * Similar to {@link #showCounterExampleChooser(CospanDecomposition, String)}, but shows left and right counterexample.
     * 
     * @param left
     *            the left data to show.
     * @param right
     *            the right data to show.
     * @param title
     *            the title of the window.
     */
    public void showRuleCounterExampleChooser(CospanDecomposition left, CospanDecomposition right, String title) {

        // Check preconditions.
        // ------------------------------------------------------
        if (left == null) {
            throw new NullPointerException("The decomposition must not be null.");
        }
        // Both sides are checked before anything is rebuilt.
        if (right == null) {
            throw new NullPointerException("The decomposition must not be null.");
        }
        // ------------------------------------------------------

        // Initialize components.
        // ------------------------------------------------------
        initializeLeftViews(left);
        // Only the rule variant builds the right views.
        initializeRightViews(right);
        initializeButtons();
        // ------------------------------------------------------

        // Set up panels with Layout.
        // ------------------------------------------------------
        final JPanel centerPanelLeft = new JPanel(new CardLayout());
        centerPanelLeft.setOpaque(false);
        centerPanelLeft.add(graphView, GRAPH_COUNTEREXAMPLE_PANEL_LABEL);
        centerPanelLeft.add(decompositionView, DECOMPOSITION_COUNTEREXAMPLE_PANEL_LABEL);
        centerPanelLeft.add(cospanView, COSPAN_COUNTEREXAMPLE_PANEL_LABEL);

        final JPanel centerPanelRight = new JPanel(new CardLayout());
        centerPanelRight.setOpaque(false);
        // Both card panels use the same card names, so each button switches both sides to the same
        // format.
        centerPanelRight.add(graphViewRight, GRAPH_COUNTEREXAMPLE_PANEL_LABEL);
        centerPanelRight.add(decompositionViewRight, DECOMPOSITION_COUNTEREXAMPLE_PANEL_LABEL);
        centerPanelRight.add(cospanViewRight, COSPAN_COUNTEREXAMPLE_PANEL_LABEL);

        // add actionListener to the buttons.
        graphButton.addActionListener(new AbstractAction() {

            /**
             * default serial version id.
             */
            private static final long serialVersionUID = 6719474644481154530L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // One button drives both sides; the left and right always show the same format.
                CardLayout layout = (CardLayout) centerPanelLeft.getLayout();
                layout.show(centerPanelLeft, GRAPH_COUNTEREXAMPLE_PANEL_LABEL);
                layout = (CardLayout) centerPanelRight.getLayout();
                layout.show(centerPanelRight, GRAPH_COUNTEREXAMPLE_PANEL_LABEL);
            }
        });

        decompositionButton.addActionListener(new AbstractAction() {

            /**
             * default serial version id.
             */
            private static final long serialVersionUID = 664866924215783647L;

            @Override
            public void actionPerformed(ActionEvent e) {
                CardLayout layout = (CardLayout) centerPanelLeft.getLayout();
                layout.show(centerPanelLeft, DECOMPOSITION_COUNTEREXAMPLE_PANEL_LABEL);
                layout = (CardLayout) centerPanelRight.getLayout();
                layout.show(centerPanelRight, DECOMPOSITION_COUNTEREXAMPLE_PANEL_LABEL);

            }
        });

        cospanButton.addActionListener(new AbstractAction() {

            /**
             * default serial version id.
             */
            private static final long serialVersionUID = 8061347003637341440L;

            @Override
            public void actionPerformed(ActionEvent e) {
                CardLayout layout = (CardLayout) centerPanelLeft.getLayout();
                layout.show(centerPanelLeft, COSPAN_COUNTEREXAMPLE_PANEL_LABEL);
                layout = (CardLayout) centerPanelRight.getLayout();
                layout.show(centerPanelRight, COSPAN_COUNTEREXAMPLE_PANEL_LABEL);

            }
        });

        // prepare the requisite for selecting only one button.
        ButtonGroup formatCounterExample = new ButtonGroup();
        formatCounterExample.add(graphButton);
        formatCounterExample.add(decompositionButton);
        formatCounterExample.add(cospanButton);

        // Add the button panel shared by both sides.
        final JPanel formatCounterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        formatCounterPanel.setOpaque(false);
        formatCounterPanel.add(graphButton);
        formatCounterPanel.add(decompositionButton);
        formatCounterPanel.add(cospanButton);

        // Add split panel for displaying the rule.
        JSplitPane splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitpane.setBackground(MainWindow.BACKGROUND_COLOR);
        splitpane.setLeftComponent(centerPanelLeft);
        splitpane.setRightComponent(centerPanelRight);
        splitpane.setBorder(BorderFactory.createRaisedBevelBorder());
        // Extra width is split evenly, so each side gets half when the window grows.
        splitpane.setResizeWeight(0.5);

        // Add main panel for displaying the graph.
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        // put the main panel in the center.
        panel.add(splitpane, BorderLayout.CENTER);
        // put the button panel below the main panel.
        panel.add(formatCounterPanel, BorderLayout.SOUTH);

        // ------------------------------------------------------

        setContentPane(panel);

        // Maximize the window
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setTitle(title);
        setBackground(MainWindow.BACKGROUND_COLOR);
        setVisible(true);

    }

    /**
     * Prepares the three different views for the element to show.
     * 
     * @param element
     *            to show.
     */
    private void initializeLeftViews(CospanDecomposition element) {

        // New views are built on every call instead of reusing the previous ones.
        graphView = new GraphView(this);
        graphView.print(element.getGraph());
        graphView.setOpaque(false);
        graphView.getViewport().setOpaque(false);

        decompositionView = new DecompositionView();
        decompositionView.print(element);
        decompositionView.setOpaque(false);
        decompositionView.getViewport().setOpaque(false);

        // The cospan is derived from the decomposition, not passed in separately.
        Cospan cospan = new Cospan(element);
        cospanView = new CospanView();
        cospanView.print(cospan);
        cospanView.setOpaque(false);
        cospanView.getViewport().setOpaque(false);

    }

    /**
     * Like {@link #initializeLeftViews(CospanDecomposition)}, but for the right part of a rule.
     * 
     * @param element
     *            to show.
     */
    private void initializeRightViews(CospanDecomposition element) {

        graphViewRight = new GraphView(this);
        graphViewRight.print(element.getGraph());
        graphViewRight.setOpaque(false);
        graphViewRight.getViewport().setOpaque(false);

        decompositionViewRight = new DecompositionView();
        decompositionViewRight.print(element);
        decompositionViewRight.setOpaque(false);
        decompositionViewRight.getViewport().setOpaque(false);

        Cospan cospan = new Cospan(element);
        cospanViewRight = new CospanView();
        cospanViewRight.print(cospan);
        cospanViewRight.setOpaque(false);
        cospanViewRight.getViewport().setOpaque(false);

    }

    /**
     * Prepares the three different buttons.
     */
    private void initializeButtons() {
        graphButton = new JRadioButton(GuiMessages.getMessages().getString("raven.label.graph"));
        graphButton.setName("");
        graphButton.setOpaque(false);
        // The graph format is preselected to match the first card added to the card panels.
        graphButton.setSelected(true);

        decompositionButton = new JRadioButton(GuiMessages.getMessages().getString("raven.label.CospanDecomposition"));
        decompositionButton.setName("");
        decompositionButton.setOpaque(false);

        cospanButton = new JRadioButton(GuiMessages.getMessages().getString("raven.label.Cospan"));
        cospanButton.setName("");
        cospanButton.setOpaque(false);
    }

}
