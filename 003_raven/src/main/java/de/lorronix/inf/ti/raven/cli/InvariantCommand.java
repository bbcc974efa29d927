package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.AntichainInvariantCheckingAction;
import de.lorronix.inf.ti.raven.actions.BisimulationUpToCongruenceInvariantCheckingAction;
import de.lorronix.inf.ti.raven.actions.CospanDecomposeAction;
import de.lorronix.inf.ti.raven.actions.InvariantCheckingAction;
import de.lorronix.inf.ti.raven.actions.SimulationAntichainInvariantCheckingAction;
import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.RuleCounterExample;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * This class implements the <samp>invariant</samp> command for the command line
 * interface.
 * <p>
 * The parameter string has one of the following formats:<br/>
 * <code>(&lt;automatonName&gt;, &lt;leftHandSideName&gt;, &lt;rightHandSideName&gt;)</code><br/>
 * <code>&lt;algorithmName&gt;(&lt;searchType&gt;, &lt;automatonName&gt;,
 * &lt;leftHandSideName&gt;, &lt;rightHandSideName&gt;, &lt;computeCounterExample&gt;)</code>
 * </p>
 * <p>
 * <code>automatonName</code> has to be the name of an automaton in the
 * repository. <code>leftHandSideName</code> and <code>rightHandSideName</code>
 * have to be names of cospans or cospan decompositions in the repository. The
 * parameter <code>algorithmName</code> may be one of
 * <b>{antichain, simulation, upTo}</b>. It determines what method for checking
 * the invariant will be used. The first format uses the antichain algorithm
 * searching forward without computing a counterexample.
 * <code>computeCounterExample</code> denotes whether a counterexample is to be
 * computed.<br/>
 * The parameter <code>searchType</code> may be one of <b>{forward, backward}</b>
 * denoting whether the algorithm shall search forward or backward.
 * </p>
 * <p>
 * For detailed information on the parameters take a look in
 * <samp>InvariantCommandDocumentation.txt</samp>.
 * </p>
 */
public final class InvariantCommand extends Command {

  /**
   * The folder constant and the file name are joined as plain strings, so no path separator is
   * inserted between them.
   */
  private static final File INVARIANT_DOCUMENTATION_FILE = new File(
      RavenMain.DOCUMENTATION_FOLDER + "InvariantCommandDocumentation.txt");

  private static final String ANTICHAIN_TOKEN = "antichain";

  /**
   * Allows any whitespace around each comma, so "(a,b,c)" and "(a , b , c)" are both accepted.
   */
  private static final String SEP_TOKEN = "\\s*,\\s*";

  private static final String SIMULATION_TOKEN = "simulation";

  private static final String UP_TO_TOKEN = "upTo";

  /**
   * The alternation is always wrapped in its own capture group where it is used; unwrapped, the
   * "|" would split the whole surrounding pattern.
   */
  private static final String BOOLEAN_PATTERN = "true|false";

  /**
   * Only letters, digits and underscore are allowed, so a repository name with a hyphen or dot
   * never matches any format.
   */
  private static final String NAME_PATTERN = "\\w+";

  private static final String SEARCH_TYPE_PATTERN = "forward|backward";

  private static final String INVARIANT_KEY = "invariant";

  /**
   * Three capture groups: automaton, left side, right side. Example: "(inv, lhs, rhs)".
   */
  private static final String INVARIANT_DEFAULT_PARAMETER = "\\((" + NAME_PATTERN + ")" + SEP_TOKEN + "("
      + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")\\)";

  /**
   * Five capture groups in this order: search type, automaton, left side, right side,
   * counterexample flag. Example: "antichain(backward, inv, lhs, rhs, true)".
   */
  private static final String INVARIANT_ANTICHAIN_PARAMETER = ANTICHAIN_TOKEN + "\\((" + SEARCH_TYPE_PATTERN + ")"
      + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "("
      + NAME_PATTERN + ")" + SEP_TOKEN + "(" + BOOLEAN_PATTERN + ")\\)";

  private static final String INVARIANT_SIMULATION_PARAMETER = SIMULATION_TOKEN + "\\((" + SEARCH_TYPE_PATTERN + ")"
      + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "("
      + NAME_PATTERN + ")" + SEP_TOKEN + "(" + BOOLEAN_PATTERN + ")\\)";

  private static final String INVARIANT_UP_TO_PARAMETER = UP_TO_TOKEN + "\\((" + SEARCH_TYPE_PATTERN + ")"
      + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")" + SEP_TOKEN + "("
      + NAME_PATTERN + ")" + SEP_TOKEN + "(" + BOOLEAN_PATTERN + ")\\)";

  /**
   * Created on the first call to getCommand and reused by every later call.
   */
  private static InvariantCommand command;

  protected static InvariantCommand getCommand() {
    if (command == null) {
      command = new InvariantCommand();
    }
    return command;
  }

  // constructors

  private InvariantCommand() {
    super(INVARIANT_KEY, "raven.command.invariant", INVARIANT_DOCUMENTATION_FILE);
  }

  // methods

  @Override
  public boolean matchesParameter(final String line) {
    // String.matches must match the whole line, so leading or trailing blanks make every format
    // fail.
    if (!(line.matches(INVARIANT_DEFAULT_PARAMETER))
        && !(line.matches(INVARIANT_ANTICHAIN_PARAMETER)) && !(line.matches(INVARIANT_SIMULATION_PARAMETER))
        && !(line.matches(INVARIANT_UP_TO_PARAMETER))) {
      return false;
    }
    return true;
  }

  @Override
  public void execute(final String parameter) {
    // Rejecting the parameter here means exactly one of the branches below applies. Each of them
    // sets algorithmName and type.
    if (!matchesParameter(parameter)) {
      throw new IllegalArgumentException(Console.messages.getString("raven.command.missingIllegalArgument",
          INVARIANT_KEY));
    }

    // initialize variables for parameters
    String algorithmName = null;
    String automatonName = null;
    String leftHandSideName = null;
    String rightHandSideName = null;
    Algorithm.SearchType type = null;
    boolean computeCounterExample = false;

    // get parameters if they are correct
    if (parameter.matches(INVARIANT_DEFAULT_PARAMETER)) {
      algorithmName = ANTICHAIN_TOKEN;
      type = Algorithm.SearchType.forward;
      computeCounterExample = false;
      // The list indices follow the capture-group order of the pattern passed in.
      final List<String> list = getProperties(parameter, INVARIANT_DEFAULT_PARAMETER);
      automatonName = list.get(0);
      leftHandSideName = list.get(1);
      rightHandSideName = list.get(2);
    } else if (parameter.matches(INVARIANT_ANTICHAIN_PARAMETER)) {
      algorithmName = ANTICHAIN_TOKEN;
      final List<String> list = getProperties(parameter, INVARIANT_ANTICHAIN_PARAMETER);
      // valueOf only succeeds because the pattern admits exactly "forward" or "backward". These
      // must equal the SearchType constant names, including case.
      type = Algorithm.SearchType.valueOf(list.get(0));
      automatonName = list.get(1);
      leftHandSideName = list.get(2);
      rightHandSideName = list.get(3);
      // The pattern admits only "true" or "false", so no other text reaches parseBoolean.
      computeCounterExample = Boolean.parseBoolean(list.get(4));
    } else if (parameter.matches(INVARIANT_SIMULATION_PARAMETER)) {
      algorithmName = SIMULATION_TOKEN;
      final List<String> list = getProperties(parameter, INVARIANT_SIMULATION_PARAMETER);
      type = Algorithm.SearchType.valueOf(list.get(0));
      automatonName = list.get(1);
      leftHandSideName = list.get(2);
      rightHandSideName = list.get(3);
      computeCounterExample = Boolean.parseBoolean(list.get(4));
    } else if (parameter.matches(INVARIANT_UP_TO_PARAMETER)) {
      algorithmName = UP_TO_TOKEN;
      final List<String> list = getProperties(parameter, INVARIANT_UP_TO_PARAMETER);
      type = Algorithm.SearchType.valueOf(list.get(0));
      automatonName = list.get(1);
      leftHandSideName = list.get(2);
      rightHandSideName = list.get(3);
      computeCounterExample = Boolean.parseBoolean(list.get(4));
    }

    // throw RuntimeException if automaton was not found in the repository
    if (!Console.repo.isAutomaton(automatonName)) {
      throw new RuntimeException(INVARIANT_KEY + ": "
          + Console.messages.getString("raven.text.automatonNotFound", automatonName) + " "
          + Console.messages.getString("raven.text.computationInterrupted"));
    }
    final Automaton automaton = (Automaton) Console.repo.get(automatonName);

    // put left hand side cospan or cospan decomposition into a
    // CospanDecomposition object
    CospanDecomposition leftHandSide = null;
    CospanDecomposition rightHandSide = null;
    // The cospan check comes first. A cospan is decomposed anew on every run, while a stored
    // decomposition is used as it is.
    if (Console.repo.isCospan(leftHandSideName)) {
      final Cospan cospan = (Cospan) Console.repo.get(leftHandSideName);
      final CospanDecomposeAction action = new CospanDecomposeAction(cospan);
      action.execute();
      leftHandSide = action.getResult();
      // A failed decomposition ends the command with a message instead of an exception, and no
      // checking action is started.
      if (leftHandSide == null) {
        Console.out.println(Console.messages.getString("raven.exception.decompositionFailed", leftHandSideName));
        Console.out.println(Console.messages.getString("raven.text.computationInterrupted"));
        return;
      }
    } else if (Console.repo.isDecomposition(leftHandSideName)) {
      leftHandSide = (CospanDecomposition) Console.repo.get(leftHandSideName);
    } else {
      Console.out.println(Console.messages.getString("raven.text.decompositionNotFound", leftHandSideName));
      Console.out.println(Console.messages.getString("raven.text.computationInterrupted"));
      return;
    }

    // put right hand side cospan or cospan decomposition into a
    // CospanDecomposition object
    if (Console.repo.isCospan(rightHandSideName)) {
      final Cospan cospan = (Cospan) Console.repo.get(rightHandSideName);
      final CospanDecomposeAction action = new CospanDecomposeAction(cospan);
      action.execute();
      rightHandSide = action.getResult();
      if (rightHandSide == null) {
        Console.out.println(Console.messages.getString("raven.exception.decompositionFailed", rightHandSideName));
        Console.out.println(Console.messages.getString("raven.text.computationInterrupted"));
        return;
      }
    } else if (Console.repo.isDecomposition(rightHandSideName)) {
      rightHandSide = (CospanDecomposition) Console.repo.get(rightHandSideName);
    } else {
      Console.out.println(Console.messages.getString("raven.text.decompositionNotFound", rightHandSideName));
      Console.out.println(Console.messages.getString("raven.text.computationInterrupted"));
      return;
    }

    // algorithmName is always one of the three tokens here, so action is assigned before getResult
    // is read.
    InvariantCheckingAction action = null;

    // select the appropriate algorithm
    if (algorithmName.equals(ANTICHAIN_TOKEN)) {
      action = new AntichainInvariantCheckingAction(type, computeCounterExample, automaton, leftHandSide, rightHandSide);
      // The listener is attached before execute so that it follows the whole computation.
      if (Console.progressThread != null) {
        action.addComputationListener(Console.progressThread);
      }
      // Only the antichain message includes the search type.
      Console.out.println(Console.messages.getString("raven.text.checkInvariantAntichain", type.toString()));
      action.execute();
    } else if (algorithmName.equals(SIMULATION_TOKEN)) {
      action = new SimulationAntichainInvariantCheckingAction(type, computeCounterExample, automaton, leftHandSide,
          rightHandSide);
      if (Console.progressThread != null) {
        action.addComputationListener(Console.progressThread);
      }
      Console.out.println(Console.messages.getString("raven.text.checkInvariantSimulationAntichain"));
      action.execute();
    } else if (algorithmName.equals(UP_TO_TOKEN)) {
      action = new BisimulationUpToCongruenceInvariantCheckingAction(type, computeCounterExample, automaton,
          leftHandSide, rightHandSide);
      if (Console.progressThread != null) {
        action.addComputationListener(Console.progressThread);
      }
      Console.out.println(Console.messages.getString("raven.text.checkInvariantBisimulationUpTo"));
      action.execute();
    }

    // Read only after execute has finished in the selected branch.
    final boolean isInvariant = action.getResult();

    // output the result of the computation
    String resultString;
    if (isInvariant) {
      resultString = Console.messages.getString("raven.text.isAnInvariant", automatonName);
    } else {
      resultString = Console.messages.getString("raven.text.isNotAnInvariant", automatonName);
      // The action holds a counterexample only if one was asked for. Both messages are then
      // joined into one line, which is printed after the two sides of the counterexample.
      final RuleCounterExample counterExample = action.getCounterExample();
      if (counterExample != null) {
        resultString += " " + Console.messages.getString("raven.text.counterExampleFound", automatonName);
        Console.out.println(Console.messages.getString("raven.text.leftHandSide"));
        Console.out.print(counterExample.getSource());
        Console.out.println();
        Console.out.println(Console.messages.getString("raven.text.rightHandSide"));
        Console.out.print(counterExample.getTarget());
        Console.out.println();
      }
    }
    Console.out.println(resultString);
    // The runtime is printed last, after the result line.
    printRuntime(action.getElapsedTime());
  }
}
