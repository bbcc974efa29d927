package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.encodings.NoIsolatedNodesEncoding;

import java.util.logging.Logger;

/**
 * Automaton which keeps track of isolated nodes.
 * 
 */
public class NoIsolatedNodesAutomaton extends Automaton {
  
  private static final long serialVersionUID = -3410626841660318163L;
  
  /** The encoding. */
  private transient NoIsolatedNodesEncoding encoding;
  
  /** The logger. */
  private transient Logger logger;
  
  /**
   * Creates the automaton.
   * 
   * @param encoding
   *          the encoding to use
   * @param signature
   *          the signature
   */
  protected NoIsolatedNodesAutomaton(NoIsolatedNodesEncoding encoding, Signature signature) {
    // The type tag picks this automaton's kind in the base class. The encoding is kept here as
    // well so the isolation-specific BDD helpers can be reached without a cast.
    super(Type.noIsolatedNodes, encoding, signature);
    this.encoding = encoding;
    // The logger is transient, so it is not serialized. initializeEncoding sets it again.
    logger = Logger.getLogger(getClass().getName());
  }
  
  @Override
  public Automaton clone() throws CloneNotSupportedException {
    // The copy is built through the constructor, so it shares the encoding and signature. Each
    // state set and transition BDD is then assigned through its own clone() call.
    Automaton clone = new NoIsolatedNodesAutomaton(encoding, signature);
    clone.initialStates = initialStates.clone();
    clone.finalStates = finalStates.clone();
    clone.nonFinalStates = nonFinalStates.clone();
    clone.states = states.clone();
    
    for (Operation key : stateTransBDDs.keySet()) {
      clone.stateTransBDDs.put(key, stateTransBDDs.get(key).clone());
    }
    
    return clone;
  }
  
  @Override
  protected void createStates() {
    logger.entering(getClass().getName(), "createStates");
    
    // Begin from the empty set and OR in one shape per interface size.
    states = encoding.zero();
    // For every possible interface size from 0 to the maximum interface size a state is created.
    for (int i = 0; i <= maximumInterface; i++) {
      // Interface size is i, i+1 is undefined, i+2 is undefined and so on.
      RavenBDD temp = encoding.getInterfaceSize(StateType.current, i);
      
      // Positions i up to maximumInterface - 1 are undefined. With maximumInterface 4 and i = 2,
      // positions 2 and 3 are undefined. At i = maximumInterface nothing is added, so the full
      // interface is also a state.
      for (int j = i; j < maximumInterface; j++) {
        // get undefined nodes for all interface that are bigger than the interface size i.
        temp = temp.and(encoding.getUndefinedNode(StateType.current, j));
      }
      // get one state
      states = states.or(temp);
    }
    
    logger.exiting(getClass().getName(), "createStates");
  }
  
  @Override
  protected void createInitialAndFinalStates() {
    logger.entering(getClass().getName(), "createInitialAndFinalStates");
    // Start only with vertices, there is no edge yet.
    initialStates = encoding.getInterfaceSize(StateType.current, innerInterface);
    // Final state has no node which is isolated.
    finalStates = encoding.getInterfaceSize(StateType.current, outerInterface);
    
    // The nodes which are not part of the interface are undefined
    for (int i = 0; i < maximumInterface; i++) {
      // Initial states have the first innerInterface positions isolated and the rest undefined.
      // With inner 2 and maximum 5, positions 0 and 1 are isolated and 2 to 4 are undefined.
      if (i < innerInterface) {
        initialStates = initialStates.and(encoding.getIsNodeIsolated(StateType.current, i));
      } else {
        initialStates = initialStates.and(encoding.getUndefinedNode(StateType.current, i));
      }
      // Final states have the first outerInterface positions not isolated and the rest undefined.
      if (i < outerInterface) {
        finalStates = finalStates.and(encoding.getIsNodeIsolated(StateType.current, i).not());
      } else {
        finalStates = finalStates.and(encoding.getUndefinedNode(StateType.current, i));
      }
    }
    
    // The flag for isolated nodes starts cleared. Isolated inner nodes are tracked per position.
    initialStates = initialStates.and(encoding.getHasIsolatedNodes(StateType.current).not());
    
    // Accepting requires a cleared flag. No transition ever clears a set flag: the flag is only
    // kept or ORed in by removeNode. So a run that once removes an isolated node can never reach a
    // final state. The non-final set below is derived from states, so it depends on createStates
    // having run.
    finalStates = finalStates.and(encoding.getHasIsolatedNodes(StateType.current).not());
    
    // non-final states are all states without final ones
    nonFinalStates = states.clone().and(finalStates.clone().not());
    
    logger.exiting(getClass().getName(), "createInitialAndFinalStates");
  }
  
  @Override
  protected void createTransitions() {
    logger.entering(getClass().getName(), "createTransitions");
    
    // For every transition in the alphabet
    for (Operation letter : getAlphabet()) {
      // the already existing part of the transitions.
      RavenBDD transBDD = stateTransBDDs.get(letter);
      // Connect operations
      if (letter instanceof Operation.Connect) {
        Operation.Connect curOp = (Operation.Connect) letter;
        // Connect needs at least arity interface nodes, so the loop below starts at the arity.
        int curArity = curOp.getArity();
        
        // Try every interface size for the current state of at least the arity.
        for (int i = curArity; i <= maximumInterface; i++) {
          // Start with the current state, where the interface size is i.
          RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, i);
          
          // Followed by a state with the same interface size i.
          tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, i));
          
          // Add the edge to the current (final part).
          tempBDD = tempBDD.and(addEdge(i, curArity));
          // Check for undefined nodes
          tempBDD = tempBDD.and(getInterfaceUndefined(i));
          
          // One potential transition from one state to another via connect is created.
          transBDD = transBDD.or(tempBDD);
        }
      } else
      // Fusing operation
      if (letter instanceof Operation.Fuse) {
        // Try every interface size for the current state of at least 2
        for (int i = 2; i <= maximumInterface; i++) {
          // Start with the current state. The interface size is i.
          RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, i);
          
          // The successor state has an interface that is one smaller because of the fusion.
          tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, i - 1));
          
          // Fuse the upper two
          tempBDD = tempBDD.and(fuseNodes(i));
          
          // The successor shrinks to i - 1. Positions from i on are still pinned as undefined
          // here. Positions i - 2 and i - 1 are set by fuseNodes.
          tempBDD = tempBDD.and(getInterfaceUndefined(i));
          
          // One potential transition from one state to another via fuse is created.
          transBDD = transBDD.or(tempBDD);
        }
      } else
      // Permuting nodes
      if (letter instanceof Operation.Perm) {
        // Try every interface size for the current state of at least 2
        for (int i = 2; i <= maximumInterface; i++) {
          // Start with the current state. The interface size is i.
          RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, i);
          
          // The successor state has the same interface size.
          tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, i));
          
          // This loop starts at 2 because rotating a single node would map it onto itself.
          tempBDD = tempBDD.and(permuteNodes(i));
          
          tempBDD = tempBDD.and(getInterfaceUndefined(i));
          
          // One potential transition from one state to another via permutation is created.
          transBDD = transBDD.or(tempBDD);
        }
      } else
      // Remove operation.
      if (letter instanceof Operation.Res) {
        // Try every interface size for the current state of at least 1
        for (int i = 1; i <= maximumInterface; i++) {
          // Start with the current state. The interface size is i.
          RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, i);
          
          // The successor state has an interface that is one smaller because of the cancellation.
          tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, i - 1));
          
          // Remove the last node of the interface.
          tempBDD = tempBDD.and(removeNode(i));
          
          // Position i - 1 is left out of this constraint. removeNode sets it in the successor.
          tempBDD = tempBDD.and(getInterfaceUndefined(i));
          
          // One potential transition from one state to another via res is created.
          transBDD = transBDD.or(tempBDD);
        }
      } else
      // Transposing nodes
      if (letter instanceof Operation.Trans) {
        // Try every interface size for the current state of at least 2
        for (int i = 2; i <= maximumInterface; i++) {
          // Start with the current state. The interface size is i.
          RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, i);
          
          // The successor state has the same interface size.
          tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, i));
          
          // This loop starts at 2 so that both positions swapped by transposeNodes exist.
          tempBDD = tempBDD.and(transposeNodes(i));
          
          tempBDD = tempBDD.and(getInterfaceUndefined(i));
          
          // One potential transition from one state to another via transposition is created.
          transBDD = transBDD.or(tempBDD);
        }
      } else
      // Adding a vertex.
      if (letter instanceof Operation.Vertex) {
        // Try every interface size for the current state.
        for (int i = 0; i < maximumInterface; i++) {
          // Start with the current state. The interface size is i.
          RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, i);
          
          // The successor state has an interface that is one bigger because of the new node.
          tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, i + 1));
          
          // Add the new node
          tempBDD = tempBDD.and(addNode(i));
          
          // Vertex goes only up to maximumInterface - 1, so the new position i always exists.
          // Positions above it stay undefined in both states.
          tempBDD = tempBDD.and(getInterfaceUndefined(i + 1));
          
          // One potential transition from one state to another via vertex is created.
          transBDD = transBDD.or(tempBDD);
        }
      }
      
      // The result is ORed into the BDD already stored for this letter and written back, so
      // repeated calls add to it. Letters of no listed kind are written back unchanged.
      stateTransBDDs.put(letter, transBDD);
    }
    
    logger.exiting(getClass().getName(), "createTransitions");
  }
  
  @Override
  public void initializeEncoding() {
    // Inner and outer interface are passed as 0 here. The same object is then given to the base
    // class before its initialization runs, so both fields refer to one encoding.
    encoding = NoIsolatedNodesEncoding.getEncoding(maximumInterface, 0, 0, encodingName);
    super.encoding = encoding;
    logger = Logger.getLogger(getClass().getName());
    super.initializeEncoding();
  }
  
  /**
   * Creates a {@link RavenBDD} representing that all interface positions from <code>node</code>
   * on are undefined in the current and the successor state.
   * 
   * @param node
   *          the first undefined position
   * @return a {@link RavenBDD} of all interfaces which are undefined from position
   *         <code>node</code> on
   */
  private RavenBDD getInterfaceUndefined(int node) {
    // When node equals maximumInterface the loop body never runs, and the result is one(), meaning
    // no restriction.
    RavenBDD resultBDD = encoding.one();
    // The nodes which are not part of the interface are undefined in the successor and current
    // state.
    for (int j = node; j < maximumInterface; j++) {
      resultBDD = resultBDD.and(encoding.getUndefinedNode(StateType.current, j).and(
          encoding.getUndefinedNode(StateType.successor, j)));
    }
    
    return resultBDD;
  }
  
  /**
   * Creates a {@link RavenBDD} representing the flag about the isolation state is not changed.
   * 
   * @return a {@link RavenBDD} which forces the flag of the isolation state to be not changed
   */
  private RavenBDD isolationStateNotChanged() {
    // Current and successor flag must be equal.
    return encoding.getHasIsolatedNodes(StateType.current).biimp(
        encoding.getHasIsolatedNodes(StateType.successor));
  }
  
  /**
   * Creates a {@link RavenBDD} representing the interface state is not changed.
   * 
   * @param iFaceState
   *          the state, which has to be not changed
   * @return a {@link RavenBDD} which forces the state <code>iFaceState</code> to be not changed
   */
  private RavenBDD interfaceNotChanged(int iFaceState) {
    // The isolation bit at position iFaceState must be equal in the current and the successor
    // state.
    return encoding.getIsNodeIsolated(StateType.current, iFaceState).biimp(
        encoding.getIsNodeIsolated(StateType.successor, iFaceState));
  }
  
  /**
   * Add an edge to the current state which connects <code>arity</code> nodes, starting from the end
   * of <code>interfaceSize</code>.
   * 
   * @param interfaceSize
   *          the interface size in the current state
   * @param arity
   *          the arity of the connect
   * @return a {@link RavenBDD} which forces only those interface states to be not changed which are
   *         not the result of the connect
   */
  private RavenBDD addEdge(int interfaceSize, int arity) {
    RavenBDD resultBDD = encoding.one();
    
    for (int i = 0; i < interfaceSize; i++) {
      // With interfaceSize 4 and arity 2, positions 0 and 1 keep their bit, and positions 2 and 3
      // are not isolated in the successor. The connect always uses the topmost arity positions.
      if (i < interfaceSize - arity) {
        // Keep the interface state of all ports in the front of the connect which are not used
        // for
        // the edge.
        resultBDD = resultBDD.and(interfaceNotChanged(i));
      } else {
        // The nodes used for the new edge are not isolated anymore.
        resultBDD = resultBDD.and(encoding.getIsNodeIsolated(StateType.successor, i).not());
      }
    }
    // The flag for isolated nodes stays unchanged
    return resultBDD.and(isolationStateNotChanged());
  }
  
  /**
   * Fuse the last two nodes of the interface.
   * 
   * @param interfaceSize
   *          the interface size in the current state
   * @return a {@link RavenBDD} which forces only those interface states to be not changed which are
   *         not the result of the fuse, but the really fused ones
   */
  private RavenBDD fuseNodes(int interfaceSize) {
    RavenBDD resultBDD = encoding.one();
    
    for (int i = 0; i < interfaceSize; i++) {
      
      // With interfaceSize 3, position 0 is unchanged. Position 1 becomes isolated iff both
      // current 1 and 2 were isolated. Position 2 is not isolated in the successor.
      if (i < interfaceSize - 2) {
        resultBDD = resultBDD.and(interfaceNotChanged(i));
      } else
      // The two fused nodes.
      if (i == interfaceSize - 2) {
        RavenBDD tempBDD = encoding.getIsNodeIsolated(StateType.current, i).and(
            encoding.getIsNodeIsolated(StateType.current, i + 1));
        
        // The fused node is isolated only if both nodes were isolated.
        tempBDD = tempBDD.biimp(encoding.getIsNodeIsolated(StateType.successor, i));
        
        resultBDD = resultBDD.and(tempBDD);
      } else
      // The position freed by the fusion.
      if (i == interfaceSize - 1) {
        // This position is marked as not isolated in the successor.
        resultBDD = resultBDD.and(encoding.getIsNodeIsolated(StateType.successor, i).not());
      }
    }
    // The flag for isolated nodes stays unchanged
    return resultBDD.and(isolationStateNotChanged());
  }
  
  /**
   * Permutation of <code>interfaceSize</code> nodes which rotates the node <code>i</code> to
   * position <code>(i + 1) % interfaceSize</code>.
   * 
   * @param interfaceSize
   *          the interface size in the current state
   * @return a {@link RavenBDD} which resets the interface states of the current node to the
   *         successor one with an offset
   */
  private RavenBDD permuteNodes(int interfaceSize) {
    RavenBDD resultBDD = encoding.one();
    
    // Position i moves to (i + 1) % interfaceSize. With size 3 that is 0→1, 1→2, 2→0, so the bits
    // rotate upward by one.
    for (int i = 0; i < interfaceSize; i++) {
      resultBDD =
          resultBDD.and(encoding.getIsNodeIsolated(StateType.current, i).biimp(
              encoding.getIsNodeIsolated(StateType.successor, (i + 1) % interfaceSize)));
    }
    
    // The flag for isolated nodes stays unchanged
    return resultBDD.and(isolationStateNotChanged());
  }
  
  /**
   * Remove the last node from the interface.
   * 
   * @param interfaceSize
   *          the interface size in the current state. Has to be greater than 0 and at most the
   *          maximum interface size
   * @return a {@link RavenBDD} which removes the last node and records whether an isolated node
   *         was removed
   */
  private RavenBDD removeNode(int interfaceSize) {
    // Sizes outside 1..maximumInterface are rejected. createTransitions only passes 1 to
    // maximumInterface.
    if (interfaceSize < 1 || interfaceSize > maximumInterface) {
      throw new IllegalArgumentException(
          "The interface size must be in the range of 0 "
              + "and the maximum interface size (both inclusive).");
    }
    RavenBDD resultBDD = encoding.one();
    
    for (int i = 0; i < interfaceSize; i++) {
      // The node should be in the front, so there is no change needed.
      if (i < interfaceSize - 1) {
        resultBDD = resultBDD.and(interfaceNotChanged(i));
      } else
      // The last node will be the one which is deleted.
      if (i == interfaceSize - 1) {
        // The successor has isolated nodes iff the removed node is isolated or there already
        // were isolated nodes.
        RavenBDD tempBDD =
            encoding.getIsNodeIsolated(StateType.current, i).or(
                encoding.getHasIsolatedNodes(StateType.current));
        // An isolated node that leaves the interface can no longer get an edge. It is therefore
        // recorded in the flag, and the flag stays set once set.
        resultBDD = resultBDD.and(tempBDD.biimp(encoding
            .getHasIsolatedNodes(StateType.successor)));
        // The removed position is not isolated in the successor state.
        resultBDD =
            resultBDD.and(encoding.getIsNodeIsolated(StateType.successor, i).not());
      }
    }
    
    return resultBDD;
  }
  
  /**
   * Permutation of <code>interfaceSize</code> nodes which transposed the two first nodes, all other
   * nodes will stay unchanged.
   * 
   * @param interfaceSize
   *          the interface size in the current state
   * @return a {@link RavenBDD} which resets the interface states of the current node to the
   *         successor one with an offset
   */
  private RavenBDD transposeNodes(int interfaceSize) {
    RavenBDD resultBDD = encoding.one();
    
    for (int i = 0; i < interfaceSize; i++) {
      // (i + 1) % 2 maps 0 to 1 and 1 to 0, so only the first two bits swap.
      if (i == 0 || i == 1) {
        resultBDD =
            resultBDD.and(encoding.getIsNodeIsolated(StateType.current, i).biimp(
                encoding.getIsNodeIsolated(StateType.successor, (i + 1) % 2)));
      } else {
        resultBDD = resultBDD.and(interfaceNotChanged(i));
      }
    }
    
    // The flag for isolated nodes stays unchanged
    return resultBDD.and(isolationStateNotChanged());
  }
  
  /**
   * Add a node to the last position of the current state.
   * 
   * @param interfaceSize
   *          the interface size in the current state
   * @return a {@link RavenBDD} which forces only those interface states which are not the result of
   *         the added vertex to be not changed
   */
  private RavenBDD addNode(int interfaceSize) {
    RavenBDD resultBDD = encoding.one();
    
    // None of the nodes in the current state can be changed.
    for (int i = 0; i < interfaceSize; i++) {
      resultBDD = resultBDD.and(interfaceNotChanged(i));
    }
    
    // The new node (which is at the interfaceSize position through the first restriction) is not
    // isolated at the current, but at the successor.
    RavenBDD tempBDD = encoding.getIsNodeIsolated(StateType.current, interfaceSize).not();
    // The new position must be not isolated before and isolated afterwards, since a fresh vertex
    // has no edges yet.
    tempBDD = tempBDD.and(encoding.getIsNodeIsolated(StateType.successor, interfaceSize));
    
    resultBDD = resultBDD.and(tempBDD);
    
    // The node does not affect the state of isolated nodes.
    resultBDD = resultBDD.and(isolationStateNotChanged());
    
    return resultBDD;
  }
  
}
