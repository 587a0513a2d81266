package org.seldalio.transition.graph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.beans.Beans;

import org.seldalio.beans.support.BeanSupport;
import org.seldalio.beans.support.IfLinkChildInterface;
import org.seldalio.beans.support.IfLinkParentInterface;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.transition.graph.axis.AxisDrawDelegate;

/**
 * <P>Abstract graph class, implements
 * the use of
 * model property bindings
 * within a graph.</P>
 */

public abstract class Graph extends BeanSupport
 implements ModelUpdateListener,
 IfLinkParentInterface {

	// version number - do not change
	static final long serialVersionUID = -2900907930910279870L;

    /**
     * Default horizontal width of graph.
     */
    public static final int DEF_XSIZE = 450;

    /**
     * Default vertical size of graph.
     */
    public static final int DEF_YSIZE = 250;

    /**
     * Space between plots along the y-axis
     */
    public static final int YPLOTINC = 100;

    /**
     * A gap, in pixels.
     */
    public static final int GAP = 5;

    /**
     * Feedback binding
     * to the maximum range value on y-axis.
     */
    protected ModelPropertyInterface maxyaxis = null;

    /**
     * Feedback binding
     * to the minimum range
     * value on y-axis.
     */
    protected ModelPropertyInterface minyaxis = null;

    /**
     * Feedback binding
     * to the maximum range value on x-axis.
     */
    protected ModelPropertyInterface maxXaxis = null;

    /**
     * Feedback binding
     * to the minimum range
     * value on x-axis.
     */
    protected ModelPropertyInterface minXaxis = null;

    /**
     * Feedback binding to reset process.
     */
    protected transient ModelPropertyInterface resetProperty = null;

    /**
     * Size of the graph in the X direction in pixels.
     */
    protected int xPlotSize;

    /**
     * Size of the plot in the y direction,
     * vertical, in pixels.
     */
    protected int yPlotSize;

    /**
     * Maximum width label size for
     * labels.
     */
    protected int maxXlabelWidth;

    /**
     * Maximum width label size for
     * value labels.
     */
    protected int maxYlabelWidth = 0;

    /**
     * Pixel size of small tick divisions
     * on x axis.
     */
    protected double xscaleStep;

    /**
     * Pixel size of small tick divisions
     * on y axis.
     */
    protected double yscaleStep;


    /**
     * Interval for user to set for value scale
     * labels on x-axis.
     */
    protected double userXScaleStep = 0.0;


    /**
     * Interval for user to set for value scale
     * labels on y-axis.
     */
    protected double userYScaleStep = 0.0;

    /**
     * Whether user has set up the value scale
     * ticks in x and y directions in terms of
     * actual values instead of allowing the graph
     * to work them out based on size.
     */
    protected boolean userScaled = false;

    /**
     * X coordinate origin
     */
    protected int ox;

    /**
     * Y coordinate origin
     */
    protected int oy;

    /**
     * pixel location of y=0.0 axis.
     */
    protected int zeroXy;

    /**
     * pixel location of x=0.0 axis.
     */
    protected int zeroYx;

    /**
     * Maximum value for x-axis.
     */
    protected double xmax = 100.0;

    /**
     * Minimum value for x-axis.
     */
    protected double xmin = 0.0;

    /**
     * Maximum value for y-axis.
     */
    protected double ymax = 100.0;

    /**
     * Minimum value for y-axis.
     */
    protected double ymin = 0.0;

    /**
     * Length of small tick marks along axis
     * in pixels.
     */
    protected int tickLen = 6;

    /**
     * Number of y digits to allow for on
     * vertical axis.
     */
    protected int yCharAllow = 4;


    /**
     * List of pixel locations of the ticks for the axes.
     */
    protected int[] xticks = null;

    /**
     * List of pixel locations of the ticks for the axes.
     */
    protected int[] yticks = null;

    /**
     * X-axis arrow.
     */
    protected Polygon xarrow = null;

    /**
     * Y-axis arrow.
     */
    protected Polygon yarrow = null;

    /**
     * Maximum number of y plots allowed.
     */
    protected int maxYplots;

    /**
     * Scaling between model
     * ordinate x values and plot area in pixels.
     */
    protected double xscale;

    /**
     * Scaling between model
     * ordinate y values and plot area in pixels.
     */
    protected double yscale;

    // number of y plots active on screen
    protected int nyplots = 0;

   /**
    * Can y axis be re-scaled automatically.
    */
    protected boolean allowRescale = true;

    /**
     * Warn if the axis has to be rescaled.
     */
    protected boolean warnRescale = false;

    /**
     * Graph Key string.
     */
    protected String keyString = "Plot ";

    /**
     * Show graph key.
     */
    protected boolean showKey = false;

      /**
     * Default background colour.
     */
    public static final Color  DFLT_backgroundColor = Color.lightGray;

      /**
     * Default Foreground colour.
     */
    public static final Color  DFLT_foregroundColor = Color.black;

      /**
     * Default colour of plot lines.
     */
    public static final Color  DFLT_plotColor = Color.red;

      /**
     * Default text colour.
     */
    public static final Color  DFLT_textColor = Color.black;

      /**
     * Default colour of delta line.
     */
    public static final Color  DFLT_deltaLineColor = Color.red;

    /**
     * Background colour
     */
    protected Color  backgroundColor = null;
    /**
     * Foreground colour
     */
    protected Color foregroundColor = null;
    /**
     * colour of plot lines
     */
    protected Color plotColor = null;
    /**
     * colour of text
     */
    protected Color textColor = null;

      /**
     * colour of delta line
     */
    protected Color deltaLineColor = null;

    protected boolean clearOnReset = true;

    // format for x axis scale
    protected int scaleFormat;

    // x axis caption
    protected String xCaption = "";
    protected int xcaptionx;
    protected int xcaptiony;

    // y axis caption
    protected String yCaption = "";
    protected int ycaptionx;
    protected int ycaptiony;

    // graph title
    protected String graphTitle = "";
    protected int titlex;
    protected int titley;

      /**
     * Default font size:
     * 12pt
     */
    public static final int DFLT_FONT_SIZE = 12;

     /**
     * Default font name.
     */
    public static final String DFLT_FONT = "Helvetica";

    protected int feedbackX;
    protected int feedbackY;
    // set to Helvetica plain style, 12 point by the constructor
    protected Font font = null;
    /**
     * Metrics of the graph font.
     */
    protected FontMetrics fontm = null;
    protected int fontAscent;
    protected int maxXfont;
    protected int maxYfont;

    // axis label
    protected String label;

    // show axis scales
    protected boolean showXScale = true;
    protected boolean showYScale = true;
    protected boolean showXTicks = true;
    protected boolean showYTicks = true;
    protected boolean showHorizontalGridlines = false;
    protected boolean showVerticalGridlines = false;

    protected boolean zeroXAxis = false;
    protected boolean zeroYAxis = false;
    protected AxisDrawDelegate yaxis = null;
    protected AxisDrawDelegate xaxis = null;


    // left and top axis arrows.
    protected boolean showXArrow = true;
    protected boolean showYArrow = true;

    protected boolean showThickXAxis = true;
    protected boolean showThickYAxis = true;
    protected boolean showGraphBox = false;

    protected boolean showXInverted = false;
    protected boolean showYInverted = false;

    /**
     * Type 1 is the logarithmic scale in the tick generators.
     */
    protected int xScaleType = 0;
    protected int yScaleType = 0;

    /** Simulation x coordinate origin, i.e. the x
     * coordinate used for plotting atomic transition
     * data, the y axis no longer has to be fixed rigidly
     * in the centre of the graph area, or zeroed
     */
    protected int vertAxisX = -1;

    protected boolean roundXMaxMin = true;
    protected boolean roundYMaxMin = true;

    protected boolean showDeltaValues = false;
    protected GraphValue linkedP1Value = null;
    protected GraphValue linkedP2Value = null;
    protected GraphValue linkedDeltaValue = null;
    protected boolean showMouseLocation = false;
    protected GraphValue linkedMouseLocation = null;

    /**
    * Default constructor,
    * sets font, colours
    * and axes
    **/
    public Graph() {

         // default to Helvetica plain style, 12 point
        setFont(new Font("Helvetica", Font.PLAIN, DFLT_FONT_SIZE));

        // set initial parameters

        backgroundColor = DFLT_backgroundColor;
        foregroundColor = DFLT_foregroundColor;
        plotColor = DFLT_plotColor;
        textColor = DFLT_textColor;
        deltaLineColor = DFLT_deltaLineColor;
        // setFont has already run adjustSize before the colours and axes exist.
        setBackground(backgroundColor);

        // The y axis is created first, so the x axis can place itself on the y pixel for 0.0.
        initialiseYAxis();
        initialiseXAxis();
    }

    /**
     * Adjust graph layout information
     * following a resize of the graph or change
     * in information properties.
     */
    public void adjustSize() {

        // graph width in pixels
        xPlotSize = width - 10;
        // graph height in pixels
        yPlotSize = height - 10;

        // reduce plot width to allow space
        // for y numeric labels
        if (yaxis == null) {
           // The constructor calls setFont before any axis exists, so this branch runs first and
           // allows for six digit widths.
           maxYlabelWidth = (6   * fontm.stringWidth("0"));
        }
        else {
           // here yaxis should be used to get the maxYlabelWidth
           maxYlabelWidth = yaxis.getMaxWidthRequired();
        }
        xPlotSize -= tickLen + GAP + maxYlabelWidth;
        // 12 pixels are kept for the x arrow tip, which reaches 12 pixels past the axis end. With
        // width 450, tickLen 6, GAP 5 and a label width of 30: 440 - 41 - 12 = 387.
        xPlotSize -= 12;

        // set x plot origin
        if (vertAxisX < 0) {
          // A negative vertAxisX means the origin is computed: 10 + 6 + 30 = 46 in the example
          // above. xPlotSize is reduced in the same way either way.
          ox = 10 + tickLen + maxYlabelWidth;
        }
        else {
          ox = vertAxisX;
        }

       // reduce plot height to allow space for x labels
        yPlotSize -= maxYfont + tickLen + GAP;
        // With height 250 and maxYfont 15: 240 - 26 - 12 = 202, so oy = 219. The plot top is then
        // at pixel 17, the y arrow tip is at pixel 5, and 31 pixels remain below oy.
        yPlotSize -= 12;

        // set  y plot origin
        oy = 7 + 10 + yPlotSize;

        // has user got an xcaption, if
        // so allow space
        if (xCaption.length() > 0) {
          // oy and yPlotSize shrink together, so the plot top stays put and the lost font height
          // opens below the x axis for the caption.
          oy -= fontm.getHeight();
          yPlotSize -= fontm.getHeight();

          // set x position of caption
          xcaptionx = ox + xPlotSize - fontm.stringWidth(xCaption);
          // xcaptiony is an offset that paint adds to zeroXy, so the caption follows the x axis
          // when that axis is zeroed.
          xcaptiony = (tickLen + (2 * fontm.getHeight()) + fontm.getLeading());
        }

        // has user got a y caption, if
        // so allow space
        if (yCaption.length() > 0) {
          // Only the height shrinks here, so the plot top moves down one font height to make room
          // above it for the y caption.
          yPlotSize -= fontm.getHeight();

          // set y position of caption
          // set x position of caption
          if (yaxis != null) {
            ycaptionx = ox - yaxis.getMaxWidthRequired() - (tickLen * 2);
          }
          else {
            ycaptionx = ox - (tickLen * 2);
          }
          // The baseline is 12 pixels plus the font descent above the plot top.
          ycaptiony = oy - yPlotSize - 12 - (fontm.getDescent());
        }

        // set graph title position
        if (graphTitle.length() > 0) {
          // set x title position
          titlex = width - fontm.stringWidth(graphTitle) - GAP;
          // The title shares the y caption's baseline and is right-aligned GAP pixels from the
          // right edge.
          titley = oy - yPlotSize - 12 - (fontm.getDescent());
        }

        // The setters keep max strictly above min, so the range is never zero. For example, 387
        // pixels over 0..100 gives 3.87 pixels per unit.
        xscale = (double)xPlotSize/(xmax - xmin);
        yscale = (double)yPlotSize/(ymax - ymin);

        // feedback
        feedbackX = ox + xPlotSize/2;
        // Feedback text is centred over the plot, with its baseline GAP plus the font ascent below
        // the top.
        feedbackY = GAP + fontAscent;

        // The y axis is set on both sides of the x axis. The first pass gives the y axis its new
        // range and origin, so that with zeroXAxis on, the x axis can read yaxis.wcToPixel(0.0).
        // The second pass lets the y axis read xaxis.wcToPixel(0.0) from the x axis just set.
        // Dropping either call leaves one axis placed from the other's stale range.
        setYAxisValues();
        setXAxisValues();
        setYAxisValues();

        // set up arrows

        xarrow = new Polygon();
        // three arrow coordinates
        xarrow.addPoint(ox+xPlotSize, zeroXy + 6   );
        // The base is 12 pixels tall, centred on zeroXy at the plot's right end, and the tip is 12
        // pixels further right, in the space reserved above.
        xarrow.addPoint(ox+xPlotSize, zeroXy - 6   );
        xarrow.addPoint(ox+xPlotSize + 12 , zeroXy   );

        yarrow = new Polygon();
        // three arrow coordinates
        yarrow.addPoint(zeroYx+6   ,oy-yPlotSize);
        // The base is centred on zeroYx at the plot top, and the tip is 12 pixels higher, at pixel
        // 5 when there is no y caption.
        yarrow.addPoint(zeroYx-6   ,oy-yPlotSize);
        yarrow.addPoint(zeroYx ,oy-yPlotSize-12);

        // The delta line is projected again from its value coordinates using the new scales, so it
        // stays on the same data points after a resize or a range change. deltaRealXE and
        // deltaRealYE are set only on release.
        if (deltaStart != null) {
          int xs = (int)((deltaRealXS - xmin) * xscale + ox);
          int ys = oy - (int)((deltaRealYS - ymin) * yscale);
          int xe = (int)((deltaRealXE - xmin) * xscale + ox);
          int ye = oy - (int)((deltaRealYE - ymin) * yscale);
          deltaStart = new Point(xs, ys);
          deltaEnd = new Point(xe, ye);
        }

        repaint();
    }

    // generate major tick positions
    // on y axis
    protected void genYTicks() {
        // Under scale type 1, the start and the interval are powers of ten. For example, start 0
        // with interval 1 gives ticks at 1, 10 and 100. With no major ticks, the array is left as
        // it was and a message is reported. yaxis must be non-null.
        double nextval = yaxis.getMajorTickStartPoint();
        double actval = nextval;
        if (yaxis.getNumberOfMajorTicks() >= 1) {
          yticks = new int[yaxis.getNumberOfMajorTicks()];
          // scale type 1 is logarithmic
          if (getYScaleType() == 1) {
            nextval = Math.pow(10.0, actval);
          }
          yticks[0] = yaxis.wcToPixel(nextval);
          for (int i = 1;
            i < yticks.length;
            i++) {
            if (getYScaleType() != 1) {
              nextval += yaxis.getMajorTickInterval();
            }
            else {
              actval += yaxis.getMajorTickInterval();
              nextval = Math.pow(10.0, actval);
            }
            yticks[i] = yaxis.wcToPixel(nextval);
          }
        }
        else {
        ErrorHandler.reportMessage("error yaxis.getNumberOfMajorTicks()=" + yaxis.getNumberOfMajorTicks() +
          "ymin=" + ymin + "ymax=" + ymax);
        }
    }

    // generate major tick positions
    // on x axis
    protected void genXTicks() {
        // This mirrors genYTicks for the x axis and fills xticks.
        double nextval = xaxis.getMajorTickStartPoint();
        double actval = nextval;
        if (xaxis.getNumberOfMajorTicks() >= 1) {
          xticks = new int[xaxis.getNumberOfMajorTicks()];
          // scale type 1 is logarithmic
          if (getXScaleType() == 1) {
            nextval = Math.pow(10.0, actval);
          }
          xticks[0] = xaxis.wcToPixel(nextval);
          for (int i = 1;
            i < xticks.length;
            i++) {
            if (getXScaleType() != 1) {
              nextval += xaxis.getMajorTickInterval();
            }
            else {
              actval += xaxis.getMajorTickInterval();
              nextval = Math.pow(10.0, actval);
            }
            xticks[i] = xaxis.wcToPixel(nextval);
          }
        }
        else {
        ErrorHandler.reportMessage("error yaxis.getNumberOfMajorTicks()=" + yaxis.getNumberOfMajorTicks() +
          "ymin=" + ymin + "ymax=" + ymax);
        }
    }

    /**
     * The request is ignored unless it stays above ymin, so the range never becomes empty or
     * inverted. When rescaling is allowed, the maximum follows both ways. Otherwise it only grows,
     * and lands 1.0 above the request: ymax 100 with a request of 120 gives 121, and a request of
     * 90 is ignored. Layout and warning happen only on an actual change.
     */
    protected void setMaxYAxis(double newmax) {
      double old = ymax;

      if (newmax > ymin) {
        if (allowRescale){
          ymax = newmax;
        } else if (newmax > ymax) {
          ymax = newmax + 1.0;
        }
      }

      if (old != ymax) {
        adjustSize();
        if (warnRescale) {
          ErrorHandler.reportMessage("The y-axis has been re-scaled (ymax)");
        }
      }
    }

    /**
     * Set the feedback binding for the
     * maximum range value on y axis.
     * @param fmp Feedback binding for
     * maximum range value on y axis.
     */
    public void setMaxyaxis(ModelPropertyInterface fmp) {

     // The old binding's listener is removed before the new one is added, so only one maximum
     // binding is followed. ma must be non-null for the add. fmp must be non-null, and its value
     // must be a Number or the cast fails. With rounding, 97.2 becomes 98.
     if (maxyaxis != null && ma != null){
         ma.removeModelUpdateListener(maxyaxis,this);
      }

     maxyaxis = fmp;
     ma.addModelUpdateListener(maxyaxis, this);

        if (roundYMaxMin) {
         setMaxYAxis(Math.ceil(((Number)(fmp.getValue())).doubleValue()));
        }
        else {
         setMaxYAxis((((Number)(fmp.getValue())).doubleValue()));
        }
    }

    public ModelPropertyInterface getMaxyaxis() {
        return maxyaxis;
    }

    /**
     * Same rule for the minimum, which must stay below ymax. When rescaling is not allowed, it
     * only moves down and gets no margin.
     */
    protected void setMinYAxis(double newmin) {
      double old = ymin;

      if (newmin < ymax) {
        if (allowRescale) {
          ymin = newmin;
        } else if (newmin < ymin) {
          ymin = newmin;
        }
      }

      if (old != ymin) {
        adjustSize();
        if (warnRescale) {
          ErrorHandler.reportMessage("Y-axis scale has been re-scaled (ymin)");
        }
      }
    }

    /**
     * Set the feedback binding for the
     * minimum range value on y axis, from the name
     * of the property feedback binding.
     *
     * @param name The name of the property feedback
     * binding for the minimum range value on y axis.
     */
    public void setMinyaxisName(String name) {
      setMinyaxis(ma.getProperty(name));
    }

  /**
     * Set the feedback binding for the
     * minimum range value on y axis.
     *
     * @param fmp The property feedback binding for the minimum range value on y axis.
     */
    public void setMinyaxis(ModelPropertyInterface fmp) {
     // Same rule as setMaxyaxis, but rounding uses floor, so 2.7 becomes 2.
     if (minyaxis != null && ma != null){
         ma.removeModelUpdateListener(minyaxis,this);
      }

     minyaxis = fmp;

     ma.addModelUpdateListener(minyaxis, this);

   if (roundYMaxMin) {
         setMinYAxis(Math.floor(((Number)(fmp.getValue())).doubleValue()));
   }
   else {
         setMinYAxis((((Number)(fmp.getValue())).doubleValue()));
   }
    }


  /**
     * Get the feedback binding for minimum
     * range value on y axis.
     * @return Feedback binding for minimum range
     * value on y axis.
     */
    public ModelPropertyInterface getMinyaxis() {
        return minyaxis;
    }

  /**
   * Same rule as the y maximum, except that a growing value is taken exactly, without the 1.0
   * margin.
   */
  protected void setMaxXAxis(double newmax) {
       double old = xmax;

      if (newmax > xmin) {
        if (allowRescale){
          xmax = newmax;
        } else if (newmax > xmax) {
          xmax = newmax;
        }
      }

      if (old != xmax) {
        adjustSize();
          if (warnRescale) {
            ErrorHandler.reportMessage("The x-axis has been re-scaled (xmax)");
          }
      }
  }

    /**
     * Set the feedback binding for the
     * maximum range value on x axis.
     * @param fmp Feedback binding for
     * maximum range value on x axis.
     */
    public void setMaxXaxis(ModelPropertyInterface fmp) {

     // ma must be non-null whenever a previous binding exists, and always for the add.
     if (maxXaxis != null){
         ma.removeModelUpdateListener(maxXaxis,this);
      }

     maxXaxis = fmp;
     ma.addModelUpdateListener(maxXaxis, this);

    if (roundXMaxMin) {
          setMaxXAxis(Math.ceil(((Number)(fmp.getValue())).doubleValue()));
    }
    else {
          setMaxXAxis((((Number)(fmp.getValue())).doubleValue()));
    }
    }

    public ModelPropertyInterface getMaxXaxis() {
        return maxXaxis;
    }

  /**
   * Same rule as the y minimum, applied to xmin against xmax.
   */
  protected void setMinXAxis(double newmin) {
     double old = xmin;

      if (newmin < xmax) {
        if (allowRescale) {
          xmin = newmin;
        } else if (newmin < xmin) {
          xmin = newmin;
        }
      }

      if (old != xmin) {
        adjustSize();
        if (warnRescale) {
          ErrorHandler.reportMessage("The x-axis has been re-scaled (xmin)");
        }
      }
  }

    /**
     * Set the feedback binding for the
     * minimum range value on X axis.
     *
     * @param fmp The property feedback binding for the minimum range value on X axis.
     */
    public void setMinXaxis(ModelPropertyInterface fmp) {
     // Same preconditions as setMaxXaxis; rounding uses floor.
     if (minXaxis != null){
         ma.removeModelUpdateListener(minXaxis,this);
      }

     minXaxis = fmp;
     ma.addModelUpdateListener(minXaxis, this);

     if (roundXMaxMin) {
       setMinXAxis(Math.floor(((Number)(fmp.getValue())).doubleValue()));
     }
     else {
       setMinXAxis((((Number)(fmp.getValue())).doubleValue()));
     }
    }

    /**
     * Get the feedback binding for minimum
     * range value on x axis.
     * @return Feedback binding for minimum range
     * value on x axis.
     */
    public ModelPropertyInterface getMinXaxis() {
        return minXaxis;
    }

    /**
     * Null is accepted and leaves no reset binding. Registration happens only while ma is
     * non-null.
     */
    public void setResetProperty (ModelPropertyInterface fmp) {
       if (resetProperty != null && ma != null) {
         ma.removeModelUpdateListener(resetProperty,this);
       }

       resetProperty = fmp;

       if (resetProperty != null && ma != null) {
        ma.addModelUpdateListener(resetProperty,this);
       }


    }

    public ModelPropertyInterface getResetProperty () {
        return resetProperty;
    }

    public void setClearOnReset(boolean b) {
      clearOnReset = b;
    }

    public boolean getClearOnReset() {
      return clearOnReset;
    }

    /**
     * Set whether horizontal gridlines on
     * the graph are to be displayed.
     * @param b Whether horizontal gridlines on
     * the graph are to be displayed.
     */
    public void setShowHorizontalGridlines(boolean b) {
        // Ticks are built on enable because paint iterates yticks whenever this flag is set.
        showHorizontalGridlines = b;
        if (b == true) {
            genYTicks();
        }

        repaint();
    }

    /**
     * Are horizontal gridlines to be displayed.
     * @return True if horizontal gridlines displayed
     * false if they are hidden.
     */
    public boolean isShowHorizontalGridlines() {
       return showHorizontalGridlines;
    }

    /**
     * Set whether the vertical gridlines
     * on the graph are to be displayed.
     * @param b True if vertical gridlines on the graph
     * are to be displayed.
     */
    public void setShowVerticalGridlines(boolean b) {
        // paint iterates xticks whenever this flag is set, so they are built here.
        showVerticalGridlines = b;
        if (b == true) {
            genXTicks();
        }

        repaint();
    }

    /**
     * Are vertical gridlines on graph shown.
     * @return true if vertical gridlines on graph
     * are shown.
     */
    public boolean isShowVerticalGridlines() {
       return showVerticalGridlines;
    }

    /**
     * Set whether the ticks on the
     * X scale are to be displayed.
     * @param b True ticks along the x scale of
     * the graph will be displayed.
     */
    public void setShowXTicks(boolean b){
        showXTicks = b;
        if (xaxis != null) {
          xaxis.setShowTicks(showXTicks);
        }
        repaint();
    }

    /**
     * Are ticks on graph X scale visible.
     * @return True if the ticks on the x scale
     * of the graph are to be displayed.
     */
    public boolean isShowXTicks(){
       return showXTicks;
    }

    /**
     * Set whether the ticks on the graphs
     * Y scale should be displayed.
     * @param b Whether the ticks on the graphs
     * Y scale should be displayed.
     */
    public void setShowYTicks(boolean b){
        showYTicks = b;
        if (yaxis != null) {
          yaxis.setShowTicks(showYTicks);
        }
        repaint();
    }

    /**
     * Are graphs y axis ticks shown.
     * @return True if the ticks along the y axis
     * of the graph are to be displayed.
     */
    public boolean isShowYTicks(){
       return showYTicks;
    }

    public void setShowXScale(boolean b) {
        showXScale = b;
        if (xaxis != null) {
          xaxis.setShowScale(showXScale);
        }
        repaint();
    }

    public boolean isShowXScale() {
       return showXScale;
    }

    public void setShowYScale(boolean b) {
        showYScale = b;
        if (yaxis != null) {
          yaxis.setShowScale(showYScale);
        }
        repaint();
    }

    public boolean isShowYScale() {
       return showYScale;
    }

    public void setShowXArrow(boolean b) {
        showXArrow = b;
        repaint();
    }

    public boolean isShowXArrow() {
       return showXArrow;
    }

    public void setShowYArrow(boolean b) {
        showYArrow = b;
        repaint();
    }

    public boolean isShowYArrow() {
       return showYArrow;
    }

    public void setShowThickXAxis(boolean b) {
        showThickXAxis = b;
        repaint();
    }

    public boolean isShowThickXAxis() {
       return showThickXAxis;
    }

    public void setShowThickYAxis(boolean b) {
        showThickYAxis = b;
        repaint();
    }

    public boolean isShowThickYAxis() {
       return showThickYAxis;
    }

    public void setShowGraphBox(boolean b) {
        showGraphBox = b;
        repaint();
    }

    public boolean isShowGraphBox() {
       return showGraphBox;
    }

    public void setZeroXAxis(boolean b) {
        zeroXAxis = b;
        adjustSize();
    }

    public boolean isZeroXAxis() {
       return zeroXAxis;
    }

    public void setZeroYAxis(boolean b) {
        zeroYAxis = b;
        adjustSize();
    }

    public boolean isZeroYAxis() {
       return zeroYAxis;
    }

    public void setYaxis(AxisDrawDelegate a) {
      yaxis = a;
      yaxis.setParent(this);
      adjustSize();
    }

    public AxisDrawDelegate getYaxis() {
      return yaxis;
    }

    /**
     * Set the x axis delegate object.
     * @param a Draw delegate AxisDrawDelegate object.
     */
    public void setXaxis(AxisDrawDelegate a) {
      xaxis = a;
      xaxis.setParent(this);
      adjustSize();
    }

    public AxisDrawDelegate getXaxis() {
      return xaxis;
    }

    public void setMaxYlabelWidth(int i) {
      maxYlabelWidth = i;
      adjustSize();
    }

    public int getMaxYlabelWidth() {
        return maxYlabelWidth;
    }

    public void setShowXInverted(boolean b) {
      showXInverted = b;
      if (xaxis != null) {
        xaxis.setShowInverted(b);
        adjustSize();
      }
    }

    public boolean isShowXInverted() {
      return showXInverted;
    }

    public void setShowYInverted(boolean b) {
      showYInverted = b;
      if (yaxis != null) {
        yaxis.setShowInverted(b);
        adjustSize();
      }
    }

    public boolean isShowYInverted() {
      return showYInverted;
    }

    /**
     * A result of 1 is a refused log scale. The field is then restored to the old type, but the
     * layout is still recalculated. Without an x axis, the type is only stored.
     */
    public void setXScaleType(int ist) {
      int oldist = xScaleType;
      xScaleType = ist;
      if (xaxis != null) {
        int ierr = xaxis.setScaleType(ist);
        // 1 means a log scale was refused because of values of 0 or below
        if (ierr == 1) {
          ErrorHandler.reportMessage("Cannot set log scale on X - axis values are 0 or below");
          xScaleType = oldist;
        }
        adjustSize();
      }
    }

    public int getXScaleType() {
        return xScaleType;
    }

    // see SCALE constants in AxisDraw

    public void setYScaleType(int ist) {
      // The same refusal rule applies to the y axis.
      int oldist = yScaleType;
      yScaleType = ist;
      if (yaxis != null) {
        int ierr = yaxis.setScaleType(ist);
        if (ierr == 1) {
          ErrorHandler.reportMessage("Cannot set log scale on Y - axis values are 0 or below");
          yScaleType = oldist;
        }
        adjustSize();
      }
    }

    public int getYScaleType() {
        return yScaleType;
    }

    // if this is set then space for the y axis at the left of the plot
    // is ignored and oxo is used as the x location of the vertical axis

    public void setVertAxisX(int oxo) {
      // Any negative value restores the computed origin. Layout is recalculated only on a change.
      int oldoxo = vertAxisX;
      if (oxo != oldoxo) {
        vertAxisX = oxo;
        adjustSize();
      }
    }

    public int getVertAxisX() {
        return vertAxisX;
    }

    /**
     * This runs after the y axis exists, so setXAxisValues can place the x axis on the y pixel for
     * 0.0.
     */
    private void initialiseXAxis() {
      xaxis = new AxisDrawDelegate(0, this);

      xaxis.setShowTicks(showXTicks);
      xaxis.setShowScale(showXScale);
      xaxis.setShowInverted(showXInverted);
      setXScaleType(xScaleType);
      setZeroXAxis(zeroXAxis);
      xaxis.setLabelFont(font);
      xaxis.setNumberFont(font);

      setXAxisValues();
    }

    private void setXAxisValues() {
      if (xaxis != null){

        xaxis.setLengthInPixels(xPlotSize);
        xaxis.setMaxWorldCoord(xmax);
        xaxis.setMinWorldCoord(xmin);
        // zeroXy records the row paint uses for the x axis line, its arrow and the x caption.
        if (zeroXAxis && yaxis != null) {
          xaxis.setOy(yaxis.wcToPixel(0.0));
        }
        else {
          xaxis.setOy(oy);
        }
        zeroXy = xaxis.getOy();

        xaxis.setOx(ox);

        // 0.0 is passed whenever userScaled is off. The stored step is kept for when it is turned
        // back on.
        if (userScaled) {
          xaxis.setUserMajorTickInterval(userXScaleStep );
        }
        else {
          xaxis.setUserMajorTickInterval( 0.0);
        }

        if (showVerticalGridlines == true) {
            genXTicks();
        }

      }
    }

    /**
     * The constructor runs this before initialiseXAxis, so xaxis is null throughout and
     * setYAxisValues falls back to ox.
     */
    private void initialiseYAxis() {

      yaxis = new AxisDrawDelegate(1, this);

      yaxis.setTickMarkLocation(0);
      yaxis.setAxisNumberLocation(0);
      yaxis.setAxisLabelLocation(0);
      yaxis.setShowTicks(showYTicks);
      yaxis.setShowScale(showYScale);
      yaxis.setShowInverted(showYInverted);
      setXScaleType(xScaleType);
      // This already runs a full adjustSize, with the x axis still absent.
      setZeroYAxis(zeroYAxis);
      yaxis.setLabelFont(font);
      yaxis.setNumberFont(font);

      setYAxisValues();
    }

    private void setYAxisValues() {
      if (yaxis != null){

        yaxis.setLengthInPixels(yPlotSize);
        yaxis.setMaxWorldCoord(ymax);
        yaxis.setMinWorldCoord(ymin);

        yaxis.setOx(ox);
        yaxis.setOy(oy);

        // The origin x set just above is replaced when the axis is zeroed. zeroYx records the
        // column paint uses.
        if (zeroYAxis && xaxis != null) {
          yaxis.setOx(xaxis.wcToPixel(0.0));
        }
        else {
          yaxis.setOx(ox);
        }
        zeroYx = yaxis.getOx();
        yaxis.setOy(oy);

        if (userScaled) {
          yaxis.setUserMajorTickInterval(userYScaleStep );
        }
        else {
          yaxis.setUserMajorTickInterval( 0.0);
        }

        //update maxylabelwidth
        maxYlabelWidth = yaxis.getMaxWidthRequired();

       if (showHorizontalGridlines) {
          genYTicks();
       }
      }
    }

 /**
  * Draw order: background, x axis, vertical gridlines, y axis, box, zero lines, arrows, horizontal
  * gridlines, text, delta marker, then super.paint on top. xaxis and yaxis must be non-null.
  */
 public void paint(Graphics g) {

    // clear background
    g.setColor(getBackground());
    g.fillRect(0, 0, width, height);
    g.setColor(foregroundColor);

         // draw x axis
      xaxis.draw(g);

    if (showVerticalGridlines) {
      for (int i = 0;
        i < xticks.length;
        i++) {
        g.drawLine(xticks[i], oy, xticks[i], oy - yPlotSize);
      }
    }

    // draw y axis
    yaxis.draw(g);


    if (showGraphBox) {
       // draw boundary
       g.drawLine(ox + xPlotSize, oy, ox + xPlotSize, oy - yPlotSize);
       g.drawLine(ox, oy, ox + xPlotSize, oy);
       g.drawLine(ox, oy - yPlotSize, ox + xPlotSize, oy - yPlotSize);
    }
    // draw x = 0 axis
    g.drawLine(zeroYx, oy, zeroYx, oy - yPlotSize);

    if (showThickYAxis) {
      // The thick y axis is a second line one pixel to the left.
      g.drawLine(zeroYx-1, oy, zeroYx-1, oy - yPlotSize);
    }

    // draw y = 0 axis
    g.drawLine(ox,zeroXy, ox+xPlotSize,zeroXy);

    if (showThickXAxis) {
      // The thick x axis is a second line one pixel below.
      g.drawLine(ox, zeroXy+1,ox+xPlotSize ,zeroXy +1 );
    }

    // draw arrows

    if (showXArrow) {
       g.fillPolygon(xarrow);
    }

     if (showYArrow) {
     g.fillPolygon(yarrow);
     }


    if (showHorizontalGridlines) {
    // draw horizontal gridlines
        for (int i = 0;
            i < yticks.length;
            i++) {
            g.drawLine(ox, yticks[i], ox + xPlotSize, yticks[i]);
        }
    }

      g.setFont(font);

          // write y caption
      if (yCaption.length() > 0) {
        g.drawString(yCaption,zeroYx + ycaptionx,ycaptiony);
      }

      // write x caption
      if (xCaption.length() > 0) {
          g.drawString(xCaption,xcaptionx,zeroXy + xcaptiony);
      }

      // write graph caption
      if (graphTitle.length() > 0) {
          g.drawString(graphTitle,titlex,titley);
      }

      // When no end point exists yet, only the start cross is drawn.
      if (deltaStart != null) {
        if (deltaEnd != null) {
          fullDeltaLine(g);
        }
        else {
          drawCross(deltaStart, g);
        }
      }

      super.paint(g);
    }

    abstract public void handleModelUpdate(ModelPropertyInterface fmp);

   /**
     * Set the graphs font.
     * Adjust graph characteristics. Repaint
     * graph.
     * @param font The graphs font.
     */
    public void setFont(Font font) {
        // The font metrics must be set before adjustSize, which measures labels and captions with
        // them. The axes receive the font only when created; this method does not pass it on.
        super.setFont(font);

        this.font = font;
        fontm = getFontMetrics(font);
        maxXfont = fontm.getMaxAdvance();
        fontAscent = fontm.getMaxAscent();
        // This is the full line height, reserved below the x axis for number labels.
        maxYfont = fontm.getLeading() + fontm.getMaxAscent() + fontm.getMaxDescent();

        adjustSize();
    }

    public Font getFont() {
      return font;
    }


     /**
     * Sets the delta line draw color.
     * @param color The delta line draw color.
     */
    public void setDeltaLineColor(Color color) {
        deltaLineColor = color;
        repaint();
    }
    /**
     * Get the delta line color.
     * @return deltaLineColor.
     */
    public Color getDeltaLineColor() {
        return deltaLineColor;
    }


   /**
         * Sets the background color.
         * @param c The background color.
         */
        public void setBackgroundColor(Color c) {
            setBackground(c); // set background colour
            backgroundColor = c;
            repaint();
        }
     /**
         * Get the background color.
         * @return backgroundColor.
         */
        public Color getBackgroundColor() {
            return backgroundColor;
        }

     /**
         * Sets the foreground color.
         * @param c The foreground color.
         */
        public void setForegroundColor(Color c) {
            foregroundColor = c;
            repaint();
        }
     /**
         * Get the foreground color.
         * @return foregroundColor.
         */
        public Color getForegroundColor() {
            return foregroundColor;
        }

     /**
         * Sets the plot color.
         * @param c The plot color.
         */
        public void setPlotColor(Color c) {
            plotColor = c;
            repaint();
        }
     /**
         * Get the plot color.
         * @return plotColor.
         */
        public Color getPlotColor() {
            return plotColor;
        }

   /**
         * Sets the text color.
         * @param c The text color.
         */
        public void setTextColor(Color c) {
            textColor = c;
            repaint();
        }
     /**
         * Get the text color.
         * @return textColor.
         */
        public Color getTextColor() {
            return textColor;
        }

    public void setYCharAllow(int y) {
        yCharAllow = y;
        adjustSize();
    }

    public int getYCharAllow()  {
        return yCharAllow;
    }

    /**
    * Adjust graph size when used within a container.
     * @param x X position.
     * @param y Y position.
     * @param w Width.
     * @param h Height.
    */
    public void setBounds(int x, int y, int w, int h) {
        // Layout is recalculated only when the size changes; a move alone leaves it.
        int oldw = width;
        int oldh = height;

        super.setBounds(x, y, w, h);

        if ((oldw != width) || (oldh != height)) {
            adjustSize();
        }
    }

  /**
   * Listeners are removed only while ma is non-null.
   */
  public void finalizeSeldalio() {
      // dispose of resources
      // or services
      if (ma != null) {
         if (maxyaxis != null) {
            ma.removeModelUpdateListener(maxyaxis,this);
         }
         if (minyaxis != null) {
            ma.removeModelUpdateListener(minyaxis,this);
         }
          if (resetProperty != null) {
            ma.removeModelUpdateListener(resetProperty,this);
         }

       }
  }

    public void setXCaption(String s) {
      xCaption= s;
      adjustSize();
    }

    public String getXCaption() {
        return xCaption;
    }

    public void setYCaption(String s) {
      yCaption = s;
      adjustSize();
    }

    public String getYCaption() {
        return yCaption;
    }

    public void setGraphTitle(String s) {
      graphTitle = s;
      adjustSize();
    }

    public String getGraphTitle() {
        return graphTitle;
    }

    public void setRescalable(boolean b) {
      allowRescale = b;
    }

    public boolean isRescalable() {
       return allowRescale;
    }

    public void setRescaleWarning(boolean b) {
      warnRescale = b;
    }

    public boolean getRescaleWarning() {
       return warnRescale;
    }


    /**
    * Set graph key string
    */
    public void setKeyString(String s) {
      keyString = s;
      if (linkedKey != null) {
       linkedKey.setKeyString(s);
      }
    }

    public String getKeyString() {
       return keyString;
    }

    /**
     * The key is created only when shown and absent, and removed only when hidden and present, so
     * repeated calls change nothing.
     */
    public void setShowKey(boolean b) {
      showKey = b;
            if (showKey) {
                if (linkedKey == null) {
                    addLinkedKey();
                }
            }
            else if (linkedKey != null) {
                clearLinkedKey();
            }
    }

    public boolean isShowKey() {
       return showKey;
    }

    /**
     * Sets whether mouse location is displayed.
     * @param b True if location is to be displayed.
     */
    public void setShowMouseLocation(boolean b) {
        showMouseLocation = b;
        if (showMouseLocation) {
            addLinkedMouseLocation();
        }
        else {
            clearLinkedMouseLocation();
        }
    }

    /**
     * Checks whether mouse location is displayed.
     * @return True if location is displayed.
     */
    public boolean isShowMouseLocation() {
        return showMouseLocation;
    }

    /**
     * Sets whether delta values are displayed.
     * @param b True if delta values are to be displayed.
     */
    public void setShowDeltaValues(boolean b) {
        // Only the missing value displays are created, so repeating true is harmless.
        showDeltaValues = b;
        if (showDeltaValues) {
            addLinkedDeltaValues();
        }
        else {
            clearLinkedDeltaValues();
        }
    }

    /**
     * Checks whether axis values are displayed.
     * @return True if axis values are displayed.
     */
    public boolean isShowDeltaValues() {
        return showDeltaValues;
    }

   public boolean isUserScaled() {
         return userScaled;
    }

    /**
     * Recalculating the layout passes the user step, or 0.0, to both axes.
     */
    public void setUserScaled(boolean b) {
         userScaled = b;
         adjustSize();
    }

    public void setYScaleStep(double d) {
        userYScaleStep = d;
        adjustSize();
    }
    /**
     * Get the user set scale step for the y axis.
     * @return The user y scale step.
     */
   public double getYScaleStep() {
        return userYScaleStep;
    }

  public void setXScaleStep(double d) {
        userXScaleStep = d;
        adjustSize();
    }

    public double getXScaleStep() {
        return userXScaleStep;
    }

   public boolean isRoundXMaxMin() {
        return roundXMaxMin;
    }

    /**
     * Only switching rounding on changes the range; switching it off leaves values as they are.
     * The maximum is rounded first: 0.5..99.2 becomes 0..100. Ceil only grows and floor only
     * shrinks, so both are accepted even when rescaling is off.
     */
    public void setRoundXMaxMin(boolean b) {
          boolean oldsrxmm = roundXMaxMin;

          if (oldsrxmm != b) {
            roundXMaxMin = b;
            if (roundXMaxMin) {
              setMaxXAxis(Math.ceil(xmax));
              setMinXAxis(Math.floor(xmin));
              adjustSize();
            }
          }
    }

   public boolean isRoundYMaxMin() {
        return roundYMaxMin;
    }

    /**
     * This follows the same rule as setRoundXMaxMin. Note that a non-rescalable y maximum also
     * gains its 1.0 margin.
     */
    public void setRoundYMaxMin(boolean b) {
          boolean oldsrymm = roundYMaxMin;

          if (oldsrymm != b) {
            roundYMaxMin = b;
            if (roundYMaxMin) {
              setMaxYAxis(Math.ceil(ymax));
              setMinYAxis(Math.floor(ymin));
              adjustSize();
            }
          }
    }

     //implements handle link interface - default behaviour
    private int linkId = -1;
    /**
     * numberLinked counts the child components added by addLinkedComponent. linked drops to false
     * when the count reaches zero.
     */
    private boolean linked = true;
    private int numberLinked = 0;

    // child link components

    protected GraphKey linkedKey = null;

    public int getLinkId() {
        return linkId;
    }

     /**
      * The id is copied to every child that currently exists.
      */
     public void setLinkId(int id) {
        linkId = id;
        if (linkedKey != null) {
            linkedKey.setLinkComponent(id, this);
        }

        if (linkedDeltaValue != null) {
            linkedDeltaValue.setLinkComponent(id, this);
        }

        if (linkedP1Value != null) {
            linkedP1Value.setLinkComponent(id, this);
        }

        if (linkedP2Value != null) {
            linkedP2Value.setLinkComponent(id, this);
        }

        if (linkedMouseLocation != null) {
            linkedMouseLocation.setLinkComponent(id, this);
        }
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked (boolean b) {
        linked = b;
    }

    public int getNumberLinked() {
        return numberLinked;
    }

    public void setNumberLinked(int numberLinked) {
        this.numberLinked = numberLinked;
    }

    /**
     * The local id also serves as the link id.
     */
    public void setLocalId(int id) {
      super.setLocalId(id);
      setLinkId(id);
    }

    protected void setLinkedKey(GraphKey key) {
       linkedKey = key;
    }

    /**
     * This takes the key without adding it to a container or counting it.
     */
    protected void initialiseLinkedKey(GraphKey key) {
       linkedKey = key;
       initialiseLinkedKey();
    }

    /**
     * linkedKey must be non-null.
     */
    protected void initialiseLinkedKey() {
        linkedKey.setTitle(title);
    }


    /**
     * parent must be non-null, and c must implement IfLinkChildInterface or the cast fails. The
     * background is copied once, at add time.
     */
    protected void addLinkedComponent(Container parent, Component c) {
        parent.add(c);
        ((IfLinkChildInterface)c).setLinkComponent(linkId, this);
        c.setBackground(backgroundColor);
        c.setSize(c.getPreferredSize());
        numberLinked++;
    }

    /**
     * Without ma, nothing is created, and linked is cleared only if no other child remains. The
     * key is placed to the right of the graph, at the same top.
     */
    protected void addLinkedKey() {
        Container parent = getParent();

        if (ma != null) {
            linkedKey = new GraphKey();
            linkedKey.setModelAccess(ma);
            addLinkedComponent(parent, linkedKey);
            Point p = this.getLocation();
            linkedKey.setLocation(p.x + width, p.y);
            this.setLinked(true);

        }
        else {
            if (numberLinked == 0) {
              setLinked(false);
            }
        }
    }

      /**
       * parent and linkedKey must be non-null. setShowKey calls this only while a key exists.
       */
      protected void clearLinkedKey() {
        Container parent = getParent();

        parent.remove(linkedKey);
        parent.repaint();
        if (--numberLinked == 0) {
            setLinked(false);
        }
        linkedKey = null;
    }

    // display types: -1 none, 0 delta, 1 start point, 2 end point, 3 mouse location
    protected void initialiseLinkedValue(GraphValue value) {
        // Existing displays are reattached by display type without adding them to a container or
        // counting them. Type -1 is ignored.
        switch (value.getDisplayType()) {

            case -1 : {
                break;
            }
            case 0 : {
                linkedDeltaValue = value;
                break;
            }
            case 1 : {
                linkedP1Value = value;
                break;
            }
            case 2 : {
                linkedP2Value = value;
                break;
            }
            case 3 : {
                linkedMouseLocation = value;
                break;
            }
            default : {
                ErrorHandler.reportMessage("Value link reconstruction error, please report" + value.getDisplayType());
                break;
            }
        }
    }

    /**
     * The count drops only when the given display is the current one for its type. Type -1 reaches
     * the default branch.
     */
    protected void clearGraphValue(GraphValue value) {
        switch (value.getDisplayType()) {

            case 0 : {
                if (linkedDeltaValue == value) {
                    linkedDeltaValue = null;
                    numberLinked--;
                }
                break;
            }
            case 1 : {
                if (linkedP1Value == value) {
                    linkedP1Value = null;
                    numberLinked--;
                }
                break;
            }
            case 2 : {
                if (linkedP2Value == value) {
                    linkedP2Value = null;
                    numberLinked--;
                }
                break;
            }
            case 3 : {
                if (linkedMouseLocation == value) {
                    linkedMouseLocation = null;
                    numberLinked--;
                }
                break;
            }
            default : {
                ErrorHandler.reportMessage("Value link reconstruction error, please report");
                break;
            }
        }
    }

    protected void addLinkedMouseLocation() {
        Container parent = getParent();

        if (ma != null) {
            linkedMouseLocation = new GraphValue();
            linkedMouseLocation.setModelAccess(ma);
            addLinkedComponent(parent, linkedMouseLocation);
            Point p = this.getLocation();
            linkedMouseLocation.setLocation(p.x + width, p.y);
            linkedMouseLocation.setDisplayType(3);
            linkedMouseLocation.setCaption("Current:");
            this.setLinked(true);

        }
        else {
            if (numberLinked == 0) {
              setLinked(false);
            }
            ErrorHandler.reportMessage("Graph: Cannot link mouse location until initialised");
        }
    }


    /**
     * Does nothing when there is no parent or no display.
     */
    protected void clearLinkedMouseLocation() {
        Container parent = getParent();

        if (parent != null && linkedMouseLocation != null) {
          parent.remove(linkedMouseLocation);
          parent.repaint();
          if (--numberLinked == 0) {
            setLinked(false);
          }
          linkedMouseLocation = null;
        }
    }

    /**
     * Add start, end and difference value displays below the graph.
     */
    protected void addLinkedDeltaValues() {
        // Displays sit in a row below the graph: start, end, then difference, each after the width
        // of the one before. A display that already exists is neither moved nor counted.
        Container parent = getParent();

        if (ma != null) {
            Point p = this.getLocation();
            p.y += height;
            if (linkedP1Value == null) {
                linkedP1Value = new GraphValue();
                linkedP1Value.setModelAccess(ma);
                addLinkedComponent(parent, linkedP1Value);
                linkedP1Value.setLocation(p);
                linkedP1Value.setDisplayType(1);
                linkedP1Value.setCaption("Start:");
                p.x += linkedP1Value.getSize().width;

            }
            if (linkedP2Value == null) {
                linkedP2Value = new GraphValue();
                linkedP2Value.setModelAccess(ma);
                addLinkedComponent(parent, linkedP2Value);
                linkedP2Value.setLocation(p);
                linkedP2Value.setCaption("End:");
                linkedP2Value.setDisplayType(2);
                p.x += linkedP2Value.getSize().width;
            }
            if (linkedDeltaValue == null) {
                linkedDeltaValue = new GraphValue();
                linkedDeltaValue.setModelAccess(ma);
                addLinkedComponent(parent, linkedDeltaValue);
                linkedDeltaValue.setLocation(p);
                linkedDeltaValue.setUseAbsolutes(true);
                linkedDeltaValue.setDisplayType(0);
                linkedDeltaValue.setCaption("Difference:");
            }
            this.setLinked(true);
        }
        else {
            if (numberLinked == 0 && getParent() != null) {
              setLinked(false);
            }
            ErrorHandler.reportMessage("Cannot create linked values while graph in current container");
        }
    }

    /**
     * Remove the start, end and difference value displays.
     */
    protected void clearLinkedDeltaValues() {
        // With no parent, the displays and the count are left untouched.
        Container parent = getParent();

        if (parent != null) {
          if (linkedDeltaValue != null) {
              parent.remove(linkedDeltaValue);
              linkedDeltaValue = null;
              numberLinked--;
          }

          if (linkedP1Value != null) {
              parent.remove(linkedP1Value);
              linkedP1Value = null;
              numberLinked--;
          }

          if (linkedP2Value != null) {
              parent.remove(linkedP2Value);
              linkedP2Value = null;
              numberLinked--;
          }
          parent.repaint();
          if (numberLinked == 0) {
            setLinked(false);
          }
        }
    }

    /**
     * Processes mouse events occurring for the graph.
     * @param e The AWT mouse event.
     */
    public void processMouseEvent(MouseEvent e) {

        // Events are ignored at design time. Only presses and releases inside the graph start or
        // finish a delta line. The event is always passed on.
        if (!Beans.isDesignTime()) {
            // auto values mode
            if (showDeltaValues) {
                // display a cross hair
                Point p = e.getPoint();
                if (contains(p.x, p.y))
                // check to see if the mouse is inside the graph
                {
                    switch (e.getID()) {
                        case MouseEvent.MOUSE_PRESSED : {
                            // draw the p1point
                            initialiseDeltaLine(e.getPoint());
                            break;
                        }
                        case MouseEvent.MOUSE_RELEASED : {
                            // draw the p2point
                            finalizeDeltaLine(e.getPoint());
                            break;
                        }
                        default : {
                            // do nothing
                            break;
                        }
                    }
                }
            }
        }
        super.processMouseEvent(e);
    }

    /**
     * Processes mouse movements occurring for the graph.
     */
    public void processMouseMotionEvent(MouseEvent e) {

        if (!Beans.isDesignTime()) {
            switch (e.getID()) {
                case MouseEvent.MOUSE_MOVED : {
                    // if on add link then update mouse
                    if (showMouseLocation) {
                        updateCurrentMouse(e.getPoint());
                    }
                    break;
                }
                case MouseEvent.MOUSE_DRAGGED : {
                    // Dragging relies on localG and deltaStart from a press inside the graph.
                    if (showDeltaValues) {
                        // redraw the line to the moved end point
                        partDeltaLine(localG, e.getPoint());
                    }
                    break;
                }
                default : {
                    // do nothing
                    break;
                }
            }
        }
        super.processMouseMotionEvent(e);
    }

    /**
     * Pixel ends of the delta line and their value coordinates. localG lives from press to
     * release.
     */
    Point deltaStart = null;
    String deltaString = null;
    String posString = null;
    Point deltaEnd = null;
    Graphics localG = null;
    double deltaRealXS;
    double deltaRealYS;
    double deltaRealXE;
    double deltaRealYE;
    double currentRealXS;
    double currentRealYS;

    /**
     * The centre pixel is left out. For p = (100,50), the horizontal arms cover x 95..99 and
     * 101..105.
     */
    protected void drawCross(Point p, Graphics g) {
        g.setColor(deltaLineColor);
        g.drawLine(p.x - 5, p.y, p.x - 1, p.y);
        g.drawLine(p.x + 1, p.y, p.x + 5, p.y);
        g.drawLine(p.x, p.y - 5, p.x, p.y - 1);
        g.drawLine(p.x, p.y + 1, p.x, p.y + 5);
    }

    /**
     * Start to draw a line.
     * @param p The start point.
     */
    protected void initialiseDeltaLine(Point p) {
        // The graphics is put in XOR mode against the background colour and kept until the
        // release. If a line from an earlier press is still shown, it is drawn once more here to
        // remove it. deltaEnd is then cleared, so that paint shows only the start cross.
        localG = getGraphics();
        localG.setColor(deltaLineColor);
        localG.setXORMode(backgroundColor);
        if (deltaStart != null) {
            fullDeltaLine(localG);
            deltaEnd = null;
        }
        deltaStart = p;
        drawCross(p, localG);
        // Converts the pixel back to a value. For example, with ox = 50, xmin = 0 and xscale = 4,
        // a press at x = 250 gives 0 + 200 / 4 = 50.
        deltaRealXS = xmin + (p.x - ox) / xscale;
        // Pixel y grows downwards, so the sign is reversed. For example, with oy = 217, ymin = 0
        // and yscale = 2, a press at y = 117 gives 0 - (117 - 217) / 2 = 50.
        deltaRealYS = ymin - (p.y - oy) / yscale;
        if (linkedP1Value != null) {
            linkedP1Value.updateValues(deltaRealXS, deltaRealYS);
        }
    }

    /**
     * Draw a full delta line.
     * @param g The graphics object.
     */
    protected void fullDeltaLine(Graphics g) {
            // deltaStart and deltaEnd must be non-null. On an XOR graphics, a second call erases
            // the line.
            drawCross(deltaStart, g);
            drawCross(deltaEnd, g);
            g.drawLine(deltaStart.x, deltaStart.y, deltaEnd.x, deltaEnd.y);
    }

    /**
     * Update a partial line.
     * @param g Graphics object.
     * @param p1 The new end point.
     */
    protected void partDeltaLine(Graphics g, Point p1){
            // In XOR mode, drawing the same cross and line a second time restores the background.
            // So the old end cross and line are drawn again first to erase them, and then the new
            // ones are drawn. This relies on deltaStart and the XOR graphics that
            // initialiseDeltaLine set on the press.
            g.setXORMode(backgroundColor);
            if (deltaEnd != null) {
                drawCross(deltaEnd, g);
                g.drawLine(deltaStart.x, deltaStart.y, deltaEnd.x, deltaEnd.y);
            }
            deltaEnd = p1;
            drawCross(deltaEnd, g);
            g.drawLine(deltaStart.x, deltaStart.y, deltaEnd.x, deltaEnd.y);

            // This must run before updateDeltaString, which passes currentRealXS and currentRealYS
            // to the end display, so that the display shows this end point.
            updateCurrentMouse(p1);

            updateDeltaString();

    }

    /**
     * Complete the last drag line.
     * @param p The final end point
     */
    protected void finalizeDeltaLine(Point p) {
        // draw the final line
        partDeltaLine(localG, p);
        // set mouse up string
        deltaRealXE = xmin + (p.x - ox) / xscale;
        // The release point is converted the same way as the start.
        deltaRealYE = ymin - (p.y - oy) / yscale;
        updateDeltaString();

        // The press graphics is released here. repaint then draws the finished line in normal
        // mode.
        localG.dispose();
        repaint();
    }


    /**
     * These values also feed the end display through updateDeltaString.
     */
    protected void updateCurrentMouse(Point p) {
        currentRealXS = xmin + (p.x - ox) / xscale;
        currentRealYS = ymin - (p.y - oy) / yscale;

        if (linkedMouseLocation != null) {
            linkedMouseLocation.updateValues(currentRealXS, currentRealYS);
        }

    }

    private void updateDeltaString() {
        if (deltaStart != null && deltaEnd != null) {
            if (linkedDeltaValue != null) {
                // The sign is start minus end. For example, start (250,117) and end (290,97) with
                // xscale 4 and yscale 2 give dx = -40 / 4 = -10 and dy = 20 / 2 = 10, meaning the
                // end is 10 units to the right and 10 units higher.
                double dx = (double)(deltaStart.x - deltaEnd.x) / xscale;
                double dy = (double)(deltaStart.y - deltaEnd.y) / yscale;
                linkedDeltaValue.updateValues(dx, dy);
            }

            if (linkedP2Value != null) {
                linkedP2Value.updateValues(currentRealXS, currentRealYS);
            }

        }
    }
}
