/*
 * Checks whether the language of one stored automaton is included in another's and prints the
 * verdict. matchesParameter accepts one of four regex formats, and execute validates again before
 * reading the captured groups in order via getProperties. It then fetches both automata from the
 * shared Console repository and builds the action the algorithm token selects. It reports progress
 * through Console.progressThread when present, then prints the result, a numbered counterexample
 * when one was requested and inclusion fails, and the runtime from the action.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.AntichainLanguageInclusionAction;
import de.lorronix.inf.ti.raven.actions.BisimulationUpToCongruenceLanguageInclusionAction;
import de.lorronix.inf.ti.raven.actions.LanguageInclusionAction;
import de.lorronix.inf.ti.raven.actions.SimulationAntichainLanguageInclusionAction;
import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * This class implements the <samp>langincl</samp> command for the command line
 * interface.
 * <p>
 * The parameter string has one of the following formats:<br/>
 * <code>(&lt;automaton1Name&gt;, &lt;automaton2Name&gt;)</code><br/>
 * <code>&lt;algorithmName&gt;(&lt;searchType&gt;, &lt;automaton1Name&gt;,
 * &lt;automaton2Name&gt;, &lt;computeCounterExample&gt;)</code>
 * </p>
 * <p>
 * The parameters <code>automaton1Name</code> and <code>automaton2Name</code>
 * have to be names of automata in the repository. They determine which automata
 * will be compared by the command. The parameter <code>algorithmName</code> may
 * be one of <b>{antichain, simulation, upTo}</b>. It determines what method for
 * computing the language inclusion will be used. The first format uses the
 * antichain algorithm searching forward without computing a counterexample.
 * <code>computeCounterExample</code> denotes whether a counterexample is to be
 * computed if the language inclusion does not hold.<br/>
 * The parameter <code>searchType</code> may be one of <b>{forward, backward}</b>
 * denoting whether the algorithm shall search forward or backward.
 * </p>
 * <p>
 * For detailed information on the parameters take a look in
 * <samp>LanguageInclusionCommandDocumentation.txt</samp>.
 * </p>
 */
public final class LanguageInclusionCommand extends Command {

  /**
   * Documentation file handed to the base Command and resolved relative to
   * RavenMain.DOCUMENTATION_FOLDER.
   */
  private static final File LANGUAGE_INCLUSION_DOCUMENTATION_FILE = new File(RavenMain.DOCUMENTATION_FOLDER
      + "LanguageInclusionCommandDocumentation.txt");

  private static final String ANTICHAIN_TOKEN = "antichain";

  private static final String BACKWARD_TOKEN = "backward";

  private static final String FORWARD_TOKEN = "forward";

  private static final String SIMULATION_TOKEN = "simulation";

  /**
   * Allows any whitespace around each comma, so "(A , B)" and "(A,B)" both match.
   */
  private static final String SEP_TOKEN = "\\s*,\\s*";

  private static final String UP_TO_TOKEN = "upTo";

  private static final String BOOLEAN_PATTERN = "true|false";

  /**
   * Names may contain only letters, digits and underscores, so a repository name with a hyphen or
   * dot can never be addressed by this command.
   */
  private static final String NAME_PATTERN = "\\w+";

  private static final String SEARCH_TYPE_PATTERN = "forward|backward";

  private static final String LANGUAGE_INCLUSION_KEY = "langincl";

  /**
   * Default format with two capture groups, for example "(A1, A2)" yields the groups A1 and A2.
   */
  private static final String LANG_INC_DEFAULT_PARAMETER = "\\((" + NAME_PATTERN + ")" + SEP_TOKEN + "("
      + NAME_PATTERN + ")\\)";

  /**
   * Four capture groups in order: search type, first name, second name, flag. For example
   * "antichain(backward, A, B, true)" yields [backward, A, B, true], which is why execute reads
   * indices 0 to 3.
   */
  private static final String LANG_INC_ANTICHAIN_PARAMETER = ANTICHAIN_TOKEN + "\\((" + SEARCH_TYPE_PATTERN + ")"
      + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "("
      + BOOLEAN_PATTERN + ")\\)";

  private static final String LANG_INC_SIM_BASED_ANTICHAIN_PARAMETER = SIMULATION_TOKEN + "\\((" + SEARCH_TYPE_PATTERN
      + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "("
      + BOOLEAN_PATTERN + ")\\)";

  private static final String LANG_INC_UP_TO_CONGRUENCE_PARAMETER = UP_TO_TOKEN + "\\((" + SEARCH_TYPE_PATTERN + ")"
      + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "("
      + BOOLEAN_PATTERN + ")\\)";

  /**
   * Single shared instance, created on the first call to getCommand and reused afterwards.
   */
  private static LanguageInclusionCommand command;

  protected static LanguageInclusionCommand getCommand() {
    if (command == null) {
      command = new LanguageInclusionCommand();
    }
    return command;
  }

  // constructors

  private LanguageInclusionCommand() {
    // Registers the command key, the message key for its description and the documentation file
    // with the base class.
    super(LANGUAGE_INCLUSION_KEY, "raven.command.languageInclusion", LANGUAGE_INCLUSION_DOCUMENTATION_FILE);
  }

  // methods

  @Override
  public boolean matchesParameter(final String line) {
    // String.matches must match the whole line, so trailing text or a missing closing parenthesis
    // rejects the parameter.
    if (!(line.matches(LANG_INC_DEFAULT_PARAMETER)) && !(line.matches(LANG_INC_ANTICHAIN_PARAMETER))
        && !(line.matches(LANG_INC_SIM_BASED_ANTICHAIN_PARAMETER))
        && !(line.matches(LANG_INC_UP_TO_CONGRUENCE_PARAMETER))) {
      return false;
    }
    return true;
  }

  @Override
  public void execute(final String parameter) {

    if (!matchesParameter(parameter)) {
      // Invalid input is reported as an exception carrying a localized message rather than
      // printed, leaving the caller to handle it.
      throw new IllegalArgumentException(Console.messages.getString("raven.command.missingIllegalArgument",
          LANGUAGE_INCLUSION_KEY));
    }

    String algorithmName = null;
    String firstAutomatonName = null;
    String secondAutomatonName = null;
    Algorithm.SearchType type = null;
    boolean computeCounterExample = false;
    LanguageInclusionAction action = null;

    // The four formats cannot overlap, since the default one starts with "(" and the others with a
    // distinct token. The default format fixes forward search and no counterexample.
    if (parameter.matches(LANG_INC_DEFAULT_PARAMETER)) {
      algorithmName = ANTICHAIN_TOKEN;
      type = Algorithm.SearchType.forward;
      computeCounterExample = false;
      final List<String> list = getProperties(parameter, LANG_INC_DEFAULT_PARAMETER);
      firstAutomatonName = list.get(0);
      secondAutomatonName = list.get(1);
    } else if (parameter.matches(LANG_INC_ANTICHAIN_PARAMETER)) {
      algorithmName = ANTICHAIN_TOKEN;
      final List<String> list = getProperties(parameter, LANG_INC_ANTICHAIN_PARAMETER);
      // valueOf takes the captured text as the enum constant name, so the lowercase spelling
      // accepted by the regex must equal the constant's name, as it does for forward.
      type = Algorithm.SearchType.valueOf(list.get(0));
      firstAutomatonName = list.get(1);
      secondAutomatonName = list.get(2);
      // The regex only admits "true" or "false", so parseBoolean here reads exactly the flag the
      // user typed.
      computeCounterExample = Boolean.parseBoolean(list.get(3));
    } else if (parameter.matches(LANG_INC_SIM_BASED_ANTICHAIN_PARAMETER)) {
      algorithmName = SIMULATION_TOKEN;
      final List<String> list = getProperties(parameter, LANG_INC_SIM_BASED_ANTICHAIN_PARAMETER);
      type = Algorithm.SearchType.valueOf(list.get(0));
      firstAutomatonName = list.get(1);
      secondAutomatonName = list.get(2);
      computeCounterExample = Boolean.parseBoolean(list.get(3));
    } else if (parameter.matches(LANG_INC_UP_TO_CONGRUENCE_PARAMETER)) {
      algorithmName = UP_TO_TOKEN;
      final List<String> list = getProperties(parameter, LANG_INC_UP_TO_CONGRUENCE_PARAMETER);
      type = Algorithm.SearchType.valueOf(list.get(0));
      firstAutomatonName = list.get(1);
      secondAutomatonName = list.get(2);
      computeCounterExample = Boolean.parseBoolean(list.get(3));
    }

    // throw exception if automaton 1 was not found in the repository
    if (!Console.repo.isAutomaton(firstAutomatonName) && !Console.repo.isAutomaton(firstAutomatonName)) {
      // Unknown names end the command with an exception before any cast, so the casts below only
      // see objects the repository reports as automata.
      throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNotFound", firstAutomatonName));
    }

    // throw exception if automaton 2 was not found in the repository
    if (!Console.repo.isAutomaton(secondAutomatonName) && !Console.repo.isAutomaton(secondAutomatonName)) {
      throw new IllegalArgumentException(Console.messages.getString("raven.text.automatonNotFound",
          secondAutomatonName));
    }

    final Automaton firstAutomaton = (Automaton) Console.repo.get(firstAutomatonName);
    final Automaton secondAutomaton = (Automaton) Console.repo.get(secondAutomatonName);

    String message = null;

    // algorithmName is set by whichever parsing branch matched, and one always does after the
    // check at the top, so this comparison has a value to test.
    if (algorithmName.equals(ANTICHAIN_TOKEN)) {
      action = new AntichainLanguageInclusionAction(type, computeCounterExample, firstAutomaton, secondAutomaton);
      // The algorithm label combines token and search type, for example "antichain forward", and
      // is printed before the computation starts.
      message = Console.messages.getString("raven.text.computeLanguageInclusion", algorithmName + " " + type.toString(),
          firstAutomatonName, secondAutomatonName);
    } else if (algorithmName.equals(SIMULATION_TOKEN)) {
      action = new SimulationAntichainLanguageInclusionAction(type, computeCounterExample, firstAutomaton,
          secondAutomaton);
      message = Console.messages.getString("raven.text.computeLanguageInclusion", algorithmName + " " + type.toString(),
          firstAutomatonName, secondAutomatonName);
    } else if (algorithmName.equals(UP_TO_TOKEN)) {
      action = new BisimulationUpToCongruenceLanguageInclusionAction(type, computeCounterExample,
          firstAutomaton, secondAutomaton);
      message = Console.messages.getString("raven.text.computeLanguageInclusion", algorithmName + " " + type.toString(),
          firstAutomatonName, secondAutomatonName);
    }
    // The listener is attached before execute so that progress is reported while the computation
    // runs.
    if (Console.progressThread != null) {
      action.addComputationListener(Console.progressThread);
    }
    Console.out.println(message);
    action.execute();

    // The result is read only after execute has finished.
    final boolean isIncluded = action.getResult();

    // create result string
    String resultString;
    if (isIncluded) {
      resultString = Console.messages.getString("raven.text.languageInclusionDoesHold", firstAutomatonName,
          secondAutomatonName);
    } else {
      resultString = Console
          .messages.getString("raven.text.languageInclusionDoesNotHold", firstAutomatonName, secondAutomatonName);
    }

    // output result string to console
    Console.out.println(resultString);

    // output counterexample to console if desired and if necessary
    if (computeCounterExample && !isIncluded) {
      // The counterexample is only requested when the user asked for one and inclusion failed.
      final CospanCounterExample counterExample = action.getCounterExample();
      final int size = counterExample.getCospan().getLength();
      // A single operation gets the singular word, since size below 2 appends no "s".
      Console.out.println("The counterexample consists of the following operation" + (size < 2 ? "" : "s") + ":");
      int i = 1;
      // Width of the largest index, used to right-align the numbering. For example, size 12 gives
      // width 2, so index 3 gets one leading space and prints as " 3: ...", lining up with "12:
      // ...".
      final int length = String.valueOf(size).length();

      for (final Operation operation : counterExample.getCospan()) {
        final StringBuilder output = new StringBuilder();

        // adjust line spacing.
        final int currentLength = String.valueOf(i).length();
        for (int j = currentLength; j < length; j++) {
          output.append(" ");
        }

        // Numbering starts at 1 and follows the cospan's iteration order.
        output.append(i + ": " + operation.toString());
        Console.out.println(output.toString());
        ++i;
      }
    }

    // print runtime
    printRuntime(action.getElapsedTime());

  }
}
