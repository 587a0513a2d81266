/*
 * A callback that receives StructureChangeEvent notifications.
 */
package org.seldalio.model.event;

import java.util.EventListener;

public interface StructureChangeListener extends EventListener {
    
    public void handleStructureChangeEvent(StructureChangeEvent e);
    
}
