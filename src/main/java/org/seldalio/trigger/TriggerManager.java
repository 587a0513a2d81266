package org.seldalio.trigger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;

/**
 * Provides a centralized pool for trigger conditions.
 */
public class TriggerManager{

	private static final int TRIGGER_CONDITION_ADDED = 0;
	private static final int TRIGGER_CONDITION_REMOVED= 1;
	private static final int TRIGGER_CONDITION_EDITED= 2;
	private static final int TRIGGER_CONDITION_RENAMED =3;

	public static final String DELIMITER = "$";

	private Vector listeners = new Vector();
	protected ModelAccessInterface ma;
	protected Hashtable triggerConditions = new Hashtable();

	public TriggerManager(){ }

	public TriggerManager(ModelAccessInterface ma){
		setModelAccess(ma);
	}

	public void setModelAccess(ModelAccessInterface ma){
		if(this.ma != ma){
			this.ma = ma;
		}
		TriggerCondition tc[] = getTriggerConditions();
		for (int i = 0; i < tc.length; i++)
		{
			tc[i].setModelAccess(ma); 
		}
	}

	public void createTriggerStructures(){
		TriggerCondition tc[] = getTriggerConditions();
		for (int i = 0; i < tc.length; i++)
		{
			tc[i].createStructure(); 
		}
	}
	public ModelAccessInterface getModelAccess(){
		return ma;
	}

	/**
	 *Registers a trigger manager listener to listen to events from the trigger manager
	 */
	public void addTriggerManagerListener(TriggerManagerListener tml) {
		if (!listeners.contains(tml))
		{
			listeners.add(tml);
		}
	}

	/**
	 *De-registers a trigger manager listener so that it can no longer listen to events from the trigger manager
	 */
	public void removeTriggerManagerListener(TriggerManagerListener tml) {
		if (listeners.contains(tml))
		{
			listeners.remove(tml);
		}
	}

	/**
	 *Checks if a listener is registered with the trigger manager
	 */
	public boolean hasTriggerManagerListener(TriggerManagerListener tml){
		return listeners.contains(tml);
	}

	/**
	 *Populates the trigger manager from a trigger container, replacing any conditions already present
	 */
	public void addTriggerConditions(TriggerCondition[] tc){
		triggerConditions.clear();
		for (int i = 0; i < tc.length; i++)
		{
			triggerConditions.put(tc[i].getName(),tc[i]);
			tc[i].setModelAccess(ma);
		}
	}

	/**
	 *Populates the trigger manager from a trigger container without clearing any conditions already present
	 */
	public void mergeTriggerConditions(TriggerCondition[] tc){
		for (int i = 0; i < tc.length; i++)
		{
			if(!triggerConditions.containsKey(tc[i].getName())){
				triggerConditions.put(tc[i].getName(),tc[i]);
				tc[i].setModelAccess(ma);
				tc[i].createStructure();
				fireTriggerManagerEvent(TRIGGER_CONDITION_ADDED,tc[i]);
			}
			else{
				ErrorHandler.printMessage("WARNING imported trigger condition name clashes with existing trigger condition, imported trigger discarded " +tc[i].getName());
			}
		}
	}
	/**
	 *Adds a new trigger condition to the trigger manager
	 */
	public void addTriggerCondition(TriggerCondition tc){
		triggerConditions.put(tc.getName(), tc);
		fireTriggerManagerEvent(TRIGGER_CONDITION_ADDED,tc);
	}

	/**
	 *Updates the state of each <code>TriggerCondition</code>
	 */
	public void updateState(){
		TriggerCondition tc[] = getTriggerConditions();
		for (int i = 0; i < tc.length; i++)
		{
			tc[i].updateState(); 
		}
	}

	/**
	 * Flushes each trigger condition held by the manager
	 */
	public void flushTriggerConditions(){
		TriggerCondition tc[] = getTriggerConditions();
		for (int i = 0; i < tc.length; i++)
		{
			tc[i].flush();
		}
	}

	private void fireTriggerManagerEvent(int type, TriggerCondition tc) {
		fireTriggerManagerEvent(type,null,tc);
	}

	/**
	 *Informs all registered <code>TriggerManagerListener</code>s that a trigger condition was added, removed, modified or renamed
	 */
	private void fireTriggerManagerEvent(int type,String oldName, TriggerCondition tc) {
		Vector v = null;
		int i = 0;
		if (listeners != null && listeners.size() > 0) {
			synchronized (this) {
				v = (Vector) listeners.clone();
			}
			for (i = 0; i < v.size(); i++) {

				TriggerManagerListener tml = (TriggerManagerListener) v.elementAt(i);
				switch(type){
					case TRIGGER_CONDITION_ADDED:
						tml.triggerConditionAdded(tc);
						break;
					case TRIGGER_CONDITION_REMOVED:
						tml.triggerConditionRemoved(tc);
						break;
					case TRIGGER_CONDITION_EDITED:
						tml.triggerConditionModified(tc);
						break;
					case TRIGGER_CONDITION_RENAMED:
						tml.triggerConditionRenamed(oldName,tc.getName());
				}
			}
		}
	}

	/**
	 *Deletes a trigger condition
	 */
	public void removeTriggerCondition(String name){
		TriggerCondition tc = (TriggerCondition)triggerConditions.get(name);
		if(tc != null){
			triggerConditions.remove(name);
			fireTriggerManagerEvent(TRIGGER_CONDITION_REMOVED,tc);
		}
	}

	/**
	 *Renames a trigger condition without altering the object identity
	 */
	public void renameTriggerCondition(String oldName){
		TriggerCondition tc = getTriggerCondition(oldName);
		if(tc != null){
			if(!oldName.equals(tc.getName())){
				triggerConditions.remove(oldName);
				triggerConditions.put(tc.getName(), tc);
			}
			fireTriggerManagerEvent(TRIGGER_CONDITION_RENAMED,oldName,tc);
		}
	}

	/**
	 *Notifies any listeners that a trigger condition has been modified
	 */
	public void updateTriggerCondition(TriggerCondition tc){
		if(tc != null){
			fireTriggerManagerEvent(TRIGGER_CONDITION_EDITED,tc);
		}
	}
	/**
	 *Retrieves a trigger condition specified by name
	 *
	 *@return The trigger condition requested or null if it cannot be found
	 */
	public TriggerCondition getTriggerCondition(String name){
		return (TriggerCondition)triggerConditions.get(name);
	}

	public TriggerCondition[] getTriggerConditions(){
		String[] names = getTriggerNames();
		TriggerCondition[] tcs = new TriggerCondition[names.length];
		for(int i=0; i<tcs.length; i++){
			tcs[i] = (TriggerCondition)triggerConditions.get(names[i]);
		}
		return tcs;
	}

	/**
	 *Retrieves an array of strings representing the trigger conditions currently held in the repository
	 *
	 *@return The array of strings
	 */
	public String[] getTriggerNames(){
		int i=0;
		String[] names = new String[triggerConditions.size()];
		for(Enumeration e = triggerConditions.keys(); e.hasMoreElements();){
			names[i++] = (String)e.nextElement();
		}
		return names;
	}

	/**
	 *Returns a unique name for the trigger condition
	 */
	public String getUnusedName(){
		int i=0;
		String name;
		do{
			name = "trigger condition "+(i++);
		}
		while(triggerConditions.containsKey(name));
		return name;
	}

	/**
	 *Creates the string tag for the model property as stored by the TriggerConditions expressions
	 *@return The name, class id, instance id and property id, each followed by the delimiter
	 */
	public static String createFmpTag(ModelPropertyInterface fmp){
		String tag;

		tag = fmp.getName()+DELIMITER+
			fmp.getClassId()+DELIMITER+
			fmp.getInstId()+DELIMITER+
			fmp.getPropertyId()+DELIMITER;

		return tag;
	}

	/**
	 *Extracts a model property from the tag string stored within the trigger expressions
	 */
	public ModelPropertyInterface getPropertyFromTag(String s){
		int classId, instId, propId;
		int nextDelim;

		// the leading name segment is skipped; only the ids are used for lookup
		s.substring(0,nextDelim = s.indexOf(DELIMITER));
		classId = Integer.parseInt(s.substring(nextDelim+1,nextDelim=s.indexOf(DELIMITER, nextDelim+1)));
		instId = Integer.parseInt(s.substring(nextDelim+1,nextDelim=s.indexOf(DELIMITER, nextDelim+1)));
		propId = Integer.parseInt(s.substring(nextDelim+1,nextDelim=s.indexOf(DELIMITER, nextDelim+1)));

		return ma.getProperty(classId,instId,propId);
	}

	public void overrideCondition(String conditionName, boolean override){
		TriggerCondition tc = getTriggerCondition(conditionName);
		if(tc != null){
			tc.setOverride(override);
		}
	}
	public void clearOverride(String conditionName){
		TriggerCondition tc = getTriggerCondition(conditionName);
		if(tc != null){
			tc.clearOverride();
		}
	}
	public void disable(String conditionName){
		TriggerCondition tc = getTriggerCondition(conditionName);
		if(tc != null){
			tc.setEnabled(false);
		}
	}
	public void enable(String conditionName){
		TriggerCondition tc = getTriggerCondition(conditionName);
		if(tc != null){
			tc.setEnabled(true);
		}
	}
}
