package de.lorronix.inf.ti.raven.actions;

import de.lorronix.inf.ti.raven.main.RavenMain;

import java.util.LinkedList;
import java.util.List;

/**
 * The abstract superclass of all {@link Action}s that compute something.
 * 
 * A computation starts when the {@link #execute()} method is called and ends when the method returns. It can start and
 * end any number of times although in most cases it will only be executed once.
 * 
 * the computation can be cancelled when it is running by calling {@link #cancelComputation()}.
 * 
 * Objects that are interested in computation events register as {@link ComputationListener} by calling
 * {@link #addComputationListener(ComputationListener)} and unregister by calling
 * {@link #removeComputationListener(ComputationListener)}.
 * 
 * @param <R>
 *            the type of the result of the computation. After a successful computation it can be fetched by calling
 *            {@link #getResult()}.
 */
public abstract class ComputationAction<R> implements Action
{

	/**
	 * The computation listener.
	 */
	private List<ComputationListener> listener;
	
	/**
	 * Used for the measurement of the time the computation takes.
	 */
	private long start, end, elapsed;
	
	/**
	 * A flag that indicates whether the algorithm is running.
	 */
	protected boolean hasBeenStarted;
	
	/**
	 * A flag indicating whether the computation has been cancelled.
	 */
	protected boolean isCancelled;
	
	/**
	 * Creates a new {@code ComputationAction}.
	 */
	protected ComputationAction()
	{
		// Listeners are kept in insertion order. No check is made here, so duplicates and null are
		// stored as given.
		listener = new LinkedList<>();
	}
	
	/**
	 * Gets the result of the algorithm.
	 * 
	 * This should only be called after the computation is finished. Otherwise the result may either be unspecified or
	 * {@code null}.
	 * 
	 * @return the calculated result.
	 */
	public abstract R getResult();
	
	/**
	 * Adds a computation listener to this action.
	 * 
	 * @param l
	 *            the listener to add.
	 */
	public void addComputationListener(ComputationListener l)
	{
		// Adding the same listener twice stores it twice.
		listener.add(l);
	}
	
	/**
	 * Removes a computation listener from this action.
	 * 
	 * If the listener has not been added, this method does nothing.
	 * 
	 * @param l
	 *            the listener to remove.
	 */
	public void removeComputationListener(ComputationListener l)
	{
		// List.remove drops only the first matching entry, so a listener added twice needs two
		// removals.
		listener.remove(l);
	}
	
	/**
	 * Returns the amount of time that was elapsed during the computation. This time is measured in seconds.
	 * @return time.
	 */
	public long getElapsedTime() {
		// Stays 0 until a computation finishes with timing enabled.
		return elapsed;
	}
	
	/**
	 * Cancels the computation.
	 * 
	 * If the computation hasn't been started or finished yet, this method throws an {@link IllegalStateException}.
	 * 
	 */
	public abstract void cancelComputation() throws IllegalStateException;
	
	/**
	 * Marks the computation as started and records the start time if time measurement is enabled.
	 */
	protected void fireComputationStarted()
	{
		hasBeenStarted = true;
		// Boolean.valueOf(String) is true only for "true", ignoring case. A missing property
		// (null) or any other value turns timing off. Finishing reads the property again, so it
		// must hold the same value at both ends for the elapsed time to mean anything.
		if (Boolean.valueOf(RavenMain.getProperty(RavenMain.PROPERTY_TIME))) {
			start = System.currentTimeMillis();
		}
	}

	/**
	 * Marks the computation as finished and computes the elapsed time if time measurement is enabled.
	 */
	protected void fireComputationFinished()
	{
		if (Boolean.valueOf(RavenMain.getProperty(RavenMain.PROPERTY_TIME))) {
			end = System.currentTimeMillis();
			// Integer division truncates to whole seconds: 2500 ms gives 2, and anything under
			// 1000 ms gives 0.
			elapsed = (end - start) / 1000;
		}
		// Cleared whether or not timing is enabled.
		hasBeenStarted = false;
	}
	
}
