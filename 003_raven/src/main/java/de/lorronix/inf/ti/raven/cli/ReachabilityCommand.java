package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.ReachabilityAction;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Repository;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * The Reachability command triggers the computation of the reachable states of an automaton wrt.
 * a given decomposition and saves the result in the repo as RavenBDD.
 * For the reachability command the following syntax is needed: <br>
 * Name_BDD = (Name_automaton, Name_decomposition).
 */
public final class ReachabilityCommand extends Command {
	
	
	/** file where the documentation is located */
	private static final File REACHABILITY_DOCUMENTATION_FILE = new File(
			RavenMain.DOCUMENTATION_FOLDER + "ReachabilityCommandDocumentation.txt");
	
	/** used regex to identify parameters from the user */
	private static final String IS_TOKEN = "\\s*=\\s*",
			SEP_TOKEN = "\\s*,\\s*",
			NAME_PATTERN = "\\w+";
	
	/** command key for this command */
	private static final String REACHABILITY_KEY = "reachability";
	/**
	 * Example: "r = (aut, dec)" captures, in order, the result name "r", the automaton "aut" and
	 * the decomposition "dec".
	 */
	private static final String REACHABILITY_PARAMETER =
			"(" + NAME_PATTERN + ")" + IS_TOKEN + "\\("
					+ "(" + NAME_PATTERN + ")"
					+ SEP_TOKEN
					+ "(" + NAME_PATTERN + ")"
					+ "\\)";
	
	/** unique instance of this class */
	private static ReachabilityCommand command;
	
	/**
	 * Returns the unique instance of this command.
	 * 
	 * @return command this
	 */
	protected static ReachabilityCommand getCommand() {
		if (command == null) {
			command = new ReachabilityCommand();
		}
		return command;
	}
	
	/**
	 * Creates a new instance of this class.
	 */
	private ReachabilityCommand() {
		super(REACHABILITY_KEY, "raven.command.reachability", REACHABILITY_DOCUMENTATION_FILE);
	}
	
	@Override
	public boolean matchesParameter(String line) {
		return line.matches(REACHABILITY_PARAMETER);
	}
	
	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument",
							REACHABILITY_KEY));
		}
		
		List<String> list = getProperties(parameter, REACHABILITY_PARAMETER);
		String bddName = list.get(0);
		String automatonName = list.get(1);
		String decompositionName = list.get(2);
		
		// Each name must exist and also have the expected type. Otherwise an
		// IllegalArgumentException is thrown before any computation starts.
		if (!Console.repo.contains(automatonName)
				|| !Console.repo.isAutomaton(automatonName)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.text.automatonNotFound", automatonName));
		}
		
		if (!Console.repo.contains(decompositionName)
				|| !Console.repo.isDecomposition(decompositionName)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.text.decompositionNotFound",
							decompositionName));
		}
		Automaton automaton = (Automaton) Console.repo.get(automatonName);
		// Only cospan decompositions are accepted here. The check above accepts any decomposition,
		// so another type makes this cast throw ClassCastException.
		CospanDecomposition decomposition =
				(CospanDecomposition) Console.repo.get(decompositionName);
		
		ReachabilityAction action = new ReachabilityAction(automaton, decomposition);
		action.execute(); 
		
		// The result is stored under the first name of the parameter, whether or not that name is
		// already in use.
		Repository.getRepository().put(bddName, action.getResult());
		
		Console.out.println("Compute reachable states for automaton '"
				+ automatonName + "' " + "and decomposition '"
				+ decompositionName + "'.");
		action.execute();
		// The runtime shown is the one reported by the action after its last execute call.
		printRuntime(action.getElapsedTime());
	}
}
