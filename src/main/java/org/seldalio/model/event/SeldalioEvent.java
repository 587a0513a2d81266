package org.seldalio.model.event;

import java.io.Serializable;

/**
 * Fully generic SELDALIO event, used for a variety of actions.
 */
public class SeldalioEvent implements Serializable {
    
    protected Object source;
    
    public SeldalioEvent(Object s) {
	source = s;
    }
    
    public Object getSource() { return source; }
}
