/*
 * Describes the horizontal bar axis delegate's editable properties for JavaBeans tools.
 * getPropertyDescriptors builds a fixed array of ten descriptors, each linking a display name to a
 * getter and setter on HorizontalBarAxisDelegate by method name. Some display names differ from
 * the accessor names they use.
 */
package org.seldalio.graph.axis;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Bean information for the bar chart horizontal axis.
 */
public class HorizontalBarAxisDelegateBeanInfo extends SimpleBeanInfo {
	/**
	  * Returns a sequence of the properties of this delegate.
	  */
	 @Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		 // The size must equal the number of slots filled below. If introspection fails partway,
		 // the later slots stay null.
		 PropertyDescriptor[] pds = new PropertyDescriptor[10];
		 try {
			 // The constructor looks up the getter and setter by name and throws
			 // IntrospectionException if either cannot be found on the delegate.
			 pds[0] = new PropertyDescriptor("fixedLength", HorizontalBarAxisDelegate.class, "getFixedLength", "setFixedLength");
			 pds[0].setConstrained(false);
			 pds[0].setBound(false);
			 pds[0].setPropertyEditorClass(null);
			 pds[1] = new PropertyDescriptor("fixedStart", HorizontalBarAxisDelegate.class, "getFixedStart", "setFixedStart");
			 pds[1].setConstrained(false);
			 pds[1].setBound(false);
			 pds[1].setPropertyEditorClass(null);
			 pds[2] = new PropertyDescriptor("font", HorizontalBarAxisDelegate.class, "getFont", "setFont");
			 pds[2].setConstrained(false);
			 pds[2].setBound(false);
			 pds[2].setPropertyEditorClass(null);
			 pds[3] = new PropertyDescriptor("arrowLength", HorizontalBarAxisDelegate.class, "getArrowLength", "setArrowLength");
			 pds[3].setConstrained(false);
			 // arrowLength is the only descriptor marked bound; every other one is declared as
			 // firing no change events.
			 pds[3].setBound(true);
			 pds[3].setPropertyEditorClass(null);
			 pds[4] = new PropertyDescriptor("showArrow", HorizontalBarAxisDelegate.class, "isShowArrow", "setShowArrow");
			 pds[4].setConstrained(false);
			 pds[4].setBound(false);
			 pds[4].setPropertyEditorClass(null);
			 pds[5] = new PropertyDescriptor("showThickAxis", HorizontalBarAxisDelegate.class, "isShowThickAxis", "setShowThickAxis");
			 pds[5].setConstrained(false);
			 pds[5].setBound(false);
			 pds[5].setPropertyEditorClass(null);
			 // The tool shows this as showLabels, but it reads and writes through the scale
			 // accessors.
			 pds[6] = new PropertyDescriptor("showLabels", HorizontalBarAxisDelegate.class, "isShowScale", "setShowScale");
			 pds[6].setConstrained(false);
			 pds[6].setBound(false);
			 pds[6].setPropertyEditorClass(null);
			 // LabelXChoiceEditor supplies the editor, so the label location is picked from its
			 // choices rather than typed.
			 pds[7] = new PropertyDescriptor("locationOfLabels", HorizontalBarAxisDelegate.class, "getAxisNumberLocation", "setAxisNumberLocation");
			 pds[7].setConstrained(false);
			 pds[7].setBound(false);
			 pds[7].setPropertyEditorClass(LabelXChoiceEditor.class);
			 // labelColor is a display name only; the value comes from the number colour
			 // accessors.
			 pds[8] = new PropertyDescriptor("labelColor", HorizontalBarAxisDelegate.class, "getNumberColor", "setNumberColor");
			 pds[8].setConstrained(false);
			 pds[8].setBound(false);
			 pds[8].setPropertyEditorClass(null);
			 pds[9] = new PropertyDescriptor("axisColor", HorizontalBarAxisDelegate.class, "getAxisColor", "setAxisColor");
			 pds[9].setConstrained(false);
			 pds[9].setBound(false);
			 pds[9].setPropertyEditorClass(null);
		 } catch (IntrospectionException ie) {
			 // The error is reported and not rethrown, so the caller still gets the partly filled
			 // array.
			 ErrorHandler.reportException(ie, this);
		 }
		 return pds;
	 }
}
