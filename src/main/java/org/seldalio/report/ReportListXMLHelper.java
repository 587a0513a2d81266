package org.seldalio.report;

import org.seldalio.xml.XMLWriteHelperInterface;

/**
 * Helper class for ReportList.
 */

public class ReportListXMLHelper implements XMLWriteHelperInterface {
    /**
     * Get a list of properties to save.
     */
    public String[] getObjectProperties() {
        return new String[] {"propertyNames","propertyUIDs"};
    }
}
