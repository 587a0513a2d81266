package org.seldalio.graph.axis;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

import org.seldalio.beans.support.BeanSupport;

/**
 * Encapsulates the information and methods necessary
 * to draw a vertical axis.
 * 
 */
public class VerticalAxisDrawDelegate extends AxisDrawDelegate {

	public static final long serialVersionUID = 3346549252745930015L;

	/**
	 * Point to a new instance.
	 */
	public VerticalAxisDrawDelegate() { super(); }

	/**
	 * Point to a new instance with parent.
	 */
	public VerticalAxisDrawDelegate(BeanSupport parent) { 
		super(1, parent); 
	}

	/**
	 * Point to a new instance with parent.
	 */
	public VerticalAxisDrawDelegate(int orientation, BeanSupport parent) { 
		super(1, parent); 
	}

	/**
	 * Check if point is on the axis close enough to warrant
	 * being a move trigger.
	 */
	public boolean onLine(int mx, int my) {
		int tol = 3;
		return my > oy-lengthInPixels-tol && my < oy+tol 
			&& Math.abs(mx-ox) < tol;
	}

	/**
	 * How much space will be required in the direction perpendicular
	 * to this axis. Includes the maximum possible number marker length.
	 */
	public int getMaxWidthRequired() {
		int retval = 0;
		FontMetrics nfmo = nfm;
		if (nfm == null)
			return 0;
		//
		//----If there are a maximum number of digits then
		//    take the space thus required
		//
		if (nfmo != null) {
			retval = getMaxTickLength() + 
			maxLabelLength*nfmo.charWidth('0');
		} else
			retval = getMaxTickLength();
		//
		//----Return the answer
		//
		return retval;
	}

	/**
	 * This generates the extra length required to complete the 
	 * drawing of a ruler.
	 * 
	 * Currently returns half the maximum height of a digit to tidy the
	 * appearance of the axis on vertical axes.
	 */
	public int getExtraLengthRequired(int o) {
		int retval = 0;
		if (nfm == null)
			return 0;
		//
		retval = (nfm.getLeading() + nfm.getMaxAscent())/2;
		//
		return retval;
	}

	/**
	 * Draw the axis line to screen or other graphics device.
	 */
	public void drawLine(Graphics g) {
		//
		//----Draw the line
		//
		g.drawLine(ox, oy, ox, oy-lengthInPixels);
		if (isShowThickAxis()) {
			g.drawLine(ox-1, oy, ox-1, oy-lengthInPixels);
		}
	}

	/**
	 * Draw the ticks. Tick location 0 draws to the left, 1 to the right
	 * and 2 on both sides.
	 */
	public void drawTicks(Graphics g) {
		//
		//----Major ticks
		//
		int numSteps = (int) ((maxMajorTick-minMajorTick)/majorTickInterval);
		if (minMajorTick+(numSteps+1)*majorTickInterval <= 
			maxAxisCoord)
			numSteps += 2;
		else
			numSteps ++;
		double start = minMajorTick - majorTickInterval;
		for (int i=1; i<=numSteps; i++) {
			double ai = start + i*majorTickInterval;
			int pos = acToPixel(ai);
			//
			switch (tickMarkLocation) {
			case 0:
				g.drawLine(ox, pos, ox-majorTickLength, pos);
				break;
			case 1:
				g.drawLine(ox, pos, ox+majorTickLength, pos);
				break;
			case 2:
				g.drawLine(ox-majorTickLength, pos, ox+majorTickLength, 
						pos);
				break;
			default:
				break;
			}
		}
		//
		//----Minor ticks before first major tick.
		//
		for (double ai=minMajorTick; ai>=minAxisCoord; ai-=minorTickInterval) {
			int val = acToPixel(ai);
			switch (tickMarkLocation) {
			case 0:
				g.drawLine(ox, val, ox-minorTickLength, val);
				break;
			case 1:
				g.drawLine(ox, val, ox+minorTickLength, val);
				break;
			case 2:
				g.drawLine(ox-minorTickLength, val, ox+minorTickLength, val);
				break;
			}
		}
		//
		//----Minor ticks after last major tick
		//
		for (double ai=maxMajorTick; ai<=maxAxisCoord; ai+=minorTickInterval) {
			int val = acToPixel(ai);
			switch (tickMarkLocation) {
			case 0:
				g.drawLine(ox, val, ox-minorTickLength, val);
				break;
			case 1:
				g.drawLine(ox, val, ox+minorTickLength, val);
				break;
			case 2:
				g.drawLine(ox-minorTickLength, val, ox+minorTickLength, val);
				break;
			}
		}
		//
		//----Minor ticks between major ticks
		//
		for (double ai=minMajorTick; ai<=maxMajorTick; ai+=minorTickInterval) {
			int val = acToPixel(ai);
			switch (tickMarkLocation) {
			case 0:
				g.drawLine(ox, val, ox-minorTickLength, val);
				break;
			case 1:
				g.drawLine(ox, val, ox+minorTickLength, val);
				break;
			case 2:
				g.drawLine(ox-minorTickLength, val, ox+minorTickLength, val);
				break;
			}
		}
	}

	/**
	 * Get the major tick labels and their positions ready.
	 * Label location 0 is left of the axis, 1 is right.
	 */
	protected void positionMajorTickLabels() {
		int xstart = 0, ypos = 0;
		//
		if (axisNumberLocation == 1) {
			xstart = ox+getSmallGap();
			if (tickMarkLocation == 1 || tickMarkLocation == 2)
				xstart += getMaxTickLength();
		} else {
			xstart = ox-getSmallGap();
			if (tickMarkLocation == 0 || tickMarkLocation == 2)
				xstart -= getMaxTickLength();
		}
		//
		for (int i=0; i<tickLabel.length; i++) {
			ypos = acToPixel(tickValue[i])
			       +(nfm.getLeading() + nfm.getMaxAscent())/2;
			if (axisNumberLocation == 0)
				tickLabelPos[i][0] = xstart - nfm.stringWidth(tickLabel[i]);
			else
				tickLabelPos[i][0] = xstart;
			tickLabelPos[i][1] = ypos; 
		}
		if (multiplierLabel != null) {
			multiplierLabelPosX = ox - nfm.stringWidth(multiplierLabel)/2;
			multiplierLabelPosY = oy - lengthInPixels - arrowLength - 5 
			- nfm.getMaxDescent()/2;
		}
	}

	/**
	 * Converts axis coordinate (in terms of actual value) to the pixel.
	 */
	protected int acToPixel(double val) {
		int retval;
		if (!showInverted)
			retval = (int)( oy - (val-minAxisCoord)*scaleFactor );
		else
			retval = (int)( oy-lengthInPixels + (val-minAxisCoord)*scaleFactor );
		return retval;
	}

	/**
	 * Converts to axis coordinate (in terms of actual value) from the pixel.
	 */
	@Override
	protected double pixelToAc(double val) {
		double retval;
		if (!showInverted)
			retval = minAxisCoord - (val - oy)/scaleFactor;
		else
			retval = minAxisCoord - (oy-lengthInPixels - val)/scaleFactor;		
		return retval;
	}

	/**
	 * Moves the arrow head if it has been created.
	 */
	public void adjustArrow() {
		arrow = new Polygon();
        arrow.addPoint(ox+6, oy-lengthInPixels);
        arrow.addPoint(ox-6, oy-lengthInPixels);
        arrow.addPoint(ox, oy-lengthInPixels - arrowLength);
	}

}
