/*
 * Passes each ProgressLogger call, with its arguments unchanged, to the logger given at
 * construction and adds no behavior of its own; getDelegate exposes that target.
 */
package de.lorronix.inf.ti.graphterm.io;

import de.lorronix.inf.ti.graphterm.algo.Algorithm;

public class ForwardingLogger implements ProgressLogger {

	private ProgressLogger delegate;

	/**
	 * The delegate is stored as given; if it is null, the first forwarded call throws a
	 * NullPointerException.
	 */
	public ForwardingLogger(ProgressLogger delegate) {
		this.delegate = delegate;
	}

	@Override
	public void initialize() {
		delegate.initialize();
	}

	@Override
	public void terminate() {
		delegate.terminate();
	}

	@Override
	public void terminate(boolean success) {
		delegate.terminate(success);
	}

	@Override
	public void start(Algorithm algo) {
		delegate.start(algo);
	}

	@Override
	public void start(Algorithm algo, Algorithm parent) {
		delegate.start(algo, parent);
	}

	@Override
	public void finish(Algorithm algo) {
		delegate.finish(algo);
	}

	@Override
	public void setAction(Algorithm algo, String action) {
		delegate.setAction(algo, action);
	}

	@Override
	public void setProgress(Algorithm algo, float progress) {
		delegate.setProgress(algo, progress);
	}

	@Override
	public void sendMessage(Algorithm algo, String s) {
		delegate.sendMessage(algo, s);
	}

	@Override
	public void sendMessage(String s) {
		delegate.sendMessage(s);
	}

	@Override
	public void sendWarning(String s) {
		delegate.sendWarning(s);
	}

	/**
	 * Returns the same logger that every call is sent to, so callers can reach it directly.
	 */
	public ProgressLogger getDelegate() {
		return delegate;
	}

}
