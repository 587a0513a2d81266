package org.seldalio.graph.axis;

import java.beans.PropertyEditorSupport;

/**
 * Editor for choosing whether labels go left or right of a vertical axis.
 * 
 */
public class LabelYChoiceEditor extends PropertyEditorSupport {

	private int type = 0;
	private String[] tagValues = {"LEFT", "RIGHT"};
	private String lastName;

	@Override
	public String[] getTags() { return tagValues; }

	@Override
	public String getAsText() { return tagValues[type]; }

	@Override
	public void setAsText(String s) throws IllegalArgumentException { 
		for (int i=0; i<tagValues.length; i++) {
			if (tagValues[i].equals(s)) {
				setValue(Integer.valueOf(i));
				return;
			}
		}
		throw new IllegalArgumentException("Invalid pathType string "+s);
	}

	@Override
	public Object getValue() { return Integer.valueOf(type); }

	@Override
	public void setValue(Object o) { 
		/*
		 * Really, if not an integer there really is a bug!
		 */
		type = ((Integer)o).intValue(); 
		firePropertyChange();		
	}



}
