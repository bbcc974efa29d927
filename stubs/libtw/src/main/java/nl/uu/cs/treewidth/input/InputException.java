/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.input;

/**
 * Thrown when a {@link GraphInput} cannot produce its graph.
 */
public class InputException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception.
	 *
	 * @param message the reason.
	 */
	public InputException(String message) {
		super(message);
	}
}
