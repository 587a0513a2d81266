/*
 * Supplies a Beans builder tool with ten property descriptors for the MTextObject class. Each
 * descriptor names its getter and setter and is marked neither bound nor constrained. Three of
 * them (modelProperty, justification and text) get a custom editor class. Classes are looked up by
 * name on first use and kept in static fields, so later calls reuse them. If a descriptor cannot
 * be built, the exception goes to the error handler and the array is still returned, with that
 * slot and every later one left null.
 */
package org.seldalio.beans.text;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/** Beans information for MTextObject BJTs - i.e. the run-time sub-set
 * of properties that will be accessed when a user wishes to use the
 * component within a Beans development tool.
 *
 */
public class MTextObjectBeanInfo extends SimpleBeanInfo {

  /**
   * Cached Class objects, null until the first lookup through classForName fills them; each
   * ternary below reads the cache and looks the class up only while it is still null.
   */
  static Class mTextObjectClass;
  static Class modelPropertyEditorClass;
  static Class justifyEditorClass;
  static Class textEditorClass;

  /** Return the property descriptors for this bean. */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // The size must equal the number of descriptors filled below, so adding a property means
    // raising this size and using the next index.
    PropertyDescriptor[] pds = new PropertyDescriptor[10];
    try {
      // The PropertyDescriptor constructor checks that the named read and write methods exist on
      // the class and throws IntrospectionException if they do not.
      pds[0] = new PropertyDescriptor("backgroundColor",
                                      mTextObjectClass==null?(mTextObjectClass = classForName("org.seldalio.beans.text.MTextObject")):mTextObjectClass,
                                      "getBackgroundColor",
                                      "setBackgroundColor");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      // With no editor class set, the builder tool falls back to its own editor lookup for the
      // property's type.
      pds[0].setPropertyEditorClass(null);
      pds[1] = new PropertyDescriptor("border",
                                      mTextObjectClass==null?(mTextObjectClass = classForName("org.seldalio.beans.text.MTextObject")):mTextObjectClass,
                                      "getBorder",
                                      "setBorder");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2] = new PropertyDescriptor("modelProperty",
                                      mTextObjectClass==null?(mTextObjectClass = classForName("org.seldalio.beans.text.MTextObject")):mTextObjectClass,
                                      "getModelProperty",
                                      "setModelProperty");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      // modelProperty is edited through a custom editor class, loaded by name and cached like the
      // bean class.
      pds[2].setPropertyEditorClass(modelPropertyEditorClass==null?(modelPropertyEditorClass = classForName("org.seldalio.beans.editors.ModelPropertyEditor")):modelPropertyEditorClass);
      pds[3] = new PropertyDescriptor("font",
                                      mTextObjectClass==null?(mTextObjectClass = classForName("org.seldalio.beans.text.MTextObject")):mTextObjectClass,
                                      "getFont",
                                      "setFont");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);
      pds[4] = new PropertyDescriptor("editHelp",
                                      mTextObjectClass==null?(mTextObjectClass = classForName("org.seldalio.beans.text.MTextObject")):mTextObjectClass,
                                      "getEditHelp",
                                      "setEditHelp");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);
      pds[5] = new PropertyDescriptor("userHelp",
                                      mTextObjectClass==null?(mTextObjectClass = classForName("org.seldalio.beans.text.MTextObject")):mTextObjectClass,
                                      "getUserHelp",
                                      "setUserHelp");
      pds[5].setConstrained(false);
      pds[5].setBound(false);
      pds[5].setPropertyEditorClass(null);
      pds[6] = new PropertyDescriptor("justification",
                                      mTextObjectClass==null?(mTextObjectClass = classForName("org.seldalio.beans.text.MTextObject")):mTextObjectClass,
                                      "getJustification",
                                      "setJustification");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      // Justification gets its own editor class instead of the default for its type.
      pds[6].setPropertyEditorClass(justifyEditorClass==null?(justifyEditorClass = classForName("org.seldalio.beans.editors.JustifyEditor")):justifyEditorClass);
      pds[7] = new PropertyDescriptor("textColor",
                                      mTextObjectClass==null?(mTextObjectClass = classForName("org.seldalio.beans.text.MTextObject")):mTextObjectClass,
                                      "getTextColor",
                                      "setTextColor");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);
      pds[8] = new PropertyDescriptor("text",
                                      mTextObjectClass==null?(mTextObjectClass = classForName("org.seldalio.beans.text.MTextObject")):mTextObjectClass,
                                      "getText",
                                      "setText");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(textEditorClass==null?(textEditorClass = classForName("org.seldalio.beans.editors.TextEditor")):textEditorClass);
      // The boolean property is read through an is-prefixed getter rather than a get-prefixed one.
      pds[9] = new PropertyDescriptor("transparent",
                                      mTextObjectClass==null?(mTextObjectClass = classForName("org.seldalio.beans.text.MTextObject")):mTextObjectClass,
                                      "isTransparent",
                                      "setTransparent");
      pds[9].setConstrained(false);
      pds[9].setBound(false);
      pds[9].setPropertyEditorClass(null);
    } catch (IntrospectionException ie) {
      // The exception is reported rather than rethrown, so a partly filled array is returned; a
      // failure while building pds[3], for example, leaves indices 3 to 9 null.
      ErrorHandler.reportException(ie, this);
    }

    return pds;
  }

  /**
   * Turns a missing class into NoClassDefFoundError. That is an Error, not an
   * IntrospectionException, so it passes through the catch in getPropertyDescriptors unreported.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
