package de.lorronix.inf.ti.raven.cli;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Logger;
import java.util.regex.MatchResult;

/**
 * A command is part of a console program able to understand a certain kind of String as input and
 * execute matching operations. If some parameters for an operation were given, they will be tested
 * before the operation is executed.
 * <p>
 * Every command has a key String, which is the exact String needed to call this command from console
 * or file. Under this key the command can be found by the key strategy. Furthermore, commands owns a
 * description String, which should be shown in the help command.
 */
public abstract class Command {

  /**
   * The messages class used for errors and documentation.
   */
  protected final ConsoleMessages messages;

  /**
   * The unique key String which is needed to find the command.
   */
  private final String key;

  /**
   * A short description String, which should be shown by help commands or interfaces.
   */
  private final String description;

  /**
   * The documentation String of the command, which should be shown by doc call of help.
   */
  private final String documentation;

  /**
   * The Logger used for the command.
   */
  private Logger logger;

  /**
   * Creates a new instance of a command with given String key for searching by a CommandStrategy and
   * a given description String.
   * 
   * @param key
   *          Key String for this command.
   * @param description
   *          Description for this command.
   * @param documentation
   *          Documentation for this command.
   */
  protected Command(String key, String description, String documentation) {
    // The checks run in order, and the first failing one decides the exception:
    // NullPointerException for null, IllegalArgumentException for empty. Their messages come from
    // the static Console.messages, not the field.
    if (key == null) {
      throw new NullPointerException(Console.messages.getString("raven.exception.nullPointer",
          "command key"));
    } else if (key.isEmpty()) {
      throw new IllegalArgumentException(Console.messages.getString(
          "raven.exception.emptyString", "command key"));
    } else if (description == null) {
      throw new NullPointerException(Console.messages.getString("raven.exception.nullPointer",
          "description"));
    } else if (description.isEmpty()) {
      throw new IllegalArgumentException(Console.messages.getString(
          "raven.exception.emptyString", "description"));
    } else if (documentation == null) {
      throw new NullPointerException(Console.messages.getString("raven.exception.nullPointer",
          "documentation"));
    } else if (documentation.isEmpty()) {
      throw new IllegalArgumentException(Console.messages.getString(
          "raven.exception.emptyString", "documentation"));
    }
    messages = ConsoleMessages.getMessages();
    this.key = key;
    this.description = description;
    this.documentation = documentation;
    // Named after the runtime subclass, so each concrete command logs under its own class name.
    logger = Logger.getLogger(getClass().getName());
  }

  /**
   * Creates a new instance of a command with given key String for searching by a CommandStrategy and
   * a given description String, loaded from the ResourceBundles. The documentation will be loaded
   * from a given File.
   * 
   * @param key
   *          The key String of this command.
   * @param descriptionKey
   *          The key String for the description in the bundles.
   * @param documentationFile
   *          The File from which the documentation String for this command should be loaded.
   */
  protected Command(String key, String descriptionKey, File documentationFile) {
    if (key == null) {
      throw new NullPointerException(Console.messages.getString("raven.exception.nullPointer",
          "command key"));
    } else if (key.isEmpty()) {
      throw new IllegalArgumentException(Console.messages.getString("raven.exception.emptyString",
          "command key"));
    } else if (descriptionKey == null) {
      throw new NullPointerException(Console.messages.getString("raven.exception.nullPointer",
          "description key"));
    } else if (descriptionKey.isEmpty()) {
      throw new IllegalArgumentException(Console.messages.getString("raven.exception.emptyString",
          "description key"));
    }
    logger = Logger.getLogger(getClass().getName());
    messages = ConsoleMessages.getMessages();
    this.key = key;
    // Only the description key is checked. The text itself comes from the bundle.
    this.description = Console.messages.getString(descriptionKey);
    StringBuilder documentation = new StringBuilder();
    // A null file gives the "no documentation" text. A missing or unreadable file prints a message
    // and leaves the documentation as an empty string, which the other constructor would reject.
    if (documentationFile != null) {
      try (BufferedReader reader = new BufferedReader(new FileReader(documentationFile))) {
        String line = null;
        while ((line = reader.readLine()) != null) {
          // Every line, including the last, ends with the platform line separator.
          documentation.append(line + System.lineSeparator());
        }
      } catch (FileNotFoundException ex) {
        Console.out.print(Console.messages.getString("raven.exception.fileNotFound",
            documentationFile.getName()));
        logger.throwing(getClass().getName(), "Command", ex);
        // Drops any lines already read, so a failed read never yields partial documentation.
        documentation = new StringBuilder();
      }
      catch (IOException ex) {
        Console.out.print(Console.messages.getString("raven.exception.exceptionOccured"));
        logger.throwing(getClass().getName(), "Command", ex);
        documentation = new StringBuilder();
      }
      finally {
        // Assigned in finally so the final field is set on every path out of the try.
        this.documentation = documentation.toString();
      }
    } else {
      this.documentation = Console.messages.getString("raven.text.noDocumentation");
    }
  }

  /**
   * Returns if the given parameter of the command is admissible and can be used to execute the
   * operation.
   * 
   * @param parameter
   *          The parameter String for the command call.
   * @return True, if the parameters are okay, else false.
   */
  public abstract boolean matchesParameter(String parameter);

  /**
   * Executes this command according to the given parameter string.
   * 
   * @param parameter
   *          Parameter String of the call of this command.
   */
  public abstract void execute(String parameter);

  /**
   * Returns the key String of this command.
   * 
   * @return The key String of this command.
   * @see #key
   */
  public String getKey() {
    return key;
  }

  /**
   * Returns the description of this command for help.
   * 
   * @return The description String of this command.
   * @see #description
   */
  public String getDescription() {
    return description;
  }

  /**
   * Returns the documentation String of this command.
   * 
   * @return Documentation String of this command.
   * @see #documentation
   */
  public String getDocumentation() {
    return documentation;
  }

  /**
   * Searches for a sample in the given input string. For bigger inputs regular expression once need
   * the whole input as parameter, but everything besides the wanted sample(s)
   * can be extracted.
   * 
   * <p>
   * Here regular expression with explicit groups can be defined. All groups without
   * <code>(?:</code> will be extracted and returned.
   * 
   * @param input
   *          Input string to search for a sample.
   * @param pattern
   *          Regular expression and explicit groups to find a sample in the input.
   * @return All found groups, those who are marked not with a <code>(?:</code> sign, will be
   *         returned.
   */
  protected static List<String> getProperties(String input, String pattern) {
    // Each capturing group becomes one entry, in group order. A group that did not take part in
    // the match adds null. For example, input "connect(A:2)" with pattern
    // "connect\\((\\p{Alpha}+):(\\d+)\\)" gives ["A", "2"].
    List<String> propertiesList = new ArrayList<String>();
    try (Scanner scanner = new Scanner(input)) {
      // findInLine searches only up to the next line separator. If nothing matches there, match()
      // throws IllegalStateException.
      scanner.findInLine(pattern);
      MatchResult result = scanner.match();
      for (int i = 1; i <= result.groupCount(); i++) {
        propertiesList.add(result.group(i));
      }
    }
    return propertiesList;
  }

  /**
   * Prints a given measured time period, if time statistics are activated.
   * 
   * @param runtimeInSeconds
   *          The time of the performed method.
   */
  protected void printRuntime(long runtimeInSeconds) {
    // The value is printed as given, without conversion, and only while time statistics are
    // switched on.
    if (Console.timeStatsActivated) {
      Console.out.println(messages.getString("raven.text.elapsedTime",
          String.valueOf(runtimeInSeconds)));
    }
  }
}
