package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.List;

/**
 * This is the node command. It can be used to add a node to the graph or the
 * cospan which is currently loaded.
 */
public final class NodeCommand extends Command {

	/**
	 * The NODE documentation file.
	 */
	private static final File NODE_DOCUMENTATION_FILE =
			new File(RavenMain.DOCUMENTATION_FOLDER + "NodeCommandDocumentation.txt");

	private static final String NAME_PATTERN = "\\w+";

	private static final String NODE_KEY = "node";
	/**
	 * The single capture group is the node name.
	 */
	private static final String NODE_PATTERN = "(" + NAME_PATTERN + ")";

	private static NodeCommand command;

	protected static NodeCommand getCommand() {
		if (command == null) {
			command = new NodeCommand();
		}
		return command;
	}

	private NodeCommand() {
		super(NODE_KEY, "raven.command.node", NODE_DOCUMENTATION_FILE);
	}

	@Override
	public boolean matchesParameter(String parameter) {
		if (parameter.matches(NODE_PATTERN)) return true;
		return false;
	}

	@Override
	public void execute(String parameter) {
		if(!matchesParameter(parameter)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument", NODE_KEY));
		}

		List<String> properties = getProperties(parameter, NODE_PATTERN);
		String name = properties.get(0);
		
		// What happens depends on the current environment. In any environment other than cospan or
		// graph, the command does nothing.
		if(Console.Environment.getType() == Console.Environment.Type.COSPAN) {
			// Adds the node to the cospan.
			if (name.isEmpty()) {
				Console.out.println(messages.getString("raven.text.nameMustNotBeEmpty", name));
			} else {
				// A duplicate name in a cospan prints a message instead of adding a second node.
				if (Console.Environment.cospan.hasNode(name)) {
					Console.out.println(messages.getString("raven.text.nodeAlreadyExisting", name));
				} else {
					Console.Environment.cospan.addNode(name);
				}
			}
		} else if (Console.Environment.getType() == Console.Environment.Type.GRAPH){
			// Adds the node to the graph.
			Console.Environment.graph.addNode(name);
		}
	}



}
