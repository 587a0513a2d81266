/*
 * Exposes six WbRectangle properties to JavaBeans introspection: corner rounding, arc size, fill
 * colour, foreground, fill flag and transparency, each plain read/write with no binding,
 * constraint or custom editor. WbRectangle is loaded by name once through classForName and kept in
 * the static wbRectangleClass for the remaining descriptors. If any descriptor fails, ErrorHandler
 * receives the IntrospectionException and the array is still returned with the unbuilt entries
 * null.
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

public class WbRectangleBeanInfo extends SimpleBeanInfo{

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Size must match the six descriptors filled in below; writing past it would throw.
    PropertyDescriptor[] pds=new PropertyDescriptor[6];
    try{
      pds[0]=new PropertyDescriptor("rounded",(wbRectangleClass==null ? (wbRectangleClass = classForName("org.seldalio.beans.shapes.WbRectangle")) : wbRectangleClass),"isRounded","setRounded");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      pds[0].setPropertyEditorClass(null);
      pds[1]=new PropertyDescriptor("borderArc",(wbRectangleClass==null ? (wbRectangleClass = classForName("org.seldalio.beans.shapes.WbRectangle")) : wbRectangleClass),"getBorderArc","setBorderArc");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2]=new PropertyDescriptor("fillColor",(wbRectangleClass==null ? (wbRectangleClass = classForName("org.seldalio.beans.shapes.WbRectangle")) : wbRectangleClass),"getFillColor","setFillColor");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);
      pds[3]=new PropertyDescriptor("foreground",(wbRectangleClass==null ? (wbRectangleClass = classForName("org.seldalio.beans.shapes.WbRectangle")) : wbRectangleClass),"getForeground","setForeground");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);
      // Tools see this property under the name fill, while its accessors are isFillBorder and
      // setFillBorder.
      pds[4]=new PropertyDescriptor("fill",(wbRectangleClass==null ? (wbRectangleClass = classForName("org.seldalio.beans.shapes.WbRectangle")) : wbRectangleClass),"isFillBorder","setFillBorder");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);
      pds[5]=new PropertyDescriptor("transparent",(wbRectangleClass==null ? (wbRectangleClass = classForName("org.seldalio.beans.shapes.WbRectangle")) : wbRectangleClass),"isTransparent","setTransparent");
      pds[5].setConstrained(false);
      pds[5].setBound(false);
      pds[5].setPropertyEditorClass(null);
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
      // Converting to NoClassDefFoundError lets a missing WbRectangle surface as an Error rather
      // than through the IntrospectionException report.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  // Bean descriptor information for WbRectangle
  static Class wbRectangleClass;
}
