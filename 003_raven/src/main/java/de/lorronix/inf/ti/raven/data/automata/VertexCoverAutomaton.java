package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.encodings.VertexCoverEncoding;

import java.util.logging.Logger;

/**
 * This class represents an automaton for a vertex cover problem. Transitions are
 * built for the operations Operation.Connect, Operation.Fuse, Operation.Perm,
 * Operation.Res, Operation.Trans and Operation.Vertex of the signature.
 * 
 * A state of this automaton corresponds to the vertex cover of a graph.
 * 
 */
public class VertexCoverAutomaton extends Automaton {

	/* (non-Javadoc)
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = 740795299485953890L;
	
	/** the vertex cover encoding that handles the BDD to store things in the automaton. */
	private transient VertexCoverEncoding encoding;
	
	/** the maximum cover size. */
	private int coverSize;
	
	/** the bit length used by <code>coverSize</code>. */
	private int coverSizeBitLength;
	
	/** maximum number of nodes which form the inner interface. */
	private int innerInterfaceSize;
	
	/** maximum number of nodes which form the outer interface. */
	private int outerInterfaceSize;
	
	private transient Logger logger;
	
	/**
	 * Constructs an automaton to check if a graph has a vertex cover the size
	 * of which does not exceed a given number.
	 * 
	 * @param encoding  the BDD encoding to use in this automaton. This encoding
	 *                  contains the given maximum vertex cover size and the 
	 *                  maximum size of the inner interface.
	 * @param signature the signature to use in this automaton.
	 * @throws NullPointerException if <code>signature</code> is null; if 
	 *                              <code>encoding</code> is null.
	 */
	protected VertexCoverAutomaton(VertexCoverEncoding encoding, Signature signature) {
		
		// The superclass receives the encoding before the fields below are set, so nothing here
		// may rely on this class's fields during that call.
		super(Type.vertexCover, encoding, signature);
		
		this.encoding = encoding;
		// Dereferences encoding, so a null encoding ends in a NullPointerException here at the
		// latest.
		this.coverSize = encoding.getVertexCoverSize();
		this.coverSizeBitLength = encoding.getVertexCoverBitLength();
		this.innerInterfaceSize = encoding.getInnerInterface();
		this.outerInterfaceSize = encoding.getOuterInterface();
		logger = Logger.getLogger(getClass().getName());
	}
	
	/**
	 * @see Automaton#clone()
	 */
	@Override
	public Automaton clone() throws CloneNotSupportedException {
		
		// The new instance shares encoding and signature with this one. Only the state sets and
		// the transition BDDs below are cloned.
		Automaton clone = new VertexCoverAutomaton(encoding, signature);
		
		clone.initialStates = this.initialStates.clone();
		clone.finalStates = this.finalStates.clone();
		clone.nonFinalStates = this.nonFinalStates.clone();
		clone.states = this.states.clone();
		// Each stored transition BDD is cloned per operation and replaces whatever the new
		// instance's map held for that key.
		for (Operation operation : this.stateTransBDDs.keySet()) {
			clone.stateTransBDDs.put(operation, this.stateTransBDDs.get(operation).clone());
		}
		
		return clone;
	}
	
	public int getMaximumVertexCoverSize() {
		return this.coverSize;
	}
	
	/**
	 * Returns true if and only if the given node is part of the vertex cover.
	 * 
	 * @param state  a state to take the information from.
	 * @param node   the node which should be checked.
	 * @return true if and only if the given node is part of the vertex cover.
	 * @throws NullPointerException     if <code>state</code> is null.
	 * @throws IllegalArgumentException if <code>node</code> not in range.
	 */
	public boolean isInVertexCover(RavenBDD state, int node) {
		
		if (state == null) {
			throw new NullPointerException("The BDD must not be null.");
		}
		// Nodes are numbered from 1 here, while membership bits start at 0. For example, node 1
		// reads bit 0.
		if ((node < 1) || (node > this.maximumInterface)) {
			throw new IllegalArgumentException("Illegal interface node.");
		}
		
		RavenBDD temp = state.clone().restrict(
				encoding.getMembershipBit(BDDEncoding.StateType.current, node-1));
		// Quantifying over the whole current-state domain leaves a constant, so isOne holds when
		// some encoding in state remains after the restriction.
		temp = temp.exists(curStateDomain.getDomainBDD());
		
		return temp.isOne();
	}

	/**
	 * Initializes encodings with values from this <code>Automaton</code> class.
	 * 
	 * @see Automaton#initializeEncoding()
	 */
	@Override
	public void initializeEncoding() {
		// Rebuilds the transient encoding from the stored sizes. Both this field and
		// super.encoding must hold it before super.initializeEncoding() runs.
		encoding = VertexCoverEncoding.getEncoding(maximumInterface, 
				innerInterfaceSize, outerInterfaceSize, 
				coverSize, this.encodingName);
		super.encoding = encoding;
		logger = Logger.getLogger(getClass().getName());
		super.initializeEncoding();
	}
	
	/**
	 * Creates all states for the automaton. Each state has each node of the
	 * interface assigned uniquely to its current state bit encoding.
	 * 
	 * @see Automaton#createStates()
	 */
	@Override
	protected void createStates() {

		logger.entering(getClass().getName(), "createStates");

		this.states = encoding.zero();
		RavenBDD temp;
		// i is the interface size and runs up to maximumInterface inclusive. Nodes
		// i..maximumInterface-1 are forced undefined. With maximumInterface 4 and i 2, nodes 2 and
		// 3 are undefined.
		for (int i=0; i<=maximumInterface; i++) {
			/* Create the BDD representing an empty state. */
			temp = encoding.one();
			
			/* Restrict all non-interface nodes to zero. */
			for (int j=i; j<maximumInterface; j++) {
				temp = temp.and(encoding.getUndefinedNode(StateType.current, j));
			}
			
			/* Restrict the interface size. */
			temp = temp.and(encoding.getInterfaceSize(StateType.current, i));
			
			/* Restrict the cover size. */
			temp = temp.and(getCoverSizeIsLessOrEqual(BDDEncoding.StateType.current, coverSize));
			
			// A state is kept only if its cover counter lies in 0..coverSize. Counter values that
			// fit the bit length but exceed coverSize are excluded.
			this.states = this.states.or(temp);
		}
		
		logger.exiting(getClass().getName(), "createStates");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createInitialAndFinalStates() {
		
		logger.entering(getClass().getName(), "createInitialAndFinalStates");

		// Initial states use the inner interface size, carry every labeling of those nodes, and
		// have a counter equal to the number of covered nodes.
		initialStates = encoding.getInterfaceSize(StateType.current, innerInterfaceSize);
		/* Constructs all possible labelings for the inner interface with nodes which are in the vertex cover. */
		initialStates = initialStates.and(createInitialStateSet(innerInterfaceSize, 0, 0));
		/* Restricts nodes that are not part of the inner interface to be not in the cover. */
		for (int i=innerInterfaceSize;i<maximumInterface; i++){
			initialStates = initialStates.and(encoding.
					getMembershipBit(BDDEncoding.StateType.current, i).not());
		}
		
		// Final states fix the outer interface size and bound the counter, but leave the
		// membership bits unconstrained.
		finalStates = encoding.getInterfaceSize(StateType.current, outerInterfaceSize);
		finalStates = finalStates.and(getCoverSizeIsLessOrEqual(BDDEncoding.StateType.current, coverSize));
		
		// Needs states from createStates(), so that method must run before this one.
		nonFinalStates = states.clone().and(finalStates.clone().not());
		
		logger.exiting(getClass().getName(), "createInitialAndFinalStates");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createTransitions() {
		
		logger.entering(getClass().getName(), "createTransitions");
		
		RavenBDD transBDD, tempBDD;
		int size, arity, node;
		
		for (Operation operation : this.getAlphabet()) {
			// Results are OR-ed into whatever BDD the map already holds for this operation.
			// Operations matching no branch are stored back unchanged.
			transBDD = this.stateTransBDDs.get(operation);
			
			/* Interface and cover stay the same; at least one of the last arity nodes must be in the cover. */
			if (operation instanceof Operation.Connect) {
				arity = ((Operation.Connect)operation).getArity();

				// At least arity nodes must be present, so size starts at arity.
				for (size=arity; size <= maximumInterface; size++) {
					tempBDD = encoding.getInterfaceSize(StateType.current, size);
					tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size));
					
					for (node=0; node<maximumInterface; node++) {
						if (node < size) {
							tempBDD = tempBDD.and(this.getCoverNotChangedBDD(node));
						} else {
							tempBDD = tempBDD.and(this.getInterfaceUndefinedBDD(node));
						}
					}
					
					/* Compute the adjacent nodes in the vertex cover. */
					tempBDD = tempBDD.and(getCoverSizeNotChanged());
					// The last arity nodes, size-arity..size-1, must include a covered one. For
					// size 4 and arity 2, that is node 2 or node 3. Arity 0 yields zero, so no
					// transition exists.
					tempBDD = tempBDD.and(getAdjacentNodesInCoverBDD(size, arity));
					
					transBDD = transBDD.or(tempBDD);
				}
			} else if (operation instanceof Operation.Fuse) {
			
			/* Decreasing interface size by one. */
			for (size=2; size <= maximumInterface; size++) {
				tempBDD = encoding.getInterfaceSize(StateType.current, size);
				tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size-1));
				
				/* For all nodes which remain.
				 * One nodes from $v_{size-1}$ and $v_{size}$ will fuse.
				 * For all other nodes all bits will remain the same. */
				for (node=0; node<this.maximumInterface; node++) {
					if (node < size - 1) {
						tempBDD = tempBDD.and(this.getCoverNotChangedBDD(node));
					} else if (node == size - 1) {
						// Nodes size-2 and size-1 must agree in current membership. For size 3,
						// nodes 1 and 2 must agree and node 2 becomes uncovered. Node size-2 keeps
						// its bit through the branch above.
						tempBDD = tempBDD.and(encoding.getMembershipBit(StateType.current, node-1).
								biimp(encoding.getMembershipBit(StateType.current, node)));
						tempBDD = tempBDD.and(encoding.getMembershipBit(StateType.successor, node).not());
					} else {
						tempBDD = tempBDD.and(this.getInterfaceUndefinedBDD(node));
					}
				}
				
				/* Two covered nodes become one covered node, so the cover size decreases by one. */
				RavenBDD decreasedBDD = encoding.zero();
				for (int j=1; j<=coverSize; j++) {
					decreasedBDD = decreasedBDD.or(
							getCoverSizeEquals(StateType.current, j).and(
									getCoverSizeEquals(StateType.successor, j-1)));
				}
				tempBDD = tempBDD.and(encoding.getMembershipBit(StateType.current, size-1).imp(decreasedBDD));
				tempBDD = tempBDD.and(encoding.getMembershipBit(StateType.current, size-1).not().
						imp(getCoverSizeNotChanged()));
				
				transBDD = transBDD.or(tempBDD);
			}
			} else if (operation instanceof Operation.Perm) {
			
			/* All nodes that inside the interface are permuted in a cyclic rotating fashion to the right
			 * with a stay in the same vertex cover. */
			for (size=3; size <= maximumInterface; size++) {
				tempBDD = encoding.getInterfaceSize(StateType.current, size);
				tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size));
				
				for (node=0; node<this.maximumInterface; node++) {
					if (node < size) {
						tempBDD = tempBDD.and(this.permuteNodes(size, node));
					} else {
						tempBDD = tempBDD.and(this.getInterfaceUndefinedBDD(node));
					}
				}
				
				tempBDD = tempBDD.and(getCoverSizeNotChanged());
				
				transBDD = transBDD.or(tempBDD);
			}
			} else if (operation instanceof Operation.Res) {

			// The last node, size-1, is dropped, and its current membership is not constrained. No
			// separate counter constraint is added because removeNode() already contains it.
			for (size=1; size <= maximumInterface; size++) {
				tempBDD = encoding.getInterfaceSize(StateType.current, size);
				tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size-1));
				
				for (node=0; node<this.maximumInterface; node++) {
					if (node < size - 1) {
						tempBDD = tempBDD.and(this.getCoverNotChangedBDD(node));
					} else if (node == size - 1) {
						tempBDD = tempBDD.and(this.removeNode(node));
					} else {
						tempBDD = tempBDD.and(this.getInterfaceUndefinedBDD(node));
					}
				}
				
				transBDD = transBDD.or(tempBDD);
			}
			} else if (operation instanceof Operation.Trans) {

			// Swapping nodes 0 and 1 needs at least two nodes.
			for (size=2; size <= maximumInterface; size++) {
				tempBDD = encoding.getInterfaceSize(StateType.current, size);
				tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size));
				
				for (node=0; node<this.maximumInterface; node++) {
					if (node < size) {
						tempBDD = tempBDD.and(this.transposeNodes(size, node));
					} else {
						tempBDD = tempBDD.and(this.getInterfaceUndefinedBDD(node));
					}
				}
				
				tempBDD = tempBDD.and(getCoverSizeNotChanged());
				
				transBDD = transBDD.or(tempBDD);
			}
			} else if (operation instanceof Operation.Vertex) {
			
			// Size stays below maximumInterface because a node is added at index size.
			for (size=0; size <  maximumInterface; size++) {
				tempBDD = encoding.getInterfaceSize(StateType.current, size);
				tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size + 1));
				
				for (node = 0; node < maximumInterface; node++) {
					if (node < size) {
						tempBDD = tempBDD.and(this.constructMembershipNotChangedBDD(node));
					} else if (node == size) {
						// addNode() also carries the counter constraint, so none is added for this
						// operation.
						tempBDD = tempBDD.and(this.addNode(size));
					} else {
						tempBDD = tempBDD.and(this.getInterfaceUndefinedBDD(node));
					}
				}
				
				transBDD = transBDD.or(tempBDD);
			}
			}
			
			this.stateTransBDDs.put(operation, transBDD);
		}
		
		logger.exiting(getClass().getName(), "createTransitions");
	}
	

	/**
	 * Constructs a BDD which represents all possible labelings of an interface of size <code>interfaceSize</code>
	 * where the cover size equals the number of covered nodes.
	 * 
	 * @param interfaceSize  the size of the inner interface, at most <code>maximumInterface</code>.
	 * @param node           the current node from which all possible labelings are constructed.
	 * @param setSize        the number of covered nodes before <code>node</code>.
	 * @return a BDD which represents all possible labelings of an interface of size <code>interfaceSize</code>.
	 */
	private RavenBDD createInitialStateSet(int interfaceSize, int node, int setSize) {
		
		if (node >= interfaceSize) {
			// At the end of the interface, the counter must equal the number of nodes labeled
			// covered so far.
			return getCoverSizeEquals(BDDEncoding.StateType.current, setSize);
		} else {
			RavenBDD coveredNodeBDD = encoding.zero();
			// The covered branch is cut once setSize reaches coverSize, which keeps
			// getCoverSizeEquals in range. With interfaceSize 2 and coverSize 1, this allows 00
			// (count 0), 10 and 01 (count 1), but not 11.
			if (setSize < coverSize) {
				coveredNodeBDD = (encoding.getMembershipBit(StateType.current, node)).and
				(createInitialStateSet(interfaceSize, node+1, setSize+1));
			}
			// Both branches recurse, so the work doubles with each interface node.
			RavenBDD uncoveredNodeBDD = ((encoding.getMembershipBit(StateType.current, node)).not()).
					and(createInitialStateSet(interfaceSize, node+1, setSize));
			return coveredNodeBDD.or(uncoveredNodeBDD);
			
		}
	}
	
	/**
	 * Returns a BDD that indicates if a given state has a vertex cover size of <code>size</code> or not.
	 *
	 * @param type Indicates whether current or successor states should be considered.
	 * @param size The cover size to check against.
	 * @return A BDD indicating states with a vertex cover size of a given cover size.
	 * @throws IllegalArgumentException if <code>size</code> is smaller than 0 or larger than coverSize. 
	 */
	private RavenBDD getCoverSizeEquals(BDDEncoding.StateType type, int size) {
		if ((size < 0) || (size > coverSize)) {
			throw new IllegalArgumentException("The size of the vertex cover must be in the range of 0"
					+ " and the maximum size"
					+ " (both inclusive).");
		}
		
		RavenBDD bdd = encoding.one();
		int b;
		// Bits are least significant first. With size 5 and bit length 3, bits 0..2 are 1, 0, 1.
		// coverSizeBitLength must be large enough to hold coverSize, otherwise higher bits are
		// lost.
		for (int i = 0; i<coverSizeBitLength; i++) {
			b = size%2;
			size = size>>1;
			
			if (b == 0) {
				bdd = bdd.and(encoding.getVertexCoverSizeBit(type, i).not());
			} else {
				bdd = bdd.and(encoding.getVertexCoverSizeBit(type, i));
			}
		}
		return bdd;		
	}

	/**
	 * Returns a BDD that indicates if a given state has a vertex cover size less or equal <code>size</code>.
	 *
	 * @param type Indicates whether current or successor states should be considered.
	 * @param size The cover size to check against.
	 * @return A BDD indicating states with a vertex cover size less or equal a given cover size.
	 * @throws IllegalArgumentException if <code>size</code> is smaller than 0 or larger than coverSize. 
	 */
	private RavenBDD getCoverSizeIsLessOrEqual(BDDEncoding.StateType type, int size) {
		
		if ((size < 0) || (size > coverSize)) {
			throw new IllegalArgumentException("The size of the vertex cover must be in the range of 0"
					+ " and the maximum size"
					+ " (both inclusive).");
		}
		RavenBDD bdd = encoding.zero();
		
		// A disjunction of size+1 exact values. With coverSize 5 on 3 bits, the values 6 and 7 are
		// excluded.
		for (int i=0; i<=size; i++) {
			bdd = bdd.or(getCoverSizeEquals(type, i));
		}
		return bdd;
	}

	/**
	 * Constructs BDD to make sure that membership is not changed by a transition for an interface node.
	 * 
	 * @param node the current node to construct the BDD for.
	 * @return BDD stating that membership is not changed for this node.
	 */
	private RavenBDD constructMembershipNotChangedBDD(int node) {
		
		if ((node < 0) || (node > maximumInterface)) {
			throw new IllegalArgumentException("Illegal interface node.");
		}
		
		return encoding.getMembershipBit(StateType.current, node).biimp
				(encoding.getMembershipBit(StateType.successor, node));
	}

	/**
	 * Checks that the vertex cover is not changed.
	 * 
	 * @return a BDD which indicates the vertex cover is not changed.
	 */
	private RavenBDD getCoverSizeNotChanged() {
		
		RavenBDD resultBDD = encoding.zero();
		// The counter is equal in current and successor, and only the values 0..coverSize are
		// allowed.
		for (int j=0; j<=coverSize; j++) {
			resultBDD = resultBDD.or(
					getCoverSizeEquals(BDDEncoding.StateType.current, j).and(
							getCoverSizeEquals(BDDEncoding.StateType.successor, j)));	
		}		
		return resultBDD;
	}
	
	/**
	 * Adds node to the current interface. This node may be added to the cover but the cover size is increased in this case.
	 * 
	 * @param size  the current size of the interface
	 * @return BDD for the addition of the node.
	 * @throws IllegalArgumentException  if the interface size is not in range.
	 */
	private RavenBDD addNode(int size) {
		
		if (size < 0 || size > maximumInterface) {
			throw new IllegalArgumentException("The interface size must be in the range of 0"
					+ " and the maximum interface size"
					+ " (both inclusive).");
		}
		// Adding at index maximumInterface would exceed the membership bits of the interface.
		if (size == this.maximumInterface) {
			throw new IllegalArgumentException("The interface must not contain the maximum number of nodes"
					+ " to add a new node.");
		}
		
		/* The vertex cover size is increased. */
		RavenBDD resultBDD = encoding.getUndefinedNode(StateType.current, size);
		
		RavenBDD tempBDD = encoding.zero();
		// Stops at coverSize-1. With coverSize 3, a state with counter 3 cannot add a covered
		// node.
		for (int j=0; j<coverSize; j++) {
			tempBDD = tempBDD.or(
					getCoverSizeEquals(StateType.current, j).and(
							getCoverSizeEquals(StateType.successor, j+1)));
		}
		resultBDD = resultBDD.and(encoding.getMembershipBit(StateType.successor, size).imp(tempBDD));
		
		/* The vertex cover size is not increased. */
		tempBDD = encoding.zero();
		for (int j=0; j<=coverSize; j++) {
			tempBDD = tempBDD.or(
					getCoverSizeEquals(StateType.current, j).and(
							getCoverSizeEquals(StateType.successor, j)));
		}
		// An uncovered new node leaves the counter as it is.
		resultBDD = resultBDD.and(encoding.getMembershipBit(StateType.successor, size).not().imp(tempBDD));
		
		return resultBDD;
	}

	/**
	 * Changes the labeling of the <code>size</code> nodes in the interface
	 * such that the label of the node <code>node</code> is put to the node
	 * <code>((node+1)%size)</code>.
	 * 
	 * @param size the current size of the interface.
	 * @param node the interface node to permute.
	 * @return BDD for the corresponding permutation.
	 * @throws IllegalArgumentException if interface size is not in range.
	 */
	private RavenBDD permuteNodes(int size, int node) {
		
		if ((size < 3) || (size > maximumInterface)) {
			throw new IllegalArgumentException("The interface size must be in the range of 0"
					+ " and the maximum interface size"
					+ " (both inclusive).");
		}
		if ((node < 0) || (node >= size)) {
			throw new IllegalArgumentException("Illegal interface node.");
		}
		
		// The successor index wraps around. For example, with size 4, node 3 goes to 0.
		return encoding.getMembershipBit(StateType.current, node).biimp
				(encoding.getMembershipBit(StateType.successor, (node+1)%size));
	}

	/**
	 * Removes node <code>node</code> from the interface: the node is no
	 * longer in the cover in the successor state and the cover size stays the same.
	 * 
	 * @param node  the interface node to remove.
	 * @return BDD for the removal of the node.
	 * @throws IllegalArgumentException if the node is not in range.
	 */
	private RavenBDD removeNode(int node) {
		
		if (node < 0 || node > maximumInterface) {
			throw new IllegalArgumentException("The interface size must be in the range of 0"
					+ " and the maximum interface size"
					+ " (both inclusive).");
		}
	
		// The removed slot is uncovered in the successor, and the counter is kept as it is.
		RavenBDD resultBDD = encoding.getMembershipBit(StateType.successor, node).not();
		
		/* Vertex cover size is not changed. */
		return resultBDD.and(getCoverSizeNotChanged());
	}
	

	/**
	 * Transposes interface nodes  <code>v<sub>0</sub></code> and <code>v<sub>1</sub></code>
	 * in the interface BDD.
	 * 
	 * @param size  the current size of the interface.
	 * @param node  the node to reorder.
	 * @return BDD for the corresponding permutation.
	 * @throws IllegalArgumentException if interface size is not in range.
	 */
	private RavenBDD transposeNodes(int size, int node) {
		
		if (size < 2 || size > maximumInterface) {
			throw new IllegalArgumentException("The interface size must be in the range of 0"
					+ " and the maximum interface size"
					+ " (both inclusive).");
		}
		if (node < 0 || node >= size) {
			throw new IllegalArgumentException("Illegal interface node.");
		}

		// Only nodes 0 and 1 swap. Nodes 2 and up keep their membership.
		if (node == 0) {
			return encoding.getMembershipBit(StateType.current, 0).biimp
					(encoding.getMembershipBit(StateType.successor, 1));
		} else if (node == 1) {
			return encoding.getMembershipBit(StateType.current, 1).biimp
					(encoding.getMembershipBit(StateType.successor, 0));
		} else {
			return constructMembershipNotChangedBDD(node);
		}
	}
	
	/**
	 * Returns a BDD encoding that at least one of the last <code>arity</code>
	 * interface nodes is in the current vertex cover.
	 * 
	 * @param size       the current interface size.
	 * @param arity      arity of hyper edge label.
	 * @return BDD for checking if an adjacent node is part of the vertex cover.
	 */
	private RavenBDD getAdjacentNodesInCoverBDD(int size, int arity) {
		
		RavenBDD resultBDD = encoding.zero();
		
		// If arity is 0, the loop does not run and the result is zero.
		for (int k=size-arity; k<size; k++) {
			resultBDD = resultBDD.or((encoding.getMembershipBit(StateType.current, k)));
		}
		return resultBDD;
	}
	
	/**
	 * Returns a BDD for a node <code>node</code> that is in the vertex cover neither in the current nor in the successor state.
	 * 
	 * @param node  the interface node to construct the BDD for.
	 * @return BDD stating that the given node is in the vertex cover neither in the current nor in the successor state.
	 */
	private RavenBDD getInterfaceUndefinedBDD(int node) {
		// Nodes outside the interface stay uncovered in both current and successor states.
		return encoding.getMembershipBit(StateType.current, node).not().and(
				encoding.getMembershipBit(StateType.successor, node).not());
	}
	
	/**
	 * Returns a BDD for a node <code>node</code> where no changes were made in the vertex cover.
	 * 
	 * @param node                the interface node to construct the BDD for.
	 * @return BDD stating that the cover state was not changed by the transition for the given node.
	 */
	private RavenBDD getCoverNotChangedBDD(int node) {
		return encoding.getMembershipBit(StateType.current, node).biimp
				(encoding.getMembershipBit(StateType.successor, node));
	}

}
