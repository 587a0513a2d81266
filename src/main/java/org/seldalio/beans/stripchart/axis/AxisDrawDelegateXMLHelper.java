package org.seldalio.beans.stripchart.axis;

import org.seldalio.xml.XMLWriteHelperInterface;

/**
 * This helper class specifies the properties of the
 * <code>AxisDrawDelegate</code> class.<p>
 * It is used to save and load the properties of this class.
 */
public class AxisDrawDelegateXMLHelper implements XMLWriteHelperInterface {
	/**
	 * Method returns a list of Attribute values that
	 * can be used when building an <code>AxisDrawDelegate</code> object.
	 * @return the names of the properties (as per JavaBeans conventions)
	 * that can be used to build an <code>AxisDrawDelegate</code> object of
	 * this Class.
	 * @see org.seldalio.beans.stripchart.axis.AxisDrawDelegate
	 */
	public String[] getObjectProperties() {
		String[] returnObject = {
				"maxWorldCoord",
				"minWorldCoord",
				"lengthInPixels",
				"majorTickLength",
				"minorTickLength",
				"minMinorTickGap",
				"orientation",
				// General Properties
				"tickMarkLocation",
				"axisNumberLocation",
				"axisLabelLocation",
				"ox",
				"oy",
								
				"axisColor",
				"numberColor",
				"labelColor",
				"numberFont",
				"labelFont",
				"label",
				"showLabel",
				"showTicks",
				"showScale",
				"userMajorTickInterval",
				"showInverted",
				"scaleType"
		};
		return returnObject;
	}
}
// --- End of Class AxisDrawDelegateXMLHelper ---
