/*
 * Edits a vertical-axis tick setting as an Integer index into four fixed tags, and is named as the
 * tickMarkLocation editor in the bean info.
 */
package org.seldalio.graph.axis;

import java.beans.PropertyEditorSupport;

/**
 * Property editor choosing where the tick marks of a vertical axis are drawn.
 */
public class VerticalTickChoice extends PropertyEditorSupport {
  private int type = 0;
  /**
   * A tag's position is the stored value: setAsText("BOTH") stores 2, and getAsText then returns
   * BOTH; text matching no tag throws.
   */
  private String []tagValues = {"LEFT", "RIGHT", "BOTH", "NONE"};

  private  String lastName;

  public VerticalTickChoice() {
    super();
  }

  @Override
public String [] getTags() {
    return tagValues;
  }

  @Override
public String getAsText() {
    return tagValues[type];
  }

  @Override
public void setAsText(String s) throws IllegalArgumentException {
    for (int i = 0; i < tagValues.length; i++) {
      if (tagValues[i].equals(s)) {
        setValue(new Integer(i));
        return;
      }
    }
    throw new IllegalArgumentException("Invalid pathType string " + s);
  }

  @Override
public Object getValue()  {
    return new Integer(type);
  }

  @Override
public void setValue(Object o)  {
    // Anything but an Integer fails with ClassCastException; values outside 0 to 3 are stored, but
    // getAsText then throws ArrayIndexOutOfBoundsException.
    type = ((Integer) o).intValue();
    firePropertyChange();
  }
}
