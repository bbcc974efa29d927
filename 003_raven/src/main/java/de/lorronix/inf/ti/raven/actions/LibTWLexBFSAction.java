/*
 * Runs a Lex-BFS tree decomposition of one graph as a computation action. The constructor rejects
 * a null graph and creates a single algorithm instance. execute calls decompose on that instance
 * between the started and finished notifications and keeps the result for getResult. Listener
 * registration and cancellation go to that same algorithm instance, so they affect the run that
 * execute starts.
 */
package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.algorithms.LibTWLexBFSAlgorithm;
import de.lorronix.inf.ti.raven.data.Graph;
import de.lorronix.inf.ti.raven.data.TreeDecomposition;

import java.util.logging.Logger;

public class LibTWLexBFSAction extends ComputationAction<TreeDecomposition> {
  private LibTWLexBFSAlgorithm decompositionAlgorithm;
  private Graph graph;
  private Logger logger;
  private TreeDecomposition decomposition;

  public LibTWLexBFSAction(Graph graph) {
    if (graph == null) {
      throw new NullPointerException("The graph must not be null.");
    }
    this.graph = graph;
    decompositionAlgorithm = new LibTWLexBFSAlgorithm();
    logger = Logger.getLogger(getClass().getName());
  }

  @Override
  public void execute() {
    fireComputationStarted();
    logger.info("Compute Lex-BFS graph decomposition");
    // The cast assumes decompose returns a TreeDecomposition here.
    decomposition = (TreeDecomposition) decompositionAlgorithm.decompose(graph);
    fireComputationFinished();
  }

  @Override
  public TreeDecomposition getResult() {
    // Stays null until execute has completed.
    return decomposition;
  }

  @Override
  public void addComputationListener(ComputationListener l) {
    decompositionAlgorithm.addComputationListener(l);
  }

  @Override
  public void removeComputationListener(ComputationListener l) {
    decompositionAlgorithm.removeComputationListener(l);
  }

  @Override
  public void cancelComputation() {
    decompositionAlgorithm.cancelComputation();
  }
}
