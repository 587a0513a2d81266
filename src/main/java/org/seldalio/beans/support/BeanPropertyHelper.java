package org.seldalio.beans.support;

import java.io.Serializable;

/**
 * A saved bean property: the property name and its value. The value is a
 * <code>FmpHelper</code> for a model property, the name of a trigger
 * condition, or any other saved property value.
 */
public class BeanPropertyHelper implements Serializable {

  static final long serialVersionUID = 3482170965316482913L;

  private String name = null;
  private Object value = null;

  public BeanPropertyHelper(String propertyName, Object propertyValue) {
    name = propertyName;
    value = propertyValue;
  }

  public String getPropertyName() {
    return name;
  }

  public Object getPropertyValue() {
    return value;
  }
}
