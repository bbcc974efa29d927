/*
 * Builds a BDD-encoded automaton over Connect, Fuse, Perm, Res, Trans and Vertex letters. Its
 * states hold an interface size, a matrix of path bits between interface nodes, and one bit per
 * node recording a path from a distinguished source. The constructor checks the source nodes
 * against the inner interface and the target nodes against the outer interface. The overridden
 * create methods then fill the state set, the initial, final and non-final sets, and one
 * transition relation per letter over the encoding's current and successor variables. Each
 * relation is a disjunction over interface sizes of per-bit clauses from the private helpers, and
 * createInitialAndFinalStates reads states, so createStates must run first.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Operation.Connect;
import de.lorronix.inf.ti.raven.data.Operation.Fuse;
import de.lorronix.inf.ti.raven.data.Operation.Perm;
import de.lorronix.inf.ti.raven.data.Operation.Res;
import de.lorronix.inf.ti.raven.data.Operation.Trans;
import de.lorronix.inf.ti.raven.data.Operation.Vertex;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.encodings.PathEncoding;

import java.util.Set;
import java.util.logging.Logger;

public class PathAutomaton extends Automaton {
	private static final long serialVersionUID = -8616849370942972892L;
	
	/**
	 * Source nodes are indices below innerInterface and target nodes are indices below
	 * outerInterface; both sets are kept as passed in, and a clone shares the same set objects.
	 */
	private final Set<Integer> sourceNodes;
	private final Set<Integer> targetNodes;
	/**
	 * Transient, so Java serialization leaves encoding and logger out; within this class only the
	 * constructor assigns them.
	 */
	private transient PathEncoding encoding;
	private transient Logger logger;
	
	/**
	 * Throws NullPointerException for a null set, and IllegalArgumentException for a set larger
	 * than its interface or holding a node outside [0, interface size). The checks read
	 * innerInterface and outerInterface after the superclass constructor has run.
	 */
	protected PathAutomaton(PathEncoding encoding, Signature signature, Set<Integer> sourceNodes,
			Set<Integer> targetNodes) {
		super(Automaton.Type.path, encoding, signature);
		
		if (sourceNodes == null)
			throw new NullPointerException("The source nodes must not be null.");
		if (sourceNodes.size() > innerInterface)
			throw new IllegalArgumentException(
					"The number of source nodes must not be greater than the inner interface size.");
		for (int node : sourceNodes)
			if (node < 0 || node >= innerInterface)
				throw new IllegalArgumentException(
						"The source node must be in the range of 0 (inclusive) and the inner interface "
								+ "size (exclusive).");
		
		if (targetNodes == null)
			throw new NullPointerException("The target nodes must not be null.");
		if (targetNodes.size() > outerInterface)
			throw new IllegalArgumentException(
					"The number of target nodes must not be greater than the outer interface size.");
		for (int node : targetNodes)
			if (node < 0 || node >= outerInterface)
				throw new IllegalArgumentException(
						"The target node must be in the range of 0 (inclusive) and the outer interface "
								+ "size (exclusive).");
		
		this.encoding = encoding;
		this.sourceNodes = sourceNodes;
		this.targetNodes = targetNodes;
		logger = Logger.getLogger(getClass().getName());
	}
	
	@Override
	public Automaton clone() throws CloneNotSupportedException {
		// The copy shares encoding, signature and both node sets, and gets its own clone of every
		// state set and of each transition BDD, keyed by the same Operation objects.
		Automaton clone = new PathAutomaton(encoding, signature, sourceNodes, targetNodes);
		clone.initialStates = initialStates.clone();
		clone.finalStates = finalStates.clone();
		clone.nonFinalStates = nonFinalStates.clone();
		clone.states = states.clone();
		for (Operation operation : stateTransBDDs.keySet())
			clone.stateTransBDDs.put(operation, stateTransBDDs.get(operation).clone());
		return clone;
	}
	
	public final Set<Integer> getSourceNodes() {
		return sourceNodes;
	}
	
	public final Set<Integer> getTargetNodes() {
		return targetNodes;
	}
	
	@Override
	protected void createStates() {
		logger.entering(getClass().getName(), "createStates");
		// Starts from the empty set and ORs in one cube per interface size, from 0 to
		// maximumInterface inclusive.
		states = encoding.zero();
		
		for (int interfaceSize = 0; interfaceSize <= maximumInterface; interfaceSize++) {
			// Example with maximumInterface 3 and size 2: path(0,0) and path(1,1) are set;
			// path(0,2), path(1,2), all of row 2 and source bit 2 are cleared; path(0,1),
			// path(1,0) and source bits 0 and 1 stay free.
			RavenBDD temp = encoding.getInterfaceSize(StateType.current, interfaceSize);
			
			for (int node = 0; node < interfaceSize; node++) {
				temp = temp.and(encoding.getPathBit(StateType.current, node, node));
				
				for (int bit = interfaceSize; bit < maximumInterface; bit++)
					temp = temp.and(encoding.getPathBit(StateType.current, node, bit).not());
			}
			
			// Rows of nodes outside the interface carry no path bits at all.
			for (int node = interfaceSize; node < maximumInterface; node++)
				for (int bit = 0; bit < maximumInterface; bit++)
					temp = temp.and(encoding.getPathBit(StateType.current, node, bit).not());
			
			// Nodes outside the interface never carry a source bit.
			for (int bit = interfaceSize; bit < maximumInterface; bit++)
				temp = temp.and(encoding.getSourcePathBit(StateType.current, bit).not());
			
			states = states.or(temp);
		}
		
		logger.exiting(getClass().getName(), "createStates");
	}
	
	@Override
	protected void createInitialAndFinalStates() {
		// Initial states have interface size innerInterface, only the diagonal bits of used nodes
		// set, and source bits exactly equal to sourceNodes. An empty sourceNodes yields the state
		// with no source bit set.
		logger.entering(getClass().getName(), "createInitialAndFinalStates");
		
		/**
		 * The initial states are those paths that only contain reflexive
		 * connections and where the connections are equal to the source nodes.
		 */
		/* Make sure that the interface size is equal to the inner interface size. */
		initialStates = encoding.getInterfaceSize(StateType.current, innerInterface);
		
		/* Make sure that only those nodes are connected via a path between source and target where i == j. */
		for (int i = 0; i < maximumInterface; i++) {
			for (int j = 0; j < maximumInterface; j++) {
				if (i < innerInterface && j == i)
					initialStates = initialStates.and(encoding.getPathBit(StateType.current, i, j));
				else
					initialStates = initialStates.and(encoding.getPathBit(StateType.current, i, j).not());
			}
		}
		
		/* Make sure that the connection with the source node is existent with all and only those nodes in sourceNodes. */
		RavenBDD tempBDD = encoding.one();
		// Every index below maximumInterface is fixed here: members of sourceNodes are set, and
		// all others are cleared, including those of unused nodes.
		for (int i = 0; i < maximumInterface; i++) {
			if (sourceNodes.contains(i))
				tempBDD = tempBDD.and(encoding.getSourcePathBit(StateType.current, i));
			else
				tempBDD = tempBDD.and(encoding.getSourcePathBit(StateType.current, i).not());
		}
		initialStates = initialStates.and(tempBDD);
		
		/**
		 * The final states are those paths that only contain reflexive
		 * connections and where the source node is connected to at least one
		 * of the target nodes.
		 */
		/* Make sure that the interface size is equal to the outer interface size. */
		finalStates = encoding.getInterfaceSize(StateType.current, outerInterface);
		
		/* Make sure that only those nodes are connected via a path between source and target where i == j. */
		for (int i = 0; i < outerInterface; i++) {
			// For final states only the diagonal of the first outerInterface nodes is forced. Path
			// bits between two of those nodes are left free, while bits to or from unused nodes
			// are cleared.
			finalStates = finalStates.and(encoding.getPathBit(StateType.current, i, i));
			
			for (int j = outerInterface; j < maximumInterface; j++)
				finalStates = finalStates.and(encoding.getPathBit(StateType.current, i, j).not());
		}
		
		for (int i = outerInterface; i < maximumInterface; i++) {
			for (int j = 0; j < maximumInterface; j++)
				finalStates = finalStates.and(encoding.getPathBit(StateType.current, i, j).not());
		}
	
		/* Make sure that the source node is connected with at least one of the nodes in targetNodes. */
		tempBDD = encoding.zero();
		// The OR over targetNodes needs only one target to be reached, and the other source bits
		// stay free. With an empty targetNodes the disjunction stays zero and no state is final.
		for (int i = 0; i < maximumInterface; i++) {
			if (targetNodes.contains(i))
				tempBDD = tempBDD.or(encoding.getSourcePathBit(StateType.current, i));
		}
		// After this step the non-final set is computed as states AND NOT finalStates, which is
		// only meaningful once createStates has filled states.
		finalStates = finalStates.and(tempBDD);
		
		/* The non-final states are all valid states that are not final. */
		nonFinalStates = states.clone().and(finalStates.clone().not());
		
		logger.exiting(getClass().getName(), "createInitialAndFinalStates");
	}
	
	@Override
	protected void createTransitions() {
		logger.entering(getClass().getName(), "createTransitions");
		// Counts processed letters for the progress event fired after each relation.
		int letterCounter = 0;
		
		for (Operation letter : getAlphabet()) {
			// The relation extends whatever BDD the map already holds for this letter, and the
			// result replaces that entry at the end of the loop body.
			RavenBDD transBDD = stateTransBDDs.get(letter);
			if (letter instanceof Connect) {
				// Connect links the last arity nodes of the interface. For size s these are nodes
				// s-arity to s-1; with arity 2 and size 4 they are nodes 2 and 3. Sizes below the
				// arity are skipped.
				int arity = ((Connect) letter).getArity();
				for (int interfaceSize = arity; interfaceSize <= maximumInterface; interfaceSize++) {
					RavenBDD tempBDD = encoding.one();
					
					/*
					 * Add constraints for old nodes that are not part of the
					 * connection.
					 */
					for (int i = 0; i < interfaceSize - arity; i++) {
						// Nodes left of the connection keep their diagonal, leave their other
						// in-interface bits unchanged and have none to unused columns. These
						// successor clauses feed the per-entry test in createSquareBDD and are
						// quantified away there.
						for (int j = 0; j < interfaceSize; j++) {
							if (j == i)
								tempBDD = tempBDD.and(createAdjacencyPreservedBDD(i, j));
							else
								tempBDD = tempBDD.and(createAdjacencyUnchangedBDD(i, j));
						}
						
						for (int j = interfaceSize; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					}
					
					/* Add constraints for old nodes that are part of the connection. */
					for (int i = interfaceSize - arity; i < interfaceSize; i++) {
						// Connected nodes keep their bits towards the nodes outside the
						// connection.
						for (int j = 0; j < interfaceSize - arity; j++)
							tempBDD = tempBDD.and(createAdjacencyUnchangedBDD(i, j));
						
						for (int j = interfaceSize - arity; j < interfaceSize; j++) {
							// Every pair of connected nodes must be linked in both states, so the
							// closure in createSquareBDD propagates paths through these links.
							tempBDD = tempBDD.and(encoding.getPathBit(StateType.successor, i, j));
							tempBDD = tempBDD.and(encoding.getPathBit(StateType.current, i, j));
						}
						for (int j = interfaceSize; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					}
					
					/* Add constraints for nodes that are not used in interfaceSize at all. */
					for (int i = interfaceSize; i < maximumInterface; i++)
						for (int j = 0; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					
					/* Create the new adjacencies. */
					tempBDD = createSquareBDD(tempBDD.clone(), interfaceSize);
					
					/* Add existential quantification for unneeded connections. */
					for (int i = interfaceSize - arity; i < interfaceSize; i++) {
						// The current bits among connected nodes were forced true so that the
						// closure treats them as linked. Quantifying each off-diagonal one away
						// drops that demand, so the step applies whatever the current links among
						// those nodes are; diagonal bits stay forced.
						for (int j = interfaceSize - arity; j < interfaceSize; j++)
							if (j != i)
								tempBDD = tempBDD.clone().exists(encoding.getPathBit(StateType.current, i, j));
					}
					
					/* Constrain sizeBDD. */
					tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.current, interfaceSize));
					// Connect keeps the interface size, so both sides are pinned to s.
					tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, interfaceSize));
					
					/**
					 * Conjecture the connections with source node through all
					 * the possibilities that there could be a connection within
					 * the intervals of their nodes.
					 */
					for (int j = 0; j < maximumInterface; j++) {
						// A used node j is reached after the step exactly when some used node i
						// was reached before and successor path(j,i) holds. Since path(j,j) stays
						// set, reached nodes stay reached; with source bit 0 set and a new
						// path(1,0), source bit 1 becomes set.
						if (j < interfaceSize) {
							RavenBDD equationBDD = encoding.zero();
							
							for (int i = 0; i < interfaceSize; i++) {
								equationBDD = equationBDD.or(encoding.getSourcePathBit(StateType.current, i).and(
										encoding.getPathBit(StateType.successor, j, i)));
							}
							
							tempBDD = tempBDD.and(encoding.getSourcePathBit(StateType.successor, j).biimp(equationBDD));	
						} else { // node j is not used, so it has no connection
							// An unused node has its source bit cleared on both sides.
							tempBDD = tempBDD.and(createNoConnectionBDD(j));
						}
					}
					
					transBDD = transBDD.or(tempBDD);
				}
			} else if (letter instanceof Fuse) {
				// Fuse merges the last two nodes, s-2 and s-1, into node s-2, so the successor
				// interface is one smaller; sizes start at 2.
				for (int interfaceSize = 2; interfaceSize <= maximumInterface; interfaceSize++) {
					/**
					 * Conjecture the new connections between two nodes through
					 * all the possibilities of connections between resulting
					 * nodes.
					 */
					RavenBDD[][] resultBDD = new RavenBDD[interfaceSize - 1][interfaceSize - 1];
					// resultBDD is the (s-1)-square matrix after the merge, where row and column
					// s-2 OR together the old rows or columns of s-2 and s-1. For s equal to 3,
					// entry [0][1] is path(0,1) OR path(0,2).
					RavenBDD tempBDD = encoding.one();
					
					/* First Step */
					for (int i = 0; i < interfaceSize - 2; i++) {
						for (int j = 0; j < interfaceSize - 2; j++) {
							resultBDD[i][j] = encoding.getPathBit(StateType.current, i, j);
						}
						resultBDD[i][interfaceSize - 2] = encoding.getPathBit(StateType.current, i, interfaceSize - 2)
								.or(encoding.getPathBit(StateType.current, i, interfaceSize - 1));
					}
					for (int j = 0; j < interfaceSize - 2; j++) {
						resultBDD[interfaceSize - 2][j] = encoding.getPathBit(StateType.current, interfaceSize - 2, j)
								.or(encoding.getPathBit(StateType.current, interfaceSize - 1, j));
					}
					resultBDD[interfaceSize - 2][interfaceSize - 2] = encoding.getPathBit(StateType.current,
							interfaceSize - 2, interfaceSize - 2);
					
					// clone on a two-dimensional array copies only the outer array. oldResultBDD
					// therefore shares its rows with resultBDD, and entries written during a pass
					// are read by later entries of the same pass.
					RavenBDD[][] oldResultBDD = resultBDD.clone();
					
					/* Following Steps - Matrix Multiplication */
					for (int k = 0; k < maximumInterface; k++) {
						// Each of the maximumInterface passes sets every off-diagonal entry to the
						// OR over l of old[i][l] AND old[l][j]. The term with l equal to j keeps
						// the previous value whenever old[j][j] holds, so entries only grow and
						// multi-node paths get added.
						for (int i = 0; i < interfaceSize - 1; i++) {
							for (int j = 0; j < interfaceSize - 1; j++) {
								if (i != j) {
									RavenBDD formulaBDD = encoding.zero();
									for (int l = 0; l < interfaceSize - 1; l++) {
										formulaBDD = formulaBDD.or(
												oldResultBDD[l][j].clone().and(oldResultBDD[i][l].clone()));
									}
									resultBDD[i][j] = formulaBDD.clone();
								}
							}
						}
						oldResultBDD = resultBDD.clone();
					}
					
					// Successor bits among the remaining nodes equal the closed matrix off the
					// diagonal, and the diagonal is kept.
					for (int i = 0; i < interfaceSize - 1; i++) {
						for (int j = 0; j < interfaceSize - 1; j++) {
							if (i == j)
								tempBDD = tempBDD.and(createAdjacencyPreservedBDD(i, j));
							else
								tempBDD = tempBDD.and(
										encoding.getPathBit(StateType.successor, i, j).biimp(resultBDD[i][j]));
						}
						// Current bits towards column s-1 stay free, because that column is
						// already folded into column s-2. Later columns are empty, and no
						// successor bit points beyond the new interface.
						for (int j = interfaceSize - 1; j < maximumInterface; j++) {
							if (j != interfaceSize - 1)
								tempBDD = tempBDD.and(encoding.getPathBit(StateType.current, i, j).not());
							tempBDD = tempBDD.and(encoding.getPathBit(StateType.successor, i, j).not());
						}
					}
					
					// Row of the removed node s-1: its current bits to other used nodes stay free,
					// its diagonal must be set before and cleared after, and its bits to unused
					// columns are absent on both sides.
					for (int i = 0; i < maximumInterface; i++) {
						if (i < interfaceSize - 1)
							tempBDD = tempBDD.and(
									encoding.getPathBit(StateType.successor, interfaceSize - 1, i).not());
						else if (i == interfaceSize - 1) {
							tempBDD = tempBDD.and(
									encoding.getPathBit(StateType.current, interfaceSize - 1, i));
							tempBDD = tempBDD.and(
									encoding.getPathBit(StateType.successor, interfaceSize - 1, i).not());
						}
						else
							tempBDD = tempBDD.and(createNoAdjacencyBDD(interfaceSize - 1, i));
					}
					
					for (int i = interfaceSize; i < maximumInterface; i++) {
						for (int j = 0; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					}
					
					/* Make sure that all connections that should exist exist in both directions. */
					for (int i = 0; i < maximumInterface; i++) {
						for (int j = 0; j < maximumInterface; j++) {
							tempBDD.and(encoding.getPathBit(StateType.successor, i, j).biimp(
									encoding.getPathBit(StateType.successor, j, i)));
							tempBDD.and(encoding.getPathBit(StateType.current, i, j).biimp(
									encoding.getPathBit(StateType.current, j, i)));
						}
					}
					
					/* Constrain sizeBDDs. */
					tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.current, interfaceSize));
					// Fuse shrinks the interface from s to s-1.
					tempBDD = tempBDD
							.and(encoding.getInterfaceSize(StateType.successor, interfaceSize - 1));
					
					/* Add constraints for source node connections. */
					RavenBDD[] preCalcBDD = new RavenBDD[interfaceSize - 1];
					// preCalcBDD holds the merged source bits: node s-2 counts as reached if
					// either s-2 or s-1 was.
					for (int i = 0; i < interfaceSize - 2; i++)
						preCalcBDD[i] = encoding.getSourcePathBit(StateType.current, i);
					preCalcBDD[interfaceSize - 2] = encoding
							.getSourcePathBit(StateType.current, interfaceSize - 2)
							.or(encoding.getSourcePathBit(StateType.current, interfaceSize - 1));
					
					for (int j = 0; j < maximumInterface; j++) {
						// Same equation as for Connect, read over the merged source bits and the
						// new successor matrix.
						if (j < interfaceSize - 1) {
							RavenBDD equationBDD = encoding.zero();
							
							for (int i = 0; i < interfaceSize - 1; i++) {
								equationBDD = equationBDD.or(preCalcBDD[i].clone()
										.and(encoding.getPathBit(StateType.successor, j, i)));
							}
							
						 	tempBDD = tempBDD.and(encoding.getSourcePathBit(StateType.successor,
						 			j).biimp(equationBDD));	
						} else if (j == interfaceSize - 1) {
							 // The removed node is not reached afterwards, and its old source bit
							 // is free.
							 tempBDD = tempBDD.and(encoding
									.getSourcePathBit(StateType.successor, j).not());
						} else { // node j is not used, so it has no connection
							tempBDD = tempBDD.and(createNoConnectionBDD(j));
						}
					}
					
					transBDD = transBDD.or(tempBDD);
				}
			} else if (letter instanceof Perm) {
				// Perm rotates the interface by one: successor node i takes the bits of current
				// node (i-1) mod s.
				for (int interfaceSize = 2; interfaceSize <= maximumInterface; interfaceSize++) {

					RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, interfaceSize);
					tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, interfaceSize));
					
					for (int i = 0; i < interfaceSize; i++) {
						for (int j = 0; j < interfaceSize; j++) {
							if (j == i)
								tempBDD = tempBDD.and(createAdjacencyPreservedBDD(i, j));
							else {
								// Java's % keeps the sign of the dividend, so (0-1)%s is -1 and
								// the next lines add s. With s equal to 3, node 0 takes from node
								// 2, node 1 from 0 and node 2 from 1, so successor (0,1) comes
								// from current (2,0).
								int x = (i - 1) % interfaceSize, y = (j - 1) % interfaceSize;
								x = x >= 0 ? x : x + interfaceSize;
								y = y >= 0 ? y : y + interfaceSize;
								tempBDD = tempBDD.and(encoding.getPathBit(StateType.current, x, y).biimp(
										encoding.getPathBit(StateType.successor, i, j)));
							}
						}
						
						for (int j = interfaceSize; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					}
					
					for (int i = interfaceSize; i < maximumInterface; i++) {
						for (int j = 0; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					}
					
					// Source bits follow the same rotation.
					for (int i = 0; i < interfaceSize; i++) {
						int x = (i - 1) % interfaceSize;
						x = x >= 0 ? x : x + interfaceSize;
						tempBDD = tempBDD.and(encoding.getSourcePathBit(StateType.current, x).biimp(
								encoding.getSourcePathBit(StateType.successor, i)));
					}
					
					for (int i = interfaceSize; i < maximumInterface; i++)
						tempBDD = tempBDD.and(createNoConnectionBDD(i));
					
					transBDD = transBDD.or(tempBDD);
				}
			} else if (letter instanceof Res) {
				// Res drops the last node s-1 and shrinks the interface by one; size 1 leads to
				// the empty interface.
				for (int interfaceSize = 1; interfaceSize <= maximumInterface; interfaceSize++) {
					RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, interfaceSize);
					tempBDD = tempBDD
							.and(encoding.getInterfaceSize(StateType.successor, interfaceSize - 1));
					
					
					for (int i = 0; i < interfaceSize - 1; i++) {
						for (int j = 0; j < interfaceSize - 1; j++) {
							if (j == i)
								tempBDD = tempBDD.and(createAdjacencyPreservedBDD(i, j));
							else
								tempBDD = tempBDD.and(createAdjacencyUnchangedBDD(i, j));
						}
						
						// Column s-1 may hold anything before and is empty afterwards; later
						// columns are empty on both sides.
						for (int j = interfaceSize - 1; j < maximumInterface; j++) {
							if (j == interfaceSize - 1)
								tempBDD = tempBDD.and(
										encoding.getPathBit(StateType.successor, i, j).not());
							else
								tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
						}
					}
					
					for (int i = interfaceSize; i < maximumInterface; i++) {
						for (int j = 0; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					}
					
					// Row s-1 likewise: its diagonal must be set before and cleared after, and its
					// bits to other used nodes are free before and cleared after.
					for (int i = 0; i < maximumInterface; i++) {
						if (i < interfaceSize - 1)
							tempBDD = tempBDD.and(
									encoding.getPathBit(StateType.successor, interfaceSize - 1, i).not());
						else if (i == interfaceSize - 1) {
							tempBDD = tempBDD.and(encoding.getPathBit(StateType.current, interfaceSize - 1, i)
								.and(encoding.getPathBit(StateType.successor, interfaceSize - 1, i).not()));
						} else {
							tempBDD = tempBDD.and(encoding.getPathBit(StateType.current, interfaceSize - 1, i)
									.not().and(encoding.getPathBit(StateType.successor, interfaceSize - 1, i)
											.not()));
						}
					}
					
					// The dropped node loses its source bit, and the others keep theirs unchanged.
					for (int i = 0; i < interfaceSize; i++) {
						if (i == interfaceSize - 1)
							tempBDD = tempBDD.and(encoding.getSourcePathBit(StateType.successor, i).not());
						else
							tempBDD = tempBDD.and(createConnectionUnchangedBDD(i));
					}
					
					for (int i = interfaceSize; i < maximumInterface; i++)
						tempBDD = tempBDD.and(createNoConnectionBDD(i));
					
					transBDD = transBDD.or(tempBDD);
				}
			} else if (letter instanceof Trans) {
				// Trans swaps nodes 0 and 1 and leaves the rest in place, so it needs a size of at
				// least 2.
				for (int interfaceSize = 2; interfaceSize <= maximumInterface; interfaceSize++) {
					RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, interfaceSize);
					tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, interfaceSize));
					
					// The pair 0,1 keeps its diagonal and leaves the bits between 0 and 1 as they
					// are.
					for (int i = 0; i < 2; i++) {
						for (int j = 0; j < 2; j++) {
							if (j == i)
								tempBDD = tempBDD.and(createAdjacencyPreservedBDD(i, j));
							else
								tempBDD = tempBDD.and(createAdjacencyUnchangedBDD(i, j));
						}
						
						// For columns 2 and above, row 0 after the step is row 1 before and vice
						// versa; successor (0,3) equals current (1,3).
						for (int j = 2; j < interfaceSize; j++) {
							tempBDD = tempBDD.and(encoding.getPathBit(StateType.current, (i + 1) % 2, j).biimp(
									encoding.getPathBit(StateType.successor, i, j)));
						}
						
						for (int j = interfaceSize; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					}
					
					// Rows 2 and up swap their first two columns, so successor (i,0) equals
					// current (i,1), and keep the rest.
					for (int i = 2; i < interfaceSize; i++) {
						for (int j = 0; j < 2; j++) {
							tempBDD = tempBDD.and(encoding.getPathBit(StateType.current, i, (j + 1) % 2).biimp(
									encoding.getPathBit(StateType.successor, i, j)));
						}
						
						for (int j = 2; j < interfaceSize; j++) {
							if (j == i)
								tempBDD = tempBDD.and(createAdjacencyPreservedBDD(i, j));
							else
								tempBDD = tempBDD.and(createAdjacencyUnchangedBDD(i, j));
						}
						
						for (int j = interfaceSize; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					}
					
					for (int i = interfaceSize; i < maximumInterface; i++) {
						for (int j = 0; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					}
					
					// Source bits of nodes 0 and 1 swap, and higher used nodes keep theirs.
					tempBDD = tempBDD.and(encoding.getSourcePathBit(StateType.current, 0)
							.biimp(encoding.getSourcePathBit(StateType.successor, 1)));
					tempBDD = tempBDD.and(encoding.getSourcePathBit(StateType.current, 1)
							.biimp(encoding.getSourcePathBit(StateType.successor, 0)));
					
					for (int i = 2; i < interfaceSize; i++)
						tempBDD = tempBDD.and(createConnectionUnchangedBDD(i));
					for (int i = interfaceSize; i < maximumInterface; i++)
						tempBDD = tempBDD.and(createNoConnectionBDD(i));
					
					transBDD = transBDD.or(tempBDD);
				}
			} else if (letter instanceof Vertex) {
				// Vertex appends a new node at index s, so s runs only to maximumInterface-1,
				// keeping s+1 in range.
				for (int interfaceSize = 0; interfaceSize < maximumInterface; interfaceSize++) {
					RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, interfaceSize);
					tempBDD = tempBDD
							.and(encoding.getInterfaceSize(StateType.successor, interfaceSize + 1));
					
					for (int i = 0; i < interfaceSize; i++) {
						for (int j = 0; j < interfaceSize; j++) {
							if (j == i)
								tempBDD = tempBDD.and(createAdjacencyPreservedBDD(i, j));
							else
								tempBDD = tempBDD.and(createAdjacencyUnchangedBDD(i, j));
						}
						
						// Old nodes get no bit towards column s, so the new node starts unlinked
						// to them.
						for (int j = interfaceSize; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					}
					
					for (int i = interfaceSize + 1; i < maximumInterface; i++) {
						for (int j = 0; j < maximumInterface; j++)
							tempBDD = tempBDD.and(createNoAdjacencyBDD(i, j));
					}
					
					// The new node's diagonal is cleared before and set after, and all its other
					// bits are absent on both sides.
					for (int i = 0; i < maximumInterface; i++) {
						if (i == interfaceSize)
							tempBDD = tempBDD.and(encoding.getPathBit(StateType.current, interfaceSize, i).not()
									.and(encoding.getPathBit(StateType.successor, interfaceSize, i)));
						else
							tempBDD = tempBDD.and(createNoAdjacencyBDD(interfaceSize, i));
					}
					
					// Old nodes keep their source bits; the new node and all higher ones are not
					// reached.
					for (int i = 0; i < interfaceSize; i++)
						tempBDD = tempBDD.and(createConnectionUnchangedBDD(i));
					for (int i = interfaceSize; i < maximumInterface; i++)
						tempBDD = tempBDD.and(createNoConnectionBDD(i));
					
					transBDD = transBDD.or(tempBDD);
				}
			}
			stateTransBDDs.put(letter, transBDD);
			// Reports progress with the letter's text, signature.size() as the total and the
			// running letter count.
			fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED,
					letter.toString(), signature.size(), ++letterCounter));
		}
		logger.exiting(getClass().getName(), "createTransitions");
	}
	
	/**
	 * Turns the Connect clauses in tempBDD into successor path equations. It builds a matrix of
	 * BDDs over current bits, refines the in-interface entries by repeated multiplication with the
	 * current matrix, and conjoins successor(i,j) iff entry for every pair with the current-state
	 * part of tempBDD.
	 */
	private RavenBDD createSquareBDD(RavenBDD tempBDD, int interfaceSize) {
		RavenBDD multBDD = encoding.one();
		RavenBDD[][] resultBDD = new RavenBDD[maximumInterface][maximumInterface];
		for (int i = 0; i < maximumInterface; i++) {
			for (int j = 0; j < maximumInterface; j++) {
				RavenBDD positionAnalyserBDD = encoding.existsPathBit(StateType.successor, tempBDD.clone(), i,
						j);
				// An entry becomes the OR over k of current path(i,k) AND path(k,j) only when the
				// equivalence between the quantified tempBDD and successor bit (i,j) is neither
				// constant true nor constant false. Otherwise the entry stays the plain current
				// bit.
				if (!positionAnalyserBDD.clone().biimp(encoding.getPathBit(StateType.successor, i, j)).isOne()
						&& !positionAnalyserBDD.clone().biimp(encoding.getPathBit(StateType.successor, i, j))
								.isZero()) {
					RavenBDD helpBDD = encoding.zero();
					for (int k = 0; k < maximumInterface; k++) {
						helpBDD = helpBDD.or(encoding.getPathBit(StateType.current, k, j)
								.and(encoding.getPathBit(StateType.current, i, k)));
					}
					resultBDD[i][j] = helpBDD.clone();
				} else
					resultBDD[i][j] = encoding.getPathBit(StateType.current, i, j);
			}
		}
		
		// Shallow clone as in Fuse: rows are shared, so updates inside a pass are visible at once.
		RavenBDD[][] oldResultBDD = resultBDD.clone();
		// maximumInterface passes, each extending the tested entries by one more current link: new
		// (i,j) is the OR over l below s of current path(i,l) AND old (l,j).
		for (int k = 0; k < maximumInterface; k++) {
			for (int i = 0; i < interfaceSize; i++) {
				for (int j = 0; j < interfaceSize; j++) {
					RavenBDD positionAnalyserBDD = encoding.existsPathBit(StateType.successor, tempBDD.clone(), i,
							j);
					if (!positionAnalyserBDD.clone().biimp(encoding.getPathBit(StateType.successor, i, j)).isOne()
							&& !positionAnalyserBDD.clone().biimp(encoding.getPathBit(StateType.successor, i, j))
									.isZero()) {
						RavenBDD formulaBDD = encoding.zero();
						for (int l = 0; l < interfaceSize; l++) {
							formulaBDD = formulaBDD.or(oldResultBDD[l][j].clone()
									.and(encoding.getPathBit(StateType.current, i, l)));
						}
						resultBDD[i][j] = formulaBDD.clone();
					}
				}
			}
			oldResultBDD = resultBDD.clone();
		}
		
		// Every successor path bit, including those of unused nodes, is fixed to its matrix entry.
		for (int i = 0; i < maximumInterface; i++) {
			for (int j = 0; j < maximumInterface; j++) {
				multBDD = multBDD
						.and(encoding.getPathBit(StateType.successor, i, j).biimp(resultBDD[i][j].clone()));
			}
		}
		
		for (int i = 0; i < maximumInterface; i++) {
			for (int j = 0; j < maximumInterface; j++) {
				multBDD.and(encoding.getPathBit(StateType.successor, i, j)
						.biimp(encoding.getPathBit(StateType.successor, j, i)));
				multBDD.and(encoding.getPathBit(StateType.current, i, j)
						.biimp(encoding.getPathBit(StateType.current, j, i)));
			}
		}
		
		// Quantifying the successor domain out of tempBDD keeps only its demands on the current
		// state, since multBDD now fixes the successor bits. createTransitions adds the size and
		// source clauses afterwards.
		multBDD = multBDD.and(tempBDD.clone().exists(sucStateDomain.getDomainBDD()));
		return multBDD;
	}
	
	/**
	 * Both bits of the pair are false before and after; both nodes must lie in [0,
	 * maximumInterface), else IllegalArgumentException.
	 */
	private RavenBDD createNoAdjacencyBDD(int node1, int node2) {
		if (node1 < 0 || node1 >= maximumInterface)
			throw new IllegalArgumentException("Illegal interface node.");
		if (node2 < 0 || node2 >= maximumInterface)
			throw new IllegalArgumentException("Illegal interface node.");
		
		return encoding.getPathBit(StateType.current, node1, node2).not()
				.and(encoding.getPathBit(StateType.successor, node1, node2).not());
	}
	
	/**
	 * Successor bit equals current bit, with the same range checks.
	 */
	private RavenBDD createAdjacencyUnchangedBDD(int node1, int node2) {
		if (node1 < 0 || node1 >= maximumInterface)
			throw new IllegalArgumentException("Illegal interface node.");
		if (node2 < 0 || node2 >= maximumInterface)
			throw new IllegalArgumentException("Illegal interface node.");
		
		return encoding.getPathBit(StateType.current, node1, node2)
				.biimp(encoding.getPathBit(StateType.successor, node1, node2));
	}
	
	/**
	 * Both bits set, used for diagonal entries that must hold before and after; same range checks.
	 */
	private RavenBDD createAdjacencyPreservedBDD(int node1, int node2) {
		if (node1 < 0 || node1 >= maximumInterface)
			throw new IllegalArgumentException("Illegal interface node.");
		if (node2 < 0 || node2 >= maximumInterface)
			throw new IllegalArgumentException("Illegal interface node.");
		
		return encoding.getPathBit(StateType.current, node1, node2)
				.and(encoding.getPathBit(StateType.successor, node1, node2));
	}
	
	/**
	 * Source bit equal before and after; unlike the path helpers, node gets no range check.
	 */
	private RavenBDD createConnectionUnchangedBDD(int node) {
		return encoding.getSourcePathBit(StateType.current, node)
				.biimp(encoding.getSourcePathBit(StateType.successor, node));
	}
	
	/**
	 * Source bit cleared before and after, again without a range check.
	 */
	private RavenBDD createNoConnectionBDD(int node) {
		return encoding.getSourcePathBit(StateType.current, node).not()
				.and(encoding.getSourcePathBit(StateType.successor, node).not());
	}
}
