package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;

/**
 * Erweitert {@link Solution},
 * um damit benutzte Daten der externen Tools abzuspeichern.
 * 
 */
public class ExternalToolSolution extends Solution {
	/** Daten, mit denen das externe Tool aufgerufen wurde. */
	private String toolInput;
	
	/**
	 * Erstellt ein solches Objekt.
	 * 
	 * @param type Der Status des Ergebnisses
	 * @param system Das TransformationSystem, dass für das Ergebnis verantwortlich ist.
	 * @param toolInput Die Daten, mit denen das externe Tool aufgerufen wurde.
	 * @param generator Der Algorithmus, der dieses Ergebnis berechnet hat.
	 */
	ExternalToolSolution(Type type, TransformationSystem system, String toolInput, Algorithm generator) {
		super(type, system, null, generator);
		
		// The tool input is mandatory. It is checked after the superclass has been constructed.
		if (toolInput == null) {
			throw new NullPointerException();
		}
		this.toolInput = toolInput;				 
	}
	
	/** @return Die Daten, mit denen das externe Tool aufgerufen wurde. */
	public String getToolInput() {
		return toolInput;
	}

}
