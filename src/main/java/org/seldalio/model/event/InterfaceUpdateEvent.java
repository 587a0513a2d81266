/*
 * A property event built from a ModelPropertyInterface source, whose class, instance and property
 * ids are copied along with the new value; a second constructor copies an existing event under a
 * different model identifier.
 */
package org.seldalio.model.event;

import org.seldalio.model.map.ModelPropertyInterface;

/**
 * Class for storing interface update information
 */
public class InterfaceUpdateEvent extends PropertyEvent {
    
    public InterfaceUpdateEvent() {
    }
    
    /**
     * The source must be non-null, because its id getters are called directly; modelIdentifier
     * stays 0 here.
     */
    public InterfaceUpdateEvent(ModelPropertyInterface source, Object value) {
	super(source.getClassId(), source.getInstId(), source.getPropertyId(), 
	      value);
    }
    
    /**
     * The model identifier of e is not copied; only the one passed in is kept.
     */
    public InterfaceUpdateEvent(InterfaceUpdateEvent e, int modelIdentifier) {
	super(e.getClassId(), e.getInstId(), e.getPropertyId(), e.getValue());
	this.modelIdentifier = modelIdentifier;
    }
}
