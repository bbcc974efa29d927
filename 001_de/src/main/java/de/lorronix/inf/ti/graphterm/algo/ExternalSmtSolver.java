package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graphterm.smt.SmtModelParser;
import de.lorronix.inf.ti.graphterm.smt.SmtResult;
import de.lorronix.inf.ti.graphterm.smt.SmtScript;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * Solver für SMT-Formeln, der externe Tools zur
 * Lösung dieser Formeln verwendet.
 * 
 */
public class ExternalSmtSolver extends ExternalTool {
	/**
	 * Erstellt ein neues Objekt.
	 *  
	 * @param name Name des externen Tools.
	 * @param executable Datei mit ausführbarem Programm.
	 */
	public ExternalSmtSolver(String name, File executable) {
		super(name, executable);
	}
	
	/**
	 * Führt den Solver für die gegebene Formel durch.
	 * 
	 * @param forms Formeln, die gelöst werden sollen.
	 * @return Ergebnis der Suche (Formelvariablen und Status)
	 * @throws IOException Ein-/Ausgabefehler durch den Zugriff auf das externe Programm
	 * @throws InterruptedException Thread wurde unterbrochen.
	 */
	public SmtResult call(SmtScript forms) throws IOException, InterruptedException {
		// The script is rendered as SMT-LIB 2 text in memory. The flush makes sure nothing stays
		// buffered in the PrintWriter before the buffer is read.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		forms.streamAsSmtLib2(pw);	
		pw.flush();
		StringBuffer input = sw.getBuffer();
		
		String output = execute(input).toString();
		// The raw solver output is echoed to standard output before it is parsed.
		System.out.println(output);
		StringReader sr = new StringReader(output);
		
		// The parser gets the script's variables so that model values can be mapped back to them.
		SmtModelParser mp = new SmtModelParser(forms.getVariables());  
		return mp.parseModel(sr);
	}
}
