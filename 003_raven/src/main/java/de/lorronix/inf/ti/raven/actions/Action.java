package de.lorronix.inf.ti.raven.actions;

/**
 * An action is an executable command on data.
 */
public interface Action {
	/**
	 * Executes this action.
	 */
	public void execute();
}
