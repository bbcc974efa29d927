package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Provides methods for writing {@link CospanDecomposition} files.
 */
public class CospanDecompositionFileWriter {

	/**
	 * Writes the given operations and the inner interface size of the decomposition to file.
	 * The first line of the file is "interface = inner_interface_size".
	 * 
	 * @param filename
	 *            the name of the file
	 * @param decomposition
	 *            the decomposition
	 * @throws IOException
	 * @throws IllegalArgumentException
	 * 			  if filename denotes an existing but not a file
	 * 			  if filename denotes the path only
	 */
	public static void writeOperations(String filename, CospanDecomposition decomposition) throws IOException {
		File file = new File(filename);
		if(file.exists() && !file.isFile()) throw new IllegalArgumentException("The file can not be found.");
		File parent = file.getParentFile();
		if (parent != null) parent.mkdirs();
		file.createNewFile();

		try (BufferedWriter br = new BufferedWriter(new FileWriter(file))) {
			br.write("interface = " + decomposition.getInnerInterfaceSize());
			br.newLine();
			List<Operation> ops = decomposition.getOperations();
			for (int i = 0; i < ops.size() - 1; i++) {
				br.write(ops.get(i).parse());
				br.newLine();
			}
			if (!ops.isEmpty()) br.write(ops.get(ops.size() - 1).parse());
		} 
	}
	
	// forbid instantiation
	private CospanDecompositionFileWriter() {}
}
