/*
 * Lists the delegate properties that are written out as XML through XMLWriteHelperInterface.
 */
package org.seldalio.graph.axis;

import org.seldalio.xml.XMLWriteHelperInterface;

/**
 * Helper class for reading and writing objects using XML.
 * 
 */
public class HorizontalBarAxisDelegateXMLHelper implements
		XMLWriteHelperInterface {

	@Override
	public String[] getObjectProperties() {
		// These are accessor-based names such as axisNumberLocation, numberColor and showScale,
		// not the display names from the bean info. The list also covers scale, unit and tick
		// settings that the bean info does not show.
		return new String[] {"arrowLength", "axisColor", 
	        "fixedLength", "fixedStart",
	        "font", "axisNumberLocation",
	        "majorUnitFixedValue", "majorUnitScheme", "minorUnitFixedValue", "minorUnitScheme",
	        "maxValueScheme", "maxValueProperty", "maxValueFixedValue", "minValueScheme", 
	        "minValueFixedValue", "numberColor", "numberFormatter", "rescaleWarning",
	        "roundValues", "scaleType", "showArrow", "showInverted",
	        "showScale", "showThickAxis", "showTicks", "majorTickLength",
	        "minorTickLength", "tickMarkLocation"};
	}

}
