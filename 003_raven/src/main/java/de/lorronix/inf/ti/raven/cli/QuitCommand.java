package de.lorronix.inf.ti.raven.cli;

/**
 * This command is an alias for the <em>exit</em> command.
 */
public final class QuitCommand extends AliasCommand {
	
	/** The command's name in the console. */
	protected static final String QUIT_KEY = "quit";
	
	/**
	 * The only instance of this class. The commands associated with Raven are a fixed set whose
	 * number must never exceed one instance of each.
	 */
	private static QuitCommand command;
	
	/**
	 * Returns the only instance of this class.
	 * 
	 * @return the Quit command.
	 * 
	 * @see QuitCommand#command
	 */
	protected static QuitCommand getCommand() {
		// The instance is created on first call and reused afterwards.
		if (command == null) {
			command = new QuitCommand();
		}
		return command;
	}
	
	/**
	 * Creates an instance of this class. This constructor is private so that it will be ensured
	 * that never more than one instance of this class exists. This is just needed once.
	 */
	private QuitCommand() {
		// quit holds the single exit instance, so both keys run the same command.
		super(QUIT_KEY, ExitCommand.getCommand());
	}
	
}
