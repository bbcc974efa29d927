package de.lorronix.inf.ti.raven.cli;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A command which is an alternative key for another command and forwards all calls to it.
 */
public abstract class AliasCommand extends Command {

  private final Command command;

  /**
   * Creates a new alias with the given key for the given command.
   */
  protected AliasCommand(String key, Command command) {
    // The aliased key is matched literally as a whole word here, and every such occurrence in
    // the documentation becomes the alias key.
    super(key, Console.messages.getString("raven.command.alias", command.getKey()), command
        .getDocumentation().replaceAll("(?<!\\w)" + Pattern.quote(command.getKey()) + "(?!\\w)",
            Matcher.quoteReplacement(key)));
    this.command = command;
  }

  /**
   * Tests the given parameter with the aliased command.
   * 
   * @param parameter
   *          Parameters of the command call.
   */
  @Override
  public boolean matchesParameter(String parameter) {
    // Forwards unchanged, so an alias always accepts exactly what its target accepts.
    return command.matchesParameter(parameter);
  }

  /**
   * Executes the aliased command with the given parameter.
   * 
   * @param parameter
   *          Parameter String for the command call.
   * @see de.lorronix.inf.ti.raven.cli.Command#execute(java.lang.String)
   */
  @Override
  public void execute(String parameter) {
    command.execute(parameter);
  }
}
