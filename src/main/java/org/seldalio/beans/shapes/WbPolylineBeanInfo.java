/*
 * Describes four WbPolyline properties (foreground, start arrow, end arrow and arrow size) to
 * JavaBeans introspection as plain read/write properties with no binding, constraint or custom
 * editor. The WbPolyline class is loaded by name on first use through classForName and cached in
 * the static wbPolylineClass, so later descriptors reuse it.
 */
package org.seldalio.beans.shapes;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * This class implements the Java Beans requirements such that
 * additional properties are available in the BeanBox.
 */

public class WbPolylineBeanInfo extends SimpleBeanInfo{

  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor[] pds=new PropertyDescriptor[4];
    try{
      // PropertyDescriptor throws IntrospectionException if the named getter or setter is not
      // found on WbPolyline; the catch below then reports it, and slots from the failing one
      // onward stay null in the returned array.
      pds[0]=new PropertyDescriptor("foreground",(wbPolylineClass==null ? (wbPolylineClass = classForName("org.seldalio.beans.shapes.WbPolyline")) : wbPolylineClass),"getForeground","setForeground");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      pds[0].setPropertyEditorClass(null);
      pds[1]=new PropertyDescriptor("startArrow",(wbPolylineClass==null ? (wbPolylineClass = classForName("org.seldalio.beans.shapes.WbPolyline")) : wbPolylineClass),"isStartArrow","setStartArrow");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2]=new PropertyDescriptor("endArrow",(wbPolylineClass==null ? (wbPolylineClass = classForName("org.seldalio.beans.shapes.WbPolyline")) : wbPolylineClass),"isEndArrow","setEndArrow");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);
      pds[3]=new PropertyDescriptor("arrowSize",(wbPolylineClass==null ? (wbPolylineClass = classForName("org.seldalio.beans.shapes.WbPolyline")) : wbPolylineClass),"getArrowSize","setArrowSize");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);
    }catch(IntrospectionException ie){
      ErrorHandler.reportException(ie,this);
    }
    return pds;
  }

  // Utility method to facilitate loading classes.
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      // A missing class becomes NoClassDefFoundError, an Error, so it escapes the
      // IntrospectionException handler in getPropertyDescriptors instead of being reported there.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  // Bean descriptor information for WbPolyline
  static Class wbPolylineClass;
}
