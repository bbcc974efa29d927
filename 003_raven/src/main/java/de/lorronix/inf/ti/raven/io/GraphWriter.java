package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Graph;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Schreibt eine {@link Graph}-Repräsentation in eine Datei.
 *
 */
public interface GraphWriter {
	
	/**
	 * Schreibt eine {@link Graph}-Repräsentation in eine Datei.
	 * 
	 * @param graph eine Graph-Repräsentation
	 * @param filename der Pfad der Datei
	 * @throws FileNotFoundException wenn der Dateiname nicht auf eine reguläre Datei verweist oder die Datei nicht geöffnet
	 * oder nicht erstellt werden konnte
	 * @throws IOException wenn die Datei geschlossen wurde
	 */
	void write(Graph graph, String filename) throws FileNotFoundException, IOException;
	
}
