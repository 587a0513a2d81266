/*
 * Describes the editable properties of the XYGraph class to a JavaBeans builder tool. It overrides
 * SimpleBeanInfo so the Introspector uses this fixed list instead of deriving properties by
 * reflection. getPropertyDescriptors pairs each property name with its getter and setter names,
 * marks every property as neither bound nor constrained, and attaches a custom editor class to
 * four of them. The Class objects it needs are resolved on first use through loadClass and cached
 * in static fields shared by all instances, so later calls skip the lookup.
 */
package org.seldalio.graph;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * A descriptor for <code>XYGraph</code> BeanInfo.
 */
public class XYGraphBeanInfo extends SimpleBeanInfo {

/**
 * Defines the properties of XYGraph that you want to expose to JVT, etc.
 *
 * @return description
 */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // The length must equal the highest index used below plus one. Adding a property without
    // growing the array throws ArrayIndexOutOfBoundsException, which the IntrospectionException
    // handler does not catch. Growing it without filling the new slot returns a null entry.
    PropertyDescriptor[] pds = new PropertyDescriptor[24];
    // Each PropertyDescriptor constructor looks up the named getter and setter on the class and
    // throws IntrospectionException if it cannot find or match them. The first such failure jumps
    // straight to the handler, so that slot and every later one stay null.
    try {
      // The ternary loads XYGraph only while xyGraphClass is still null and then stores it, so the
      // first descriptor triggers Class.forName and the other 23 reuse the cached class.
      pds[0] = new PropertyDescriptor("clearOnReset", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getClearOnReset", "setClearOnReset");
      // Not constrained means the setter is not expected to throw PropertyVetoException. Not bound
      // means a tool will not listen for PropertyChangeEvents from it; every property in this list
      // uses both false settings.
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      // A null editor class leaves the tool to choose an editor from the property's type.
      pds[0].setPropertyEditorClass(null);
      pds[1] = new PropertyDescriptor("foregroundColor", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getForegroundColor", "setForegroundColor");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2] = new PropertyDescriptor("resetProperty", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getResetProperty", "setResetProperty");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      // resetProperty, plotEnd and deltaProperty share ModelPropertyEditor, which is loaded once
      // into modelPropertyEditorClass by whichever runs first; here that is resetProperty.
      pds[2].setPropertyEditorClass(modelPropertyEditorClass==null ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass);
      pds[3] = new PropertyDescriptor("backgroundColor", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getBackgroundColor", "setBackgroundColor");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);
      pds[4] = new PropertyDescriptor("font", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getFont", "setFont");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);
      pds[5] = new PropertyDescriptor("showMouseLocation", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "isShowMouseLocation", "setShowMouseLocation");
      pds[5].setConstrained(false);
      pds[5].setBound(false);
      pds[5].setPropertyEditorClass(null);
      pds[6] = new PropertyDescriptor("editHelp", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getEditHelp", "setEditHelp");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);
      pds[7] = new PropertyDescriptor("showDeltaValues", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "isShowDeltaValues", "setShowDeltaValues");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);
      pds[8] = new PropertyDescriptor("resizable", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "isResizable", "setResizable");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(null);
      pds[9] = new PropertyDescriptor("userHelp", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getUserHelp", "setUserHelp");
      pds[9].setConstrained(false);
      pds[9].setBound(false);
      pds[9].setPropertyEditorClass(null);
      pds[10] = new PropertyDescriptor("series", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getSeries", "setSeries");
      pds[10].setConstrained(false);
      pds[10].setBound(false);
      // series is the only property in this list edited by SeriesEditors, cached in its own static
      // field.
      pds[10].setPropertyEditorClass(seriesEditorsClass==null ? (seriesEditorsClass = loadClass("org.seldalio.graph.SeriesEditors")) : seriesEditorsClass);
      pds[11] = new PropertyDescriptor("borderGap", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getBorderGap", "setBorderGap");
      pds[11].setConstrained(false);
      pds[11].setBound(false);
      pds[11].setPropertyEditorClass(null);
      pds[12] = new PropertyDescriptor("plotEnd", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getPlotEnd", "setPlotEnd");
      pds[12].setConstrained(false);
      pds[12].setBound(false);
      pds[12].setPropertyEditorClass(modelPropertyEditorClass==null ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass);
      pds[13] = new PropertyDescriptor("showKey", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "isShowKey", "setShowKey");
      pds[13].setConstrained(false);
      pds[13].setBound(false);
      pds[13].setPropertyEditorClass(null);
      pds[14] = new PropertyDescriptor("zeroYAxis", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "isZeroYAxis", "setZeroYAxis");
      pds[14].setConstrained(false);
      pds[14].setBound(false);
      pds[14].setPropertyEditorClass(null);
      pds[15] = new PropertyDescriptor("zeroXAxis", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "isZeroXAxis", "setZeroXAxis");
      pds[15].setConstrained(false);
      pds[15].setBound(false);
      pds[15].setPropertyEditorClass(null);
      pds[16] = new PropertyDescriptor("showHorizontalGridlines", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "isShowHorizontalGridlines", "setShowHorizontalGridlines");
      pds[16].setConstrained(false);
      pds[16].setBound(false);
      pds[16].setPropertyEditorClass(null);
      pds[17] = new PropertyDescriptor("showVerticalGridline", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "isShowVerticalGridlines", "setShowVerticalGridlines");
      pds[17].setConstrained(false);
      pds[17].setBound(false);
      pds[17].setPropertyEditorClass(null);
      pds[18] = new PropertyDescriptor("yaxis", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getYaxis", "setYaxis");
      pds[18].setConstrained(false);
      pds[18].setBound(false);
      pds[18].setPropertyEditorClass(null);
      pds[19] = new PropertyDescriptor("xaxis", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getXaxis", "setXaxis");
      pds[19].setConstrained(false);
      pds[19].setBound(false);
      pds[19].setPropertyEditorClass(null);
      pds[20] = new PropertyDescriptor("showGraphBox", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "isShowGraphBox", "setShowGraphBox");
      pds[20].setConstrained(false);
      pds[20].setBound(false);
      pds[20].setPropertyEditorClass(null);
      pds[21] = new PropertyDescriptor("transparent", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "isTransparent", "setTransparent");
      pds[21].setConstrained(false);
      pds[21].setBound(false);
      pds[21].setPropertyEditorClass(null);
      pds[22] = new PropertyDescriptor("deltaProperty", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "getDeltaProperty", "setDeltaProperty");
      pds[22].setConstrained(false);
      pds[22].setBound(false);
      pds[22].setPropertyEditorClass(modelPropertyEditorClass==null ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass);
      pds[23] = new PropertyDescriptor("Range clipped", xyGraphClass==null ? (xyGraphClass = loadClass("org.seldalio.graph.XYGraph")) : xyGraphClass, "isRangeClipped", "setRangeClipped");
      pds[23].setConstrained(false);
      pds[23].setBound(false);
      pds[23].setPropertyEditorClass(null);
    }
    catch (IntrospectionException ie) {
      // this should never happen!
      ErrorHandler.reportException(ie, this);
    }
    // Reached both on success and after a reported IntrospectionException, so callers may get an
    // array with trailing null entries instead of an exception.
    return pds;
  }
  
  /**
   * Resolves a class by its fully qualified name through Class.forName. A ClassNotFoundException
   * is rethrown as NoClassDefFoundError carrying only the original message. Because that is an
   * Error rather than an IntrospectionException, getPropertyDescriptors does not catch it and it
   * reaches the caller.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Lazily filled caches of Class objects, static so all instances of this descriptor class share
   * them; they start null and are set on first use in getPropertyDescriptors.
   */
  static Class xyGraphClass;
  static Class modelPropertyEditorClass;
  static Class seriesEditorsClass;
  
}
