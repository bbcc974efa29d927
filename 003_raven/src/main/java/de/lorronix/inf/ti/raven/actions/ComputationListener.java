package de.lorronix.inf.ti.raven.actions;

import java.util.EventListener;

/**
 * The listener interface that allows objects to receive events that occur during a computation.
 */
public interface ComputationListener extends EventListener
{
	
	/**
	 * A computation has advanced.
	 * 
	 * This method is called repeatedly while the computation is running. It indicates that the computation has advanced
	 * one time unit. The actual unit depends on the source of the computation. If the computation is, for example, per
	 * element of a list, it will indicate every time the computation proceeds to a new element of the list.
	 * 
     * @param e
     *            the event.
     */
	public void computationAdvanded(ComputationEvent e);

}
