/*
 * Callbacks for a trigger chooser opening, closing, selecting a named trigger, or sending an
 * event.
 */
package org.seldalio.trigger.event;

public interface TriggerChooserListener {
	public void triggerChooserOpened(String triggerName);
	public void triggerChooserClosed();
	public void triggerSelected(String triggerName);
	public void handleTriggerChooserEvent (TriggerChooserEvent e);
}
