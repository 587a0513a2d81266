/*
 * Supplies JavaBeans introspection with six descriptors for BorderRectangle: rounding, border
 * width, border color, fill color, the fill flag and border arc. These are the same four
 * properties as the oval bean info, plus rounded and borderArc. The BorderRectangle class is
 * resolved once through classForName and cached in a static field that every call shares. No
 * descriptor is bound or constrained, and none names a custom editor.
 */
package org.seldalio.beans.shapes;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class BorderRectangleBeanInfo extends SimpleBeanInfo
{
  public PropertyDescriptor[] getPropertyDescriptors ()
  {
    // There are six slots for indices 0 to 5. Adding a property needs both a larger size here and
    // a new index below.
    PropertyDescriptor pds[] = new PropertyDescriptor[6];
    try
    {
      // rounded is a boolean read through isRounded. This first lookup finds the cache null, loads
      // BorderRectangle and stores it for the other five descriptors.
      pds[0] = new PropertyDescriptor("rounded", borderRectangleClass ==
        null ? borderRectangleClass =
        classForName("org.seldalio.beans.shapes.BorderRectangle") :
        borderRectangleClass, "isRounded", "setRounded");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      pds[0].setPropertyEditorClass(null);
      pds[1] = new PropertyDescriptor("borderWidth", borderRectangleClass ==
        null ? borderRectangleClass =
        classForName("org.seldalio.beans.shapes.BorderRectangle") :
        borderRectangleClass, "getBorderWidth", "setBorderWidth");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2] = new PropertyDescriptor("borderColor", borderRectangleClass ==
        null ? borderRectangleClass =
        classForName("org.seldalio.beans.shapes.BorderRectangle") :
        borderRectangleClass, "getBorderColor", "setBorderColor");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);
      pds[3] = new PropertyDescriptor("fillColor", borderRectangleClass ==
        null ? borderRectangleClass =
        classForName("org.seldalio.beans.shapes.BorderRectangle") :
        borderRectangleClass, "getFillColor", "setFillColor");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);
      // The property is named fill, but its accessors are isFillBorder and setFillBorder, so the
      // method names must be passed explicitly for them to be found.
      pds[4] = new PropertyDescriptor("fill", borderRectangleClass == null ?
        borderRectangleClass =
        classForName("org.seldalio.beans.shapes.BorderRectangle") :
        borderRectangleClass, "isFillBorder", "setFillBorder");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);
      pds[5] = new PropertyDescriptor("borderArc", borderRectangleClass ==
        null ? borderRectangleClass =
        classForName("org.seldalio.beans.shapes.BorderRectangle") :
        borderRectangleClass, "getBorderArc", "setBorderArc");
      pds[5].setConstrained(false);
      pds[5].setBound(false);
      pds[5].setPropertyEditorClass(null);
    }
    catch (IntrospectionException ie)
    {
      // A failed descriptor leaves its slot and the later ones null in the returned array. An
      // error thrown by classForName is not caught here.
      ErrorHandler.reportException(ie, this);
    }
    return pds;
  }
  
  // Cached class, loaded on first use.
  static Class<?> borderRectangleClass;
  
  /**
   * Uses Class.forName by full name. A missing class is rethrown as NoClassDefFoundError, which
   * keeps only the message of the original exception.
   */
  static Class<?> classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
