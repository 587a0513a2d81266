/*
 * Describes the button class in this package to JavaBeans introspection by hand, listing eleven
 * read/write properties and one action event set. Both descriptor methods name each accessor
 * explicitly and resolve classes by name through loadClass. The resolved classes are cached in
 * static fields, so only the first use loads them. If building a descriptor throws, the error is
 * reported and the array is still returned, with any unfilled slots left null.
 */
package org.seldalio.beans.button;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class JSButtonBeanInfo extends SimpleBeanInfo {
  // Cached class references, loaded on first use
  static Class jsButtonClass, fileBrowseEditorClass, actionListenerClass;

  /**
   * Each descriptor pairs a property name with its getter and setter names on the button class,
   * then clears the constrained and bound flags.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // The size matches indices 0 through 10; if an IntrospectionException is thrown partway, every
    // later slot stays null.
    PropertyDescriptor[] pds = new PropertyDescriptor[11];
    try {
      // The conditional loads the class and stores it only when the field is still null, so this
      // first evaluation loads it and later descriptors reuse the cached reference. The
      // constructor throws IntrospectionException if the named methods cannot be found on that
      // class.
      pds[0] = new PropertyDescriptor("editHelp", jsButtonClass == null ?
                                      (jsButtonClass =
                                       loadClass(
          "org.seldalio.beans.button.JSButton")) : jsButtonClass,
                                      "getEditHelp", "setEditHelp");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      // A null editor class means no editor is registered for this property, so builder tools fall
      // back to their default editor lookup for the property type.
      pds[0].setPropertyEditorClass(null);
      pds[1] = new PropertyDescriptor("imagePath", jsButtonClass == null ?
                                      (jsButtonClass =
                                       loadClass(
                                           "org.seldalio.beans.button.JSButton")) :
                                      jsButtonClass, "getImagePath",
                                      "setImagePath");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      // Only imagePath gets a custom editor: the file browse editor class, loaded and cached the
      // same way as the button class.
      pds[1].setPropertyEditorClass(fileBrowseEditorClass == null ?
                                    (fileBrowseEditorClass =
                                     loadClass(
      "org.seldalio.beans.editors.FileBrowseEditor")) : fileBrowseEditorClass);
      pds[2] = new PropertyDescriptor("borderWidth", jsButtonClass == null ?
                                      (jsButtonClass =
                                       loadClass(
          "org.seldalio.beans.button.JSButton")) : jsButtonClass,
                                      "getBorderWidth", "setBorderWidth");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);
      pds[3] = new PropertyDescriptor("title", jsButtonClass == null ?
                                      (jsButtonClass =
                                       loadClass(
                                           "org.seldalio.beans.button.JSButton")) :
                                      jsButtonClass, "getTitle", "setTitle");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);
      pds[4] = new PropertyDescriptor("backgroundColor",
                                      jsButtonClass == null ?
                                      (jsButtonClass =
                                       loadClass(
                                           "org.seldalio.beans.button.JSButton")) :
                                      jsButtonClass, "getBackgroundColor",
                                      "setBackgroundColor");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);
      pds[5] = new PropertyDescriptor("font", jsButtonClass == null ?
                                      (jsButtonClass =
                                       loadClass(
                                           "org.seldalio.beans.button.JSButton")) :
                                      jsButtonClass, "getFont", "setFont");
      pds[5].setConstrained(false);
      pds[5].setBound(false);
      pds[5].setPropertyEditorClass(null);
      pds[6] = new PropertyDescriptor("textColor", jsButtonClass == null ?
                                      (jsButtonClass =
                                       loadClass(
                                           "org.seldalio.beans.button.JSButton")) :
                                      jsButtonClass, "getTextColor",
                                      "setTextColor");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);
      pds[7] = new PropertyDescriptor("userHelp", jsButtonClass == null ?
                                      (jsButtonClass =
                                       loadClass(
                                           "org.seldalio.beans.button.JSButton")) :
                                      jsButtonClass, "getUserHelp",
                                      "setUserHelp");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);
      pds[8] = new PropertyDescriptor("timeout", jsButtonClass == null ?
                                      (jsButtonClass =
                                       loadClass(
                                           "org.seldalio.beans.button.JSButton")) :
                                      jsButtonClass, "getTimeout",
                                      "setTimeout");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(null);
      // As a boolean property, transparent uses the is-prefixed getter name instead of get.
      pds[9] = new PropertyDescriptor("transparent", jsButtonClass == null ?
                                      (jsButtonClass =
                                       loadClass(
          "org.seldalio.beans.button.JSButton")) : jsButtonClass,
                                      "isTransparent", "setTransparent");
      pds[9].setConstrained(false);
      pds[9].setBound(false);
      pds[9].setPropertyEditorClass(null);
      pds[10] = new PropertyDescriptor("borderColor", jsButtonClass == null ?
                                       (jsButtonClass =
                                        loadClass(
                                            "org.seldalio.beans.button.JSButton")) :
                                       jsButtonClass,
                                       "getBorderColor", "setBorderColor");
      pds[10].setConstrained(false);
      pds[10].setBound(false);
      pds[10].setPropertyEditorClass(null);
    }
    catch (IntrospectionException ie) {
      // After reporting, control falls through to the return, so callers get the partly filled
      // array rather than an exception.
      ErrorHandler.reportException(ie, this);
    }
    return pds;
  }
  /**
   * Declares a single action event set, so tools see the button as firing ActionEvents to
   * registered listeners.
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    EventSetDescriptor[] esds = new EventSetDescriptor[1];
    try {
      // Each name listed here must be a method on the listener interface, or the descriptor
      // constructor throws.
      String[] actionNames = {
          "actionPerformed"};
      // Arguments are the source class, the event set name "action", the listener type, its
      // listener method names, and the add and remove methods on the source.
      esds[0] = new EventSetDescriptor(jsButtonClass == null ?
                                       (jsButtonClass =
                                        loadClass(
                                            "org.seldalio.beans.button.JSButton")) :
                                       jsButtonClass, "action",
                                       actionListenerClass == null ?
                                       (actionListenerClass =
                                        loadClass(
                                            "java.awt.event.ActionListener")) :
                                       actionListenerClass, actionNames,
                                       "addActionListener",
                                       "removeActionListener");
      // False marks the event set as multicast, so more than one listener may be registered at a
      // time.
      esds[0].setUnicast(false);
    }
    catch (IntrospectionException ie) {
      // On failure, esds[0] stays null and the one-element array is still returned.
      ErrorHandler.reportException(ie, this);
    }
    return esds;
  }
  /**
   * Turns a missing class into NoClassDefFoundError, an Error rather than an
   * IntrospectionException, so the catch blocks in the descriptor methods do not catch it and it
   * reaches the caller.
   */
  static Class loadClass(String className) {
    try {
      // Loads and initializes the named class using the class loader that loaded this class.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
