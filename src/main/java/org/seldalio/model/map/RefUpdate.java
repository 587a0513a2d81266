/*
 * Builds a ClassInstance from another as a reference update, optionally recording the name of the
 * updated property; getUpdateProperty returns null otherwise.
 */
package org.seldalio.model.map;

 public class RefUpdate extends ClassInstance {
  String updateProperty = null;

  RefUpdate() {
    super();
  }

  public RefUpdate(ClassInstance cpi) {
    super(cpi);
  }

  public RefUpdate(ClassInstance cpi, String pname) {
    super(cpi);
    updateProperty = pname;
  }

  public String getUpdateProperty() {
    return updateProperty;
  }

  public String toString() {
    return "RefUpdate " + getRefPair();
  }
}
