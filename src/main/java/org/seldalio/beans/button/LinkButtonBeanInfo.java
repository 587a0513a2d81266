/*
 * Describes the LinkButton bean to JavaBeans introspection: eighteen read/write properties, each
 * tied to an explicit getter and setter, and one "action" event set. No property is bound or
 * constrained. The three image-path properties use FileBrowseEditor and triggerCondition uses
 * TriggerEditor; the rest get no custom editor. Both descriptor methods fetch their Class objects
 * through loadClass and keep them in static fields, so each class is resolved by name at most once
 * and then shared. If a descriptor cannot be built, the error goes to ErrorHandler and the partly
 * filled array is still returned.
 */
package org.seldalio.beans.button;

import java.beans.IntrospectionException;

import org.seldalio.system.ErrorHandler;

public class LinkButtonBeanInfo extends java.beans.SimpleBeanInfo
{
	/**
	 * A new array is built on every call, and the index order is the order introspection reports.
	 * A PropertyDescriptor constructor throws IntrospectionException when LinkButton lacks a named
	 * accessor. If that happens at index 5, for example, slots 5 to 17 stay null in the returned
	 * array.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() 	{
		java.beans.PropertyDescriptor properties[] = new java.beans.PropertyDescriptor[18];
		try	{
			// The ternary loads LinkButton only while linkButtonClass is null and stores the
			// result, so the other seventeen descriptors and getEventSetDescriptors reuse the same
			// Class.
			properties[0] = new java.beans.PropertyDescriptor("dataPath",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getDataPath","setDataPath");
			properties[0].setConstrained(false);
			properties[0].setBound(false);
			// A null editor class sets no custom editor, so the default editor lookup for the
			// property's type applies.
			properties[0].setPropertyEditorClass(null);
			properties[1] = new java.beans.PropertyDescriptor("editHelp",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getEditHelp","setEditHelp");
			properties[1].setConstrained(false);
			properties[1].setBound(false);
			properties[1].setPropertyEditorClass(null);
			properties[2] = new java.beans.PropertyDescriptor("imagePath",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getImagePath","setImagePath");
			properties[2].setConstrained(false);
			properties[2].setBound(false);
			// File browsing is used for image paths only; pressedImagePath and rolloverImagePath
			// below share the same cached FileBrowseEditor class.
			properties[2].setPropertyEditorClass(fileBrowseEditorClass == null ? fileBrowseEditorClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.editors.FileBrowseEditor") : fileBrowseEditorClass);
			properties[3] = new java.beans.PropertyDescriptor("borderWidth",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getBorderWidth","setBorderWidth");
			properties[3].setConstrained(false);
			properties[3].setBound(false);
			properties[3].setPropertyEditorClass(null);
			properties[4] = new java.beans.PropertyDescriptor("title",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getTitle","setTitle");
			properties[4].setConstrained(false);
			properties[4].setBound(false);
			properties[4].setPropertyEditorClass(null);
			properties[5] = new java.beans.PropertyDescriptor("backgroundColor",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getBackgroundColor","setBackgroundColor");
			properties[5].setConstrained(false);
			properties[5].setBound(false);
			properties[5].setPropertyEditorClass(null);
			properties[6] = new java.beans.PropertyDescriptor("font",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getFont","setFont");
			properties[6].setConstrained(false);
			properties[6].setBound(false);
			properties[6].setPropertyEditorClass(null);
			properties[7] = new java.beans.PropertyDescriptor("textColor",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getTextColor","setTextColor");
			properties[7].setConstrained(false);
			properties[7].setBound(false);
			properties[7].setPropertyEditorClass(null);
			properties[8] = new java.beans.PropertyDescriptor("userHelp",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getUserHelp","setUserHelp");
			properties[8].setConstrained(false);
			properties[8].setBound(false);
			properties[8].setPropertyEditorClass(null);
			properties[9] = new java.beans.PropertyDescriptor("timeout",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getTimeout","setTimeout");
			properties[9].setConstrained(false);
			properties[9].setBound(false);
			properties[9].setPropertyEditorClass(null);
			// Boolean properties are bound to "is" getters by name, so each one must keep that
			// prefix in LinkButton.
			properties[10] = new java.beans.PropertyDescriptor("retargetBrowser",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"isRetargetBrowser","setRetargetBrowser");
			properties[10].setConstrained(false);
			properties[10].setBound(false);
			properties[10].setPropertyEditorClass(null);
			properties[11] = new java.beans.PropertyDescriptor("useNewWindow",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"isUseNewWindow","setUseNewWindow");
			properties[11].setConstrained(false);
			properties[11].setBound(false);
			properties[11].setPropertyEditorClass(null);
			properties[12] = new java.beans.PropertyDescriptor("targetFrame",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getTargetFrame","setTargetFrame");
			properties[12].setConstrained(false);
			properties[12].setBound(false);
			properties[12].setPropertyEditorClass(null);
			properties[13] = new java.beans.PropertyDescriptor("borderColor",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getBorderColor","setBorderColor");
			properties[13].setConstrained(false);
			properties[13].setBound(false);
			properties[13].setPropertyEditorClass(null);
			properties[14] = new java.beans.PropertyDescriptor("triggerCondition",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getTriggerCondition","setTriggerCondition");
			properties[14].setConstrained(false);
			properties[14].setBound(false);
			// triggerCondition is the only property edited with TriggerEditor, loaded and cached
			// the same way as the other classes.
			properties[14].setPropertyEditorClass(triggerEditorClass == null ? triggerEditorClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.editors.TriggerEditor") : triggerEditorClass);
			// The property is called imageTransparent, but it is bound to isTransparent and
			// setTransparent by the explicit names given here. Renaming the property does not
			// change which methods are used.
			properties[15] = new java.beans.PropertyDescriptor("imageTransparent",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"isTransparent","setTransparent");			properties[15].setConstrained(false);
			properties[15].setBound(false);
			properties[15].setPropertyEditorClass(null);
			properties[16] = new java.beans.PropertyDescriptor("pressedImagePath",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getPressedImagePath","setPressedImagePath");
			properties[16].setConstrained(false);
			properties[16].setBound(false);
			properties[16].setPropertyEditorClass(fileBrowseEditorClass == null ? fileBrowseEditorClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.editors.FileBrowseEditor") : fileBrowseEditorClass);
			properties[17] = new java.beans.PropertyDescriptor("rolloverImagePath",linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"getRolloverImagePath","setRolloverImagePath");
			properties[17].setConstrained(false);
			properties[17].setBound(false);
			properties[17].setPropertyEditorClass(fileBrowseEditorClass == null ? fileBrowseEditorClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.editors.FileBrowseEditor") : fileBrowseEditorClass);
		}
		catch (IntrospectionException ie) { ErrorHandler.reportException(ie,this); }
		return properties; }
	/**
	 * Declares one event set, "action": listeners implement ActionListener, are notified through
	 * actionPerformed, and are registered and removed through LinkButton's
	 * add/removeActionListener. Unicast false allows several listeners at once.
	 */
	public java.beans.EventSetDescriptor[] getEventSetDescriptors() 	{
		java.beans.EventSetDescriptor eventSets[] = new java.beans.EventSetDescriptor[1];
		try	{
			String actionNames[] = { "actionPerformed" };
			eventSets[0] = new java.beans.EventSetDescriptor(linkButtonClass == null ? linkButtonClass = LinkButtonBeanInfo.loadClass("org.seldalio.beans.button.LinkButton") : linkButtonClass,"action",actionListenerClass == null ? actionListenerClass = LinkButtonBeanInfo.loadClass("java.awt.event.ActionListener") : actionListenerClass,actionNames,"addActionListener","removeActionListener");
			eventSets[0].setUnicast(false);
		}
		catch (IntrospectionException ie) { ErrorHandler.reportException(ie,this); }
		return eventSets; }
	/**
	 * Static caches that stay null until the first descriptor call loads each class.
	 */
	static Class linkButtonClass;
	static Class fileBrowseEditorClass;
	static Class triggerEditorClass;
	static Class actionListenerClass;
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError. That is an Error, so the
	 * IntrospectionException handlers above do not catch it and it escapes the descriptor method.
	 */
	static Class loadClass(String className) {
		try	{
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		} }
}
