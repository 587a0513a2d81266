package org.seldalio.model;

import java.lang.reflect.Method;

import org.seldalio.model.event.PropertyUpdateListener;
import org.seldalio.model.map.PropertyUpdate;

/**
 * Defines a <I>DotProperty</I>. This property is based on the object-variable specification
 * of a field in a <I>SimClass</I> model class. The object may be a direct member of the class
 * or the reference to an object
 */
public class DotProperty extends Property {
   /**
    * Constructor - creates a simple primitive type or reference property
    * @param sc SimClass - the object to which this refers (named list of assessment objects). Supported by Java reflection
    * @param propertyName String - the name of the property (its external public name)
    * @param fieldName String - the field name in the class (the internal name for java access)
    * @param pa PropertyAccessor - generic property accessor for this property's fields
    * @param id int - the id of this dot property
    * @param gid int - group (simple propert, vector, dot etc.)
    * @param m Method - the method (if any) associated with this property
    * @param mParam String - method parameter
    */
   DotProperty(SimClass sc, String propertyName, String fieldName, PropertyAccessor pa,
               int id, int gid, Method m, String mParam) {
      super(sc, propertyName, fieldName, pa, id, gid, m, mParam);
      isPrimitive = pa.isPrimitive(sc);
   }
   
   /**
    * checks if the field has been changed 
    * @param baseInstance SimClass - the object whose property is checked
    * @param plistnr PropertyUpdateListener - the class where property updates are handled
    */
   public void checkChange(SimClass baseInstance, PropertyUpdateListener plistnr) {
      Object newval = pa.getValue(baseInstance);
      if(newval != null && !newval.equals(baseInstance.getPreviousValue(id))) {
         baseInstance.setPreviousValue(id, newval);
         if(updateObject == null) {
            updateObject = new PropertyUpdate(simType, newval);
         }
         else updateObject.setValue(newval);
         plistnr.handlePropertyUpdate(baseInstance.getClassIdentifier(),
            baseInstance.getInstance(), id, updateObject);
         updateDependants(baseInstance, plistnr);
      } // end of value has changed
   } // end of checkChange()
   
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
