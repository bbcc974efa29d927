/*
 * Decides whether an automaton accepts nothing by growing the set of states that can reach a final
 * state, starting from the final states and adding predecessors under each alphabet letter. It
 * stops when that set contains an initial state, when a full round adds no state, or when
 * cancelled. Listeners get a start event, a progress event after each letter that reaches no
 * initial state, and then a finished or cancelled event.
 */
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
 * Backward-algorithm for checking emptiness of automata.
 * 
 *
 */
public class BackwardEmptinessCheck implements EmptinessCheckAlgorithm {

    /**
     * The logger for this class.
     */
    private final Logger logger;

    /**
     * Listeners to the computations.
     */
    private List<ComputationListener> listener =
            new LinkedList<>();

    /**
     * Indicates that the computation is stopped by the user.
     */
    private volatile boolean isCancelled;

    /**
     * BackwardEmptinessCheck constructor
     */
    public BackwardEmptinessCheck() {
        this.logger = Logger.getLogger(getClass().getName());
    }

    @Override
    public boolean acceptsEmptyLanguage(Automaton automaton) {
        if (automaton == null) {
            throw new NullPointerException("The automaton must not be null.");
        }

        // Cleared at the start of every call, so a cancel made before this call has no effect on
        // it.
        isCancelled = false;

        logger.entering(getClass().getName(), "acceptsEmptyLanguage", automaton);

        fireComputationEvent(new ComputationEvent(this,
                ComputationEvent.EventType.COMPUTATION_STARTED, "", 0, 0));
                
        RavenBDD examined = automaton.getFinalStates();
        // Starts empty, so the first round runs unless there are no final states at all.
        RavenBDD prev = automaton.getEncoding().zero();
        boolean isEmpty = true;
        
        // A final state that is also initial makes the language non-empty at once, and the loop is
        // skipped.
        if (automaton.containsInitialState(examined)) {
            isEmpty = false;
        }
        
        // Reaching a fixpoint (prev equals examined) means no new state can reach a final state.
        // Cancellation is only seen here, between rounds.
        while (isEmpty && !prev.equals(examined) && !isCancelled) {
            // Predecessors are taken from this snapshot rather than from the growing set, so
            // states added during this round are expanded only in the next round.
            prev = examined.clone();
            for (Operation letter : automaton.getAlphabet()) {
                examined =
                        examined.or(automaton.getPredecessorStates(prev,
                                letter));
                if (automaton.containsInitialState(examined)) {
                    isEmpty = false;
                    break;
                }
                // The progress value counts the states found so far over the current-state
                // variables, against the automaton's total state count.
                fireComputationEvent(new ComputationEvent(this,
                        ComputationEvent.EventType.COMPUTATION_ADVANCED,
                        "acceptsEmptyLanguage",
                        automaton.getNumberOfStates(), examined
                                .satCount(automaton
                                        .getEncoding()
                                        .getCurrentStateDomain()
                                        .getDomainBDD())));
            }
        }

        if (isCancelled) {
            fireComputationEvent(new ComputationEvent(this,
                    ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
        } else {
            fireComputationEvent(new ComputationEvent(this,
                    ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0));
        }

        logger.exiting(getClass().getName(), "acceptsEmptyLanguage", isEmpty);
        return isEmpty;
    }

    @Override
    public void addComputationListener(ComputationListener l) {
        // Duplicates are kept: a listener added twice gets every event twice, and each remove call
        // drops only one copy.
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
     * This method fires the computation event to all listeners.
     * 
     * @param e The computation event.
     */
    private void fireComputationEvent(ComputationEvent e) {
        for (ComputationListener l : listener) {
            // Listeners are called in the order they were added, on the thread running the check.
            l.computationAdvanded(e);
        }
    }

}
