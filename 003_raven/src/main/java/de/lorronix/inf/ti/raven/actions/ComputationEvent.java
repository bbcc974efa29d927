package de.lorronix.inf.ti.raven.actions;

import java.util.EventObject;

/**
 * An event type representing events that occur during a computation.
 */
public class ComputationEvent extends EventObject
{
	
	/**
	 * The serial version UID of this class.
	 */
	private static final long serialVersionUID = 6796467245118414055L;
	
	/**
	 * An enum type that correspond to the different types of events that can occur during a computation.
	 */
	public enum EventType
	{
		
		/**
		 * The computation has been started.
		 */
		COMPUTATION_STARTED,
		
		/**
		 * The computation has advanced one time unit.
		 */
		COMPUTATION_ADVANCED,
		
		/**
		 * The computation has been finished.
		 */
		COMPUTATION_FINISHED,
		
		/**
		 * The computation has been cancelled.
		 */
		COMPUTATION_CANCELLED
		
	}
	
	/**
	 * The event type of this object.
	 */
	private final EventType type;
	
	/**
	 * The name of the computation.
	 */
	private final String name;
	
	/**
	 * The maximum value of the computation.
	 */
	private final int maximum;
	
	/**
	 * The value of the event.
	 * 
	 * This field might conain useful information for some event types. For other types it might be unspecified.
	 */
	private final int value;
	
	/**
	 * Creates a new computation event.
	 * 
	 * @param source
	 *            the action that caused the event.
	 * @param type
	 *            the event type.
	 * @param name
	 *            the name of the source, or an appropriate description.
	 * @param maximum
	 *            the maximum of the event or -1 if it the maximum value is not known.
	 * @param value
	 *            the value of the event.
	 */
	public ComputationEvent(Object source, EventType type, String name, int maximum, int value)
	{
		// EventObject rejects a null source with an IllegalArgumentException, so every event needs
		// a source.
		super(source);
		this.type = type;
		this.name = name;
		// Stored as given: -1 marks an unknown maximum, and no other value is checked.
		this.maximum = maximum;
		// Not checked against the maximum, so callers must not assume 0 <= value <= maximum.
		this.value = value;
	}
	
	/**
	 * Gets the event type of this event.
	 * 
	 * @return the event type.
	 */
	public final EventType getType()
	{
		return type;
	}

	/**
	 * Gets the name of the source, At least a short description of what kind of computation was initiated, or an
	 * empty string if not known.
	 * 
	 * @return the name.
	 */
	public final String getName()
	{
		// Returned exactly as passed to the constructor, which does not reject null.
		return name;
	}
	
	/**
	 * Gets the maximum of the event.
	 * 
	 * @return the maximum value.
	 */
	public final int getMaximum()
	{
		return maximum;
	}
	
	/**
	 * Gets the value of the event.
	 * 
	 * @return the value.
	 */
	public final int getValue()
	{
		return value;
	}

}
