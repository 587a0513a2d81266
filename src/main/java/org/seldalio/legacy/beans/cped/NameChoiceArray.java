package org.seldalio.legacy.beans.cped;

import java.io.Serializable;

/** NameChoiceArray - class which represents a array of choices for the Model property editor.
 * it associates a simple list of names with a list of selected booleans.
 */

public class NameChoiceArray implements Serializable{
	private String [] names;
	private boolean	[] selected;
	/** constructor for the NameChoiceArray, which simply populates the arrays
	 */
	public NameChoiceArray(String[] names, boolean initialState) {
		this.names=names;
		selected=new boolean[names.length];
		for (int i=0;i<selected.length;i++) {
			selected[i]=initialState;
		}
	}

	/** constructor for the NameChoiceArray, which copies the arrays of another instance
	 */
	public NameChoiceArray(NameChoiceArray array) {
		names = array.getNames();
		selected=new boolean[names.length];
		for (int i=0;i<selected.length;i++) {
			selected[i]=array.isSelected(i);
		}
	}

	/**
	 * @return names - a string[], which is the list of the names.
	 */
	public String[] getNames() {
		return names;
	}

	/**
	 * @param i an int, which should denote the array element of the check box/choice
	 */
	
	public boolean isSelected(int i) {
		if (i>=0 &&  i<selected.length) {
			return selected[i];
		} else {
			throw new IllegalArgumentException("NameChoiceArray bounds error:"+i+" "+selected.length);
		}
	}

	/**
	 * @param i an int, which should denote the array element of the check box/choice
	 * @param b a boolean, which should denote the new state of the check box/choice.
	 */
	public void setSelected(int i, boolean b) {
		if (i>=0 &&  i<selected.length) {
			selected[i]=b;
		} else {
			throw new IllegalArgumentException("NameChoiceArray bounds error:"+i+" "+selected.length);
		}
	}


}
