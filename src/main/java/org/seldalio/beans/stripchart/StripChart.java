package org.seldalio.beans.stripchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import org.seldalio.beans.stripchart.axis.AxisDrawDelegate;
import org.seldalio.beans.support.BeanSupport;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;

/**
 * StripChart defines a strip chart or oscilloscope widget intended for use in
 * real-time systems developed with the SELDALIO simulation engine and
 * package.
 * 
 */
public class StripChart extends BeanSupport implements ModelUpdateListener,
		SimConst, SimpleBeanInterface {
	/**
	 * Keeps Java-serialized design-time copies of this bean readable; changing it stops saved
	 * instances from loading.
	 */
	static final long serialVersionUID = -3605258546110875278L;

	protected static final int HORIZONTAL = 0;

	protected static final int VERTICAL = 1;

	protected static final int LEFT = 0;

	protected static final int RIGHT = 1;

	protected static final int BOTH = 2;

	protected static final int ABOVE = 0;

	protected static final int BELOW = 1;

	protected static final int OSCILLOSCOPE = 1;

	protected static final int STRIPCHART = 0;

	protected static final int DFLT_WIDTH = 400;

	protected static final int DFLT_HEIGHT = 300;

	protected static final int DFLT_TIME_TICK_INTERVAL = 10;

	protected static final int DFLT_TIME_TICK_LENGTH = 5;

	protected int orientation = HORIZONTAL;

	public int bufferSize = 300; // number of points to plot as maximum

	public boolean showTitle;

	protected String chartTitle = ""; // chart title

	protected int gap = 5;

	protected boolean clearOnReset = true;

	/**
	 * Not written by Java serialization; setModelAccess looks the reset property up again each
	 * time model access is supplied.
	 */
	protected transient ModelPropertyInterface resetProperty = null;

	// the following are set during drawing operations
	protected double xmax = 0;

	protected double xmin = 0;

	protected double ymax = 0;

	protected double ymin = 0;

	// Axis objects
	protected AxisDrawDelegate axis;

	protected ModelPropertyInterface maxValueAxis = null;

	protected ModelPropertyInterface minValueAxis = null;

	protected double maxValue = 1;

	protected double minValue = -1;

	protected double tStep; // the time step being used

	protected String tUnits = "*****"; // the time units being used

	protected ModelPropertyInterface timeStep = null;

	protected ModelPropertyInterface timeUnits = null;

	protected double timeTickInterval; // the interval between time ticks

	protected boolean showTimeAxis = true;

	protected boolean showValueAxis = true;

	protected int timeTickLength;

	protected int modeOfOperation = STRIPCHART;

	protected ModelPropertyInterface newPoints = null;

	public double[][] latestPoints = null; // the points being plotted

	// recent points
	public double[][][] plotBuffer = null; // buffer of points to be plotted

	// points

	public double xscale; // the scale conversion factor for x and time

	public double yscale; // the scale conversion factor

	// pointer indicating which point in the buffer was filled most
	// recently
	public int currentIndex = -1;

	public boolean bufferFull = false; // true if all buffer points have been
	// used.

	public int numPlots = 0;

	private int oldNumPlots = 0;

	protected Font font; // the default font being used

	protected FontMetrics fm; // font metrics for the font being used

	protected Font axisFont; // the Font used for the axis

	protected FontMetrics afm; // the FontMetrics for the axis font

	protected Font captionFont; // the caption font

	protected FontMetrics cfm; // font metrics for the caption font

	// defaults used in constructors
	public static final Color DFLT_backgroundColor = Color.lightGray;

	public static final Color DFLT_timeAxisColor = Color.black;

	public static final Color DFLT_foregroundColor = Color.black;

	public static final Color DFLT_plotColor = Color.red;

	public static final Color DFLT_textColor = Color.black;

	public static final Color DFLT_borderColor = Color.black;

	protected Color backgroundColor = null;

	protected Color timeAxisColor = null;

	protected Color foregroundColor = null;

	protected Color plotColor = null;

	protected Color textColor = null;

	protected Color borderColor = null;

	protected Color[] colorCycle = { Color.blue, Color.red, Color.yellow,
			Color.magenta, Color.green, Color.white, Color.orange, Color.pink };

	// variables used to control drawing details when painting
	// or sizing
	protected int ox; // origin of drawn plot area relative to x pixel

	// origin of drawn plot area relative to y
	// (top) pixel
	protected int oy = 0;

	protected int availableHeight; // usable drawn plot area in y direction

	// excludes time axis label if shown

	protected int availableWidth; // usable drawn plot area in x direction

	private int axisLabelAreaHeight; // vert extent of non-curve drawn area

	private int axisLabelAreaWidth; // horiz extent of non-curve drawn area

	private int yPosXAxisLabel; // y position to start drawing X axis label

	private int xPosXAxisLabel; // x position to start drawing X axis label

	private int yPosYAxisLabel; // y position to start drawing Y axis label

	private int xPosYAxisLabel; // x position to start drawing Y axis label

	private String timeLabel; // the contents of the X axis label

	private boolean doAdjustPlotSize = true;

	// constructors
	/**
	 * Constructor with no arguments. Implements standard SELDALIO model.
	 */
	public StripChart() {
		// set defaults
		orientation = HORIZONTAL;
		xmax = 300; // default time limits
		xmin = 0;
		ymax = 300;
		ymin = 0;

		initializeFonts();

		setTimeTickInterval(DFLT_TIME_TICK_INTERVAL); // default properties
		setTimeTickLength(DFLT_TIME_TICK_LENGTH);
		setTimeStep(1.0);
		setShowTimeAxis(true);
		setShowValueAxis(true);
		setGap(gap);
		axis = new AxisDrawDelegate(VERTICAL, this);
		combinedResize = true;
		setResizable(true);

		setBackgroundColor(DFLT_backgroundColor);
		setTimeAxisColor(DFLT_timeAxisColor);
		setForegroundColor(DFLT_foregroundColor);
		setBorderColor(DFLT_borderColor);
		setTextColor(DFLT_textColor);

		setSize(DFLT_WIDTH, DFLT_HEIGHT); // default size is 400x300 pixels

		setModeOfOperation(STRIPCHART);
		// beanInfo properties that indicate which properties
		// should be saved via Java serialization at design time
		// to a file and which should be saved via FMP.
		String[] fmptmp = { "modelProperty", "minValueAxis", "maxValueAxis",
				"timeStep", "timeUnits", "resetProperty" };
		fmpSaveNames = fmptmp;
		String[] normaltmp = { "backgroundColor", "timeAxisColor",
				"foregroundColor", "textColor", "borderColor", "editHelp",
				"userHelp", "resizable", "axisFont", "captionFont", "title",
				"showTitle", "chartTitle", "orientation", "bufferSize",
				"timeTickLength", "timeTickInterval", "axis",
				"modeOfOperation", "showTimeAxis", "showValueAxis", "gap" };
		normalSaveNames = normaltmp;
	}

	/**
	 * Set up default fonts used for drawing text.
	 */
	private void initializeFonts() {
		// One font and one metrics object serve the axis, the caption and the default text until
		// setAxisFont or setCaptionFont replaces one of them.
		Font font = new Font("TimesRoman", 0, 10);
		axisFont = font;
		captionFont = font;
		this.font = font;

		FontMetrics fontMetrics = this.getFontMetrics(this.font);
		afm = fontMetrics;
		cfm = fontMetrics;
		fm = fontMetrics;
	}

	/**
	 * Set the update parameters for this StripChart object.
	 */
	public void setModelProperty(ModelPropertyInterface fmp) {
		// The listener moves from the old property to the new one only when model access exists;
		// the current value is then applied straight away, so the chart shows data without waiting
		// for an update.
		ModelPropertyInterface oldfmp = newPoints;
		newPoints = fmp;
		if (newPoints != null)
			setTitle(newPoints.getName());
		if (ma != null) {
			if (oldfmp != null) {
				ma.removeModelUpdateListener(oldfmp, this);
			}
			if (newPoints != null) {
				ma.addModelUpdateListener(newPoints, this);
			}
		}
		setValue(newPoints);
	}

	public ModelPropertyInterface getModelProperty() {
		return newPoints;
	}

	/**
	 * Set the new points to be plotted. These points must be in two diminsional
	 * array [point #][x#] with X of variable size, typically 2.
	 */
	public void setValue(ModelPropertyInterface fmp) {
		int dims = 0;
		Object array = null;

		if (fmp != null) {
			// The type code packs the array rank above 10000 and the element code below it, e.g.
			// 20007 gives dims 2 and element code 7.
			dims = fmp.getType() / 10000;
			array = fmp.getValue();
		}
		if (array == null) {
			latestPoints = null;
			return;
		}
		if (dims == 2) { // 2 dimensional property
			if ((fmp.getType() % 10000) == 7) { // element type code for double
				// can this be replaced by reflection mechanisms?
				latestPoints = (double[][]) array; // assumes pts are doubles
				// A change in the number of rows resets the chart, which drops plotBuffer, so the
				// null check below rebuilds it with the new row count; reversing these steps would
				// keep a buffer sized for the old row count.
				oldNumPlots = numPlots;
				numPlots = latestPoints.length;
				if (oldNumPlots != numPlots)
					this.resetChart();
				// The buffer gets one row per plot, bufferSize slots per row and two values per
				// slot: time in [0] and value in [1]. A bufferSize of zero or less leaves it null.
				if (plotBuffer == null)
					initialisePlotBuffer();
				// Every accepted update appends exactly one sample per plot.
				updatePlotBuffer();
				this.repaint();
			}
		} else {
			// should later use bean context resources to format the message
			ErrorHandler.reportMessage("Incorrect datatype", this);
			latestPoints = null;
		}
	}

	/**
	 * Initialise the plotting buffer by creating a two dimensional array with
	 * storage for the maximum specified number of points.
	 * 
	 */
	private void initialisePlotBuffer() {
		// assumes points being plotted are 2D
		if (bufferSize > 0)
			plotBuffer = new double[latestPoints.length][bufferSize][2];
		else
			plotBuffer = null;
	}

	/**
	 * Update the chart with the new points. Maintain a limited buffered history
	 * of points to control memory usage.
	 */
	private void updatePlotBuffer() {
		// plotBuffer is a ring. currentIndex starts at -1, so the first sample lands in slot 0;
		// with bufferSize 300 the 301st sample overwrites slot 0 and bufferFull stays true from
		// then on.
		if (latestPoints == null)
			return;
		// currentIndex goes to bufferSize then back to zero. Check
		// for a
		// matching value in the buffer provides control of behaviour
		// at
		// the left side of the graph.
		currentIndex++;
		if (currentIndex == bufferSize) {
			currentIndex = 0;
			bufferFull = true;
		}

		// Only the first two columns of each row are kept; any further columns in the incoming
		// array are ignored.
		for (int i = 0; i < numPlots; i++) {
			plotBuffer[i][currentIndex][0] = latestPoints[i][0];
			plotBuffer[i][currentIndex][1] = latestPoints[i][1];
		}
	}

	/**
	 * Set the property used for the time step.
	 */
	public void setTimeStep(ModelPropertyInterface fmp) {
		// The property value must be a Number. This chart registers as a listener and then applies
		// the current value at once.
		if (timeStep != null) {
			if (ma != null) {
				ma.removeModelUpdateListener(timeStep, this);
			}
		}
		timeStep = fmp;
		ma.addModelUpdateListener(timeStep, this);
		setTimeStep(((Number) fmp.getValue()).doubleValue());
	}

	/**
	 * Convert the Object recieved from a ModelPropertyInterface into a new time
	 * step property for the StripChart. Only call this method indirectly - via
	 * a property listener.
	 */
	protected void setTimeStep(double newStep) {
		double old = tStep;
		tStep = newStep;
		if (old != tStep) {
			// Layout depends on the time step through the axis caption and the scales, so the next
			// paint must recompute it.
			doAdjustPlotSize = true;
			repaint();
		}
	}

	public ModelPropertyInterface getTimeStep() {
		return timeStep;
	}

	public void setTimeUnits(ModelPropertyInterface fmp) {
		if (timeUnits != null) {
			if (ma != null) {
				ma.removeModelUpdateListener(timeUnits, this);
			}
		}
		timeUnits = fmp;
		ma.addModelUpdateListener(timeUnits, this);
		setTimeUnits(String.valueOf(fmp.getValue()));
	}

	protected void setTimeUnits(String newUnits) {
		String old = tUnits;
		tUnits = newUnits;
		if (old != tUnits) {
			doAdjustPlotSize = true;
			repaint();
		}
	}

	public ModelPropertyInterface getTimeUnits() {
		return timeUnits;
	}

	protected void setMaxValueAxis(double newmax) {
		double old = maxValue;
		maxValue = newmax;
		if (axis != null) {
			axis.setMaxWorldCoord(maxValue);
			if (old != maxValue) {
				doAdjustPlotSize = true;
				repaint();
			}
		}
	}

	public void setMaxValueAxis(ModelPropertyInterface fmp) {
		if (maxValueAxis != null) {
			if (ma != null) {
				ma.removeModelUpdateListener(maxValueAxis, this);
			}
		}
		maxValueAxis = fmp;
		ma.addModelUpdateListener(maxValueAxis, this);
		setMaxValueAxis(((Number) fmp.getValue()).doubleValue());
	}

	public ModelPropertyInterface getMaxValueAxis() {
		return maxValueAxis;
	}

	protected void setMinValueAxis(double newmin) {
		double old = minValue;
		minValue = newmin;
		if (axis != null) {
			axis.setMinWorldCoord(minValue);
			if (old != minValue) {
				doAdjustPlotSize = true;
				repaint();
			}
		}
	}

	public void setMinValueAxis(ModelPropertyInterface fmp) {
		if (minValueAxis != null) {
			if (ma != null) {
				ma.removeModelUpdateListener(minValueAxis, this);
			}
		}
		minValueAxis = fmp;
		ma.addModelUpdateListener(minValueAxis, this);
		setMinValueAxis(((Number) fmp.getValue()).doubleValue());
	}

	public ModelPropertyInterface getMinValueAxis() {
		return minValueAxis;
	}

	public void setResetProperty(ModelPropertyInterface fmp) {
		if (resetProperty != null) {
			if (ma != null) {
				ma.removeModelUpdateListener(resetProperty, this);
			}
		}
		resetProperty = fmp;
		ma.addModelUpdateListener(resetProperty, this);
	}

	public ModelPropertyInterface getResetProperty() {
		return resetProperty;
	}

	/**
	 * Does not repaint; callers repaint when needed. The next setValue rebuilds the buffer, and
	 * nothing is drawn until then.
	 */
	public void resetChart() {
		bufferFull = false;
		plotBuffer = null;
		currentIndex = -1;
		doAdjustPlotSize = true;
	}

	public void setAxis(AxisDrawDelegate newAxis) {
		axis = newAxis;
		axis.setParent(this);
		doAdjustPlotSize = true;
		repaint();
	}

	public AxisDrawDelegate getAxis() {
		return axis;
	}

	/**
	 * Set the title displayed on the Chart - remember to set Show Title to true
	 * to see it.
	 */
	public void setChartTitle(String title) {
		chartTitle = title;
		repaint();
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setCaptionFont(Font font) {
		captionFont = font;
		cfm = getFontMetrics(font);
		doAdjustPlotSize = true;
		repaint();
	}

	public Font getCaptionFont() {
		return captionFont;
	}

	public void setAxisFont(Font font) {
		axisFont = font;
		afm = getFontMetrics(font);
		// No repaint here; the new metrics are used at the next paint.
		doAdjustPlotSize = true;
	}

	public Font getAxisFont() {
		return axisFont;
	}

	public void setBackgroundColor(Color color) {
		backgroundColor = color;
		repaint();
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setTextColor(Color color) {
		textColor = color;
		repaint();
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setBorderColor(Color color) {
		borderColor = color;
		repaint();
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setTimeAxisColor(Color color) {
		timeAxisColor = color;
		repaint();
	}

	public Color getTimeAxisColor() {
		return timeAxisColor;
	}

	public void setForegroundColor(Color color) {
		foregroundColor = color;
		repaint();
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}

	public void setShowTitle(boolean b) {
		showTitle = b;
		repaint();
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setOrientation(int type) {
		int oldOrientation = orientation;

		if (type != VERTICAL && type != HORIZONTAL)
			return; // ignore invalid value

		if (oldOrientation != type) {
			orientation = type;
			// The value axis always runs across the time direction, so it takes the opposite
			// orientation to the chart.
			if (axis != null) {
				if (orientation == VERTICAL)
					axis.setOrientation(HORIZONTAL);
				else
					axis.setOrientation(VERTICAL);
			}
			doAdjustPlotSize = true;
			repaint();
		}
	}

	public int getOrientation() {
		return orientation;
	}

	public void setGap(int type) {
		int oldGap = gap;

		if (oldGap != type) {
			gap = type;
			doAdjustPlotSize = true;
			repaint();
		}
	}

	public int getGap() {
		return gap;
	}

	public void setModeOfOperation(int type) {
		int oldModeOfOperation = modeOfOperation;

		if (type != OSCILLOSCOPE && type != STRIPCHART)
			return; // ignore invalid value

		if (oldModeOfOperation != type) {
			modeOfOperation = type;
		}
	}

	public int getModeOfOperation() {
		return modeOfOperation;
	}

	public void setShowTimeAxis(boolean b) {
		boolean oldShowTimeAxis = showTimeAxis;

		if (oldShowTimeAxis != b) {
			showTimeAxis = b;
			doAdjustPlotSize = true;
			repaint();
		}
	}

	public boolean getShowTimeAxis() {
		return showTimeAxis;
	}

	public void setShowValueAxis(boolean b) {
		boolean oldShowValueAxis = showValueAxis;

		if (oldShowValueAxis != b) {
			showValueAxis = b;
			doAdjustPlotSize = true;
			repaint();
		}
	}

	public boolean getShowValueAxis() {
		return showValueAxis;
	}

	public void setBufferSize(int bs) {
		int oldbs = bufferSize;
		// The buffer dimensions depend on bufferSize, so a change discards the whole history.
		if (oldbs != bs) {
			bufferSize = bs;
			resetChart();
		}
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public void setTimeTickInterval(double ti) {
		timeTickInterval = ti;
	}

	public double getTimeTickInterval() {
		return timeTickInterval;
	}

	public void setTimeTickLength(int tl) {
		timeTickLength = tl;
	}

	public int getTimeTickLength() {
		return timeTickLength;
	}

	public void setClearOnReset(boolean b) {
		clearOnReset = b;
	}

	public boolean getClearOnReset() {
		return clearOnReset;
	}

	public void adjustSize() {
		// width and height have been changed so we may want to
		// adjust the sizes of the other components to occupy
		// the
		// available space or to be of a desired size - or do
		// it the other way
		// round if this chart has a fixed size. This could
		// preferably be done
		// by an AWT layout manager designed for the booleanBean
		// model. Optionally
		// should not be called if a layout manager is in use.
	}

	/**
	 * Time spans bufferSize - 1 steps. With 300 points, a step of 1.0 and 598 free pixels, xscale
	 * is 598 / 299 = 2 pixels per time unit. A value range of -1 to 1 over 200 pixels gives 100
	 * pixels per unit.
	 */
	public void calculateScales() {
		// this calculates scale factors for converting axis
		// plotting units to pixels
		// based on the current width and height
		if (orientation == HORIZONTAL) {
			if (axis != null) {
				axis.setLengthInPixels(availableHeight);
				axis.setOx(ox);
				axis.setOy(oy + availableHeight);
			}
			xmax = (bufferSize - 1) * tStep;
			xmin = 0;
			// Floating-point division: a zero span (bufferSize 1, a zero step, or equal min and
			// max values) yields an infinite scale rather than an exception.
			xscale = availableWidth / (xmax - xmin); // in pixels/timeUnit;
			yscale = availableHeight / (maxValue - minValue); // p/u
		} else {
			if (axis != null) {
				axis.setLengthInPixels(availableWidth);
				axis.setOx(ox);
				axis.setOy(oy + availableHeight);
			}
			ymax = (bufferSize - 1) * tStep;
			ymin = 0;
			xscale = availableWidth / (maxValue - minValue); // p/u
			yscale = availableHeight / (ymax - ymin); // p/
		}
	}

	/**
	 * Calculate the amount of space needed for the labels of the time axis
	 * measured in pixels and the overall left offset needed to include the
	 * value altis if required. Save these values for later drawing use. Also
	 * work out the extent of the vertical axis in pixels.
	 */
	private void calculateLayout(Graphics g) {
		// Horizontal layout: the value axis sits at the left and takes its required width as ox;
		// the time caption sits below the plot.
		if (orientation == HORIZONTAL) {
			ox = gap; // a default
			if (showValueAxis && axis != null)
				ox = axis.getMaxWidthRequired(VERTICAL); // allow for value
			// axis to the left
			oy = gap;

			axisLabelAreaHeight = gap; // a default
			// Room below the plot for one caption line plus a gap above and below it.
			if (showTimeAxis) {
				axisLabelAreaHeight = 2 * gap + cfm.getLeading()
						+ cfm.getAscent(); // allow for time axis to be below
			}
			// E.g. height 300, gap 5 and a caption line of 12 pixels leaves 300 - 5 - 22 = 273
			// pixels for the plot.
			availableHeight = height - gap - axisLabelAreaHeight; // take the
			// rest of
			// the extent
			// starting
			// from top

			// Y offset of x axis label in pixels
			yPosXAxisLabel = oy + availableHeight + cfm.getLeading()
					+ cfm.getAscent() + gap;

			availableWidth = width - ox - gap; // remaining width for plot

			// calculate caption
			String sInterval = String.valueOf(timeTickInterval);
			timeLabel = new StringBuffer().append("Time ").append(sInterval)
					.append(" ").append(tUnits).append(" intervals")
					.toString();

			// Centres the caption under the plot; a caption wider than the plot gives a start to
			// the left of ox.
			xPosXAxisLabel = ox + (availableWidth - cfm.stringWidth(timeLabel))
					/ 2;
		} else {
			oy = gap; // a default
			// Vertical layout: the time caption is drawn one character per line in a column to the
			// left of the plot, so it needs one digit width plus two gaps.
			axisLabelAreaWidth = 2 * gap + afm.charWidth('0'); // allow for
			// time
			// axis to be
			// to the
			// left
			// hence Y
			// position is offset from right edge
			axisLabelAreaHeight = gap; // initial default

			// Here the value axis runs along the bottom, so its required size becomes the height
			// of the label area.
			if (showValueAxis && axis != null)
				axisLabelAreaHeight = axis.getMaxWidthRequired(VERTICAL);
			availableHeight = height - gap - axisLabelAreaHeight;
			// remove the extent for bottom
			// axis if showing it
			if (showTimeAxis)
				ox = axisLabelAreaWidth; // time caption and ticks go on the
			// left
			else
				ox = gap;
			availableWidth = width - ox - gap; // remaining width for plot

			// calculate caption
			String sInterval = String.valueOf(timeTickInterval);
			timeLabel = new StringBuffer().append("Time ").append(sInterval)
					.append(" ").append(tUnits).append(" intervals")
					.toString();

			// The caption column starts one gap plus one digit width left of the plot edge.
			xPosYAxisLabel = ox - gap - afm.charWidth('0'); // start X position
			// in pixels
			yPosYAxisLabel = oy
					+ (availableHeight - (timeLabel.length() * ((afm.getHeight() * 8) / 10))) / 2;
			// Each character advances 80% of the font height, and the column is centred on the
			// plot. With 30 characters at height 10 the column is 240 pixels; over 200 pixels that
			// gives -20, so the start is clamped to oy.
			if (yPosYAxisLabel < oy)
				yPosYAxisLabel = oy;
		}

	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		// Any move or resize forces layout and scales to be recomputed at the next paint.
		doAdjustPlotSize = true;
		adjustSize();
	}

	/**
	 * Branches are tested in order, and a source is handled only by the first property it matches.
	 */
	public synchronized void handleModelUpdate(ModelPropertyInterface source) {
		if (newPoints != null && newPoints.sameMapStore(source)) {
			setValue(newPoints);
		} else if (resetProperty != null && resetProperty.sameMapStore(source) && clearOnReset) {
			// With clearOnReset off, a reset update falls through to the later checks and, unless
			// one matches, is reported as unrecognised.
			resetChart();
			repaint();
		} else if (minValueAxis != null && minValueAxis.sameMapStore(source)) {
			double val = ((Number) minValueAxis.getValue()).doubleValue();
			setMinValueAxis(val);
		} else if (maxValueAxis != null && maxValueAxis.sameMapStore(source)) {
			double val = ((Number) maxValueAxis.getValue()).doubleValue();
			setMaxValueAxis(val);
		} else if (timeStep != null && timeStep.sameMapStore(source)) {
			double val = ((Number) timeStep.getValue()).doubleValue();
			setTimeStep(val);
		} else if (timeUnits != null && timeUnits.sameMapStore(source)) {
			String val = String.valueOf(timeUnits.getValue());
			setTimeUnits(val);
		} else {
			ErrorHandler.reportMessage(new StringBuffer().append(
					"StripChart: update not recognised ").append(
					source.getName()).toString());
		}
	}

	/**
	 * Paint the visible view of the strip or oscilloscope chart.
	 */
	public void paint(Graphics g) {
		// Layout and scales are recomputed only when a setter flagged them.
		if (doAdjustPlotSize) {
			calculateLayout(g);
			calculateScales();
		}

		// The background is filled before super.paint so anything the superclass draws stays
		// visible.
		g.setColor(backgroundColor); // set color for background
		g.fillRect(0, 0, width, height);

		super.paint(g);

		// draw a border around the Chart
		g.setColor(borderColor);
		g.drawRect(ox, oy, availableWidth, availableHeight);

		if (showTitle) {
			g.setColor(textColor);
			g.setFont(captionFont);
			// draw Chart title at top left
			g.drawString(chartTitle, ox + 5, oy + 5 + cfm.getLeading()
					+ cfm.getAscent());
		}

		if (showValueAxis) // plot the value axis if required
			plotValueAxis(g);

		if (latestPoints == null) { // the next expression will not find this
			// just
			// before initialisation by the MapStorage
			return;
		}

		if (plotBuffer == null) { // no points
			return;
		}

		if (modeOfOperation == STRIPCHART) {
			plotCurrentStripChart(g);
			if (showTimeAxis)
				plotTimeAxisStripChart(g);
		} else if (modeOfOperation == OSCILLOSCOPE) {
			plotCurrentOscilloscope(g);
			if (showTimeAxis)
				plotTimeAxisOscilloscope(g);
		}
		// Cleared only after a full draw; the early returns above leave it set, so layout is
		// redone once data arrives.
		doAdjustPlotSize = false;
	}

	public void plotCurrentStripChart(Graphics g) {
		int i, j, k, x1, y1, x2, y2;

		// A line needs two samples, so nothing is drawn until the second sample is stored.
		if (currentIndex <= 0 && !bufferFull)
			return;
		// draw the latest contents stored in pointArray
		if (orientation == HORIZONTAL) {

			// Strip chart: the newest sample sits at the left (or top) edge and older samples move
			// away from it. k counts steps back in time, so each step adds tStep * xscale pixels.
			for (i = 0; i < latestPoints.length; i++) { // repeat for each plot
				setPlotColor(g, i); // set this color and draw the plot
				k = 0;
				x1 = ox;
				// Screen y grows downward, so the value is subtracted from the bottom edge;
				// minValue lands on the bottom border.
				y1 = (int) (oy + availableHeight - ((plotBuffer[i][currentIndex][1] - minValue) * yscale));
				// draw portion from latest to oldest
				for (j = currentIndex - 1; j >= 0; j--) {
					k++;
					x2 = (int) (ox + (k * tStep * xscale));
					y2 = (int) (oy + availableHeight - ((plotBuffer[i][j][1] - minValue) * yscale));
					g.drawLine(x1, y1, x2, y2);
					x1 = x2;
					y1 = y2;
				}
				// now draw portion from newest to latest
				if (bufferFull) {
					// After a wrap the older samples sit above currentIndex. With bufferSize 5 and
					// currentIndex 1 the drawing order is 1, 0, 4, 3, 2.
					for (j = bufferSize - 1; j > currentIndex; j--) {
						k++;
						x2 = (int) (ox + (k * tStep * xscale));
						y2 = (int) (oy + availableHeight - ((plotBuffer[i][j][1] - minValue) * yscale));
						g.drawLine(x1, y1, x2, y2);
						x1 = x2;
						y1 = y2;
					}
				}

			}
		} else if (orientation == VERTICAL) {

			for (i = 0; i < latestPoints.length; i++) { // repeat for each plot
				setPlotColor(g, i); // set this color and draw the plot
				k = 0;
				// Vertical mode: time runs down from the top edge, and values run from minValue at
				// ox towards the right.
				x1 = (int) (ox + (plotBuffer[i][currentIndex][1] - minValue)
						* xscale);
				y1 = oy;
				// draw portion from latest to oldest
				for (j = currentIndex - 1; j >= 0; j--) {
					k++;
					y2 = (int) (oy + (k * tStep * yscale));
					x2 = (int) (ox + ((plotBuffer[i][j][1] - minValue) * xscale));
					g.drawLine(x1, y1, x2, y2);
					x1 = x2;
					y1 = y2;
				}
				// now draw portion from newest to latest
				if (bufferFull) {
					for (j = bufferSize - 1; j > currentIndex; j--) {
						k++;
						y2 = (int) (oy + (k * tStep * yscale));
						x2 = (int) (ox + ((plotBuffer[i][j][1] - minValue) * xscale));
						g.drawLine(x1, y1, x2, y2);
						x1 = x2;
						y1 = y2;
					}
				}
			}
		}
	}

	/**
	 * Draw the latest points in the buffer for an oscilloscope type chart. To
	 * avoid swapping the x and y, data at the left of the screen is always in
	 * array 0.
	 */
	public void plotCurrentOscilloscope(Graphics g) {
		// Oscilloscope: slot 0 is always at the left (or top) edge and the trace grows to
		// currentIndex. After a wrap the sweep restarts from the edge, and the older slots beyond
		// currentIndex are not drawn.
		int i, j, x1, y1, x2, y2;

		if (currentIndex <= 0 && !bufferFull)
			return;
		// draw the latest trace contained in the plotBuffer
		if (orientation == HORIZONTAL) {
			for (i = 0; i < latestPoints.length; i++) { // one plot at a time
				setPlotColor(g, i); // set the color and draw the plot
				x1 = ox; // initialise to the first point
				y1 = (int) (oy + availableHeight - ((plotBuffer[i][0][1] - minValue) * yscale));
				for (j = 1; j <= currentIndex; j++) { // plot each point as a
					// line segment
					x2 = (int) (ox + (j * tStep * xscale));
					y2 = (int) (oy + availableHeight - ((plotBuffer[i][j][1] - minValue) * yscale));
					g.drawLine(x1, y1, x2, y2);
					x1 = x2; // store this point as the start of the next
					// segment
					y1 = y2;
				}
			}
		} else if (orientation == VERTICAL) {
			for (i = 0; i < latestPoints.length; i++) { // one plot at a time
				setPlotColor(g, i); // set the color and draw the plot
				x1 = (int) (ox + (plotBuffer[i][0][1] - minValue) * xscale);
				y1 = oy; // initialise to the first point
				for (j = 1; j <= currentIndex; j++) { // plot each point as a
					// line segment
					y2 = (int) (oy + (j * tStep * yscale));
					x2 = (int) (ox + ((plotBuffer[i][j][1] - minValue) * xscale));
					g.drawLine(x1, y1, x2, y2);
					x1 = x2; // store this point as the start of the next
					// segment
					y1 = y2;
				}
			}
		}
	}

	/**
	 * Colours repeat once there are more plots than colours, e.g. plot 9 of an 8-colour cycle uses
	 * colorCycle[1].
	 */
	public void setPlotColor(Graphics g, int i) {
		if (i <= colorCycle.length - 1) {
			g.setColor(colorCycle[i]);
		} else {
			int k = i % colorCycle.length;
			g.setColor(colorCycle[k]);
		}
	}

	/**
	 * Draw the labels for the time axis for a stripchart type axis.
	 * 
	 */
	public void plotTimeAxisStripChart(Graphics g) {
		int i, numTicks = 0, tick, prev;
		int startTick = 0;
		double timeScale = 0.0;
		int tickInPixels = 0;
		double startTime, endTime;
		// total time for the number of points being viewed
		double timeOnView = (bufferSize - 1) * tStep;
		// Tick length is timeTickLength percent of the plot extent across the axis, e.g. 5% of 200
		// pixels gives 10 pixels.
		if (orientation == HORIZONTAL) {
			timeScale = availableWidth / timeOnView; // pixels per time unit in
			// the horizontal
			// direction
			tickInPixels = (availableHeight * timeTickLength) / 100;
			// draw the line for the horizontal axis
			g.setColor(timeAxisColor);
			g.drawLine(ox, oy + availableHeight, availableWidth, oy
					+ availableHeight);
			// draw the label and ticks
			g.setFont(axisFont);
			g.drawString(timeLabel, xPosXAxisLabel, yPosXAxisLabel);
		} else {
			timeScale = availableHeight / timeOnView; // pixels per time unit in
			// the vertical
			// direction
			tickInPixels = (availableWidth * timeTickLength) / 100;
			// draw the line for the vertical axis
			g.setColor(timeAxisColor);
			g.drawLine(ox, oy + availableHeight, ox, oy);
			// draw the label and ticks
			g.setFont(axisFont);
			int xpos = xPosYAxisLabel;
			int ypos = yPosYAxisLabel;
			for (i = 0; i <= timeLabel.length() - 1; i++) {
				Character bit = new Character(timeLabel.charAt(i));
				g.drawString(bit.toString(), xpos, ypos);
				ypos += (afm.getHeight() * 8) / 10;
			}
		}
		// all ticks are rendered on the basis
		// of the time at the right (most recent) window edge
		if (!bufferFull) { // color and draw existing ticks
			// Tick times come from plot 0 alone and are applied to every plot. Before a wrap the
			// oldest sample is in slot 0.
			startTime = plotBuffer[0][0][0];
			endTime = plotBuffer[0][currentIndex][0];
			numTicks = (int) ((endTime - startTime) / timeTickInterval);
			startTick = (int) (endTime * timeScale);
		} else { // buffer full - draw multiple ticks
			// need to work out how many ticks are really in the
			// plot
			if (currentIndex == bufferSize - 1)
				prev = 0;
			else
				prev = currentIndex + 1;
			// After a wrap the oldest sample is the slot just after currentIndex, which is slot 0
			// when currentIndex is the last slot.
			startTime = plotBuffer[0][prev][0];
			endTime = plotBuffer[0][currentIndex][0];
			// The first tick falls on the first interval multiple at or after the oldest time.
			// E.g. oldest 12, interval 10 and newest 311 place it (311 - 20) * timeScale pixels
			// from the edge.
			numTicks = (int) ((endTime - startTime) / timeTickInterval);
			// now see where the first tick would have been
			startTick = (int) ((endTime - ((Math.ceil(startTime
					/ timeTickInterval) * timeTickInterval))) * timeScale);
		}
		if (orientation == HORIZONTAL) { // ticks are vertical
			g.drawLine(ox + startTick, oy + availableHeight - tickInPixels, ox
					+ startTick, oy + availableHeight);
			for (i = 1; i <= numTicks; i++) { // draw each of these
				// Further ticks step back one interval each from the first tick position.
				tick = (int) (startTick - ((i * timeTickInterval) * timeScale));
				g.drawLine(ox + tick, oy + availableHeight - tickInPixels, ox
						+ tick, oy + availableHeight);
			}
		} else { // ticks are horizontal
			g.drawLine(ox, oy + startTick, ox + tickInPixels, oy + startTick);
			for (i = 1; i <= numTicks; i++) { // draw each of these
				tick = (int) (startTick - ((i * timeTickInterval) * timeScale));
				g.drawLine(ox, oy + tick, ox + tickInPixels, oy + tick);
			}
		}
	}

	/**
	 * Draw the labels for the time axis for an oscilloscope type axis.
	 */
	public void plotTimeAxisOscilloscope(Graphics g) {
		int i, numTicks = 0, tick;
		int startTick = 0;
		double timeScale = 0.0;
		int tickInPixels = 0;
		double startTime, endTime;

		// total time for the number of points being viewed
		double timeOnView = (bufferSize - 1) * tStep;
		if (orientation == HORIZONTAL) {
			timeScale = availableWidth / timeOnView; // pixels per time unit in
			// the horizontal
			// direction
			tickInPixels = (availableHeight * timeTickLength) / 100;
			// draw the line for the horizontal axis
			g.setColor(timeAxisColor);
			g.drawLine(ox, oy + availableHeight, availableWidth, oy
					+ availableHeight);
			// draw the label and ticks
			g.setFont(captionFont);
			g.drawString(timeLabel, xPosXAxisLabel, yPosXAxisLabel);
		} else {
			timeScale = availableHeight / timeOnView; // pixels per time unit in
			// the vertical
			// direction
			tickInPixels = (availableWidth * timeTickLength) / 100;
			// draw the line for the vertical axis
			g.setColor(timeAxisColor);
			g.drawLine(ox, oy + availableHeight, ox, oy);
			// draw the label and ticks
			g.setFont(captionFont);
			int xpos = xPosYAxisLabel;
			int ypos = yPosYAxisLabel;
			for (i = 0; i <= timeLabel.length() - 1; i++) {
				Character bit = new Character(timeLabel.charAt(i));
				g.drawString(bit.toString(), xpos, ypos);
				ypos += (afm.getHeight() * 8) / 10;
			}
		}
		// buffering does not affect the time - an oscilloscope draws
		// from the left edge
		startTime = 0;
		// The oscilloscope time axis is fixed: with 299 time units and an interval of 10 there are
		// 29 ticks, counted from the edge.
		endTime = timeOnView;
		numTicks = (int) ((endTime - startTime) / timeTickInterval);
		startTick = 0;
		if (orientation == HORIZONTAL) { // ticks are vertical
			for (i = 1; i <= numTicks; i++) { // draw each of these
				tick = (int) (startTick + ((i * timeTickInterval) * timeScale));
				g.drawLine(ox + tick, oy + availableHeight - tickInPixels, ox
						+ tick, oy + availableHeight);
			}
		} else { // ticks are horizontal
			for (i = 1; i <= numTicks; i++) { // draw each of these
				tick = (int) (startTick + ((i * timeTickInterval) * timeScale));
				g.drawLine(ox, oy + tick, ox + tickInPixels, oy + tick);
			}
		}
	}

	/**
	 * Plot the axis for showing the world coordinates of the values shown in
	 * the plot.
	 */
	public void plotValueAxis(Graphics g) {
		g.setFont(axisFont);
		axis.draw(g);
	}

	// mouse events
	public void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);
	}

	public void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
	}

	public void setModelAccess(ModelAccessInterface ma) {
		super.setModelAccess(ma);
		// The reset property is looked up within the group of the points property when it has one;
		// calling setModelProperty before this method gives the grouped lookup.
		if (newPoints != null && newPoints.getGid() != null) {
			this.setResetProperty(ma.getProperty("sysReset", newPoints.getGid()));
		} else {
			this.setResetProperty(ma.getProperty("sysReset"));
		}
	}

	public ModelAccessInterface getModelAccess() {
		return this.ma;
	}

	/**
	 * Unregisters from every property this chart listens to, so it receives no further model
	 * updates.
	 */
	public void finalizeSeldalio() {
		if (ma != null) {
			if (newPoints != null)
				ma.removeModelUpdateListener(newPoints, this);
			if (minValueAxis != null)
				ma.removeModelUpdateListener(minValueAxis, this);
			if (maxValueAxis != null)
				ma.removeModelUpdateListener(maxValueAxis, this);
			if (resetProperty != null)
				ma.removeModelUpdateListener(resetProperty, this);
			if (timeStep != null)
				ma.removeModelUpdateListener(timeStep, this);
			if (timeUnits != null)
				ma.removeModelUpdateListener(timeUnits, this);
		}
	} // end finalize method defn

}
