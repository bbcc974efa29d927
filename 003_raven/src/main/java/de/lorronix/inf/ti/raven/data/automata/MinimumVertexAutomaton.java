package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding;
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.logging.Logger;

/**
 * Automaton recognizing graphs with at least a given amount of vertices.
 */
public class MinimumVertexAutomaton extends Automaton {

  /** Serial version UID. */
  private static final long serialVersionUID = 3031400095389229862L;

  /** The minimum number of vertices graphs accepted by this automaton must have. */
  private final int minimum;

  /** Number of bits needed by this automaton to encode a counter. */
  private final int minimumBitLength;

  /** Encoding used by this automaton. */
  private transient BoundEncoding encoding;

  /** Logger for this class. */
  private transient Logger logger;

  /**
   * Constructs a new minimum vertex automaton using the given encoding and the given signature.
   */
  protected MinimumVertexAutomaton(final BoundEncoding encoding, final Signature signature) {
    // A null encoding raises a NullPointerException no later than the getBound call below, which
    // is what the constructor test expects.
    super(Type.minimumVertex, encoding, signature);

    minimum = encoding.getBound();
    minimumBitLength = encoding.getBoundBitLength();
    this.encoding = encoding;
    logger = Logger.getLogger(getClass().getName());
  }

  /**
   * The copy is built from the same encoding and signature, so minimum and bit length match. The
   * state sets and each letter's transition relation are then cloned one by one.
   */
  @Override
  public Automaton clone() throws CloneNotSupportedException {
    final Automaton clone = new MinimumVertexAutomaton(encoding, signature);

    clone.initialStates = initialStates.clone();
    clone.finalStates = finalStates.clone();
    clone.nonFinalStates = nonFinalStates.clone();
    clone.states = states.clone();
    for (final Operation operation : stateTransBDDs.keySet()) {
      clone.stateTransBDDs.put(operation, stateTransBDDs.get(operation).clone());
    }

    return clone;
  }

  /**
   * Returns the minimum.
   */
  public int getMinimum() {
    return minimum;
  }

  @Override
  public void initializeEncoding() {
    // Rebuilds the encoding from the current interface sizes while keeping the same minimum.
    encoding = BoundEncoding.getEncoding(maximumInterface, innerInterface, outerInterface, minimum,
        BoundEncoding.Type.MINIMUM, encodingName);
    // Both fields point to the same new encoding before the base initialization runs.
    super.encoding = encoding;
    logger = Logger.getLogger(getClass().getName());
    super.initializeEncoding();
  }

  /**
   * Every interface size 0..maximumInterface is combined with every counter 0..minimum. For
   * example, maximumInterface 4 and minimum 5 give 5 * 6 = 30 states.
   */
  @Override
  protected void createStates() {
    logger.entering(getClass().getName(), "createStates");

    /* Zero the state set first. */
    states = encoding.zero();

    /* Add any interface possible and any counter state. */
    for (int i = 0; i <= maximumInterface; i++) {
      final RavenBDD temp = encoding.getInterfaceSize(BDDEncoding.StateType.current, i);

      for (int j = 0; j <= minimum; j++) {
        // temp is reused for each counter value, so a clone of it is combined rather than temp
        // itself.
        states = states.or(temp.clone().and(getCounterEquals(BDDEncoding.StateType.current, j)));
      }
    }

    logger.exiting(getClass().getName(), "createStates");
  }

  /**
   * The initial counter equals the inner interface size, so an innerInterface larger than minimum
   * makes getCounterEquals throw IllegalArgumentException.
   */
  @Override
  protected void createInitialAndFinalStates() {
    logger.entering(getClass().getName(), "createInitialAndFinalStates");

    /* The initial state has the inner interface and a counter equal to the inner interface size. */
    initialStates = encoding.getInterfaceSize(BDDEncoding.StateType.current, innerInterface);
    initialStates =
        initialStates.and(getCounterEquals(BDDEncoding.StateType.current, innerInterface));

    /* Create the set of final states and non-final states next. */
    finalStates = encoding.getInterfaceSize(BDDEncoding.StateType.current, outerInterface);
    // A state is accepting when counter + outerInterface >= minimum. If the outer interface alone
    // reaches the minimum, any counter from 0 to minimum is accepted.
    if (outerInterface >= minimum) {
      RavenBDD counterBDD = encoding.zero();

      // Add any counter between 0 (inclusive) and minimum (inclusive)
      for (int i = 0; i <= minimum; i++) {
        counterBDD = counterBDD.or(getCounterEquals(BDDEncoding.StateType.current, i));
      }

      finalStates = finalStates.and(counterBDD);
    } else {
      // For example, minimum 5 with outer 3 accepts counters 2..5, and outer 0 accepts only
      // counter 5.
      RavenBDD counterBDD = encoding.zero();

      // Add any counter between minimum - outerInterface (inclusive) and minimum (inclusive)
      for (int i = minimum - outerInterface; i <= minimum; i++) {
        counterBDD = counterBDD.or(getCounterEquals(BDDEncoding.StateType.current, i));
      }

      finalStates = finalStates.and(counterBDD);
    }
    // Non-final means states minus finals, so createStates must run first; with an empty state set
    // this is empty too.
    nonFinalStates = states.clone().and(finalStates.clone().not());

    logger.exiting(getClass().getName(), "createInitialAndFinalStates");
  }

  /**
   * Each letter's relation is OR-ed onto the stored one and written back. Letters other than the
   * five kinds below keep their stored relation unchanged.
   */
  @Override
  protected void createTransitions() {
    logger.entering(getClass().getName(), "createTransitions");

    /*
     * We define the transition relations for each letter, as they differ significantly for most.
     * We need to do this for each operation separately.
     */
    for (final Operation operation : getAlphabet()) {
      RavenBDD transBDD = stateTransBDDs.get(operation);

      if (operation instanceof Operation.Connect) {
        // Connect needs at least arity interface vertices; it keeps both the interface size and
        // the counter.
        final int arity = ((Operation.Connect) operation).getArity();

        /*
         * For each interface size i greater than or equal to the arity of the connect, add
         * transitions to an interface of same size i as well as the counter unchanged.
         */
        for (int size = arity; size <= maximumInterface; size++) {
          RavenBDD tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, size);

          tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, size));
          tempBDD = tempBDD.and(constructCounterUnchangedBDD());
          transBDD = transBDD.or(tempBDD);

          fireComputationEvent(new ComputationEvent(this,
              ComputationEvent.EventType.COMPUTATION_ADVANCED, operation.toString(),
              maximumInterface, size));
        }
      } else if (operation instanceof Operation.Fuse) {
        /*
         * For each interface size i greater than or equal to 2 add transitions from an interface
         * size i to an interface size i - 1 but with the same counter value.
         */
        for (int size = 2; size <= maximumInterface; size++) {
          // Fuse lowers the interface size by one from size 2 upward, leaving the counter
          // untouched.
          RavenBDD tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
          tempBDD =
              tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, size - 1));
          tempBDD = tempBDD.and(constructCounterUnchangedBDD());
          transBDD = transBDD.or(tempBDD);

          fireComputationEvent(new ComputationEvent(this,
              ComputationEvent.EventType.COMPUTATION_ADVANCED, operation.toString(),
              maximumInterface, size));
        }
      } else if (operation instanceof Operation.Trans || operation instanceof Operation.Perm) {
        /*
         * For each interface size i greater than or equal to 2 add transitions from an interface
         * size i to an interface size i but with the same counter value as well.
         */
        for (int size = 2; size <= maximumInterface; size++) {
          // Trans and Perm get no transitions for interface sizes 0 and 1.
          RavenBDD tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
          tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, size));
          tempBDD = tempBDD.and(constructCounterUnchangedBDD());
          transBDD = transBDD.or(tempBDD);

          fireComputationEvent(new ComputationEvent(this,
              ComputationEvent.EventType.COMPUTATION_ADVANCED, operation.toString(),
              maximumInterface, size));
        }
      } else if (operation instanceof Operation.Res) {
        /*
         * For each interface larger than or equal to 1 add transitions to an interface of size size
         * - 1 and increment the counter. This is only important for counter values less than the
         * bound. If the counter is exactly equal to the bound, it remains unchanged.
         */
        for (int size = 1; size <= maximumInterface; size++) {
          // The counter saturates at minimum. With minimum 3, Res maps 0→1, 1→2, 2→3 and 3→3, so
          // it never leaves the range getCounterEquals accepts.
          for (int count = 0; count <= minimum; count++) {
            RavenBDD tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
            tempBDD = tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor,
                size - 1));

            if (count == minimum) {
              tempBDD = tempBDD.and(constructCounterChangedBDD(count, count));
            } else {
              tempBDD = tempBDD.and(constructCounterChangedBDD(count, count + 1));
            }

            transBDD = transBDD.or(tempBDD);

            // Fired once per size and count pair, reporting the size as progress.
            fireComputationEvent(new ComputationEvent(this,
                ComputationEvent.EventType.COMPUTATION_ADVANCED, operation.toString(),
                maximumInterface, size));
          }
        }
      } else if (operation instanceof Operation.Vertex) {
        /*
         * For each interface size i less than the maximum interface add transitions to an
         * interface of size i + 1 with the counter unchanged.
         */
        for (int size = 0; size < maximumInterface; size++) {
          // The loop stops below maximumInterface, so no successor exceeds the maximum interface
          // size.
          RavenBDD tempBDD = encoding.getInterfaceSize(BDDEncoding.StateType.current, size);
          tempBDD =
              tempBDD.and(encoding.getInterfaceSize(BDDEncoding.StateType.successor, size + 1));
          tempBDD = tempBDD.and(constructCounterUnchangedBDD());
          transBDD = transBDD.or(tempBDD);

          fireComputationEvent(new ComputationEvent(this,
              ComputationEvent.EventType.COMPUTATION_ADVANCED, operation.toString(),
              maximumInterface, size));
        }
      }

      // transBDD only holds the combined result locally; storing it back is what makes it the
      // letter's relation.
      stateTransBDDs.put(operation, transBDD);
    }

    logger.exiting(getClass().getName(), "createTransitions");
  }

  /**
   * Returns the BDD representing the counter equalling the given value. The BDD instances returned
   * cover a state set, i.e. they have no information on the interfaces.
   *
   * @param type state type to construct
   * @param value value of the counter
   * @return BDD representing the counter value
   */
  private RavenBDD getCounterEquals(final BDDEncoding.StateType type, int value) {
    // Values outside 0..minimum are rejected with IllegalArgumentException.
    if (value < 0) {
      throw new IllegalArgumentException(
          "The counter must be in the range of 0 and the bound (both inclusive).");
    } else if (value > minimum) {
      throw new IllegalArgumentException(
          "The counter must be in the range of 0 and the bound (both inclusive).");
    }

    RavenBDD bdd = encoding.one();
    // Bits are fixed least significant first. With 3 bits, value 5 gives bit 0 set, bit 1 clear
    // and bit 2 set; all minimumBitLength bits are fixed, so exactly one pattern matches.
    for (int i = 0; i < minimumBitLength; i++) {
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
   * Returns the BDD representing the counter equalling before in the current state and after in the
   * successor state. The BDD instances returned cover a transition relation.
   *
   * @param before counter value before
   * @param after counter value after
   * @return BDD representing the counter change
   */
  private RavenBDD constructCounterChangedBDD(final int before, final int after) {
    // Both before and after must lie in 0..minimum, or IllegalArgumentException is thrown.
    return getCounterEquals(BDDEncoding.StateType.current, before).and(
        getCounterEquals(BDDEncoding.StateType.successor, after));
  }

  /**
   * Returns the BDD representing the counter unchanged in the current state and successor state.
   * The BDD instances returned cover a transition relation.
   *
   * @return BDD representing the unchanged counter
   */
  private RavenBDD constructCounterUnchangedBDD() {
    // Each counter bit of the successor must equal the current one. Unlike getCounterEquals, this
    // does not restrict the counter to 0..minimum.
    RavenBDD bdd = encoding.one();
    for (int i = 0; i < minimumBitLength; i++) {
      bdd = bdd.and(encoding.getValueBit(BDDEncoding.StateType.current, i).biimp(
          encoding.getValueBit(BDDEncoding.StateType.successor, i)));
    }

    return bdd;
  }
}
