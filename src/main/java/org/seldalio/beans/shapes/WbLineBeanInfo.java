/*
 * Exposes four WbLine properties to bean introspection (foreground, startArrow, endArrow and
 * arrowSize), mapping each one to its accessor and setter. The WbLine Class is fetched through
 * loadClass on first use and kept in the static wbLineClass field so that the remaining
 * descriptors reuse it.
 */
package org.seldalio.beans.shapes;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * A BeanInfo class for a WbLine
 */
public class WbLineBeanInfo extends SimpleBeanInfo {

  /**
   * Get the bean's property descriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors () {
    // The four slots fill in order, so an IntrospectionException leaves the failing slot and those
    // after it null in the array that is still returned.
    PropertyDescriptor[] pds = new PropertyDescriptor[4];
    try {
      // Uses the cached Class if it is present, and otherwise loads it and caches it inline.
      pds[0] = new PropertyDescriptor ("foreground",
          wbLineClass != null ? wbLineClass :
              (wbLineClass = loadClass ("org.seldalio.beans.shapes.WbLine")),
          			      "getForeground", "setForeground");
      // The property is neither constrained nor bound, and a null editor class falls back to the
      // default editor for its type.
      pds[0].setConstrained (false);
      pds[0].setBound (false);
      pds[0].setPropertyEditorClass (null);

      pds[1] = new PropertyDescriptor ("startArrow",
          wbLineClass != null ? wbLineClass :
              (wbLineClass = loadClass ("org.seldalio.beans.shapes.WbLine")),
          			      "isStartArrow", "setStartArrow");
      pds[1].setConstrained (false);
      pds[1].setBound (false);
      pds[1].setPropertyEditorClass (null);

      pds[2] = new PropertyDescriptor ("endArrow",
          wbLineClass != null ? wbLineClass :
              (wbLineClass = loadClass ("org.seldalio.beans.shapes.WbLine")),
          			      "isEndArrow", "setEndArrow");
      pds[2].setConstrained (false);
      pds[2].setBound (false);
      pds[2].setPropertyEditorClass (null);

      pds[3] = new PropertyDescriptor ("arrowSize",
          wbLineClass != null ? wbLineClass :
              (wbLineClass = loadClass ("org.seldalio.beans.shapes.WbLine")),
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
      // Wrapping the checked exception in an Error lets loadClass sit inside the descriptor
      // expressions without its own catch.
      throw new NoClassDefFoundError (e.getMessage());
    }
  }

  /**
   * Class objects for properties.
   */
  static Class wbLineClass;

}
