/*
 * Turns a printdot parameter into a dot file on disk for a decomposition, a graph, a state set of
 * an automaton, or an automaton's transition relation for one operation. execute checks the
 * parameter against six regular expressions built from the tokens, takes the first option group
 * that matches, and looks the named object up in Console.repo. It then builds a file name under
 * RavenMain.DOT_SAVE_DIR and hands a DotPrinter and the object to a PrintAction. Unknown names
 * raise IllegalArgumentException, while a FileNotFoundException is only reported on Console.out
 * and ends the call.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.PrintAction;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Decomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.io.DotPrinter;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The PrintDot command prints a decomposition, a graph, a set of states of an automaton or a
 * transition graph of an automaton to a dot file.
 */
public final class PrintDotCommand extends Command {
	
	/** file where the documentation is located */
	private static final File PRINTDOT_DOCUMENTATION_FILE = new File(
			RavenMain.DOCUMENTATION_FOLDER + "PrintDotCommandDocumentation.txt");
	
	/** used regex to identify parameters from the user */
	private static final String DECOMPOSITION_TOKEN = "decomposition",
			FINAL_TOKEN = "final",
			GRAPH_TOKEN = "graph",
			INITIAL_TOKEN = "initial",
			SEP_TOKEN = "\\s*,\\s*",
			STATES_TOKEN = "states",
			TRANSITION_TOKEN = "transition",
			NAME_PATTERN = "\\w+",
			TRANSITION_PATTERN =
			"(connect\\((\\p{Alpha}+|A):(\\d+)\\)|fuse|perm|res|trans|vertex)";
	
	/** command key for this command */
	private static final String PRINT_DOT_KEY = "printdot";
	/**
	 * Each single-name pattern wraps one capture group in literal parentheses, so
	 * "decomposition(d1)" matches and the group holds "d1", which execute reads as the first entry
	 * returned by getProperties.
	 */
	private static final String PRINT_DOT_DECOMPOSITION_PARAMETER =
			new StringBuilder(DECOMPOSITION_TOKEN)
					.append("\\(").append("(").append(NAME_PATTERN).append(")").append("\\)")
					.toString();
	private static final String PRINT_DOT_FINAL_STATES_PARAMETER =
			new StringBuilder(FINAL_TOKEN)
					.append("\\(").append("(").append(NAME_PATTERN).append(")").append("\\)")
					.toString();
	private static final String PRINT_DOT_GRAPH_PARAMETER =
			new StringBuilder(GRAPH_TOKEN)
					.append("\\(").append("(").append(NAME_PATTERN).append(")").append("\\)")
					.toString();
	private static final String PRINT_DOT_INITIAL_STATES_PARAMETER =
			new StringBuilder(INITIAL_TOKEN)
					.append("\\(").append("(").append(NAME_PATTERN).append(")").append("\\)")
					.toString();
	private static final String PRINT_DOT_STATES_PARAMETER =
			new StringBuilder(STATES_TOKEN)
					.append("\\(").append("(").append(NAME_PATTERN).append(")").append("\\)")
					.toString();
	/**
	 * Accepts for example "transition(aut, fuse)", with optional spaces around the comma. Group
	 * one is the automaton name and group two the whole operation text, while the operation
	 * alternatives add nested groups after these; execute relies on this order when it reads
	 * entries 0 and 1.
	 */
	private static final String PRINT_DOT_TRANSITION_PARAMETER =
			new StringBuilder(TRANSITION_TOKEN)
					.append("\\(").append("(").append(NAME_PATTERN).append(")")
					.append(SEP_TOKEN).append("(").append(TRANSITION_PATTERN).append(")")
					.append("\\)")
					.toString();
	
	/** unique instance of this class */
	private static PrintDotCommand command;
	
	/**
	 * Returns the unique instance of this command.
	 * 
	 * @return command this
	 */
	protected static PrintDotCommand getCommand() {
		// The instance is created on the first call and every later call returns that same object.
		if (command == null) {
			command = new PrintDotCommand();
		}
		return command;
	}
	
	/**
	 * Checks whether the parameter string contains an option to print a
	 * decomposition.
	 * 
	 * @param parameter
	 *            the parameter string
	 * @return true, iff the option to print a decomposition is contained
	 */
	private static boolean isPrintDecompositionOption(String parameter) {
		return parameter
				.matches(PRINT_DOT_DECOMPOSITION_PARAMETER);
	}
	
	/**
	 * Checks whether the parameter string contains an option to print a
	 * graph.
	 * 
	 * @param parameter
	 *            the parameter string
	 * @return true, iff the option to print a graph is contained
	 */
	private static boolean isPrintGraphOption(String parameter) {
		return parameter
				.matches(PRINT_DOT_GRAPH_PARAMETER);
	}
	
	/**
	 * Checks whether the parameter string contains an option to print a
	 * set of states.
	 * 
	 * @param parameter
	 *            the parameter string
	 * @return true, iff the option to print a set of states is contained
	 */
	private static boolean isPrintStatesOption(String parameter) {
		// The final, initial and states forms share one branch in execute, which then tests the
		// three patterns again to learn which set is meant.
		if (parameter.matches(PRINT_DOT_FINAL_STATES_PARAMETER) ||
				parameter.matches(PRINT_DOT_INITIAL_STATES_PARAMETER) ||
				parameter.matches(PRINT_DOT_STATES_PARAMETER)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Checks whether the parameter string contains an option to print a
	 * transition graph.
	 * 
	 * @param parameter
	 *            the parameter string
	 * @return true, iff the option to print a transition graph is contained
	 */
	private static boolean isPrintTransitionOption(String parameter) {
		return parameter
				.matches(PRINT_DOT_TRANSITION_PARAMETER);
		
	}
	
	/**
	 * Creates a new instance of this class.
	 */
	private PrintDotCommand() {
		// Registers the key "printdot", the message key for the command's description, and the
		// documentation file with the base class.
		super(PRINT_DOT_KEY, "raven.command.printDot", PRINTDOT_DOCUMENTATION_FILE);
	}
	
	@Override
	public boolean matchesParameter(String line) {
		// Accepts exactly the union of the forms handled by the option checks in execute.
		// String.matches needs the whole line to match, so any extra text before or after an
		// option makes the line fail.
		if (line.matches(PRINT_DOT_DECOMPOSITION_PARAMETER) ||
				line.matches(PRINT_DOT_FINAL_STATES_PARAMETER) ||
				line.matches(PRINT_DOT_GRAPH_PARAMETER) ||
				line.matches(PRINT_DOT_INITIAL_STATES_PARAMETER) ||
				line.matches(PRINT_DOT_STATES_PARAMETER) ||
				line.matches(PRINT_DOT_TRANSITION_PARAMETER)) {
			return true;
		}
		return false;
	}
	
	@Override
	public void execute(String parameter) {
		// Kept outside the try blocks so the catch handlers can name the file that could not be
		// opened; it is always assigned before a DotPrinter is created.
		String filename = null;
		
		// Rejecting here means one of the four branches below always applies.
		if (!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument",
							PRINT_DOT_KEY));
		}
		if (isPrintDecompositionOption(parameter)) {
			List<String> list = getProperties(parameter, PRINT_DOT_DECOMPOSITION_PARAMETER);
			String decompositionName = list.get(0);
			if (!Console.repo.isDecomposition(decompositionName)) {
				throw new IllegalArgumentException(
						Console.messages.getString("raven.text.decompositionNotFound",
								decompositionName));
			}
			
			try {
				// For a decomposition named d1 the target is DOT_SAVE_DIR + "d1.dot".
				filename = new StringBuilder(RavenMain.DOT_SAVE_DIR)
						.append(decompositionName)
						.append(".").append("dot")
						.toString();
				DotPrinter printer = new DotPrinter(filename);
				Decomposition<?> decomposition = (Decomposition<?>) Console.repo.get(decompositionName);
				// The cast selects the PrintAction constructor that fits the concrete
				// decomposition type.
				if (decomposition instanceof CospanDecomposition) {
					new PrintAction(printer, (CospanDecomposition) decomposition).execute();
				} else if (decomposition instanceof GraphDecomposition) {
					new PrintAction(printer, (GraphDecomposition) decomposition).execute();
				}
				Console.out.println(messages.getString("raven.text.decompositionPrinted", filename));
			} catch (FileNotFoundException e) {
				Console.out.println(
						Console.messages.getString("raven.exception.fileNotFound", filename));
				// A file that cannot be opened is reported to the user instead of thrown, so the
				// console keeps running.
				return;
			}
		} else if (isPrintGraphOption(parameter)) {
			List<String> list = getProperties(parameter, PRINT_DOT_GRAPH_PARAMETER);
			String graphName = list.get(0);
			if (!Console.repo.isGraph(graphName)) {
				throw new IllegalArgumentException(
						Console.messages.getString("raven.text.graphNotFound", graphName));
			}
			
			try {
				// For a graph g the target is DOT_SAVE_DIR + "g.dot".
				filename = new StringBuilder(RavenMain.DOT_SAVE_DIR)
						.append(graphName).append(".").append("dot").toString();
				DotPrinter printer = new DotPrinter(filename);
				new PrintAction(printer, (Graph) Console.repo.get(graphName)).execute();
				Console.out.println(messages.getString("raven.text.graphPrinted", filename));
			} catch (FileNotFoundException e) {
				Console.out.println(
						Console.messages.getString("raven.exception.fileNotFound", filename));
				return;
			}
		} else if (isPrintStatesOption(parameter)) {
			List<String> list = null;
			String stateType = null;
			// stateType records which form matched and is used twice below: in the file name, for
			// example "aut_final.dot" for final(aut), and to choose which BDD of the automaton is
			// printed.
			if (parameter.matches(PRINT_DOT_FINAL_STATES_PARAMETER)) {
				list = getProperties(parameter, PRINT_DOT_FINAL_STATES_PARAMETER);
				stateType = FINAL_TOKEN;
			} else if (parameter.matches(PRINT_DOT_INITIAL_STATES_PARAMETER)) {
				list = getProperties(parameter, PRINT_DOT_INITIAL_STATES_PARAMETER);
				stateType = INITIAL_TOKEN;
			} else if (parameter.matches(PRINT_DOT_STATES_PARAMETER)) {
				list = getProperties(parameter, PRINT_DOT_STATES_PARAMETER);
				stateType = STATES_TOKEN;
			}
			String automatonName = list.get(0);
			if (!Console.repo.isAutomaton(automatonName)) {
				throw new IllegalArgumentException(
						Console.messages.getString("raven.text.automatonNotFound", automatonName));
			}
			
			try {
				filename = new StringBuilder(RavenMain.DOT_SAVE_DIR)
						.append(automatonName).append("_")
						.append(stateType).append(".").append("dot")
						.toString();
				Automaton automaton = (Automaton) Console.repo.get(automatonName);
				RavenBDD statesBDD = null;
				// Compares against the recorded token instead of matching the parameter a third
				// time.
				if (stateType.equals(FINAL_TOKEN)) {
					statesBDD = automaton.getFinalStates();
				} else if (stateType.equals(INITIAL_TOKEN)) {
					statesBDD = automaton.getInitialStates();
				} else if (stateType.equals(STATES_TOKEN)) {
					statesBDD = automaton.getStates();
				}
				DotPrinter printer = new DotPrinter(filename);
				new PrintAction(printer, statesBDD).execute();
				Console.out.println(
						Console.messages.getString("raven.text.statesPrinted", automatonName,
								filename));
			} catch (FileNotFoundException e) {
				Console.out.println(
						Console.messages.getString("raven.exception.fileNotFound", filename));
				return;
			}
			
		} else if (isPrintTransitionOption(parameter)) {
			List<String> list = null;
			if (parameter.matches(PRINT_DOT_TRANSITION_PARAMETER)) {
				list = getProperties(parameter, PRINT_DOT_TRANSITION_PARAMETER);
			}
			// Entry 1 is the full operation text, for example "fuse" or "connect(A:3)", which
			// Operation.parse turns into an Operation.
			String automatonName = list.get(0);
			Operation operation = Operation.parse(list.get(1));
			if (Console.repo.isAutomaton(automatonName)) {
				Automaton automaton = (Automaton) Console.repo.get(automatonName);
				// Only operations in the automaton's alphabet have a transition relation to print,
				// so any other operation is rejected before any file is touched.
				if (!automaton.getAlphabet().contains(operation)) {
					throw new IllegalArgumentException(Console.messages
							.getString("raven.exception.illegalOperation", operation.toString(),
									automatonName));
				}
				
				try {
					// Transition graphs go into a subdirectory named after the automaton.
					// File.mkdir creates only that last level, so DOT_SAVE_DIR itself must already
					// exist or mkdir fails.
					File dir = new File(RavenMain.DOT_SAVE_DIR + automatonName);
					if (dir.exists() || dir.mkdir()) {
						// The colon replacement below runs before the directory path is prefixed,
						// so a name ending in "connect(A:3).dot" becomes "connect(A,3).dot" while
						// a colon in the absolute path, such as a drive letter, is left as it is.
						filename = automatonName + "_"
								+ operation + "." + "dot";
						filename = dir.getAbsolutePath() + File.separator
								+ filename.replace(":", ",");
						DotPrinter printer = new DotPrinter(filename);
						new PrintAction(printer, automaton.getTransitionRelation(operation))
								.execute();
						// The message shows the path with RavenMain.MAIN_DIR removed, which
						// shortens it relative to the main directory.
						Console.out.println(
								Console.messages.getString("raven.text.transitionGraphPrinted",
										operation.toString(),
										filename.replace(RavenMain.MAIN_DIR, "")));
					} else {
						// A directory that cannot be created is reported and the call ends without
						// writing anything.
						Console.out.println(Console.messages
								.getString("raven.exception.directoryNotCreated",
										dir.getAbsolutePath()));
						return;
					}
					
				} catch (FileNotFoundException e) {
					Console.out.println(
							Console.messages.getString("raven.exception.fileNotFound", filename));
					return;
				}
			} else {
				// Unlike the other branches, the automaton is looked up only after the operation
				// has been parsed, so a malformed operation text fails in Operation.parse before
				// this check runs.
				throw new IllegalArgumentException(
						Console.messages.getString("raven.text.automatonNotFound", automatonName));
			}
		}
	}
	
}
