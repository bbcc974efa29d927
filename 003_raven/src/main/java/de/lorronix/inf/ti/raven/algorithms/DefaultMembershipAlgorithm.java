package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.automata.Automaton;

import java.util.LinkedList;
import java.util.List;

/**
 * The default implementation of the {@link MembershipAlgorithm}.
 * 
 */
public class DefaultMembershipAlgorithm implements MembershipAlgorithm {

    /**
     * The attached listeners.
     */
    private List<ComputationListener> listener;

    /**
     * Creates a new instance of {@link DefaultMembershipAlgorithm}.
     */
    public DefaultMembershipAlgorithm() {
        // Init fields
        listener = new LinkedList<ComputationListener>();
    }

    /**
     * A decomposition is a member when a state reached for it is final, i.e. the and of reachable
     * and final states is non-zero.
     */
    @Override
    public boolean isMemberOf(Automaton automaton, CospanDecomposition decomposition) {
        // Check parameters
        if (automaton == null) {
            throw new NullPointerException("The automaton must not be null.");
        }

        // Both arguments are checked before any event fires, so for invalid input listeners see no
        // start event.
        if (decomposition == null) {
            throw new NullPointerException("The decomposition must not be null.");
        }

        // Fire event for computation started
        fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_STARTED, "", 0, 0));

        // Add algorithm listener to the automaton
        for (ComputationListener l : listener) {
            // Attaching the listeners forwards the automaton's own events for the duration of this
            // check only.
            automaton.addComputationListener(l);
        }

        // Compute result
        boolean isMember;
        try {
            isMember = !(automaton.getReachableStates(decomposition).and(automaton.getFinalStates()).isZero());

            // Fire event for computation finished
            fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0));
        } finally {
            // Remove algorithm listener to the automaton
            for (ComputationListener l : listener) {
                automaton.removeComputationListener(l);
            }
        }

        // Return result
        return isMember;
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
        // Noop
    }

    /**
     * Fires the given event.
     * 
     * @param e the event to fire.
     */
    private void fireComputationEvent(ComputationEvent e) {
        // Listeners are notified in the order they were added. A listener added twice receives
        // each event twice.
        for (ComputationListener l : listener) {
            l.computationAdvanded(e);
        }
    }

}
