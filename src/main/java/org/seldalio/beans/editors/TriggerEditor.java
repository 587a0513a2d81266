package org.seldalio.beans.editors;

import java.beans.PropertyEditorSupport;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.Triggerable;

/*******************************************************************************
*  SELDALIO Java Visual Simulator
*  File: TriggerEditor.java
*
*  Purpose: This class provides a modelEditor interface that allows 
**         selection of a trigger condition from the specific trigger 
**         manager associated with the current model
*
*******************************************************************************/

public class TriggerEditor extends PropertyEditorSupport
                 implements ModelEditorInterface {
					
	private TriggerCondition value = null;
	private ModelAccess ma = null;
	private String lastName = "";
	public static final String UNASSIGNED = "Not Assigned";
	
	private Triggerable itemToTrigger = null;
	
	public TriggerEditor() {
		
	}

	public String getAsText() {
		if (value != null)
			return (value.getName());
		else{
			return (UNASSIGNED);
		}
	}

	public void setAsText(String s) throws IllegalArgumentException {
		if ((s != null)){
			if(s.equals(UNASSIGNED)){
				setValue(null);
			}
			else
			if (!s.equals(lastName)) {
				TriggerCondition tc = ma.getTriggerManager().getTriggerCondition(s);
				if (tc == null)
					throw new IllegalArgumentException
						(s + " is not a valid trigger condition");
				setValue(tc);
			}
		}
		else{
			setValue(null);
		}
	}

	public Object getValue() {
		return (value);
	}

	public void setValue(Object o) {
		if (o instanceof TriggerCondition) {
			value = (TriggerCondition) o;
		}
		else{
			value = null;
		}
		
		if (value == null){
			lastName = UNASSIGNED;
		}
		else{
			lastName = value.getName();
		}
		
		if (itemToTrigger != null){
			itemToTrigger.setTriggerCondition(value);
		}
		
		firePropertyChange();
	}

	public boolean isValueTag(String tagName) {
		if (ma != null) {
			return (ma.getProperty(tagName) != null);
		}
		return (false);
	}

	public void setModelAccess(ModelAccessInterface ma) {
		if (ma instanceof ModelAccess) {
			this.ma = (ModelAccess) ma;
		}
	}

	public ModelAccessInterface getModelAccess() {
		return (ma);
	}
	
	public void setTriggeredObject(Triggerable itemToTrigger){
		this.itemToTrigger = itemToTrigger;
	}
	
	public Triggerable getTriggeredObject(){
		return(itemToTrigger);
	}
}
