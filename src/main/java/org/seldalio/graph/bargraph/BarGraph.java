/*
 * Draws a bar chart from a two-dimensional numeric array held by a model property.
 * setModelProperty registers for model updates, and setValue copies the property's value into xy,
 * transposing it when mainSeriesX is false. Each copy recomputes the y data range, refreshes the
 * linked key and relabels the horizontal axis. paint then draws the bars side by side or stacked.
 * A model update on the plotted property re-reads it, while an update on the reset property clears
 * xy when clearOnReset is set.
 */
package org.seldalio.graph.bargraph;

import java.awt.Color;
import java.awt.Graphics;
import java.lang.reflect.Array;

import org.seldalio.beans.support.SimConst;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.graph.Graph;
import org.seldalio.graph.axis.HorizontalBarAxisDelegate;
import org.seldalio.graph.axis.VerticalAxisDrawDelegate;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;

/**
 * Draw a bar chart with the model's property as the data to be graphed.
 */
public class BarGraph extends Graph implements SimConst, SimpleBeanInterface {
	public static final long serialVersionUID = -426932669369200115L;

	/**
	 * Row 0 colours the segments when mainSeriesX is true and row 1 otherwise; the row not used
	 * for colours supplies the horizontal axis labels. Segment j takes colour j modulo the row
	 * length, so a ninth segment reuses the first colour.
	 */
	protected BarKey[][] keys = { { new BarKey("Group 1", Color.blue, 0), new BarKey("Group 2", Color.red, 0),
			new BarKey("Group 3", Color.yellow, 0), new BarKey("Group 4", Color.magenta, 0),
			new BarKey("Group 5", Color.green, 0), new BarKey("Group 6", Color.cyan, 0),
			new BarKey("Group 7", Color.orange, 0), new BarKey("Group 8", Color.pink, 0) },
			{ new BarKey("Category 1", Color.blue, 0), new BarKey("Category 2", Color.red, 0),
					new BarKey("Category 3", Color.yellow, 0), new BarKey("Category 4", Color.magenta, 0),
					new BarKey("Category 5", Color.green, 0), new BarKey("Category 6", Color.cyan, 0),
					new BarKey("Category 7", Color.orange, 0), new BarKey("Category 8", Color.pink, 0) } };

	protected ModelPropertyInterface plotPoints = null;

	protected double[][] xy = null; // First index relates to bar index, second
	// to stacked segment

	protected boolean stacking = false;

	/**
	 * When true, the outer index of the property value becomes the bar index; when false, the
	 * value is transposed so its inner index picks the bar.
	 */
	protected boolean mainSeriesX = true;

	protected int seriesGap = 5;

	public BarGraph() {
		super();

		setSize(450, 250);
		zeroXAxis = true;
		resizable = true;
		String[] fmptmp = { "modelProperty", "minXValueProperty", "maxXValueProperty",
				"minYValueProperty", "maxYValueProperty", "minorXUnitProperty", "majorXUnitProperty", "minorYUnitProperty",
				"majorYUnitProperty", };
		fmpSaveNames = fmptmp;
		String[] normaltmp = { "baraxis", "yaxis", "dataXmin", "dataXmax", "dataYmin", "dataYmax",
				"stackBars", "BarKeys", "seriesGap", "backgroundColor", "clearOnReset", "showKey", "showGraphBox",
				"zeroXAxis", "showHorizontalGridlines", "font", "editHelp", "userHelp", "mainSeriesX", "linked",
				"numberLinked", "linkId", "borderGap", "transparent" };
		normalSaveNames = normaltmp;
		adjustSize();
	}

	/**
	 * The old axis drops its model listeners before it is replaced, and the new axis is given the
	 * model access and this graph as parent before the layout is resized.
	 */
	public void setBaraxis(HorizontalBarAxisDelegate a) {
		if (xaxis != null) {
			xaxis.removeModelListeners();
		}
		xaxis = a;
		xaxis.setModelAccess(ma);
		xaxis.setParent(this);
		adjustSize();
	}

	public HorizontalBarAxisDelegate getBaraxis() {
		return (HorizontalBarAxisDelegate) xaxis;
	}

	protected void createAxes() {
		xaxis = new HorizontalBarAxisDelegate(this);
		yaxis = new VerticalAxisDrawDelegate(this);
	}

	protected void initialiseXAxis() {
		xaxis.setShowTicks(false);
		xaxis.setShowScale(false);
		xaxis.setShowArrow(false);
		xaxis.setScaleType(0);
		setZeroXAxis(zeroXAxis);
		xaxis.setFont(font);
	}

	protected String linkedKeyClass() {
		return "org.seldalio.graph.bargraph.BarGraphKey";
	}

	public void setSeriesGap(int gap) {
		if (seriesGap != gap) {
			seriesGap = gap;
			repaint();
		}
	}

	public int getSeriesGap() {
		return seriesGap;
	}

	public void setStackBars(boolean b) {
		if (b != stacking) {
			stacking = b;
			checkAxisRange();
		}
	}

	public boolean isStackBars() {
		return stacking;
	}

	/**
	 * Re-reading the current property rebuilds xy in the new orientation, and the linked key
	 * switches to the other colour row.
	 */
	public void setMainSeriesX(boolean b) {
		mainSeriesX = b;
		if (plotPoints != null) {
			setValue(plotPoints);
		}
		updateLinkedKey();
	}

	public boolean isMainSeriesX() {
		return mainSeriesX;
	}

	/**
	 * Rows are copied one by one and each element is read as a Number. In the direct case a null
	 * row stays null and rows may differ in length. In the transposed case the first row's length
	 * sets the bar count and a null row leaves its segment at zero; for example {{1,2,3},{4,5,6}}
	 * becomes {{1,4},{2,5},{3,6}}.
	 */
	private void setXYarray(int dims, Object array) {
		if (array != null && dims != 2)
			throw new IllegalArgumentException("Bar Graph array must be 2 dimensional");
		if (xy == null) {
			adjustSize();
		}
		if (array == null) {
			xy = null;
		} else if (mainSeriesX) {
			xy = new double[Array.getLength(array)][];
			for (int i = 0; i < xy.length; i = i + 1) {
				Object array1 = Array.get(array, i);
				if (array1 == null)
					xy[i] = null;
				else {
					xy[i] = new double[Array.getLength(array1)];
					for (int j = 0; j < xy[i].length; j = j + 1) {
						xy[i][j] = ((Number) Array.get(array1, j)).doubleValue();
					}
				}
			}
		} else {
			if (Array.get(array, 0) == null)
				xy = null;
			else {
				int lx = Array.getLength(Array.get(array, 0));
				int ly = Array.getLength(array);
				xy = new double[lx][ly];
				for (int i = 0; i < ly; i++) {
					Object array1 = Array.get(array, i);
					if (array1 == null)
						continue;
					else {
						for (int j = 0; j < lx; j++) {
							xy[j][i] = ((Number) Array.get(array1, j)).doubleValue();
						}
					}
				}
			}
		}
		// The range is checked first, so adjustSize sees the new data limits before the key and
		// axis labels are refreshed.
		checkAxisRange();
		updateLinkedKey();
		updateHorizontalAxis();
	}

	private void updateLinkedKey() {
		if (linkedKey == null || keys == null || xy == null) {
			return;
		}
		if (isMainSeriesX())
		{
			// The segment count is taken from the first bar only.
			linkedKey.setKey(keys[0], xy[0].length, 5);
		} else {
			linkedKey.setKey(keys[1], xy[0].length, 5);
		}
	}

	private void updateHorizontalAxis() {
		if (keys == null || xy == null) {
			return;
		}
		// labels come from the key set not used for the bar colours
		int index = isMainSeriesX() ? 1 : 0;
		String[] strings = new String[keys[index].length];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = keys[index][i].getKey();
		}
		((HorizontalBarAxisDelegate) xaxis).setLabels(strings, xy.length);
	}

	/**
	 * When stacked, the minimum and maximum are taken over each bar's summed segments; otherwise
	 * they are taken over every value. For {{2,3},{-1,4}}, stacking gives sums 5 and 3, so the
	 * range is 3 to 5; unstacked gives -1 to 4. dataYmin is then raised to no more than 0, so the
	 * stacked case becomes 0 to 5 and the axis always includes zero.
	 */
	private void checkAxisRange() {
		if (xy != null) {
			dataYmin = Double.POSITIVE_INFINITY;
			dataYmax = Double.NEGATIVE_INFINITY;
			if (stacking) {
				for (int i = 0; i < xy.length; i++) {
					if (xy[i] != null) {
						double stackVal = 0.0;
						for (int j = 0; j < xy[i].length; j++) {
							stackVal = stackVal + xy[i][j];
						}
						if (dataYmin > stackVal)
							dataYmin = stackVal;
					}
				}
			} else {
				for (int i = 0; i < xy.length; i++) {
					if (xy[i] != null) {
						for (int j = 0; j < xy[i].length; j++) {
							if (dataYmin > xy[i][j])
								dataYmin = xy[i][j];
						}
					}
				}
			}
			if (stacking) {
				for (int i = 0; i < xy.length; i++) {
					if (xy[i] != null) {
						double stackVal = 0.0;
						for (int j = 0; j < xy[i].length; j++) {
							stackVal = stackVal + xy[i][j];
						}
						if (dataYmax < stackVal)
							dataYmax = stackVal;
					}
				}
			} else {
				for (int i = 0; i < xy.length; i++) {
					if (xy[i] != null) {
						for (int j = 0; j < xy[i].length; j++) {
							if (dataYmax < xy[i][j])
								dataYmax = xy[i][j];
						}
					}
				}
			}
			if (dataYmin > 0.0)
				dataYmin = 0.0;
		} else
			setDefaultDataRange();
		adjustSize();
		return;
	}

	/** Set the value of the model Property being graphed in the bar chart */
	public void setModelProperty(ModelPropertyInterface fmp) {
		ModelPropertyInterface oldfmp = plotPoints;
		plotPoints = fmp;
		if (ma != null) {
			if (oldfmp != null)
				ma.removeModelUpdateListener(oldfmp, this);
			if (fmp != null)
				ma.addModelUpdateListener(plotPoints, this);
		}

		if (plotPoints != null)
			setValue(plotPoints);
		else
			setXYarray(2, null);
	}

	public ModelPropertyInterface getModelProperty() {
		return plotPoints;
	}

	public void setValue(ModelPropertyInterface fmp) {
		// The property type divided by 10000 with integer division is passed as the dimension
		// count, and setXYarray rejects anything other than 2 for non-null data.
		setXYarray(fmp.getType() / 10000, fmp.getValue());
	}

	/**
	 * Paint the canvas. This is called from the default update method, which
	 * clears the canvas first.
	 * 
	 * @param g
	 *            the graphics object to paint on.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		// With no data only the base graph is painted; the bar axis is not drawn.
		if (xy != null) {
			if (stacking)
				plotStackedBars(g);
			else
				plotUnstackedBars(g);
			xaxis.draw(g);
			g.setColor(foregroundColor);
		}
		return;
	}

	private void plotUnstackedBars(Graphics g) {
		if (g == null || xy == null || xy[0] == null) return;

      // Y is the pixel row of world value zero, and every bar is drawn from it.
      int Y = yaxis.wcToPixel(0.0);
      // Each group of segments is preceded by one gap, and the remaining width is split evenly
      // over all segments, using the first bar's segment count. With xPlotSize 400, 3 bars, 2
      // segments and gap 5, w = (400-15)/6 = 64 after integer division.
      int w = (xPlotSize - xy.length*seriesGap)/(xy[0].length*xy.length);
      int x = ox + seriesGap;
      int nx = x + w;
      for (int i = 0; i < xy.length; i++)
      {
			for (int j = 0; xy[i] != null && j < xy[i].length; j++) {
				if (xy[i] != null) 
				{
					int ypoint = yaxis.wcToPixel(xy[i][j]);
					BarKey[] plotColors = (isMainSeriesX() ? keys[0] : keys[1]);
					g.setColor(plotColors[j % plotColors.length].getColor());
					// fillRect is given a top edge and a height. A positive value uses its own
					// pixel row as the top and spans down to Y, while any other value starts at Y
					// and spans to its pixel row.
					if (xy[i][j] > 0.0)
						g.fillRect(x, ypoint, w, Y-ypoint);
					else
						g.fillRect(x, Y, w, ypoint-Y);
        x = nx;
        nx = x + w;
      }
			}
			// Moves both edges past the gap that separates one group from the next.
			nx += seriesGap;
			x += seriesGap;
		}
	}

	private void plotStackedBars(Graphics g) {
		if (g == null || xy == null) return;

      int Y = yaxis.wcToPixel(0.0);
      // Each stacked bar is one column, so w is the width left after the gaps divided by the bar
      // count, e.g. (400-15)/3 = 128.
      int w = (xPlotSize - xy.length*seriesGap)/xy.length;
      int x = ox + seriesGap;
      int nx = x + w;
      for (int i = 0; i < xy.length; i++)
      {
			double stackedValue = 0.0;
			// lastY holds the pixel row of the previous cumulative sum, so each segment spans from
			// the new running total back to the last one.
			int lastY = Y;
			if (xy[i] != null) 
			{
				for (int j = 0; j < xy[i].length; j++) 
				{
					stackedValue = stackedValue + xy[i][j];
					int sy = yaxis.wcToPixel(stackedValue);
					BarKey[] plotColors = (isMainSeriesX() ? keys[0] : keys[1]);
					g.setColor(plotColors[j % plotColors.length].getColor());
					g.fillRect(x, sy, w, lastY-sy);
					lastY = sy;
				}
			}
			// The next bar starts one gap after this bar's right edge.
			x = nx+seriesGap;
        nx += (w+seriesGap);
      }

	}

	/**
	 * Respond to changes in the model and update the bar chart
	 * according to the event
	 * 
	 * @param source
	 *            The ModelProperty for the event which occurred in the model
	 */
	public synchronized void handleModelUpdate(ModelPropertyInterface source) {
		// The plotted property is re-read. Otherwise a matching reset property clears the data
		// only when clearOnReset is set, and any other source is reported as unrecognised.
		if (plotPoints != null && plotPoints.sameMapStore(source)) {
			setValue(plotPoints);
		}
		// a property which is set to clear the data on reset
		else if (resetProperty != null && resetProperty.sameMapStore(source) && clearOnReset) {
			// Only xy is cleared here; the data range and axis labels keep their last values until
			// the next setValue.
			xy = null;
			repaint();
		} else {
			ErrorHandler.reportMessage("BarGraph: update not recognised - " + source.getName());
		}
	}

	/**
	 * The replacement keys take effect at once in the linked key and the axis labels.
	 */
	public void setBarKeys(BarKey[][] keys) {
		this.keys = keys;
		updateLinkedKey();
		updateHorizontalAxis();
	}

	public BarKey[][] getBarKeys() {
		return keys;
	}

	/**
	 * Removes this graph's listener on the plotted property after the base class has finished its
	 * own cleanup.
	 */
	public void finalizeSeldalio() {
		super.finalizeSeldalio();
		if (ma != null) {
			if (plotPoints != null)
				ma.removeModelUpdateListener(plotPoints, this);
		}
		return;
	}

	protected void initialiseLinkedKey() {
		super.initialiseLinkedKey();
		if (linkedKey != null) {
			updateLinkedKey();
		}
	}
}
