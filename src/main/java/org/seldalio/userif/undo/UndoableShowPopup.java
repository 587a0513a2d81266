/*
 * Records a popup frame being shown. It stores the prior visibility, the former size and the new
 * size, and fixes the target visibility at true, so redo shows the popup at newSize and undo
 * restores the earlier state.
 */
package org.seldalio.userif.undo;

import java.awt.Dimension;
import java.awt.Frame;

public class UndoableShowPopup extends UndoableShowHidePopup {


    public UndoableShowPopup(Frame popup, boolean wasVisible, Dimension formerSize, Dimension newSize) {
        this(popup, wasVisible, formerSize, newSize, "show popup");
    }

    public UndoableShowPopup(Frame popup, boolean wasVisible, Dimension formerSize, Dimension newSize,
            String presentationName) {
        super();
        this.popup = popup;
        this.wasVisible = wasVisible;
        this.formerSize = formerSize;
        this.isVisible = true;
        this.newSize = newSize;
        setPresentationName(presentationName);
    }

}
