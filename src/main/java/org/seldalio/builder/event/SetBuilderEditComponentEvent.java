/*
 * A build event carrying a component's unique id. The implicit superclass call leaves its
 * ModelIdentifier null.
 */
package org.seldalio.builder.event;

public class SetBuilderEditComponentEvent extends ModelBuildEvent {

	private String uniqueIdStr;

	public SetBuilderEditComponentEvent(String uniqueIdStr) {
		this.uniqueIdStr = uniqueIdStr;
	}

	public String getUniqueIdStr() {
		return uniqueIdStr;
	}

}
