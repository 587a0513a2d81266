/*
 * Supplies the JavaBeans property list for TextObject as a fixed array of ten descriptors built by
 * getPropertyDescriptors. The TextObject, JustifyEditor and TextEditor classes are resolved by
 * name through loadClass on first use and cached in static fields for later calls. Introspection
 * errors go to ErrorHandler, and the array is still returned.
 */
package org.seldalio.beans.text;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class TextObjectBeanInfo extends SimpleBeanInfo {

  /**
   * Returns a fresh array each call, filled in index order. If a descriptor fails, every later
   * slot stays null: an IntrospectionException at border would leave slots 7 through 9 null.
   */
  public PropertyDescriptor[] getPropertyDescriptors () {
    PropertyDescriptor[] pds = new PropertyDescriptor[10];

    try {

      // justification and text are the two properties given custom editors; both editor classes
      // are cached lazily, just like textObjectClass.
      pds[0] = new PropertyDescriptor ("justification", textObjectClass == null ? textObjectClass = loadClass ("org.seldalio.beans.text.TextObject") : textObjectClass, "getJustification", "setJustification");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      pds[0].setPropertyEditorClass(justifyEditorClass == null ? justifyEditorClass = loadClass ("org.seldalio.beans.editors.JustifyEditor") : justifyEditorClass);

      pds[1] = new PropertyDescriptor ("text", textObjectClass == null ? textObjectClass = loadClass ("org.seldalio.beans.text.TextObject") : textObjectClass, "getText", "setText");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(textEditorClass == null ? textEditorClass = loadClass ("org.seldalio.beans.editors.TextEditor") : textEditorClass);

      pds[2] = new PropertyDescriptor ("font", textObjectClass == null ? textObjectClass = loadClass ("org.seldalio.beans.text.TextObject") : textObjectClass, "getFont", "setFont");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      // A null editor class leaves the choice of editor to the tool's lookup by property type.
      pds[2].setPropertyEditorClass(null);

      pds[3] = new PropertyDescriptor ("textColor", textObjectClass == null ? textObjectClass = loadClass ("org.seldalio.beans.text.TextObject") : textObjectClass, "getTextColor", "setTextColor");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);

      pds[4] = new PropertyDescriptor ("editHelp", textObjectClass == null ? textObjectClass = loadClass ("org.seldalio.beans.text.TextObject") : textObjectClass, "getEditHelp", "setEditHelp");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);

      pds[5] = new PropertyDescriptor ("backgroundColor", textObjectClass == null ? textObjectClass = loadClass ("org.seldalio.beans.text.TextObject") : textObjectClass, "getBackgroundColor", "setBackgroundColor");
      pds[5].setConstrained(false);
      pds[5].setBound(false);
      pds[5].setPropertyEditorClass(null);

      pds[6] = new PropertyDescriptor ("userHelp", textObjectClass == null ? textObjectClass = loadClass ("org.seldalio.beans.text.TextObject") : textObjectClass, "getUserHelp", "setUserHelp");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);

      pds[7] = new PropertyDescriptor ("border", textObjectClass == null ? textObjectClass = loadClass ("org.seldalio.beans.text.TextObject") : textObjectClass, "getBorder", "setBorder");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);

      pds[8] = new PropertyDescriptor ("borderColor", textObjectClass == null ? textObjectClass = loadClass ("org.seldalio.beans.text.TextObject") : textObjectClass, "getBorderColor", "setBorderColor");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(null);
      
      // The getter name is given explicitly, so isTransparent is used exactly as written rather
      // than derived from the property name.
      pds[9] = new PropertyDescriptor ("transparent", textObjectClass == null ? textObjectClass = loadClass ("org.seldalio.beans.text.TextObject") : textObjectClass, "isTransparent", "setTransparent");
      pds[9].setConstrained(false);
      pds[9].setBound(false);
      pds[9].setPropertyEditorClass(null);

    }
    catch (IntrospectionException ie) {
      // The exception is reported, not rethrown, so callers get the partly filled array.
      ErrorHandler.reportException(ie, this);
    }


    return pds;
  }
  /**
   * Static caches shared by every instance, set on first use and never cleared.
   */
  static Class textObjectClass;
  static Class justifyEditorClass;
  static Class textEditorClass;

  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError. That Error is not
   * caught by the IntrospectionException handler, so it propagates out of getPropertyDescriptors.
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
