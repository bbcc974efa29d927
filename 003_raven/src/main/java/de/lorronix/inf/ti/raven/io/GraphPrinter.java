package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Graph;

/**
 * Printer für eine {@link Graph}-Repräsentation.
 *
 */
public interface GraphPrinter {
	
	/**
	 * Gibt eine Graph-Repräsentation aus.
	 * 
	 * @param graph eine Graph-Repräsentation
	 */
	void print(Graph graph);
	
}
