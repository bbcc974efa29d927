package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.DominatingSetEncoding;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.logging.Logger;

/**
 * This class represents a dominating set-automaton.
 */
public class DominatingSetAutomaton extends Automaton {

  /** The unique serial version ID. */
  private static final long serialVersionUID = -187077827757412143L;

  /** The global encoding associated with this automaton. */
  private transient DominatingSetEncoding encoding;

  /**
   * The size of the dominating set we want to compute, i.e. the maximum number of vertices that can appear in the
   * dominating set we want to compute.
   */
  private int dominationNumber = 0;

  /** The needed bit-length for encoding the dominating set size. */
  private int dominationBitLength = 0;

  /** The associated logger. */
  private transient Logger logger;

  /**
   * Creates an new dominating set-automaton using given encoding and signature.
   * 
   * @param encoding
   *          the encoding used for this automaton
   * @param signature
   *          the signature
   */
  protected DominatingSetAutomaton(DominatingSetEncoding encoding, Signature signature) {
    super(Type.dominatingSet, encoding, signature);
    this.encoding = encoding;
    // Take the targeted dominating set size and the bit-length for saving the size of the (partial) dominating set.
    dominationNumber = encoding.getDominationNumber();
    // The width of the counter used by every size constraint in this class.
    dominationBitLength = encoding.getDominationBitLength();
    logger = Logger.getLogger(this.getClass().getName());
  }

  @Override
  public Automaton clone() throws CloneNotSupportedException {
    // The copy is built with the same encoding object, so dominationNumber and dominationBitLength
    // are taken from it again. The state BDDs and transition BDDs are cloned rather than shared.
    Automaton clone = new DominatingSetAutomaton(encoding, signature);
    clone.initialStates = initialStates.clone();
    clone.finalStates = finalStates.clone();
    clone.nonFinalStates = nonFinalStates.clone();
    clone.states = states.clone();

    for (Operation op : stateTransBDDs.keySet())
      clone.stateTransBDDs.put(op, stateTransBDDs.get(op).clone());
    return clone;
  }

  /**
   * Returns the size of the searched dominating set these automaton was constructed with.
   * 
   * @return the size of the searched dominating set
   */
  public int getMaximumDominatingSetSize() {
    return dominationNumber;
  }

  /**
   * Checks if the node represented by the given state is part of the dominating set.
   * 
   * @param state
   *          the BDD, that represents the state of the automaton we search the dominating set for.
   * @param node
   *          the index of the interface node.
   * @return {@code true}, if the node is part of the dominating set, otherwise {@code false}.
   * @throws NullPointerException
   *           if {@code state} is {@code null}.
   * @throws IllegalArgumentException
   *           if {@code node} is greater or equal to the maximum size of an interface of this automaton or if
   *           {@code node} is negative.
   */
  public boolean isInDominatingSet(RavenBDD state, int node) {
    // The arguments are checked before the state is cloned, so invalid input does not reach the
    // BDD operations.
    if (state == null)
      throw new NullPointerException("The BDD must not be null.");
    else if (node < 0 || node >= maximumInterface)
      throw new IllegalArgumentException("Illegal interface node.");

    // Restricting fixes this node's membership bit to true. Once every current-state bit is
    // quantified away, the result is the constant one exactly when some assignment of the
    // remaining bits satisfies the state with that bit set. So a state set that merely allows the
    // node to be a member also yields true.
    RavenBDD temp = state.clone().restrict(encoding.getMembershipBit(BDDEncoding.StateType.current, node));

    // Existentially quantify away all those BDD nodes that are not lying in the domain of the given state.
    // This is needed because we cannot influence the value of the BDD nodes that do not represent a node of the
    // interface.
    temp = temp.exists(curStateDomain.getDomainBDD());
    return temp.isOne();
  }

  // -----------------------------------------------------------------------------------------------------------------
  //
  // SOME PRIVATE CREATION AND CONSTRUCT METHODS
  //
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  protected void createStates() {
    logger.entering(this.getClass().getName(), "createStates");

    // States are rebuilt from zero, so any earlier content is discarded.
    states = encoding.zero();

    // Interface sizes run from 0 to maximumInterface inclusive. At the largest size the
    // undefined-node loop below is empty.
    for (int i = 0; i <= maximumInterface; i++) {
      RavenBDD temp = encoding.getInterfaceSize(BDDEncoding.StateType.current, i);

      /*
       * Construct the following BDD: Every node within the interface that is a member of the dominating set is
       * dominated. Every node behind the actual interface size is undefined. Restrict the size of the dominating set
       * to be less or equal to the targeted size.
       */
      for (int j = 0; j < i; j++)
        temp =
            temp.and(encoding.getMembershipBit(BDDEncoding.StateType.current, j).imp(
                encoding.getDominationBit(BDDEncoding.StateType.current, j)));

      // Positions from the interface size up to maximumInterface - 1 must be undefined.
      for (int j = i; j < maximumInterface; j++)
        temp = temp.and(encoding.getUndefinedNode(BDDEncoding.StateType.current, j));

      // Excludes every counter code above dominationNumber from the state space.
      temp = temp.and(getDominationSizeIsLessOrEqual(BDDEncoding.StateType.current, dominationNumber));

      states = states.or(temp);
    }

    logger.exiting(this.getClass().getName(), "createStates");
  }

  /**
   * Initial states have exactly innerInterface nodes, and final states exactly outerInterface
   * nodes. Positions past those sizes must be undefined.
   */
  @Override
  protected void createInitialAndFinalStates() {
    logger.entering(this.getClass().getName(), "createInitialAndFinalStates");

    // INITIAL

    initialStates = encoding.getInterfaceSize(BDDEncoding.StateType.current, innerInterface);
    // Starts the recursion at node 0 with no members counted. Initial states have members
    // dominated, non-members undominated and a counter equal to the member count.
    initialStates = initialStates.and(createInitialStateSet(0, 0));

    // All bits that represents nodes that are not part of the interface must be zero.
    for (int i = innerInterface; i < maximumInterface; i++)
      initialStates = initialStates.and(encoding.getUndefinedNode(BDDEncoding.StateType.current, i));

    // FINAL

    finalStates = encoding.getInterfaceSize(BDDEncoding.StateType.current, outerInterface);
    finalStates = finalStates.and(createFinalStateSet(0, 0));

    for (int i = outerInterface; i < maximumInterface; i++)
      finalStates = finalStates.and(encoding.getUndefinedNode(BDDEncoding.StateType.current, i));

    // NON-FINAL

    // The set of non-final states are all those states that are defined but not final
    nonFinalStates = states.clone().and(finalStates.clone().not());

    logger.exiting(this.getClass().getName(), "createInitialAndFinalStates");
  }

  /**
   * For every operation and every admissible interface size, this adds a relation from current to
   * successor states. Each relation fixes both interface sizes and marks positions past the
   * interface undefined in both states.
   */
  @Override
  protected void createTransitions() {
    logger.entering(this.getClass().getName(), "createTransitions");

    for (Operation operation : getAlphabet()) {

      // Expects stateTransBDDs to already hold a BDD for every operation. New relations are ORed
      // onto it, and a missing entry makes the or call throw.
      RavenBDD transBDD = stateTransBDDs.get(operation);

      if (operation instanceof Operation.Connect) {
        /*
         * Signature:
         * c_k: (V, A, F, σ) x (V, A, F, σ) -> (V, A, F, σ)
         */
        int arity = ((Operation.Connect) operation).getArity();

        // All possible interface sizes greater or equal to the connection arity must be generated.
        for (int interfaceSize = arity; interfaceSize <= maximumInterface; interfaceSize++) {

          // Connect keeps the interface size, so current and successor are fixed to the same size.
          RavenBDD tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, interfaceSize);
          tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, interfaceSize));

          for (int i = 0; i < maximumInterface; i++) {

            if (i < interfaceSize) {

              // The membership of these nodes is not updated by the connect operation. The domination of the nodes
              // not touched by the connection is unchanged.
              tempBDD = tempBDD.and(constructMembershipNotChangedBDD(i));
              // Only the last arity nodes are connected. Example: interfaceSize 5 with arity 2
              // connects nodes 3 and 4, so nodes 0 to 2 keep their domination bits here. Nodes 3
              // and 4 are constrained by the two edge clauses below instead.
              if (i < interfaceSize - arity)
                tempBDD = tempBDD.and(constructAdjacencyNotChangedBDD(i));
            } else {
              tempBDD = tempBDD.and(constructInterfaceUndefinedBDD(i));
            }
          }

          // If one of the connected nodes is a member of the dominating set, all connected nodes are marked as
          // dominated in the successor state.
          tempBDD = tempBDD.and(addDominatedEdge(interfaceSize, arity));

          // In the other case, if none of the connected nodes is a member, their domination bits are unchanged.
          tempBDD = tempBDD.and(addUndominatedEdge(interfaceSize, arity));

          // The dominating set size is unchanged by the connect operation.
          tempBDD = tempBDD.and(constructDominationSizeNotChangedBDD());

          transBDD = transBDD.or(tempBDD);

          // One progress event is fired per generated interface size, with maximumInterface as the
          // upper bound.
          fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, operation
              .toString(), maximumInterface, interfaceSize));
        }

      } else if (operation instanceof Operation.Fuse) {
        /*
         * Signature:
         * f_k: (V k, AE, F, σ) -> (V k-1, AE, F, σ)
         */

        // All possible interface sizes of at least two must be generated.
        for (int interfaceSize = 2; interfaceSize <= maximumInterface; interfaceSize++) {

          RavenBDD tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, interfaceSize);
          // Fuse shrinks the interface by one, so current size 2 leads to successor size 1.
          tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, interfaceSize - 1));

          for (int i = 0; i < maximumInterface; i++) {

            if (i < interfaceSize)
              tempBDD = tempBDD.and(fuseNode(interfaceSize, i));
            else
              tempBDD = tempBDD.and(constructInterfaceUndefinedBDD(i));
          }

          /*
           * Two marked nodes have to be reduced to one marked node, so the dominating set size decreases by one.
           */
          RavenBDD decreaseBDD = encoding.zero();

          // Pairs each current counter value i from 1 to dominationNumber with i - 1 in the
          // successor. With dominationNumber 2 the pairs are (1,0) and (2,1).
          for (int i = 1; i <= dominationNumber; i++)
            decreaseBDD =
                decreaseBDD.or(getDominationSizeEquals(BDDEncoding.StateType.current, i).and(
                    getDominationSizeEquals(BDDEncoding.StateType.successor, i - 1)));

          // If both fused nodes are members, the counter must drop by exactly one. decreaseBDD has
          // no term for a current counter of 0, so that combination yields no transition. Example:
          // at interface size 5 with nodes 3 and 4 marked and counter 2, the successor has node 3
          // marked and counter 1.
          tempBDD =
              tempBDD.and(encoding.getMembershipBit(BDDEncoding.StateType.current, interfaceSize - 1).and(
                  encoding.getMembershipBit(BDDEncoding.StateType.current, interfaceSize - 2)).imp(decreaseBDD));

          // If at least one of the two nodes is not marked then the domination size must not change.
          tempBDD =
              tempBDD.and(encoding.getMembershipBit(BDDEncoding.StateType.current, interfaceSize - 1)
                  .and(encoding.getMembershipBit(BDDEncoding.StateType.current, interfaceSize - 2)).not()
                  .imp(constructDominationSizeNotChangedBDD()));

          transBDD = transBDD.or(tempBDD);

          fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, operation
              .toString(), maximumInterface, interfaceSize));
        }

      } else if (operation instanceof Operation.Perm) {
        /*
         * Signature:
         * p_k: (V k, A, F, σ) -> (V k, A, F, σ)
         */

        // All possible interface sizes greater then two must be generated.
        for (int interfaceSize = 3; interfaceSize <= maximumInterface; interfaceSize++) {

          RavenBDD tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, interfaceSize);
          tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, interfaceSize));

          for (int i = 0; i < maximumInterface; i++) {

            if (i < interfaceSize)
              tempBDD = tempBDD.and(permuteNodes(interfaceSize, i));
            else
              tempBDD = tempBDD.and(constructInterfaceUndefinedBDD(i));
          }

          // The dominating set size is unchanged by the permutation operation.
          tempBDD = tempBDD.and(constructDominationSizeNotChangedBDD());

          transBDD = transBDD.or(tempBDD);

          fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, operation
              .toString(), maximumInterface, interfaceSize));
        }

      } else if (operation instanceof Operation.Res) {
        /*
         * Signature:
         * r_k: (V k, AE, F, σ) -> (V k-1, AE, F, σ)
         */

        for (int interfaceSize = 1; interfaceSize <= maximumInterface; interfaceSize++) {

          RavenBDD tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, interfaceSize);
          // Res runs from size 1; at size 1 the successor interface is empty.
          tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, interfaceSize - 1));

          for (int i = 0; i < maximumInterface; i++) {

            // Nodes before the removed last one are carried over unchanged.
            if (i < interfaceSize - 1) {
              tempBDD = tempBDD.and(constructMembershipNotChangedBDD(i));
              tempBDD = tempBDD.and(constructAdjacencyNotChangedBDD(i));

            } else if (i == interfaceSize - 1)
              tempBDD = tempBDD.and(removeNode(interfaceSize));
            else
              tempBDD = tempBDD.and(constructInterfaceUndefinedBDD(i));
          }

          transBDD = transBDD.or(tempBDD);

          fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, operation
              .toString(), maximumInterface, interfaceSize));
        }

      } else if (operation instanceof Operation.Trans) {
        /*
         * Signature:
         * t_k: (V k, A, F, σ) -> (V k, A, F, σ)
         */

        // Transposition is not allowed for interfaces with size less than two.
        for (int interfaceSize = 2; interfaceSize <= maximumInterface; interfaceSize++) {

          RavenBDD tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, interfaceSize);
          tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, interfaceSize));

          for (int i = 0; i < maximumInterface; i++) {

            if (i < interfaceSize)
              tempBDD = tempBDD.and(transposeNode(interfaceSize, i));
            else
              tempBDD = tempBDD.and(constructInterfaceUndefinedBDD(i));
          }

          // The dominating set size is unchanged by the transposition operation.
          tempBDD = tempBDD.and(constructDominationSizeNotChangedBDD());

          transBDD = transBDD.or(tempBDD);

          fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, operation
              .toString(), maximumInterface, interfaceSize));
        }

      } else if (operation instanceof Operation.Vertex) {
        /*
         * Signature:
         * v: () -> (V 1, A, F, σ)
         */

        for (int interfaceSize = 0; interfaceSize < maximumInterface; interfaceSize++) {

          // Vertex runs only up to maximumInterface - 1, since addNode rejects a full interface.
          // The new node takes index interfaceSize.
          RavenBDD tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, interfaceSize);
          tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, interfaceSize + 1));

          for (int i = 0; i < maximumInterface; i++) {

            // Existing nodes keep their membership and domination bits; only the appended node is
            // constrained by addNode.
            if (i < interfaceSize) {
              tempBDD = tempBDD.and(constructMembershipNotChangedBDD(i));
              tempBDD = tempBDD.and(constructAdjacencyNotChangedBDD(i));

            } else if (i == interfaceSize)
              tempBDD = tempBDD.and(addNode(interfaceSize));
            else
              tempBDD = tempBDD.and(constructInterfaceUndefinedBDD(i));
          }

          transBDD = transBDD.or(tempBDD);

          fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, operation
              .toString(), maximumInterface, interfaceSize));
        }
      }

      // Stores the accumulated relation, replacing the entry that was read at the start.
      stateTransBDDs.put(operation, transBDD);
    }

    logger.exiting(this.getClass().getName(), "createTransitions");
  }

  /*
   * (non-Javadoc)
   * @see de.lorronix.inf.ti.raven.data.automata.Automaton#initializeEncoding()
   */
  @Override
  public void initializeEncoding() {
    // The encoding field is transient, so it is rebuilt here from the interface sizes and
    // dominationNumber. dominationNumber is a non-transient field and so survives serialization.
    encoding =
        DominatingSetEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, dominationNumber,
            encodingName);
    // The inherited field and this field are set to the same rebuilt encoding before the
    // superclass initialization runs, so the two never disagree.
    super.encoding = encoding;
    logger = Logger.getLogger(this.getClass().getName());
    super.initializeEncoding();
  }

  /**
   * Recursively constructs the initial state set.
   * 
   * @param interfaceNode
   *          the current interface node.
   * @param dominatingSetSize
   *          the current size of the dominating set.
   * @return a BDD representing the set of initial states.
   */
  private RavenBDD createInitialStateSet(int interfaceNode, int dominatingSetSize) {
    if (interfaceNode < 0 || interfaceNode > innerInterface)
      throw new IllegalArgumentException("Illegal interface node.");
    else if (dominatingSetSize < 0 || dominatingSetSize > dominationNumber)
      throw new IllegalArgumentException("Illegal dominating set size.");

    // The counter must equal the number of members chosen along this path. With two members among
    // three nodes, only counter code 2 is accepted.
    if (interfaceNode == innerInterface)
      // We terminate the recursion and require the encoded dominating set size to equal the number of members.
      return getDominationSizeEquals(BDDEncoding.StateType.current, dominatingSetSize);

    RavenBDD dominatedNodeBDD = encoding.zero();
    // A member branch that would push the count above dominationNumber is pruned by leaving this
    // BDD zero. With dominationNumber 0 only the non-member branch remains.
    if (dominatingSetSize < dominationNumber) {
      /*
       * The node is a member of the dominating set and thus dominated. The dominating set size increases.
       */
      dominatedNodeBDD =
          encoding.getMembershipBit(BDDEncoding.StateType.current, interfaceNode).and(
              encoding.getDominationBit(BDDEncoding.StateType.current, interfaceNode));
      // Each call branches into a member case and a non-member case, so building the set makes up
      // to 2^innerInterface recursive calls.
      dominatedNodeBDD =
          dominatedNodeBDD.and(createInitialStateSet(interfaceNode + 1, dominatingSetSize + 1));
    }

    // Non-member nodes are undominated and the dominating set size is unchanged.
    RavenBDD undominatedNodeBDD =
        encoding.getMembershipBit(BDDEncoding.StateType.current, interfaceNode).not().and(
            encoding.getDominationBit(BDDEncoding.StateType.current, interfaceNode).not());
    undominatedNodeBDD = undominatedNodeBDD.and(createInitialStateSet(interfaceNode + 1, dominatingSetSize));

    return dominatedNodeBDD.or(undominatedNodeBDD);
  }

  /**
   * Recursively constructs the final state set.
   * 
   * @param interfaceNode
   *          the current interface node.
   * @param dominatingSetSize
   *          the actual size of the dominating set.
   * @return a BDD representing the set of final states
   */
  private RavenBDD createFinalStateSet(int interfaceNode, int dominatingSetSize) {
    if (interfaceNode < 0 || interfaceNode > outerInterface)
      throw new IllegalArgumentException("Illegal interface node.");
    else if (dominatingSetSize < 0 || dominatingSetSize > dominationNumber)
      throw new IllegalArgumentException("Illegal dominating set size.");

    if (interfaceNode == outerInterface) {
      // We terminate the recursion and require the encoded dominating set size to be at least the number of members
      // and at most the targeted size.
      RavenBDD bdd = encoding.zero();
      // A final counter may exceed the number of members seen but not dominationNumber. Example: 2
      // members with dominationNumber 3 accepts codes 2 and 3.
      for (int i = dominatingSetSize; i <= dominationNumber; i++)
        bdd = bdd.or(getDominationSizeEquals(BDDEncoding.StateType.current, i));
      return bdd;
    }

    RavenBDD dominatingNodeBDD = encoding.zero();
    if (dominatingSetSize < dominationNumber) {
      // A member node is dominated and increases the dominating set size.
      dominatingNodeBDD =
          encoding.getMembershipBit(BDDEncoding.StateType.current, interfaceNode).and(
              encoding.getDominationBit(BDDEncoding.StateType.current, interfaceNode));
      dominatingNodeBDD =
          dominatingNodeBDD.and(createFinalStateSet(interfaceNode + 1, dominatingSetSize + 1));
    }

    /*
     * A non-member node must be dominated and the actual dominating set size is unchanged.
     */
    RavenBDD undominatingNodeBDD =
        encoding.getMembershipBit(BDDEncoding.StateType.current, interfaceNode).not().and(
            encoding.getDominationBit(BDDEncoding.StateType.current, interfaceNode));
    // In a final state every non-member must already be dominated, so together with the member
    // branch every interface node is dominated.
    undominatingNodeBDD = undominatingNodeBDD.and(createFinalStateSet(interfaceNode + 1, dominatingSetSize));

    return dominatingNodeBDD.or(undominatingNodeBDD);
  }

  /**
   * Constructs a BDD that states that the domination size of a dominating set equals {@code size}.
   * 
   * @param size
   *          the targeted dominating set size.
   * @return the constructed BDD.
   * @throws IllegalArgumentException
   *           if the given dominating set size is negative or greater than targeted dominating set size.
   */
  private RavenBDD getDominationSizeEquals(BDDEncoding.StateType stateType, int size) {
    if (size < 0 || size > dominationNumber)
      throw new IllegalArgumentException("Illegal dominating set size.");

    RavenBDD bdd = encoding.one();

    for (int i = 0; i < dominationBitLength; i++) {
      // Bits are emitted least significant first. Size 5 with dominationBitLength 3 sets bits 0
      // and 2 and clears bit 1. The shift changes only the local copy of size.
      int b = size % 2;
      size >>= 1;

      if (b == 0)
        bdd = bdd.and(encoding.getDominationSizeBit(stateType, i).not());
      else
        bdd = bdd.and(encoding.getDominationSizeBit(stateType, i));
    }

    return bdd;
  }

  /**
   * Constructs a BDD that states the domination size of a dominating set is less or equal to {@code dominationSize}.
   * 
   * @param dominationSize
   *          the biggest targeted dominating set size.
   * @return the constructed BDD.
   */
  private RavenBDD getDominationSizeIsLessOrEqual(BDDEncoding.StateType stateType, int dominationSize) {
    if (dominationSize < 0 || dominationSize > dominationNumber)
      throw new IllegalArgumentException("Illegal dominating set size.");

    RavenBDD bdd = encoding.zero();
    // A disjunction of exact codes. With dominationSize 2 and a 2-bit counter, codes 0, 1 and 2
    // are accepted and code 3 is rejected.
    for (int i = 0; i <= dominationSize; i++)
      bdd = bdd.or(getDominationSizeEquals(stateType, i));

    return bdd;
  }

  /**
   * Constructs a BDD, which states that the dominating set size is unchanged.
   * 
   * @return a BDD, which states that the dominating set size is unchanged.
   */
  private RavenBDD constructDominationSizeNotChangedBDD() {
    // Compares the raw counter bits pairwise, so this on its own does not bound the counter to
    // dominationNumber.
    RavenBDD resultBDD = encoding.one();

    /*
     * For each bit representing the size of the dominating set size in the current state, connect the corresponding
     * bit representing the dominating set size within the successor state by a biconditional.
     */
    for (int i = 0; i < dominationBitLength; i++)
      resultBDD =
          resultBDD.and(encoding.getDominationSizeBit(BDDEncoding.StateType.current, i).biimp(
              encoding.getDominationSizeBit(BDDEncoding.StateType.successor, i)));

    return resultBDD;
  }

  /**
   * Constructs a BDD, which states that the marked value of the interface node is unchanged.
   * 
   * @param node
   *          the targeted interface node.
   * @return a BDD, which states that the marked value of this node is unchanged.
   * @throws IllegalArgumentException
   *           if {@code node} is not contained by the interface.
   */
  private RavenBDD constructMembershipNotChangedBDD(int node) {
    if (node < 0 || node > maximumInterface)
      throw new IllegalArgumentException("Illegal interface node.");

    // The node's membership bit must be equal in the current and successor state.
    return encoding.getMembershipBit(BDDEncoding.StateType.current, node).biimp(
        encoding.getMembershipBit(BDDEncoding.StateType.successor, node));
  }

  /**
   * Constructs a BDD, which states that the domination value of the interface node is unchanged.
   * 
   * @param node
   *          the targeted interface node.
   * @return a BDD, which states that the domination value of this node is unchanged.
   * @throws IllegalArgumentException
   *           if {@code node} is not contained by the interface.
   */
  private RavenBDD constructAdjacencyNotChangedBDD(int node) {
    if (node < 0 || node > maximumInterface)
      throw new IllegalArgumentException("Illegal interface node.");

    // The node's domination bit must be equal in the current and successor state.
    return encoding.getDominationBit(BDDEncoding.StateType.current, node).biimp(
        encoding.getDominationBit(BDDEncoding.StateType.successor, node));
  }

  /**
   * Constructs for the nodes touched by the connect operation a clause of the form x_1 | ... | x_n -> y_1 & ... & y_n,
   * where the x_i are the membership bits in the current state, the y_i are the domination bits in the successor
   * state and n is the arity.
   * That means, that all connected nodes are dominated, if one of them is a member of the dominating set.
   * 
   * @param interfaceSize
   *          the size of the interface before the connection.
   * @param arity
   *          the arity of the connect operation.
   * @return a BDD representing all edges that are represent an adjacency between the two operands of the connect
   *         operation.
   * @throws IllegalArgumentException
   *           if {@code interfaceSize} is less then zero or greater the maximum interface size of this automaton or if
   *           {@code arity} is less than zero or greater the interface size.
   */
  private RavenBDD addDominatedEdge(int interfaceSize, int arity) {
    if (interfaceSize < 0 || interfaceSize > maximumInterface)
      throw new IllegalArgumentException(
          "The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
    else if (arity < 0 || arity > interfaceSize)
      throw new IllegalArgumentException(
          "The arity must be in the range of 0 and the current interface size (both inclusive).");

    // The big OR BDD used to construct the clause.
    RavenBDD resultBDD = encoding.zero();
    // The big AND BDD used to construct the clause.
    RavenBDD tempBDD = encoding.one();

    // For every connected node, add its membership bit to the premise and its successor domination bit to the
    // conclusion.
    for (int i = interfaceSize - arity; i < interfaceSize; i++) {
      // The premise ORs the members among the connected nodes. The conclusion requires all of them
      // to be dominated in the successor. With arity 0 the premise is zero and the clause is
      // always true.
      resultBDD = resultBDD.or(encoding.getMembershipBit(BDDEncoding.StateType.current, i));
      tempBDD = tempBDD.and(encoding.getDominationBit(BDDEncoding.StateType.successor, i));
    }

    // Contruct a new clause for this edge.
    return resultBDD.imp(tempBDD);
  }

  /**
   * Constructs for the nodes touched by the connect operation a clause of the form !x_1 & ... & !x_n -> z_1 & ... &
   * z_n, where the x_i are the membership bits and the z_i state that the domination bits are unchanged.
   * That means, that the domination bits of the connected nodes are kept, if none of them is a member of the
   * dominating set.
   * 
   * @param interfaceSize
   *          the size of the interface before the connection.
   * @param arity
   *          the arity of the connect operation.
   * @return a BDD representing all undominated edges that are represent an adjacency between the two operands of the
   *         connect operation.
   * @throws IllegalArgumentException
   *           if {@code interfaceSize} is less then zero or greater the maximum interface size of this automaton or if
   *           {@code arity} is less than zero or greater the interface size.
   */
  private RavenBDD addUndominatedEdge(int interfaceSize, int arity) {
    if (interfaceSize < 0 || interfaceSize > maximumInterface)
      throw new IllegalArgumentException(
          "The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
    else if (arity < 0 || arity > interfaceSize)
      throw new IllegalArgumentException(
          "The arity must be in the range of 0 and the current interface size (both inclusive).");

    // The big AND BDD used to construct the premise of the clause.
    RavenBDD resultBDD = encoding.one();
    // The big AND BDD used to construct the clause.
    RavenBDD tempBDD = encoding.one();

    // For every connected node, add its negated membership bit to the premise and the unchanged domination bit to the
    // conclusion.
    for (int i = interfaceSize - arity; i < interfaceSize; i++) {
      // The premise holds only if no connected node is a member; the conclusion then copies their
      // domination bits. With arity 0 both sides stay one.
      resultBDD = resultBDD.and(encoding.getMembershipBit(BDDEncoding.StateType.current, i).not());
      tempBDD = tempBDD.and(constructAdjacencyNotChangedBDD(i));
    }

    // Contruct a new clause for this edge.
    return resultBDD.imp(tempBDD);
  }

  /**
   * Constructs a BDD which states that the given node (which does not belong to the interface) is undefined.
   * 
   * @param interfaceNode
   *          the interface node.
   * @return a BDD which states that the given node is undefined.
   * @throws IllegalArgumentException
   *           if {@code interfaceNode} is greater or equal to the maximum size of an interface or if
   *           {@code interfaceNode} is smaller than zero.
   */
  private RavenBDD constructInterfaceUndefinedBDD(int interfaceNode) {
    if (interfaceNode < 0 || interfaceNode >= maximumInterface)
      throw new IllegalArgumentException("Illegal interface node.");

    // A position outside the interface must be undefined in both the current and the successor
    // state.
    return encoding.getUndefinedNode(BDDEncoding.StateType.current, interfaceNode).and(
        encoding.getUndefinedNode(BDDEncoding.StateType.successor, interfaceNode));
  }

  /**
   * Constructs a BDD that models the relation between two nodes and whether these or the merged node is part or not in
   * the dominating set. It is distinguishable between the rightmost node of the interface, the node lying in
   * front of this one or all other nodes.
   * For all other nodes, it is just sufficient to compare the memberships and the domination of these nodes.
   * 
   * @param interfaceSize
   *          the current size of the interface.
   * @param interfaceNode
   *          the index of the considered node.
   * @return a BDD that models the relation between the node representing a vertex and the successor node which is
   *         introduced by the fuse operation.
   * @throws IllegalArgumentException
   *           if {@code interfaceSize} is less than 2 or greater than maximum interface size or if {@code interfaceNode}
   *           is less than 0 or greater or equal to {@code interfaceSize}.
   */
  private RavenBDD fuseNode(int interfaceSize, int interfaceNode) {
    if (interfaceSize < 0 || interfaceSize > maximumInterface)
      throw new IllegalArgumentException(
          "The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
    else if (interfaceSize < 2)
      throw new IllegalArgumentException("The interface must contain at least two nodes.");
    else if (interfaceNode < 0 || interfaceNode >= interfaceSize)
      throw new IllegalArgumentException("Illegal interface node.");

    // All nodes not affected by the fuse operation must be equal.
    if (interfaceNode < interfaceSize - 2)
      return constructMembershipNotChangedBDD(interfaceNode)
          .and(constructAdjacencyNotChangedBDD(interfaceNode));

    // The two last nodes collapse onto index interfaceSize - 2. At size 4, nodes 2 and 3 become
    // node 2 of the size-3 successor.
    if (interfaceNode == interfaceSize - 2) {
      /*
       * The domination bit of the merged (and right-most) node is the disjunction of the domination bits of the
       * two fused nodes.
       * Two marked nodes are mapped to one marked node.
       */
      RavenBDD resultBDD =
          encoding.getDominationBit(BDDEncoding.StateType.current, interfaceNode).or(
              encoding.getDominationBit(BDDEncoding.StateType.current, interfaceNode + 1));

      // The merged node is dominated if either fused node was.
      resultBDD =
          resultBDD.biimp(encoding.getDominationBit(BDDEncoding.StateType.successor, interfaceNode));

      /*
       * The right-most node of the successor interface is marked if and only if one of the two right-most nodes
       * of the first operand is marked.
       */
      RavenBDD temp =
          encoding.getMembershipBit(BDDEncoding.StateType.current, interfaceNode).or(
              encoding.getMembershipBit(BDDEncoding.StateType.current, interfaceNode + 1));

      // The merged node is a member if either fused node was. The counter adjustment for two
      // members is done by the caller.
      return resultBDD.and(temp.biimp(encoding.getMembershipBit(BDDEncoding.StateType.successor,
          interfaceNode)));
    }
    // The last node of the interface of the successor state is neither marked nor dominated.
    RavenBDD resultBDD = encoding.getMembershipBit(BDDEncoding.StateType.successor, interfaceNode).not();
    // The vacated last index is cleared in the successor, so that it is neither a member nor
    // dominated.
    return resultBDD.and(encoding.getDominationBit(BDDEncoding.StateType.successor, interfaceNode).not());
  }

  /**
   * Constructs a BDD that states that the membership and domination values of the given node in the current state
   * are moved to the next node (cyclically) in the successor state.
   * 
   * @param interfaceSize
   *          the current size of the interface.
   * @param interfaceNode
   *          the index of the considered node.
   * @return a BDD that defines the cyclic permutation of the nodes within the interface.
   * @throws IllegalArgumentException
   *           if {@code interfaceSize} is less than 3 or greater than the maximum interface size.
   */
  private RavenBDD permuteNodes(int interfaceSize, int interfaceNode) {
    if (interfaceSize < 3 || interfaceSize > maximumInterface)
      throw new IllegalArgumentException(
          "The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
    else if (interfaceNode < 0 || interfaceNode >= interfaceSize)
      throw new IllegalArgumentException("Illegal interface node.");

    // Shifts each node one place to the right, cyclically. At size 3, node 0 goes to 1, 1 goes to
    // 2, and 2 goes to 0.
    RavenBDD resultBDD =
        encoding.getMembershipBit(BDDEncoding.StateType.current, interfaceNode).biimp(
            encoding.getMembershipBit(BDDEncoding.StateType.successor, (interfaceNode + 1)
                % interfaceSize));
    return resultBDD.and(encoding.getDominationBit(BDDEncoding.StateType.current, interfaceNode)
        .biimp(
            encoding.getDominationBit(BDDEncoding.StateType.successor,
                (interfaceNode + 1) % interfaceSize)));
  }

  /**
   * Constructs the BDD that states that the rightmost interface node is dominated in the current state and neither
   * marked nor dominated in the successor state, while the dominating set size is unchanged.
   * 
   * @param interfaceSize
   *          the current size of the interface.
   * @return the BDD that states that the rightmost interface vertex in the successor state is undefined.
   * @throws IllegalArgumentException
   *           if {@code interfaceSize} is less than 1 or greater than the maximum interface size.
   */
  private RavenBDD removeNode(int interfaceSize) {
    if (interfaceSize < 1 || interfaceSize > maximumInterface)
      throw new IllegalArgumentException(
          "The interface size must be in the range of 0 and the maximum interface size (both inclusive).");

    // The last node may only leave the interface while it is dominated, so an undominated last
    // node has no Res transition. Its current membership bit is left free, and its successor bits
    // are cleared.
    RavenBDD resultBDD =
        encoding.getMembershipBit(BDDEncoding.StateType.successor, interfaceSize - 1).not()
            .and(
                encoding.getDominationBit(BDDEncoding.StateType.current, interfaceSize - 1).and(
                    encoding.getDominationBit(BDDEncoding.StateType.successor, interfaceSize - 1)
                        .not()));
    RavenBDD tempBDD = encoding.zero();
    // Keeps the counter unchanged, but only for values 0 to dominationNumber; a counter code above
    // that range has no Res transition.
    for (int i = 0; i <= dominationNumber; i++)
      tempBDD =
          tempBDD.or(getDominationSizeEquals(BDDEncoding.StateType.current, i).and(
              getDominationSizeEquals(BDDEncoding.StateType.successor, i)));
    return resultBDD.and(tempBDD);
  }

  /**
   * Constructs a BDD that does the following:
   * If {@code interfaceNode} is zero then its membership and domination bits are moved to index one.
   * If {@code interfaceNode} is one then its membership and domination bits are moved to index zero.
   * For every other interfaceNode, the membership and domination bits are kept unchanged.
   * 
   * @param interfaceSize
   *          the size of the current interface.
   * @param interfaceNode
   *          the interfaceNode.
   * @return a BDD that does the switching or forces the bits to be unchanged.
   * @throws IllegalArgumentException
   *           if {@code interfaceSize} is less than 2 or greater the maximum interface size of this automaton or if
   *           {@code interfaceNode} is less than zero or greater or equal the interface size.
   */
  private RavenBDD transposeNode(int interfaceSize, int interfaceNode) {
    if (interfaceSize < 2 || interfaceSize > maximumInterface)
      throw new IllegalArgumentException(
          "The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
    else if (interfaceNode < 0 || interfaceNode >= interfaceSize)
      throw new IllegalArgumentException("Illegal interface node.");

    // a_1, a_2, a_3, a_4 -> a_2, a_1, a_3, a_4
    if (interfaceNode == 0) {
      // Swaps positions 0 and 1 and leaves all other nodes in place, e.g. a_1, a_2, a_3 becomes
      // a_2, a_1, a_3.
      RavenBDD resultBDD =
          encoding.getMembershipBit(BDDEncoding.StateType.current, 0).biimp(
              encoding.getMembershipBit(BDDEncoding.StateType.successor, 1));
      return resultBDD.and(encoding.getDominationBit(BDDEncoding.StateType.current, 0).biimp(
          encoding.getDominationBit(BDDEncoding.StateType.successor, 1)));
    } else if (interfaceNode == 1) {
      RavenBDD resultBDD =
          encoding.getMembershipBit(BDDEncoding.StateType.current, 1).biimp(
              encoding.getMembershipBit(BDDEncoding.StateType.successor, 0));
      return resultBDD.and(encoding.getDominationBit(BDDEncoding.StateType.current, 1).biimp(
          encoding.getDominationBit(BDDEncoding.StateType.successor, 0)));
    }

    /*
     * The membership bit of this indexed node is unchanged. 
     * This node is neither switched to index 0 nor to index 1.
     */
    return constructMembershipNotChangedBDD(interfaceNode).and(
        constructAdjacencyNotChangedBDD(interfaceNode));
  }

  /**
   * Constructs a BDD that does the following:
   * The new node at index {@code interfaceSize} is undefined in the current state and is dominated in the successor
   * state if and only if it is a dominating set member. Adding a member increases the dominating set size by one,
   * otherwise the dominating set size is unchanged.
   * 
   * @param interfaceSize
   *          the size of the current interface.
   * @return a BDD which allows to add a new interfaceNode at the end of the interface.
   * @throws IllegalArgumentException
   *           if {@code interfaceSize} is less than 0 or greater the maximum interface size of this automaton or if
   *           if {@code interfaceSize} is equal to the maximum interface size.
   */
  private RavenBDD addNode(int interfaceSize) {
    if (interfaceSize < 0 || interfaceSize > maximumInterface)
      throw new IllegalArgumentException(
          "The interface size must be in the range of 0 and the maximum interface size (both inclusive).");
    else if (interfaceSize == maximumInterface)
      throw new IllegalArgumentException(
          "The interface must not contain the maximum number of nodes to add a new node.");

    /*
     * At first, force that the new node is undefined in the current state and that in the successor state it is
     * dominated if and only if it is a member.
     */
    RavenBDD resultBDD =
        encoding.getUndefinedNode(BDDEncoding.StateType.current, interfaceSize).and(
            encoding.getMembershipBit(BDDEncoding.StateType.successor, interfaceSize).biimp(
                encoding.getDominationBit(BDDEncoding.StateType.successor, interfaceSize)));

    /*
     * If a new dominating set member is added, then the actual dominating set size must be less than the targeted
     * domination size, but exactly one lower than the dominating set size of the successor state.
     * In all other cases, the dominating set size must be unchanged.
     */
    RavenBDD tempBDD = encoding.zero();
    // Pairs current counter i with successor i + 1 only for i below dominationNumber. Adding a
    // member while the counter already equals dominationNumber therefore has no transition.
    for (int i = 0; i < dominationNumber; i++)
      tempBDD =
          tempBDD.or(getDominationSizeEquals(BDDEncoding.StateType.current, i).and(
              getDominationSizeEquals(BDDEncoding.StateType.successor, i + 1)));
    // The premise is the new node's membership in the successor, so only adding a member may
    // increase the counter.
    resultBDD =
        resultBDD.and(encoding.getMembershipBit(BDDEncoding.StateType.successor, interfaceSize).imp(
            tempBDD));

    tempBDD = encoding.zero();
    for (int i = 0; i <= dominationNumber; i++)
      tempBDD =
          tempBDD.or(getDominationSizeEquals(BDDEncoding.StateType.current, i).and(
              getDominationSizeEquals(BDDEncoding.StateType.successor, i)));
    // A non-member leaves the counter unchanged. Enumerating 0 to dominationNumber also rejects
    // counter codes above dominationNumber, which the plain bitwise comparison would accept.
    resultBDD =
        resultBDD.and(encoding.getMembershipBit(BDDEncoding.StateType.successor, interfaceSize)
            .not().imp(tempBDD));
    return resultBDD;
  }

  /**
   * Serializes the state of the {@link DominatingSetAutomaton}.
   * 
   * @param out
   *          the output stream.
   * @throws IOException
   *           if an error occurred.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    // Do the default serialization
    out.defaultWriteObject();
  }
}
