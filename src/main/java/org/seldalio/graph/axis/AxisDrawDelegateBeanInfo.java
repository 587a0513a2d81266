/*
 * Describes the editable properties of AxisDrawDelegate to the JavaBeans introspection machinery,
 * so that a builder tool or property sheet can list, read and write them. getPropertyDescriptors
 * builds a fresh array of 31 descriptors on every call. Each descriptor names a property and its
 * getter and setter, marks whether it fires change events, and in some cases attaches a custom
 * editor class. The bean class and the editor classes are resolved by name through loadClass and
 * cached in static fields, so only the first lookup of each pays for Class.forName. An
 * IntrospectionException is handed to ErrorHandler rather than thrown, while a missing class
 * escapes as an Error.
 */
package org.seldalio.graph.axis;

import java.beans.IntrospectionException;

import org.seldalio.system.ErrorHandler;

/**
 * The JavaBeans Introspector finds this class by appending BeanInfo to the bean class name in the
 * same package. Extending SimpleBeanInfo leaves every other descriptor method at its null default,
 * so the Introspector falls back to reflection for those.
 */
public class AxisDrawDelegateBeanInfo extends java.beans.SimpleBeanInfo {

  /**
   * A public no-argument constructor is required because the Introspector instantiates BeanInfo
   * classes reflectively.
   */
  public AxisDrawDelegateBeanInfo() {
  }

  /**
   * Because this returns a non-null array, the Introspector uses these descriptors for
   * AxisDrawDelegate instead of deriving properties from its getter and setter names. A getter and
   * setter pair declared on AxisDrawDelegate but not listed here is therefore not exposed through
   * this BeanInfo.
   */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
    // The length 31 has to equal the highest index used plus one. Adding a property means growing
    // it, or the new assignment throws ArrayIndexOutOfBoundsException; a slot left unassigned
    // reaches callers as null.
    java.beans.PropertyDescriptor[] pds = new java.beans.PropertyDescriptor[31];
    try {
      // Each constructor call checks by reflection that the named getter and setter exist on
      // AxisDrawDelegate with matching types, and throws IntrospectionException otherwise. The
      // ternary loads the bean class on the first descriptor and reuses the cached reference for
      // the rest. The property name given first is what tools display, and it need not match the
      // accessor names.
      pds[0] = new java.beans.PropertyDescriptor("fixedLength", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getFixedLength", "setFixedLength");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      // A null editor class leaves the choice of editor to PropertyEditorManager, which looks one
      // up by the property's type.
      pds[0].setPropertyEditorClass(null);
      pds[1] = new java.beans.PropertyDescriptor("fixedStart", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getFixedStart", "setFixedStart");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2] = new java.beans.PropertyDescriptor("font", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getFont", "setFont");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);
      pds[3] = new java.beans.PropertyDescriptor("tickMarkLocation", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getTickMarkLocation", "setTickMarkLocation");
      pds[3].setConstrained(false);
      // Bound is true only for tickMarkLocation, arrowLength and showInverted, telling tools they
      // may register a PropertyChangeListener and expect events when these change. Every
      // descriptor here is unconstrained, so none is treated as vetoable.
      pds[3].setBound(true);
      pds[3].setPropertyEditorClass(null);
      pds[4] = new java.beans.PropertyDescriptor("arrowLength", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getArrowLength", "setArrowLength");
      pds[4].setConstrained(false);
      pds[4].setBound(true);
      pds[4].setPropertyEditorClass(null);
      pds[5] = new java.beans.PropertyDescriptor("showInverted", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getShowInverted", "setShowInverted");
      pds[5].setConstrained(false);
      pds[5].setBound(true);
      pds[5].setPropertyEditorClass(null);
      pds[6] = new java.beans.PropertyDescriptor("scaleType", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getScaleType", "setScaleType");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);
      // This second call replaces the null set just above, so scaleType is edited through
      // ScaleTypeEditor rather than a type-based default.
      pds[6].setPropertyEditorClass(scaleTypeEditorClass == null ? scaleTypeEditorClass = loadClass("org.seldalio.graph.ScaleTypeEditor") : scaleTypeEditorClass);
      pds[7] = new java.beans.PropertyDescriptor("numberFormatter", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getNumberFormatter", "setNumberFormatter");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);
      // The boolean properties from here through showTicks use is-prefixed getters, which are
      // named explicitly because this constructor takes the accessor names as given.
      pds[8] = new java.beans.PropertyDescriptor("roundValues", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "isRoundValues", "setRoundValues");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(null);
      pds[9] = new java.beans.PropertyDescriptor("showArrow", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "isShowArrow", "setShowArrow");
      pds[9].setConstrained(false);
      pds[9].setBound(false);
      pds[9].setPropertyEditorClass(null);
      pds[10] = new java.beans.PropertyDescriptor("showThickAxis", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "isShowThickAxis", "setShowThickAxis");
      pds[10].setConstrained(false);
      pds[10].setBound(false);
      pds[10].setPropertyEditorClass(null);
      pds[11] = new java.beans.PropertyDescriptor("showScale", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "isShowScale", "setShowScale");
      pds[11].setConstrained(false);
      pds[11].setBound(false);
      pds[11].setPropertyEditorClass(null);
      pds[12] = new java.beans.PropertyDescriptor("showTicks", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "isShowTicks", "setShowTicks");
      pds[12].setConstrained(false);
      pds[12].setBound(false);
      pds[12].setPropertyEditorClass(null);
      pds[13] = new java.beans.PropertyDescriptor("rescaleWarning", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getRescaleWarning", "setRescaleWarning");
      pds[13].setConstrained(false);
      pds[13].setBound(false);
      pds[13].setPropertyEditorClass(null);
      // The exposed name locationOfNumbers differs from the accessor pair getAxisNumberLocation
      // and setAxisNumberLocation. Tools, and any code that looks the property up by name, must
      // therefore use locationOfNumbers.
      pds[14] = new java.beans.PropertyDescriptor("locationOfNumbers", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getAxisNumberLocation", "setAxisNumberLocation");
      pds[14].setConstrained(false);
      pds[14].setBound(false);
      pds[14].setPropertyEditorClass(null);
      pds[15] = new java.beans.PropertyDescriptor("numberColor", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getNumberColor", "setNumberColor");
      pds[15].setConstrained(false);
      pds[15].setBound(false);
      pds[15].setPropertyEditorClass(null);
      pds[16] = new java.beans.PropertyDescriptor("axisColor", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getAxisColor", "setAxisColor");
      pds[16].setConstrained(false);
      pds[16].setBound(false);
      pds[16].setPropertyEditorClass(null);
      // From here the minimum, maximum, minor unit and major unit settings each come as three
      // descriptors in the same order. The first is a fixed value with the default editor, the
      // second a model property edited with ModelPropertyEditor, and the third a scheme edited
      // with SchemeChoiceEditor.
      pds[17] = new java.beans.PropertyDescriptor("minimumFixedValue", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMinValueFixedValue", "setMinValueFixedValue");
      pds[17].setConstrained(false);
      pds[17].setBound(false);
      pds[17].setPropertyEditorClass(null);
      pds[18] = new java.beans.PropertyDescriptor("minimumModelProperty", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMinValueProperty", "setMinValueProperty");
      pds[18].setConstrained(false);
      pds[18].setBound(false);
      // ModelPropertyEditor is loaded on this first use and reused for the maximum, minor unit and
      // major unit model properties below.
      pds[18].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);
      pds[19] = new java.beans.PropertyDescriptor("minimum", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMinValueScheme", "setMinValueScheme");
      pds[19].setConstrained(false);
      pds[19].setBound(false);
      // SchemeChoiceEditor is likewise loaded here once and reused by the three later scheme
      // descriptors.
      pds[19].setPropertyEditorClass(schemeChoiceEditorClass == null ? schemeChoiceEditorClass = loadClass("org.seldalio.graph.axis.SchemeChoiceEditor") : schemeChoiceEditorClass);
      // The property name and the accessor names differ here as well, so any lookup by name must
      // use the string given first, exactly as written.
      pds[20] = new java.beans.PropertyDescriptor("maximumFixedFalue", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMaxValueFixedValue", "setMaxValueFixedValue");
      pds[20].setConstrained(false);
      pds[20].setBound(false);
      pds[20].setPropertyEditorClass(null);
      pds[21] = new java.beans.PropertyDescriptor("maximumModelProperty", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMaxValueProperty", "setMaxValueProperty");
      pds[21].setConstrained(false);
      pds[21].setBound(false);
      pds[21].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);
      pds[22] = new java.beans.PropertyDescriptor("maximum", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMaxValueScheme", "setMaxValueScheme");
      pds[22].setConstrained(false);
      pds[22].setBound(false);
      pds[22].setPropertyEditorClass(schemeChoiceEditorClass == null ? schemeChoiceEditorClass = loadClass("org.seldalio.graph.axis.SchemeChoiceEditor") : schemeChoiceEditorClass);
      pds[23] = new java.beans.PropertyDescriptor("minorUnitFixedValue", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMinorUnitFixedValue", "setMinorUnitFixedValue");
      pds[23].setConstrained(false);
      pds[23].setBound(false);
      pds[23].setPropertyEditorClass(null);
      pds[24] = new java.beans.PropertyDescriptor("minorUnitModelProperty", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMinorUnitProperty", "setMinorUnitProperty");
      pds[24].setConstrained(false);
      pds[24].setBound(false);
      pds[24].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);
      pds[25] = new java.beans.PropertyDescriptor("minorUnit", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMinorUnitScheme", "setMinorUnitScheme");
      pds[25].setConstrained(false);
      pds[25].setBound(false);
      pds[25].setPropertyEditorClass(schemeChoiceEditorClass == null ? schemeChoiceEditorClass = loadClass("org.seldalio.graph.axis.SchemeChoiceEditor") : schemeChoiceEditorClass);
      pds[26] = new java.beans.PropertyDescriptor("majorUnitFixedValue", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMajorUnitFixedValue", "setMajorUnitFixedValue");
      pds[26].setConstrained(false);
      pds[26].setBound(false);
      pds[26].setPropertyEditorClass(null);
      pds[27] = new java.beans.PropertyDescriptor("majorUnitModelProperty", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMajorUnitProperty", "setMajorUnitProperty");
      pds[27].setConstrained(false);
      pds[27].setBound(false);
      pds[27].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);
      pds[28] = new java.beans.PropertyDescriptor("majorUnit", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMajorUnitScheme", "setMajorUnitScheme");
      pds[28].setConstrained(false);
      pds[28].setBound(false);
      pds[28].setPropertyEditorClass(schemeChoiceEditorClass == null ? schemeChoiceEditorClass = loadClass("org.seldalio.graph.axis.SchemeChoiceEditor") : schemeChoiceEditorClass);
      // The tick length properties are exposed as tickLengthMajor and tickLengthMinor, while their
      // accessors are named getMajorTickLength and getMinorTickLength.
      pds[29] = new java.beans.PropertyDescriptor("tickLengthMajor", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMajorTickLength", "setMajorTickLength");
      pds[29].setConstrained(false);
      pds[29].setBound(false);
      pds[29].setPropertyEditorClass(null);
      pds[30] = new java.beans.PropertyDescriptor("tickLengthMinor", axisDrawDelegateClass == null ? axisDrawDelegateClass = loadClass("org.seldalio.graph.axis.AxisDrawDelegate") : axisDrawDelegateClass, "getMinorTickLength", "setMinorTickLength");
      pds[30].setConstrained(false);
      pds[30].setBound(false);
      pds[30].setPropertyEditorClass(null);
    }
    catch (IntrospectionException ie) {
      // A missing or mismatched accessor stops the filling at that index. The exception is
      // reported with this BeanInfo as context, and the partly filled array is still returned with
      // its later entries null.
      ErrorHandler.reportException(ie, this);
    }
    // Callers get a new array on each call, so changing its descriptors does not affect later
    // calls.
    return pds;
  }
  /**
   * This package-private helper resolves a class name with Class.forName, which loads and
   * initializes the class through the caller's class loader.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // Rewrapping as NoClassDefFoundError turns the checked exception into an Error, which the
      // IntrospectionException handler above does not catch. A missing bean or editor class
      // therefore propagates out of getPropertyDescriptors to its caller.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  // Lazily loaded class references, filled on first use by loadClass
  static Class axisDrawDelegateClass = null;
  /**
   * Each of these fields stays null until the first descriptor that needs its class, then holds
   * the loaded reference. loadClass keeps no other state, so resetting one to null only causes
   * another lookup.
   */
  static Class scaleTypeEditorClass = null;
  static Class modelPropertyEditorClass = null;
  static Class schemeChoiceEditorClass = null;

}
