package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;

/**
 * A command to add types of operations to a decomposition.
 */
public final class AddCommand extends Command {

  private static final File ADD_DOCUMENTATION_FILE = new File(RavenMain.DOCUMENTATION_FOLDER
      + "AddCommandDocumentation.txt");

  private static final String ADD_KEY = "add";

  /**
   * Each call adds exactly one operation, since matches() must cover the whole string. A connect
   * operation takes a letter name and a decimal count, for example "connect(A:2)".
   */
  private static final String OPERATION_PATTERN =
      "(connect\\((\\p{Alpha}+|A):(\\d+)\\)|fuse|perm|res|trans|vertex)";

  private static AddCommand command;

  /**
   * Creates the single instance on first request and returns that same instance afterwards.
   */
  protected static AddCommand getCommand() {
    if (command == null) {
      command = new AddCommand();
    }
    return command;
  }

  /**
   * Creates a new instance of the command to add types of operations to a decomposition.
   */
  private AddCommand() {
    super(ADD_KEY, "raven.command.add", ADD_DOCUMENTATION_FILE);
  }

  /**
   * This method tests, if the given parameter for the add command contains only valid operation
   * types.
   * 
   * @param parameter
   *          Parameters of the add command.
   */
  @Override
  public boolean matchesParameter(String parameter) {
    // String.matches anchors the pattern at both ends, so trailing text fails. A null parameter
    // throws NullPointerException.
    return parameter.matches(OPERATION_PATTERN);
  }

  /**
   * Adds operation types to a decomposition.
   * 
   * @param parameter
   *          Parameter String for the add command.
   * @throws IllegalArgumentException
   *           If the parameter does not match the operation pattern.
   * @see de.lorronix.inf.ti.raven.cli.Command#execute(java.lang.String)
   */
  @Override
  public void execute(String parameter) {
    // Validating first means Operation.parse only ever receives text that matches
    // OPERATION_PATTERN.
    if (!matchesParameter(parameter)) {
      throw new IllegalArgumentException(Console.messages.getString("raven.command.wrongParameter",
          ADD_KEY));
    }
    Console.Environment.decomposition.add(Operation.parse(parameter));
  }
}
