package org.seldalio.beans.gauge;

import java.beans.PropertyEditorSupport;

/** Simple example of a property editor, for the gauge output option.
 * @see org.seldalio.beans.gauge.Gauge
 */


public class GaugeOutputOptionEditor extends PropertyEditorSupport {

    /** Get the options */
    public String[] getTags() {
        return tagValues;
    }
  
    /** Gets the initial stringified version */
    public String getAsText() {
        return tagValues[outputOption];
    }

    /** Allow user to reset the value directly by an editor string */
    public void setAsText(String s) throws IllegalArgumentException {
        for (int i = 0; i < tagValues.length; i++)
            if (tagValues[i].equals(s)) {
                setValue(new Integer(i));
                return;
            }
        throw new IllegalArgumentException("Invalid pathType string " + s);
    }

    /** Gets the object representation */
    public Object getValue() {
        return new Integer(outputOption);
    }

    /** Sets the object representation */
    public void setValue(Object o) {
        outputOption = ((Integer)o).intValue();
        firePropertyChange();
    }

    private int outputOption = 0;
    private String[] tagValues = {"Default","None","Title bar"};
    private String lastName;

}
