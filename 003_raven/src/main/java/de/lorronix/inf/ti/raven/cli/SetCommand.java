package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * This is the set command. It switches the modes <code>_verbose</code>, <code>_sloppy</code> and
 * <code>_time</code> on and off, and it sets variables, which the console puts in place of
 * <code>%name</code> in later commands. Both are kept in the properties of Raven and written to
 * its properties file.
 */
public final class SetCommand extends Command {

	/**
	 * The set documentation file.
	 */
	private static final File SET_DOCUMENTATION_FILE =
			new File(RavenMain.DOCUMENTATION_FOLDER + "SetCommandDocumentation.txt");

	/**
	 * The key of this command.
	 */
	private static final String SET_KEY = Console.SET_TOKEN;

	/**
	 * Two capture groups: the name and the value, separated by "=" or by blanks, e.g. "_time on"
	 * or "n = 5".
	 */
	private static final String SET_PARAMETER =
			"(" + Console.NAME_PATTERN + ")" + "(?:" + Console.IS_TOKEN + "|\\s+)" + "(\\S.*)";

	/**
	 * Created on the first call of getCommand and reused afterwards.
	 */
	private static SetCommand command;

	protected static SetCommand getCommand() {
		if (command == null) {
			command = new SetCommand();
		}
		return command;
	}

	private SetCommand() {
		super(SET_KEY, ConsoleMessages.SET_DESCRIPTION_KEY, SET_DOCUMENTATION_FILE);
	}

	@Override
	public boolean matchesParameter(String parameter) {
		return parameter.matches(SET_PARAMETER);
	}

	/**
	 * Sets a mode or a variable. A mode (<code>_verbose</code>, <code>_sloppy</code>,
	 * <code>_time</code>) takes on/true or off/false and is stored as "true" or "false"; any
	 * other name is stored with the given value.
	 */
	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString(ConsoleMessages.MISSING_ILLEGAL_ARGUMENT_DESCRIPTION_KEY, SET_KEY));
		}
		List<String> properties = getProperties(parameter, SET_PARAMETER);
		String name = properties.get(0);
		String value = properties.get(1).trim();

		String modeChangedKey = null;
		if (name.equals(RavenMain.PROPERTY_VERBOSE)) {
			modeChangedKey = ConsoleMessages.VERBOSE_MODE_SET_KEY;
		} else if (name.equals(RavenMain.PROPERTY_SLOPPY_MODE)) {
			modeChangedKey = ConsoleMessages.SLOPPY_MODE_SET_KEY;
		} else if (name.equals(RavenMain.PROPERTY_TIME)) {
			modeChangedKey = ConsoleMessages.TIME_MODE_SET_KEY;
		}

		if (modeChangedKey != null) {
			boolean activated;
			if (value.matches(Console.ACTIVATE_PATTERN)) {
				activated = true;
			} else if (value.matches(Console.DEACTIVATE_PATTERN)) {
				activated = false;
			} else {
				throw new IllegalArgumentException(
						Console.messages.getString(ConsoleMessages.WRONG_PARAMETER_DESCRIPTION_KEY, SET_KEY));
			}
			// The console keeps its own flags beside the properties, which the actions read.
			if (name.equals(RavenMain.PROPERTY_VERBOSE)) {
				Console.verboseActivated = activated;
			} else if (name.equals(RavenMain.PROPERTY_SLOPPY_MODE)) {
				Console.sloppyActivated = activated;
			} else {
				Console.timeStatsActivated = activated;
			}
			RavenMain.setProperty(name, String.valueOf(activated));
			RavenMain.saveProperties();
			Console.out.println(Console.messages.getString(modeChangedKey, Console.messages.getString(
					activated ? ConsoleMessages.ACTIVATED_KEY : ConsoleMessages.DEACTIVATED_KEY)));
		} else {
			RavenMain.setProperty(name, value);
			RavenMain.saveProperties();
		}
	}
}
