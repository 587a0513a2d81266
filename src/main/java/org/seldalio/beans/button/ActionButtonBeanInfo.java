/*
 * Supplies the JavaBeans metadata that tools use to inspect and edit an action button: eighteen
 * editable properties and one event set. Each getter builds a fresh descriptor array on every
 * call. The classes involved are resolved by name through loadClass only when first needed, then
 * kept in static fields that every instance and both getters share, so no call order is required.
 * An IntrospectionException is passed to ErrorHandler, and the array is returned even if it is
 * only partly filled.
 */
package org.seldalio.beans.button;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Extends SimpleBeanInfo, so any descriptor kind not overridden here falls back to that class's
 * null defaults and the Introspector works it out by reflection.
 */
public class ActionButtonBeanInfo extends SimpleBeanInfo {

    /**
     * Lazily filled class caches: each stays null until a ternary in a getter first needs it, then
     * holds the loaded class for later calls.
     */
    static Class actionButtonClass;
    static Class fileBrowseEditorClass;
    static Class actionMethodEditorClass;
    static Class triggerEditorClass;
    static Class booleanButtonClass;
    static Class modelPropertyEditorClass;

    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     * 
     * @return An array of PropertyDescriptors describing the editable
     * properties supported by this bean.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The size must match the highest index filled plus one (0 to 17 here). Adding a property
        // without growing the array raises ArrayIndexOutOfBoundsException, which the
        // IntrospectionException handler does not catch.
        PropertyDescriptor[] pds = new PropertyDescriptor[18];
        try {
        // Naming the getter and setter explicitly makes the constructor look them up on the class
        // and throw IntrospectionException if either is missing. Neither constrained nor bound
        // means no vetoable or change events are promised. A null editor class leaves the editor
        // choice to the tool, usually by property type.
        pds[0] = new PropertyDescriptor ( "editHelp", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getEditHelp", "setEditHelp" );
        pds[0].setConstrained ( false );
        pds[0].setBound ( false );
        pds[0].setPropertyEditorClass ( null );
        pds[1] = new PropertyDescriptor ( "imagePath", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getImagePath", "setImagePath" );
        pds[1].setConstrained ( false );
        pds[1].setBound ( false );
        // Image path properties (indices 1, 13, 14 and 17) share the one cached FileBrowseEditor
        // class.
        pds[1].setPropertyEditorClass ( fileBrowseEditorClass == null ? fileBrowseEditorClass = loadClass ("org.seldalio.beans.editors.FileBrowseEditor") :fileBrowseEditorClass );
        pds[2] = new PropertyDescriptor ( "borderWidth", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getBorderWidth", "setBorderWidth" );
        pds[2].setConstrained ( false );
        pds[2].setBound ( false );
        pds[2].setPropertyEditorClass ( null );
        pds[3] = new PropertyDescriptor ( "title", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getTitle", "setTitle" );
        pds[3].setConstrained ( false );
        pds[3].setBound ( false );
        pds[3].setPropertyEditorClass ( null );
        pds[4] = new PropertyDescriptor ( "backgroundColor", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getBackgroundColor", "setBackgroundColor" );
        pds[4].setConstrained ( false );
        pds[4].setBound ( false );
        pds[4].setPropertyEditorClass ( null );
        pds[5] = new PropertyDescriptor ( "font", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getFont", "setFont" );
        pds[5].setConstrained ( false );
        pds[5].setBound ( false );
        pds[5].setPropertyEditorClass ( null );
        pds[6] = new PropertyDescriptor ( "textColor", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getTextColor", "setTextColor" );
        pds[6].setConstrained ( false );
        pds[6].setBound ( false );
        pds[6].setPropertyEditorClass ( null );
        pds[7] = new PropertyDescriptor ( "userHelp", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getUserHelp", "setUserHelp" );
        pds[7].setConstrained ( false );
        pds[7].setBound ( false );
        pds[7].setPropertyEditorClass ( null );
        pds[8] = new PropertyDescriptor ( "timeout", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getTimeout", "setTimeout" );
        pds[8].setConstrained ( false );
        pds[8].setBound ( false );
        pds[8].setPropertyEditorClass ( null );
        // The property name need not match the accessor names. Here "SelectedAction" is shown to
        // tools but read and written through getActionNumber and setActionNumber, with
        // ActionMethodEditor handling the value.
        pds[9] = new PropertyDescriptor ( "SelectedAction", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getActionNumber", "setActionNumber" );
        pds[9].setConstrained ( false );
        pds[9].setBound ( false );
        pds[9].setPropertyEditorClass ( actionMethodEditorClass == null ? actionMethodEditorClass = loadClass ("org.seldalio.beans.editors.ActionMethodEditor") :actionMethodEditorClass );
        pds[10] = new PropertyDescriptor ( "borderColor", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getBorderColor", "setBorderColor" );
        pds[10].setConstrained ( false );
        pds[10].setBound ( false );
        pds[10].setPropertyEditorClass ( null );
        pds[11] = new PropertyDescriptor ( "triggerCondition", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getTriggerCondition", "setTriggerCondition" );
        pds[11].setConstrained ( false );
        pds[11].setBound ( false );
        pds[11].setPropertyEditorClass ( triggerEditorClass == null ? triggerEditorClass = loadClass ("org.seldalio.beans.editors.TriggerEditor") :triggerEditorClass );
        // Boolean properties use an "is" getter, which the explicit method name states directly.
        pds[12] = new PropertyDescriptor ( "transparent", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "isTransparent", "setTransparent" );
        pds[12].setConstrained ( false );
        pds[12].setBound ( false );
        pds[12].setPropertyEditorClass ( null );
        pds[13] = new PropertyDescriptor ( "pressedImagePath", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getPressedImagePath", "setPressedImagePath" );
        pds[13].setConstrained ( false );
        pds[13].setBound ( false );
        pds[13].setPropertyEditorClass ( fileBrowseEditorClass == null ? fileBrowseEditorClass = loadClass ("org.seldalio.beans.editors.FileBrowseEditor") :fileBrowseEditorClass );
        pds[14] = new PropertyDescriptor ( "rolloverImagePath", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getRolloverImagePath", "setRolloverImagePath" );
        pds[14].setConstrained ( false );
        pds[14].setBound ( false );
        pds[14].setPropertyEditorClass ( fileBrowseEditorClass == null ? fileBrowseEditorClass = loadClass ("org.seldalio.beans.editors.FileBrowseEditor") :fileBrowseEditorClass );
        pds[15] = new PropertyDescriptor ( "cancelRollover", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "isCancelRollover", "setCancelRollover" );
        pds[15].setConstrained ( false );
        pds[15].setBound ( false );
        pds[15].setPropertyEditorClass ( null );
	// This descriptor is resolved against BooleanButton rather than ActionButton, so
	// getModelEnableMP and setModelEnableMP must exist on BooleanButton, and its class is cached
	// in its own field.
	pds[16] = new PropertyDescriptor ( "modelEnableProperty", booleanButtonClass == null ? booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton"):booleanButtonClass, "getModelEnableMP", "setModelEnableMP" );
        pds[16].setConstrained ( false );
        pds[16].setBound ( false );
        pds[16].setPropertyEditorClass ( modelPropertyEditorClass == null ? modelPropertyEditorClass = loadClass ("org.seldalio.beans.editors.ModelPropertyEditor") :modelPropertyEditorClass );

        pds[17] = new PropertyDescriptor ( "disabledImagePath", actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, "getDisabledImagePath", "setDisabledImagePath" );
        pds[17].setConstrained ( false );
        pds[17].setBound ( false );
        pds[17].setPropertyEditorClass ( fileBrowseEditorClass == null ? fileBrowseEditorClass = loadClass ("org.seldalio.beans.editors.FileBrowseEditor") :fileBrowseEditorClass );
        }
        catch (IntrospectionException e) {
            // After reporting, execution continues to the return. The entry that failed and every
            // later one stay null. For example, if index 9 fails, indices 9 to 17 are null.
            ErrorHandler.reportException(e, this);
        }

        return pds;
    }

    /**
     * Cache for the listener interface, filled on first use by getEventSetDescriptors.
     */
    static Class actionListenerClass;

    /**
     * Gets the bean's <code>EventSetDescriptor</code>s.
     * 
     * @return  An array of EventSetDescriptors describing the kinds of 
     * events fired by this bean.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
        EventSetDescriptor[] esds = new EventSetDescriptor[1];
        try {
        // Arguments are the source class, the event set name "action", the listener interface, the
        // listener method it fires, and the add and remove methods. The constructor checks these
        // against the classes and throws IntrospectionException if they do not match.
        esds[0] = new EventSetDescriptor ( actionButtonClass == null ? actionButtonClass = loadClass ("org.seldalio.beans.button.ActionButton"):actionButtonClass, 
        "action", actionListenerClass == null ? actionListenerClass = loadClass ("java.awt.event.ActionListener"):actionListenerClass, 
        new String[] {"actionPerformed"},
        "addActionListener", "removeActionListener" );
        // Marks the event set as multicast, so tools may register any number of listeners instead
        // of just one.
        esds[0].setUnicast(false);
        }
        catch (IntrospectionException e) {
            ErrorHandler.reportException(e, this);
        }
        // If the constructor failed, the single element is still null when returned.
        return esds;     
    }

    /**
     * Class.forName uses the defining loader of this class. The checked ClassNotFoundException is
     * rethrown as NoClassDefFoundError, an Error, so it can be raised inside the ternary
     * expressions without a separate catch. It also passes straight through the
     * IntrospectionException handlers to the caller.
     */
    static Class loadClass (String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
