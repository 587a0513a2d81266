/*
 * Supplies the VerticalAxisDrawDelegate property names that the XMLWriteHelperInterface contract
 * asks for, as a single fixed list.
 */
package org.seldalio.graph.axis;

import org.seldalio.xml.XMLWriteHelperInterface;

/**
 * Helper class for XML writing.
 */
public class VerticalAxisDrawDelegateXMLHelper 
                                        implements XMLWriteHelperInterface {
  /**
   * Returns a fresh array of 27 names on each call. The names follow the accessor stems, such as
   * axisNumberLocation, minValueScheme and majorTickLength, rather than the names
   * VerticalAxisDrawDelegateBeanInfo shows to tools, such as locationOfNumbers.
   */
  public String[] getObjectProperties() {
    return new String[]{"arrowLength", "axisColor",
                                 "fixedLength",
                                 "fixedStart", "font", "axisNumberLocation",
                                 "majorUnitFixedValue",  "majorUnitScheme",
                                 "minorUnitFixedValue",  "minorUnitScheme",
                                 "maxValueScheme",
                                 "maxValueFixedValue",
                                 "minValueScheme", "minValueFixedValue",
                                 "numberColor",
                                 "numberFormatter", "rescaleWarning",
                                 "roundValues",
                                 "scaleType", "showArrow", "showInverted",
                                 "showScale",
                                 "showThickAxis", "showTicks",
                                 "majorTickLength", "minorTickLength", "tickMarkLocation"};
  }
}
