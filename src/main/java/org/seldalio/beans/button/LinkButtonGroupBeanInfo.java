/*
 * Describes LinkButtonGroup to JavaBeans introspection through six properties: the four grid
 * settings, background and modelProperty. The last two are marked bound, and modelProperty is
 * edited with ModelPropertyEditor. Class objects are loaded once by name through loadClass and
 * cached in static fields. If an IntrospectionException occurs, it is reported to ErrorHandler and
 * the partly filled array is returned with the remaining slots null.
 */
package org.seldalio.beans.button;

import java.beans.IntrospectionException;

import org.seldalio.system.ErrorHandler;

public class LinkButtonGroupBeanInfo extends java.beans.SimpleBeanInfo
{
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() 	{
		java.beans.PropertyDescriptor properties[] = new java.beans.PropertyDescriptor[6];
		try	{
			properties[0] = new java.beans.PropertyDescriptor("hgap",linkButtonGroupClass == null ? linkButtonGroupClass = LinkButtonGroupBeanInfo.loadClass("org.seldalio.beans.button.LinkButtonGroup") : linkButtonGroupClass,"getHgap","setHgap");
			properties[0].setConstrained(false);
			properties[0].setBound(false);
			properties[0].setPropertyEditorClass(null);
			properties[1] = new java.beans.PropertyDescriptor("columns",linkButtonGroupClass == null ? linkButtonGroupClass = LinkButtonGroupBeanInfo.loadClass("org.seldalio.beans.button.LinkButtonGroup") : linkButtonGroupClass,"getColumns","setColumns");
			properties[1].setConstrained(false);
			properties[1].setBound(false);
			properties[1].setPropertyEditorClass(null);
			properties[2] = new java.beans.PropertyDescriptor("rows",linkButtonGroupClass == null ? linkButtonGroupClass = LinkButtonGroupBeanInfo.loadClass("org.seldalio.beans.button.LinkButtonGroup") : linkButtonGroupClass,"getRows","setRows");
			properties[2].setConstrained(false);
			properties[2].setBound(false);
			properties[2].setPropertyEditorClass(null);
			properties[3] = new java.beans.PropertyDescriptor("vgap",linkButtonGroupClass == null ? linkButtonGroupClass = LinkButtonGroupBeanInfo.loadClass("org.seldalio.beans.button.LinkButtonGroup") : linkButtonGroupClass,"getVgap","setVgap");
			properties[3].setConstrained(false);
			properties[3].setBound(false);
			properties[3].setPropertyEditorClass(null);
			// getBackground and setBackground are not declared in LinkButtonGroup, so these
			// descriptors resolve to the inherited component accessors.
			properties[4] = new java.beans.PropertyDescriptor("background",linkButtonGroupClass == null ? linkButtonGroupClass = LinkButtonGroupBeanInfo.loadClass("org.seldalio.beans.button.LinkButtonGroup") : linkButtonGroupClass,"getBackground","setBackground");
			properties[4].setConstrained(false);
			properties[4].setBound(true);
			properties[4].setPropertyEditorClass(null);
			// setModelProperty only stores the property; it does not register a listener or
			// rebuild the buttons the way setModelAccess does.
			properties[5] = new java.beans.PropertyDescriptor("modelProperty",linkButtonGroupClass == null ? linkButtonGroupClass = LinkButtonGroupBeanInfo.loadClass("org.seldalio.beans.button.LinkButtonGroup") : linkButtonGroupClass,"getModelProperty","setModelProperty");
			properties[5].setConstrained(false);
			properties[5].setBound(true);
			properties[5].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass = LinkButtonGroupBeanInfo.loadClass("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);
		}
		catch (IntrospectionException ie) { ErrorHandler.reportException(ie,this); }
		return properties; }
	static Class linkButtonGroupClass;
	static Class modelPropertyEditorClass;
	/**
	 * A ClassNotFoundException becomes NoClassDefFoundError, which the IntrospectionException
	 * handler above does not catch.
	 */
	static Class loadClass(String className) {
		try	{
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		} }
}
