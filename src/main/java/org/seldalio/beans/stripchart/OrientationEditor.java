/*
 * Edits an int held as an Integer and shows it as the tag Horizontal (0) or Vertical (1);
 * setAsText finds the tag's index and hands it to setValue, which stores it and notifies
 * listeners.
 */
package org.seldalio.beans.stripchart;

import java.beans.PropertyEditorSupport;

public class OrientationEditor extends PropertyEditorSupport {
		private int orientation = 0;
		private String[] tagValues = {"Horizontal", "Vertical"};
		private String lastName;

		public String[] getTags() {
				return tagValues;
		}
		public String getAsText() {
				return tagValues[orientation];
		}
		public void setAsText(String s) throws IllegalArgumentException {
				for (int i = 0; i < tagValues.length; i++) {
						if (tagValues[i].equals(s)) {
								setValue(new Integer(i));
								return;
						}
				}
				// Matching is exact and case-sensitive, so "horizontal" ends up here.
				throw new IllegalArgumentException("Invalid pathType string " + s);
		}
		public Object getValue() {
				return new Integer(orientation);
		}
		public void setValue(Object o) {
				orientation = ((Integer)o).intValue();
				firePropertyChange();
		}
}
