/*
 * A build event keyed by a component's unique id string; its inherited ModelIdentifier is always
 * null.
 */
package org.seldalio.builder.event;

public class ComponentDeleteEvent extends ModelBuildEvent {

	private String uniqueIdString;
	
	public ComponentDeleteEvent(String uniqueIdString) {
		super(null);
		this.uniqueIdString = uniqueIdString;
	}

	public String getUniqueIdString() {
		return uniqueIdString;
	}
}
