/*
 * Declares a single-method callback; implementers receive no arguments and return nothing.
 */
package org.seldalio.trigger.visual;

public interface TriggerConditionEditorListener {

	void triggerConditionEdited();

}
