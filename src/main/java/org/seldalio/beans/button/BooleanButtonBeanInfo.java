/*
 * Describes the editable properties of BooleanButton to JavaBeans introspection, so that a tool
 * inspecting the bean sees seventeen properties, each with its getter and setter pair, and three
 * of them with custom editors. getPropertyDescriptors builds the descriptor array, and loadClass
 * resolves classes by name. The static Class fields cache each loaded class, so later lookups
 * reuse it instead of calling loadClass again.
 */
package org.seldalio.beans.button;

public class BooleanButtonBeanInfo extends java.beans.SimpleBeanInfo {

	/**
	 * Builds a new 17-slot array on every call. Each PropertyDescriptor constructor looks up the
	 * named read and write methods on BooleanButton and throws IntrospectionException if either is
	 * missing. That stops filling at the failing index, so if the editHelp methods were missing,
	 * slots 0 to 4 would be set and slots 5 to 16 would stay null.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		// The size must be one more than the highest index used below, so adding a property here
		// means growing this number or the new assignment throws ArrayIndexOutOfBoundsException.
		java.beans.PropertyDescriptor[] pds = new java.beans.PropertyDescriptor[17];
		try {
			// The first evaluation finds the field null, loads the class and stores it; every
			// later ternary in this method reuses the stored class.
			pds[0] = new java.beans.PropertyDescriptor("trueTitle", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getTrueTitle", "setTrueTitle");
			// Every descriptor is marked neither constrained nor bound, so tools do not expect
			// vetoable or property-change events from these setters.
			pds[0].setConstrained(false);
			pds[0].setBound(false);
			// A null editor class leaves the tool to pick its default editor for the property's
			// type.
			pds[0].setPropertyEditorClass(null);
			pds[1] = new java.beans.PropertyDescriptor("falseTitle", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getFalseTitle", "setFalseTitle");
			pds[1].setConstrained(false);
			pds[1].setBound(false);
			pds[1].setPropertyEditorClass(null);
			pds[2] = new java.beans.PropertyDescriptor("modelProperty", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getModelProperty", "setModelProperty");
			pds[2].setConstrained(false);
			pds[2].setBound(false);
			// Only modelProperty gets ModelPropertyEditor, cached in its own field the same way as
			// the bean class.
			pds[2].setPropertyEditorClass(modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass ("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass);
			pds[3] = new java.beans.PropertyDescriptor("trueColor", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getTrueColor", "setTrueColor");
			pds[3].setConstrained(false);
			pds[3].setBound(false);
			pds[3].setPropertyEditorClass(null);
			pds[4] = new java.beans.PropertyDescriptor("falseColor", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getFalseColor", "setFalseColor");
			pds[4].setConstrained(false);
			pds[4].setBound(false);
			pds[4].setPropertyEditorClass(null);
			pds[5] = new java.beans.PropertyDescriptor("editHelp", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getEditHelp", "setEditHelp");
			pds[5].setConstrained(false);
			pds[5].setBound(false);
			pds[5].setPropertyEditorClass(null);
			pds[6] = new java.beans.PropertyDescriptor("imagePath", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass,"getImagePath", "setImagePath");
			pds[6].setConstrained(false);
			pds[6].setBound(false);
			// imagePath and falseImagePath both use FileBrowseEditor, and they share the one
			// cached field.
			pds[6].setPropertyEditorClass(fileBrowseEditorClass == null ? (fileBrowseEditorClass = loadClass("org.seldalio.beans.editors.FileBrowseEditor")) : fileBrowseEditorClass);
			pds[7] = new java.beans.PropertyDescriptor("borderWidth", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getBorderWidth", "setBorderWidth");
			pds[7].setConstrained(false);
			pds[7].setBound(false);
			pds[7].setPropertyEditorClass(null);
			pds[8] = new java.beans.PropertyDescriptor("userHelp", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getUserHelp", "setUserHelp");
			pds[8].setConstrained(false);
			pds[8].setBound(false);
			pds[8].setPropertyEditorClass(null);
			pds[9] = new java.beans.PropertyDescriptor("textColor", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getTextColor", "setTextColor");
			pds[9].setConstrained(false);
			pds[9].setBound(false);
			pds[9].setPropertyEditorClass(null);
			pds[10] = new java.beans.PropertyDescriptor("title", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getTitle", "setTitle");
			pds[10].setConstrained(false);
			pds[10].setBound(false);
			pds[10].setPropertyEditorClass(null);
			pds[11] = new java.beans.PropertyDescriptor("timeout", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getTimeout", "setTimeout");
			pds[11].setConstrained(false);
			pds[11].setBound(false);
			pds[11].setPropertyEditorClass(null);
			pds[12] = new java.beans.PropertyDescriptor("font", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getFont", "setFont");
			pds[12].setConstrained(false);
			pds[12].setBound(false);
			pds[12].setPropertyEditorClass(null);
			pds[13] = new java.beans.PropertyDescriptor("borderColor", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "getBorderColor", "setBorderColor");
			pds[13].setConstrained(false);
			pds[13].setBound(false);
			pds[13].setPropertyEditorClass(null);
			pds[14] = new java.beans.PropertyDescriptor("falseImagePath", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass,"getFalseImagePath", "setFalseImagePath");
			pds[14].setConstrained(false);
			pds[14].setBound(false);
			pds[14].setPropertyEditorClass(fileBrowseEditorClass == null ? (fileBrowseEditorClass = loadClass("org.seldalio.beans.editors.FileBrowseEditor")) : fileBrowseEditorClass);
			// displayOnly and transparent name "is" getters, the boolean form of read method that
			// PropertyDescriptor accepts.
			pds[15] = new java.beans.PropertyDescriptor("displayOnly", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "isDisplayOnly", "setDisplayOnly");
			pds[15].setConstrained(false);
			pds[15].setBound(false);
			pds[15].setPropertyEditorClass(null);
			pds[16] = new java.beans.PropertyDescriptor("transparent", booleanButtonClass == null ? (booleanButtonClass = loadClass ("org.seldalio.beans.button.BooleanButton")) : booleanButtonClass, "isTransparent", "setTransparent");
			pds[16].setConstrained(false);
			pds[16].setBound(false);
			pds[16].setPropertyEditorClass(null);
		} catch (java.beans.IntrospectionException ie) {
			// Reporting instead of rethrowing lets the method still return the partly filled
			// array.
			org.seldalio.system.ErrorHandler.reportException(ie, this);
		}
		return pds;
	}
	/**
	 * Class variable of the BooleanButton class.
	 */
	static Class booleanButtonClass;
    /**
     * Class variable of the ModelPropertyEditor class
     */
    static Class modelPropertyEditorClass;
    /**
     * Class variable of the FileBrowseEditor class
     */
    static Class fileBrowseEditorClass;
    /**
     * Load the class for a given name
     * @param className
     * @return the specified class
     */
    static Class loadClass(String className) {
        try {
            // Class.forName uses the defining class loader of this class, so the named classes
            // must be visible from it.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Wrapping the checked exception in an Error lets the inline ternaries above call
            // loadClass without their own handling; the IntrospectionException catch does not
            // catch it, so it propagates out of getPropertyDescriptors.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
