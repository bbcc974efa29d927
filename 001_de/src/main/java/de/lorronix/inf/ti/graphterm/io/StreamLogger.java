package de.lorronix.inf.ti.graphterm.io;

import de.lorronix.inf.ti.graphterm.algo.Algorithm;

import java.io.PrintStream;

/**
 * Progress logger that writes each message as a plain line, prefixed with the
 * time passed since {@link #initialize()} and the name of the algorithm it
 * belongs to.
 *
 * Access to the print stream is synchronized, since several algorithms may
 * log concurrently.
 */
public class StreamLogger extends AbstractStreamLogger {

	/**
	 * Will print to System.out.
	 */
	public StreamLogger() {
		super();
	}

	/**
	 * Will print to out.
	 */
	public StreamLogger(PrintStream out) {
		super(out);
	}

	private void send(String msg) {
		streamLock.lock();
		try {
			out.printf("%11s %s%n", now(), msg);
			out.flush();
		} finally {
			streamLock.unlock();
		}
	}

	@Override
	public void start(Algorithm algo) {
		send(String.format("%s started.", algo.getName()));
	}

	@Override
	public void finish(Algorithm algo) {
		send(String.format("%s finished.", algo.getName()));
	}

	@Override
	public void sendMessage(Algorithm algo, String s) {
		send(String.format("%s: %s", algo.getName(), s));
	}

	@Override
	public void sendMessage(String s) {
		send(s);
	}
}
