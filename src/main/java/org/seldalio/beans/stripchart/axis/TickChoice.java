package org.seldalio.beans.stripchart.axis;

import java.awt.Choice;

/**
 * This is a Choice class implementation that provides for
 * the selection of which sides to distribute tick marks to.
 */
public class TickChoice extends Choice {
	/** The Labels */
	public String[] choiceNames;
    /**
     * Adds three items to the Choice - "ABOVE", "BELOW" and "BOTH" for a
     * horizontal axis, otherwise "LEFT", "RIGHT" and "BOTH".
     * Then sets the selected index to be the passed tickType.
     * @param tickType the index of the initially selected tick location
     * @param orientation the axis orientation, 0 for horizontal
     */
    public TickChoice(int tickType, int orientation) {
	if(orientation == 0) {
		add("ABOVE");
		add("BELOW");
		add("BOTH");
	}
	else {
		add("LEFT");
		add("RIGHT");
		add("BOTH");
	}
	select(tickType);
    }

    /**
     * This returns the current tick location choice.
     * @return the index of the selected tick location.
     */
    public int getTickType() {
	int tickType;
	tickType = this.getSelectedIndex();
	return tickType;
    }

} // End of Class TickChoice
