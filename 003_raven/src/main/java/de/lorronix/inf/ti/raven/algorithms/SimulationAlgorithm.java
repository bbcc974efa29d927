package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;

/**
 * Describes an abstract simulation algorithm, i.e., implementations are able to compute the desired
 * simulation relation.
 *
 */
public abstract interface SimulationAlgorithm
    extends Algorithm
{

    /**
     * Names the implementations of this interface. Renaming a constant changes what name() returns
     * and what valueOf() accepts.
     */
    public static enum Implementations
    {
        /**
         * Declaration order fixes ordinal() values, so add new constants after the last one if
         * ordinals are stored or compared.
         */
        ForwardSimulationAlgorithm,
        BackwardSimulationAlgorithm;
    }

    /** Debugging information */
    public static final String SIMULATION_ITERATION_STEP = "[simulation] Iteration step: ";

    /**
     * Checks whether <code>automaton</code> together with the state
     * <code>leftPartialState</code> is a simulation upper bound of another
     * pair (automaton and state) given through <code>rightPartialState</code>.
     *
     * @param automaton The automaton.
     * @param leftPartialState The first state.
     * @param rightPartialState The second state.
     * @return Whether <code>automaton</code> together with the state
     *         <code>leftPartialState</code> is a simulation upper bound of another
     *         pair (automaton and state) given through <code>rightPartialState</code>.
     *
     */
    public boolean isSimulatedBy( Automaton automaton, RavenBDD leftPartialState,
        RavenBDD rightPartialState );

    /**
     * Checks whether <code>leftAutomaton</code> together with the state
     * <code>leftPartialState</code> is a simulation upper bound of <code>rightAutomaton</code>
     * together with the state <code>rightPartialState</code>, where both
     * automata need to have the same parts of the state space.
     * @param leftAutomaton The first automaton.
     * @param rightAutomaton The second automaton.
     * @param leftPartialState The first state.
     * @param rightPartialState The second state.
     * @return Whether <code>leftAutomaton</code> together with the state
     *         <code>leftPartialState</code> is a simulation upper bound of <code>rightAutomaton</code>
     *         together with the state <code>rightPartialState</code>, where both
     *         automata need to have the same parts of the state space.
     */
    public boolean isSimulatedBy( Automaton leftAutomaton, Automaton rightAutomaton,
        RavenBDD leftPartialState, RavenBDD rightPartialState );

    /**
     * Computes a simulation relation of the finite automaton
     * <code>automaton</code>.
     *
     * @param automaton The automaton.
     * @return The simulation relation.
     */
    public RavenBDD getSimulation( Automaton automaton );

    /**
     * Computes a simulation relation of the finite automata
     * <code>leftAutomaton</code> and <code>rightAutomaton</code>, where both
     * automata need to have the same parts of the state space.
     *
     * @param leftAutomaton The first automaton.
     * @param rightAutomaton The second automaton.
     * @return The simulation relation.
     */
    public RavenBDD getSimulation( Automaton leftAutomaton, Automaton rightAutomaton );

}
