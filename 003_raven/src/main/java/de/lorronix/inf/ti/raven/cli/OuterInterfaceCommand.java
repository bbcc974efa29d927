/*
 * Adds a node that already exists in the cospan held by Console.Environment to that cospan's outer
 * interface. The parameter is a single node name made of word characters. A malformed parameter
 * throws; an empty name, an unknown node or a node already in the outer interface gets a message
 * and leaves the cospan unchanged.
 */
package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

public final class OuterInterfaceCommand extends Command {

	private static final File OUTER_INTERFACE_DOCUMENTATION_FILE =
			new File(RavenMain.DOCUMENTATION_FOLDER + "OuterInterfaceCommandDocumentation.txt");

	private static final String OUTER_INTERFACE_KEY = "outer";
	private static final String NAME_PATTERN = "\\w+";
	private static final String ADD_TO_OUTER_INTERFACE_PATTERN = "(" +NAME_PATTERN + ")";

	private static OuterInterfaceCommand command;

	protected static OuterInterfaceCommand getCommand() {
		if (command == null) {
			command = new OuterInterfaceCommand();
		}
		return command;
	}

	private OuterInterfaceCommand() {
		super(OUTER_INTERFACE_KEY,
				"raven.command.outerInterface",
				OUTER_INTERFACE_DOCUMENTATION_FILE);
	}

	@Override
	public boolean matchesParameter(String parameter) {
		if (parameter.matches(ADD_TO_OUTER_INTERFACE_PATTERN)) {
			return true;
		}
		return false;
	}

	@Override
	/*
	 * Handles the commands, which add specific nodes to the cospan's outer interface
	 */
	public void execute(String parameter) {
		// A malformed parameter throws, while problems with the node itself are only printed
		// further down.
		if(!matchesParameter(parameter)) { throw new IllegalArgumentException(
				Console.messages.getString("raven.command.wrongParameter", OUTER_INTERFACE_KEY)); }

		// The command reads and changes the cospan held in Console.Environment directly.
		Cospan cospan = Console.Environment.cospan;
		
		
		List<String> properties = getProperties(parameter, ADD_TO_OUTER_INTERFACE_PATTERN);
		String nodeName = properties.get(0);

		if (nodeName.isEmpty()) {
			Console.out.println(messages.getString("raven.text.nameMustNotBeEmpty"));
		} else if (!cospan.hasNode(nodeName)) {
			Console.out.println(messages.getString("raven.text.nodeNotExisting", nodeName));
		} else if (cospan.getOuterInterface().contains(cospan.getNode(nodeName))) {
			Console.out.println(messages.getString("raven.text.nodeAlreadyInOuterInterface", nodeName));
		} else {
			// Reached only after all three checks pass, so this command never adds a node that is
			// unknown or already in the outer interface.
			Console.Environment.cospan.addToOuterInterface(nodeName);
		}
	}

}
