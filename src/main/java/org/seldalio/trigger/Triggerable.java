/*
 * Adds a settable, readable TriggerCondition to the TriggerListener callbacks.
 */
package org.seldalio.trigger;

/**
 * Interface for triggers
 *
 */

public interface Triggerable extends TriggerListener
{
	public void setTriggerCondition(TriggerCondition tc);
	public TriggerCondition getTriggerCondition();
}
