/*
 * Describes a PopupButton to JavaBeans tools so that its properties can be edited by name.
 * getPropertyDescriptors fills a twenty-slot array, one slot per PROPERTY_ constant, pairing each
 * property name with its getter and setter on PopupButton and marking every one neither bound nor
 * constrained. The PopupButton class and two editor classes are loaded by name through
 * classForName on first use and cached in static fields that all instances share. An
 * IntrospectionException is passed to ErrorHandler, and the array is still returned, with slots
 * from the failing entry onward left null.
 */
package org.seldalio.userif.containers.popup;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Overrides only getPropertyDescriptors. The other BeanInfo queries keep the SimpleBeanInfo
 * default of null, so the Introspector falls back to reflection for events, methods and the bean
 * descriptor.
 */
public class PopupButtonBeanInfo extends SimpleBeanInfo {

// Property identifiers
  private static final int PROPERTY_popupBackground = 0;
  /**
   * Each constant is an index into the array built in getPropertyDescriptors. The values must stay
   * distinct and within 0..19, because the array has exactly 20 slots. A duplicate would overwrite
   * an entry and leave another slot null, and a value of 20 or more would throw
   * ArrayIndexOutOfBoundsException.
   */
  private static final int PROPERTY_popupTitle = 1;
  private static final int PROPERTY_editHelp = 2;
  private static final int PROPERTY_imagePath = 3;
  private static final int PROPERTY_backgroundColor = 4;
  private static final int PROPERTY_borderWidth = 5;
  private static final int PROPERTY_userHelp = 6;
  private static final int PROPERTY_textColor = 7;
  private static final int PROPERTY_title = 8;
  private static final int PROPERTY_timeout = 9;
  private static final int PROPERTY_font = 10;
  private static final int PROPERTY_showHelp = 11;
  private static final int PROPERTY_showCloseButton = 12;
  private static final int PROPERTY_closeButtonTitle = 13;
  private static final int PROPERTY_borderColor = 14;
  private static final int PROPERTY_triggerCondition = 15;
  private static final int PROPERTY_imageTransparent = 16;
  private static final int PROPERTY_pressedImagePath = 17;
  private static final int PROPERTY_rolloverImagePath = 18;
  private static final int PROPERTY_reversed = 19;

  /**
   * Cache of the PopupButton class, null until the first descriptor is built. The first assignment
   * stores it here, and the remaining nineteen descriptors and later calls reuse it instead of
   * calling Class.forName again.
   */
  static Class popupButtonClass;

  /**  
   * Gets the bean's <code>PropertyDescriptor</code>s.
   *
   * @return PropertyDescriptor[] An array of PropertyDescriptors describing the editable 
   * properties supported by this bean.
   * <p>
   * If a property is indexed, then its entry in the result array will belong to the IndexedPropertyDescriptor subclass of PropertyDescriptor.
   * A client of getPropertyDescriptors can use "instanceof" to check if a given PropertyDescriptor
   * is an IndexedPropertyDescriptor.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {

    // Property array 
    PropertyDescriptor[] properties = new PropertyDescriptor[20];

    // A single try wraps all twenty entries, so one failure stops the rest. For example, if
    // PopupButton had no getTimeout method, slots 0 to 8 would be filled and slots 9 to 19 would
    // stay null.
    try {
      // The four-argument PropertyDescriptor constructor finds the named getter and setter on the
      // class by reflection and throws IntrospectionException if either cannot be found. The
      // conditional loads and caches the class only when the static field is still null.
      properties[PROPERTY_popupBackground] = new PropertyDescriptor("popupBackground", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getPopupBackground", "setPopupBackground");
      properties[PROPERTY_popupBackground].setConstrained(false);
      properties[PROPERTY_popupBackground].setBound(false);
      // A null editor class leaves the choice to PropertyEditorManager, which picks an editor from
      // the property's type.
      properties[PROPERTY_popupBackground].setPropertyEditorClass(null);

      properties[PROPERTY_popupTitle] = new PropertyDescriptor("popupTitle", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getPopupTitle", "setPopupTitle");
      properties[PROPERTY_popupTitle].setConstrained(false);
      properties[PROPERTY_popupTitle].setBound(false);
      properties[PROPERTY_popupTitle].setPropertyEditorClass(null);

      properties[PROPERTY_editHelp] = new PropertyDescriptor("editHelp", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getEditHelp", "setEditHelp");
      properties[PROPERTY_editHelp].setConstrained(false);
      properties[PROPERTY_editHelp].setBound(false);
      properties[PROPERTY_editHelp].setPropertyEditorClass(null);

      properties[PROPERTY_imagePath] = new PropertyDescriptor("imagePath", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getImagePath", "setImagePath");
      properties[PROPERTY_imagePath].setConstrained(false);
      properties[PROPERTY_imagePath].setBound(false);
      // Gives the image path a file-browsing editor instead of a plain text one. Its class is
      // cached in fileBrowseEditorClass and reused by pressedImagePath and rolloverImagePath.
      properties[PROPERTY_imagePath].setPropertyEditorClass(fileBrowseEditorClass == null ? (fileBrowseEditorClass = classForName("org.seldalio.beans.editors.FileBrowseEditor")) : fileBrowseEditorClass);

      properties[PROPERTY_backgroundColor] = new PropertyDescriptor("backgroundColor", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getBackgroundColor", "setBackgroundColor");
      properties[PROPERTY_backgroundColor].setConstrained(false);
      properties[PROPERTY_backgroundColor].setBound(false);
      properties[PROPERTY_backgroundColor].setPropertyEditorClass(null);

      properties[PROPERTY_borderWidth] = new PropertyDescriptor("borderWidth", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getBorderWidth", "setBorderWidth");
      properties[PROPERTY_borderWidth].setConstrained(false);
      properties[PROPERTY_borderWidth].setBound(false);
      properties[PROPERTY_borderWidth].setPropertyEditorClass(null);

      properties[PROPERTY_userHelp] = new PropertyDescriptor("userHelp", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getUserHelp", "setUserHelp");
      properties[PROPERTY_userHelp].setConstrained(false);
      properties[PROPERTY_userHelp].setBound(false);
      properties[PROPERTY_userHelp].setPropertyEditorClass(null);

      properties[PROPERTY_textColor] = new PropertyDescriptor("textColor", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getTextColor", "setTextColor");
      properties[PROPERTY_textColor].setConstrained(false);
      properties[PROPERTY_textColor].setBound(false);
      properties[PROPERTY_textColor].setPropertyEditorClass(null);

      properties[PROPERTY_title] = new PropertyDescriptor("title", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getTitle", "setTitle");
      properties[PROPERTY_title].setConstrained(false);
      properties[PROPERTY_title].setBound(false);
      properties[PROPERTY_title].setPropertyEditorClass(null);

      properties[PROPERTY_timeout] = new PropertyDescriptor("timeout", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getTimeout", "setTimeout");
      properties[PROPERTY_timeout].setConstrained(false);
      properties[PROPERTY_timeout].setBound(false);
      properties[PROPERTY_timeout].setPropertyEditorClass(null);

      properties[PROPERTY_font] = new PropertyDescriptor("font", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getFont", "setFont");
      properties[PROPERTY_font].setConstrained(false);
      properties[PROPERTY_font].setBound(false);
      properties[PROPERTY_font].setPropertyEditorClass(null);

      // Boolean properties are read through an is-prefixed getter rather than a get-prefixed one.
      // The explicit name must match the method on PopupButton exactly.
      properties[PROPERTY_showHelp] = new PropertyDescriptor("showHelp", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "isShowHelp", "setShowHelp");
      properties[PROPERTY_showHelp].setConstrained(false);
      properties[PROPERTY_showHelp].setBound(false);
      properties[PROPERTY_showHelp].setPropertyEditorClass(null);

      properties[PROPERTY_showCloseButton] = new PropertyDescriptor("showCloseButton", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "isShowCloseButton", "setShowCloseButton");
      properties[PROPERTY_showCloseButton].setConstrained(false);
      properties[PROPERTY_showCloseButton].setBound(false);
      properties[PROPERTY_showCloseButton].setPropertyEditorClass(null);

      properties[PROPERTY_closeButtonTitle] = new PropertyDescriptor("closeButtonTitle", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getCloseButtonTitle", "setCloseButtonTitle");
      properties[PROPERTY_closeButtonTitle].setConstrained(false);
      properties[PROPERTY_closeButtonTitle].setBound(false);
      properties[PROPERTY_closeButtonTitle].setPropertyEditorClass(null);

      properties[PROPERTY_borderColor] = new PropertyDescriptor("borderColor", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getBorderColor", "setBorderColor");
      properties[PROPERTY_borderColor].setConstrained(false);
      properties[PROPERTY_borderColor].setBound(false);
      properties[PROPERTY_borderColor].setPropertyEditorClass(null);

      properties[PROPERTY_triggerCondition] = new PropertyDescriptor("triggerCondition", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getTriggerCondition", "setTriggerCondition");
      properties[PROPERTY_triggerCondition].setConstrained(false);
      properties[PROPERTY_triggerCondition].setBound(false);
      // Only triggerCondition uses TriggerEditor. Its class is loaded and cached the same way as
      // the other lazily loaded classes.
      properties[PROPERTY_triggerCondition].setPropertyEditorClass(triggerEditorClass == null ? (triggerEditorClass = classForName("org.seldalio.beans.editors.TriggerEditor")) : triggerEditorClass);

      // The property is exposed as imageTransparent, but its accessors are isTransparent and
      // setTransparent. Tools therefore list a name that differs from the methods they call, which
      // is why the method names are passed explicitly.
      properties[PROPERTY_imageTransparent] = new PropertyDescriptor("imageTransparent", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "isTransparent", "setTransparent");
      properties[PROPERTY_imageTransparent].setConstrained(false);
      properties[PROPERTY_imageTransparent].setBound(false);
      properties[PROPERTY_imageTransparent].setPropertyEditorClass(null);

      properties[PROPERTY_pressedImagePath] = new PropertyDescriptor("pressedImagePath", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getPressedImagePath", "setPressedImagePath");
      properties[PROPERTY_pressedImagePath].setConstrained(false);
      properties[PROPERTY_pressedImagePath].setBound(false);
      // Reuses the FileBrowseEditor class cached at imagePath, because that entry is always built
      // before this one.
      properties[PROPERTY_pressedImagePath].setPropertyEditorClass(fileBrowseEditorClass == null ? (fileBrowseEditorClass = classForName("org.seldalio.beans.editors.FileBrowseEditor")) : fileBrowseEditorClass);

      properties[PROPERTY_rolloverImagePath] = new PropertyDescriptor("rolloverImagePath", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "getRolloverImagePath", "setRolloverImagePath");
      properties[PROPERTY_rolloverImagePath].setConstrained(false);
      properties[PROPERTY_rolloverImagePath].setBound(false);
      properties[PROPERTY_rolloverImagePath].setPropertyEditorClass(fileBrowseEditorClass == null ? (fileBrowseEditorClass = classForName("org.seldalio.beans.editors.FileBrowseEditor")) : fileBrowseEditorClass);

      // Last entry; PROPERTY_reversed is 19, the highest index the 20-slot array allows.
      properties[PROPERTY_reversed] = new PropertyDescriptor("reversed", popupButtonClass == null ? (popupButtonClass = classForName("org.seldalio.userif.containers.popup.PopupButton")) : popupButtonClass, "isReversed", "setReversed");
      properties[PROPERTY_reversed].setConstrained(false);
      properties[PROPERTY_reversed].setBound(false);
      properties[PROPERTY_reversed].setPropertyEditorClass(null);

    } catch (IntrospectionException ie) {
      // The exception is reported and not rethrown, so callers receive a partly filled array
      // instead of an exception.
      ErrorHandler.reportException(ie, this);
    }

    // A new array is built on every call, so a caller that changes it does not affect later
    // callers.
    return properties;
  }

  /**
   * Caches for the editor classes, null until the first call to getPropertyDescriptors reaches
   * them. Declaring them after the method makes no difference, since they are only read when the
   * method runs.
   */
  static Class fileBrowseEditorClass;
  static Class triggerEditorClass;

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError. That is an Error, not an
   * IntrospectionException, so the catch in getPropertyDescriptors does not handle it and it
   * propagates to the caller. Class.forName resolves the name with the class loader that loaded
   * this class.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
