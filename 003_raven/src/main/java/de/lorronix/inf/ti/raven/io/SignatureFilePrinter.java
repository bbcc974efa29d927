package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.messages.Messages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

public class SignatureFilePrinter implements SignaturePrinter {

	/**
	 * Log records go to the logger named after Messages, not after this class.
	 */
	private static Logger logger = Logger.getLogger(Messages.class.getName());

	/**
	 * Write the given signature's description to the file specified by its Filename.
	 * 
	 * @param filename Filename of the file to write to.
	 * @param s Signature to parse and write to the file.
	 * @throws IOException if an IO error occurs.
	 */
	public static void writeSignature(String filename, Signature s) throws IOException {
		File file = new File(filename);
		// Parent directories are created first because createNewFile fails when they are missing.
		// An existing path that is a directory is rejected instead.
		if(!file.exists()){
			File parent = file.getParentFile();
			if(parent != null){
				parent.mkdirs();
			}
			file.createNewFile();
		} else if(!file.isFile()){
			throw new IllegalArgumentException("The file can not be found.");
		}
		
		// FileWriter truncates existing content, so the file holds only this signature: one line
		// per operation, from its parse() text.
		try(BufferedWriter br = new BufferedWriter(new FileWriter(filename))){
			for(Operation op : s.getOperations()){
				br.write(op.parse());
				br.newLine();
			}
		}	
	}
	
	// instance variables
	private File file;
	
	private SignatureFilePrinter(String filename) throws IOException {
		this.file = new File(filename);
		// createNewFile leaves an existing file untouched. print overwrites it later anyway.
		this.file.createNewFile();
	}
	
	@Override
	public void print(Signature s) {
		try(BufferedWriter br = new BufferedWriter(new FileWriter(file))){
			for(Operation op : s.getOperations()){
				br.write(op.parse());
				br.newLine();
			}
			br.flush();
		} catch(IOException e){
			// print declares no checked exception, so IO failures are only logged and the caller
			// is not told.
			logger.throwing(getClass().getName(), "print", e);
		}
	}

}
