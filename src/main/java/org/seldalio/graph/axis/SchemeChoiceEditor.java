/*
 * Property editor that maps one of three fixed text choices to an Integer index, with 0 as the
 * default.
 */
package org.seldalio.graph.axis;

import java.beans.PropertyEditorSupport;

public class SchemeChoiceEditor extends PropertyEditorSupport {
	
	private int type = 0;
	private String[] tagValues = {"Value calculated by object", "Use model property", "Use fixed value"};
	private String lastName;
	
	public String[] getTags() { return tagValues; }
	
	public String getAsText() { return tagValues[type]; }
	
	/**
	 * The match is exact and case-sensitive. For example, "Use fixed value" is found at i=2 and
	 * stored as 2.
	 */
	public void setAsText(String s) throws IllegalArgumentException { 
		for (int i=0; i<tagValues.length; i++) {
			if (tagValues[i].equals(s)) {
                setValue(Integer.valueOf(i));
                return;
			}
		}
		throw new IllegalArgumentException("Invalid pathType string "+s);
	}
	
	public Object getValue() { return Integer.valueOf(type); }
	
	public void setValue(Object o) { 
		/*
		 * Really, if not an integer there really is a bug!
		 */
		type = ((Integer)o).intValue(); 
		// Listeners are notified only after type has been updated.
		firePropertyChange();		
	}

}
