/*
 * Describes the bean properties of org.seldalio.beans.image.Animation to bean-aware tools.
 * getPropertyDescriptors builds one descriptor per property, naming each read and write method
 * explicitly, and attaches a custom editor to the file-path, model-property and trigger
 * properties. The Class objects it needs are loaded through classForName on first use and cached
 * in static fields that later calls reuse.
 */
package org.seldalio.beans.image;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class AnimationBeanInfo extends SimpleBeanInfo {
	/**
	 * Cached Class for Animation; stays null until the first descriptor is built, after which the
	 * ternaries reuse it instead of loading it again.
	 */
	static Class animationClass;
	/**
	 * Editor classes are cached the same way, each loaded only when the first descriptor that uses
	 * it is built.
	 */
	static Class fileBrowseEditorClass;
	static Class modelPropertyEditorClass;
	static Class triggerEditorClass;

	/**
	 * Get property descriptors.
	 * @return The PropertyDescriptors.
	 */
	public PropertyDescriptor[] getPropertyDescriptors(){
		// The size must equal the highest index used plus one (16 + 1 = 17); adding a property
		// without growing it throws ArrayIndexOutOfBoundsException.
		PropertyDescriptor[] pds = new PropertyDescriptor[17];
		try{
			// The constructor looks up the named getter and setter on Animation and throws
			// IntrospectionException if either is missing or has the wrong signature.
			pds[0] = new PropertyDescriptor("imagePath",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getImagePath","setImagePath");
			// Not constrained and not bound, so tools will not register vetoable or
			// property-change listeners for this property.
			pds[0].setConstrained(false);
			pds[0].setBound(false);
			// A path property gets a file-browsing editor in place of a plain text field.
			pds[0].setPropertyEditorClass((fileBrowseEditorClass == null ? fileBrowseEditorClass = classForName("org.seldalio.beans.editors.FileBrowseEditor") : fileBrowseEditorClass));
			pds[1] = new PropertyDescriptor("editHelp",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getEditHelp","setEditHelp");
			pds[1].setConstrained(false);
			pds[1].setBound(false);
			// With no editor class set, a tool falls back to looking up an editor for the
			// property's type.
			pds[1].setPropertyEditorClass(null);
			pds[2] = new PropertyDescriptor("backgroundColor",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getBackgroundColor","setBackgroundColor");
			pds[2].setConstrained(false);
			pds[2].setBound(false);
			pds[2].setPropertyEditorClass(null);
			pds[3] = new PropertyDescriptor("userHelp",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getUserHelp","setUserHelp");
			pds[3].setConstrained(false);
			pds[3].setBound(false);
			pds[3].setPropertyEditorClass(null);
			pds[4] = new PropertyDescriptor("textColor",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getTextColor","setTextColor");
			pds[4].setConstrained(false);
			pds[4].setBound(false);
			pds[4].setPropertyEditorClass(null);
			pds[5] = new PropertyDescriptor("title",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getTitle","setTitle");
			pds[5].setConstrained(false);
			pds[5].setBound(false);
			pds[5].setPropertyEditorClass(null);
			// Boolean properties pass their is-prefixed getter explicitly, so no naming convention
			// has to be inferred.
			pds[6] = new PropertyDescriptor("transparent",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"isTransparent","setTransparent");
			pds[6].setConstrained(false);
			pds[6].setBound(false);
			pds[6].setPropertyEditorClass(null);
			pds[7] = new PropertyDescriptor("timeout",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getTimeout","setTimeout");
			pds[7].setConstrained(false);
			pds[7].setBound(false);
			pds[7].setPropertyEditorClass(null);
			pds[8] = new PropertyDescriptor("font",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getFont","setFont");
			pds[8].setConstrained(false);
			pds[8].setBound(false);
			pds[8].setPropertyEditorClass(null);
			// Because both method names are passed, the property name string is used exactly as
			// written and need not match the accessor names.
			pds[9] = new PropertyDescriptor("ZValue",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getZValue","setZValue");
			pds[9].setConstrained(false);
			pds[9].setBound(false);
			pds[9].setPropertyEditorClass(null);
			// The property name and the MP-suffixed accessors differ; the link between them exists
			// only through the method names given here.
			pds[10] = new PropertyDescriptor("modelAnimationSuspended",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getAnimationSuspendedMP","setAnimationSuspendedMP");
			pds[10].setConstrained(false);
			pds[10].setBound(false);
			pds[10].setPropertyEditorClass((modelPropertyEditorClass == null ? modelPropertyEditorClass = classForName("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass));
			pds[11] = new PropertyDescriptor("modelAnimationDelay",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getAnimationDelayMP","setAnimationDelayMP");
			pds[11].setConstrained(false);
			pds[11].setBound(false);
			pds[11].setPropertyEditorClass((modelPropertyEditorClass == null ? modelPropertyEditorClass = classForName("org.seldalio.beans.editors.ModelPropertyEditor") : modelPropertyEditorClass));
			pds[12] = new PropertyDescriptor("userAnimationDelay",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"getAnimationDelay","setAnimationDelay");
			pds[12].setConstrained(false);
			pds[12].setBound(false);
			pds[12].setPropertyEditorClass(null);
			pds[13] = new PropertyDescriptor("userAnimationSuspended",(animationClass == null ? animationClass = classForName("org.seldalio.beans.image.Animation") : animationClass),"isAnimationSuspended","setAnimationSuspended");
			pds[13].setConstrained(false);
			pds[13].setBound(false);
			pds[13].setPropertyEditorClass(null);
			pds[14]= new PropertyDescriptor("triggerCondition",(animationClass ==null ? animationClass= classForName("org.seldalio.beans.image.Animation") : animationClass), "getTriggerCondition", "setTriggerCondition");
			pds[14].setConstrained(false);
			pds[14].setBound(false);
			// Trigger conditions are edited through a dedicated trigger editor.
			pds[14] .setPropertyEditorClass(triggerEditorClass == null ? triggerEditorClass = classForName("org.seldalio.beans.editors.TriggerEditor") :triggerEditorClass);
			pds[15]= new PropertyDescriptor("ContinuousPlay",(animationClass ==null ? animationClass= classForName("org.seldalio.beans.image.Animation") : animationClass), "isContinuousPlay", "setContinuousPlay");
			pds[15].setConstrained(false);
			pds[15].setBound(false);
			pds[15] .setPropertyEditorClass(null);
			pds[16]= new PropertyDescriptor("VisibleOnTrigger",(animationClass ==null ? animationClass= classForName("org.seldalio.beans.image.Animation") : animationClass), "isVisibleOnTrigger", "setVisibleOnTrigger");
			pds[16].setConstrained(false);
			pds[16].setBound(false);
			pds[16] .setPropertyEditorClass(null);
		}
		catch(IntrospectionException ie) {
			// The failure is only reported, so the array is still returned partly filled: if, say,
			// index 5 fails, slots 0 to 4 hold descriptors and 5 to 16 stay null, and callers must
			// cope with null entries.
			ErrorHandler.reportException(ie, this);
		}
		return pds;
	}

	/**
	 * Loads a class by name, turning the checked ClassNotFoundException into NoClassDefFoundError;
	 * being an Error, it is not caught by the IntrospectionException handler and propagates out of
	 * getPropertyDescriptors.
	 */
	static Class classForName(String className){
		try{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e){
			// Keeps the original exception's message so the name that failed to load is still
			// reported.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
