package de.lorronix.inf.ti.graphterm.io;

import de.lorronix.inf.ti.graphterm.algo.Algorithm;

/**
 * Interface to text-based progress loggers. Since several algorithms may run
 * concurrently in different threads on the same logger, the logger has to be
 * synchronized if needed.
 */
public interface ProgressLogger {

	/**
	 * A hook for initializing environment. Has to be called before calling
	 * anything else on the logger.
	 */
	public void initialize();

	/**
	 * A hook for any action executed upon termination of the logger. No method
	 * may be called on the logger after it was terminated. Defaults to success.
	 */
	public void terminate();
	
	/**
	 * A hook for any action executed upon termination of the logger. No method
	 * may be called on the logger after it was terminated. If the logged
	 * algorithm invocation failed, success must be false.
	 */
	public void terminate(boolean success);

	/**
	 * Informs the logger that an algorithm started.
	 */
	public void start(Algorithm algo);

	/**
	 * Informs the logger that an algorithm was executed as a subcall of another
	 * algorithm.
	 */
	public void start(Algorithm algo, Algorithm parent);

	/**
	 * Informs the logger that an algorithm has finished.
	 */
	public void finish(Algorithm algo);

	/**
	 * Update the current action this algorithm performs.
	 */
	public void setAction(Algorithm algo, String action);

	/**
	 * Update a hint of the progress ([0.0,1.0]) the algorithm has made so far.
	 */
	public void setProgress(Algorithm algo, float progress);

	/**
	 * Write an arbitrary message (associated to an algorithm).
	 */
	public void sendMessage(Algorithm algo, String s);
	
	/**
	 * Write an arbitrary message (associated to no algorithm).
	 */
	public void sendMessage(String s);

	/**
	 * Write a warning message.
	 */
	public void sendWarning(String s);

}
