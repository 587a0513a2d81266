package org.seldalio.model.event;

/**
 * Event signalling a referent update
 */
public class RefUpdateEvent extends SeldalioEvent {
    
    public RefUpdateEvent(Object source) {
        super(source);
    }
}
