/*
 * Implements every ProgressLogger method with an empty body, so code can be handed a logger that
 * records nothing; it holds no state, so the call order the interface asks for has no effect here.
 */
package de.lorronix.inf.ti.graphterm.io;

import de.lorronix.inf.ti.graphterm.algo.Algorithm;

/**
 * A progress logger that ignores all logged data.
 */
public class NullLogger implements ProgressLogger {

	@Override
	public void initialize() {}

	@Override
	public void terminate() {}

	@Override
	public void terminate(boolean success) {}

	@Override
	public void start(Algorithm algo) {}

	@Override
	public void start(Algorithm algo, Algorithm parent) {}

	@Override
	public void finish(Algorithm algo) {}

	@Override
	public void setAction(Algorithm algo, String action) {}

	@Override
	public void setProgress(Algorithm algo, float progress) {}

	@Override
	public void sendMessage(Algorithm algo, String s) {}

	@Override
	public void sendMessage(String s) {}

	@Override
	public void sendWarning(String s) {}

}
