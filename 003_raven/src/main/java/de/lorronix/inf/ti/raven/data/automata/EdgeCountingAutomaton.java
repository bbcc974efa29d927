package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationEvent.EventType;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.BDDEncoding.StateType;
import de.lorronix.inf.ti.raven.encodings.EdgeCountingEncoding;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Acceptor for parse trees checking if the number of edges in a graph structure has a specific remainder or not.
 *
 */
public final class EdgeCountingAutomaton extends Automaton {

   private static final long serialVersionUID = 3031400095389229862L;
   private final int remainder;
   private final Set<Operation.Connect> edgeSet;
   private final int divisor;
   private final int divisorBitLength;
   private transient Logger logger;
   /**
    * Not serialized; initializeEncoding sets a new one from maximumInterface and the divisor.
    */
   private transient EdgeCountingEncoding encoding;

   /**
    * Primary constructor of {@link EdgeCountingAutomaton}.
    *
    * @param encoding
    *           the encoding to use for this automaton
    * @param signature
    *           the alphabet of this automaton.
    * @param remainder
    *           the remainder of the divisor that is to be checked.
    * @param edgeSet
    *           the set of edges to check.<br>
    *           This set must be contained in the letters of the signature, otherwise an
    *           {@link IllegalArgumentException} is thrown.
    */
   protected EdgeCountingAutomaton(EdgeCountingEncoding encoding,
         Signature signature,
         int remainder,
         Set<Operation.Connect> edgeSet) {
      super(Type.edgeCounting, encoding, signature);
      // Checks run in this order: remainder range, null edge set, membership in the signature. An
      // out-of-range remainder is reported even when the edge set is null. A null encoding fails
      // with a NullPointerException here at the latest.
      if (remainder < 0 || remainder >= encoding.getDivisor()) {
         throw new IllegalArgumentException(
               "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).");
      }

      if (edgeSet == null) {
         throw new NullPointerException("The edge set must not be null.");
      }

      // An empty edge set passes. Then no Connect letter advances the count, and only remainder 0
      // is ever reached.
      for (Operation.Connect e : edgeSet) {
         if (!signature.contains(e)) {
            throw new IllegalArgumentException("The letter is illegal, i.e. it is not contained in the signature.");
         }
      }

      this.encoding = encoding;
      this.remainder = remainder;
      // The set is kept as passed, not copied, so later changes to the caller's set change which
      // Connect letters createTransitions counts and what getEdgeNames returns.
      this.edgeSet = edgeSet;

      // Divisor and bit length are held in non-transient fields so they outlive serialization,
      // unlike the encoding.
      divisor = encoding.getDivisor();
      divisorBitLength = encoding.getRemainderBitLength();

      logger = Logger.getLogger(this.getClass().getName());
   }

   /**
    * Creates a (deep) clone of this automaton.
    *
    * @return the new automaton.
    * @throws CloneNotSupportedException
    */
   @Override
   public Automaton clone() throws CloneNotSupportedException {
      // Encoding, signature and edge set are shared with the copy. Only the BDDs are cloned, so
      // changing them on one automaton leaves the other's as they were.
      Automaton result = new EdgeCountingAutomaton(encoding, signature, remainder, edgeSet);
      result.initialStates = initialStates.clone();
      result.finalStates = finalStates.clone();
      result.nonFinalStates = nonFinalStates.clone();
      result.states = states.clone();

      for (Operation letter : stateTransBDDs.keySet()) {
         result.stateTransBDDs.put(letter, stateTransBDDs.get(letter).clone());
      }

      return result;
   }

   /**
    * Returns the remainder of the edges that are counted.
    *
    * @return the remainder.
    */
   public int getRemainder() {
      return remainder;
   }

   /**
    * Returns the divisor used for this instance.
    *
    * @return the divisor.
    */
   public int getDivisor() {
      return divisor;
   }

   /**
    * Returns the names of edges that are count for this instance.
    *
    * @return the names of the edges.
    */
   public Set<String> getEdgeNames() {
      Set<String> result = new HashSet<>();
      for (Operation.Connect c : edgeSet) {
         // Format is label:arity, e.g. a binary edge A gives "A:2". Connect letters with the same
         // label and arity collapse into one entry.
         result.add(c.getLabel() + ":" + c.getArity());
      }
      return result;
   }

   @Override
   public void initializeEncoding() {
      // The own field and super.encoding get the same instance before super.initializeEncoding()
      // runs, so both see the new encoding.
      encoding = EdgeCountingEncoding.getEncoding(maximumInterface, 0, 0, divisor, encodingName);
      super.encoding = encoding;
      logger = Logger.getLogger(this.getClass().getName());
      super.initializeEncoding();
   }

   @Override
   protected void createStates() {
      logger.entering(this.getClass().getName(), "createStates");
      // States are every pair of interface size 0 to maximumInterface and remainder 0 to divisor -
      // 1. Remainder bit patterns at or above the divisor are left out. With maximumInterface 4
      // and divisor 3 that is 5 * 3 = 15 pairs.
      states = encoding.zero();
      for (int i = 0; i <= maximumInterface; i++) {
         RavenBDD temp = encoding.getInterfaceSize(StateType.current, i);
         for (int r = 0; r < divisor; r++) {
            states = states.or(temp.clone().and(getRemainderEquals(StateType.current, r)));
         }
      }
      logger.exiting(this.getClass().getName(), "createStates");
   }

   @Override
   protected void createInitialAndFinalStates() {
      logger.entering(this.getClass().getName(), "createInitialAndFinalStates");
      // No edges have been counted at the start, so the initial remainder is 0 at the inner
      // interface size.
      initialStates = encoding.getInterfaceSize(StateType.current, innerInterface);
      initialStates = initialStates.and(getRemainderEquals(StateType.current, 0));
      // Accepted states have the outer interface size and the requested remainder.
      finalStates = encoding.getInterfaceSize(StateType.current, outerInterface);
      finalStates = finalStates.and(getRemainderEquals(StateType.current, remainder));
      // The complement is taken within states, so createStates must already have run. Unused bit
      // patterns stay out of both sets.
      nonFinalStates = states.clone().and(finalStates.clone().not());
      logger.exiting(this.getClass().getName(), "createInitialAndFinalStates");
   }

   @Override
   protected void createTransitions() {
      logger.entering(this.getClass().getName(), "createTransitions");
      Set<Operation> alphabet = getAlphabet().getOperations();
      for (Operation letter : alphabet) {
         // Each letter's existing relation is extended by OR and stored back at the end. Letters
         // matching no case below keep it unchanged.
         RavenBDD transition = stateTransBDDs.get(letter);

         // Connection operations.
         if (letter instanceof Operation.Connect) {
            Operation.Connect op = ((Operation.Connect) letter);
            int arity = op.getArity();
            // Connect needs at least arity interface nodes; the interface size stays k.
            for (int k = arity; k <= maximumInterface; k++) {
               if (edgeSet.contains(op)) {
                  // One transition per remainder r to (r + 1) mod divisor. With divisor 3 the
                  // steps are 0 to 1, 1 to 2 and 2 to 0. An event fires for each r, so counted
                  // letters fire divisor events per k.
                  for (int r = 0; r < divisor; r++) {
                     RavenBDD tempTransition = encoding.getInterfaceSize(StateType.current, k);
                     tempTransition = tempTransition.and(encoding.getInterfaceSize(StateType.successor, k));
                     tempTransition = tempTransition.and(constructEdgeCountChangedBDD(r, modulo(r + 1)));
                     transition = transition.or(tempTransition);
                     fireComputationEvent(new ComputationEvent(this,
                           EventType.COMPUTATION_ADVANCED,
                           letter.toString(),
                           maximumInterface,
                           k));
                  }
               } else {
                  // Edges outside the edge set pass with the count unchanged.
                  RavenBDD tempTransition = encoding.getInterfaceSize(StateType.current, k);
                  tempTransition = tempTransition.and(encoding.getInterfaceSize(StateType.successor, k));
                  tempTransition = tempTransition.and(constructEdgeCountUnchangedBDD());
                  transition = transition.or(tempTransition);
                  fireComputationEvent(new ComputationEvent(this,
                        EventType.COMPUTATION_ADVANCED,
                        letter.toString(),
                        maximumInterface,
                        k));
               }
            }
         }

         // Trans and Perm operations.
         if (letter instanceof Operation.Trans || letter instanceof Operation.Perm) {
            // Trans and Perm keep the interface size and are defined only from size 2.
            for (int k = 2; k <= maximumInterface; k++) {
               RavenBDD tempTransition = encoding.getInterfaceSize(StateType.current, k);
               tempTransition = tempTransition.and(encoding.getInterfaceSize(StateType.successor, k));
               tempTransition = tempTransition.and(constructEdgeCountUnchangedBDD());
               transition = transition.or(tempTransition);
               fireComputationEvent(new ComputationEvent(this,
                     EventType.COMPUTATION_ADVANCED,
                     letter.toString(),
                     maximumInterface,
                     k));
            }
         }

         // Fusion operations.
         if (letter instanceof Operation.Fuse) {
            // Fuse lowers the interface size by one, from at least 2.
            for (int k = 2; k <= maximumInterface; k++) {
               RavenBDD tempTransition = encoding.getInterfaceSize(StateType.current, k);
               tempTransition = tempTransition.and(encoding.getInterfaceSize(StateType.successor, k - 1));
               tempTransition = tempTransition.and(constructEdgeCountUnchangedBDD());
               transition = transition.or(tempTransition);
               fireComputationEvent(new ComputationEvent(this,
                     EventType.COMPUTATION_ADVANCED,
                     letter.toString(),
                     maximumInterface,
                     k));
            }
         }

         // Restriction operations.
         if (letter instanceof Operation.Res) {
            // Res drops one interface node, from any size of at least 1.
            for (int k = 1; k <= maximumInterface; k++) {
               RavenBDD tempTransition = encoding.getInterfaceSize(StateType.current, k);
               tempTransition = tempTransition.and(encoding.getInterfaceSize(StateType.successor, k - 1));
               tempTransition = tempTransition.and(constructEdgeCountUnchangedBDD());
               transition = transition.or(tempTransition);
               fireComputationEvent(new ComputationEvent(this,
                     EventType.COMPUTATION_ADVANCED,
                     letter.toString(),
                     maximumInterface,
                     k));
            }
         }

         // Vertex operations.
         if (letter instanceof Operation.Vertex) {
            // Vertex adds one interface node. k stops below maximumInterface so the successor size
            // stays within range.
            for (int k = 0; k < maximumInterface; k++) {
               RavenBDD tempTransition = encoding.getInterfaceSize(StateType.current, k);
               tempTransition = tempTransition.and(encoding.getInterfaceSize(StateType.successor, k + 1));
               tempTransition = tempTransition.and(constructEdgeCountUnchangedBDD());
               transition = transition.or(tempTransition);
               fireComputationEvent(new ComputationEvent(this,
                     EventType.COMPUTATION_ADVANCED,
                     letter.toString(),
                     maximumInterface,
                     k));
            }
         }
         stateTransBDDs.put(letter, transition);
      }
      logger.exiting(this.getClass().getName(), "createTransitions");
   }

   /**
    * Maps any int into 0 to divisor - 1. E.g. with divisor 3, 4 gives 1 and -4 gives 2 (-4, -1,
    * 2). Here it is only called with r + 1, which is never negative.
    */
   private int modulo(int number) {
      if (number >= 0) {
         return number % this.divisor;
      }
      // Negative numbers are shifted by the divisor until they are non-negative.
      while (number < 0) {
         number += this.divisor;
      }
      return number;
   }

   /**
    * Returns the {@link RavenBDD} encoding of the number of edges that is equal to the given remainder.
    *
    * @param type
    *           the type of state.
    * @param remainder
    *           the remainder to check for.<br>
    *           This number must be between <code>0</code> (inclusive) and the divisor (exclusive), otherwise an
    *           {@link IllegalArgumentException} is thrown.
    * @return the BDD encoding.
    */
   private RavenBDD getRemainderEquals(StateType type, int remainder) {
      // Guards internal calls too, since the constructor only checks the stored remainder.
      if (remainder < 0 || remainder >= divisor) {
         throw new IllegalArgumentException(
               "The remainder must be in the range of 0 (inclusive) and the divisor (exclusive).");
      }

      RavenBDD result = encoding.one();
      int rem = remainder;
      // Fixes every remainder bit, least significant first: bit i is (remainder >> i) & 1. With
      // two bits, remainder 2 gives bit 0 false and bit 1 true.
      for (int i = 0; i < divisorBitLength; i++) {
         int bit = rem % 2;
         rem = rem >> 1;
         if (bit == 0) {
            result = result.and(encoding.getRemainderBit(type, i).not());
         } else {
            result = result.and(encoding.getRemainderBit(type, i));
         }
      }
      return result;
   }

   /**
    * Returns the {@link RavenBDD} encoding where the remainder of the edges is increased from <code>before</code> to
    * <code>after</code>.
    *
    * @param before
    *           the current remainder to check for.
    * @param after
    *           the successor remainder to check for.
    *
    * @return the BDD encoding.
    */
   private RavenBDD constructEdgeCountChangedBDD(int before, int after) {
      // Does not check that after follows before; the caller passes modulo(before + 1).
      return getRemainderEquals(StateType.current, before).and(getRemainderEquals(StateType.successor, after));
   }

   /**
    * Returns the {@link RavenBDD} encoding where the remainder of the edges remains unchanged.
    *
    * @return the BDD encoding.
    */
   private RavenBDD constructEdgeCountUnchangedBDD() {
      // Requires each current remainder bit to equal its successor bit. This alone does not limit
      // the value to below the divisor.
      RavenBDD result = encoding.one();
      for (int i = 0; i < divisorBitLength; i++) {
         result = result.and(encoding.getRemainderBit(StateType.current, i).biimp(encoding.getRemainderBit(
               StateType.successor, i)));
      }
      return result;
   }

}
