package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Checks whether a finite tree automaton accepts a non-empty language by computing all reachable states.
 */
public class ForwardEmptinessCheck implements EmptinessCheckAlgorithm {

    private final Logger logger;
    /**
     * A plain list, so a listener added twice gets every event twice, and remove drops only its
     * first occurrence.
     */
    private List<ComputationListener> listener = new LinkedList<ComputationListener>();
    /**
     * Set by cancelComputation and reset at the start of each acceptsEmptyLanguage call. A
     * cancelled run skips the remaining passes and returns true unless an accepting state was found.
     */
    private boolean isCancelled;

    /**
     * Creates a new {@link ForwardEmptinessCheck} object with a default {@link Logger} object.
     */
    public ForwardEmptinessCheck() {
        logger = Logger.getLogger(getClass().getName());
    }

    @Override
    public boolean acceptsEmptyLanguage(Automaton aut) {
        // Checked before any event is fired, so a null automaton produces no STARTED event.
        if (aut == null) {
            throw new NullPointerException("The automaton must not be null.");
        }

        logger.entering(getClass().getName(), "acceptsEmptyLanguage", aut);

        isCancelled = false;

        fireComputationEvent(new ComputationEvent(this,
                                                  ComputationEvent.EventType.COMPUTATION_STARTED,
                                                  "",
                                                  0,
                                                  0));

        RavenBDD examined = aut.getInitialStates();
        // Stays null until the first iteration, so that the loop runs at least once.
        RavenBDD prev = null;
        boolean isEmpty = true;

        // If an initial state already accepts, the language is non-empty and the loop never runs.
        if (aut.isAcceptingStateSet(examined)) {
            isEmpty = false;
        }

        // Fixpoint loop that stops when a pass adds no new states, an accepting state is found, or
        // the run is cancelled. Each pass expands only the states known at its start. States added
        // by one letter are expanded in the next pass.
        while (isEmpty && (prev == null || !prev.equals(examined)) && !isCancelled) {
            // Get all successors of states that were examined in the last step(iteration) for every operation.
            prev = examined.clone();
            for (Operation letter : aut.getAlphabet()) {
                // Add the successors to the examined states.
                examined = examined.or(aut.getSuccessorStates(prev, letter));
                // Finding an accepting state does not end the pass early. The remaining letters
                // are still applied, and the loop condition stops only before the next pass.
                if (aut.isAcceptingStateSet(examined)) {
                    isEmpty = false;
                }
                // Reports the automaton's state count and how many assignments of the
                // current-state domain examined satisfies.
                fireComputationEvent(new ComputationEvent(this,
                                                          ComputationEvent.EventType.COMPUTATION_ADVANCED,
                                                          "acceptsEmptyLanguage",
                                                          aut.getNumberOfStates(),
                                                          examined.satCount(aut.getEncoding().getCurrentStateDomain().getDomainBDD())));
            }
        }

        // A cancelled run reports CANCELLED instead of FINISHED but still returns isEmpty. That
        // value may be true only because the search stopped early.
        if (isCancelled) {
            fireComputationEvent(new ComputationEvent(this,
                                                      ComputationEvent.EventType.COMPUTATION_CANCELLED,
                                                      "",
                                                      0,
                                                      0));
        } else {
            fireComputationEvent(new ComputationEvent(this,
                                                      ComputationEvent.EventType.COMPUTATION_FINISHED,
                                                      "",
                                                      0,
                                                      0));
        }

        logger.exiting(getClass().getName(), "acceptsEmptyLanguage", isEmpty);
        return isEmpty;
    }

    @Override
    public void addComputationListener(ComputationListener l) {
        listener.add(l);
    }

    @Override
    public void removeComputationListener(ComputationListener l) {
        listener.remove(l);
    }

    @Override
    public void cancelComputation() {
        isCancelled = true;
    }

    /**
     * Fires the specified computation event to all listeners.
     *
     * @param e The event to fire.
     */
    private void fireComputationEvent(ComputationEvent e) {
        for (ComputationListener l : listener) {
            l.computationAdvanded(e);
        }
    }
}
