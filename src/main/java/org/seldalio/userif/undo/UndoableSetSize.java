package org.seldalio.userif.undo;

import java.awt.Component;
import java.awt.Rectangle;

import org.seldalio.userif.EditHelper;

public class UndoableSetSize extends UndoableIdEdit {
    public static final String DEFAULT_PRESENTATION_NAME = "resize";

    private Component object;
    private int oldWidth;
    private int oldHeight;
    private int newWidth;
    private int newHeight;
    /**
     * Creates an undoable edit record for the given object being resized.
     * The object is referred to by its id.
     */
    public UndoableSetSize(int objectId, int oldWidth, int oldHeight, int newWidth, int newHeight) {
        this(objectId, oldWidth, oldHeight, newWidth, newHeight,
             DEFAULT_PRESENTATION_NAME);
    }

    /**
     * Creates an undoable edit record for the given object being resized.
     * The object is referred to by its id.
     */
    public UndoableSetSize(int objectId, int oldWidth, int oldHeight, int newWidth, int newHeight,
            String presentationName) {
        super(objectId);

        this.oldWidth = oldWidth;
        this.oldHeight = oldHeight;
        this.newWidth = newWidth;
        this.newHeight = newHeight;
        setPresentationName(presentationName);
    }

    /**
     * Returns an element of the old size.
     */
    int getOldWidth() {
        return oldWidth;
    }

    /**
     * Returns an element of the old size.
     */
    int getOldHeight() {
        return oldHeight;
    }

    /**
     * Returns an element of the new size.
     */
    int getNewWidth() {
        return newWidth;
    }

    /**
     * Returns an element of the new size.
     */
    int getNewHeight() {
        return newHeight;
    }

    /** Undoes the resize. */
    protected void performUndoAction() {
        restoreUndoObject();
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            Component component = EditHelper.getEditHelper().getObject(objectId);
            EditHelper.getEditHelper().setEditComponent(component);
            Rectangle bounds = component.getBounds();
            EditHelper.getEditHelper().setEditComponentBounds(bounds.x, bounds.y, oldWidth, oldHeight, false);
            EditHelper.getEditHelper().setEditComponent(component);
        }
    }

    /** Redoes the resize. */
    protected void performRedoAction() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            Component component = EditHelper.getEditHelper().getObject(objectId);
            EditHelper.getEditHelper().setEditComponent(component);
            Rectangle bounds = component.getBounds();
            EditHelper.getEditHelper().setEditComponentBounds(bounds.x, bounds.y, newWidth, newHeight, false);
            EditHelper.getEditHelper().setEditComponent(component);
        }
    }

    public void die() {}
}
