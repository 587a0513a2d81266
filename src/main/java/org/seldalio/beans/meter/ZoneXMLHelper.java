/*
 * Reports color, zoneHi and zoneLo as the object properties, building a new array on each call.
 */
package org.seldalio.beans.meter;

import org.seldalio.xml.XMLWriteHelperInterface;

public class ZoneXMLHelper implements XMLWriteHelperInterface {

    public String[] getObjectProperties() {
        String[] s = { "color", "zoneHi", "zoneLo" };
        return s;
    }

}
