/*
 * Gives Java Beans introspection the eighteen properties and one event set of the class named
 * org.seldalio.beans.digital.IpDigital. Compared with the Digital bean info, it lists no output
 * property but adds selectionString and entrySelects, plus the interface-update event set.
 * getPropertyDescriptors and getEventSetDescriptors each build a new array and resolve classes by
 * name through loadClass. They share static cache fields, so whichever runs first loads the bean
 * class. Descriptor failures go to ErrorHandler and the partly filled array is returned, while a
 * class that cannot be found escapes as NoClassDefFoundError.
 */
package org.seldalio.beans.digital;

import org.seldalio.system.ErrorHandler;

/**
 *
 * Java Beans bean info class for IpDigital.
 *
 **/

public class IpDigitalBeanInfo extends java.beans.SimpleBeanInfo {
    
    /**
     *
     * This method returns the descriptor array.
     **/
    
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // 18 slots hold indices 0 to 17; the size must track the assignments, because an extra
        // descriptor would overflow the array with an exception the catch does not handle.
        java.beans.PropertyDescriptor[] pds = new java.beans.PropertyDescriptor[18];
        
        // If any getter or setter named below is missing on the bean class, or their types clash,
        // IntrospectionException skips all remaining assignments.
        try {
            // The first evaluated reference loads the bean class, unless getEventSetDescriptors
            // has already cached it.
            pds[0] = new java.beans.PropertyDescriptor ( "editBackground", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getEditBackground", "setEditBackground" );
            pds[0].setConstrained ( false );
            pds[0].setBound ( false );
            pds[0].setPropertyEditorClass ( null );
            pds[1] = new java.beans.PropertyDescriptor ( "editColor", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getEditColor", "setEditColor" );
            pds[1].setConstrained ( false );
            pds[1].setBound ( false );
            pds[1].setPropertyEditorClass ( null );
            pds[2] = new java.beans.PropertyDescriptor ( "digitalBackground", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getDigitalBackground", "setDigitalBackground" );
            pds[2].setConstrained ( false );
            pds[2].setBound ( false );
            pds[2].setPropertyEditorClass ( null );
            pds[3] = new java.beans.PropertyDescriptor ( "editHelp", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getEditHelp", "setEditHelp" );
            pds[3].setConstrained ( false );
            pds[3].setBound ( false );
            pds[3].setPropertyEditorClass ( null );
            pds[4] = new java.beans.PropertyDescriptor ( "titleFont", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getTitleFont", "setTitleFont" );
            pds[4].setConstrained ( false );
            pds[4].setBound ( false );
            pds[4].setPropertyEditorClass ( null );
            pds[5] = new java.beans.PropertyDescriptor ( "titleBackground", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getTitleBackground", "setTitleBackground" );
            pds[5].setConstrained ( false );
            pds[5].setBound ( false );
            pds[5].setPropertyEditorClass ( null );
            pds[6] = new java.beans.PropertyDescriptor ( "title", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getTitle", "setTitle" );
            pds[6].setConstrained ( false );
            pds[6].setBound ( false );
            pds[6].setPropertyEditorClass ( null );
            pds[7] = new java.beans.PropertyDescriptor ( "modelProperty", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getModelProperty", "setModelProperty" );
            pds[7].setConstrained ( false );
            pds[7].setBound ( false );
            // Only modelProperty names a custom editor; its class is cached in this class's own
            // static field, separate from the field of the same name in the Digital bean info.
            pds[7].setPropertyEditorClass ( modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass ("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass );
            pds[8] = new java.beans.PropertyDescriptor ( "titleColor", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getTitleColor", "setTitleColor" );
            pds[8].setConstrained ( false );
            pds[8].setBound ( false );
            pds[8].setPropertyEditorClass ( null );
            pds[9] = new java.beans.PropertyDescriptor ( "digitalFont", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getDigitalFont", "setDigitalFont" );
            pds[9].setConstrained ( false );
            pds[9].setBound ( false );
            pds[9].setPropertyEditorClass ( null );
            pds[10] = new java.beans.PropertyDescriptor ( "userHelp", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getUserHelp", "setUserHelp" );
            pds[10].setConstrained ( false );
            pds[10].setBound ( false );
            pds[10].setPropertyEditorClass ( null );
            pds[11] = new java.beans.PropertyDescriptor ( "digitalColor", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getDigitalColor", "setDigitalColor" );
            pds[11].setConstrained ( false );
            pds[11].setBound ( false );
            pds[11].setPropertyEditorClass ( null );
            pds[12] = new java.beans.PropertyDescriptor ( "showTitle", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "isShowTitle", "setShowTitle" );
            pds[12].setConstrained ( false );
            pds[12].setBound ( false );
            pds[12].setPropertyEditorClass ( null );
            pds[13] = new java.beans.PropertyDescriptor ( "useNumberText", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "isUseNumberText", "setUseNumberText" );
            pds[13].setConstrained ( false );
            pds[13].setBound ( false );
            pds[13].setPropertyEditorClass ( null );
            pds[14] = new java.beans.PropertyDescriptor ( "keystrokeUpdates", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "isKeystrokeUpdates", "setKeystrokeUpdates" );
            pds[14].setConstrained ( false );
            pds[14].setBound ( false );
            pds[14].setPropertyEditorClass ( null );
            pds[15] = new java.beans.PropertyDescriptor ( "numberFormatter", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getNumberFormatter", "setNumberFormatter" );
            pds[15].setConstrained ( false );
            pds[15].setBound ( false );
            pds[15].setPropertyEditorClass ( null );
            // These last two entries, at indices 16 and 17, have no counterpart in the Digital
            // bean info; each still needs both accessor methods on the bean class.
            pds[16] = new java.beans.PropertyDescriptor ( "selectionString", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "getSelectionString", "setSelectionString" );
            pds[16].setConstrained ( false );
            pds[16].setBound ( false );
            pds[16].setPropertyEditorClass ( null );
            pds[17] = new java.beans.PropertyDescriptor ( "entrySelects", ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "isEntrySelects", "setEntrySelects" );
            pds[17].setConstrained ( false );
            pds[17].setBound ( false );
            pds[17].setPropertyEditorClass ( null );
        }
        catch(java.beans.IntrospectionException ie) {
            // Because the exception is reported instead of rethrown, callers may get null at every
            // index from the failing one up to 17.
            ErrorHandler.reportException(ie, ( this ));
        }
        return pds;
    }
    
    /**
     * Returns the event set descriptor array.
     * @return EventSetDescriptor [] The event set list.
     **/
    
    public java.beans.EventSetDescriptor[] getEventSetDescriptors() {
        // One slot holds the only event set; describing another would need a larger array.
        java.beans.EventSetDescriptor[] esds = new java.beans.EventSetDescriptor[1];
        
        try {
            // Lists the listener methods belonging to this event set; each name must be a method
            // of the listener type, or the descriptor constructor throws IntrospectionException.
            String [] methodNames = { "handleInterfaceUpdate", };
            // Arguments are the source bean class, the event set name mvInterfaceUpdate, the
            // listener interface, its method names, and the names of the add and remove methods,
            // which the constructor looks up on the bean class; both classes come from the shared
            // cache.
            esds[0] = new java.beans.EventSetDescriptor ( ipDigitalClass == null ? (ipDigitalClass = loadClass ("org.seldalio.beans.digital.IpDigital")) : ipDigitalClass, "mvInterfaceUpdate", interfaceUpdateListenerClass == null ? (interfaceUpdateListenerClass = loadClass ("org.seldalio.model.event.InterfaceUpdateListener")) : interfaceUpdateListenerClass, methodNames, "addInterfaceUpdateListener", "removeInterfaceUpdateListener" );
            // Multicast, so any number of listeners may be registered through
            // addInterfaceUpdateListener rather than at most one.
            esds[0].setUnicast ( false );
        }
        catch(java.beans.IntrospectionException ie) {
            // On failure esds[0] stays null and the one-slot array is still returned, so callers
            // must allow for a null entry.
            ErrorHandler.reportException(ie, ( this ));
        }
        return esds;
    }
    
    /**
     * Loads a class by name.
     **/
    
    static Class loadClass(String className) {
        // Names resolve through the loader that defined this class, so the named classes must be
        // visible from it; Class.forName initializes a class the first time it is loaded.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException nf) {
            // Only the message of the ClassNotFoundException is carried over; being an Error, it
            // passes through the IntrospectionException catches in both descriptor methods.
            throw new NoClassDefFoundError(nf.getMessage());
        }
    }
    
    /** Cached class references, loaded on first use.
     **/
    static Class ipDigitalClass;
    /**
     * Filled by getPropertyDescriptors when the modelProperty descriptor is built;
     * getEventSetDescriptors never reads or writes it.
     */
    static Class modelPropertyEditorClass;
    /**
     * Filled the first time getEventSetDescriptors evaluates its listener-type argument;
     * getPropertyDescriptors never uses it.
     */
    static Class interfaceUpdateListenerClass;
}
