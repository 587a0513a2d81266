/*
 * Describes eleven CheckboxGrid properties to JavaBeans introspection so that builder tools see
 * them through their getter and setter pairs. getPropertyDescriptors fills a fixed array in order,
 * resolving the CheckboxGrid class and the model property editor class through loadClass on first
 * use and caching both in static fields for later calls. Only modelSelectValues and
 * modelCheckValues get a custom editor; every descriptor is marked unbound and unconstrained. An
 * IntrospectionException goes to ErrorHandler, and the array is returned anyway.
 */
package org.seldalio.beans.choice;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * java Bean Information for the CheckboxGrid Class
 */
public class CheckboxGridBeanInfo extends SimpleBeanInfo {
  /*
   * Returns the property descriptors of CheckboxGrid. The bean classes are
   * loaded lazily and cached in the static fields below.
   */

  static Class checkboxGridClass;

  /**
   * Shared by the modelSelectValues and modelCheckValues descriptors; it stays null until the
   * first of them is built, then is reused across calls.
   */
  static Class modelPropertyEditorClass;

  public PropertyDescriptor[] getPropertyDescriptors() {
    // The size must match the highest index used plus one, so adding a property means raising this
    // count or an ArrayIndexOutOfBoundsException is thrown.
    PropertyDescriptor[] pds = new PropertyDescriptor[11];
    try {
      // The conditional loads CheckboxGrid only while the cached field is null and stores the
      // result, so later descriptors and calls reuse it. The constructor throws
      // IntrospectionException when the named getter or setter is not found on that class.
      pds[0] = new PropertyDescriptor(
          "hgap",
          ((checkboxGridClass == null) ? (checkboxGridClass = loadClass("org.seldalio.beans.choice.CheckboxGrid"))
              : checkboxGridClass), "getHgap", "setHgap");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      pds[0].setPropertyEditorClass(null);
      pds[1] = new PropertyDescriptor(
          "columns",
          ((checkboxGridClass == null) ? (checkboxGridClass = loadClass("org.seldalio.beans.choice.CheckboxGrid"))
              : checkboxGridClass), "getColumns", "setColumns");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2] = new PropertyDescriptor(
          "exclusive",
          ((checkboxGridClass == null) ? (checkboxGridClass = loadClass("org.seldalio.beans.choice.CheckboxGrid"))
              : checkboxGridClass), "isExclusive", "setExclusive");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);
      pds[3] = new PropertyDescriptor(
          "background",
          ((checkboxGridClass == null) ? (checkboxGridClass = loadClass("org.seldalio.beans.choice.CheckboxGrid"))
              : checkboxGridClass), "getBackground", "setBackground");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);
      pds[4] = new PropertyDescriptor("modelSelectValues",
          ((checkboxGridClass == null) ? (checkboxGridClass = loadClass("org.seldalio.beans.choice.CheckboxGrid"))
              : checkboxGridClass), "getModelSelectValues",
          "setModelSelectValues");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      // The model value properties use ModelPropertyEditor, loaded and cached the same way as the
      // bean class.
      pds[4]
          .setPropertyEditorClass(((modelPropertyEditorClass == null) ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor"))
              : modelPropertyEditorClass));
      pds[5] = new PropertyDescriptor(
          "foreground",
          ((checkboxGridClass == null) ? (checkboxGridClass = loadClass("org.seldalio.beans.choice.CheckboxGrid"))
              : checkboxGridClass), "getForeground", "setForeground");
      pds[5].setConstrained(false);
      pds[5].setBound(false);
      pds[5].setPropertyEditorClass(null);
      pds[6] = new PropertyDescriptor(
          "rows",
          ((checkboxGridClass == null) ? (checkboxGridClass = loadClass("org.seldalio.beans.choice.CheckboxGrid"))
              : checkboxGridClass), "getRows", "setRows");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);
      pds[7] = new PropertyDescriptor(
          "vgap",
          ((checkboxGridClass == null) ? (checkboxGridClass = loadClass("org.seldalio.beans.choice.CheckboxGrid"))
              : checkboxGridClass), "getVgap", "setVgap");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);
      pds[8] = new PropertyDescriptor(
          "userCheckValues",
          ((checkboxGridClass == null) ? (checkboxGridClass = loadClass("org.seldalio.beans.choice.CheckboxGrid"))
              : checkboxGridClass), "getUserCheckValues",
          "setUserCheckValues");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(null);
      pds[9] = new PropertyDescriptor("modelCheckValues",
          ((checkboxGridClass == null) ? (checkboxGridClass = loadClass("org.seldalio.beans.choice.CheckboxGrid"))
              : checkboxGridClass), "getModelCheckValues",
          "setModelCheckValues");
      pds[9].setConstrained(false);
      pds[9].setBound(false);
      pds[9]
          .setPropertyEditorClass(((modelPropertyEditorClass == null) ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor"))
              : modelPropertyEditorClass));
      pds[10] = new PropertyDescriptor(
          "font",
          ((checkboxGridClass == null) ? (checkboxGridClass = loadClass("org.seldalio.beans.choice.CheckboxGrid"))
              : checkboxGridClass), "getFont", "setFont");
      pds[10].setConstrained(false);
      pds[10].setBound(false);
      pds[10].setPropertyEditorClass(null);
    } catch (IntrospectionException ie) {
      // Execution falls through to the return, so slots from the failing index onward stay null;
      // for example, a failure while building the descriptor at index 3 leaves slots 3 through 10
      // null.
      ErrorHandler.reportException(ie, this);
    }
    return pds;
  }

  /**
   * Class.forName loads by fully qualified name with this class's loader. A missing class becomes
   * NoClassDefFoundError, an Error that the IntrospectionException handler above does not catch,
   * so it propagates out of getPropertyDescriptors.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
