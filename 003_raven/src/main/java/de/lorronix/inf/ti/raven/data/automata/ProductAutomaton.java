package de.lorronix.inf.ti.raven.data.automata;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.encodings.ProductEncoding;

import java.util.logging.Logger;

/**
 * A product automaton represents a product of two existing automata.
 */
public class ProductAutomaton extends Automaton {

  /**
   * The serial id is used for (de-)serializing a specific automaton into or from a byte stream.
   */
  private static final long serialVersionUID = -112521693595655311L;

  // encoding
  private transient ProductEncoding encoding;

  // different automata
  private Automaton first;
  /**
   * The parts are kept while the encoding is transient; initializeEncoding rebuilds the encoding
   * from them.
   */
  private Automaton second;

  // logger
  private transient Logger logger;

  /**
   * Creates a new product automaton for a product encoding and a signature.
   * 
   * @param encoding the product encoding for this automaton
   * @param signature the signature
   */
  private ProductAutomaton(final ProductEncoding encoding, final Signature signature) {
    // The base class receives the same encoding object that this class keeps as a ProductEncoding.
    super(Automaton.Type.product, encoding, signature);
    this.encoding = encoding;
    this.first = encoding.getFirstAutomaton();
    this.second = encoding.getSecondAutomaton();
    this.logger = Logger.getLogger(getClass().getName());
  }

  /**
   * Creates a new product automaton from two other automata. The product automaton will be constructed in accordance to
   * the specified product encoding and uses the alphabet of the first automaton.
   * 
   * @param encoding the product encoding
   */
  protected ProductAutomaton(final ProductEncoding encoding) {
    // The product takes its alphabet from the first automaton. A null encoding throws
    // NullPointerException here, before any field is set.
    this(encoding, encoding.getFirstAutomaton().getAlphabet());
  }

  /**
   * Clones this automaton by creating a new product automaton.
   * 
   * @return the clone of this product automaton
   * @throws CloneNotSupportedException if cloning is not supported
   */
  @Override
  public Automaton clone() throws CloneNotSupportedException {
    // new automaton
    Automaton copy = new ProductAutomaton(encoding, signature);
    // clone attributes
    copy.initialStates = initialStates.clone();
    copy.finalStates = finalStates.clone();
    copy.nonFinalStates = nonFinalStates.clone();
    copy.states = states.clone();
    for (Operation operation : stateTransBDDs.keySet())
      copy.stateTransBDDs.put(operation, stateTransBDDs.get(operation).clone());
    return copy;
  }

  /**
   * Creates the set of all states.
   */
  @Override
  protected void createStates() {
    logger.entering(getClass().getName(), "createStates");
    // combine all states
    states = encoding.convertStates(first).and(encoding.convertStates(second));
    logger.exiting(getClass().getName(), "createStates");
  }

  /**
   * Creates the set of all initial states and the set of all final states.
   */
  @Override
  protected void createInitialAndFinalStates() {
    // Initial product states need both parts initial, and final ones need both parts final.
    // Non-final states are derived from states, so createStates must run before this method.
    logger.entering(getClass().getName(), "createInitialAndFinalStates");
    // get all initial states
    initialStates = encoding.convertInitialStates(first).and(encoding.convertInitialStates(second));
    // get all final states
    finalStates = encoding.convertFinalStates(first).and(encoding.convertFinalStates(second));
    // clone states
    nonFinalStates = states.clone().and(finalStates.clone().not());
    logger.exiting(getClass().getName(), "createInitialAndFinalStates");
  }

  /**
   * Creates the transitions for every letter of the alphabet.
   */
  @Override
  protected void createTransitions() {
    logger.entering(getClass().getName(), "createTransitions");
    for (Operation operation : getAlphabet()) {
      // Progress is reported per letter in two steps: 0 before converting the first part, 1 after
      // it, and 2 once both are combined.
      fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED,
          operation.toString(), 2, 0));
      // get the operation BDD for the first part
      RavenBDD transBDD = encoding.convertTransitions(first, operation);
      fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED,
          operation.toString(), 2, 1));
      // combine it with the second
      transBDD = transBDD.and(encoding.convertTransitions(second, operation));
      fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED,
          operation.toString(), 2, 2));
      // put transition BDD into the map
      stateTransBDDs.put(operation, transBDD);
    }
    logger.exiting(getClass().getName(), "createTransitions");
  }

  /**
   * Recreates the product encoding from both automata before initializing it.
   */
  @Override
  public void initializeEncoding() {
    // The encoding field is transient, so it is rebuilt from both parts. Both this field and the
    // base class field must hold the new encoding before the base initialization runs.
    // The operands' encodings are transient as well and are rebuilt first.
    logger = Logger.getLogger(getClass().getName());
    first.initializeEncoding();
    second.initializeEncoding();
    encoding = ProductEncoding.getEncoding(first, second);
    super.encoding = encoding;
    super.initializeEncoding();
  }

}
