/*
 * Lists the KeyColor properties that an XML writer saves, returning a new array on each call.
 */
package org.seldalio.graph;

import org.seldalio.xml.XMLWriteHelperInterface;

public class KeyColorXMLHelper implements XMLWriteHelperInterface {

  public KeyColorXMLHelper() {
  }

  public String[] getObjectProperties() {
    String[] s = {
        "color", "key", "keyShown", "plotType", "plotShown", "pointRadius"};
    return s;
  }

}
