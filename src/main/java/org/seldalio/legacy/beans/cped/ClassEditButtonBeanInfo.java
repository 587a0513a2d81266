/*
 * Describes the ClassEditButton bean to JavaBeans introspection as fourteen properties and one
 * event set. Each descriptor names accessor or listener methods that the descriptor constructors
 * resolve by reflection against the button class. The three static Class fields are caches that
 * both methods share: each stays null until the first expression that needs it runs loadClass, and
 * later calls reuse the stored Class. Introspection failures go to ErrorHandler instead of
 * reaching the caller.
 */
package org.seldalio.legacy.beans.cped;

/**
 * Only property and event-set descriptors are supplied; the other BeanInfo queries, such as icons
 * or the bean descriptor, fall through to the SimpleBeanInfo defaults.
 */
public class ClassEditButtonBeanInfo extends java.beans.SimpleBeanInfo
{
    /**
     * Filled on first use by the ternaries below; there is no locking, so two threads may both
     * call loadClass and each store the Class that forName returns for the same name.
     */
    static Class classEditButtonClass;
    static Class modelPropertyEditorClass;
    static Class actionListenerClass;

/**
 * Builds the descriptors in a fixed order, index 0 to 13. If any constructor throws
 * IntrospectionException, for example because a named getter or setter is not found on the button
 * class, the slot being built and every later slot stay null, and that partly filled array is
 * still returned.
 */
public java.beans.PropertyDescriptor[] getPropertyDescriptors()
{
    // The size must equal the number of assignments below; a fifteenth descriptor written at index
    // 14 would throw ArrayIndexOutOfBoundsException, which the catch below does not handle.
    java.beans.PropertyDescriptor descriptors[] = new java.beans.PropertyDescriptor[14];

    try
    {
        // The read and write method names are looked up on the class, so both methods must exist
        // with matching property types or the constructor throws IntrospectionException.
        descriptors[0] = new java.beans.PropertyDescriptor( "modelProperty", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getModelProperty", "setModelProperty" );
        // Neither constrained nor bound, so builder tools will not expect veto or property-change
        // events from the button for this property.
        descriptors[0].setConstrained( false );
        descriptors[0].setBound( false );
        // The only property with its own editor; it is loaded by name, and if that class is
        // absent, loadClass throws NoClassDefFoundError, which is an Error and escapes the
        // IntrospectionException catch.
        descriptors[0].setPropertyEditorClass( (modelPropertyEditorClass == null) ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) :modelPropertyEditorClass ); // replace by someone else's property editor for "modelProperty"
        descriptors[1] = new java.beans.PropertyDescriptor( "criticalUpdates", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getCriticalUpdates", "setCriticalUpdates" );
        descriptors[1].setConstrained( false );
        descriptors[1].setBound( false );
        // A null editor class leaves the choice of editor to the tool, usually by property type
        // through PropertyEditorManager.
        descriptors[1].setPropertyEditorClass( null ); // replace by someone else's property editor for "criticalUpdates"
        descriptors[2] = new java.beans.PropertyDescriptor( "editHelp", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getEditHelp", "setEditHelp" );
        descriptors[2].setConstrained( false );
        descriptors[2].setBound( false );
        descriptors[2].setPropertyEditorClass( null ); // replace by someone else's property editor for "editHelp"
        descriptors[3] = new java.beans.PropertyDescriptor( "imagePath", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getImagePath", "setImagePath" );
        descriptors[3].setConstrained( false );
        descriptors[3].setBound( false );
        descriptors[3].setPropertyEditorClass( null ); // replace by someone else's property editor for "imagePath"
        descriptors[4] = new java.beans.PropertyDescriptor( "borderWidth", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getBorderWidth", "setBorderWidth" );
        descriptors[4].setConstrained( false );
        descriptors[4].setBound( false );
        descriptors[4].setPropertyEditorClass( null ); // replace by someone else's property editor for "borderWidth"
        descriptors[5] = new java.beans.PropertyDescriptor( "title", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getTitle", "setTitle" );
        descriptors[5].setConstrained( false );
        descriptors[5].setBound( false );
        descriptors[5].setPropertyEditorClass( null ); // replace by someone else's property editor for "title"
        descriptors[6] = new java.beans.PropertyDescriptor( "backgroundColor", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getBackgroundColor", "setBackgroundColor" );
        descriptors[6].setConstrained( false );
        descriptors[6].setBound( false );
        descriptors[6].setPropertyEditorClass( null ); // replace by someone else's property editor for "backgroundColor"
        descriptors[7] = new java.beans.PropertyDescriptor( "font", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getFont", "setFont" );
        descriptors[7].setConstrained( false );
        descriptors[7].setBound( false );
        descriptors[7].setPropertyEditorClass( null ); // replace by someone else's property editor for "font"
        descriptors[8] = new java.beans.PropertyDescriptor( "borderColor", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getBorderColor", "setBorderColor" );
        descriptors[8].setConstrained( false );
        descriptors[8].setBound( false );
        descriptors[8].setPropertyEditorClass( null ); // replace by someone else's property editor for "borderColor"
        descriptors[9] = new java.beans.PropertyDescriptor( "textColor", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getTextColor", "setTextColor" );
        descriptors[9].setConstrained( false );
        descriptors[9].setBound( false );
        descriptors[9].setPropertyEditorClass( null ); // replace by someone else's property editor for "textColor"
        descriptors[10] = new java.beans.PropertyDescriptor( "pressedColor", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getPressedColor", "setPressedColor" );
        descriptors[10].setConstrained( false );
        descriptors[10].setBound( false );
        descriptors[10].setPropertyEditorClass( null ); // replace by someone else's property editor for "pressedColor"
        descriptors[11] = new java.beans.PropertyDescriptor( "userHelp", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getUserHelp", "setUserHelp" );
        descriptors[11].setConstrained( false );
        descriptors[11].setBound( false );
        descriptors[11].setPropertyEditorClass( null ); // replace by someone else's property editor for "userHelp"
        descriptors[12] = new java.beans.PropertyDescriptor( "instanceLabel", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "getInstanceLabel", "setInstanceLabel" );
        descriptors[12].setConstrained( false );
        descriptors[12].setBound( false );
        descriptors[12].setPropertyEditorClass( null ); // replace by someone else's property editor for "instanceLabel"
        // A boolean property, so its read method uses the "is" prefix instead of "get".
        descriptors[13] = new java.beans.PropertyDescriptor( "sendAnyway", 
                                                 (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass, "isSendAnyway", "setSendAnyway" );
        descriptors[13].setConstrained( false );
        descriptors[13].setBound( false );
        descriptors[13].setPropertyEditorClass( null ); // replace by someone else's property editor for "sendAnyway"
    }
    catch( java.beans.IntrospectionException ie )
    {
        // Reporting here means callers never see the exception; they receive the array with null
        // entries instead.
        org.seldalio.system.ErrorHandler.reportException( ie, this );
    }

    return descriptors;
}

/**
 * Declares one event set named "action" whose listener type is ActionListener, with listeners
 * registered through addActionListener and removed through removeActionListener on the button.
 */
public java.beans.EventSetDescriptor[] getEventSetDescriptors()
{
    java.beans.EventSetDescriptor events[] = new java.beans.EventSetDescriptor[1];

    try
    {
        // Each name must be a method of ActionListener; the descriptor resolves it there.
        String eventNames[] = { "actionPerformed" };
        events[0]  = new java.beans.EventSetDescriptor( (classEditButtonClass == null) ? (classEditButtonClass = loadClass("org.seldalio.legacy.beans.cped.ClassEditButton")) :classEditButtonClass,
        "action",
        (actionListenerClass == null) ? (actionListenerClass = loadClass("java.awt.event.ActionListener")) :actionListenerClass,
        eventNames,
        "addActionListener",
        "removeActionListener" );
        // Not unicast, so tools may attach any number of ActionListeners to one button.
        events[0].setUnicast( false );
    }
    catch( java.beans.IntrospectionException ie )
    {
        // On failure events[0] stays null, and the one-element array is still returned.
        org.seldalio.system.ErrorHandler.reportException( ie, this );
    }

    return events;
}

    /**
     * Class.forName loads and initializes the named class through the loader of this class. Every
     * caller is a ternary that caches the result, so each name is normally loaded once.
     */
    static Class loadClass(String className) 
    {
        try 
        {
            return Class.forName(className);
        } 
        catch (ClassNotFoundException e) 
        {
            // The checked ClassNotFoundException is turned into an unchecked Error so that it can
            // be thrown from inside the descriptor expressions; only the message is kept, not the
            // cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
