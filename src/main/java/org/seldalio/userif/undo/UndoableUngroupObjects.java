package org.seldalio.userif.undo;

import java.awt.Component;
import java.awt.Rectangle;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.containers.compound.CompoundObject;

public class UndoableUngroupObjects extends UndoableObjectEdit {
    public static final String DEFAULT_PRESENTATION_NAME = "ungroup";

    protected int[] componentId;


    /**
     * Creates an undoable edit record for the given object being ungrouped. Stores a reference to the object so it will
     * be stored through an archive save/open.
     */
    public UndoableUngroupObjects(BeanInterface object) {
        this(object, DEFAULT_PRESENTATION_NAME);
    }

    /**
     * Creates an undoable edit record for the given object being ungrouped. Stores a reference to the object so it will
     * be stored through an archive save/open.
     */
    public UndoableUngroupObjects(BeanInterface object, String presentationName) {
        super(object);
        try {
            Component[] components = ((CompoundObject) object).getComponents();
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
     * Undoes the ungroup.
     */
    protected void performUndoAction() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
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

    /**
     * Redoes the ungroup.
     */
    protected void performRedoAction() {
        restoreUndoObject();
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            EditHelper.getEditHelper().ungroupObjects((Component) undoObject, false);
        }
    }

    public void die() {}

}
