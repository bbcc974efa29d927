package de.lorronix.inf.ti.raven.cli;

import de.lorronix.inf.ti.raven.cli.Console.Environment.Type;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is about adding edges within the command line interface.
 */
public final class EdgeCommand extends Command {
	private static final File EDGE_DOCUMENTATION_FILE = new File(
			RavenMain.DOCUMENTATION_FOLDER + "EdgeCommandDocumentation.txt");
	private static final String IS_TOKEN = "\\s*=\\s*";
	private static final String SEP_TOKEN = "\\s*,\\s*";
	/**
	 * Labels consist of letters only, so digits or underscores in a label make the whole line fail
	 * to match.
	 */
	private static final String LABEL_PATTERN = "\\p{Alpha}+|A";
	private static final String NAME_PATTERN = "\\w+";
	/**
	 * One or more node names separated by commas with optional spaces, e.g. "u1, u2,u3"; an empty
	 * list does not match, so an edge with no incident nodes is rejected.
	 */
	private static final String NODE_LIST_PATTERN = NAME_PATTERN + "(" + SEP_TOKEN + NAME_PATTERN + ")*";
	/**
	 * Three groups: edge name, label and the raw text between the parentheses, which is only
	 * checked loosely here and then against NODE_LIST_PATTERN in execute.
	 */
	private static final String EDGE_PATTERN = "(" + NAME_PATTERN + ")" + IS_TOKEN +
			"(" + LABEL_PATTERN + ")" + "\\(" + "([\\p{Graph}\\s]*)" + "\\)";
	
	
	private static final String EDGE_KEY = "edge";
	private static EdgeCommand command;
	
	/**
	 * The single instance is created on first use; the check is not synchronized.
	 */
	protected static EdgeCommand getCommand() {
		if (command == null)
			command = new EdgeCommand();
		
		return command;
	}
	
	private EdgeCommand() {
		super(EDGE_KEY, "raven.command.edge", EDGE_DOCUMENTATION_FILE);
	}

	/**
	 * Checks if the given parameter matches the parameter for this command, i.e. <b>name=label(u1, ..., un)</b>.
	 */
	@Override
	public boolean matchesParameter(String line) {
		// String.matches requires the whole line to match, not just a prefix.
		return line.matches(EDGE_PATTERN);
	}

	/**
	 * Executes this command. The given parameter must not be empty and must not be null.<br>
	 * (see {@link EdgeCommand#matchesParameter(String)}).
	 * </br>
	 * The parameter has the structure<br>
	 * <b>name=label(u1, ..., un)</b>.
	 */
	@Override
	public void execute(String parameter) {
		if (!matchesParameter(parameter)) {
			throw  new IllegalArgumentException(Console.messages.getString(
					"raven.command.missingIllegalArgument", EDGE_KEY));
		}
		
		// The entries follow the capture groups of EDGE_PATTERN in order: name, label, node text.
		List<String> list = getProperties(parameter, EDGE_PATTERN);
		List<Node> incidentNodes = new LinkedList<Node>();
		String name = list.get(0);
		String label = list.get(1);		
		String nodes = list.get(2);
		
		if (!nodes.matches(NODE_LIST_PATTERN)) {
			throw new IllegalArgumentException(
					Console.messages.getString("raven.command.missingIllegalArgument", EDGE_KEY)
					);
		}
		
		// check for empty strings
		if (name.isEmpty()) {
			Console.out.println(messages.getString("raven.text.nameMustNotBeEmpty"));
			return;
		} else if (label.isEmpty()) {
			Console.out.println(messages.getString("raven.text.labelMustNotBeEmpty"));
			return;
		}
		
		// collect the incident nodes from the delimited list
		for (String n : nodes.split(SEP_TOKEN)) {
			if (n.isEmpty()) {
				Console.out.println(messages.getString("raven.text.nameMustNotBeEmpty"));
				return;
			}
			
			// check if nodes exist
			if (Console.Environment.getType() == Type.COSPAN) {
				if (!Console.Environment.cospan.hasNode(n)) {
					Console.out.println(messages.getString("raven.text.nodeNotExisting",n));
					return;
				} else {
					incidentNodes.add(Console.Environment.cospan.getNode(n));
				}
			} else if (Console.Environment.getType() == Type.GRAPH) {
				if (!Console.Environment.graph.hasNode(n)) {
					Console.out.println(messages.getString("raven.text.nodeNotExisting",n));
					return;
				} else {
					incidentNodes.add(Console.Environment.graph.getNode(n));
				}
			}
		}
		
		// add the new edge
		if (Console.Environment.getType() == Type.COSPAN) {
			Console.Environment.cospan.addEdge(name, label, incidentNodes);
		} else if (Console.Environment.getType() == Type.GRAPH) {
			Console.Environment.graph.addEdge(name, label, incidentNodes);
		}
	}

}
