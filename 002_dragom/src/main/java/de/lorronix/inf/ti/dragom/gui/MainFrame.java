/*
 * Main application window that keeps one annotated type graph, a list of rules with one active
 * rule, and the latest materialization and postcondition, and shows each of them in its own
 * GraphPanel. Menu and popup actions load, create or edit these inputs. Each such change calls
 * resetMatAndPostPanels, which hides the derived views so they never show results of old inputs.
 * The materialization must be computed before the postcondition, which checkInclusion then tests
 * against the type graph. The invariant check repeats that whole chain for every rule and match on
 * a SwingWorker, writing into the same shared fields.
 */
package de.lorronix.inf.ti.dragom.gui;

import de.lorronix.inf.ti.dragom.algorithms.LanguageAlgorithm;
import de.lorronix.inf.ti.dragom.algorithms.MaterializationConstructionAlgorithm;
import de.lorronix.inf.ti.dragom.algorithms.PostconditionConstructionAlgorithm;
import de.lorronix.inf.ti.dragom.data.AnnotatedTypeGraph;
import de.lorronix.inf.ti.dragom.data.AnnotationBounds;
import de.lorronix.inf.ti.dragom.data.Materialization;
import de.lorronix.inf.ti.dragom.data.Postcondition;
import de.lorronix.inf.ti.dragom.general.AnnotatedTypeGraphException;
import de.lorronix.inf.ti.dragom.io.GTSChooser;
import de.lorronix.inf.ti.dragom.io.GXLReader;
import de.lorronix.inf.ti.dragom.io.GXLWriter;
import de.lorronix.inf.ti.graph.Edge;
import de.lorronix.inf.ti.graph.GraphElement;
import de.lorronix.inf.ti.graph.Morphism;
import de.lorronix.inf.ti.graph.Node;
import de.lorronix.inf.ti.graph.Rule;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.io.SgfWriter;
import de.lorronix.inf.ti.graphterm.gui.FileTypes;
import de.lorronix.inf.ti.swing.GuiContext;
import de.lorronix.inf.ti.swing.PlatformAdapter;
import de.lorronix.inf.ti.swing.StandardAction;
import de.lorronix.inf.ti.visigraph.swing.GraphPanel;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

/**
 * The MainFrame class is responsible for providing
 * the main window of the application. It initiates
 * and links all JPanels, creates all JMenus and
 * connects each Action to be called.
 *
 */
public class MainFrame extends JFrame {
  private static final long serialVersionUID = 8566911575336591595L;
  
  /**
   * Size of the restored window; createAndShowGui centres a rectangle of this size on the screen
   * before maximizing the frame.
   */
  private static final int DEFAULT_FRAME_WIDTH  = 1200;
  private static final int DEFAULT_FRAME_HEIGHT = 800;
  
  /**
   * Type graph whose multiplicities are edited and checked. The graph view ignores clicks while it
   * is null.
   */
  private AnnotatedTypeGraph        graph;
  /**
   * Result of the most recent materialization: for the active rule or, after an invariant check,
   * for the last match processed. PostconditionAction, the materialization popup and
   * checkInclusion all read it or select multiplicities on it.
   */
  private Materialization           matti;
  /**
   * Postcondition computed from matti's left embedding. checkInclusion stores its chosen
   * annotation indexes into it, and the invariant check also stores the legal morphism it found.
   */
  private Postcondition             postcondition;
  
  /**
   * Rules of the loaded or created system. LoadGTSAction replaces the list object itself, so a
   * reference to the list taken earlier no longer matches this field.
   */
  private List<Rule>                rules;
  /**
   * The rule shown in the rule view and used by the algorithms, normally
   * rules.get(activeRuleIndex). The index is zero-based and displayed plus one, so index 0 appears
   * as rule 1. The invariant worker reassigns currentRule for each rule, and its success path sets
   * it back.
   */
  private Rule                      currentRule;
  private int                       activeRuleIndex;
  
  /**
   * Filled by the invariant check: for each rule checked, every semi-legal base morphism that
   * passed, mapped to its postcondition. On failure the check stops after the failing rule, so
   * that rule is the last entry. A rule with an empty inner map had no semi-legal match.
   */
  private HashMap<Rule, HashMap<Morphism, Postcondition>> invariantList;
  
  /**
   * True once hypergraph styling is needed; the constructor ORs in every rule side that is not
   * binary and passes the result to VisiTools.
   */
  private boolean                   nowHyper           = false;
  /**
   * Never reassigned, so VisiTools always receives multiplicity styling.
   */
  private boolean                   nowMultiplicities  = true;
  /**
   * Written by the invariant worker thread and read by its completion listener on the event
   * thread. It stays true only if every match of every rule produced an included postcondition.
   */
  private boolean                   validInvariant;
  
  /**
   * Recreated by each load or save action, so it opens in that action's savedata folder.
   */
  private JFileChooser              fileChooser;
  
  /**
   * mainPanel is a two-row grid. gtsPanel on top holds the rule view. workPanel below is a
   * three-column grid whose columns follow the order in which the type graph, materialization and
   * postcondition panels are added.
   */
  private JPanel                    mainPanel;
  private JPanel                    workPanel;
  private JPanel                    gtsPanel;
  private JPanel                    rulePanel;
  private JPanel                    typeGraphPanel;
  private JPanel                    materializationGraphPanel;
  private JPanel                    postGraphPanel;
  
  /**
   * Menu items kept as fields so actions can enable or disable them as inputs and results appear.
   * The algorithm and save items start disabled.
   */
  private JMenu                     algoMenu;
  private JMenuItem                 materializationItem;
  private JMenuItem                 postconditionItem;
  private JMenuItem                 invariantItem;
  private JMenuItem                 saveRule;
  private JMenuItem                 saveGraph;
  private JMenuItem                 savePostcondition;
  /**
   * One check box shared by the materialization and postcondition popups. A Swing component sits
   * in only one container, so each new popup takes it over. Its state decides whether those two
   * views are drawn simplified.
   */
  private JMenuItem                 simplifyBox;
  
  /**
   * The four views. Each sits in a scroll pane that is revalidated after setGraph, so its layout
   * and scroll range follow the new drawing.
   */
  private GraphPanel                   graphView;
  private GraphPanel                   ruleView;
  private GraphPanel                   materializationView;
  private GraphPanel                   postView; 
  
  private JScrollPane                  graphScroll;
  private JScrollPane                  ruleScroll;
  private JScrollPane                  matScroll;
  private JScrollPane                  postScroll;
  
  /**
   * Popup for the type graph view. It is rebuilt on each right click, so its tooltips and enabled
   * states match the current multiplicity count.
   */
  class GraphContextPopUp extends JPopupMenu {
    private static final long   serialVersionUID = 3222969040184143051L;
    
    JMenuItem addItem, removeItem, switchItem;
    
    public GraphContextPopUp() {
      this.addItem = new JMenuItem(new AddMultiplicityAction());
      this.addItem.setToolTipText("Number of multiplicities: " + graph.getNumberOfMultiplicities());
      this.add(this.addItem);
      this.removeItem = new JMenuItem(new RemoveMultiplicityAction());
      // Remove and switch are disabled while only one multiplicity exists, so this menu never
      // removes the last one. With three multiplicities and index 1 active, the tooltips read
      // "Displayed multiplicity: 2/3".
      if(graph.getNumberOfMultiplicities() <= 1) {
        this.removeItem.setEnabled(false);
      }
      this.removeItem.setToolTipText("Displayed multiplicity: " + 
          (graph.getActiveMultiplicityIndex() + 1) + "/" + graph.getNumberOfMultiplicities());
      this.add(this.removeItem);
      this.switchItem = new JMenuItem(new SwitchGraphMultiplicityAction());
      if(graph.getNumberOfMultiplicities() <= 1) {
        this.switchItem.setEnabled(false);
      }
      this.switchItem.setToolTipText("Displayed multiplicity: " + 
          (graph.getActiveMultiplicityIndex() + 1) + "/" + graph.getNumberOfMultiplicities());
      this.add(this.switchItem);
      this.add(new JMenuItem(new PrintLanguageAction()));
    }
  }
  
  /**
   * Popup for the materialization view; the view only builds it while matti is set.
   */
  class MatContextPopUp extends JPopupMenu {
    private static final long   serialVersionUID = 4707941529073715884L;
    
    JMenuItem switchItem;
    
    public MatContextPopUp() {
      this.switchItem = new JMenuItem(new SwitchMaterializationMultiplicityAction());
      this.switchItem.setToolTipText("Displayed multiplicity: " + 
          (matti.getMaterialization().getActiveMultiplicityIndex() + 1) + "/" + matti.getMaterialization().getNumberOfMultiplicities());
      if(matti.getMaterialization().getNumberOfMultiplicities() <= 1) {
        this.switchItem.setEnabled(false);
      }
      this.add(switchItem);
      // Adding the shared check box here moves it out of any popup built earlier.
      this.add(simplifyBox);
    }
  }
  
  /**
   * Popup for the postcondition view. It adds the inclusion check and is only built while a
   * postcondition exists.
   */
  class PostContextPopUp extends JPopupMenu {
    private static final long   serialVersionUID = -8423505801356590261L;
    
    JMenuItem switchItem;
    
    public PostContextPopUp() {
      this.switchItem = new JMenuItem(new SwitchPostconditionMultiplicityAction());
      this.switchItem.setToolTipText("Displayed multiplicity: " + 
          (postcondition.getPostGraph().getActiveMultiplicityIndex() + 1) + "/" + postcondition.getPostGraph().getNumberOfMultiplicities());
      if(postcondition.getPostGraph().getNumberOfMultiplicities() <= 1) {
        this.switchItem.setEnabled(false);
      }
      this.add(switchItem);
      this.add(new JMenuItem(new CheckInclusionAction()));
      this.add(simplifyBox);
    }
  }
  
  /**
   * Popup for the rule view. Remove and switch are disabled while fewer than two rules exist, so
   * RemoveRuleAction always leaves at least one rule to show.
   */
  class RuleContextPopUp extends JPopupMenu {
    private static final long   serialVersionUID = 4324934756196344715L;
    
    JMenuItem addItem, removeItem, switchItem;
    
    public RuleContextPopUp() {
      this.addItem = new JMenuItem(new AddRuleAction());
      this.addItem.setToolTipText("Number of rules: " + rules.size());
      this.add(this.addItem);
      this.removeItem = new JMenuItem(new RemoveRuleAction());
      if(rules.size() <= 1) {
        this.removeItem.setEnabled(false);
      }
      this.removeItem.setToolTipText("Displayed rule: " + (activeRuleIndex + 1) + "/" + rules.size());
      this.add(this.removeItem);
      this.switchItem = new JMenuItem(new SwitchRuleAction());
      if(rules.size() <= 1) {
        this.switchItem.setEnabled(false);
      }
      this.switchItem.setToolTipText("Displayed rule: " + (activeRuleIndex + 1) + "/" + rules.size());
      this.add(this.switchItem);
    }
  }

  /**
   * Creates a new MainFrame instance for the given AnnotatedTypeGraph and
   * evaluates whether any rule of the provided TransformationSystem
   * is given as hypergraph.
   *
   * @param system
   *                  given TransformationSystem, may be null
   * @param graph
   *                  given AnnotatedTypeGraph
   * @param hyperGraphs
   *                  whether hypergraphs are to be displayed
   */
  public MainFrame(TransformationSystem system, AnnotatedTypeGraph graph, boolean hyperGraphs) {
    this.graph = graph;
    this.nowHyper = hyperGraphs;
    
    // The rules of the given system are only inspected here for non-binary sides. The rules list
    // itself starts empty and is filled by the create and load actions.
    if(system != null) {
      for(Rule rule:system.getRules()) {
        this.nowHyper |= !rule.getLeft().isBinary();
        this.nowHyper |= !rule.getRight().isBinary();
      }
    }
    // Styles are set before createAndShowGui builds any GraphPanel, because each view copies the
    // visualizer's default styles when it is created.
    VisiTools.getInstance().setHyperStyle(this.nowHyper);
    VisiTools.getInstance().setMultiplicityStyle(this.nowMultiplicities);
    this.rules = new ArrayList<Rule>();
    
    if(System.getProperty("os.name").toLowerCase().contains("windows")) {
      setTitle("r A G o M");
    }
    else {
      setTitle("DrAGoM");
    }
  }

  /**
   * Method to create the main GUI of the program.
   * It creates the single panels needed for visualization
   * and adds menu items.
   */
  public void createAndShowGui() {
    
    // The look-and-feel defaults are changed before any component is built, so the panels, menus
    // and dialogs created below pick up the white backgrounds.
    UIManager.put("OptionPane.background", Color.WHITE);
    UIManager.getLookAndFeelDefaults().put("Panel.background", Color.WHITE);
    UIManager.getLookAndFeelDefaults().put("PopupMenu.background", Color.WHITE);
    UIManager.getLookAndFeelDefaults().put("CheckBoxMenuItem.background", Color.WHITE);
    UIManager.getLookAndFeelDefaults().put("MenuItem.background", Color.WHITE);
    UIManager.getLookAndFeelDefaults().put("ComboBox.background", Color.WHITE);
    UIManager.getLookAndFeelDefaults().put("ScrollPane.background", Color.WHITE);
    UIManager.getLookAndFeelDefaults().put("Label.disabledForeground", Color.BLACK);
    UIManager.getLookAndFeelDefaults().put("Label.disabledText", Color.BLACK);
    
    this.mainPanel = new JPanel();
    mainPanel.setOpaque(false);
    // Two equal rows: the rule above, the three graph views below.
    this.mainPanel.setLayout(new GridLayout(2,1,0,0));
    
    this.gtsPanel = new JPanel();
    this.gtsPanel.setOpaque(false);
    this.gtsPanel.setLayout(new BorderLayout());
    
    this.workPanel = new JPanel();
    this.workPanel.setOpaque(false);
    this.workPanel.setLayout(new GridLayout(1,3,0,0));
    
    mainPanel.add(gtsPanel);
    mainPanel.add(workPanel);
    
    URL bimageURL = MainFrame.class.getResource("/de/lorronix/inf/ti/dragom/resources/logo.png");
    final ImageIcon bicon = new ImageIcon(bimageURL, "DrAGoM, directed graph abstraction over multiplicities");
    
    // Background panel that paints the logo behind the transparent mainPanel.
    JPanel background = new JPanel() {
      private static final long serialVersionUID = 7066386582585853861L;
      
      // The logo is rendered once onto a white image at 30 percent opacity, so painting only
      // copies the faded image.
      private final Image backgroundImage; {
        backgroundImage = new BufferedImage(bicon.getIconWidth(), bicon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = (Graphics2D) backgroundImage.getGraphics();
        g2d.setBackground(Color.WHITE);
        g2d.clearRect(0, 0, bicon.getIconWidth(), bicon.getIconHeight());
        AlphaComposite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
        g2d.setComposite(alpha);
        g2d.drawImage(bicon.getImage(), 0, 0, null);
      }

      public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle rect = getVisibleRect();
        // Places the image at the bottom-right of the visible area. With a visible rectangle at x
        // 0 and width 1200 and an image 300 wide, x is 900.
        int x = rect.x + (rect.width - backgroundImage.getWidth(this));
        int y = rect.y + (rect.height - backgroundImage.getHeight(this));
        g.drawImage(backgroundImage, x, y, this);
        setOpaque(false);
      }
    };
    background.setLayout(new BorderLayout());
    background.setBackground(Color.WHITE);
    background.add(mainPanel, BorderLayout.CENTER);
    getContentPane().add(background, BorderLayout.CENTER);
    getContentPane().setBackground(Color.WHITE);
    
    // Views are created before the menus. The last three are added to workPanel in this order,
    // which fixes their columns from left to right.
    createRuleView();
    
    createGraphView();
    
    createMaterializationView();
    
    createPostconditionView();
    
    JMenuBar bar = new JMenuBar();
    // simplifyBox must exist before any popup is built, since the materialization and
    // postcondition popups add it.
    simplifyBox = new JCheckBoxMenuItem(new ToggleSimplifyAction());
    simplifyBox.setSelected(false);
    bar.add(createSystemMenu());
    bar.add(createAlgorithmMenu());
    bar.add(createHelpMenu());
    setJMenuBar(bar);
    
    final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres a 1200 by 800 rectangle; on a 1920 by 1080 screen the origin is (360, 140). This
    // becomes the restored size, while the frame opens maximized.
    setBounds(new Rectangle((screenSize.width - DEFAULT_FRAME_WIDTH) / 2, (screenSize.height - DEFAULT_FRAME_HEIGHT) / 2,
        DEFAULT_FRAME_WIDTH, DEFAULT_FRAME_HEIGHT));
    setExtendedState(MAXIMIZED_BOTH);
    
    addComponentListener(new ComponentAdapter() {
      public void updateData() {

      }

      public void componentMoved(ComponentEvent e) {
        updateData();
      }

      public void componentResized(ComponentEvent e) {
        updateData();
      }
    });
    
    // Closing goes through exit(). Together with DO_NOTHING_ON_CLOSE below, this means the window
    // is never just hidden.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        if (exit()) {
          System.exit(0);
        }
      }
    });
    
    setVisible(true);
    
    URL imageURL = MainFrame.class.getResource("/de/lorronix/inf/ti/dragom/resources/icon.png");
    final ImageIcon icon = new ImageIcon(imageURL, "DrAGoM, directed graph abstraction over multiplicities");
    setIconImage(icon.getImage());
    
    // The platform quit handler routes through exit() as well.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    PlatformAdapter pa = PlatformAdapter.getInstance();
    pa.setQuitHandler(() -> exit());
    
    // This is needed to test if Z3 can be used: the first call loads its native libraries.
    try {
      // Runs after createAlgorithmMenu because on a LinkageError it disables algoMenu. That blocks
      // every algorithm, while loading and saving stay usable.
      com.microsoft.z3.Version.getFullVersion();
    } catch (LinkageError ex) {
      showInformation("Could not load the Z3 library.\n\n" + ex + "\n"
        + "\nPlease check the website for information.\n(All algorithms are disabled for now)",JOptionPane.ERROR_MESSAGE);
      algoMenu.setEnabled(false);
    }

  }

  /**
   * Creates a menu button for system command actions.
   */
  private JMenu createSystemMenu() {
    JMenu systemMenu = GuiContext.createMenu("menu.system");
    
    JMenu newMenu = GuiContext.createMenu("cmd.new");
    newMenu.add(new JMenuItem(new CreateGTSAction()));
    newMenu.add(new JMenuItem(new CreateTypeGraphAction()));
    systemMenu.add(newMenu);

    systemMenu.addSeparator();
    
    JMenu loadMenu = GuiContext.createMenu("cmd.load");
    loadMenu.add(new JMenuItem(new LoadGTSAction()));
    loadMenu.add(new JMenuItem(new LoadGraphAction()));
    systemMenu.add(loadMenu);
    
    // The three save items start disabled and are stored in fields. The create and load actions
    // enable the rule and graph saves, and updatePostconditionView enables the postcondition save.
    savePostcondition = new JMenuItem(new SavePostconditionAction());
    savePostcondition.setEnabled(false);
    saveRule = new JMenuItem(new SaveGTSAction());
    saveRule.setEnabled(false);
    saveGraph = new JMenuItem(new SaveGraphAction());
    saveGraph.setEnabled(false);
    
    JMenu saveMenu = GuiContext.createMenu("cmd.save");
    saveMenu.add(saveRule);
    saveMenu.add(saveGraph);
    saveMenu.add(savePostcondition);
    systemMenu.add(saveMenu);
    
    // Exit is only listed when PlatformAdapter reports that the menu should contain it.
    if(PlatformAdapter.getInstance().menuContainsQuit()) {
      systemMenu.addSeparator();
      systemMenu.add(new JMenuItem(new ExitAction()));
    }
    
    return systemMenu;
  }

  /**
   * Creates a menu button for available algorithms on the AnnotatedTypeGraph.
   */
  private JMenu createAlgorithmMenu() {
    // Both compute items and the invariant item start disabled. resetMatAndPostPanels enables
    // materialization and the invariant check once a graph and a rule are shown, and
    // updateMaterializationView enables the postcondition item.
    algoMenu = GuiContext.createMenu("menu.algorithm");
    JMenu computeMenu = GuiContext.createMenu("cmd.compute");
    
    materializationItem = new JMenuItem(new MaterializationAction());
    computeMenu.add(materializationItem);
    materializationItem.setEnabled(false);
    
    postconditionItem = new JMenuItem(new PostconditionAction());
    computeMenu.add(postconditionItem);
    postconditionItem.setEnabled(false);
    
    algoMenu.add(computeMenu);
    
    algoMenu.addSeparator();
    
    invariantItem = new JMenuItem(new InvariantCheckAction());
    invariantItem.setEnabled(false);
    algoMenu.add(invariantItem);
    
    return algoMenu;
  }

  /**
   * Creates a menu button for help commands.
   */
  private JMenu createHelpMenu() {
    JMenu helpMenu = GuiContext.createMenu("menu.help");

    // Create Web-Site menu item
    try {
      // The website address comes from the parameters bundle. If it is not a valid URI, the item
      // is left out without a message.
      URI websiteURI = new URI(
        ResourceBundle.getBundle("de.lorronix.inf.ti.dragom.resources.parameters").getString("website"));
      helpMenu.add(new JMenuItem(new WebsiteAction("cmd.website", websiteURI)));
    }
    catch (URISyntaxException e) {
    }
    
    // The same about action serves the platform handler and, where the platform wants it, a menu
    // item.
    Action aboutAction = new AboutAction();
    PlatformAdapter pa = PlatformAdapter.getInstance();
    if (pa.menuContainsAboutBox()) {
      helpMenu.addSeparator();
      helpMenu.add(new JMenuItem(aboutAction));
    }
    pa.setAboutHandler(aboutAction);

    return helpMenu;
  }
  
  /**
   * Always returns true, so the window close, the platform quit handler and ExitAction all end the
   * program without asking.
   */
  private boolean exit() {
    return true;
  }
  
  /**
   * Method to create the view for the AnnotatedTypeGraph view
   * layout and insert a MouseAdapter as well as a GraphContextPopUp.
   */
  private void createGraphView() {
    this.graphView = new GraphPanel();
    
    VisiTools.getInstance().getVisualizer().addDefaultStyles(graphView.getDrawer().getStyleMap());
    graphView.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Clicks are ignored while no type graph exists.
        if(graph != null) {
          if (SwingUtilities.isRightMouseButton(e)) doPop(e);
          if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
            MaximizeDialog dlg = new MaximizeDialog(MainFrame.this, VisiTools.getInstance().visualizeGraph(graph));
            dlg.initialize();
            dlg.runDialog();
          }
        }
      }
      private void doPop(MouseEvent e) {
        GraphContextPopUp menu = new GraphContextPopUp();
        menu.show(e.getComponent(), e.getX(), e.getY());
      }
    });
    this.graphScroll = new JScrollPane(graphView);
    graphScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    graphScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    
    typeGraphPanel = new JPanel();
    typeGraphPanel.setLayout(new BorderLayout());
    JLabel typeGraphLabel =  GuiContext.createLabel("label.annotatedTypeGraph");
    typeGraphLabel.setText(" " + typeGraphLabel.getText());
    typeGraphPanel.add(typeGraphLabel, BorderLayout.PAGE_START);
    typeGraphPanel.add(graphScroll, BorderLayout.CENTER);
    
    // A strip 1 pixel wide on the west side leaves a small gap beside the scroll pane; its height
    // only feeds the preferred size.
    JPanel margin = new JPanel();
    margin.setPreferredSize(new Dimension(1,400));
    
    typeGraphPanel.add(margin, BorderLayout.WEST);
    // Hidden until a type graph is created or loaded.
    typeGraphPanel.setVisible(false);
    workPanel.add(typeGraphPanel, BorderLayout.CENTER);
  }
  
  /**
   * Method to create the view for one Rule view
   * layout and insert a MouseAdapter as well as a RuleContextPopUp.
   */
  private void createRuleView() {
    this.ruleView = new GraphPanel();
    
    VisiTools.getInstance().getVisualizer().addDefaultStyles(ruleView.getDrawer().getStyleMap());
    ruleView.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Right clicks open the rule popup only once a rule exists.
        if (currentRule != null && SwingUtilities.isRightMouseButton(e)) doPop(e);
        if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
          MaximizeDialog dlg = new MaximizeDialog(MainFrame.this, VisiTools.getInstance().visualizeRuleDPO(currentRule));
          dlg.initialize();
          dlg.runDialog();
        }
      }
      private void doPop(MouseEvent e) {
        RuleContextPopUp menu = new RuleContextPopUp();
        menu.show(e.getComponent(), e.getX(), e.getY());
      }
    });
    this.ruleScroll = new JScrollPane(ruleView);
    ruleScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    ruleScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    
    rulePanel = new JPanel();
    rulePanel.setLayout(new BorderLayout());
    JLabel ruleLabel =  GuiContext.createLabel("label.currentRule");
    ruleLabel.setText(" " + ruleLabel.getText());
    rulePanel.add(ruleLabel, BorderLayout.PAGE_START);
    rulePanel.add(ruleScroll, BorderLayout.CENTER);
    
    JPanel margin = new JPanel();
    margin.setPreferredSize(new Dimension(1,400));
    
    rulePanel.add(margin, BorderLayout.WEST);
    rulePanel.setVisible(false);
    gtsPanel.add(rulePanel, BorderLayout.CENTER); 
  }
  
  /**
   * Method to create the view for the materialization view
   * layout and insert a MouseAdapter as well as a MatContextPopUp.
   */
  private void createMaterializationView() {
    this.materializationView = new GraphPanel();
    
    VisiTools.getInstance().getVisualizer().addDefaultStyles(materializationView.getDrawer().getStyleMap());
    materializationView.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Clicks are ignored until a materialization has been computed.
        if(matti != null) {
          if (SwingUtilities.isRightMouseButton(e)) doPop(e);
          if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
            // A double click opens an enlarged copy, with the left-hand side image in blue and the
            // current simplify setting.
            MaximizeDialog dlg = new MaximizeDialog(MainFrame.this, VisiTools.getInstance().visualizeColoredGraph(matti.getMaterialization(),
                matti.getLeftEmbeddingNodeImage(), matti.getLeftEmbeddingEdgeImage(),
                AnnotatedTypeGraphVisualizer.GraphColor.BLUE, simplifyBox.isSelected()));
            dlg.initialize();
            dlg.runDialog();
          }
        }
      }
      private void doPop(MouseEvent e) {
        MatContextPopUp menu = new MatContextPopUp();
        menu.show(e.getComponent(), e.getX(), e.getY());
      }
    });
    this.matScroll = new JScrollPane(materializationView);
    matScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    matScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    
    materializationGraphPanel = new JPanel();
    materializationGraphPanel.setLayout(new BorderLayout());
    JLabel materializationGraphLabel =  GuiContext.createLabel("label.materializationGraph");
    materializationGraphLabel.setText(" " + materializationGraphLabel.getText());
    materializationGraphPanel.add(materializationGraphLabel, BorderLayout.PAGE_START);
    materializationGraphPanel.add(matScroll, BorderLayout.CENTER);
    
    JPanel margin = new JPanel();
    margin.setPreferredSize(new Dimension(1,800));
    
    materializationGraphPanel.add(margin, BorderLayout.WEST);
    materializationGraphPanel.setVisible(false);
    workPanel.add(materializationGraphPanel, BorderLayout.CENTER);
    
  }
  
  /**
   * Method to create the view for the postcondition view
   * layout and insert a MouseAdapter as well as a PostContextPopUp.
   */
  private void createPostconditionView() {
    this.postView = new GraphPanel();
    
    VisiTools.getInstance().getVisualizer().addDefaultStyles(postView.getDrawer().getStyleMap());
    postView.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Clicks are ignored until a postcondition exists.
        if(postcondition != null) {
          if (SwingUtilities.isRightMouseButton(e)) doPop(e);
          if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
            // Enlarged postcondition, with the right-hand side nodes and edges in yellow.
            MaximizeDialog dlg = new MaximizeDialog(MainFrame.this, VisiTools.getInstance().visualizeColoredGraph(postcondition.getPostGraph(),
                postcondition.getRightHandNodes(), postcondition.getRightHandEdges(),
                AnnotatedTypeGraphVisualizer.GraphColor.YELLOW, simplifyBox.isSelected()));
            dlg.initialize();
            dlg.runDialog();
          }
        }
      }
      private void doPop(MouseEvent e) {
        PostContextPopUp menu = new PostContextPopUp();
        menu.show(e.getComponent(), e.getX(), e.getY());
      }
    });
    this.postScroll = new JScrollPane(postView);
    postScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    postScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    
    postGraphPanel = new JPanel();
    postGraphPanel.setLayout(new BorderLayout());
    JLabel postGraphLabel =  GuiContext.createLabel("label.postconditionGraph");
    postGraphLabel.setText(" " + postGraphLabel.getText());
    postGraphPanel.add(postGraphLabel, BorderLayout.PAGE_START);
    postGraphPanel.add(postScroll, BorderLayout.CENTER);
    
    JPanel margin = new JPanel();
    margin.setPreferredSize(new Dimension(1,800));
    
    postGraphPanel.add(margin, BorderLayout.WEST);
    postGraphPanel.setVisible(false);
    workPanel.add(postGraphPanel, BorderLayout.CENTER);
  }
  
  /**
   * Action class to swap the current visualized multiplicity in the
   * materialization view and, if visible, in the postcondition view.
   *
   */
  private class SwitchMaterializationMultiplicityAction extends StandardAction {

    /**
     * Creates a new SwitchMaterializationMultiplicityAction instance and refers
     * its cmd key to cmd.switchmultiplicity in the resource bundle.
     */
    SwitchMaterializationMultiplicityAction() {
      super("cmd.switchmultiplicity");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      // The dialog previews the multiplicities. Only the active index of the graph it returns is
      // used, and that index is copied onto the materialization.
      SwitchAnnotationDialog dlg = new SwitchAnnotationDialog(MainFrame.this, matti.getMaterialization(), matti.getLeftEmbeddingNodeImage(), matti.getLeftEmbeddingEdgeImage(), AnnotatedTypeGraphVisualizer.GraphColor.BLUE, simplifyBox.isSelected());
      dlg.initialize();
      AnnotatedTypeGraph result = dlg.runDialog();
      if(result != null) {
        matti.getMaterialization().selectMultiplicity(result.getActiveMultiplicityIndex());
        updateMaterializationView();
        // Keeps both views on the same index, as PostconditionAction does, so the postcondition
        // shows the multiplicity that matches the materialization.
        if(postGraphPanel.isVisible()) {
          postcondition.getPostGraph().selectMultiplicity(result.getActiveMultiplicityIndex());
          updatePostconditionView();
        }
      }
    }
  }

  /**
   * Action class to swap the current visualized multiplicity in the
   * postcondition view and the materialization view.
   *
   */
  private class SwitchPostconditionMultiplicityAction extends StandardAction {

    /**
     * Creates a new SwitchPostconditionMultiplicityAction instance and refers
     * its cmd key to cmd.switchmultiplicity in the resource bundle.
     */
    SwitchPostconditionMultiplicityAction() {
      super("cmd.switchmultiplicity");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      SwitchAnnotationDialog dlg = new SwitchAnnotationDialog(MainFrame.this, postcondition.getPostGraph(),
          postcondition.getRightHandNodes(), postcondition.getRightHandEdges(), AnnotatedTypeGraphVisualizer.GraphColor.YELLOW, simplifyBox.isSelected());
      dlg.initialize();
      AnnotatedTypeGraph result = dlg.runDialog();
      if(result != null) {
        // A postcondition can only exist after a materialization, so the materialization is
        // synchronised unconditionally.
        postcondition.getPostGraph().selectMultiplicity(result.getActiveMultiplicityIndex());
        updatePostconditionView();
        matti.getMaterialization().selectMultiplicity(result.getActiveMultiplicityIndex());
        updateMaterializationView();
      }
    }
  }
  
  /**
   * Action class to add a new multiplicity to current AnnotatedTypeGraph.
   *
   */
  private class AddMultiplicityAction extends StandardAction {

    /**
     * Creates a new AddMultiplicityAction instance and refers
     * its cmd key to cmd.addmultiplicity in the resource bundle.
     */
    AddMultiplicityAction() {
      super("cmd.addmultiplicity");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      AddMultiplicityDialog dlg = new AddMultiplicityDialog(MainFrame.this, graph);
      dlg.initialize();
      HashMap<GraphElement,AnnotationBounds> result = dlg.runDialog();
      if(result != null) {
        // addMultiplicity returns false when the new bounds are already covered. Otherwise the new
        // multiplicity is last, so selecting count minus one shows it; with two multiplicities
        // before, index 2 is selected afterwards.
        if(graph.addMultiplicity(result)) {
          graph.selectMultiplicity(graph.getNumberOfMultiplicities()-1);
          graphView.setGraph(VisiTools.getInstance().visualizeGraph(graph));
          graphScroll.revalidate();
          // A changed multiplicity set invalidates any materialization or postcondition, so both
          // views are hidden.
          resetMatAndPostPanels();
        }
        else {
          showInformation("The created multiplicity is already covered.\n" +
              "No new multiplicity added.",JOptionPane.WARNING_MESSAGE);
        }
      }
    }
  }
  
  /**
   * Action class to delete the currently displayed multiplicity from
   * current AnnotatedTypeGraph.
   *
   */
  private class RemoveMultiplicityAction extends StandardAction {

    /**
     * Creates a new RemoveMultiplicityAction instance and refers
     * its cmd key to cmd.removemultiplicity in the resource bundle.
     */
    RemoveMultiplicityAction() {
      super("cmd.removemultiplicity");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      if(showConfirmation("Would you like to delete the currently shown multiplicity?", JOptionPane.QUESTION_MESSAGE)) {
        // Removes the multiplicity on display. The popup only offers this with two or more, so at
        // least one stays.
        graph.removeMultiplicity(graph.getActiveMultiplicityIndex());
        graphView.setGraph(VisiTools.getInstance().visualizeGraph(graph));
        graphScroll.revalidate();
        resetMatAndPostPanels();
      }
    }
  }
  
  /**
   * Action class to swap the currently displayed multiplicity in the
   * AnnotatedTypeGraph view.
   *
   */
  private class SwitchGraphMultiplicityAction extends StandardAction {

    /**
     * Creates a new SwitchGraphMultiplicityAction instance and refers
     * its cmd key to cmd.switchmultiplicity in the resource bundle.
     */
    SwitchGraphMultiplicityAction() {
      super("cmd.switchmultiplicity");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      SwitchAnnotationDialog dlg = new SwitchAnnotationDialog(MainFrame.this, graph, null, null, null, false);
      dlg.initialize();
      AnnotatedTypeGraph result = dlg.runDialog();
      if(result != null) {
        // Only the displayed index changes and the multiplicity set stays the same, so the derived
        // views are kept.
        graph.selectMultiplicity(result.getActiveMultiplicityIndex());
        graphView.setGraph(VisiTools.getInstance().visualizeGraph(graph));
        graphScroll.revalidate();
      }
    }
  }
  
  /**
   * Action class to check if the postcondition has a legal morphism to
   * the current AnnotatedTypeGraph and can be declared as invariant.
   *
   */
  private class CheckInclusionAction extends StandardAction {

    /**
     * Creates a new CheckInclusionAction instance and refers
     * its cmd key to cmd.checkinclusion in the resource bundle.
     */
    CheckInclusionAction() {
      super("cmd.checkinclusion");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      // checkInclusion also records the chosen annotation indexes in the postcondition. When it
      // fails, it selects the failing source multiplicity on both derived graphs.
      Morphism legalMorphism = checkInclusion(postcondition.getPostGraph(), graph);
      if(legalMorphism != null) {
        showInformation("The language of the abstract graph \n" +
          "is an invariant for this match of rule " + (activeRuleIndex + 1) + ".",JOptionPane.INFORMATION_MESSAGE);
        InclusionMorphismDialog dlg = new InclusionMorphismDialog(MainFrame.this, VisiTools.getInstance()
            .visualizeLegalMorphism(legalMorphism, postcondition.getRightHandNodes(), postcondition.getRightHandEdges(),
                AnnotatedTypeGraphVisualizer.GraphColor.YELLOW, simplifyBox.isSelected()));
        dlg.initialize();
        dlg.runDialog();
        postScroll.revalidate();
      }
      else {
        showInformation("No legal morphism from the postcondition \n" +
                    "to the abstract graph was found for this match of rule " + (activeRuleIndex + 1) + ".\n" +
                    "Can't prove invariant for the given system.",JOptionPane.ERROR_MESSAGE);
      }
    }
  }
  
  /**
   * Action class to toggle the simplified visualization of the
   * materialization and postcondition views.
   *
   */
  private class ToggleSimplifyAction extends StandardAction {

    /**
     * Creates a new ToggleSimplifyAction instance and refers
     * its cmd key to cmd.togglesimplify in the resource bundle.
     */
    ToggleSimplifyAction() {
      super("cmd.togglesimplify");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      // Only views that are showing are redrawn. The check box already holds its new state when
      // this runs.
      if(materializationGraphPanel.isVisible()) {
        materializationView.setGraph(VisiTools.getInstance().visualizeColoredGraph(matti.getMaterialization(),
            matti.getLeftEmbeddingNodeImage(), matti.getLeftEmbeddingEdgeImage(),
            AnnotatedTypeGraphVisualizer.GraphColor.BLUE, simplifyBox.isSelected()));
        matScroll.revalidate();
      }
      
      if(postGraphPanel.isVisible()) {
        postView.setGraph(VisiTools.getInstance().visualizeColoredGraph(postcondition.getPostGraph(),
            postcondition.getRightHandNodes(), postcondition.getRightHandEdges(),
            AnnotatedTypeGraphVisualizer.GraphColor.YELLOW, simplifyBox.isSelected()));
        postScroll.revalidate();
      }
    }
  }
  
  /**
   * Action class to create a new TypeGraph from scratch.
   */
  private class CreateTypeGraphAction extends StandardAction {

    /**
     * Creates a new CreateTypeGraphAction instance and refers
     * its cmd key to cmd.createtypegraph in the resource bundle.
     */
    CreateTypeGraphAction() {
      super("cmd.createtypegraph");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      CreateTypeGraphDialog dlg = new CreateTypeGraphDialog(MainFrame.this);
      dlg.initialize();
      AnnotatedTypeGraph result = dlg.runDialog();
      if(result != null) {
        graph = result.clone();
        graphView.setGraph(VisiTools.getInstance().visualizeGraph(graph));
        // Replacing the graph invalidates all derived results, so the views are reset after the
        // new graph is shown and saving is enabled.
        typeGraphPanel.setVisible(true);
        saveGraph.setEnabled(true);
        graphScroll.revalidate();
        resetMatAndPostPanels();
      }
    }
  }
  
  /**
   * Action class to create a new TransformationSystem from scratch.
   * This creates a new Rule instance and calls the CreateRuleDialog.
   */
  private class CreateGTSAction extends StandardAction {

    /**
     * Creates a new CreateGTSAction instance and refers
     * its cmd key to cmd.creategtsrule in the resource bundle.
     */
    CreateGTSAction() {
      super("cmd.creategtsrule");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      CreateRuleDialog dlg = new CreateRuleDialog(MainFrame.this);
      dlg.initialize();
      Rule result = dlg.runDialog();
      if(result != null) {
        // The new rule is built from the dialog rule's correspondence, and the rule list is
        // replaced by this single rule at index 0.
        currentRule = new Rule(result.getCorrespondence());
        rules.clear();
        rules.add(currentRule);
        activeRuleIndex = 0;
        ruleView.setGraph(VisiTools.getInstance().visualizeRuleDPO(currentRule));
        rulePanel.setVisible(true);
        saveRule.setEnabled(true);
        ruleScroll.revalidate();
        resetMatAndPostPanels();
      }
    }
  }
  
  /**
   * Action class to add a new Rule object, created with the
   * CreateRuleDialog, to the list of rules.
   */
  private class AddRuleAction extends StandardAction {

    /**
     * Creates a new AddRuleAction instance and refers
     * its cmd key to cmd.addrule in the resource bundle.
     */
    AddRuleAction() {
      super("cmd.addrule");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      CreateRuleDialog dlg = new CreateRuleDialog(MainFrame.this);
      dlg.initialize();
      Rule result = dlg.runDialog();
      if(result != null) {
        // Appended rules become the active one. With two rules already present, the new one gets
        // index 2 and is shown as rule 3.
        currentRule = new Rule(result.getCorrespondence());
        rules.add(currentRule);
        activeRuleIndex = rules.size()-1;
        resetMatAndPostPanels();
        ruleView.setGraph(VisiTools.getInstance().visualizeRuleDPO(currentRule));
        ruleScroll.revalidate();
      }
    }
  }
  
  /**
   * Action class to remove the currently visualized Rule object
   * from the list of rules.
   */
  private class RemoveRuleAction extends StandardAction {

    /**
     * Creates a new RemoveRuleAction instance and refers
     * its cmd key to cmd.removerule in the resource bundle.
     */
    RemoveRuleAction() {
      super("cmd.removerule");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      if(showConfirmation("Would you like to delete the currently shown rule?", JOptionPane.QUESTION_MESSAGE)) {
        // After removal the first rule is shown. With three rules and the third active, the list
        // shrinks to two and rule 1 is displayed.
        rules.remove(activeRuleIndex);
        activeRuleIndex = 0;
        currentRule = rules.get(activeRuleIndex);
        ruleView.setGraph(VisiTools.getInstance().visualizeRuleDPO(currentRule));
        ruleScroll.revalidate();
        resetMatAndPostPanels();
      }
    }
  }
  
  /**
   * Action class to swap the currently displayed Rule in the
   * Rule view.
   *
   */
  private class SwitchRuleAction extends StandardAction {

    /**
     * Creates a new SwitchRuleAction instance and refers
     * its cmd key to cmd.switchrule in the resource bundle.
     */
    SwitchRuleAction() {
      super("cmd.switchrule");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      // A null result from the dialog leaves rule and views unchanged.
      SwitchRuleDialog dlg = new SwitchRuleDialog(MainFrame.this, rules, activeRuleIndex);
      dlg.initialize();
      Integer result = dlg.runDialog();
      if(result != null) {
        // Reselecting the active rule keeps the computed views; only a different rule resets them.
        if(activeRuleIndex != result) {
          resetMatAndPostPanels();
        }
        currentRule = rules.get(result);
        activeRuleIndex = result;
        ruleView.setGraph(VisiTools.getInstance().visualizeRuleDPO(currentRule));
        ruleScroll.revalidate();
      }
    }
  }
  
  /**
   * Action class to load a GTS from gts file and pass its containing rule objects
   * to the visualization method VisiTools.visualizeRuleDPO(Rule).
   */
  private class LoadGTSAction extends StandardAction {

    /**
     * Creates a new LoadGTSAction instance and refers
     * its cmd key to cmd.creategts in the resource bundle.
     */
    LoadGTSAction() {
      super("cmd.creategts");
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
      // A null system leaves everything unchanged.
      GTSChooser chooser = new GTSChooser();
      TransformationSystem system = chooser.showDialog(MainFrame.this);
      if (system != null) {
        try {
          // All rules are converted into a new list first. If a conversion throws, the catch runs
          // before rules is touched, so the old rules and views stay.
          List<Rule> loadRules = new ArrayList<Rule>();
          for(Rule rule:system.getRules()) {
            loadRules.add(convertToAnnotatedTypeGraphRule(rule));
          }
          rules.clear();
          rules = loadRules;
          currentRule = rules.get(0);
          activeRuleIndex = 0;
          ruleView.setGraph(VisiTools.getInstance().visualizeRuleDPO(currentRule));
          rulePanel.setVisible(true);
          saveRule.setEnabled(true);
          ruleScroll.revalidate();
          resetMatAndPostPanels();
        }
        catch (UnsupportedOperationException err) {
          // A conversion that throws UnsupportedOperationException is reported as unsupported
          // hypergraphs.
          showInformation("DrAGoM does not support hypergraphs in its current version.",JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }
  
  /**
   * Action class to save a GTS to an sgf file.
   */
  private class SaveGTSAction extends StandardAction {

    /**
     * Creates a new SaveGTSAction instance and refers
     * its cmd key to cmd.creategts in the resource bundle.
     */
    SaveGTSAction() {
      super("cmd.creategts");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Creates savedata/gts relative to the working directory if it is missing, so the chooser
      // can open there.
      new File("savedata/gts").mkdirs();
      fileChooser = new JFileChooser("savedata/gts");
      fileChooser.setFileFilter(FileTypes.getFileFilterForType(FileTypes.FileType.SGF));
      try {
        int returnVal = fileChooser.showSaveDialog(MainFrame.this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
          File file = null;
          String absolutePath = fileChooser.getSelectedFile()
              .getAbsolutePath();
          // Adds the extension when it is missing. The check is case-sensitive, so "rules.SGF"
          // becomes "rules.SGF.sgf".
          if (!absolutePath.endsWith(".sgf"))
            file = new File(absolutePath + ".sgf");
          else file = new File(absolutePath);
          
          // try-with-resources closes the stream even when writing fails; IOException from here
          // goes to showError.
          try (PrintStream out = new PrintStream(file, StandardCharsets.UTF_8.name())) {
            SgfWriter writer = new SgfWriter(out);
            // Renames every rule and both its sides by position before writing, and the in-memory
            // rules keep these names. The second rule becomes Rule1 with leftGraph1 and
            // rightGraph1.
            for(int index = 0;index < rules.size();index++) {
              rules.get(index).getLeft().setName("leftGraph" + index);
              rules.get(index).getRight().setName("rightGraph" + index);
              rules.get(index).setName("Rule" + index);
            }
            
            TransformationSystem system = TransformationSystem.create(null, rules);
            // The system name is the file name up to its last dot, so "demo.sgf" gives "demo".
            system.setName(file.getName().substring(0,file.getName().lastIndexOf(".")));
            
            writer.writeTransformationSystem(system);
          }
        }
      }
      catch (IOException ex) {
        showError(ex);
      }
    }
  }
  
  /**
   * Action class to load a GXL file to use its AnnotatedTypeGraph
   * within the Application.
   */
  private class LoadGraphAction extends StandardAction {

    /**
     * Creates a new LoadGraphAction instance and refers
     * its cmd key to cmd.createtypegraph in the resource bundle.
     */
    LoadGraphAction() {
      super("cmd.createtypegraph");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      new File("savedata/graphs").mkdirs();
      fileChooser = new JFileChooser("savedata/graphs");
      fileChooser.setFileFilter(FileTypes.getFileFilterForType(FileTypes.FileType.GXL));
      int returnVal = fileChooser.showOpenDialog(MainFrame.this);
      if(returnVal == JFileChooser.APPROVE_OPTION) {
        File file = fileChooser.getSelectedFile();
        try {
          // A null result from readGraph means the file could not be parsed; the graph and views
          // then keep their old state.
          AnnotatedTypeGraph result = GXLReader.readGraph(file.getAbsolutePath());
          if(result != null) {
            graph = result.clone();
            graphView.setGraph(VisiTools.getInstance().visualizeGraph(graph));
            typeGraphPanel.setVisible(true);
            saveGraph.setEnabled(true);
            graphScroll.revalidate();
            resetMatAndPostPanels();
          }
          else {
            System.out.println("The gxl file could not be parsed correctly");
            showInformation("The gxl file could not be parsed correctly.",JOptionPane.ERROR_MESSAGE);
          }
        }
        catch (FileNotFoundException e1) {
          // FileNotFoundException has to be caught before its superclass IOException. Both print
          // the stack trace and show the message chain.
          e1.printStackTrace();
          showError(e1);
        }
        catch (IOException e1) {
          e1.printStackTrace();
          showError(e1);
        }
        catch (AnnotatedTypeGraphException e1) {
          // AnnotatedTypeGraphException from reading is reported as wrong annotation bounds; the
          // graph keeps its old value.
          showInformation("The gxl file could not be parsed correctly.\n" +
              "The annotation bounds are incorrect.",JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }
  
  /**
   * Action class to save a GXL file from AnnotatedTypeGraph
   * and store it in a file.
   */
  private class SaveGraphAction extends StandardAction {

    /**
     * Creates a new SaveGraphAction instance and refers
     * its cmd key to cmd.createtypegraph in the resource bundle.
     */
    SaveGraphAction() {
      super("cmd.createtypegraph");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      new File("savedata/graphs").mkdirs();
      fileChooser = new JFileChooser("savedata/graphs");
      fileChooser.setFileFilter(FileTypes.getFileFilterForType(FileTypes.FileType.GXL));
      try {
        int returnVal = fileChooser.showSaveDialog(MainFrame.this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
          File file = null;
          String absolutePath = fileChooser.getSelectedFile()
              .getAbsolutePath();
          // Same case-sensitive extension rule as the rule save: "g.GXL" is written as
          // "g.GXL.gxl".
          if (!absolutePath.endsWith(".gxl"))
            file = new File(absolutePath + ".gxl");
          else file = new File(absolutePath);
          
          GXLWriter.getWriter().write(graph, file);
        }
      }
      catch (IOException ex) {
        showError(ex);
      }
    }
  }
  
  /**
   * Action class to save a postcondition to a gxl file.
   */
  private class SavePostconditionAction extends StandardAction {

    /**
     * Creates a new SavePostconditionAction instance and refers
     * its cmd key to cmd.postcondition in the resource bundle.
     */
    SavePostconditionAction() {
      super("cmd.postcondition");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      new File("savedata/graphs").mkdirs();
      fileChooser = new JFileChooser("savedata/graphs");
      fileChooser.setFileFilter(FileTypes.getFileFilterForType(FileTypes.FileType.GXL));
      try {
        int returnVal = fileChooser.showSaveDialog(MainFrame.this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
          File file = null;
          String absolutePath = fileChooser.getSelectedFile()
              .getAbsolutePath();
          if (!absolutePath.endsWith(".gxl"))
            file = new File(absolutePath + ".gxl");
          else file = new File(absolutePath);
          
          // Writes only the post graph. The item is enabled only after updatePostconditionView has
          // run.
          GXLWriter.getWriter().write(postcondition.getPostGraph(), file);
        }
      }
      catch (IOException ex) {
        showError(ex);
      }
    }
  }
  
  /**
   * Action class to compute the materialization for a chosen semi-legal
   * base morphism of the current rule and to visualize it, with the
   * image of the left-hand side shown in blue.
   */
  private class MaterializationAction extends StandardAction {

    /**
     * Creates a new MaterializationAction instance and refers
     * its cmd key to cmd.materialization in the resource bundle.
     */
    MaterializationAction() {
      super("cmd.materialization");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Each match of the current rule's left side that respects the upper bounds of at least one
      // multiplicity, mapped to the indexes it respects.
      HashMap<Morphism,List<Integer>> morphAnnotPairs = computeSemiLegalMorphisms();
      
      // Without any semi-legal match there is nothing to materialize, so only a warning is shown.
      if (morphAnnotPairs.keySet().size() > 0) {
        int formerActiveMultiplicity = graph.getActiveMultiplicityIndex();
        ChooseBaseMorphismDialog dlg = new ChooseBaseMorphismDialog(MainFrame.this, morphAnnotPairs);
        dlg.initialize();
        Morphism result = dlg.runDialog();
        graph.selectMultiplicity(formerActiveMultiplicity); // restore the multiplicity the dialog may have switched
        if(result != null) {
          try {
            // Dead nodes are the left-side nodes the rule deletes. The algorithm receives them
            // together with the chosen match and only the multiplicity indexes that match
            // respects.
            List<Node> deadNodes = computeDeadNodes();
            MaterializationConstructionAlgorithm algo =
                new MaterializationConstructionAlgorithm(result, morphAnnotPairs.get(result), deadNodes);
            matti = algo.computeMaterialization();
          
            updateMaterializationView();
            // A postcondition from an earlier materialization no longer fits, so it is hidden and
            // can no longer be saved.
            postGraphPanel.setVisible(false);
            savePostcondition.setEnabled(false);
          }
          catch (UnsatisfiedLinkError err) {
            // Reached when the Z3 native library is missing at computation time. The assignment to
            // matti was skipped, so matti keeps its old value.
            showInformation("Could not find libz3java in java.library.path.",JOptionPane.ERROR_MESSAGE);
          }
        }
      }
      else {
        showInformation("No semi-legal morphism was found.",JOptionPane.WARNING_MESSAGE);
      }
    }
  }
  
  /**
   * Action class to compute the postcondition for the current rule
   * and materialization and to visualize it within the
   * postcondition view.
   */
  private class PostconditionAction extends StandardAction {

    /**
     * Creates a new PostconditionAction instance and refers
     * its cmd key to cmd.postcondition in the resource bundle.
     */
    PostconditionAction() {
      super("cmd.postcondition");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Precondition: matti is set. The menu item is only enabled by updateMaterializationView.
      PostconditionConstructionAlgorithm algo =
          new PostconditionConstructionAlgorithm(currentRule, matti.getLeftEmbedding());
      postcondition = algo.computePostcondition();
      // Shows the postcondition under the same multiplicity index as the materialization, so the
      // two views correspond.
      postcondition.getPostGraph().selectMultiplicity(matti.getMaterialization().getActiveMultiplicityIndex());
      
      updatePostconditionView();
    }
  }

  /**
   * Action class to compute the language of the current
   * AnnotatedTypeGraph in the background.
   */
  private class PrintLanguageAction extends StandardAction {

    /**
     * Creates a new PrintLanguageAction instance and refers
     * its cmd key to cmd.printlanguage in the resource bundle.
     */
    PrintLanguageAction() {
      super("cmd.printlanguage");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // The language computation runs off the event thread; the worker returns null, so only its
      // side effects count.
      SwingWorker<Void,Void> mySwingWorker = new SwingWorker<Void,Void>() {
        @Override
        protected Void doInBackground() throws Exception {
          LanguageAlgorithm algo = new LanguageAlgorithm(graph);
          algo.computeLanguage();
          return null;
        }
      };

      // An undecorated, application-modal dialog without an owner. setVisible(true) at the end
      // blocks this handler and input to all windows until the listener disposes it.
      JDialog dialog = new JDialog((Dialog) null, "LanguagePrinter", Dialog.ModalityType.APPLICATION_MODAL);

      // SwingWorker delivers state changes on the event thread, and the DONE state closes the wait
      // dialog.
      mySwingWorker.addPropertyChangeListener(new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
          if (evt.getPropertyName().equals("state") && evt.getNewValue() == SwingWorker.StateValue.DONE) {
                      dialog.dispose();
          }
        }
      });
      // The worker starts before the dialog is shown, because showing the modal dialog blocks this
      // method.
      mySwingWorker.execute();

      JProgressBar progressBar = new JProgressBar();
      progressBar.setIndeterminate(true);
      progressBar.setOpaque(false);

      JPanel panel = new JPanel(new BorderLayout());
      JLabel text = new JLabel("Printing the language. Please wait...");
      text.setOpaque(false);
      panel.add(progressBar, BorderLayout.CENTER);
      panel.add(text, BorderLayout.PAGE_START);
      panel.setBackground(Color.WHITE);

      // Adding the Panel with progress bar to the dialog and showing attributes
      dialog.setUndecorated(true);
      dialog.add(panel);
      dialog.pack();
      dialog.setLocationRelativeTo(null);
      dialog.setVisible(true);
    }
  }

  /**
   * Action class that calls class AboutDialog to start GUI.
   */
  private class AboutAction extends StandardAction {
    /**
     * Creates a new AboutAction instance and refers
     * its cmd key to cmd.about in the resource bundle.
     */
     AboutAction() {
       super("cmd.about");
     }

    @Override
    public void actionPerformed(ActionEvent e) {
      AboutDialog dlg = new AboutDialog(MainFrame.this);
      dlg.initialize();
      dlg.runDialog();
    }
  }

  /**
   * Action class that tries to open the default web browser
   * to display the given website.
   */
  private class WebsiteAction extends StandardAction {
    /**
     * URI to be opened in a default web browser
     */
    private URI uri;

    /**
     * Creates a new WebsiteAction instance and refers
     * its cmd key to the provided key.
     *
     * @param key the resource key
     * @param uri the uri to be opened
     */
    WebsiteAction(String key, URI uri) {
       super(key);
       this.uri=uri;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
      try {
        // Without a desktop or browse support the action does nothing, and a null uri is skipped.
        if(uri != null && Desktop.isDesktopSupported()) {
          Desktop dt = Desktop.getDesktop();
          if(dt.isSupported(Desktop.Action.BROWSE)) {
            dt.browse(uri);
          }
        }
      } catch (IOException ex) {
        showError(ex);
      }
    }
  }

  /**
   * Action class to exit this application.
   */
  private class ExitAction extends StandardAction {

    /**
     * Creates a new ExitAction instance and refers
     * its cmd key to cmd.exit in the resource bundle.
     */
    ExitAction() {
      super("cmd.exit");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (exit())
        System.exit(0);
    }
  }
  
  /**
   * Action class to check whether the language of the current
   * AnnotatedTypeGraph is an invariant for all rules. For every rule and
   * every semi-legal match, the materialization and postcondition are
   * constructed and checked with
   * <code>checkInclusion(AnnotatedTypeGraph,AnnotatedTypeGraph)</code>.
   */
  private class InvariantCheckAction extends StandardAction {

    /**
     * Creates a new InvariantCheckAction instance and refers
     * its cmd key to cmd.invariantcheck in the resource bundle.
     */
    InvariantCheckAction() {
      super("cmd.invariantcheck");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Derived views are hidden first, since the worker overwrites matti and postcondition for
      // every match.
      resetMatAndPostPanels();
      SwingWorker<Void,Void> mySwingWorker = new SwingWorker<Void,Void>() {
        @Override
        protected Void doInBackground() throws Exception {
          // The worker writes invariantList, validInvariant, currentRule, matti and postcondition
          // off the event thread; the DONE listener reads them afterwards.
          invariantList = new HashMap<Rule, HashMap<Morphism, Postcondition>>();
          validInvariant = true;
          try {
            // Labelled loops let a failing match end both loops at once.
            rule_loop:
            for(Rule r:rules) {
              
              // computeDeadNodes and computeSemiLegalMorphisms read currentRule, so it must be set
              // to r first.
              currentRule = r;
              List<Node> deadNodes = computeDeadNodes();
              HashMap<Morphism,List<Integer>> morphAnnotPairs = computeSemiLegalMorphisms();
              
              HashMap<Morphism,Postcondition> baseAndLegal = new HashMap<Morphism, Postcondition>();
              morphism_loop:
              for (Morphism morph : morphAnnotPairs.keySet()) {
                MaterializationConstructionAlgorithm algo = new MaterializationConstructionAlgorithm(morph, morphAnnotPairs.get(morph), deadNodes);
                // Results go into the shared fields before checkInclusion runs. checkInclusion
                // writes annotation indexes into postcondition and, on failure, selects the
                // failing multiplicity on both graphs.
                matti = algo.computeMaterialization();
                
                PostconditionConstructionAlgorithm algo2 = new PostconditionConstructionAlgorithm(currentRule, matti.getLeftEmbedding());
                postcondition = algo2.computePostcondition();
                
                Morphism legalMorphism = checkInclusion(postcondition.getPostGraph(), graph);
                if(legalMorphism != null) {
                  postcondition.setLegalMorphism(legalMorphism);
                  baseAndLegal.put(morph, postcondition);
                }
                else {
                  // The first failing match ends the whole check. matti and postcondition then
                  // hold that match's results for display.
                  validInvariant = false;
                  break morphism_loop;
                }
              }
              // Stored even when the loop broke, so on failure the failing rule is the last entry.
              // A rule without semi-legal matches gets an empty map and cannot fail.
              invariantList.put(r, baseAndLegal);
              
              if(!validInvariant) break rule_loop;
            }
          }
          catch (UnsatisfiedLinkError err) {
            // This runs on the worker thread, so the message is posted to the event thread.
            // Marking the check invalid sends the listener down the failure path.
            SwingUtilities.invokeLater(() -> showInformation("Could not find libz3java in java.library.path.",JOptionPane.ERROR_MESSAGE));
            validInvariant = false;
          }
          
          return null;
        }
      };

      JDialog dialog = new JDialog((Dialog) null, "InvariantCheck", Dialog.ModalityType.APPLICATION_MODAL);

      mySwingWorker.addPropertyChangeListener(new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
          if (evt.getPropertyName().equals("state") && evt.getNewValue() == SwingWorker.StateValue.DONE) {
            dialog.dispose();
            
            // On success the active rule is restored, and every rule is renamed "Rule n", counting
            // n from 1, for the result dialog.
            if(validInvariant) {
              currentRule = rules.get(activeRuleIndex);
              List<Rule> applicableRules = new LinkedList<>();
              String nonApplicableRule = "";
              for(int i = 0;i < rules.size();i++) {
                rules.get(i).setName("Rule " + (i+1));
                // Rules with no semi-legal match collect as "1,3,"; the substring below drops the
                // final comma, giving "Non-applicable rule ID's: 1,3".
                if(invariantList.get(rules.get(i)).keySet().isEmpty()) nonApplicableRule += (i+1) + ","; 
                else applicableRules.add(rules.get(i));
              }
              
              String extraInformation = "(All rules are applicable)";
              if(!nonApplicableRule.equals("")) {
                int length = nonApplicableRule.length();
                extraInformation = "(Non-applicable rule ID's: " + nonApplicableRule.substring(0,length-1) + ")";
              }
              
              showInformation("The language of the abstract graph \n" +
                  "is an invariant for the given system.\n" + extraInformation,JOptionPane.INFORMATION_MESSAGE);
              
              // The result dialog only lists rules that had at least one match.
              if(!applicableRules.isEmpty()) {
                InvariantCheckResultDialog dlg = new InvariantCheckResultDialog(MainFrame.this, applicableRules, invariantList);
                dlg.initialize();
                dlg.runDialog();
              }
            }
            else {
              // The failure path shows the failing rule with the materialization and postcondition
              // of the match that failed.
              updateMaterializationView();
              updatePostconditionView();
              ruleView.setGraph(VisiTools.getInstance().visualizeRuleDPO(currentRule));
              ruleScroll.revalidate();
              // invariantList holds one entry per rule up to and including the failing one, so its
              // size minus one is that rule's index. If the second of three rules fails, the size
              // is 2, the index 1, and the message names rule 2.
              activeRuleIndex = invariantList.keySet().size()-1;
              showInformation("No legal morphism from the postcondition \n" +
                              "to the abstract graph was found for rule " + (activeRuleIndex + 1 ) + ".\n" +
                              "Can't prove invariant for the given system.",JOptionPane.ERROR_MESSAGE);
            }
            mySwingWorker.cancel(true);
          }
        }
      });
      mySwingWorker.execute();

      JProgressBar progressBar = new JProgressBar();
      progressBar.setIndeterminate(true);
      progressBar.setOpaque(false);

      JPanel panel = new JPanel(new BorderLayout());
      JLabel text = new JLabel("Checking for Invariant. Please wait...");
      text.setOpaque(false);
      panel.add(progressBar, BorderLayout.CENTER);
      panel.add(text, BorderLayout.PAGE_START);
      panel.setBackground(Color.WHITE);

      // Adding the Panel with progress bar to the dialog and showing attributes
      dialog.setUndecorated(true);
      dialog.add(panel);
      dialog.pack();
      dialog.setLocationRelativeTo(null);
      // Blocks until the listener disposes the dialog once the worker is done.
      dialog.setVisible(true);
    }
  }
  
  private void showError(Throwable ex) {
    // Joins the message of the throwable and of each cause, one per line. An IOException wrapping
    // another exception yields two lines.
    StringBuilder buf = new StringBuilder();
    do {
      buf.append(ex.getMessage()).append("\n");
      ex = ex.getCause();
    } while (ex != null);
    JOptionPane.showMessageDialog(this, 
        buf.toString(), 
        GuiContext.getSimpleGuiString("error.title"), 
        JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * The option pane gets an empty options array, so it has no buttons of its own, and is shown
   * through DragomInformationDialog.
   */
  private void showInformation(String message,int messageType) {
    JOptionPane jop = new JOptionPane(message,messageType,JOptionPane.DEFAULT_OPTION,null,new Object[]{},null);
    DragomInformationDialog info = new DragomInformationDialog(this,"",jop,true);
    info.initialize();
    info.runDialog();
  } 
  
  /**
   * Returns true exactly when the confirmation dialog returns a non-null value.
   */
  private boolean showConfirmation(String message,int messageType) {
    JOptionPane jop = new JOptionPane(message,messageType,JOptionPane.DEFAULT_OPTION,null,new Object[]{},null);
    DragomConfirmationDialog info = new DragomConfirmationDialog(this,"",jop);
    info.initialize();
    if(info.runDialog() != null) return true;
    else return false;
  }
  
  /**
   * Hides both derived views and disables their items whenever the inputs change. The
   * materialization and invariant items are only enabled here, once both a type graph and a rule
   * are on screen; this method never disables them.
   */
  private void resetMatAndPostPanels() {
    postGraphPanel.setVisible(false);
    postconditionItem.setEnabled(false);
    savePostcondition.setEnabled(false);
    materializationGraphPanel.setVisible(false);
    if(typeGraphPanel.isVisible() && rulePanel.isVisible()) {
      materializationItem.setEnabled(true);
      invariantItem.setEnabled(true);
    }
  }
  
  /**
   * Finds matches of the current rule's left side into graph that respect upper bounds. For each
   * match and each multiplicity index, every node and then every edge of the codomain with a
   * maximum other than graph.getLimit() may have at most that many preimages. The match is kept
   * with the list of indexes that pass, and matches that pass none are dropped.
   */
  private HashMap<Morphism,List<Integer>> computeSemiLegalMorphisms() {
    HashMap<Morphism,List<Integer>> result = new HashMap<Morphism,List<Integer>>();
    
    boolean add = false;
    int limit = graph.getLimit();
    List<HashMap<GraphElement, AnnotationBounds>> multiplicities = graph.getMultiplicities();
    // Null entries from getMatches are skipped.
    for (Morphism morph : Morphism.getMatches(currentRule.getLeft(), graph, false)) {
      if (morph != null) {
        List<Integer> validMultiplicityIndexes = new LinkedList<Integer>();
        
        AnnotatedTypeGraph codomain = (AnnotatedTypeGraph) morph.getCodomain();
        
        fixWithoutRule_loop:
        for(int index = 0;index < multiplicities.size();index++) {
          add = true;
          // heuristic approach - first check nodes and omit edge check on first invalid node
             nodeMult_loop:
            for (Node n : codomain.getNodes()) {
              // Checks stop at the first node over its bound, and edges are only checked when all
              // nodes pass. A node with maximum 1 hit by two left nodes has 2 preimages, so that
              // index fails.
              if(add) {
                int maxBound = multiplicities.get(index).get(n).getMax();
                // A maximum equal to the limit is treated as unbounded and not counted.
                if (maxBound != limit) {
                  final List<Node> nodeImage = new LinkedList<Node>();
                  nodeImage.add(n);
                  if (morph.getPreimageOfNodes(nodeImage).size() > maxBound)
                    add = false;
                }
              }
              else break nodeMult_loop;
            }
            if(add) {
              edgeMult_loop:
              for (Edge e : codomain.getEdgeList()) {
                if(!add) break edgeMult_loop;
                int maxBound = multiplicities.get(index).get(e).getMax();
                // check only bounded edges
                if (maxBound != limit) {
                  final List<Edge> edgeImage = new LinkedList<Edge>();
                  edgeImage.add(e);
                  if (morph.getPreimageOfEdges(edgeImage).size() > maxBound)
                    add = false;
                }
              }
            }
          // add is still true only if every checked node and edge stayed within its bound for this
          // index.
          if (add) {
            validMultiplicityIndexes.add(index);
          }
        }
        
        if(validMultiplicityIndexes.size() > 0) {
          result.put(morph,validMultiplicityIndexes);
        }
      }
    }
    
    return result;
  }
  
  /**
   * Looks for a match from source into target such that every source multiplicity is covered by
   * some target multiplicity, and returns that match or null. For each source index it takes the
   * first target index that fits. A target index fits when, for every target node and edge, the
   * summed preimage minima reach the target minimum and the summed maxima, capped at the limit,
   * stay within the target maximum. The chosen pairs go into postcondition through
   * setAnnotationIndexes.
   */
  private Morphism checkInclusion(AnnotatedTypeGraph source,AnnotatedTypeGraph target) {
    Morphism legalMorphism = null;
    boolean add = false;
    boolean existsAnnot = false;
    boolean stillValidSourceMultiplicities = true;
    boolean fullCheck = false;
    // limit is read from target, since the sums are compared with its bounds.
    int limit  = target.getLimit();
    List<HashMap<GraphElement, AnnotationBounds>> sourceMultiplicities = source.getMultiplicities();
    List<HashMap<GraphElement, AnnotationBounds>> targetMultiplicities = target.getMultiplicities();
    allMorphisms_loop:
    for (Morphism morph : Morphism.getMatches(source, target, false)) {
      // fullCheck becomes true as soon as getMatches yields any entry, even null, so the fallback
      // below runs only when there is no match at all.
      fullCheck = true;
      if(morph != null) {
        if(!existsAnnot) {
          HashMap<Integer,Integer> legalAnnotationIndexes = new HashMap<Integer,Integer>();
          stillValidSourceMultiplicities = true;
          abstractConstruction_loop:
          for(int sIndex = 0;sIndex < sourceMultiplicities.size();sIndex++) {
            if(stillValidSourceMultiplicities) {
              List<Integer> validTargetMultiplicityIndexes = new LinkedList<Integer>();
              targetConstruction_loop:
              for(int tIndex = 0;tIndex < targetMultiplicities.size();tIndex++) {
                // Stops at the first target index that fits, so only that index is ever recorded.
                if(validTargetMultiplicityIndexes.size() == 0) {
                  add = true;
                  // heuristic approach - first check nodes and omit edge check on first invalid node
                  nodeMult_loop:
                  for (Node n : target.getNodes()) {
                    if(add) {
                      int minBound = targetMultiplicities.get(tIndex).get(n).getMin();
                      int maxBound = targetMultiplicities.get(tIndex).get(n).getMax();
                      // Bounds [0, limit] accept any count and are skipped.
                      if(!(minBound == 0 && maxBound == limit)) {
                        List<Node> nodeImage = new LinkedList<Node>();
                        nodeImage.add(n);
                        int minSum = 0;
                        int maxSum = 0;
                        // Target bounds [1, 2] with preimages bounded [0, 1] and [1, 1] give
                        // minSum 1 and maxSum 2, which fit. A third preimage bounded [1, 1] would
                        // raise maxSum to 3 and fail.
                        for(Node pINode: morph.getPreimageOfNodes(nodeImage)) {
                          minSum += sourceMultiplicities.get(sIndex).get(pINode).getMin();
                          maxSum += sourceMultiplicities.get(sIndex).get(pINode).getMax();
                        }
                        // Capping keeps an unbounded sum comparable with a maximum equal to the
                        // limit.
                        if(maxSum > limit) maxSum = limit;
                        if(maxSum <= maxBound && minSum >= minBound) {}
                        else add = false;
                      }
                    }
                    else break nodeMult_loop;
                  }
                  // Explicit checks of all edges of the target graph
                  if(add) {
                    edgeMult_loop:
                    for(Edge e:target.getEdgeList()) {
                      if(add) {
                        int minBound = targetMultiplicities.get(tIndex).get(e).getMin();
                        int maxBound = targetMultiplicities.get(tIndex).get(e).getMax();
                        // Edges with bounds [0, limit] accept any count, so the rest of this
                        // iteration is skipped.
                        if(minBound == 0 && maxBound == limit) continue edgeMult_loop;
                        List<Edge> edgeImage = new LinkedList<Edge>();
                        edgeImage.add(e);
                        int minSum = 0;
                        int maxSum = 0;
                        for(Edge pIEdge: morph.getPreimageOfEdges(edgeImage)) {
                          minSum += sourceMultiplicities.get(sIndex).get(pIEdge).getMin();
                          maxSum += sourceMultiplicities.get(sIndex).get(pIEdge).getMax();
                        }
                        if(maxSum > limit) maxSum = limit;
                        if(maxSum <= maxBound && minSum >= minBound) {}
                        else add = false;
                      }
                      else break edgeMult_loop;
                    }
                  }
                }
                else break targetConstruction_loop;
                if (add) {
                  validTargetMultiplicityIndexes.add(tIndex);
                }
              }
              // No target index covers this source index, so the match fails. That index is
              // selected on the materialization and the post graph before the loop stops.
              if(validTargetMultiplicityIndexes.size() == 0) {
                stillValidSourceMultiplicities = false;
                matti.getMaterialization().selectMultiplicity(sIndex); // prepare dialog - colours
                postcondition.getPostGraph().selectMultiplicity(sIndex);
              }
              else {
                // Records the first fitting target index, for example source index 0 paired with
                // target index 2.
                legalAnnotationIndexes.put(sIndex,validTargetMultiplicityIndexes.get(0));
              }
            }
            else break abstractConstruction_loop;
          }
          // Every source index found a target, so this match is legal and the search ends.
          if(stillValidSourceMultiplicities) {
            existsAnnot = true;
            postcondition.setAnnotationIndexes(legalAnnotationIndexes);
            legalMorphism = morph;
            break allMorphisms_loop;
          }
        }
      }
      else break allMorphisms_loop;
    }
    
    // Fallback when there was no match at all. Source edges bounded [0, 0] in every source
    // multiplicity can have no instances, so they are taken out and matching is retried with the
    // same checks.
    if(!fullCheck) {
      boolean removed = false;
      boolean removable = true;
      // Iterates over a copy and collects removals in removedEdges, so the source graph is not
      // changed while its edges are being read.
      List<Edge> allEdges = new LinkedList<>(source.getEdges());
      List<Edge> removedEdges = new LinkedList<>();
      edgeMult_outerloop:
      for (Edge e: allEdges) {
        removable = true;
        edgeMult_innerloop:
        for(int partialIndex = 0;partialIndex < sourceMultiplicities.size();partialIndex++) {
          // A single multiplicity with a nonzero bound keeps the edge.
          if(sourceMultiplicities.get(partialIndex).get(e).getMin() != 0 ||
              sourceMultiplicities.get(partialIndex).get(e).getMax() != 0) {
            removable = false;
          }
        }
        if(removable) {
          removed = true;
          removedEdges.add(e);
        }
      }
      for (Edge rem:removedEdges) {
        source.removeAnnotatedEdge(rem);
      }
      
      // Retries only if something was removed; otherwise the result stays null.
      if(removed) {
        // The same search as above, run against the reduced source.
        allMorphisms_innerloop:
        for (Morphism morph : Morphism.getMatches(source, target, false)) {
          if(morph != null) {
            if(!existsAnnot) {
              HashMap<Integer,Integer> legalAnnotationIndexes = new HashMap<Integer,Integer>();
              stillValidSourceMultiplicities = true;
              abstractConstruction_loop:
              for(int sIndex = 0;sIndex < sourceMultiplicities.size();sIndex++) {
                if(stillValidSourceMultiplicities) {
                  List<Integer> validTargetMultiplicityIndexes = new LinkedList<Integer>();
                  targetConstruction_loop:
                  for(int tIndex = 0;tIndex < targetMultiplicities.size();tIndex++) {
                    if(validTargetMultiplicityIndexes.size() == 0) {
                      add = true;
                      // heuristic approach - first check nodes and omit edge check on first invalid node
                      nodeMult_loop:
                      for (Node n : target.getNodes()) {
                        if(add) {
                          int minBound = targetMultiplicities.get(tIndex).get(n).getMin();
                          int maxBound = targetMultiplicities.get(tIndex).get(n).getMax();
                          if(!(minBound == 0 && maxBound == limit)) {
                            List<Node> nodeImage = new LinkedList<Node>();
                            nodeImage.add(n);
                            int minSum = 0;
                            int maxSum = 0;
                            for(Node pINode: morph.getPreimageOfNodes(nodeImage)) {
                              minSum += sourceMultiplicities.get(sIndex).get(pINode).getMin();
                              maxSum += sourceMultiplicities.get(sIndex).get(pINode).getMax();
                            }
                            if(maxSum > limit) maxSum = limit;
                            if(maxSum <= maxBound && minSum >= minBound) {}
                            else add = false;
                          }
                        }
                        else break nodeMult_loop;
                      }
                      // Explicit checks of all edges of the target graph
                      if(add) {
                        edgeMult_loop:
                        for(Edge e:target.getEdgeList()) {
                          if(add) {
                            int minBound = targetMultiplicities.get(tIndex).get(e).getMin();
                            int maxBound = targetMultiplicities.get(tIndex).get(e).getMax();
                            if(minBound == 0 && maxBound == limit) continue edgeMult_loop;
                            List<Edge> edgeImage = new LinkedList<Edge>();
                            edgeImage.add(e);
                            int minSum = 0;
                            int maxSum = 0;
                            for(Edge pIEdge: morph.getPreimageOfEdges(edgeImage)) {
                              minSum += sourceMultiplicities.get(sIndex).get(pIEdge).getMin();
                              maxSum += sourceMultiplicities.get(sIndex).get(pIEdge).getMax();
                            }
                            if(maxSum > limit) maxSum = limit;
                            if(maxSum <= maxBound && minSum >= minBound) {}
                            else add = false;
                          }
                          else break edgeMult_loop;
                        }
                      }
                    }
                    else break targetConstruction_loop;
                    if (add) {
                      validTargetMultiplicityIndexes.add(tIndex);
                    }
                  }
                  if(validTargetMultiplicityIndexes.size() == 0) {
                    stillValidSourceMultiplicities = false;
                    matti.getMaterialization().selectMultiplicity(sIndex); // prepare dialog - colours
                    postcondition.getPostGraph().selectMultiplicity(sIndex);
                  }
                  else {
                    legalAnnotationIndexes.put(sIndex,validTargetMultiplicityIndexes.get(0));
                  }
                }
                else break abstractConstruction_loop;
              }
              if(stillValidSourceMultiplicities) {
                existsAnnot = true;
                postcondition.setAnnotationIndexes(legalAnnotationIndexes);
                legalMorphism = morph;
                break allMorphisms_innerloop;
              }
            }
          }
          else return legalMorphism;
        }
        
        // After the retry, the removed edges are added back to source by label and nodes.
        for (Edge ret:removedEdges) {
          source.reAddAnnotatedEdge(ret.getLabel(), ret.getNodes());
        }
      }
    }
    
    return legalMorphism;
  }
  
  /**
   * Returns the left-side nodes of the current rule that the correspondence does not map, which
   * are the nodes the rule deletes. Left nodes a, b and c with only a and b mapped give [c].
   */
  private List<Node> computeDeadNodes() {
    List<Node> livingNodes = new LinkedList<Node>();
    Morphism corr = currentRule.getCorrespondence();
    for(Node n: corr.getNodeMap().keySet()) {
      livingNodes.add(n);
    }
    
    List<Node> deadNodes = new LinkedList<Node>();
    
    for (Node m : currentRule.getLeft().getNodes()) {
      if (!livingNodes.contains(m)) {
        deadNodes.add(m);
      }
    }
    
    return deadNodes;
  }
  
  /**
   * Rebuilds a loaded rule over AnnotatedTypeGraph sides with standard annotations. Nodes are
   * copied before edges so each edge's source and target can be looked up in the convert maps. The
   * correspondence is then translated through both maps into the new morphism, and each edge is
   * read by its source and target only.
   */
  private Rule convertToAnnotatedTypeGraphRule(Rule rule) {
    HashMap<GraphElement,GraphElement> leftConvert = new HashMap<>();
    HashMap<GraphElement,GraphElement> rightConvert = new HashMap<>();
    
    AnnotatedTypeGraph left = new AnnotatedTypeGraph();
    AnnotatedTypeGraph right = new AnnotatedTypeGraph();
    
    HashMap<Node,Node> nodeMap = new HashMap<>();
    HashMap<Edge,Edge> edgeMap = new HashMap<>();
    
    for (Node nl:rule.getLeft().getNodes()) {
      leftConvert.put(nl, left.addStandardAnnotatedNode());
    }
    for (Edge el:rule.getLeft().getEdges()) {
      leftConvert.put(el, left.addStandardAnnotatedEdge(el.getLabel(),(Node)leftConvert.get(el.getSource()),(Node) leftConvert.get(el.getTarget())));
    }
    
    for (Node nr:rule.getRight().getNodes()) {
      rightConvert.put(nr, right.addStandardAnnotatedNode());
    }
    for (Edge er:rule.getRight().getEdges()) {
      rightConvert.put(er, right.addStandardAnnotatedEdge(er.getLabel(),(Node)rightConvert.get(er.getSource()),(Node) rightConvert.get(er.getTarget())));
    }
    
    Map<Node,Node> oldNodeMap = rule.getCorrespondence().getNodeMap();
    for (Node nm:oldNodeMap.keySet()) {
      nodeMap.put((Node)leftConvert.get(nm),(Node)rightConvert.get(oldNodeMap.get(nm)));
    }
    Map<Edge,Edge> oldEdgeMap = rule.getCorrespondence().getEdgeMap();
    for (Edge em:oldEdgeMap.keySet()) {
      edgeMap.put((Edge)leftConvert.get(em),(Edge)rightConvert.get(oldEdgeMap.get(em)));
    }
    
    return new Rule(Morphism.create(left,right,nodeMap,edgeMap));
  }
  
  /**
   * Redraws the materialization with the left-hand image in blue, shows the panel and enables the
   * postcondition item, which is how PostconditionAction becomes available.
   */
  private void updateMaterializationView() {
    materializationView.setGraph(VisiTools.getInstance().visualizeColoredGraph(matti.getMaterialization(),
        matti.getLeftEmbeddingNodeImage(), matti.getLeftEmbeddingEdgeImage(),
        AnnotatedTypeGraphVisualizer.GraphColor.BLUE, simplifyBox.isSelected()));
    materializationGraphPanel.setVisible(true);
    postconditionItem.setEnabled(true);
    matScroll.revalidate();
  }
  
  /**
   * Redraws the post graph with the right-hand nodes and edges in yellow, shows the panel and
   * enables saving it.
   */
  private void updatePostconditionView() {
    postView.setGraph(VisiTools.getInstance().visualizeColoredGraph(postcondition.getPostGraph(),
        postcondition.getRightHandNodes(), postcondition.getRightHandEdges(),
        AnnotatedTypeGraphVisualizer.GraphColor.YELLOW, simplifyBox.isSelected()));
    postGraphPanel.setVisible(true);
    savePostcondition.setEnabled(true);
    postScroll.revalidate();
  }
}
