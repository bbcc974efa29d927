/*
 * Adds an existing node of the cospan being defined to its inner interface: execute checks that
 * the parameter is a single word, takes it as the node name, confirms the node exists in
 * Environment.cospan and then calls addToInnerInterface, printing a message instead when the node
 * is missing. It works on Environment.cospan, so a cospan must be set in the environment.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.cli.Console.Environment;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * This class is about setting the inner interface of a cospan within the command line interface.
 */
public final class InnerInterfaceCommand extends Command {
	private static final File INNER_INTERFACE_DOCUMENTATION_FILE = new File(
			RavenMain.DOCUMENTATION_FOLDER + "InnerInterfaceCommandDocumentation.txt");
	private static final String INNER_INTERFACE_KEY = "inner";
	private static final String NAME_PATTERN = "\\w+";
	/**
	 * A single word of letters, digits or underscores, e.g. "v1"; "v1 v2" or "v1,v2" does not
	 * match, so only one node is added per call.
	 */
	private static final String ADD_TO_INNER_INTERFACE_PATTERN = "(" + NAME_PATTERN + ")";
	
	
	private static InnerInterfaceCommand command;
	
	protected static InnerInterfaceCommand getCommand() {
		if (command == null) {
			command = new InnerInterfaceCommand();
		}
		
		return command;
	}

	private InnerInterfaceCommand() {
		super(INNER_INTERFACE_KEY, "raven.command.innerInterface", INNER_INTERFACE_DOCUMENTATION_FILE);
	}
	
	@Override
	public boolean matchesParameter(String line) {
		// String.matches on a null line throws NullPointerException.
		return line.matches(ADD_TO_INNER_INTERFACE_PATTERN);
	}

	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter))
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.wrongParameter", INNER_INTERFACE_KEY));
		
		Cospan cospan = Environment.cospan;
		List<String> list = getProperties(parameter, ADD_TO_INNER_INTERFACE_PATTERN);
		String nodeName = list.get(0);
		
		// check that the node name is valid and the node exists
		if (nodeName.isEmpty()) {
			Console.out.println(messages.getString("raven.text.nameMustNotBeEmpty"));
		} else if (!cospan.hasNode(nodeName)) {
			Console.out.println(messages.getString("raven.text.nodeNotExisting", nodeName));
		} else {
			Environment.cospan.addToInnerInterface(list.get(0));
		}
	}
}
