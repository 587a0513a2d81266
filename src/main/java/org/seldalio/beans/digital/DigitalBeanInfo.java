/*
 * Describes to Java Beans introspection the seventeen read/write properties of the class named
 * org.seldalio.beans.digital.Digital, so builder tools get exactly these properties rather than
 * ones found by reflection. getPropertyDescriptors builds a new array on each call. It resolves
 * the bean class and the one custom editor class through loadClass and caches them in static
 * fields, so later calls skip the lookup. Each descriptor pairs a property name with getter and
 * setter names that the constructor checks against the bean class. An IntrospectionException is
 * passed to ErrorHandler, and whatever was filled so far is still returned.
 */
package org.seldalio.beans.digital;

import org.seldalio.system.ErrorHandler;

/**
 *
 * Java Beans bean info class for Digital.
 *
 **/

public class DigitalBeanInfo extends java.beans.SimpleBeanInfo {
    
    /** 
     *
     * This method returns the descriptor array.
     **/
    
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // The size must equal the number of descriptors assigned below: 17 slots hold indices 0 to
        // 16, so adding a property without growing the array throws
        // ArrayIndexOutOfBoundsException, which the catch below does not handle.
        java.beans.PropertyDescriptor[] pds = new java.beans.PropertyDescriptor[17];
        
        // Each PropertyDescriptor constructor looks up its getter and setter on the bean class and
        // throws IntrospectionException if either is missing or their types disagree; control then
        // jumps to the catch and every later slot stays null.
        try {
            // The conditional loads the bean class while building the first descriptor and reuses
            // the cached field for each following one, so after a successful load Class.forName is
            // not called again for it.
            pds[0] = new java.beans.PropertyDescriptor ( "editColor", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getEditColor", "setEditColor" );
            // Both flags are set to false so tools treat the setter as neither firing
            // PropertyChangeEvent nor accepting vetoes; every property below repeats this pattern.
            pds[0].setConstrained ( false );
            pds[0].setBound ( false );
            // A null editor class leaves the choice of editor to the tool's lookup by property
            // type.
            pds[0].setPropertyEditorClass ( null );
            pds[1] = new java.beans.PropertyDescriptor ( "title", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getTitle", "setTitle" );
            pds[1].setConstrained ( false );
            pds[1].setBound ( false );
            pds[1].setPropertyEditorClass ( null );
            pds[2] = new java.beans.PropertyDescriptor ( "keystrokeUpdates", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "isKeystrokeUpdates", "setKeystrokeUpdates" );
            pds[2].setConstrained ( false );
            pds[2].setBound ( false );
            pds[2].setPropertyEditorClass ( null );
            pds[3] = new java.beans.PropertyDescriptor ( "editBackground", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getEditBackground", "setEditBackground" );
            pds[3].setConstrained ( false );
            pds[3].setBound ( false );
            pds[3].setPropertyEditorClass ( null );
            pds[4] = new java.beans.PropertyDescriptor ( "titleColor", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getTitleColor", "setTitleColor" );
            pds[4].setConstrained ( false );
            pds[4].setBound ( false );
            pds[4].setPropertyEditorClass ( null );
            pds[5] = new java.beans.PropertyDescriptor ( "showTitle", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "isShowTitle", "setShowTitle" );
            pds[5].setConstrained ( false );
            pds[5].setBound ( false );
            pds[5].setPropertyEditorClass ( null );
            pds[6] = new java.beans.PropertyDescriptor ( "useNumberText", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "isUseNumberText", "setUseNumberText" );
            pds[6].setConstrained ( false );
            pds[6].setBound ( false );
            pds[6].setPropertyEditorClass ( null );
            pds[7] = new java.beans.PropertyDescriptor ( "digitalBackground", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getDigitalBackground", "setDigitalBackground" );
            pds[7].setConstrained ( false );
            pds[7].setBound ( false );
            pds[7].setPropertyEditorClass ( null );
            pds[8] = new java.beans.PropertyDescriptor ( "output", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "isOutput", "setOutput" );
            pds[8].setConstrained ( false );
            pds[8].setBound ( false );
            pds[8].setPropertyEditorClass ( null );
            pds[9] = new java.beans.PropertyDescriptor ( "modelProperty", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getModelProperty", "setModelProperty" );
            pds[9].setConstrained ( false );
            pds[9].setBound ( false );
            // modelProperty is the one entry with a custom editor: the ModelPropertyEditor class
            // is loaded by name and cached the same way as the bean class, and a tool instantiates
            // it reflectively when the property is edited.
            pds[9].setPropertyEditorClass ( modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass ("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass );
            pds[10] = new java.beans.PropertyDescriptor ( "numberFormatter", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getNumberFormatter", "setNumberFormatter" );
            pds[10].setConstrained ( false );
            pds[10].setBound ( false );
            pds[10].setPropertyEditorClass ( null );
            pds[11] = new java.beans.PropertyDescriptor ( "titleBackground", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getTitleBackground", "setTitleBackground" );
            pds[11].setConstrained ( false );
            pds[11].setBound ( false );
            pds[11].setPropertyEditorClass ( null );
            pds[12] = new java.beans.PropertyDescriptor ( "titleFont", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getTitleFont", "setTitleFont" );
            pds[12].setConstrained ( false );
            pds[12].setBound ( false );
            pds[12].setPropertyEditorClass ( null );
            pds[13] = new java.beans.PropertyDescriptor ( "digitalColor", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getDigitalColor", "setDigitalColor" );
            pds[13].setConstrained ( false );
            pds[13].setBound ( false );
            pds[13].setPropertyEditorClass ( null );
            pds[14] = new java.beans.PropertyDescriptor ( "digitalFont", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getDigitalFont", "setDigitalFont" );
            pds[14].setConstrained ( false );
            pds[14].setBound ( false );
            pds[14].setPropertyEditorClass ( null );
            pds[15] = new java.beans.PropertyDescriptor ( "userHelp", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getUserHelp", "setUserHelp" );
            pds[15].setConstrained ( false );
            pds[15].setBound ( false );
            pds[15].setPropertyEditorClass ( null );
            pds[16] = new java.beans.PropertyDescriptor ( "editHelp", digitalClass == null ? (digitalClass = loadClass ("org.seldalio.beans.digital.Digital")) : digitalClass, "getEditHelp", "setEditHelp" );
            pds[16].setConstrained ( false );
            pds[16].setBound ( false );
            pds[16].setPropertyEditorClass ( null );
        }
        catch(java.beans.IntrospectionException ie) {
            // The exception is reported rather than rethrown, so callers can receive an array with
            // null entries from the failing index onward.
            ErrorHandler.reportException(ie, ( this ));
        }
        // Because a new array is built per call, a caller that changes the returned array does not
        // affect later calls.
        return pds;
    }
    
    /**
     * Loads a class by name.
     **/
    
    static Class loadClass(String className) {
        // Class.forName resolves the name through the class loader that defined this class and
        // initializes the class if it is not yet initialized.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException nf) {
            // The checked ClassNotFoundException becomes an Error that the IntrospectionException
            // catch does not intercept, so a missing class ends getPropertyDescriptors with this
            // error instead of a partial array.
            throw new NoClassDefFoundError(nf.getMessage());
        }
    }
    
    /** Cached class references, loaded on first use.
     **/
    static Class digitalClass;
    /**
     * Both fields start null and are filled by the first descriptor call that needs them; as
     * package-private statics they are shared by every instance of this class.
     */
    static Class modelPropertyEditorClass;
}
