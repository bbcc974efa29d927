package de.lorronix.inf.ti.raven.gui.graphs;

import com.mxgraph.layout.mxParallelEdgeLayout;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxIGraphModel;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxStylesheet;

import de.lorronix.inf.ti.raven.antlr.DOTBaseVisitor;
import de.lorronix.inf.ti.raven.antlr.DOTLexer;
import de.lorronix.inf.ti.raven.antlr.DOTParser;
import de.lorronix.inf.ti.raven.antlr.DOTVisitor;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.gui.GuiMessages;
import de.lorronix.inf.ti.raven.io.DotPrinter;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.awt.Color;
import java.awt.FontMetrics;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTree;

/**
 * The class visualizes a {@link Graph} or a {@link Cospan} <br />
 * The layout is computed by GraphViz. To layout a graph - call
 * {@link mxGraph#getDefaultParent()} to get a Object
 * which represents the whole graph (mxGraph uses
 * the composite pattern.)
 * 
 */
public class VisualGraph extends mxGraph {

	//
	// DOT-related constants
	//

	/** The DOT-Token which separates the coordinates of a point */
	private static final String DOT_POINT_SEPARATOR_TOKEN = ",";

	/** The DOT-Token for the default shape (ellipse) */
	private static final String DOT_ELLIPSE_TOKEN = "ellipse";

	/** The DOT-Token for a label */
	private static final String DOT_LABEL_TOKEN = "label";

	/** The DOT-Token for a position */
	private static final String DOT_POSITION_TOKEN = "pos";

	/** The DOT-Token for the shape */
	private static final String DOT_SHAPE_TOKEN = "shape";

	/** The DOT-Token for the type of an automaton state */
	private static final String DOT_TYPE_TOKEN = "type";

	/** The DOT-Token for final */
	public static final String DOT_FINAL_TOKEN = "final";

	/** The DOT-Token for initial */
	public static final String DOT_INITIAL_TOKEN = "initial";

	/** The DOT-Token for a state which is initial and final */
	public static final String DOT_INITIAL_FINAL_TOKEN = "initialFinal";

	/** The message key for an empty interface */
	private static final String EMPTY_INTERFACE_TOKEN = "raven.label.emptyInterface";

	//
	// JGraphX style for dummy vertex and labels.
	// ravenLabelStyle: label, ravenNoVertexStyle: dummy vertex
	//

	/**
	 * The style for labels
	 */
	public static final String LABEL_STYLE = "ravenLabelStyle";

	/**
	 * The style of a node without bubble
	 */
	public static final String NO_VERTEX_STYLE = "ravenNoVertexStyle";

	//
	// styles for nodes in a hypergraph
	//

	/**
	 * The style for a <b>vertex</b> in a hypergraph
	 */
	public static final String HYPERGRAPH_VERTEX_STYLE = "ravenHypergraphVertexStyle";

	/**
	 * The style for a <b>vertex</b> in a hypergraph which is in the inner
	 * interface.
	 */
	public static final String HYPERGRAPH_INNER_VERTEX_STYLE = "ravenHypergraphInnerVertexStyle";
	/**
	 * The style for a <b>vertex</b> in a hypergraph which is in the outer
	 * inteface.
	 */
	public static final String HYPERGRAPH_OUTER_VERTEX_STYLE = "ravenHypergraphOuterVertexStyle";

	/**
	 * The style for a <b>vertex</b> in a hypergraph which is in the inner and
	 * outer interface.
	 */
	public static final String HYPERGRAPH_INNER_OUTER_VERTEX_STYLE = "ravenHypergraphInnerOuterVertexStyle";

	/**
	 * The style for an <b>edge</b> in a hypergraph
	 */
	public static final String HYPERGRAPH_EDGE_STYLE = "ravenHypergraphEdgeStyle";

	/**
	 * The style for an <b>tentacle</b> in a hypergraph
	 */
	public static final String HYPERGRAPH_TENTACLE_STYLE = "ravenHypergraphTentacleStyle";

	//
	// styles for nodes and edges in a BDD
	//

	/**
	 * The style for the <b>zero terminal</b> in a BDD
	 */
	public static final String BDD_TERMINAL_ZERO_STYLE = "ravenBDDTerminalZeroStyle";

	/**
	 * The style for the <b>one terminal</b> in a BDD
	 */
	public static final String BDD_TERMINAL_ONE_STYLE = "ravenBDDTerminalOneStyle";

	/**
	 * The style for an <b>ordinary node</b> in a BDD
	 */
	public static final String BDD_VERTEX_STYLE = "ravenBDDVertexStyle";

	/**
	 * The style for the <b>high edge</b> in a BDD
	 */
	public static final String BDD_HIGH_EDGE_STYLE = "ravenBDDHighEdgeStyle";

	/**
	 * The style for the <b>low edge</b> in a BDD
	 */
	public static final String BDD_LOW_EDGE_STYLE = "ravenBDDLowEdgeStyle";

	//
	// styles for edges
	//

	/**
	 * The style for edges which represent the include-relation between a graph
	 * and an interface. The color is red.
	 */
	public static final String COSPAN_EDGE_STYLE_RED = "ravenCospanEdgeStyleRed";

	//
	// JGraphx styles for nodes which represent an interface
	//

	/**
	 * The background style for the innerInterface. The color is orange.
	 */
	public static final String INNER_INTERFACE_BACKGROUND_STYLE = "ravenInnerInterfaceStyle";

	/**
	 * The background style for the outerInterface. The color is green.
	 */
	public static final String OUTER_INTERFACE_BACKGROUND_STYLE = "ravenOuterInterfaceStyle";

	/**
	 * The background style for the bubble between an interface and the graph
	 */
	public static final String INTERFACE_VERTEX_STYLE = "ravenInterfaceVertexStyle";

	/**
	 * The background style for the bubble between an interface and the graph
	 */
	public static final String INTERFACE_NO_BACKGROUND_STYLE = "ravenInterfaceNoBackgroundStyle";

	/**
	 * The background style for the bubble between an interface and the graph
	 */
	public static final String INTERFACE_WHITE_BACKGROUND_STYLE = "ravenInterfaceWhiteBackgroundStyle";

	/**
	 * The style for edges which represent the include relation between a graph
	 * and an interface. The color is black.
	 */
	private static final String COSPAN_EDGE_STYLE_BLACK = "ravenCospanEdgeStyleBlack";

	/**
	 * The backgroundstyle for interface-bubbles. The color is black.
	 */
	private static final String INTERFACE_BLACK_BACKGROUND_STYLE = "ravenInterfaceBlackBackgroundStyle";

	/**
	 * The style for the legend background
	 */
	private static final String LEGEND_BACKGROUND_STYLE = "ravenLegendBackgroundStyle";

	/** The style for a vertex in the legend */
	private static final String LEGEND_VERTEX_STYLE = "ravenLegendVertexStyle";

	/** The style for a innervertex in the legend */
	private static final String LEGEND_INNER_VERTEX_STYLE = "ravenLegendInnerVertexStyle";

	/** The style for a outervertex in the legend */
	private static final String LEGEND_OUTER_VERTEX_STYLE = "ravenLegendOuterVertexStyle";

	/** The style for a inner-outervertex in the legend */
	private static final String LEGEND_INNER_OUTER_VERTEX_STYLE = "ravenLegendInnerOuterVertexStyle";

	//
	// styles for nodes and edges in a automaton
	//

	/** The style of a ordinary state in an automaton */
	private static final String AUTOMATON_STATE_STYLE = "ravenAutomatonStateStyle";

	/** The style of a final state in an automaton */
	private static final String AUTOMATON_FINAL_STATE_STYLE = "ravenAutomatonFinalStateStyle";

	/** The style of a final and initial state in an automaton */
	private static final String AUTOMATON_FINAL_INITIAL_STATE_STYLE = "ravenAutomatonFinalInitialStateStyle";

	/** The style of a initial state in an automaton */
	private static final String AUTOMATON_INITIAL_STATE_STYLE = "ravenAutomatonInitialStateStyle";

	/** The style of a transition in an automaton */
	private static final String AUTOMATON_TRANSITION_STYLE = "ravenAutomatonTransitionStyle";

	//
	// colors for graphs and interfaces
	//

	/**
	 * The constant for the white color in {@link #COLOR_STYLE}. This color is
	 * used for a node which is in the innerInterface and outerInterface.
	 */
	public static final int WHITE = 0;

	/** The constant for the black color in {@link #COLOR_STYLE} */
	public static final int BLACK = 1;

	/** The constant for the red color in {@link #COLOR_STYLE} */
	public static final int RED = 2;

	/**
	 * The constant for the green color in {@link #COLOR_STYLE}. This color is
	 * used for a node which is only the outerInterface.
	 */
	public static final int GREEN = 3;

	/** The constant for the blue color in {@link #COLOR_STYLE} */
	public static final int BLUE = 4;

	/** The constant for the yellow color in {@link #COLOR_STYLE} */
	public static final int YELLOW = 5;

	/** The constant for the cyan color in {@link #COLOR_STYLE} */
	public static final int CYAN = 6;

	/**
	 * The constant for the orange color in {@link #COLOR_STYLE}. This color is
	 * used for a node which is only the innerInterface.
	 */
	public static final int ORANGE = 7;

	/**
	 * The constant for the magenta color in {@link #COLOR_STYLE}
	 */
	public static final int MAGENTA = 8;

	/**
	 * The constant for the gray color in {@link #COLOR_STYLE}
	 */
	public static final int GRAY = 9;

	/** an internal array which contains all colors */
	public static final String[] COLOR_STYLE = {
			mxUtils.hexString(Color.WHITE), mxUtils.hexString(Color.BLACK),
			mxUtils.hexString(Color.RED), mxUtils.hexString(Color.GREEN),
			mxUtils.hexString(Color.BLUE), mxUtils.hexString(Color.YELLOW),
			mxUtils.hexString(Color.CYAN), mxUtils.hexString(Color.ORANGE),
			mxUtils.hexString(Color.MAGENTA), mxUtils.hexString(Color.GRAY) };

	//
	// internal fields
	//

	/** The messages for translation */
	private static final GuiMessages messages = GuiMessages.getMessages();

	/**
	 * <i>Internal use only!</i><br />
	 * The position of an edge, must be zero
	 */
	private static final double EDGE_LABEL_POSITION = 0;

	/**
	 * <i>Internal use only!</i><br />
	 * The distance from an edge to its label
	 */
	private static final double EDGE_LABEL_DISTANCE = 10;

	/** <i>Internal use only!</i><br /> The horizontal margin */
	private static final int X_MARGIN = 50;

	/** <i>Internal use only!</i><br /> The vertical margin */
	private static final int Y_MARGIN = 50;

	/** <i>Internal use only!</i><br /> The size of a node */
	private static final int INTERFACE_NODE_SIZE = 25;

	/** <i>Internal use only!</i><br /> The size of a node */
	private static final int HYPERGRAPH_NODE_SIZE = 30;

	/**
	 * The graph of the last visualized cospan.
	 */
	private static Graph graph;

	/**
	 * The inner interface of the last visualized cospan.
	 */
	private static List<Node> innerInterface;

	/**
	 * The outer interface of the last visualized cospan.
	 */
	private static List<Node> outerInterface;

	/**
	 * A map, which is used to map vertices based on their IDs to their JGraphX
	 * representation ({@link mxCell}).
	 */
	private Map<String, mxCell> nameToVertexMap;

	//
	// static factory methods to create a VisualGraph from a graph
	//
	/**
	 * Use only for a Graph, not for a Cospan. For a Cospan, have a look at
	 * {@link #getVisualGraph(Cospan)}.
	 * 
	 * @param graph
	 *            the graph which is visualized
	 * @return the graph layout, or <tt>null</tt> if dot failed
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static VisualGraph getVisualGraph(final Graph graph)
			throws FileNotFoundException, IOException, InterruptedException {

		// create a temporary file with the source (normal context associated)
		File tempSourceFile = null;
		// dot reads its input from a path, so the DOT source is written to a temporary file in
		// RavenMain.TEMP_DIR.
		tempSourceFile = File.createTempFile("raven_source_", ".dot",
				new File(RavenMain.TEMP_DIR));
		DotPrinter printer = new DotPrinter(tempSourceFile.getAbsolutePath());
		printer.print(graph);
		
		// a JGraphX aka a "visual graph" ;)
		final VisualGraph visualGraph = new VisualGraph();
		// The view is read-only apart from moving cells. Editing, deleting, cloning, bending and
		// resizing are turned off, but movement stays enabled and triggers the parallel-edge
		// layout registered in the constructor.
		visualGraph.setCellsEditable(false);
		visualGraph.setAllowDanglingEdges(false);
		visualGraph.setAllowLoops(false);
		visualGraph.setCellsDeletable(false);
		visualGraph.setCellsCloneable(false);
		visualGraph.setCellsDisconnectable(false);
		visualGraph.setDropEnabled(false);
		visualGraph.setSplitEnabled(false);
		visualGraph.setCellsBendable(false);
		visualGraph.setConnectableEdges(false);
		visualGraph.setEdgeLabelsMovable(false);
		visualGraph.setVertexLabelsMovable(false);
		visualGraph.setCellsResizable(false);

		// parent of the hypergraph
		final Object parentChild = visualGraph.getDefaultParent();

		// a map for node ids to JGraphX vertices
		// edges in a hypergraph can be vertices or edges
		final Map<String, Object> nodeMap = new HashMap<>();
		// Hyperedges are drawn as vertices, so they are kept apart from nodes. Tentacle ends are
		// looked up in both maps.
		final Map<String, Object> edgeMap = new HashMap<>();

		// check for dot-file
		Path dotPath = Paths.get(RavenMain.getProperty("dot"));
		// The dot property must name an existing, regular, executable file; otherwise
		// FileNotFoundException is thrown after the source file has been written. dot runs with
		// -Tdot, so its output is DOT again with pos attributes added, and -Kneato selects the
		// layout engine.
		if (Files.exists(dotPath) && Files.isRegularFile(dotPath)
				&& Files.isExecutable(dotPath)) {
			// start dot with the input the dot source file
			ProcessBuilder pb = new ProcessBuilder(dotPath.toFile()
					.getAbsolutePath(), "-Tdot", "-Kneato",
					tempSourceFile.getAbsolutePath());
			// Both streams are piped. Stdout feeds the parser, and stderr is drained by the
			// logging thread below so dot never stalls on a full error pipe.
			pb.redirectError(ProcessBuilder.Redirect.PIPE);
			pb.redirectOutput(ProcessBuilder.Redirect.PIPE);
			final Process dotProcess = pb.start();

			// use a seperate thread to log the error stream
			new Thread(new Runnable() {

				@Override
				public void run() {
					try (BufferedReader reader = new BufferedReader(
							new InputStreamReader(dotProcess.getErrorStream()))) {
						String line;

						while ((line = reader.readLine()) != null) {
							Logger.getLogger(VisualGraph.class.getName())
									.warning(line);
						}
					} catch (IOException e) {
						Logger.getLogger(VisualGraph.class.getName()).throwing(
								getClass().getName(), "run", e);
					}
				}
			}).start();

			// create a lexer and a parser to recreate the structure of a
			// hypergraph from the output of dot.
			final ANTLRInputStream input = new ANTLRInputStream(
					dotProcess.getInputStream());
			final DOTLexer lexer = new DOTLexer(input);
			final CommonTokenStream tokens = new CommonTokenStream(lexer);
			final DOTParser parser = new DOTParser(tokens);
			// Parsing consumes all of dot's standard output before waitFor is called below. If the
			// wait came first, dot could block once the output pipe filled, because nothing else
			// reads it.
			final ParseTree tree = parser.graph();

			// create a evaluator for the tree (our DOT-Grammar in hypergraph
			// context)
			DOTVisitor<Object> eval = new DOTBaseVisitor<Object>() {
				@Override
				public Object visitNode_stmt(
						DOTParser.Node_stmtContext nodeCtx) {
					final Map<String, String> map = visitAttr_list(nodeCtx
							.attr_list());
					// Every node statement in dot's output must carry a pos attribute. Without
					// one, get returns null and this line throws NullPointerException.
					final String[] position = map.get(DOT_POSITION_TOKEN)
							.split(DOT_POINT_SEPARATOR_TOKEN);
					final int x = (int) Float.parseFloat(position[0]);
					// The two negations cancel: insertVertex receives -y, which is the DOT y
					// truncated toward zero, so DOT coordinates reach JGraphX with the same sign.
					// Example: pos "54.7,-18.2" gives x = 54 and y = 18, and the vertex is placed
					// at (54, -18).
					final int y = (int) -Float.parseFloat(position[1]);
					String style = null;
					Map<String, Object> vertexMap = null;

					// if the shape is not a ellipse, it should be a edge (should)
					if (map.get(DOT_SHAPE_TOKEN).equals(DOT_ELLIPSE_TOKEN)) {
						style = HYPERGRAPH_VERTEX_STYLE;
						vertexMap = nodeMap;
					} else {
						style = HYPERGRAPH_EDGE_STYLE;
						vertexMap = edgeMap;
					}

					// The raw DOT id text, quotes included, becomes the cell id. The insertVertex
					// override records it in nameToVertexMap, which createInterface later searches
					// by node name.
					String id = nodeCtx.node_id().getText();

					// create new JGraphX node
					Object node = visualGraph.insertVertex(parentChild,
							id, map.get(DOT_LABEL_TOKEN), x, -y,
							HYPERGRAPH_NODE_SIZE, HYPERGRAPH_NODE_SIZE, style);

					// remember the vertex by its DOT id
					vertexMap.put(id, node);
					return node;
				}

				@Override
				public Object visitEdge_stmt(
						DOTParser.Edge_stmtContext edgeCtx) {
					Map<String, String> map = visitAttr_list(edgeCtx
							.attr_list());
					String sourceName = visitId(edgeCtx.node_id().id());
					String label = map.get(DOT_LABEL_TOKEN);

					// create edge for each node in hypernode
					for (DOTParser.Node_idContext nodeID : edgeCtx.edgeRHS()
							.node_id()) {
						String targetName = visitId(nodeID.id());
						Object source, target;
						mxCell edge;

						// the source and target may be nodes or hyperedges
						source = nodeMap.containsKey(sourceName) ? nodeMap
								.get(sourceName) : edgeMap.get(sourceName);
						target = nodeMap.containsKey(targetName) ? nodeMap
								.get(targetName) : edgeMap.get(targetName);

						// create the tentacle
						edge = (mxCell) visualGraph
								.insertEdge(parentChild, null, label, source,
										target, HYPERGRAPH_TENTACLE_STYLE);
						// Chained statements a -> b -> c produce tentacles a-b and b-c, all with
						// the same label.
						sourceName = targetName;
						// position the edge label
						mxGeometry geometry = edge.getGeometry();

						// In an edge geometry, x = 0 places the label at the middle of the edge
						// and y shifts it 10 pixels to the side.
						geometry.setX(EDGE_LABEL_POSITION);
						geometry.setY(EDGE_LABEL_DISTANCE);
					}

					return null;
				}

				@Override
				public List<String> visitEdgeRHS(
						DOTParser.EdgeRHSContext ctx) {
					List<String> list = new LinkedList<String>();

					for (DOTParser.Node_idContext node : ctx.node_id()) {
						list.add(visitId(node.id()));
					}

					return list;
				}

				@Override
				public Map<String, String> visitAttr_list(
						DOTParser.Attr_listContext ctx) {
					Map<String, String> map = new HashMap<String, String>();

					// Entries from later attribute lists overwrite earlier ones with the same key.
					for (DOTParser.A_listContext list : ctx.a_list()) {
						map.putAll(visitA_list(list));
					}

					return map;
				}

				@Override
				public Map<String, String> visitA_list(
						DOTParser.A_listContext ctx) {
					Map<String, String> map = new HashMap<String, String>();

					visitChildren(ctx);
					// Children run key, "=", value, then an optional separator. Key and value are
					// read around each "=", with every double quote removed and whitespace
					// trimmed. Example: label="x 1", pos="3,4" gives {label=x 1, pos=3,4}. A
					// repeated key keeps its last value.
					for (int i = 0; i < ctx.getChildCount(); i++) {
						String s = ctx.getChild(i).getText();
						if (s.equals("=")) {
							String key = ctx.getChild(i - 1).getText()
									.replaceAll("\"", "").trim();
							String value = ctx.getChild(i + 1).getText()
									.replaceAll("\"", "").trim();
							map.put(key, value);
							// skip value since we have processed it all
							i++;
						}
					}

					return map;
				}

				@Override
				public String visitId(
						DOTParser.IdContext ctx) {
					return ctx.getText();
				}
			};

			// wait for the process end
			int returnCode = dotProcess.waitFor();

			// A non-zero exit status yields null, and the parsed tree is not used.
			if (returnCode != 0) {
				if (!tempSourceFile.delete()) {
					tempSourceFile.deleteOnExit();
				}
				return null;
			}

			// visit tree
			visualGraph.getModel().beginUpdate();
			eval.visit(tree);
			visualGraph.getModel().endUpdate();
		} else {
			if (!tempSourceFile.delete()) {
				tempSourceFile.deleteOnExit();
			}
			throw new FileNotFoundException("DOT-File not found.");
		}

		// If the file cannot be deleted now, it is removed when the JVM exits.
		if (!tempSourceFile.delete()) {
			tempSourceFile.deleteOnExit();
		}
		return visualGraph;
	}

	/**
	 * The method creates a VisualGraph with the help of the DOT format from
	 * GraphViz to create a nice visualization. The graph is shown together
	 * with its interfaces and a legend.
	 * 
	 * @param cospan
	 *            the graph which is visualized
	 * @return the graph layout, or <tt>null</tt> if dot failed
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static VisualGraph getVisualGraph(Cospan cospan)
			throws FileNotFoundException, IOException, InterruptedException {
		// These static fields are overwritten on every call and shared by all instances, so the
		// latest call decides what they hold.
		graph = cospan.getGraph();
		innerInterface = cospan.getInnerInterface();
		outerInterface = cospan.getOuterInterface();

		// The bare graph is laid out first. Its bounding box then positions the captions, the
		// interfaces and the legend.
		VisualGraph visualGraph = getVisualGraph(cospan.getGraph());
		if (visualGraph == null) {
			return null;
		}
		mxRectangle boundingBox = visualGraph.getGraphBounds();

		visualGraph.getModel().beginUpdate();

		try {
			// The caption row sits 25 pixels above the top of the graph's bounding box.
			double y = boundingBox.getY() - 25;
			mxCell labelCell = null;

			// An empty graph is captioned with the empty interface text instead of the graph
			// caption.
			if (graph.getNodeCount() > 0) {
				labelCell = createLabel(visualGraph, "raven.label.graph",
						(boundingBox.getX() + boundingBox.getWidth() / 2),
						y, LABEL_STYLE);
			} else {
				labelCell = createLabel(visualGraph,
						"raven.label.emptyInterface", (boundingBox.getX()
								+ boundingBox.getWidth() / 2), y, LABEL_STYLE);
			}

			mxGeometry geometry = labelCell.getGeometry();
			// Centers the caption over the graph. With bounds x = 100, width = 200 and a caption
			// 60 wide, x becomes 200 - 30 = 170.
			geometry.setX(boundingBox.getCenterX()
					- (geometry.getWidth() / 2.0));

			labelCell = createLabel(visualGraph, "raven.label.innerInterface",
					0, y, LABEL_STYLE);

			geometry = labelCell.getGeometry();
			// The inner caption ends 25 pixels left of the graph. Bounds x = 100 and a caption
			// width of 80 give x = 100 - 80 - 25 = -5.
			geometry.setX(boundingBox.getX() - geometry.getWidth() - 25);

			// The group is first placed with its left edge at the caption's center. The next step
			// shifts it left by half its width so both share one center line.
			mxCell interfaceCell = createInterface(visualGraph,
					InterfaceType.inner, innerInterface, geometry.getCenterX(),
					boundingBox.getY());

			geometry = interfaceCell.getGeometry();
			geometry.setX(geometry.getX() - (geometry.getWidth() / 2));

			labelCell = createLabel(visualGraph, "raven.label.outerInterface",
					0, y, LABEL_STYLE);

			geometry = labelCell.getGeometry();
			// The outer caption starts 25 pixels right of the graph's right edge.
			geometry.setX(boundingBox.getX() + boundingBox.getWidth() + 25);

			// This must be computed now, because geometry is reassigned to the outer interface
			// group below. The legend starts 25 pixels right of the outer caption.
			double legendX = geometry.getX() + geometry.getWidth() + 25;

			interfaceCell = createInterface(visualGraph, InterfaceType.outer,
					outerInterface, geometry.getCenterX(), boundingBox.getY());

			geometry = interfaceCell.getGeometry();
			geometry.setX(geometry.getX() - (geometry.getWidth() / 2));

			createLegend(visualGraph, legendX, y);
		} finally {
			// update the model to refresh the layout
			visualGraph.getModel().endUpdate();
		}

		return visualGraph;
	}

	public static VisualGraph getVisualGraph(Automaton automaton,
			CospanDecomposition decomp) throws FileNotFoundException,
			IOException, InterruptedException {
		// Same pipeline as getVisualGraph(Graph), but for an automaton with its decomposition. It
		// returns null when dot exits with a non-zero status.
		File tempSourceFile = null;

		// create a temporary file with the source (normal context associated)
		tempSourceFile = File.createTempFile("raven_source_", ".dot", new File(
				RavenMain.TEMP_DIR));
		DotPrinter printer = new DotPrinter(tempSourceFile.getAbsolutePath());
		printer.print(automaton, decomp);

		// a JGraphX - aka. a visual graph ;)
		final VisualGraph visualGraph = new VisualGraph();
		visualGraph.setCellsEditable(false);
		visualGraph.setAllowDanglingEdges(false);
		visualGraph.setAllowLoops(false);
		visualGraph.setCellsDeletable(false);
		visualGraph.setCellsCloneable(false);
		visualGraph.setCellsDisconnectable(false);
		visualGraph.setDropEnabled(false);
		visualGraph.setSplitEnabled(false);
		visualGraph.setCellsBendable(false);
		visualGraph.setConnectableEdges(false);
		visualGraph.setEdgeLabelsMovable(false);
		visualGraph.setVertexLabelsMovable(false);
		visualGraph.setCellsResizable(false);

		// parent of the automaton
		final Object parentChild = visualGraph.getDefaultParent();

		// a map for state ids to JGraphX vertices
		final Map<String, Object> nodeMap = new HashMap<String, Object>();

		// check for dot-file
		Path dotPath = Paths.get(RavenMain.getProperty("dot"));
		// Unlike the hypergraph case, -Kdot lays the automaton out hierarchically.
		if (Files.exists(dotPath) && Files.isRegularFile(dotPath)
				&& Files.isExecutable(dotPath)) {
			// start dot with the input the dot source file
			ProcessBuilder pb = new ProcessBuilder(dotPath.toFile()
					.getAbsolutePath(), "-Tdot", "-Kdot",
					tempSourceFile.getAbsolutePath());
			pb.redirectError(ProcessBuilder.Redirect.PIPE);
			pb.redirectOutput(ProcessBuilder.Redirect.PIPE);
			final Process dotProcess = pb.start();

			// use a seperate thread to log the error stream
			new Thread(new Runnable() {

				@Override
				public void run() {
					try (BufferedReader reader = new BufferedReader(
							new InputStreamReader(dotProcess.getErrorStream()))) {
						String line;

						while ((line = reader.readLine()) != null) {
							Logger.getLogger(VisualGraph.class.getName())
									.warning(line);
						}
					} catch (IOException e) {
						Logger.getLogger(VisualGraph.class.getName()).throwing(
								getClass().getName(), "run", e);
					}
				}
			}).start();

			// create a lexer and a parser to recreate the structure of a
			// defined automaton from the output of dot.
			final ANTLRInputStream input = new ANTLRInputStream(
					dotProcess.getInputStream());
			final DOTLexer lexer = new DOTLexer(input);
			final CommonTokenStream tokens = new CommonTokenStream(lexer);
			final DOTParser parser = new DOTParser(tokens);
			final ParseTree tree = parser.graph();

			// create a evaluator for the tree (our DOT-Grammar in automaton
			// context)
			DOTVisitor<Object> eval = new DOTBaseVisitor<Object>() {
				@Override
				public Object visitNode_stmt(
						DOTParser.Node_stmtContext nodeCtx) {
					final Map<String, String> map = visitAttr_list(nodeCtx
							.attr_list());
					final String[] position = map.get(DOT_POSITION_TOKEN)
							.split(DOT_POINT_SEPARATOR_TOKEN);
					final int x = (int) Float.parseFloat(position[0]);
					// The coordinates are handled as in the hypergraph visitor, and the two
					// negations cancel here as well.
					final int y = (int) -Float.parseFloat(position[1]);
					String style = null;

					// The DOT type attribute picks the state style. A state without it, or with
					// any other value, is drawn as an ordinary state.
					if (map.containsKey(DOT_TYPE_TOKEN)
							&& map.get(DOT_TYPE_TOKEN).equals(DOT_FINAL_TOKEN)) {
						style = AUTOMATON_FINAL_STATE_STYLE;
					} else if (map.containsKey(DOT_TYPE_TOKEN)
							&& map.get(DOT_TYPE_TOKEN).equals(DOT_INITIAL_TOKEN)) {
						style = AUTOMATON_INITIAL_STATE_STYLE;
					} else if (map.containsKey(DOT_TYPE_TOKEN)
							&& map.get(DOT_TYPE_TOKEN).equals(
									DOT_INITIAL_FINAL_TOKEN)) {
						style = AUTOMATON_FINAL_INITIAL_STATE_STYLE;
					} else {
						style = AUTOMATON_STATE_STYLE;
					}

					// create new JGraphX node
					Object node = visualGraph.insertVertex(parentChild,
							nodeCtx.node_id().getText(),
							map.get(DOT_LABEL_TOKEN), x, -y,
							HYPERGRAPH_NODE_SIZE, HYPERGRAPH_NODE_SIZE, style);

					// remember the vertex by its DOT id
					nodeMap.put(nodeCtx.node_id().getText(), node);
					return node;
				}

				@Override
				public Object visitEdge_stmt(
						DOTParser.Edge_stmtContext edgeCtx) {
					Map<String, String> map = visitAttr_list(edgeCtx
							.attr_list());
					String sourceName = visitId(edgeCtx.node_id().id());
					String label = map.get(DOT_LABEL_TOKEN);

					// create a transition for each target state
					for (DOTParser.Node_idContext nodeID : edgeCtx.edgeRHS()
							.node_id()) {
						String targetName = visitId(nodeID.id());
						Object source, target;
						mxCell edge;

						// Transitions look up states only. An id without an earlier node statement
						// yields null.
						source = nodeMap.get(sourceName);
						target = nodeMap.get(targetName);

						// create the transition
						edge = (mxCell) visualGraph.insertEdge(parentChild,
								null, label, source, target,
								AUTOMATON_TRANSITION_STYLE);
						// position the edge label
						mxGeometry geometry = edge.getGeometry();

						geometry.setX(EDGE_LABEL_POSITION);
						geometry.setY(EDGE_LABEL_DISTANCE);
					}

					return null;
				}

				@Override
				public List<String> visitEdgeRHS(
						DOTParser.EdgeRHSContext ctx) {
					List<String> list = new LinkedList<String>();

					for (DOTParser.Node_idContext node : ctx.node_id()) {
						list.add(visitId(node.id()));
					}

					return list;
				}

				@Override
				public Map<String, String> visitAttr_list(
						DOTParser.Attr_listContext ctx) {
					Map<String, String> map = new HashMap<String, String>();

					for (DOTParser.A_listContext list : ctx.a_list()) {
						map.putAll(visitA_list(list));
					}

					return map;
				}

				@Override
				public Map<String, String> visitA_list(
						DOTParser.A_listContext ctx) {
					Map<String, String> map = new HashMap<String, String>();

					visitChildren(ctx);
					for (int i = 0; i < ctx.getChildCount(); i++) {
						String s = ctx.getChild(i).getText();
						if (s.equals("=")) {
							String key = ctx.getChild(i - 1).getText()
									.replaceAll("\"", "").trim();
							String value = ctx.getChild(i + 1).getText()
									.replaceAll("\"", "").trim();
							map.put(key, value);
							// skip value since we have processed it all
							i++;
						}
					}

					return map;
				}

				@Override
				public String visitId(
						DOTParser.IdContext ctx) {
					return ctx.getText();
				}
			};

			// wait for the process end
			int returnCode = dotProcess.waitFor();

			if (returnCode != 0) {
				if (!tempSourceFile.delete()) {
					tempSourceFile.deleteOnExit();
				}
				return null;
			}

			// visit tree
			visualGraph.getModel().beginUpdate();
			eval.visit(tree);
			visualGraph.getModel().endUpdate();
		} else {
			if (!tempSourceFile.delete()) {
				tempSourceFile.deleteOnExit();
			}
			throw new FileNotFoundException("DOT-File not found.");
		}

		if (!tempSourceFile.delete()) {
			tempSourceFile.deleteOnExit();
		}
		return visualGraph;
	}

	/**
	 * The method defines the default look of the {@link VisualGraph}
	 * (JGraphX-styles) by registering all styles in the stylesheet.
	 * 
	 * @param graph
	 *            JGraphX
	 */
	private static void setDefaultStyleSheet(mxGraph graph) {
		mxStylesheet stylesheet = graph.getStylesheet();

		// apply a "base style"
		Hashtable<String, Object> baseStyle = new Hashtable<String, Object>();

		// Every style below starts from this base, so each inherits a red stroke unless it sets
		// its own.
		baseStyle.put(mxConstants.STYLE_STROKECOLOR, VisualGraph.COLOR_STYLE[VisualGraph.RED]);

		Hashtable<String, Object> style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_STROKECOLOR, VisualGraph.COLOR_STYLE[VisualGraph.RED]);
		stylesheet.putCellStyle(VisualGraph.COSPAN_EDGE_STYLE_RED, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_STROKECOLOR, VisualGraph.COLOR_STYLE[VisualGraph.BLACK]);
		stylesheet.putCellStyle(VisualGraph.COSPAN_EDGE_STYLE_BLACK, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_FONTSIZE, 14);
		style.put(mxConstants.STYLE_MOVABLE, 0);
		style.put(mxConstants.STYLE_OPACITY, 0);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.NONE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.NO_VERTEX_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_FONTCOLOR, VisualGraph.COLOR_STYLE[VisualGraph.BLACK]);
		style.put(mxConstants.STYLE_FONTSIZE, 16);
		style.put(mxConstants.STYLE_OPACITY, 0);
		style.put(mxConstants.STYLE_MOVABLE, 0);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.NONE);
		stylesheet.putCellStyle(VisualGraph.LABEL_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.HYPERGRAPH_VERTEX_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_FILLCOLOR, VisualGraph.COLOR_STYLE[VisualGraph.ORANGE]);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.HYPERGRAPH_INNER_VERTEX_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_FILLCOLOR, VisualGraph.COLOR_STYLE[VisualGraph.GREEN]);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.HYPERGRAPH_OUTER_VERTEX_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_FILLCOLOR, VisualGraph.COLOR_STYLE[VisualGraph.WHITE]);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.HYPERGRAPH_INNER_OUTER_VERTEX_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
		stylesheet.putCellStyle(VisualGraph.HYPERGRAPH_EDGE_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ENDARROW, mxConstants.NONE);
		style.put(mxConstants.STYLE_STROKECOLOR, VisualGraph.COLOR_STYLE[VisualGraph.BLUE]);
		style.put(mxConstants.STYLE_TARGET_PERIMETER_SPACING, 0);
		stylesheet.putCellStyle(VisualGraph.HYPERGRAPH_TENTACLE_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.BDD_TERMINAL_ZERO_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.BDD_TERMINAL_ONE_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_FILLCOLOR, "#BFBFBF");
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		style.put(mxConstants.STYLE_STROKECOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.GRAY]);
		stylesheet.putCellStyle(VisualGraph.BDD_VERTEX_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_DASHED, true);
		style.put(mxConstants.STYLE_ELBOW, mxConstants.ELBOW_VERTICAL);
		style.put(mxConstants.STYLE_FILLCOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.RED]);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_CURVE);
		style.put(mxConstants.STYLE_STROKECOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.RED]);
		stylesheet.putCellStyle(VisualGraph.BDD_LOW_EDGE_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_DASHED, false);
		style.put(mxConstants.STYLE_ELBOW, mxConstants.ELBOW_HORIZONTAL);
		style.put(mxConstants.STYLE_FILLCOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.BLUE]);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_CURVE);
		style.put(mxConstants.STYLE_STROKECOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.BLUE]);
		stylesheet.putCellStyle(VisualGraph.BDD_HIGH_EDGE_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_FILLCOLOR, VisualGraph.COLOR_STYLE[VisualGraph.ORANGE]);
		style.put(mxConstants.STYLE_MOVABLE, 0);
		stylesheet.putCellStyle(VisualGraph.INNER_INTERFACE_BACKGROUND_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_FILLCOLOR, VisualGraph.COLOR_STYLE[VisualGraph.GREEN]);
		style.put(mxConstants.STYLE_MOVABLE, 0);
		stylesheet.putCellStyle(VisualGraph.OUTER_INTERFACE_BACKGROUND_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		stylesheet.putCellStyle(VisualGraph.INTERFACE_VERTEX_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_MOVABLE, 0);
		style.put(mxConstants.STYLE_FILLCOLOR, mxConstants.NONE);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.INTERFACE_NO_BACKGROUND_STYLE, style);

		// Each color is also registered as a style named by its own hex string. This lets a
		// COLOR_STYLE entry serve directly as a style name, as the empty interface group does.
		for (int i = 0; i < VisualGraph.COLOR_STYLE.length; i++) {
			style = new Hashtable<String, Object>(baseStyle);
			style.put(mxConstants.STYLE_FILLCOLOR, VisualGraph.COLOR_STYLE[i]);
			stylesheet.putCellStyle(VisualGraph.COLOR_STYLE[i], style);
		}

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_FILLCOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.BLACK]);
		stylesheet.putCellStyle(VisualGraph.INTERFACE_BLACK_BACKGROUND_STYLE,
				style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_FILLCOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.WHITE]);
		stylesheet.putCellStyle(VisualGraph.INTERFACE_WHITE_BACKGROUND_STYLE,
				style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_FILLCOLOR, VisualGraph.COLOR_STYLE[VisualGraph.WHITE]);
		style.put(mxConstants.STYLE_STROKECOLOR, VisualGraph.COLOR_STYLE[VisualGraph.BLACK]);
		stylesheet.putCellStyle(VisualGraph.LEGEND_BACKGROUND_STYLE, style);

		// The legend styles copy the hypergraph vertex styles, so they must be registered after
		// those. A missing entry would make the copy constructor throw NullPointerException.
		style = new Hashtable<String, Object>(
				stylesheet.getStyles().get(HYPERGRAPH_VERTEX_STYLE));
		style.put(mxConstants.STYLE_MOVABLE, 0);
		stylesheet.putCellStyle(VisualGraph.LEGEND_VERTEX_STYLE, style);

		style = new Hashtable<String, Object>(
				stylesheet.getStyles().get(HYPERGRAPH_INNER_VERTEX_STYLE));
		style.put(mxConstants.STYLE_MOVABLE, 0);
		stylesheet.putCellStyle(VisualGraph.LEGEND_INNER_VERTEX_STYLE, style);

		style = new Hashtable<String, Object>(
				stylesheet.getStyles().get(HYPERGRAPH_OUTER_VERTEX_STYLE));
		style.put(mxConstants.STYLE_MOVABLE, 0);
		stylesheet.putCellStyle(VisualGraph.LEGEND_OUTER_VERTEX_STYLE, style);

		style = new Hashtable<String, Object>(
				stylesheet.getStyles().get(HYPERGRAPH_INNER_OUTER_VERTEX_STYLE));
		style.put(mxConstants.STYLE_MOVABLE, 0);
		stylesheet.putCellStyle(VisualGraph.LEGEND_INNER_OUTER_VERTEX_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.AUTOMATON_STATE_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_STROKECOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.BLACK]);
		style.put(mxConstants.STYLE_FILLCOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.ORANGE]);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.AUTOMATON_FINAL_STATE_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_STROKECOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.BLACK]);
		style.put(mxConstants.STYLE_FILLCOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.WHITE]);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_HEXAGON);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.AUTOMATON_FINAL_INITIAL_STATE_STYLE,
				style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_STROKECOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.BLACK]);
		style.put(mxConstants.STYLE_FILLCOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.GREEN]);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		stylesheet.putCellStyle(VisualGraph.AUTOMATON_INITIAL_STATE_STYLE, style);

		style = new Hashtable<String, Object>(baseStyle);
		style.put(mxConstants.STYLE_DASHED, false);
		style.put(mxConstants.STYLE_ELBOW, mxConstants.ELBOW_VERTICAL);
		style.put(mxConstants.STYLE_STROKECOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.BLACK]);
		style.put(mxConstants.STYLE_FILLCOLOR,
				VisualGraph.COLOR_STYLE[VisualGraph.BLACK]);
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_CURVE);
		stylesheet.putCellStyle(VisualGraph.AUTOMATON_TRANSITION_STYLE, style);
	}

	/**
	 * Creates a label with the message <tt>key</tt> and the style
	 * <tt>styleName</tt>. The label is placed at the position <tt>x</tt> and
	 * <tt>y</tt>.
	 * <p />
	 * Possible Stylenames are {@code VisualGraph.##_STYLE}.
	 * 
	 * @param visualGraph
	 *            the visual graph
	 * @param key
	 *            the message key
	 * @param x
	 *            the horizontal position
	 * @param y
	 *            the vertical position
	 * @param styleName
	 *            the name of the style
	 * @return the label <i>not null</i>
	 */
	private static mxCell createLabel(VisualGraph visualGraph, String key,
			double x, double y, String styleName) {
		Object parent = visualGraph.getDefaultParent();
		Map<String, Object> style = visualGraph
				.getStylesheet().getStyles().get(styleName);

		// The cell width is the pixel width of the translated text in the style's font, so the
		// cell fits its caption. The height is always HYPERGRAPH_NODE_SIZE.
		FontMetrics metrics = mxUtils.getFontMetrics(mxUtils.getFont(style));
		String label = messages.getString(key);

		return (mxCell) visualGraph
				.insertVertex(parent, null, label, x, y,
						metrics.stringWidth(label), HYPERGRAPH_NODE_SIZE, styleName);
	}

	/**
	 * Creates an interface and connects its nodes with the graph.
	 * 
	 * <ul>
	 * <li>create a new interface
	 * <li>position the interface at the given position
	 * </ul>
	 * 
	 * @param visualGraph
	 *            JGraphX
	 * @param interfaceList
	 *            the content of the interface
	 * @param x
	 *            the horizontal position
	 * @param y
	 *            the vertical position
	 * @param type
	 *            the type of the interface
	 * @return the interface which is a group of vertexes
	 * @throws NullPointerException
	 *             one of the parameters is <tt>null</tt>
	 */
	private static mxCell createInterface(VisualGraph visualGraph,
			InterfaceType type, List<Node> interfaceList, double x,
			double y) {
		// Builds one of two groups. A non-empty list gives numbered interface nodes, each joined
		// by a black edge to its graph vertex and recoloured by membership. An empty list gives a
		// single placeholder caption.
		Object parent = visualGraph.getDefaultParent();
		Object[] visualNodes = new Object[interfaceList.size()];
		mxCell group = null;

		if (interfaceList.size() > 0) {
			for (int i = 0; i < interfaceList.size(); i++) {

				// These ids share nameToVertexMap with the DOT node ids. A graph node whose id is,
				// for example, "in0" has its entry replaced by the interface node.
				String id = (type == InterfaceType.inner) ? "in" : "out";
				// Interface nodes are labelled with their index and stacked 50 pixels apart. Only
				// their relative placement matters once the group is moved.
				visualNodes[i] = visualGraph.insertVertex(parent, id + i,
						Integer.valueOf(i), X_MARGIN, i * X_MARGIN,
						INTERFACE_NODE_SIZE, INTERFACE_NODE_SIZE,
						VisualGraph.INTERFACE_NO_BACKGROUND_STYLE);

				// determine the style (inner, outer, both)
				mxCell graphVertex = visualGraph.getVertexByName(interfaceList
						.get(i).getName());
				String style = null;

				// Combines the vertex's current style with the interface type, so a node in both
				// interfaces ends up INNER_OUTER whichever interface is drawn first. For example,
				// plain plus inner gives INNER, then INNER plus outer gives INNER_OUTER. A null
				// current style makes this String switch throw NullPointerException.
				switch (graphVertex.getStyle()) {
				case HYPERGRAPH_VERTEX_STYLE:
					switch (type) {
					case inner:
						style = HYPERGRAPH_INNER_VERTEX_STYLE;
						break;
					case outer:
						style = HYPERGRAPH_OUTER_VERTEX_STYLE;
						break;
					}
					break;
				case HYPERGRAPH_INNER_VERTEX_STYLE:
					switch (type) {
					case inner:
						style = HYPERGRAPH_INNER_VERTEX_STYLE;
						break;
					case outer:
						style = HYPERGRAPH_INNER_OUTER_VERTEX_STYLE;
						break;
					}
					break;
				case HYPERGRAPH_OUTER_VERTEX_STYLE:
					switch (type) {
					case inner:
						style = HYPERGRAPH_INNER_OUTER_VERTEX_STYLE;
						break;
					case outer:
						style = HYPERGRAPH_OUTER_VERTEX_STYLE;
						break;
					}
					break;
				case HYPERGRAPH_INNER_OUTER_VERTEX_STYLE:
					// The fall-through into the empty default changes nothing further.
					style = HYPERGRAPH_INNER_OUTER_VERTEX_STYLE;
				// For any other current style, style stays null and setCellStyle below receives
				// null.
				default:
				}
				visualGraph.setCellStyle(style, new Object[] { graphVertex });

				visualGraph.insertEdge(parent, null, null, visualNodes[i],
						graphVertex, VisualGraph.COSPAN_EDGE_STYLE_BLACK);
			}

			// X_MARGIN / 10 is integer division, giving a 5-pixel border around the grouped cells.
			// Moving the group afterwards moves its children with it.
			group = (mxCell) visualGraph.groupCells(null, X_MARGIN / 10,
					visualNodes);

			mxGeometry geometry = group.getGeometry();
			geometry.setX(x);
			geometry.setY(y);
			group.setGeometry(geometry);

			switch (type) {
			case inner:
				group.setStyle(VisualGraph.INNER_INTERFACE_BACKGROUND_STYLE);
				break;
			case outer:
				group.setStyle(VisualGraph.OUTER_INTERFACE_BACKGROUND_STYLE);
				break;
			}
		} else {
			// An empty interface still gets a coloured box, orange for inner and green for outer,
			// through the per-colour styles registered in setDefaultStyleSheet.
			int color = (type == InterfaceType.inner) ? VisualGraph.ORANGE : VisualGraph.GREEN;
			Object[] emptyInterface = new Object[] { visualGraph
					.insertVertex(visualGraph.getDefaultParent(), null,
							messages.getString(EMPTY_INTERFACE_TOKEN), X_MARGIN,
							X_MARGIN, INTERFACE_NODE_SIZE,
							INTERFACE_NODE_SIZE, VisualGraph.NO_VERTEX_STYLE) };

			group = (mxCell) visualGraph.groupCells(null, X_MARGIN / 10,
					emptyInterface);

			mxGeometry geometry = group.getGeometry();
			geometry.setX(x);
			geometry.setY(y);
			group.setGeometry(geometry);

			// The style name is the hex colour itself, which resolves to the matching fill style.
			group.setStyle(COLOR_STYLE[color]);
		}

		return group;
	}

	/**
	 * Creates a legend for a visual graph, which explains the labels of
	 * vertices and edges.
	 * 
	 * @param visualGraph
	 *            the visualized graph
	 * @param x
	 *            the horizontal position for the legend
	 * @param y
	 *            the vertical position for the legend
	 */
	private static void createLegend(VisualGraph visualGraph, double x,
			double y) {
		// Legend rows are one Y_MARGIN apart: the title at 0, then sample vertices at 50, 100, 150
		// and 200. Each caption sits 40 pixels (node size plus 10) to the right of its vertex.
		Object parent = visualGraph.getDefaultParent();
		mxCell group;
		mxGeometry geometry;
		Object[] legendNodes = new Object[10];

		legendNodes[0] = createLabel(visualGraph, "raven.label.legend", x, 0,
						VisualGraph.LABEL_STYLE);

		// a "normal" vertex
		legendNodes[1] = visualGraph.insertVertex(parent,
				null, "", x, Y_MARGIN,
				HYPERGRAPH_NODE_SIZE, HYPERGRAPH_NODE_SIZE,
				VisualGraph.LEGEND_VERTEX_STYLE);

		legendNodes[2] = createLabel(
						visualGraph,
						"raven.label.legendNotInInterface",
						x + HYPERGRAPH_NODE_SIZE + 10,
						Y_MARGIN,
						VisualGraph.LABEL_STYLE);

		// inner vertex
		legendNodes[3] = visualGraph.insertVertex(
						parent,
						null,
						"",
						x,
						2 * Y_MARGIN,
						HYPERGRAPH_NODE_SIZE, HYPERGRAPH_NODE_SIZE,
						VisualGraph.LEGEND_INNER_VERTEX_STYLE);

		legendNodes[4] = createLabel(
				visualGraph,
				"raven.label.legendOnlyInInnerInterface",
				x + HYPERGRAPH_NODE_SIZE + 10,
				2 * Y_MARGIN,
				VisualGraph.LABEL_STYLE);

		// outer vertex
		legendNodes[5] = visualGraph.insertVertex(
						parent,
						null,
						"",
						x,
						3 * Y_MARGIN,
						HYPERGRAPH_NODE_SIZE, HYPERGRAPH_NODE_SIZE,
						VisualGraph.LEGEND_OUTER_VERTEX_STYLE);

		legendNodes[6] = createLabel(
				visualGraph,
				"raven.label.legendOnlyInOuterInterface",
				x + HYPERGRAPH_NODE_SIZE + 10,
				3 * Y_MARGIN,
				VisualGraph.LABEL_STYLE);

		// inner-outer vertex
		legendNodes[7] = visualGraph.insertVertex(
						parent,
						null,
						"",
						x,
						4 * Y_MARGIN,
						HYPERGRAPH_NODE_SIZE, HYPERGRAPH_NODE_SIZE,
						VisualGraph.LEGEND_INNER_OUTER_VERTEX_STYLE);

		legendNodes[8] = createLabel(
				visualGraph,
				"raven.label.legendInBothInterfaces",
				x + HYPERGRAPH_NODE_SIZE + 10,
				4 * Y_MARGIN,
				VisualGraph.LABEL_STYLE);

		// groups the vertices to a legend
		group = (mxCell) visualGraph.groupCells(null, X_MARGIN / 10,
				legendNodes);

		// position the group of our legend
		geometry = group.getGeometry();
		// The group is placed at (x, y) after grouping, so the row offsets above only fix the
		// entries relative to each other.
		geometry.setX(x);
		geometry.setY(y);
		group.setGeometry(geometry);

		group.setStyle(VisualGraph.LEGEND_BACKGROUND_STYLE);
	}

	//
	// inherited constructors
	//

	/**
	 * Constructs a new, empty {@link VisualGraph}.
	 * 
	 * @see #VisualGraph(mxIGraphModel, mxStylesheet)
	 */
	public VisualGraph() {
		this(null, null);
	}

	/**
	 * Constructs a new {@link VisualGraph} for the specified model.
	 * 
	 * @see #VisualGraph(mxIGraphModel, mxStylesheet)
	 */
	public VisualGraph(mxIGraphModel model) {
		this(model, null);
	}

	/**
	 * Constructs a new {@link VisualGraph} for the specified
	 * stylesheet.
	 * 
	 * @see #VisualGraph(mxIGraphModel, mxStylesheet)
	 */
	public VisualGraph(mxStylesheet stylesheet) {
		this(null, stylesheet);
	}

	/**
	 * Constructs a {@link VisualGraph} for the given model and
	 * stylesheet.
	 * 
	 * @see mxGraph#mxGraph(mxIGraphModel, mxStylesheet)
	 */
	public VisualGraph(mxIGraphModel model, mxStylesheet stylesheet) {
		// The stylesheet is filled before any cell is inserted. When a stylesheet is passed in,
		// its entries with these names are replaced.
		super(model, stylesheet);

		// „setup“ a plain default design for the visual graph
		setDefaultStyleSheet(this);

		// intializes the map for nodes
		nameToVertexMap = new HashMap<String, mxCell>();

		// Enables parallel tentacle layout
		final mxParallelEdgeLayout layout = new mxParallelEdgeLayout(this);
		// The layout first runs on the still empty default parent. The listener reruns it after
		// every move, so parallel tentacles between the same pair of cells stay spread apart.
		layout.execute(this.getDefaultParent());

		addListener("cellsMoved", new mxEventSource.mxIEventListener() {
			@Override
			public void invoke(Object sender, mxEventObject evt) {
				layout.execute(VisualGraph.this.getDefaultParent());
			}
		});
	}

	//
	// user defined inserting for scenes
	//

	/**
	 * Creates a new vertex, inserts it into the given parent and remembers it
	 * by its id, if the id is not empty.
	 * 
	 * @return the inserted vertex
	 * @see mxGraph#insertVertex(Object, String, Object, double, double, double,
	 *      double, String)
	 * @see #getVisualGraph(Graph)
	 * @see #getVisualGraph(Cospan)
	 */
	@Override
	public Object insertVertex(Object parent, String id, Object value, double x,
			double y, double width, double height, String style) {
		mxCell vertex = (mxCell) super.insertVertex(parent, id, value, x, y,
				width, height, style);
		// Cells inserted with a null or empty id, such as captions and legend entries, are not
		// recorded. A repeated id replaces the earlier entry.
		if ((id != null) && !id.isEmpty()) {
			nameToVertexMap.put(id, vertex);
		}
		return vertex;
	}

	/**
	 * Creates a new vertex without a style, inserts it into the given parent
	 * and remembers it by its id, if the id is not empty.
	 * 
	 * @return the inserted vertex
	 * @see mxGraph#insertVertex(Object, String, Object, double, double, double,
	 *      double)
	 * @see #getVisualGraph(Graph)
	 * @see #getVisualGraph(Cospan)
	 */
	public Object insertVertex(Object parent, String id, Object value, double x,
			double y, double width, double height) {
		return insertVertex(parent, id, value, x, y, width, height, null);
	}

	/**
	 * Returns true if the given cell is selectable.
	 * 
	 * @param cell
	 *            the cell to be checked
	 * @return boolean indicating if the given cell is selectable
	 */
	@Override
	public boolean isCellSelectable(Object cell) {

		// An mxCell is selectable only with one of the node or state styles listed. Tentacles,
		// transitions, captions and interface cells are not. Other objects are left to mxGraph.
		if (cell != null && cell instanceof mxCell) {

			// only nodes of hypergraphs and automata are selectable

			mxCell mxcell = (mxCell) cell;
			if (mxcell.getStyle() != null) {
				if (mxcell.getStyle().equals(VisualGraph.HYPERGRAPH_EDGE_STYLE)
						|| mxcell.getStyle().equals(
								VisualGraph.HYPERGRAPH_INNER_VERTEX_STYLE)
						|| mxcell.getStyle().equals(
								VisualGraph.HYPERGRAPH_OUTER_VERTEX_STYLE)
						|| mxcell.getStyle().equals(
								VisualGraph.HYPERGRAPH_VERTEX_STYLE)
						|| mxcell.getStyle().equals(
								VisualGraph.HYPERGRAPH_INNER_OUTER_VERTEX_STYLE)
						|| mxcell.getStyle().equals(
								VisualGraph.AUTOMATON_STATE_STYLE)
						|| mxcell.getStyle().equals(
								VisualGraph.AUTOMATON_FINAL_STATE_STYLE)
						|| mxcell.getStyle().equals(
								VisualGraph.AUTOMATON_FINAL_INITIAL_STATE_STYLE)
						|| mxcell.getStyle().equals(
								VisualGraph.AUTOMATON_INITIAL_STATE_STYLE)) {

					return true;

				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		return super.isCellSelectable(cell);
	}

	/**
	 * Use this method to check, if a cell is a vertex which was inserted
	 * with an id.
	 * 
	 * @param cell
	 *            the cell
	 * @return is the cell a vertex
	 */
	public boolean isVertex(mxCell cell) {
		// containsValue scans every entry. Interface nodes are recorded as well, so they also
		// count as vertices here.
		return nameToVertexMap.containsValue(cell);
	}

	/**
	 * Returns the visual representation of a node.
	 * 
	 * @param name
	 *            the name of the node
	 * @return the visual representation or <tt>null</tt>, if the node could not
	 *         be found.
	 */
	public mxCell getVertexByName(String name) {
		if (name == null) {
			throw new NullPointerException("The name must not be null.");
		}
		if (name.isEmpty()) {
			throw new IllegalArgumentException("The name must not be empty.");
		}

		return nameToVertexMap.get(name);
	}

	/**
	 * Sets the style of the vertex
	 * 
	 * @param name
	 *            the name of the vertex <i>not null</i>
	 * @param style
	 *            the style of the vertex <i>may be null</i>, if <tt>null</tt>,
	 *            the default style is applied
	 * @return whether the vertex was found
	 * @throws NullPointerException
	 *             the name is null
	 * @throws IllegalArgumentException
	 *             the name is empty
	 */
	public boolean setVertexStyle(String name, String style) {
		if (name == null) {
			throw new NullPointerException("The name must not be null.");
		}
		if (name.isEmpty()) {
			throw new IllegalArgumentException("The name must not be empty.");
		}
		// A null or empty style sets the vertex to HYPERGRAPH_VERTEX_STYLE.
		if (style == null || style.isEmpty()) {
			style = VisualGraph.HYPERGRAPH_VERTEX_STYLE;
		}

		mxCell vertex = getVertexByName(name);

		if (vertex != null) {
			setCellStyle(style, new Object[] { vertex });
			return true;
		}

		return false;
	}

	//
	// subclasses
	//

	/**
	 * private enumeration of our supported interface types.
	 */
	private enum InterfaceType {
		/**
		 * The interface which is before the graph in a cospan definition: <tt>I
		 * -> G -> O</tt>.
		 */
		inner,

		/**
		 * The interface which is after the graph in a cospan definition: <tt>I
		 * -> G -> O</tt>.
		 */
		outer;
	}
}
