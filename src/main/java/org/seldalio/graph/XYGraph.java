package org.seldalio.graph;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Array;

import org.seldalio.beans.support.FmpHelper;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;

/**
 * A 2-d graph, typically a line graph
 * 
 */
public class XYGraph extends Graph implements SimConst, SimpleBeanInterface {

	public static final long serialVersionUID = -6079241905152164474L;

	/* outcode bits used by the line clipping */
	protected static final int TOP = 1;

	protected static final int BOTTOM = 2;

	protected static final int RIGHT = 4;

	protected static final int LEFT = 8;

	/** the keys shown in the key display */
	protected KeyColor[] keys = null;

	/** the plotted series */
	protected Series series = new Series();

	/**
	 * all properties relating to time series
	 */
	protected ModelPropertyInterface[] seriesMP = null;

	/**
	 * temporary list of saved property names with gids - used during restore.
	 */
	private FmpHelper[] seriesRestoreHelpers = null;

	/**
	 * check for valid layer, by time dependency flags perhaps
	 */
	boolean[] layerValid = null;

	/**
	 * the number of valid layers. provided for efficiency
	 */
	private int numberValid = 0;

	/**
	 * the (optional) index on which to end the plot
	 */
	protected ModelPropertyInterface plotEndMP = null;

	/**
	 * the actual stop point
	 */
	protected int plotEnd;

	/**
	 * the x/y data series. dimensions are: series, plots, points and x/y values
	 */
	protected double[][][][] xySeries = null;

	/**
	 * the pixel values corresponding to plotted points
	 */
	protected int[][][][] xySeriesPix = null;

	/** 
	 * the actual plotted minima on the x values
	 */
	protected double[] seriesXmin = null;

	/** 
	 * the actual plotted maxima on the x values
	 */
	protected double[] seriesXmax = null;

	/** 
	 * the actual plotted minima on the y values
	 */
	protected double[] seriesYmin = null;

	/** 
	 * the actual plotted maxima on the y values
	 */
	protected double[] seriesYmax = null;

	/** 
	 * use this to just inform the draw method
	 */
	protected transient int maxPointRadius = 5;
	
	/**
	 * if selected, do not draw any points outside the
	 * actual (displayed) axes.
	 */
	private boolean rangeClipped = false;

	/**
	 * default constructor
	 */
	public XYGraph() {
		
		super();
		
		setSize(450, 250);

		String[] fmptmp = { "resetProperty", "deltaProperty", "modelProperty",
				"minXValueProperty", "maxXValueProperty",
				"minYValueProperty", "maxYValueProperty",
				"minorXUnitProperty", "majorXUnitProperty",
				"minorYUnitProperty", "majorYUnitProperty", "plotEnd"};
		// These are saved as model-property references. The entries in normalSaveNames below are
		// saved as plain values.
		fmpSaveNames = fmptmp;

		String[] normaltmp = {"yaxis", "xaxis", "dataXmin", "dataXmax", "dataYmin", "dataYmax", "series", "editHelp", "clearOnReset", "title", 
				"resizable", "foregroundColor", "backgroundColor", "font", "userHelp",
				"showKey", "zeroXAxis", "showHorizontalGridlines", "showVerticalGridlines", "showGraphBox", "linked", "numberLinked",
				"linkId", "showDeltaValues", "showMouseLocation", "deltaLineColor", "zeroYAxis", "borderGap", "transparent", "seriesProperties", "rangeClipped"};
		normalSaveNames = normaltmp;

		adjustSize();
	}


	@Override
	protected String linkedKeyClass() {
		// The key class is named as a string, so renaming it is not caught at compile time.
		return "org.seldalio.graph.XYGraphKey";
	}

	/**
	 * load the plotEnd property 
	 * 
	 * @param mp the model property
	 */
	public void setPlotEnd(ModelPropertyInterface mp) {

		// Stop listening to the previous plot-end property before switching to the new one.
		if (plotEndMP != null) {
			ma.removeModelUpdateListener(plotEndMP, this);
		}

		plotEndMP = mp;

		if (mp != null) {
			ma.addModelUpdateListener(plotEndMP, this);
			// The property value must be an Integer. Without a property, plotEnd is 0 and is not
			// applied.
			plotEnd = (Integer)mp.getValue();
		}
		else {
			plotEnd = 0;
		}
	}

	/**
	 * retrieve the current plotEnd
	 * 
	 * @return the currently held plotEnd
	 */
	public ModelPropertyInterface getPlotEnd() {
		return plotEndMP;
	}

	/**
	 * load a series into the xySeries and xySeriesPix arrays
	 * 
	 * @param series the series index
	 * @param dimension the series dimension
	 * @param array the live array to load
	 */
	private void setSeriesArray(int series, int dimension, Object array) {

		boolean calculateRange = true;
		// The limits start at the opposite infinities, so the first value replaces them. If any
		// sub-array is null the range is not calculated, and this series stays at infinity and
		// adds nothing to the data range.
		seriesXmin[series] = Double.POSITIVE_INFINITY;
		seriesXmax[series] = Double.NEGATIVE_INFINITY;
		seriesYmin[series] = Double.POSITIVE_INFINITY;
		seriesYmax[series] = Double.NEGATIVE_INFINITY;

		if (array == null) {
			xySeries[series] = null;
			xySeriesPix[series] = null;
			calculateRange = false;
		}
		else {

			// A dimension of 3 holds several plots of points. A dimension of 2 is one plot, stored
			// as plot 0 of a one-element array, so painting treats both alike.
			if (dimension == 3) {
				double[][][] nxy = new double[Array.getLength(array)][][];
	
				for (int i = 0; i < nxy.length; i++) {
					Object array1 = Array.get(array, i);

					if (array1 == null) {
						nxy[i] = null;
						calculateRange = false;
					}
					else {
						nxy[i] = new double[Array.getLength(array1)][];
						
						for (int j = 0; j < nxy[i].length; j++) {
							Object array2 = Array.get(array1, j);
							if (array2 == null) {
								nxy[i][j] = null;
								calculateRange = false;
							}
							else {
								nxy[i][j] = new double[Array.getLength(array2)];
								
								for (int k = 0; k < nxy[i][j].length; k++) {
									nxy[i][j][k] = ((Number)Array.get(array2, k)).doubleValue();
								}
							}
						}
					}
				}
				xySeries[series] = nxy;
			}
			else if (dimension == 2) {

				xySeries[series] = new double[1][][];
				xySeriesPix[series] = new int[1][][];

				double[][] xy = new double[Array.getLength(array)][];

				for (int i = 0; i < xy.length; i++) {

					Object array1 = Array.get(array, i);

					if (array1 == null) {
						xy[i] = null;
						calculateRange = false;
					} else {
						xy[i] = new double[Array.getLength(array1)];

						for (int j = 0; j < xy[i].length; j++)
							xy[i][j] = ((Number) Array.get(array1, j))
									.doubleValue();
					}
				}
				xySeries[series][0] = xy;
			}

			// Pixel values are rebuilt from the doubles on every update. The caller's adjustSize
			// converts them again once the ranges have changed.
			xySeriesPix[series] = convertToPixels(xySeries[series]);

			if (calculateRange) {
				for (int i = 0; i < xySeries[series].length; i++) {
					if (xySeries[series][i] == null)
						continue;

					for (int j = 0; j < xySeries[series][i].length; j++) {

						// Only points with exactly two values, x then y, take part in the range.
						if (xySeries[series][i][j].length == 2) {
							double xVal = xySeries[series][i][j][0];
							double yVal = xySeries[series][i][j][1];
	
							if (xVal < seriesXmin[series])
								seriesXmin[series] = xVal;
							if (xVal > seriesXmax[series])
								seriesXmax[series] = xVal;
							if (yVal < seriesYmin[series])
								seriesYmin[series] = yVal;
							if (yVal > seriesYmax[series])
								seriesYmax[series] = yVal;
						}
					}
				}
			}
		}

		dataXmin = Double.POSITIVE_INFINITY;
		dataXmax = Double.NEGATIVE_INFINITY;
		dataYmin = Double.POSITIVE_INFINITY;
		dataYmax = Double.NEGATIVE_INFINITY;

		// This relies on the seriesXmin/Xmax/Ymin/Ymax arrays having the same length as xySeries.
		// Both are sized from seriesMP.length in registerSeriesListeners.
		for (int i = 0; i < xySeries.length; i++) {
			if (seriesXmin[i] < dataXmin)
				dataXmin = seriesXmin[i];
			if (seriesXmax[i] > dataXmax)
				dataXmax = seriesXmax[i];
			if (seriesYmin[i] < dataYmin)
				dataYmin = seriesYmin[i];
			if (seriesYmax[i] > dataYmax)
				dataYmax = seriesYmax[i];
		}

		// If no series contributed a finite limit on some side, the default data range is used
		// instead.
		if (dataXmin == Double.POSITIVE_INFINITY ||
			dataXmax == Double.NEGATIVE_INFINITY ||
			dataYmin == Double.POSITIVE_INFINITY ||
			dataYmax == Double.NEGATIVE_INFINITY)
			setDefaultDataRange();

	}

	/**
	 * set up a new time series in the Series class. A new Series is created
	 * and a complete recalculation of the graph is forced.
	 * 
	 * @param fmp the time series model property
	 */
	public void setModelProperty(ModelPropertyInterface fmp) {
		// A duplicate property makes addModelPropertyToSeries return the same series. setSeries
		// still re-registers listeners and recomputes all arrays.
		if (fmp != null)
			setSeries(addModelPropertyToSeries(fmp, series));
	}

	/**
	 * obtain the model property (bean style)
	 * 
	 * For this class, there is none.
	 * 
	 * @return the model property
	 */
	public ModelPropertyInterface getModelProperty() {
		return null;
	}

	/**
	 * 
	 * set up a new time series in the Series class. A new Series is created
	 * and a complete recalculation of the graph is forced.
	 * 
	 * @param fmp the time series model property
	 */
	public void setValue(ModelPropertyInterface fmp) {
		setModelProperty(fmp);
	}

	public Series addModelPropertyToSeries(ModelPropertyInterface newProperty, Series oldSeries) {

		if (newProperty == null)
			return oldSeries;

		ModelPropertyInterface[] seriesProperties = oldSeries.getSeriesProperties();

		KeyColor[][] keyColors = oldSeries.getKeyColors();
		KeyColor[][] newKeyColors = null;
		ModelPropertyInterface[] newSeriesProperties = null;

		int oldLength = 0;

		/*
		 * allocate for additional series
		 */
		if (seriesProperties != null)
			oldLength = seriesProperties.length;
		
		newKeyColors = new KeyColor[oldLength + 1][];
		newSeriesProperties = new ModelPropertyInterface[oldLength + 1];

		/*
		 * copy existing arrays into the new series
		 */
		for (int i = 0; i < oldLength; i++) {

			/*
			 * ignore duplicated properties
			 */
			if (newProperty.sameMapStore(seriesProperties[i]))
				return oldSeries;

			newKeyColors[i] = keyColors[i];
			newSeriesProperties[i] = seriesProperties[i];
		}

		/*
		 * assign keys for new series (if any)
		 */
		int nplots;

		// The ten-thousands part of the type is used as the array dimension. For example, a type
		// of 3xxxx gives 3 by integer division.
		int dim = newProperty.getType()/10000;

		/*
		 * nplots - one plot per element of the value array; a 2-d
		 * property or a null value gives a single plot.
		 */
		if (dim == 2 || newProperty.getValue() == null) {
			// A 2-d value is a single plot. Otherwise there is one plot per outer element of the
			// value.
			nplots = 1;
		}
		else {
			nplots = Array.getLength(newProperty.getValue());
		}

		int newPlotNumber = oldSeries.getNewPlotNumber();

		KeyColor[] keys = new KeyColor[nplots];

		for (int i = 0; i < nplots; i++) {
			KeyColor[] plotColors = Series.plotColors;
			// Colours cycle through Series.plotColors by plot number, so more plots than colours
			// reuse them.
			keys[i] = new KeyColor(plotColors[newPlotNumber % plotColors.length]);
			// The label uses the gid when present, otherwise the instance id, followed by the plot
			// index.
			String txt = newProperty.getGid() != null? newProperty.getGid().toString() : new Integer(newProperty.getInstId()).toString();
			keys[i].setKey(newProperty.getName() + " ("+txt+") " + i);

			// The comparison uses the value before the increment, so numbers run up to
			// MAX_NEW_PLOT_NUMBER + 1 and then restart at 0. With a maximum of 3, the sequence is
			// 0,1,2,3,4,0.
			if (newPlotNumber++ > Series.MAX_NEW_PLOT_NUMBER)
				newPlotNumber = 0;
		}

		newKeyColors[oldLength] = keys;
		newSeriesProperties[oldLength] = newProperty;

		Series newSeries = new Series();
		newSeries.setKeyColors(newKeyColors);
		newSeries.setSeriesProperties(newSeriesProperties);
		newSeries.setNewPlotNumber(newPlotNumber);

		return newSeries;

	}

	public void paint(Graphics g) {
		super.paint(g);

		if (xySeries != null) {
			paintSeries(g);
		}
	}

	public void paintSeries(Graphics g) {
		if (xySeries != null) {

			for (int i = 0; i < xySeries.length; i++) {

				if (xySeries[i] == null) {
					continue;
				}

				for (int j = 0; j < xySeries[i].length; j++) {

					// Row i of the key colours belongs to series i, so the key rows must stay in
					// the same order as seriesMP.
					KeyColor[] kcolArray = series.getKeyColors()[i];

					if (kcolArray == null || kcolArray.length <= 0) {
						continue;
					}

					// Plots beyond the number of keys wrap round. With 3 plots and 2 keys, plot 2
					// uses key 0.
					KeyColor kcol = kcolArray[j % kcolArray.length];

					if (kcol.isPlotShown()) {

						if (rangeClipped) {
							paintRangeClipped(xySeriesPix[i][j], kcol, g);
						}						
						else {
							paintPlot(xySeriesPix[i][j], kcol, g);
						}
					}
				}
			}
		}
	}

	/**
	 * this method addresses the problem of plotted points and/or
	 * lines lying outside the chart space. the normal behaviour
	 * is to allow the line to run over the edges as this is
	 * aesthetically acceptable, but in a scatter plot the points
	 * may not be distinguishable on the line.
	 * 
	 * It is no proof against certain conditions like alternating
	 * points outside and inside the actual drawing area
	 * (out,in,out,in) but if the drawing area is bounded by
	 * out,(in),in,out,(in),in,out then the points in brackets
	 * WILL be drawn. The code here turns on the line and/or
	 * point-plot at the earliest opportunity.
	 * 
	 * @param xy the raw x/y values
	 * @param kcol the KeyColor object relating to the current series
	 * @param g the Graphics object
	 */
	protected void paintRangeClipped(int[][] xy, KeyColor kcol, Graphics g) {

		int ymin;
		int ymax;
		
		/*
		 * keep this in for reference
		 */
		@SuppressWarnings("unused")
		int xmin = xaxis.wcToPixel(xaxis.getMinValue());
		@SuppressWarnings("unused")
		int xmax = xaxis.wcToPixel(xaxis.getMaxValue());
		// In pixel terms ymin may exceed ymax, so the pair is swapped below before the inclusive
		// range tests.
		ymin = yaxis.wcToPixel(yaxis.getMinValue());
		ymax = yaxis.wcToPixel(yaxis.getMaxValue());
		

		/*
		 * test range
		 */
		if (ymin > ymax) {
			int tmp = ymin;
			ymin = ymax;
			ymax = tmp;
		}
		
		/*
		 * allow for zero points in the series
		 */
		if (xy == null ||
			xy.length == 0 ||
			xy[0] == null ||
			/*
			 * do not draw on errors
			 */
			xy[0].length != 2)
			return;

		/*
		 * allow for plot end. this effectively creates an
		 * x axis range
		 */
		int stop = xy.length;
		// plotEnd only shortens the loop. A plotEnd at or beyond the point count draws every
		// point, and a plotEnd of 0 or less leaves just the first point.
		if (plotEndMP != null && stop >= 0 && plotEnd < stop) {
			stop = plotEnd;
		}

		if (g != null) {

			/*
			 * get the first point
			 */
			int x1 = xy[0][0];
			int y1 = xy[0][1];

			/*
			 * NB put this BEFORE the y range test so it is always made
			 */
			g.setColor(kcol.getColor());

			boolean rangeErr = true;

			/*
			 * test the first point always.
			 * drawing the line is controlled by these errors
			 * between points and the final calls of plotPoint() 
			 * ensures the first and last points are always
			 * drawn (if inside range)
			 */
			if (y1 >= ymin && y1 <= ymax) {
				kcol.plotPoint(g, x1, y1);
				rangeErr = false;
			}

			// Plot types above 6 draw points only. All others join the points with lines.
			if (kcol.getPlotType() > 6) {
				/*
				 * just points
				 */

				for (int i = 1; i < stop; i++) {
					int x2 = xy[i][0];
					int y2 = xy[i][1];

					/*
					 * draw plot
					 */
					if (y2 >= ymin && y2 <= ymax)
						kcol.plotPoint(g, x2, y2);
				}
			} 
			else {
				/*
				 * draw line
				 */
				for (int i = 1; i < stop; i++) {

					/*
					 * get the next point
					 */
					int x2 = xy[i][0];
					int y2 = xy[i][1];

					// A segment is drawn only when both its ends lie inside the y range. rangeErr
					// records whether the previous point was outside.
					if (!rangeErr && y2 >= ymin && y2 <= ymax)
						g.drawLine(x1, y1, x2, y2);

					if (y2 >= ymin && y2 <= ymax) {
						rangeErr = false;
						kcol.plotPoint(g, x2, y2);
					}
					else {
						rangeErr = true;
					}
					
					x1 = x2;
					y1 = y2;
				}
			}

		}

	}

	/*
	 * Paint a plot, clipping lines to the axes
	 */
	protected void paintPlot(int[][] xy, KeyColor kcol, Graphics g) {

		int xmin = xaxis.wcToPixel(xaxis.getMinValue());
		int xmax = xaxis.wcToPixel(xaxis.getMaxValue());
		int ymin = yaxis.wcToPixel(yaxis.getMinValue());
		int ymax = yaxis.wcToPixel(yaxis.getMaxValue());
		// Either axis may map its minimum to the larger pixel value, so the rectangle is built
		// from the smaller of each pixel pair. This keeps width and height non-negative.
		Rectangle clip = new Rectangle();
		clip.x = (xmin < xmax) ? xmin : xmax;
		clip.width = ((xmax > xmin) ? xmax : xmin) - clip.x;
		clip.y = (ymin < ymax) ? ymin : ymax;
		clip.height = ((ymax > ymin) ? ymax : ymin) - clip.y;

		/*
		 * allow for zero points in the series
		 */
		if (xy == null ||
			xy.length == 0 ||
			xy[0] == null ||
			xy[0].length != 2)
			return;

		/*
		 * allow for plot end. this effectively creates an
		 * x axis range (chart must cope with data outside the range
		 * correctly)
		 */
		int stop = xy.length;

		if (plotEndMP != null && stop >= 0 && plotEnd < stop) {
			stop = plotEnd;
		}

		if (g != null) {

			/*
			 * set the first point
			 */
			int x1 = xy[0][0];
			int y1 = xy[0][1];
			int x2;
			int y2;

			g.setColor(kcol.getColor());
			// In the unclipped path the first point is plotted without any range test.
			kcol.plotPoint(g, x1, y1);

			if (kcol.getPlotType() > 6) {
				/*
				 * just points
				 */

				for (int i = 1; i < stop; i++) {

					x2 = xy[i][0];
					y2 = xy[i][1];

					/*
					 * temp test - 16 bits =>
					 * +-32k max
					 */
					if (y2 >= Short.MIN_VALUE && y2 <= Short.MAX_VALUE)
						kcol.plotPoint(g, x2, y2);
				}
			} else {
				/*
				 * draw line
				 */

				for (int i = 1; i < stop; i++) {

					x2 = xy[i][0];
					y2 = xy[i][1];

					/*
					 * temp test - 16 bits => +-32k max
					 */
					if (y1 >= Short.MIN_VALUE && y1 <= Short.MAX_VALUE
							&& y2 >= Short.MIN_VALUE && y2 <= Short.MAX_VALUE) {
						drawClippedLine(g, clip, x1, y1, x2, y2);
						kcol.plotPoint(g, x2, y2);
					}

					// The previous point always advances, even when the segment was skipped for
					// lying outside the 16-bit range.
					x1 = x2;
					y1 = y2;
				}
			}

		}

	}

	// ////
	// XYGraph specific clipping
	// ////

	protected void drawClippedLine(Graphics g, Rectangle clip, int x0, int y0,
			int x1, int y1) {

		int outcode0 = calcCode(x0, y0, clip);
		int outcode1 = calcCode(x1, y1, clip);

		// This is outcode clipping. Each pass moves the outside end onto the edge named by its
		// code, then recomputes that end's code. The loop ends when both ends are inside, or when
		// both lie beyond the same edge.
		while (true) {
			if (outcode0 == 0 && outcode1 == 0) {
				g.drawLine(x0, y0, x1, y1);
				return;
			}

			// Both ends share an outside bit, so the whole segment lies beyond that edge and
			// nothing is drawn.
			if ((outcode0 & outcode1) != 0) {
				return;
			}

			// When end 0 is inside, end 1 is clipped. Otherwise end 0 is clipped first, whatever
			// end 1's state.
			if (outcode0 == 0) {
				int code = outcode1;
				Point pt = calcIntersect(code, clip, x0, x1, y0, y1);
				x1 = pt.x;
				y1 = pt.y;
				outcode1 = calcCode(x1, y1, clip);
			} else {
				int code = outcode0;
				Point pt = calcIntersect(code, clip, x0, x1, y0, y1);
				x0 = pt.x;
				y0 = pt.y;
				outcode0 = calcCode(x0, y0, clip);
			}
		}

	}

	protected Point calcIntersect(int code, Rectangle clip, int x0, int x1,
			int y0, int y1) {
		Point pt = new Point();

		// Only one edge is handled per call, tested in the order top, bottom, right, left. A
		// corner point with two bits is moved onto one edge here and onto the other in a later
		// pass of the caller's loop.
		if ((code & 1) != 0) { /* clip with top */
			// The divisor cannot be zero here. A TOP code means this end lies above clip.y, and
			// the other end does not, because the shared-bit test in drawClippedLine has already
			// returned. So y1 - y0 is non-zero. The same holds for the other three edges.
			// Multiplying before dividing keeps precision in integer arithmetic. For example, with
			// x0=0, y0=-10, x1=20, y1=10 and clip.y=0, this gives pt.x = 0 + 20*10/20 = 10.
			pt.x = x0 + (x1 - x0) * (clip.y - y0) / (y1 - y0);
			pt.y = clip.y;
		} else if ((code & 2) != 0) { /* clip with bottom */
			pt.x = x0 + (x1 - x0) * (clip.y + clip.height - y0) / (y1 - y0);
			pt.y = clip.y + clip.height;
		} else if ((code & 4) != 0) { /* clip with right */
			pt.x = clip.x + clip.width;
			pt.y = y0 + (y1 - y0) * (clip.x + clip.width - x0) / (x1 - x0);
		} else if ((code & 8) != 0) { /* clip with left */
			pt.x = clip.x;
			pt.y = y0 + (y1 - y0) * (clip.x - x0) / (x1 - x0);
		}
		return pt;
	}

	/**
	 * Points exactly on clip.x + clip.width or clip.y + clip.height count as inside. TOP marks a y
	 * smaller than clip.y, that is, above the rectangle in screen coordinates.
	 */
	protected int calcCode(int x, int y, Rectangle clip) {
		int code;

		code = 0;
		if (x < clip.x)
			code |= LEFT;
		if (x > clip.x + clip.width)
			code |= RIGHT;
		if (y < clip.y)
			code |= TOP;
		if (y > clip.y + clip.height)
			code |= BOTTOM;
		return code;
	}

	// /////
	// class-specific code
	// /////

	public void adjustSize() {
		super.adjustSize();
		// Pixel positions depend on the axis scaling, so they are regenerated after every resize.
		xySeriesPix = convertToPixels(xySeries);
	}

	public synchronized void handleModelUpdate(ModelPropertyInterface source) {

		// The plot end is tested first, then reset, then series data. A property matching more
		// than one of these is handled only by the first.
		if (plotEndMP != null && 
			plotEndMP.sameMapStore(source)) {

			plotEnd = ((Integer)plotEndMP.getValue()).intValue();

			repaint();
		}
		else if (resetProperty != null &&
				 resetProperty.sameMapStore(source) &&
				 clearOnReset) {
			
			// A reset empties each series slot but keeps the properties, listeners and stored
			// limits.
			xySeries = seriesMP == null ? null : new double[seriesMP.length][][][];
			xySeriesPix = seriesMP == null ? null : new int[seriesMP.length][][][];
			repaint();
		}
		else if (isSeriesProperty(source, seriesMP)) {

			// This cannot be -1, because isSeriesProperty has just found a match.
			int i = matchesSeriesProperty(source, seriesMP);
			int dim = seriesMP[i].getType()/10000;
			setSeriesArray(i, dim, seriesMP[i].getValue());
			// adjustSize converts every series to pixels again against the updated ranges.
			adjustSize();
		}
		else {
			ErrorHandler.reportMessage("XYGraph: update not recognised - " + source.getName());
		}

	}

	protected boolean isSeriesProperty(ModelPropertyInterface mp, ModelPropertyInterface[] mparray) {

		if (mparray != null) {
			for (int i = 0; i < mparray.length; i++) {
				if (mparray[i].sameMapStore(mp))
					return true;
			}
		}

		return false;
	}

	/**
	 * return index of matching seriesProperty
	 * 
	 * @param mp the property to look for
	 * @param mparray the series properties
	 * @return index of seriesMP, or -1 if none matches
	 */
	protected int matchesSeriesProperty(ModelPropertyInterface mp, ModelPropertyInterface[] mparray) {

		if (mparray != null) {
			for (int i = 0; i < mparray.length; i++) {
				if (mparray[i].sameMapStore(mp))
					return i;
			}
		}

		return -1;
	}

	/**
	 * remove all model update listeners in case there is no current model
	 * access. this should be called as soon as possible in the process of
	 * finalization. inherited by any derived classes that require it.
	 * 
	 */
	protected void removeModelUpdateListeners() {

		if (seriesMP != null) {
			for (int i = 0; i < seriesMP.length; i++) {
				finalizeMP(seriesMP[i]);
			}
		}
	}

	/*
	 * sets up the list of keys shown in the key display
	 */
	protected void generateKeys() {
		
		int nKeys = 0;
		maxPointRadius = 0;
		keys = null;
		if (series != null) {
			
			KeyColor[][] graphkeys = series.getKeyColors();

			if (graphkeys != null) {

				// The array is sized by getNumberOfKeysShown, which must equal the count of shown
				// keys found below.
				keys = new KeyColor[series.getNumberOfKeysShown()];

				int keyIndex = 0;

				for (int i = 0; i < graphkeys.length; i++) {
					for (int j = 0; j < graphkeys[i].length; j++) {
						if (graphkeys[i][j] instanceof KeyColor &&
							graphkeys[i][j].isKeyShown()) {
							
							keys[keyIndex++] = graphkeys[i][j];
							
							// Only keys with a plot type above 0 affect the point radius passed to
							// the linked key.
							if (graphkeys[i][j].getPlotType() > 0) {
								int rad = graphkeys[i][j].getPointRadius();
								maxPointRadius = rad > maxPointRadius? rad : maxPointRadius;
							}
						}
					}
				}
			}
		}
	}

	public void setSeries(Series series) {

		// Listeners and arrays must be set up before the keys are generated, and keys before the
		// linked key is updated or anything is repainted.
		this.series = series;

		/*
		 * create the actual arrays, then update
		 * model access
		 */
		registerSeriesListeners();

		/*
		 * done before any keys are drawn
		 */
		generateKeys();

		if (linkedKey != null) {
			linkedKey.setKey(keys, keys == null? 0 : keys.length, maxPointRadius);
		}
		
		adjustSize();

		repaint();
	}


	public int[][][][] convertToPixels(double[][][][] xy) {

		int[][][][] ixy = null;

		if (xy != null) {
			ixy = new int[xy.length][][][];
		
			for (int i = 0; i < xy.length; i++) {
				ixy[i] = convertToPixels(xy[i]);
			}
		}

		return ixy;
	}

	public int[][][] convertToPixels(double[][][] xy) {

		int[][][] ixy = null;

		if (xy != null) {

			ixy = new int[xy.length][][];
	
			for (int i = 0; i < xy.length; i++) {
	
				if (xy[i] != null) {
					ixy[i] = new int[xy[i].length][];
	
					for (int j = 0; j < xy[i].length; j++) {
	
						// Points whose value array is not exactly two long stay null in the pixel
						// output.
						if (xy[i][j] != null && xy[i][j].length == 2) {
							ixy[i][j] = new int[xy[i][j].length];
							ixy[i][j][0] = xaxis.wcToPixel(xy[i][j][0]);
							ixy[i][j][1] = yaxis.wcToPixel(xy[i][j][1]);
						}
					}
				}
			}
		}

		return ixy;
	}

	public int[][] convertToPixels(double[][] xy) {

		int[][] ixy = null;

		if (xy != null) {

			ixy = new int[xy.length][];
	
			for (int i = 0; i < xy.length; i++) {
	
				if (xy[i] != null && 
					xy[i] != null && xy[i].length == 2) {
					ixy[i] = new int[xy[i].length];
					ixy[i][0] = xaxis.wcToPixel(xy[i][0]);
					ixy[i][1] = yaxis.wcToPixel(xy[i][1]);
				}
			}
		}

		return ixy;
	}

	public Series getSeries() {
		return series;
	}

	/**
	 * mark a layer as valid or invalid and repaint
	 */
	public void setValidLayer(int i, boolean b) {
		
		layerValid[i] = b;
		
		if (b)
			numberValid++;
		else
			numberValid--;

		/*
		 * force a repaint
		 */
		repaint();
	}

	protected void registerSeriesListeners() {

		// Nothing is registered or rebuilt until a model access is set.
		if (ma != null) {

			// Listeners on the previous properties are removed before seriesMP is replaced, so
			// stale properties stop sending updates here.
			if (seriesMP != null) {
				for (int i = 0; i < seriesMP.length; i++)
					if (seriesMP[i] != null)
						ma.removeModelUpdateListener(seriesMP[i], this);
			}

			if (series != null) {

				seriesMP = series.getSeriesProperties();

				if (seriesMP != null && seriesMP.length > 0) {

					// All per-series arrays are sized together from seriesMP. setSeriesArray
					// indexes them with the same i.
					seriesXmin = new double[seriesMP.length];
					seriesXmax = new double[seriesMP.length];
					seriesYmin = new double[seriesMP.length];
					seriesYmax = new double[seriesMP.length];
					xySeries = new double[seriesMP.length][][][];
					xySeriesPix = new int[seriesMP.length][][][];

					for (int i = 0; i < seriesMP.length; i++) {
	
						if (seriesMP[i] != null) {
							ma.addModelUpdateListener(seriesMP[i], this);

							int dim = seriesMP[i].getType()/10000;
							setSeriesArray(i, dim, seriesMP[i].getValue());
						}
					}
				}
			}

			// With no properties, the graph falls back to an empty Series and the default data
			// range.
			if (series == null || seriesMP == null || seriesMP.length == 0) {
	
				series = new Series();
	
				xySeries = null;
				xySeriesPix = null;
				seriesXmin = null;
				seriesXmax = null;
				seriesYmin = null;
				seriesYmax = null;
				setDefaultDataRange();
			}
		}

	}

	public void setModelAccess(ModelAccessInterface ma) {

		// This runs only when the model access actually changes. Restoring looks properties up
		// through ma, so it must follow super.setModelAccess.
		if (this.ma != ma) {

			super.setModelAccess(ma);

			restoreSeriesProperties();
		}
	}

	public void finalizeSeldalio() {

		// Listeners are removed before the superclass finalizes.
		removeModelUpdateListeners();

		super.finalizeSeldalio();

		if (ma != null) {

		}

	}

	/**
	 * initialise the linked key and put in current key data if available
	 */
	protected void initialiseLinkedKey() {
		
		super.initialiseLinkedKey();
		
		if (linkedKey != null) {
			/*
			 * initialise with the current keys
			 */
			int nkeys = keys != null? keys.length : 0;
			
			linkedKey.setKey(keys, nkeys, maxPointRadius);
		}
		
	}


	/**
	 * 
	 * This is used in property restoring when there is a model access and id.
	 * 
	 * There is not currently a property editor for it.
	 * 
	 * @param propertyHelpers the property names
	 * 
	 */
	public void setSeriesProperties(FmpHelper[] propertyHelpers) {
		seriesRestoreHelpers = propertyHelpers;
	}

	/**
	 * Get the series properties as name/id pairs.
	 * 
	 * 
	 * @return the property names and IDs
	 */
	public FmpHelper[] getSeriesProperties() {

		if (seriesMP == null) {
			return null;
		}

		/*
		 * this needs special saving operations to ensure the GID is
		 * saved too.
		 */
		FmpHelper[] retval = new FmpHelper[seriesMP.length];

		for (int i = 0; i < seriesMP.length; i++) {
			// The gid is saved with each name so that restoreSeriesProperties can look the
			// property up again.
			retval[i] = new FmpHelper(seriesMP[i].getName(), seriesMP[i].getGid());
		}

		return retval;
	}

	
	/**
	 * restore series properties.
	 * 
	 */
	private void restoreSeriesProperties() {

		if (series != null) {

			if (seriesRestoreHelpers != null) {

				ModelPropertyInterface[] mps = new ModelPropertyInterface[seriesRestoreHelpers.length];

				for (int i = 0; i < mps.length; i++) {

					mps[i] = (ModelPropertyInterface) ma.getProperty(seriesRestoreHelpers[i].getPropertyName(),
																	 (seriesRestoreHelpers[i]).getValue());

					// One property that cannot be found discards all series and skips listener
					// registration.
					if (mps[i] == null)
					{
						ErrorHandler.reportMessage("XYGraph: could not recover a series from property " + (seriesRestoreHelpers[i]).getPropertyName());
						ErrorHandler.reportMessage("All series have been removed from the graph");
						series = new Series();
						return;
					}
				}

				series.setSeriesProperties(mps);
			}

			/*
			 * old way of restoring properties.
			 */
			else {

				// get arrays from series object
				String[] propertyNames = series.getFmpPropertyNames();
				String[] propertyIds = series.getFmpPropertyIds();

				if (propertyNames != null && propertyIds != null) {

					// make new array of length of arrays
					ModelPropertyInterface[] mps = new ModelPropertyInterface[propertyNames.length];

					for (int i = 0; i < mps.length; i++) {

						// get available fmps from these
						mps[i] = (ModelPropertyInterface) ma.getProperty(
								(String) propertyNames[i],
								(String) propertyIds[i]);

						if (mps[i] == null)
						{
							ErrorHandler.reportMessage("XYGraph: could not recover a series from property " + propertyNames[i] + ":" + propertyIds[i]);
							ErrorHandler.reportMessage("All series have been removed from the graph");
							series = new Series();
							return;
						}
					}

					series.setSeriesProperties(mps);
				}
			}

			// Listeners are registered only after the restored properties are placed in the
			// series.
			registerSeriesListeners();

		}
	}


	/**
	 * @return the rangeClipped flag
	 */
	public boolean isRangeClipped() {
		return rangeClipped;
	}


	/**
	 * @param rangeClipped the rangeClipped flag
	 */
	public void setRangeClipped(boolean rangeClipped) {
		this.rangeClipped = rangeClipped;
	}

}
