/*
 * Parses "simulation" command lines of the form "name = (a)" or "name = (a, b)", runs a
 * SimulationComputationAction on one or two automata from the console repository, and stores the
 * result under the given name. execute validates the line again, reads the names from the pattern
 * groups and checks first that the first automaton exists. It then prints a blank line, checks the
 * second automaton only in the two-name form and builds the action. A progress listener is
 * attached when one exists, and the elapsed runtime is printed after the result is stored.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.SimulationComputationAction;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

public final class SimulationCommand extends Command {

  private static final File SIMULATION_DOCUMENTATION_FILE = new File(
      RavenMain.DOCUMENTATION_FOLDER + "SimulationCommandDocumentation.txt");

  private static final String IS_TOKEN = "\\s*=\\s*";

  private static final String SEP_TOKEN = "\\s*,\\s*";

  private static final String NAME_PATTERN = "\\w+";

  private static final String SIMULATION_KEY = "simulation";

  private static final String SIMULATION_SINGLE_AUTOMATON_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + "\\((" + NAME_PATTERN + ")\\)";

  private static final String SIMULATION_TWO_AUTOMATA_PARAMETER =
      "(" + NAME_PATTERN + ")" + IS_TOKEN + "\\((" + NAME_PATTERN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")\\)";

  private static SimulationCommand command;

  protected static SimulationCommand getCommand() {
    if (command == null) {
      command = new SimulationCommand();
    }
    return command;
  }

  private SimulationCommand() {
    super(SIMULATION_KEY, "raven.command.simulation", SIMULATION_DOCUMENTATION_FILE);
  }

  @Override
  public boolean matchesParameter( String line ) {
    // Accepts for example "s = (a)" or "s=(a , b)": whitespace is allowed around "=" and the
    // comma, but not directly inside the parentheses.
    if (!(line.matches(SIMULATION_SINGLE_AUTOMATON_PARAMETER) || line.matches(SIMULATION_TWO_AUTOMATA_PARAMETER))) {
      return false;
    }
    return true;
  }

  @Override
  public void execute( String parameter ) {
    if (!matchesParameter(parameter)) {
      throw new IllegalArgumentException(
          Console.messages.getString("raven.command.missingIllegalArgument", SIMULATION_KEY));
    }
    String firstAutomatonName = null;
    String secondAutomatonName = null;
    String simulationName = null;
    SimulationComputationAction action = null;
    // The groups come in order: the simulation name first, then the automaton names.
    if (parameter.matches(SIMULATION_SINGLE_AUTOMATON_PARAMETER)) {
      List<String> list = getProperties(parameter, SIMULATION_SINGLE_AUTOMATON_PARAMETER);
      simulationName = list.get(0);
      firstAutomatonName = list.get(1);
    } else if (parameter.matches(SIMULATION_TWO_AUTOMATA_PARAMETER)) {
      List<String> list = getProperties(parameter, SIMULATION_TWO_AUTOMATA_PARAMETER);
      simulationName = list.get(0);
      firstAutomatonName = list.get(1);
      secondAutomatonName = list.get(2);
    }

    // check whether the automata exist and get them
    if (!Console.repo.isAutomaton(firstAutomatonName)) {
      throw new IllegalArgumentException(
          Console.messages.getString("raven.text.automatonNotFound", firstAutomatonName));
    }
    Automaton first = (Automaton) Console.repo.get(firstAutomatonName);

    Console.out.println("");

    if (parameter.matches(SIMULATION_SINGLE_AUTOMATON_PARAMETER)) {
      action = new SimulationComputationAction(first);
    } else if (parameter.matches(SIMULATION_TWO_AUTOMATA_PARAMETER)) {
      // The second name is looked up only in the two-automaton form, after the blank line has been
      // printed.
      if (!Console.repo.isAutomaton(secondAutomatonName)) {
        throw new IllegalArgumentException(
            Console.messages.getString("raven.text.automatonNotFound", secondAutomatonName));
      }
      Automaton second = (Automaton) Console.repo.get(secondAutomatonName);
      action = new SimulationComputationAction(first, second);
    }

    // Listener registration is optional; without a progress thread, the action runs with no
    // listener.
    if (Console.progressThread != null) {
      action.addComputationListener(Console.progressThread);
    }
    action.execute();

    // The result is stored through Repository.getRepository(), not Console.repo, and the runtime
    // is printed only after storing succeeds.
    Repository.getRepository().put(simulationName, action.getResult());
    printRuntime(action.getElapsedTime());
  }
}
