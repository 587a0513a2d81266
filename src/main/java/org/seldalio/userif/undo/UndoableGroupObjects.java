package org.seldalio.userif.undo;

import java.awt.Component;
import java.awt.Rectangle;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.containers.compound.CompoundObject;

public class UndoableGroupObjects extends UndoableIdEdit {
    public static final String DEFAULT_PRESENTATION_NAME = "group";

    protected int[] componentId;

    /**
     * Creates an undoable edit record for the given object being grouped. Stores the ids of the grouped components.
     */
    public UndoableGroupObjects(int objectId) {
        this(objectId, DEFAULT_PRESENTATION_NAME);
    }

    /**
     * Creates an undoable edit record for the given object being grouped. Stores the ids of the grouped components.
     */
    public UndoableGroupObjects(int objectId, String presentationName) {
        super(objectId);
        try {
            CompoundObject compObject = (CompoundObject) EditHelper.getEditHelper().getObject(objectId);
            Component[] components = compObject.getComponents();
            componentId = new int[components.length];
            for(int i = 0; i < components.length; i++) {
                componentId[i] = ((BeanInterface) components[i]).getLocalId();
            }
        }
        catch(Exception e) {
            componentId = new int[0];
        }
        setPresentationName(presentationName);
    }

    /**
     * Returns the component id[] for the components contained in this object.
     */
    int[] getComponentId() {
        return componentId;
    }

    /**
     * Undoes the group.
     */
    protected void performUndoAction() {
        restoreUndoObject();
        ungroup();
    }

    /**
     * ungroups the components of the object.
     */
    protected void ungroup() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            Component obj = EditHelper.getEditHelper().getObject(undoObject.getLocalId());
            EditHelper.getEditHelper().ungroupObjects(obj, false);
        }
    }

    /**
     * Redoes the group.
     */
    protected void performRedoAction() {
        group();
    }

    /**
     * Groups the components of the object.
     */
    protected void group() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed() && (componentId.length > 0)) {
            Rectangle gloc = ((CompoundObject) undoObject).getBounds();
            Component[] components = new Component[componentId.length];
            for(int j = 0; j < components.length; j++) {
                components[j] = EditHelper.getEditHelper().getObject(componentId[j]);
            }
            ((CompoundObject) undoObject).removeAll();
            for(int i = components.length - 1; i >= 0; i--) {
                if (components[i] instanceof BeanInterface) {
                    Rectangle bounds = components[i].getBounds();
                    components[i].setLocation(bounds.x - gloc.x, bounds.y - gloc.y);
                    ((CompoundObject) undoObject).add(components[i]);
                }
            }
            EditHelper.getEditHelper().addBean(undoObject);
            EditHelper.getEditHelper().setEditComponent((Component) undoObject);
            EditHelper.getEditHelper().repaint();
        }
    }

    public void die() {}

}
