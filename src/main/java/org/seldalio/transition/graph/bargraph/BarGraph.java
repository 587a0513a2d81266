package org.seldalio.transition.graph.bargraph;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.lang.reflect.Array;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.graph.axis.HorizontalBarAxisDelegate;
import org.seldalio.graph.axis.VerticalAxisDrawDelegate;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.transition.EvolvedBeanInterface;
import org.seldalio.transition.graph.Graph;

/**
 * The obsolete version of the Bar Graph.<BR>
 * In addition to the usual Graph methods, it has setMainSeriesX() and
 * isMainSeriesX() functions, and setStackBars() and isStackBars() functions.
 * The setValue() property expects a 2D array of Number values.
 * <P>
 * Each row of the data array is drawn as one group of bars. With
 * {@link #setMainSeriesX(boolean) setMainSeriesX(false)} the array is
 * transposed first, so that each column is drawn as one group.
 * The colour of each bar in a group is taken from the bar keys.
 * <P>
 * When the model access is set, this component replaces itself in its
 * parent with an {@link org.seldalio.graph.bargraph.BarGraph}.
 *
 * <dl><dt><b>Settable Properties:</b></dt><dd>
 *       modelProperty, maxXaxis, minXaxis, maxyaxis, minyaxis
 *   </dd></dl>
 *
 * @see BarKey
 * @see Graph
 */
public class BarGraph extends Graph
    implements org.seldalio.beans.support.SimConst, SimpleBeanInterface, EvolvedBeanInterface{

	static final long serialVersionUID = -1259867027518578186L;
	private BeanInterface evolvedBean = null;

	/**
     * The colour keys to be applied to graph - by default blue, red, yellow,
     * magenta, green, cyan, orange, pink.
     *
     * @see BarKey
     */
    protected BarKey[] plotColors = {
        new BarKey("", java.awt.Color.blue, 0),
        new BarKey("", java.awt.Color.red, 0),
        new BarKey("", java.awt.Color.yellow, 0),
        new BarKey("", java.awt.Color.magenta, 0),
        new BarKey("", java.awt.Color.green, 0),
        new BarKey("", java.awt.Color.cyan, 0),
        new BarKey("", java.awt.Color.orange, 0),
        new BarKey("", java.awt.Color.pink, 0)
    };

    /**
     * The model property holding the values to be plotted.
     */
    protected ModelPropertyInterface plotPoints = null;
    /**
     * The plotted values, one row for each group of bars.
     */
    protected double[][] xy = (double[][]) null;
    /**
     * True if the bars of each group are stacked on top of each other.
     */
    protected boolean stacking = false;
    /**
     * True if each row of the data array is one group of bars; otherwise
     * each column is.
     */
    protected boolean mainSeriesX = true;
    /**
     * The gap between the groups of bars.
     */
    protected int seriesGap = 5;


    /**
     * Create a bargraph.
     * The minimum y axis is 0, the max y axis is 100.
     *
     * @see #setModelProperty
     */
    public BarGraph() {
        ymax = 100; // default is 100
        ymin = 0;   // default is 0
        xmax = 100;
        xmin = 0;

        setSize(450, 250);
        zeroXAxis = true;
        resizable = true;

        String[] fmptmp = {
            "modelProperty", "maxXaxis", "minXaxis",
            "maxyaxis", "minyaxis"
        };

        fmpSaveNames = fmptmp;                
		String[] normaltmp = {"stackBars", "barKeys", "seriesGap", "XCaption",
                "xaxis", 	"showThickYAxis", "YCharAllow", "showXTicks", "YScaleStep",
                "showXArrow", "backgroundColor", "showYTicks", "showYArrow",
                "XScaleStep", "yaxis", "clearOnReset",
                "showKey", "showGraphBox",
                "rescaleWarning", "YCaption",	"showXScale", "showYScale",
                "graphTitle", "textColor",
                "rescalable", "zeroXAxis",
                "userScaled", "showThickXAxis", "showHorizontalGridlines",
                "maxYlabelWidth", "font", "editHelp", "userHelp", "mainSeriesX"};

		normalSaveNames = normaltmp;

		// make sure the correct size is set
        adjustSize();
    }

    /**
     * Set the gap between the groups of bars.
     */
    public void setSeriesGap(int gap) {
        if (seriesGap != gap){
            seriesGap = gap;
            repaint();
        }
    }

    /**
     * Get the gap between the groups of bars.
     */
    public int getSeriesGap() {
        return seriesGap;
    }

    /**
     * Set true to allow stacking of bars.
     */
    public void setStackBars(boolean stacked) {
        // Stacking changes the range from single values to group sums, so the axis is rescaled.
        if (stacked != stacking) {
            stacking = stacked;
            checkAxisRange();
        }
    }

    /**
     * Return true if the bars are stacked.
     */
    public boolean isStackBars() {
        return stacking;
    }

    /**
     * Set whether each row (true) or each column (false) of the data
     * is one group of bars.
     */
    public void setMainSeriesX(boolean mainX) {
        // Rebuilds xy from the current property so the new orientation shows at once. Without a
        // property, the flag only applies to the next value.
        mainSeriesX = mainX;

        if (plotPoints != null) {
            setValue(plotPoints);
        }
    }

    /**
     * Return true if each row of the data is one group of bars.
     */
    public boolean isMainSeriesX() {
        return mainSeriesX;
    }

    /**
     * Set the x y values of the current Object.
     *
     * @param dims the dimensions of the Object.
     * @param array The new Object array.
     * @throws IllegalArgumentException if not correct dimensions.
     */
    @SuppressWarnings("deprecation")
	private void setXYarray(int dims, Object array) {
        if ((array == null) || (dims == 2)) {

            // Recalculates the dimensions only when passing from no data to data.
            if (xy == null) {
                adjustSize(); // recalulate dimensions
            }

            if (array == null) {
                xy = (double[][]) null;
            } else {
                int lx;
                int ly;
                if (mainSeriesX) {
                    xy = new double[Array.getLength(array)][];

                    for (int i = 0; i < xy.length; i++) {
                        Object row = Array.get(array, i);
                        xy[i] = new double[Array.getLength(row)];

                        for (int j = 0; j < xy[i].length; j++) {
                            // Every element must be a Number. Rows may differ in length in this
                            // branch.
                            xy[i][j] = ((Number) Array.get(row, j)).doubleValue();
                        }
                    }
                } else {
                    // x is now the rows (not columns)
                    lx = Array.getLength(Array.get(array, 0));
                    ly = Array.getLength(array);
                    // The column count is taken from the first row. Every later row must be at
                    // least that long, and longer rows are cut short. An empty outer array fails
                    // on the first Array.get.
                    xy = new double[lx][ly];

                    for (int i = 0; i < ly; i++) {
                        Object row = Array.get(array, i);

                        for (int j = 0; j < lx; j++) {
                            xy[j][i] = ((Number) Array.get(row, j)).doubleValue();
                        }
                    }
                }
            }

            checkAxisRange();
            updateLinkedKey();
        } else {
            throw new IllegalArgumentException("Bar Graph array must be 2 dimensional");
        }
    }

    /**
     * Check that we have a link key and it needs updating.
     */
    private void updateLinkedKey() {
        if ((xy != null) && (linkedKey != null)&&(plotColors != null)) {
            // The key gets one entry per bar in the first row, so xy must hold at least one row
            // here.
            linkedKey.setKey(keyString, plotColors, xy[0].length, 0); // update key shown
        }
    }

    /**
     * Check the graph axes scale and range values.
     * Check that the y axis is scaled for the current data values, then
     * adjust the size and repaint.
     */
    private void checkAxisRange() {
        double newmax;
        double newmin;

        if (xy != null) {
            if (minyaxis == null) { // none set by user
                // This start value survives only when there is no data; the check below then
                // leaves ymin as it is.
                newmin = Double.MAX_VALUE;
                // Stacked bars are scaled by the sum of each group, so negative values in a group
                // lower that group's total.
                if (stacking) { // then we must get the sum of the stacks
                    double stackVal;
                    for (int i = 0; i < xy.length; i++){
                        stackVal = 0;
                        for (int j = 0; j < xy[i].length; j++){
                            stackVal += xy[i][j];
                        }
                        if (newmin > stackVal) {
                            newmin = stackVal;
                        }
                    }
                }else{
                    for (int i = 0; i < xy.length; i++) {
                        for (int j = 0; j < xy[i].length; j++) {
                            if (newmin > xy[i][j]) {
                                newmin = xy[i][j];
                            }
                        }
                    }
                }
                newmin = Math.floor(newmin);

                // With allowRescale the range follows the data and may shrink; otherwise it only
                // ever grows. Values 3.2 to 7.6 give ymin 3 and ymax 8; ymin is then lowered to 0
                // below.
                if (allowRescale && (newmin < Double.MAX_VALUE)) {
                    ymin = newmin;
                } else if (newmin < ymin) { // rescale
                    ymin = newmin;
                }
            }
            if (maxyaxis == null) {
                // Double.MIN_VALUE is the smallest positive double, not the most negative. Data
                // that is all zero or negative leaves newmax at that value, and rounding up then
                // gives 1, so a computed maximum is never below 1.
                newmax = Double.MIN_VALUE;
                if (stacking) { // then we must get the sum of the stacks
                    double stackVal;
                    for (int i = 0; i < xy.length; i++){
                        stackVal = 0;
                        for (int j = 0; j < xy[i].length; j++){
                            stackVal += xy[i][j];
                        }
                        if (newmax < stackVal) {
                            newmax = stackVal;
                        }
                    }
                }else{
                    for (int i = 0; i < xy.length; i++) {
                        for (int j = 0; j < xy[i].length; j++) {
                            if (newmax < xy[i][j]) {
                                newmax = xy[i][j];
                            }
                        }
                    }
                }
                newmax = Math.ceil(newmax);

                if (allowRescale && (newmax > Double.MIN_VALUE)) {
                    ymax = newmax;
                } else if (newmax > ymax) { // rescale
                    ymax = newmax;
                }
            }
            if (ymin > 0d){
                // we always show a 0 axis
                ymin = 0d;
            }

            if (ymin == ymax) {
                // the range must not be empty, so the scale is altered slightly
                ymin *= 0.95;
                ymax *= 1.05;
            }

            adjustSize();
            repaint();
        }
    }

    /**
     * Set the Object property to be plotted.
     *
     * @param fmp the Model Property to be plotted on the graph.
     */
    public void setModelProperty(ModelPropertyInterface fmp) {
        ModelPropertyInterface oldfmp = plotPoints;
        plotPoints = fmp;
        // fmp must not be null; its name becomes the title.
        setTitle(plotPoints.getName());

        if (ma != null) {
            // The old property's listener is removed first so its updates no longer redraw this
            // graph.
            if (oldfmp != null) {
                ma.removeModelUpdateListener(oldfmp, this);
            }

            ma.addModelUpdateListener(plotPoints, this);
        }

        setValue(plotPoints);
    }

    /**
     * Get the Model Property which is currently plotted on the graph.
     *
     * @return the Model Property that is plotted on the graph.
     */
    public ModelPropertyInterface getModelProperty() {
        return plotPoints;
    }

    /**
     * Call this to update the data points on the graph.
     * The value of the model property must be a 2D array of Number values.
     *
     * @param fmp the Model Property to be set as the new object to plot.
     */
    public void setValue(ModelPropertyInterface fmp) {
        // Integer division of the type gives the dimension count: any type from 20000 to 29999
        // yields 2, the only value accepted. A null value is accepted whatever the type.
        setXYarray((fmp.getType()) / 10000, fmp.getValue());
    }

    /**
     * Paint the graph.
     * This method draws the bars and the x axis over the general graph.
     * See {@link Graph#paint}
     *
     * @param g the Graphics object to paint to.
     */
    public void paint(Graphics g) {
        super.paint(g);

        if (xy != null) {
            if (stacking) {
                // now plot the bars
                plotStackedBars(g);
            } else {
                plotUnstackedBars(g);
            }
            // The x axis and zero line are drawn after the bars so that they sit on top of them.
            xaxis.draw(g);
            g.setColor(foregroundColor);
            g.drawLine(ox, zeroXy, ox + xPlotSize, zeroXy);
            if (showThickXAxis) {
                g.drawLine(ox, zeroXy+1, ox + xPlotSize, zeroXy+1);
            }
        }
    }

    /**
     * Plot bars rendered and not stacked.
     * At a given x axis point, draw each bar value at the correct height.
     * The 0 axis is at the same point for each x value.
     */
    private void plotUnstackedBars(Graphics g) {
        int zeroY;
        int ypoint;
        int currentX;
        int barWidth;
        int nextX;

        if (g != null) {
            zeroY = yaxis.wcToPixel(0.0);
            // Every group is given as many bars as the first row has. With xPlotSize 400, 3
            // groups, 4 bars and a gap of 5, each bar is (400 - 15) / 12 = 32 pixels; the integer
            // remainder is left unused at the right.
            barWidth = (xPlotSize - ((xy.length)*seriesGap))/(xy[0].length*xy.length); // how wide we have to make each bar
            currentX = ox+seriesGap; // for current block
            nextX =  currentX + barWidth; // for next block

            for (int i = 0; i < xy.length; i++) {
                for (int j = 0; j < xy[i].length; j++){
                    ypoint = yaxis.wcToPixel(xy[i][j]);

                    // Colours repeat once the keys run out: with 8 keys, bar 9 uses key 1.
                    g.setColor(plotColors[j % plotColors.length].getColor());

                    // Pixel y grows downward, so a positive value fills from its top down to the
                    // zero line. Any other value fills from the zero line down to its pixel.
                    if (xy[i][j] > 0) {
                        g.fillRect(currentX, ypoint, barWidth, zeroY-ypoint);
                    } else {
                        g.fillRect(currentX, zeroY, barWidth, ypoint-zeroY);
                    }

                    // nextX always stays one bar width ahead of currentX.
                    currentX = nextX;
                    nextX += barWidth;
                }
                // leave a gap before the next group
                nextX += seriesGap;
                currentX += seriesGap;
            }
        }
    }

    /**
     * Plot stacked bars.
     * The 0 axis is the same point for the bars.
     */
    private void plotStackedBars(Graphics g) {
        int zeroY;
        int sy;   // screen y of the top of the current bar
        int currentX;
        int barWidth;
        int nextX;
        double stackedValue; // stacked values
        int lastY; // last recorded y value (for stack)

        if (g != null) {
            zeroY = yaxis.wcToPixel(0.0);
            // Only one bar per group: 400 pixels, 3 groups and a gap of 5 give (400 - 15) / 3 =
            // 128.
            barWidth = (xPlotSize - ((xy.length)*seriesGap))/(xy.length); // how wide we have to make each bar
            currentX = ox+seriesGap; // for current block
            nextX =  currentX + barWidth; // for next block

            for (int i = 0; i < xy.length; i++) {
                stackedValue = 0;
                lastY = zeroY;
                for (int j = 0; j < xy[i].length; j++){
                    stackedValue += xy[i][j];
                    sy = yaxis.wcToPixel(stackedValue);

                    g.setColor(plotColors[j % plotColors.length].getColor());
                    // let us assume it's positive for the moment
                    g.fillRect(currentX, sy, barWidth, lastY-sy);

                    // Each segment starts where the previous one ended. A negative value gives a
                    // negative height, which fillRect does not draw, but it still lowers the
                    // running total for the segments above it.
                    lastY = sy;
                }

                // leave a gap before the next stack
                currentX = nextX + seriesGap;
                // This keeps nextX one bar width past the new currentX.
                nextX += (barWidth+seriesGap);
            }
        }
    }

    /**
     * Handle model updates.
     * Set the appropriate values if one of the model property listened to
     * changes.
     *
     * @param source the source of the model update.
     */
    @SuppressWarnings("deprecation")
	public synchronized void handleModelUpdate(ModelPropertyInterface source) {
        // Only the first matching property is handled. A reset clears the data only when
        // clearOnReset is set.
        if ((plotPoints != null) && (plotPoints.sameMapStore(source))) {
            setValue(plotPoints);
        } else if ((minyaxis != null) && (minyaxis.sameMapStore(source))) {
            // User limits are rounded outward: the minimum down and the maximum up.
            setMinYAxis(Math.floor(((Number) minyaxis.getValue()).doubleValue()));
        } else if ((maxyaxis != null) && (maxyaxis.sameMapStore(source))) {
            setMaxYAxis(Math.ceil(((Number) maxyaxis.getValue()).doubleValue()));
        } else if ((resetProperty != null) && (resetProperty.sameMapStore(source)) && clearOnReset) {
            // The axis range is not recalculated, so the old scale remains until new data arrives.
            xy = (double[][]) null;
            repaint();
        }else{
        	System.err.println("BarGraph: update not recognised - "+source.getName());
        }
    }

    /**
     * Set the set of keys for use in the graph.
     *
     * @param plotColors the colour keys to be used.
     */
    public void setBarKeys(BarKey[] plotColors ) {
        // The array is stored as given, and the linked key is refreshed to show the new colours.
        this.plotColors = plotColors;

        updateLinkedKey();
    }

    /**
     * Get the current colour keys.
     *
     * @return the currently used array of BarKeys.
     */
    public BarKey[] getBarKeys() {
        return plotColors;
    }

    /**
     * Remove listener from model update for current objects.
     */
    public void finalizeSeldalio() {
    	super.finalizeSeldalio();

    	if ((ma != null) && (plotPoints != null)) {
            ma.removeModelUpdateListener(plotPoints, this);
        }
    }
    
    /**
     * Set up the linked key and add the plot color information.
     * 
     * @see org.seldalio.transition.graph.Graph#initialiseLinkedKey()
     */
    protected void initialiseLinkedKey() {
    	super.initialiseLinkedKey();
    	
    	updateLinkedKey();
    }

	/**
	 * Create, once, the replacement bar graph with the settings of this one.
	 */
	public BeanInterface getEvolvedBean() {
		// Built only once: later calls return the same graph even if this one's settings have
		// changed since.
		if (evolvedBean == null) {
			org.seldalio.graph.bargraph.BarGraph newGraph = new org.seldalio.graph.bargraph.BarGraph();
			evolvedBean = newGraph;
			newGraph.setModelAccess(ma);
			newGraph.setBounds(getBounds());
			newGraph.setModelProperty(getModelProperty());
			newGraph.setMinXValueProperty(getMinXaxis());
			newGraph.setMinYValueProperty(getMinyaxis());
			newGraph.setMaxXValueProperty(getMaxXaxis());
			newGraph.setMaxYValueProperty(getMaxyaxis());
			newGraph.setBackgroundColor(getBackgroundColor());
			newGraph.setForegroundColor(getForegroundColor());
			newGraph.setMainSeriesX(isMainSeriesX());

			newGraph.setStackBars(isStackBars());
			newGraph.setUserHelp(getUserHelp());
			
			newGraph.setZeroXAxis(isZeroXAxis());
			newGraph.setClearOnReset(getClearOnReset());
			newGraph.setShowGraphBox(isShowGraphBox());
			newGraph.setShowKey(isShowKey());
			newGraph.setFont(getFont());
			newGraph.setShowHorizontalGridlines(isShowHorizontalGridlines());
			newGraph.setLinked(isLinked());
			newGraph.setNumberLinked(getNumberLinked());
			newGraph.setLinkId(getLinkId());
			newGraph.setResizable(true);

			// now do the axes
			HorizontalBarAxisDelegate hdd = newGraph.getBaraxis();
			hdd.setShowScale(isShowXScale());
			// A fixed value scheme is set only for limits that are backed by a property.
			if (getMinXaxis() != null) hdd.setMinValueScheme(1);
			if (getMaxXaxis() != null) hdd.setMaxValueScheme(1);
			hdd.setShowTicks(isShowXTicks());
			hdd.setShowArrow(isShowXArrow());
			hdd.setShowThickAxis(isShowThickXAxis());
			hdd.setScaleType(getXScaleType());
			hdd.setUserMajorTickInterval(getXScaleStep());
			hdd.setRescaleWarning(getRescaleWarning());
			
			VerticalAxisDrawDelegate vdd = newGraph.getYaxis();
			vdd.setShowScale(isShowYScale());
			if (getMinyaxis() != null) vdd.setMinValueScheme(1);
			if (getMaxyaxis() != null) vdd.setMaxValueScheme(1);
			vdd.setShowTicks(isShowYTicks());
			vdd.setShowArrow(isShowYArrow());
			vdd.setShowThickAxis(isShowThickYAxis());
			vdd.setScaleType(getYScaleType());
			vdd.setUserMajorTickInterval(getYScaleStep());
			vdd.setRescaleWarning(getRescaleWarning());
		}
		return evolvedBean;
	}
	
	/**
	 * Set the model access and replace this component in its parent
	 * with the new bar graph.
	 * 
	 * @param ma the model access to use.
	 */
	public void setModelAccess(ModelAccessInterface ma) {
		// Runs before getEvolvedBean, which passes ma on to the new graph.
		super.setModelAccess(ma);

		Object newGraph = getEvolvedBean();
		Container parent = getParent();
		// Without a parent, the replacement is only created; nothing is swapped.
		if (parent != null) {
			int position = getParentPosition(parent, this);
			if (position >= 0){
				// The new graph takes the same index, so the parent's order of components is kept.
				parent.remove(this);
				
				// now add the new Bar Graph
				parent.add((Component) newGraph, position);
				
				System.err.println("Substituted "+getClass().getName()+" with "+newGraph.getClass().getName());
				System.err.println("Please ensure that the new version functions as expected");

				// Stops this graph's model listeners once it has been taken out of the parent.
				finalizeSeldalio();
			}else{
				System.err.println("Could not locate obsolete component in parent");
			}
		}
	}
	
	/**
	 * Return the position of the given component in the parent. Return -1 if
	 * the component is not part of the parent.
	 */
	private int getParentPosition(Container parent, Component component){
		Component components[] = parent.getComponents();
		for (int i = 0; i < components.length; i++){
			// Compared by identity, not by equals.
			if (components[i] == component){
				return i;
			}
		}
		return -1;
	}
}
