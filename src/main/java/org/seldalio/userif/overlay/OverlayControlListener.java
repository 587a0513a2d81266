package org.seldalio.userif.overlay;

/**
 * Overlay Control Listener interface
 *
 * <p>
 * Objects implementing this need to implement the corresponding interfaces
 * </p>
 */
public interface OverlayControlListener {
    public void controlWindowOpened();

    public void controlWindowClosed();

    public void editClientChanged(int newEditClientId);

    public void overlayRenamed(int overlayId, String title);

    public void visibilityChanged(int overlayId, boolean visible);

    public void overlaySelected(String title);

    public void overlayAdded(int overlayId);

    public void overlayRemoved(int overlayId);

    public void editInterface();

    public void overlayTriggerSet(Overlay ol, String triggerName);

}
