package org.seldalio.graph;

import java.beans.PropertyEditorSupport;

public class ScaleTypeEditor
    extends PropertyEditorSupport {

  private int type = 0;
  private String tagValues[]={"NORMAL", "LOG 10", "LOG 10 (POWERS)"};

  private String lastName;

  public ScaleTypeEditor() {
  }

  /**
   * Return a list of the possible values as Strings.
   */
  public String[] getTags() {
    return tagValues;
  }

  /**
   * Returns the current property value as a string.
   */
  public String getAsText() {
    return tagValues[type];
  }

  /**
   * Set the property value by parsing a given string.  May raise
   * java.lang.IllegalArgumentException if either the string is
   * badly formatted or if this kind of property can't be expressed
   * as text.
   * @param s The string to be parsed.
   */
  public void setAsText(String s) throws java.lang.IllegalArgumentException {
    for (int i = 0; i<tagValues.length; i++){
      if (tagValues[i].equals(s)){
        setValue(new Integer(i));
        return;
      }
    }
    throw new IllegalArgumentException("Invalid pathType string " + s);
  }


  public Object getValue() {
    return new Integer(type);
  }

  public void setValue(Object o) {
    type = ( (Integer) o).intValue();
    firePropertyChange();
  }
}

/*----------------------  End of ScaleTypeEditor.java     ---------------------*/
