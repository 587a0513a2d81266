/*
 * Describes the twelve editable properties of OpDigital to JavaBeans introspection, so builder
 * tools see this set rather than one found by reflection. getPropertyDescriptors builds a new
 * array on each call. It resolves the bean and editor classes through loadClass and caches them in
 * the two static fields, so each class name is looked up only once. Introspection failures are
 * passed to ErrorHandler, and the partly filled array is still returned.
 */
package org.seldalio.beans.digital;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class OpDigitalBeanInfo extends SimpleBeanInfo  {

	/**
	 * Each descriptor names its reader and writer methods explicitly. The PropertyDescriptor
	 * constructor checks that they exist on OpDigital and throws IntrospectionException otherwise.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()	{
		PropertyDescriptor pds[] = new PropertyDescriptor[12];
		try {
			pds[0] = new PropertyDescriptor("title", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "getTitle", "setTitle");
			// Marked neither constrained nor bound, so tools will not expect vetoable or property
			// change events for this property.
			pds[0].setConstrained(false);
			pds[0].setBound(false);
			// A null editor class lets the tool fall back to its default editor for the property
			// type.
			pds[0].setPropertyEditorClass(null);
			pds[1] = new PropertyDescriptor("titleFont", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "getTitleFont", "setTitleFont");
			pds[1].setConstrained(false);
			pds[1].setBound(false);
			pds[1].setPropertyEditorClass(null);
			pds[2] = new PropertyDescriptor("titleColor", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "getTitleColor", "setTitleColor");
			pds[2].setConstrained(false);
			pds[2].setBound(false);
			pds[2].setPropertyEditorClass(null);
			pds[3] = new PropertyDescriptor("titleBackground", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "getTitleBackground", "setTitleBackground");
			pds[3].setConstrained(false);
			pds[3].setBound(false);
			pds[3].setPropertyEditorClass(null);
			pds[4] = new PropertyDescriptor("digitalFont", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "getDigitalFont", "setDigitalFont");
			pds[4].setConstrained(false);
			pds[4].setBound(false);
			pds[4].setPropertyEditorClass(null);
			pds[5] = new PropertyDescriptor("digitalColor", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "getDigitalColor", "setDigitalColor");
			pds[5].setConstrained(false);
			pds[5].setBound(false);
			pds[5].setPropertyEditorClass(null);
			pds[6] = new PropertyDescriptor("digitalBackground", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "getDigitalBackground", "setDigitalBackground");
			pds[6].setConstrained(false);
			pds[6].setBound(false);
			pds[6].setPropertyEditorClass(null);
			pds[7] = new PropertyDescriptor("modelProperty", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "getModelProperty", "setModelProperty");
			pds[7].setConstrained(false);
			pds[7].setBound(false);
			// modelProperty is the only property given its own editor class, which is resolved and
			// cached the same way as the bean class.
			pds[7].setPropertyEditorClass(modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass ("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass);
			pds[8] = new PropertyDescriptor("editHelp", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "getEditHelp", "setEditHelp");
			pds[8].setConstrained(false);
			pds[8].setBound(false);
			pds[8].setPropertyEditorClass(null);
			pds[9] = new PropertyDescriptor("userHelp", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "getUserHelp", "setUserHelp");
			pds[9].setConstrained(false);
			pds[9].setBound(false);
			pds[9].setPropertyEditorClass(null);
			// A boolean property, so its reader uses the is-prefix name.
			pds[10] = new PropertyDescriptor("showTitle", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "isShowTitle", "setShowTitle");
			pds[10].setConstrained(false);
			pds[10].setBound(false);
			pds[10].setPropertyEditorClass(null);
			pds[11] = new PropertyDescriptor("numberFormatter", opDigitalClass == null ? (opDigitalClass = loadClass ("org.seldalio.beans.digital.OpDigital")) : opDigitalClass, "getNumberFormatter", "setNumberFormatter");
			pds[11].setConstrained(false);
			pds[11].setBound(false);
			pds[11].setPropertyEditorClass(null);
		} catch (IntrospectionException ie)	{
			// If any constructor throws, every later slot stays null, so callers may receive an
			// array with null entries.
			ErrorHandler.reportException(ie, this);
		}
		return pds;
	}

	/**
	 * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError, so it can be
	 * called inline in the ternary expressions above. Only the message is kept, not the original
	 * exception.
	 */
	static Class loadClass (String s) {
		try {
			return Class.forName (s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
	}

	/**
	 * Null until first use; the ternaries in getPropertyDescriptors fill these fields and reuse
	 * them on later calls.
	 */
	static Class opDigitalClass;
	static Class modelPropertyEditorClass;

}
