/*
 * Edits an integer compass direction, where 0 to 3 map to North, East, South and West. getTags
 * supplies those names as fixed choices, and setAsText turns a chosen name back into its index
 * through setValue, which fires a change.
 */
package org.seldalio.beans.gauge;

public class CompassDirectionEditor extends java.beans.PropertyEditorSupport {
  private int compassDirection = 0;
  private String tagValues [] ={"North", "East","South", "West"};
  private String lastName;

  public String[] getTags() {
    return (tagValues);
  }

  public String getAsText() {
    // The stored value must lie in 0 to 3, or the array lookup throws.
    return tagValues [this.compassDirection];
  }

  /** Set the property value by parsing a given String */
  public void setAsText(String s) throws java.lang.IllegalArgumentException {
    for (int i = 0; i < tagValues.length; i++) {
      // The match is exact and case-sensitive, so "east" is rejected.
      if (tagValues[i].equals(s)) {
        setValue(new Integer(i));
        return;
      }
    }
    throw new IllegalArgumentException("Invalid pathType string " + s);
  }

  public Object getValue() {
    return new Integer(this.compassDirection);
  }

  public void setValue(Object o) {
    // The argument must be a non-null Integer; any other object makes the cast or unboxing throw.
    this.compassDirection= ( (Integer) o).intValue();
    firePropertyChange();
  }


}
