package org.seldalio.model.event;

import java.util.EventListener;

import org.seldalio.model.map.ModelPropertyInterface;

/**
 * Interface for a model update listener
 */
public interface ModelUpdateListener extends EventListener {
    
    public void handleModelUpdate(ModelPropertyInterface fmp);
}
