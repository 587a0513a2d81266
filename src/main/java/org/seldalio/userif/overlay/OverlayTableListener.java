/*
 * Callbacks through which OverlayTable reports title, selection, visibility and trigger-condition
 * changes and enables or disables the interface edit button.
 */
package org.seldalio.userif.overlay;

public interface OverlayTableListener {
	public void overlayTitleChanged(Overlay overlay);
	public void setCurrentOverlay(Overlay overlay);
	public void updateOverlayVis(Overlay overlay, boolean isVisible);
	public void setUpTriggerCondition(Overlay overlay);
	public void changeInterfaceEditButton(boolean toEnabledState);
	public void setTriggerCondition(Overlay overlay, String conditionName);
}
