/*
 * Describes the nine editable properties of XYGraphKey to a JavaBeans builder tool, following the
 * same pattern as the graph's descriptor class. getPropertyDescriptors pairs each property name
 * with its getter and setter names, and the Class objects it needs are loaded on first use via
 * loadClass and cached in static fields. Unlike the graph's list, series and background are marked
 * bound, so a tool may listen for their PropertyChangeEvents.
 */
package org.seldalio.graph;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * A descriptor for <code>XYGraphKey</code> BeanInfo.
 */
public class XYGraphKeyBeanInfo extends SimpleBeanInfo {

/**
 * Defines the properties of XYGraphKey that you want to expose to JVT, etc.
 *
 * @return description
 */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Sized to match indices 0 to 8. A new property needs both a larger array and a new slot;
    // otherwise it goes out of bounds uncaught or leaves a null entry.
    PropertyDescriptor[] pds = new PropertyDescriptor[9];
    try {
      pds[0] = new PropertyDescriptor("titleFont", xyGraphKeyClass==null ? (xyGraphKeyClass = loadClass("org.seldalio.graph.XYGraphKey")) : xyGraphKeyClass, "getTitleFont", "setTitleFont");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      pds[0].setPropertyEditorClass(null);
      pds[1] = new PropertyDescriptor("keyFont", xyGraphKeyClass==null ? (xyGraphKeyClass = loadClass("org.seldalio.graph.XYGraphKey")) : xyGraphKeyClass, "getKeyFont", "setKeyFont");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2] = new PropertyDescriptor("title", xyGraphKeyClass==null ? (xyGraphKeyClass = loadClass("org.seldalio.graph.XYGraphKey")) : xyGraphKeyClass, "getTitle", "setTitle");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);
      pds[3] = new PropertyDescriptor("series", xyGraphKeyClass==null ? (xyGraphKeyClass = loadClass("org.seldalio.graph.XYGraphKey")) : xyGraphKeyClass, "getSeries", "setSeries");
      pds[3].setConstrained(false);
      // Bound true declares that setSeries fires a PropertyChangeEvent, letting a tool refresh
      // other views when the series changes; series also gets SeriesEditors as its custom editor.
      pds[3].setBound(true);
      pds[3].setPropertyEditorClass(seriesEditorsClass==null ? (seriesEditorsClass = loadClass("org.seldalio.graph.SeriesEditors")) : seriesEditorsClass);
      pds[4] = new PropertyDescriptor("borderGap", xyGraphKeyClass==null ? (xyGraphKeyClass = loadClass("org.seldalio.graph.XYGraphKey")) : xyGraphKeyClass, "getBorderGap", "setBorderGap");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);
      pds[5] = new PropertyDescriptor("background", xyGraphKeyClass==null ? (xyGraphKeyClass = loadClass("org.seldalio.graph.XYGraphKey")) : xyGraphKeyClass, "getBackground", "setBackground");
      pds[5].setConstrained(false);
      // background is the other bound property; it keeps the default editor lookup by type.
      pds[5].setBound(true);
      pds[5].setPropertyEditorClass(null);
      pds[6] = new PropertyDescriptor("keySpacing", xyGraphKeyClass==null ? (xyGraphKeyClass = loadClass("org.seldalio.graph.XYGraphKey")) : xyGraphKeyClass, "getKeySpacing", "setKeySpacing");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);
      pds[7] = new PropertyDescriptor("minimumSymbolWidth", xyGraphKeyClass==null ? (xyGraphKeyClass = loadClass("org.seldalio.graph.XYGraphKey")) : xyGraphKeyClass, "getMinimumSymbolWidth", "setMinimumSymbolWidth");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);
      pds[8] = new PropertyDescriptor("titleCentered", xyGraphKeyClass==null ? (xyGraphKeyClass = loadClass("org.seldalio.graph.XYGraphKey")) : xyGraphKeyClass, "isTitleCentered", "setTitleCentered");
      pds[8].setConstrained(false);
      pds[8].setBound(false);
      pds[8].setPropertyEditorClass(null);
    }
    catch (IntrospectionException ie) {
      // this should never happen!
      ErrorHandler.reportException(ie, this);
    }
    // As in the graph's descriptors, an IntrospectionException is reported and the partly filled
    // array is still returned.
    return pds;
  }

  /**
   * Turns a missing class into NoClassDefFoundError, which escapes getPropertyDescriptors because
   * only IntrospectionException is caught there.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Static caches that stay null until the first getPropertyDescriptors call loads them. This
   * seriesEditorsClass is separate from the field of the same name in the graph's descriptor
   * class, so each class loads SeriesEditors once for itself.
   */
  static Class xyGraphKeyClass;
  static Class seriesEditorsClass;

}
