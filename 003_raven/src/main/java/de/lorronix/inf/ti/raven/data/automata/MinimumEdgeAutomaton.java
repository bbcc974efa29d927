/*
 * Builds a BDD-encoded automaton that accepts a graph term only when it introduces at least a
 * given number of edges. Each state pairs an interface size with a binary counter of introduced
 * edges, ranging from 0 to the bound. Connect steps count up and stop at the bound, while the
 * other operations change only the interface size. The create methods need the encoding and
 * logger, which the constructor sets and initializeEncoding restores. They fill the state sets and
 * the per-operation transition BDDs from the counter helpers at the end of the file.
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
import de.lorronix.inf.ti.raven.encodings.BoundEncoding;

import java.util.logging.Logger;

/**
 * This is an automaton accepting graphs, whose number of edges is not less than a certain minimum.
 * This automaton uses a counter to save the number of introduced edges such that the bound can be
 * encoded at one special position.
 * 
 */
public class MinimumEdgeAutomaton extends Automaton {

    private static final long serialVersionUID = 3031400095389229862L;
    /**
     * The edge bound, which is also the top counter value; read from the encoding once and
     * serialized, unlike the transient encoding.
     */
    private final int minimum;
    /**
     * Number of counter bits per state type; getCounterEquals and constructCounterUnchangedBDD
     * loop over exactly this many bits.
     */
    private final int minimumBitLength;
    /**
     * Transient, so after deserialization it is null until initializeEncoding rebuilds it from
     * maximumInterface and minimum.
     */
    private transient BoundEncoding encoding;
    private transient Logger logger;

    /**
     * Copies the bound and its bit length from the encoding; no state or transition BDD is built
     * here.
     */
    protected MinimumEdgeAutomaton(BoundEncoding encoding, Signature signature) {
        super(Type.minimumEdge, encoding, signature);
        this.minimum = encoding.getBound();
        this.minimumBitLength = encoding.getBoundBitLength();
        this.encoding = encoding;

        logger = Logger.getLogger(getClass().getName());
    }

    @Override
    public Automaton clone() throws CloneNotSupportedException {
        // Creates a fresh instance over the same encoding and signature, then clones each state
        // set and per-operation transition BDD instead of sharing references with this automaton.
        Automaton result = new MinimumEdgeAutomaton(encoding, signature);

        result.initialStates = initialStates.clone();
        result.finalStates = finalStates.clone();
        result.nonFinalStates = nonFinalStates.clone();
        result.states = states.clone();
        for (Operation operation : stateTransBDDs.keySet()) {
            result.stateTransBDDs.put(operation, stateTransBDDs.get(operation).clone());
        }

        return result;
    }

    public int getMinimum() {
        return minimum;
    }

    @Override
    public void initializeEncoding() {
        // Rebuilds the bound encoding from the stored interface limit and minimum and assigns it
        // to the superclass field too, so both references point to one object; the logger is
        // recreated because it is also transient.
        encoding = BoundEncoding.getEncoding(maximumInterface, 0, 0, minimum, BoundEncoding.Type.MINIMUM,
                encodingName);
        super.encoding = encoding;
        logger = Logger.getLogger(getClass().getName());
        // The superclass step runs last, after both encoding references are set.
        super.initializeEncoding();
    }

    @Override
    protected void createStates() {
        logger.entering(getClass().getName(), "createStates");

        // Union of every pairing of interface size 0..maximumInterface with counter 0..minimum;
        // with a maximum of 4 and a minimum of 5 that is 5 times 6, or 30, combinations.
        states = encoding.zero();
        for (int i = 0; i <= maximumInterface; i++) {
            RavenBDD temp = encoding.getInterfaceSize(StateType.current, i);
            for (int j = 0; j <= minimum; j++) {
                // temp is cloned for each counter value, so every conjunction starts from the same
                // interface-size BDD.
                states = states
                        .or(temp.clone().and(getCounterEquals(StateType.current, j)));
            }
        }

        logger.exiting(getClass().getName(), "createStates");
    }

    @Override
    protected void createInitialAndFinalStates() {
        logger.entering(getClass().getName(), "createInitialAndFinalStates");

        // Start at the inner interface size with no edges counted.
        initialStates = encoding.getInterfaceSize(StateType.current, innerInterface);
        initialStates = initialStates.and(getCounterEquals(StateType.current, 0));
        // Accept only at the outer interface size with the counter at the bound; because the
        // counter saturates there, reaching it means at least minimum edges were introduced.
        finalStates = encoding.getInterfaceSize(StateType.current, outerInterface);
        finalStates = finalStates.and(getCounterEquals(StateType.current, minimum));
        // Non-final states are the valid states outside the final set.
        nonFinalStates = states.clone().and(finalStates.clone().not());

        logger.exiting(getClass().getName(), "createInitialAndFinalStates");
    }

    @Override
    protected void createTransitions() {
        logger.entering(getClass().getName(), "createTransitions");

        for (Operation operation : getAlphabet()) {
            // New cases are OR-ed onto the BDD already stored for this operation.
            RavenBDD transBDD = stateTransBDDs.get(operation);

            if (operation instanceof Connect) {
                // A Connect keeps the interface size and needs at least arity interface vertices,
                // so sizes start at the arity.
                int arity = ((Connect) operation).getArity();
                for (int size = arity; size <= maximumInterface; size++) {
                    RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
                    tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size));
                    RavenBDD tempBDD2 = encoding.zero();
                    // The counter increments below the bound and stays at the bound; for a minimum
                    // of 3 the allowed steps are 0 to 1, 1 to 2, 2 to 3 and 3 to 3.
                    for (int count = 0; count < minimum; count++) {
                        tempBDD2 = tempBDD2.or(constructCounterChangedBDD(count, count + 1));
                    }
                    tempBDD2 = tempBDD2.or(constructCounterChangedBDD(minimum, minimum));
                    tempBDD = tempBDD.and(tempBDD2);
                    transBDD = transBDD.or(tempBDD);
                    fireComputationEvent(new ComputationEvent(this,
                            EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface,
                            size));
                }
            }

            if (operation instanceof Perm || operation instanceof Trans) {
                // Perm and Trans act on two interface positions, so sizes start at 2; size and
                // counter stay the same.
                for (int size = 2; size <= maximumInterface; size++) {
                    RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
                    tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size));
                    tempBDD = tempBDD.and(constructCounterUnchangedBDD());
                    transBDD = transBDD.or(tempBDD);
                    fireComputationEvent(new ComputationEvent(this,
                            EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface,
                            size));
                }
            }

            if (operation instanceof Res) {
                // Res drops one interface vertex, so sizes start at 1 and the successor is one
                // smaller; the counter is unchanged.
                for (int size = 1; size <= maximumInterface; size++) {
                    RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
                    tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size - 1));
                    tempBDD = tempBDD.and(constructCounterUnchangedBDD());
                    transBDD = transBDD.or(tempBDD);

                    fireComputationEvent(new ComputationEvent(this,
                            EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface,
                            size));
                }
            }

            if (operation instanceof Vertex) {
                // Vertex adds one interface vertex, so the current size stops one below
                // maximumInterface to keep the successor in range.
                for (int size = 0; size < maximumInterface; size++) {
                    RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
                    tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size + 1));
                    tempBDD = tempBDD.and(constructCounterUnchangedBDD());
                    transBDD = transBDD.or(tempBDD);
                    fireComputationEvent(new ComputationEvent(this,
                            EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface,
                            size));
                }
            }

            if (operation instanceof Fuse) {
                // Fuse merges two interface vertices into one: the size is at least 2, the
                // successor is one smaller, and the counter is unchanged.
                for (int size = 2; size <= maximumInterface; size++) {
                    RavenBDD tempBDD = encoding.getInterfaceSize(StateType.current, size);
                    tempBDD = tempBDD.and(encoding.getInterfaceSize(StateType.successor, size - 1));
                    tempBDD = tempBDD.and(constructCounterUnchangedBDD());
                    transBDD = transBDD.or(tempBDD);

                    fireComputationEvent(new ComputationEvent(this,
                            EventType.COMPUTATION_ADVANCED, operation.toString(), maximumInterface,
                            size));
                }
            }

            // Store the accumulated transition relation back for this operation.
            stateTransBDDs.put(operation, transBDD);
        }

        logger.exiting(getClass().getName(), "createTransitions");
    }

    /**
     * Builds the BDD stating that the counter of the given state type has the given value.
     * 
     * @throws IllegalArgumentException
     *             If <code>value</code> is not in the range of <code>0</code> and
     *             {@link #minimum}.
     */
    private RavenBDD getCounterEquals(StateType type, int value) {
        // Values outside 0..minimum are rejected so the encoded bits always describe a reachable
        // counter.
        if (value < 0)
            throw new IllegalArgumentException("The counter must be in the range of 0 and "
                    + "the bound (both inclusive).");
        if (value > minimum)
            throw new IllegalArgumentException("The counter must be in the range of 0 and "
                    + "the bound (both inclusive).");
        RavenBDD bdd = encoding.one();
        // Encodes the value least significant bit first: bit i is asserted when set and negated
        // otherwise. With value 5 and three bits, bit 0 is set, bit 1 is negated and bit 2 is set.
        for (int i = 0; i < minimumBitLength; i++) {
            int b = value % 2;
            value = value >> 1;
            if (b == 0) {
                bdd = bdd.and(encoding.getValueBit(type, i).not());
            } else {
                bdd = bdd.and(encoding.getValueBit(type, i));
            }
        }
        return bdd;
    }

    /**
     * Relates a current counter of before to a successor counter of after; both must lie in
     * 0..minimum, or getCounterEquals throws.
     */
    private RavenBDD constructCounterChangedBDD(int before, int after) {
        return getCounterEquals(StateType.current, before).and(
                getCounterEquals(StateType.successor, after));
    }

    /**
     * Requires each successor counter bit to equal the same current bit, so the counter is carried
     * over without enumerating its values.
     */
    private RavenBDD constructCounterUnchangedBDD() {
        RavenBDD bdd = encoding.one();
        for (int i = 0; i < minimumBitLength; i++) {
            bdd = bdd.and(encoding.getValueBit(StateType.current, i).biimp(
                    encoding.getValueBit(StateType.successor, i)));
        }
        return bdd;
    }
}
