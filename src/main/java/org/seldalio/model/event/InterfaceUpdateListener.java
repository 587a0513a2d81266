package org.seldalio.model.event;

import java.util.EventListener;

/**
 * Interface for listeners of interface update events
 */
public interface InterfaceUpdateListener extends EventListener {
    public void handleInterfaceUpdate(InterfaceUpdateEvent e);
}
