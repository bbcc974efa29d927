package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Decomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.io.CommandReader;
import de.lorronix.inf.ti.raven.io.ConsolePrinter;
import de.lorronix.inf.ti.raven.io.RavenPrinter;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fusesource.jansi.Ansi;

/**
 * The command line interface.
 * 
 */
public final class Console implements Runnable {

	/**
	 * The debug flag to activate/deactivate the display of the progress bar.
	 */
	private static final boolean DEBUG_SHOW_PROGRESS_BAR = true;

	/**
	 * The pattern for a valid command.
	 */
	private static final String COMMAND_PATTERN = "\\w+(\\s\\p{Graph}*)*|\\?";

	/**
	 * This character is used to begin a comment in batch files.
	 */
	public static final String COMMENT_TOKEN = "#";

	/**
	 * The token for adding some arguments to a structure.
	 */
	protected static final String ADD_TOKEN = "add";

	/**
	 * The token for using the lexicographical breadth first search in where a startingNode must be given.
	 */
	protected static final String ALL_START_LEX_BFS = "allstart";

	/**
	 * The token for using the antichain algorithm.
	 */
	protected static final String ANTICHAIN_TOKEN = "antichain";

	/**
	 * The separator token between variable name and the arity.
	 */
	public static final String ARITY_TOKEN = ":";

	/**
	 * The token for calling an {@link Automaton}.
	 */
	protected static final String AUTOMATON_TOKEN = "automaton";

	/**
	 * The token for running a single {@link Automaton}.
	 */
	protected static final String AUTOMATON_RUN_TOKEN = "run";

	/**
	 * The token for using the backward search in an algorithm.
	 */
	protected static final String BACKWARD_TOKEN = "backward";

	/**
	 * The token for a colorability question.
	 */
	protected static final String COLORABILTY_TOKEN = Automaton.Type.colorability.name();

	/**
	 * The token to enter the cospan mode.
	 */
	protected static final String COSPAN_TOKEN = "cospan";

	/**
	 * The token to enter the cospan decomposition mode.
	 */
	protected static final String COSPAN_DECOMPOSITION_TOKEN = Decomposition.Type.cospanDecomposition.toString();

	/**
	 * The token for decomposing a structure.
	 */
	protected static final String DECOMPOSE_TOKEN = "decompose";

	/**
	 * The token for decompositions.
	 */
	protected static final String DECOMPOSITION_TOKEN = "decomposition";

	/**
	 * The token for defining a formula.
	 */
	protected static final String DEFINE_TOKEN = "define";

	/**
	 * The token for deleting a repository.
	 */
	protected static final String DELETE_TOKEN = "delete";

	/**
	 * The token for batch files and nested formulas.
	 */
	protected static final String DELIMITER_TOKEN = "[]";

	/**
	 * The token for the dominatingSet problem.
	 */
	protected static final String DOMINATING_SET_TOKEN = Automaton.Type.dominatingSet.name();

	/**
	 * The token for creating an edge.
	 */
	protected static final String EDGE_TOKEN = "edge";

	/**
	 * The token for calling the edge counting {@link Automaton}.
	 */
	protected static final String EDGE_COUNTING_TOKEN = Automaton.Type.edgeCounting.name();

	/**
	 * The token for an emptiness problem.
	 */
	protected static final String EMPTINESS_TOKEN = "emptiness";

	/**
	 * The token for ending the structure creation mode.
	 */
	protected static final String END_TOKEN = "end";

	/**
	 * The token for evaluation formulas.
	 */
	protected static final String EVALUATION_TOKEN = "%";

	/**
	 * The token for exiting the shell.
	 */
	protected static final String EXIT_TOKEN = "exit";

	/**
	 * The token for exporting structures or graphs.
	 */
	protected static final String EXPORT_TOKEN = "export";

	/**
	 * The token for the boolean value {@link Boolean#FALSE}.
	 */
	protected static final String FALSE_TOKEN = "false";

	/**
	 * The token to access a file.
	 */
	protected static final String FILE_TOKEN = "file";

	/**
	 * The token for the final statement of a {@link Graph} creation process.
	 */
	protected static final String FINAL_TOKEN = "final";

	/**
	 * The token for a {@link Formula}.
	 */
	protected static final String FORMULA_TOKEN = "formula";

	/**
	 * The token for using the forward search in an algorithm.
	 */
	protected static final String FORWARD_TOKEN = "forward";

	/**
	 * The token for using the greedy decomposition algorithm based on degree.
	 */
	protected static final String GREEDY_DEGREE_TOKEN = "greedydegree";

	/**
	 * The token for using the greedy decomposition algorithm based on fill-in.
	 */
	protected static final String GREEDY_FILL_IN_TOKEN = "greedyfillin";

	/**
	 * The token for using a {@link Graph}.
	 */
	protected static final String GRAPH_TOKEN = "graph";

	/**
	 * The token for activating or deactivating the help screen.
	 */
	protected static final String HELP_TOKEN = "help";

	/**
	 * The token for importing
	 */
	protected static final String IMPORT_TOKEN = "import";

	/**
	 * The token for information over the current repository
	 */
	protected static final String INFO_TOKEN = "info";

	/**
	 * The token for representing a set of initial states.
	 */
	protected static final String INITIAL_TOKEN = "initial";

	/**
	 * The token for the inner interface of an {@link Cospan}.
	 */
	protected static final String INNER_TOKEN = "inner";

	/**
	 * The token to access the interfaces of a cospan.
	 */
	protected static final String INTERFACE_TOKEN = "interface";

	/**
	 * The token for a invariant question.
	 */
	protected static final String INVARIANT_TOKEN = "invariant";

	/**
	 * The token to specify that a variable has to be set in order to get a value dependent on this variable.
	 */
	protected static final String IS_TOKEN = "\\s*=\\s*";

	/**
	 * The token for using the language inclusion algorithm of {@link Automaton}.
	 */
	protected static final String LANGUAGE_INCLUSION_TOKEN = "langincl";

	/**
	 * The token for using the lexicographical breadth first search in the algorithm.
	 */
	protected static final String LEX_BFS = "lexbfs";

	/**
	 * The token for calling the link {@link Automaton}.
	 */
	protected static final String LINK_TOKEN = Automaton.Type.link.name();

	/**
	 * The token for loading automata, structures or graphs.
	 */
	protected static final String LOAD_TOKEN = "load";

	/**
	 * The token for calling the maximumEdge Automaton.
	 */
	protected static final String MAXIMUM_EDGE_TOKEN = Automaton.Type.maximumEdge.name();

	/**
	 * The token for calling the maximumVertex Automaton.
	 */
	protected static final String MAXIMUM_VERTEX_TOKEN = Automaton.Type.maximumVertex.name();

	/**
	 * The token for a membership question.
	 */
	protected static final String MEMBERSHIP_TOKEN = "membership";

	/**
	 * The token for calling the minimumEdge Automaton.
	 */
	protected static final String MINIMUM_EDGE_TOKEN = Automaton.Type.minimumEdge.name();

	/**
	 * The token for calling the minimumVertex Automaton.
	 */
	protected static final String MINIMUM_VERTEX_TOKEN = Automaton.Type.minimumVertex.name();

	/**
	 * The token for the value {@link Boolean#FALSE}.
	 */
	protected static final String NO_TOKEN = "n";

	/**
	 * The token for calling the noIsolatedNodes {@link Automaton}.
	 */
	protected static final String NO_ISOLATED_NODE_TOKEN = Automaton.Type.noIsolatedNodes.name();

	/**
	 * The token for some key word with an node.
	 */
	protected static final String NODE_TOKEN = "node";

	/**
	 * The token for a activating a property.
	 */
	protected static final String ON_TOKEN = "on";

	/**
	 * The token for a deactivating a property.
	 */
	protected static final String OFF_TOKEN = "off";

	/**
	 * The token for the outer interface of an {@link Cospan}.
	 */
	protected static final String OUTER_TOKEN = "outer";

	/**
	 * The token for calling the path {@link Automaton}.
	 */
	protected static final String PATH_AUTOMATON_TOKEN = Automaton.Type.path.name();

	/**
	 * The token for the path decomposition.
	 */
	protected static final String PATH_DECOMPOSITION_TOKEN = "path";

	/**
	 * The token for creating the powerset of an {@link Automaton}.
	 */
	protected static final String POWER_SET_TOKEN = "powerset";

	/**
	 * The token for printing structures.
	 */
	protected static final String PRINT_TOKEN = "print";

	/**
	 * The token for calling the dot export program "dot".
	 */
	protected static final String PRINT_DOT_TOKEN = "printdot";

	/**
	 * The token for the product operation of automata.
	 */
	protected static final String PRODUCT_TOKEN = Automaton.Type.product.name();

	/**
	 * The token to quit the command prompt.
	 */
	protected static final String QUIT_TOKEN = "quit";

	/**
	 * A built in token for random graph generation.
	 */
	protected static final String RANDOMGRAPH_TOKEN = "randomGraph";

	/**
	 * The token for a reachability question.
	 */
	protected static final String REACHABILITY_TOKEN = "reachability";

	/**
	 * The token for removing an object.
	 */
	protected static final String REMOVE_TOKEN = "remove";

	/**
	 * The token for renaming an object.
	 */
	protected static final String RENAME_TOKEN = "rename";

	/**
	 * The token to access repositories and their items.
	 */
	protected static final String REPOSITORY_TOKEN = "repository";

	/**
	 * The token for running solvers or batch files.
	 */
	protected static final String RUN_TOKEN = "run";

	/**
	 * The token for saving decompositions.
	 */
	protected static final String SAVE_TOKEN = "save";

	/**
	 * The token to change the value of a variable.
	 */
	protected static final String SET_TOKEN = "set";

	/**
	 * The token for separating elements in lists.
	 */
	protected static final String SEP_TOKEN = "\\s*,\\s*";

	/**
	 * The token for separating elements in a set.
	 */
	protected static final String SET_SEP_TOKEN = "\\s*;\\s*";

	/**
	 * The token for shifting an {@link Automaton} into a new alphabet.
	 */
	protected static final String SHIFT_TOKEN = "shift";

	/**
	 * The token for showing a {@link Repository} or a {@link Decomposition}
	 */
	protected static final String SHOW_TOKEN = "show";

	/**
	 * The token for accessing a set of state.
	 */
	protected static final String STATES_TOKEN = "states";

	/**
	 * The token for a subgraph problem.
	 */
	protected static final String SUBGRAPH_TOKEN = Automaton.Type.subgraph.name();

	/**
	 * The token for the MSO like formulas.
	 */
	protected static final String SIGNATURE_TOKEN = "signature";

	/**
	 * The token for accessing the simulation functionality of the automata. 
	 */
	protected static final String SIMULATION_TOKEN = "simulation";

	/**
	 * The token for system variables.
	 */
	protected static final String SYSTEM_VARIABLE_TOKEN = "_";

	/**
	 * The token for the shell testing feature.
	 */
	protected static final String TEST_TOKEN = "test";

	/**
	 * The token for the definition of a transitions of a finite state automaton.
	 */
	protected static final String TRANSITION_TOKEN = "transition";

	/**
	 * The token for starting the program or generating a tree decomposition.
	 */
	protected static final String TREE_DECOMPOSITION_TOKEN = "tree";

	/**
	 * The token for the boolean value {@link Boolean#TRUE}.
	 */
	protected static final String TRUE_TOKEN = "true";

	/**
	 * The token for calling the union Automaton.
	 */
	protected static final String UNION_TOKEN = Automaton.Type.union.name();

	/**
	 * The token for a universality problem.
	 */
	protected static final String UNIVERSALITY_TOKEN = "universality";

	/**
	 * The token for updates between automata an graphs.
	 */
	protected static final String UPDATE_TOKEN = "update";

	/**
	 * Token for stating  the up to which a method can compute something.
	 */
	protected static final String UP_TO_TOKEN = "upTo";

	/**
	 * The token for the vertex counting {@link Automaton}.
	 */
	protected static final String VERTEX_COUNTING_TOKEN = Automaton.Type.vertexCounting.name();

	/**
	 * The token for the {@link Automaton} calculating the vertex cover number.
	 */
	protected static final String VERTEX_COVER_TOKEN = Automaton.Type.vertexCover.name();

	/**
	 * The token for the white space character.
	 */
	protected static final String WHITE_SPACE_TOKEN = "\\s*";

	/**
	 * The token for the boolean or char value {@link Boolean#TRUE}.
	 */
	protected static final String YES_TOKEN = "y";

	/**
	 * The pattern string for activating something e.g. on, true
	 */
	protected static final String ACTIVATE_PATTERN = ON_TOKEN + "|" + TRUE_TOKEN;

	/**
	 * The pattern string for boolean values.
	 */
	protected static final String BOOLEAN_PATTERN = TRUE_TOKEN + "|" + FALSE_TOKEN;

	/**
	 * The pattern for deactivating something e.g. off, false
	 */
	protected static final String DEACTIVATE_PATTERN = FALSE_TOKEN + "|" + OFF_TOKEN;

	/**
	 * The pattern for some string.
	 */
	protected static final String FILENAME_PATTERN = "(\\w+(\\\\|/))*(\\w+\\.\\w+||\\w+)";

	/**
	 * The pattern for valid labels.
	 */
	public static final String LABEL_PATTERN = "\\p{Alpha}+|A";

	/**
	 * The pattern for names.
	 */
	protected static final String NAME_PATTERN = "\\w+";

	/**
	 * The pattern for a natural numbers.
	 */
	public static final String NUMBER_PATTERN = "\\d+";

	/**
	 * The pattern for describing a {@link SearchType}.
	 */
	protected static final String SEARCH_TYPE_PATTERN = FORWARD_TOKEN + "|" + BACKWARD_TOKEN;

	/**
	 * The {@link String} pattern for personally defined sets of numbers.
	 */
	protected static final String SET_OF_NUMBERS_PATTERN = "\\{" + NUMBER_PATTERN + "(" + SET_SEP_TOKEN + NUMBER_PATTERN + ")*" + "\\}";

	/**
	 * This pattern describes a values, that are given in a command by an argument or in a batch file.
	 */
	protected static final String VALUE_PATTERN = "\\p{Alnum}\\p{Print}*";

	/**
	 * The token for a variable of an evaluation expression.
	 */
	protected static final String VARIABLE_PATTERN = "\\p{Alnum}+";

	/**
	 * A built in token.
	 */
	public static final String LETTER_A_TOKEN = "a";

	/**
	 * Another built in token.
	 */
	public static final String LETTER_B_TOKEN = "b";

	/**
	 * A third built in token.
	 */
	public static final String LETTER_C_TOKEN = "c";

	/**
	 * Marks the connect operation in a signature.
	 */
	public static final String CONNECT_TOKEN = "connect";

	/**
	 * A pattern for the name and the number that are used as an parameter for connect.
	 */
	public static final String CONNECT_PARAMETER = "\\((" + LABEL_PATTERN + "):(" + NUMBER_PATTERN + ")\\)";

	/**
	 * Marks the fuse operation in a signature.
	 */
	public static final String FUSE_TOKEN = "fuse";

	/**
	 * Marks the permutation operation in a the signature.
	 */
	public static final String PERM_TOKEN = "perm";

	/**
	 * Marks the restriction operation in a the signature.
	 */
	public static final String RES_TOKEN = "res";

	/**
	 * Marks a transition in the signature.
	 */
	public static final String TRANS_TOKEN = "trans";

	/**
	 * Marks a vertex in the signature.
	 */
	public static final String VERTEX_TOKEN = "vertex";

	/**
	 * Marks the interface size in a signature.
	 */
	public static final String INTERFACE_SIZE_TOKEN = "interface";

	/**
	 * A pattern of all transition operations in a signature.
	 */
	public static final String TRANSITION_PATTERN = CONNECT_TOKEN + "|" + FUSE_TOKEN + "|" + PERM_TOKEN + "|" + RES_TOKEN + "|" + TRANS_TOKEN + "|" + VERTEX_TOKEN;

	/**
	 * The pattern for an operation keyword followed by a name.
	 */
	public static final String OPERATION_PATTERN = "(" + CONNECT_TOKEN + "\\(" + "(" + LABEL_PATTERN + "):(" + NUMBER_PATTERN + ")\\)" + "|" + FUSE_TOKEN + "|" + PERM_TOKEN + "|" + RES_TOKEN + "|" + TRANS_TOKEN + "|" + VERTEX_TOKEN + ")";

	/**
	 * The pattern used in a signature to declare the number of source vertices.
	 */
	public static final String INTERFACE_PATTERN = INTERFACE_TOKEN + "\\s*=\\s*" + "(" + NUMBER_PATTERN + ")";

	/**
	 * The command to add an argument to a decomposition.
	 */
	private final AddCommand ADD_CMD;

	/**
	 * The command to generate a lift of an automaton to a tree decomposition.
	 */
	private final AutomatonCommand AUTOMATON_CMD;

	/**
	 * The command to decompose a graph.
	 */
	private final DecomposeCommand DECOMPOSE_CMD;

	/**
	 * The command to save a term.
	 */
	private final DefineCommand DEFINE_CMD;

	/**
	 * The command to remove an object to a decomposition tree.
	 */
	private final DeleteCommand DELETE_CMD;

	/**
	 * The command to create an edge to some vertices in the actual graph.
	 */
	private final EdgeCommand EDGE_CMD;

	/**
	 * The command to get the information if a value of an automaton is empty.
	 */
	private final EmptinessCommand EMPTINESS_CMD;

	/**
	 * The command that stops the creation of an object.
	 */
	private final EndCommand END_CMD;

	/**
	 * The command to exit the console of raven.
	 */
	private final ExitCommand EXIT_CMD;

	/**
	 * The command to explain the used abbreviations.
	 */
	private final HelpCommand HELP_CMD;

	/**
	 * The command to check the invariance property of the language of an
	 * automaton.
	 */
	private final InvariantCommand INVARIANT_CMD;

	/**
	 * The command for generating information of some structure in the repository.
	 */
	private final InfoCommand INFO_CMD;

	/**
	 * The command for listing the nodes of the inner interface.
	 */
	private final InnerInterfaceCommand INNER_INTERFACE_CMD;

	/**
	 * The command to check the inclusion of two automata.
	 */
	private final LanguageInclusionCommand LANGUAGE_INCLUSION_CMD;

	/**
	 * The command to load a graph, automaton or structure.
	 */
	private final LoadCommand LOAD_CMD;

	/**
	 * The command for running an automaton with a given tree.
	 */
	private final MembershipCommand MEMBERSHIP_CMD;

	/**
	 * The command for creating an node in a given graph.
	 */
	private final NodeCommand NODE_CMD;

	/**
	 * Lists the outer interface.
	 */
	private final OuterInterfaceCommand OUTER_INTERFACE_CMD;

	/**
	 * The command to print a structure or an automaton.
	 */
	private final PrintCommand PRINT_CMD;

	/**
	 * The commad to call the dot export program "dot".
	 */
	private final PrintDotCommand PRINT_DOT_CMD;

	/**
	 * The command to quit the command prompt.
	 */
	private final QuitCommand QUIT_CMD;

	/**
	 * The command to get some reachability information by a given tree.
	 */
	private final ReachabilityCommand REACHABILITY_CMD;

	/**
	 * The command to remove an object of the repositories.
	 */
	private final RemoveCommand REMOVE_CMD;

	/**
	 * The command to rename an object.
	 */
	private final RenameCommand RENAME_CMD;

	/**
	 * The command to show and manage repositories.
	 */
	private final RepositoryCommand REPOSITORY_CMD;

	/**
	 * The command for actions to an automaton and a decomposition, like a membership test, an emptiness or a universality test.
	 */
	private final RunCommand RUN_CMD;

	/**
	 * The command to save a decomposition.
	 */
	private final SaveCommand SAVE_CMD;

	/**
	 * The command to change a {@link Boolean} value.
	 */
	private final SetCommand SET_CMD;

	/**
	 * The command to show the decomposition.
	 */
	private final ShowCommand SHOW_CMD;

	/**
	 * The command to enter a signature.
	 */
	private final SignatureCommand SIGNATURE_CMD;

	/**
	 * The command for the simulation functionality of the automata.
	 */
	private final SimulationCommand SIMULATION_CMD;

	/**
	 * The command for a universality problem.
	 */
	private final UniversalityCommand UNIVERSALITY_CMD;

	/**
	 * The command for updating an automaton over the signature inclusionPattern.
	 */
	private final UpdateCommand UPDATE_CMD;

	/**
	 * The logging object for this class.
	 */
	private final Logger logger;

	/**
	 * The console messages.
	 */
	public static ConsoleMessages messages;

	/**
	 * The input stream.
	 */
	protected static BufferedReader in;

	/**
	 * The output stream.
	 */
	protected static RavenPrinter out;

	/**
	 * The console repository.
	 */
	protected static Repository repo;

	/**
	 * This {@link Thread} shows the progress of the actual process.
	 */
	protected static ProgressThread progressThread;

	/**
	 * This value indicates if errors should be ignored.
	 */
	protected static boolean sloppyActivated;

	/**
	 * This value indicates if the output is verbose.
	 */
	protected static boolean verboseActivated;

	/**
	 * If this flag is set some time statistics are written before some selected commands.
	 */
	protected static boolean timeStatsActivated;

	/**
	 * This field is true, if the program runs in permanent mode.
	 * <p>
	 * Permanent are mode is program reads from {@link System#in} and is not ending a command line program call.
	 */
	protected static boolean isInteractive;

	/**
	 * The list containing all commands.
	 */
	protected static List<Command> commandList;

	/**
	 * The only instance of a console.
	 */
	private static Console console;

	/**
	 * Creates a console reading from {@link System#in} or return the instance of a console.
	 * 
	 * @return the instance of the console
	 */
	public static Console getConsole() {
		// Uses standard input and the shared console printer, and selects interactive mode.
		return getConsole(System.in, ConsolePrinter.getPrinter());
	}

	/**
	 * Creates a console with given streams or return the instance of a console.
	 * 
	 * @param in
	 *            the input stream
	 * @param out
	 *            the output stream
	 * @return the instance of the console
	 */
	public static Console getConsole(InputStream in, RavenPrinter out) {
		// A console created through this overload is always interactive unless the flag is changed
		// afterwards.
		return getConsole(in, out, true);
	}

	/**
	 * Creates a console with given streams or return the instance of a console.
	 * 
	 * @param in
	 *            the input stream
	 * @param out
	 *            the output stream
	 * @param isInteractive
	 *            <code>true</code>, if the program runs in a permanent mode (interactive), <code>false</code> otherwise (batch).
	 * @return the instance of the console
	 */
	public static Console getConsole(InputStream in, RavenPrinter out, boolean isInteractive) {
		// Only the first call builds the console and takes its streams and interactive flag. Later
		// calls return that instance and ignore all three arguments. The messages are loaded
		// before the constructor runs.
		if (console == null) {
			messages = ConsoleMessages.getMessages();
			console = new Console(in, out);
			Console.isInteractive = isInteractive;
		}
		return console;
	}

	/**
	 * Starts a batch file based console.
	 * 
	 * @param filename
	 *            the batch file name
	 * @throws FileNotFoundException
	 *             thrown if the file name refers to a nonexisting file
	 */
	public static void runBatchFile(String filename) throws FileNotFoundException {
		runBatchFile(filename, ConsolePrinter.getPrinter());
	}

	/**
	 * Starts a batch file based console.
	 * 
	 * @param filename
	 *            the batch file name
	 * @param out
	 *            the printer object for printing results to the output stream
	 * @throws FileNotFoundException
	 *             thrown if the file name refers to a nonexisting file
	 */
	public static void runBatchFile(String filename, RavenPrinter out) throws FileNotFoundException {
		// Clearing the singleton forces getConsole to build a new console bound to the batch file.
		// Without this it would return an earlier console still reading its old stream.
		console = null;
		// A missing file throws FileNotFoundException inside this try, so it is handled by the
		// catch below and ends with exit code 1.
		try (FileInputStream stream = new FileInputStream(filename)) {
			console = Console.getConsole(stream, out);
			// getConsole passes true for interactive, so this must be overwritten after creation
			// and before run. Otherwise the banner, prompts and colours would be written into
			// batch output.
			Console.isInteractive = false;
			console.run();
		} catch (IOException ex) {
			Logger.getLogger(Console.class.getName()).throwing(Console.class.getName(), "runBatchFile", ex);
			out.println("An I/O error occured. Furhter information can be found in the log file.");
			RavenMain.exit(RavenMain.EXIT_CODE_UNEXPECTED_ERROR);
		}
		// Reached once the batch file reaches end of stream; batch processing ends the program
		// with code 0.
		RavenMain.exit(RavenMain.EXIT_CODE_NORMAL_TERMINATION);

	}

	/**
	 * Creates a new instance of the console and initialise the commands.
	 */
	private Console(InputStream in, RavenPrinter out) {
		// The raw stream is wrapped in a CommandReader and stored statically, so every command and
		// the console share this reader and printer.
		Console.in = new CommandReader(in);
		Console.out = out;
		repo = Repository.getRepository();
		// The time statistics follow the "_time" property, which the set command switches.
		timeStatsActivated = Boolean.parseBoolean(RavenMain.getProperty(RavenMain.PROPERTY_TIME));

		// Selects DEFAULT mode before any command exists, so the first line read is dispatched
		// against the default list. On this first call the previous type becomes null.
		Environment.setType(Environment.Type.DEFAULT);

		AUTOMATON_CMD = AutomatonCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(AUTOMATON_CMD);

		DECOMPOSE_CMD = DecomposeCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(DECOMPOSE_CMD);

		DEFINE_CMD = DefineCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(DEFINE_CMD);

		DELETE_CMD = DeleteCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(DELETE_CMD);

		EMPTINESS_CMD = EmptinessCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(EMPTINESS_CMD);

		EXIT_CMD = ExitCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(EXIT_CMD);

		HELP_CMD = HelpCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(HELP_CMD);

		INFO_CMD = InfoCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(INFO_CMD);

		INVARIANT_CMD = InvariantCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(INVARIANT_CMD);

		LANGUAGE_INCLUSION_CMD = LanguageInclusionCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(LANGUAGE_INCLUSION_CMD);

		LOAD_CMD = LoadCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(LOAD_CMD);

		MEMBERSHIP_CMD = MembershipCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(MEMBERSHIP_CMD);

		PRINT_CMD = PrintCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(PRINT_CMD);

		PRINT_DOT_CMD = PrintDotCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(PRINT_DOT_CMD);

		QUIT_CMD = QuitCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(QUIT_CMD);

		REACHABILITY_CMD = ReachabilityCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(REACHABILITY_CMD);

		REMOVE_CMD = RemoveCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(REMOVE_CMD);

		RENAME_CMD = RenameCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(RENAME_CMD);

		REPOSITORY_CMD = RepositoryCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(REPOSITORY_CMD);

		RUN_CMD = RunCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(RUN_CMD);

		SAVE_CMD = SaveCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(SAVE_CMD);

		SET_CMD = SetCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(SET_CMD);

		SHOW_CMD = ShowCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(SHOW_CMD);

		SIGNATURE_CMD = SignatureCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(SIGNATURE_CMD);

		SIMULATION_CMD = SimulationCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(SIMULATION_CMD);

		UNIVERSALITY_CMD = UniversalityCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(UNIVERSALITY_CMD);

		UPDATE_CMD = UpdateCommand.getCommand();
		Environment.DEFAULT_COMMAND_LIST.add(UPDATE_CMD);

		// The test command has no field of its own and is reachable only through the default list.
		Environment.DEFAULT_COMMAND_LIST.add(TestCommand.getCommand());

		EDGE_CMD = EdgeCommand.getCommand();
		Environment.COSPAN_COMMAND_LIST.add(EDGE_CMD);

		END_CMD = EndCommand.getCommand();
		Environment.COSPAN_COMMAND_LIST.add(END_CMD);

		// Commands shared between modes are the same instances, taken from the fields filled
		// above. END_CMD and EDGE_CMD must therefore be created before they are added to the later
		// lists.
		Environment.COSPAN_COMMAND_LIST.add(HELP_CMD);

		INNER_INTERFACE_CMD = InnerInterfaceCommand.getCommand();
		Environment.COSPAN_COMMAND_LIST.add(INNER_INTERFACE_CMD);

		NODE_CMD = NodeCommand.getCommand();
		Environment.COSPAN_COMMAND_LIST.add(NODE_CMD);

		OUTER_INTERFACE_CMD = OuterInterfaceCommand.getCommand();
		Environment.COSPAN_COMMAND_LIST.add(OUTER_INTERFACE_CMD);

		ADD_CMD = AddCommand.getCommand();
		Environment.DECOMP_COMMAND_LIST.add(ADD_CMD);
		Environment.DECOMP_COMMAND_LIST.add(END_CMD);
		Environment.DECOMP_COMMAND_LIST.add(HELP_CMD);

		Environment.GRAPH_COMMAND_LIST.add(END_CMD);
		Environment.GRAPH_COMMAND_LIST.add(EDGE_CMD);
		Environment.GRAPH_COMMAND_LIST.add(HELP_CMD);
		Environment.GRAPH_COMMAND_LIST.add(NODE_CMD);

		Environment.FORMULA_COMMAND_LIST.add(END_CMD);
		Environment.FORMULA_COMMAND_LIST.add(HELP_CMD);

		// The combined list follows the order cospan, default, decomposition, formula, graph.
		// Shared commands such as help, end, edge and node appear in it more than once.
		commandList = new LinkedList<Command>();
		commandList.addAll(Environment.COSPAN_COMMAND_LIST);
		commandList.addAll(Environment.DEFAULT_COMMAND_LIST);
		commandList.addAll(Environment.DECOMP_COMMAND_LIST);
		commandList.addAll(Environment.FORMULA_COMMAND_LIST);
		commandList.addAll(Environment.GRAPH_COMMAND_LIST);

		logger = Logger.getLogger(this.getClass().getName());

	}

	@Override
	public void run() {

		String line = null;

		if (isInteractive) {
			// The Jansi markup "@|colour text|@" is rendered into ANSI colour codes. This banner
			// is shown only in interactive mode.
			out.println(Ansi.ansi().render("@|white " + RavenMain.getASCIIArt() + "|@"));
			out.println(Ansi.ansi().render("@|green " + RavenMain.getInfo() + "|@"));
			// Prints the hint using the help command's key, so the hint follows any change to that
			// key.
			out.println(messages.getString("raven.command.getHelp", HELP_CMD.getKey()));

			// The spinner exists only in interactive mode. It is created here but not started.
			if (DEBUG_SHOW_PROGRESS_BAR) progressThread = new ProgressThread(40);
		}

		try {
			do {
				if (isInteractive) {
					// The prompt is followed by a cyan colour code so the typed input appears in
					// cyan. The code is reset before the command prints anything.
					out.print(Environment.prompt);
					out.print(Ansi.ansi().fg(Ansi.Color.CYAN));
				}
				// readLine returns null at end of stream, which ends the loop. Lines made only of
				// whitespace are skipped, so they never reach the syntax check.
				line = in.readLine();
				if (line != null && !line.matches("\\p{Space}*")) {
					if (isInteractive) {
						// The colour is reset only for non-blank lines. After a blank line the
						// next prompt is printed while still in cyan.
						out.print(Ansi.ansi().reset());
					}
					// Trimming happens before the syntax check, which does not allow leading or
					// trailing whitespace.
					parseLine(line.trim());
				}
			} while (line != null);
		} catch (IOException e) {
			// Read failures end the program, since no further input can be obtained.
			logger.throwing(getClass().getName(), "run", e);
			RavenMain.exit(7);
		} catch (OutOfMemoryError e) {
			logger.throwing(getClass().getName(), "run", e);
			RavenMain.exit(RavenMain.EXIT_CODE_OUT_OF_MEMORY);
		} catch (Exception e) {
			// Unexpected exceptions are printed as well as logged, because the program exits right
			// after.
			e.printStackTrace();
			logger.throwing(getClass().getName(), "run", e);
			RavenMain.exit(RavenMain.EXIT_CODE_UNEXPECTED_ERROR);
		}
	}

	/**
	 * Parses the actual line and calls the needed method, or printing the
	 * manual or exiting the program.
	 * 
	 * @param line
	 *            the actual command line
	 */
	private void parseLine(String line) {
		// The input is already trimmed. It must be a word followed by whitespace-separated
		// printable ASCII groups, or a lone "?". Non-ASCII characters fail here, because \w and
		// \p{Graph} are ASCII-only by default.
		if (!line.matches(COMMAND_PATTERN)) {
			out.println("Syntactical error!");
			return;
		}

		// Splits only at the first plain space, so "run file a.bat" gives the command "run" and
		// the parameters "file a.bat". A line without a space gets empty parameters.
		String[] temp = line.split(" ", 2);
		String cmdString = temp[0];

		String paramString = temp.length == 2 ? temp[1] : "";
		for (String property : RavenMain.getPropertyNames()) {
			// Each property name is matched literally after the percent sign, only where no further
			// name character follows, and its value is copied literally.
			// For example, property x with value 5 turns "%x" into "5", while "%xy" is left for
			// property xy.
			paramString = paramString.replaceAll(Pattern.quote(EVALUATION_TOKEN + property) + "(?!\\w)", Matcher.quoteReplacement(RavenMain.getProperty(property)));
		}

		// Any percent sign left after substitution refers to an unknown property, and the whole
		// line is rejected without running a command. Only the first such reference is reported.
		if (paramString.contains("%")) {
			int index = paramString.indexOf("%");
			String variable = paramString.substring(index + 1);
			// Cuts the name at the first character that is neither alphanumeric nor '+', so "%foo
			// bar" reports "foo".
			variable = variable.replaceAll("[^\\p{Alnum}+].*", "");
			out.println(messages.getString("raven.command.unknownVariable", variable));
			return;
		}

		try {
			// Only the DEFAULT and BATCH modes treat command keys as regular expressions and take
			// the first match in list order. The other modes need an exact key match.
			switch (Environment.type) {
			case BATCH:
			case DEFAULT:

				for (Command cmd : Environment.DEFAULT_COMMAND_LIST) {
					if (cmdString.matches(cmd.getKey())) {
						cmd.execute(paramString);
						return;
					}
				}
				// No default command matched the name, so the line is reported and ignored.
				out.println(messages.getString("raven.command.unknownCommand", cmdString));
				return;
			// In the construction modes an IllegalStateException is printed in every run mode and
			// the console stays in its mode. In DEFAULT mode the same exception falls through to
			// the outer handler, which prints only when interactive.
			case COSPAN:

				for (Command cmd : Environment.COSPAN_COMMAND_LIST) {
					if (cmdString.equals(cmd.getKey())) {
						try {
							cmd.execute(paramString);
						} catch (IllegalStateException e) {
							out.println(e.getMessage());
						}
						return;
					}
				}
				out.println(messages.getString("raven.command.unknownCommand", cmdString));
				return;
			case DECOMPOSITION:
				for (Command cmd : Environment.DECOMP_COMMAND_LIST) {
					if (cmdString.equals(cmd.getKey())) {
						try {
							cmd.execute(paramString);
						} catch (IllegalStateException e) {
							out.println(e.getMessage());
						}
						return;
					}
				}
				out.println(messages.getString("raven.command.unknownCommand", cmdString));
				return;
			case FORMULA:
				for (Command cmd : Environment.FORMULA_COMMAND_LIST) {
					if (cmdString.equals(cmd.getKey())) {
						try {
							cmd.execute(paramString);
						} catch (IllegalStateException e) {
							out.println(e.getMessage());
						}
						return;
					}
				}
				out.println(messages.getString("raven.command.unknownCommand", cmdString));
				return;
			case GRAPH:
				for (Command cmd : Environment.GRAPH_COMMAND_LIST) {
					if (cmdString.equals(cmd.getKey())) {
						try {
							cmd.execute(paramString);
						} catch (IllegalStateException e) {
							out.println(e.getMessage());
						}
						return;
					}
				}
				out.println(messages.getString("raven.command.unknownCommand", cmdString));
				return;
			// Every constant of Type is handled above, so this branch is only reached if a new
			// mode is added without its own case.
			default:
				out.println(messages.getString("raven.command.unknownCommand", cmdString));
				return;
			}
		} catch (RuntimeException e) {
			if (isInteractive) {
				out.println(Ansi.ansi().render("@|red " + e.getMessage() + "|@"));
			}
			logger.throwing(this.getClass().getName(), "parseLine", e);
		} finally {
			// This runs after every parsed line, including the early returns, and stops the
			// spinner by interrupting its sleep. In batch mode no thread exists, so the field
			// stays null.
			if (progressThread != null) progressThread.interrupt();
		}
	}

	/**
	 * The state of the console, consisting of the mode, its prompt, its commands and the objects under construction.
	 */
	protected static class Environment {

		/**
		 * Describes the different modes.
		 */
		public static enum Type {
			/**
			 * Batch file mode.
			 */
			BATCH,
			/**
			 * Cospan mode.
			 */
			COSPAN,
			/**
			 * Decomposition mode.
			 */
			DECOMPOSITION,
			/**
			 * Default environment mode.
			 */
			DEFAULT,
			/**
			 * Formula mode.
			 */
			FORMULA,
			/**
			 * Graph mode.
			 */
			GRAPH

		};

		/**
		 * The default prompt symbol(s) of the environment.
		 */
		private static final String DEFAULT_PROMPT = "> ";

		/**
		 * The prompt symbol(s) of the cospan mode.
		 */
		private static final String COSPAN_PROMPT = "$ ";

		/**
		 * The prompt symbol(s) of the decomposition mode.
		 */
		private static final String DECOMP_PROMPT = "$ ";

		/**
		 * The prompt symbol(s) of the formula mode.
		 */
		private static final String FORMULA_PROMPT = "$ ";

		/**
		 * The prompt symbol(s) of the graph mode.
		 */
		private static final String GRAPH_PROMPT = "$ ";

		/**
		 * A list of all default commands.
		 */
		protected static final List<Command> DEFAULT_COMMAND_LIST = new LinkedList<Command>();

		/**
		 * A list of all cospan commands.
		 */
		protected static final List<Command> COSPAN_COMMAND_LIST = new LinkedList<Command>();

		/**
		 * A list of all decomposition commands.
		 */
		protected static final List<Command> DECOMP_COMMAND_LIST = new LinkedList<Command>();

		/**
		 * A list of all formula commands.
		 */
		protected static final List<Command> FORMULA_COMMAND_LIST = new LinkedList<Command>();

		/**
		 * A list of all graph commands.
		 */
		protected static final List<Command> GRAPH_COMMAND_LIST = new LinkedList<Command>();

		/**
		 * The actual environment type.
		 */
		private static Type type;

		/**
		 * The previously selected type.
		 */
		private static Type previousType;

		/**
		 * The actual prompt symbol(s) for the global environment.
		 */
		private static String prompt;

		/**
		 * The actual defined cospan.
		 */
		protected static Cospan cospan;

		/**
		 * The actual defined cospan based decomposition.
		 */
		protected static CospanDecomposition decomposition;

		/**
		 * The actual formula.
		 */
		protected static String formula;

		/**
		 * The actual graph.
		 */
		protected static Graph graph;

		/**
		 * The last used name for some object.
		 */
		protected static String name;

		/**
		 * Retrieves the previous environment type.
		 * 
		 * @return the previous environment type
		 */
		public static Type getPreviousType() {
			return previousType;
		}

		/**
		 * Retrieves the actual environment type.
		 * 
		 * @return the actual environment type.
		 */
		public static Type getType() {
			return type;
		}

		/**
		 * Sets the actual environment type.
		 * 
		 * @param type
		 *            the environment type to be set.
		 */
		public static void setType(Type type) {
			// Remembers the mode being left so a caller can return to it. Setting the same mode
			// twice makes the previous type equal to the current one.
			previousType = Environment.type;
			Environment.type = type;
			// Passing null fails here with a NullPointerException, after type and previousType
			// have already been changed.
			switch (type) {
			case BATCH:
			case DEFAULT:
				// BATCH uses the default prompt. All construction modes share the "$ " prompt, so
				// the prompt alone does not tell them apart.
				prompt = DEFAULT_PROMPT;
				break;
			case COSPAN:
				prompt = COSPAN_PROMPT;
				break;
			case DECOMPOSITION:
				prompt = DECOMP_PROMPT;
				break;
			case FORMULA:
				prompt = FORMULA_PROMPT;
				break;
			case GRAPH:
				prompt = GRAPH_PROMPT;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * This thread prints a progress bar to the console.
	 */
	public class ProgressThread extends Thread implements ComputationListener {

		/**
		 * The width of the progressbar.
		 */
		private int width;

		/**
		 * Creates a thread with a given width for the progress bar.
		 * 
		 * @param width
		 *            the width of the progress bar.
		 */
		public ProgressThread(int width) {
			this.width = width;
		}

		@Override
		public void run() {
			// The four characters form a spinner. Each one is printed with a carriage return so it
			// overwrites the previous one, giving a full turn every 1.2 seconds.
			char[] signs = new char[] {'-', '\\', '|', '/'};
			try {
				while (true) {
					for (char sign : signs) {
						Thread.sleep(300);
						// Output is locked on the shared printer so a spinner character is not
						// written in the middle of another print on the same object.
						synchronized (out) {
							out.print(sign + "\r");
						}
					}
				}
			} catch (Exception e) {
				// do nothing
			}
		}

		@Override
		public void computationAdvanded(ComputationEvent e) {
			int maximum = e.getMaximum();
			int value = e.getValue();
			// The maximum must be positive and the value must lie between 0 and the maximum.
			// Otherwise the bar length is negative or larger than width, and the arrays below
			// cannot be built. For example, width 40, value 3 and maximum 8 give 0.375, so 15 '='
			// and 25 blanks, shown as 37.50%.
			float percentage = (float) value / maximum;
			int length = Math.round(percentage * width);
			char[] filling = new char[length];
			Arrays.fill(filling, '=');

			char[] whiteSpace = new char[width - length];
			Arrays.fill(whiteSpace, ' ');

			String message = "Compute " + e.getName();
			// The line ends with a carriage return, so the next update redraws the bar in place.
			// The percentage uses the default locale's decimal separator.
			out.print(message + " [" + String.valueOf(filling) + String.valueOf(whiteSpace) + "] " + String.format("%3.2f", percentage * 100) + "%" + "\r");
			// The final line is printed only on exact equality with the maximum. It is padded with
			// width plus 8 blanks so it covers the remains of the longer bar line.
			if (value == maximum) {
				whiteSpace = new char[width + 8];
				Arrays.fill(whiteSpace, ' ');
				out.println(message + " done" + String.valueOf(whiteSpace));
			}
		}

	}

}
