package de.lorronix.inf.ti.graphterm.io;

import de.lorronix.inf.ti.graphterm.algo.Algorithm;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Progress logger that logs the messages to the given output stream in a nice
 * form. Nested algorithm calls are printed indented with Unicode pipe
 * characters (or ASCII pipes if Unicode should not be used).
 *
 * Since NiceStreamLogger is and has to be able to be used by several threads
 * concurrently, access to the used print stream is synchronized. 
 */
public class NiceStreamLogger extends AbstractStreamLogger {

	/**
	 * One slot per display column. null marks a free slot that a later start reuses, so the list
	 * never shrinks.
	 */
	private List<Algorithm> algos;

	private String tops = "/ ";
	private String lines = "| ";
	private String actions = "+ ";
	private String bots = "\\ ";

	/**
	 * Will print to System.out and uses Unicode pipes.
	 */
	public NiceStreamLogger() {
		this(System.out, true);
	}

	/**
	 * Will print to System.out and uses Unicode pipes if unicode is true, and
	 * ASCII pipes otherwise.
	 */
	public NiceStreamLogger(boolean unicode) {
		this(System.out, unicode);
	}

	/**
	 * Will print to out and uses Unicode pipes.
	 */
	public NiceStreamLogger(PrintStream out) {	
		this(out, true);
	}

	/**
	 * Will print to out and uses Unicode pipes if unicode is true, and ASCII pipes
	 * otherwise.
	 */
	public NiceStreamLogger(PrintStream out, boolean unicode) {
		super(out);
		algos = new ArrayList<Algorithm>();

		if (unicode) {
			// Box-drawing characters. Each marker is two characters wide, like the ASCII ones.
			tops = "\u252C ";
			lines = "\u2502 ";
			actions = "\u251C\u2500";
			bots = "\u2534 ";
		}
	}

	/**
	 * Returns the lowest free slot, or appends one. For [A, null, C] this returns 1.
	 */
	private int firstEmpty() {
		int empty;
		for (empty = 0; empty < algos.size(); empty++) {
			if (algos.get(empty) == null) {
				return empty;
			}
		}
		algos.add(null);
		return empty;
	}

	/**
	 * Builds two characters per slot: the marker for the active slot, a pipe for other running
	 * algorithms and blanks for free slots.
	 */
	private String algoString(int active, String marker) {
		StringBuilder buf = new StringBuilder();

		for (int i = 0; i < algos.size(); i++) {
			if (algos.get(i) == null) {
				buf.append("  ");
			} else if (i == active) {
				buf.append(marker);
			} else {
				buf.append(lines);
			}
		}

		return buf.toString();
	}

	private void send(int pos, String marker, String msg) {
		// %-12s pads the columns to six slots. Position -1 (no or unknown algorithm) prints pipes
		// only.
		out.printf("%11s %-12s %s\n",
			now(),
			algoString(pos, marker),
			msg);
	}

	@Override
	public void start(Algorithm algo) {
		streamLock.lock();
		try {
			int pos = firstEmpty();
			algos.set(pos, algo);
			send(pos, tops, String.format("%s started.", algo.getName()));
		} finally {
			streamLock.unlock();
		}
	}

	@Override
	public void start(Algorithm algo, Algorithm parent) {
		streamLock.lock();
		try {
			int pos = firstEmpty();
			algos.set(pos, algo);
			send(pos, tops, String.format("%s started from %s.",
				algo.getName(),
				parent.getName()));
		} finally {
			streamLock.unlock();
		}
	}

	@Override
	public void finish(Algorithm algo) {
		streamLock.lock();
		try {
			int pos = algos.indexOf(algo);
			// The slot is freed only after the bottom marker is printed in it. An unknown algo
			// gives -1 and frees nothing.
			send(pos, bots, String.format("%s finished.", algo.getName()));
			if (pos >= 0) {
				algos.set(pos, null);
			}
		} finally {
			streamLock.unlock();
		}
	}

	@Override
	public void sendMessage(Algorithm algo, String s) {
		streamLock.lock();
		try {
			int pos = algos.indexOf(algo);
			send(pos, actions, s);
		} finally {
			streamLock.unlock();
		}
	}
	@Override
	public void sendMessage(String s) {
		streamLock.lock();
		try {
			send(-1, actions, s);
		} finally {
			streamLock.unlock();
		}
	}

}
