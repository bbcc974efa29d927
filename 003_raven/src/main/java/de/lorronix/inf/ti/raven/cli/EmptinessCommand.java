/*
 * Runs the emptiness check on a stored automaton: execute validates the parameter, reads the
 * search direction and automaton name from it, fetches the automaton from Console.repo, runs an
 * EmptinessCheckAction and prints whether emptiness holds followed by the elapsed time. A single
 * shared instance is created lazily through getCommand.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.EmptinessCheckAction;
import de.lorronix.inf.ti.raven.algorithms.Algorithm;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * This class is about checking emptiness of automata within the command line interface.
 */
public final class EmptinessCommand extends Command {
	private static final File EMPTINESS_DOCUMENTATION_FILE = new File(
			RavenMain.DOCUMENTATION_FOLDER + "EmptinessCommandDocumentation.txt");
	private static final String NAME_PATTERN = "\\w+";
	private static final String BACKWARD_TOKEN = "backward";
	private static final String FORWARD_TOKEN = "forward";
	private static final String SEP_TOKEN = "\\s*,\\s*";
	
	private static final String EMPTINESS_KEY = "emptiness";
	/**
	 * The whole parameter must have the form (direction, name), e.g. "(forward, aut1)" or
	 * "(backward,aut1)"; spaces are allowed around the comma but not directly inside the
	 * parentheses, so "( forward, aut1)" is rejected.
	 */
	private static final String EMPTINESS_PARAMETER =
			"\\(" +
			"(" + FORWARD_TOKEN + "|" + BACKWARD_TOKEN + ")" + SEP_TOKEN + "(" + NAME_PATTERN + ")" +
			"\\)";

	private static EmptinessCommand command;
	
	protected static EmptinessCommand getCommand() {
		if (command == null)
			command = new EmptinessCommand();
		return command;
	}
	
	private EmptinessCommand() {
		super(EMPTINESS_KEY, "raven.command.emptiness", EMPTINESS_DOCUMENTATION_FILE);
	}

	@Override
	public boolean matchesParameter(String line) {
		return line.matches(EMPTINESS_PARAMETER);
	}

	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument", EMPTINESS_KEY));
		}
		
		String automatonName = null;
		Algorithm.SearchType type = null;
		
		List<String> list = getProperties(parameter, EMPTINESS_PARAMETER);
		// The direction token is taken from the first entry and the name from the second, the
		// order of the two groups in EMPTINESS_PARAMETER; valueOf maps the token to the enum
		// constant of exactly that name and throws IllegalArgumentException when none exists.
		type = Algorithm.SearchType.valueOf(list.get(0));
		automatonName = list.get(1);
		
		// check for the automaton in the repository
		if (!Console.repo.isAutomaton(automatonName) &&
				!Console.repo.isAutomaton(automatonName)) {
			throw new IllegalArgumentException(Console.messages.getString(
					"raven.text.automatonNotFound", automatonName));
		}
		
		// get the automaton from the Console
		// The repository check above is what lets this cast be expected to succeed.
		Automaton aut = (Automaton) Console.repo.get(automatonName);
		boolean result;
		String output;
		
		EmptinessCheckAction action = new EmptinessCheckAction(type, aut);
		// The progress listener is only attached when a progress thread is present.
		if (Console.progressThread != null) {
			action.addComputationListener(Console.progressThread);
		}
		
		// The action has to run before its result and elapsed time are read below.
		action.execute();
		// get the result
		result = action.getResult();
		
		// output the result
		if (result) {
			output = Console.messages.getString("raven.text.emptinessDoesHold", automatonName);
		} else {
			output = Console.messages.getString("raven.text.emptinessDoesNotHold", automatonName);
		}
		Console.out.println(output);
		printRuntime(action.getElapsedTime());
	}

}
