package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

/**
 * Interface für Lauf-Printer.
 *
 */
public interface RunPrinter {

	/**
	 * Gibt einen Lauf für ein Wort aus.
	 * 
	 * @param auto ein Automat
	 * @param c eine Zerlegung des Wortes in Cospans
	 */
	void print(Automaton auto, CospanDecomposition c);
	
}
