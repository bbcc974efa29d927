package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.RenameAction;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * This command is for renaming saved objects of the repository.
 */
public final class RenameCommand extends Command {
	
	/** File where the documentation is located. */
	private static final File RENAME_DOCUMENTATION_FILE =
			new File(RavenMain.DOCUMENTATION_FOLDER
					+ "RenameCommandDocumentation.txt");
	
	/** Used as a pattern to identify parameters from the user. */
	private static final String IS_TOKEN = "\\s*=\\s*",
			NAME_PATTERN = "\\w+";
	
	/** The command's name in the console. */
	private static final String RENAME_KEY = "rename";
	/**
	 * Example: "g1 = g2" renames "g1" to "g2". Spaces are allowed only around the equals sign.
	 */
	private static final String RENAME_PARAMETER =
			"(" + NAME_PATTERN + ")" + IS_TOKEN + "(" + NAME_PATTERN + ")";
	
	/**
	 * The only instance of this class. The commands associated with Raven are a fixed set whose
	 * number must never exceed one instance of each.
	 */
	private static RenameCommand command;
	
	/**
	 * Returns the only instance of this class.
	 * 
	 * @return the Rename command.
	 * 
	 * @see RenameCommand#command
	 */
	protected static RenameCommand getCommand() {
		if (command == null) {
			command = new RenameCommand();
		}
		return command;
	}
	
	/**
	 * Creates an instance of this class. This constructor is private so that it will be ensured
	 * that never more than one instance of this class exists. This is just needed once.
	 */
	private RenameCommand() {
		super(RENAME_KEY, "raven.command.rename", RENAME_DOCUMENTATION_FILE);
	}
	
	@Override
	public boolean matchesParameter(String line) {
		return line.matches(RENAME_PARAMETER);
	}
	
	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument",
							"rename"));
		}
		
		// The first group is the current name and the second is the new name.
		List<String> list = getProperties(parameter, RENAME_PARAMETER);
		String name = list.get(0);
		String replacement = list.get(1);
		
		// Only the current name is checked here. Any check of the new name is left to
		// RenameAction.
		if (Console.repo.contains(name)) {
			RenameAction action = new RenameAction(name, replacement);
			action.execute();
			Console.out.println(Console.messages.getString("raven.text.dataRenamedSuccessfully",
					name, replacement));
		} else {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.exception.dataNotFound", "rename", name));
		}
	}
}
