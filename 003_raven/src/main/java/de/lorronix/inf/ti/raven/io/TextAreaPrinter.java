/*
 * Shows text output in a Swing text area by replacing System.out with a stream that appends each
 * written byte or byte range to the area and also forwards it to the console stream saved when the
 * class loaded. The string print methods write through that stream, then move the caret to the
 * end, while graph printing appends to the area directly and never reaches System.out. getPrinter
 * reuses one shared printer until a different text area is passed. Automaton, BDD, cospan,
 * decomposition and signature printing do nothing.
 */
package de.lorronix.inf.ti.raven.io;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Edge;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.GraphDecomposition;
import de.lorronix.inf.ti.raven.data.Node;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

import javax.swing.JTextArea;

public class TextAreaPrinter implements RavenPrinter {
	
	private static final String LINE_BREAK = System.getProperty("line.separator");

	private static TextAreaPrinter printer = null;

	/**
	 * Captured at class initialization, before any constructor calls System.setOut, so each
	 * printer forwards to this stream rather than to another printer's stream.
	 */
	private static final PrintStream SYSTEM_OUT = System.out;

	public static TextAreaPrinter getPrinter(final JTextArea textarea) {
		// Every printer forwards to the stream that was System.out before any printer was created,
		// so earlier areas stop receiving output.
		if (printer == null || !printer.textarea.equals(textarea))
			printer = new TextAreaPrinter(textarea);
		return printer;
	}

	private final PrintStream out;
	private final JTextArea textarea;

	private TextAreaPrinter(final JTextArea textarea) {
		if (textarea == null)
			throw new NullPointerException("The text area must not be null.");
		this.textarea = textarea;
		final PrintStream systemOut = SYSTEM_OUT;
		// Mirror everything written to System.out into the text area
		out = new PrintStream(new OutputStream() {
			@Override
			public void write(final int n) throws IOException {
				textarea.append(Character.toString((char) n));
				systemOut.write(n);
			}

			@Override
			public void write(final byte[] b, final int off, final int len) throws IOException {
				// PrintStream without an explicit charset encodes with the platform default, so
				// decoding the range with the same charset turns the bytes back into the written
				// text.
				textarea.append(new String(b, off, len, Charset.defaultCharset()));
				systemOut.write(b, off, len);
			}
		});
		System.setOut(out);
	}

	@Override
	public void printAutomaton(final Automaton automaton) {
	}

	@Override
	public void print(final Object object) {
		print(object.toString());
	}

	@Override
	public void print(final String string) {
		out.print(string);
		// Moving the caret to the document end keeps the newest output in view.
		textarea.setCaretPosition(textarea.getDocument().getLength());
	}

	@Override
	public void println() {
		print(System.lineSeparator());
	}

	@Override
	public void println(final Object object) {
		println(object.toString());
	}

	@Override
	public void println(final String string) {
		print(string + System.lineSeparator());

	}

	@Override
	public void print(final RavenBDD bdd) {
	}

	@Override
	public void print(final Cospan cospan) {
	}

	@Override
	public void print(final CospanDecomposition decomposition) {
	}

	@Override
	public void print(final GraphDecomposition decomposition) {
	}

	@Override
	public void print(final Graph graph) {
		// For a node a and an edge e labelled x joining a and b, this appends the lines "Nodes:",
		// "* a", an empty line, "Edges:" and "* e:x:a-b", with dashes only between incident node
		// names.
		textarea.append("Nodes:" + LINE_BREAK);
		for (final Node n : graph.getNodes())
			textarea.append("* " + n.getName() + LINE_BREAK);
		textarea.append(LINE_BREAK);

		textarea.append("Edges:" + LINE_BREAK);
		for (final Edge e : graph.getEdges()) {
			textarea.append("* " + e.getName() + ":" + e.getLabel() + ":");
			boolean first = true;
			for (final Node v : e.getIncidentNodes()) {
				textarea.append((first ? "" : "-") + v.getName());
				first = false;
			}
			textarea.append(LINE_BREAK);
		}

	}

	@Override
	public void print(final Signature signature) {
	}
}
