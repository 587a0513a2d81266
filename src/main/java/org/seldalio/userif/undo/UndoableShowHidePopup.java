/*
 * Shared undo and redo for popup visibility edits. Undo restores the former size and visibility,
 * and redo applies the new size and the target visibility, setting the size before the visibility
 * each time.
 */
package org.seldalio.userif.undo;

import java.awt.Dimension;
import java.awt.Frame;

abstract class UndoableShowHidePopup extends SeldalioUndoableEdit {
    protected Frame popup;

    protected boolean wasVisible;

    protected boolean isVisible;

    protected Dimension formerSize;

    protected Dimension newSize;

    public UndoableShowHidePopup() {
        super();
    }

    protected void performUndoAction() {
        popup.setSize(formerSize);
        popup.setVisible(wasVisible);
    }

    protected void performRedoAction() {
        popup.setSize(newSize);
        popup.setVisible(isVisible);
    }

    public void die() {}
}
