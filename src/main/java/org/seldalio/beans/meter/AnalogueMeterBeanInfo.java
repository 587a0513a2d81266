/*
 * Describes the editable properties of AnalogueMeter to JavaBeans introspection, so that a GUI
 * builder lists twenty-two properties by their getter and setter names and uses custom editors for
 * some of them. getPropertyDescriptors builds a new descriptor array on every call. It loads the
 * bean and editor classes through loadClass and caches each one in a static field the first time
 * it is needed. Because the array it returns is not null, the Introspector uses these descriptors
 * instead of finding properties on its own, so a property left out here is not shown.
 */
package org.seldalio.beans.meter;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * <p>Title: Seldalio</p>
 * <p>Description: Bean Hook for IDE integration</p>
 */
public class AnalogueMeterBeanInfo extends SimpleBeanInfo {

    /**
     * Each descriptor holds the property name, the AnalogueMeter class and the names of its read
     * and write methods. PropertyDescriptor finds these methods by reflection and throws
     * IntrospectionException if a name does not match a public method with a fitting signature.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // The length must equal the number of entries filled below, indices 0 to 21. Adding a
        // property means growing this size and using the next index, or a slot stays null or the
        // index overflows.
        PropertyDescriptor[] pds = new PropertyDescriptor[22];

        try {
            // The conditional loads AnalogueMeter only while the cached field is still null, then
            // stores it, so the lookup runs once and every later entry reuses it. Boolean
            // properties such as showTitle use is-prefixed getters.
            pds [0] = new PropertyDescriptor("min", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getMin", "setMin"); // NOI18N
            // Neither constrained nor bound, so builders will not expect vetoable or property
            // change events for this property. Every entry below uses the same two settings.
            pds [0].setConstrained (false);
            pds [0].setBound (false);
            // A null editor class lets the bean framework choose a default editor from the
            // property type, as it does for the font and colour properties.
            pds [0].setPropertyEditorClass (null);
            pds [1] = new PropertyDescriptor("showTitle", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "isShowTitle", "setShowTitle"); // NOI18N
            pds [1].setConstrained (false);
            pds [1].setBound (false);
            pds [1].setPropertyEditorClass (null);
            pds [2] = new PropertyDescriptor("pointerColor", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getPointerColor", "setPointerColor"); // NOI18N
            pds [2].setConstrained (false);
            pds [2].setBound (false);
            pds [2].setPropertyEditorClass (null);
            pds [3] = new PropertyDescriptor("numberFont", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getNumberFont", "setNumberFont"); // NOI18N
            pds [3].setConstrained (false);
            pds [3].setBound (false);
            pds [3].setPropertyEditorClass (null);
            pds [4] = new PropertyDescriptor("titleFont", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getTitleFont", "setTitleFont"); // NOI18N
            pds [4].setConstrained (false);
            pds [4].setBound (false);
            pds [4].setPropertyEditorClass (null);
            pds [5] = new PropertyDescriptor("transparent", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "isTransparent", "setTransparent"); // NOI18N
            pds [5].setConstrained (false);
            pds [5].setBound (false);
            pds [5].setPropertyEditorClass (null);
            pds [6] = new PropertyDescriptor("finishAngle", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getFinishAngle", "setFinishAngle"); // NOI18N
            pds [6].setConstrained (false);
            pds [6].setBound (false);
            pds [6].setPropertyEditorClass (null);
            pds [7] = new PropertyDescriptor("title", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getTitle", "setTitle"); // NOI18N
            pds [7].setConstrained (false);
            pds [7].setBound (false);
            pds [7].setPropertyEditorClass (null);
            pds [8] = new PropertyDescriptor("increaseClockwise", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "isIncreaseClockwise", "setIncreaseClockwise"); // NOI18N
            pds [8].setConstrained (false);
            pds [8].setBound (false);
            pds [8].setPropertyEditorClass (null);
            pds [9] = new PropertyDescriptor("startAngle", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getStartAngle", "setStartAngle"); // NOI18N
            pds [9].setConstrained (false);
            pds [9].setBound (false);
            pds [9].setPropertyEditorClass (null);
            pds [10] = new PropertyDescriptor("graduationColor", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getGraduationColor", "setGraduationColor"); // NOI18N
            pds [10].setConstrained (false);
            pds [10].setBound (false);
            pds [10].setPropertyEditorClass (null);
            pds [11] = new PropertyDescriptor("backgroundColor", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getBackgroundColor", "setBackgroundColor"); // NOI18N
            pds [11].setConstrained (false);
            pds [11].setBound (false);
            pds [11].setPropertyEditorClass (null);
            pds [12] = new PropertyDescriptor("modelProperty", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getModelProperty", "setModelProperty"); // NOI18N
            pds [12].setConstrained (false);
            pds [12].setBound (false);
            // modelProperty, modelMin and modelMax all use ModelPropertyEditor, which is loaded
            // once and cached the same way as the bean class.
            pds [12].setPropertyEditorClass (modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass);
            pds [13] = new PropertyDescriptor("titleColor", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getTitleColor", "setTitleColor"); // NOI18N
            pds [13].setConstrained (false);
            pds [13].setBound (false);
            pds [13].setPropertyEditorClass (null);
            pds [14] = new PropertyDescriptor("zones", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getZones", "setZones"); // NOI18N
            pds [14].setConstrained (false);
            pds [14].setBound (false);
            // Only the zones property gets ZoneEditor, which is cached after its first load.
            pds [14].setPropertyEditorClass (zoneEditorClass == null ? (zoneEditorClass = loadClass("org.seldalio.beans.meter.ZoneEditor")) : zoneEditorClass);
            pds [15] = new PropertyDescriptor("pivotColor", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getPivotColor", "setPivotColor"); // NOI18N
            pds [15].setConstrained (false);
            pds [15].setBound (false);
            pds [15].setPropertyEditorClass (null);
            pds [16] = new PropertyDescriptor("max", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getMax", "setMax"); // NOI18N
            pds [16].setConstrained (false);
            pds [16].setBound (false);
            pds [16].setPropertyEditorClass (null);
            pds [17] = new PropertyDescriptor("editHelp", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getEditHelp", "setEditHelp"); // NOI18N
            pds [17].setConstrained (false);
            pds [17].setBound (false);
            pds [17].setPropertyEditorClass (null);
            pds [18] = new PropertyDescriptor("userHelp", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getUserHelp", "setUserHelp"); // NOI18N
            pds [18].setConstrained (false);
            pds [18].setBound (false);
            pds [18].setPropertyEditorClass (null);
            pds [19] = new PropertyDescriptor("modelMin", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getModelMin", "setModelMin"); // NOI18N
            pds [19].setConstrained (false);
            pds [19].setBound (false);
            pds [19].setPropertyEditorClass (modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass);
            pds [20] = new PropertyDescriptor("modelMax", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getModelMax", "setModelMax"); // NOI18N
            pds [20].setConstrained (false);
            pds [20].setBound (false);
            pds [20].setPropertyEditorClass (modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass);
            // graduationTicks sits at index 21, the last slot of the 22-element array.
            pds [21] = new PropertyDescriptor("graduationTicks", analogueMeterClass == null ? (analogueMeterClass = loadClass("org.seldalio.beans.meter.AnalogueMeter")) : analogueMeterClass, "getGraduationTicks", "setGraduationTicks"); // NOI18N
            pds [21].setConstrained (false);
            pds [21].setBound (false);
            pds [21].setPropertyEditorClass (null);
        }
        catch (IntrospectionException ie) {
            // A failing descriptor stops construction. The exception is passed to ErrorHandler
            // together with this object, and the entries from the failed index onward stay null in
            // the array that is still returned below.
            ErrorHandler.reportException(ie, this);
        }
        return pds;
    }


    /**
     * Cached Class objects, null until getPropertyDescriptors first needs them. They are static,
     * so all instances share one lookup per class.
     */
    static Class analogueMeterClass = null;
    static Class modelPropertyEditorClass = null;
    static Class zoneEditorClass = null;

    /**
     * Loads a class by name, reporting a missing class as NoClassDefFoundError.
     *
     * @param className fully qualified name of the class to load
     * @return the loaded class
     */
    static Class loadClass (String className) {
        try {
            // Class.forName with one argument uses the class loader that loaded this class and
            // initializes the class it loads.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // NoClassDefFoundError is an unchecked Error, so loadClass can be used inside the
            // descriptor expressions without a throws clause. The IntrospectionException handler
            // does not catch it, so a missing bean or editor class reaches the caller of
            // getPropertyDescriptors.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
// end of AnalogueMeterBeanInfo
