package org.seldalio.builder.event;

import java.io.Serializable;

import org.seldalio.builder.ModelIdentifier;

/**
 * A serializable base for builder events, holding a ModelIdentifier that subclasses pass up or
 * leave null. The no-argument constructor also leaves it null.
 */
public class ModelBuildEvent implements Serializable {
	
    private ModelIdentifier modelIdentifier;
	
    public ModelBuildEvent() {
    }
    
    public ModelBuildEvent(ModelIdentifier modelIdentifier) {
        this.modelIdentifier = modelIdentifier;
    }
    
    public ModelIdentifier getModelIdentifier() {
        return modelIdentifier;
    }
}
