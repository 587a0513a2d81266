/*
 * Publishes eight GraphValue properties to JavaBeans introspection, each tied to its getter and
 * setter by method name. The GraphValue class object is looked up lazily through classForName and
 * cached in a static field that every descriptor reuses. Because this BeanInfo supplies the
 * descriptor list, the introspector exposes only these eight properties, not other GraphValue
 * setters such as displayType or linkId.
 */
package org.seldalio.graph;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class GraphValueBeanInfo extends SimpleBeanInfo {

    /**
     * Builds a fresh array on each call. If a descriptor constructor throws, the error is reported
     * and the array is returned with that slot and all later ones left null.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] pds = new PropertyDescriptor[8];
        try {
            // The ternary fills the static cache on first use and reuses it afterwards. A missing
            // GraphValue class surfaces as NoClassDefFoundError rather than as
            // IntrospectionException.
            pds[0] = new PropertyDescriptor("font", (graphValueClass == null ? graphValueClass = classForName("org.seldalio.graph.GraphValue")
                                            : graphValueClass),
                                            "getFont", "setFont");
            pds[0].setConstrained(false);
            pds[0].setBound(false);
            // No custom editor class is set, so tools choose their own editor for the property
            // type.
            pds[0].setPropertyEditorClass(null);
            pds[1] = new PropertyDescriptor("numberFormatter", (graphValueClass == null ? graphValueClass = classForName("org.seldalio.graph.GraphValue")
                                            : graphValueClass),
                                            "getNumberFormatter",
                                            "setNumberFormatter");
            pds[1].setConstrained(false);
            pds[1].setBound(false);
            pds[1].setPropertyEditorClass(null);
            pds[2] = new PropertyDescriptor("caption", (graphValueClass == null ? graphValueClass = classForName("org.seldalio.graph.GraphValue")
                                            : graphValueClass),
                                            "getCaption", "setCaption");
            pds[2].setConstrained(false);
            pds[2].setBound(false);
            pds[2].setPropertyEditorClass(null);
            pds[3] = new PropertyDescriptor("foreground", (graphValueClass == null ? graphValueClass = classForName("org.seldalio.graph.GraphValue")
                                            : graphValueClass),
                                            "getForeground", "setForeground");
            pds[3].setConstrained(false);
            pds[3].setBound(false);
            pds[3].setPropertyEditorClass(null);
            pds[4] = new PropertyDescriptor("borderGap", (graphValueClass == null ? graphValueClass = classForName("org.seldalio.graph.GraphValue")
                                            : graphValueClass),
                                            "getBorderGap", "setBorderGap");
            pds[4].setConstrained(false);
            pds[4].setBound(false);
            pds[4].setPropertyEditorClass(null);
            pds[5] = new PropertyDescriptor("resizable", (graphValueClass == null ? graphValueClass = classForName("org.seldalio.graph.GraphValue")
                                            : graphValueClass),
                                            "isResizable", "setResizable");
            pds[5].setConstrained(false);
            pds[5].setBound(false);
            pds[5].setPropertyEditorClass(null);
            pds[6] = new PropertyDescriptor("background", (graphValueClass == null ? graphValueClass = classForName("org.seldalio.graph.GraphValue")
                                            : graphValueClass),
                                            "getBackground", "setBackground");
            pds[6].setConstrained(false);
            // Only the background descriptor is marked bound, so tools expect a change event for
            // that property alone.
            pds[6].setBound(true);
            pds[6].setPropertyEditorClass(null);
            pds[7] = new PropertyDescriptor("useAbsolutes", (graphValueClass == null ? graphValueClass = classForName("org.seldalio.graph.GraphValue")
                                            : graphValueClass),
                                            "isUseAbsolutes",
                                            "setUseAbsolutes");
            pds[7].setConstrained(false);
            pds[7].setBound(false);
            pds[7].setPropertyEditorClass(null);
        } catch (IntrospectionException ie) {
            ErrorHandler.reportException(ie, this);
        }
        return pds;
    }

    /**
     * Wraps Class.forName and turns the checked ClassNotFoundException into an error, so it can be
     * called inside the descriptor expressions without its own handler.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Starts null and is set when the first descriptor is built; later descriptors and later calls
     * reuse it.
     */
    static Class graphValueClass;
}
