/*
 * Reads a Signature from a text file, trimming each line and parsing every non-blank one with
 * Operation.parse in file order; I/O errors from opening or reading the file reach the caller.
 */
package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SignatureFileReader {

	public static Signature read(String filename) throws FileNotFoundException, IOException {
		Signature sig = new Signature();
		String line;
		
		try(BufferedReader br = new BufferedReader(new FileReader(filename))){
			while((line = br.readLine()) != null){
				line = line.trim();
				// Blank or whitespace-only lines are skipped, so an empty file yields an empty
				// Signature.
				if(!line.isEmpty()){
					Operation op = Operation.parse(line);
					sig.add(op);
				}
					
			}
		}
		
		return sig;
	}
	
	private SignatureFileReader() {}
	
}
