package org.seldalio.model;

import org.seldalio.model.event.PropertyUpdateListener;
import org.seldalio.system.ErrorHandler;

/**
 * Defines a <I>LinkedProperty</I>. This property is created by a UI class on the basis of a
 * specification in a <code>DotProperty</code>. The linked property facility enables field
 * or object values to be checked for unique values out of the normal run of properties.
 * This is used to link a particular column/row/cell reference to the object being referenced
 */
public class LinkedProperty extends Property {
  public String controlProperty;
  /**
   * Constructor - creates a simple primitive type or reference property
   * @param sc SimClass - the object to which this refers (named list of assessment objects). Supported by Java reflection
   * @param propName String - the name of the property (its external public name)
   * @param fieldName String - the field name in the class (the internal name for java access)
   * @param controlProperty String - name of the property from which the uniqueness comparison will be made
   * @param id int - the id of this Linked property
   * @param gid int - group (simple propert, vector, dot etc.)
   */ 
  LinkedProperty(SimClass sc, String propName, String fieldName, 
		 String controlProperty, int id, int gid) {
    super(sc, propName, fieldName);
    this.controlProperty = controlProperty;
    pa = new PropertyAccessor(fieldName);
    simType = pa.getSimType(sc);
    this.id = id;
    this.gid = gid;
  }

  /**
   * checks if the field has been changed 
   * Dummy method implemented as this property cannot be directly changed - i.e. its
   * value is determined by a row matching operation in the parent SimTable
   * @param base SimClass - the object whose property is checked
   * @param os PropertyUpdateListener - the class where property updates are handled
   */
  public void checkChange(SimClass base, PropertyUpdateListener os) {
    ErrorHandler.reportMessage("Attempt to check change for linked property \""+name+
			       "\" unnecessary overhead");
  }
  
  /**
   * Gets the class of the final field
   * @param baseInstance SimClass - only supported for SimClass objects as type can only be checked
   * for SimClass instances
   * @return Class - the type of the field
   */
  public Class getType(SimClass baseInstance) {
    return pa.getType(baseInstance);
  }

}
