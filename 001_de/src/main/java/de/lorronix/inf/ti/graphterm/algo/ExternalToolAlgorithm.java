package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.util.ThreeBool;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

/**
 * Algorithmusklasse für externe Tools, die mit
 * Transformationssystemen umgehen können.
 * 
 */
public class ExternalToolAlgorithm extends Algorithm {
	/** Ausführbares Tool. */
	private ExternalTerminationTool tool;
	
	/**
	 * Erstellt einen Algorithmus mit spezifischem Namen.
	 * 
	 * @param system Das TransformationSystem.
	 * @param tool Das ExternalTerminationTool.
	 * @param name Name des Algorithmusobjekts.
	 * 
	 * @throws NullPointerException wenn {@code tool} {@code null} ist.
	 */
	public ExternalToolAlgorithm(TransformationSystem system, ExternalTerminationTool tool, String name) {
		super(system, name);
		
		if (tool == null) {
			throw new NullPointerException();
		}
		this.tool = tool;
	}
	
	/**
	 * Erzeugt einen Algorithmus mit automatisch erzeugtem Namen.
	 * 
	 * @param system Das TransformationSystem.
	 * @param tool Das ExternalTerminationTool.
     *
	 * @see Algorithm#Algorithm(TransformationSystem, String)
	 */
	public ExternalToolAlgorithm(TransformationSystem system, ExternalTerminationTool tool) {
		// The name comes from the executable's file name, e.g. /opt/bin/tool gives CALL"tool". A
		// null tool already fails here with a NullPointerException.
		this(system, tool, String.format("CALL\"%s\"", tool.getExecutable().getName()));
	}

	@Override
	public Set<Capability> getCapabilities() {
		// This algorithm reports no capabilities.
		return EnumSet.noneOf(Capability.class);
	}
	
	/**
	 * Getter für das ExternalTerminationTool
	 * als "Ansprechpartner" dieses Algorithmus.
	 * 
	 * @return ExternalTerminationTool als externes Tool.
	 */
	public ExternalTerminationTool getTool() {
		return tool;
	}
	
	@Override
	public Solution findSolution() throws InterruptedException {
		try {
			ThreeBool terminates = tool.call(getSystem());
			Solution.Type type;
			// UNKNOWN, and any other value besides TRUE and FALSE, maps to NO_ANSWER.
			switch (terminates) {
			case TRUE:
				type = Solution.Type.TERMINATING;
				break;
			case FALSE:
				type = Solution.Type.NONTERMINATING;
				break;
			default:
				type = Solution.Type.NO_ANSWER;
				break;
			}
			Solution sol = new ExternalToolSolution(type, getSystem(), tool.getLastInput(), this);
			// The translator may replace the generic solution with a tool-specific one.
			return tool.getTranslator().createSolution(sol);
		} catch (IOException e) {
			// I/O errors are printed and produce null instead of a solution. InterruptedException
			// propagates to the caller.
			System.err.println(e.getMessage());
			return null;
		}
	}
}
