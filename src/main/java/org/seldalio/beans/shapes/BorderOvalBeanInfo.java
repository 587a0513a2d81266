/*
 * Gives JavaBeans introspection four descriptors for BorderOval: border width, border color, fill
 * color and a fill flag. The BorderOval class is loaded on first use through classForName and
 * cached in a static field for later calls. No descriptor is bound or constrained, and each one
 * uses the default editor lookup.
 */
package org.seldalio.beans.shapes;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class BorderOvalBeanInfo extends SimpleBeanInfo
{
  // Cached class, loaded on first use.
  static Class<?> borderOvalClass;

  public PropertyDescriptor[] getPropertyDescriptors ()
  {
    PropertyDescriptor pds[] = new PropertyDescriptor[4];
    try
    {
      // Only this first lookup finds the cache null and loads BorderOval; the next three reuse it.
      pds[0] = new PropertyDescriptor("borderWidth", borderOvalClass == null ? borderOvalClass = classForName("org.seldalio.beans.shapes.BorderOval"):
        borderOvalClass, "getBorderWidth", "setBorderWidth");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      pds[0].setPropertyEditorClass(null);
      pds[1] = new PropertyDescriptor("borderColor", borderOvalClass == null ? borderOvalClass = classForName("org.seldalio.beans.shapes.BorderOval"):
        borderOvalClass, "getBorderColor", "setBorderColor");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2] = new PropertyDescriptor("fillColor", borderOvalClass == null ? borderOvalClass = classForName("org.seldalio.beans.shapes.BorderOval"):
        borderOvalClass, "getFillColor", "setFillColor");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);
      // The property is named fill, but its accessors are isFillBorder and setFillBorder, so they
      // are found only because both names are passed explicitly.
      pds[3] = new PropertyDescriptor("fill", borderOvalClass == null ? borderOvalClass = classForName("org.seldalio.beans.shapes.BorderOval"):
        borderOvalClass, "isFillBorder", "setFillBorder");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);
    }  
    catch (IntrospectionException ie)
    {
      // Reports the failure and still returns the array, with the failing slot and any after it
      // left null.
      ErrorHandler.reportException(ie, this);
    }
    return pds;
  }
  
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
