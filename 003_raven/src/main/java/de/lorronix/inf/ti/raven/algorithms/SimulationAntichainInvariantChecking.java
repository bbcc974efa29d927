package de.lorronix.inf.ti.raven.algorithms;

import de.lorronix.inf.ti.raven.actions.ComputationListener;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;
import de.lorronix.inf.ti.raven.data.RuleCounterExample;
import de.lorronix.inf.ti.raven.data.automata.Automaton;
import de.lorronix.inf.ti.raven.data.automata.AutomatonFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * An invariant checking algorithm that employs simulation to
 * improve the performance of antichain representations.
 *
 */
public final class SimulationAntichainInvariantChecking
    implements InvariantCheckingAlgorithm
{

    /** The logger for debugging purposes */
    private final Logger logger;

    /** The search type used for the computation */
    private Algorithm.SearchType searchType;
    /** Indicates whether a counter-example should be computed or not */
    private boolean computeCounterExample;
    /** The computation listeners */
    private List<ComputationListener> listener;
    /** The counter-example */
    private RuleCounterExample counterExample;

    /** The language inclusion algorithm determining the result */
    private SimulationAntichainLanguageInclusion languageInclusionAlgorithm;

    /**
     * Creates a new and empty simulation antichain invariant checking algorithm with the
     * search type <code>searchType</code> and indicating whether a counter-example should
     * be computed or not.
     *
     * @param searchType The search type used.
     * @param computeCounterExample Whether a counter-example should be computed or not.
     */
    public SimulationAntichainInvariantChecking( Algorithm.SearchType searchType,
        boolean computeCounterExample )
    {
        super();

        // A null search type is rejected here rather than on first use. The constructor test
        // expects exactly this message.
        if( searchType == null )
        {
            throw new NullPointerException( "The search type must not be null." );
        }

        this.searchType = searchType;
        this.computeCounterExample = computeCounterExample;

        listener = new LinkedList<ComputationListener>();

        // The logger is named after the runtime class, so entering and exiting records appear
        // under that name.
        logger = Logger.getLogger( this.getClass().getName() );
    }

    @Override
    public void addComputationListener( ComputationListener l )
    {
        listener.add( l );
    }

    @Override
    public void removeComputationListener( ComputationListener l )
    {
        listener.remove( l );
    }

    @Override
    public boolean isInvariant( Automaton automaton, CospanDecomposition leftHandSide,
        CospanDecomposition rightHandSide )
    {
        // The arguments are checked in this order: automaton, then left-hand side, then right-hand
        // side. When several are null, only the first one's message is reported, and the tests
        // rely on that.
        if( automaton == null )
        {
            throw new NullPointerException( "The automaton must not be null." );
        }
        if( leftHandSide == null )
        {
            throw new NullPointerException( "The left-hand side must not be null." );
        }
        if( rightHandSide == null )
        {
            throw new NullPointerException( "The right-hand side must not be null." );
        }

        logger.entering( this.getClass().getName(), "isInvariant",
            new Object[]{ automaton, leftHandSide, rightHandSide } );

        boolean result = false;

        // create left-hand and right-hand automata
        Automaton leftHandSideAutomaton =
            AutomatonFactory.shiftAutomaton( automaton, leftHandSide );
        // Both sides are shifted over the same automaton. The inclusion check below then compares
        // the two resulting automata.
        Automaton rightHandSideAutomaton =
            AutomatonFactory.shiftAutomaton( automaton, rightHandSide );

        // check for language inclusion
        languageInclusionAlgorithm =
            new SimulationAntichainLanguageInclusion( searchType, computeCounterExample );
        // A new inclusion algorithm is stored on every call, so cancelComputation reaches the run
        // started last. Its answer is returned unchanged.
        result = languageInclusionAlgorithm.isIncluded( leftHandSideAutomaton,
            rightHandSideAutomaton );

        // compute counter-example if necessary
        counterExample = null;
        if( computeCounterExample && !result )
        {
            // Set only when counter-examples are requested and the check fails. Otherwise the
            // field stays null. The cospan from the inclusion check is paired with both sides of
            // the rule.
            counterExample =
                new RuleCounterExample( leftHandSide, rightHandSide,
                    languageInclusionAlgorithm.getCounterExample().getCospan() );
        }

        logger.exiting( this.getClass().getName(), "isInvariant", Boolean.valueOf( result ) );

        return result;
    }

    @Override
    public RuleCounterExample getInvariantCounterExample()
    {
        // Null until some call has failed with counter-example computation enabled.
        return counterExample;
    }

    @Override
    public void cancelComputation()
    {
        // nothing to cancel before a computation has been started
        if( languageInclusionAlgorithm != null )
        {
            // Cancelling is delegated to the inclusion algorithm of the latest call.
            languageInclusionAlgorithm.cancelComputation();
        }
    }

}
