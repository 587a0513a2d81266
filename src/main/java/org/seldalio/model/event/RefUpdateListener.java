package org.seldalio.model.event;

import java.util.EventListener;

/**
 * Listener for referent events
 */
public interface RefUpdateListener extends EventListener {
    public void handleRefUpdate(RefUpdateEvent e);
}
