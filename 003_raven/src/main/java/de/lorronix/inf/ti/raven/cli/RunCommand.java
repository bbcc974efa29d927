package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.io.CommandReader;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This command runs a script from the script directory.
 */
public final class RunCommand extends Command {
	
	/** file where the documentation is located */
	private static final File RUN_DOCUMENTATION_FILE = new File(
			RavenMain.DOCUMENTATION_FOLDER + "RunCommandDocumentation.txt");
	
	/** Used as a pattern to identify parameters from the user. */
	private static final String FILENAME_PATTERN =
			"(" + "\\w+" + "(\\\\|/))*" + "(" + "\\w+\\." + "\\w+||" + "\\w+" + ")";
	
	/** command key */
	private static final String RUN_KEY = "run";
	
	/** the parameter of this command */
	private static final String RUN_PARAMETER = FILENAME_PATTERN;
	
	/** unique instance of this class */
	private static RunCommand command;
	
	/**
	 * Returns the unique instance of this command.
	 * 
	 * @return command this
	 */
	protected static RunCommand getCommand() {
		// The instance is created on first call and reused afterwards.
		if (command == null) {
			command = new RunCommand();
		}
		return command;
	}
	
	/**
	 * Creates a new instance of this class.
	 */
	private RunCommand() {
		super(RUN_KEY, "raven.command.run", RUN_DOCUMENTATION_FILE);
	}
	
	@Override
	public boolean matchesParameter(String line) {
		// Paths are word-character segments separated by / or \, optionally ending in a name with
		// one extension. Dots are allowed only there, so ".." never matches.
		return line.matches(RUN_PARAMETER);
	}
	
	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument",
							RUN_KEY));
		}
		// While a script runs, isInteractive is false, so a script cannot start another script.
		if (!Console.isInteractive) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.text.runningScriptsInScriptMode"));
		}
		
		BufferedReader reader = null;
		// The path is resolved against SCRIPT_DIR, e.g. "demo.txt" becomes SCRIPT_DIR +
		// "demo.txt".
		String filename = new StringBuilder(RavenMain.SCRIPT_DIR).append(parameter).toString();
		// The current input is saved before it is replaced, so close() can restore it.
		BufferedReader tempIn = Console.in;
		
		try {
			// reads the script and restores the previous input once the script ends
			reader = new CommandReader(filename) {
				
				@Override
				public String readLine() throws IOException {
					String line = super.readLine();
					// At the end of the script, the reader closes itself and returns an empty line
					// instead of null. The console then sees an empty command rather than end of
					// input.
					if (line == null) {
						try {
							close();
						} catch (IOException e) {
							// do nothing
						}
						line = "";
					}
					return line;
				}
				
				@Override
				public void close() throws IOException {
					super.close();
					Console.isInteractive = true;
					Console.in = tempIn;
				}
			};
			// The console state is switched only after the reader was created, so a missing file
			// leaves the input and mode unchanged.
			Console.isInteractive = false;
			Console.in = reader;
		} catch (FileNotFoundException e) {
			Console.out.println(Console.messages.getString("raven.exception.fileNotFound", filename));
		}
		
	}
}
