package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graph.io.SgfWriter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

/**
 * Translates a system into the SGF format, the format the systems are read from.
 */
public class SgfGraphTranslator extends GraphTranslator {

	/**
	 * Creates a new translator.
	 */
	public SgfGraphTranslator() {
	}

	@Override
	public String translateSystem(TransformationSystem system) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			PrintStream out = new PrintStream(bytes, true, "UTF-8");
			new SgfWriter(out).writeTransformationSystem(system);
			out.close();
			return bytes.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String getSuffix() {
		return ".sgf";
	}
}
