package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;

/**
 * Basisklasse für Übersetzer von Graphsystemen in textuelle Eingabeformate für
 * externe Tools.
 */
public abstract class GraphTranslator {
	/**
	 * Übersetzt ein TransformationSystem in eine textuelle Repräsentation
	 * für ein externes Tool.
	 * 
	 * @param system Das TransformationSystem, das übersetzt werden soll.
	 * @return Eine Repräsentation im erwarteten Format des Tools.
	 */
	public abstract String translateSystem(TransformationSystem system);
	
	/**
	 * Übersetzt eine generische Lösung in eine für dieses Tool spezifische.
	 * 
	 * @param genericSolution Generische Lösung von {@code findSolution}.
	 * @return Spezifische Lösung.
	 */
	public Solution createSolution(Solution genericSolution) {
		// By default the generic solution is returned unchanged.
		return genericSolution;
	}
	
	/**
	 * @return Die Dateiendung, mit der die Eingabedatei erzeugt werden solle.
	 */
	public String getSuffix() {
		// By default the input file gets no extension.
		return "";
	}
}
