/*
 * Callback through which a TriggerCondition pushes its boolean state.
 */
package org.seldalio.trigger;

public interface TriggerListener {

  public void setTriggerState(boolean aValue);

}
