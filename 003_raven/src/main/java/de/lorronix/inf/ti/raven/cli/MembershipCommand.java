/*
 * Runs an automaton on a stored graph, cospan or decomposition and reports whether it accepts it.
 * The parameter "(automaton, object)" names two repository entries. execute checks that both exist
 * and are of a usable kind, then turns the object into a CospanDecomposition: a graph through a
 * greedy fill-in action, a cospan through the default decomposition algorithm, and a stored
 * decomposition as it is. It then runs MembershipAction on the automaton and that decomposition
 * and prints the verdict and the elapsed time.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.LibTWGreedyFillInAction;
import de.lorronix.inf.ti.raven.actions.MembershipAction;
import de.lorronix.inf.ti.raven.algorithms.DefaultCospanDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

public final class MembershipCommand extends Command {

	/**
	 * The MEMBERSHIP documentation file.
	 */
	private static final File MEMBERSHIP_DOCUMENTATION_FILE =
			new File(RavenMain.DOCUMENTATION_FOLDER + "MembershipCommandDocumentation.txt");

	private static final String SEP_TOKEN = "\\s*,\\s*";
	private static final String NAME_PATTERN = "\\w+";

	private static final String MEMBERSHIP_KEY = "membership";
	/**
	 * Blanks are allowed only around the comma: "(a1 , g)" matches, but "( a1, g)" does not.
	 */
	private static final String MEMBERSHIP_PARAMETER =
			"\\(" +
				"(" + NAME_PATTERN + ")" + SEP_TOKEN +
				"(" + NAME_PATTERN + ")" +
			"\\)";

	private static MembershipCommand command;

	protected static MembershipCommand getCommand() {
		if (command == null) {
			command = new MembershipCommand();
		}
		return command;
	}

	private MembershipCommand() {
		super(MEMBERSHIP_KEY, "raven.command.membership", MEMBERSHIP_DOCUMENTATION_FILE);
	}

	@Override
	public boolean matchesParameter(String parameter) {
		if (parameter.matches(MEMBERSHIP_PARAMETER)) return true;
		return false;
	}

	@Override
	public void execute(String parameter) {
		if(!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument", MEMBERSHIP_KEY));
		}

		List<String> properties = getProperties(parameter, MEMBERSHIP_PARAMETER);
		String automatonName = properties.get(0);
		String objectName = properties.get(1);

		// Both kind checks come before any cast and throw IllegalArgumentException with a
		// localized message, so the casts below only see names of the kind they expect.
		if (!Console.repo.isAutomaton(automatonName)) throw new IllegalArgumentException(
				Console.messages.getString("raven.text.automatonNotFound", automatonName));
		if (!Console.repo.isGraph(objectName) && !Console.repo.isCospan(objectName)
				&& !Console.repo.isDecomposition(objectName)) throw new IllegalArgumentException(
						Console.messages.getString("raven.text.dataNotExisting", objectName));

		Automaton automaton = (Automaton) Console.repo.get(automatonName);
		MembershipAction memb = null;
		String objectText = null;

		CospanDecomposition decomposition = null;
		// Thanks to the check above, one of these three branches runs, so decomposition and
		// objectText are set before MembershipAction uses them; a graph is tested first.
		if (Console.repo.isGraph(objectName)) {
			Graph graph = (Graph) Console.repo.get(objectName);
			LibTWGreedyFillInAction fillInAction = new LibTWGreedyFillInAction(graph);
			fillInAction.execute();
			// Converts the result of the fill-in action into the cospan decomposition that
			// MembershipAction takes.
			decomposition = CospanDecomposition.getCospanDecomposition(fillInAction.getResult());
			objectText = "The graph '" + objectName + "'";
		} else if (Console.repo.isCospan(objectName)) {
			Cospan cospan = (Cospan) Console.repo.get(objectName);
			DefaultCospanDecompositionAlgorithm algo = new DefaultCospanDecompositionAlgorithm();
			decomposition = algo.decompose(cospan);
			objectText = "The cospan '" + objectName+ "'";
		} else if (Console.repo.isDecomposition(objectName)) {
			decomposition = (CospanDecomposition) Console.repo.get(objectName);
			objectText = "The decomposition '" + objectName + "'";
		}
		memb = new MembershipAction(automaton, decomposition);
		memb.execute();
		// getResult gives a Boolean; true prints "accepted" and false prints "rejected", after the
		// object description set in the branch above.
		Console.out.println(objectText + " has been "
				+ (memb.getResult().booleanValue() ? "accepted" : "rejected") + ".");
		printRuntime(memb.getElapsedTime());
	}
}
