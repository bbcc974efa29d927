package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.io.TextTable;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This is the show command. It lists the properties of Raven and the variables set with the
 * {@link SetCommand}, each with its value.
 */
public final class ShowCommand extends Command {

	/**
	 * The show documentation file.
	 */
	private static final File SHOW_DOCUMENTATION_FILE =
			new File(RavenMain.DOCUMENTATION_FOLDER + "ShowCommandDocumentation.txt");

	/**
	 * The key of this command.
	 */
	private static final String SHOW_KEY = Console.SHOW_TOKEN;

	/**
	 * Created on the first call of getCommand and reused afterwards.
	 */
	private static ShowCommand command;

	protected static ShowCommand getCommand() {
		if (command == null) {
			command = new ShowCommand();
		}
		return command;
	}

	private ShowCommand() {
		super(SHOW_KEY, ConsoleMessages.SHOW_DESCRIPTION_KEY, SHOW_DOCUMENTATION_FILE);
	}

	@Override
	public boolean matchesParameter(String line) {
		// This command takes no argument.
		return line == null || line.isEmpty();
	}

	/**
	 * Prints a table of all property names, sorted, with their values.
	 */
	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString(ConsoleMessages.MISSING_ILLEGAL_ARGUMENT_DESCRIPTION_KEY, SHOW_KEY));
		}
		List<String> names = new LinkedList<>(RavenMain.getPropertyNames());
		Collections.sort(names);
		TextTable table = new TextTable();
		for (String name : names) {
			table.addContent(0, 0, name);
			table.addContent(0, 1, RavenMain.getProperty(name));
		}
		Console.out.print(table.toString());
	}
}
