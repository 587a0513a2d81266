/*
 * Describes four WbArrow properties to bean introspection (foreground, startArrow, endArrow and
 * arrowSize), each tied to its getter or "is" accessor and its setter. The WbArrow Class is loaded
 * once through loadClass and then cached in the static wbArrowClass field for later descriptors
 * and calls.
 */
package org.seldalio.beans.shapes;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * A BeanInfo class for a WbArrow
 */
public class WbArrowBeanInfo extends SimpleBeanInfo {

  /**
   * Get the bean's property descriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors () {
    // If a descriptor constructor throws, that slot and every later one stay null in the returned
    // array, because ErrorHandler reports the exception instead of rethrowing it.
    PropertyDescriptor[] pds = new PropertyDescriptor[4];
    try {
      // Reuses the cached Class when it is set, and otherwise loads and stores it in the same
      // expression.
      pds[0] = new PropertyDescriptor ("foreground",
          wbArrowClass != null ? wbArrowClass :
              (wbArrowClass = loadClass ("org.seldalio.beans.shapes.WbArrow")),
          			      "getForeground", "setForeground");
      // No veto or change events, and a null editor class leaves the editor choice to the default
      // lookup by property type.
      pds[0].setConstrained (false);
      pds[0].setBound (false);
      pds[0].setPropertyEditorClass (null);

      pds[1] = new PropertyDescriptor ("startArrow",
          wbArrowClass != null ? wbArrowClass :
              (wbArrowClass = loadClass ("org.seldalio.beans.shapes.WbArrow")),
          			      "isStartArrow", "setStartArrow");
      pds[1].setConstrained (false);
      pds[1].setBound (false);
      pds[1].setPropertyEditorClass (null);

      pds[2] = new PropertyDescriptor ("endArrow",
          wbArrowClass != null ? wbArrowClass :
              (wbArrowClass = loadClass ("org.seldalio.beans.shapes.WbArrow")),
          			      "isEndArrow", "setEndArrow");
      pds[2].setConstrained (false);
      pds[2].setBound (false);
      pds[2].setPropertyEditorClass (null);

      pds[3] = new PropertyDescriptor ("arrowSize",
          wbArrowClass != null ? wbArrowClass :
              (wbArrowClass = loadClass ("org.seldalio.beans.shapes.WbArrow")),
          			      "getArrowSize", "setArrowSize");
      pds[3].setConstrained (false);
      pds[3].setBound (false);
      pds[3].setPropertyEditorClass (null);

    } catch (IntrospectionException ie) {
      ErrorHandler.reportException (ie, this);
    }
    return (pds);
  }
 
   /**
   * Load a class, possibly generating an error
   */
  static Class loadClass (String className) {
    try {
      return (Class.forName (className));
    } catch (ClassNotFoundException e) {
      // An unloadable class therefore surfaces as an unchecked Error, not as an
      // IntrospectionException.
      throw new NoClassDefFoundError (e.getMessage());
    }
  }

  /**
   * Class objects for properties.
   */
  static Class wbArrowClass;

}
