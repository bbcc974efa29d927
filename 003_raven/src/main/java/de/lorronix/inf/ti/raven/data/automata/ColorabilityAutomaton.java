package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationEvent.EventType;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.encodings.ColorabilityEncoding;

import java.util.logging.Logger;

/**
 * Automaton for colourability. A node's colour value 0 means "no colour" and 1 to colors are real
 * colours. In every state, nodes 0 to size-1 are coloured and the rest are not.
 */
public class ColorabilityAutomaton extends Automaton {

	/** To ensure deserialized objects are compatible with the class**/
	private static final long serialVersionUID = -7054354624628063455L;

	/** The decoded encoding **/
	private transient ColorabilityEncoding encoding;

	/** The number of available colors. **/
	private final int colors;

	/** The bit-representation length of a color representation. **/
	private final int colorBitLength;

	/** The logger for the class. **/
	private transient Logger logger;

	/**
	 * colors and colorBitLength are not transient, unlike the encoding, so initializeEncoding can
	 * rebuild the encoding from them.
	 */
	protected ColorabilityAutomaton(ColorabilityEncoding encoding,
			Signature signature) {
		super(Type.colorability, encoding, signature);
		this.encoding = encoding;
		this.colors = encoding.getColorCount();
		this.colorBitLength = encoding.getColorBitLength();
		this.logger = Logger.getLogger(this.getClass().getName());
	}

	/**
	 * Returns the number of available colors.
	 * 
	 * @return The number of available colors.
	 */
	public int getColorCount() {
		return colors;
	}

	/**
	 * Retrieves the colour of the given node of an interface.
	 * 
	 * @param state
	 *            The BDD in which the colour is searched for.
	 * @param node
	 *            The interface node.
	 * 
	 * @return The node's colour.
	 */
	public int getNodeColor(RavenBDD state, int node) {
		if (state == null) {
			throw new NullPointerException("The BDD must not be null.");
		}

		// Valid nodes are 0 to maximumInterface-1.
		if (node < 0 || node >= maximumInterface) {
			throw new IllegalArgumentException("Illegal interface node.");
		}

		RavenBDD temp;
		// Starting from the interface encoding quantifies out the interface size variables as well
		// as the other nodes' colour bits. Only the bits of node remain for getEncodedNumber.
		temp = encoding.getInterfaceEncodingBDD();

		for (int i = 0; i < maximumInterface; i++) {
			if (i != node) {
				for (int j = 0; j < colorBitLength; j++) {
					temp = temp.and(encoding.getColorBit(StateType.current, i, j));
				}
			}
		}

		return getEncodedNumber(state.exists(temp));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.lorronix.inf.ti.raven.data.automata.Automaton#clone()
	 */
	@Override
	public Automaton clone() throws CloneNotSupportedException {
		// The encoding and signature are passed by reference, while each state and transition BDD
		// is cloned.
		Automaton clone = new ColorabilityAutomaton(encoding, signature);

		clone.initialStates = initialStates.clone();
		clone.finalStates = finalStates.clone();
		clone.nonFinalStates = nonFinalStates.clone();
		clone.states = states.clone();

		for (Operation operation : stateTransBDDs.keySet()) {
			clone.stateTransBDDs.put(operation, stateTransBDDs.get(operation)
					.clone());
		}

		return clone;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.lorronix.inf.ti.raven.data.automata.Automaton#initializeEncoding()
	 */
	@Override
	public void initializeEncoding() {
		encoding = ColorabilityEncoding.getEncoding(
				maximumInterface,
				innerInterface, 
				outerInterface, 
				colors,
				encodingName);
		// The superclass keeps its own encoding reference, so it must be set before
		// super.initializeEncoding runs.
		super.encoding = encoding;
		this.logger = Logger.getLogger(this.getClass().getName());
		super.initializeEncoding();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.lorronix.inf.ti.raven.data.automata.Automaton#createInitialAndFinalStates()
	 */
	@Override
	protected void createInitialAndFinalStates() {
		logger.entering(this.getClass().getName(), "createInitialAndFinalStates");
		
		// Initial states have innerInterface nodes, all coloured, and every later node uncoloured.
		// Final states follow the same pattern with outerInterface.
		initialStates = encoding.getInterfaceSize(StateType.current, innerInterface);
		for (int i = 0; i < innerInterface; i++) {
			initialStates = initialStates.and(getHasBeenColored(StateType.current, i));
		}

		for (int i = innerInterface; i < maximumInterface; i++) {
			initialStates = initialStates.and(getHasNoColor(StateType.current, i));
		}

		finalStates = encoding.getInterfaceSize(StateType.current, outerInterface);
		for (int i = 0; i < outerInterface; i++) {
			finalStates = finalStates.and(getHasBeenColored(StateType.current, i));
		}

		for (int i = outerInterface; i < maximumInterface; i++) {
			finalStates = finalStates.and(getHasNoColor(StateType.current, i));
		}

		// Needs states from createStates. Works on copies so states and finalStates keep their
		// values.
		nonFinalStates = states.clone().and(finalStates.clone().not());
		
		logger.exiting(this.getClass().getName(), "createInitialAndFinalStates");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.lorronix.inf.ti.raven.data.automata.Automaton#createStates()
	 */
	@Override
	protected void createStates() {
		logger.entering(this.getClass().getName(), "createStates");
		
		states = encoding.zero();
		
		// Size runs up to maximumInterface inclusive, so both the empty and the full interface are
		// states. Example: maximumInterface 3, size 2 gives nodes 0 and 1 coloured and node 2
		// uncoloured.
		for (int i = 0; i <= maximumInterface; i++) {
			RavenBDD temp = encoding.getInterfaceSize(StateType.current, i);
			for (int node = 0; node < maximumInterface; node++) {
				if (node < i) {
					temp = temp.and(getHasBeenColored(StateType.current, node));
				} else {
					temp = temp.and(getHasNoColor(StateType.current, node));
				}
			}
			states = states.or(temp);
		}
		
		logger.exiting(this.getClass().getName(), "createStates");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.lorronix.inf.ti.raven.data.automata.Automaton#createTransitions()
	 */
	@Override
	protected void createTransitions() {
		logger.entering(this.getClass().getName(), "createTransitions");
		
		for (Operation operation : getAlphabet()) {
			RavenBDD transBDD = stateTransBDDs.get(operation);
			if (operation instanceof Operation.Connect) {
				int arity = ((Operation.Connect) operation).getArity();
				// An edge with more nodes than colours cannot give every node a different colour,
				// so such a connect gets no transitions.
				if (arity <= colors) {
					for (int size = arity; size <= maximumInterface; size++) {
						RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
						tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size));
					
						for (int node = 0; node < maximumInterface; node++) {
							if (node < size) {
								tempBDD = tempBDD.and(constructColorNotChangedBDD(node));
							} else {
								tempBDD = tempBDD.and(getHasNoColor(StateType.current, node).and(getHasNoColor(StateType.successor, node)));
							}
						}

						// Only the last arity nodes are joined, and they must differ pairwise.
						// Example: size 4 and arity 2 compare nodes 2 and 3. Comparing current
						// with successor bits is enough because colours are unchanged.
						for (int j = size - arity; j < size; j++) {
							for (int k = j + 1; k < size; k++) {
								tempBDD = tempBDD.and(constructNodeColorIsDifferentBDD(j, k));
							}
						}

						transBDD = transBDD.or(tempBDD);
						fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface, size));
					}
				} else {
					transBDD = encoding.zero();
				}
			} else if (operation instanceof Operation.Fuse) {
				// Fuse needs at least two nodes. The last node is merged into the one before it
				// and the interface shrinks by one.
				for (int size = 2; size <= maximumInterface; size++) {
					RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
					tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size - 1));

					for (int node = 0; node < maximumInterface; node++) {
						tempBDD = tempBDD.and(constructFuseNodeBDD(size, node));
					}

					transBDD = transBDD.or(tempBDD);
					fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface, size));
				}
			} else if (operation instanceof Operation.Perm) {
				// Each node's colour moves one position up and the last wraps to node 0.
				for (int size = 2; size <= maximumInterface; size++) {
					RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
					tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size));

					for (int node = 0; node < maximumInterface; node++) {
						if (node < size) {
							tempBDD = tempBDD.and(constructColorPermutedBDD(size, node));
						} else {
							tempBDD = tempBDD.and(getHasNoColor(StateType.current, node).and(getHasNoColor(StateType.successor, node)));
						}
					}

					transBDD = transBDD.or(tempBDD);
					fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface, size));
				}
			} else if (operation instanceof Operation.Res) {
				// Res drops the last node, whose successor is left uncoloured. Its current colour
				// is not constrained.
				for (int size = 1; size <= maximumInterface; size++) {
					RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
					tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size - 1));

					for (int node = 0; node < maximumInterface; node++) {
						if (node < size - 1) {
							tempBDD = tempBDD.and(constructColorNotChangedBDD(node));
						} else if (node == size - 1) {
							tempBDD = tempBDD.and(getHasNoColor(StateType.successor, node));
						} else {
							tempBDD = tempBDD.and(getHasNoColor(StateType.current, node).and(getHasNoColor(StateType.successor, node)));
						}
					}

					transBDD = transBDD.or(tempBDD);
					fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface, size));
				}
			} else if (operation instanceof Operation.Trans) {
				// Nodes 0 and 1 swap colours. All other nodes keep theirs.
				for (int size = 2; size <= maximumInterface; size++) {
					RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
					tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size));

					for (int node = 0; node < maximumInterface; node++) {
						if (node < size) {
							tempBDD = tempBDD.and(constructTransposeNodeBDD(node));
						} else {
							tempBDD = tempBDD.and(getHasNoColor(StateType.current, node).and(getHasNoColor(StateType.successor, node)));
						}
					}

					transBDD = transBDD.or(tempBDD);
					fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface, size));
				}
			} else if (operation instanceof Operation.Vertex) {
				// Size stops at maximumInterface-1 because the successor has size+1 nodes. The new
				// node at index size may take any real colour.
				for (int size = 0; size < maximumInterface; size++) {
					RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
					tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size + 1));

					for (int node = 0; node < maximumInterface; node++) {
						if (node <= size) {
							tempBDD = tempBDD.and(constructAddNodeBDD(size, node));
						} else {
							tempBDD = tempBDD.and(getHasNoColor(StateType.current, node)
									.and(getHasNoColor(StateType.successor, node)));
						}
					}

					transBDD = transBDD.or(tempBDD);
					fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface, size));
				}
			}
			stateTransBDDs.put(operation, transBDD);
		}
		
		logger.exiting(this.getClass().getName(), "createTransitions");
	}

	/**
	 * Returns the BDD which encodes if a node has a specific colour.
	 * 
	 * @param type
	 *            The type of states.
	 * @param node
	 *            The interface node.
	 * @param color
	 *            The colour.
	 * 
	 * @return The '<code>type</code>'-based BDD which encodes the
	 *         '<code>color</code>' of the '<code>node</code>'.
	 */
	private RavenBDD getHasColor(StateType type, int node, int color) {
		if (node < 0 || node >= maximumInterface) {
			throw new IllegalArgumentException("Illegal interface node.");
		}

		// Colour 0 is rejected here. The uncoloured case goes through getHasNoColor.
		if (color <= 0 || color > colors) {
			throw new IllegalArgumentException("Illegal color.");
		}

		return encoding.getBDDForColor(type, node, color);
	}

	/**
	 * Returns the BDD which encodes if a node has any colour.
	 * 
	 * @param type
	 *            The type of states.
	 * @param node
	 *            The interface node.
	 * 
	 * @return The '<code>type</code>'-based BDD which encodes if the node has
	 *         any colour.
	 */
	private RavenBDD getHasBeenColored(StateType type, int node) {
		if (node < 0 || node >= maximumInterface) {
			throw new IllegalArgumentException("Illegal interface node.");
		}

		RavenBDD bdd = encoding.zero();
		for (int color = 1; color <= colors; color++) {
			bdd = bdd.or(getHasColor(StateType.current, node, color));
		}

		return bdd;
	}

	/**
	 * Returns the BDD which encodes if a node does not have any colour.
	 * 
	 * @param type
	 *            The type of states.
	 * @param node
	 *            The interface node.
	 * 
	 * @return The '<code>type</code>'-based BDD which encodes that the node
	 *         does not have a colour.
	 */
	private RavenBDD getHasNoColor(StateType type, int node) {
		if (node < 0 || node >= maximumInterface) {
			throw new IllegalArgumentException("Illegal interface node.");
		}

		return encoding.getBDDForColor(type, node, 0);
	}

	/**
	 * Constructs a BDD to encode that two nodes have different colours.
	 * 
	 * @param i
	 *            Left hand side of the equivalence.
	 * @param j
	 *            Right hand side of the equivalence.
	 * 
	 * @return BDD that encodes that two nodes have different colours.
	 */
	private RavenBDD constructNodeColorIsDifferentBDD(int i, int j) {
		RavenBDD resultBDD = encoding.one();
		for (int k = 0; k < colorBitLength; k++) {
			// Compares the current bits of i with the successor bits of j. This equals a
			// comparison of current colours only when the colours are also fixed unchanged.
			resultBDD = resultBDD.and(encoding.getColorBit(StateType.current, i, k).biimp(encoding.getColorBit(StateType.successor, j, k)));
		}

		return resultBDD.not();
	}

	/**
	 * Constructs a BDD to encode that the colour of the node does not change.
	 * 
	 * @param i
	 *            The interface node.
	 * 
	 * @return BDD that encodes that the colour of node <code>i</code> does not
	 *         change.
	 */
	private RavenBDD constructColorNotChangedBDD(int i) {
		RavenBDD resultBDD = encoding.one();
		for (int j = 0; j < colorBitLength; j++) {
			resultBDD = resultBDD.and(encoding.getColorBit(StateType.current, i, j)
					.biimp(encoding.getColorBit(StateType.successor, i, j)));
		}

		return resultBDD;
	}

	/**
	 * Constructs a BDD to encode what happens when two nodes of an interface
	 * are fused.
	 * 
	 * @param i
	 *            The arity of the interface.
	 * @param j
	 *            The interface node.
	 * 
	 * @return BDD to encode that two nodes of the interface of arity
	 *         <code>i</code> are fused at node <code>j</code>.
	 */
	private RavenBDD constructFuseNodeBDD(int i, int j) {
		// Nodes below i-1 keep their colour. Node i-1 must match node i-2 and have all successor
		// bits false. Nodes from i upward stay uncoloured.
		if (j < i - 1) {
			return constructColorNotChangedBDD(j);
		} else if (j == i - 1) {
			RavenBDD bdd = encoding.one();
			for (int k = 0; k < colorBitLength; k++) {
				bdd = bdd.and(
						encoding.getColorBit(StateType.current, j, k)
								.biimp(encoding.getColorBit(StateType.current, j - 1, k)));
				bdd = bdd.and(encoding.getColorBit(StateType.successor, j, k).not());
			}

			return bdd;
		} else {
			return getHasNoColor(StateType.current, j).and(getHasNoColor(StateType.successor, j));
		}
	}

	/**
	 * Constructs a BDD to encode that a node gets the permuted colour of its
	 * successor.
	 * 
	 * @param i
	 *            The arity of the interface of the source state.
	 * @param j
	 *            The interface node.
	 * 
	 * @return BDD that encodes that the colour of node <code>j</code> becomes
	 *         the permuted colour of its successor node in interface of arity
	 *         <code>i</code>
	 */
	private RavenBDD constructColorPermutedBDD(int i, int j) {
		RavenBDD resultBDD = encoding.one();
		for (int k = 0; k < colorBitLength; k++) {
			// Example with i = 3: node 0 moves to successor node 1, node 1 to node 2, and node 2
			// to node 0.
			resultBDD = resultBDD.and(encoding.getColorBit(StateType.current, j, k)
					.biimp(encoding.getColorBit(StateType.successor, (j + 1) % i, k)));
		}

		return resultBDD;
	}

	/**
	 * Constructs a BDD to encode what happens when two nodes of an interface
	 * exchange their colours.
	 * 
	 * @param i
	 *            The interface node.
	 * 
	 * @return BDD that encodes the transpose operation at node '<code>i</code>'
	 */
	private RavenBDD constructTransposeNodeBDD(int i) {
		RavenBDD resultBDD = null;
		
		// Node 0 maps to successor node 1 and node 1 to node 0. Every other node keeps its colour.
		if (i < 2) {
			int j;
			if (i != 0) {
				j = 0;
			} else {
				j = 1;
			}

			resultBDD = encoding.one();
			for (int k = 0; k < colorBitLength; k++) {
				resultBDD = resultBDD.and(encoding.getColorBit(StateType.current, i, k)
						.biimp(encoding.getColorBit(StateType.successor, j, k)));
			}

			return resultBDD;
		} else {
			resultBDD = constructColorNotChangedBDD(i);

			return resultBDD;
		}
	}

	/**
	 * Constructs a BDD to encode what happens when a node is added to an
	 * interface.
	 * 
	 * @param i
	 *            The arity of the interface.
	 * @param j
	 *            The interface node.
	 * 
	 * @return BDD to encode what happens when a node is added to an interface
	 *         of arity '<code>i</code>' at interface node '<code>j</code>'
	 */
	private RavenBDD constructAddNodeBDD(int i, int j) {
		RavenBDD resultBDD = null;
		// Called only with j up to i. Node i is new: it is uncoloured before and has some colour
		// from 1 to colors after.
		if (j < i) {
			return constructColorNotChangedBDD(j);
		} else {
			resultBDD = encoding.zero();
			for (int k = 1; k <= colors; k++) {
				resultBDD = resultBDD.or(getHasColor(StateType.successor, j, k));
			}

			return resultBDD.and(getHasNoColor(StateType.current, i));
		}
	}
}
