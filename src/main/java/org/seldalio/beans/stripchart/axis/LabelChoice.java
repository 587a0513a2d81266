package org.seldalio.beans.stripchart.axis;

import java.awt.Choice;

/**
 * This is a Choice class implementation that provides for
 * the selection of an axis numbering or title location.
 */
public class LabelChoice extends Choice {
    /**
     * Adds two items to the Choice - "ABOVE" and "BELOW" for a horizontal
     * axis, otherwise "LEFT" and "RIGHT".
     * Then sets the selected index to be the passed labelType.
     * @param labelType the index of the initially selected location
     * @param orientation the axis orientation, 0 for horizontal
     */
    public LabelChoice(int labelType, int orientation) {
	if(orientation == 0) {
		add("ABOVE");
		add("BELOW");
	}
	else {
		add("LEFT");
		add("RIGHT");
	}
	select(labelType);
    }

    /**
     * This returns the current label location choice.
     * @return the index of the selected location.
     */
    public int getLabelType() {
	int labelType;
	labelType = this.getSelectedIndex();
	return labelType;
    }

} // End of Class LabelChoice
