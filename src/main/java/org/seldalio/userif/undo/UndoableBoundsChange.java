package org.seldalio.userif.undo;

import java.awt.Component;
import java.awt.Rectangle;

import org.seldalio.userif.EditHelper;

/**
 * Undo record for an object both moved and resized in one go (e.g. dragged
 * by a corner handle).
 */
public class UndoableBoundsChange extends UndoableIdEdit {
    public static final String DEFAULT_PRESENTATION_NAME = "move and resize";

    private Rectangle oldBounds;
    private Rectangle newBounds;

    /**
     * Creates an undoable edit record for the given object changing its bounds
     * from oldBounds to newBounds. The object is referred to by its id.
     */
    public UndoableBoundsChange(int objectId, Rectangle oldBounds, Rectangle newBounds) {
        super(objectId);
        this.oldBounds = new Rectangle(oldBounds);
        this.newBounds = new Rectangle(newBounds);
        setPresentationName(DEFAULT_PRESENTATION_NAME);
    }

    /** Undoes the bounds change. */
    protected void performUndoAction() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            Component component = EditHelper.getEditHelper().getObject(objectId);
            EditHelper.getEditHelper().setObjectBounds(component, oldBounds, false);
            EditHelper.getEditHelper().setEditComponent(component);
        }
    }

    /** Redoes the bounds change. */
    protected void performRedoAction() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            Component component = EditHelper.getEditHelper().getObject(objectId);
            EditHelper.getEditHelper().setObjectBounds(component, newBounds, false);
            EditHelper.getEditHelper().setEditComponent(component);
        }
    }

    public void die() {}
}
