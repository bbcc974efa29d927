package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.cli.Console.Environment;
import de.lorronix.inf.ti.raven.io.TextTable;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * This command is about providing help and a documentation of commands in the Console.
 */
public final class HelpCommand extends Command {
	private static final File HELP_DOCUMENTATION_FILE = new File(
			RavenMain.DOCUMENTATION_FOLDER + "HelpCommandDocumentation.txt");
	private static final String HELP_KEY = "help";

	private static HelpCommand command;
	
	protected static HelpCommand getCommand() {
		if (command == null) {
			command = new HelpCommand();
		}
		return command;
	}
	
	/**
	 * Formats the description of the given command in the specified
	 * <p>
	 * <code>textTable</code>.
	 * 
	 * @param textTable - the table to which the formatted text is added.
	 * @param command   - the command whose description is to be added.
	 */
	private static void addToTable(TextTable textTable, Command command) {
		String title = command.getKey();
		
		// Each line of the description becomes its own row; only the first row carries the key,
		// later rows get a blank title, e.g. "a\nb" gives rows (key, a) and (" ", b).
		for (String part : command.getDescription().split("\\n")) {
			textTable.addContent(0, 0, title);
			textTable.addContent(0, 1, part);
			title = " ";
		}
	}
	
	private HelpCommand() {
		super(HELP_KEY, "raven.command.help", HELP_DOCUMENTATION_FILE);
	}
	
	@Override
	public boolean matchesParameter(String line) {
		// No argument lists the commands, while a single word asks for the documentation of the
		// command with that key.
		if (line == null || line.isEmpty() || line.matches("\\w+")) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Executes the help command. If the parameter is empty all common commands (default
	 * and  current environment) will be listed. Otherwise a detailed description
	 * of the command whose key matches the parameter will be listed.
	 */
	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument", HELP_KEY));
		}

		// if parameter is null or empty, list all common commands of the current environment
		if (parameter == null || parameter.isEmpty()) {
			Console.out.println(Console.messages.getString("raven.command.getAdditionalHelp", HELP_KEY));
			// List the commands 
			TextTable textTable;
			
			// list the default commands
			textTable = new TextTable(' ', ' ', ' ');
			// The default commands are only listed in the default environment, while each mode
			// list is shown both there and inside its own mode.
			if (Environment.getType() == Environment.Type.DEFAULT) {
				for (Command command : Environment.DEFAULT_COMMAND_LIST) {
					addToTable(textTable, command);
				}				
				
				Console.out.print(textTable.toString());
				Console.out.println();
			}

			// list the cospan definition commands
			if (Environment.getType() == Environment.Type.DEFAULT ||
					Environment.getType() == Environment.Type.COSPAN) {
				Console.out.println(messages.getString("raven.command.cospanDefinitionModeCommands") + ":");
				textTable = new TextTable(' ', ' ', ' ');
				for (Command command : Environment.COSPAN_COMMAND_LIST) {
					addToTable(textTable, command);
				}
				
				Console.out.print(textTable.toString());
				Console.out.println();
			}

			// list the decomposition definition commands
			if (Environment.getType() == Environment.Type.DEFAULT ||
					Environment.getType() == Environment.Type.DECOMPOSITION) {
				Console.out.println(messages.getString("raven.command.decompositionDefinitionModeCommands") + ":");
				textTable = new TextTable(' ', ' ', ' ');
				for (Command command : Environment.DECOMP_COMMAND_LIST) {
					addToTable(textTable, command);
				}
				
				Console.out.print(textTable.toString());
				Console.out.println();
			}			
			
			// list the graph definition commands
			if (Environment.getType() == Environment.Type.DEFAULT ||
					Environment.getType() == Environment.Type.GRAPH) {
				Console.out.println(messages.getString("raven.command.graphDefinitionModeCommands") + ":");
				textTable = new TextTable(' ', ' ', ' ');
				for (Command command : Environment.GRAPH_COMMAND_LIST) {
					addToTable(textTable, command);
				}
				
				Console.out.print(textTable.toString());
			}
		} else {
			// find the command which the parameter refers to
			List<Command> commandList = null;
			// BATCH and DEFAULT search the full console command list; any other mode searches only
			// its own commands, so a command from elsewhere is reported as unknown.
			switch (Environment.getType()) {
			case BATCH:
			case DEFAULT:
				commandList = Console.commandList;
				break;
			case COSPAN:
				commandList = Environment.COSPAN_COMMAND_LIST;
				break;
			case DECOMPOSITION:
				commandList = Environment.DECOMP_COMMAND_LIST;
				break;
			case FORMULA:
				commandList = Environment.FORMULA_COMMAND_LIST;
				break;
			case GRAPH:
				commandList = Environment.GRAPH_COMMAND_LIST;
				break;
			default:
				break;
			}
			
			// search for the right command
			for (Command command : commandList) {
				// Keys are compared exactly, so case matters.
				if (command.getKey().equals(parameter)) {
					Console.out.println(command.getDocumentation());
					return;
				}
			}
			
			// if the right command is not found
			Console.out.println(messages.getString("raven.command.unknownCommand", parameter));
		}
	}
}
