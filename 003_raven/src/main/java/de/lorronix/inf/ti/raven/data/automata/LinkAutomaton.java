/*
 * Builds the BDD-encoded state sets and per-operation transition relations of an automaton whose
 * states record an interface size and, for every interface node, an initial bit and a connected
 * bit. Initial states mark every inner interface node as initial and unconnected. Final states
 * have the outer interface size and at least one connected node among the first outerInterface
 * nodes. createTransitions combines, for each operation and each admissible size, the size change
 * with a private marking builder that relates current to successor node bits. createStates must
 * run before createInitialAndFinalStates, which derives the non-final set from states.
 */
package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationEvent.EventType;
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
import de.lorronix.inf.ti.raven.encodings.LinkEncoding;

import java.util.logging.Logger;

/**
 * <p>
 * This is a kind of automaton that has a {@link LinkEncoding}.
 * </p>
 */
public class LinkAutomaton extends Automaton {
  private static final long serialVersionUID = 3031400095389229862L;
  /**
   * Transient, so after deserialization it is null until initializeEncoding rebuilds it from the
   * stored interface sizes and encoding name; the logger is restored there too.
   */
  private transient LinkEncoding encoding;
  private transient Logger logger;

  /**
   * Create a new {@link LinkAutomaton}.
   * 
   * @param encoding
   *          the encoding to be used for this automaton.
   * @param signature
   *          the signature with which the automaton is parametrised.
   */
  protected LinkAutomaton(LinkEncoding encoding, Signature signature) {
    super(Type.link, encoding, signature);
    this.encoding = encoding;
    this.logger = Logger.getLogger(this.getClass().getName());
  }

  @Override
  public Automaton clone() throws CloneNotSupportedException {
    // The copy is built on the same encoding and signature, then takes clone() of every state set
    // and of each operation's transition BDD, keyed by the same operations.
    Automaton automatonClone = new LinkAutomaton(encoding, signature);

    automatonClone.initialStates = initialStates.clone();
    automatonClone.finalStates = finalStates.clone();
    automatonClone.nonFinalStates = nonFinalStates.clone();
    automatonClone.states = states.clone();

    for (Operation op : stateTransBDDs.keySet()) {
      automatonClone.stateTransBDDs.put(op, stateTransBDDs.get(op).clone());
    }

    return automatonClone;
  }

  @Override
  public void initializeEncoding() {
    // Needed after deserialization, because both transient fields are null at that point.
    this.encoding = LinkEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, encodingName);
    this.logger = Logger.getLogger(this.getClass().getName());
    // Set before super.initializeEncoding() runs, so the superclass works on the same rebuilt
    // instance as this class.
    super.encoding = this.encoding;
    super.initializeEncoding();
  }

  @Override
  protected void createStates() {
    logger.entering(this.getClass().getName(), "createStates");
    this.states = encoding.zero();

    // A valid state may have any interface size from 0 to maximumInterface inclusive; with
    // maximumInterface 3 the union covers sizes 0, 1, 2 and 3, and node bits stay unconstrained.
    for (int i = 0; i <= maximumInterface; i++) {
      states = states.or(encoding.getInterfaceSize(StateType.current, i));
    }

    logger.exiting(this.getClass().getName(), "createStates");
  }

  @Override
  protected void createInitialAndFinalStates() {
    logger.entering(this.getClass().getName(), "createInitialAndFinalStates");
    // In the initial states every node is initial and not connected.
    initialStates = encoding.getInterfaceSize(StateType.current, innerInterface);
    // Nodes at indices from innerInterface upward are not constrained here; with innerInterface 0
    // the loop is skipped and the initial set is just the size-0 states.
    for (int i = 0; i < innerInterface; i++) {
      RavenBDD hasInitialNode = encoding.getInitialNodeBit(StateType.current, i);
      RavenBDD hasConnectedNode = encoding.getConnectedNodeBit(StateType.current, i);
      initialStates = initialStates.and(hasInitialNode.and(hasConnectedNode.not()));
    }

    // In the final states at least one of the outer interface nodes is connected.
    finalStates = encoding.zero();
    // With outerInterface 0 the loop does not run, so finalStates stays zero and no state is
    // final.
    for (int i = 0; i < outerInterface; i++) {
      RavenBDD hasConnectedNode = encoding.getConnectedNodeBit(StateType.current, i);
      finalStates = finalStates.or(hasConnectedNode);
    }
    // With outerInterface 2, for example, this accepts size-2 states in which node 0 or node 1 is
    // connected.
    finalStates = finalStates.and(encoding.getInterfaceSize(StateType.current, outerInterface));

    // All other states are non final states
    nonFinalStates = this.states.clone().and(finalStates.clone().not());
    logger.exiting(this.getClass().getName(), "createInitialAndFinalStates");
  }

  @Override
  protected void createTransitions() {
    logger.entering(this.getClass().getName(), "createTransitions");
    // Each letter's relation is ORed onto the BDD stateTransBDDs already holds for it and then
    // stored back; an operation of none of the handled kinds is stored unchanged.
    for (Operation op : getAlphabet()) {
      RavenBDD letterBDD = stateTransBDDs.get(op);
      RavenBDD markingBDD;

      if (op instanceof Connect) {
        int arity = ((Connect) op).getArity();
        // Connect acts on the last arity nodes, so sizes start at arity and the size is kept; one
        // progress event is fired per size handled.
        for (int i = arity; i <= maximumInterface; i++) {
          markingBDD = encoding.getInterfaceSize(StateType.current, i);
          markingBDD = markingBDD.and(encoding.getInterfaceSize(StateType.successor, i));
          markingBDD = markingBDD.and(getMarkingForConnectOp(i, arity));
          letterBDD = letterBDD.or(markingBDD);
          fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, op.toString(),
              maximumInterface, i));
        }

      } else if (op instanceof Fuse) {
        // Fuse merges the last two nodes, so it needs size 2 or more and shrinks the size by one;
        // maximumInterface 4 yields the pairs 2 to 1, 3 to 2 and 4 to 3.
        for (int i = 2; i <= maximumInterface; i++) {
          markingBDD = encoding.getInterfaceSize(StateType.current, i);
          markingBDD = markingBDD.and(encoding.getInterfaceSize(StateType.successor, i - 1));
          markingBDD = markingBDD.and(getMarkingForFuseOp(i));
          letterBDD = letterBDD.or(markingBDD);
          fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, op.toString(),
              maximumInterface, i));
        }

      } else if (op instanceof Perm) {
        // Perm rotates the nodes, so it needs size 2 or more and keeps the size.
        for (int i = 2; i <= maximumInterface; i++) {
          markingBDD = encoding.getInterfaceSize(StateType.current, i);
          markingBDD = markingBDD.and(encoding.getInterfaceSize(StateType.successor, i));
          markingBDD = markingBDD.and(getMarkingForPermOp(i));
          letterBDD = letterBDD.or(markingBDD);
          fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, op.toString(),
              maximumInterface, i));
        }

      } else if (op instanceof Res) {
        // Res drops the last node, so sizes from 1 upward shrink by one.
        for (int i = 1; i <= maximumInterface; i++) {
          markingBDD = encoding.getInterfaceSize(StateType.current, i);
          markingBDD = markingBDD.and(encoding.getInterfaceSize(StateType.successor, i - 1));
          markingBDD = markingBDD.and(getMarkingForResOp(i));
          letterBDD = letterBDD.or(markingBDD);
          fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, op.toString(),
              maximumInterface, i));
        }
      } else if (op instanceof Trans) {
        // Trans swaps nodes 0 and 1, so it needs size 2 or more and keeps the size; its marking is
        // the same for every size.
        for (int i = 2; i <= maximumInterface; i++) {
          markingBDD = encoding.getInterfaceSize(StateType.current, i);
          markingBDD = markingBDD.and(encoding.getInterfaceSize(StateType.successor, i));
          markingBDD = markingBDD.and(getMarkingForTransOp());
          letterBDD = letterBDD.or(markingBDD);
          fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, op.toString(),
              maximumInterface, i));
        }
      } else if (op instanceof Vertex) {
        // Vertex adds a node, so the current size stops at maximumInterface - 1 and the successor
        // size stays within bounds.
        for (int i = 0; i < maximumInterface; i++) {
          markingBDD = encoding.getInterfaceSize(StateType.current, i);
          markingBDD = markingBDD.and(encoding.getInterfaceSize(StateType.successor, i + 1));
          markingBDD = markingBDD.and(getMarkingForVertexOp(i));
          letterBDD = letterBDD.or(markingBDD);
          fireComputationEvent(new ComputationEvent(this, EventType.COMPUTATION_ADVANCED, op.toString(),
              maximumInterface, i));
        }
      }

      stateTransBDDs.put(op, letterBDD);
    }
    logger.exiting(this.getClass().getName(), "createTransitions");
  }

  /**
   * Relates node bits for a Connect on the last arity nodes of a state of the given size. Nodes
   * before them keep both bits. The operation's nodes keep their initial bits; if any is initial
   * now, all of them become connected, otherwise their connected bits stay. Example: size 3 and
   * arity 2 keep node 0 as it is, and if node 1 or 2 is initial, successor nodes 1 and 2 are
   * connected.
   */
  private RavenBDD getMarkingForConnectOp(int interfaceSize, int arity) {
    // Sizes outside 0 to maximumInterface inclusive raise IllegalArgumentException.
    if (interfaceSize < 0 || interfaceSize > maximumInterface) {
      throw new IllegalArgumentException(
          "The interface size must be in the range of 0 and the maximum interface size (both inclusive)." );
    }

    RavenBDD markingBDD = encoding.one();

    for (int i = 0; i < interfaceSize - arity; i++) {
      markingBDD = markingBDD.and(getNodeInitialBitUnchangedBDD(i));
      markingBDD = markingBDD.and(getNodeConnectedBitUnchangedBDD(i));
    }

    // Neutral start values: zero for the OR over initial bits, one for the two ANDs over the
    // operation's nodes.
    RavenBDD hasInitialNodePredecessors = encoding.zero();
    RavenBDD hasSetConnectedStates = encoding.one();
    RavenBDD hasUnchangedConnectedStates = encoding.one();

    for (int i = interfaceSize - arity; i < interfaceSize; i++) {
      markingBDD = markingBDD.and(getNodeInitialBitUnchangedBDD(i));

      // Whether one of the operation's nodes is initial
      RavenBDD nodeIsInitialBDD = encoding.getInitialNodeBit(StateType.current, i);
      hasInitialNodePredecessors = hasInitialNodePredecessors.or(nodeIsInitialBDD);

      // If one node is initial, all nodes get connected
      hasSetConnectedStates = hasSetConnectedStates.and(encoding.getConnectedNodeBit(StateType.successor, i));

      // Otherwise the connected bits of the operation's nodes stay unchanged
      RavenBDD nodeIsConnectedBDD = encoding.getConnectedNodeBit(StateType.current, i);
      RavenBDD nodeIsConnectedSuccessorBDD = encoding.getConnectedNodeBit(StateType.successor, i);
      hasUnchangedConnectedStates = hasUnchangedConnectedStates.and(nodeIsConnectedBDD
          .biimp(nodeIsConnectedSuccessorBDD));
    }

    // Written as two implications, so that for each current state only one case binds, depending
    // on whether any operation node is initial.
    RavenBDD connectedIfInitial = hasInitialNodePredecessors.clone().imp(hasSetConnectedStates);
    RavenBDD unchangedIfNotInitial = hasInitialNodePredecessors.not().imp(hasUnchangedConnectedStates);
    markingBDD = markingBDD.and(connectedIfInitial.and(unchangedIfNotInitial));

    // Nodes from the interface size upward must be zero in both current and successor.
    markingBDD = markingBDD.and(getNodeBitsUnsetBDD(interfaceSize));

    return markingBDD;
  }

  /**
   * Builds the Fuse relation for size 2 or more: successor node size-2 takes, bit by bit, the OR
   * of current nodes size-2 and size-1, successor node size-1 is cleared, and lower nodes keep
   * their bits. Example: size 3 with node 1 initial and node 2 connected gives successor node 1
   * initial and connected, and node 2 all zero.
   */
  private RavenBDD getMarkingForFuseOp(int interfaceSize) {
    RavenBDD markingBDD = encoding.one();

    for (int i = 0; i < interfaceSize; i++) {
      RavenBDD markingFragmentBDD;

      if (i == interfaceSize - 2) {
        // When the last state will be removed, its predecessor's bits get the values of both nodes before.
        markingFragmentBDD = encoding.getInitialNodeBit(StateType.current, i).or(
            encoding.getInitialNodeBit(StateType.current, i + 1));
        markingFragmentBDD = markingFragmentBDD.biimp(encoding.getInitialNodeBit(StateType.successor, i));
        markingBDD = markingBDD.and(markingFragmentBDD);

        markingFragmentBDD = encoding.getConnectedNodeBit(StateType.current, i).or(
            encoding.getConnectedNodeBit(StateType.current, i + 1));
        markingFragmentBDD = markingFragmentBDD.biimp(encoding.getConnectedNodeBit(StateType.successor, i));
        markingBDD = markingBDD.and(markingFragmentBDD);
      } else if (i == interfaceSize - 1) {
        // Only the removed node's successor bits are fixed; its current bits may be anything.
        markingFragmentBDD = encoding.getInitialNodeBit(StateType.successor, i).not()
            .and(encoding.getConnectedNodeBit(StateType.successor, i).not());
        markingBDD = markingBDD.and(markingFragmentBDD);
      } else {
        markingBDD = markingBDD.and(getNodeInitialBitUnchangedBDD(i));
        markingBDD = markingBDD.and(getNodeConnectedBitUnchangedBDD(i));
      }
    }

    markingBDD = markingBDD.and(getNodeBitsUnsetBDD(interfaceSize));

    return markingBDD;
  }

  /**
   * Rotates node bits by one position: current node i goes to successor node i + 1, and the last
   * current node wraps to successor node 0. Example: size 3 with nodes (a, b, c) becomes (c, a,
   * b).
   */
  private RavenBDD getMarkingForPermOp(int interfaceSize) {
    RavenBDD markingBDD = encoding.one();

    for (int i = 0; i < interfaceSize - 1; i++) {
      RavenBDD markingFragmentBDD = encoding.getInitialNodeBit(StateType.current, i)
          .biimp(encoding.getInitialNodeBit(StateType.successor, i + 1));
      markingBDD = markingBDD.and(markingFragmentBDD);

      markingFragmentBDD = encoding.getConnectedNodeBit(StateType.current, i).biimp(
          encoding.getConnectedNodeBit(StateType.successor, i + 1));
      markingBDD = markingBDD.and(markingFragmentBDD);
    }

    // The first node's bits get the values of the last node before.
    RavenBDD markingFragmentBDD = encoding.getInitialNodeBit(StateType.current, interfaceSize - 1).biimp(
        encoding.getInitialNodeBit(StateType.successor, 0));
    markingBDD = markingBDD.and(markingFragmentBDD);

    markingFragmentBDD = encoding.getConnectedNodeBit(StateType.current, interfaceSize - 1).biimp(
        encoding.getConnectedNodeBit(StateType.successor, 0));
    markingBDD = markingBDD.and(markingFragmentBDD);

    markingBDD = markingBDD.and(getNodeBitsUnsetBDD(interfaceSize));

    return markingBDD;
  }

  /**
   * Keeps nodes 0 to size-2, clears the last node in the successor while its current bits are
   * free, and zeroes nodes from the size upward. Example: size 2 keeps node 0 and clears node 1.
   */
  private RavenBDD getMarkingForResOp(int interfaceSize) {
    RavenBDD markingBDD = encoding.one();

    for (int i = 0; i < interfaceSize - 1; i++) {
      markingBDD = markingBDD.and(getNodeInitialBitUnchangedBDD(i));
      markingBDD = markingBDD.and(getNodeConnectedBitUnchangedBDD(i));
    }

    // The last node's bits are unset in the successor state.
    RavenBDD markingFragmentBDD = encoding.getInitialNodeBit(StateType.successor, interfaceSize - 1).not();
    markingBDD = markingBDD.and(markingFragmentBDD);
    markingFragmentBDD = encoding.getConnectedNodeBit(StateType.successor, interfaceSize - 1).not();
    markingBDD = markingBDD.and(markingFragmentBDD);

    markingBDD = markingBDD.and(getNodeBitsUnsetBDD(interfaceSize));

    return markingBDD;
  }

  /**
   * Swaps both bits of nodes 0 and 1 and keeps every other node up to maximumInterface unchanged.
   * It takes no size; the caller limits sizes to 2 or more and ANDs the size constraints around
   * it.
   */
  private RavenBDD getMarkingForTransOp() {
    RavenBDD markingBDD = encoding.one();

    int firstInterfaceNode = 0;
    int secondInterfaceNode = 1;

    for (int nodeIndex = 0; nodeIndex < maximumInterface; nodeIndex++) {
      RavenBDD markingFragmentBDD;

      if (nodeIndex == firstInterfaceNode) {
        markingFragmentBDD = encoding.getInitialNodeBit(StateType.current, nodeIndex).biimp(
            encoding.getInitialNodeBit(StateType.successor, secondInterfaceNode));
        markingBDD = markingBDD.and(markingFragmentBDD);

        markingFragmentBDD = encoding.getConnectedNodeBit(StateType.current, nodeIndex).biimp(
            encoding.getConnectedNodeBit(StateType.successor, secondInterfaceNode));
        markingBDD = markingBDD.and(markingFragmentBDD);
      } else if (nodeIndex == secondInterfaceNode) {
        markingFragmentBDD = encoding.getInitialNodeBit(StateType.current, nodeIndex).biimp(
            encoding.getInitialNodeBit(StateType.successor, firstInterfaceNode));
        markingBDD = markingBDD.and(markingFragmentBDD);

        markingFragmentBDD = encoding.getConnectedNodeBit(StateType.current, nodeIndex).biimp(
            encoding.getConnectedNodeBit(StateType.successor, firstInterfaceNode));
        markingBDD = markingBDD.and(markingFragmentBDD);
      } else {
        markingBDD = markingBDD.and(getNodeInitialBitUnchangedBDD(nodeIndex));
        markingBDD = markingBDD.and(getNodeConnectedBitUnchangedBDD(nodeIndex));
      }
    }

    return markingBDD;
  }

  /**
   * For current size n, keeps nodes 0 to n-1, requires node n to be zero in both current and
   * successor so the added node starts unmarked, and clears nodes from n+1 upward. Example: size 1
   * keeps node 0 and adds node 1 with both bits 0.
   */
  private RavenBDD getMarkingForVertexOp(int interfaceSize) {
    RavenBDD markingBDD = encoding.one();

    for (int i = 0; i < interfaceSize; i++) {
      markingBDD = markingBDD.and(getNodeInitialBitUnchangedBDD(i));
      markingBDD = markingBDD.and(getNodeConnectedBitUnchangedBDD(i));
    }

    // The last state's initial and connected bits get the values 0.
    RavenBDD markingFragmentBDD = encoding.getInitialNodeBit(StateType.current, interfaceSize).not();
    markingBDD = markingBDD.and(markingFragmentBDD);
    markingFragmentBDD = encoding.getInitialNodeBit(StateType.successor, interfaceSize).not();
    markingBDD = markingBDD.and(markingFragmentBDD);

    markingFragmentBDD = encoding.getConnectedNodeBit(StateType.current, interfaceSize).not();
    markingBDD = markingBDD.and(markingFragmentBDD);
    markingFragmentBDD = encoding.getConnectedNodeBit(StateType.successor, interfaceSize).not();
    markingBDD = markingBDD.and(markingFragmentBDD);

    markingBDD = markingBDD.and(getNodeBitsUnsetBDD(interfaceSize + 1));

    return markingBDD;
  }

  /**
   * True exactly when the node's initial bit is equal in current and successor, by biimplication.
   */
  private RavenBDD getNodeInitialBitUnchangedBDD(int node) {
    RavenBDD initialNodeUnchangedBDD = encoding.getInitialNodeBit(StateType.current, node);
    initialNodeUnchangedBDD = initialNodeUnchangedBDD
        .biimp(encoding.getInitialNodeBit(StateType.successor, node));
    return initialNodeUnchangedBDD;
  }

  /**
   * Same as the initial-bit check, for the connected bit.
   */
  private RavenBDD getNodeConnectedBitUnchangedBDD(int node) {
    RavenBDD connectedNodeUnchangedBDD = encoding.getConnectedNodeBit(StateType.current, node);
    connectedNodeUnchangedBDD = connectedNodeUnchangedBDD.biimp(encoding.getConnectedNodeBit(StateType.successor,
        node));
    return connectedNodeUnchangedBDD;
  }

  /**
   * Ensures that all bits of the nodes from the specified size on are unset.
   * 
   * @param size
   *          The size of the state.
   * @return A BDD where all nodes after a given size are unset in both the current and successor state.
   */
  private RavenBDD getNodeBitsUnsetBDD(int size) {
    RavenBDD markingBDD = encoding.one();

    // Size 2 with maximumInterface 4 zeroes nodes 2 and 3; a size at or above maximumInterface
    // leaves the loop empty and returns the constant one, so nothing is restricted.
    for (int i = size; i < maximumInterface; i++) {
      RavenBDD markingFragmentBDD = encoding.getInitialNodeBit(StateType.current, i).not()
          .and(encoding.getInitialNodeBit(StateType.successor, i).not());
      markingBDD = markingBDD.and(markingFragmentBDD);
      markingFragmentBDD = encoding.getConnectedNodeBit(StateType.current, i).not()
          .and(encoding.getConnectedNodeBit(StateType.successor, i).not());
      markingBDD = markingBDD.and(markingFragmentBDD);
    }

    return markingBDD;
  }

}
