package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Data;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.io.TextTable;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The Repository command is for listing the content of the repository. All elements of the
 * repository are listed by name together with their type.
 */
public final class RepositoryCommand extends Command {
	
	/** file where the documentation is located */
	private static final File REPOSITORY_DOCUMENTATION_FILE = new File(
			RavenMain.DOCUMENTATION_FOLDER + "RepositoryCommandDocumentation.txt");
	
	/** command key for this command */
	private static final String REPOSITORY_KEY = "repository";
	
	/** unique instance of this class */
	private static RepositoryCommand command;
	
	/**
	 * Returns the unique instance of this command.
	 * 
	 * @return The Repository command.
	 */
	protected static RepositoryCommand getCommand() {
		// The instance is created on first call and reused afterwards.
		if (command == null) {
			command = new RepositoryCommand();
		}
		return command;
	}
	
	/**
	 * Returns a string which represents the data object's type.
	 * 
	 * @param data
	 *            instance of Data
	 * @return the name of the data type as a string
	 */
	private static String getTypeString(Data data) {
		// These four types are shown by their class's simple name. Every other data object is
		// shown by its toString() text.
		if (data instanceof CospanDecomposition || data instanceof Graph
				|| data instanceof GraphDecomposition || data instanceof Signature) {
			return data.getClass().getSimpleName();
		}
		return data.toString();
	}
	
	/**
	 * Creates a new instance of this class.
	 */
	private RepositoryCommand() {
		super(REPOSITORY_KEY, "raven.command.repository", REPOSITORY_DOCUMENTATION_FILE);
	}
	
	@Override
	public boolean matchesParameter(String line) {
		// This command takes no argument. Only null or an empty string is accepted, and any text
		// is rejected.
		if (line != null && (!line.isEmpty())) {
			return false;
		}
		return true;
	}
	
	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument",
							"repository"));
		}
		
		TextTable table = new TextTable();
		table.addHeader(Console.messages.getString("raven.text.tableHeaderName"));
		table.addHeader(Console.messages.getString("raven.text.tableHeaderType"));
		// The names are copied so that sorting does not touch the repository's own collection. The
		// natural String order is case-sensitive, so uppercase names sort first.
		List<String> nameList = new LinkedList<>(Console.repo.getNames());
		Collections.sort(nameList);
		for (String name : nameList) {
			table.addContent(0, 0, name);
			table.addContent(0, 1, getTypeString(Console.repo.get(name)));
		}
		Console.out.print(table.toString());
		
	}
	
}
