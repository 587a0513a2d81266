/*
 * Describes the opaque and background properties of Overlay to JavaBeans introspection. The
 * Overlay class is loaded by name on first use and cached in a static field shared by both
 * descriptors.
 */
package org.seldalio.userif.overlay;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Bean info exposing the opaque and background properties of Overlay
 */

public class OverlayBeanInfo extends SimpleBeanInfo 
{

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // The array always has two slots; if a descriptor throws, the slots not yet filled stay
        // null and the array is still returned.
        PropertyDescriptor[] pds = new PropertyDescriptor[2];
        try {
            // The conditional loads Overlay only when overlayClass is still null, so the second
            // descriptor reuses the cached class.
            pds[0] = new PropertyDescriptor("opaque", 
                                            (overlayClass == null 
                                             ? (overlayClass = 
                                                classForName("org.seldalio.userif.overlay.Overlay")) 
                                             : overlayClass),
                                            "isOpaque", "setOpaque");
            
            pds[0].setConstrained(false);
            pds[0].setBound(false);
            pds[0].setPropertyEditorClass(null);

            pds[1] = new PropertyDescriptor("background", 
                                            (overlayClass == null 
                                             ? (overlayClass = 
                                                classForName("org.seldalio.userif.overlay.Overlay")) 
                                             : overlayClass),
                                            "getBackground", "setBackground");
            pds[1].setConstrained(false);
            // Only background is marked bound, telling bean tools to expect change events for it
            // but not for opaque.
            pds[1].setBound(true);
            pds[1].setPropertyEditorClass(null);
        } catch (IntrospectionException ie) {
            ErrorHandler.reportException(ie, this);
        }
        return pds;
    }

    static java.lang.Class overlayClass;
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            // Wrapping in an Error lets a missing class escape the IntrospectionException handler
            // above.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
