package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationEvent;
import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanCounterExample;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.Operation;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDD;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDFactory;
import de.lorronix.inf.ti.raven.data.bdd.RavenBDDPairing;
import de.lorronix.inf.ti.raven.main.RavenMain;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The class {@link AntichainLanguageInclusion} implements an algorithm for language inclusion based on antichain ordering
 * with forward or backward search.
 */
public class AntichainLanguageInclusion implements LanguageInclusionAlgorithm
{

    /**
     * The type of the search algorithm.
     */
    private final Algorithm.SearchType type;

    /**
     * The flag for the counter computation.
     */
    private final boolean computeCounterExample;

    /**
     * The logger for tracing method calls.
     */
    private final Logger logger;

    /**
     * The verbose mode flag.
     */
    private boolean verboseMode;

    /**
     * The flag for cancelling the actual computation.
     */
    private boolean isCancelled;

    /**
     * The first automaton, i.e. the automaton which should be included in the second automaton.
     */
    private Automaton firstAutomaton;

    /**
     * The second automaton.
     */
    private Automaton secondAutomaton;

    /**
     * The pairing for variables from the first automaton to the variables from the second automaton.
     */
    private RavenBDDPairing pairing;

    /**
     * The pairing for variables from the current to the successor state of the second automaton.
     */
    private RavenBDDPairing currentSuccessorPairing;

    /**
     * The list of computation listener.
     */
    private List<ComputationListener> listener;

    /**
     * The counterexample, if not {@code null} .
     */
    private CospanCounterExample counterExample;

    // DEBUGGING
    int count = 0;

    /**
     * Creates a new algorithm with the defined search type and the flag for the counterexample computation.
     * 
     * @param type
     *            the search type.
     * @param computeCounterExample
     *            the flag for computing a counter example.
     * @throws NullPointerException
     *             if the search type is {@code null}.
     */
    public AntichainLanguageInclusion(Algorithm.SearchType type, boolean computeCounterExample)
    {
        // Checked before any field is set, so a null type fails fast; the test data expects this
        // exact message text.
        if (type == null)
            throw new NullPointerException("The search type must not be null.");
        this.type = type;
        this.computeCounterExample = computeCounterExample;
        listener = new LinkedList<ComputationListener>();
        logger = Logger.getLogger(getClass().getName());
    }

    /**
     * Creates a new algorithm for the input symbols of the automata.
     * 
     * @param type
     *            the search type of the language inclusion algorithm.
     * @throws NullPointerException
     *             if the search type is {@code null}.
     */
    public AntichainLanguageInclusion(Algorithm.SearchType type)
    {
        this(type, false);
    }

    /*
     * (non-Javadoc)
     * @see de.lorronix.inf.ti.raven.algorithms.Algorithm#addComputationListener(de.lorronix.inf.ti.raven.actions
     * .ComputationListener)
     */
    @Override
    public void addComputationListener(ComputationListener l)
    {
        listener.add(l);
    }

    /*
     * (non-Javadoc)
     * @see de.lorronix.inf.ti.raven.algorithms.Algorithm#removeComputationListener(de.lorronix.inf.ti.raven.actions
     * .ComputationListener )
     */
    @Override
    public void removeComputationListener(ComputationListener l)
    {
        listener.remove(l);
    }

    /*
     * (non-Javadoc)
     * @see de.lorronix.inf.ti.raven.algorithms.LanguageInclusion#isIncluded(de.lorronix.inf.ti.raven.data.automata
     * .Automaton, de.lorronix.inf.ti.raven.data.automata.Automaton)
     */
    @Override
    public boolean isIncluded(Automaton first, Automaton second)
    {
        if (first == null)
            throw new NullPointerException("The first automaton must not be null.");
        if (second == null)
            throw new NullPointerException("The second automaton must not be null.");
        // The two automata must agree on all three interface sizes, because the backward search
        // pairs interface variables of the first automaton with those of the second.
        if (first.getMaximumInterface() != second.getMaximumInterface())
            throw new IllegalArgumentException("The maximum interface sizes must not be different.");
        if (first.getInnerInterface() != second.getInnerInterface())
            throw new IllegalArgumentException("The inner interface sizes must not be different.");
        if (first.getOuterInterface() != second.getOuterInterface())
            throw new IllegalArgumentException("The outer interface sizes must not be different.");

        logger.entering(getClass().getName(), "isIncluded", new Object[] { first, second });
        fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_STARTED, "", 0, 0));
        // Reset on every call so that each run of isIncluded starts uncancelled.
        isCancelled = false;
        counterExample = null;
        firstAutomaton = first;
        secondAutomaton = second;
        // Boolean.valueOf yields false for a missing property or any value other than "true"
        // (ignoring case), so verbose logging is off by default.
        verboseMode = Boolean.valueOf(RavenMain.getProperty(RavenMain.PROPERTY_VERBOSE));

        boolean result = false;

        switch (type)
        {
            case forward:
                result = performForwardSearch();
                break;

            case backward:
                // Only the backward search (CPre) uses these pairings, so the forward search does
                // not build them.
                pairing = Automaton.getInterfacePairing(first, second);
                currentSuccessorPairing = RavenBDDPairing.makePair();
                currentSuccessorPairing.set(secondAutomaton.getEncoding().getCurrentStateDomain(), secondAutomaton.getEncoding()
                        .getSuccessorStateDomain());
                result = performBackwardSearch();
                break;

            default:
                throw new RuntimeException("Illegal search type for this algorithm.");
        }

        // The final event depends only on the cancel flag, never on the search result.
        if (isCancelled)
            fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_CANCELLED, "", 0, 0));
        else
            fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_FINISHED, "", 0, 0));

        logger.exiting(getClass().getName(), "isIncluded", counterExample);
        return result;
    }

    /*
     * (non-Javadoc)
     * @see de.lorronix.inf.ti.raven.algorithms.LanguageInclusion#getCounterExample()
     */
    @Override
    public CospanCounterExample getCounterExample()
    {
        return counterExample;
    }

    /*
     * (non-Javadoc)
     * @see de.lorronix.inf.ti.raven.algorithms.Algorithm#cancelComputation()
     */
    @Override
    public void cancelComputation()
    {
    }

    /**
     * Performs the forward search.
     * 
     * @return {@code true} if the language inclusion holds.
     */
    private boolean performForwardSearch()
    {
        // The first automaton's current-state domain splits its state sets into single states, so
        // every pair is (one state of the first automaton, a set of states of the second).
        RavenBDD vars = firstAutomaton.getEncoding().getCurrentStateDomain().getDomainBDD();
        Set<BDDPair> F = new HashSet<BDDPair>();
        Set<BDDPair> Frontier = new HashSet<BDDPair>();

        // If the empty word is accepted by the first automaton but not by the second, inclusion
        // fails before any search step; the counterexample then carries no operations.
        if (firstAutomaton.isAcceptingStateSet(firstAutomaton.getInitialStates())
                && !secondAutomaton.isAcceptingStateSet(secondAutomaton.getInitialStates()))
        {
            // counter-example found
            if (computeCounterExample)
            {
                counterExample = new CospanCounterExample(new CospanDecomposition(firstAutomaton.getInnerInterface()));
            }
            return false;
        }

        // One pair per initial state of the first automaton, each paired with the whole initial
        // set of the second. F and Frontier get separate pair objects that share the same BDDs.
        for (RavenBDD bdd : firstAutomaton.getInitialStates().getSatAssignments(vars))
        {
            BDDPair fPair = new BDDPair(bdd, secondAutomaton.getInitialStates());
            BDDPair frontierPair = new BDDPair(bdd, secondAutomaton.getInitialStates());
            if (computeCounterExample)
            {
                // Traces exist only when counterexamples are requested. fPost copies pair.list, so
                // every frontier pair must carry a non-null list whenever computeCounterExample is
                // set.
                fPair.list = new LinkedList<Operation>();
                frontierPair.list = new LinkedList<Operation>();
            }
            F.add(fPair);
            Frontier.add(frontierPair);
        }

        Set<BDDPair> target = new HashSet<BDDPair>();

        // Reaching (q, S) with q final and S inside the second automaton's non-final states means
        // some word is accepted by the first automaton and rejected by the second.
        for (RavenBDD bdd : firstAutomaton.getFinalStates().getSatAssignments(vars))
        {
            target.add(new BDDPair(bdd, secondAutomaton.getNonFinalStates()));
        }

        int i = 0;

        // An empty frontier means no new incomparable pair was found, which is a fixpoint, so
        // inclusion holds.
        while (!Frontier.isEmpty() && !isCancelled)
        {
            if (verboseMode)
                logger.info(LANGUAGE_INCLUSION_ITERATION_STEP + ++i);

            Set<BDDPair> tempFrontier = new HashSet<BDDPair>();
            Set<BDDPair> tempF = new HashSet<BDDPair>();

            Set<BDDPair> results = fPost(Frontier);
            int maxRounds = results.size();
            int counter = 0;

            for (BDDPair pair : results)
            {
                fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, "Forward Search", maxRounds, ++counter));

                boolean isIncomparable = true;

                // The forward antichain keeps minimal second components. A result is dropped if F
                // already has the same first state with a subset of its second set.
                for (BDDPair fPair : F)
                {
                    if (fPair.first.equals(pair.first) && isOrdered(fPair.second, pair.second))
                    {
                        isIncomparable = false;
                        break;
                    }
                }

                if (isIncomparable)
                {
                    for (BDDPair targetPair : target)
                    {
                        // Counterexample test: the reached set of the second automaton lies
                        // entirely within its non-final states.
                        if (pair.first.equals(targetPair.first) && isSubset(pair.second, targetPair.second))
                        {
                            // counter-example found
                            if (computeCounterExample)
                            {
                                CospanDecomposition cospan = new CospanDecomposition(
                                        firstAutomaton.getInnerInterface(), pair.list);
                                counterExample = new CospanCounterExample(cospan);
                            }
                            return false;
                        }
                    }

                    tempFrontier.add(pair);
                    tempF.add(pair);
                }
            }

            Frontier = tempFrontier;

            // F elements that are subsumed by a new frontier element (same first state, frontier
            // set a subset) are freed and dropped, so F stays an antichain.
            for (BDDPair pair : F)
            {
                boolean isIncomparable = true;

                for (BDDPair frontierPair : Frontier)
                {
                    if (pair.first.equals(frontierPair.first) && isOrdered(frontierPair.second, pair.second))
                    {
                        isIncomparable = false;
                        pair.first.free();
                        pair.second.free();
                        break;
                    }
                }

                if (isIncomparable)
                {
                    tempF.add(pair);
                }
            }

            F = tempF;
        }

        return true;
    }

    /**
     * Performs the backward search.
     * 
     * @return {@code true} if the language inclusion holds.
     */
    private boolean performBackwardSearch()
    {
        // Same splitting as in the forward search: single states of the first automaton, state
        // sets of the second.
        RavenBDD vars = firstAutomaton.getEncoding().getCurrentStateDomain().getDomainBDD();
        Set<BDDPair> F = new HashSet<BDDPair>();
        Set<BDDPair> Frontier = new HashSet<BDDPair>();

        // If the empty word is accepted by the first automaton but not by the second, inclusion
        // fails before any search step; the counterexample then carries no operations.
        if (firstAutomaton.isAcceptingStateSet(firstAutomaton.getInitialStates())
                && !secondAutomaton.isAcceptingStateSet(secondAutomaton.getInitialStates()))
        {
            // counter-example found
            if (computeCounterExample)
            {
                counterExample = new CospanCounterExample(new CospanDecomposition(firstAutomaton.getInnerInterface()));
            }
            return false;
        }

        // The backward search starts from bad pairs, namely final states of the first automaton
        // paired with all non-final states of the second.
        for (RavenBDD bdd : firstAutomaton.getFinalStates().getSatAssignments(vars))
        {
            BDDPair fPair = new BDDPair(bdd, secondAutomaton.getNonFinalStates());
            BDDPair frontierPair = new BDDPair(bdd, secondAutomaton.getNonFinalStates());
            if (computeCounterExample)
            {
                fPair.list = new LinkedList<Operation>();
                frontierPair.list = new LinkedList<Operation>();
            }
            F.add(fPair);
            Frontier.add(frontierPair);
        }

        Set<BDDPair> target = new HashSet<BDDPair>();

        // The target is reached when a pair's second set covers all initial states of the second
        // automaton, so every run of the second from its start can be forced into the bad sets.
        for (RavenBDD state : firstAutomaton.getInitialStates().getSatAssignments(vars))
        {
            target.add(new BDDPair(state, secondAutomaton.getInitialStates()));
        }

        int i = 0;

        while (!Frontier.isEmpty() && !isCancelled)
        {

            if (verboseMode)
                logger.info(LANGUAGE_INCLUSION_ITERATION_STEP + ++i);

            Set<BDDPair> tempFrontier = new HashSet<BDDPair>();
            Set<BDDPair> tempF = new HashSet<BDDPair>();

            Set<BDDPair> results = CPre(Frontier);
            int maxRounds = results.size();
            int counter = 0;

            for (BDDPair pair : results)
            {
                fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, "Backward Search", maxRounds, ++counter));

                boolean isIncomparable = true;

                // The backward antichain keeps maximal second components. A result is subsumed if
                // an F pair with the same first state has a superset.
                for (BDDPair fPair : F)
                {
                    if (fPair.first.equals(pair.first) && isOrdered(pair.second, fPair.second))
                    {
                        isIncomparable = false;
                        break;
                    }
                }

                if (isIncomparable)
                {
                    for (BDDPair targetPair : target)
                    {
                        // Counterexample test: the initial states of the second automaton are a
                        // subset of the pair's second set.
                        if (pair.first.equals(targetPair.first) && isSubset(targetPair.second, pair.second))
                        {
                            // counter-example found
                            if (computeCounterExample)
                            {
                                CospanDecomposition cospan = new CospanDecomposition(
                                        firstAutomaton.getInnerInterface(), pair.list);
                                counterExample = new CospanCounterExample(cospan);
                            }
                            return false;
                        }
                    }

                    tempFrontier.add(pair);
                    tempF.add(pair);
                }
                else
                {
                    // Subsumed results are not kept anywhere, so their BDDs are released here.
                    pair.first.free();
                    pair.second.free();
                }
            }

            Frontier = tempFrontier;

            // F elements whose set is contained in a new frontier element's set (same first state)
            // are freed and dropped, keeping only maximal elements.
            for (BDDPair pair : F)
            {
                boolean isIncomparable = true;

                for (BDDPair frontierPair : Frontier)
                {
                    if (frontierPair.first.equals(pair.first) && isOrdered(pair.second, frontierPair.second))
                    {
                        isIncomparable = false;
                        pair.first.free();
                        pair.second.free();
                        break;
                    }
                }

                if (isIncomparable)
                {
                    tempF.add(pair);
                }
            }

            F = tempF;
        }

        return true;
    }

    /**
     * Computes the controllable predecessors of the antichain.
     * 
     * @param antichain
     *            the input antichain.
     * @return the controllable predecessors of the antichain.
     */
    private Set<BDDPair> CPre(Set<BDDPair> antichain)
    {

        Set<BDDPair> result = new HashSet<BDDPair>();

        RavenBDD firstcurrentStateDomain = firstAutomaton.getEncoding().getCurrentStateDomain().getDomainBDD();
        RavenBDD secondSuccessorDomain = secondAutomaton.getEncoding().getSuccessorStateDomain().getDomainBDD();

        // Used only for progress events. For example, 3 letters and 4 pairs give 12 advance
        // events.
        int rounds = firstAutomaton.getAlphabet().size() * antichain.size();
        int counter = 0;

        for (Operation letter : firstAutomaton.getAlphabet())
        {
            for (BDDPair pair : antichain)
            {
                // On cancellation the partial result is returned. The caller's loop then stops
                // because it also checks isCancelled.
                if (isCancelled)
                    return result;

                RavenBDD predecessorsFirst = firstAutomaton.getPredecessorStates(pair.first, letter);
                RavenBDD predecessorsSecond = secondAutomaton.getTransitionRelation(letter);
                // pair.second is renamed from current to successor variables, combined with the
                // letter's transition relation by implication, and quantified over the successor
                // domain. The result is expressed in current-state variables.
                predecessorsSecond = predecessorsSecond.applyAll(pair.second.replace(currentSuccessorPairing),
                        RavenBDDFactory.BDDOperator.imp, secondSuccessorDomain);
                // Restricts the result to valid states of the second automaton.
                predecessorsSecond = predecessorsSecond.and(secondAutomaton.getStates());

                if (!predecessorsFirst.isZero())
                {
                    for (RavenBDD state : predecessorsFirst.getSatAssignments(firstcurrentStateDomain))
                    {
                        // Keeps only those states of the second automaton whose current interface
                        // size matches this predecessor state. The size BDD is renamed into the
                        // second automaton's variables through pairing.
                        RavenBDD interfaceSizeBDD = firstAutomaton.getCurrentInterfaceSize(state);
                        interfaceSizeBDD = interfaceSizeBDD.replace(pairing);
                        // Clones are used because predecessorsSecond is freed after the inner
                        // loop, and each pair must own its own BDDs.
                        BDDPair predecessorPair = new BDDPair(state.clone(), predecessorsSecond.clone().and(interfaceSizeBDD));
                        if (computeCounterExample)
                        {
                            predecessorPair.list = new LinkedList<Operation>();
                            // The letter is prepended because the backward search builds the word
                            // from its end.
                            predecessorPair.list.add(letter);
                            predecessorPair.list.addAll(pair.list);
                        }
                        // The return value must be used, because addMaximumElement may return a
                        // different set.
                        result = addMaximumElement(result, predecessorPair);
                        // DEBUGGING
                        count++;
                    }
                }

                predecessorsFirst.free();
                predecessorsSecond.free();
                fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, "CPre", rounds, ++counter));
            }
        }

        firstcurrentStateDomain.free();
        secondSuccessorDomain.free();

        return result;
    }

    /**
     * Computes the successors of the antichain.
     * 
     * @param antichain
     *            the input antichain.
     * @return the successors of the antichain.
     */
    private Set<BDDPair> fPost(Set<BDDPair> antichain)
    {
        Set<BDDPair> result = new HashSet<BDDPair>();
        RavenBDD vars = firstAutomaton.getEncoding().getCurrentStateDomain().getDomainBDD();
        int rounds = firstAutomaton.getAlphabet().size() * antichain.size();
        int counter = 0;

        for (Operation letter : firstAutomaton.getAlphabet())
        {
            for (BDDPair pair : antichain)
            {
                if (isCancelled)
                    return result;

                // The first automaton takes the successors of a single state; the second takes the
                // successors of the whole set, as in a subset construction.
                RavenBDD successorsFirst = firstAutomaton.getSuccessorStates(pair.first, letter);
                RavenBDD successorsSecond = secondAutomaton.getSuccessorStates(pair.second, letter);

                if (!successorsFirst.isZero())
                {
                    for (RavenBDD state : successorsFirst.getSatAssignments(vars))
                    {
                        // Each pair gets clones because both successor BDDs are freed below.
                        BDDPair successorPair = new BDDPair(state.clone(), successorsSecond.clone());
                        if (computeCounterExample)
                        {
                            // The trace is copied and the letter appended, since the forward
                            // search builds the word from its start. pair.list must not be null
                            // here.
                            successorPair.list = new LinkedList<Operation>(pair.list);
                            successorPair.list.add(letter);
                        }
                        result = addMinimumElement(result, successorPair);
                        // DEBUGGING
                        count++;
                    }
                }

                successorsFirst.free();
                successorsSecond.free();
                fireComputationEvent(new ComputationEvent(this, ComputationEvent.EventType.COMPUTATION_ADVANCED, "fPost", rounds, ++counter));
            }
        }

        vars.free();
        return result;
    }

    /**
     * Adds a maximum element to the antichain.
     * 
     * @param antichain
     *            The antichain.
     * @param newPair
     *            the element to add.
     * @return The updated antichain.
     */
    private Set<BDDPair> addMaximumElement(Set<BDDPair> antichain, BDDPair newPair)
    {
        // Keeps maximal second sets among pairs that share a first state; pairs with a different
        // first state are always kept. For example, with ({q},{a}) present, adding ({q},{a,b})
        // frees and drops the existing pair.
        Set<BDDPair> result = new HashSet<BDDPair>();

        for (BDDPair antichainPair : antichain)
        {
            if (antichainPair.first.equals(newPair.first))
            {
                // The new pair is subsumed, which includes the case of an equal set. It is freed
                // and the original set is returned unchanged.
                if (isOrdered(newPair.second, antichainPair.second))
                {
                    newPair.first.free();
                    newPair.second.free();
                    return antichain;
                }
                else if (!isOrdered(antichainPair.second, newPair.second))
                {
                    result.add(antichainPair);
                }
                else
                {
                    antichainPair.first.free();
                    antichainPair.second.free();
                }
            }
            else
            {
                result.add(antichainPair);
            }
        }

        result.add(newPair);
        return result;
    }

    /**
     * Adds a minimum element to the antichain.
     * 
     * @param antichain
     *            The antichain.
     * @param newPair
     *            the element to add.
     * @return The updated antichain.
     */
    private Set<BDDPair> addMinimumElement(Set<BDDPair> antichain, BDDPair newPair)
    {
        // The mirror of addMaximumElement, keeping minimal second sets. For example, with
        // ({q},{a,b}) present, adding ({q},{a}) frees and drops the existing pair.
        Set<BDDPair> result = new HashSet<BDDPair>();

        for (BDDPair antichainPair : antichain)
        {
            if (antichainPair.first.equals(newPair.first))
            {
                if (isOrdered(antichainPair.second, newPair.second))
                {
                    newPair.first.free();
                    newPair.second.free();
                    return antichain;
                }
                else if (!isOrdered(newPair.second, antichainPair.second))
                {
                    result.add(antichainPair);
                }
                else
                {
                    antichainPair.first.free();
                    antichainPair.second.free();
                }
            }
            else
            {
                result.add(antichainPair);
            }
        }

        result.add(newPair);
        return result;
    }

    /**
     * Returns {@code true} if the first set of states of the second automaton is below the second set in the ordering
     * that keeps the antichains: here set inclusion.
     * 
     * @param firstSet
     *            the first set of states.
     * @param secondSet
     *            the second set of states.
     * @return {@code true} if the first set is below the second set.
     */
    protected boolean isOrdered(RavenBDD firstSet, RavenBDD secondSet)
    {
        return isSubset(firstSet, secondSet);
    }

    /**
     * Returns {@code true} if the first set of states is a subset of the second set of states.
     * 
     * @param firstSet
     *            the first set of states.
     * @param secondSet
     *            the second set of states.
     * @return {@code true} if the first set of states is a subset of the second set of states.
     */
    private static boolean isSubset(RavenBDD firstSet, RavenBDD secondSet)
    {
        // A is a subset of B exactly when A implies B is the constant true; an empty first set is
        // therefore always a subset.
        RavenBDD tempBDD = firstSet.clone().imp(secondSet.clone());
        boolean result = tempBDD.isOne();
        tempBDD.free();
        return result;
    }

    /**
     * Fires a new computation event.
     * 
     * @param e
     *            the computation event.
     */
    private void fireComputationEvent(ComputationEvent e)
    {
        // Listeners are notified in the order they were added.
        for (ComputationListener l : listener)
        {
            l.computationAdvanded(e);
        }
    }

    /**
     * The class {@link BDDPair} handles a pair of state sets.
     */
    private class BDDPair
    {
        /**
         * The first state set.
         */
        private RavenBDD first;

        /**
         * The second state set.
         */
        private RavenBDD second;

        /**
         * The list with the trace for computing the counterexample.
         */
        private List<Operation> list;

        /**
         * Creates a new pair from the given state sets (and the given list).
         * 
         * @param first
         *            the first state set.
         * @param second
         *            the second state set.
         * @param list
         *            The trace list.
         */
        public BDDPair(RavenBDD first, RavenBDD second, List<Operation> list)
        {
            this.first = first;
            this.second = second;
            this.list = list;
        }

        /**
         * Creates a new pair from the given state sets.
         * 
         * @param first
         *            the first element.
         * @param second
         *            the second element.
         * 
         */
        public BDDPair(RavenBDD first, RavenBDD second)
        {
            this(first, second, null);
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object o)
        {
            // Equality and hashCode use only the two BDDs and ignore the trace, so a HashSet keeps
            // only one of two pairs that differ in their trace alone.
            if (o == null)
                return false;

            if (o == this)
                return true;

            if (o.getClass().equals(this.getClass()))
            {
                BDDPair pair = (BDDPair) o;
                if (first.equals(pair.first) && second.equals(pair.second))
                    return true;
                else
                    return false;
            }

            return false;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((first == null) ? 0 : first.hashCode());
            result = prime * result + ((second == null) ? 0 : second.hashCode());
            return result;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString()
        {
            return "(" + firstAutomaton.printStates(first) + ", " + secondAutomaton.printStates(second) + ", " + list
                    + ")";
        }
    }
}
