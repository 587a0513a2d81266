/*
 * A serializable holder that addresses a value by class, instance and property ids, plus a model
 * identifier. Subclasses assign the protected fields directly, because no constructor here sets
 * modelIdentifier.
 */
package org.seldalio.model.event;

import java.io.Serializable;

/**
 * Basic event class for storing property information, used as superclass for
 * JavaBeans-type events.
 */
public class PropertyEvent implements Serializable {
    
    protected int classId;
    protected int instId;
    protected int propertyId;
    protected Object value;
    protected int modelIdentifier;
    
    /**
     * Leaves every id and modelIdentifier at 0 and value null, as needed for bean-style creation
     * or deserialization.
     */
    public PropertyEvent() {
	
    }
    
    /**
     * modelIdentifier is left at 0; subclass constructors set it afterwards when they need it.
     */
    public PropertyEvent(int classId, int instId, int propertyId, 
			 Object value) {
	this.value = value;
	this.classId = classId;
	this.instId = instId;
	this.propertyId = propertyId;
    }
    
    public int getPropertyId() { return propertyId; }
    public int getClassId() { return classId; }
    public int getInstId() { return instId; }
    public int getModelIdentifier() { return modelIdentifier;}
    public Object getValue() { return value; }
}
