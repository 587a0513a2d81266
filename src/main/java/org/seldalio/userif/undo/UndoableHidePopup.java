/*
 * Records a popup frame being hidden. It stores the prior visibility, the former size and the new
 * size, and fixes the target visibility at false; the shared show/hide base applies these on undo
 * and redo.
 */
package org.seldalio.userif.undo;

import java.awt.Dimension;
import java.awt.Frame;

public class UndoableHidePopup extends UndoableShowHidePopup {

    public UndoableHidePopup(Frame popup, boolean wasVisible, Dimension formerSize, Dimension newSize) {
        this(popup, wasVisible, formerSize, newSize, "hide popup");
    }

    public UndoableHidePopup(Frame popup, boolean wasVisible, Dimension formerSize, Dimension newSize,
            String presentationName) {
        super();
        this.popup = popup;
        this.wasVisible = wasVisible;
        this.formerSize = formerSize;
        this.isVisible = false;
        this.newSize = newSize;
        setPresentationName(presentationName);
    }

}
