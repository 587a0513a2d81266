package org.seldalio.userif.undo;

import java.awt.Component;

import org.seldalio.userif.EditHelper;

public class UndoableSetLocation extends UndoableIdEdit {
    public static final String DEFAULT_PRESENTATION_NAME = "move";

    private int oldX;
    private int oldY;
    private int newX;
    private int newY;

    /**
     * Create an undoable set of the object location from (oldX, oldY) to (newX, newY).  Stores a reference to the
     * object so it will be stored through an archive save/open.
     */
    public UndoableSetLocation(int objectId, int oldX, int oldY, int newX, int newY) {
        this(objectId, oldX, oldY, newX, newY, DEFAULT_PRESENTATION_NAME);
    }

    /**
     * Create an undoable set of the object location from (oldX, oldY) to (newX, newY).  Stores a reference to the
     * object so it will be stored through an archive save/open.
     */
    public UndoableSetLocation(int objectId, int oldX, int oldY, int newX, int newY, String presentationName) {
        super(objectId);

        this.oldX = oldX;
        this.oldY = oldY;
        this.newX = newX;
        this.newY = newY;
        setPresentationName(presentationName);
    }

    /**
     * Returns an element of the old location.
     */
    int getOldX() {
        return oldX;
    }

    /**
     * Returns an element of the old location.
     */
    int getOldY() {
        return oldY;
    }

    /**
     * Returns an element of the new location.
     */
    int getNewX() {
        return newX;
    }

    /**
     * Returns an element of the new location.
     */
    int getNewY() {
        return newY;
    }

    /**
     * Undoes the move.
     */
    protected void performUndoAction() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            Component comp = EditHelper.getEditHelper().getObject(objectId);
            EditHelper.getEditHelper().setObjectLocation(comp, oldX, oldY, false);
            EditHelper.getEditHelper().setEditComponent(comp);
        }
    }

    /**
     * Redoes the move.
     */
    protected void performRedoAction() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            Component comp = EditHelper.getEditHelper().getObject(objectId);
            EditHelper.getEditHelper().setObjectLocation(comp, newX, newY, false);
            EditHelper.getEditHelper().setEditComponent(comp);
        }
    }

    public void die() {}
}
