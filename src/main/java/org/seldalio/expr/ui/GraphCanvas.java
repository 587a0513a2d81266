/*
 * Draws a line through a series of (x, y) points, scaled so the data's range fills the component.
 * Each paint reads the data bounds and the current size, passes them to the world-coordinate
 * delegate as scale and origin, then draws the delegate's screen line for each consecutive pair of
 * points.
 */
package org.seldalio.expr.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import org.seldalio.utils.coord.WorldCoordDelegate;

public class GraphCanvas extends Component {
    private WorldCoordDelegate wcd = new WorldCoordDelegate(0.0, 0.0, 1.0, 1.0, true, 400, 200);
    public final static int XDIM = 400;
    public final static int YDIM = 200;
    /**
     * Each row is one point, with x at index 0 and y at index 1, kept in drawing order.
     */
    private double[][] plotArray;
    private double xmin, xmax, ymin, ymax;

    public Dimension getMinimumSize() {
	return new Dimension(XDIM, YDIM);
    }

    public Dimension getPreferredSize() {
	return new Dimension(XDIM, YDIM);
    }

    public void paint(Graphics g) {
	super.paint(g);
	Dimension size = this.getSize();
	g.setColor(getBackground());
	g.fillRect(0, 0, size.width, size.height);
	if (plotArray != null) {
	    // Bounds are recomputed on every paint so that the scale follows any resize.
	    determineRealBounds();
	    g.setColor(getForeground());
	    int[] l;
	    // Starting at 1 joins point i-1 to point i, so a single point draws nothing.
	    for (int i = 1; i < plotArray.length; i++) {
		l = wcd.getClippedLine(plotArray[i-1][0], plotArray[i-1][1], 
			plotArray[i][0], plotArray[i][1]);
		g.drawLine(l[0], l[1], l[2], l[3]);
	    }
	}
    }

    public double[][] getPlotArray() {
	return plotArray;
    }

    public void setPlotArray(double[][] plotArray) {
	this.plotArray = plotArray;
	determineRealBounds();
	repaint();
    }
    
    private void determineRealBounds() {
	Dimension size = getSize();
	xmax = -Double.MAX_VALUE;
	ymax = -Double.MAX_VALUE;
	xmin = Double.MAX_VALUE;
	ymin = Double.MAX_VALUE;
	for (int i = 0; i < plotArray.length; i++) {
	    if (xmax < plotArray[i][0])
		xmax = plotArray[i][0];
	    if (xmin > plotArray[i][0])
		xmin = plotArray[i][0];
	    if (ymax < plotArray[i][1])
		ymax = plotArray[i][1];
	    if (ymin > plotArray[i][1])
		ymin = plotArray[i][1];
	}
	wcd.setMaxScreenX(size.width);
	wcd.setMaxScreenY(size.height);
	// A flat series, such as every y equal to 3, becomes the range 2.5 to 3.5, which places the
	// line at mid-height.
	if (ymax == ymin) { ymin -= 0.5; ymax += 0.5; }
	// An empty or zero-width x range uses 1.0 as the divisor so that the scale stays finite.
	wcd.setScaleX(size.width / (xmax > xmin ? xmax-xmin : 1.0));
	wcd.setScaleY(size.height / (ymax > ymin ? ymax-ymin : 1.0));
	wcd.setWorldOriginX(xmin);
	wcd.setWorldOriginY(ymin);
    }
    
}
