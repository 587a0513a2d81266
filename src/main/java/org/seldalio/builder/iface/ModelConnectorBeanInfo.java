/*
 * Describes four read/write JavaBeans properties of a class loaded by name, each bound to a getter
 * and setter pair, none bound or constrained and none with its own property editor.
 * getPropertyDescriptors resolves the class through loadClass once and caches it in a static
 * field.
 */
package org.seldalio.builder.iface;

import org.seldalio.system.ErrorHandler;

/** Bean information class for Model Connector */
public class ModelConnectorBeanInfo extends java.beans.SimpleBeanInfo {

	/** Implementation of the getPropertyDescriptors method .
	 * @return array of property descriptors
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		// If any descriptor fails, the error is reported and the array is still returned, with the
		// unfilled slots left null.
		java.beans.PropertyDescriptor[] pds = new java.beans.PropertyDescriptor[4];
		try {
			// The class is loaded only when the cache is null; the later descriptors reuse the
			// stored Class.
			pds[0] = new java.beans.PropertyDescriptor("foreground", modelConnectorClass == null ? (modelConnectorClass = loadClass("org.seldalio.builder.iface.ModelConnector")) : modelConnectorClass, "getForeground", "setForeground");
			pds[0].setConstrained(false);
			pds[0].setBound(false);
			pds[0].setPropertyEditorClass(null);
			pds[1] = new java.beans.PropertyDescriptor("connectionText", modelConnectorClass == null ? (modelConnectorClass = loadClass("org.seldalio.builder.iface.ModelConnector")) : modelConnectorClass, "getConnectionText", "setConnectionText");
			pds[1].setConstrained(false);
			pds[1].setBound(false);
			pds[1].setPropertyEditorClass(null);
			pds[2] = new java.beans.PropertyDescriptor("textFont", modelConnectorClass == null ? (modelConnectorClass = loadClass("org.seldalio.builder.iface.ModelConnector")) : modelConnectorClass, "getTextFont", "setTextFont");
			pds[2].setConstrained(false);
			pds[2].setBound(false);
			pds[2].setPropertyEditorClass(null);
			// A boolean property, so its read method uses the is prefix.
			pds[3] = new java.beans.PropertyDescriptor("hiddenInRunMode", modelConnectorClass == null ? (modelConnectorClass = loadClass("org.seldalio.builder.iface.ModelConnector")) : modelConnectorClass, "isHiddenInRunMode", "setHiddenInRunMode");
			pds[3].setConstrained(false);
			pds[3].setBound(false);
			pds[3].setPropertyEditorClass(null);
		} catch (java.beans.IntrospectionException ie) {
			ErrorHandler.reportException(ie, this);
		}
		return pds;
	}

	private static Class modelConnectorClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, keeping only its message.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
