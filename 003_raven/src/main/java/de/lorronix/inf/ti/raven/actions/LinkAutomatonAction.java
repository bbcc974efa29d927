/*
 * Builds a link automaton for a signature from a link encoding sized by three interface bounds,
 * and runs that build as a computation action. Both constructors validate the sizes and the
 * signature, take the factory from AutomatonFactory.getFactory and fix the encoding up front. The
 * second constructor chooses the encoding by name, and the first takes the default. execute passes
 * encoding and signature to the factory between the started and finished notifications and keeps
 * the automaton for getResult. Listeners are registered on the factory, not on this action.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.Signature;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;
import de.lorronix.inf.ti.raven.data.automata.LinkAutomaton;
import de.lorronix.inf.ti.raven.encodings.LinkEncoding;

import java.util.logging.Logger;

public class LinkAutomatonAction extends ComputationAction<LinkAutomaton> {
  private Signature signature;
  private AutomatonFactory factory;
  private LinkEncoding encoding;
  private Logger logger;
  private LinkAutomaton automaton;

  /**
   * Sizes must satisfy 0 <= inner <= maximum and 0 <= outer <= maximum. For example, maximum 2,
   * inner 2, outer 0 passes, while inner 3 throws IllegalArgumentException. The checks run in
   * order, so a negative inner size is reported before it is compared with the maximum, and the
   * signature is checked only after all sizes.
   */
  public LinkAutomatonAction(int maximumInterface, int innerInterface, int outerInterface,
        Signature signature) {
    if (maximumInterface < 0) {
      throw new IllegalArgumentException("The maximum interface size must not be negative.");
    }
    if (innerInterface < 0) {
      throw new IllegalArgumentException("The inner interface size must not be negative.");
    }
    if (innerInterface > maximumInterface) {
      throw new IllegalArgumentException("The inner interface size must not "
          + "be greater than the maximum interface.");
    }
    if (outerInterface < 0) {
      throw new IllegalArgumentException("The outer interface size must not be negative.");
    }
    if (outerInterface > maximumInterface) {
      throw new IllegalArgumentException("The outer interface size must not "
          + "be greater than the maximum interface.");
    }
    if (signature == null) {
      throw new NullPointerException("The signature must not be null.");
    }
    this.signature = signature;
    factory = AutomatonFactory.getFactory();
    encoding = LinkEncoding.getDefaultEncoding(maximumInterface, innerInterface, outerInterface);
    logger = Logger.getLogger(getClass().getName());
  }

  /**
   * Applies the same size and signature checks as the default constructor. The encoding name must
   * also be non-null and non-empty: null throws NullPointerException and an empty string throws
   * IllegalArgumentException.
   */
  public LinkAutomatonAction(int maximumInterface, int innerInterface, int outerInterface,
        Signature signature, String encodingName) {
    if (maximumInterface < 0) {
      throw new IllegalArgumentException("The maximum interface size must not be negative.");
    }
    if (innerInterface < 0) {
      throw new IllegalArgumentException("The inner interface size must not be negative.");
    }
    if (innerInterface > maximumInterface) {
      throw new IllegalArgumentException("The inner interface size must not "
          + "be greater than the maximum interface.");
    }
    if (outerInterface < 0) {
      throw new IllegalArgumentException("The outer interface size must not be negative.");
    }
    if (outerInterface > maximumInterface) {
      throw new IllegalArgumentException("The outer interface size must not "
          + "be greater than the maximum interface.");
    }
    if (signature == null) {
      throw new NullPointerException("The signature must not be null.");
    }
    if (encodingName == null) {
      throw new NullPointerException("The encoding name must not be null.");
    }
    if (encodingName.isEmpty()) {
      throw new IllegalArgumentException("The encoding name must not be empty.");
    }
    this.signature = signature;
    factory = AutomatonFactory.getFactory();
    encoding = LinkEncoding.getEncoding(maximumInterface, innerInterface, outerInterface,
          encodingName);
    logger = Logger.getLogger(getClass().getName());
  }

  @Override
  public void execute() {
    // Logger.entering and exiting log at FINER level, so these lines appear only when the logger
    // is set that fine.
    logger.entering(getClass().getName(), "execute");
    fireComputationStarted();
    automaton = factory.createLinkAutomaton(encoding, signature);
    fireComputationFinished();
    logger.exiting(getClass().getName(), "execute");
  }

  @Override
  public LinkAutomaton getResult() {
    // Null until execute has completed.
    return automaton;
  }

  @Override
  public void addComputationListener(ComputationListener l) {
    factory.addComputationListener(l);
  }

  @Override
  public void removeComputationListener(ComputationListener l) {
    factory.removeComputationListener(l);
  }

  @Override
  public void cancelComputation() {}

}
