/*
 * Supplies JavaBeans introspection metadata for XYImage objects so that builder tools can list and
 * edit their properties. getPropertyDescriptors builds a fixed array of 32 descriptors, each tying
 * a property name to an explicitly named getter and setter on XYImage and marking it as neither
 * bound nor constrained. Some properties are given a custom editor class (the model editor or the
 * file-browse editor), and the rest get none. The XYImage class and both editor classes are loaded
 * on first use through classForName and cached in static fields that every instance and call
 * shares. An IntrospectionException stops the build and is reported through ErrorHandler, and
 * whatever part of the array was filled is still returned.
 */
package org.seldalio.beans.image;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Implements a bean's information for "XY Image" objects.
 */
public class XYImageBeanInfo
    extends SimpleBeanInfo {
  /**
   * Defines property descriptors for the "XY Image" object.
   *
   * @return list of property descriptors
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // The length must equal the number of slots filled below, which are 0 through 31. If a
    // property is added without growing the array, the write throws
    // ArrayIndexOutOfBoundsException. If the array is made larger than needed, the extra slots are
    // returned as null entries.
    final PropertyDescriptor properties[] = new PropertyDescriptor[32];

    // One try block covers every descriptor, so the first failure skips all later ones and leaves
    // their slots null.
    try {
      // Passing the read and write method names explicitly makes the constructor look up exactly
      // those methods on XYImage, and it throws IntrospectionException if either one is missing.
      // The ternary checks the cache and fills it in one step: the first evaluation loads the
      // class by name, and every later one reuses the stored Class.
      properties[0] = new PropertyDescriptor("modelY",
                                             xyImageClass == null ?
                                             xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getModelY",
                                             "setModelY");
      // Neither constrained nor bound, so tools should not expect vetoable or property change
      // events for this property.
      properties[0].setConstrained(false);
      properties[0].setBound(false);
      // Gives this property the model editor class, loaded once through the same lazy-cache
      // pattern as xyImageClass and then reused for every model-style property below.
      properties[0].setPropertyEditorClass(modelPropertyEditorClass == null ?
          modelPropertyEditorClass = classForName(
              "org.seldalio.beans.editors.ModelPropertyEditor") :
          modelPropertyEditorClass);

      // Mirrors modelY for the X axis, with the same editor and flags. The array index only fixes
      // the slot in the returned array.
      properties[1] = new PropertyDescriptor("modelX",
                                             xyImageClass == null ?
                                             xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getModelX",
                                             "setModelX");
      properties[1].setConstrained(false);
      properties[1].setBound(false);
      properties[1].setPropertyEditorClass(modelPropertyEditorClass == null ?
          modelPropertyEditorClass = classForName(
              "org.seldalio.beans.editors.ModelPropertyEditor") :
          modelPropertyEditorClass);

      // The name is used exactly as given, so the capital first letters in names such as XMaximum
      // stay as they are and are not derived from the method names.
      properties[2] = new PropertyDescriptor("XMaximum",
                                             xyImageClass == null ?
                                             xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getXMaximum",
                                             "setXMaximum");
      properties[2].setConstrained(false);
      properties[2].setBound(false);
      // Null sets no explicit editor, so a tool has to find one from the property's type.
      properties[2].setPropertyEditorClass(null);

      properties[3] = new PropertyDescriptor("XValue",
                                             xyImageClass == null ?
                                             xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getXValue",
                                             "setXValue");
      properties[3].setConstrained(false);
      properties[3].setBound(false);
      properties[3].setPropertyEditorClass(null);

      properties[4] = new PropertyDescriptor("XMinimum",
                                             xyImageClass == null ?
                                             xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getXMinimum",
                                             "setXMinimum");
      properties[4].setConstrained(false);
      properties[4].setBound(false);
      properties[4].setPropertyEditorClass(null);

      properties[5] = new PropertyDescriptor("YValue",
                                             xyImageClass == null ?
                                             xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getYValue",
                                             "setYValue");
      properties[5].setConstrained(false);
      properties[5].setBound(false);
      properties[5].setPropertyEditorClass(null);

      // minY, minX, maxY and maxX are separate properties from XMinimum, YMaximum and the like,
      // with their own methods. Only these lowercase ones get the model editor.
      properties[6] = new PropertyDescriptor("minY",
                                             xyImageClass == null ?
                                             xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getMinY",
                                             "setMinY");
      properties[6].setConstrained(false);
      properties[6].setBound(false);
      properties[6].setPropertyEditorClass(modelPropertyEditorClass == null ?
          modelPropertyEditorClass = classForName(
              "org.seldalio.beans.editors.ModelPropertyEditor") :
          modelPropertyEditorClass);

      properties[7] = new PropertyDescriptor("minX",
                                             xyImageClass == null ?
                                             xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getMinX",
                                             "setMinX");
      properties[7].setConstrained(false);
      properties[7].setBound(false);
      properties[7].setPropertyEditorClass(modelPropertyEditorClass == null ?
          modelPropertyEditorClass = classForName(
              "org.seldalio.beans.editors.ModelPropertyEditor") :
          modelPropertyEditorClass);

      properties[8] = new PropertyDescriptor("maxY",
                                             xyImageClass == null ?
                                             xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getMaxY",
                                             "setMaxY");
      properties[8].setConstrained(false);
      properties[8].setBound(false);
      properties[8].setPropertyEditorClass(modelPropertyEditorClass == null ?
          modelPropertyEditorClass = classForName(
              "org.seldalio.beans.editors.ModelPropertyEditor") :
          modelPropertyEditorClass);

      properties[9] = new PropertyDescriptor("maxX",
                                             xyImageClass == null ?
                                             xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getMaxX",
                                             "setMaxX");
      properties[9].setConstrained(false);
      properties[9].setBound(false);
      properties[9].setPropertyEditorClass(modelPropertyEditorClass == null ?
          modelPropertyEditorClass = classForName(
              "org.seldalio.beans.editors.ModelPropertyEditor") :
          modelPropertyEditorClass);

      // YMaximum and the entries that follow use the same null-editor setup as XMaximum.
      properties[10] = new PropertyDescriptor("YMaximum",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getYMaximum",
                                              "setYMaximum");
      properties[10].setConstrained(false);
      properties[10].setBound(false);
      properties[10].setPropertyEditorClass(null);

      // The read method uses the "is" prefix, as is usual for a boolean property. Because the name
      // is passed explicitly, the prefix has to match the method that exists on XYImage.
      properties[11] = new PropertyDescriptor("XIncreasesRight",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass,
                                              "isXIncreasesRight",
                                              "setXIncreasesRight");
      properties[11].setConstrained(false);
      properties[11].setBound(false);
      properties[11].setPropertyEditorClass(null);

      properties[12] = new PropertyDescriptor("YIncreasesUp",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "isYIncreasesUp",
                                              "setYIncreasesUp");
      properties[12].setConstrained(false);
      properties[12].setBound(false);
      properties[12].setPropertyEditorClass(null);

      properties[13] = new PropertyDescriptor("YMinimum",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getYMinimum",
                                              "setYMinimum");
      properties[13].setConstrained(false);
      properties[13].setBound(false);
      properties[13].setPropertyEditorClass(null);

      // imagePath is the only property that gets the file-browse editor.
      properties[14] = new PropertyDescriptor("imagePath",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getImagePath",
                                              "setImagePath");
      properties[14].setConstrained(false);
      properties[14].setBound(false);
      // Uses its own cache field, separate from the model editor cache, with the same load-once
      // ternary.
      properties[14].setPropertyEditorClass(fileBrowseEditorClass == null ?
          fileBrowseEditorClass = classForName(
              "org.seldalio.beans.editors.FileBrowseEditor") :
          fileBrowseEditorClass);

      // editHelp and userHelp below are separate properties with separate accessors.
      properties[15] = new PropertyDescriptor("editHelp",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getEditHelp",
                                              "setEditHelp");
      properties[15].setConstrained(false);
      properties[15].setBound(false);
      properties[15].setPropertyEditorClass(null);

      // The color and font properties below set no editor, so any editing support depends on their
      // types.
      properties[16] = new PropertyDescriptor("backgroundColor",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass,
                                              "getBackgroundColor",
                                              "setBackgroundColor");
      properties[16].setConstrained(false);
      properties[16].setBound(false);
      properties[16].setPropertyEditorClass(null);

      properties[17] = new PropertyDescriptor("userHelp",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getUserHelp",
                                              "setUserHelp");
      properties[17].setConstrained(false);
      properties[17].setBound(false);
      properties[17].setPropertyEditorClass(null);

      properties[18] = new PropertyDescriptor("textColor",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getTextColor",
                                              "setTextColor");
      properties[18].setConstrained(false);
      properties[18].setBound(false);
      properties[18].setPropertyEditorClass(null);

      properties[19] = new PropertyDescriptor("title",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getTitle",
                                              "setTitle");
      properties[19].setConstrained(false);
      properties[19].setBound(false);
      properties[19].setPropertyEditorClass(null);

      // Another "is"-style read method. Any rename on XYImage must be matched here, or the
      // constructor throws and the remaining slots stay null.
      properties[20] = new PropertyDescriptor("transparent",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "isTransparent",
                                              "setTransparent");
      properties[20].setConstrained(false);
      properties[20].setBound(false);
      properties[20].setPropertyEditorClass(null);

      properties[21] = new PropertyDescriptor("timeout",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getTimeout",
                                              "setTimeout");
      properties[21].setConstrained(false);
      properties[21].setBound(false);
      properties[21].setPropertyEditorClass(null);

      properties[22] = new PropertyDescriptor("font",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getFont",
                                              "setFont");
      properties[22].setConstrained(false);
      properties[22].setBound(false);
      properties[22].setPropertyEditorClass(null);

      // The Z, X-offset and Y-offset properties that follow use the plain setup with no editor.
      properties[23] = new PropertyDescriptor("ZValue",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getZValue",
                                              "setZValue");
      properties[23].setConstrained(false);
      properties[23].setBound(false);
      properties[23].setPropertyEditorClass(null);

      properties[24] = new PropertyDescriptor("XOffset",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getXOffset",
                                              "setXOffset");
      properties[24].setConstrained(false);
      properties[24].setBound(false);
      properties[24].setPropertyEditorClass(null);

      properties[25] = new PropertyDescriptor("YOffset",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass, "getYOffset",
                                              "setYOffset");
      properties[25].setConstrained(false);
      properties[25].setBound(false);
      properties[25].setPropertyEditorClass(null);

      // modelLocation and the two animation entries after it are the last properties that use the
      // model editor.
      properties[26] = new PropertyDescriptor("modelLocation",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass,
                                              "getModelLocation",
                                              "setModelLocation");
      properties[26].setConstrained(false);
      properties[26].setBound(false);
      properties[26].setPropertyEditorClass(modelPropertyEditorClass == null ?
          modelPropertyEditorClass = classForName(
              "org.seldalio.beans.editors.ModelPropertyEditor") :
          modelPropertyEditorClass);

      // The property name shown to tools differs from the accessor names here:
      // modelAnimationSuspended maps to getAnimationSuspendedMP and setAnimationSuspendedMP. The
      // user-facing counterpart at slot 30 instead uses isAnimationSuspended.
      properties[27] = new PropertyDescriptor("modelAnimationSuspended",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass,
                                              "getAnimationSuspendedMP",
                                              "setAnimationSuspendedMP");
      properties[27].setConstrained(false);
      properties[27].setBound(false);
      properties[27].setPropertyEditorClass(modelPropertyEditorClass == null ?
          modelPropertyEditorClass = classForName(
              "org.seldalio.beans.editors.ModelPropertyEditor") :
          modelPropertyEditorClass);

      // Pairs with userAnimationDelay at slot 29. The model-prefixed name maps to the MP-suffixed
      // accessors and the model editor, while the user name maps to the plain accessors with no
      // editor.
      properties[28] = new PropertyDescriptor("modelAnimationDelay",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass,
                                              "getAnimationDelayMP",
                                              "setAnimationDelayMP");
      properties[28].setConstrained(false);
      properties[28].setBound(false);
      properties[28].setPropertyEditorClass(modelPropertyEditorClass == null ?
          modelPropertyEditorClass = classForName(
              "org.seldalio.beans.editors.ModelPropertyEditor") :
          modelPropertyEditorClass);

      // Same concept as modelAnimationDelay but without the MP suffix, so a tool shows two
      // distinct properties backed by different methods.
      properties[29] = new PropertyDescriptor("userAnimationDelay",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass,
                                              "getAnimationDelay",
                                              "setAnimationDelay");
      properties[29].setConstrained(false);
      properties[29].setBound(false);
      properties[29].setPropertyEditorClass(null);

      // Read through an "is" method, unlike its model counterpart, which uses "get".
      properties[30] = new PropertyDescriptor("userAnimationSuspended",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
            "org.seldalio.beans.image.XYImage") : xyImageClass,
                                              "isAnimationSuspended",
                                              "setAnimationSuspended");
      properties[30].setConstrained(false);
      properties[30].setBound(false);
      properties[30].setPropertyEditorClass(null);

      // Fills the last slot, index 31, which completes all 32 entries.
      properties[31] = new PropertyDescriptor("enclosedImage",
                                              xyImageClass == null ?
                                              xyImageClass = classForName(
                                                  "org.seldalio.beans.image.XYImage") :
                                              xyImageClass, "isEnclosedImage",
                                              "setEnclosedImage");
      // Same flags as every other entry, so no property in this bean is bound or constrained.
      properties[31].setConstrained(false);
      properties[31].setBound(false);
      properties[31].setPropertyEditorClass(null);
    }
    catch (IntrospectionException ie) {
      // The exception is reported and not rethrown, so callers get an array in which the failing
      // slot and every later slot are null, and they must allow for null entries.
      ErrorHandler.reportException(ie, this);
    }

    // A new array is built on every call, so one caller's changes to it do not affect later
    // results.
    return properties;
  }

  /**
   * Null until the first descriptor needs it, then set by the ternaries in getPropertyDescriptors.
   * It is static and package-visible, so every instance shares the one cached value.
   */
  static Class xyImageClass;
  /**
   * Cache for the model editor class, filled the first time a model-style property is built.
   */
  static Class modelPropertyEditorClass;
  /**
   * Cache for the file-browse editor class, used only by imagePath.
   */
  static Class fileBrowseEditorClass;

  /**
   * Resolves a class by name for the caching ternaries above. It turns the checked
   * ClassNotFoundException into NoClassDefFoundError so that the call can sit inside an expression
   * without its own try block.
   */
  static Class classForName(final String className) {
    Class returnClass;

    try {
      // Class.forName with one argument uses this class's own loader and initializes the loaded
      // class.
      returnClass = Class.forName(className);
    }
    catch (ClassNotFoundException cnfe) {
      // Being an Error, this is not caught by the IntrospectionException handler, so a missing
      // class escapes getPropertyDescriptors entirely and no partial array is returned. Only the
      // message is passed on, not the original exception as a cause.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }

    return returnClass;
  }
}
