package org.seldalio.model.map;

/**
   PropertyUpdate:
   Has SAME form as a MapStore
*/

public class PropertyUpdate extends MapStore {


  public PropertyUpdate (int type, Object o) {
    super(type);
    if (o != null) {
      this.setValue (o);
    }
  }

  public PropertyUpdate (MapStore ms) {
    super (ms);
  }
}
