/*
 * Edits an int held as an Integer and shows it as the tag STRIPCHART (0) or OSCILLOSCOPE (1);
 * setAsText looks up the tag's index and passes it to setValue, which stores it and notifies
 * listeners.
 */
package org.seldalio.beans.stripchart;

import java.beans.PropertyEditorSupport;

public class ModeOfOperationEditor extends PropertyEditorSupport {
		private int modeOfOperation = 0;
		private String[] tagValues = {"STRIPCHART", "OSCILLOSCOPE"};
		private String lastName;

		public String[] getTags() {
				return tagValues;
		}
		public String getAsText() {
				// Only 0 and 1 index the tag array, so any other stored value throws here.
				return tagValues[modeOfOperation];
		}
		public void setAsText(String s) throws IllegalArgumentException {
				for (int i = 0; i < tagValues.length; i++) {
						if (tagValues[i].equals(s)) {
								setValue(new Integer(i));
								return;
						}
				}
				throw new IllegalArgumentException("Invalid pathType string " + s);
		}
		public Object getValue() {
				return new Integer(modeOfOperation);
		}
		public void setValue(Object o) {
				modeOfOperation = ((Integer)o).intValue();
				firePropertyChange();
		}
}
