/*
 * Parses a "signature" command line such as "s {connect(A:2), perm, res}" into a name and a set of
 * operations, then passes both to SignatureAction and confirms the name on the console. The
 * pattern constants combine into SIGNATURE_PARAMETER, which matchesParameter checks and execute
 * checks again before it splits the letters out of the braces. Callers obtain the single instance
 * through getCommand.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.SignatureAction;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SignatureCommand extends Command {

  private static final File SIGNATURE_DOCUMENTATION_FILE = new File(
      RavenMain.DOCUMENTATION_FOLDER + "SignatureCommandDocumentation.txt");

  private static final String ARITY_TOKEN = ":";

  /**
   * Group one takes the label and group two the arity digits, so "connect(A:2)" yields A and 2.
   */
  private static final String CONNECT_TOKEN = "connect\\((\\p{Alpha}+|A)" + ARITY_TOKEN + "(\\d+)\\)";

  private static final String FUSE_TOKEN = "fuse";

  private static final String NAME_PATTERN = "\\w+";

  private static final String PERM_TOKEN = "perm";

  private static final String RES_TOKEN = "res";

  private static final String SEP_TOKEN = "\\s*,\\s*";

  private static final String TRANS_TOKEN = "trans";

  private static final String VERTEX_TOKEN = "vertex";

  private static final String LETTER_PATTERN =
      "(" + CONNECT_TOKEN + "|" + FUSE_TOKEN + "|" + PERM_TOKEN + "|" + RES_TOKEN + "|" + TRANS_TOKEN + "|" +
          VERTEX_TOKEN + ")";

  private static final String SIGNATURE_KEY = "signature";

  /**
   * Whitespace is allowed only between the name and the opening brace and around commas: "s {perm
   * , res}" matches, but "s{ perm}" does not, because no space may follow "{" or precede "}".
   */
  private static final String SIGNATURE_PARAMETER =
      "(" + NAME_PATTERN + ")" + "\\s*" + "\\{" + LETTER_PATTERN + "(" + SEP_TOKEN + LETTER_PATTERN + ")*\\}";

  private static SignatureCommand command;

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  protected static SignatureCommand getCommand() {
    if (command == null) {
      command = new SignatureCommand();
    }
    return command;
  }

  /** Constructor of Signature-Command for the commandline interface. */
  private SignatureCommand() {
    super(SIGNATURE_KEY, "raven.command.signature", SIGNATURE_DOCUMENTATION_FILE);
  }

  @Override
  public boolean matchesParameter( String line ) {
    return (line.matches(SIGNATURE_PARAMETER));
  }

  @Override
  public void execute( String parameter ) {
    if (!matchesParameter(parameter)) {
      throw new IllegalArgumentException(
          Console.messages.getString("raven.command.missingIllegalArgument", SIGNATURE_KEY));
    }

    // Only the first captured group, the signature name, is used here; the letters are read again
    // from the text between the braces.
    List<String> list = getProperties(parameter, SIGNATURE_PARAMETER);
    String name = list.get(0);
    Set<Operation> operations = new HashSet<Operation>();

    // Build the set of operations from the letters between the braces
    String letters = parameter.substring(parameter.indexOf("{") + 1, parameter.indexOf("}"));

    for ( String token : letters.split(SEP_TOKEN) ) {
      // Validation guarantees that every split token matches exactly one of these branches, so no
      // fallback branch is needed.
      if (token.matches(CONNECT_TOKEN)) {
        String properties = token.substring(token.indexOf("(") + 1, token.indexOf(")"));
        // "A:2" splits into "A" and "2". A digit string beyond the int range passes the pattern
        // but makes parseInt throw NumberFormatException.
        String[] parts = properties.split(":");
        operations.add(Operation.getConnect(parts[0], Integer.parseInt(parts[1])));
      } else if (token.matches(FUSE_TOKEN)) {
        operations.add(Operation.getFuse());
      } else if (token.matches(PERM_TOKEN)) {
        operations.add(Operation.getPerm());
      } else if (token.matches(RES_TOKEN)) {
        operations.add(Operation.getRes());
      } else if (token.matches(TRANS_TOKEN)) {
        operations.add(Operation.getTrans());
      } else if (token.matches(VERTEX_TOKEN)) {
        operations.add(Operation.getVertex());
      }
    }

    // The action runs before the confirmation is printed, so if it throws, no confirmation
    // appears.
    new SignatureAction(name, operations).execute();
    Console.out.println(Console.messages.getString("raven.text.signatureAdded", name));
  }
}
