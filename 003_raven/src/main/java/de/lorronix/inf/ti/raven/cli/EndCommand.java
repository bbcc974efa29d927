/*
 * Leaves the current definition mode and stores the object built in it: for cospan, decomposition
 * and graph modes execute wraps Environment.name and the matching Environment object in an
 * AddToRepositoryAction, prints a success or an already-exists message depending on its result and
 * then restores the previous environment type. Formula mode is left without storing anything.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.actions.AddToRepositoryAction;
import de.lorronix.inf.ti.raven.cli.Console.Environment;
import de.lorronix.inf.ti.raven.cli.Console.Environment.Type;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;

/**
 * This command is about adding the current object into the repository within the command line interface.
 */
public final class EndCommand extends Command {
	private static final File END_DOCUMENTATION_FILE = new File(
			RavenMain.DOCUMENTATION_FOLDER + "EndCommandDocumentation.txt");
	private static final String END_KEY = "end";

	private static EndCommand command;
	
	protected static EndCommand getCommand() {
		if (command == null)
			command = new EndCommand();
		return command;
	}
	
	private EndCommand() {
		super(END_KEY, "raven.command.end", END_DOCUMENTATION_FILE);
	}

	@Override
	public boolean matchesParameter(String line) {
		// The end command takes no argument, so only a null or empty parameter is accepted.
		if (line == null || line.isEmpty()) {
			return true;
		}
		
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument", END_KEY));
		}
		
		AddToRepositoryAction action = null;
		String successMessage = null;
		String errorMessage = null;
		
		// Both messages are prepared for the current mode before the action runs; only one of them
		// is printed once the result is known.
		if (Environment.getType().equals(Type.COSPAN)) {
			action = new AddToRepositoryAction(Environment.name, Environment.cospan);
			successMessage = Console.messages.getString("raven.text.cospanAdded", Environment.name);
			errorMessage = Console.messages.getString("raven.exception.cospanAlreadyExists");
		} else if (Environment.getType().equals(Type.DECOMPOSITION)) {
			action = new AddToRepositoryAction(Environment.name, Environment.decomposition);
			successMessage = Console.messages.getString("raven.text.decompositionAdded", Environment.name); 
			errorMessage = Console.messages.getString("raven.exception.cospanDecompositionAlreadyExists");
		} else if (Environment.getType().equals(Type.FORMULA)) {
			// formulas are not added to the repository, so the mode is only left
			Environment.setType(Environment.getPreviousType());
			return;
		} else if (Environment.getType().equals(Type.GRAPH)) {
			action = new AddToRepositoryAction(Environment.name, Environment.graph);
			successMessage = Console.messages.getString("raven.text.graphAdded", Environment.name);
			errorMessage = Console.messages.getString("raven.exception.graphAlreadyExists");
		}
		action.execute();
		
		// A false result selects the mode's already-exists message.
		boolean added = action.getResult();
		
		if (added) {
			Console.out.println(successMessage);
		} else {
			Console.out.println(errorMessage);
		}
		
		// The previous type is restored whether or not the object was added, so a name clash still
		// ends the definition mode.
		Environment.setType(Environment.getPreviousType());
	}

}
