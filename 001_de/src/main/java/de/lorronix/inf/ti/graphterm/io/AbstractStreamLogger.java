package de.lorronix.inf.ti.graphterm.io;

import de.lorronix.inf.ti.graphterm.algo.Algorithm;

import java.io.PrintStream;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Provides basic functionality for logging progress to a {@link PrintStream}.
 * 
 */
public abstract class AbstractStreamLogger implements ProgressLogger {

	protected PrintStream out;
	protected Lock streamLock;
	protected Lock progressLock;

	private long startTime;

	private static class AlgorithmData {

		long time = 0;
		int progress = 0;

	}

	/**
	 * Keyed by object identity, so two algorithms that are equals() are still tracked separately.
	 */
	private Map<Algorithm, AlgorithmData> oldProgress;

	/**
	 * Under 1 ms prints ns, under 1 s prints ms, otherwise m:ss or h:mm. Examples: 125,000 ms
	 * gives "[2:05 min]" and 3,725,000 ms gives "[1:02 hrs]", where seconds are dropped.
	 */
	private static String timeString(long nanos) {
		if (nanos < 1000000) {
			return String.format("[%d ns]", nanos);
		}
		long millis = nanos / 1000000;
		if (millis < 1000) {
			return String.format("[%d ms]", millis);
		}
		long secs = millis / 1000;
		millis = millis % 1000;
		long mins = secs / 60;
		secs = secs % 60;
		long hrs = mins / 60;
		mins = mins % 60;
		if (hrs == 0) {
			return String.format("[%d:%02d min]", mins, secs);
		}
		return String.format("[%d:%02d hrs]", hrs, mins);
	}

	/**
	 * Creates a new logger that outputs to <code>System.out</code>.
	 */
	public AbstractStreamLogger() {
		this(System.out);
	}

	/**
	 * Creates a new logger that uses <code>out</code> as stream for output.
	 * 
	 * @param out
	 *            the output stream to which to send output
	 */
	public AbstractStreamLogger(PrintStream out) {
		this.out = out;
		this.streamLock = new ReentrantLock();
		this.progressLock = new ReentrantLock();
		oldProgress = new IdentityHashMap<Algorithm, AlgorithmData>();
	}

	/**
	 * Returns the amount of time that has passed since
	 * {@link #initialize()} was called, formatted as a string.
	 * 
	 * @return the formatted amount of time that has passed between the last
	 *         call to {@link #initialize()} and now
	 */
	protected String now() {
		// Before initialize() runs, startTime is 0, so the result counts from System.nanoTime's
		// arbitrary origin.
		long curTime = System.nanoTime();
		return timeString(curTime - startTime);
	}
	
	protected double seconds() {
		long curTime = System.nanoTime();
		// Truncates to whole milliseconds first: 1,234,567,890 ns gives 1.234.
		long millis = (curTime - startTime) / 1000000;
		return millis / 1000.0;
	}

	@Override
	public void initialize() {
		startTime = System.nanoTime();
	}

	@Override
	public void terminate() {
		sendMessage(String.format("Finished in %.2f seconds.", seconds()));
	}
	
	@Override
	public void terminate(boolean success) {
		if (success) {
			sendMessage(String.format("Finished (with success) in %.2f seconds.", seconds()));
		} else {
			sendMessage(String.format("Finished (without success) in %.2f seconds.", seconds()));
		}
	}
	
	@Override
	public void start(Algorithm algo, Algorithm parent) {
		start(algo);
	}
	
	@Override
	public void setAction(Algorithm algo, String action) {
		sendMessage(algo, action);
	}
	
	@Override
	public void setProgress(Algorithm algo, float progress) {
		// A progress of 0.123 becomes 12.
		int pct = Math.round(progress * 100);
		// Only send a message if at least 5% progress was made or 10 seconds
		// have passed since the last one:
		progressLock.lock();
		try {
			AlgorithmData data = oldProgress.get(algo);
			long time = System.nanoTime();
			// The first report for an algorithm is always printed.
			if (data == null) {
				data = new AlgorithmData();
				oldProgress.put(algo, data);
			} else {
				// 10000000000L ns is 10 seconds. A drop in progress counts as under 5, so it
				// prints only once the time limit passes.
				if (pct - data.progress < 5 && time - data.time < 10000000000L) {
					return;
				}
			}
			data.progress = pct;
			data.time = time;
		} finally {
			progressLock.unlock();
		}
		// Sent after the lock is released, so writing output does not hold up other threads'
		// progress updates.
		sendMessage(algo, String.format("Progress: %d%%.", pct));
	}

	@Override
	public void sendWarning(String s) {
		sendMessage(String.format("WARNING! -- %s", s));
	}
}
