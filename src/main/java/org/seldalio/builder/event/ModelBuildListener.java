/*
 * A callback interface with one handler for each of the four event classes in this package.
 */
package org.seldalio.builder.event;

public interface ModelBuildListener extends BuilderListener {
	public void handleModelAdd(ComponentAddEvent e);
	public void handleModelDelete(ComponentDeleteEvent e);
	public void handleModelWiring(ConnectionEvent e);
	public void setEditComponent(SetBuilderEditComponentEvent e);
}
