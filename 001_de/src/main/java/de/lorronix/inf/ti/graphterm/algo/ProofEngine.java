package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo;
import de.lorronix.inf.ti.graphterm.io.ProgressLogger;
import de.lorronix.inf.ti.graphterm.io.ReportGenerator;
import de.lorronix.inf.ti.graphterm.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * This class takes a {@link TransformationSystem} or GTS and a list of {@linkplain AlgorithmInfo}s
 * representing the algorithms and runs them, concurrently and iterated until a definite result is
 * found (termination/non-termination) or no algorithm finds a {@link Solution}.
 */
public class ProofEngine extends Engine<Solution> {

    private List<AlgorithmInfo> algorithms;
    private TransformationSystem system;

    private boolean returnSolutionOnFailure;

    private ExecutorService executor;

    /**
     * Constructs and initializes a new engine with a GTS and a given list of algorithms to be
     * tested.
     */
    public ProofEngine(TransformationSystem system, List<AlgorithmInfo> algos, int threads) {
        super(threads);
        ExceptionUtils.assertNonNull(system, "system");
        ExceptionUtils.assertNonNull(algos, "algos");
        this.system = system;
        this.algorithms = algos;

        this.returnSolutionOnFailure = false;
    }

    /**
     * {@inheritDoc}
     * 
     * In this implementation, it is the {@link ExecutorService} that is shut down.
     */
    @Override
    protected void cancel() {
        // This only acts when a pool exists and is not already shut down.
        if (executor != null && !executor.isShutdown()) {
            System.out.println("Cancel");
            executor.shutdownNow();
        }
    }

    /**
     * If set to true, the engine will return a {@linkplain Solution.Type#NO_ANSWER solution} if it
     * does not find an answer. Otherwise, it will return {@code null} in such cases.
     */
    public void setReturnsSolutionOnFailure(boolean rsof) {
        returnSolutionOnFailure = rsof;
    }

    public boolean returnsSolutionOnFailure() {
        return returnSolutionOnFailure;
    }

    @Override
    protected ReportGenerator<Solution> getDefaultReportGenerator() {
        return ReportGenerator.getSolutionReportGenerator();
    }

    /**
     * Creates all algorithms for the given system, runs them concurrently and returns the first
     * solution found, or {@code null} if none of them completes successfully.
     */
    private Solution runIteration(TransformationSystem gts) throws InterruptedException {
        assert (algorithms != null);
        assert (executor != null);
        Solution sol = null;

        // invokeAny can return a null result from an algorithm that finished without a solution;
        // then a fresh set of algorithms is built and run again.
        while (sol == null) {

            // New algorithm instances are created for each round, each attached to the engine's
            // progress logger.
            List<Algorithm> algos = new ArrayList<>(algorithms.size());
            for (AlgorithmInfo ai : algorithms) {
                Algorithm algorithm = ai.createAlgorithm(gts);
                // No algorithm is created for an unknown tool or solver; it is left out.
                if (algorithm == null) {
                    getProgressLogger().sendWarning(String.format("%s: unknown tool or solver.", ai));
                    continue;
                }
                algorithm.setProgressLogger(getProgressLogger());
                algos.add(algorithm);
            }
            if (algos.isEmpty()) {
                return null;
            }
            try {
                // This blocks until one algorithm completes without throwing, and the remaining
                // ones are cancelled.
                sol = executor.invokeAny(algos);
            } catch (ExecutionException e) {
                // If every algorithm failed with an exception, the iteration has no solution.
                return null;
            }
        }

        return sol;
    }

    private Solution getFailureSolution() {
        Solution sol;
        if (returnSolutionOnFailure) {
            // The NO_ANSWER solution has no generating algorithm.
            sol = new Solution(Solution.Type.NO_ANSWER, system, null);
        } else {
            sol = null;
        }
        return sol;
    }

    @Override
    protected Solution runEngine() {
        ProgressLogger logger = getProgressLogger();
        try {
            // Combined solution.
            Solution sol = null;

            // A NONTERMINATING result may only be reported as long as no TERMINATING_IF
            // result was used.
            boolean allowNo = true;
            int iteration = 1;
            try {
                // The pool is created once and reused by every iteration of this run.
                if (executor == null) {
                    int numOfThreads = getNumOfThreads();
                    logger.sendMessage(String.format("Using %d worker threads.", numOfThreads));
                    executor = Executors.newFixedThreadPool(numOfThreads);
                }
                // The system examined in the current iteration: the reference system of the
                // solution found in the last iteration.
                TransformationSystem gts = system;
                while (true) {
                    logger.sendMessage(
                            String.format("Starting iteration %d -- System: %s.", iteration, gts.getShortString()));
                    Solution newSol = runIteration(gts);

                    if (newSol == null) {
                        return getFailureSolution();
                    }

                    // The next iteration works on the rules this solution left open.
                    gts = newSol.getReferenceSystem();

                    // Once a TERMINATING_IF result has been used, this stays false for the rest of
                    // the run.
                    allowNo = allowNo && (newSol.getType() != Solution.Type.TERMINATING_IF);

                    if ((sol == null)) {
                        sol = newSol;
                    } else {
                        // Combine with the solutions of the earlier iterations.
                        sol = new CombinedSolution(sol, newSol, null);
                    }

                    if (!sol.getType().isDefinite()) {
                        // If we don't have a definite judgement for this iteration, let's try again
                        iteration++;
                        continue;
                    } else if (!allowNo && (sol.getType() == Solution.Type.NONTERMINATING)) {
                        return getFailureSolution();
                    } else {
                        return sol;
                    }
                }
            } catch (InterruptedException e) {
                if (executor != null) {
                    executor.shutdownNow();
                }
                // An interrupt gives null even when failure solutions are enabled.
                return null;
            }
        } finally {
            try {
                // The pool is always shut down on exit and given one second to finish; an
                // interrupt during the wait is ignored.
                executor.shutdownNow();
                if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                    logger.sendWarning("Lingering threads.");
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
