package org.seldalio.trigger.visual;

import org.seldalio.trigger.TriggerCondition;

public interface TriggerEditStateListener {
	/**
	 * Called when a trigger editing session starts
	 */
	public void triggerEditorOpened(TriggerCondition openedCondition);

	/**
	 * Called when the text on the trigger editor is changed
	 */
	public void triggerTextEdited(String editTextStr);

	/**
	 * Trigger name string has been changed
	 */
	public void triggerNameEdited(String editNameStr);
	/**
	 * Called when trigger editor closes
	 */
	public void triggerEditorClosed(boolean triggerChanged);
}
