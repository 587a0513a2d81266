package org.seldalio.beans.editors;

import java.beans.PropertyEditorSupport;

/**
 * Property Editor for a justification property (Left, Right, Centre)
 */

public class JustifyEditor extends PropertyEditorSupport  {
	public String[] getTags() {
		return tagValues;
	}

	public String getAsText() {
	  	 return tagValues[justify]; 
	} 

	public void setAsText(String s) throws IllegalArgumentException {
	  	 for (int i=0; i < tagValues.length; i++) {
		     if (tagValues[i].equals(s)) {
			      setValue(new Integer(i));
			      return;
		     }
	      }
	      throw new IllegalArgumentException("Invalid justify string " + s);
	}
	
	public Object getValue() {
	   return new Integer(justify);
	}

	// store the justification index held by the supplied Integer
	public void setValue(Object o) {
	  	justify = ((Integer)o).intValue();
	    	firePropertyChange();
	}
	
    private int justify = 0;
	private String tagValues[] = {"Left","Right","Centre"};
	private String lastName;	
}
