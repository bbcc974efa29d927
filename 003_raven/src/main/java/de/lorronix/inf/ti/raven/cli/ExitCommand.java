/*
 * Handles the exit command: it accepts no argument, prints a goodbye message and then runs an
 * ExitAction; the single instance is created lazily by getCommand.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.ExitAction;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;

/**
 * This command is about exiting the command line interface.
 */
public final class ExitCommand extends Command {
	private static final File EXIT_DOCUMENTATION_FILE = new File(
			RavenMain.DOCUMENTATION_FOLDER + "ExitCommandDocumentation.txt");
	protected static final String EXIT_KEY = "exit";
	
	private static ExitCommand command;
	
	protected static ExitCommand getCommand() {
		if (command == null) {
			command = new ExitCommand();
		}
		
		return command;
	}

	private ExitCommand() {
		super(EXIT_KEY, "raven.command.exit", EXIT_DOCUMENTATION_FILE);
	}
	
	@Override
	public boolean matchesParameter(String line) {
		// Only a null or empty parameter matches.
		if (line == null || line.isEmpty()) {
			return true;
		}
		
		return false;
	}

	/**
	 * Executes the exit-action and exits the CLI.
	 */
	@Override
	public void execute(String parameter) {
		// execute does not check the parameter itself; the message is printed before the action
		// runs.
		Console.out.println(Console.messages.getString("raven.text.goodbye"));
		ExitAction exit = new ExitAction();
		exit.execute();
	}

}
