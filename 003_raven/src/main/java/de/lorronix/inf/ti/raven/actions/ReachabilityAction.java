package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

/**
 * An action that computes the reachable states of an {@link Automaton} with
 * respect to a certain cospan decomposition.
 *
 */
public class ReachabilityAction extends ComputationAction<RavenBDD> {

  /**
   * The automaton to get the reachability states for.
   */
  private Automaton automaton;
  /**
   * The cospan decomposition to consider.
   */
  private CospanDecomposition decomposition;
  /**
   * The computed BDD that represents all states that are reachable with
   * respect to the decomposition.
   */
  private RavenBDD reachableStates;

  /**
   * Constructs a new reachability action with the non-<code>null</code>
   * automaton and the non-<code>null</code> cospan decomposition as input.
   *
   * @param automaton
   *          the automaton to get the reachability states for.
   * @param decomposition
   *          the cospan decomposition to consider.
   * @throws NullPointerException
   *           if the automaton is <code>null</code>.
   * @throws NullPointerException
   *           if the decomposition is <code>null</code>.
   */
  public ReachabilityAction(Automaton automaton, CospanDecomposition decomposition) {
    // The automaton is checked first, so with both arguments null the automaton message is the one
    // thrown.
    if (automaton == null) {
      throw new NullPointerException("The automaton must not be null.");
    }
    if (decomposition == null) {
      throw new NullPointerException("The decomposition must not be null.");
    }
    this.automaton = automaton;
    this.decomposition = decomposition;
  }

  /**
   * Listeners see started before and finished after the states are computed; if getReachableStates
   * throws, finished is never fired and the previous result stays.
   */
  @Override
  public void execute() {
    fireComputationStarted();
    reachableStates = automaton.getReachableStates(decomposition);
    fireComputationFinished();
  }

  @Override
  public void cancelComputation() {

  }

  /**
   * Null before the first execute().
   */
  @Override
  public RavenBDD getResult() {
    return reachableStates;
  }

}
