package org.seldalio.userif.undo;

import java.awt.Point;
import java.awt.Rectangle;

import org.seldalio.beans.shapes.WhiteboardObject;
import org.seldalio.userif.EditHelper;

public class UndoableControlPointDrag extends UndoableIdEdit {
    private WhiteboardObject object;

    /**
     * The index of the control point being dragged.
     */
    protected int controlPointIndex;

    /**
     * the starting location of the control point.
     */
    protected Point controlPointStart;

    /**
     * the ending location of the control point.
     */
    protected Point controlPointEnd;

    private Rectangle oldBounds, newBounds;

    /**
     * Creates an undoable edit record for a control point of the given object
     * being dragged. The object is referred to by its id.
     */
    public UndoableControlPointDrag(int objectId,
            int controlPointIndex, Point controlPointStart,
            Point controlPointEnd) {
        this(objectId, controlPointIndex, controlPointStart, controlPointEnd,
                "move control point");
    }

    /**
     * Creates an undoable edit record for a control point of the given object
     * being dragged. The object is referred to by its id.
     */
    public UndoableControlPointDrag(int objectId,
            int controlPointIndex, Point controlPointStart,
            Point controlPointEnd, String presentationName) {
        super(objectId);
        this.controlPointIndex = controlPointIndex;
        this.controlPointStart = new Point(controlPointStart);
        this.controlPointEnd = new Point(controlPointEnd);
        setPresentationName(presentationName);
    }

    /** Undoes the control point drag. */
    protected void performUndoAction() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            WhiteboardObject object = (WhiteboardObject) EditHelper
                    .getEditHelper().getObject(objectId);
            EditHelper.getEditHelper().whiteboardMoveControlPoint(object,
                    controlPointIndex, controlPointStart);
            EditHelper.getEditHelper().setEditComponent(object);
        }
    }

    /** Redoes the control point drag. */
    public void performRedoAction() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            WhiteboardObject object = (WhiteboardObject) EditHelper
                    .getEditHelper().getObject(objectId);
            EditHelper.getEditHelper().whiteboardMoveControlPoint(object,
                    controlPointIndex, controlPointEnd);
            EditHelper.getEditHelper().setEditComponent(object);
        }
    }

    public void die() {}

}
