/*
 * Describes the fill color, foreground and fill border of WhiteboardObject as bean properties for
 * builder tools, in the same way as WbSmileBeanInfo. getPropertyDescriptors maps each property to
 * explicit accessor names, and loadClass resolves the target class once into a static cache.
 */
package org.seldalio.beans.shapes;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Bean information class for whiteboard objects.
 */

public class WhiteboardObjectBeanInfo extends SimpleBeanInfo
{
    /**
	 * Return the appropriate PropertyDescriptors.
	 *
	 * @return		a array of PropertyDescriptor
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
	    // If a descriptor throws IntrospectionException, the error is reported and the partly
	    // filled array is still returned, with null entries from the failing slot on.
	    PropertyDescriptor[] pds = new PropertyDescriptor[3];

	    try 
	    {
	    	pds[0] = new PropertyDescriptor("fillColor", 
					(whiteboardObjectClass==null) ? (whiteboardObjectClass=loadClass("org.seldalio.beans.shapes.WhiteboardObject")) : whiteboardObjectClass, 
					"getFillColor", "setFillColor");
	    	pds[0].setConstrained(false);
	    	pds[0].setBound(false);
	    	pds[0].setPropertyEditorClass(null);
	    	
	    	pds[1] = new PropertyDescriptor("foreground", 
					(whiteboardObjectClass==null) ? (whiteboardObjectClass=loadClass("org.seldalio.beans.shapes.WhiteboardObject")) : whiteboardObjectClass, 
					"getForeground", "setForeground");
	    	pds[1].setConstrained(false);
	    	pds[1].setBound(false);
	    	pds[1].setPropertyEditorClass(null);
	    	
	    	// "fill" is bound to isFillBorder and setFillBorder, because the explicit method names
	    	// let the property name differ from the accessors.
	    	pds[2] = new PropertyDescriptor("fill", 
					(whiteboardObjectClass==null) ? (whiteboardObjectClass=loadClass("org.seldalio.beans.shapes.WhiteboardObject")) : whiteboardObjectClass, 
					"isFillBorder", "setFillBorder");
	    	pds[2].setConstrained(false);
	    	pds[2].setBound(false);
	    	pds[2].setPropertyEditorClass(null);
	    } 
	    
	    catch (IntrospectionException ie) 
	    {
			ErrorHandler.reportException(ie, this);
	    }
	    return pds;
	}
	
	/*** class loading helper for deferring class loading until needed ***/
	static Class whiteboardObjectClass;
	
	static Class loadClass(String className) 
	{
		try 
		{
	    	return Class.forName(className);
		} 
		catch (ClassNotFoundException e) 
		{
	    	// Converts the failure to an unchecked error, so a missing class escapes the
	    	// IntrospectionException handler in getPropertyDescriptors.
	    	throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
