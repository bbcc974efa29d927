/*
 * Prints the program information returned by RavenMain.getInfo for the info command, which takes
 * no argument; one shared instance is built lazily by getCommand.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;

/**
 * This command is about providing some information about this program. 
 */
public final class InfoCommand extends Command {	
	private static final File INFO_DOCUMENTATION_FILE = new File(
			RavenMain.DOCUMENTATION_FOLDER + "InfoCommandDocumentation.txt");
	private static final String INFO_KEY = "info";
	private static InfoCommand command;
	
	protected static InfoCommand getCommand() {
		if (command == null)
			command = new InfoCommand();
		return command;
	}
	
	private InfoCommand() {
		super(INFO_KEY, "raven.command.info", INFO_DOCUMENTATION_FILE);
	}

	

	@Override
	public boolean matchesParameter(String line) {
		// Any non-empty text is rejected, including whitespace.
		if (line == null || line.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Print informations about this program.
	 */
	@Override
	public void execute(String parameter) {
		// The parameter is not checked here, so matchesParameter has to be called first to reject
		// arguments.
		Console.out.println(RavenMain.getInfo());
	}

}
