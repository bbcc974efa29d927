package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graphterm.io.Report;
import de.lorronix.inf.ti.graphterm.io.ReportFactory;
import de.lorronix.inf.ti.graphterm.io.ReportGenerator;
import de.lorronix.inf.ti.graphterm.util.ExceptionUtils;
import de.lorronix.inf.ti.util.Pair;

import java.util.List;

/**
 * This {@link Engine} runs one {@link TracingAlgorithm} and reports every step
 * it recorded, followed by its solution. The result is the list of steps
 * (description and graph) paired with the solution; the solution is of type
 * {@link Solution.Type#NO_ANSWER} if the algorithm found none.
 */
public class TraceEngine extends Engine<Pair<List<Pair<String, Graph>>, Solution>> {

	private TracingAlgorithm algo;


	/**
	 * Creates a new engine for the given algorithm, which should have been
	 * created with saving of its trace enabled.
	 *
	 * @param algo  the algorithm
	 */
	public TraceEngine(TracingAlgorithm algo) {
		super(1);
		ExceptionUtils.assertNonNull(algo, "algo");
		this.algo = algo;
	}


	@Override
	protected ReportGenerator<Pair<List<Pair<String, Graph>>, Solution>> getDefaultReportGenerator() {
		return new ReportGenerator<Pair<List<Pair<String, Graph>>, Solution>>() {
			@Override
			public Report report(Pair<List<Pair<String, Graph>>, Solution> data) {
				ReportFactory f = new ReportFactory();
				f.setName(String.format("Trace of %s", algo.getName()));
				ReportGenerator.addSystem(f, algo.getSystem());
				f.addSection("Trace", true);
				int nr = 0;
				for (Pair<String, Graph> step : data.getFirst()) {
					nr++;
					f.addParagraph(String.format("'''Step %d.''' %s", nr, step.getFirst()));
					f.addGraph(step.getSecond());
				}
				if (nr == 0) {
					f.addParagraph("No steps were recorded.");
				}
				f.addSection("Result", true);
				ReportGenerator.addSolution(f, data.getSecond());
				return f.createReport();
			}
		};
	}

	@Override
	protected Pair<List<Pair<String, Graph>>, Solution> runEngine() {
		algo.setProgressLogger(getProgressLogger());
		Solution sol;
		try {
			sol = algo.call();
		} catch (NoResultException e) {
			// An interrupted run gives no result at all.
			if (e.getCause() instanceof InterruptedException) {
				return null;
			}
			sol = e.getResult();
		}
		return Pair.create(algo.getTrace(), sol);
	}
}
