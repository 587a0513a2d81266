/*
 * Describes the bean properties of the Gauge class to the java.beans introspection machinery, so
 * that visual builders and property sheets can list and edit them. getPropertyDescriptors builds
 * one PropertyDescriptor per property, each pointing at the getter and setter method names given
 * explicitly. The Class objects it needs are loaded through classForName and cached in static
 * fields on first use. Each descriptor is marked neither bound nor constrained, and only a few are
 * given a dedicated property editor class.
 */
package org.seldalio.beans.gauge;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Because it extends SimpleBeanInfo, every other BeanInfo query (methods, events, icons, bean
 * descriptor) returns null, so the Introspector falls back to reflection for those.
 */
public class GaugeBeanInfo extends SimpleBeanInfo {

    /**
     * Builds a new array on every call and fills slots 0 to 22 in a fixed order. Builders usually
     * display properties in that order, so inserting or reordering entries changes what users see.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The length must match the number of filled slots. Adding a property without enlarging
        // this array throws ArrayIndexOutOfBoundsException, which the catch below does not handle.
        PropertyDescriptor[] pds = new PropertyDescriptor[23];
        
        try {
            // The ternary loads Gauge only while gaugeClass is still null and then stores it.
            // Later entries, and later calls, reuse the cached Class without another lookup.
            pds[0] = new PropertyDescriptor("min",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getMin","setMin");
            // Marks the property as not vetoable and, on the next line, as not firing
            // PropertyChangeEvents. Tools therefore will not register listeners to track changes
            // to it.
            pds[0].setConstrained(false);
            pds[0].setBound(false);
            // With no editor class set, a builder looks up an editor for the property's type in
            // the usual way, for example a colour editor for a Color property.
            pds[0].setPropertyEditorClass(null);

            pds[1] = new PropertyDescriptor("barColor",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getBarColor","setBarColor");
            pds[1].setConstrained(false);
            pds[1].setBound(false);
            pds[1].setPropertyEditorClass(null);

            pds[2] = new PropertyDescriptor("outputFont",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getOutputFont","setOutputFont");
            pds[2].setConstrained(false);
            pds[2].setBound(false);
            pds[2].setPropertyEditorClass(null);

            pds[3] = new PropertyDescriptor("borderColor",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getBorderColor","setBorderColor");
            pds[3].setConstrained(false);
            pds[3].setBound(false);
            pds[3].setPropertyEditorClass(null);

            pds[4] = new PropertyDescriptor("backgroundColor",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getBackgroundColor","setBackgroundColor");
            pds[4].setConstrained(false);
            pds[4].setBound(false);
            pds[4].setPropertyEditorClass(null);

            pds[5] = new PropertyDescriptor("titleFont",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getTitleFont","setTitleFont");
            pds[5].setConstrained(false);
            pds[5].setBound(false);
            pds[5].setPropertyEditorClass(null);

            pds[6] = new PropertyDescriptor("titleColor",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getTitleColor","setTitleColor");
            pds[6].setConstrained(false);
            pds[6].setBound(false);
            pds[6].setPropertyEditorClass(null);

            pds[7] = new PropertyDescriptor("textColor",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getTextColor","setTextColor");
            pds[7].setConstrained(false);
            pds[7].setBound(false);
            pds[7].setPropertyEditorClass(null);

            pds[8] = new PropertyDescriptor("max",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getMax","setMax");
            pds[8].setConstrained(false);
            pds[8].setBound(false);
            pds[8].setPropertyEditorClass(null);

            pds[9] = new PropertyDescriptor("editHelp",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getEditHelp","setEditHelp");
            pds[9].setConstrained(false);
            pds[9].setBound(false);
            pds[9].setPropertyEditorClass(null);

            pds[10] = new PropertyDescriptor("title",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getTitle","setTitle");
            pds[10].setConstrained(false);
            pds[10].setBound(false);
            pds[10].setPropertyEditorClass(null);

            // Boolean properties name an "is" getter, here isResizable. The same pattern is used
            // for showTitle and narrowBar. The PropertyDescriptor constructor checks that the
            // named methods exist on Gauge.
            pds[11] = new PropertyDescriptor("resizable",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"isResizable","setResizable");
            pds[11].setConstrained(false);
            pds[11].setBound(false);
            pds[11].setPropertyEditorClass(null);

            pds[12] = new PropertyDescriptor("modelProperty",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getModelProperty","setModelProperty");
            pds[12].setConstrained(false);
            pds[12].setBound(false);
            // modelProperty, modelMax and modelMin all share ModelPropertyEditor, cached in its
            // own static field the same way as gaugeClass.
            pds[12].setPropertyEditorClass((modelPropertyEditorClass==null?(modelPropertyEditorClass=classForName("org.seldalio.beans.editors.ModelPropertyEditor")):modelPropertyEditorClass));

            pds[13] = new PropertyDescriptor("userHelp",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getUserHelp","setUserHelp");
            pds[13].setConstrained(false);
            pds[13].setBound(false);
            pds[13].setPropertyEditorClass(null);

            pds[14] = new PropertyDescriptor("modelMax",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getModelMax","setModelMax");
            pds[14].setConstrained(false);
            pds[14].setBound(false);
            pds[14].setPropertyEditorClass((modelPropertyEditorClass==null?(modelPropertyEditorClass=classForName("org.seldalio.beans.editors.ModelPropertyEditor")):modelPropertyEditorClass));

            pds[15] = new PropertyDescriptor("modelMin",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getModelMin","setModelMin");
            pds[15].setConstrained(false);
            pds[15].setBound(false);
            pds[15].setPropertyEditorClass((modelPropertyEditorClass==null?(modelPropertyEditorClass=classForName("org.seldalio.beans.editors.ModelPropertyEditor")):modelPropertyEditorClass));

            pds[16] = new PropertyDescriptor("outputValColor",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getOutputValColor","setOutputValColor");
            pds[16].setConstrained(false);
            pds[16].setBound(false);
            pds[16].setPropertyEditorClass(null);

            pds[17] = new PropertyDescriptor("maxminValColor",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getMaxminValColor","setMaxminValColor");
            pds[17].setConstrained(false);
            pds[17].setBound(false);
            pds[17].setPropertyEditorClass(null);

            pds[18] = new PropertyDescriptor("outputMaxPlaces",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getOutputMaxPlaces","setOutputMaxPlaces");
            pds[18].setConstrained(false);
            pds[18].setBound(false);
            pds[18].setPropertyEditorClass(null);

            pds[19] = new PropertyDescriptor("showTitle",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"isShowTitle","setShowTitle");
            pds[19].setConstrained(false);
            pds[19].setBound(false);
            pds[19].setPropertyEditorClass(null);

            pds[20] = new PropertyDescriptor("outputOption",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getOutputOption","setOutputOption");
            pds[20].setConstrained(false);
            pds[20].setBound(false);
            // outputOption is the only property edited through GaugeOutputOptionEditor.
            pds[20].setPropertyEditorClass((gaugeOutputOptionEditorClass==null?(gaugeOutputOptionEditorClass=classForName("org.seldalio.beans.gauge.GaugeOutputOptionEditor")):gaugeOutputOptionEditorClass));

            pds[21] = new PropertyDescriptor("compassDirection",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"getCompassDirection","setCompassDirection");
            pds[21].setConstrained(false);
            pds[21].setBound(false);
            // compassDirection gets its own editor class, which is also loaded lazily and cached.
            pds[21].setPropertyEditorClass((compassDirectionEditorClass==null?(compassDirectionEditorClass=classForName("org.seldalio.beans.gauge.CompassDirectionEditor")):compassDirectionEditorClass));

	    pds[22] = new PropertyDescriptor("narrowBar",(gaugeClass==null?(gaugeClass=classForName("org.seldalio.beans.gauge.Gauge")):gaugeClass),"isNarrowBar","setNarrowBar");
	    pds[22].setConstrained(false);
	    pds[22].setBound(false);
	    pds[22].setPropertyEditorClass(null);

        } catch (IntrospectionException ie) {
            // An IntrospectionException, raised for example when a named getter or setter is not
            // found on Gauge, stops filling at that slot. The failing slot and every later slot
            // stay null in the returned array.
            ErrorHandler.reportException(ie, this);
        }
        
        // Returns the array even after a reported exception, so callers can receive trailing null
        // entries.
        return pds;
    }

    /**
     * These four fields cache the Class objects across all calls and all instances. A null value
     * means the class has not been loaded yet.
     */
    static Class gaugeClass;
    static Class modelPropertyEditorClass;
    static Class gaugeOutputOptionEditorClass;
    static Class compassDirectionEditorClass;
    
    /**
     * Wraps Class.forName so that the lookup can sit inside an expression. It converts the checked
     * ClassNotFoundException into an unchecked error.
     */
    static Class classForName(String className) {
        try {
            return (Class.forName(className));
        } catch(ClassNotFoundException ex1) {
            // NoClassDefFoundError is an Error rather than an IntrospectionException, so it is not
            // caught in getPropertyDescriptors. It travels up to whichever caller asked for the
            // descriptors, carrying only the original exception's message.
            throw new NoClassDefFoundError(ex1.getMessage());
        }
    }
    
}
