package de.lorronix.inf.ti.raven.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.mxgraph.model.mxCell;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxGraphSelectionModel;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.gui.automaton.AutomatonRunView;
import de.lorronix.inf.ti.raven.gui.graphs.CospanView;
import de.lorronix.inf.ti.raven.gui.graphs.DecompositionView;
import de.lorronix.inf.ti.raven.gui.graphs.GraphView;
import de.lorronix.inf.ti.raven.io.GraphPrinter;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

/**
 * This class represents a window for showing and running automatons on graphs.
 * It displays the automaton in an {@link AutomatonRunView}.
 * 
 */
public class GraphWindow extends JFrame implements GraphPrinter {
	

	private static final long serialVersionUID = -977721595405898943L;
	/**
	 * Single shared window, created lazily by getWindow; every show method reuses and refills this
	 * one frame.
	 */
	private static GraphWindow window;
	
	private final GuiMessages messages;
	
	/**
	 * The repository for retrieving names.
	 */
	private Repository repository = Repository.getRepository();
	
	
	/**
	 * Displays the name of the automaton.
	 */
	private JTextField automatonNameField;
	
	/**
	 * Displays the type of the automaton.
	 */
	private JTextField typeField;
	
	/**
	 * Displays the number of states of the automaton.
	 */
	private JTextField numberOfStatesField;
	
	/**
	 * Displays the number of initial states of the automaton.
	 */
	private JTextField numberOfInitialStatesField;
	
	/**
	 * Displays the number of final states of the automaton.
	 */
	private JTextField numberOfFinalStatesField;
	
	/**
	 * Displays the maximum interface of the automaton.
	 */
	private JTextField maximumInterfaceField;
	
	/**
	 * Displays the inner interface of the automaton.
	 */
	private JTextField innerInterfaceField;
	
	/**
	 * Displays the size of the outer interface of the automaton.
	 */
	private JTextField outerInterfaceField;
	
	/**
	 * The state information view.
	 */
	private CospanView stateInformationView;
	
	/**
	 * Gets the only instance of the graph view.
	 * 
	 * @return The only instance of the graph view.
	 */
	public static GraphWindow getWindow () {
		// Created on the first call only. Closing the window disposes it but keeps this reference,
		// so later calls return the same frame and the show methods display it again.
		if (window == null) {
			window = new GraphWindow();
		}
		
		return window;
	}
	
	
	private GraphWindow () {
		messages = GuiMessages.getMessages();
		
		// A missing or unreadable icon file is ignored; the window then opens without an icon.
		try {
			setIconImage(ImageIO.read(new File(RavenMain.RAVEN_ICON_FILENAME)));
		} catch (IOException e){}
		
		addWindowListener(new WindowAdapter () {
			@Override
			public void windowClosing (WindowEvent e) {
				// Disposes only this window rather than exiting, so the rest of the application
				// keeps running after the graph window is closed.
				e.getWindow().dispose();
			}
		});
		
		getContentPane().setBackground(MainWindow.BACKGROUND_COLOR);
		// The constructor already makes the frame visible and maximized before any content is
		// added.
		setLocationRelativeTo(null);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		pack();
		
		setVisible(true);
	}
	
	/**
	 * Creates a graph view for the given graph.
	 * 
	 * @param graph The graph to create the graph view for.
	 * @throws NullPointerException Thrown if {@code graph} is {@code null}.
	 */
	@Override
	public void print (Graph graph) {
		if (graph == null) {
			throw new NullPointerException("The graph must not be null.");
		}
		
		// The view is placed in a fresh content pane, so whatever an earlier call showed is dropped.
		final GraphView graphView = new GraphView(this);
		// A transparent viewport lets the content pane background colour show through behind the
		// graph.
		graphView.getViewport().setOpaque(false);
		graphView.print(graph);
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.setBackground(MainWindow.BACKGROUND_COLOR);
		contentPane.add(graphView);
		setContentPane(contentPane);
		
		setTitle(messages.getString("raven.label.graph") + " '" + repository.getName(graph) + "'");
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
	
	/**
	 * Creates a graph view for the graph with the given name.
	 * 
	 * @param name The graph to print.
	 * @throws NullPointerException 
	 * 					Thrown if {@code name} is {@code null}.
	 * @throws IllegalArgumentException 
	 * 					Thrown if there is no graph with the given name in the repository.
	 */
	public void showGraph (String name) {
		if (name == null) {
			throw new NullPointerException("The graph name must not be null.");
		}
		
		if (!repository.isGraph(name)) {
			throw new IllegalArgumentException("Graph not found.");
		}
		
		// The isGraph check above is what lets this cast hold.
		print((Graph) repository.get(name));
	}
	
	/**
	 * Shows the given decomposition using a {@link DecompositionView}.
	 * 
	 * @param decomposition
	 * 					The decomposition to show.
	 * @param title The title of the window.
	 * @throws NullPointerException if the decomposition is {@code null}.
	 */
	public void showDecomposition (CospanDecomposition decomposition, String title) {
		if (decomposition == null) {
			throw new NullPointerException("The decomposition must not be null.");
		}
		
		DecompositionView decompositionView = new DecompositionView();
		decompositionView.print(decomposition);
		// Replaces the whole content pane, so whatever an earlier call showed is dropped.
		this.setContentPane(decompositionView);
		this.setExtendedState(MAXIMIZED_BOTH);
		this.setTitle(title);
		this.setVisible(true);
		this.pack();
	}
	
	/**
	 * Shows the given two graphs.
	 * 
	 * @param left
	 * 					The first to show.
	 * @param right
	 * 					The second to show.
	 * @param title The title of the window.
	 * @throws NullPointerException if a graph is {@code null}.
	 */
	public void showTwoGraphs (Graph left, Graph right, String title) {
		if (left == null || right == null ) {
			throw new NullPointerException("The graph must not be null.");
		}
		
		GraphView graphViewLeft = new GraphView(this);
		graphViewLeft.print(left);
		
		GraphView graphViewRight = new GraphView(this);
		graphViewRight.print(right);
		
		// The left graph goes in the left half and the right graph in the right half; the user can
		// move the divider.
		JSplitPane graphPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, graphViewLeft, graphViewRight);
		this.setContentPane(graphPanel);
		this.setExtendedState(MAXIMIZED_BOTH);
		this.setTitle(title);
		this.setVisible(true);
		this.pack();
	}
	
	/**
	 * Creates a run in a graph view to display the run of an automaton.
	 * 
	 * @param automaton The automaton to run.
	 * @param decomposition 
	 * 					The decomposition of the graph to run the automaton on. 
	 * 					The graph is never shown.
	 * @throws NullPointerException 
	 * 					Thrown if {@code automaton} or {@code decomposition} is {@code null}.
	 */
	public void showRun (Automaton automaton, CospanDecomposition decomposition) {
		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}
		
		if (decomposition == null) {
			throw new NullPointerException("The decomposition must not be null.");
		}
		
		JPanel automatonInformationPanel = createAutomatonInformationPanel(automaton);
		automatonInformationPanel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
								" " + messages.getString("raven.label.automatonProperties") + ": "), 
						BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		// Kept in a field because the selection listener below prints into it whenever a cell is
		// selected; each call replaces it.
		stateInformationView = new CospanView();
		stateInformationView.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
								" " + messages.getString("raven.label.automatonProperties") + ": "),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		JPanel informationPanel = new JPanel(new GridLayout(1, 2));
		informationPanel.add(automatonInformationPanel);
		informationPanel.add(stateInformationView);
		
		AutomatonRunView automatonRunView = new AutomatonRunView();
		
		automatonRunView.getViewport().setOpaque(false);
		// On selection, rebuilds the cospan that leads to the selected state by walking incoming
		// edges back to a cell that has none.
		automatonRunView.addSelectionListener(new
        		mxEventSource.mxIEventListener() {
        			public void invoke(Object sender, mxEventObject evt){
        				mxGraphSelectionModel selection = (mxGraphSelectionModel) sender;
        				mxCell cell = (mxCell) selection.getCell();
        				
        				if (cell != null) {
        					List<Operation> list = new LinkedList<Operation>();
        					mxCell firstCell = cell;
        					
        					while (firstCell != null) {
        						mxCell testCell = firstCell;
        						firstCell = null;
        						
        						// Only the first incoming edge found is followed, so the walk
        						// traces a single chain of predecessors.
        						for (int i = 0; i < testCell.getEdgeCount(); i++) {
        							mxCell edge = (mxCell) testCell.getEdgeAt(i);
        							
        							// Outgoing edges are skipped; only an edge whose target is the
        							// current cell leads one step back.
        							if (edge.getTarget().equals(testCell)) {
        								String label = edge.getValue().toString();
        								// Prepending keeps the operations in run order. For a
        								// chain a -> b -> c with edge labels op1 and op2,
        								// selecting c yields [op1, op2]. Selecting a cell with no
        								// incoming edge yields an empty list.
        								list.add(0, Operation.parse(label));
        								firstCell = (mxCell) edge.getSource();
        								break;
        							}
        							
        						}
        					}

        					Cospan cospan = new Cospan(new CospanDecomposition(list));
        					stateInformationView.print(cospan);
        				} else {
        					// Clearing the selection shows an empty graph in the state view
        					// instead of the last cospan.
        					stateInformationView.setGraph(new mxGraph());
        				}
        			}
        		});
		automatonRunView.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
								" " + messages.getString("raven.label.automatonProperties") + ": "),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// Printed only after the listener is registered, so selection changes from the start reach
		// the state view.
		automatonRunView.print(automaton, decomposition);
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(informationPanel, BorderLayout.NORTH);
		mainPanel.add(automatonRunView, BorderLayout.CENTER);
		
		Dimension automatonPanelSize = automatonInformationPanel.getPreferredSize();
		Dimension statePanelSize = stateInformationView.getPreferredSize();
		Dimension runViewSize = automatonRunView.getPreferredSize();
		// The info panels sit side by side above the run view. For example, panel widths 300 and
		// 400 with a run view width of 600 give 700. Panel heights 200 and 150 with a run view
		// height of 500 give 200 + 500 = 700.
		Dimension size = new Dimension(
				Math.max(automatonPanelSize.width + statePanelSize.width, runViewSize.width),
				Math.max(automatonPanelSize.height, statePanelSize.height) + runViewSize.height);
		
		setPreferredSize(size);
		// Clears earlier content, from print or the other show methods, before adding the run
		// layout.
		getContentPane().removeAll();
		getContentPane().add(mainPanel);
		// The frame opens maximized; the preferred size above only matters to pack and when the
		// frame is restored.
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		// A decomposition computed from a graph or cospan has no repository name.
		String decompositionName = repository.getName(decomposition);
		setTitle(messages.getString("raven.dialog.automatonRun.title", repository.getName(automaton), 
				decompositionName == null ? messages.getString("raven.label.inputDecomposition") : decompositionName));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
	
	/**
	 * Creates the automaton information using a {@link DefaultFormBuilder}.
	 * 
	 * @return The automaton information panel.
	 */
	private JPanel createAutomatonInformationPanel (Automaton automaton) {
		// Three columns: labels at least 40dlu wide, a 3dlu gap, then a growing field column, so
		// each append fills one label/field row.
		DefaultFormBuilder builder = new DefaultFormBuilder(
				new FormLayout("left:max(40dlu;pref), 3dlu, 40dlu:grow"));
		
		// Each call replaces the field references. All fields are read-only and transparent, with
		// a width hint of 10 columns.
		automatonNameField = new JTextField(Repository.getRepository().getName(automaton), 10);
		automatonNameField.setEditable(false);
		automatonNameField.setOpaque(false);
		builder.append(messages.getString("raven.label.name"), automatonNameField);
		
		// The message key is built from the automaton type's string form, so each type needs a
		// matching "raven.data." entry.
		typeField = new JTextField(messages.getString("raven.data." + automaton.getType().toString()), 10);
		typeField.setEditable(false);
		typeField.setOpaque(false);
		builder.append(messages.getString("raven.label.type"), typeField);
		
		// Separators split the panel into three groups: name and type, state counts, and interface
		// sizes.
		builder.appendSeparator();
		builder.nextLine();
		
		numberOfStatesField = new JTextField(String.valueOf(automaton.getNumberOfStates()), 10);
		numberOfStatesField.setEditable(false);
		numberOfStatesField.setOpaque(false);
		builder.append(messages.getString("raven.label.numberOfStates"), numberOfStatesField);
		
		numberOfInitialStatesField = new JTextField(String.valueOf(automaton.getNumberOfInitialStates()), 10);
		numberOfInitialStatesField.setEditable(false);
		numberOfInitialStatesField.setOpaque(false);
		builder.append(messages.getString("raven.label.numberOfInitialStates"), numberOfInitialStatesField);
		
		numberOfFinalStatesField = new JTextField(String.valueOf(automaton.getNumberOfFinalStates()), 10);
		numberOfFinalStatesField.setEditable(false);
		numberOfFinalStatesField.setOpaque(false);
		builder.append(messages.getString("raven.label.numberOfFinalStates"), numberOfFinalStatesField);
		
		builder.appendSeparator();
		builder.nextLine();
		
		maximumInterfaceField = new JTextField(String.valueOf(automaton.getMaximumInterface()), 10);
		maximumInterfaceField.setEditable(false);
		maximumInterfaceField.setOpaque(false);
		builder.append(messages.getString("raven.label.maximumInterface"), maximumInterfaceField); 		
		
		innerInterfaceField = new JTextField(String.valueOf(automaton.getInnerInterface()), 10);
		innerInterfaceField.setEditable(false);
		innerInterfaceField.setOpaque(false);
		builder.append(messages.getString("raven.label.innerInterfaceSize"), innerInterfaceField);
		
		outerInterfaceField = new JTextField(String.valueOf(automaton.getOuterInterface()), 10);
		outerInterfaceField.setEditable(false);
		outerInterfaceField.setOpaque(false);
		builder.append(messages.getString("raven.label.outerInterfaceSize"), outerInterfaceField);
		
		return builder.getPanel();
	}
	
}
