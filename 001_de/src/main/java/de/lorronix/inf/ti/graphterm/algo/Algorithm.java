package de.lorronix.inf.ti.graphterm.algo;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.TransformationSystem;
import de.lorronix.inf.ti.graphterm.io.ProgressLogger;
import de.lorronix.inf.ti.gui.CommandTextInfo;
import de.lorronix.inf.ti.swing.GuiContext;

import java.util.ConcurrentModificationException;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An <code>Algorithm</code> tries to find a {@link Solution} for a given
 * problem {@link #getSystem() system}. Each algorithm has some capabilities,
 * depending on the type of algorithm, which indicate, which type of solution it
 * may be able to find.
 * 
 * @see Solution
 */
public abstract class Algorithm implements Callable<Solution> {
	
	/** The capabilities of a termination algorithm. */
	public enum Capability {
		/** The algorithm tries to prove (finite) termination. */
		TERMINATION_CHECKING,
		/** The algorithm tries to disprove (finite) termination. */
		NON_TERMINATION_CHECKING,
		/** The algorithm tries to prove (finite) relative termination. */
		RELATIVE_CHECKING,
		
		/** If set then the algorithm is able to check for uniform termination of the system. */
		UNIFORM,
		
		/** If set then the algorithm is able to use a type graph. */
		TYPEGRAPH,
		/** If set then the algorithm is able to use an initial graph. */
		INITIAL_GRAPH,
		
		/** If set then the termination order is able to handle hyper graphs. */
		HYPERGRAPH
	}
	
	
	/*
	 * Counts the number of algorithm instances, i.e. the identifier used in "name".
	 */
	private static AtomicLong algoCount = new AtomicLong();
	
	private ProgressLogger logger;
	private String name;
	private TransformationSystem system;
	
	/**
	 * Atomic so that isRunning() reads an up-to-date value from other threads while call() runs.
	 */
	private AtomicBoolean running;
	
	
	/**
	 * Instantiates an new algorithm with an unique identifier and the given
	 * reference <code>system</code>.
	 * 
	 * @param system  the reference system, not <code>null</code>
	 * @param name  the name, or <code>null</code> to use the classes name
	 * @throws NullPointerException if <code>system</code> is <code>null</code>
	 */
	protected Algorithm(TransformationSystem system, String name) {
		if (system == null)
			throw new NullPointerException();
		
		if (name == null)
			name = getClass().getName();
		// Numbers come from one process-wide atomic counter, so every instance gets a distinct
		// prefix even when instances are created concurrently. For example, the fourth algorithm
		// created, named Foo, becomes 3-"Foo".
		long num = algoCount.getAndIncrement();
		this.name = String.format("%d-\"%s\"", num, name);
		this.system = system;
		
		logger = null;
		running = new AtomicBoolean(false);
	}
	
	
	
	/**
	 * Returns the system for this algorithm.
	 * 
	 * @return the system, not <code>null</code>
	 */
	public TransformationSystem getSystem() {
		return system;
	}
	
	
	/**
	 * Returns an initial graph, if any.
	 * 
	 * @return an initial graph, or <code>null</code> if no such graph is defined
	 * 
	 * @see #setInitialGraph(Graph, boolean)
	 */
	public Graph getInitialGraph() {
		// This is the default for algorithms without an initial graph. Subclasses that hold one
		// override this together with setInitialGraph.
		return null;
	}
	
	/**
	 * Returns whether {@link #getInitialGraph()} returns an initial graph or the
	 * type graph.
	 * 
	 * @return <code>true</code> if {@link #getInitialGraph()} returns the type
	 *         graph, <code>false</code> otherwise
	 */
	public boolean initialGraphIsTypeGraph() {
		return false;
	}
	
	/**
	 * Sets the initial graph for this algorithm. The value of <code>isTypeGraph</code>
	 * defines whether <code>initial</code> is an initial graph or the type graph.
	 * 
	 * @param initial  the graph, or <code>null</code>
	 * @param isTypeGraph  <code>true</code> if <code>initial</code> is the system's
	 *                     type graph, <code>false</code> if it is an initial graph
	 */
	public void setInitialGraph(Graph initial, boolean isTypeGraph) {
		// The base class accepts no initial graph. Only subclasses that override this support one.
		throw new UnsupportedOperationException();
	}
	
	
	
	/**
	 * Sets the action of this algorithm. This information is used for
	 * generating feedback.
	 * 
	 * @param action  the new action as plain string
	 * @param params  an optional list of parameters for the message text
	 * 
	 * @see #sendMessage(String, String...)
	 * @see #setProgress(float)
	 */
	protected void setAction(String action, String... params) {
		if (logger != null) {
			String msg = GuiContext.getGuiString(action);
			// Parameters are substituted only when getGuiString returned a different String object
			// than the key. If it hands back the key itself, params are dropped and the plain text
			// is sent.
			if (msg != action && params != null && params.length > 0)
				msg = CommandTextInfo.getCommandText(msg, params);
			logger.setAction(this, msg);
		}
	}
	
	/**
	 * Sets the progress of this algorithm. This might be used to generate
	 * progress bars.
	 * 
	 * @param progress  the progress as value from 0.0 to 1.0
	 * 
	 * @see #setAction(String, String...)
	 */
	protected void setProgress(float progress) {
		if (logger != null)
			logger.setProgress(this, progress);
	}
	
	/**
	 * Sends a message created from the given parameters to the progress logger.
	 * 
	 * @param message  the new message as plain string
	 * @param params  an optional list of parameters for the message text
	 * 
	 * @see #setAction(String, String...)
	 */
	protected void sendMessage(String message, String... params) {
		if (logger != null) {
			String msg = GuiContext.getGuiString(message);
			// Same rule as in setAction: params only apply to a looked-up text.
			if (msg != message && params != null && params.length > 0)
				msg = CommandTextInfo.getCommandText(msg, params);
			logger.sendMessage(this, msg);
		}
	}
	
	/**
	 * Sets the {@link ProgressLogger} for this algorithm.
	 * 
	 * @param reporter  the reporter, or <code>null</code> if no feedback shall be
	 *                  generated
	 */
	public void setProgressLogger(ProgressLogger reporter) {
		logger = reporter;
	}
	
	/**
	 * Returns the ProgressLogger of this algorithm
	 * 
	 * @return the logger
	 */
	public ProgressLogger getProgressLogger() {
		return logger;
	}
	
	
	
	/**
	 * Returns the name of this algorithm.
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the capabilities of this algorithm.
	 * 
	 * @return the capabilities, not <code>null</code>
	 */
	public abstract Set<Capability> getCapabilities();
	
	
	
	/**
	 * Indicates whether this algorithm is currently running.
	 * 
	 * @return <code>true</code> if running, <code>false</code> otherwise
	 */
	public boolean isRunning() {
		return running.get();
	}
	
	
	/**
	 * Initializes this algorithm before a run. It is called from
	 * {@link #call()} before a new execution is started, but
	 * the default implementation is empty.
	 */
	protected void initializeRun() {
	}
	
	/**
	 * Tries to find a solution for this algorithm. It is possible that an algorithm
	 * generates several solutions, but only one is returned as solution.
	 * 
	 * @return a solution, or <code>null</code> if no solution is found
	 * @throws InterruptedException if the local thread is interrupted
	 */
	public abstract Solution findSolution() throws InterruptedException;
	
	
	/**
	 * Runs the result generation. It will raise a
	 * {@link ConcurrentModificationException} if it is called while the
	 * algorithm is already running.
	 * 
	 * @return the generated solution, not <code>null</code>
	 * 
	 * @throws NoResultException if the generation of a solution was not successful
	 * @throws ConcurrentModificationException if {@link #isRunning()} returns
	 *                                         <code>true</code> when calling
	 *                                         <code>call()</code>
	 * 
	 * @see #findSolution()
	 */
	@Override
	public final Solution call() throws NoResultException {
		// A second concurrent or nested call on the same instance is rejected rather than sharing
		// state.
		if (running.get())
			throw new ConcurrentModificationException();
		
		try {
			// initializeRun runs before the flag is set, so isRunning() is still false during it.
			this.initializeRun();
			running.set(true);
			if (logger != null) {
				logger.start(this);
			}
			
			Solution sol = findSolution();
			
			// Both null and NO_ANSWER are reported as a NoResultException carrying a no-answer
			// solution, so call() only returns actual answers.
			if (sol == null || sol.getType() == Solution.Type.NO_ANSWER) {
				if (sol == null)
					sol = Solution.getNoAnswerSolution(system, this);
				throw new NoResultException(sol);
			}
			
			sendMessage("Solution found.");
			return sol;
		} catch (InterruptedException e) {
			// Interruption becomes a NoResultException with the interrupt as cause, keeping the
			// no-answer contract of call().
			Solution noAnswer = Solution.getNoAnswerSolution(system, this);
			throw new NoResultException(noAnswer, e);
		} catch (Exception e) {
			// The NoResultException thrown above also lands here and is passed on unlogged. Any
			// other exception is printed to stderr and rethrown unchanged.
			if (!(e instanceof NoResultException)) {
				System.err.println(e.getMessage());
				e.printStackTrace(System.err);
			}
			throw e;
		} catch (Throwable e) {
			// Errors are printed and rethrown as well.
			e.printStackTrace();
			throw e;
		} finally {
			// Runs on every exit path, so the logger always gets finish and the running flag is
			// cleared for a later call.
			if (logger != null) {
				logger.finish(this);
			}
			running.set(false);
		}
	}
}
