package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;

/**
 * Liest {@link CospanDecomposition} aus einer Datei ein.
 *
 */
public class OperationFileReader implements RavenReader {
	
	// Liest eine Datei ein.
	public static CospanDecomposition readOperations(File file) throws FileNotFoundException, IOException {
		// If no interface line is found, this default decomposition is returned.
		CospanDecomposition decomp = new CospanDecomposition();
		
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			boolean isFirstLine = true;
			
			for (; (line = reader.readLine()) != null;) {
				// A '#' starts a comment that runs to the end of the line. After stripping and
				// trimming, blank lines are skipped.
				int index = line.indexOf("#");
				
				if (index > -1) {
					line = line.substring(0, index);
				}
				
				line = line.trim();
				
				if (!line.isEmpty()) {
					// A line such as "interface = 3" replaces the decomposition with one of size
					// 3. After one such line, later lines go to Operation.parse.
					if (isFirstLine && line.matches("interface\\s*=\\s*(\\d+)")) {
						isFirstLine = false;
						
						try (Scanner scanner = new Scanner(line);) {
							scanner.findInLine("interface\\s*=\\s*(\\d+)");
							
							int size = Integer.valueOf(scanner.match().group(1));
							decomp = new CospanDecomposition(size);
						}
					}
					
					else {
						decomp.add(Operation.parse(line));
					}
				}
			}
		}
		
		return decomp;
	}
	
	// Liest eine Datei ein.
	public static CospanDecomposition readOperations(String filename) throws FileNotFoundException, IOException {
		return readOperations(new File(filename));
	}
	
	/**
	 * Konstruktor.
	 */
	private OperationFileReader() {
		
	}
	
}
