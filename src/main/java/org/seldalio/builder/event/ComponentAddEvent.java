/*
 * A build event whose only data is the given ModelIdentifier, stored by ModelBuildEvent.
 */
package org.seldalio.builder.event;

import org.seldalio.builder.ModelIdentifier;

public class ComponentAddEvent extends ModelBuildEvent {
    
    public ComponentAddEvent(ModelIdentifier modelIdentifier) {
        super(modelIdentifier);
    }
}
