package de.lorronix.inf.ti.graph;

import java.util.Collection;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Represents a graph transition system, which provides an initial graph and a
 * set of outgoing transitions for each graph.
 */
public interface TransitionSystem {

    @Nullable Graph getInitialGraph();

    /**
     * Transitions leaving the given graph; both implementations return an empty collection rather
     * than null when there are none.
     */
    Collection<Transition> getTransitions(Graph source);

}
