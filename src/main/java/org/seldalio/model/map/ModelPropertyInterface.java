/*
 * Declares what a model property exposes: names, identifiers, value, type codes, owning instance
 * and class ids, and comparisons with another property.
 */
package org.seldalio.model.map;

public interface ModelPropertyInterface   {

  public static final int INPROP = 0;
  public static final int OUTPROP = 1;
  /**
   * getIOType's documented results stop at DUALPROP; SYSTEMPROP is not one of them.
   */
  public static final int DUALPROP = 2;
  public static final int SYSTEMPROP = 4;

String getName(); //local name

String getGid(); //global string identifier

String getUniqueValue();

int getPropertyId();

Object getValue();

int  getType();

/**
 * return 0 (INPROP) , 1 (OUTPROP) , 2 (DUALPROP)
 */
int  getIOType();

int getInstId();

int getClassId();

public boolean sameMapStore(ModelPropertyInterface other);

public String getPropertyDescriptorString();

public boolean matches(ModelPropertyInterface other);

}
