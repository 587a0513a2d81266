/*
 * Draws a horizontal graph axis: the axis line, major and minor tick marks, the positions of tick
 * labels and a right-pointing arrowhead. It works from state inherited from AxisDrawDelegate: the
 * origin ox/oy, lengthInPixels, scaleFactor, the tick ranges and the font metrics nfm. Both tick
 * drawing and label placement map axis values to x pixels through acToPixel, which mirrors the
 * axis when showInverted is set. The size queries return 0 while nfm is null, but
 * positionMajorTickLabels needs nfm to be set before it is called.
 */
package org.seldalio.graph.axis;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

import org.seldalio.beans.support.BeanSupport;

public class HorizontalAxisDrawDelegate
    extends AxisDrawDelegate {
    public static final long serialVersionUID = -2274913569223942472L;

    public HorizontalAxisDrawDelegate() {
        super();
    }

    /**
     * Passes 0 as the orientation to the superclass.
     */
    public HorizontalAxisDrawDelegate(BeanSupport parent) {
        super(0, parent);
    }
    /**
     * Like the one-argument constructor, this hands 0 to the superclass whatever orientation is
     * given.
     */
    public HorizontalAxisDrawDelegate(int orientation, BeanSupport parent) {
        super(0, parent);
    }
    /**
     * Hit test with a 3-pixel margin. For example, with ox=10 and lengthInPixels=100, mx must be 8
     * to 112, and my must be within 2 pixels of oy.
     */
    public boolean onLine(int mx, int my) {
        int tol = 3;
        return (mx > ox - tol && mx < ox + lengthInPixels + tol &&
                Math.abs(my - oy) < tol);
    }

    public int getMaxWidthRequired() {
        int retval = 0;
        FontMetrics nfmo = nfm;
        if (nfm == null) {
            return 0;
        }
        if (nfmo != null) {

            // The vertical space taken by the labels is one major tick plus the font's leading and
            // maximum ascent.
            retval = majorTickLength + nfmo.getLeading() +
                nfmo.getMaxAscent();
        } else {
            retval = majorTickLength;
        }
        return retval;
    }

    public int getExtraLengthRequired(int o) {
        int retval = 0;
        if (nfm == null) { return 0; }
        // Estimates half the widest label from the width of the digit '0'. The division is done
        // first in integers, so maxLabelLength=5 with a 7-pixel '0' gives 2*7=14.
        retval = maxLabelLength / 2 * nfm.charWidth('0');
        return retval;
    }

    public void drawLine(Graphics g) {
        g.drawLine(ox, oy, ox + lengthInPixels, oy);
        // The thick axis adds a second line one pixel below the first.
        if (isShowThickAxis()) {
            g.drawLine(ox, oy + 1, ox + lengthInPixels, oy + 1);
        }
    }

    public void drawTicks(Graphics g) {
        //Traverse axis first adding major ticks
        int numSteps = (int) ((maxMajorTick - minMajorTick) / majorTickInterval);
        // Decides whether to add one major tick past maxMajorTick. For example, min=0, max=10 and
        // interval=5 give numSteps=2, and a maxAxisCoord of 12 rejects 15, so the loop draws 0, 5
        // and 10.
        if ( (minMajorTick + (numSteps + 1) * majorTickInterval) <= maxAxisCoord) {
            numSteps = numSteps + 2;
        } else {
            numSteps = numSteps + 1;
        }
        //numSteps is the number of steps needed to get to MaxCoord from new coord calculated here...
        double start = minMajorTick - majorTickInterval;
        for (int i = 1; i <= numSteps; i++) {
            double ai = start + i * majorTickInterval;
            int pos = acToPixel(ai);
            // A value of 0 draws the tick upward (smaller y), 1 draws it downward, and 2 draws it
            // both ways. Any other value draws no tick.
            switch (tickMarkLocation) {
                case 0:
                    g.drawLine(pos, oy, pos, oy - majorTickLength);
                    break;
                case 1:
                    g.drawLine(pos, oy, pos, oy + majorTickLength);
                    break;
                case 2:
                    g.drawLine(pos, oy + majorTickLength, pos,
                               oy - majorTickLength);
                    break;
            }
        }
        // minor ticks split up into three sections to allow
        // zero to be included and counted towards
        // the majorTicks
        double ai = minMajorTick;
        // Minor ticks run below minMajorTick down to minAxisCoord, stepping down from that major
        // tick.
        for (; ai >= minAxisCoord; ai -= minorTickInterval) {
            int val = acToPixel(ai);
            switch (tickMarkLocation) {
                case 0:
                    g.drawLine(val, oy, val, oy - minorTickLength);
                    break;
                case 1:
                    g.drawLine(val, oy, val, oy + minorTickLength);
                    break;
                case 2:
                    g.drawLine(val, oy + minorTickLength, val,
                               oy - minorTickLength);
                    break;
            }
        }
        ai = maxMajorTick;
        // Minor ticks above maxMajorTick run up to maxAxisCoord.
        for (; ai <= maxAxisCoord; ai += minorTickInterval) {
            int val = acToPixel(ai);
            switch (tickMarkLocation) {
                case 0:
                    g.drawLine(val, oy, val, oy - minorTickLength);
                    break;
                case 1:
                    g.drawLine(val, oy, val, oy + minorTickLength);
                    break;
                case 2:
                    g.drawLine(val, oy + minorTickLength, val,
                               oy - minorTickLength);
                    break;
            }
        }
        //central section
        ai = minMajorTick;
        for (; ai <= maxMajorTick; ai += minorTickInterval) {
            int val = acToPixel(ai);
            switch (tickMarkLocation) {
                case 0:
                    g.drawLine(val, oy, val, oy - minorTickLength);
                    break;
                case 1:
                    g.drawLine(val, oy, val, oy + minorTickLength);
                    break;
                case 2:
                    g.drawLine(val, oy + minorTickLength, val,
                               oy - minorTickLength);
                    break;
            }
        }
    }

    protected void positionMajorTickLabels() {
        int ypos = 0;
        // A value of 1 puts the label baselines below the axis. Any other value puts them above.
        // The labels move a further majorTickLength when the ticks point toward them.
        if (axisNumberLocation == 1) {
            ypos = oy + nfm.getLeading() + nfm.getMaxAscent();
            if (tickMarkLocation == 1 || tickMarkLocation == 2) {
                ypos += majorTickLength;
            }
        } else {
            ypos = oy - nfm.getMaxDescent() / 2;
            if (tickMarkLocation == 0 || tickMarkLocation == 2) {
                ypos -= majorTickLength;
            }
        }

        for (int i = 0; i < tickLabel.length; i++) {
            // Centres each label horizontally on its tick.
            tickLabelPos[i][0] = acToPixel(tickValue[i]) -
                nfm.stringWidth(tickLabel[i]) / 2;
            tickLabelPos[i][1] = ypos;
        }
        if (multiplierLabel != null) {
            // The multiplier label sits 5 pixels beyond the tip of the arrow.
            multiplierLabelPosX = ox + lengthInPixels + arrowLength + 5;
            multiplierLabelPosY = oy + nfm.getMaxDescent() / 2;
        }

    }

    protected int acToPixel(double val) {
        int retval;
        if (!showInverted) {
            // For example, ox=50, minAxisCoord=0, scaleFactor=2 and val=10 give 70. The cast
            // truncates toward zero.
            retval = (int) (ox + (val - minAxisCoord) * scaleFactor);
        } else {
            // When inverted, the same numbers with lengthInPixels=200 give 50+200-20=230.
            retval = (int) (ox + lengthInPixels -
                            (val - minAxisCoord) * scaleFactor);
        }
        return retval;
    }

    protected double pixelToAc(double val) {
        double retval;
        if (!showInverted) {
            // This is the inverse of acToPixel without truncation: pixel 70 maps back to
            // (70-50)/2=10.
            retval = minAxisCoord + (val - ox) / scaleFactor;
        } else {
            retval = minAxisCoord + (ox + lengthInPixels - val) / scaleFactor;
        }
        return retval;
    }

    public void adjustArrow() {
        // Builds a triangle 12 pixels tall at the end of the axis, with its tip arrowLength pixels
        // further right on the axis line.
        arrow = new Polygon();
        arrow.addPoint(ox + lengthInPixels, oy + 6);
        arrow.addPoint(ox + lengthInPixels, oy - 6);
        arrow.addPoint(ox + lengthInPixels + arrowLength, oy);

    }
}
