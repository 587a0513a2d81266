/*
 * Describes the editable bean properties of WbSmile for builder tools. getPropertyDescriptors
 * builds five descriptors, each naming its property's getter and setter. loadClass fills static
 * class caches the first time a descriptor needs them. The trigger condition property gets its own
 * editor class, and the others use default editors.
 */
package org.seldalio.beans.shapes;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Bean information class for whiteboard smilies.
 */
public class WbSmileBeanInfo extends SimpleBeanInfo
{
    /**
     * Return the appropriate PropertyDescriptors.
     *
     * @return		a array of PropertyDescriptor
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
		// Slot order sets the order in which the five properties are listed. If building a
		// descriptor throws, that slot and every later one stay null in the returned array.
		PropertyDescriptor[] pds = new PropertyDescriptor[5];
		
		try
		{
	    	pds[0] = new PropertyDescriptor("fillColor", 
					(wbSmileClass==null) ? (wbSmileClass=loadClass("org.seldalio.beans.shapes.WbSmile")) : wbSmileClass, 
					"getFillColor", "setFillColor");
	    	pds[0].setConstrained(false);
	    	pds[0].setBound(false);
	    	// A null editor class leaves the editor lookup to the property's type.
	    	pds[0].setPropertyEditorClass(null);
	    	
	    	pds[1] = new PropertyDescriptor("foreground", 
					(wbSmileClass==null) ? (wbSmileClass=loadClass("org.seldalio.beans.shapes.WbSmile")) : wbSmileClass, 
					"getForeground", "setForeground");
	    	pds[1].setConstrained(false);
	    	pds[1].setBound(false);
	    	pds[1].setPropertyEditorClass(null);
	    	
	    	// The property is named "fill" but bound to isFillBorder and setFillBorder, which the
	    	// explicit method names allow.
	    	pds[2] = new PropertyDescriptor("fill", 
					(wbSmileClass==null) ? (wbSmileClass=loadClass("org.seldalio.beans.shapes.WbSmile")) : wbSmileClass, 
					"isFillBorder", "setFillBorder");
	    	pds[2].setConstrained(false);
	    	pds[2].setBound(false);
	    	pds[2].setPropertyEditorClass(null);
	    	
	    	pds[3] = new PropertyDescriptor("transparent", 
					(wbSmileClass==null) ? (wbSmileClass=loadClass("org.seldalio.beans.shapes.WbSmile")) : wbSmileClass, 
					"isTransparent", "setTransparent");
	    	pds[3].setConstrained(false);
	    	pds[3].setBound(false);
	    	pds[3].setPropertyEditorClass(null);
	    	
	    	pds[4] = new PropertyDescriptor("triggerCondition", 
					(wbSmileClass==null) ? (wbSmileClass=loadClass("org.seldalio.beans.shapes.WbSmile")) : wbSmileClass, 
					"getTriggerCondition", "setTriggerCondition");
	    	pds[4].setConstrained(false);
	    	pds[4].setBound(false);
	    	// Unlike the other properties, the trigger condition is edited with TriggerEditor,
	    	// which is loaded once and kept in triggerEditorClass.
	    	pds[4].setPropertyEditorClass((triggerEditorClass==null) ? 
	    			    (triggerEditorClass=loadClass("org.seldalio.beans.editors.TriggerEditor")) : triggerEditorClass);
	    	
		}
	
		catch (IntrospectionException ie)
		{
			ErrorHandler.reportException(ie, this);
		}
		return pds;
	}

	/*** class loading helper for deferring class loading until needed ***/
	static Class wbSmileClass;
	static Class triggerEditorClass;
	
	static Class loadClass(String className) 
	{
		try 
		{
	    	return Class.forName(className);
		} 
		catch (ClassNotFoundException e) 
		{
	    	// Rethrows as an unchecked error, so a missing class is not caught by the
	    	// IntrospectionException handler above and propagates to the caller.
	    	throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
