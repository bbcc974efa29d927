package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.RemoveAction;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * This command is for removing data objects from the repository.
 */
public class RemoveCommand extends Command {
	
	/** File where the documentation is located. */
	private static final File REMOVE_DOCUMENTATION_FILE =
			new File(RavenMain.DOCUMENTATION_FOLDER
					+ "RemoveCommandDocumentation.txt");
	
	/** The command's name in the console. */
	protected static final String REMOVE_KEY = "remove";
	
	/** Used as a pattern to identify parameters from the user. */
	private static final String NAME_PATTERN = "\\w+";
	/**
	 * The whole parameter must be one word-character name, e.g. "g1". Spaces or several names do
	 * not match.
	 */
	private static final String REMOVE_PARAMETER = "(" + NAME_PATTERN + ")";
	
	/**
	 * The only instance of this class. The commands associated with Raven are a fixed set whose
	 * number must never exceed one instance of each.
	 */
	private static RemoveCommand command;
	
	/**
	 * Returns the only instance of this class.
	 * 
	 * @return the Remove command.
	 * 
	 * @see RemoveCommand#command
	 */
	protected static RemoveCommand getCommand() {
		if (command == null) {
			command = new RemoveCommand();
		}
		return command;
	}
	
	/**
	 * Creates an instance of this class. This constructor is private so that it will be ensured
	 * that never more than one instance of this class exists. This is just needed once.
	 */
	private RemoveCommand() {
		super(REMOVE_KEY, "raven.command.remove", REMOVE_DOCUMENTATION_FILE);
	}
	
	@Override
	public boolean matchesParameter(String line) {
		return line.matches(REMOVE_PARAMETER);
	}
	
	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			System.out.println("parameter = " + parameter + ", REMOVE_PARAMETER = "
					+ REMOVE_PARAMETER);
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument", REMOVE_KEY));
		}
		
		List<String> list = getProperties(parameter, REMOVE_PARAMETER);
		String name = list.get(0);
		// A name that is not in the repository throws instead of printing.
		if (Console.repo.contains(name)) {
			RemoveAction action = new RemoveAction(name);
			action.execute();
			// The message appears only when the action reports success. A false result ends the
			// command silently.
			if (action.getResult()) {
				Console.out.println(
						ConsoleMessages.getMessages().getString("raven.text.dataRemoved", name));
			}
		} else {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.exception.dataNotFound", REMOVE_KEY, name));
		}
	}
	
}
