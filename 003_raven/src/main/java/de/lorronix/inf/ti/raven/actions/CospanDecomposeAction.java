package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.CospanDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.algorithms.DefaultCospanDecompositionAlgorithm;
import de.lorronix.inf.ti.raven.data.Cospan;
import de.lorronix.inf.ti.raven.data.CospanDecomposition;

/**
 * An action type that performs decomposition of the cospans.
 */
public class CospanDecomposeAction extends ComputationAction<CospanDecomposition> {

    /**
     * The source cospan that will be decomposed by this action.
     */
    private Cospan cospan;

    /**
     * The decomposition that was created by the action.
     */
    private CospanDecomposition decomposition;

    /**
     * The algorithm which actually decomposes the cospans.
     */
    private final CospanDecompositionAlgorithm algorithm;

    /**
     * Creates a new action that decomposes the given cospan.
     *
     * @param cospan
     *            the cospan that will be decomposed.
     */
    public CospanDecomposeAction(Cospan cospan) {
        this.cospan = cospan;
        algorithm = new DefaultCospanDecompositionAlgorithm();
    }

    @Override
    public void execute() {
        fireComputationStarted();
        // Each run replaces the previous decomposition. If decompose throws, the finish step is
        // skipped and hasBeenStarted stays true.
        decomposition = algorithm.decompose(cospan);
        fireComputationFinished();
    }

    @Override
    public CospanDecomposition getResult() {
        // Null until execute has completed once.
        return decomposition;
    }

    @Override
    public void addComputationListener(ComputationListener l) {
        super.addComputationListener(l);
        // Also registering with the algorithm lets its progress events reach the listener. Removal
        // must mirror this in both places.
        algorithm.addComputationListener(l);
    }

    @Override
    public void removeComputationListener(ComputationListener l) {
        super.removeComputationListener(l);
        algorithm.removeComputationListener(l);
    }

    @Override
    public void cancelComputation() {

    }

}
