/*
 * Parses a line of the form "name = type(file)" and loads the file into the shared repository
 * through a LoadAction, for one of five kinds: automaton, cospan, decomposition, graph or
 * signature. matchesParameter accepts the line if any of the five whole-line patterns matches.
 * execute checks the line with it, then takes the branch whose pattern matches, completes the file
 * path with the save directory and that kind's extension, runs the action and reports the result
 * on Console.out. Errors the action records are printed and logged rather than thrown, and a
 * FileNotFoundException is caught and reported with the completed path; getCommand hands out one
 * shared instance.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.IOAction;
import de.lorronix.inf.ti.raven.actions.LoadAction;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.logging.Logger;

/**
 * This is the load command. With the load command cospans, decompositions, graphs, automata and signatures can be
 * loaded. 
 */
public final class LoadCommand extends Command {

	/**
	 * The load documentation file.
	 */
	private static final File LOAD_DOCUMENTATION_FILE = 
			new File(RavenMain.DOCUMENTATION_FOLDER + "LoadCommandDocumentation.txt");

	private static final String AUTOMATON_TOKEN = "automaton";
	private static final String COSPAN_TOKEN = "cospan";
	private static final String DECOMPOSITION_TOKEN = "decomposition";
	private static final String GRAPH_TOKEN = "graph";
	/**
	 * Allows blanks on either side of the equals sign, so "g=graph(x)" and "g = graph(x)" both
	 * match, but no blank is allowed between the type word and the opening parenthesis or inside
	 * the parentheses.
	 */
	private static final String IS_TOKEN = "\\s*=\\s*";
	private static final String SIGNATURE_TOKEN = "signature";
	/**
	 * Matches a relative path such as "data", "data.cos" or "dir/data": word-character directory
	 * segments, each followed by a slash or backslash, then a name with an optional single
	 * extension.
	 */
	private static final String FILENAME_PATTERN = "(\\w+(\\\\|/))*(\\w+\\.\\w+||\\w+)";
	/**
	 * One or more letters, digits or underscores; the captured text becomes the repository key
	 * under which the loaded object is stored.
	 */
	private static final String NAME_PATTERN = "\\w+";
	
	/**
	 * The key of this command.
	 */
	private static final String LOAD_KEY = "load";

	/**
	 * execute reads only the first two property entries of a match: the repository name, then the
	 * whole file path.
	 */
	private static final String LOAD_AUTOMATON_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN
			+ AUTOMATON_TOKEN + "\\(" + "(" + FILENAME_PATTERN + ")" + "\\)";

	private static final String LOAD_COSPAN_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN
			+ COSPAN_TOKEN + "\\(" + "(" + FILENAME_PATTERN + ")" + "\\)";

	private static final String LOAD_DECOMPOSITION_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN
			+ DECOMPOSITION_TOKEN + "\\(" + "(" + FILENAME_PATTERN + ")" + "\\)";

	private static final String LOAD_GRAPH_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN
			+ GRAPH_TOKEN + "\\(" + "(" + FILENAME_PATTERN + ")" + "\\)";

	private static final String LOAD_SIGNATURE_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN
			+ SIGNATURE_TOKEN + "\\(" + "(" + FILENAME_PATTERN + ")" + "\\)";
	
	/**
	 * Created on the first call to getCommand and reused for every later call.
	 */
	private static LoadCommand command;

	/**
	 * Receives the exceptions that failed loads record, through logger.throwing in each branch of
	 * execute.
	 */
	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * The constructor is private, so this is the only way to obtain the command, and every call
	 * after the first returns the same object.
	 */
	protected static LoadCommand getCommand() {
		if (command == null) {
			command = new LoadCommand();
		}
		return command;
	}

	private LoadCommand() {
		super(LOAD_KEY, "raven.command.load", LOAD_DOCUMENTATION_FILE);
	}

	@Override
	public boolean matchesParameter(String parameter) {
		// String.matches needs the whole parameter to match, so blanks before or after the line
		// make it fail. The five type words differ, so at most one pattern can match a given line.
		if (parameter.matches(LOAD_COSPAN_PARAMETER) || 
				parameter.matches(LOAD_DECOMPOSITION_PARAMETER) || 
				parameter.matches(LOAD_GRAPH_PARAMETER) ||
				parameter.matches(LOAD_AUTOMATON_PARAMETER) ||
				parameter.matches(LOAD_SIGNATURE_PARAMETER)) {
			return true;
		}
		return false;
	}

	@Override
	/* (non-Javadoc)
	 * 
	 * Loads either an automaton, a cospan, a decomposition, a graph or a signature with the following syntax:
	 * name = type `(` filename `)`
	 * 
	 * Type has to be one of "cospan", "decomposition", "graph", "automaton" or "signature"
	 */
	public void execute(String parameter) {
		// This check means one of the five branches below is sure to run for any line that gets
		// past it.
		if(!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument", LOAD_KEY));
		}
		// Example: "c1 = cospan(test)" gives the name c1 and the file test, which becomes the save
		// directory followed by "test.cos" before loading.
		if (parameter.matches(LOAD_COSPAN_PARAMETER)) {
			List<String> properties = getProperties(parameter, LOAD_COSPAN_PARAMETER);
			// cospan name
			String name = properties.get(0);
			// filename
			String filename = properties.get(1);

			try {
				// The prefix is added only when it is missing, so a path already under the save
				// directory is not doubled; the extension check likewise makes "test" and
				// "test.cos" load the same file.
				if (!filename.startsWith(RavenMain.SAVE_DIR)) {
					filename = RavenMain.SAVE_DIR + filename;
				}
				if (!filename.endsWith(".cos")) {
					filename = filename + ".cos";
				}
				// Failures inside the action are stored on it instead of being thrown, so success
				// is decided by hasExceptionOccured below.
				IOAction load = new LoadAction(LoadAction.LoadType.COSPANGXL, name, filename);
				load.execute();

				if (!load.hasExceptionOccured()) {
					Console.out.println(Console.messages.getString("raven.text.cospanAdded", name));
				} else {
					Console.out.println(Console.messages.getString("raven.exception.exceptionOccured"));
					load.getException().printStackTrace();
					logger.throwing(getClass().getName(), "execute", load.getException());
				}
			} catch (FileNotFoundException e) {
				// Prints the completed path rather than the typed one, so the user sees where the
				// file was looked for.
				Console.out.println(Console.messages.getString("raven.exception.fileNotFound", filename));
			}

		} else if (parameter.matches(LOAD_DECOMPOSITION_PARAMETER)) {
			List<String> properties = getProperties(parameter, LOAD_DECOMPOSITION_PARAMETER);
			// decomposition name
			String name = properties.get(0);
			// filename
			String filename = properties.get(1);

			try {
				if (!filename.startsWith(RavenMain.SAVE_DIR)) {
					filename = RavenMain.SAVE_DIR + filename;
				}
				// Decompositions use the ".dec" extension; otherwise this branch follows the
				// cospan branch step for step.
				if (!filename.endsWith(".dec")) {
					filename = filename + ".dec";
				}
				IOAction load = new LoadAction(LoadAction.LoadType.DECOMPOSITION, name, filename);
				load.execute();

				if (!load.hasExceptionOccured()) {
					Console.out.println(Console.messages.getString("raven.text.decompositionAdded", name));
				} else {
					Console.out.println(Console.messages.getString("raven.exception.exceptionOccured"));
					load.getException().printStackTrace();
					logger.throwing(getClass().getName(), "execute", load.getException());
				}
			} catch (FileNotFoundException e) {
				Console.out.println(Console.messages.getString("raven.exception.fileNotFound", filename));
			}

		} else if (parameter.matches(LOAD_GRAPH_PARAMETER)) {
			List<String> properties = getProperties(parameter, LOAD_GRAPH_PARAMETER);
			// graph name
			String name = properties.get(0);
			// filename
			String filename = properties.get(1);

			try {
				if (!filename.startsWith(RavenMain.SAVE_DIR)) {
					filename = RavenMain.SAVE_DIR + filename;
				}
				// Graphs are read as GXL files with the ".gxl" extension.
				if (!filename.endsWith(".gxl")) {
					filename = filename + ".gxl";
				}
				IOAction load = new LoadAction(LoadAction.LoadType.GRAPHGXL, name, filename);
				load.execute();

				if (!load.hasExceptionOccured()) {
					Console.out.println(Console.messages.getString("raven.text.graphAdded", name));
				} else {
					Console.out.println(Console.messages.getString("raven.exception.exceptionOccured"));
					logger.throwing(getClass().getName(), "execute", load.getException());
				}
			} catch (FileNotFoundException e) {
				Console.out.println(Console.messages.getString("raven.exception.fileNotFound", filename));
			}

		} else if (parameter.matches(LOAD_AUTOMATON_PARAMETER)) {
			if (!matchesParameter(parameter)) {
				throw new IllegalArgumentException(
						Console.messages.getString("raven.command.missingIllegalArgument", LOAD_KEY));
			}
			List<String> properties = getProperties(parameter, LOAD_AUTOMATON_PARAMETER);
			String name = properties.get(0);
			String filename = properties.get(1);

			try {
				if (!filename.startsWith(RavenMain.SAVE_DIR)) {
					// In this branch only, File.separator is placed between the save directory and
					// the typed name.
					filename = RavenMain.SAVE_DIR + File.separator + filename;
				}
				if (!filename.endsWith(".aut")) {
					filename = filename + ".aut";
				}
				IOAction load = new LoadAction(LoadAction.LoadType.AUTOMATON, name, filename);
				load.execute();

				if (!load.hasExceptionOccured()) {
					// Reads the new automaton back from the repository to report its maximum
					// interface; this depends on the load having stored it under name, and the
					// cast assumes the stored object is an Automaton.
					Automaton automaton = (Automaton) Console.repo.get(name);
					Console.out.println(Console.messages.getString("raven.text.automatonAdded", name,
							String.valueOf(automaton.getMaximumInterface())));
				} else {
					Console.out.println(Console.messages.getString("raven.exception.exceptionOccured"));
					logger.throwing(getClass().getName(), "execute", load.getException());
				}
			} catch (FileNotFoundException e) {
				Console.out.println(Console.messages.getString("raven.exception.fileNotFound", filename));
			}

		} else if (parameter.matches(LOAD_SIGNATURE_PARAMETER)) {
			List<String> properties = getProperties(parameter, LOAD_SIGNATURE_PARAMETER);
			String name = properties.get(0);
			String filename = properties.get(1);

			try {
				if (!filename.startsWith(RavenMain.SAVE_DIR)) {
					filename = RavenMain.SAVE_DIR + filename;
				}
				// Signatures use the ".sig" extension.
				if (!filename.endsWith(".sig")) {
					filename = filename + ".sig";
				}
				IOAction load = new LoadAction(LoadAction.LoadType.SIGNATURE, name, filename);
				load.execute();

				if (!load.hasExceptionOccured()) {
					Console.out.println(Console.messages.getString("raven.text.signatureAdded", name));
				} else {
					Console.out.println(Console.messages.getString("raven.exception.exceptionOccured"));
					logger.throwing(getClass().getName(), "execute", load.getException());
				}
			} catch (FileNotFoundException e) {
				Console.out.println(Console.messages.getString("raven.exception.fileNotFound", filename));
			}
		}
	}


}
