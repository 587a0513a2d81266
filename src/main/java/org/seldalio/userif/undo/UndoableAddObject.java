package org.seldalio.userif.undo;

import java.awt.Component;

import org.seldalio.userif.EditHelper;

/**
 * Undo record for an object added to the interface (Insert, Object menu or
 * paste): undo removes the object again, redo puts the same object back.
 */
public class UndoableAddObject extends UndoableIdEdit {
    public static final String DEFAULT_PRESENTATION_NAME = "add";

    /**
     * Creates an undoable edit record for the given object being added.
     * The object is referred to by its id.
     */
    public UndoableAddObject(int objectId) {
        this(objectId, DEFAULT_PRESENTATION_NAME);
    }

    /**
     * Creates an undoable edit record for the given object being added.
     * The object is referred to by its id.
     */
    public UndoableAddObject(int objectId, String presentationName) {
        super(objectId);
        setPresentationName(presentationName);
    }

    /** Undoes the add: the object is removed, and kept for a redo. */
    protected void performUndoAction() {
        restoreUndoObject();
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            EditHelper.getEditHelper().removeObject((Component) undoObject, false);
            EditHelper.getEditHelper().repaint();
        }
    }

    /** Redoes the add: the removed object is put back and selected. */
    protected void performRedoAction() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            EditHelper.getEditHelper().addBean(undoObject);
            relinkModelProperties((Component) undoObject);
            EditHelper.getEditHelper().setEditComponent((Component) undoObject);
            EditHelper.getEditHelper().repaint();
        }
    }

    public void die() {}
}
