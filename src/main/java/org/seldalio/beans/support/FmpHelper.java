/*
 * Serializable pair of a model property's name and gid, saved in place of the live property so
 * that BeanReadHelper can look it up again in the current model. The no-argument constructor and
 * the setters allow it to be rebuilt property by property.
 */
package org.seldalio.beans.support;

import java.io.Serializable;

import org.seldalio.model.map.ModelPropertyInterface;

public class FmpHelper implements Serializable {

  static final long serialVersionUID = 76148975217884232L;

  private String name = null;
  private String value = null;

  public FmpHelper() {
  }

  public FmpHelper(ModelPropertyInterface mp) {
    this(mp.getName(),mp.getGid());
  }

  public FmpHelper(String propertyName, String uniqueVal) {
    name = propertyName;
    value = uniqueVal;
  }

  public String getPropertyName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public void setPropertyName(String propertyName) {
    name = propertyName;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
