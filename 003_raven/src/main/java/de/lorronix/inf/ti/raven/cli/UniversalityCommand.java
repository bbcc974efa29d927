/*
 * Parses "universality" command lines, chooses the antichain or the simulation antichain
 * universality check with a search direction and a counterexample flag, runs it on an automaton
 * from the repository and prints the verdict. Three forms are accepted: "(aut)",
 * "antichain(forward, aut, true)" and "simulation(backward, aut, false)". The bare form means a
 * forward antichain check without a counterexample. execute first sets algorithmName, type and the
 * flag from the matched form, then branches on algorithmName. Both branches attach the listener,
 * print the result message and print any requested counterexample in the same way.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.AntichainUniversalityAction;
import de.lorronix.inf.ti.raven.actions.SimulationAntichainUniversalityAction;
import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

public final class UniversalityCommand extends Command {

  private static final File UNIVERSALITY_DOCUMENTATION_FILE = new File(
      RavenMain.DOCUMENTATION_FOLDER + "UniversalityCommandDocumentation.txt");

  /**
   * Only lowercase is allowed, so "True" fails to match at all instead of reaching parseBoolean.
   */
  private static final String BOOLEAN_PATTERN = "true|false";

  private static final String NAME_PATTERN = "\\w+";

  private static final String ANTICHAIN_TOKEN = "antichain";

  private static final String SIMULATION_TOKEN = "simulation";

  private static final String BACKWARD_TOKEN = "backward";

  private static final String FORWARD_TOKEN = "forward";

  private static final String SEP_TOKEN = "\\s*,\\s*";

  private static final String UNIVERSALITY_KEY = "universality";

  /**
   * The bare form has no prefix, for example "(aut)", and no whitespace is allowed inside the
   * parentheses.
   */
  private static final String UNIVERSALITY_DEFAULT_PARAMETER = "\\((" + NAME_PATTERN + ")\\)";

  /**
   * The groups are direction, automaton name and flag; whitespace is allowed only around the
   * commas.
   */
  private static final String UNIVERSALITY_ANTICHAIN_PARAMETER =
      ANTICHAIN_TOKEN + "\\((" + FORWARD_TOKEN + "|" + BACKWARD_TOKEN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")" +
          SEP_TOKEN + "(" + BOOLEAN_PATTERN + ")\\)";

  private static final String UNIVERSALITY_SIMULATION_ANTICHAIN_PARAMETER =
      SIMULATION_TOKEN + "\\((" + FORWARD_TOKEN + "|" + BACKWARD_TOKEN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")" +
          SEP_TOKEN + "(" + BOOLEAN_PATTERN + ")\\)";

  private static UniversalityCommand command;

  protected static UniversalityCommand getCommand() {
    if (command == null) {
      command = new UniversalityCommand();
    }
    return command;
  }

  private UniversalityCommand() {
    super(UNIVERSALITY_KEY, "raven.command.universality", UNIVERSALITY_DOCUMENTATION_FILE);
  }

  @Override
  public boolean matchesParameter( String line ) {
    // The prefix keeps the three forms apart: none, "antichain" or "simulation", so a line matches
    // at most one of them.
    if (!(line.matches(UNIVERSALITY_DEFAULT_PARAMETER) || line.matches(UNIVERSALITY_ANTICHAIN_PARAMETER) || line
        .matches(UNIVERSALITY_SIMULATION_ANTICHAIN_PARAMETER))) {
      return false;
    }
    return true;
  }

  @Override
  public void execute( String parameter ) {
    if (!matchesParameter(parameter)) {
      throw new IllegalArgumentException(
          Console.messages.getString("raven.command.missingIllegalArgument", UNIVERSALITY_KEY));
    }
    String algorithmName = null;
    String automatonName = null;
    Algorithm.SearchType type = null;
    boolean computeCounterExample = false;
    if (parameter.matches(UNIVERSALITY_DEFAULT_PARAMETER)) {
      algorithmName = ANTICHAIN_TOKEN;
      type = Algorithm.SearchType.forward;
      computeCounterExample = false;
      List<String> list = getProperties(parameter, UNIVERSALITY_DEFAULT_PARAMETER);
      automatonName = list.get(0);
    } else if (parameter.matches(UNIVERSALITY_ANTICHAIN_PARAMETER)) {
      List<String> list = getProperties(parameter, UNIVERSALITY_ANTICHAIN_PARAMETER);
      algorithmName = ANTICHAIN_TOKEN;
      // valueOf needs enum constants spelled exactly "forward" and "backward"; the pattern lets
      // only these two words through.
      type = Algorithm.SearchType.valueOf(list.get(0));
      automatonName = list.get(1);
      computeCounterExample = Boolean.parseBoolean(list.get(2));
    } else {
      // This test always holds here, because matchesParameter passed and neither of the other two
      // forms matched.
      if (parameter.matches(UNIVERSALITY_SIMULATION_ANTICHAIN_PARAMETER)) {
        List<String> list = getProperties(parameter, UNIVERSALITY_SIMULATION_ANTICHAIN_PARAMETER);
        algorithmName = SIMULATION_TOKEN;
        type = Algorithm.SearchType.valueOf(list.get(0));
        automatonName = list.get(1);
        computeCounterExample = Boolean.parseBoolean(list.get(2));
      }
    }

    if ((!Console.repo.isAutomaton(automatonName)) && (!Console.repo.isAutomaton(automatonName))) {
      throw new IllegalArgumentException(
          Console.messages.getString("raven.text.automatonNotFound", automatonName));
    }
    // The repository entry is cast to Automaton; the check above confirms the name refers to an
    // automaton.
    Automaton automaton = (Automaton) Console.repo.get(automatonName);
    String resultString;
    // algorithmName is always one of the two tokens set above, so exactly one branch runs.
    if (algorithmName.equals(ANTICHAIN_TOKEN)) {
      Console.out.println(
          "Checking the universality for the automaton '" + automatonName + "' using " + "the " + type +
              " antichain universality algorithm.");
      AntichainUniversalityAction action = new AntichainUniversalityAction(type, computeCounterExample, automaton);
      if (Console.progressThread != null) {
        action.addComputationListener(Console.progressThread);
      }
      action.execute();
      if (action.getResult()) {
        resultString = Console.messages.getString("raven.text.universalityDoesHold", automatonName);
      } else {
        resultString = Console.messages.getString("raven.text.universalityDoesNotHold", automatonName);
      }
      Console.out.println(resultString);
      // A counterexample is printed only when it was requested and the action returned one; a null
      // result prints nothing beyond the verdict.
      if (computeCounterExample) {
        CospanCounterExample counterExample = action.getCounterExample();
        if (counterExample != null) {
          printCounterExample(counterExample);
        }
      }
    } else if (algorithmName.equals(SIMULATION_TOKEN)) {
      Console.out.println(
          "Checking the universality for the automaton '" + automatonName + "' using " + "the " + type +
              " simulation antichain universality algorithm.");
      SimulationAntichainUniversalityAction action =
          new SimulationAntichainUniversalityAction(type, computeCounterExample, automaton);
      if (Console.progressThread != null) {
        action.addComputationListener(Console.progressThread);
      }
      action.execute();
      if (action.getResult()) {
        resultString = Console.messages.getString("raven.text.universalityDoesHold", automatonName);
      } else {
        resultString = Console.messages.getString("raven.text.universalityDoesNotHold", automatonName);
      }
      Console.out.println(resultString);
      // Same rule as the antichain branch: only a requested, non-null counterexample is printed.
      if (computeCounterExample) {
        CospanCounterExample counterExample = action.getCounterExample();
        if (counterExample != null) {
          printCounterExample(counterExample);
        }
      }
    }
  }

  /**
   * Prints each operation of the cospan, numbered from 1, with the indices padded to the digit
   * width of the cospan length. With 12 operations the width is 2, so the third line reads " 3:
   * ..." and the twelfth "12: ...".
   */
  private static void printCounterExample( CospanCounterExample counterExample ) {
    int size = counterExample.getCospan().getLength();
    Console.out.println("The counterexample consists of the following operation(s):");
    int i = 1;
    int length = String.valueOf(size).length();
    for ( Operation operation : counterExample.getCospan() ) {
      StringBuilder output = new StringBuilder();
      // right-align the operation index
      for ( int j = String.valueOf(i).length(); j < length; j++ ) {
        output.append(" ");
      }
      output.append(i + ": " + operation.toString());
      Console.out.println(output.toString());
      ++i;
    }
  }
}
