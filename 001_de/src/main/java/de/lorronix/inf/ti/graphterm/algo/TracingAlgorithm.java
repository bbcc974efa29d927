package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An algorithm whose intermediate graphs can be recorded step by step, so
 * that a {@link TraceEngine} can show how it reached its answer.
 *
 * @see TraceEngine
 */
public abstract class TracingAlgorithm extends Algorithm {

	private boolean saveTrace;
	private List<Pair<String, Graph>> trace;


	/**
	 * Creates a new algorithm.
	 *
	 * @param system  the system, not <code>null</code>
	 * @param name  the name, or <code>null</code> to use the classes name
	 * @param saveTrace  whether the steps are recorded
	 */
	protected TracingAlgorithm(TransformationSystem system, String name, boolean saveTrace) {
		super(system, name);
		this.saveTrace = saveTrace;
		this.trace = new ArrayList<>();
	}


	/**
	 * Records a step of the algorithm if steps are saved. The graph is
	 * copied, since algorithms may change it later on.
	 *
	 * @param msg  the description of the step
	 * @param g  the graph of this step
	 */
	protected void traceStep(String msg, Graph g) {
		if (saveTrace) {
			synchronized (trace) {
				trace.add(Pair.create(msg, new Graph(g)));
			}
			sendMessage(msg);
		}
	}

	/**
	 * Returns the recorded steps, in order.
	 *
	 * @return the steps as pairs of description and graph; empty if steps are not saved
	 */
	public List<Pair<String, Graph>> getTrace() {
		synchronized (trace) {
			return Collections.unmodifiableList(new ArrayList<>(trace));
		}
	}

	/**
	 * Forgets the steps of an earlier run.
	 */
	@Override
	protected void initializeRun() {
		synchronized (trace) {
			trace.clear();
		}
	}
}
