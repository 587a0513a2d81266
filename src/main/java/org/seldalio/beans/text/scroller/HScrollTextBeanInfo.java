/*
 * Supplies JavaBeans introspection metadata for HScrollText: eleven property descriptors, each
 * naming its getter and setter and its bound, constrained and editor settings. The class objects
 * the descriptors need are loaded by name on first use and cached in static fields. loadClass
 * turns a missing class into an Error. An IntrospectionException is reported, and the array is
 * returned even if it is only partly filled.
 */
package org.seldalio.beans.text.scroller;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class HScrollTextBeanInfo extends SimpleBeanInfo {
  public PropertyDescriptor[] getPropertyDescriptors() {
    // The size must match the number of descriptors filled below; adding a property means raising
    // it, or the extra assignment throws ArrayIndexOutOfBoundsException.
    PropertyDescriptor rv[] = new PropertyDescriptor[11];
    try {
      // The ternary loads HScrollText only while the cache is null. This entry stores it, and
      // entries 1 to 10 reuse the cached Class.
      rv[0] = new PropertyDescriptor("font",hScrollTextClass == null ? hScrollTextClass = loadClass("org.seldalio.beans.text.scroller.HScrollText") : hScrollTextClass , "getFont", "setFont");
      rv[0].setConstrained(false);
      rv[0].setBound(false);
      rv[0].setPropertyEditorClass(null);
      rv[1] = new PropertyDescriptor("scrollingDelay",hScrollTextClass == null ? hScrollTextClass = loadClass("org.seldalio.beans.text.scroller.HScrollText") : hScrollTextClass , "getScrollingDelay", "setScrollingDelay");
      rv[1].setConstrained(false);
      rv[1].setBound(false);
      rv[1].setPropertyEditorClass(null);
      rv[2] = new PropertyDescriptor("testing",hScrollTextClass == null ? hScrollTextClass = loadClass("org.seldalio.beans.text.scroller.HScrollText") : hScrollTextClass , "isTesting", "setTesting");
      rv[2].setConstrained(false);
      rv[2].setBound(false);
      rv[2].setPropertyEditorClass(null);
      rv[3] = new PropertyDescriptor("looping",hScrollTextClass == null ? hScrollTextClass = loadClass("org.seldalio.beans.text.scroller.HScrollText") : hScrollTextClass , "isLooping", "setLooping");
      rv[3].setConstrained(false);
      rv[3].setBound(false);
      rv[3].setPropertyEditorClass(null);
      rv[4] = new PropertyDescriptor("modelProperty",hScrollTextClass == null ? hScrollTextClass = loadClass("org.seldalio.beans.text.scroller.HScrollText") : hScrollTextClass , "getModelProperty", "setModelProperty");
      rv[4].setConstrained(false);
      rv[4].setBound(false);
      // modelProperty is the only property given its own editor. A null editor class elsewhere
      // leaves editor lookup to the default mechanism.
      rv[4].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);
      rv[5] = new PropertyDescriptor("userHelp",hScrollTextClass == null ? hScrollTextClass = loadClass("org.seldalio.beans.text.scroller.HScrollText") : hScrollTextClass , "getUserHelp", "setUserHelp");
      rv[5].setConstrained(false);
      rv[5].setBound(false);
      rv[5].setPropertyEditorClass(null);
      rv[6] = new PropertyDescriptor("editHelp",hScrollTextClass == null ? hScrollTextClass = loadClass("org.seldalio.beans.text.scroller.HScrollText") : hScrollTextClass , "getEditHelp", "setEditHelp");
      rv[6].setConstrained(false);
      rv[6].setBound(false);
      rv[6].setPropertyEditorClass(null);
      rv[7] = new PropertyDescriptor("foreground",hScrollTextClass == null ? hScrollTextClass = loadClass("org.seldalio.beans.text.scroller.HScrollText") : hScrollTextClass , "getForeground", "setForeground");
      rv[7].setConstrained(false);
      // foreground and background are the only properties declared bound, so builder tools expect
      // change events from them and from no others.
      rv[7].setBound(true);
      rv[7].setPropertyEditorClass(null);
      rv[8] = new PropertyDescriptor("background",hScrollTextClass == null ? hScrollTextClass = loadClass("org.seldalio.beans.text.scroller.HScrollText") : hScrollTextClass , "getBackground", "setBackground");
      rv[8].setConstrained(false);
      rv[8].setBound(true);
      rv[8].setPropertyEditorClass(null);
      rv[9] = new PropertyDescriptor("scrollingSuspended",hScrollTextClass == null ? hScrollTextClass = loadClass("org.seldalio.beans.text.scroller.HScrollText") : hScrollTextClass , "isScrollingSuspended", "setScrollingSuspended");
      rv[9].setConstrained(false);
      rv[9].setBound(false);
      rv[9].setPropertyEditorClass(null);
      rv[10] = new PropertyDescriptor("scrollJump",hScrollTextClass == null ? hScrollTextClass = loadClass("org.seldalio.beans.text.scroller.HScrollText") : hScrollTextClass , "getScrollJump", "setScrollJump");
      rv[10].setConstrained(false);
      rv[10].setBound(false);
      rv[10].setPropertyEditorClass(null);

    } catch (IntrospectionException ie) {
      // Once reported, execution falls through to the return. Every slot after the failing
      // descriptor stays null, so callers may get null elements.
      ErrorHandler.reportException(ie,this);
    }
    return rv;
  }

  /**
   * These static caches are shared by all instances and are not synchronized. A race only repeats
   * Class.forName, which yields the same Class for the same loader.
   */
  static Class hScrollTextClass;
  static Class modelPropertyEditorClass;
  
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
       // Rethrowing as an Error keeps this out of the IntrospectionException catch above, so a
       // missing class propagates to the introspector instead.
       throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
}
