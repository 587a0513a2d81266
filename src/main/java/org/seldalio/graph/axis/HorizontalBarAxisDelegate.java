package org.seldalio.graph.axis;

import java.awt.Graphics;

import org.seldalio.beans.support.BeanSupport;

/**
 * Draw a horizontal axis suitable for drawing bar charts. The major difference
 * between this axis and the regular horizontal axis is that there is a label
 * centred in each bar slot instead of a numeric scale.
 * 
 */
public class HorizontalBarAxisDelegate extends HorizontalAxisDrawDelegate 
{
	public static final long serialVersionUID = 6643686702158806249L;

	/**
	 * Label for each slot.
	 */
	protected transient String[] labels = null;
	
	/**
	 * Number of slots (not necessarily the number of labels).
	 */
	protected transient int nlabels;

	/**
	 * Creation.
	 */
	public HorizontalBarAxisDelegate() { super(); }

	/**
	 * Creation with parent.
	 */
	public HorizontalBarAxisDelegate(BeanSupport parent) { super(0, parent); }

	/**
	 * Creation with parent.
	 */
	public HorizontalBarAxisDelegate(int orientation, BeanSupport parent) { 
		super(0, parent);
	}
	
	/**
	 * Assign labels to slots.
	 */
	public void setLabels(String[] labels, int nlabels) {
		this.labels = labels;
		this.nlabels = nlabels;
	}
	
	@Override
	public void draw(Graphics g) {
		getRelevantGraphicsInfo(g);
		//
		//----Draw the line
		//
		g.setColor(axisColor);
		drawLine(g);
		//
		//----Draw ticks
		//
		if (showTicks) {
			g.setColor(axisColor);
			drawTicks(g);
		}
		//
		//----Slot labels
		//
		if (showScale) {
			g.setColor(numberColor);
			labelMajorTicks(g);
		}
		//
		//----Draw the arrow head if relevant
		//
		if (showArrow && arrow != null) {
			g.setColor(axisColor);
			g.fillPolygon(arrow);
		}
		//
	}

	@Override
	protected void labelMajorTicks(Graphics g) {
		//
		//----Centre each label in its slot, above (0) or below (1) the axis,
		//    clearing the ticks on that side (0 above, 1 below, 2 both)
		//
		int ypos = 0;
		if (axisNumberLocation == 1) {
			ypos = oy + nfm.getLeading() + nfm.getMaxAscent();
			if (tickMarkLocation == 1 || 
					tickMarkLocation == 2)
				ypos += majorTickLength;
		} else {
			ypos = oy - nfm.getMaxDescent()/2;
			if (tickMarkLocation == 0 || 
					tickMarkLocation == 2)
				ypos -= majorTickLength;
		}
		//
		if (labels != null) {
			for (int i=0; i<nlabels; i++) {
				String string = (i < labels.length) ? labels[i] : "Unassigned";
				int xpos = ox + (2*i+1)*lengthInPixels/(2*nlabels) 
					- nfm.stringWidth(string)/2;
				g.drawString(string, xpos, ypos);
			}
		}
	}
	
}
