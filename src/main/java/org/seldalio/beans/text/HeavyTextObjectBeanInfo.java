/*
 * Describes four HeavyTextObject properties for bean introspection: background, foreground, font
 * and modelProperty. These match the names that class lists for saving. The bean class and the
 * editor class are looked up by name once and cached in static fields. Only modelProperty gets a
 * custom editor. An IntrospectionException is reported, and the array is returned with any
 * unfilled slots left null.
 */
package org.seldalio.beans.text;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class HeavyTextObjectBeanInfo extends SimpleBeanInfo
{
/**
 * Null until the first descriptor is built, then reused by every later descriptor and call.
 */
static Class heavyTextObjectClass;
  static Class modelPropertyEditorClass;
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Four slots, one per descriptor below.
    PropertyDescriptor[] pds = new PropertyDescriptor[4];
    try{
          pds[0] = new PropertyDescriptor("background",
            heavyTextObjectClass == null ?
              heavyTextObjectClass =
                classForName("org.seldalio.beans.text.HeavyTextObject") : heavyTextObjectClass,

            "getBackground",
            "setBackground");
          pds[0].setConstrained(false);
          pds[0].setBound(false);
          pds[0].setPropertyEditorClass(null);
          pds[1] = new PropertyDescriptor("foreground",
            heavyTextObjectClass == null ?
              heavyTextObjectClass =
                classForName("org.seldalio.beans.text.HeavyTextObject") : heavyTextObjectClass,

            "getForeground",
            "setForeground");
          pds[1].setConstrained(false);
          pds[1].setBound(false);
          pds[1].setPropertyEditorClass(null);
          pds[2] = new PropertyDescriptor("font",
            heavyTextObjectClass == null ?
              heavyTextObjectClass =
                classForName("org.seldalio.beans.text.HeavyTextObject") : heavyTextObjectClass,

            "getFont",
            "setFont");
          pds[2].setConstrained(false);
          pds[2].setBound(false);
          pds[2].setPropertyEditorClass(null);
          // The model property is the only one given a dedicated editor, which is resolved by name
          // below.
          pds[3] = new PropertyDescriptor("modelProperty",
            heavyTextObjectClass == null ?
              heavyTextObjectClass =
                classForName("org.seldalio.beans.text.HeavyTextObject") : heavyTextObjectClass,

            "getModelProperty",
            "setModelProperty");
          pds[3].setConstrained(false);
          pds[3].setBound(false);
          pds[3].setPropertyEditorClass(
            modelPropertyEditorClass == null ?
              modelPropertyEditorClass =
                classForName("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);
    }
    catch(IntrospectionException ie)
    {
      // A failure at any index leaves that slot and all later slots null in the returned array.
      ErrorHandler.reportException(ie, this);
    }
    return pds;
  }

/**
 * Converts ClassNotFoundException into NoClassDefFoundError, which passes through the
 * IntrospectionException handler uncaught.
 */
static Class classForName(String className)
{

try
{
return Class.forName(className);
}
catch(ClassNotFoundException e)
{
throw new NoClassDefFoundError(e.getMessage());
}
}
}
