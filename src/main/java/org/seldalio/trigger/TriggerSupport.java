/*
 * No-op Triggerable: setters discard their arguments and the condition getter always returns null.
 */
package org.seldalio.trigger;

/**
 * Trigger implementation that does nothing
 *
 */

public class TriggerSupport implements Triggerable
{
	public void setTriggerCondition(TriggerCondition tc){}
	public TriggerCondition getTriggerCondition(){return null;}
	public void setTriggerState(boolean state){}
}
