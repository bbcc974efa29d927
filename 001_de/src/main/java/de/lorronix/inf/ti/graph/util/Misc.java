package de.lorronix.inf.ti.graph.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Miscellaneous utility methods for the {@code graph} package. */
public class Misc {


	/** Makes class non-instantiable. */
	private Misc() {}

	/**
	 * Writes the content of the file to the given output stream. Both arguments must not be
	 * {@code null}.
	 * @param file file to read
	 * @param out output stream to write to
	 * @throws IOException when an I/O error occurs
	 */
	public static void streamFile(File file, OutputStream out) throws IOException {
		// Checked before the file is opened, so nothing is opened on bad input.
		if (file == null || out == null) throw new NullPointerException();
		int ch;
		// Only the input streams are closed here; out stays open and is not flushed, and the caller owns
		// it.
		try (FileInputStream fin = new FileInputStream(file);
				BufferedInputStream in = new BufferedInputStream(fin);) {
			// read() returns -1 at end of file.
			while ((ch = in.read()) >= 0) {
				out.write(ch);
			}
		}
	}
}
