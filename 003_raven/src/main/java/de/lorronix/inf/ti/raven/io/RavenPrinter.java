package de.lorronix.inf.ti.raven.io;

/**
 * Interface für einen Raven-Printer.
 *
 */
public interface RavenPrinter extends AutomatonPrinter, BDDPrinter, CospanPrinter, DecompositionPrinter, GraphPrinter, SignaturePrinter {
	
	/**
	 * Gibt einen String aus.
	 * 
	 * @param str ein String
	 */
	void print(String str);
	
	/**
	 * Gibt ein Objekt aus.
	 * 
	 * @param obj ein Objekt
	 */
	void print(Object obj);
	
	/**
	 * Gibt einen String aus.
	 * 
	 * @param str ein String
	 */
	void println(String str);

	/**
	 * Gibt ein Objekt aus.
	 * 
	 * @param obj ein Objekt
	 */
	void println(Object obj);
	
	/**
	 * Gibt eine Leerzeile aus.
	 */
	void println();
	
}
