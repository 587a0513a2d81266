/*
 * Describes the JavaBeans properties of org.seldalio.graph.GraphKey to introspection tools as
 * eight read/write properties: two fonts, the title and its centering, border gap, background, key
 * spacing and minimum symbol width. getPropertyDescriptors pairs each property name with its
 * getter and setter, resolving the GraphKey class through loadClass on first use and caching it in
 * a static field. Only background is marked bound; none is constrained.
 */
package org.seldalio.graph;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class GraphKeyBeanInfo extends SimpleBeanInfo {
  /**
   * Stays null until the first descriptor is built; the conditional assignments fill it once and
   * later descriptors reuse it.
   */
  static Class graphKeyClass;

  // Property array
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Each slot is filled in order; if an IntrospectionException occurs at slot 3, slots 3 to 7
    // stay null in the returned array.
    PropertyDescriptor[] pds = new PropertyDescriptor[8];

    try {
      // The PropertyDescriptor constructor checks that the named getter and setter exist on
      // GraphKey and throws IntrospectionException if either is missing or mismatched.
      pds[0] = new PropertyDescriptor("titleFont",
                                      graphKeyClass == null ? graphKeyClass =
                                          loadClass("org.seldalio.graph.GraphKey") :
                                          graphKeyClass, "getTitleFont",
                                      "setTitleFont");
      pds[0].setConstrained(false);
      pds[0].setBound(false);
      // A null editor class leaves editor lookup to the default search by property type.
      pds[0].setPropertyEditorClass(null);
      pds[1] = new PropertyDescriptor("keyFont",
                                      graphKeyClass == null ? graphKeyClass =
                                          loadClass("org.seldalio.graph.GraphKey") :
                                          graphKeyClass, "getKeyFont",
                                      "setKeyFont");
      pds[1].setConstrained(false);
      pds[1].setBound(false);
      pds[1].setPropertyEditorClass(null);
      pds[2] = new PropertyDescriptor("title",
                                      graphKeyClass == null ? graphKeyClass =
                                          loadClass("org.seldalio.graph.GraphKey") :
                                          graphKeyClass, "getTitle",
                                      "setTitle");
      pds[2].setConstrained(false);
      pds[2].setBound(false);
      pds[2].setPropertyEditorClass(null);
      // Uses the "is" prefix, so the getter is expected to return boolean.
      pds[3] = new PropertyDescriptor("titleCentered",
                                      graphKeyClass == null ? graphKeyClass =
                                          loadClass("org.seldalio.graph.GraphKey") :
                                          graphKeyClass, "isTitleCentered",
                                      "setTitleCentered");
      pds[3].setConstrained(false);
      pds[3].setBound(false);
      pds[3].setPropertyEditorClass(null);
      pds[4] = new PropertyDescriptor("borderGap",
                                      graphKeyClass == null ? graphKeyClass =
                                          loadClass("org.seldalio.graph.GraphKey") :
                                          graphKeyClass, "getBorderGap",
                                      "setBorderGap");
      pds[4].setConstrained(false);
      pds[4].setBound(false);
      pds[4].setPropertyEditorClass(null);
      pds[5] = new PropertyDescriptor("background",
                                      graphKeyClass == null ? graphKeyClass =
                                          loadClass("org.seldalio.graph.GraphKey") :
                                          graphKeyClass, "getBackground",
                                      "setBackground");
      pds[5].setConstrained(false);
      // Bound means tools may expect a PropertyChangeEvent from GraphKey when the background
      // changes.
      pds[5].setBound(true);
      pds[5].setPropertyEditorClass(null);
      pds[6] = new PropertyDescriptor("keySpacing",
                                      graphKeyClass == null ? graphKeyClass =
                                          loadClass("org.seldalio.graph.GraphKey") :
                                          graphKeyClass, "getKeySpacing",
                                      "setKeySpacing");
      pds[6].setConstrained(false);
      pds[6].setBound(false);
      pds[6].setPropertyEditorClass(null);
      pds[7] = new PropertyDescriptor("minimumSymbolWidth",
                                      graphKeyClass == null ? graphKeyClass =
                                          loadClass("org.seldalio.graph.GraphKey") :
                                          graphKeyClass,
                                      "getMinimumSymbolWidth",
                                      "setMinimumSymbolWidth");
      pds[7].setConstrained(false);
      pds[7].setBound(false);
      pds[7].setPropertyEditorClass(null);
    } catch (IntrospectionException ie) {
      // The exception is reported rather than rethrown, so the method still returns the partly
      // filled array.
      ErrorHandler.reportException(ie, this);
    }

    return pds;
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Turns the checked exception into an unchecked Error, so callers need no throws clause; the
      // original message is kept.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
