package org.seldalio.beans.stripchart.axis;

import java.awt.Choice;

/**
 * This is a Choice class implementation that provides for
 * the selection of whether the axis label is shown.
 */
public class ShowLabelChoice extends Choice {
    /**
     * Adds two items to the Choice - "Show" and "Don't show".
     * Then sets the selected index to be the passed labelVisibility.
     * @param labelVisibility 0 to show the label, 1 to hide it.
     */
    public ShowLabelChoice(int labelVisibility) {
	add("Show");
	add("Don't show");
	select(labelVisibility);
    }

    /**
     * This returns the current label visibility choice.
     * @return 0 if the label is shown, 1 if it is not.
     */
    public int getLabelVisibility() {
	int labelVisibility;
	labelVisibility = this.getSelectedIndex();
	return labelVisibility;
    }

} // End of Class ShowLabelChoice
