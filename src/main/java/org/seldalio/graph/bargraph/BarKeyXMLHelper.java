/*
 * Lists the property names written out for each bar key: color, key and plotType.
 */
package org.seldalio.graph.bargraph;

import org.seldalio.xml.XMLWriteHelperInterface;

public class BarKeyXMLHelper implements XMLWriteHelperInterface{
	public String[] getObjectProperties(){
		String [] propertiesStr = new String[]{"color","key","plotType"};
		return propertiesStr;
	}
}
