/*
 * An update event tagged with an event type code. All convenience constructors delegate to the
 * six-argument one, filling any id they do not take with -1 so receivers can tell unset ids from
 * real ones; the String variant also stores a unique id string.
 */
package org.seldalio.model.event;

/**
 * Class for transmitting updates to a single property.
 */
public class PropertyUpdateEvent extends PropertyEvent {

    /**
     * Values for eventType; nothing here checks that a passed type is one of them.
     */
    public static final int PROPERTY_UPDATE = 0;  // a single property update
    public static final int TABLE_UPDATE = 1;     // a single table update
    public static final int STRUCTURE_CHANGE = 2; // structure
    public static final int STRUCTURE_TEMPLATES = 3; // structure templates
    public static final int STRUCTURE_INITIALISATION = 4;
    public static final int STRUCTURE_DELETE = 5;
    public static final int TRIGGER_FLUSH = 6; // trigger flush
    public static final int DYNAMIC_PROPERTY = 7; // dynamic property

    private int eventType;
    private String uniqueIdString;

    public PropertyUpdateEvent() {
    }

    /**
     * Sets modelIdentifier after the super call, because the PropertyEvent constructor leaves it
     * unset.
     */
    public PropertyUpdateEvent(int eventType, int classId, int instId,
            int propertyId, int modelIdentifier, Object updateObject) {
        super(classId, instId, propertyId, updateObject);
        this.eventType = eventType;
        this.modelIdentifier = modelIdentifier;
    }

    /**
     * For example, new PropertyUpdateEvent(TRIGGER_FLUSH) gives class, instance, property and
     * model ids of -1 and a null value.
     */
    public PropertyUpdateEvent(int eventType) {
        this(eventType, -1, -1, -1, -1, null);
    }

    public PropertyUpdateEvent(int eventType, Object updateObject) {
        this(eventType, -1, -1, -1, -1, updateObject);
    }

    public PropertyUpdateEvent(int eventType, int classId, Object updateObject) {
        this(eventType, classId, -1, -1, -1, updateObject);
    }
    
    public PropertyUpdateEvent(int eventType, int classId, int instId) {
	this(eventType, classId, instId, -1, -1, null);
    }
    
    public PropertyUpdateEvent(int eventType, Object updateObject, 
			       int modelIdentifier) {
	this(eventType, -1, -1, -1, modelIdentifier, updateObject);
    }
    
    /**
     * The only constructor that sets uniqueIdString; for every other constructor getUniqueIdString
     * returns null.
     */
    public PropertyUpdateEvent(int eventType, int classId, 
			       String uniqueIdString) {
	this(eventType, classId, -1, -1, -1, null);
	this.uniqueIdString = uniqueIdString;
    }

    public int getEventType() {
        return eventType;
    }

    public String getUniqueIdString() {
        return uniqueIdString;
    }
}
