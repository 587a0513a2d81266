/*
 * Names the two FmpHelper properties, propertyName and value, matching its getters, for XML
 * writing.
 */
package org.seldalio.beans.support;

import org.seldalio.xml.XMLWriteHelperInterface;

public class FmpHelperXMLHelper implements XMLWriteHelperInterface {

	public String[] getObjectProperties() {
		return new String[]{"propertyName","value"};
	}
}
