package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDDomain;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDFactory;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDPairing;

/**
 * The class {@link SimulationAntichainLanguageInclusion} implements language inclusion by antichains with forward or
 * backward search, as {@link AntichainLanguageInclusion} does, but compares the state sets of the second automaton by
 * an ordering relation (identity, forward or backward simulation of the second automaton) instead of set inclusion: a
 * set S is below a set T if every state of S is related to some state of T. With the identity relation this is set
 * inclusion.
 */
public class SimulationAntichainLanguageInclusion extends AntichainLanguageInclusion
{

    /**
     * The type of the ordering relation.
     */
    private final Algorithm.OrderingType orderingType;

    /**
     * The second automaton of the current computation.
     */
    private Automaton secondAutomaton;

    /**
     * The ordering relation on the states of the second automaton, over its current and successor state domains;
     * computed when first needed.
     */
    private RavenBDD orderingBDD;

    /**
     * The pairing for variables from the current to the successor state of the second automaton.
     */
    private RavenBDDPairing currentSuccessorPairing;

    /**
     * Creates a new algorithm with the defined search type, ordering type and the flag for the counterexample
     * computation.
     * 
     * @param type
     *            the search type.
     * @param orderingType
     *            the type of the ordering relation.
     * @param computeCounterExample
     *            the flag for computing a counter example.
     * @throws NullPointerException
     *             if the search type or the ordering type is {@code null}.
     */
    public SimulationAntichainLanguageInclusion(Algorithm.SearchType type, Algorithm.OrderingType orderingType,
            boolean computeCounterExample)
    {
        super(type, computeCounterExample);
        if (orderingType == null)
            throw new NullPointerException("The ordering type must not be null.");
        this.orderingType = orderingType;
    }

    /**
     * Creates a new algorithm with the identity relation as ordering.
     * 
     * @param type
     *            the search type.
     * @param computeCounterExample
     *            the flag for computing a counter example.
     * @throws NullPointerException
     *             if the search type is {@code null}.
     */
    public SimulationAntichainLanguageInclusion(Algorithm.SearchType type, boolean computeCounterExample)
    {
        this(type, Algorithm.OrderingType.identityRelation, computeCounterExample);
    }

    /**
     * Creates a new algorithm that computes no counterexample.
     * 
     * @param type
     *            the search type.
     * @param orderingType
     *            the type of the ordering relation.
     * @throws NullPointerException
     *             if the search type or the ordering type is {@code null}.
     */
    public SimulationAntichainLanguageInclusion(Algorithm.SearchType type, Algorithm.OrderingType orderingType)
    {
        this(type, orderingType, false);
    }

    /*
     * (non-Javadoc)
     * @see de.lorronix.inf.ti.raven.algorithms.LanguageInclusionAlgorithm#isIncluded(de.lorronix.inf.ti.raven.data.
     * automata.Automaton, de.lorronix.inf.ti.raven.data.automata.Automaton)
     */
    @Override
    public boolean isIncluded(Automaton first, Automaton second)
    {
        secondAutomaton = second;
        orderingBDD = null;
        return super.isIncluded(first, second);
    }

    /**
     * Computes the ordering relation of the second automaton for the ordering type.
     * 
     * @return the ordering relation.
     */
    private RavenBDD computeOrdering()
    {
        switch (orderingType)
        {
            case forwardSimulation:
                return new ForwardSimulationAlgorithm().getSimulation(secondAutomaton);
            case backwardSimulation:
                return new BackwardSimulationAlgorithm().getSimulation(secondAutomaton);
            default:
                return new IdentityRelationAlgorithm().getIdentityRelation(secondAutomaton);
        }
    }

    /**
     * Returns {@code true} if every state of the first set (of the second automaton) is related by the ordering to
     * some state of the second set.
     * 
     * @param firstSet
     *            the first set of states.
     * @param secondSet
     *            the second set of states.
     * @return {@code true} if the first set is below the second set.
     */
    @Override
    protected boolean isOrdered(RavenBDD firstSet, RavenBDD secondSet)
    {
        RavenBDDDomain currentStateDomain = secondAutomaton.getEncoding().getCurrentStateDomain();
        RavenBDDDomain successorStateDomain = secondAutomaton.getEncoding().getSuccessorStateDomain();
        if (orderingBDD == null)
        {
            currentSuccessorPairing = RavenBDDPairing.makePair();
            currentSuccessorPairing.set(currentStateDomain, successorStateDomain);
            orderingBDD = computeOrdering();
        }
        // exists t in secondSet with (s, t) in the ordering, as a set of states s
        RavenBDD related = secondSet.clone().replace(currentSuccessorPairing).applyEx(orderingBDD.clone(),
                RavenBDDFactory.BDDOperator.and, successorStateDomain.getDomainBDD());
        RavenBDD tempBDD = firstSet.clone().applyAll(related, RavenBDDFactory.BDDOperator.imp,
                currentStateDomain.getDomainBDD());
        boolean result = tempBDD.isOne();
        tempBDD.free();
        return result;
    }
}
