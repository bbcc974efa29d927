/*
 * Stand-in for the treewidth library libtw, which no registry serves. Written for this project from
 * the way 003_raven calls it; only the members raven uses.
 */
package nl.uu.cs.treewidth.input;

import nl.uu.cs.treewidth.ngraph.NGraph;

/**
 * A source of graphs whose vertices carry {@link InputData}.
 */
public interface GraphInput {

	/**
	 * Returns the graph of this source.
	 *
	 * @return the graph.
	 * @throws InputException if the graph cannot be produced.
	 */
	NGraph<InputData> get() throws InputException;

	/**
	 * The data of a vertex: a number and a name.
	 */
	public static class InputData {

		/** The number of the vertex. */
		public int id;

		/** The name of the vertex. */
		public String name;

		/**
		 * Creates the data of a vertex.
		 *
		 * @param id the number of the vertex.
		 * @param name the name of the vertex.
		 */
		public InputData(int id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
