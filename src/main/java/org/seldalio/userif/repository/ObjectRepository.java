/*
 * Builds ObjectInfoStore entries for object classes, reading their model properties either from a
 * resource bundle or by introspecting a bean class. getRepository returns one shared instance,
 * while getLegacyRepository builds a separate one on each call for a legacy directory.
 * getCompatibleObjectMenus scans the stored class info and returns menu items for objects whose
 * first model property is a compatible modelProperty.
 */
package org.seldalio.userif.repository;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.seldalio.model.map.ModelPropertyInterface;

public final class ObjectRepository extends Repository {

    public static final String REPOSITORY_NAME = "resources.repository";

    private static ObjectRepository repository = null;

    static Class modelPropertyEditorClass = null;

    private ObjectRepository() {
        super(REPOSITORY_NAME);
    }

    private ObjectRepository(String legacyDirectory) {
        super(REPOSITORY_NAME, legacyDirectory);
    }

    protected MenuProperties initialiseMenuProperties(final ResourceBundle rb,
                                                      final String className, final boolean legacy) {
        return new ObjectMenuProperties(rb, className, legacy);
    }

    /**
     * Reads a property count, then that many names numbered from 1. In legacy form the keys are
     * prefixed with the class name: for className Foo they are Foo.model.property.count and
     * Foo.model.property.name.1; otherwise they are property.count and property.name.1. Name
     * number i fills slot i - 1.
     */
    protected ModelProperties[] initialiseModelProperties(final ResourceBundle rb,
                                                          final String className, final boolean legacy) {
        ModelProperties[] retval = null;
        int nProperties;
        try {
            nProperties = legacy ? Integer
                    .parseInt(getResourceString(rb, className + ".model.property.count"))
                    : Integer.parseInt(getResourceString(rb, "property.count"));
        } catch (Exception e) {
            // A missing or non-numeric count gives zero properties and an empty array rather than
            // an error.
            nProperties = 0;
        }
        retval = new ModelProperties[nProperties];
        for (int i = 1; i <= nProperties; i++) {
            String propertyNameString = legacy ? className + ".model.property.name."
                    + i : "property.name." + i;
            retval[i - 1] = new ModelProperties(rb, className,
                    getResourceString(rb, propertyNameString), legacy);
        }
        return retval;
    }

    protected ObjectInfoStore getNewInfoStore(final String className, final Class theClass) {
        return new ObjectInfoStore(new ObjectMenuProperties(className),
                initialiseModelProperties(className, theClass), new DeployList(className));
    }

    /**
     * Only bean properties whose editor class is exactly ModelPropertyEditor become model
     * properties; if introspection fails the result is an empty array.
     */
    private ModelProperties[] initialiseModelProperties(final String className, final Class theClass) {
        ModelProperties[] retval;
        BeanInfo bi;
        int idx = 0;
        try {
            bi = Introspector.getBeanInfo(theClass);
        } catch (IntrospectionException e) {
            bi = null;
            retval = new ModelProperties[0];
        }
        if (bi != null) {
            PropertyDescriptor[] pds = bi.getPropertyDescriptors();
            Vector v = new Vector(5);
            for (int i = 0; i < pds.length; i++) {
                // The editor class is loaded on first use and cached in the static field for later
                // calls.
                if (pds[i].getPropertyEditorClass() == (modelPropertyEditorClass == null ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor"))
                        : modelPropertyEditorClass)) {
                    v.add(pds[i].getName());
                }
            }
            retval = new ModelProperties[v.size()];
            // The array is sized before the removal, so it holds modelProperty at index 0 followed
            // by the rest in their original order: names [a, modelProperty, b] give modelProperty,
            // a, b.
            if ((idx = v.indexOf("modelProperty")) >= 0) {
                // Make it first on the list
                retval[0] = new ModelProperties(className, (String) v.elementAt(idx));
                // and remove it from the original list
                v.removeElementAt(idx);
                for (int i = 1; i <= v.size(); i++) {
                    retval[i] = new ModelProperties(className, (String) v.elementAt(i - 1));
                }
            } else {
                for (int i = 0; i < v.size(); i++) {
                    retval[i] = new ModelProperties(className, (String) v.elementAt(i));
                }
            }
        } else
            retval = new ModelProperties[0];
        return retval;
    }

    public static ObjectRepository getRepository() {
        return (repository == null ? (repository = new ObjectRepository()) : repository);
    }

    public static ObjectRepository getLegacyRepository(final String legacyDirectory) {
        return new ObjectRepository(legacyDirectory);
    }

    public JMenuItem[] getCompatibleObjectMenus(final ModelPropertyInterface fmp) {
        Vector cvec = new Vector(10);
        for (int i = 0; i < allClassInfo.length; i++) {
            ModelProperties[] modelProps = allClassInfo[i].getModelProperties();
            if (modelProps != null && modelProps.length > 0
                    && modelProps[0].getPropertyName().equals("modelProperty")
                    && modelProps[0].isCompatible(fmp.getType(), fmp.getIOType())) {
                // The menu properties are cloned so that binding fmp affects only the returned
                // item's fresh action, not the stored entry.
                MenuProperties mps = (MenuProperties) allClassInfo[i].getMenuProperties().clone();
                if (mps instanceof ObjectMenuProperties) {
                    ((ObjectMenuProperties) mps).setMapProperty(fmp);
                }
                cvec.add(mps.getMenuItem());
            }
        }

        JMenuItem[] retval = (JMenuItem[]) cvec.toArray(new JMenuItem[0]);
        return retval;
    }

    /**
     * The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so callers
     * need not declare or catch it.
     */
    static Class loadClass(final String className) {
        Class retval = null;
        try {
            retval = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return retval;
    }
}
