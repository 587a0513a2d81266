/*
 * Describes seven properties of ClassEditor to a bean builder tool as a BeanInfo.
 * getPropertyDescriptors builds one descriptor per property, resolving the ClassEditor and
 * ModelPropertyEditor classes by name through classForName and caching them in static fields on
 * first use.
 */
package org.seldalio.legacy.beans.cped;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class ClassEditorBeanInfo extends SimpleBeanInfo {

	 /** the propertyDescriptor information to let the integrated development environment know about ClassEditor's properties
	  */
	public PropertyDescriptor[] getPropertyDescriptors() {
        // The array length must equal the number of descriptors filled below.
        PropertyDescriptor[] pds = new PropertyDescriptor[7];

        try {
            // The first lookup loads ClassEditor and stores it, so later descriptors reuse the
            // cached class; each named getter and setter must exist on it or an
            // IntrospectionException is thrown.
            pds[0] = new PropertyDescriptor("instanceLabel", (classEditorClass==null?(classEditorClass=classForName("org.seldalio.legacy.beans.cped.ClassEditor")):classEditorClass), "getInstanceLabel", "setInstanceLabel");
            pds[0].setConstrained(false);
            pds[0].setBound(false);
            pds[0].setPropertyEditorClass(null);
            // A null read method makes modelProperty write-only; it is the only property given a
            // custom editor, loaded and cached like ClassEditor.
            pds[1] = new PropertyDescriptor("modelProperty", (classEditorClass==null?(classEditorClass=classForName("org.seldalio.legacy.beans.cped.ClassEditor")):classEditorClass), null, "setModelProperty");
            pds[1].setConstrained(false);
            pds[1].setBound(false);
            pds[1].setPropertyEditorClass((modelPropertyEditorClass==null?(modelPropertyEditorClass=classForName("org.seldalio.beans.editors.ModelPropertyEditor")):modelPropertyEditorClass));
            pds[2] = new PropertyDescriptor("criticalUpdates", (classEditorClass==null?(classEditorClass=classForName("org.seldalio.legacy.beans.cped.ClassEditor")):classEditorClass), "getCriticalUpdates", "setCriticalUpdates");
            pds[2].setConstrained(false);
            pds[2].setBound(false);
            pds[2].setPropertyEditorClass(null);
            pds[3] = new PropertyDescriptor("editHelp", (classEditorClass==null?(classEditorClass=classForName("org.seldalio.legacy.beans.cped.ClassEditor")):classEditorClass), "getEditHelp", "setEditHelp");
            pds[3].setConstrained(false);
            pds[3].setBound(false);
            pds[3].setPropertyEditorClass(null);
            pds[4] = new PropertyDescriptor("title", (classEditorClass==null?(classEditorClass=classForName("org.seldalio.legacy.beans.cped.ClassEditor")):classEditorClass), "getTitle", "setTitle");
            pds[4].setConstrained(false);
            pds[4].setBound(false);
            pds[4].setPropertyEditorClass(null);
            pds[5] = new PropertyDescriptor("userHelp", (classEditorClass==null?(classEditorClass=classForName("org.seldalio.legacy.beans.cped.ClassEditor")):classEditorClass), "getUserHelp", "setUserHelp");
            pds[5].setConstrained(false);
            pds[5].setBound(false);
            pds[5].setPropertyEditorClass(null);
            // This boolean property is read through an "is" method rather than a "get" method.
            pds[6] = new PropertyDescriptor("sendAnyway", (classEditorClass==null?(classEditorClass=classForName("org.seldalio.legacy.beans.cped.ClassEditor")):classEditorClass), "isSendAnyway", "setSendAnyway");
            pds[6].setConstrained(false);
            pds[6].setBound(false);
            pds[6].setPropertyEditorClass(null);
        } catch (IntrospectionException ie) {
	    	// The array is still returned, so if descriptor n fails, slots n through 6 stay null.
	    	ErrorHandler.reportException(ie, this);    
	    }
    return pds;
	}

	/**
	 * Both are null until the first lookup of each class.
	 */
	static Class classEditorClass;
	static Class modelPropertyEditorClass;


   /**
    * Wraps ClassNotFoundException in NoClassDefFoundError so it can be called inside expressions;
    * a missing class escapes the IntrospectionException handler as an Error.
    */
   static Class classForName(String className) {
      try {
         return(Class.forName(className));
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
