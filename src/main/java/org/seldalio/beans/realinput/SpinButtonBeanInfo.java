/*
 * Describes SpinButton's editable properties to JavaBeans introspection by building a fixed array
 * of sixteen PropertyDescriptors, each naming its getter and setter explicitly. The SpinButton and
 * ModelPropertyEditor classes are resolved through classForName and kept in static fields, so each
 * is loaded on first need and reused on every later call. Every descriptor is marked neither bound
 * nor constrained. The four model-related properties get ModelPropertyEditor, and the rest leave
 * the editor choice to the default lookup.
 */
package org.seldalio.beans.realinput;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class SpinButtonBeanInfo extends SimpleBeanInfo
{
  /**
   * Returns the sixteen descriptors in a fixed order, so introspection uses these properties
   * instead of inferring them by reflection. If a descriptor constructor throws, the exception is
   * reported and the array is returned with that slot and all later slots still null.
   */
  public PropertyDescriptor[] getPropertyDescriptors ()
  {
    // The size must equal the highest index used plus one: indices 0 to 15 give 16.
    PropertyDescriptor pds[] = new PropertyDescriptor[16];
    try
    {
      // The assignment inside the conditional loads SpinButton only while the static cache is
      // null, so this first descriptor triggers the load and the fifteen after it reuse the cached
      // Class. The constructor looks up getMax and setMax on that class and throws
      // IntrospectionException if either is missing.
      pds[0] = new PropertyDescriptor("max", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getMax", "setMax");
      // Not constrained means no vetoable change is expected. Not bound means tools should not
      // wait for PropertyChangeEvents. Every other descriptor repeats both settings.
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      // A null editor class leaves the choice to the default PropertyEditor lookup for the
      // property's type.
      pds[0].setPropertyEditorClass(null);
      pds[1] = new PropertyDescriptor("min", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getMin", "setMin");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2] = new PropertyDescriptor("modelInc", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getModelInc", "setModelInc");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      // modelInc, modelMin, modelMax and modelProperty use ModelPropertyEditor, which is cached in
      // its own static field in the same way as SpinButton.
      pds[2].setPropertyEditorClass(modelPropertyEditorClass == null ?
        modelPropertyEditorClass =
        classForName("org.seldalio.beans.editors.ModelPropertyEditor") :
        modelPropertyEditorClass);
      pds[3] = new PropertyDescriptor("modelMin", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getModelMin", "setModelMin");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(modelPropertyEditorClass == null ?
        modelPropertyEditorClass =
        classForName("org.seldalio.beans.editors.ModelPropertyEditor") :
        modelPropertyEditorClass);
      pds[4] = new PropertyDescriptor("backgroundColor", spinButtonClass ==
        null ? spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getBackgroundColor", "setBackgroundColor");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);
      pds[5] = new PropertyDescriptor("font", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getFont", "setFont");
      pds[5].setConstrained(false);
      pds[5].setBound(false);
      pds[5].setPropertyEditorClass(null);
      pds[6] = new PropertyDescriptor("inc", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getInc", "setInc");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);
      pds[7] = new PropertyDescriptor("modelMax", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getModelMax", "setModelMax");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(modelPropertyEditorClass == null ?
        modelPropertyEditorClass =
        classForName("org.seldalio.beans.editors.ModelPropertyEditor") :
        modelPropertyEditorClass);
      pds[8] = new PropertyDescriptor("textColor", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getTextColor", "setTextColor");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(null);
      pds[9] = new PropertyDescriptor("title", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getTitle", "setTitle");
      pds[9].setConstrained(false);
      pds[9].setBound(false);
      pds[9].setPropertyEditorClass(null);
      pds[10] = new PropertyDescriptor("userHelp", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getUserHelp", "setUserHelp");
      pds[10].setConstrained(false);
      pds[10].setBound(false);
      pds[10].setPropertyEditorClass(null);
      pds[11] = new PropertyDescriptor("editHelp", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getEditHelp", "setEditHelp");
      pds[11].setConstrained(false);
      pds[11].setBound(false);
      pds[11].setPropertyEditorClass(null);
      // A boolean property read through isHorizontal rather than a get method.
      pds[12] = new PropertyDescriptor("horizontal", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "isHorizontal", "setHorizontal");
      pds[12].setConstrained(false);
      pds[12].setBound(false);
      pds[12].setPropertyEditorClass(null);
      pds[13] = new PropertyDescriptor("modelProperty", spinButtonClass ==
        null ? spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getModelProperty", "setModelProperty");
      pds[13].setConstrained(false);
      pds[13].setBound(false);
      pds[13].setPropertyEditorClass(modelPropertyEditorClass == null ?
        modelPropertyEditorClass =
        classForName("org.seldalio.beans.editors.ModelPropertyEditor") :
        modelPropertyEditorClass);
      pds[14] = new PropertyDescriptor("spinDelay", spinButtonClass == null ?
        spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getSpinDelay", "setSpinDelay");
      pds[14].setConstrained(false);
      pds[14].setBound(false);
      pds[14].setPropertyEditorClass(null);
      pds[15] = new PropertyDescriptor("numberFormatter", spinButtonClass ==
        null ? spinButtonClass =
        classForName("org.seldalio.beans.realinput.SpinButton") :
        spinButtonClass, "getNumberFormatter", "setNumberFormatter");
      pds[15].setConstrained(false);
      pds[15].setBound(false);
      pds[15].setPropertyEditorClass(null);
    }
    catch (IntrospectionException ie)
    {
      // Only IntrospectionException is caught here, so a NoClassDefFoundError from classForName
      // passes on to the caller.
      ErrorHandler.reportException(ie, this);
    }
    return pds;
  }
  
  // Cached classes, loaded on first use.
  static Class<?> spinButtonClass;
  static Class<?> modelPropertyEditorClass;
  
  /**
   * Loads and initializes a class by its full name. A missing class is rethrown as an unchecked
   * NoClassDefFoundError carrying only the original message, so the lookups above can sit inside
   * conditional expressions without a checked-exception handler.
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
