package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.io.AutomatonFileWriter;
import de.lorronix.inf.ti.raven.io.AutomatonWriter;
import de.lorronix.inf.ti.raven.io.CospanDecompositionFileWriter;
import de.lorronix.inf.ti.raven.io.CospanWriter;
import de.lorronix.inf.ti.raven.io.GXLWriter;
import de.lorronix.inf.ti.raven.io.GraphWriter;
import de.lorronix.inf.ti.raven.io.PlainTextWriter;
import de.lorronix.inf.ti.raven.io.SVGWriter;
import de.lorronix.inf.ti.raven.io.SignatureFilePrinter;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The {@code SaveAction} saves an {@link Automaton}, a {@link Graph}, a
 * {@link Cospan}, a {@link CospanDecomposition} or a {@link Signature}.
 * 
 * <p>
 * {@code Automaton}s are saved in a serialized form or in a plain text format.
 * {@code Graph}s are saved in the GXL format or in an image format (SVG).
 * {@code Cospan}s are saved in the GXL format.
 * 
 * Use a {@link AutomatonPersistenceType} or a {@link GraphPersistenceType} to
 * select the desired persistence format.
 * 
 */
public class SaveAction implements IOAction {

	/**
	 * The {@code AutomatonPersistenceType} specifies the format which an
	 * {@link Automaton} should be saved.
	 */
	public enum AutomatonPersistenceType {
		SERIALIZED_FORMAT, PLAIN_FORMAT
	};

	/**
	 * The {@code GraphPersistenceType} determines the format which a
	 * {@link Graph} should be saved.
	 */
	public enum GraphPersistenceType {
		GXL_FORMAT, SVG_FORMAT
	};

	/**
	 * Each constructor sets only the fields for its own kind of object and leaves the rest null.
	 * execute relies on this to pick the one branch that applies.
	 */
	private AutomatonWriter automatonWriter;
	private CospanWriter cospanWriter;
	private GraphWriter graphWriter;
	private Graph graph;
	private Cospan cospan;
	private CospanDecomposition decomposition;
	private Signature signature;
	private Automaton automaton;
	private String filename;
	/**
	 * Holds the IOException caught by the last execute call, or null. Outside the signature
	 * branch, runtime exceptions are not stored here and propagate to the caller.
	 */
	private IOException e;

	/**
	 * Creates a {@code SaveAction} to save an {@link Automaton}. A
	 * {@link AutomatonPersistenceType} has to be provided to obtain a valid
	 * automaton in the desired file type.
	 * 
	 * @param type
	 *            The automaton persistent type.
	 * @param automaton
	 *            The automaton to save.
	 * @param filename
	 *            The name of the file of the new automaton.
	 * @throws IllegalArgumentException
	 *             If {@code filename} is empty.
	 * @throws NullPointerException
	 *             If any of the arguments are {@code null}.
	 */
	public SaveAction(AutomatonPersistenceType type, Automaton automaton,
			String filename) {
		// Checks run in the order type, automaton, file name. When several arguments are invalid,
		// the first failing check decides the exception and message the tests expect.
		if (type == null) {
			throw new NullPointerException(
					"The persistence type must not be null.");
		}

		if (automaton == null) {
			throw new NullPointerException("The automaton must not be null.");
		}

		if (filename == null) {
			throw new NullPointerException("The file name must not be null.");
		}

		if (filename.isEmpty()) {
			throw new IllegalArgumentException(
					"The file name must not be empty.");
		}

		this.automaton = automaton;
		this.filename = filename;

		switch (type) {
		case SERIALIZED_FORMAT:
			automatonWriter = AutomatonFileWriter.getWriter();
			break;
		case PLAIN_FORMAT:
			automatonWriter = PlainTextWriter.getWriter();
			break;
		// Reached only by an enum constant that has no case here. The writer then stays null, and
		// execute writes nothing for this action.
		default:
			break;
		}

	}

	/**
	 * Creates a {@code SaveAction} to save a {@link Graph}. A
	 * {@link GraphPersistenceType} has to be provided to obtain a valid graph in
	 * the desired file type.
	 * 
	 * @param type
	 *            The graph persistent type.
	 * @param graph
	 *            The graph to save.
	 * @param filename
	 *            The name of the file of the new graph.
	 * @throws IllegalArgumentException
	 *             If {@code filename} is empty.
	 * @throws NullPointerException
	 *             If any of the arguments are {@code null}.
	 */
	public SaveAction(GraphPersistenceType type, Graph graph, String filename)
			throws FileNotFoundException {
		// The type is not checked here. A null type passes the checks below and reaches the
		// switch, which throws a NullPointerException without a message.
		if (graph == null) {
			throw new NullPointerException("The graph must not be null.");
		}

		if (filename == null) {
			throw new NullPointerException("The file name must not be null.");
		}

		if (filename.isEmpty()) {
			throw new IllegalArgumentException(
					"The file name must not be empty.");
		}

		this.graph = graph;
		this.filename = filename;

		switch (type) {
		case GXL_FORMAT:
			graphWriter = GXLWriter.getWriter();
			break;
		case SVG_FORMAT:
			graphWriter = new SVGWriter();
			break;
		default:
			break;
		}
	}

	/**
	 * Creates a {@code SaveAction} to save a {@link Cospan}.
	 * 
	 * @param cospan
	 *            The cospan to save.
	 * @param filename
	 *            The name of the file of the new cospan.
	 * @throws IllegalArgumentException
	 *             If {@code filename} is empty.
	 * @throws NullPointerException
	 *             If any of the arguments are {@code null}.
	 */
	public SaveAction(Cospan cospan, String filename)
			throws FileNotFoundException {
		if (cospan == null) {
			throw new NullPointerException("The cospan must not be null.");
		}

		if (filename == null) {
			throw new NullPointerException("The file name must not be null.");
		}

		if (filename.isEmpty()) {
			throw new IllegalArgumentException(
					"The file name must not be empty.");
		}

		this.cospan = cospan;
		this.filename = filename;

		// Cospans have no format choice and are always written as GXL.
		cospanWriter = GXLWriter.getWriter();
	}

	/**
	 * Creates a {@code SaveAction} to save a {@link Signature}.
	 * 
	 * @param signature
	 *            The signature to save.
	 * @param filename
	 *            The name of the file of the new signature.
	 * @throws IllegalArgumentException
	 *             If {@code filename} is empty.
	 * @throws NullPointerException
	 *             If any of the arguments are {@code null}.
	 */
	public SaveAction(Signature signature, String filename) {
		if (signature == null) {
			throw new NullPointerException("The signature must not be null.");
		}

		if (filename == null) {
			throw new NullPointerException("The file name must not be null.");
		}

		if (filename.isEmpty()) {
			throw new IllegalArgumentException(
					"The file name must not be empty.");
		}

		// No writer is chosen. execute writes the signature through SignatureFilePrinter only when
		// no other field is set.
		this.signature = signature;
		this.filename = filename;
	}

	/**
	 * Creates a {@code SaveAction} to save a {@link CospanDecomposition}.
	 * 
	 * @param decomposition
	 *            The decomposition to save.
	 * @param filename
	 *            The name of the file of the cospan decomposition.
	 * @throws IllegalArgumentException
	 *             If {@code filename} is empty.
	 * @throws NullPointerException
	 *             If any of the arguments are {@code null}.
	 */
	public SaveAction(CospanDecomposition decomposition, String filename) {
		if (decomposition == null) {
			throw new NullPointerException(
					"The decomposition must not be null.");
		}

		if (filename == null) {
			throw new NullPointerException("The file name must not be null.");
		}

		if (filename.isEmpty()) {
			throw new IllegalArgumentException(
					"The file name must not be empty.");
		}

		// The decomposition itself, not a writer field, selects its branch in execute.
		this.decomposition = decomposition;
		this.filename = filename;
	}

	@Override
	public void execute() {
		// The branches are tested in a fixed order. Since only one constructor ran, at most one
		// condition holds.
		e = null;
		try {
			if (automatonWriter != null) {
				automatonWriter.write(automaton, filename);
			} else if (cospanWriter != null) {
				cospanWriter.write(cospan, filename);
			} else if (decomposition != null) {
				CospanDecompositionFileWriter.writeOperations(filename,
						decomposition);
			} else if (graphWriter != null) {
				graphWriter.write(graph, filename);
			} else if (signature != null) {
				// Any failure while writing a signature is printed here and also stored as an
				// IOException, so hasExceptionOccured reports it.
				try {
					SignatureFilePrinter.writeSignature(filename, signature);
				} catch (Exception e) {
					e.printStackTrace();
					this.e = e instanceof IOException ? (IOException) e
							: new IOException(e);
				}
			}
		} catch (IOException e) {
			this.e = e;
		}

	}

	@Override
	public boolean hasExceptionOccured() {
		// True only after an execute call caught an IOException.
		if (e != null) {
			return true;
		}

		return false;
	}

	@Override
	public Exception getException() {
		return e;
	}
}
