package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graphterm.smt.SmtResult;
import de.lorronix.inf.ti.graphterm.smt.SmtScript;
import de.lorronix.inf.ti.swing.GuiContext;

import java.io.IOException;

/**
 * Base class of algorithms that hand a problem to an external SMT solver.
 */
public abstract class SmtAlgorithm extends Algorithm {

	private ExternalSmtSolver solver;


	/**
	 * Creates a new algorithm.
	 *
	 * @param system  the system, not <code>null</code>
	 * @param solver  the solver, or <code>null</code> if none is configured;
	 *                every call of the solver then gives an error result
	 * @param name  the name, or <code>null</code> to use the classes name
	 */
	protected SmtAlgorithm(TransformationSystem system, ExternalSmtSolver solver, String name) {
		super(system, name);
		this.solver = solver;
	}


	/**
	 * Calls the solver on the given script and logs its answer. Errors while
	 * running the solver or reading its output are returned as an error result.
	 *
	 * @param script  the script
	 * @return the result, not <code>null</code>
	 * @throws InterruptedException if the thread was interrupted
	 */
	protected SmtResult callSolver(SmtScript script) throws InterruptedException {
		if (solver == null) {
			sendMessage("error.algo.smtCall");
			return SmtResult.createErrorResult(GuiContext.getSimpleGuiString("error.algo.smtCall"));
		}

		SmtResult result;
		try {
			result = solver.call(script);
		} catch (IOException e) {
			String msg = String.valueOf(e.getMessage()).trim();
			sendMessage("log.smt.resultError", solver.getName(), msg);
			return SmtResult.createErrorResult(msg);
		}

		if (result.isSatisfiable()) {
			sendMessage(result.getModel() != null ? "log.smt.returnedSat" : "log.smt.returnedSat.noModel");
		} else if (result.isUnsatisfiable()) {
			sendMessage("log.smt.returnedUnsat");
		} else if (result.isError()) {
			sendMessage("log.smt.returnedError", result.getErrorString());
		} else {
			sendMessage("log.smt.returnedUnknown");
		}
		return result;
	}
}
