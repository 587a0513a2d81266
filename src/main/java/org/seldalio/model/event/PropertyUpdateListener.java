package org.seldalio.model.event;

import java.util.EventListener;

import org.seldalio.model.PropertyRegister;
import org.seldalio.model.map.PropertyUpdate;

/**
 * Interface for a listener of property update events
 */
public interface PropertyUpdateListener extends EventListener {
    
    /**
     * Handler for a 'model' form of update
     */
    public void handlePropertyUpdate(PropertyUpdateEvent e);
    /**
     * Handler for 'property' form of update
     */
    public void handlePropertyUpdate(int classId, int instId, int propertyId, 
			     PropertyUpdate update);
    /**
     * Handler for reset events
     */
    public void reset();
    /**
     * Return true if these have been sent to SenderBean
     * (used only for applet-based delegation)
     */
    public boolean sentPropertyUpdate();
    
    /**
     * True if this interface is designed for local viewing
     */
    public boolean isLocal();
    
    /**
     * Method to set the register (can be unused)
     */
    public void setReg(PropertyRegister r);
}
