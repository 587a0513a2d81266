package org.seldalio.beans.editors;

import java.beans.PropertyEditorSupport;

/**
 * A property editor which lets the user choose one of a list of tag strings.
 * The property stores a simple int value, the index of the chosen tag
 */

public  abstract class ChoiceEditor extends PropertyEditorSupport {

	protected ChoiceEditor() {
		createTagValues();
	}
	
	protected void createTagValues() {
		// default tag array
		String[] tags = { "test0", "test1", "test2" };
		setTags(tags);
	} 
	
		public String[] getTags() {
		return tagValues;
	}

	protected void setTags(String[] tagValues) {
		this.tagValues = tagValues;
	}

	public String getAsText() {
	  	 return tagValues[type]; 
	} 

	public void setAsText(String s) throws IllegalArgumentException {
	  	 for (int i=0; i < tagValues.length; i++) {
		     if (tagValues[i].equals(s)) {
			      setValue(new Integer(i));
			      return;
		     }
	      }
	      throw new IllegalArgumentException("Invalid pathType string " + s);
	}
	
	public Object getValue() {
	   return new Integer(type);
	}

	// store the index held by the supplied Integer
	public void setValue(Object o) {
	  	type = ((Integer)o).intValue();
    	firePropertyChange();
	}
	
    private int type = 0;
	private String tagValues[] = null;
}
