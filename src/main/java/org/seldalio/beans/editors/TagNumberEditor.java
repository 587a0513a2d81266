package org.seldalio.beans.editors;

import java.beans.PropertyEditorSupport;

import org.seldalio.beans.support.ModelAccessInterface;

/*******************************************************************************
*  SELDALIO Java Visual Simulator
*  File: TagNumberEditor.java
*
*  Purpose: This class provides a property editor that provides
**         access to integers with a defined tag (string) value associated
**         with each integer.
*
*******************************************************************************/

/* This class provides a property editor that provides access
  to integers with a defined tag (string) value associated with
  each integer. */

public abstract class TagNumberEditor extends PropertyEditorSupport implements ModelEditorInterface {
	
	protected ModelAccessInterface ma = null;
	protected String tagValues[] = null;
	protected int intVal = 0;	
	protected Integer value = null;
	protected String lastName;
	
	protected abstract String[] getTagValues();

	public String[] getTags() {
		return (tagValues);
	}

	public String getAsText() {
		return (intVal == -1 ? "None" : tagValues[intVal+1]);
	}

	public void setAsText(String s) throws IllegalArgumentException {
		if (s.equals("None")) {
			setValue(new Integer(-1));
			return;
		}
		for (int i=0; i<tagValues.length; i++) {
			if (s.equals(tagValues[i])) {
				intVal = i;
				setValue(new Integer(intVal-1));
				return;
			}
		}
		throw new IllegalArgumentException
			("tagNumberEditor: illegal string set");
	}

	public Object getValue() {
		return (new Integer(intVal));
	}

	public void setValue(Object o) {
		intVal = ((Integer) o).intValue();
		value = new Integer(intVal);
		firePropertyChange();
	}
	public void setModelAccess(ModelAccessInterface ma) {
		this.ma = ma;
		String tvals[] = getTagValues();
		tagValues = new String[tvals.length+1];
		tagValues[0] = "None";
		System.arraycopy(tvals, 0, tagValues, 1, tvals.length);
	}
}
