package org.seldalio.trigger;

/**
 * An interface describing methods for TriggerCondition listeners
*/
public interface TriggerManagerListener{
		/**
		 *Informs the listener that a trigger has been added.
		 */
		public void triggerConditionAdded(TriggerCondition evt);

		/**
		 *Informs the listener that a trigger has been removed.
		 */
		public void triggerConditionRemoved(TriggerCondition evt);

		/**
		 *Informs the listener that a trigger has been modified.
		 */
		public void triggerConditionModified(TriggerCondition changedTrigger);

		/**
		 *Informs the listener that a trigger has been renamed.
		 */
		public void triggerConditionRenamed(String oldName, String newName);
}
