package de.lorronix.inf.ti.util;

/**
 * Listener for changes to a list.
 */
public interface ListListener {

	/**
	 * Invoked when elements have been added to the list.
	 * 
	 * @param event Event that contains information about the added elements.
	 */
	public void elementsAdded (ListEvent event);

	/**
	 * Invoked when elements have been removed from the list.
	 * 
	 * @param event Event that contains information about the removed elements.
	 */
	public void elementsRemoved (ListEvent event);

	/**
	 * Invoked when elements of the list have been replaced.
	 * 
	 * @param event Event that contains information about the modified elements.
	 */
	public void elementsSet (ListEvent event);
	
}
