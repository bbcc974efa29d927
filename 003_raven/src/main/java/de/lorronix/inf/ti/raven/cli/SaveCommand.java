package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.IOAction;
import de.lorronix.inf.ti.raven.actions.SaveAction;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Data;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

/**
 * This is the save command, the counterpart of the {@link LoadCommand}. With the save command an
 * automaton, a cospan, a decomposition, a graph or a signature of the repository is written to a
 * file, which the load command can read again.
 */
public final class SaveCommand extends Command {

	/**
	 * The save documentation file.
	 */
	private static final File SAVE_DOCUMENTATION_FILE =
			new File(RavenMain.DOCUMENTATION_FOLDER + "SaveCommandDocumentation.txt");

	/**
	 * Tokens for the type keyword in front of the parenthesised file name, the same as those of
	 * the load command.
	 */
	private static final String AUTOMATON_TOKEN = "automaton";
	private static final String COSPAN_TOKEN = "cospan";
	private static final String DECOMPOSITION_TOKEN = "decomposition";
	private static final String GRAPH_TOKEN = "graph";
	private static final String SIGNATURE_TOKEN = "signature";

	private static final String IS_TOKEN = "\\s*=\\s*";

	/**
	 * Zero or more directory segments, each closed by '/' or '\', then a base name with at most
	 * one extension. The groups do not capture, so the file name is a single property.
	 */
	private static final String FILENAME_PATTERN = "(?:\\w+(?:\\\\|/))*(?:\\w+\\.\\w+|\\w+)";
	private static final String NAME_PATTERN = "\\w+";

	/**
	 * The key of this command.
	 */
	private static final String SAVE_KEY = Console.SAVE_TOKEN;

	/**
	 * Three capture groups: the name of the stored data, the type keyword and the file name, e.g.
	 * "g = graph(graphs/g)" saves the graph g to SAVE_DIR + "graphs/g.gxl".
	 */
	private static final String SAVE_PARAMETER = "(" + NAME_PATTERN + ")" + IS_TOKEN
			+ "(" + AUTOMATON_TOKEN + "|" + COSPAN_TOKEN + "|" + DECOMPOSITION_TOKEN + "|"
			+ GRAPH_TOKEN + "|" + SIGNATURE_TOKEN + ")"
			+ "\\(" + "(" + FILENAME_PATTERN + ")" + "\\)";

	/**
	 * Created on the first call of getCommand and reused afterwards.
	 */
	private static SaveCommand command;

	private Logger logger = Logger.getLogger(getClass().getName());

	protected static SaveCommand getCommand() {
		if (command == null) {
			command = new SaveCommand();
		}
		return command;
	}

	private SaveCommand() {
		super(SAVE_KEY, ConsoleMessages.SAVE_DESCRIPTION_KEY, SAVE_DOCUMENTATION_FILE);
	}

	@Override
	public boolean matchesParameter(String parameter) {
		return parameter.matches(SAVE_PARAMETER);
	}

	/**
	 * Saves the named data with the following syntax: name = type `(` filename `)`. The type
	 * has to be the one of the stored data. As for loading, a relative file name is placed under
	 * SAVE_DIR and the type's extension is added if it is absent. An existing file is only
	 * overwritten when the user answers the question with yes.
	 */
	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString(ConsoleMessages.MISSING_ILLEGAL_ARGUMENT_DESCRIPTION_KEY, SAVE_KEY));
		}
		List<String> properties = getProperties(parameter, SAVE_PARAMETER);
		String name = properties.get(0);
		String type = properties.get(1);
		String filename = properties.get(2);

		if (!Console.repo.contains(name)) {
			throw new IllegalArgumentException(
					Console.messages.getString(ConsoleMessages.DATA_NOT_FOUND_EXCEPTION_KEY, SAVE_KEY, name));
		}
		Data data = Console.repo.get(name);

		// The type keyword must name the kind of the stored data; it chooses the extension, the
		// messages and the SaveAction constructor.
		boolean matchesType;
		String extension;
		String notFoundKey;
		String savedKey;
		if (type.equals(AUTOMATON_TOKEN)) {
			matchesType = Console.repo.isAutomaton(name);
			extension = RavenMain.AUTOMATON_FILE_EXTENSION;
			notFoundKey = ConsoleMessages.AUTOMATON_NOT_FOUND_KEY;
			savedKey = ConsoleMessages.AUTOMATON_SAVED_KEY;
		} else if (type.equals(COSPAN_TOKEN)) {
			matchesType = Console.repo.isCospan(name);
			extension = RavenMain.COSPAN_GXL_FILE_EXTENSION;
			notFoundKey = ConsoleMessages.COSPAN_NOT_FOUND_KEY;
			savedKey = ConsoleMessages.COSPAN_SAVED_KEY;
		} else if (type.equals(DECOMPOSITION_TOKEN)) {
			matchesType = Console.repo.isDecomposition(name);
			extension = RavenMain.DECOMPOSITION_FILE_EXTENSION;
			notFoundKey = ConsoleMessages.DECOMPOSITION_NOT_FOUND_KEY;
			savedKey = ConsoleMessages.DECOMPOSITION_SAVED_KEY;
		} else if (type.equals(GRAPH_TOKEN)) {
			matchesType = Console.repo.isGraph(name);
			extension = RavenMain.GRAPH_GXL_FILE_EXTENSION;
			notFoundKey = ConsoleMessages.GRAPH_NOT_FOUND_KEY;
			savedKey = ConsoleMessages.GRAPH_SAVED_KEY;
		} else {
			matchesType = Console.repo.isSignature(name);
			extension = RavenMain.SIGNATURE_FILE_EXTENSION;
			notFoundKey = ConsoleMessages.SIGNATURE_NOT_FOUND_KEY;
			savedKey = ConsoleMessages.SIGNATURE_SAVED_KEY;
		}
		if (!matchesType) {
			Console.out.println(Console.messages.getString(notFoundKey, name));
			return;
		}
		// Only cospan decompositions have a file format; tree and path decompositions do not.
		if (type.equals(DECOMPOSITION_TOKEN) && !(data instanceof CospanDecomposition)) {
			Console.out.println(Console.messages.getString(ConsoleMessages.DATA_CAN_NOT_BE_SAVED_KEY, name));
			return;
		}

		if (!filename.startsWith(RavenMain.SAVE_DIR)) {
			filename = RavenMain.SAVE_DIR + filename;
		}
		if (!filename.endsWith("." + extension)) {
			filename = filename + "." + extension;
		}

		if (new File(filename).exists() && !confirmOverwrite(filename)) {
			return;
		}

		try {
			IOAction save;
			if (type.equals(AUTOMATON_TOKEN)) {
				save = new SaveAction(SaveAction.AutomatonPersistenceType.SERIALIZED_FORMAT, (Automaton) data, filename);
			} else if (type.equals(COSPAN_TOKEN)) {
				save = new SaveAction((Cospan) data, filename);
			} else if (type.equals(DECOMPOSITION_TOKEN)) {
				save = new SaveAction((CospanDecomposition) data, filename);
			} else if (type.equals(GRAPH_TOKEN)) {
				save = new SaveAction(SaveAction.GraphPersistenceType.GXL_FORMAT, (Graph) data, filename);
			} else {
				save = new SaveAction((Signature) data, filename);
			}
			save.execute();

			if (!save.hasExceptionOccured()) {
				Console.out.println(Console.messages.getString(savedKey, name,
						filename.replace(RavenMain.MAIN_DIR, "")));
			} else {
				Console.out.println(Console.messages.getString(ConsoleMessages.SAVING_ERROR_OCCURED, filename));
				logger.throwing(getClass().getName(), "execute", save.getException());
			}
		} catch (FileNotFoundException e) {
			Console.out.println(Console.messages.getString(ConsoleMessages.FILE_NOT_FOUND_KEY, filename));
		}
	}

	/**
	 * Asks whether the existing file shall be overwritten and reads the answer from the console's
	 * input until it is "y" or "n". The end of the input counts as "n".
	 */
	private boolean confirmOverwrite(String filename) {
		Console.out.println(Console.messages.getString(ConsoleMessages.FILE_ALREADY_EXISTING_KEY, filename));
		Console.out.println(Console.messages.getString(ConsoleMessages.OVERWRITE_FILE_KEY,
				Console.YES_TOKEN, Console.NO_TOKEN));
		try {
			String line;
			while ((line = Console.in.readLine()) != null) {
				line = line.trim();
				if (line.equals(Console.YES_TOKEN)) {
					return true;
				} else if (line.equals(Console.NO_TOKEN)) {
					return false;
				}
				Console.out.println(Console.messages.getString(ConsoleMessages.YES_OR_NO_OPTION,
						Console.YES_TOKEN, Console.NO_TOKEN));
			}
		} catch (IOException e) {
			logger.throwing(getClass().getName(), "confirmOverwrite", e);
		}
		return false;
	}
}
