/*
 * Describes the StripChart bean's editable properties for JavaBeans introspection.
 * getPropertyDescriptors builds one descriptor per index constant, names the getter and setter
 * explicitly, marks each one neither bound nor constrained, and attaches a custom editor class
 * where one applies. Bean and editor classes are resolved by name through loadClass and kept in
 * static fields once loaded, so later calls reuse them. If a descriptor cannot be built, the
 * IntrospectionException goes to ErrorHandler and the array comes back with that slot and every
 * later one left null.
 */
package org.seldalio.beans.stripchart;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Only property descriptors are supplied; every other BeanInfo query falls back to the
 * SimpleBeanInfo defaults.
 */
public class StripChartBeanInfo extends SimpleBeanInfo {

    // Property identifiers
    private static final int PROPERTY_maxValueAxis = 0;
    /**
     * The constants run from 0 to 28 with no gaps and match the array of 29 built below; adding a
     * property needs both a new constant and a larger array, or the assignment throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int PROPERTY_modelProperty = 1;
    private static final int PROPERTY_minValueAxis = 2;
    private static final int PROPERTY_chartTitle = 3;
    private static final int PROPERTY_clearOnReset = 4;
    private static final int PROPERTY_timeAxisColor = 5;
    private static final int PROPERTY_resetProperty = 6;
    private static final int PROPERTY_backgroundColor = 7;
    private static final int PROPERTY_font = 8;
    private static final int PROPERTY_borderColor = 9;
    private static final int PROPERTY_textColor = 10;
    private static final int PROPERTY_orientation = 11;
    private static final int PROPERTY_editHelp = 12;
    private static final int PROPERTY_title = 13;
    private static final int PROPERTY_resizable = 14;
    private static final int PROPERTY_userHelp = 15;
    private static final int PROPERTY_bufferSize = 16;
    private static final int PROPERTY_timeStep = 17;
    private static final int PROPERTY_timeUnits = 18;
    private static final int PROPERTY_timeTickInterval = 19;
    private static final int PROPERTY_captionFont = 20;
    private static final int PROPERTY_timeTickLength = 21;
    private static final int PROPERTY_axis = 22;
    private static final int PROPERTY_axisFont = 23;
	private static final int PROPERTY_modeOfOperation = 24;
    private static final int PROPERTY_showTimeAxis = 25;
    private static final int PROPERTY_showValueAxis = 26;
    private static final int PROPERTY_gap = 27;
    private static final int PROPERTY_showTitle = 28;

    /**
     * Each Class field starts null and is filled the first time getPropertyDescriptors needs it,
     * then shared by every instance of this BeanInfo.
     */
    static Class stripChartClass;
    /**
     * Shared by the six properties that take the model-property editor: maxValueAxis,
     * modelProperty, minValueAxis, resetProperty, timeStep and timeUnits.
     */
    static Class propertyEditorClass;
    /**
     * Editor for orientation; its tags map Horizontal to 0 and Vertical to 1.
     */
    static Class orientationEditorClass;
    /**
     * Editor class for the axis property, loaded from the axis subpackage.
     */
    static Class axisDrawDelegateEditorClass;

    /**
     * Builds a fresh array and fresh descriptors on every call; only the Class objects they refer
     * to are cached. The statements follow the index order, and that order decides which slots are
     * still filled when a failure stops the run.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Property array
        PropertyDescriptor[] properties = new PropertyDescriptor[29];
        // A PropertyDescriptor constructor throws IntrospectionException when a named getter or
        // setter is not found on StripChart; for example, if getGap were missing, slots 27 (gap)
        // and 28 (showTitle) would stay null.
        try {
            // each property descriptor gets the name of the property,
            // the bean class and the getter and setter method names

            // Here we create the property descriptor for the 
            // maxValueAxis property of the class 
            properties[PROPERTY_maxValueAxis]
                = new PropertyDescriptor("maxValueAxis",
                                         (stripChartClass == null) 
                                          ? stripChartClass = loadClass(
                                          "org.seldalio.beans.stripchart.StripChart"
                                          )
                                          : stripChartClass,
                                         "getMaxValueAxis", "setMaxValueAxis");
            // The ternary above loads StripChart only while the cache is null, and the assignment
            // inside it both stores the class and serves as the constructor argument.
            properties[PROPERTY_maxValueAxis].setConstrained(false);
            // Not bound, so introspecting tools will not expect PropertyChangeEvents for this
            // property.
            properties[PROPERTY_maxValueAxis].setBound(false);
            // sets the Property Editor to a Property editor that we have defined
            // for modifying modelProperties
            properties[PROPERTY_maxValueAxis].setPropertyEditorClass(
                    (propertyEditorClass == null) 
                    ? propertyEditorClass = loadClass(
                    "org.seldalio.beans.editors.ModelPropertyEditor") 
                    : propertyEditorClass);

            // Here we create the property descriptor for the 
            // modelProperty property of the class 
            properties[PROPERTY_modelProperty]
                = new PropertyDescriptor("modelProperty",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getModelProperty",
                "setModelProperty");
            // By this point stripChartClass has been set by the maxValueAxis entry, so the null
            // check takes the cached branch.
            properties[PROPERTY_modelProperty].setConstrained(false);
            properties[PROPERTY_modelProperty].setBound(false);

            // sets the Property Editor to a Property editor that we have defined
            // for modifying modelProperties
            properties[PROPERTY_modelProperty].setPropertyEditorClass(
                    (propertyEditorClass == null) ? propertyEditorClass = 
                    loadClass("org.seldalio.beans.editors.ModelPropertyEditor") 
                    : propertyEditorClass);

            // Shares both the bean class cache and the editor cache with maxValueAxis; only the
            // accessor names differ.
            properties[PROPERTY_minValueAxis]
                = new PropertyDescriptor("minValueAxis",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getMinValueAxis",
                "setMinValueAxis");
            properties[PROPERTY_minValueAxis].setConstrained(false);
            properties[PROPERTY_minValueAxis].setBound(false);
            // sets the Property Editor to a Property editor that we have defined
            // for modifying modelProperties
            properties[PROPERTY_minValueAxis].setPropertyEditorClass(
                    (propertyEditorClass == null) ? propertyEditorClass =
                    loadClass("org.seldalio.beans.editors.ModelPropertyEditor") 
                    : propertyEditorClass);

            // chartTitle and title (slot 13) are separate descriptors with separate accessors,
            // getChartTitle versus getTitle.
            properties[PROPERTY_chartTitle]
                = new PropertyDescriptor("chartTitle",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getChartTitle", "setChartTitle");
            properties[PROPERTY_chartTitle].setConstrained(false);
            properties[PROPERTY_chartTitle].setBound(false);
            // A null editor class leaves the choice to the default editor lookup for the
            // property's type.
            properties[PROPERTY_chartTitle].setPropertyEditorClass(null);

            // The getter uses a get prefix rather than is; because the accessor names are given
            // explicitly, the descriptor accepts either.
            properties[PROPERTY_clearOnReset]
                = new PropertyDescriptor("clearOnReset",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getClearOnReset",
                "setClearOnReset");
            properties[PROPERTY_clearOnReset].setConstrained(false);
            properties[PROPERTY_clearOnReset].setBound(false);
            properties[PROPERTY_clearOnReset].setPropertyEditorClass(null);


            // The colour properties (timeAxisColor, backgroundColor, borderColor and textColor)
            // all set no editor class and rely on the default lookup.
            properties[PROPERTY_timeAxisColor]
                = new PropertyDescriptor("timeAxisColor",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getTimeAxisColor",
                "setTimeAxisColor");
            properties[PROPERTY_timeAxisColor].setConstrained(false);
            properties[PROPERTY_timeAxisColor].setBound(false);
            properties[PROPERTY_timeAxisColor].setPropertyEditorClass(null);


            // Reuses propertyEditorClass, so ModelPropertyEditor is looked up by name only while
            // that cache is still null.
            properties[PROPERTY_resetProperty]
                = new PropertyDescriptor("resetProperty",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getResetProperty",
                "setResetProperty");
            properties[PROPERTY_resetProperty].setConstrained(false);
            properties[PROPERTY_resetProperty].setBound(false);
            // sets the Property Editor to a Property editor that we have defined
            // for modifying modelProperties
            properties[PROPERTY_resetProperty].setPropertyEditorClass(
                    (propertyEditorClass == null) ? propertyEditorClass =
                    loadClass("org.seldalio.beans.editors.ModelPropertyEditor") 
                    : propertyEditorClass);

            properties[PROPERTY_backgroundColor]
                = new PropertyDescriptor("backgroundColor",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getBackgroundColor",
                "setBackgroundColor");
            properties[PROPERTY_backgroundColor].setConstrained(false);
            properties[PROPERTY_backgroundColor].setBound(false);
            properties[PROPERTY_backgroundColor].setPropertyEditorClass(null);

            // Named font with accessors getFont and setFont; captionFont and axisFont below are
            // separate properties, each with its own accessors.
            properties[PROPERTY_font]
                = new PropertyDescriptor("font",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getFont", "setFont");
            properties[PROPERTY_font].setConstrained(false);
            properties[PROPERTY_font].setBound(false);
            properties[PROPERTY_font].setPropertyEditorClass(null);

            properties[PROPERTY_borderColor]
                = new PropertyDescriptor("borderColor",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getBorderColor",
                 "setBorderColor");
            properties[PROPERTY_borderColor].setConstrained(false);
            properties[PROPERTY_borderColor].setBound(false);
            properties[PROPERTY_borderColor].setPropertyEditorClass(null);

            properties[PROPERTY_textColor]
                = new PropertyDescriptor("textColor",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getTextColor", "setTextColor");
            properties[PROPERTY_textColor].setConstrained(false);
            properties[PROPERTY_textColor].setBound(false);
            properties[PROPERTY_textColor].setPropertyEditorClass(null);

            // need to set the property editor for orientation as well
            properties[PROPERTY_orientation]
                = new PropertyDescriptor("orientation",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getOrientation",
                "setOrientation");
            // OrientationEditor casts every value to Integer and maps only 0 and 1, so the
            // orientation getter and setter must deal in int values within that range.
            properties[PROPERTY_orientation].setConstrained(false);
            properties[PROPERTY_orientation].setBound(false);
            // A missing editor class becomes a NoClassDefFoundError from loadClass; that is an
            // Error, so the IntrospectionException handler below does not catch it and the whole
            // call fails.
            properties[PROPERTY_orientation].setPropertyEditorClass(
                    (orientationEditorClass == null)
                    ? orientationEditorClass
                    = loadClass("org.seldalio.beans.stripchart.OrientationEditor") 
                    : orientationEditorClass);

            // editHelp and userHelp (slot 15) are separate text properties with no custom editor.
            properties[PROPERTY_editHelp]
                = new PropertyDescriptor("editHelp",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getEditHelp", "setEditHelp");
            properties[PROPERTY_editHelp].setConstrained(false);
            properties[PROPERTY_editHelp].setBound(false);
            properties[PROPERTY_editHelp].setPropertyEditorClass(null);

            properties[PROPERTY_title]
                = new PropertyDescriptor("title",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getTitle", "setTitle");
            properties[PROPERTY_title].setConstrained(false);
            properties[PROPERTY_title].setBound(false);
            properties[PROPERTY_title].setPropertyEditorClass(null);

            // The getter uses the is prefix, as isShowTitle does at the end; the descriptor takes
            // whatever names it is given.
            properties[PROPERTY_resizable]
                = new PropertyDescriptor("resizable",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "isResizable", "setResizable");
            properties[PROPERTY_resizable].setConstrained(false);
            properties[PROPERTY_resizable].setBound(false);
            properties[PROPERTY_resizable].setPropertyEditorClass(null);

            properties[PROPERTY_userHelp]
                = new PropertyDescriptor("userHelp",
                (stripChartClass == null) ? stripChartClass = 
                loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getUserHelp", "setUserHelp");
            properties[PROPERTY_userHelp].setConstrained(false);
            properties[PROPERTY_userHelp].setBound(false);
            properties[PROPERTY_userHelp].setPropertyEditorClass(null);

            // bufferSize has no custom editor, so the default lookup for its type applies.
            properties[PROPERTY_bufferSize]
                = new PropertyDescriptor("bufferSize",
                (stripChartClass == null) ? stripChartClass =
                loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getBufferSize", "setBufferSize");
            properties[PROPERTY_bufferSize].setConstrained(false);
            properties[PROPERTY_bufferSize].setBound(false);
            properties[PROPERTY_bufferSize].setPropertyEditorClass(null);

            // timeStep and timeUnits take the model-property editor, while timeTickInterval and
            // timeTickLength below set no editor class and use the default one.
            properties[PROPERTY_timeStep]
                = new PropertyDescriptor("timeStep",
                (stripChartClass == null) ? stripChartClass =
                loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getTimeStep", "setTimeStep");
            properties[PROPERTY_timeStep].setConstrained(false);
            properties[PROPERTY_timeStep].setBound(false);
            properties[PROPERTY_timeStep].setPropertyEditorClass(
                    (propertyEditorClass == null) ? propertyEditorClass =
                    loadClass("org.seldalio.beans.editors.ModelPropertyEditor") 
                    : propertyEditorClass);

            properties[PROPERTY_timeUnits]
                = new PropertyDescriptor("timeUnits",
                (stripChartClass == null) ? stripChartClass =
                loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getTimeUnits", "setTimeUnits");
            properties[PROPERTY_timeUnits].setConstrained(false);
            properties[PROPERTY_timeUnits].setBound(false);
            properties[PROPERTY_timeUnits].setPropertyEditorClass(
                    (propertyEditorClass == null) ? propertyEditorClass =
                    loadClass("org.seldalio.beans.editors.ModelPropertyEditor") 
                    : propertyEditorClass);

            // The tick properties, timeTickInterval and timeTickLength, are set separately from
            // timeStep; neither has a custom editor.
            properties[PROPERTY_timeTickInterval]
                = new PropertyDescriptor("timeTickInterval",
                (stripChartClass == null) ? stripChartClass =
                loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getTimeTickInterval",
                "setTimeTickInterval");
            properties[PROPERTY_timeTickInterval].setConstrained(false);
            properties[PROPERTY_timeTickInterval].setBound(false);
            properties[PROPERTY_timeTickInterval].setPropertyEditorClass(null);

            properties[PROPERTY_captionFont]
                = new PropertyDescriptor("captionFont",
                (stripChartClass == null) ? stripChartClass =
                loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getCaptionFont", "setCaptionFont");
            properties[PROPERTY_captionFont].setConstrained(false);
            properties[PROPERTY_captionFont].setBound(false);
            properties[PROPERTY_captionFont].setPropertyEditorClass(null);

            properties[PROPERTY_timeTickLength]
                = new PropertyDescriptor("timeTickLength",
                (stripChartClass == null) ? stripChartClass =
                loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass,"getTimeTickLength",
                "setTimeTickLength");
            properties[PROPERTY_timeTickLength].setConstrained(false);
            properties[PROPERTY_timeTickLength].setBound(false);
            properties[PROPERTY_timeTickLength].setPropertyEditorClass(null);

            // The axis editor has its own cache field and is loaded from the axis subpackage on
            // first use.
            properties[PROPERTY_axis]
                = new PropertyDescriptor("axis",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getAxis", "setAxis");
            properties[PROPERTY_axis].setConstrained(false);
            properties[PROPERTY_axis].setBound(false);
            properties[PROPERTY_axis].setPropertyEditorClass(
                    (axisDrawDelegateEditorClass == null)
                    ? axisDrawDelegateEditorClass
                    = loadClass("org.seldalio.beans.stripchart.axis.AxisDrawDelegateEditor")
                    : axisDrawDelegateEditorClass);

            properties[PROPERTY_axisFont]
                = new PropertyDescriptor("axisFont",
                (stripChartClass == null) ? stripChartClass =
                loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getAxisFont", "setAxisFont");
            properties[PROPERTY_axisFont].setConstrained(false);
            properties[PROPERTY_axisFont].setBound(false);
            properties[PROPERTY_axisFont].setPropertyEditorClass(null);
			
			// ModeOfOperationEditor maps STRIPCHART to 0 and OSCILLOSCOPE to 1 and casts values to
			// Integer, so getModeOfOperation and setModeOfOperation must deal in int values 0 and
			// 1.
			properties[PROPERTY_modeOfOperation]
                = new PropertyDescriptor("modeOfOperation",
                (stripChartClass == null)
                ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart") 
                : stripChartClass, "getModeOfOperation", "setModeOfOperation");
            properties[PROPERTY_modeOfOperation].setConstrained(false);
            properties[PROPERTY_modeOfOperation].setBound(false);
            // modeOfOperationEditorClass is declared after this method; a method may read a static
            // field declared later in the class.
            properties[PROPERTY_modeOfOperation].setPropertyEditorClass(
                    (modeOfOperationEditorClass == null)
                    ? modeOfOperationEditorClass
                    = loadClass("org.seldalio.beans.stripchart.ModeOfOperationEditor")
                    : modeOfOperationEditorClass);

            // showTimeAxis and showValueAxis use get prefixes, unlike the showTitle getter
            // isShowTitle.
            properties[PROPERTY_showTimeAxis]
                = new PropertyDescriptor("showTimeAxis",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getShowTimeAxis",
                "setShowTimeAxis");
            properties[PROPERTY_showTimeAxis].setConstrained(false);
            properties[PROPERTY_showTimeAxis].setBound(false);
            properties[PROPERTY_showTimeAxis].setPropertyEditorClass(null);

            properties[PROPERTY_showValueAxis]
                = new PropertyDescriptor("showValueAxis",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getShowValueAxis",
                 "setShowValueAxis");
            properties[PROPERTY_showValueAxis].setConstrained(false);
            properties[PROPERTY_showValueAxis].setBound(false);
            properties[PROPERTY_showValueAxis].setPropertyEditorClass(null);

            // gap is the last property that sets no editor class before showTitle closes the
            // sequence at index 28.
            properties[PROPERTY_gap]
                = new PropertyDescriptor("gap",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "getGap", "setGap");
            properties[PROPERTY_gap].setConstrained(false);
            properties[PROPERTY_gap].setBound(false);
            properties[PROPERTY_gap].setPropertyEditorClass(null);

            properties[PROPERTY_showTitle]
                = new PropertyDescriptor("showTitle",
                (stripChartClass == null) ? stripChartClass
                = loadClass("org.seldalio.beans.stripchart.StripChart")
                : stripChartClass, "isShowTitle", "setShowTitle");
            properties[PROPERTY_showTitle].setConstrained(false);
            properties[PROPERTY_showTitle].setBound(false);
            properties[PROPERTY_showTitle].setPropertyEditorClass(null);
        } catch (IntrospectionException ie) {
            // The descriptor's failure is reported with this BeanInfo as the source and is not
            // rethrown, so execution continues to the return.
            ErrorHandler.reportException(ie, this);
        }

        // Callers must tolerate null entries, because a failure partway through leaves trailing
        // slots unset.
        return properties;
    }
    /**
     * Class.forName with a single argument uses this class's loader and initialises the named
     * class.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException is turned into an unchecked Error carrying the
            // same message, so the ternaries in getPropertyDescriptors can call this without a
            // throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * This is the same kind of cache as the Class fields above, here for ModeOfOperationEditor; it
     * is null until the modeOfOperation descriptor is first built.
     */
    static Class modeOfOperationEditorClass;
}
