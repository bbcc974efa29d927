/*
 * Prints one stored repository object to Console.out. The parameter is a single name; execute
 * looks it up in Console.repo and throws IllegalArgumentException if the name is absent. Otherwise
 * it picks the PrintAction constructor by the object's kind: automaton, cospan, decomposition,
 * graph or signature. For any other kind it prints a message naming the object's class instead.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.PrintAction;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Data;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * This is the print command. It prints a stored automaton, cospan, decomposition,
 * graph or signature.
 */
public final class PrintCommand extends Command {

	/**
	 * The PRINT command documentation file.
	 */
	private static final File PRINT_DOCUMENTATION_FILE =
			new File(RavenMain.DOCUMENTATION_FOLDER + "PrintCommandDocumentation.txt");

	private static final String NAME_PATTERN = "\\w+";

	private static final String PRINT_KEY = "print";
	/**
	 * The whole parameter must be one word-character name: "g1" matches, but "g1 x" and " g1" do
	 * not.
	 */
	private static final String PRINT_PARAMETER = "(" + NAME_PATTERN + ")";

	private static PrintCommand command;

	protected static PrintCommand getCommand() {
		if (command == null) {
			command = new PrintCommand();
		}
		return command;
	}

	private PrintCommand() {
		super(PRINT_KEY, "raven.command.print", PRINT_DOCUMENTATION_FILE);
	}

	@Override
	public boolean matchesParameter(String parameter) {
		if (parameter.matches(PRINT_PARAMETER)) return true;
		return false;
	}

	@Override
	public void execute(String parameter) {
		if(!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument", PRINT_KEY));
		}
		List<String> properties = getProperties(parameter, PRINT_PARAMETER);
		String name = properties.get(0);
		Data data = Console.repo.get(name);
		
		// An unknown name throws IllegalArgumentException, and the message carries both the
		// command key and the name.
		if (!Console.repo.contains(name)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.exception.dataNotFound", PRINT_KEY, name));
		}
		
		// The kinds are tested in this order, and the first one that matches decides which
		// PrintAction overload receives the cast object.
		if (Console.repo.isAutomaton(name)) {
			PrintAction action = new PrintAction(Console.out, (Automaton) data);
			action.execute();
		} else if (Console.repo.isCospan(name)) {
			PrintAction action = new PrintAction(Console.out, (Cospan) data);
			action.execute();
		} else if (Console.repo.isDecomposition(name)) {
			// Two decomposition classes exist, so the runtime class chooses the overload; a
			// decomposition of neither class leads to no output.
			Data d = Console.repo.get(name);
			if (d instanceof CospanDecomposition) {
				PrintAction action = new PrintAction(Console.out, (CospanDecomposition) data);
				action.execute();
			} else if (d instanceof GraphDecomposition) {
				PrintAction action = new PrintAction(Console.out, (GraphDecomposition) data);
				action.execute();
			}
		} else if (Console.repo.isGraph(name)) {
			PrintAction action = new PrintAction(Console.out, (Graph) data);
			action.execute();
			
		} else if (Console.repo.isSignature(name)) {
			PrintAction action = new PrintAction(Console.out, (Signature) data);
			action.execute();
		} else {
			// Reached for a stored object of none of the listed kinds; getSimpleName gives its
			// class name without the package.
			Console.out.println(Console.messages.getString("raven.command.noPrintActionAvailable",
					Console.repo.get(name).getClass().getSimpleName()));
		}
	}
}
