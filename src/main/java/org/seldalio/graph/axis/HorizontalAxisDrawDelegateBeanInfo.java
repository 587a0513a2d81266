/*
 * Describes thirty-one JavaBean properties of HorizontalAxisDrawDelegate to the java.beans
 * introspection machinery, so a builder tool sees them with the named accessors, bound flags and
 * custom editors given here. getPropertyDescriptors fills a fixed-size array one slot at a time.
 * Every Class object it needs comes through loadClass and is cached in a static field, so each
 * class is looked up by name on first need and then reused across all instances. An
 * IntrospectionException stops the filling and is handed to ErrorHandler, while a class that
 * cannot be found escapes as NoClassDefFoundError.
 */
package org.seldalio.graph.axis;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/** BeanInfo class for horizontal axis draw delegate 
 *
 */
public class HorizontalAxisDrawDelegateBeanInfo extends SimpleBeanInfo {
	
  /**
   * The public no-argument constructor lets the Introspector instantiate this BeanInfo by name;
   * the instance holds no state of its own.
   */
  public HorizontalAxisDrawDelegateBeanInfo() {}

	/**
	 * Cached bean class, null until the first descriptor is built; the conditional expression in
	 * each slot sets it once and then passes it to every PropertyDescriptor constructor. Being
	 * static, the cache is shared by all instances.
	 */
	static Class horizontalAxisDrawDelegateClass;
	/**
	 * Editor class used only by tickMarkLocation (slot 3).
	 */
	static Class horizontalTickChoiceClass;
	/**
	 * Editor class used only by scaleType (slot 6).
	 */
	static Class scaleTypeEditorClass;
	/**
	 * Editor class used only by locationOfNumbers (slot 14).
	 */
	static Class labelXChoiceEditorClass;
	/**
	 * Shared by the four model-property descriptors in slots 18, 21, 24 and 27, and loaded at the
	 * first of them.
	 */
	static Class modelPropertyEditorClass;
	/**
	 * Shared by the four scheme descriptors minimum, maximum, minorUnit and majorUnit in slots 19,
	 * 22, 25 and 28.
	 */
	static Class schemeChoiceEditorClass;
	
  /**
   * Overrides SimpleBeanInfo, whose version returns null and leaves discovery to reflection;
   * returning this array makes these descriptors stand in for the reflected ones. Each call builds
   * a new array and new descriptors; only the Class objects are cached.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // The size must equal the highest index plus one. Slots 0 to 30 are filled, so a new property
    // means enlarging this array and adding slot 31. An index past the end would throw
    // ArrayIndexOutOfBoundsException, which the catch below does not handle.
    PropertyDescriptor[] pds = new PropertyDescriptor[31];
    try {
			// This four-argument PropertyDescriptor finds the reader and writer by the given names
			// on the bean class. It throws IntrospectionException if either is missing or their
			// types disagree. The bean class is loaded here on the first call only, and later
			// slots read the cached field.
			pds[0] = new PropertyDescriptor("fixedLength", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getFixedLength", "setFixedLength"); //$NON-NLS-1$ //$NON-NLS-2$
			// Every slot is marked unconstrained, so tools are not told the setter can veto a
			// change.
			pds[0].setConstrained(false);
			pds[0].setBound(false);
			// A null editor class leaves the choice to PropertyEditorManager, which picks an
			// editor from the property's type.
			pds[0].setPropertyEditorClass(null);
			pds[1] = new PropertyDescriptor("fixedStart", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getFixedStart", "setFixedStart"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[1].setConstrained(false);
			pds[1].setBound(false);
			pds[1].setPropertyEditorClass(null);
			pds[2] = new PropertyDescriptor("font", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getFont", "setFont"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[2].setConstrained(false);
			pds[2].setBound(false);
			pds[2].setPropertyEditorClass(null);
			// tickMarkLocation is the first of only three bound properties, in slots 3 to 5; every
			// other slot is declared unbound.
			pds[3] = new PropertyDescriptor("tickMarkLocation", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getTickMarkLocation", "setTickMarkLocation"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[3].setConstrained(false);
			// Bound tells tools the bean fires a PropertyChangeEvent when this value changes, so
			// they can listen for it. The flag only declares this; it does not make the setter
			// fire anything.
			pds[3].setBound(true);
			// Custom editor for this property, loaded and cached the first time a descriptor array
			// is built.
			pds[3].setPropertyEditorClass(horizontalTickChoiceClass == null ? (horizontalTickChoiceClass = loadClass("org.seldalio.graph.axis.HorizontalTickChoice")) : horizontalTickChoiceClass); //$NON-NLS-1$
			pds[4] = new PropertyDescriptor("arrowLength", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getArrowLength", "setArrowLength"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[4].setConstrained(false);
			pds[4].setBound(true);
			pds[4].setPropertyEditorClass(null);
			pds[5] = new PropertyDescriptor("showInverted", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getShowInverted", "setShowInverted"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[5].setConstrained(false);
			pds[5].setBound(true);
			pds[5].setPropertyEditorClass(null);
			pds[6] = new PropertyDescriptor("scaleType", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getScaleType", "setScaleType"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[6].setConstrained(false);
			pds[6].setBound(false);
			// This null is replaced by the ScaleTypeEditor class in the next statement, so the
			// custom editor is the one that takes effect.
			pds[6].setPropertyEditorClass(null);
			pds[6].setPropertyEditorClass(scaleTypeEditorClass == null ? (scaleTypeEditorClass = loadClass("org.seldalio.graph.ScaleTypeEditor")) : scaleTypeEditorClass); //$NON-NLS-1$
			pds[7] = new PropertyDescriptor("numberFormatter", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getNumberFormatter", "setNumberFormatter"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[7].setConstrained(false);
			pds[7].setBound(false);
			pds[7].setPropertyEditorClass(null);
			// From here on the boolean properties use is-prefixed readers such as isRoundValues.
			// Names passed explicitly need not follow the get/set pattern.
			pds[8] = new PropertyDescriptor("roundValues", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "isRoundValues", "setRoundValues"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[8].setConstrained(false);
			pds[8].setBound(false);
			pds[8].setPropertyEditorClass(null);
			pds[9] = new PropertyDescriptor("showArrow", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "isShowArrow", "setShowArrow"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[9].setConstrained(false);
			pds[9].setBound(false);
			pds[9].setPropertyEditorClass(null);
			pds[10] = new PropertyDescriptor("showThickAxis", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "isShowThickAxis", "setShowThickAxis"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[10].setConstrained(false);
			pds[10].setBound(false);
			pds[10].setPropertyEditorClass(null);
			pds[11] = new PropertyDescriptor("showScale", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "isShowScale", "setShowScale"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[11].setConstrained(false);
			pds[11].setBound(false);
			pds[11].setPropertyEditorClass(null);
			pds[12] = new PropertyDescriptor("showTicks", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "isShowTicks", "setShowTicks"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[12].setConstrained(false);
			pds[12].setBound(false);
			pds[12].setPropertyEditorClass(null);
			// rescaleWarning has a get-prefixed reader, so its type need not be boolean.
			pds[13] = new PropertyDescriptor("rescaleWarning", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getRescaleWarning", "setRescaleWarning"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[13].setConstrained(false);
			pds[13].setBound(false);
			pds[13].setPropertyEditorClass(null);
			// The name shown to tools, locationOfNumbers, differs from the accessor stem
			// AxisNumberLocation. Renaming either accessor means changing the strings here, or the
			// constructor throws.
			pds[14] = new PropertyDescriptor("locationOfNumbers", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getAxisNumberLocation", "setAxisNumberLocation"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[14].setConstrained(false);
			pds[14].setBound(false);
			pds[14].setPropertyEditorClass(labelXChoiceEditorClass == null ? (labelXChoiceEditorClass = loadClass("org.seldalio.graph.axis.LabelXChoiceEditor")) : labelXChoiceEditorClass); //$NON-NLS-1$
			pds[15] = new PropertyDescriptor("numberColor", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getNumberColor", "setNumberColor"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[15].setConstrained(false);
			pds[15].setBound(false);
			pds[15].setPropertyEditorClass(null);
			pds[16] = new PropertyDescriptor("axisColor", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getAxisColor", "setAxisColor"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[16].setConstrained(false);
			pds[16].setBound(false);
			pds[16].setPropertyEditorClass(null);
			// Slots 17 to 28 come in groups of three for each of minimum, maximum, minorUnit and
			// majorUnit. Each group holds a fixed value with the default editor, a model property
			// with ModelPropertyEditor, and a scheme with SchemeChoiceEditor. Display names again
			// differ from accessors: minimumFixedValue maps to getMinValueFixedValue and
			// setMinValueFixedValue.
			pds[17] = new PropertyDescriptor("minimumFixedValue", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMinValueFixedValue", "setMinValueFixedValue"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[17].setConstrained(false);
			pds[17].setBound(false);
			pds[17].setPropertyEditorClass(null);
			pds[18] = new PropertyDescriptor("minimumModelProperty", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMinValueProperty", "setMinValueProperty"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[18].setConstrained(false);
			pds[18].setBound(false);
			// This is the first ModelPropertyEditor slot, so on the first call this is where that
			// class is loaded.
			pds[18].setPropertyEditorClass(modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass); //$NON-NLS-1$
			// The scheme property is exposed under the plain name minimum, while its accessors are
			// getMinValueScheme and setMinValueScheme.
			pds[19] = new PropertyDescriptor("minimum", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMinValueScheme", "setMinValueScheme"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[19].setConstrained(false);
			pds[19].setBound(false);
			// First SchemeChoiceEditor slot; the later scheme slots reuse the class cached here.
			pds[19].setPropertyEditorClass(schemeChoiceEditorClass == null ? (schemeChoiceEditorClass = loadClass("org.seldalio.graph.axis.SchemeChoiceEditor")) : schemeChoiceEditorClass); //$NON-NLS-1$
			pds[20] = new PropertyDescriptor("maximumFixedValue", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMaxValueFixedValue", "setMaxValueFixedValue"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[20].setConstrained(false);
			pds[20].setBound(false);
			pds[20].setPropertyEditorClass(null);
			pds[21] = new PropertyDescriptor("maximumModelProperty", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMaxValueProperty", "setMaxValueProperty"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[21].setConstrained(false);
			pds[21].setBound(false);
			// The model-property editor is reused from the cache filled at slot 18.
			pds[21].setPropertyEditorClass(modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass); //$NON-NLS-1$
			pds[22] = new PropertyDescriptor("maximum", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMaxValueScheme", "setMaxValueScheme"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[22].setConstrained(false);
			pds[22].setBound(false);
			pds[22].setPropertyEditorClass(schemeChoiceEditorClass == null ? (schemeChoiceEditorClass = loadClass("org.seldalio.graph.axis.SchemeChoiceEditor")) : schemeChoiceEditorClass); //$NON-NLS-1$
			// The minorUnit group follows the same fixed value, model property and scheme order as
			// minimum and maximum.
			pds[23] = new PropertyDescriptor("minorUnitFixedValue", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMinorUnitFixedValue", "setMinorUnitFixedValue"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[23].setConstrained(false);
			pds[23].setBound(false);
			pds[23].setPropertyEditorClass(null);
			pds[24] = new PropertyDescriptor("minorUnitModelProperty", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMinorUnitProperty", "setMinorUnitProperty"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[24].setConstrained(false);
			pds[24].setBound(false);
			pds[24].setPropertyEditorClass(modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass); //$NON-NLS-1$
			pds[25] = new PropertyDescriptor("minorUnit", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMinorUnitScheme", "setMinorUnitScheme"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[25].setConstrained(false);
			pds[25].setBound(false);
			pds[25].setPropertyEditorClass(schemeChoiceEditorClass == null ? (schemeChoiceEditorClass = loadClass("org.seldalio.graph.axis.SchemeChoiceEditor")) : schemeChoiceEditorClass); //$NON-NLS-1$
			// The majorUnit group completes the pattern in slots 26 to 28.
			pds[26] = new PropertyDescriptor("majorUnitFixedValue", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMajorUnitFixedValue", "setMajorUnitFixedValue"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[26].setConstrained(false);
			pds[26].setBound(false);
			pds[26].setPropertyEditorClass(null);
			pds[27] = new PropertyDescriptor("majorUnitModelProperty", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMajorUnitProperty", "setMajorUnitProperty"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[27].setConstrained(false);
			pds[27].setBound(false);
			pds[27].setPropertyEditorClass(modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass); //$NON-NLS-1$
			pds[28] = new PropertyDescriptor("majorUnit", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMajorUnitScheme", "setMajorUnitScheme"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[28].setConstrained(false);
			pds[28].setBound(false);
			pds[28].setPropertyEditorClass(schemeChoiceEditorClass == null ? (schemeChoiceEditorClass = loadClass("org.seldalio.graph.axis.SchemeChoiceEditor")) : schemeChoiceEditorClass); //$NON-NLS-1$
			// Shown as tickLengthMajor but read and written through getMajorTickLength and
			// setMajorTickLength.
			pds[29] = new PropertyDescriptor("tickLengthMajor", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMajorTickLength", "setMajorTickLength"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[29].setConstrained(false);
			pds[29].setBound(false);
			pds[29].setPropertyEditorClass(null);
			// Slot 30 is the last index, matching the array size of 31.
			pds[30] = new PropertyDescriptor("tickLengthMinor", horizontalAxisDrawDelegateClass == null ? (horizontalAxisDrawDelegateClass = loadClass("org.seldalio.graph.axis.HorizontalAxisDrawDelegate")) : horizontalAxisDrawDelegateClass, "getMinorTickLength", "setMinorTickLength"); //$NON-NLS-1$ //$NON-NLS-2$
			pds[30].setConstrained(false);
			pds[30].setBound(false);
			pds[30].setPropertyEditorClass(null);
    } catch (IntrospectionException ie) {
    	// A descriptor whose accessors cannot be resolved stops the remaining slots. The exception
    	// goes to ErrorHandler with this BeanInfo as context, and execution falls through to the
    	// return. Entries from the failing index onward stay null; for example, if setArrowLength
    	// could not be found, slots 0 to 3 would be filled and slots 4 to 30 left null.
    	ErrorHandler.reportException(ie, this);
    }

  // The same array is returned after full success and after a reported IntrospectionException.
  return pds;
  }
  
  /**
   * Package-private helper behind every cached Class field. Class.forName resolves the name with
   * this class's defining loader and initializes the loaded class.
   */
  static Class loadClass(String className) {
  	try {
  		return Class.forName(className);
  	} catch (ClassNotFoundException e) {
  		// Turns the checked ClassNotFoundException into an Error, so the conditional expressions
  		// can call this without a throws clause. The error is not an IntrospectionException, so it
  		// passes the catch in getPropertyDescriptors and reaches the caller. The cache field stays
  		// null, so a later call tries the lookup again.
  		throw new NoClassDefFoundError(e.getMessage());
  	}
  }

}
