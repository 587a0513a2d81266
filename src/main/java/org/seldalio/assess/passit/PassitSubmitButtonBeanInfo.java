/*
 * Describes the bean properties of PassitSubmitButton to a builder tool, giving each one a display
 * name, its getter and setter, and for some an editor class. getPropertyDescriptors builds the
 * descriptors in a fixed order. It loads editor classes by name through classForName and caches
 * them in static fields, so each editor class is looked up at most once per class loader.
 */
package org.seldalio.assess.passit;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/** BeanInfo for the PassitSubmitButton.
 */
public class PassitSubmitButtonBeanInfo extends SimpleBeanInfo {
	
	//************************************************************************* ------ OVERRIDES ------
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		// The array size must match the twenty descriptors filled below. If construction stops
		// early, the later slots stay null in the returned array.
		PropertyDescriptor[] pds = new PropertyDescriptor[20];
		// Assigned inside the first descriptor's argument list and reused by the other nineteen.
		Class bean;
		try {
			// Because the getter and setter names are given explicitly, the first argument serves
			// only as the property name and may contain spaces. A missing method raises
			// IntrospectionException.
			pds[0] = new PropertyDescriptor("Active title", bean = org.seldalio.assess.passit.PassitSubmitButton.class, "getActiveTitle", "setActiveTitle");
			pds[0].setConstrained(false);
			pds[0].setBound(false);
			// A null editor class leaves editor choice to the default lookup by property type.
			pds[0].setPropertyEditorClass(null);
			pds[1] = new PropertyDescriptor("Inactive title", bean, "getInactiveTitle", "setInactiveTitle");
			pds[1].setConstrained(false);
			pds[1].setBound(false);
			pds[1].setPropertyEditorClass(null);
			pds[2] = new PropertyDescriptor("modelProperty", bean, "getModelProperty", "setModelProperty");
			pds[2].setConstrained(false);
			pds[2].setBound(false);
			// The model editor class is loaded lazily and cached. A missing class throws
			// NoClassDefFoundError, which the IntrospectionException handler below does not catch.
			pds[2].setPropertyEditorClass(modelPropertyEditorClass == null ? modelPropertyEditorClass 
						= classForName("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass);
			pds[3] = new PropertyDescriptor("Active color", bean, "getActiveColor", "setActiveColor");
			pds[3].setConstrained(false);
			pds[3].setBound(false);
			pds[3].setPropertyEditorClass(null);
			pds[4] = new PropertyDescriptor("Inactive color", bean, "getInactiveColor", "setInactiveColor");
			pds[4].setConstrained(false);
			pds[4].setBound(false);
			pds[4].setPropertyEditorClass(null);
			pds[5] = new PropertyDescriptor("editHelp", bean, "getEditHelp", "setEditHelp");
			pds[5].setConstrained(false);
			pds[5].setBound(false);
			pds[5].setPropertyEditorClass(null);
			pds[6] = new PropertyDescriptor("Active image path", bean, "getImagePath", "setImagePath");
			pds[6].setConstrained(false);
			pds[6].setBound(false);
			// Every image path property shares this cached browse editor, so only the first of
			// them triggers the load.
			pds[6].setPropertyEditorClass(fileBrowseEditorClass == null ? fileBrowseEditorClass 
					= classForName("org.seldalio.beans.editors.FileBrowseEditor") : fileBrowseEditorClass);
			pds[7] = new PropertyDescriptor("borderWidth", bean, "getBorderWidth", "setBorderWidth");
			pds[7].setConstrained(false);
			pds[7].setBound(false);
			pds[7].setPropertyEditorClass(null);
			pds[8] = new PropertyDescriptor("userHelp", bean, "getUserHelp", "setUserHelp");
			pds[8].setConstrained(false);
			pds[8].setBound(false);
			pds[8].setPropertyEditorClass(null);
			pds[9] = new PropertyDescriptor("textColor", bean, "getTextColor", "setTextColor");
			pds[9].setConstrained(false);
			pds[9].setBound(false);
			pds[9].setPropertyEditorClass(null);
			pds[10] = new PropertyDescriptor("title", bean, "getTitle", "setTitle");
			pds[10].setConstrained(false);
			pds[10].setBound(false);
			pds[10].setPropertyEditorClass(null);
			pds[11] = new PropertyDescriptor("timeout", bean, "getTimeout", "setTimeout");
			pds[11].setConstrained(false);
			pds[11].setBound(false);
			pds[11].setPropertyEditorClass(null);
			pds[12] = new PropertyDescriptor("font", bean, "getFont", "setFont");
			pds[12].setConstrained(false);
			pds[12].setBound(false);
			pds[12].setPropertyEditorClass(null);
			pds[13] = new PropertyDescriptor("borderColor", bean, "getBorderColor", "setBorderColor");
			pds[13].setConstrained(false);
			pds[13].setBound(false);
			pds[13].setPropertyEditorClass(null);
			pds[14] = new PropertyDescriptor("Inactive image path", bean, "getInactiveImagePath", "setInactiveImagePath");
			pds[14].setConstrained(false);
			pds[14].setBound(false);
			pds[14].setPropertyEditorClass(fileBrowseEditorClass == null ? fileBrowseEditorClass 
					= classForName("org.seldalio.beans.editors.FileBrowseEditor") : fileBrowseEditorClass);
			// Uses the "is" prefix, which the JavaBeans convention allows for boolean read
			// methods.
			pds[15] = new PropertyDescriptor("transparent", bean, "isTransparent", "setTransparent");
			pds[15].setConstrained(false);
			pds[15].setBound(false);
			pds[15].setPropertyEditorClass(null);
			pds[16] = new PropertyDescriptor("pressedImagePath", bean, "getPressedImagePath", "setPressedImagePath");
			pds[16].setConstrained(false);
			pds[16].setBound(false);
			pds[16].setPropertyEditorClass(fileBrowseEditorClass == null ? fileBrowseEditorClass 
					= classForName("org.seldalio.beans.editors.FileBrowseEditor") : fileBrowseEditorClass);
			pds[17] = new PropertyDescriptor("rolloverImagePath", bean, "getRolloverImagePath", "setRolloverImagePath");
			pds[17].setConstrained(false);
			pds[17].setBound(false);
			pds[17].setPropertyEditorClass(fileBrowseEditorClass == null ? fileBrowseEditorClass 
					= classForName("org.seldalio.beans.editors.FileBrowseEditor") : fileBrowseEditorClass);
			pds[18] = new PropertyDescriptor("keyPart", bean, "getKeyPart", "setKeyPart");
			pds[18].setConstrained(false);
			pds[18].setBound(false);
			pds[18].setPropertyEditorClass(null);
			// The property named "SelectedAction" is backed by the getActionNumber and
			// setActionNumber pair, with its own lazily cached editor.
			pds[19] = new PropertyDescriptor("SelectedAction", bean, "getActionNumber", "setActionNumber");
			pds[19].setConstrained(false);
			pds[19].setBound(false);
			pds[19].setPropertyEditorClass(actionMethodEditorClass == null ? actionMethodEditorClass 
					= classForName("org.seldalio.beans.editors.ActionMethodEditor") : actionMethodEditorClass);
		} catch (IntrospectionException ie) {
			// After reporting, execution falls through, so the caller still receives the partly
			// filled array rather than an exception.
			ErrorHandler.reportException(ie, this);
		}
		// Returns the same array the method built; a new one is made on every call.
		return pds;
	}
	
	//************************************************************************* ------ CTORS ------

 	public PassitSubmitButtonBeanInfo() {
	}

	//************************************************************************* ------ PRIVATE METHODS ------
	
	/** Loads the named class, turning a missing class into a NoClassDefFoundError. */
	private static Class classForName(String className) {		
	// Resolves the class by its fully qualified name.
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException ex) {
		// Turns the checked exception into an Error so it can be thrown from inside the
		// conditional expressions above without a checked-exception clause.
		throw new java.lang.NoClassDefFoundError(ex.getMessage());
	}
	}
	
	/**
	 * Stays null until the modelProperty descriptor is first built. Being static, it is shared by
	 * every instance.
	 */
	static Class modelPropertyEditorClass;

	/**
	 * Filled on the first build of any of the four image path descriptors.
	 */
	static Class fileBrowseEditorClass;

	/**
	 * Filled when the SelectedAction descriptor is first built.
	 */
	static Class actionMethodEditorClass;
}
