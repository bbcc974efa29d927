/*
 * Builds and runs the application's main window, a single frame created through getWindow and
 * registered as a repository listener. Repository additions and removals become rows in a
 * name/type table, and additions are also announced in an output text area. Selecting a row looks
 * the item up in the repository by its name and switches a card layout to the information panel
 * for its type; automata go through a second, nested card layout. Typed commands go from a text
 * field through a stream into a console that runs on its own thread and prints to the same text
 * area. Menus and toolbar buttons are action objects that mostly receive this window, and the help
 * broker comes from a help set that is loaded once and cached.
 */
package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.cli.Console;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Data;
import de.lorronix.inf.ti.raven.data.Decomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.PathDecomposition;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.RepositoryListener;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.TreeDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.ColorabilityAutomaton;
import de.lorronix.inf.ti.raven.data.automata.DominatingSetAutomaton;
import de.lorronix.inf.ti.raven.data.automata.EdgeCountingAutomaton;
import de.lorronix.inf.ti.raven.data.automata.LinkAutomaton;
import de.lorronix.inf.ti.raven.data.automata.MaximumEdgeAutomaton;
import de.lorronix.inf.ti.raven.data.automata.MaximumVertexAutomaton;
import de.lorronix.inf.ti.raven.data.automata.MinimumEdgeAutomaton;
import de.lorronix.inf.ti.raven.data.automata.MinimumVertexAutomaton;
import de.lorronix.inf.ti.raven.data.automata.NoIsolatedNodesAutomaton;
import de.lorronix.inf.ti.raven.data.automata.PathAutomaton;
import de.lorronix.inf.ti.raven.data.automata.ProductAutomaton;
import de.lorronix.inf.ti.raven.data.automata.SubgraphAutomaton;
import de.lorronix.inf.ti.raven.data.automata.UnionAutomaton;
import de.lorronix.inf.ti.raven.data.automata.VertexCountingAutomaton;
import de.lorronix.inf.ti.raven.data.automata.VertexCoverAutomaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.gui.actions.AddToRepositoryAction;
import de.lorronix.inf.ti.raven.gui.actions.CreateAutomatonAction;
import de.lorronix.inf.ti.raven.gui.actions.CreateCospanAction;
import de.lorronix.inf.ti.raven.gui.actions.CreateDecompositionAction;
import de.lorronix.inf.ti.raven.gui.actions.CreateGraphAction;
import de.lorronix.inf.ti.raven.gui.actions.CreateSignatureAction;
import de.lorronix.inf.ti.raven.gui.actions.HelpAction;
import de.lorronix.inf.ti.raven.gui.actions.LoadAutomatonAction;
import de.lorronix.inf.ti.raven.gui.actions.LoadButtonAction;
import de.lorronix.inf.ti.raven.gui.actions.LoadCospanAction;
import de.lorronix.inf.ti.raven.gui.actions.LoadDecompositionAction;
import de.lorronix.inf.ti.raven.gui.actions.LoadGraphAction;
import de.lorronix.inf.ti.raven.gui.actions.LoadSignatureAction;
import de.lorronix.inf.ti.raven.gui.actions.QuitAction;
import de.lorronix.inf.ti.raven.gui.actions.RemoveFromRepositoryAction;
import de.lorronix.inf.ti.raven.gui.actions.RunScriptAction;
import de.lorronix.inf.ti.raven.gui.actions.SaveAutomatonAction;
import de.lorronix.inf.ti.raven.gui.actions.SaveButtonAction;
import de.lorronix.inf.ti.raven.gui.actions.SaveCospanAction;
import de.lorronix.inf.ti.raven.gui.actions.SaveDecompositionAction;
import de.lorronix.inf.ti.raven.gui.actions.SaveGraphAction;
import de.lorronix.inf.ti.raven.gui.actions.SaveSignatureAction;
import de.lorronix.inf.ti.raven.gui.actions.UpdateAction;
import de.lorronix.inf.ti.raven.gui.actions.VariablesAndPropertiesAction;
import de.lorronix.inf.ti.raven.gui.actions.VersionAction;
import de.lorronix.inf.ti.raven.gui.automaton.ColorabilityAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.DominatingSetAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.EdgeCountingAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.LinkAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.MaximumEdgeAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.MaximumVertexAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.MinimumEdgeAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.MinimumVertexAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.NoIsolatedNodesAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.PathAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.ProductAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.SubgraphAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.UnionAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.VertexCountingAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.gui.automaton.VertexCoverAutomatonInformationPanelBuilder;
import de.lorronix.inf.ti.raven.io.RavenPrinter;
import de.lorronix.inf.ti.raven.io.TextAreaPrinter;
import de.lorronix.inf.ti.raven.io.TextfieldInputStream;
import de.lorronix.inf.ti.raven.main.RavenMain;
import de.lorronix.inf.ti.raven.main.Version;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Logger;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Only the private constructor creates instances, and getWindow calls it just once, so every
 * caller shares one frame and one repository listener.
 */
public class MainWindow extends JFrame implements RepositoryListener {

	private static final long serialVersionUID = 2283465836582992916L;

	/**
	 * Built once when the class loads, so the title shows the version string read at that moment.
	 */
	private static final String WINDOW_TITLE = "Raven - Ver. " + Version.getVersion();

	/**
	 * Public so other panels can match this window's white background; here it colours the split
	 * pane, the table and the output area.
	 */
	public static final Color BACKGROUND_COLOR = Color.WHITE;

	/**
	 * Each label is used twice, once when a panel is added to a card layout and once when that
	 * card is shown, so both uses must name the same constant or the show call finds no card.
	 */
	private static final String AUTOMATON_CARD_LABEL = "automatonCard";
	private static final String BDD_CARD_LABEL = "bddCard";
	private static final String COLORABILITY_AUTOMATON_CARD_LABEL = "colorabilityAutomatonCard";
	private static final String COSPAN_CARD_LABEL = "cospanCard";
	private static final String DECOMPOSITION_CARD_LABEL = "decompositionCard";
	private static final String DOMINATING_SET_AUTOMATON_CARD_LABEL = "dominatingSetAutomatonCard";
	private static final String EDGE_COUNTING_AUTOMATON_CARD_LABEL = "edgeCountingAutomatonCard";
	private static final String EMPTY_CARD_LABEL = "emptyCard";
	private static final String GRAPH_CARD_LABEL = "graphCard";
	private static final String LINK_AUTOMATON_CARD_LABEL = "linkAutomatonCard";
	private static final String MAXIMUM_EDGE_AUTOMATON_CARD_LABEL = "maximumEdgeAutomatonCard";
	private static final String MAXIMUM_VERTEX_AUTOMATON_CARD_LABEL = "maximumVertexAutomatonCard";
	private static final String MINIMUM_EDGE_AUTOMATON_CARD_LABEL = "minimumEdgeAutomatonCard";
	private static final String MINIMUM_VERTEX_AUTOMATON_CARD_LABEL = "minimumVertexAutomatonCard";
	private static final String NO_ISOLATED_NODES_AUTOMATON_CARD_LABEL = "noIsolatedNodesAutomatonCard";
	private static final String PATH_AUTOMATON_CARD_LABEL = "pathAutomatonCard";
	private static final String PATH_DECOMPOSITION_CARD_LABEL = "pathdecompositionCard";
	private static final String PRODUCT_AUTOMATON_CARD_LABEL = "productAutomatonCard";
	private static final String SIGNATURE_CARD_LABEL = "signatureCard";
	private static final String SUBGRAPH_AUTOMATON_CARD_LABEL = "subgraphAutomatonCard";
	private static final String TREE_DECOMPOSITION_CARD_LABEL = "treedecompositionCard";
	private static final String UNION_AUTOMATON_CARD_LABEL = "unionAutomatonCard";
	private static final String VERTEX_COUNTING_AUTOMATON_CARD_LABEL = "vertexCountingAutomatonCard";
	private static final String VERTEX_COVER_AUTOMATON_CARD_LABEL = "vertexCoverAutomatonCard";

	private static final GuiMessages messages = GuiMessages.getMessages();

	/**
	 * Set by the first call to getWindow and returned unchanged afterwards.
	 */
	private static MainWindow window;

	private static final Repository repo = Repository.getRepository();

	/**
	 * Static and assigned in the constructor; the console, dataAdded and the
	 * remove-from-repository toolbar action all print through it into the text area.
	 */
	private static RavenPrinter out;

	/**
	 * Output only: set read-only in the constructor and written to through the printer in out.
	 */
	private JTextArea textarea;

	/**
	 * Command line whose text is read by the console through a TextfieldInputStream; the
	 * run-script action is also given it.
	 */
	private JTextField consoleInput;

	/**
	 * Outer card layout in the information area; an empty card comes first and is shown when no
	 * row is selected.
	 */
	private JPanel infoPanel;

	/**
	 * Each row is {name, type label}; column 0 holds the exact repository name, which the
	 * selection listener and dataRemoved use as the lookup key.
	 */
	private DefaultTableModel repositoryTableModel;

	/**
	 * Nested card layout inside the outer automaton card, holding one card per automaton class
	 * plus an empty card.
	 */
	private JPanel automatonInformationPanel;

	/**
	 * Each information panel is built once in createRepositoryPanel and then reused: selecting a
	 * row passes the new object to setData instead of creating a new panel.
	 */
	private InformationPanel<ColorabilityAutomaton> colorabilityInformationPanel;

	private InformationPanel<DominatingSetAutomaton> dominatingSetInformationPanel;

	private InformationPanel<EdgeCountingAutomaton> edgeCountingInformationPanel;

	private InformationPanel<LinkAutomaton> linkInformationPanel;

	private InformationPanel<MaximumEdgeAutomaton> maximumEdgeInformationPanel;

	private InformationPanel<MaximumVertexAutomaton> maximumVertexInformationPanel;

	private InformationPanel<MinimumEdgeAutomaton> minimumEdgeInformationPanel;

	private InformationPanel<MinimumVertexAutomaton> minimumVertexInformationPanel;

	private InformationPanel<NoIsolatedNodesAutomaton> noIsolatedNodesInformationPanel;

	private InformationPanel<PathAutomaton> pathInformationPanel;

	private InformationPanel<ProductAutomaton> productInformationPanel;

	private InformationPanel<SubgraphAutomaton> subgraphInformationPanel;

	private InformationPanel<UnionAutomaton> unionInformationPanel;

	private InformationPanel<VertexCountingAutomaton> vertexCountingInformationPanel;

	private InformationPanel<VertexCoverAutomaton> vertexCoverInformationPanel;

	private InformationPanel<CospanDecomposition> decompositionInformationPanel;

	private InformationPanel<Cospan> cospanInformationPanel;

	private InformationPanel<TreeDecomposition> treeDecompositionInformationPanel;
	
	private InformationPanel<PathDecomposition> pathDecompositionInformationPanel;

	private InformationPanel<Graph> graphInformationPanel;

	private InformationPanel<Signature> signatureInformationPanel;

	private InformationPanel<RavenBDD> bddInformationPanel;
	
	/**
	 * Cached across calls so the help set is read only once; it stays null if loading fails, and
	 * the next call then tries again.
	 */
	private static HelpSet currenthelpSet = null;
	
	private final Logger logger = Logger.getLogger(this.getClass().getName());

	/**
	 * The listener is registered after the constructor has returned and window has been assigned,
	 * because the constructor builds repositoryTableModel, which dataAdded and dataRemoved need.
	 */
	public static MainWindow getWindow() {
		if (window == null) {
			window = new MainWindow();
			repo.addRepositoryListener(window);

			// Checks the configured "dot" path only on first creation. A path that is missing, is
			// not a regular file or is not executable brings up a warning dialog, but the window
			// is still returned and used.
			Path dotPath = Paths.get(RavenMain.getProperty("dot"));
			if (Files.notExists(dotPath) || !Files.isRegularFile(dotPath) || !Files.isExecutable(dotPath)) {
				Utilities.showWarningMessage(window, "raven.exception.dotPathNotFound.title",
						"raven.exception.dotPathNotFound.text");
			}
		}
		return window;
	}
	
	/**
	 * Each call returns a new broker from the cached help set. If finding or parsing "jhelpset.hs"
	 * throws, the stack trace is printed and null is returned.
	 */
	public static HelpBroker getHelpSystem(){
		HelpBroker helpBroker = null;
		if(currenthelpSet == null){
			ClassLoader cl = MainWindow.class.getClassLoader();
			try {
				URL hsURL = HelpSet.findHelpSet(cl, "jhelpset.hs");
				currenthelpSet = new HelpSet(cl, hsURL);
				helpBroker = currenthelpSet.createHelpBroker();
			} catch (Exception e) {
				e.printStackTrace();
				currenthelpSet = null;
			} 
		} else {
			helpBroker = currenthelpSet.createHelpBroker();
		}
		return helpBroker;
	}

	/**
	 * Order matters here: textarea, out and consoleInput must exist before the panels and menu bar
	 * are built, because createTextPanel places textarea and consoleInput, createMainMenuBar
	 * passes consoleInput to the script action, and createRepositoryPanel passes out to the remove
	 * action.
	 */
	private MainWindow() {
		super(WINDOW_TITLE);
		BufferedImage img = null;
		try {
			// If the small icon cannot be read, the IOException is ignored and the frame keeps the
			// platform's default icon.
			img = ImageIO.read(new File(RavenMain.RAVEN_ICON_FILENAME));
			super.setIconImage(img);
		} catch (IOException e) {
		}
		// Together with DO_NOTHING_ON_CLOSE set below, closing the window first disposes the
		// frame, and the resulting windowClosed event then ends the program with the normal exit
		// code.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}

			public void windowClosed(WindowEvent e) {
				RavenMain.exit(RavenMain.EXIT_CODE_NORMAL_TERMINATION);
			}
		});

		// The large icon is optional; without the file the output area is a plain JTextArea with
		// no background picture.
		final File imageFile = new File(RavenMain.BIG_RAVEN_ICON_FILENAME);
		if (!imageFile.exists()) {
			textarea = new JTextArea();
		} else {
			final ImageIcon icon = new ImageIcon(imageFile.getAbsolutePath());
			// Text area painting a faded copy of the icon centered behind its text
			textarea = new JTextArea() {
				private static final long serialVersionUID = 7066386582585853861L;

				private final Image backgroundImage;
				{
					// Built once per text area: the buffer is filled white and the icon is then
					// drawn over it at 30% opacity. Because the buffer is RGB without alpha, the
					// result is a pale, opaque copy of the icon.
					backgroundImage = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
							BufferedImage.TYPE_INT_RGB);
					Graphics2D g2d = (Graphics2D) backgroundImage.getGraphics();
					g2d.setBackground(Color.WHITE);
					g2d.clearRect(0, 0, icon.getIconWidth(), icon.getIconHeight());
					AlphaComposite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
					g2d.setComposite(alpha);
					g2d.drawImage(icon.getImage(), 0, 0, null);
					g2d.dispose();
				}

				@Override
				public void paintComponent(Graphics g) {
					// Centring uses the visible rectangle instead of the whole component, so the
					// picture stays in the middle of the viewport as the text scrolls.
					Rectangle rect = getVisibleRect();

					// For a visible area starting at x=0 with width 800 and an image 200 wide, x =
					// 0 + (800 - 200) / 2 = 300; if the image is wider than the view, the offset
					// is negative and the picture is cropped evenly on both sides.
					int x = rect.x + (rect.width - backgroundImage.getWidth(this)) / 2;
					int y = rect.y + (rect.height - backgroundImage.getHeight(this)) / 2;
					g.drawImage(backgroundImage, x, y, this);
					// Marking the area non-opaque before calling super stops the default painting
					// from filling the background over the picture just drawn, so only the text is
					// painted on top of it.
					setOpaque(false);
					super.paintComponent(g);
				}
			};
		}

		textarea.setEditable(false);
		// From here on, all program output meant for the user, including console results and
		// repository messages, is printed into this text area.
		out = TextAreaPrinter.getPrinter(textarea);
		consoleInput = new JTextField(20);

		// The console reads its commands from the stream fed by consoleInput and writes to out. It
		// runs on a separate thread so that its reading runs alongside the Swing event thread.
		try (TextfieldInputStream tis = new TextfieldInputStream(consoleInput)){
			Console console = Console.getConsole(tis, out, false);
			new Thread(console).start();
		} catch (IOException e) {
			// If the console cannot be set up, the error is only logged and the window is built
			// anyway, just without a working command line.
			logger.throwing(this.getClass().getName(), "MainWindow", e);
		}

		JSplitPane splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitpane.setBackground(BACKGROUND_COLOR);

		splitpane.setLeftComponent(createMainPanel());
		splitpane.setRightComponent(createRepositoryPanel());
		splitpane.setBorder(BorderFactory.createRaisedBevelBorder());

		// A weight of 0.9 gives 90% of any extra width to the left-hand output side and 10% to the
		// repository side.
		splitpane.setResizeWeight(0.9);
		setContentPane(splitpane);
		setJMenuBar(createMainMenuBar());
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// The window is at least 800 by 800 pixels, asks to be maximized, and is centred on the
		// screen for the case where maximizing is not applied.
		setMinimumSize(new Dimension(800, 800));
		setExtendedState(MAXIMIZED_BOTH);
		setLocationRelativeTo(null);
		pack();
		setVisible(true);
	}

	@Override
	public void dataAdded(String name, Data data) {
		String dataType = messages.getString("raven.data." + data.getType().toString());
		String text = null;
		if (data instanceof Automaton) {
			Automaton automaton = (Automaton) data;
			String maxInterface = Integer.toString(automaton.getMaximumInterface());
			text = messages.getString("raven.message.automatonAdded", name, maxInterface);
		} else if (data instanceof Cospan) {
			text = messages.getString("raven.message.cospanAdded", name);
		} else if (data instanceof Decomposition) {
			text = messages.getString("raven.message.decompositionAdded", name);
		} else if (data instanceof Graph) {
			text = messages.getString("raven.message.graphAdded", name);
		} else if (data instanceof Signature) {
			text = messages.getString("raven.message.signatureAdded", name);
		} else {
			text = messages.getString("raven.message.unknownDataAdded", name);
		}
		repositoryTableModel.addRow(new Object[] { name, dataType });
		out.println(text);
	}

	@Override
	public void dataRemoved(String name, Data data) {
		// Compares column 0 of each row with the removed name, matching by string equality on the
		// stored name.
		for (int i = 0; i < repositoryTableModel.getRowCount(); i++) {
			if (repositoryTableModel.getValueAt(i, 0).equals(name)) {
				repositoryTableModel.removeRow(i);
			}
		}
	}

	@Override
	public void dataRenamed(String name, String replacement) {
		// Makes the table redraw every row from its model; the model's stored values are not
		// changed here.
		repositoryTableModel.fireTableDataChanged();
	}

	/**
	 * Most actions get this window so they can use it as the parent for their dialogs. The script
	 * action also gets the command line, whose console runs the script.
	 */
	private JMenuBar createMainMenuBar() {
		JMenuBar mainMenuBar = new JMenuBar();

		JMenu fileMenu = new JMenu(messages.getString("raven.menu.fileMenu"));

		// The load and save submenus each hold one action per data kind: automaton, cospan,
		// decomposition, graph and signature.
		JMenu loadMenu = new JMenu(messages.getString("raven.menu.load"));
		loadMenu.add(new JMenuItem(new LoadAutomatonAction(this)));
		loadMenu.add(new JMenuItem(new LoadCospanAction(this)));
		loadMenu.add(new JMenuItem(new LoadDecompositionAction(this)));
		loadMenu.add(new JMenuItem(new LoadGraphAction(this)));
		loadMenu.add(new JMenuItem(new LoadSignatureAction(this)));
		fileMenu.add(loadMenu);

		JMenu saveMenu = new JMenu(messages.getString("raven.menu.save"));
		saveMenu.add(new JMenuItem(new SaveAutomatonAction(this)));
		saveMenu.add(new JMenuItem(new SaveCospanAction(this)));
		saveMenu.add(new JMenuItem(new SaveDecompositionAction(this)));
		saveMenu.add(new JMenuItem(new SaveGraphAction(this)));
		saveMenu.add(new JMenuItem(new SaveSignatureAction(this)));
		fileMenu.add(saveMenu);

		fileMenu.addSeparator();
		// Separators set the script runner and Quit apart from the load and save entries;
		// QuitAction and UpdateAction are the only actions here that are not given this window.
		fileMenu.add(new RunScriptAction(this, consoleInput));
		fileMenu.addSeparator();
		fileMenu.add(new QuitAction());

		mainMenuBar.add(fileMenu);

		JMenu repositoryMenu = new JMenu(messages.getString("raven.menu.repositoryMenu"));
		mainMenuBar.add(repositoryMenu);

		// Each create action opens its own dialog with this window as parent; new objects reach
		// the table through dataAdded once they are added to the repository.
		repositoryMenu.add(new CreateAutomatonAction(this));
		repositoryMenu.add(new CreateCospanAction(this));
		repositoryMenu.add(new CreateDecompositionAction(this));
		repositoryMenu.add(new CreateGraphAction(this));
		repositoryMenu.add(new CreateSignatureAction(this));

		JMenu infoMenu = new JMenu(messages.getString("raven.menu.infoMenu"));

		infoMenu.add(new VariablesAndPropertiesAction(this));
		infoMenu.add(new VersionAction(this));
		infoMenu.add(new UpdateAction());
		infoMenu.addSeparator();
		infoMenu.add(new HelpAction(this));

		mainMenuBar.add(infoMenu);

		return mainMenuBar;
	}

	private JPanel createMainPanel() {
		// The technique panel sits at the top and the output/command-line panel fills the rest;
		// the outer panel is transparent so the split pane's white shows through.
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);

		JPanel techPanel = new TechniquePanel();
		panel.add(techPanel, BorderLayout.NORTH);
		panel.add(createTextPanel(), BorderLayout.CENTER);
		return panel;
	}

	private JSplitPane createRepositoryPanel() {
		// This method is the only place the model is created, so dataAdded and dataRemoved work
		// only after it has run, which is why getWindow registers the listener after construction.
		repositoryTableModel = new RepositoryTableModel();
		repositoryTableModel.addColumn(messages.getString("raven.label.name"));
		repositoryTableModel.addColumn(messages.getString("raven.label.type"));

		final JTable repositoryTable = new JTable(repositoryTableModel);

		repositoryTable.setOpaque(false);
		repositoryTable.setBackground(BACKGROUND_COLOR);
		repositoryTable.setAutoCreateColumnsFromModel(true);
		// With single selection, getSelectedRow gives the one chosen row, or -1 when the selection
		// is cleared.
		repositoryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		repositoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Reacts only to the final event of a selection change, so dragging across rows
				// does not refill panels for every intermediate row.
				if (!e.getValueIsAdjusting()) {

					CardLayout layout = (CardLayout) infoPanel.getLayout();
					int row = repositoryTable.getSelectedRow();
					if (row > -1) {
						// The view row is mapped to the model row before the name in column 0 is
						// read, so the lookup stays correct if the table is sorted; the name
						// string is then used as the repository key.
						Data data = repo.get(repositoryTable.getValueAt(
								repositoryTable.convertRowIndexToModel(row),
								repositoryTable.convertColumnIndexToModel(0)).toString());
						// Only the first matching branch runs, so the order of these instanceof
						// checks decides which card an object gets when it matches more than one
						// type.
						if (data instanceof Automaton) {
							CardLayout automatonPanelLayout = (CardLayout) (automatonInformationPanel.getLayout());

							// An automaton of a class not listed below keeps this label, so the
							// automaton card is shown with its empty inner card.
							String cardLabel = EMPTY_CARD_LABEL;
							if (data instanceof ColorabilityAutomaton) {
								colorabilityInformationPanel.setData((ColorabilityAutomaton) data);
								cardLabel = COLORABILITY_AUTOMATON_CARD_LABEL;
							} else if (data instanceof DominatingSetAutomaton) {
								dominatingSetInformationPanel.setData((DominatingSetAutomaton) data);
								cardLabel = DOMINATING_SET_AUTOMATON_CARD_LABEL;
							} else if (data instanceof EdgeCountingAutomaton) {
								edgeCountingInformationPanel.setData((EdgeCountingAutomaton) data);
								cardLabel = EDGE_COUNTING_AUTOMATON_CARD_LABEL;
							} else if (data instanceof LinkAutomaton) {
								linkInformationPanel.setData((LinkAutomaton) data);
								cardLabel = LINK_AUTOMATON_CARD_LABEL;
							} else if (data instanceof MaximumEdgeAutomaton) {
								maximumEdgeInformationPanel.setData((MaximumEdgeAutomaton) data);
								cardLabel = MAXIMUM_EDGE_AUTOMATON_CARD_LABEL;
							} else if (data instanceof MaximumVertexAutomaton) {
								maximumVertexInformationPanel.setData((MaximumVertexAutomaton) data);
								cardLabel = MAXIMUM_VERTEX_AUTOMATON_CARD_LABEL;
							} else if (data instanceof MinimumEdgeAutomaton) {
								minimumEdgeInformationPanel.setData((MinimumEdgeAutomaton) data);
								cardLabel = MINIMUM_EDGE_AUTOMATON_CARD_LABEL;
							} else if (data instanceof MinimumVertexAutomaton) {
								minimumVertexInformationPanel.setData((MinimumVertexAutomaton) data);
								cardLabel = MINIMUM_VERTEX_AUTOMATON_CARD_LABEL;
							} else if (data instanceof NoIsolatedNodesAutomaton) {
								noIsolatedNodesInformationPanel.setData((NoIsolatedNodesAutomaton) data);
								cardLabel = NO_ISOLATED_NODES_AUTOMATON_CARD_LABEL;
							} else if (data instanceof PathAutomaton) {
								pathInformationPanel.setData((PathAutomaton) data);
								cardLabel = PATH_AUTOMATON_CARD_LABEL;
							} else if (data instanceof ProductAutomaton) {
								productInformationPanel.setData((ProductAutomaton) data);
								cardLabel = PRODUCT_AUTOMATON_CARD_LABEL;
							} else if (data instanceof SubgraphAutomaton) {
								subgraphInformationPanel.setData((SubgraphAutomaton) data);
								cardLabel = SUBGRAPH_AUTOMATON_CARD_LABEL;
							} else if (data instanceof UnionAutomaton) {
								unionInformationPanel.setData((UnionAutomaton) data);
								cardLabel = UNION_AUTOMATON_CARD_LABEL;
							} else if (data instanceof VertexCountingAutomaton) {
								vertexCountingInformationPanel.setData((VertexCountingAutomaton) data);
								cardLabel = VERTEX_COUNTING_AUTOMATON_CARD_LABEL;
							} else if (data instanceof VertexCoverAutomaton) {
								vertexCoverInformationPanel.setData((VertexCoverAutomaton) data);
								cardLabel = VERTEX_COVER_AUTOMATON_CARD_LABEL;
							}
							// The inner card is switched first and then the outer automaton card
							// is shown, so the correct automaton panel is already in front when it
							// appears.
							automatonPanelLayout.show(automatonInformationPanel, cardLabel);
							layout.show(infoPanel, AUTOMATON_CARD_LABEL);
						} else if (data instanceof Graph) {
							graphInformationPanel.setData((Graph) data);
							layout.show(infoPanel, GRAPH_CARD_LABEL);
						} else if (data instanceof Signature) {
							signatureInformationPanel.setData((Signature) data);
							layout.show(infoPanel, SIGNATURE_CARD_LABEL);
						} else if (data instanceof RavenBDD) {
							bddInformationPanel.setData((RavenBDD) data);
							layout.show(infoPanel, BDD_CARD_LABEL);
						} else if (data instanceof CospanDecomposition) {
							decompositionInformationPanel.setData((CospanDecomposition) data);
							layout.show(infoPanel, DECOMPOSITION_CARD_LABEL);
						} else if (data instanceof Cospan) {
							cospanInformationPanel.setData((Cospan) data);
							layout.show(infoPanel, COSPAN_CARD_LABEL);
						} else if (data instanceof TreeDecomposition) {
							treeDecompositionInformationPanel.setData((TreeDecomposition) data);
							layout.show(infoPanel, TREE_DECOMPOSITION_CARD_LABEL);
						} else if (data instanceof PathDecomposition) {
							pathDecompositionInformationPanel.setData((PathDecomposition) data);
							layout.show(infoPanel, PATH_DECOMPOSITION_CARD_LABEL);
						}
					} else {
						layout.show(infoPanel, EMPTY_CARD_LABEL);
					}

				}
			}
		});

		JToolBar tableToolBar = new JToolBar();
		tableToolBar.setBorderPainted(false);
		tableToolBar.setOpaque(false);
		tableToolBar.setFloatable(false);
		// The remove button receives the table itself, so it can find the selected row, and it
		// prints its messages through out.
		tableToolBar.add(new AddToRepositoryAction(this));
		tableToolBar.add(new RemoveFromRepositoryAction(repositoryTable, out));
		tableToolBar.add(new LoadButtonAction(this));
		tableToolBar.add(new SaveButtonAction(this));
		

		JScrollPane scrollpane = new JScrollPane(repositoryTable);
		scrollpane.setOpaque(false);
		scrollpane.getViewport().setOpaque(false);

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setOpaque(false);
		tablePanel.add(scrollpane, BorderLayout.CENTER);
		tablePanel.add(tableToolBar, BorderLayout.SOUTH);
		Utilities.setCompoundBorder(tablePanel, messages.getString("raven.label.repositoryPanel"));

		// These panel fields are assigned after the selection listener above has been created.
		// That works because the listener runs only when the user selects a row, which happens
		// after this method has returned.
		colorabilityInformationPanel = ColorabilityAutomatonInformationPanelBuilder.createPanel();
		dominatingSetInformationPanel = DominatingSetAutomatonInformationPanelBuilder.createPanel();
		edgeCountingInformationPanel = EdgeCountingAutomatonInformationPanelBuilder.createPanel();
		linkInformationPanel = LinkAutomatonInformationPanelBuilder.createPanel();
		maximumEdgeInformationPanel = MaximumEdgeAutomatonInformationPanelBuilder.createPanel();
		maximumVertexInformationPanel = MaximumVertexAutomatonInformationPanelBuilder.createPanel();
		minimumEdgeInformationPanel = MinimumEdgeAutomatonInformationPanelBuilder.createPanel();
		minimumVertexInformationPanel = MinimumVertexAutomatonInformationPanelBuilder.createPanel();
		noIsolatedNodesInformationPanel = NoIsolatedNodesAutomatonInformationPanelBuilder.createPanel();
		pathInformationPanel = PathAutomatonInformationPanelBuilder.createPanel();
		productInformationPanel = ProductAutomatonInformationPanelBuilder.createPanel();
		subgraphInformationPanel = SubgraphAutomatonInformationPanelBuilder.createPanel();
		unionInformationPanel = UnionAutomatonInformationPanelBuilder.createPanel();
		vertexCountingInformationPanel = VertexCountingAutomatonInformationPanelBuilder.createPanel();
		vertexCoverInformationPanel = VertexCoverAutomatonInformationPanelBuilder.createPanel();

		JPanel emptyPanel = new JPanel();
		emptyPanel.setOpaque(false);

		automatonInformationPanel = new JPanel(new CardLayout());
		automatonInformationPanel.setOpaque(false);
		// The empty card is added first because a CardLayout initially shows its first card, so no
		// automaton panel is visible before a selection.
		automatonInformationPanel.add(emptyPanel, EMPTY_CARD_LABEL);
		automatonInformationPanel.add(colorabilityInformationPanel, COLORABILITY_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(dominatingSetInformationPanel, DOMINATING_SET_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(edgeCountingInformationPanel, EDGE_COUNTING_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(linkInformationPanel, LINK_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(maximumEdgeInformationPanel, MAXIMUM_EDGE_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(maximumVertexInformationPanel, MAXIMUM_VERTEX_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(minimumEdgeInformationPanel, MINIMUM_EDGE_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(minimumVertexInformationPanel, MINIMUM_VERTEX_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(noIsolatedNodesInformationPanel, NO_ISOLATED_NODES_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(pathInformationPanel, PATH_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(productInformationPanel, PRODUCT_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(subgraphInformationPanel, SUBGRAPH_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(unionInformationPanel, UNION_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(vertexCountingInformationPanel, VERTEX_COUNTING_AUTOMATON_CARD_LABEL);
		automatonInformationPanel.add(vertexCoverInformationPanel, VERTEX_COVER_AUTOMATON_CARD_LABEL);


		decompositionInformationPanel = CospanDecompositionInformationPanelBuilder.createPanel();
		cospanInformationPanel = CospanInformationPanelBuilder.createPanel();
		treeDecompositionInformationPanel = TreeDecompositionInformationPanelBuilder.createPanel();
		pathDecompositionInformationPanel = PathDecompositionInformationPanelBuilder.createPanel();
		graphInformationPanel = GraphInformationPanelBuilder.createPanel();
		signatureInformationPanel = SignatureInformationPanelBuilder.createPanel();
		bddInformationPanel = BDDInformationPanelBuilder.createPanel();

		// A new empty panel is needed because a Swing component can belong to only one container,
		// and the previous one is already inside automatonInformationPanel.
		emptyPanel = new JPanel();
		emptyPanel.setOpaque(false);

		infoPanel = new JPanel(new CardLayout());
		infoPanel.setOpaque(false);
		infoPanel.add(emptyPanel, EMPTY_CARD_LABEL);
		infoPanel.add(automatonInformationPanel, AUTOMATON_CARD_LABEL);
		infoPanel.add(decompositionInformationPanel, DECOMPOSITION_CARD_LABEL);
		infoPanel.add(cospanInformationPanel, COSPAN_CARD_LABEL);
		infoPanel.add(treeDecompositionInformationPanel, TREE_DECOMPOSITION_CARD_LABEL);
		infoPanel.add(pathDecompositionInformationPanel, PATH_DECOMPOSITION_CARD_LABEL);
		infoPanel.add(graphInformationPanel, GRAPH_CARD_LABEL);
		infoPanel.add(signatureInformationPanel, SIGNATURE_CARD_LABEL);
		infoPanel.add(bddInformationPanel, BDD_CARD_LABEL);

		// The card panel sits inside a scroll pane so that a large information panel can be
		// scrolled instead of being cut off.
		JScrollPane infoScrollpane = new JScrollPane(infoPanel);
		Utilities.setCompoundBorder(infoScrollpane, messages.getString("raven.label.dataInformationPanel"));
		infoScrollpane.setOpaque(false);
		infoScrollpane.getViewport().setOpaque(false);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOpaque(false);
		// Places the divider 310 pixels from the top, giving the repository table that height and
		// the information area the rest.
		splitPane.setDividerLocation(310);
		splitPane.add(tablePanel);
		splitPane.add(infoScrollpane);
		return splitPane;
	}

	private JPanel createTextPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(BACKGROUND_COLOR);

		// The vertical scroll bar is always shown, so the layout does not shift when the output
		// first grows past the visible height; the horizontal bar appears only for long lines.
		JScrollPane scrollpane = new JScrollPane(textarea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollpane.getViewport().setBackground(BACKGROUND_COLOR);
		scrollpane.setBackground(BACKGROUND_COLOR);
		panel.add(scrollpane, BorderLayout.CENTER);

		JPanel consoleInputPanel = new JPanel(new BorderLayout());
		// The command-line field fills the bottom strip under the output so that text typed there
		// goes to the console reading from it.
		consoleInputPanel.add(consoleInput, BorderLayout.CENTER);
		consoleInputPanel.setBackground(BACKGROUND_COLOR);
		panel.add(consoleInputPanel, BorderLayout.SOUTH);
		Utilities.setCompoundBorder(consoleInputPanel, messages.getString("raven.label.commandLine"));
		Utilities.setCompoundBorder(panel, messages.getString("raven.label.output"));
		return panel;
	}
}
