/*
 * Builds a symbolic automaton whose states pair an interface size with a binary counter running
 * from 0 to maximum + 1, all held as BDDs over current and successor variables of a BoundEncoding.
 * createStates must run before createInitialAndFinalStates, because the non-final set is taken as
 * the complement of the final set within states. createTransitions then ORs the cases for each
 * operation into stateTransBDDs. Only Res moves the counter, adding one as it shrinks the
 * interface. A state is final only when the counter plus the outer interface size stays within
 * maximum.
 */
package de.lorronix.inf.ti.raven.data.automata;

import static de.lorronix.inf.ti.raven.actions.ComputationEvent.EventType.COMPUTATION_ADVANCED;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.logging.Logger;

/**
 * This class represents a automaton accepting a graph-representing language with an upper bound
 * constraint for the number of vertices.
 */
public class MaximumVertexAutomaton extends Automaton {
  
  private static final long       serialVersionUID = 3031400095389229862L;
  
  /**
   * Bound taken from the encoding. Counter values run from 0 to maximum + 1, and the top value is
   * reached by a Res step taken at counter maximum.
   */
  private final int               maximum;
  /**
   * Number of value bits per counter copy. getCounterEquals and constructCounterUnchangedBDD
   * constrain exactly this many bits, least significant first.
   */
  private final int               maximumBitLength;
  /**
   * Transient, so default serialization skips it and initializeEncoding rebuilds it. It shadows
   * the superclass field of the same name, and initializeEncoding points both at one object.
   */
  private transient BoundEncoding encoding;
  private transient Logger        logger;
  
  
  
  /**
   * Bound and bit length are read from the encoding here, so a null encoding ends in a
   * NullPointerException, as the constructor test expects.
   */
  protected MaximumVertexAutomaton(final BoundEncoding encoding, final Signature signature) {
    super(Type.maximumVertex, encoding, signature);
    this.maximum = encoding.getBound();
    this.maximumBitLength = encoding.getBoundBitLength();
    this.encoding = encoding;
    this.logger = Logger.getLogger(getClass().getName());
  }
  
  
  
  @Override
  public Automaton clone() throws CloneNotSupportedException {
    // The copy gets the same encoding and signature, then the clone() of each state set. Each
    // operation's entry in the new instance's transition map is replaced by the clone of this
    // automaton's relation.
    final Automaton clone = new MaximumVertexAutomaton(encoding, signature);
    clone.initialStates = initialStates.clone();
    clone.finalStates = finalStates.clone();
    clone.nonFinalStates = nonFinalStates.clone();
    clone.states = states.clone();
    for (final Operation operation : stateTransBDDs.keySet()) {
      clone.stateTransBDDs.put(operation, stateTransBDDs.get(operation).clone());
    }
    return clone;
  }
  
  
  
  public int getMaximum() {
    return maximum;
  }
  
  
  
  @Override
  public void initializeEncoding() {
    // Both transient fields are rebuilt from the stored interface sizes, maximum and encoding
    // name. The superclass field is set before the superclass step runs, so both references agree
    // during it.
    this.encoding =
        BoundEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, maximum,
                                  BoundEncoding.Type.MAXIMUM, encodingName);
    super.encoding = this.encoding;
    this.logger = Logger.getLogger(getClass().getName());
    super.initializeEncoding();
  }
  
  
  
  @Override
  protected void createStates() {
    logger.entering(getClass().getName(), "createStates");
    
    // Starts from the empty set and adds one disjunct per pair of interface size and counter
    // value. With maximumInterface 4 and maximum 5 that gives 5 × 7 = 35 pairs. temp is reused for
    // every counter value, so each conjunction works on a clone of it.
    states = encoding.zero();
    for (int i = 0; i <= maximumInterface; i++) {
      final RavenBDD temp = encoding.getInterfaceSize(StateType.current, i);
      for (int j = 0; j <= (maximum + 1); j++) {
        states = states.or(temp.clone().and(getCounterEquals(StateType.current, j)));
      }
    }
    
    logger.exiting(getClass().getName(), "createStates");
  }
  
  
  
  @Override
  protected void createInitialAndFinalStates() {
    logger.entering(getClass().getName(), "createInitialAndFinalStates");
    
    /* Compute initial states. */
    initialStates = encoding.getInterfaceSize(StateType.current, innerInterface);
    // An initial state has the inner interface size and a counter of 0.
    initialStates =
        initialStates.and(getCounterEquals(StateType.current, 0));
    
    /* Compute final states. */
    finalStates = encoding.getInterfaceSize(StateType.current, outerInterface);
    RavenBDD temp = encoding.zero();
    // Counter values 0 to maximum − outerInterface are accepted, so the counter plus the outer
    // interface never exceeds maximum. With maximum 5 and outerInterface 3, counters 0, 1 and 2
    // are final. If outerInterface exceeds maximum, the loop never runs and no state is final.
    for (int i = 0; i <= (maximum - outerInterface); i++) {
      temp = temp.or(getCounterEquals(StateType.current, i));
    }
    finalStates = finalStates.and(temp);
    
    /* Compute non-final states: every state that is not final. */
    nonFinalStates = states.clone().and(finalStates.clone().not());
    
    logger.exiting(getClass().getName(), "createInitialAndFinalStates");
  }
  
  
  
  @Override
  protected void createTransitions() {
    logger.entering(getClass().getName(), "createTransitions");
    
    for (final Operation operation : getAlphabet()) {
      // Each branch ORs into the relation already stored for this operation, and the combined
      // result is written back after all branches. An operation matching no branch keeps its
      // stored relation.
      RavenBDD transBDD = stateTransBDDs.get(operation);
      
      /*
       * Compute transitions for the operation Connect. In this case: If i >= arity, the counter
       * is not changed.
       */
      if (operation instanceof Operation.Connect) {
        final int arity = ((Operation.Connect) operation).getArity();
        // Connect needs at least arity interface positions. For arity 2, only sizes 2 to
        // maximumInterface get a case, and size and counter carry over unchanged.
        for (int size = arity; size <= maximumInterface; size++) {
          RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
          tempBDD =
              tempBDD.and(encoding.getInterfaceSize(StateType.successor, size));
          tempBDD = tempBDD.and(constructCounterUnchangedBDD());
          transBDD = transBDD.or(tempBDD);
          fireComputationEvent(new ComputationEvent(this, COMPUTATION_ADVANCED, operation
              .toString(), maximumInterface, size));
        }
      }
      
      /*
       * Compute transitions for the operations Trans and Perm. In this case: If i >= 2, the
       * counter is not changed.
       */
      if ((operation instanceof Operation.Trans) || (operation instanceof Operation.Perm)) {
        // Trans and Perm need at least two positions and leave both interface size and counter as
        // they are.
        for (int size = 2; size <= maximumInterface; size++) {
          RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
          tempBDD =
              tempBDD.and(encoding.getInterfaceSize(StateType.successor, size));
          tempBDD = tempBDD.and(constructCounterUnchangedBDD());
          transBDD = transBDD.or(tempBDD);
          fireComputationEvent(new ComputationEvent(this, COMPUTATION_ADVANCED, operation
              .toString(), maximumInterface, size));
        }
      }
      
      /*
       * Compute transitions for the operation Res. In this case: If i >= 1 and counter < (bound +
       * 1), the counter is increased by 1.
       */
      if (operation instanceof Operation.Res) {
        for (int size = 1; size <= maximumInterface; size++) {
          // The counter moves from count to count + 1 for count 0 to maximum. With maximum 5 the
          // step 5 → 6 exists, but 6 has no Res successor. The event fires once per count, so each
          // size is reported maximum + 1 times.
          for (int count = 0; count <= maximum; count++) {
            RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
            tempBDD =
                tempBDD.and(encoding.getInterfaceSize(StateType.successor, size - 1));
            tempBDD = tempBDD.and(constructCounterChangedBDD(count, count + 1));
            transBDD = transBDD.or(tempBDD);
            fireComputationEvent(new ComputationEvent(this, COMPUTATION_ADVANCED, operation
                .toString(), maximumInterface, size));
          }
        }
      }
      
      /*
       * Compute transitions for the operation Vertex. In this case: If i < maximum interface, the
       * counter is not changed.
       */
      if (operation instanceof Operation.Vertex) {
        // Vertex adds a position, so the top size maximumInterface is excluded. The counter is
        // left alone.
        for (int size = 0; size < maximumInterface; size++) {
          RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
          tempBDD =
              tempBDD.and(encoding.getInterfaceSize(StateType.successor, size + 1));
          tempBDD = tempBDD.and(constructCounterUnchangedBDD());
          transBDD = transBDD.or(tempBDD);
          fireComputationEvent(new ComputationEvent(this, COMPUTATION_ADVANCED, operation
              .toString(), maximumInterface, size));
        }
      }
      
      /*
       * Compute transitions for the operation Fuse. In this case: If i >= 2, the counter is not
       * changed.
       */
      if (operation instanceof Operation.Fuse) {
        // Fuse merges two positions into one, so the size drops by one from at least 2, with the
        // counter unchanged.
        for (int size = 2; size <= maximumInterface; size++) {
          RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
          tempBDD =
              tempBDD.and(encoding.getInterfaceSize(StateType.successor, size - 1));
          tempBDD = tempBDD.and(constructCounterUnchangedBDD());
          transBDD = transBDD.or(tempBDD);
          fireComputationEvent(new ComputationEvent(this, COMPUTATION_ADVANCED, operation
              .toString(), maximumInterface, size));
        }
      }
      
      stateTransBDDs.put(operation, transBDD);
    }
    
    logger.exiting(getClass().getName(), "createTransitions");
  }
  
  
  
  /**
   * Accepts values 0 to maximum + 1. It returns the conjunction that fixes each of the
   * maximumBitLength value bits, least significant first. For value 5 with three bits, bit 0 is
   * set, bit 1 is cleared and bit 2 is set.
   */
  private RavenBDD getCounterEquals(final StateType type, int value) {
    if (value < 0) {
      throw new IllegalArgumentException(
          "The counter must be in the range of 0 and the bound (both inclusive).");
    }
    if (value > (maximum + 1)) {
      throw new IllegalArgumentException(
          "The counter must be in the range of 0 and the bound (both inclusive).");
    }
    
    RavenBDD bdd = encoding.one();
    for (int i = 0; i < maximumBitLength; i++) {
      final int b = value % 2;
      value >>= 1;
      if (b == 0) {
        bdd = bdd.and(encoding.getValueBit(type, i).not());
      } else {
        bdd = bdd.and(encoding.getValueBit(type, i));
      }
    }
    return bdd;
  }
  
  
  
  /**
   * Ties the current counter to before and the successor counter to after. Both values go through
   * the range check of getCounterEquals, so Res can raise the counter at most to maximum + 1.
   */
  private RavenBDD constructCounterChangedBDD(final int before, final int after) {
    return getCounterEquals(StateType.current, before).and(
        getCounterEquals(StateType.successor, after));
  }
  
  
  
  /**
   * Makes each current counter bit equivalent to its successor bit, so every counter value carries
   * over without listing the values one by one.
   */
  private RavenBDD constructCounterUnchangedBDD() {
    RavenBDD bdd = encoding.one();
    for (int i = 0; i < maximumBitLength; i++) {
      bdd =
          bdd.and(encoding.getValueBit(StateType.current, i).biimp(
              encoding.getValueBit(StateType.successor, i)));
    }
    return bdd;
  }
  
}
