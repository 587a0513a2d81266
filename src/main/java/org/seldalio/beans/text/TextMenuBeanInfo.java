/*
 * Describes TextMenu's editable properties to JavaBeans introspection by returning a hand-built
 * array of thirteen property descriptors instead of ones derived by reflection.
 * getPropertyDescriptors resolves the TextMenu class and the ModelPropertyEditor class through
 * loadClass the first time each is needed. It caches them in static fields so later descriptors
 * and later calls reuse the same Class objects. An introspection failure is passed to
 * ErrorHandler, and the array is returned anyway.
 */
package org.seldalio.beans.text;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class TextMenuBeanInfo extends SimpleBeanInfo {

  /**
   * Builds a new array on every call and fills it in index order. If a descriptor constructor
   * throws IntrospectionException, for example because a named accessor is absent, every slot from
   * that index on stays null. A failure at maxLength would leave slots 9 through 12 null while
   * slots 0 through 8 are set.
   */
  public PropertyDescriptor[] getPropertyDescriptors () {
    PropertyDescriptor[] pds = new PropertyDescriptor[13];

    try {

      // Only the first evaluation of this conditional calls loadClass; it assigns textMenuClass,
      // so each later descriptor reads the cached field instead.
      pds[0] = new PropertyDescriptor ("showTitle", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "getShowTitle", "setShowTitle");
      pds[0].setConstrained(false);
      // Marks the property as neither constrained nor bound, so the descriptor advertises no
      // vetoable or property change events for it.
      pds[0].setBound(false);
      // No custom editor is named, so tools fall back to their usual editor lookup by the
      // property's type.
      pds[0].setPropertyEditorClass(null);

      pds[1] = new PropertyDescriptor ("titleFont", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "getTitleFont", "setTitleFont");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);

      pds[2] = new PropertyDescriptor ("titleBackground", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "getTitleBackground", "setTitleBackground");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);

      // Passing null as the read method name makes title write-only: only setTitle is resolved.
      pds[3] = new PropertyDescriptor ("title", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, null, "setTitle");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);

      pds[4] = new PropertyDescriptor ("stringFont", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "getStringFont", "setStringFont");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);

      pds[5] = new PropertyDescriptor ("modelProperty", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "getModelProperty", "setModelProperty");
      pds[5].setConstrained(false);
      pds[5].setBound(false);
      // modelProperty is the only TextMenu property with its own editor class, which is loaded and
      // cached the same way as textMenuClass.
      pds[5].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass = loadClass ("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);

      pds[6] = new PropertyDescriptor ("titleColor", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "getTitleColor", "setTitleColor");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);

      pds[7] = new PropertyDescriptor ("stringBackground", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "getStringBackground", "setStringBackground");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);

      pds[8] = new PropertyDescriptor ("stringColor", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "getStringColor", "setStringColor");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(null);

      pds[9] = new PropertyDescriptor ("maxLength", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "getMaxLength", "setMaxLength");
      pds[9].setConstrained(false);
      pds[9].setBound(false);
      pds[9].setPropertyEditorClass(null);

      pds[10] = new PropertyDescriptor ("editHelp", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "getEditHelp", "setEditHelp");
      pds[10].setConstrained(false);
      pds[10].setBound(false);
      pds[10].setPropertyEditorClass(null);

      pds[11] = new PropertyDescriptor ("resizable", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "isResizable", "setResizable");
      pds[11].setConstrained(false);
      pds[11].setBound(false);
      pds[11].setPropertyEditorClass(null);

      pds[12] = new PropertyDescriptor ("userHelp", textMenuClass == null ? textMenuClass = loadClass ("org.seldalio.beans.text.TextMenu") : textMenuClass, "getUserHelp", "setUserHelp");
      pds[12].setConstrained(false);
      pds[12].setBound(false);
      pds[12].setPropertyEditorClass(null);

    }
    catch (IntrospectionException ie) {
      // The exception is reported rather than rethrown, so the caller receives the partly filled
      // array instead of an exception.
      ErrorHandler.reportException(ie, this);
    }


    return pds;
  }
  /**
   * Cache shared by all instances, filled lazily by getPropertyDescriptors and never cleared.
   */
  static Class textMenuClass;
  static Class modelPropertyEditorClass;

  /**
   * Wraps Class.forName and turns the checked ClassNotFoundException into NoClassDefFoundError.
   * Because that is an Error, the IntrospectionException handler does not catch it, and it escapes
   * getPropertyDescriptors.
   */
  static Class loadClass (String className) {
    try {
      return Class.forName (className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError (e.getMessage ());
    }
  }
}
