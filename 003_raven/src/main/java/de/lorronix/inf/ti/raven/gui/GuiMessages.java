package de.lorronix.inf.ti.raven.gui;

import de.lorronix.inf.ti.raven.messages.Messages;

/**
 * Handles the localization of the gui, especially the localization of the menu entries. It provides constants for the
 * keys in the message bundle as well as a more direct access. The single instance is created lazily on first access.
 */
public final class GuiMessages extends Messages {

   /**
    * Empty label.
    */
   public static final String EMPTY_LABEL = "";

   // Message bundle keys
   /**
    * Message bundle key prefix for labels.
    */
   public static final String LABEL_PREFIX = "raven.label.";

   /**
    * Message bundle key prefix of the datatypes.
    */
   public static final String DATA_TYPE_PREFIX_KEY = "raven.data.";

   // Menu
   /**
    * Message bundle key of the 'File' menu.
    */
   public static final String FILE_MENU_KEY = "raven.menu.fileMenu";
   /**
    * Message bundle key of the 'Information' menu.
    */
   public static final String INFO_MENU_KEY = "raven.menu.infoMenu";
   /**
    * Message bundle key of the 'Load' menu.
    */
   public static final String LOAD_KEY = "raven.menu.load";
   /**
    * Message bundle key of the load automaton menu item.
    */
   public static final String LOAD_AUTOMATON_KEY = "raven.menu.load.automaton";
   /**
    * Message bundle key of the load cospan menu item.
    */
   public static final String LOAD_COSPAN_KEY = "raven.menu.load.cospan";
   /**
    * Message bundle key of the load decomposition menu item.
    */
   public static final String LOAD_DECOMPOSITION_KEY = "raven.menu.load.decomposition";
   /**
    * Message bundle key of the load graph menu item.
    */
   public static final String LOAD_GRAPH_KEY = "raven.menu.load.graph";
   /**
    * Message bundle key of the load signature menu item.
    */
   public static final String LOAD_SIGNATURE_KEY = "raven.menu.load.signature";
   /**
    * Message bundle key of the 'Repository' menu.
    */
   public static final String REPOSITORY_MENU_KEY = "raven.menu.repositoryMenu";
   /**
    * Message bundle key of the 'Run' menu.
    */
   public static final String RUN_MENU_KEY = "raven.menu.runMenu";
   /**
    * Message bundle key of the 'Save' menu.
    */
   public static final String SAVE_KEY = "raven.menu.save";
   /**
    * Message bundle key of the save automaton menu item.
    */
   public static final String SAVE_AUTOMATON_KEY = "raven.menu.save.automaton";
   /**
    * Message bundle key of the save cospan menu item.
    */
   public static final String SAVE_COSPAN_KEY = "raven.menu.save.cospan";
   /**
    * Message bundle key of the save graph menu item.
    */
   public static final String SAVE_GRAPH_KEY = "raven.menu.save.graph";
   /**
    * Message bundle key of the save signature menu item.
    */
   public static final String SAVE_SIGNATURE_KEY = "raven.menu.save.signature";
   /**
    * Message bundle key of the save decomposition menu item.
    */
   public static final String SAVE_DECOMPOSITION_KEY = "raven.menu.save.decomposition";
   /**
    * Message bundle key of the update menu item.
    */
   public static final String UPDATE_MENU_KEY = "raven.menu.infoMenu.update";
   /**
    * Message bundle key of the variables and properties menu item.
    */
   public static final String VAR_PROP_MENU_KEY = "raven.menu.infoMenu.varandprop";
   /**
    * Message bundle key of the version menu item.
    */
   public static final String VERSION_MENU_KEY = "raven.menu.infoMenu.version";

   // Other labels
   /**
    * Message bundle key of the 'Accept' label.
    */
   public static final String ACCEPT_LABEL_KEY = "raven.label.accept";

   /**
    * Message bundle key of the 'Apply Signature' label.
    */
   public static final String APPLY_SIGNATURE_LABEL_KEY = "raven.label.applySignature";

   /**
    * Message bundle key of the 'Add Edge' label.
    */
   public static final String ADD_EDGE_LABEL_KEY = "raven.label.addEdge";

   /**
    * Message bundle key of the 'Add Node' label.
    */
   public static final String ADD_NODE_LABEL_KEY = "raven.label.addNode";

   /**
    * Message bundle key of the 'Add Operation' label.
    */
   public static final String ADD_OPERATION_KEY = "raven.label.addOperation";

   /**
    * Message bundle key of the 'Add to repository' label.
    */
   public static final String ADD_TO_REPOSITORY_LABEL_KEY = "raven.label.addToRepository";

   /**
    * Message bundle key of the 'Algorithm' label.
    */
   public static final String ALGORITHM_LABEL_KEY = "raven.label.algorithm";

   /**
    * Message bundle key of the 'Arity' label.
    */
   public static final String ARITY_LABEL_KEY = "raven.label.arity";

   /**
    * Message bundle key of the automaton file extension label.
    */
   public static final String AUTOMATON_FILE_EXTENSION_KEY = "raven.label.automatonFileExtension";

   /**
    * Message bundle key of the 'Automaton' label.
    */
   public static final String AUTOMATON_LABEL_KEY = "raven.label.automaton";

   /**
    * Message bundle key of the 'Automaton name' label.
    */
   public static final String AUTOMATON_NAME_LABEL_KEY = "raven.label.automatonName";

   /**
    * Message bundle key of the 'Automaton properties' label.
    */
   public static final String AUTOMATON_PROPERTIES_LABEL_KEY = "raven.label.automatonProperties";

   /**
    * Message bundle key of the 'Automaton type' label.
    */
   public static final String AUTOMATON_TYPE_LABEL_KEY = "raven.label.automatonType";

   /**
    * Message bundle key of the 'Backward' label.
    */
   public static final String BACKWARD_LABEL_KEY = "raven.label.backward";

   /**
    * Message bundle key of the 'Bit' label.
    */
   public static final String BIT_LABEL_KEY = "raven.label.bit";

   /**
    * Message bundle key of the 'Cancel' label.
    */
   public static final String CANCEL_LABEL_KEY = "raven.label.cancel";

   /**
    * Message bundle key of the 'Close' label.
    */
   public static final String CLOSE_LABEL_KEY = "raven.label.close";
   
   /**
    * Message bundle key of the 'Color bit' label.
    */
   public static final String COLOR_BIT_LABEL_KEY = "raven.label.colorBit";

   /**
    * Message bundle key of the 'Command line' label.
    */
   public static final String COMMAND_LINE_LABEL_KEY = "raven.label.commandLine";

   /**
    * Message bundle key of the 'Compute Counter Example' label.
    */
   public static final String COMPUTE_COUNTER_EXAMPLE_LABEL_KEY = "raven.label.computecounterexample";

   /**
    * Message bundle key of the 'Computing' label.
    */
   public static final String COMPUTING_LABEL_KEY = "raven.label.computing";

   /**
    * Message bundle key of the 'Connection bit' label.
    */
   public static final String CONNECTION_BIT_LABEL_KEY = "raven.label.connectionBit";

   /**
    * Message bundle key of the cospan GXL file extension label.
    */
   public static final String COSPAN_GXL_FILE_EXTENSION_KEY = "raven.label.cospanGxlFileExtension";

   /**
    * Message bundle key of the 'Cospan name' label.
    */
   public static final String COSPAN_NAME_LABEL_KEY = "raven.label.cospanName";

   /**
    * Message bundle key of the 'Cospan' label.
    */
   public static final String COSPAN_LABEL_KEY = "raven.label.Cospan";

   /**
    * Message bundle key of the 'Cospan decomposition' label.
    */
   public static final String COSPAN_DECOMPOSITION_LABEL_KEY = "raven.label.CospanDecomposition";

   /**
    * Message bundle key of the 'Cospan Preview' label.
    */
   public static final String COSPAN_PREVIEW = "raven.label.cospanPreview";

   /**
    * Message bundle key of the 'Counter bit' label.
    */
   public static final String COUNTER_BIT_LABEL_KEY = "raven.label.counterBit";

   /**
    * Message bundle key of the 'Counter bits' label.
    */
   public static final String COUNTER_BITS_LABEL_KEY = "raven.label.counterBits";

   /**
    * Message bundle key of the 'Counterexample' label.
    */
   public static final String COUNTEREXAMPLE_LABEL_KEY = "raven.label.counterexample";

   /**
    * Message bundle key of the 'Cover bit' label.
    */
   public static final String COVER_BIT_LABEL_KEY = "raven.label.coverBit";

   /**
    * Message bundle key of the 'Cover size bits' label.
    */
   public static final String COVER_SIZE_BITS_LABEL_KEY = "raven.label.coverSizeBits";

   /**
    * Message bundle key of the 'Create Automaton' label.
    */
   public static final String CREATE_AUTOMATON_LABEL_KEY = "raven.label.createAutomaton";
   /**
    * Message bundle key of the 'Create Cospan' label.
    */
   public static final String CREATE_COSPAN_LABEL_KEY = "raven.label.createCospan";
   /**
    * Message bundle key of the 'Create Decomposition' label.
    */
   public static final String CREATE_DECOMPOSITION_LABEL_KEY = "raven.label.createDecomposition";
   /**
    * Message bundle key of the 'Create Graph' label.
    */
   public static final String CREATE_GRAPH_LABEL_KEY = "raven.label.createGraph";
   /**
    * Message bundle key of the 'Create Random Graph' label.
    */
   public static final String CREATE_RANDOM_GRAPH_LABEL_KEY = "raven.label.createRandomGraph";
   /**
    * Message bundle key of the 'Create Signature' label.
    */
   public static final String CREATE_SIGNATURE_LABEL_KEY = "raven.label.createSignature";

   /**
    * Message bundle key of the 'Current Interface' label.
    */
   public static final String CURRENT_INTERFACE_LABEL_KEY = "raven.label.currentInterface";

   /**
    * Message bundle key of the 'Data Information Panel' label.
    */
   public static final String DATA_INFORMATION_PANEL_KEY = "raven.label.dataInformationPanel";

   /**
    * Message bundle key of the decomposition file extension label.
    */
   public static final String DECOMPOSITION_FILE_EXTENSION_KEY = "raven.label.decompositionFileExtension";

   /**
    * Message bundle key of the 'Decomposition' label.
    */
   public static final String DECOMPOSITION_LABEL_KEY = "raven.label.decomposition";

   /**
    * Message bundle key of the 'Decomposition length' label.
    */
   public static final String DECOMPOSITION_LENGTH_LABEL_KEY = "raven.label.decompositionLength";

   /**
    * Message bundle key of the 'Decomposition name' label.
    */
   public static final String DECOMPOSITION_NAME_LABEL_KEY = "raven.label.decompositionName";

   /**
    * Message bundle key of the 'Decomposition Preview' label.
    */
   public static final String DECOMPOSITION_PREVIEW = "raven.label.decompositionPreview";

   /**
    * Message bundle key of the 'Default' label.
    */
   public static final String DEFAULT_LABEL_KEY = "raven.label.default";

   /**
    * Message bundle key of the 'Delete' label.
    */
   public static final String DELETE_LABEL_KEY = "raven.label.delete";

   /**
    * Message bundle key of the 'Divisor' label.
    */
   public static final String DIVISOR_LABEL_KEY = "raven.label.divisor";

   /**
    * Message bundle key of the 'Dominated bit' label.
    */
   public static final String DOMINATED_BIT_LABEL_KEY = "raven.label.dominatedBit";

   /**
    * Message bundle key of the 'Dominating set size' label.
    */
   public static final String DOMINATING_SET_SIZE_LABEL_KEY = "raven.label.dominatingSetSize";

   /**
    * Message bundle key of the 'Edge' label.
    */
   public static final String EDGE_LABEL_KEY = "raven.label.edge";

   /**
    * Message bundle key of the 'Edge bit' label.
    */
   public static final String EDGE_BIT_LABEL_KEY = "raven.label.edgeBit";

   /**
    * Message bundle key of the 'Edge number' label.
    */
   public static final String EDGE_NUMBER_LABEL_KEY = "raven.label.edgeNumber";

   /**
    * Message bundle key of the 'Edge order' label.
    */
   public static final String EDGE_ORDER_LABEL_KEY = "raven.label.edgeOrder";

   /**
    * Message bundle key of the 'Edge selection' label.
    */
   public static final String EDGE_SELECTION_LABEL_KEY = "raven.label.edgeSelection";

   /**
    * Message bundle key of the 'Edges' label.
    */
   public static final String EDGES_LABEL_KEY = "raven.label.edges";

   /**
    * Message bundle key of the 'Empty interface' label.
    */
   public static final String EMPTY_INTERFACE_LABEL_KEY = "raven.label.emptyInterface";

   /**
    * Message bundle key of the 'Encoding' label.
    */
   public static final String ENCODING_LABEL_KEY = "raven.label.encoding";

   /**
    * Message bundle key of the 'Encoding bits' label.
    */
   public static final String ENCODING_BITS_LABEL_KEY = "raven.label.encodingBits";

   /**
    * Message bundle key of the 'First automaton' label.
    */
   public static final String FIRST_AUTOMATON_LABEL_KEY = "raven.label.firstAutomaton";

   /**
    * Message bundle key of the 'How can I format the counterexample?' label.
    */
   public static final String FORMAT_COUNTER_EXAMPLE_LABEL_KEY = "raven.label.formatcounterexample";

   /**
    * Message bundle key of the 'Forward' label.
    */
   public static final String FORWARD_LABEL_KEY = "raven.label.forward";

   /**
    * Message bundle key of the graph GXL file extension label.
    */
   public static final String GRAPH_GXL_FILE_EXTENSION_KEY = "raven.label.graphGxlFileExtension";

   /**
    * Message bundle key of the 'Graph cospan' label.
    */
   public static final String GRAPH_COSPAN_LABEL_KEY = "raven.label.graphCospan";

   /**
    * Message bundle key of the 'Graph' label.
    */
   public static final String GRAPH_LABEL_KEY = "raven.label.graph";

   /**
    * Message bundle key of the 'Graph name' label.
    */
   public static final String GRAPH_NAME_LABEL_KEY = "raven.label.graphName";

   /**
    * Message bundle key of the 'Graph Preview' label.
    */
   public static final String GRAPH_PREVIEW = "raven.label.graphPreview";

   /**
    * Message bundle key of the 'Help' label.
    */
   public static final String HELP_LABEL_KEY = "raven.label.help";

   /**
    * Message bundle key of the 'Incident Nodes' label.
    */
   public static final String INCIDENT_NODES_LABEL_KEY = "raven.label.incidentNodes";

   /**
    * Message bundle key of the 'Initial bit' label.
    */
   public static final String INITIAL_BIT_LABEL_KEY = "raven.label.initialBit";

   /**
    * Message bundle key of the 'Initial bits' label.
    */
   public static final String INITIAL_BITS_LABEL_KEY = "raven.label.initialBits";

   /**
    * Message bundle key of the 'Inner Interface' label.
    */
   public static final String INNER_INTERFACE_LABEL_KEY = "raven.label.innerInterface";

   /**
    * Message bundle key of the 'Inner Interface Size' label.
    */
   public static final String INNER_INTERFACE_SIZE_LABEL_KEY = "raven.label.innerInterfaceSize";

   /**
    * Message bundle key of the 'Input Graph' label.
    */
   public static final String INPUT_GRAPH_LABEL_KEY = "raven.label.inputGraph";

   /**
    * Message bundle key of the 'Input Decomposition' label.
    */
   public static final String INPUT_DECOMPOSITION_LABEL_KEY = "raven.label.inputDecomposition";

   /**
    * Message bundle key of the 'Input Graph/Decomposition' label.
    */
   public static final String INPUT_GRAPH_DECOMPOSITION_LABEL_KEY = "raven.label.inputGraphDecomposition";

   /**
    * Message bundle key of the 'Interface bits' label.
    */
   public static final String INTERFACE_BITS_LABEL_KEY = "raven.label.interfaceBits";

   /**
    * Message bundle key of the 'Isolation bit' label.
    */
   public static final String ISOLATION_BIT_LABEL_KEY = "raven.label.isolationBit";

   /**
    * Message bundle key of the 'Isolation bits' label.
    */
   public static final String ISOLATION_BITS_LABEL_KEY = "raven.label.isolationBits";

   /**
    * Message bundle key of the 'Isolation flag' label.
    */
   public static final String ISOLATION_FLAG_LABEL_KEY = "raven.label.isolationFlag";

   /**
    * Message bundle key of the 'Key' label.
    */
   public static final String KEY_LABEL_KEY = "raven.label.key";

   /**
    * Message bundle key of the 'Label' label.
    */
   public static final String LABEL_LABEL_KEY = "raven.label.label";

   /**
    * Message bundle key of the 'Left-hand decomposition' label.
    */
   public static final String LEFT_HAND_DECOMPOSITION_LABEL_KEY = "raven.label.leftHandDecomposition";

   /**
    * Message bundle key of the 'Legend' label.
    */
   public static final String LEGEND_LABEL_KEY = "raven.label.legend";

   /**
    * Message bundle key of the 'In both interfaces' label.
    */
   public static final String LEGEND_IN_BOTH_INTERFACES_LABEL_KEY = "raven.label.legendInBothInterfaces";

   /**
    * Message bundle key of the 'Not in interface' label.
    */
   public static final String LEGEND_NOT_IN_INTERFACE_LABEL_KEY = "raven.label.legendNotInInterface";

   /**
    * Message bundle key of the 'Only in inner interface' label.
    */
   public static final String LEGEND_ONLY_IN_INNER_INTERFACE_LABEL_KEY = "raven.label.legendOnlyInInnerInterface";

   /**
    * Message bundle key of the 'Only in outer interface' label.
    */
   public static final String LEGEND_ONLY_IN_OUTER_INTERFACE_LABEL_KEY = "raven.label.legendOnlyInOuterInterface";

   /**
    * Message bundle key of the 'Load' label.
    */
   public static final String LOAD_LABEL_KEY = "raven.label.load";

   /**
    * Message bundle key of the 'Mapping bit' label.
    */
   public static final String MAPPING_BIT_LABEL_KEY = "raven.label.mappingBit";

   /**
    * Message bundle key of the 'Maximum dominating set size' label.
    */
   public static final String MAXIMUM_DOMINATING_SET_SIZE_LABEL_KEY = "raven.label.maximumDominatingSetSize";

   /**
    * Message bundle key of the 'Maximum Interface' label.
    */
   public static final String MAXIMUM_INTERFACE_LABEL_KEY = "raven.label.maximumInterface";

   /**
    * Message bundle key of the 'Maximum vertex cover size' label.
    */
   public static final String MAXIMUM_VERTEX_COVER_SIZE_LABEL_KEY = "raven.label.maximumVertexCoverSize";

   /**
    * Message bundle key of the 'Maximum Edge' label.
    */
   public static final String MAXIMUM_EDGE_LABEL_KEY = "raven.label.maximumEdge";

   /**
    * Message bundle key of the 'Maximum Vertex' label.
    */
   public static final String MAXIMUM_VERTEX_LABEL_KEY = "raven.label.maximumVertex";

   /**
    * Message bundle key of the 'Member bit' label.
    */
   public static final String MEMBER_BIT_LABEL_KEY = "raven.label.memberBit";

   /**
    * Message bundle key of the 'Member bits' label.
    */
   public static final String MEMBER_BITS_LABEL_KEY = "raven.label.memberBits";

   /**
    * Message bundle key of the 'Minimum edge' label.
    */
   public static final String MINIMUM_EDGE_LABEL_KEY = "raven.label.minimumEdge";

   /**
    * Message bundle key of the 'Minimum vertex' label.
    */
   public static final String MINIMUM_VERTEX_LABEL_KEY = "raven.label.minimumVertex";

   /**
    * Message bundle key of the 'Name' label.
    */
   public static final String NAME_LABEL_KEY = "raven.label.name";

   /**
    * Message bundle key of the 'No' label.
    */
   public static final String NO_LABEL_KEY = "raven.label.no";

   /**
    * Message bundle key of the 'No information available' label.
    */
   public static final String NO_INFORMATION_AVAILABLE_LABEL_KEY = "raven.label.noInformationAvailable";

   /**
    * Message bundle key of the 'Node' label.
    */
   public static final String NODE_LABEL_KEY = "raven.label.node";

   /**
    * Message bundle key of the 'Node number' label.
    */
   public static final String NODE_NUMBER_LABEL_KEY = "raven.label.nodeNumber";

   /**
    * Message bundle key of the 'Node order' label.
    */
   public static final String NODE_ORDER_LABEL_KEY = "raven.label.nodeOrder";

   /**
    * Message bundle key of the 'Nodes' label.
    */
   public static final String NODES_LABEL_KEY = "raven.label.nodes";

   /**
    * Message bundle key of the 'None' label.
    */
   public static final String NONE_LABEL_KEY = "raven.label.none";

   /**
    * Message bundle key of the 'Number of BDD nodes' label.
    */
   public static final String NUMBER_OF_BDD_NODES_LABEL_KEY = "raven.label.numberOfBDDNodes";

   /**
    * Message bundle key of the 'Number of colors' label.
    */
   public static final String NUMBER_OF_COLORS_LABEL_KEY = "raven.label.numberOfColors";

   /**
    * Message bundle key of the 'Number of edges' label.
    */
   public static final String NUMBER_OF_EDGES_LABEL_KEY = "raven.label.numberOfEdges";

   /**
    * Message bundle key of the 'Number of final states' label.
    */
   public static final String NUMBER_OF_FINAL_STATES_LABEL_KEY = "raven.label.numberOfFinalStates";

   /**
    * Message bundle key of the 'Number of initial states' label.
    */
   public static final String NUMBER_OF_INITIAL_STATES_LABEL_KEY = "raven.label.numberOfInitialStates";

   /**
    * Message bundle key of the 'Number of nodes' label.
    */
   public static final String NUMBER_OF_NODES_LABEL_KEY = "raven.label.numberOfNodes";
   /**
    * Message bundle key of the 'Number of states' label.
    */
   public static final String NUMBER_OF_STATES_LABEL_KEY = "raven.label.numberOfStates";

   /**
    * Message bundle key of the 'Operations' label.
    */
   public static final String OPERATIONS_LABEL_KEY = "raven.label.operations";

   /**
    * Message bundle key of the 'Outer Interface' label.
    */
   public static final String OUTER_INTERFACE_LABEL_KEY = "raven.label.outerInterface";

   /**
    * Message bundle key of the 'Outer Interface Size' label.
    */
   public static final String OUTER_INTERFACE_SIZE_LABEL_KEY = "raven.label.outerInterfaceSize";

   /**
    * Message bundle key of the 'Output' label.
    */
   public static final String OUTPUT_LABEL_KEY = "raven.label.output";

   /**
    * Message bundle key of the 'outputtype' label.
    */
   public static final String OUTPUT_TYPE_LABEL_KEY = "raven.label.outputtype";

   /**
    * Message bundle key of the 'Path bit' label.
    */
   public static final String PATH_BIT_LABEL_KEY = "raven.label.pathBit";

   /**
    * Message bundle key of the 'Problem' label.
    */
   public static final String PROBLEM_LABEL_KEY = "raven.label.problem";

   /**
    * Message bundle key of the 'Quit' label.
    */
   public static final String QUIT_LABEL_KEY = "raven.label.quit";

   /**
    * Message bundle key of the RAVEN script file extension label.
    */
   public static final String RAVEN_SCRIPT_FILE_EXTENSION_KEY = "raven.label.ravenScriptFileExtension";

   /**
    * Message bundle key of the 'RAVEN script files' label.
    */
   public static final String RAVEN_SCRIPT_FILES_LABEL_KEY = "raven.label.ravenScriptFiles";

   /**
    * Message bundle key of the 'Repository Panel' label.
    */
   public static final String REPOSITORY_PANEL_LABEL = "raven.label.repositoryPanel";

   /**
    * Message bundle key of the 'Ready for computation' label.
    */
   public static final String READY_FOR_COMPUTATION_LABEL_KEY = "raven.label.readyForComputation";

   /**
    * Message bundle key of the 'Remainder bit' label.
    */
   public static final String REMAINDER_BIT_LABEL_KEY = "raven.label.remainderBit";

   /**
    * Message bundle key of the 'Remainder bits' label.
    */
   public static final String REMAINDER_BITS_LABEL_KEY = "raven.label.remainderBits";

   /**
    * Message bundle key of the 'Remainder edges' label.
    */
   public static final String REMAINDER_EDGES_LABEL_KEY = "raven.label.remainderEdges";

   /**
    * Message bundle key of the 'Remainder vertices' label.
    */
   public static final String REMAINDER_VERTICES_LABEL_KEY = "raven.label.remainderVertices";

   /**
    * Message bundle key of the 'Remove Edge' label.
    */
   public static final String REMOVE_EDGE_LABEL_KEY = "raven.label.removeEdge";

   /**
    * Message bundle key of the 'Remove from repository' label.
    */
   public static final String REMOVE_FROM_REPOSITORY_LABEL_KEY = "raven.label.removeFromRepository";

   /**
    * Message bundle key of the 'Remove Node' label.
    */
   public static final String REMOVE_NODE_LABEL_KEY = "raven.label.removeNode";

   /**
    * Message bundle key of the 'Right-hand decomposition' label.
    */
   public static final String RIGHT_HAND_DECOMPOSITION_LABEL_KEY = "raven.label.rightHandDecomposition";

   /**
    * Message bundle key of the 'Save' label.
    */
   public static final String SAVE_LABEL_KEY = "raven.label.save";

   /**
    * Message bundle key of the 'searchtype' label.
    */
   public static final String SEARCHTYPE_LABEL_KEY = "raven.label.searchtype";

   /**
    * Message bundle key of the 'Second automaton' label.
    */
   public static final String SECOND_AUTOMATON_LABEL_KEY = "raven.label.secondAutomaton";
   /**
    * Message bundle key of the 'Down' label.
    */
   public static final String SHIFT_DOWN_LABEL_KEY = "raven.label.shiftDown";

   /**
    * Message bundle key of the 'Left' label.
    */
   public static final String SHIFT_LEFT_LABEL_KEY = "raven.label.shiftLeft";

   /**
    * Message bundle key of the 'Right' label.
    */
   public static final String SHIFT_RIGHT_LABEL_KEY = "raven.label.shiftRight";

   /**
    * Message bundle key of the 'Up' label.
    */
   public static final String SHIFT_UP_LABEL_KEY = "raven.label.shiftUp";

   /**
    * Message bundle key of the 'Show BDD' label.
    */
   public static final String SHOW_BDD_LABEL_KEY = "raven.label.showBDD";

   /**
    * Message bundle key of the 'Show encoding' label.
    */
   public static final String SHOW_ENCODING_LABEL_KEY = "raven.label.showEncoding";

   /**
    * Message bundle key of the 'Show Run' label.
    */
   public static final String SHOW_RUN_LABEL_KEY = "raven.label.showRun";

   /**
    * Message bundle key of the 'Show Subgraph' label.
    */
   public static final String SHOW_SUBGRAPH_LABEL_KEY = "raven.label.showSubgraph";

   /**
    * Message bundle key of the signature file extension label.
    */
   public static final String SIGNATURE_FILE_EXTENSION_KEY = "raven.label.signatureFileExtension";

   /**
    * Message bundle key of the 'Signature' label.
    */
   public static final String SIGNATURE_LABEL_KEY = "raven.label.signature";

   /**
    * Message bundle key of the 'Signature name' label.
    */
   public static final String SIGNATURE_NAME_LABEL_KEY = "raven.label.signatureName";

   /**
    * Message bundle key of the 'Size bit' label.
    */
   public static final String SIZE_BIT_LABEL_KEY = "raven.label.sizeBit";

   /**
    * Message bundle key of the 'Source nodes' label.
    */
   public static final String SOURCE_NODES_LABEL_KEY = "raven.label.sourceNodes";

   /**
    * Message bundle key of the 'Source path bit' label.
    */
   public static final String SOURCE_PATH_BIT_LABEL_KEY = "raven.label.sourcePathBit";

   /**
    * Message bundle key of the 'Source paths bits' label.
    */
   public static final String SOURCE_PATH_BITS_LABEL_KEY = "raven.label.sourcePathBits";

   /**
    * Message bundle key of the 'Subgraph' label.
    */
   public static final String SUBGRAPH_LABEL_KEY = "raven.label.subgraph";

   /**
    * Message bundle key of the 'Successor Interface' label.
    */
   public static final String SUCCESSOR_INTERFACE_LABEL_KEY = "raven.label.successorInterface";

   /**
    * Message bundle key of the 'SVG' label.
    */
   public static final String SVG_FILE_EXTENSION_LABEL_KEY = "raven.label.svgFileExtension";

   /**
    * Message bundle key of the 'Target nodes' label.
    */
   public static final String TARGET_NODES_LABEL_KEY = "raven.label.targetNodes";

   /**
    * Message bundle key of the 'Technique Panel' label.
    */
   public static final String TECHNIQUE_PANEL_LABEL = "raven.label.techniquePanel";

   /**
    * Message bundle key of the 'Type' label.
    */
   public static final String TYPE_LABEL_KEY = "raven.label.type";

   /**
    * Message bundle key of the 'Update' label.
    */
   public static final String UPDATE_INFORMATION_LABEL_KEY = "raven.label.updateInformation";

   /**
    * Message bundle key of the 'Union' label.
    */
   public static final String UNION_LABEL_KEY = "raven.label.union";

   /**
    * Message bundle key of the 'Value' label.
    */
   public static final String VALUE_LABEL_KEY = "raven.label.value";

   /**
    * Message bundle key of the 'Vertex' label.
    */
   public static final String VERTEX_LABEL_KEY = "raven.label.vertex";

   /**
    * Message bundle key of the 'Vertex bit' label.
    */
   public static final String VERTEX_BIT_LABEL_KEY = "raven.label.vertexBit";

   /**
    * Message bundle key of the 'Yes' label.
    */
   public static final String YES_LABEL_KEY = "raven.label.yes";

   /**
    * Message bundle key of the 'Save Automaton' action.
    */
   public static final String SAVE_AUTOMATON_ACTION_KEY = "raven.action.save.automaton";
   /**
    * Message bundle key of the 'Save Cospan' action.
    */
   public static final String SAVE_COSPAN_ACTION_KEY = "raven.action.save.cospan";
   /**
    * Message bundle key of the 'Save Graph' action.
    */
   public static final String SAVE_GRAPH_ACTION_KEY = "raven.action.save.graph";
   /**
    * Message bundle key of the 'Save Signature' action.
    */
   public static final String SAVE_SIGNATURE_ACTION_KEY = "raven.action.save.signature";
   /**
    * Message bundle key of the 'Save Decomposition' action.
    */
   public static final String SAVE_DECOMPOSITION_ACTION_KEY = "raven.action.save.decomposition";

   /**
    * Message bundle key of the 'Create Automaton' title.
    */
   public static final String AUTOMATON_CREATION_DIALOG_TITLE_KEY = "raven.dialog.automatonCreation.title";

   // Section texts of the automaton creation dialog
   public static final String AUTOMATON_CREATION_AUTOMATON_PROPERTIES_TEXT_KEY = "raven.dialog.automatonCreation.automatonProperties";
   /**
    * These section-text keys share the prefix "raven.dialog.automatonCreation." with
    * AUTOMATON_CREATION_DIALOG_TITLE_KEY, and only the last segment tells the sections apart. Like
    * every constant here, they are compile-time String constants, so Java copies their values into
    * any class that uses them. After changing a value, recompile those classes too, or they keep
    * looking up the old key.
    */
   public static final String AUTOMATON_CREATION_ADVANCED_PROPERTIES_TEXT_KEY = "raven.dialog.automatonCreation.advancedProperties";
   /**
    * Despite the constant's shorter name, it looks up the "generalProperties" entry, not a plain
    * "properties" one. If that bundle entry is renamed, this string must change with it, or the
    * lookup will not find the entry.
    */
   public static final String AUTOMATON_CREATION_PROPERTIES_TEXT_KEY = "raven.dialog.automatonCreation.generalProperties";

   /**
    * Message bundle key of the 'Load automaton' title.
    */
   public static final String AUTOMATON_LOAD_DIALOG_TITLE_KEY = "raven.dialog.automatonLoad.title";
   /**
    * Message bundle key of the 'Run automaton' title.
    */
   public static final String AUTOMATON_RUN_DIALOG_TITLE_KEY = "raven.dialog.automatonRun.title";
   /**
    * Message bundle key of the 'Save automaton' title.
    */
   public static final String AUTOMATON_SAVE_DIALOG_TITLE_KEY = "raven.dialog.automatonSave.title";
   /**
    * Message bundle key of the 'Automaton saved' text.
    */
   public static final String AUTOMATON_SAVED_TEXT_KEY = "raven.dialog.automatonSaved.text";
   /**
    * Message bundle key of the 'Automaton saved' title.
    */
   public static final String AUTOMATON_SAVED_TITLE_KEY = "raven.dialog.automatonSaved.title";

   /**
    * Message bundle key of the 'BDD' dialog title.
    */
   public static final String BDD_DIALOG_TITLE_KEY = "raven.dialog.bddDialog.title";

   /**
    * Message bundle key of the 'Create Cospan' title.
    */
   public static final String COSPAN_CREATION_DIALOG_TITLE_KEY = "raven.dialog.cospanCreation.title";
   /**
    * Message bundle key of the 'Save cospan' title.
    */
   public static final String COSPAN_SAVE_DIALOG_TITLE_KEY = "raven.dialog.cospanSave.title";
   /**
    * Message bundle key of the 'Cospan saved' text.
    */
   public static final String COSPAN_SAVED_TEXT_KEY = "raven.dialog.cospanSaved.text";
   /**
    * Message bundle key of the 'Cospan saved' title.
    */
   public static final String COSPAN_SAVED_TITLE_KEY = "raven.dialog.cospanSaved.title";

   /**
    * Message bundle key of the 'Create Random Graph' text.
    */
   public static final String CREATE_RANDOM_GRAPH_DIALOG_TEXT_KEY = "raven.dialog.createRandomGraph.text";
   /**
    * Message bundle key of the 'Create Random Graph' title.
    */
   public static final String CREATE_RANDOM_GRAPH_DIALOG_TITLE_KEY = "raven.dialog.createRandomGraph.title";

   /**
    * Message bundle key of the 'Decomposition added' text.
    */
   public static final String DECOMPOSTION_ADDED_DIALOG_TEXT_KEY = "raven.dialog.decompositionAdded.text";
   /**
    * Message bundle key of the 'Decomposition added' title.
    */
   public static final String DECOMPOSTION_ADDED_DIALOG_TITLE_KEY = "raven.dialog.decompositionAdded.title";
   /**
    * Message bundle key of the 'Create Decomposition' title.
    */
   public static final String DECOMPOSITION_CREATION_DIALOG_TITLE_KEY = "raven.dialog.decompositionCreation.title";
   /**
    * Message bundle key of the 'Load decomposition' title.
    */
   public static final String DECOMPOSITION_LOAD_DIALOG_TITLE_KEY = "raven.dialog.decompositionLoad.title";
   /**
    * Message bundle key of the 'Save Decomposition' title.
    */
   public static final String DECOMPOSITION_SAVE_DIALOG_TITLE_KEY = "raven.dialog.decompositionSave.title";
   /**
    * Message bundle key of the 'Decomposition saved' text.
    */
   public static final String DECOMPOSITION_SAVED_TEXT_KEY = "raven.dialog.decompositionSaved.text";
   /**
    * Message bundle key of the 'Decomposition saved' title.
    */
   public static final String DECOMPOSITION_SAVED_TITLE_KEY = "raven.dialog.decompositionSaved.title";

   /**
    * Message bundle key of the 'Delete forbidden' text.
    */
   public static final String DELETE_FORBIDDEN_TEXT_KEY = "raven.dialog.deleteForbidden.text";
   /**
    * Message bundle key of the 'Delete forbidden' title.
    */
   public static final String DELETE_FORBIDDEN_TITLE_KEY = "raven.dialog.deleteForbidden.title";

   /**
    * Message bundle key of the 'Emptiness holds' text.
    */
   public static final String EMPTINESS_DOES_HOLD_DIALOG_TEXT_KEY = "raven.dialog.emptinessDoesHold.text";
   /**
    * Message bundle key of the 'Emptiness holds' title.
    */
   public static final String EMPTINESS_DOES_HOLD_DIALOG_TITLE_KEY = "raven.dialog.emptinessDoesHold.title";
   /**
    * Message bundle key of the 'Emptiness does not hold' text.
    */
   public static final String EMPTINESS_DOES_NOT_HOLD_DIALOG_TEXT_KEY = "raven.dialog.emptinessDoesNotHold.text";
   /**
    * Message bundle key of the 'Emptiness does not hold' title.
    */
   public static final String EMPTINESS_DOES_NOT_HOLD_DIALOG_TITLE_KEY = "raven.dialog.emptinessDoesNotHold.title";

   /**
    * Message bundle key of the 'File already exists' text.
    */
   public static final String FILE_ALREADY_EXISTING_TEXT_KEY = "raven.dialog.fileAlreadyExisting.text";
   /**
    * Message bundle key of the 'File already exists' title.
    */
   public static final String FILE_ALREADY_EXISTING_TITLE_KEY = "raven.dialog.fileAlreadyExisting.title";

   /**
    * Message bundle key of the 'Create Graph' title.
    */
   public static final String GRAPH_CREATION_DIALOG_TITLE_KEY = "raven.dialog.graphCreation.title";
   /**
    * Message bundle key of the 'Save graph' title.
    */
   public static final String GRAPH_SAVE_DIALOG_TITLE_KEY = "raven.dialog.graphSave.title";
   /**
    * Message bundle key of the 'Graph saved' text.
    */
   public static final String GRAPH_SAVED_TEXT_KEY = "raven.dialog.graphSaved.text";
   /**
    * Message bundle key of the 'Graph saved' title.
    */
   public static final String GRAPH_SAVED_TITLE_KEY = "raven.dialog.graphSaved.title";

   /**
    * Message bundle key of the 'Choose inner interface size' title.
    */
   public static final String INNER_INTERFACE_SIZE_SELECTION_TITLE_KEY = "raven.dialog.innerInterfaceSizeSelection.title";

   /**
    * Message bundle key of the 'Invariant' text.
    */
   public static final String IS_INVARIANT_DIALOG_TEXT_KEY = "raven.dialog.isInvariant.text";
   /**
    * Message bundle key of the 'Invariant' title.
    */
   public static final String IS_INVARIANT_DIALOG_TITLE_KEY = "raven.dialog.isInvariant.title";
   /**
    * Message bundle key of the 'NotInvariant' text.
    */
   public static final String IS_NOT_INVARIANT_DIALOG_TEXT_KEY = "raven.dialog.isNotInvariant.text";
   /**
    * Message bundle key of the 'NotInvariant' title.
    */
   public static final String IS_NOT_INVARIANT_DIALOG_TITLE_KEY = "raven.dialog.isNotInvariant.title";

   /**
    * Message bundle key of the 'Load cospan' title.
    */
   public static final String LOAD_COSPAN_DIALOG_TITLE_KEY = "raven.dialog.loadCospan.title";

   /**
    * Message bundle key of the 'Load decomposition' title.
    */
   public static final String LOAD_DECOMPOSITION_DIALOG_TITLE_KEY = "raven.dialog.loadDecomposition.title";
   /**
    * Message bundle key of the 'Load graph' title.
    */
   public static final String LOAD_GRAPH_DIALOG_TITLE_KEY = "raven.dialog.loadGraph.title";

   /**
    * Message bundle key of the 'Language inclusion holds' text.
    */
   public static final String LANGUAGE_INCLUSION_DOES_HOLD_DIALOG_TEXT_KEY = "raven.dialog.languageInclusionDoesHold.text";
   /**
    * Message bundle key of the 'Language inclusion holds' title.
    */
   public static final String LANGUAGE_INCLUSION_DOES_HOLD_DIALOG_TITLE_KEY = "raven.dialog.languageInclusionDoesHold.title";
   /**
    * Message bundle key of the 'Language inclusion does not hold' text.
    */
   public static final String LANGUAGE_INCLUSION_DOES_NOT_HOLD_DIALOG_TEXT_KEY = "raven.dialog.languageInclusionDoesNotHold.text";
   /**
    * Message bundle key of the 'Language inclusion does not hold' title.
    */
   public static final String LANGUAGE_INCLUSION_DOES_NOT_HOLD_DIALOG_TITLE_KEY = "raven.dialog.languageInclusionDoesNotHold.title";
   /**
    * Message bundle key of the 'Membership holds' text.
    */
   public static final String MEMBERSHIP_DOES_HOLD_DIALOG_TEXT_KEY = "raven.dialog.membershipDoesHold.text";
   /**
    * Message bundle key of the 'Membership holds' title.
    */
   public static final String MEMBERSHIP_DOES_HOLD_DIALOG_TITLE_KEY = "raven.dialog.membershipDoesHold.title";
   /**
    * Message bundle key of the 'Membership does not hold' text.
    */
   public static final String MEMBERSHIP_DOES_NOT_HOLD_DIALOG_TEXT_KEY = "raven.dialog.membershipDoesNotHold.text";
   /**
    * Message bundle key of the 'Membership does not hold' title.
    */
   public static final String MEMBERSHIP_DOES_NOT_HOLD_DIALOG_TITLE_KEY = "raven.dialog.membershipDoesNotHold.title";

   /**
    * Message bundle key of the 'New edge' title.
    */
   public static final String NEW_EDGE_DIALOG_TITLE_KEY = "raven.dialog.newEdge.title";

   /**
    * Message bundle key of the 'New label' title.
    */
   public static final String NEW_LABEL_DIALOG_TITLE_KEY = "raven.dialog.newLabel.title";

   /**
    * Message bundle key of the 'No edge selection for new edge' text.
    */
   public static final String NEW_EDGE_DIALOG_NO_SELECTION_TEXT_KEY = "raven.dialog.newEdgeNoSelection.text";
   /**
    * Message bundle key of the 'No edge selection for new edge' title.
    */
   public static final String NEW_EDGE_DIALOG_NO_SELECTION_TITLE_KEY = "raven.dialog.newEdgeNoSelection.title";

   /**
    * Message bundle key of the 'No help available' text.
    */
   public static final String NO_HELP_AVAILABLE_TEXT_KEY = "raven.dialog.help.notAvailable.text";
   /**
    * Message bundle key of the 'No help available' title.
    */
   public static final String NO_HELP_AVAILABLE_TITLE_KEY = "raven.dialog.help.notAvailable.title";
   /**
    * Message bundle key of the 'No key selected' text.
    */
   public static final String NO_KEY_SELECTED_TEXT_KEY = "raven.dialog.noKeySelected.text";
   /**
    * Message bundle key of the 'No key selected' title.
    */
   public static final String NO_KEY_SELECTED_TITLE_KEY = "raven.dialog.noKeySelected.title";
   /**
    * Message bundle key of the 'No operation selected' text.
    */
   public static final String NO_OPERATION_SELECTED_TEXT_KEY = "raven.dialog.noOperationSelected.text";
   /**
    * Message bundle key of the 'No operation selected' title.
    */
   public static final String NO_OPERATION_SELECTED_TITLE_KEY = "raven.dialog.noOperationSelected.title";
   /**
    * Message bundle key of the 'No update available' text.
    */
   public static final String NO_UPDATE_AVAILABLE_TEXT_KEY = "raven.dialog.update.notAvailable.text";
   /**
    * Message bundle key of the 'No update available' title.
    */
   public static final String NO_UPDATE_AVAILABLE_TITLE_KEY = "raven.dialog.update.notAvailable.title";

   /**
    * Message bundle key of the 'Set Properties' title.
    */
   public static final String PROPERTIES_DIALOG_TITLE_KEY = "raven.dialog.propertyDialog.title";

   /**
    * Message bundle key of the 'Create Signature' title.
    */
   public static final String SIGNATURE_CREATION_DIALOG_TITLE_KEY = "raven.dialog.signatureCreation.title";
   /**
    * Message bundle key of the 'Save signature' title.
    */
   public static final String SIGNATURE_SAVE_DIALOG_TITLE_KEY = "raven.dialog.signatureSave.title";
   /**
    * Message bundle key of the 'Signature saved' text.
    */
   public static final String SIGNATURE_SAVED_TEXT_KEY = "raven.dialog.signatureSaved.text";
   /**
    * Message bundle key of the 'Signature saved' title.
    */
   public static final String SIGNATURE_SAVED_TITLE_KEY = "raven.dialog.signatureSaved.title";
   /**
    * Message bundle key of the 'Signature selection' title.
    */
   public static final String SIGNATURE_SELECTION_TITLE_KEY = "raven.dialog.signatureSelection.title";
   /**
    * Message bundle key of the 'Load a signature' title.
    */
   public static final String SIGNATURE_LOAD_DIALOG_TITLE_KEY = "raven.dialog.signatureLoad.title";

   /**
    * Message bundle key of the 'Simulation created' text.
    */
   public static final String SIMULATION_CREATED_TEXT_KEY = "raven.dialog.simulationCreated.text";
   /**
    * Message bundle key of the 'Simulation not created' text.
    */
   public static final String SIMULATION_NOT_CREATED_TEXT_KEY = "raven.dialog.simulationNotCreated.text";

   /**
    * Message bundle key of the 'Universality holds' text.
    */
   public static final String UNIVERSALITY_DOES_HOLD_DIALOG_TEXT_KEY = "raven.dialog.universalityDoesHold.text";
   /**
    * Message bundle key of the 'Universality holds' title.
    */
   public static final String UNIVERSALITY_DOES_HOLD_DIALOG_TITLE_KEY = "raven.dialog.universalityDoesHold.title";
   /**
    * Message bundle key of the 'Universality does not hold' text.
    */
   public static final String UNIVERSALITY_DOES_NOT_HOLD_DIALOG_TEXT_KEY = "raven.dialog.universalityDoesNotHold.text";
   /**
    * Message bundle key of the 'Universality does not hold' title.
    */
   public static final String UNIVERSALITY_DOES_NOT_HOLD_DIALOG_TITLE_KEY = "raven.dialog.universalityDoesNotHold.title";

   /**
    * Message bundle key of the 'Update available' text.
    */
   public static final String UPDATE_AVAILABLE_TEXT_KEY = "raven.dialog.update.updateNow.text";
   /**
    * Message bundle key of the 'Update available' title.
    */
   public static final String UPDATE_AVAILABLE_TITLE_KEY = "raven.dialog.update.updateNow.title";

   /**
    * Message bundle key of the 'Update property' title.
    */
   public static final String UPDATE_PROPERTY_DIALOG_TITLE_KEY = "raven.dialog.updateProperty.title";

   /**
    * Message bundle key of the 'Alphabets are unequal' text.
    */
   public static final String ALPHABETS_MUST_BE_EQUAL_TEXT_EXCEPTION_KEY = "raven.exception.alphabetsMustBeEqual.text";
   /**
    * Message bundle key of the 'Alphabets are unequal' title.
    */
   public static final String ALPHABETS_MUST_BE_EQUAL_TITLE_EXCEPTION_KEY = "raven.exception.alphabetsMustBeEqual.title";

   /**
    * Message bundle key of the 'Already in repository' text.
    */
   public static final String ALREADY_IN_REPOSITORY_TEXT_EXCEPTION_KEY = "raven.exception.AlreadyInRepository.text";

   /**
    * Message bundle key of the 'Both selected automata must not be equal' text.
    */
   public static final String AUTOMATA_MUST_NOT_BE_EQUAL_TEXT_EXCEPTION_KEY = "raven.exception.automataMustNotBeEqual.text";
   /**
    * Message bundle key of the 'Both selected automata must not be equal' title.
    */
   public static final String AUTOMATA_MUST_NOT_BE_EQUAL_TITLE_EXCEPTION_KEY = "raven.exception.automataMustNotBeEqual.title";

   /**
    * Message bundle key of the 'Chosen data does not exist in repository' text.
    */
   public static final String DATA_NOT_FOUND_TEXT_EXCEPTION_KEY = "raven.exception.dataNotFound.text";
   /**
    * Message bundle key of the 'Chosen data does not exist in repository' title.
    */
   public static final String DATA_NOT_FOUND_TITLE_EXCEPTION_KEY = "raven.exception.dataNotFound.title";

   /**
    * Message bundle key of the 'Error occurred' text.
    */
   public static final String DOT_ERROR_OCCURRED_TEXT_EXCEPTION_KEY = "raven.exception.dotErrorOccurred.text";
   /**
    * Message bundle key of the 'Error occurred' title.
    */
   public static final String DOT_ERROR_OCCURRED_TITLE_EXCEPTION_KEY = "raven.exception.dotErrorOccurred.title";
   /**
    * Message bundle key of the 'The dot path was not found' text.
    */
   public static final String DOT_PATH_NOT_FOUND_TEXT_EXCEPTION_KEY = "raven.exception.dotPathNotFound.text";
   /**
    * Message bundle key of the 'The dot path was not found' title.
    */
   public static final String DOT_PATH_NOT_FOUND_TITLE_EXCEPTION_KEY = "raven.exception.dotPathNotFound.title";

   /**
    * Message bundle key of the 'No filename was given' text.
    */
   public static final String EMPTY_FILENAME_TEXT_EXCEPTION_KEY = "raven.exception.emptyFilename.text";
   /**
    * Message bundle key of the 'No filename was given' title.
    */
   public static final String EMPTY_FILENAME_TITLE_EXCEPTION_KEY = "raven.exception.emptyFilename.title";

   /**
    * Message bundle key of the 'No input was given' text.
    */
   public static final String EMPTY_INPUTFIELD_TEXT_EXCEPTION_KEY = "raven.exception.emptyInputField.text";
   /**
    * Message bundle key of the 'No input was given' title.
    */
   public static final String EMPTY_INPUTFIELD_TITLE_EXCEPTION_KEY = "raven.exception.emptyInputField.title";

   /**
    * Message bundle key of the 'You need to select items in the list' text.
    */
   public static final String EMPTY_LIST_TEXT_EXCEPTION_KEY = "raven.exception.emptyList.text";
   /**
    * Message bundle key of the 'You need to select items in the list' title.
    */
   public static final String EMPTY_LIST_TITLE_EXCEPTION_KEY = "raven.exception.emptyList.title";

   /**
    * Message bundle key of the 'The name is empty' text.
    */
   public static final String EMPTY_NAME_TEXT_EXCEPTION_KEY = "raven.exception.emptyName.text";
   /**
    * Message bundle key of the 'The name is empty' title.
    */
   public static final String EMPTY_NAME_TITLE_EXCEPTION_KEY = "raven.exception.emptyName.title";

   /**
    * Message bundle key of the 'The edge name is already used' text.
    */
   public static final String EXISTING_EDGE_NAME_TEXT_EXCEPTION_KEY = "raven.exception.existingEdgeName.text";
   /**
    * Message bundle key of the 'The edge name is already used' title.
    */
   public static final String EXISTING_EDGE_NAME_TITLE_EXCEPTION_KEY = "raven.exception.existingEdgeName.title";

   /**
    * Message bundle key of the 'File can not be opened' text.
    */
   public static final String FILE_CAN_NOT_BE_OPENED_TEXT_EXCEPTION_KEY = "raven.exception.fileCanNotBeOpened.text";
   /**
    * Message bundle key of the 'File can not be opened' title.
    */
   public static final String FILE_CAN_NOT_BE_OPENED_TITLE_EXCEPTION_KEY = "raven.exception.fileCanNotBeOpened.title";
   /**
    * Message bundle key of the 'File not found' text.
    */
   public static final String FILE_NOT_FOUND_TEXT_EXCEPTION_KEY = "raven.exception.fileNotFound.text";
   /**
    * Message bundle key of the 'File not found' title.
    */
   public static final String FILE_NOT_FOUND_TITLE_EXCEPTION_KEY = "raven.exception.fileNotFound.title";

   /**
    * Message bundle key of the 'Inner interface sizes must be equal' text.
    */
   public static final String INNER_INTERFACE_SIZES_MUST_BE_EQUAL_TEXT_EXCEPTION_KEY = "raven.exception.innerInterfacesMustBeEqual.text";
   /**
    * Message bundle key of the 'Inner interface sizes must be equal' title.
    */
   public static final String INNER_INTERFACE_SIZES_MUST_BE_EQUAL_TITLE_EXCEPTION_KEY = "raven.exception.innerInterfacesMustBeEqual.title";

   /**
    * Message bundle key of the 'Input missing' text.
    */
   public static final String INPUT_MISSING_TEXT_EXCEPTION_KEY = "raven.exception.inputMissing.text";
   /**
    * Message bundle key of the 'Input missing' title.
    */
   public static final String INPUT_MISSING_TITLE_EXCEPTION_KEY = "raven.exception.inputMissing.title";

   /**
    * Message bundle key of the 'An I/O error occurred' text.
    */
   public static final String IO_EXCEPTION_TEXT_EXCEPTION_KEY = "raven.exception.ioExceptionOccurred.text";
   /**
    * Message bundle key of the 'An I/O error occurred' title.
    */
   public static final String IO_EXCEPTION_TITLE_EXCEPTION_KEY = "raven.exception.ioExceptionOccurred.title";

   /**
    * Message bundle key of the 'Maximum interface sizes must be equal' text.
    */
   public static final String MAXIMUM_INTERFACE_SIZES_MUST_BE_EQUAL_TEXT_EXCEPTION_KEY = "raven.exception.maximumInterfacesMustBeEqual.text";
   /**
    * Message bundle key of the 'Maximum interface sizes must be equal' title.
    */
   public static final String MAXIMUM_INTERFACE_SIZES_MUST_BE_EQUAL_TITLE_EXCEPTION_KEY = "raven.exception.maximumInterfacesMustBeEqual.title";

   /**
    * Message bundle key of the 'Invalid input' text.
    */
   public static final String INVALID_INPUT_TEXT_EXCEPTION_KEY = "raven.exception.invalidInput.text";
   /**
    * Message bundle key of the 'Invalid input' title.
    */
   public static final String INVALID_INPUT_TITLE_EXCEPTION_KEY = "raven.exception.invalidInput.title";

   /**
    * Message bundle key of the 'Label is invalid' text.
    */
   public static final String INVALID_LABEL_TEXT_EXCEPTION_KEY = "raven.exception.invalidLabel.text";
   /**
    * Message bundle key of the 'Label is invalid' title.
    */
   public static final String INVALID_LABEL_TITLE_EXCEPTION_KEY = "raven.exception.invalidLabel.title";
   /**
    * Message bundle key of the 'Label arity is invalid' text.
    */
   public static final String INVALID_LABEL_ARITY_TEXT_EXCEPTION_KEY = "raven.exception.invalidLabelArity.text";
   /**
    * Message bundle key of the 'Label arity is invalid' title.
    */
   public static final String INVALID_LABEL_ARITY_TITLE_EXCEPTION_KEY = "raven.exception.invalidLabelArity.title";

   /**
    * Message bundle key of the 'The name is invalid' text.
    */
   public static final String INVALID_NAME_TEXT_EXCEPTION_KEY = "raven.exception.invalidName.text";
   /**
    * Message bundle key of the 'The name is invalid' title.
    */
   public static final String INVALID_NAME_TITLE_EXCEPTION_KEY = "raven.exception.invalidName.title";

   /**
    * Message bundle key of the 'The input is not a valid number' text.
    */
   public static final String INVALID_NUMBER_TEXT_EXCEPTION_KEY = "raven.exception.invalidNumber.text";
   /**
    * Message bundle key of the 'The input is not a valid number' title.
    */
   public static final String INVALID_NUMBER_TITLE_EXCEPTION_KEY = "raven.exception.invalidNumber.title";

   /**
    * Message bundle key of the 'The name is already used' text.
    */
   public static final String NAME_ALREADY_IN_USE_TEXT_EXCEPTION_KEY = "raven.exception.nameAlreadyInUse.text";
   /**
    * Message bundle key of the 'The name is already used' title.
    */
   public static final String NAME_ALREADY_IN_USE_TITLE_EXCEPTION_KEY = "raven.exception.nameAlreadyInUse.title";
   /**
    * Message bundle key of the 'Name invalid' text.
    */
   public static final String NAME_INVALID_EXCEPTION_KEY = "raven.exception.nameInvalid.text";

   /**
    * Message bundle key of the 'No loop graph is allowed' text.
    */
   public static final String NO_LOOP_GRAPH_TEXT_EXCEPTION_KEY = "raven.exception.noLoopGraph.text";
   /**
    * Message bundle key of the 'No loop graph is allowed' title.
    */
   public static final String NO_LOOP_GRAPH_TITLE_EXCEPTION_KEY = "raven.exception.noLoopGraph.title";

   /**
    * Message bundle key of the 'No automaton file selected' text.
    */
   public static final String NO_AUTOMATON_FILE_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noAutomatonFileSelected.text";
   /**
    * Message bundle key of the 'No automaton file selected' title.
    */
   public static final String NO_AUTOMATON_FILE_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noAutomatonFileSelected.title";
   /**
    * Message bundle key of the 'No automaton selected' text.
    */
   public static final String NO_AUTOMATON_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noAutomatonSelected.text";
   /**
    * Message bundle key of the 'No automaton selected' title.
    */
   public static final String NO_AUTOMATON_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noAutomatonSelected.title";

   /**
    * Message bundle key of the 'No cospan file selected' text.
    */
   public static final String NO_COSPAN_FILE_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noCospanFileSelected.text";
   /**
    * Message bundle key of the 'No cospan file selected' title.
    */
   public static final String NO_COSPAN_FILE_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noCospanFileSelected.title";
   /**
    * Message bundle key of the 'No cospan selected' text.
    */
   public static final String NO_COSPAN_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noCospanSelected.text";
   /**
    * Message bundle key of the 'No cospan selected' title.
    */
   public static final String NO_COSPAN_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noCospanSelected.title";

   /**
    * Message bundle key of the 'No decomposition file selected' text.
    */
   public static final String NO_DECOMPOSITION_FILE_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noDecompositionFileSelected.text";
   /**
    * Message bundle key of the 'No decomposition file selected' title.
    */
   public static final String NO_DECOMPOSITION_FILE_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noDecompositionFileSelected.title";

   /**
    * Message bundle key of the 'No decomposition selected' text.
    */
   public static final String NO_DECOMPOSITION_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noDecompositionSelected.text";
   /**
    * Message bundle key of the 'No decomposition selected' title.
    */
   public static final String NO_DECOMPOSITION_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noDecompositionSelected.title";

   /**
    * Message bundle key of the 'No edge selected' text.
    */
   public static final String NO_EDGE_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noEdgeSelected.text";
   /**
    * Message bundle key of the 'No edge selected' title.
    */
   public static final String NO_EDGE_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noEdgeSelected.title";

   /**
    * Message bundle key of the 'No graph file selected' text.
    */
   public static final String NO_GRAPH_FILE_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noGraphFileSelected.text";
   /**
    * Message bundle key of the 'No graph file selected' title.
    */
   public static final String NO_GRAPH_FILE_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noGraphFileSelected.title";

   /**
    * Message bundle key of the 'No GXL file has been selected' text.
    */
   public static final String NO_GXL_CHOSEN_TEXT_EXCEPTION_KEY = "raven.exception.noGxlSelected.text";

   /**
    * Message bundle key of the 'No graph selected' text.
    */
   public static final String NO_GRAPH_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noGraphSelected.text";
   /**
    * Message bundle key of the 'No graph selected' title.
    */
   public static final String NO_GRAPH_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noGraphSelected.title";

   /**
    * Message bundle key of the 'No node selected' text.
    */
   public static final String NO_NODE_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noNodeSelected.text";
   /**
    * Message bundle key of the 'No node selected' title.
    */
   public static final String NO_NODE_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noNodeSelected.title";

   /**
    * Message bundle key of the 'No operation selected' text.
    */
   public static final String NO_OPERATION_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noOperationSelected.text";
   /**
    * Message bundle key of the 'No operation selected' title.
    */
   public static final String NO_OPERATION_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noOperationSelected.title";

   /**
    * Message bundle key of the 'No signature available' text.
    */
   public static final String NO_SIGNATURE_AVAILABLE_TEXT_EXCEPTION_KEY = "raven.exception.noSignatureAvailable.text";

   /**
    * Message bundle key of the 'No signature available' title.
    */
   public static final String NO_SIGNATURE_AVAILABLE_TITLE_EXCEPTION_KEY = "raven.exception.noSignatureAvailable.title";

   /**
    * Message bundle key of the 'No signature selected' text.
    */
   public static final String NO_SIGNATURE_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noSignatureSelected.text";
   /**
    * Message bundle key of the 'No signature selected' title.
    */
   public static final String NO_SIGNATURE_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noSignatureSelected.title";
   /**
    * Message bundle key of the 'No signature used' title.
    */
   public static final String NO_SIGNATURE_USED_TITLE_EXCEPTION_KEY = "raven.exception.noSignatureUsed.title";
   /**
    * Message bundle key of the 'No signature used' text.
    */
   public static final String NO_SIGNATURE_USED_TEXT_EXCEPTION_KEY = "raven.exception.noSignatureUsed.text";
   /**
    * Message bundle key of the 'No signature file selected' text.
    */
   public static final String NO_SIGNATURE_FILE_SELECTED_TEXT_EXCEPTION_KEY = "raven.exception.noSignatureFileSelected.text";
   /**
    * Message bundle key of the 'No signature file selected' title.
    */
   public static final String NO_SIGNATURE_FILE_SELECTED_TITLE_EXCEPTION_KEY = "raven.exception.noSignatureFileSelected.title";

   /**
    * Message bundle key of the 'Operation not applicable' text.
    */
   public static final String OPERATION_NOT_APPLICABLE_TEXT_EXCEPTION_KEY = "raven.exception.operationNotApplicable.text";
   /**
    * Message bundle key of the 'Operation not applicable' title.
    */
   public static final String OPERATION_NOT_APPLICABLE_TITLE_EXCEPTION_KEY = "raven.exception.operationNotApplicable.title";

   /**
    * Message bundle key of the 'Outer interface sizes must be equal' text.
    */
   public static final String OUTER_INTERFACE_SIZES_MUST_BE_EQUAL_TEXT_EXCEPTION_KEY = "raven.exception.outerInterfacesMustBeEqual.text";
   /**
    * Message bundle key of the 'Outer interface sizes must be equal' title.
    */
   public static final String OUTER_INTERFACE_SIZES_MUST_BE_EQUAL_TITLE_EXCEPTION_KEY = "raven.exception.outerInterfacesMustBeEqual.title";

   /**
    * Message bundle key of the 'Rename not successfull' text.
    */
   public static final String RENAME_NOT_SUCCESSFULL_TEXT_EXCEPTION_KEY = "raven.exception.renameNotSuccessfull.text";
   /**
    * Message bundle key of the 'Rename not successfull' title.
    */
   public static final String RENAME_NOT_SUCCESSFULL_TITLE_EXCEPTION_KEY = "raven.exception.renameNotSuccessfull.title";

   /**
    * Message bundle key of the 'An error occurred during the update of Raven' text.
    */
   public static final String UPDATE_ERROR_TEXT_EXCEPTION_KEY = "raven.exception.updateError.text";
   /**
    * Message bundle key of the 'An error occurred during the update of Raven' title.
    */
   public static final String UPDATE_ERROR_TITLE_EXCEPTION_KEY = "raven.exception.updateError.title";

   /**
    * Message bundle key of the 'must be less than' text.
    */
   public static final String VALUE_GREATER_THAN_TEXT_EXCEPTION_KEY = "raven.exception.valueGreaterThan.text";
   /**
    * Message bundle key of the 'must be less than' title.
    */
   public static final String VALUE_GREATER_THAN_TITLE_EXCEPTION_KEY = "raven.exception.valueGreaterThan.title";

   /**
    * Message bundle key of the 'must not be negative' text.
    */
   public static final String VALUE_MUST_BE_NON_NEGATIVE_TEXT_EXCEPTION_KEY = "raven.exception.noNegativeValue.text";
   /**
    * Message bundle key of the 'must not be negative' title.
    */
   public static final String VALUE_MUST_BE_NON_NEGATIVE_TITLE_EXCEPTION_KEY = "raven.exception.noNegativeValue.title";

   /**
    * Message bundle key of the 'must not be non positive' text.
    */
   public static final String VALUE_MUST_BE_POSITIVE_TEXT_EXCEPTION_KEY = "raven.exception.noNonPositiveValue.text";
   /**
    * Message bundle key of the 'must not be non positive' title.
    */
   public static final String VALUE_MUST_BE_POSITIVE_TITLE_EXCEPTION_KEY = "raven.exception.noNonPositiveValue.title";

   /**
    * Message bundle key of 'Automaton added'.
    */
   public static final String AUTOMATON_ADDED_MESSAGE_KEY = "raven.message.automatonAdded";
   /**
    * Message bundle key of 'Cospan added'.
    */
   public static final String COSPAN_ADDED_MESSAGE_KEY = "raven.message.cospanAdded";
   /**
    * Message bundle key of 'Data removed'.
    */
   public static final String DATA_REMOVED_MESSAGE_KEY = "raven.message.dataRemoved";
   /**
    * Message bundle key of 'Decomposition added'.
    */
   public static final String DECOMPOSITION_ADDED_MESSAGE_KEY = "raven.message.decompositionAdded";
   /**
    * Message bundle key of 'Graph added'.
    */
   public static final String GRAPH_ADDED_MESSAGE_KEY = "raven.message.graphAdded";
   /**
    * Message bundle key of 'Signature added'.
    */
   public static final String SIGNATURE_ADDED_MESSAGE_KEY = "raven.message.signatureAdded";
   /**
    * Message bundle key of 'Unknown data added'.
    */
   public static final String UNKNOWN_DATA_ADDED_MESSAGE_KEY = "raven.message.unknownDataAdded";

   // The bundle name
   private static final String BUNDLE_NAME = "de.lorronix.inf.ti.raven.messages.raven-gui-messages";

   /**
    * The single instance of this class.
    */
   private static GuiMessages guiMessages = null;

   /**
    * Returns the bundle with gui localization.
    *
    * @return the bundle with gui localization
    */
   public static GuiMessages getMessages() {
      // The single instance is built the first time this is called, not when the class loads. So
      // the bundle named by BUNDLE_NAME is only read when a caller first asks for a localized
      // text.
      if (guiMessages == null) {
         // This is the only place the private constructor is called, so this assignment is the
         // only point where the bundle gets loaded.
         guiMessages = new GuiMessages();
      }
      // Every call after the first returns this same object. Any state the Messages superclass
      // keeps is therefore shared by all callers of this method.
      return guiMessages;
   }

   /**
    * The constructor is private and the class is final, so getMessages is the only way to get an
    * instance. No subclass can add another way to build one.
    */
   private GuiMessages() {
      // Every key constant declared above is looked up in the bundle named here, and this class
      // itself holds only the key names. A key added above needs a matching entry in that bundle
      // before its text can be shown.
      super(BUNDLE_NAME);
   }
}
