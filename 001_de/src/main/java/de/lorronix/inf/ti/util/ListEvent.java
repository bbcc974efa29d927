package de.lorronix.inf.ti.util;

import java.util.EventObject;

/**
 * Event describing a change to a block of consecutive list entries.
 */
public class ListEvent extends EventObject {

	/**
	 * A fixed value keeps serialized events readable after recompiling the class.
	 */
	private static final long serialVersionUID = 5260067706473113456L;
	
	/**
	 * The index of the first element that has been changed due to this event.
	 */
	private int startIndex;
	
	/**
	 * The number of consecutive entries that have been modified by this event.
	 */
	private int blockLength;
	
	/**
	 * Creates a new <code>ListEvent</code>.
	 * 
	 * @param source The object that called this event.
	 * @param start First changed entry.
	 * @param length Number of changed entries.
	 * @throws IllegalArgumentException If source is <code>null</code>.
	 */
	public ListEvent (Object source, int start, int length) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		startIndex = start;
		blockLength = length;
	}

	/**
	 * Returns the index of the first changed entry.
	 * @return Index as int.
	 */
	public int getStartIndex () {
		return startIndex;
	}
	
	/**
	 * Returns the number of changed elements.
	 * @return Length as int
	 */
	public int getLength () {
		return blockLength;
	}	
	
}
