/*
 * Keeps a snapshot of a MapProperty's name, ids, unique value, IO type, instance id and class id,
 * taken at construction. Type, value and descriptor are still read from the shared MapStore on
 * each call. Properties are matched by gid and name, or by whether they share the same store
 * object.
 */
package org.seldalio.model.map;

import org.seldalio.model.simutil;

public class FixedMapProperty implements ModelPropertyInterface {

  public String name = null;
  public int id;
  private String gid;

  private int ioType = 0;
  private int instId = -1;
  private int classId = 0;

  private MapStore ms;

  /**
   * Fields are copied once, so later changes to mp's fields are not seen here; only the MapStore
   * is shared by reference.
   */
  public FixedMapProperty(MapProperty mp) {

    name = mp.name;

    id = mp.id;

    gid = mp.getUniqueValue();

    ioType = mp.getIOType();

    instId = mp.getInstId();

    classId = mp.getClassId();

    ms = mp.ms;

  }

  public int getClassId() {

    return classId;

  }
  public String getGid() {

    return gid;

  }
  public int getIOType() {

    return ioType;

  }
  public int getInstId() {

    return instId;

  }
  public String getName() {

    return name;

  }
  public String getPropertyDescriptorString() {

    return simutil.getPropertyDescriptorString(ioType, ms.getType());

  }
  public int getPropertyId() {

    return id;

  }
  public int getType() {

    // Read live from the store, so this follows any change to the store's type.
    return ms.getType();

  }
  public Object getValue() {

    return ms.getFixedValue();

  }
  public String getUniqueValue() {

    return gid;

  }
  public boolean matches(ModelPropertyInterface mp) {

    // Null-safe: two null gids, or two null names, count as equal.
    return (gid == null ? mp.getGid() == null : gid.equals(mp.getGid()))
        && (name == null ? mp.getName() == null : name.equals(mp.getName()));

  }
  public boolean sameMapStore(FixedMapProperty fmp) {

    if (fmp == null) {
      return false;
    }
    else {
      // Compares store identity, not equality.
      return fmp.ms == this.ms;
    }

  }
  public boolean sameMapStore(MapStore mstest) {

    return mstest == ms;

  }
  public boolean sameMapStore(ModelPropertyInterface mp) {

    // Only another FixedMapProperty can share a store; any other implementation gives false.
    if (mp instanceof FixedMapProperty) {

      return sameMapStore( (FixedMapProperty) mp);

    }
    else {

      return false;

    }

  }
  public String toString() {

    return name + " " + id + " " + ms.getType() + " " + ms.getFixedValue();

  }

}
