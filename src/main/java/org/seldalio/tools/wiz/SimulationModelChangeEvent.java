package org.seldalio.tools.wiz;

import java.util.EventObject;

/**
 * Represents an event which indicates that a simulation model has changed.
 * The event may optionally include a type and a description.
 * 
 */
public class SimulationModelChangeEvent extends EventObject {
	private EventType type;
	private String desc;

	/**
	 * Creates a new <code>SimulationModelChangeEvent</code> without
	 * specifying any type or description information
	 * 
	 * @param source
	 *            the source which triggered this event
	 */
	public SimulationModelChangeEvent(Object source) {
		super(source);
	}

	/**
	 * Creates a new <code>SimulationModelChangeEvent</code> with
	 * given type. No description information is included.
	 * 
	 * @param source
	 *            the source which triggered this event
	 * @param type
	 *            one of <code>MODEL_CHANGE</code> or
	 *            <code>PROPERTY_CHANGE</code>
	 */
	public SimulationModelChangeEvent(Object source, EventType type) {
		super(source);
		this.type = type;
	}

	/**
	 * Creates a new <code>SimulationModelChangeEvent</code> with
	 * given type and description.
	 * 
	 * @param source
	 *            the source which triggered this event
	 * @param type
	 *            one of <code>MODEL_CHANGE</code> or
	 *            <code>PROPERTY_CHANGE</code>
	 * @param desc
	 *            a short description of the event; null if no description is
	 *            available
	 */
	public SimulationModelChangeEvent(Object source, EventType type,
			String desc) {
		super(source);
		this.type = type;
		this.desc = desc;
	}

	/**
	 * Returns the type of the event
	 * 
	 * @return one of <code>MODEL_CHANGE</code> or
	 *         <code>PROPERTY_CHANGE</code>; null if no type was given
	 */
	public EventType getEventType() {
		return type;
	}

	/**
	 * Returns a description of the event
	 * 
	 * @return a short description of the event; null if no description is
	 *         available
	 */
	public String getDescription() {
		return desc;
	}

	/**
	 * Represents the type of the
	 * <code>SimulationModelChangeEvent</code>.
	 * 
	 */
	public static final class EventType {
		private EventType(String s) {
			typeString = s;
		}

		public static final EventType MODEL_CHANGE = new EventType(
				"MODEL_CHANGE");
		public static final EventType PROPERTY_CHANGE = new EventType(
				"PROPERTY_CHANGE");

		private String typeString;

		public String toString() {
			return typeString;
		}
	}
}
