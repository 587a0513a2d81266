/*
 * Describes seven properties of DrawnAnimation to bean introspection, each named with explicit
 * getter and setter methods. getPropertyDescriptors builds the array, and classForName turns class
 * names into Class objects. Those objects are kept in two static fields, so each class is looked
 * up only while its field is still null. Five properties use ModelPropertyEditor as their editor,
 * while animationDelay and animationSuspended keep the default editor lookup.
 */
package org.seldalio.beans.image;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/** Generates the necessary introspection data for this bean. */

public class DrawnAnimationBeanInfo
    extends SimpleBeanInfo {

    // Populate the Class object fields when they are first needed.

    public PropertyDescriptor[] getPropertyDescriptors() {
	// The size must match the seven slots filled below, indices 0 to 6; a new property needs both
	// a larger array and a new slot.
	PropertyDescriptor[] pds = new PropertyDescriptor[7];
	try {
	    // The PropertyDescriptor constructor throws IntrospectionException if the named getter or
	    // setter cannot be found on DrawnAnimation. The ternary loads the class only when the
	    // cached field is still null and reuses it after that.
	    pds[0] = new PropertyDescriptor
		("animationDelayMP",
		 drawnAnimationClass == null ?
		 (drawnAnimationClass =
		  classForName("org.seldalio.beans.image.DrawnAnimation"))
		 : drawnAnimationClass,
		 "getAnimationDelayMP",
		 "setAnimationDelayMP");
	    // None of these properties is bound or constrained, so tools do not expect property change
	    // or veto events from them.
	    pds[0].setConstrained(false);
	    pds[0].setBound(false);
	    pds[0].setPropertyEditorClass
		(modelPropertyEditorClass == null ?
		 (modelPropertyEditorClass =
		  classForName("org.seldalio.beans.editors." +
			       "ModelPropertyEditor"))
		 : modelPropertyEditorClass);

	    pds[1] = new PropertyDescriptor
		("modelProperty",
		 drawnAnimationClass == null ?
		 (drawnAnimationClass =
		  classForName("org.seldalio.beans.image.DrawnAnimation"))
		 : drawnAnimationClass,
		 "getModelProperty",
		 "setModelProperty");
	    pds[1].setConstrained(false);
	    pds[1].setBound(false);
	    pds[1].setPropertyEditorClass
		(modelPropertyEditorClass == null ?
		 (modelPropertyEditorClass =
		  classForName("org.seldalio.beans.editors." +
			       "ModelPropertyEditor"))
		 : modelPropertyEditorClass);

	    pds[2] = new PropertyDescriptor
		("animationDelay",
		 drawnAnimationClass == null ?
		 (drawnAnimationClass =
		  classForName("org.seldalio.beans.image.DrawnAnimation"))
		 : drawnAnimationClass,
		 "getAnimationDelay",
		 "setAnimationDelay");
	    pds[2].setConstrained(false);
	    pds[2].setBound(false);
	    // A null editor class leaves the choice of editor to the standard PropertyEditorManager
	    // lookup for the property's type.
	    pds[2].setPropertyEditorClass
		(null);

	    pds[3] = new PropertyDescriptor
		("imageHeight",
		 drawnAnimationClass == null ?
		 (drawnAnimationClass =
		  classForName("org.seldalio.beans.image.DrawnAnimation"))
		 : drawnAnimationClass,
		 "getImageHeight",
		 "setImageHeight");
	    pds[3].setConstrained(false);
	    pds[3].setBound(false);
	    pds[3].setPropertyEditorClass
		(modelPropertyEditorClass == null ?
		 (modelPropertyEditorClass =
		  classForName("org.seldalio.beans.editors." +
			       "ModelPropertyEditor"))
		 : modelPropertyEditorClass);

	    pds[4] = new PropertyDescriptor
		("imageWidth",
		 drawnAnimationClass == null ?
		 (drawnAnimationClass =
		  classForName("org.seldalio.beans.image.DrawnAnimation"))
		 : drawnAnimationClass,
		 "getImageWidth",
		 "setImageWidth");
	    pds[4].setConstrained(false);
	    pds[4].setBound(false);
	    pds[4].setPropertyEditorClass
		(modelPropertyEditorClass == null ?
		 (modelPropertyEditorClass =
		  classForName("org.seldalio.beans.editors." +
			       "ModelPropertyEditor"))
		 : modelPropertyEditorClass);

	    // This getter uses the "is" prefix, so the explicit name must keep it.
	    pds[5] = new PropertyDescriptor
		("animationSuspended",
		 drawnAnimationClass == null ?
		 (drawnAnimationClass =
		  classForName("org.seldalio.beans.image.DrawnAnimation"))
		 : drawnAnimationClass,
		 "isAnimationSuspended",
		 "setAnimationSuspended");
	    pds[5].setConstrained(false);
	    pds[5].setBound(false);
	    pds[5].setPropertyEditorClass
		(null);

	    pds[6] = new PropertyDescriptor
		("animationSuspendedMP",
		 drawnAnimationClass == null ?
		 (drawnAnimationClass =
		  classForName("org.seldalio.beans.image.DrawnAnimation"))
		 : drawnAnimationClass,
		 "getAnimationSuspendedMP",
		 "setAnimationSuspendedMP");
	    pds[6].setConstrained(false);
	    pds[6].setBound(false);
	    pds[6].setPropertyEditorClass
		(modelPropertyEditorClass == null ?
		 (modelPropertyEditorClass =
		  classForName("org.seldalio.beans.editors." +
			       "ModelPropertyEditor"))
		 : modelPropertyEditorClass);
	} catch(IntrospectionException ie) {ErrorHandler.reportException(ie,this);}
	// If a descriptor fails, ErrorHandler reports it and the loop stops; the array is still
	// returned, with that slot and all later slots left null.
	return pds;
    }

    // Used internally by this class to convert class name strings
    // into class objects.

    static Class classForName(String className) {
        try {
            // Uses the class loader of this class to resolve the fully qualified name.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked exception is rethrown as an Error, so the IntrospectionException catch
            // above does not stop it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Both fields are null until getPropertyDescriptors first needs them, and then they are filled
     * through classForName.
     */
    static Class drawnAnimationClass;
    static Class modelPropertyEditorClass;



}
