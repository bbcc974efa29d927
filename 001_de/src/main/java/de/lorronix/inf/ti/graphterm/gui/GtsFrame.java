/*
 * Builds and runs the main Swing window. It holds the loaded transformation system, lists that
 * system's rules in a combo box and draws the selected rule in a graph panel, creating each rule's
 * visualization only once and caching it. Three tabs take algorithm lists for proving, comparing
 * and tracing. The shared ExecuteAction parses the chosen tab's text, builds the matching engine
 * and runs it asynchronously; results go to a FrameReportWriter, which shows each report in a
 * modeless dialog that can save it as a PDF. The constructor must run before createAndShowGui,
 * whose build steps rely on fields set by the steps before them. On exit, the three algorithm
 * texts are parsed and saved together with the rest of the persistent data.
 */
package de.lorronix.inf.ti.graphterm.gui;

import de.lorronix.inf.ti.graph.Label;
import de.lorronix.inf.ti.graph.NamedObject;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.io.PngExporter;
import de.lorronix.inf.ti.graphterm.algo.Algorithm;
import de.lorronix.inf.ti.graphterm.algo.CompareEngine;
import de.lorronix.inf.ti.graphterm.algo.ProofEngine;
import de.lorronix.inf.ti.graphterm.algo.TraceEngine;
import de.lorronix.inf.ti.graphterm.algo.TracingAlgorithm;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo;
import de.lorronix.inf.ti.graphterm.general.RandomGtsData;
import de.lorronix.inf.ti.graphterm.io.LatexReportWriter;
import de.lorronix.inf.ti.graphterm.io.Report;
import de.lorronix.inf.ti.graphterm.io.ReportWriter;
import de.lorronix.inf.ti.graphterm.persistent.Params;
import de.lorronix.inf.ti.graphterm.persistent.PersistentData;
import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.InformationDialog;
import de.lorronix.inf.ti.swing.PlatformAdapter;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.swing.UserInputException;
import de.lorronix.inf.ti.util.StringUtils;
import de.lorronix.inf.ti.visigraph.VxGraph;
import de.lorronix.inf.ti.visigraph.swing.GraphPanel;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * The main window of the graph transformation system GUI.
 *
 */
public class GtsFrame extends JFrame {

	private static final long serialVersionUID = 8566911575336591595L;

	/** The default width of the window in pixels. */
	private final static int DEFAULT_FRAME_WIDTH = 600;

	/** The default height of the window in pixels. */
	private final static int DEFAULT_FRAME_HEIGHT = 400;

	/** Action code of the prove command. */
	private final static int ACT_PROVE = 0;

	/** Action code of the compare command. */
	private final static int ACT_COMPARE = 1;

	/** Action code of the trace command. */
	private final static int ACT_TRACE = 2;

	/**
	 * The currently loaded system or null, if no system is loaded.
	 */
	private TransformationSystem system;

	/** Caches the rules of the current system. */
	private List<Rule> rules;

	/** Caches the visualisation of the rules of the current system. */
	private List<VxGraph> visis;

	/** Consider all rules and graphs as hypergraphs. */
	private boolean alwaysHyper = false;

	/** Use hypergraphs style for all visualizations. */
	private boolean nowHyper = false;

	// Controls of the window
	// ---------------------------------------------------------------------

	private JPanel workPanel;

	/**
	 * Its items are kept in the same order as rules and visis, so a selected index addresses both
	 * lists directly.
	 */
	private JComboBox<String> ruleCombo;

	/**
	 * Shows the selected rule's visualization. Its style map is also copied into the exporter when
	 * a report is saved as PDF.
	 */
	private GraphPanel graphView;

	private JTabbedPane tabs;

	/**
	 * Comma-separated algorithm list for the prove tab. It is parsed on every run and again in
	 * exit(), where it is saved if it is valid.
	 */
	private JTextField scenarioText;

	/**
	 * Comma-separated algorithm list for the compare tab. It is parsed and saved in the same way
	 * as the prove list.
	 */
	private JTextField compareAlgosText;

	/**
	 * Holds a single algorithm for the trace tab, which is parsed with parseAlgorithmInfo rather
	 * than the list parser.
	 */
	private JTextField traceAlgoText;

	/**
	 * Filled by setStatusBar with the rule count, or with the "no system" text when no system is
	 * loaded.
	 */
	private JLabel ruleCntLabel;

	/**
	 * Filled by setStatusBar with the signature labels, and cleared when no system is loaded.
	 */
	private JLabel sigLabel;

	/**
	 * setSystem enables the three execute actions only when a loaded system has at least one rule.
	 */
	private Action proveAction;

	private Action compareAction;

	private Action traceAction;

	/**
	 * Create a new GUI.
	 * @param system the transformation system, may be null
	 * @param hyperGraphs true to treat all graphs as hypergraphs
	 */
	public GtsFrame(TransformationSystem system, boolean hyperGraphs) {
		// Persistent data is loaded first, because createAndShowGui later reads the saved window
		// bounds and the last algorithm lists from it.
		PersistentData.readAll();
		this.system = system;
		// alwaysHyper keeps the caller's choice. nowHyper starts from that choice and is raised
		// below if any rule side is not binary. Example: with hyperGraphs false and one rule whose
		// right side is not binary, nowHyper ends up true.
		alwaysHyper = hyperGraphs;
		nowHyper = hyperGraphs;
		if (system != null) {
			for (Rule rule : system.getRules()) {
				// The |= keeps nowHyper true once any side sets it, so the order of the rules does
				// not matter.
				nowHyper |= !rule.getLeft().isBinary();
				nowHyper |= !rule.getRight().isBinary();
			}
		}
		// The shared style is set before any rule is visualized, so every later visualization uses
		// it.
		VisiTools.getInstance().setHyperStyle(nowHyper);
		// Both lists start empty. setSystem fills them when createRuleCombo calls it.
		rules = new ArrayList<>();
		visis = new ArrayList<>();
	}

	/**
	 * Create, arrange and show all elements of the GUI.
	 */
	public void createAndShowGui() {
		// The actions are created first because the command panel puts them on buttons and
		// setSystem enables or disables them.
		proveAction = new ExecuteAction(ACT_PROVE);
		compareAction = new ExecuteAction(ACT_COMPARE);
		traceAction = new ExecuteAction(ACT_TRACE);
		// The work panel must exist before the create methods below, which add their components
		// into it.
		workPanel = new JPanel();
		workPanel.setOpaque(false);
		workPanel.setLayout(new BorderLayout());
		getContentPane().add(workPanel, BorderLayout.CENTER);
		// The order matters. createRuleCombo calls setSystem, which uses graphView, the actions
		// and the status labels, so these must already exist.
		createGraphView();
		createStatusBar();
		createCommandPanel();
		createRuleCombo();
		setStatusBar();

		// Creates menu bar
		// ---------------------------------------------------------------------

		JMenuBar bar = new JMenuBar();
		bar.add(createSystemMenu());
		bar.add(createOptionsMenu());
		bar.add(createHelpMenu());
		setJMenuBar(bar);
		// Shows the first rule. setSystem has already cached its visualization, so changeRule
		// reuses it instead of building it again.
		if (system != null && !rules.isEmpty()) {
			changeRule(0);
		}

		// Sets window bounds
		// ---------------------------------------------------------------------

		Rectangle bounds = PersistentData.getWindowBounds(PersistentData.MAIN_WINDOW);
		// With no saved bounds the window is centred at 600x400. Example: on a 1920x1080 screen
		// this gives x=(1920-600)/2=660 and y=(1080-400)/2=340.
		if (bounds == null) {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setBounds(new Rectangle((screenSize.width - DEFAULT_FRAME_WIDTH) / 2, (screenSize.height - DEFAULT_FRAME_HEIGHT) / 2,
					DEFAULT_FRAME_WIDTH, DEFAULT_FRAME_HEIGHT));
		} else {
			setBounds(bounds);
		}
		// Every move or resize stores the current bounds in PersistentData. They reach storage
		// only when exit() calls writeAll.
		addComponentListener(new ComponentAdapter() {

			public void updateData() {
				PersistentData.setWindowBounds(PersistentData.MAIN_WINDOW, getBounds());
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				updateData();
			}

			@Override
			public void componentResized(ComponentEvent e) {
				updateData();
			}
		});
		// Closing the window goes through exit(), so the persistent data is saved before
		// System.exit. exit() currently always returns true.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (exit()) {
					System.exit(0);
				}
			}
		});
		setVisible(true);
		// With DO_NOTHING_ON_CLOSE the frame is neither hidden nor disposed on its own; the window
		// listener above alone decides what closing does.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Platform specific adjustments
		// ---------------------------------------------------------------------

		PlatformAdapter pa = PlatformAdapter.getInstance();
		// The platform's quit command also runs exit(), so the data is saved there too, and exit()
		// returns its permission flag to the handler.
		pa.setQuitHandler(() -> exit());
	}

	/**
	 * Create the system menu.
	 * @return the system menu
	 */
	private JMenu createSystemMenu() {
		JMenu systemMenu = GuiContext.createMenu("menu.system");
		systemMenu.add(new JMenuItem(new OpenSystemAction()));
		systemMenu.add(new JMenuItem(new GenerateRandomAction()));
		// The Exit item is added only where the platform expects it in this menu. Elsewhere,
		// quitting goes through the quit handler set in createAndShowGui.
		if (PlatformAdapter.getInstance().menuContainsQuit()) {
			systemMenu.addSeparator();
			systemMenu.add(new JMenuItem(new ExitAction()));
		}
		return systemMenu;
	}

	/**
	 * Create the options menu.
	 * @return the options menu
	 */
	private JMenu createOptionsMenu() {
		JMenu optionsMenu = GuiContext.createMenu("menu.options");
		optionsMenu.add(new JMenuItem(new ExternalToolsAction()));
		optionsMenu.add(new JMenuItem(new SmtSolversAction()));
		optionsMenu.addSeparator();
		Action goa = new GuiOptionsAction();
		PlatformAdapter pa = PlatformAdapter.getInstance();
		// The options item appears in this menu only where the platform wants it there. The
		// handler is registered in every case, so the platform's own preferences entry opens the
		// same dialog.
		if (pa.menuContainsPreferences()) {
			optionsMenu.add(new JMenuItem(goa));
		}
		pa.setPreferencesHandler(goa);
		optionsMenu.add(new JMenuItem(new ChangeNumOfThreadsAction()));
		return optionsMenu;
	}

	/**
	 * Create the help menu.
	 * @return the help menu
	 */
	private JMenu createHelpMenu() {
		JMenu helpMenu = GuiContext.createMenu("menu.help");
		try {
			// The website address comes from the parameters. If it cannot be parsed as a URI, the
			// menu simply has no website item.
			URI websiteURI = new URI(Params.getParam("website"));
			String key = "cmd.website";
			helpMenu.add(new JMenuItem(new WebsiteAction(key, websiteURI)));
		} catch (URISyntaxException e) {
			// No website action in this case.
		}
		Action aboutAction = new AboutAction();
		PlatformAdapter pa = PlatformAdapter.getInstance();
		// The about item and its separator follow the same platform rule. The about handler is
		// registered in every case.
		if (pa.menuContainsAboutBox()) {
			helpMenu.addSeparator();
			helpMenu.add(new JMenuItem(aboutAction));
		}
		pa.setAboutHandler(aboutAction);
		return helpMenu;
	}

	/**
	 * Opens a new system and activates the GUI controls to work with
	 * the new system. If null is given as argument, the GUI controls
	 * are deactivated.
	 * @param system a transformation system or null
	 */
	public void setSystem(TransformationSystem system) {
		this.system = system;
		((DefaultComboBoxModel<?>) ruleCombo.getModel()).removeAllElements();
		// rules and visis are cleared and refilled together with the combo, so index i refers to
		// the same rule in all three.
		rules.clear();
		visis.clear();
		int unnamed = 0;
		// A null system or a system without rules turns off the view and all three execute
		// actions, because there is nothing to show or run.
		if (system == null || system.getRules().isEmpty()) {
			graphView.setGraph(null);
			graphView.setEnabled(false);
			ruleCombo.setEnabled(false);
			proveAction.setEnabled(false);
			compareAction.setEnabled(false);
			traceAction.setEnabled(false);
			setTitle(GuiContext.getSimpleGuiString("cap.main.empty"));
		} else {
			graphView.setEnabled(true);
			ruleCombo.setEnabled(true);
			proveAction.setEnabled(true);
			compareAction.setEnabled(true);
			traceAction.setEnabled(true);
			String txt = GuiContext.getGuiString("cap.main");
			String title = CommandTextInfo.getCommandText(txt, system.getName());
			setTitle(title);
			// nowHyper is recomputed for the new system from alwaysHyper. The loop stops early as
			// soon as one non-binary side makes it true.
			nowHyper = alwaysHyper;
			for (Iterator<Rule> it = system.getRules().iterator(); !nowHyper && it.hasNext();) {
				Rule rule = it.next();
				nowHyper |= !rule.getLeft().isBinary();
				nowHyper |= !rule.getRight().isBinary();
			}
			VisiTools.getInstance().setHyperStyle(nowHyper);
			for (Rule rule : system.getRules()) {
				String name = rule.getName();
				// Rules without a name are numbered from 0, counting only unnamed rules. Example:
				// names [null, "r", null] give unnamed 0, r, unnamed 1, using the format of
				// name.unnamedRule.
				if (name == null) {
					String key = "name.unnamedRule";
					String nameFmt = GuiContext.getGuiString(key);
					name = CommandTextInfo.getCommandText(nameFmt, Integer.toString(unnamed++));
				}
				rules.add(rule);
				// The null entry is a placeholder. changeRule or ExecuteAction creates and stores
				// the visualization when it is first needed.
				visis.add(null); // Visualized on demand
				ruleCombo.addItem(name);
			}
			ruleCombo.setSelectedIndex(0);
			// The explicit call shows the first rule even when no combo listener is registered
			// yet, as happens while createRuleCombo runs.
			changeRule(0);
		}
		setStatusBar();
	}

	/**
	 * Create and initialize the combo that displays the rules of the system.
	 */
	private void createRuleCombo() {
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		ruleCombo = new JComboBox<>(model);
		// setSystem runs before the listener is added, so the first filling of the combo does not
		// reach changeRule through it.
		setSystem(system);
		ruleCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int index = ruleCombo.getSelectedIndex();
				// The index is -1 while the model is empty, for example during removeAllElements
				// in setSystem.
				if (index >= 0) {
					changeRule(index);
				}
			}
		});
		JLabel ruleLabel = GuiContext.createLabel("label.selectRule");
		JPanel comboPanel = new JPanel();
		comboPanel.setLayout(new BoxLayout(comboPanel, BoxLayout.X_AXIS));
		comboPanel.add(ruleLabel);
		comboPanel.add(Box.createHorizontalStrut(10));
		comboPanel.add(ruleCombo);
		workPanel.add(comboPanel, BorderLayout.NORTH);
	}

	/**
	 * Create and initialize the graph view in the work panel.
	 */
	private void createGraphView() {
		graphView = new GraphPanel();
		// The visualizer's default styles go into the panel's style map. SaveThisReportAction
		// later copies that map so PDF images look the same as the screen.
		VisiTools.getInstance().getVisualizer().addDefaultStyles(graphView.getDrawer().getStyleMap());

		// Show the graph
		JScrollPane scroll = new JScrollPane(graphView);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		workPanel.add(scroll, BorderLayout.CENTER);
	}

	/**
	 * Create the control panel with the tabs.
	 */
	private void createCommandPanel() {

		// Create a panel for the 'prove' command
		JPanel provePanel = new JPanel();
		provePanel.setLayout(new BoxLayout(provePanel, BoxLayout.X_AXIS));
		scenarioText = new JTextField();
		// The last saved proof list is restored, joined with ", ", so the field shows the previous
		// session's input.
		if (PersistentData.lastProofAlgos != null) {
			String s = StringUtils.listString(PersistentData.lastProofAlgos, ", ");
			scenarioText.setText(s);
		}
		// The label is created for the text field it is placed next to.
		provePanel.add(GuiContext.createLabel("label.algos", scenarioText));
		provePanel.add(Box.createHorizontalStrut(5));
		provePanel.add(scenarioText);
		provePanel.add(Box.createHorizontalStrut(5));
		// The edit button opens a dialog on the parsed list and writes the result back into this
		// field.
		provePanel.add(new JButton(new EditAlgorithmListAction(scenarioText)));
		provePanel.add(Box.createHorizontalStrut(10));
		provePanel.add(new JButton(proveAction));
		provePanel.setOpaque(false);

		// Create a panel for the 'compare' command
		JPanel comparePanel = new JPanel();
		comparePanel.setLayout(new BoxLayout(comparePanel, BoxLayout.X_AXIS));
		compareAlgosText = new JTextField();
		// The last saved compare list is restored in the same way as the proof list.
		if (PersistentData.lastCompareAlgos != null) {
			String s = StringUtils.listString(PersistentData.lastCompareAlgos, ", ");
			compareAlgosText.setText(s);
		}
		comparePanel.add(GuiContext.createLabel("label.algos", compareAlgosText));
		comparePanel.add(Box.createHorizontalStrut(5));
		comparePanel.add(compareAlgosText);
		comparePanel.add(Box.createHorizontalStrut(5));
		comparePanel.add(new JButton(new EditAlgorithmListAction(compareAlgosText)));
		comparePanel.add(Box.createHorizontalStrut(10));
		comparePanel.add(new JButton(compareAction));
		comparePanel.setOpaque(false);

		// Create a panel for the 'trace' command
		JPanel tracePanel = new JPanel();
		tracePanel.setLayout(new BoxLayout(tracePanel, BoxLayout.X_AXIS));
		traceAlgoText = new JTextField();
		// The last saved trace algorithm is restored through its toString form.
		if (PersistentData.lastTraceAlgo != null) {
			String s = PersistentData.lastTraceAlgo.toString();
			traceAlgoText.setText(s);
		}
		tracePanel.add(GuiContext.createLabel("label.algo", traceAlgoText));
		tracePanel.add(Box.createHorizontalStrut(5));
		tracePanel.add(traceAlgoText);
		if (PersistentData.lastTraceAlgo != null) {
			traceAlgoText.setText(PersistentData.lastTraceAlgo.toString());
		}
		tracePanel.add(Box.createHorizontalStrut(5));
		// Passing true limits the dialog to the two finder types that can be traced.
		tracePanel.add(new JButton(new EditAlgorithmAction(traceAlgoText, true)));
		tracePanel.add(Box.createHorizontalStrut(10));
		tracePanel.add(new JButton(traceAction));
		tracePanel.setOpaque(false);

		// Add the panels to the tabbed panel
		tabs = new JTabbedPane();
		tabs.addTab(GuiContext.getSimpleGuiString("cmd.prove"), provePanel);
		tabs.addTab(GuiContext.getSimpleGuiString("cmd.compare"), comparePanel);
		tabs.addTab(GuiContext.getSimpleGuiString("cmd.trace"), tracePanel);

		// Add the tabbed panel to the work panel
		workPanel.add(tabs, BorderLayout.SOUTH);
	}

	/**
	 * Create the status bar of the GUI.
	 */
	private void createStatusBar() {
		JToolBar statusBar = new JToolBar();
		statusBar.setFloatable(false);
		// The empty border gives each status item 1 pixel above and below and 10 pixels on each
		// side.
		Border statusItemBorder = BorderFactory.createEmptyBorder(1, 10, 1, 10);
		ruleCntLabel = new JLabel();
		ruleCntLabel.setBorder(statusItemBorder);
		statusBar.add(ruleCntLabel);
		sigLabel = new JLabel();
		sigLabel.setBorder(statusItemBorder);
		statusBar.add(sigLabel);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
	}

	/**
	 * Display a new rule in the graph view.
	 * @param index index of the rule
	 */
	private void changeRule(int index) {
		// Each rule is visualized at most once per loaded system, because setSystem resets the
		// cache. The index must be valid for rules and visis.
		VxGraph vx = visis.get(index);
		if (vx == null) {
			vx = VisiTools.getInstance().visualizeRule(rules.get(index));
			visis.set(index, vx);
		}
		graphView.setGraph(vx);
	}

	/**
	 * Set all status bar items to reflect the status of the system.
	 */
	private void setStatusBar() {
		if (system != null) {
			// The rule count is inserted into the info.numOfRules format text.
			String ruleCntString = CommandTextInfo.getCommandText(GuiContext.getGuiString("info.numOfRules"),
					Integer.toString(system.getRules().size()));
			ruleCntLabel.setText(ruleCntString);

			StringBuilder buf = new StringBuilder();
			boolean comma = false;
			// The label names are joined with ", ". Example: labels a and b give "a, b", which is
			// inserted into the info.signature format.
			for (Label label : system.getSignature()) {
				if (comma) {
					buf.append(", ");
				}
				buf.append(label.getName());
				comma = true;
			}
			String sigString = CommandTextInfo.getCommandText(GuiContext.getGuiString("info.signature"), buf.toString());
			sigLabel.setText(sigString);
		} else {
			String noGtsString = GuiContext.getSimpleGuiString("info.noSystem");
			ruleCntLabel.setText(noGtsString);
			sigLabel.setText("");
		}
	}

	/**
	 * Save the persistent data before exiting.
	 * @return true if we can exit
	 */
	private boolean exit() {
		try {
			// Each field is parsed on its own. Text that does not parse leaves the previously
			// stored value in place, and the other two fields are still saved.
			PersistentData.lastProofAlgos = AlgorithmInfo.parseAlgorithmInfoList(scenarioText.getText());
		} catch (UserInputException e) {
			// Do not save the incorrect scenario.
		}
		try {
			PersistentData.lastCompareAlgos = AlgorithmInfo.parseAlgorithmInfoList(compareAlgosText.getText());
		} catch (UserInputException e) {
			// Do not save the incorrect scenario.
		}
		try {
			PersistentData.lastTraceAlgo = AlgorithmInfo.parseAlgorithmInfo(traceAlgoText.getText());
		} catch (UserInputException e) {
			// Do not save the incorrect scenario.
		}
		// writeAll runs in every case, so window bounds, directories and options are saved even
		// when all three fields are invalid.
		PersistentData.writeAll();
		return true;
	}

	/**
	 * An action to exit the program.
	 */
	private class ExitAction extends StandardAction {

		/**
		 * Create the exit action.
		 */
		ExitAction() {
			super("cmd.exit");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Uses the same exit() path as closing the window, so the Exit item also saves the
			// data.
			if (exit()) {
				System.exit(0);
			}
		}
	}

	/**
	 * An action to display the about box.
	 */
	private class AboutAction extends StandardAction {

		/**
		 * Create the about box action.
		 */
		AboutAction() {
			super("cmd.about");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			AboutDialog dlg = new AboutDialog(GtsFrame.this);
			dlg.initialize();
			dlg.runDialog();
		}
	}

	/**
	 * An action that opens a website in the browser.
	 */
	private class WebsiteAction extends StandardAction {

		private URI uri;

		/**
		 * Create the website action.
		 * @param key the GUI config key
		 * @param uri the url of the website
		 */
		WebsiteAction(String key, URI uri) {
			super(key);
			this.uri = uri;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// If the desktop or its browse action is not supported, the click does nothing.
				// Only an IOException from browse is reported.
				if (uri != null && Desktop.isDesktopSupported()) {
					Desktop dt = Desktop.getDesktop();
					if (dt.isSupported(Desktop.Action.BROWSE)) {
						dt.browse(uri);
					}
				}
			} catch (IOException ex) {
				showError(ex);
			}
		}
	}

	/**
	 * An action to open a system.
	 */
	private class OpenSystemAction extends StandardAction {

		/**
		 * Create the 'open a system' action.
		 */
		OpenSystemAction() {
			super("cmd.openSystem");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			SystemChooser chooser = new SystemChooser();
			// The chooser starts in the directory of the last successful open, if there was one.
			if (PersistentData.lastOpenDir != null) {
				chooser.setCurrentDirectory(PersistentData.lastOpenDir);
			}
			// A null result means the user cancelled or nothing was loaded. In that case the
			// directory and the current system are left unchanged.
			TransformationSystem system = chooser.showDialog(GtsFrame.this);
			if (system != null) {
				PersistentData.lastOpenDir = chooser.getCurrentDirectory();
				setSystem(system);
			}
		}
	}

	/**
	 * An action to generate a random system.
	 */
	private class GenerateRandomAction extends StandardAction {

		/**
		 * Holds the settings from the last accepted dialog, so the next dialog starts with them.
		 * The first dialog starts from the default RandomGtsData.
		 */
		private RandomGtsData lastData;

		GenerateRandomAction() {
			super("cmd.generateRandom");
			lastData = new RandomGtsData();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			RandomGtsDialog dialog = new RandomGtsDialog(GtsFrame.this);
			dialog.initialize();
			RandomGtsData newData = dialog.runDialog(lastData);
			// A null result means the dialog was cancelled. Otherwise the new settings are kept
			// and a new random system replaces the current one.
			if (newData != null) {
				lastData = newData;
				setSystem(newData.createSystem());
			}
		}
	}

	/**
	 * An action to configure external tools.
	 */
	private class ExternalToolsAction extends StandardAction {

		/**
		 * Create the 'configure external tools' action.
		 */
		ExternalToolsAction() {
			super("cmd.tools");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			TerminationToolDialog.editExternalTools(GtsFrame.this);
		}
	}

	/**
	 * An action to configure external SMT solvers.
	 */
	private class SmtSolversAction extends StandardAction {

		/**
		 * Create the 'configure SMT solvers' action.
		 */
		SmtSolversAction() {
			super("cmd.solvers");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			SmtSolverDialog.editSmtSolvers(GtsFrame.this);
		}
	}

	/**
	 * An action to adjust user interface options.
	 */
	private class GuiOptionsAction extends StandardAction {

		/**
		 * Create the 'edit GUI options' action.
		 */
		GuiOptionsAction() {
			super("cmd.guiOptions");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			GuiOptionsDialog dlg = new GuiOptionsDialog(GtsFrame.this);
			dlg.initialize();
			// The dialog starts from the stored options. A null result keeps them unchanged.
			dlg.setOptions(PersistentData.guiOptions);
			GuiOptions newOptions = dlg.runDialog();
			if (newOptions != null) {
				PersistentData.guiOptions = newOptions;
			}
		}
	}

	/**
	 * An action to adjust the number of threads.
	 */
	private class ChangeNumOfThreadsAction extends StandardAction {

		/**
		 * Create the 'change the number of threads' action.
		 */
		ChangeNumOfThreadsAction() {
			super("cmd.threads");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			int threads = PersistentData.threads;
			// A stored value below 1 means "use the processor count", so the dialog is pre-filled
			// with that count. Example: a stored value of -1 on an 8-core machine shows 8.
			String initial = Integer.toString(threads >= 1 ? threads : Runtime.getRuntime().availableProcessors());
			String title = GuiContext.getSimpleGuiString("dlg.threads.title");
			String prompt = GuiContext.getSimpleGuiString("dlg.threads.prompt");
			Object num = JOptionPane.showInputDialog(GtsFrame.this, prompt, title,
					JOptionPane.QUESTION_MESSAGE, null, null, initial);
			if (num != null) {
				String numString = num.toString().trim();
				// An empty answer stores -1, which ExecuteAction turns into the processor count.
				if (numString.isEmpty()) {
					threads = -1;
				} else {
					try {
						threads = Integer.parseInt(numString);
					} catch (NumberFormatException ex) {
						String fmt = GuiContext.getSimpleGuiString("error.noInteger");
						String message = CommandTextInfo.getCommandText(fmt, numString);
						JOptionPane.showMessageDialog(GtsFrame.this, message,
								GuiContext.getSimpleGuiString("error.title"), JOptionPane.ERROR_MESSAGE);
						threads = -1;
					}
				}
				// A null answer means the dialog was cancelled, and the setting is left unchanged.
				// A stored 0 or negative number also falls back to the processor count when a run
				// starts.
				PersistentData.threads = threads;
			}
		}
	}

	/**
	 * An action to edit a single algorithm.
	 */
	private class EditAlgorithmAction extends StandardAction {

		private JTextField textField;
		private boolean traceableOnly;

		EditAlgorithmAction(JTextField textField, boolean traceableOnly) {
			super("cmd.editAlgos");
			this.textField = textField;
			this.traceableOnly = traceableOnly;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				String txt = textField.getText().trim();
				// Empty text opens the dialog on a default AlgorithmInfo. Text that does not parse
				// is reported, and no dialog opens.
				AlgorithmInfo algo = txt.isEmpty() ? new AlgorithmInfo() : AlgorithmInfo.parseAlgorithmInfo(txt);
				AlgorithmDialog dlg = new AlgorithmDialog(GtsFrame.this);
				if (traceableOnly) {
					dlg.setDisplayedTypes(EnumSet.of(AlgorithmInfo.AlgorithmType.MATCH_BOUND_FINDER,
							AlgorithmInfo.AlgorithmType.TYPE_GRAPH_FINDER));
				}
				dlg.initialize();
				AlgorithmInfo newAlgo = dlg.runDialog(algo);
				// A null result means the dialog was cancelled, and the field keeps its text.
				if (newAlgo != null) {
					algo = newAlgo;
					textField.setText(algo.toString());
				}
			} catch (UserInputException ex) {
				showError(ex);
			}
		}
	}

	/**
	 * An action to adjust the algorithm list.
	 */
	private class EditAlgorithmListAction extends StandardAction {

		private JTextField textField;

		EditAlgorithmListAction(JTextField textField) {
			super("cmd.editAlgos");
			this.textField = textField;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				String txt = textField.getText();
				List<AlgorithmInfo> algos = AlgorithmInfo.parseAlgorithmInfoList(txt);
				// The list dialog receives the current system, which may be null when nothing is
				// loaded.
				AlgorithmListDialog dlg = AlgorithmListDialog.create(GtsFrame.this, system);
				List<AlgorithmInfo> newAlgos = dlg.runDialog(algos);
				if (newAlgos != null) {
					algos = newAlgos;
					// The chosen algorithms are written back to the field joined by commas, in the
					// form the list parser reads.
					StringBuilder buf = new StringBuilder();
					boolean comma = false;
					for (AlgorithmInfo algo : algos) {
						if (comma) {
							buf.append(',');
						}
						comma = true;
						buf.append(algo.toString());
					}
					textField.setText(buf.toString());
				}
			} catch (UserInputException ex) {
				showError(ex);
			}
		}
	}

	/**
	 * An action that executes one of the algorithm scenarios.
	 */
	private class ExecuteAction extends StandardAction {

		private int action;

		ExecuteAction(int action) {
			super("cmd.go");
			this.action = action;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			GuiReportWriter writer = new GuiReportWriter();
			// Every rule is visualized before the run, so the report writer has an image for any
			// rule a report refers to. This also fills the shared cache.
			for (int i = 0; i < visis.size(); ++i) {
				VxGraph vx = visis.get(i);
				if (vx == null) {
					vx = VisiTools.getInstance().visualizeRule(rules.get(i));
					visis.set(i, vx);
				}
				writer.setVisualization(rules.get(i), vx);
			}

			// A stored thread count of 0 or less means the processor count. Example: -1 on an
			// 8-core machine gives 8.
			int threads = PersistentData.threads;
			if (threads <= 0) {
				threads = Runtime.getRuntime().availableProcessors();
			}

			// The action code decides which engine is run.
			switch (action) {
			case ACT_PROVE:
				try {
					String txt = scenarioText.getText();
					List<AlgorithmInfo> infos = AlgorithmInfo.parseAlgorithmInfoList(txt);
					GuiProgressLogger logger = new GuiProgressLogger(GtsFrame.this);
					// The engine runs in the background. Its Future is handed to the progress
					// logger, which follows the running computation.
					ProofEngine engine = new ProofEngine(system, infos, threads);
					engine.setProgressLogger(logger);
					engine.setReportWriter(new FrameReportWriter(writer));
					Future<?> fsol = engine.callAsync();
					logger.setProcessResult(fsol);
				} catch (UserInputException ex) {
					showError(ex);
				}
				break;
			case ACT_COMPARE:
				try {
					String txt = compareAlgosText.getText();
					List<AlgorithmInfo> infos = AlgorithmInfo.parseAlgorithmInfoList(txt);
					List<Algorithm> algos = new ArrayList<>(infos.size());
					for (AlgorithmInfo info : infos) {
						// An unknown tool or solver gives null. Such entries are left out, and the
						// comparison runs with the algorithms that remain.
						Algorithm algo = info.createAlgorithm(system);
						// No algorithm is created for an unknown tool or solver.
						if (algo != null) {
							algos.add(algo);
						}
					}
					GuiProgressLogger logger = new GuiProgressLogger(GtsFrame.this);
					CompareEngine engine = new CompareEngine(algos, threads);
					engine.setProgressLogger(logger);
					engine.setReportWriter(new FrameReportWriter(writer));
					Future<?> fsol = engine.callAsync();
					logger.setProcessResult(fsol);
				} catch (UserInputException ex) {
					showError(ex);
				}
				break;
			case ACT_TRACE:
				try {
					String txt = traceAlgoText.getText();
					AlgorithmInfo info = AlgorithmInfo.parseAlgorithmInfo(txt);
					// The second argument asks for a traceable algorithm. A result that is not a
					// TracingAlgorithm starts no trace, and no message is shown.
					Algorithm baseAlgo = info.createAlgorithm(system, true);
					if (baseAlgo instanceof TracingAlgorithm) {
						TracingAlgorithm algo = (TracingAlgorithm) baseAlgo;
						GuiProgressLogger logger = new GuiProgressLogger(GtsFrame.this);
						TraceEngine engine = new TraceEngine(algo);
						engine.setProgressLogger(logger);
						engine.setReportWriter(new FrameReportWriter(writer));
						Future<?> ftrace = engine.callAsync();
						logger.setProcessResult(ftrace);
					}
				} catch (UserInputException ex) {
					showError(ex);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * An action that saves the rendering of the associated report
	 * as PDF file.
	 */
	private class SaveThisReportAction extends StandardAction {

		private Report report;

		private Map<Object, VxGraph> visis;

		/**
		 * Create the 'save this report' action.
		 * @param report the report
		 * @param visis the visualised components of the report
		 */
		SaveThisReportAction(Report report, Map<Object, VxGraph> visis) {
			super("cmd.saveAsPDF");
			this.report = report;
			this.visis = visis;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			JFileChooser chooser = new JFileChooser();
			// The chooser starts in the directory used for the last saved report.
			chooser.setCurrentDirectory(PersistentData.lastReportDir);
			chooser.addChoosableFileFilter(FileTypes.getFileFilterForType(FileTypes.FileType.PDF));
			int answer = chooser.showSaveDialog(GtsFrame.this);
			if (answer == JFileChooser.APPROVE_OPTION) {
				final File file = chooser.getSelectedFile();
				PersistentData.lastReportDir = chooser.getCurrentDirectory();
				final PngExporter exporter = new PngExporter();
				// Every key of the map must be a NamedObject, because the cast fails for any other
				// key.
				for (Map.Entry<Object, VxGraph> entry : visis.entrySet()) {
					exporter.setVisualization((NamedObject) entry.getKey(), entry.getValue());
				}
				// The on-screen styles are copied so the images in the PDF match what the graph
				// panel shows.
				exporter.getDrawer().getStyleMap().putAll(graphView.getDrawer().getStyleMap());
				Runnable run = new Runnable() {

					@Override
					public void run() {
						LatexReportWriter writer = LatexReportWriter.createPdfWriter(file);
						writer.setExporter(exporter);
						try {
							writer.writeReport(report);
						} catch (IOException ex) {
							SwingUtilities.invokeLater(new Runnable() {

								@Override
								public void run() {
									showError(ex);
								}
							});
						}
					}
				};
				// The PDF is written on a separate thread so the window stays responsive. A
				// failure is reported back on the event thread through invokeLater.
				Thread runThread = new Thread(run);
				runThread.start();
			}
		}
	}

	/**
	 * A report writer that writes the report into a window.
	 */
	private class FrameReportWriter implements ReportWriter {

		private GuiReportWriter delegate;

		private FrameReportWriter(GuiReportWriter delegate) {
			this.delegate = delegate;
		}

		@Override
		public void writeReport(final Report report) {
			try {
				// A rendering failure is reported on the event thread. The report dialog below
				// still opens afterwards.
				delegate.writeReport(report);
			} catch (IOException ex) {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						showError(ex);
					}
				});
			}
			// The dialog is built on the event thread. It is modeless, so several reports can stay
			// open while the main window remains usable.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					InformationDialog dlg = new InformationDialog(GtsFrame.this, delegate.getTitle(), delegate.getComponent());
					dlg.setModalityType(Dialog.ModalityType.MODELESS);
					// The save action receives the report and the visualizations the delegate
					// collected, so the PDF shows the same graphs.
					dlg.addCustomAction(new SaveThisReportAction(report, delegate.getVisis()));
					dlg.initialize();
					dlg.setVisible(true);
				}
			});
		}
	}

	/**
	 * Display an error message.
	 * @param ex an exception
	 */
	private void showError(Throwable ex) {
		StringBuilder buf = new StringBuilder();
		// Follows the cause chain and writes one message per line. Example: an exception whose
		// cause has message "m2" gives its own message, a newline, then "m2" and a newline. ex
		// must not be null when this is called.
		do {
			buf.append(ex.getMessage()).append("\n");
			ex = ex.getCause();
		} while (ex != null);
		JOptionPane.showMessageDialog(this, buf.toString(), GuiContext.getSimpleGuiString("error.title"),
				JOptionPane.ERROR_MESSAGE);
	}
}
