/*
 * Undoable edit for a batch of bean property changes. The constructor keeps only the properties
 * whose value differs, copies the listener list and captures the current edit client. Undo and
 * redo restore that client and call changeValues, which writes one value array back through each
 * property's write method by reflection and then repaints.
 */
package org.seldalio.userif.undo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.EditClient;
import org.seldalio.userif.EditHelper;

public class UndoablePropertyChange extends SeldalioUndoableEdit {
    Object beanObject;

    PropertyDescriptor[] pds;

    Object[] originalValues;

    Object[] editValues;

    private EditClient editClient;

    private Vector listeners;

    /**
     * Creates a new PropertyUndoableEdit.
     */
    public UndoablePropertyChange(Object beanObject, PropertyDescriptor[] pds,
            Object[] originalValues, Object[] editValues,
            Vector listeners) {
        this(beanObject, pds, originalValues, editValues, listeners,
             "property changes");
    }

    /**
     * Creates a new PropertyUndoableEdit.
     */
    public UndoablePropertyChange(Object beanObject, PropertyDescriptor[] pds,
            Object[] originalValues, Object[] editValues, Vector listeners,
            String presentationName) {
        super();
        editClient = EditHelper.getEditHelper().getEditClient();
        this.beanObject = beanObject;
        Vector origVec = new Vector();
        Vector editVec = new Vector();
        Vector pdsVec = new Vector();
        // keep only the properties whose value actually changed
        for(int i = 0; i < originalValues.length; i++) {
            // A pair counts as changed unless both are the same reference or the original equals
            // the edit value; e.g. two distinct equal strings are dropped, while null versus a
            // value is kept in either order.
            if ((originalValues[i] != editValues[i])
                    && (originalValues[i] == null || !originalValues[i].equals(editValues[i]))) {
                origVec.addElement(originalValues[i]);
                editVec.addElement(editValues[i]);
                pdsVec.addElement(pds[i]);
            }
        }
        this.originalValues = (Object[]) origVec.toArray(new Object[0]);
        this.editValues = (Object[]) editVec.toArray(new Object[0]);
        this.pds = (PropertyDescriptor[]) pdsVec.toArray(new PropertyDescriptor[0]);
        // The listener list is cloned so later changes to the caller's vector do not alter this
        // edit.
        this.listeners = (Vector) listeners.clone();
        setPresentationName(presentationName);
    }

    /** Undoes the property changes. */
    protected void performUndoAction() {
        EditHelper.getEditHelper().setEditClient(editClient);
        changeValues(originalValues, editValues);
    }


    /**
     * Sets each remaining property i to currentValues[i]. newValues only bounds the loop, and it
     * must be non-null for anything to happen, including the repaint.
     */
    public void changeValues(Object[] currentValues, Object[] newValues) {
        EditHelper.getEditHelper().clearEditor();
        if (newValues != null) {
            for(int i = 0; i < newValues.length; i++) {
                // This repeats the constructor's change test, which every kept index has already
                // passed.
                if (originalValues[i] != editValues[i]
                        && (originalValues[i] == null || !originalValues[i].equals(editValues[i]))) {
                    Method setMethod = pds[i].getWriteMethod();
                    try {
                        Object[] args = { currentValues[i] };
                        setMethod.invoke(beanObject, args);
                    }
                    catch(java.lang.reflect.InvocationTargetException ite) {
                        // A failure is reported and the loop carries on with the remaining
                        // properties.
                        ErrorHandler.reportExceptionExtra(ite.getTargetException(), "Property set error", this);
                    }
                    catch(IllegalAccessException iae) {
                        ErrorHandler.reportExceptionExtra(iae, "Property set error", this);
                    }
                }
            }
            EditHelper.getEditHelper().repaint();
        }
    }

    protected void firePropertyChange(PropertyChangeEvent e) {
        if (listeners != null) {
            Vector v;
            synchronized(this) {
                // Copying under the lock lets the listeners run outside it and keeps the loop
                // unaffected by list changes made during notification.
                v = (Vector) listeners.clone();
            }
            for(int i = 0; i < v.size(); i++) {
                PropertyChangeListener listener = (PropertyChangeListener) v.elementAt(i);
                listener.propertyChange(e);
            }
        }
    }

    /** Redoes the property changes. */
    protected void performRedoAction() {
        EditHelper.getEditHelper().setEditClient(editClient);
        // Redo passes the edited values as the ones to set.
        changeValues(editValues, originalValues);
    }

    public void die() {}
}
