/*
 * Maps a numeric range onto a straight pixel axis and draws that axis with AWT: the line, major
 * and minor tick marks, a number at each major tick, and an optional text label. Any setter that
 * changes the range, length, tick gap or tick interval calls calculateTickValues, which turns
 * world coordinates into axis coordinates (linear or log10) and derives the scale factor, the tick
 * intervals and the first and last major tick. draw reads font metrics from the Graphics it is
 * given and then draws the ticks, numbers and label from that cached state, converting each axis
 * value to a pixel with acToPixel. Colours and fonts are transient and are stored as RGB codes and
 * name/style/size so that readObject can rebuild them.
 */
package org.seldalio.beans.stripchart.axis;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.NumberFormat;

import org.seldalio.system.ErrorHandler;

/**
 * Draws a graphics-renderable axis of various kinds.
 */
public class AxisDrawDelegate implements Serializable{

	static final long serialVersionUID = 530590180308733384L;

	/* Orientation options */
	public final static int HORIZONTAL = 0;
	public final static int VERTICAL = 1;

	/* TickMarkLocation options */
	public final static int LEFT = 0;
	public final static int RIGHT = 1;
	public final static int BOTH = 2;

	/* AxisLabelLocation options */
	public final static int ABOVE = 0;
	/**
	 * ABOVE equals LEFT and BELOW equals RIGHT, so axisLabelLocation holds one value that
	 * writeAxisLabel reads as above/below on a horizontal axis and left/right on a vertical one.
	 */
	public final static int BELOW = 1;

	/* ScaleType options */
	public final static int SCALE_NORMAL = 0;
	public final static int SCALE_LOG10 = 1;
	/**
	 * SCALE_LOGE has an empty case in calculateTickValues, so the axis coordinates keep their
	 * previous values, and the public wcToPixel returns 0 for it.
	 */
	public final static int SCALE_LOGE = 2;

	/**
	 * World-coordinate range shown by the axis; it must be positive at both ends for a log scale.
	 */
	private double maxWorldCoord = 1.0;
	private double minWorldCoord = -1.0;
	private int lengthInPixels;
	/**
	 * Smallest pixel spacing allowed between minor ticks; calculateTickValues converts it to world
	 * units to pick the minor interval.
	 */
	private int minMinorTickGap = 4 ;

	/* Initialisation variables - need to be set ...  */
	private int orientation = HORIZONTAL;
	/**
	 * Pixel origin of the axis: the left end of a horizontal axis or the bottom end of a vertical
	 * one, which extends toward smaller y.
	 */
	private int ox = 0;
	private int oy = 0;
	private int majorTickLength = 5;
	private int minorTickLength = 2;
	/**
	 * For a horizontal axis LEFT draws ticks toward smaller y (above the line) and RIGHT toward
	 * larger y; for a vertical axis they mean smaller and larger x.
	 */
	private int tickMarkLocation = RIGHT;
	private int axisNumberLocation = RIGHT;
	private int axisLabelLocation = RIGHT;
	private transient Color axisColor = Color.black;
	/**
	 * Kept beside the transient Color so the colour survives serialization; every colour setter
	 * updates both.
	 */
	private int axisColorCode = axisColor.getRGB();
	private transient Color numberColor = Color.black;
	private int numberColorCode = numberColor.getRGB();
	private transient Color labelColor = Color.black;
	private int labelColorCode = labelColor.getRGB();
	private transient Font numberFont;
	/**
	 * Name, size and style of the transient numberFont, written out so readObject can rebuild the
	 * font.
	 */
	private int numberFontSize;
	private int numberFontStyle;
	private String numberFontName;
	private transient Font labelFont;
	private int labelFontSize;
	private int labelFontStyle;
	private String labelFontName;
	private String label = "unlabelled";
	private boolean showLabel = false;
	private boolean showTicks = true;
	private boolean showScale = true;
	/**
	 * Zero means automatic spacing; any other value becomes the major interval, with minor ticks
	 * at a tenth of it.
	 */
	private double userMajorTickInterval =  0.0;
	private boolean showInverted = false;
	/**
	 * The default world range of -1..1 is not positive, so the first tick calculation switches
	 * this back to SCALE_NORMAL.
	 */
	private int scaleType = SCALE_LOG10;

// The following variables are calculated...
	private double maxMajorTick;
	private double minMajorTick;
	private double majorTickInterval;
	private double minorTickInterval;
	/**
	 * Number of '0' character widths reserved for tick numbers when working out label placement
	 * and space needed.
	 */
	private int maxLabelLength = 6;
	/**
	 * Axis coordinates equal the world coordinates on a linear scale and their base-10 logarithms
	 * on a log10 scale; every pixel mapping uses these.
	 */
	private double maxAxisCoord;
	private double minAxisCoord;
	/**
	 * Number and label font metrics; they are null until a parent is set or draw has run, and the
	 * size queries return 0 while they are null.
	 */
	private transient FontMetrics nfm;
	private transient FontMetrics lfm;
	/**
	 * Pixels per axis unit, e.g. 200 pixels over -1..1 gives 100.
	 */
	private double scaleFactor;

	/**
	 * Used only to fetch FontMetrics before any Graphics is available.
	 */
	private transient Component parent = null;


  /**
   * Leaves fonts, metrics and tick values unset; setParent creates the default fonts and any range
   * or length setter computes the ticks.
   */
  public AxisDrawDelegate(){}

  public AxisDrawDelegate(Component parent) {
	this.parent = parent;
	initializeFonts();
	calculateScaleFactor();
	calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
  }

  public AxisDrawDelegate(int orientation, Component parent) {
	this.parent = parent;
	this.orientation = orientation;
	initializeFonts();
	calculateScaleFactor();
	calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
  }

  /**
   * Tick values are computed before orientation, origin and tick or label locations are stored;
   * calculateTickValues reads none of those fields.
   */
  public AxisDrawDelegate(double maxWorldCoord,
  				double minWorldCoord, int lengthInPixels,
				int minMinorTickGap,
				int majorTickLength, int minorTickLength, 
				int ox, int oy,
				int orientation, int tickMarkLocation,
				int axisNumberLocation, int axisLabelLocation,
				Component parent) {
	this.parent = parent;
	this.maxWorldCoord = maxWorldCoord;
	this.minWorldCoord = minWorldCoord;
	this.lengthInPixels = lengthInPixels;
	this.minMinorTickGap = minMinorTickGap;
	initializeFonts();
	calculateScaleFactor();
	calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
	this.majorTickLength = majorTickLength;
	this.minorTickLength = minorTickLength;
	this.ox = ox;
	this.oy = oy;
	this.orientation = orientation;
	this.tickMarkLocation = tickMarkLocation;
	this.axisNumberLocation = axisNumberLocation;
	this.axisLabelLocation = axisLabelLocation;
  }

  /**
   * initializeFonts runs only when a font is missing; re-applying both fonts through their setters
   * fetches fresh FontMetrics from the new parent.
   */
  public void setParent(Component c) {
	parent = c;
	if (numberFont == null || labelFont == null) initializeFonts();
	setNumberFont(numberFont);
	setLabelFont(labelFont);
  }

  public double getMaxWorldCoord() {
	return maxWorldCoord;
  }

  public void setMaxWorldCoord(double mwc) {
	maxWorldCoord = mwc;
	calculateScaleFactor();
	calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
  }

  public double getMinWorldCoord() {
	return minWorldCoord;
  }

  public void setMinWorldCoord(double mwc) {
	minWorldCoord = mwc;
	calculateScaleFactor();
	calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
  }

  public int getLengthInPixels() {
	return lengthInPixels;
  }

  public void setLengthInPixels(int lip) {
	lengthInPixels = lip;
	calculateScaleFactor();
	calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
  }

  public int getMajorTickLength() {
	return majorTickLength;
  }

  public void setMajorTickLength(int mtl) {
	majorTickLength = mtl;
  }

  public int getMinorTickLength() {
	return minorTickLength;
  }

  public void setMinorTickLength(int mtl) {
	minorTickLength = mtl;
  }

  public int getMinMinorTickGap() {
	return minMinorTickGap;
  }

  /**
   * Recomputes only when the gap actually changes.
   */
  public void setMinMinorTickGap(int mtg) {
  	if (mtg != minMinorTickGap)
  	{
		minMinorTickGap = mtg;
		calculateScaleFactor();
		calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
	}
  }

  public int getOrientation() {
	return orientation;
  }

  public void setOrientation(int o) {
	orientation = o;
  }

  public int getTickMarkLocation() {
	return tickMarkLocation;
  }

  public void setTickMarkLocation(int tml) {
	tickMarkLocation = tml;
  }

  public int getAxisNumberLocation() {
	return axisNumberLocation;
  }

  public void setAxisNumberLocation(int all) {
	axisNumberLocation = all;
  }

  public int getAxisLabelLocation() {
	return axisLabelLocation;
  }

  public void setAxisLabelLocation(int all) {
	axisLabelLocation = all;
  }

  public int getOx() {
	return ox;
  }

  public void setOx(int xpos) {
	ox = xpos;
  }

  public int getOy() {
	return oy;
  }

  public void setOy(int ypos) {
	oy = ypos;
  }

  public Color getAxisColor() {
	return axisColor;
  }

  /**
   * col must be non-null because getRGB is called on it for the serializable code.
   */
  public void setAxisColor(Color col) {
	axisColor = col;
	axisColorCode = col.getRGB();
  }

  public Color getNumberColor() {
	return numberColor;
  }

  public void setNumberColor(Color col) {
	numberColor = col;
	numberColorCode = col.getRGB();
  }

  public Color getLabelColor() {
	return labelColor;
  }

  public void setLabelColor(Color col) {
	labelColor = col;
	labelColorCode = col.getRGB();
  }

  public Font getNumberFont() {
	return numberFont;
  }

  /**
   * Records name, size and style for serialization and refreshes nfm when a parent exists; nf must
   * be non-null.
   */
  public void setNumberFont(Font nf) {
	numberFont = nf;
	numberFontName = numberFont.getName();
	numberFontSize = numberFont.getSize();
	numberFontStyle = numberFont.getStyle();
	if (parent != null) nfm = parent.getFontMetrics(numberFont);
  }

  public Font getLabelFont() {
	return labelFont;
  }

  public void setLabelFont(Font lf) {
	labelFont = lf;
	labelFontName = labelFont.getName();
	labelFontSize = labelFont.getSize();
	labelFontStyle = labelFont.getStyle();
	if (parent != null) lfm = parent.getFontMetrics(labelFont);
  }

  public String getLabel() {
	return label;
  }

  public void setLabel(String s) {
	label = s;
  }

  public boolean getShowLabel() {
	return showLabel;
  }

  public void setShowLabel(boolean b) {
	showLabel = b;
  }

  public boolean getShowTicks() {
	return showTicks;
  }

  public void setShowTicks(boolean b) {
	showTicks = b;
  }

  public boolean getShowScale() {
	return showScale;
  }

  public void setShowScale(boolean b) {
	showScale = b;
  }

  public double getUserMajorTickInterval() {
	return userMajorTickInterval;
  }

  public void setUserMajorTickInterval(double umti) {
	userMajorTickInterval = umti;
	calculateScaleFactor();
	calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
  }

  public boolean getShowInverted() {
	return showInverted;
  }

  public void setShowInverted(boolean b) {
	showInverted = b;
  }

  public int getScaleType() {
	return scaleType;
  }

  /**
   * A log scale needs both world bounds above zero; otherwise the scale falls back to SCALE_NORMAL
   * and 1 is returned, else 0.
   */
  public int setScaleType(int st) {
	int ierr = 0;
	if (st > 0) {
		if ((minWorldCoord <= 0.0) || (maxWorldCoord <= 0.0)) {
			st = 0;
			ierr = 1;
		}
	}
	scaleType = st;
	calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
	return ierr;
  }
  
	/**
	 * Metrics are read first so the drawing steps see the Graphics' real fonts;
	 * getRelevantGraphicsInfo leaves the number font selected for labelMajorTicks, and the label
	 * font is set just before writeAxisLabel.
	 */
	public void draw(Graphics g){
		getRelevantGraphicsInfo(g);

		if (showTicks){
			g.setColor(axisColor);
			drawLineAndTicks(g);
		}
		if (showScale){
			g.setColor(numberColor);
			labelMajorTicks(g);
		}
		if (showLabel){
			g.setColor(labelColor);
			g.setFont(labelFont);
			writeAxisLabel(g);
		}
	}
	
	/**
	 * The axis line is part of the tick drawing, so showTicks false hides both.
	 */
	public void drawLineAndTicks(Graphics g) {
		if (orientation == HORIZONTAL) {
		  g.drawLine(ox, oy, ox + lengthInPixels, oy );
		} else {
		  g.drawLine(ox, oy, ox, oy - lengthInPixels );
		}

		// Counts the major ticks from minMajorTick up, adding one more step when a tick beyond
		// maxMajorTick still fits. For -1..1 with interval 0.5: (1 - -1)/0.5 = 4; -1 + 5*0.5 = 1.5
		// exceeds 1, so 5 ticks at -1, -0.5, 0, 0.5, 1.
		int numSteps = (int) ((maxMajorTick - minMajorTick) /majorTickInterval);
		if (minMajorTick + ((numSteps+1) * majorTickInterval) <= maxAxisCoord) {
			numSteps += 2;
		} else {
			numSteps++;
		}

		// Starting one interval below minMajorTick makes i = 1 land exactly on minMajorTick.
		double start = minMajorTick - majorTickInterval;
		for (int i = 1; i <= numSteps; i++) {
			double ai = start + i * majorTickInterval;
			if (orientation == HORIZONTAL) {
				int pos = acToPixel(ai, 0);
				switch(tickMarkLocation) {
				  case LEFT:
				    g.drawLine(pos,oy,pos,oy - majorTickLength);
				    break;
				  case RIGHT:
				    g.drawLine(pos,oy,pos,oy + majorTickLength);
				    break;
				  case BOTH:
				    g.drawLine(pos,oy + majorTickLength,pos,oy - majorTickLength);
				    break;
				  default:
				    g.drawLine(pos,oy,pos,oy - majorTickLength);
				}
			} else {
				int pos = acToPixel(ai, 1);
				switch (tickMarkLocation) {
				  case LEFT: 
				    g.drawLine(ox, pos, ox - majorTickLength, pos);
				    break;
				  case RIGHT:
				    g.drawLine(ox, pos, ox + majorTickLength, pos);
				    break;
				  case BOTH:
				    g.drawLine(ox - majorTickLength, pos, ox + majorTickLength, pos);
				    break;
				  default:
				    g.drawLine(ox, pos, ox - majorTickLength, pos);
				}
			}
		}
		// Minor ticks are drawn in three passes: from minMajorTick down to the axis start, from
		// maxMajorTick up to the axis end, and between the two; the ticks at both majors are drawn
		// twice on the same pixels.
		for (double ai = minMajorTick; ai >= minAxisCoord; ai -= minorTickInterval) {
			if (orientation == VERTICAL){
				int val = acToPixel(ai, 1);
				switch (tickMarkLocation) {
				  case LEFT: 
				    g.drawLine(ox, val, ox - minorTickLength, val);
				    break;
				  case RIGHT:
				    g.drawLine(ox, val, ox + minorTickLength, val);
				    break;
				  case BOTH:
				    g.drawLine(ox - minorTickLength, val,
				 	ox + minorTickLength, val);
				    break;
				  default:
				    g.drawLine(ox, val, ox - minorTickLength, val);
				}
			} else {
				int val = acToPixel(ai, 0);
				switch (tickMarkLocation) {
					case LEFT: 
						g.drawLine(val, oy, val, oy - minorTickLength );
						break;
					case RIGHT:
						g.drawLine(val, oy, val, oy + minorTickLength );
						break;
					case BOTH:
						g.drawLine(val, oy + minorTickLength, val, oy - minorTickLength);
						break;
					default:
						g.drawLine(val, oy, val, oy - minorTickLength );
				}
			}
		}
			
		for (double ai = maxMajorTick; ai <= maxAxisCoord; ai += minorTickInterval) {
			if (orientation == VERTICAL) {
				int val = acToPixel(ai, 1);
				switch (tickMarkLocation) {
					case LEFT: 
						g.drawLine(ox, val, ox - minorTickLength, val);
						break;
					case RIGHT:
						g.drawLine(ox, val, ox + minorTickLength, val);
						break;
					case BOTH:
						g.drawLine(ox - minorTickLength, val, ox + minorTickLength, val);
						break;
					default:
						g.drawLine(ox, val, ox - minorTickLength, val);
				}
			} else {
				int val = acToPixel(ai, 0);
				switch(tickMarkLocation) {
					case LEFT: 
						g.drawLine(val, oy, val, oy - minorTickLength);
						break;
					case RIGHT:
						g.drawLine(val, oy, val, oy + minorTickLength);
						break;
					case BOTH:
						g.drawLine(val, oy + minorTickLength, val, oy - minorTickLength);
						break;
					default:
						g.drawLine(val, oy, val, oy - minorTickLength);
				}
			}
		}
		for (double ai = minMajorTick; ai <= maxMajorTick; ai += minorTickInterval) {
			if (orientation == VERTICAL) {
				int val = acToPixel(ai, 1);
				switch(tickMarkLocation) {
				  case LEFT: 
				    g.drawLine(ox, val, ox - minorTickLength, val);
				    break;
				  case RIGHT:
				    g.drawLine(ox, val, ox + minorTickLength, val);
				    break;
				  case BOTH:
				    g.drawLine(ox - minorTickLength, val, 
				  		ox + minorTickLength, val);
				    break;
				  default:
				    g.drawLine(ox, val, ox - minorTickLength, val);
				}
			} else {
				int val = acToPixel(ai, 0);
				switch(tickMarkLocation) {
					case LEFT: 
						g.drawLine(val, oy, val, oy - minorTickLength );
						break;
					case RIGHT:
						g.drawLine(val, oy, val, oy + minorTickLength );
						break;
					case BOTH:
						g.drawLine(val, oy + minorTickLength, val, oy - minorTickLength );
						break;
					default:
						g.drawLine(val, oy, val, oy - minorTickLength );
				}
			}
		}

	}

	/**
	 * Uses the same major tick positions as drawLineAndTicks and picks a format per tick: decimals
	 * sized to the value, a plain integer for large values, or a mantissa and exponent drawn on
	 * one or two lines when the plain form would be "*".
	 */
	private void labelMajorTicks(Graphics g) {

	  	// ipowr, negpwr and amlog live outside the loop and keep their values from the previous
	  	// tick whenever a branch does not reassign them.
	  	int ipowr = 99, iabsp = 99, negpwr = 99;
	  	double amlog = 99.0;
	  	double rval;
		String mantissa = null, exponent = null;
		boolean numTooBig = false;

	/* set the default length of label... */

		maxLabelLength = 6;

		int numSteps = 0;
		double range = maxMajorTick - minMajorTick;
		if (range == 0) {
			numSteps = 0;
		} else {
			numSteps = (int) ((maxMajorTick - minMajorTick) /majorTickInterval);
		}

		if (minMajorTick + ((numSteps+1) * majorTickInterval) <= maxAxisCoord) {
			numSteps += 2;
		} else {
			numSteps++;
		}
													
		double start = minMajorTick - majorTickInterval;
		for (int i = 1; i <= numSteps; i++) {
			double ai = start + i * majorTickInterval;

	/* need to work out the number magnitude of the interval  */
	/* for maximum size label */

			if (ai == 0.0) {
			  ipowr = 1;
			} else {  
			  if (ai > 0.0) {
				// The 1 + 1e-8 factor nudges exact powers of ten upward, so 1000 gives log 3.000…
				// and truncates to 3 rather than 2.
				amlog = Math.log(ai * (1.e8+1.)/1.e8) / Math.log(10.0);
				ipowr = (int) amlog;
				negpwr = ipowr;
			  } else {
				amlog=Math.log(Math.abs(ai * (1.e8+1.)/1.e8)) / Math.log(10.0);
				ipowr = (int) amlog;
				if (ipowr < 0) negpwr = ipowr - 1;
				if (ipowr > 0) negpwr = ipowr + 1;
			  }
			  // iabsp is the digit count implied by the power; for ai = 0.0005, log is about -3.3,
			  // ipowr -3, iabsp 4.
			  iabsp = Math.abs(ipowr) + 1;
			}

			String tickLabel;

			// Non-positive ipowr means |ai| below 10; the loop below finds how many decimals (at
			// most 4) bring ai within 1e-4 of an integer, e.g. 0.25 needs 2.
			if (ipowr <= 0) {
	// print small numbers - need to work out how many digits are
	// absolutely necessary - i.e. don't want 1.3e-6 to be
	// displayed as 1.200000e-6.  We assume that if the difference
	// between the value and its nearest integer is less than
	// 1.e-4  that the integer value should be displayed.
				int ndp = 0;
				double aitemp = ai;
				int iaiceil = (int) Math.ceil(aitemp);
				int iaifloor = (int) Math.floor(aitemp);
				int iai;
				if (Math.abs(iaiceil - aitemp) > Math.abs(iaifloor - aitemp)) {
				  iai = (int) Math.floor(aitemp);
				} else {
				  iai = (int) Math.ceil(aitemp);
				}
				double rem = aitemp - iai;
				while((Math.abs(rem) > 0.0001) && (ndp < 4)) {
					ndp = ndp + 1;
					aitemp = aitemp * 10;
					iaiceil = (int) Math.ceil(aitemp);
					iaifloor = (int) Math.floor(aitemp);
					if (Math.abs(iaiceil - aitemp) > 
					Math.abs(iaifloor - aitemp)) {
						iai = (int) Math.floor(aitemp);
					} else {
						iai = (int) Math.ceil(aitemp);
					}
					rem = aitemp - iai;
				}
				// Positive values with ipowr at or below -3 (under 0.001) and negative values with
				// a large power are marked "*" so the exponent form is used.
				if ((ai < 0.0 && iabsp > 4) ||
					(ai < 0.0 && negpwr < -3) ||
				(ai > 0.0 && iabsp >= 4)) { // large negative or +ve
					tickLabel = "*";
					numTooBig = true;
				} else {
					tickLabel = RTOC(ai,6,ndp);
				}
			} else {
				// negpwr below 4 means the value is under 10^4; the decimals are counted from its
				// fractional part, starting at 1.
				if (negpwr < 4) {  
	// print large numbers
					int ndp = 1;
					double aitemp = ai - (int) ai;
					aitemp = aitemp * 10;
					int iaiceil = (int) Math.ceil(aitemp);
					int iaifloor = (int) Math.floor(aitemp);
					int iai;
					if (Math.abs(iaiceil - aitemp) > 
					Math.abs(iaifloor - aitemp)) {
						iai = (int) Math.floor(aitemp);
					} else {
						iai = (int) Math.ceil(aitemp);
					}
					double rem = aitemp - iai;
					while((Math.abs(rem) > 0.0001) && (ndp < 4)) {
						ndp = ndp + 1;
						aitemp = aitemp * 10;
						iaiceil = (int) Math.ceil(aitemp);
						iaifloor = (int) Math.floor(aitemp);
						if (Math.abs(iaiceil - aitemp) > 
							Math.abs(iaifloor - aitemp)) {
							iai = (int) Math.floor(aitemp);
						} else {
							iai = (int) Math.ceil(aitemp);
						}
						rem = aitemp - iai;
					}
					// Four or more decimals do not fit the six-character width, so a placeholder
					// is drawn and a message is reported.
					if (ndp < 4) {
						tickLabel = RTOC(ai,6,ndp);
					} else {
						tickLabel = "****";
						ErrorHandler.reportMessage("Axis labelling not possible - reduce the scale step", this);
					}
				} else {
					// Values of 10^4 and above are drawn as whole numbers.
					tickLabel = ITOC((int)ai,6);
				}
			}
			// numTooBig is recomputed from the final label text, since the integer branch can also
			// yield "*".
			numTooBig = false;
	    	    if (tickLabel.equalsIgnoreCase("*"))
						numTooBig = true;
			// Zero and values tiny relative to the major range are forced to a plain zero; with
			// range 2, ai = 1e-6 gives a ratio of 2e6 > 1e5 and is shown as "0.0". Negative ai
			// gives a negative ratio and never takes this branch.
			if (ai==0.0) {
		    		tickLabel = "0";
		    		numTooBig = false;
			} else if (((maxMajorTick - minMajorTick)/ ai) > 1.e5)
			{
		    		tickLabel = "0.0";
		    		numTooBig = false;
			}
		/* If the string is too long, we must write some at a time */

			int ypos = 0, xstart = 0, xpos = 0; 
			int yposa = 0, yposb = 0;
			if (orientation == VERTICAL) {
					// Adding half a line height to the tick pixel centres the number vertically on
					// the tick.
					ypos = acToPixel(ai, 1) + 
						(nfm.getLeading() + nfm.getMaxAscent())/2;
					if (axisNumberLocation == RIGHT) {
					   // Numbers sit a third of a '0' width from the axis, pushed further out by
					   // the tick length when ticks are on the same side.
					   xstart = ox + nfm.charWidth('0')/3;
					   if (tickMarkLocation == RIGHT ||
						tickMarkLocation == BOTH) {
					     xstart = xstart + majorTickLength;
					   }
					} else {
					   xstart = ox - nfm.charWidth('0')/3;
					   if (tickMarkLocation == LEFT ||
						tickMarkLocation == BOTH) {
					     xstart = xstart - majorTickLength;
					   }
					}
			} else {
					if (axisNumberLocation == RIGHT) {
					  // Below the axis the baseline drops by one line height so the text clears
					  // the line; above it only half the descent is subtracted.
					  ypos = oy + nfm.getLeading()+
						nfm.getMaxAscent();
					  if (tickMarkLocation == RIGHT ||
						tickMarkLocation == BOTH) {
				            ypos = ypos + majorTickLength;
					  }
					} else {
					  ypos = oy - nfm.getMaxDescent()/2;
					  if (tickMarkLocation == LEFT ||
						tickMarkLocation == BOTH) {
					    ypos = ypos - majorTickLength;
					  }
					}
			}
			if (!numTooBig) {
			    if (orientation == VERTICAL) {
				if (axisNumberLocation == LEFT) {
					// Left-side numbers are right-aligned against xstart by subtracting their
					// width.
					g.drawString(tickLabel, 
				  	xstart - nfm.stringWidth(tickLabel), 
				  	ypos);
				} else {
					g.drawString(tickLabel, xstart, ypos);
				}
			    } else {
					// Horizontal-axis numbers are centred under or over their tick.
					g.drawString(tickLabel, 
				  	acToPixel(ai, 0) - 
				  	nfm.stringWidth(tickLabel)/2,
				  	ypos);
			    }
			} else {
					// amlog - ipowr is the fractional part of the logarithm, so rval is the
					// mantissa. For 5e-5: log -4.301, ipowr -4, rval 10^-0.301 = 0.5, giving "0.5"
					// and "E-4".
					rval = Math.pow(10.0,amlog - ipowr);
					if (ai < 0) {
					   mantissa = "-"+ RTOC(rval,4,1);
					} else {
					   mantissa = RTOC(rval,4,1);
					}
					if (ai > 1.0) {
					   exponent = "E" + ITOC(ipowr,2);
					} else {
					   exponent = "E"+ ITOC(ipowr,2);
					}

		// check for overlength label - if so write it on two lines...

					tickLabel = mantissa + exponent;
					if (orientation == VERTICAL) {
					  // Labels over six characters are split, mantissa half a line above the tick
					  // centre and exponent half a line below, so the pair stays centred.
					  if (tickLabel.length() > 6) {
					    if (axisNumberLocation == LEFT) {
					    g.drawString(mantissa, 
						  xstart - nfm.stringWidth(mantissa),
				 yposb = ypos - (nfm.getLeading() + nfm.getMaxAscent())/2);
					    g.drawString(exponent,
						  xstart - nfm.stringWidth(exponent),
				   yposa = ypos + (nfm.getLeading() + nfm.getMaxAscent())/2);
					    } else {
					      g.drawString(mantissa, 
						  xstart,
				 yposb = ypos - (nfm.getLeading() + nfm.getMaxAscent())/2);
					      g.drawString(exponent, xstart, 
				   	yposa = ypos + (nfm.getLeading() + nfm.getMaxAscent())/2);
					    }
					  } else {
					    if (axisNumberLocation == LEFT) {
					        g.drawString(tickLabel, 
					    		xstart - nfm.stringWidth(tickLabel),
					    		ypos);
					    } else {
					        g.drawString(tickLabel, xstart, ypos);
					    }
					  }
					} else {
					  if (tickLabel.length() > 6) {
					    g.drawString(mantissa,
					  	acToPixel(ai, 0) - 
					  	nfm.stringWidth(mantissa)/2, ypos);
					    g.drawString(exponent,
					  	acToPixel(ai, 0) - 
					  	nfm.stringWidth(exponent)/2,
					  	ypos + 
						nfm.getLeading() + 
						nfm.getMaxAscent());
				  	} else {
					    g.drawString(tickLabel,
					  	acToPixel(ai, 0) - 
					  	nfm.stringWidth(tickLabel)/2,
					  	ypos);
				  	}
			  		}
				} 
			maxLabelLength = 6;
			}
		}

	/**
	 * Places the label beyond the tick marks and numbers on the side chosen by axisLabelLocation;
	 * a horizontal axis draws it as one centred string and a vertical axis stacks it one character
	 * per row.
	 */
	public void writeAxisLabel(Graphics g) {

		int xpos = 0, ypos = 0, slen = 0;

// Get length of label string  
		if (label == null) {
			slen = 0;
		} else {
			slen = lfm.stringWidth(label);
		}


		if (orientation == HORIZONTAL) {
		  // Centres the text along the axis; e.g. length 200 and text width 60 start it 70 pixels
		  // from ox.
		  xpos = ox + (lengthInPixels - slen)/2;
		  ypos = oy;
		  switch (axisLabelLocation) {
			case ABOVE:
			  if (tickMarkLocation == LEFT ||
			   tickMarkLocation == BOTH) {
			    ypos = ypos - majorTickLength;
			  }
			  if (axisNumberLocation == LEFT) {
			    // Above the axis the label skips the tick length and, if the numbers are above
			    // too, one number line, plus its own leading and half its ascent.
			    ypos = ypos - (nfm.getLeading() + nfm.getMaxAscent()) - 
						(lfm.getLeading() + lfm.getMaxAscent()/2);
			  } else {
			    ypos = ypos - (lfm.getLeading() + lfm.getMaxAscent()/2);
			  }
			  break;
			case BELOW:
			  if (tickMarkLocation == RIGHT ||
			   tickMarkLocation == BOTH) {
			    ypos = ypos + majorTickLength;
			  }
			  if (axisNumberLocation == RIGHT) {
			    ypos = ypos + (nfm.getLeading() + nfm.getMaxAscent()) + 
						(lfm.getLeading() + lfm.getMaxAscent()/2);
			  } else {
			    ypos = ypos + (lfm.getLeading() + lfm.getMaxAscent()/2);
			  }
			  break;
			default:
			  break;
		  }

		  // Text wider than the axis is replaced by "***".
		  if (slen <= lengthInPixels) {
		    g.drawString(label, xpos, ypos);
		  } else {
		    g.drawString("***", xpos, ypos);
		  }
		} else {
// Write as a character-based vertical label
		    ypos = oy - lengthInPixels +
		     (lengthInPixels - label.length()*(lfm.getHeight()*8/10))/2;
		    // Rows step by 80% of the label font height; a 5-character label at height 15 spans
		    // 5*12 = 60 pixels, so on a 200-pixel axis it starts at oy - 200 + 70 = oy - 130.
		    xpos = ox;
		    switch (axisLabelLocation) {
		      case LEFT:
		      	if (tickMarkLocation == LEFT ||
			 tickMarkLocation == BOTH) {
		          xpos = xpos - majorTickLength;
		        }
			if (axisNumberLocation == LEFT) {
		          // Space for numbers on the same side is reserved as maxLabelLength '0' widths,
		          // plus one label character width as a gap.
		          xpos = xpos -
			   maxLabelLength*nfm.charWidth('0') -
			   lfm.charWidth('0');
			} else {
		          xpos = xpos - lfm.charWidth('0');
			}
			break;
		      case RIGHT:
		        if (tickMarkLocation == RIGHT ||
			 tickMarkLocation == BOTH) {
		          xpos = xpos + majorTickLength;
		        }
			if (axisNumberLocation == RIGHT) {
		          xpos = ox + 
			   maxLabelLength*nfm.charWidth('0') +
	 		   lfm.charWidth('0');
			} else {
		          xpos = ox + lfm.charWidth('0');
			}
			break;
		      default:
		    }

		    // If the stacked text is longer than the axis a single "*" is drawn at the axis
		    // midpoint.
		    if ((label.length()*lfm.getHeight()*8/10) > lengthInPixels) {
		      g.drawString("*", xpos, oy - lengthInPixels/2);
		    } else {
		      for (int i=0; i<=label.length()-1; i++) {
		        Character bit = new Character(label.charAt(i));
			g.drawString(bit.toString(), xpos, ypos);
		        ypos = ypos + lfm.getHeight()*8/10;
		      }
		    }
		 }
	}


	/**
	 * Both fonts start as the same 10-point plain Font object, and both metrics share one
	 * FontMetrics when a parent exists.
	 */
	private void initializeFonts() {
		labelFont = numberFont = new Font("TimesRoman", Font.PLAIN, 10);
		labelFontName = numberFontName = labelFont.getName();
		numberFontSize = 10;
		labelFontSize = 10;
		numberFontStyle = Font.PLAIN;
		labelFontStyle = Font.PLAIN;
		if (parent != null) {
			lfm = nfm = parent.getFontMetrics(numberFont);
		}
	}

	/**
	 * Refreshes both metrics from the Graphics being drawn on; setting the number font last leaves
	 * it active for the tick numbers.
	 */
	private void getRelevantGraphicsInfo(Graphics g) {
// GET FONT METRICS (font, ascent, descent, width - string or char)
		g.setFont(labelFont);
		lfm = g.getFontMetrics();

		g.setFont(numberFont);
		nfm = g.getFontMetrics();
	}

	private int wcToPixel(double val, int orientation) {
		int retval = 0;
		if (scaleType == SCALE_NORMAL){
			retval = acToPixel(val, orientation);
		} else if (scaleType == SCALE_LOG10) {
			double dtmp = Math.log(val) /Math.log(10.0);
			retval = acToPixel(val, orientation);
		}
		return retval;
	}

	/**
	 * Converts a world value to a pixel along this axis's orientation, taking log10 first on a
	 * log10 scale; other scale types return 0.
	 */
	public int wcToPixel(double val) {
		int retval = 0;
		if (scaleType == SCALE_NORMAL){
			retval = acToPixel(val, orientation);
		} else if (scaleType == SCALE_LOG10) {
			double dtmp = Math.log(val) /Math.log(10.0);
			retval = acToPixel(dtmp, orientation);
		}
		return retval;
	}

	/**
	 * Linear map from axis coordinate to pixel. With ox 10, minAxisCoord -1 and scaleFactor 100,
	 * value 0.5 gives 10 + 1.5*100 = 160; when inverted it gives 10 + 200 - 150 = 60. Vertical
	 * axes subtract from oy because screen y grows downward.
	 */
	private int acToPixel(double val, int orientation) {
		int retval;

		if (! showInverted) {
			if (orientation == HORIZONTAL) {
				retval = (int)(ox + (val - minAxisCoord) *scaleFactor);
			} else {
				retval = (int)(oy - (val - minAxisCoord) *scaleFactor);
			}
		} else {
			if (orientation == HORIZONTAL) {
        	                retval = (int)(ox + lengthInPixels -
				(val - minAxisCoord) *scaleFactor);
			} else {
				retval = (int)(oy - lengthInPixels +
				(val - minAxisCoord) *scaleFactor);
			}
		}
		return retval;
	}

	private int acToPixel(double val) {
		int retval;

		if (! showInverted) {
			if (orientation == HORIZONTAL) {
				retval = (int)(ox + (val - minAxisCoord) *scaleFactor);
			} else {
				retval = (int)(oy - (val - minAxisCoord) *scaleFactor);
			}
		} else {
			if (orientation == HORIZONTAL) {
        	        retval = (int)(ox + lengthInPixels -
				(val - minAxisCoord) *scaleFactor);
			} else {
				retval = (int)(oy - lengthInPixels +
				(val - minAxisCoord) *scaleFactor);
			}
		}
		return retval;
	}

	/**
	 * Depends on maxAxisCoord and minAxisCoord, so it only gives a usable factor after
	 * calculateTickValues has set them; calculateTickValues calls it again for that reason.
	 */
	private double calculateScaleFactor() {
		  scaleFactor = (double) lengthInPixels
			     / (double) (maxAxisCoord - minAxisCoord);
		  
		  return scaleFactor;
	}

	/**
	 * setScaleType calls back into this method; after the fallback scaleType is 0, so the nested
	 * call takes the linear case and does not recurse again.
	 */
	private void calculateTickValues(double maxWorldCoord, double minWorldCoord, 
				double lengthInPixels, int minMinorTickGap) {
		if (scaleType > 0) {
			if ((maxWorldCoord <= 0.0) || (minWorldCoord <= 0.0)) {
					setScaleType(SCALE_NORMAL);
			}
		}
		switch (scaleType) {
			case SCALE_NORMAL:
				maxAxisCoord = maxWorldCoord;
				minAxisCoord = minWorldCoord;
				break;
			case SCALE_LOG10:
				maxAxisCoord = Math.log(maxWorldCoord) /Math.log(10.0);
				minAxisCoord = Math.log(minWorldCoord) /Math.log(10.0);
				break;
			case SCALE_LOGE:
				break;
			default:
				maxAxisCoord = maxWorldCoord;
				minAxisCoord = minWorldCoord;
				break;
		}
		calculateScaleFactor();
		if (userMajorTickInterval != 0.0) {
			majorTickInterval = userMajorTickInterval;
			minorTickInterval = majorTickInterval / 10.0;
		} else {
			double axlen = maxAxisCoord - minAxisCoord;

		 // minimum tick gap (in world coords)...
			double tckmin = ((double) minMinorTickGap / (double)
		  					lengthInPixels) * axlen;

		// set minor tick interval (in world coordinate value)...
			minorTickInterval = calculateMinorTickInterval(tckmin);

			// set major tick interval (in world coords)...
			majorTickInterval = minorTickInterval*10;
		}

	// set maximum tick position (including major tickmarks)

		// the following condition is satisfied if there are negative
		// values - in which case numbers round towards zero...
		if (maxAxisCoord <= 0.0) {
			// Casting to int truncates toward zero, so an extra interval is subtracted for
			// non-positive values to keep the tick at or below the axis end.
			maxMajorTick = (((int) (maxAxisCoord 
						/majorTickInterval)) - 1)
						* majorTickInterval;
		} else {
			maxMajorTick = ((int) (maxAxisCoord
						/majorTickInterval)) 
						* majorTickInterval;
		}

		// test this value with some tolerance
		if (maxMajorTick + majorTickInterval 
			<=(maxAxisCoord - 0.00001 * (maxAxisCoord - minAxisCoord))) {
			  maxMajorTick = maxAxisCoord;
		}

	// set minimum tick position (including major tickmarks)
		if (minAxisCoord <= 0.0) {
			// For -1 with interval 0.5 this gives (int)(-2) * 0.5 = -1; positive starts are
			// rounded up to the next multiple.
			minMajorTick = ((int) (minAxisCoord/majorTickInterval)) 
							* majorTickInterval;
		} else { 
			minMajorTick = ((int) (minAxisCoord/majorTickInterval)
							+ 1) * majorTickInterval;
		}

		// Equal first and last major ticks leave no span to label, so a message is reported.
		if (maxMajorTick == minMajorTick) {
		  ErrorHandler.reportMessage("Graph too small to label",this);
		}

				
	}

	/**
	 * Picks the smallest step from the 1-2-5 series of powers of ten that is at least tckmin,
	 * using the fractional part of log10(tckmin) to choose the multiplier.
	 */
	private double calculateMinorTickInterval(double tckmin) {
	/*
	*  Note tckmin is in world coordinates...
	*/
		double minorTickInterval = 0.0;
		double TCKLOG = java.lang.Math.log(tckmin)/java.lang.Math.log(10.0);
						/*  find closest power of 10 */
		int ipowr = (int) TCKLOG;

						/* find remainder */
		double rem = Math.abs(TCKLOG - ipowr);

		// For tckmin above 1, e.g. 30: log 1.477, ipowr 1, rem 0.477 lies between log 2 and log 5,
		// so 10 * 5 = 50.
		if (TCKLOG > 0.0) {
		  if (ipowr != 0) {
			double AMULT;
			if (rem > Math.log(5.0)/java.lang.Math.log(10.0)) {
					 AMULT = 10.0;
			} else if (rem > Math.log(2.0)/java.lang.Math.log(10.0)) {
					 AMULT = 5.0;
			} else {
					 AMULT = 2.0;
			}
			minorTickInterval = Math.pow(10.0, ipowr) * AMULT;
		  } else if (ipowr == 0){
			if (rem > Math.log(5.0)/java.lang.Math.log(10.0)) {
				minorTickInterval = 10.0;
			} else if (rem > Math.log(2.0)/java.lang.Math.log(10.0)) {
				minorTickInterval = 5.0;
			} else {
				minorTickInterval = 2.0;
			}
		  }
		} else {
		  // Below 1, truncation rounds the log toward zero, so 1 - rem measures the fraction
		  // upward from the next lower power. For 0.04: log -1.398, ipowr -1, rem 0.398, 1 - rem
		  // 0.602 lies between log 2 and log 5, so 0.1 * 0.5 = 0.05.
		  if (ipowr == 0) {
			if ((1.0 - rem) > Math.log(5.0)/java.lang.Math.log(10.0)) {
					minorTickInterval = 1.0;
			} else if ((1.0 - rem) > Math.log(2.0)/java.lang.Math.log(10.0)) {
					minorTickInterval = 0.5;
			} else {
					minorTickInterval = 0.2;
			}
		  } else { 
	/* ipowr != 0 not TCKLOG + ipowr==0 */
			double AMULT;
			if ((1.0 - rem) > Math.log(5.0)/java.lang.Math.log(10.0)) {
				AMULT = 1.0;
			} else if ((1.0 - rem) > Math.log(2.0)/java.lang.Math.log(10.0)) {
				AMULT = 0.5;
			} else {
				AMULT = 0.2;
			}
			minorTickInterval = Math.pow(10.0, ipowr) * AMULT;
		  }
		}
		return minorTickInterval;
	}

	/**
	 * Values outside 10^-(width-2) .. 10^(width-2), 1e-4 .. 1e4 for width 6, become "*", including
	 * zero. Otherwise the value is formatted in the default locale with at most numDecimalPlaces
	 * decimals, so separators follow that locale.
	 */
	private String RTOC(double dval, int width, int numDecimalPlaces) {
		String rString = null;
		if ((Math.abs(dval) > Math.pow(10.0,width - 2))
			|| (Math.abs(dval) < Math.pow(10.0,-(width-2)))) {
			 rString = "*";
		} else {
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(numDecimalPlaces);
			nf.setMaximumIntegerDigits(width - numDecimalPlaces - 1);
			rString = nf.format(dval);
		}
		return rString;
	}

	private String ITOC(int ival, int width) {
		String rString = null;
		// The lower bound can only be met by zero, so ITOC(0, width) returns "*".
		if ((Math.abs(ival) >= Math.pow(10.0,width))
			|| (Math.abs(ival) < Math.pow(10.0,-width))) {
			 rString = "*";
		} else {
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumIntegerDigits(width);
			rString = nf.format(ival);
		}

		return rString;

	}

	/**
	 * Returns the maximum width required on the component to display the axis.
	 */
	public int getMaxWidthRequired() {
		return getMaxWidthRequired(orientation);
	}	

	/**
	 * Returns the maximum width/height required on the component to display the axis
	 * with the passed-in orientation.
	 */
	public int getMaxWidthRequired(int orientation) {
		FontMetrics nfmo, lfmo;
		nfmo = nfm;
		lfmo = lfm;
		// no font metrics available yet
		if (nfm == null || lfm == null) return 0;
		int retval = 0;
		if (nfmo != null) {
			if (orientation == HORIZONTAL) {
				if (showLabel) {
			  		retval = majorTickLength +
			    			nfmo.getLeading() +
			    			nfmo.getMaxAscent() +
			    			lfmo.getLeading() +
			    			lfmo.getMaxAscent();
				} else {
			  		retval = majorTickLength +
			   			nfmo.getLeading() + 
			   			nfmo.getMaxAscent();
				}
			} else {
				if (showLabel) {
			  	retval = majorTickLength + 
			  		maxLabelLength * nfmo.charWidth('0') +
			  		2 * lfmo.charWidth('0');
				} else {
			  	retval = majorTickLength + 
			  		maxLabelLength * nfmo.charWidth('0');
				}
			}
		} else {
			retval = majorTickLength;
		}
		return retval;
	}

	/**
	 * Returns how far the numbers overhang the axis ends: half the reserved number width along a
	 * horizontal axis, half a line height along a vertical one.
	 */
	public int getExtraLengthRequired(int o) {
		FontMetrics nfmo;
		nfmo = nfm;
		// no font metrics available yet
		if (nfm == null || lfm == null) return 0;
		int retval = 0;
		if (o == HORIZONTAL) {
			retval = (maxLabelLength / 2) * nfmo.charWidth('0');
		} else if (o == VERTICAL) {
			retval = (nfmo.getLeading() + nfmo.getMaxAscent())/2;
		}

		return retval;
	}

	/**
	 * Uses the same counting rule as drawLineAndTicks, so callers get the number of major ticks
	 * actually drawn.
	 */
	public int getNumberOfMajorTicks() {
		
		int numSteps;
		double range = maxMajorTick - minMajorTick;
		if (range == 0) {
			numSteps = 0;
			ErrorHandler.reportMessage("The range of one  graph axis is 0. Axes will be inaccurate", this);
		} else {
			numSteps = (int) ((maxMajorTick - minMajorTick) /majorTickInterval);
		}

		if (minMajorTick + ((numSteps+1) * majorTickInterval) <= maxAxisCoord) {
			numSteps += 2;
		} else {
			numSteps++;
		}
		return numSteps;
		
	}

	public double getMajorTickStartPoint() {
		return minMajorTick;
	}

	public double getMajorTickInterval() {
		return majorTickInterval;
	}
	

	/**
	 * Only colours and fonts are rebuilt; parent and FontMetrics stay null until setParent or draw
	 * supplies them.
	 */
	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// initialise transient color and font variables from their 
		// serialisable versions...
		numberColor = new Color(numberColorCode);
		axisColor = new Color(axisColorCode);
		labelColor = new Color(labelColorCode);
		numberFont = 
			new Font(numberFontName, numberFontStyle, numberFontSize);
		labelFont = 
			new Font(labelFontName, labelFontStyle, labelFontSize);
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}
	
}
