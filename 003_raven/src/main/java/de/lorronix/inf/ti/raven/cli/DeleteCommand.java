package de.lorronix.inf.ti.raven.cli;

/**
 * Is an alias for the {@link RemoveCommand}.
 *
 */
public class DeleteCommand extends AliasCommand {

    /** The name of the command used in commandline. */
    protected static final String DELETE_KEY = "delete";

    /**
     * Created on the first call to getCommand and reused after that.
     */
    private static DeleteCommand command = null;

    /**
     * Gets the singleton of the delete command.
     *
     * @return The singleton of the delete command.
     */
    protected static DeleteCommand getCommand() {
        if (command == null) {
            command = new DeleteCommand();
        }
        return command;
    }

    /**
     * Creates an AliasCommand for the RemoveCommand.
     */
    private DeleteCommand() {
        // Hands the RemoveCommand singleton to the alias, so "delete" runs that same instance.
        super(DELETE_KEY, RemoveCommand.getCommand());
    }

}
