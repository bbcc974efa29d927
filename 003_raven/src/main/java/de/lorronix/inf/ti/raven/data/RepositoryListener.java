package de.lorronix.inf.ti.raven.data;

/**
 * A listener who can observe changes in a <code>Repository</code>. Instances are
 * notified about added, removed and renamed data items.
 */
public interface RepositoryListener {
	/**
	 * Notify this listener that a data item has been added to the repository.
	 * 
	 * @param name the name of the data added
	 * @param data the added data item
	 */
	public void dataAdded(final String name, final Data data);
	
	/**
	 * Notify this listener that a data item has been removed from the repository.
	 * 
	 * @param name the name of the removed data item
	 * @param data the removed data item
	 */
	public void dataRemoved(final String name, final Data data);
	
	/**
	 * Notify this listener that a data item has been renamed.
	 * 
	 * @param name old name of the data item
	 * @param replacement replacement of the name
	 */
	public void dataRenamed(final String name, final String replacement);
}
