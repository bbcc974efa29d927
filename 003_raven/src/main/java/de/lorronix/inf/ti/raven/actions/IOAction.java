package de.lorronix.inf.ti.raven.actions;

/**
 * This action is used for all I/O operations of the tool. It specifies the
 * general operations every I/O action has to provide.
 * 
 */
public interface IOAction extends Action {

	/**
	 * Returns whether an exception has occurred during the execution of the
	 * action.
	 * 
	 * @return <code>true</code> if an exception has occurred and
	 *         <code>false</code> otherwise.
	 */
	boolean hasExceptionOccured();

	/**
	 * Returns the exception that has occurred. Returns <code>null</code> if no
	 * exception has occurred (e.g. if <code>hasExceptionOccured</code> is
	 * <code>false</code>).
	 * 
	 * @return The occurred exception or <code>null</code> if no exception has
	 *         occurred.
	 */
	Exception getException();
}
