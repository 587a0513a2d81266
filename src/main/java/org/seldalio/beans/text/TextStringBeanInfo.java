/*
 * Supplies JavaBeans introspection with a fixed list of twenty property descriptors for the
 * TextString bean, naming each getter and setter explicitly rather than leaving the Introspector
 * to find them by naming patterns. getPropertyDescriptors resolves the bean class through
 * loadClass the first time it is needed and keeps it in a static field that every later descriptor
 * reuses. It does the same for the editor class attached to modelProperty. Every descriptor is
 * marked neither bound nor constrained.
 */
package org.seldalio.beans.text;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class TextStringBeanInfo extends SimpleBeanInfo {
	
	/**
	 * Cached Class for TextString, filled by the first descriptor built and then shared by all
	 * later ones and by later calls.
	 */
	static Class textStringClass;
	/**
	 * Cached Class for ModelPropertyEditor, loaded only when the modelProperty descriptor is
	 * built.
	 */
	static Class modelPropertyEditorClass;

	/**
	 * Builds the descriptors in a fixed slot order, from 0 to 19, so the array position of each
	 * property follows the order of the statements below. Each PropertyDescriptor constructor
	 * looks up the named methods on TextString and throws IntrospectionException if one is missing
	 * or its signature does not fit.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor pds[] = new PropertyDescriptor[20];    	
		try {
			// On the first call, textStringClass is null, so this slot loads the class. Every
			// later ternary then takes the cached branch.
			pds[0] = new PropertyDescriptor("showTitle", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getShowTitle","setShowTitle");
			pds[0].setConstrained(false);
			pds[0].setBound(false);
			// A null editor class leaves editor selection to the default lookup by property type.
			pds[0].setPropertyEditorClass(null);
			pds[1] = new PropertyDescriptor("titleFont", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getTitleFont","setTitleFont");
			pds[1].setConstrained(false);
			pds[1].setBound(false);
			pds[1].setPropertyEditorClass(null);
			pds[2] = new PropertyDescriptor("titleBackground", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getTitleBackground","setTitleBackground");
			pds[2].setConstrained(false);
			pds[2].setBound(false);
			pds[2].setPropertyEditorClass(null);
			// The null read-method name makes title a write-only property: tools can set it but
			// cannot read it back through this descriptor.
			pds[3] = new PropertyDescriptor("title", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				null,"setTitle");
			pds[3].setConstrained(false);
			pds[3].setBound(false);
			pds[3].setPropertyEditorClass(null);
			pds[4] = new PropertyDescriptor("stringFont", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getStringFont","setStringFont");
			pds[4].setConstrained(false);
			pds[4].setBound(false);
			pds[4].setPropertyEditorClass(null);
			pds[5] = new PropertyDescriptor("modelProperty", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getModelProperty","setModelProperty");
			pds[5].setConstrained(false);
			pds[5].setBound(false);
			// modelProperty is the only one of the twenty properties given a custom editor. Its
			// class is loaded and cached on the same lazy pattern as the bean class.
			pds[5].setPropertyEditorClass((modelPropertyEditorClass == null
				? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor"))
				: modelPropertyEditorClass));
			pds[6] = new PropertyDescriptor("titleColor", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getTitleColor","setTitleColor");
			pds[6].setConstrained(false);
			pds[6].setBound(false);
			pds[6].setPropertyEditorClass(null);
			pds[7] = new PropertyDescriptor("stringBackground", 
				(textStringClass == null
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getStringBackground","setStringBackground");
			pds[7].setConstrained(false);
			pds[7].setBound(false);
			pds[7].setPropertyEditorClass(null);
			pds[8] = new PropertyDescriptor("stringColor", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getStringColor","setStringColor");
			pds[8].setConstrained(false);
			pds[8].setBound(false);
			pds[8].setPropertyEditorClass(null);
			pds[9] = new PropertyDescriptor("maxLength", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getMaxLength","setMaxLength");
			pds[9].setConstrained(false);
			pds[9].setBound(false);
			pds[9].setPropertyEditorClass(null);
			pds[10] = new PropertyDescriptor("editHelp", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getEditHelp","setEditHelp");
			pds[10].setConstrained(false);
			pds[10].setBound(false);
			pds[10].setPropertyEditorClass(null);
			// Boolean-style properties such as resizable, acceptInput, checkScripts and
			// entrySelects name is-prefixed getters. The constructor therefore matches them by the
			// names given here, not by a get prefix.
			pds[11] = new PropertyDescriptor("resizable", 
				(textStringClass == null
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"isResizable","setResizable");
			pds[11].setConstrained(false);
			pds[11].setBound(false);
			pds[11].setPropertyEditorClass(null);
			pds[12] = new PropertyDescriptor("userHelp", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getUserHelp","setUserHelp");
			pds[12].setConstrained(false);
			pds[12].setBound(false);
			pds[12].setPropertyEditorClass(null);
			pds[13] = new PropertyDescriptor("acceptInput", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"isAcceptInput","setAcceptInput");
			pds[13].setConstrained(false);
			pds[13].setBound(false);
			pds[13].setPropertyEditorClass(null);
			pds[14] = new PropertyDescriptor("editBackground", 
				(textStringClass == null
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getEditBackground","setEditBackground");
			pds[14].setConstrained(false);
			pds[14].setBound(false);
			pds[14].setPropertyEditorClass(null);
			pds[15] = new PropertyDescriptor("editColor", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getEditColor","setEditColor");
			pds[15].setConstrained(false);
			pds[15].setBound(false);
			pds[15].setPropertyEditorClass(null);
			pds[16] = new PropertyDescriptor("checkScripts", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"isCheckScripts","setCheckScripts");
			pds[16].setConstrained(false);
			pds[16].setBound(false);
			pds[16].setPropertyEditorClass(null);
			pds[17] = new PropertyDescriptor("scriptFont", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getScriptFont","setScriptFont");
			pds[17].setConstrained(false);
			pds[17].setBound(false);
			pds[17].setPropertyEditorClass(null);
			pds[18] = new PropertyDescriptor("selectionString", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"getSelectionString","setSelectionString");
			pds[18].setConstrained(false);
			pds[18].setBound(false);
			pds[18].setPropertyEditorClass(null);
			pds[19] = new PropertyDescriptor("entrySelects", 
				(textStringClass == null 
					? (textStringClass = loadClass("org.seldalio.beans.text.TextString"))
					: textStringClass),
				"isEntrySelects","setEntrySelects");
			pds[19].setConstrained(false);
			pds[19].setBound(false);
			pds[19].setPropertyEditorClass(null);
		}
		catch (IntrospectionException ie) {
			// The exception goes to ErrorHandler.reportException and the method carries on to
			// return the array. Slots from the failing descriptor to index 19 stay null. For
			// example, a failure at maxLength leaves slots 9 to 19 empty.
			ErrorHandler.reportException(ie, this);
		}
		return pds;
	}
    /**
     * Turns a class name into a Class. Lookup failure is rethrown as an Error rather than a
     * checked exception, so callers can use it inside expressions.
     */
    static Class loadClass(String className) {
        try {
	    return Class.forName(className);
	} catch(ClassNotFoundException e) {
	    // NoClassDefFoundError is not an IntrospectionException. A missing class therefore escapes
	    // the catch in getPropertyDescriptors and propagates to the introspecting caller, keeping
	    // only the original message.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
