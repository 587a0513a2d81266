package org.seldalio.graph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.Vector;

import org.seldalio.beans.support.BeanSupport;
import org.seldalio.beans.support.HasInternalBeans;
import org.seldalio.beans.support.IfLinkChildInterface;
import org.seldalio.beans.support.IfLinkParentInterface;
import org.seldalio.beans.support.LinkedComponentParent;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.graph.axis.HorizontalAxisDrawDelegate;
import org.seldalio.graph.axis.VerticalAxisDrawDelegate;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.EditClient;

/**
 * This module creates graphs in SELDALIO simulations.
 * It handles whichever type of axes that can be implemented,
 * provided the pixel / world co-ordinate conversions can be handled.
 */

public abstract class Graph extends BeanSupport
                            implements ModelUpdateListener,
									   IfLinkParentInterface,
                                       HasInternalBeans {
    static final long serialVersionUID = 8862491640131559243L;
    /**
     * The default width (X dimension) of a graph.
     */
	public static final int DEF_XSIZE=450;
    /**
     * The default height (Y dimension) of a graph.
     */
	public static final int DEF_YSIZE=250;
    /*
     * Axis value scheme constants
     */
    /**
     *[I]The axis value is worked out automatically by this Graph.*/
    public static final int AUTOMATIC=0;
    /**
     *[I]The axis value is taken from a property in the model. */
    public static final int MODEL_PROPERTY=1;
    /**
     *[I] The axis value is fixed. */
    public static final int FIXED=2;
    /**
     * The default minimum X value in the graph.
     */
	public static final double DATA_XMIN_DEFAULT=0.0;
    /**
     * The default maximum X value in the graph.
     */
	public static final double DATA_XMAX_DEFAULT=100.0;
    /**
     * The default minimum Y value in the graph.
     */
	public static final double DATA_YMIN_DEFAULT=0.0;
    /**
     * The default maximum Y value in the graph.
     */
	public static final double DATA_YMAX_DEFAULT=100.0;


	/**
	 * The minimum value for the X axis in the data area of the
     * graph.
	 */
	protected double dataXmin=DATA_XMIN_DEFAULT;
    /**
     * The maximum value for the X axis in the data area of the
     * graph.
     */
    protected double dataXmax=DATA_XMAX_DEFAULT;

    /**
     * The minimum value for the Y axis in the data area of the
     * graph.
     */
    protected double dataYmin=DATA_YMIN_DEFAULT;
    /**
     * The maximum value for the Y axis in the data area of the
     * graph.
     */
    protected double dataYmax=DATA_YMAX_DEFAULT;
    /**
     * This property can be used to cause the graph to be emptied
     * of values. Changes to it are passed to handleModelUpdate.
     */
	protected transient ModelPropertyInterface resetProperty=null;

	/**
	 * The width of the plot area in pixels.
	 */
	protected int xPlotSize;
	/**
	 * The height of the plot area in pixels.
	 */
	protected int yPlotSize;
	/**
	 * The origin X position in pixels.
	 */
	protected int ox;
	/**
	 * The origin Y position in pixels.
	 */
	protected int oy;

	/**
	 * The X axis ticks in pixels.
	 */
	protected int[] xticks=null;

	/**
	 * The Y axis ticks in pixels.
	 */
	protected int[] yticks=null;

    /**
     * The gap between the edge of the chart and the start of the
     * axis in pixels. This applies to all edges.
     */
	private int borderGap = 12;
    /**
     * True if the data keys should be shown.
     */
    protected boolean showKey=false;
    /**
     * The default background colour.
     */
	public static final Color DFLT_backgroundColor=Color.lightGray;
    /**
     * The default foreground colour.
     */
	public static final Color DFLT_foregroundColor=Color.black;
    /**
     * The default delta line colour.
     */
    public static final Color DFLT_deltaLineColor=Color.red;
    /**
     * The current background colour for the graph.
     */
	protected Color backgroundColor=null;
    /**
     * The current foreground colour for the graph.
     */
    protected Color foregroundColor=null;
    /**
     * The colour of the delta line(user drawn)
     */
    protected Color deltaLineColor=null;
    /**
     * True if the graphs should be cleared before being reused.
     */
	protected boolean clearOnReset=true;
	
    /**
     * The format in which to display the scale values(e.g. 4.3, 04.3).
     */
    protected int scaleFormat;

    public static final String DFLT_FONT = "Helvetica";

    public static final int DFLT_FONT_SIZE = 12;

	/**
	 * Store the font for the object to data structure
	 */
	protected Font font=null;
	
	/**
	 * The font metrics
	 */
	protected FontMetrics fontm=null;

	/**
	 * The maximum ascent of the font.
	 */
	protected int fontAscent;
	/**
	 * The maximum X dimension of the font.
	 */
	protected int maxXfont;
	/**
	 * The maximum Y (height) of the font.
	 */
	protected int maxYfont;
	/**
	 * True if the horizontal gridlines should be shown.
	 */
	protected boolean showHorizontalGridlines=false;

	/**
	 * True if the vertical gridlines should be shown.
	 */
	protected boolean showVerticalGridlines=false;
    /**
     * True if the X axis should be set at 0 in Y direction.
     */
    protected boolean zeroXAxis=false;
    /**
     * True if the Y axis should be set at zero in x direction.
     */
    protected boolean zeroYAxis=false;
	/**
	 * the vertical axis
	 */
    protected VerticalAxisDrawDelegate yaxis=null;
    /**
     * The horizontal axis.
     */
	protected HorizontalAxisDrawDelegate xaxis=null;

    /**
     * If true, a box is drawn round the graph.
     */
    protected boolean showGraphBox=false;


    /**
     * The fixed start of the X axis, -1 if not fixed.
     */
    protected int fixedXAxisStart=-1;

    /**
     * The length of an X axis turned off by default.
     */
    protected int fixedXAxisLength=-1;
    /**
     * The fixed start of the Y axis, -1 if not fixed.
     */
    protected int fixedYAxisStart=-1;
    /**
     * The length of a Y axis turned off by default.
     */
    protected int fixedYAxisLength=-1;
    /**
     * If this is set to true, the "delta values" will be displayed as
     * a link on the form. These consist of:
     * X1,Y1: X,Y at start of line.
     * X2,Y2: X,Y at end of line.
     * dX,dY: difference in X,Y.
     * in the current axis units. The current operation is to allow
     * the user to drag a line across the graph, and for the delta values
     * to be updated as this is done.
     */
    protected boolean showDeltaValues=false;
    /**
     * The delta values, set as a link component of this Graph.
     * The captions are set as:
     * <br>Start: start point values.
     * <br>End: end point values.
     * <br>Difference: difference in X,Y values.
     */
    protected GraphValue linkedP1Value=null,
    		linkedP2Value=null, linkedDeltaValue=null;
    
    /**
     * If true, the current mouse location will be shown.
     */
    protected boolean showMouseLocation=false;
    
    /**
     * The linked component to contain the current mouse location.
     */
    protected GraphValue linkedMouseLocation=null;

    /**
     * If this is true, the background is not filled, so underlying
     * layers can be seen.
     */
    protected boolean transparent=false;

	/**
	 * Create the graph, and initialise the axes.
	 */
	public Graph() {
		super();
		createAxes();
        //Set up the base font and then set up axes
        setFont(new Font(DFLT_FONT, Font.PLAIN, DFLT_FONT_SIZE));
        backgroundColor=DFLT_backgroundColor;
        foregroundColor=DFLT_foregroundColor;
        deltaLineColor=DFLT_deltaLineColor;
        setBackgroundColor(DFLT_backgroundColor);
        setForegroundColor(foregroundColor);
        setDeltaLineColor(deltaLineColor);
        initialiseYAxis();
		initialiseXAxis();
	}

    /**
     * Adjust the size based on the drawn X and Y labels.
     */
	public void adjustSize() {
		if(xaxis.getFixedLength() <0) {
			xPlotSize = width-2*borderGap- yaxis.getMaxLabelWidth()-
					yaxis.getSmallGap()-
					xaxis.getArrowLength()-xaxis.getMaxLabelWidth();

			if(yaxis.getTickMarkLocation()!=1) {
				xPlotSize-=yaxis.getMaxTickLength();
			}
		} else {
			xPlotSize=xaxis.getFixedLength();
		}

		if(xaxis.getFixedStart()<0) {
			ox = borderGap + yaxis.getMaxLabelWidth()+
				yaxis.getSmallGap();

			if(yaxis.getTickMarkLocation()!=1) {
				ox+=yaxis.getMaxTickLength();
			}
		} else {
			ox=xaxis.getFixedStart();
		}

		if(yaxis.getFixedLength()<0) {
			yPlotSize = height-2*borderGap-
					xaxis.getMaxLabelHeight()-xaxis.getSmallGap()
					-yaxis.getArrowLength()-yaxis.getMaxLabelHeight();
			if(xaxis.getTickMarkLocation()!=0) {
				yPlotSize-=xaxis.getMaxTickLength();
			}
		} else {
			yPlotSize=yaxis.getFixedLength();
		}

		if(yaxis.getFixedStart()<0) {
			oy = borderGap+yaxis.getArrowLength()+
					yaxis.getMaxLabelHeight()+yPlotSize;
		} else {
			//fixed start is measured from the bottom of the component
			oy = height-yaxis.getFixedStart();
		}

		if(xaxis.getMinValueScheme()==AUTOMATIC) xaxis.setMinValue(dataXmin);
		if(xaxis.getMaxValueScheme()==AUTOMATIC) xaxis.setMaxValue(dataXmax);
		if(yaxis.getMinValueScheme()==AUTOMATIC) yaxis.setMinValue(dataYmin);
		if(yaxis.getMaxValueScheme()==AUTOMATIC) yaxis.setMaxValue(dataYmax);
		setXAxisValues();
		setYAxisValues();

        xaxis.setOy(zeroXAxis?yaxis.wcToPixel(0.0):oy);
        yaxis.setOx(zeroYAxis?xaxis.wcToPixel(0.0):ox);
        //Recalculate the delta line points for the new size
        if(deltaStart!=null) {
        	int xs=xaxis.wcToPixel(deltaRealXS), ys=yaxis.wcToPixel(deltaRealYS),
        		 xe=xaxis.wcToPixel(deltaRealXE), ye=yaxis.wcToPixel(deltaRealYE);
        	deltaStart=new Point(xs, ys);
        	deltaEnd=new Point(xe, ye);
        }

		repaint();
	}

    /**
     * Set the axes default values.
     */
	protected void setDefaultDataRange() {
		dataXmin=DATA_XMIN_DEFAULT;dataXmax=DATA_XMAX_DEFAULT;
		dataYmin=DATA_YMIN_DEFAULT;dataYmax=DATA_YMAX_DEFAULT;
	}

	/**
	 * Generate the Y axis ticks in pixels.
     * The value of a log axis is a power series over 10, as is the
     * first point calculated from the model start point.
	 */
	protected void genYTicks() {
        double nextval=yaxis.getMajorTickStartPoint(),
               actval=nextval;
		if(yaxis.getNumberOfMajorTicks()>=1) {
			yticks = new int[yaxis.getNumberOfMajorTicks()];
            //Scale type 1 is logarithmic
            if(yaxis.getScaleType()==1)
                nextval=Math.pow(10.0, actval);
			yticks[0] = yaxis.wcToPixel(nextval);
//			OK, work out the value in world co-ordinates
//			of the ticks added
			for(int i=1;i<yticks.length;i++) {
                if(yaxis.getScaleType()!=1)
                    nextval+=yaxis.getMajorTickInterval();
                else {
                    actval+=yaxis.getMajorTickInterval();
                    nextval=Math.pow(10.0, actval);
                }
				yticks[i] = yaxis.wcToPixel(nextval);
			}
		}
	}

    /**
     * Generates the X ticks in pixels, from the global values.
     * The tick values on a log axis are in power series, as is the
     * first point calculated from the model start point.
     * On a log axis the scale interval is added to the exponent,
     * otherwise it is added to the value.
     */
	protected void genXTicks() {
        double nextval=xaxis.getMajorTickStartPoint(),
               actval=nextval;
		if(xaxis.getNumberOfMajorTicks()>=1) {
			xticks = new int[xaxis.getNumberOfMajorTicks()];
            //Scale type 1 is logarithmic
            if(xaxis.getScaleType()==1)
                nextval=Math.pow(10.0, actval);
			xticks[0] = xaxis.wcToPixel(nextval);
//			Assuming that the ticks go evenly from minx to maxx
//			OK, work out the value in world co-ordinates
//			of the ticks added
			for(int i=1;i<xticks.length;i++) {
                if(xaxis.getScaleType()!=1)
                    nextval+=xaxis.getMajorTickInterval();
                else {
                    actval+=xaxis.getMajorTickInterval();
                    nextval=Math.pow(10.0, actval);
                }
				xticks[i] = xaxis.wcToPixel(nextval);
			}
		}
	}



	public void setDataXmin(double value) {
		dataXmin=value;
	}
	public double getDataXmin() {
		return dataXmin;
	}
	public void setDataXmax(double value) {
		dataXmax=value;
	}
	public double getDataXmax() {
		return dataXmax;
	}
	public void setDataYmin(double value) {
		dataYmin=value;
	}
	public double getDataYmin() {
		return dataYmin;
	}
	public void setDataYmax(double value) {
		dataYmax=value;
	}
	public double getDataYmax() {
		return dataYmax;
	}

	public void setMinXValueProperty(ModelPropertyInterface property) {
		xaxis.setMinValueProperty(property);
	}

	public ModelPropertyInterface getMinXValueProperty() {
		return xaxis.getMinValueProperty();
	}

	public void setMaxXValueProperty(ModelPropertyInterface property) {
		xaxis.setMaxValueProperty(property);
	}

	public ModelPropertyInterface getMaxXValueProperty() {
		return xaxis.getMaxValueProperty();
	}
	public void setMinYValueProperty(ModelPropertyInterface property) {
		yaxis.setMinValueProperty(property);
	}

	public ModelPropertyInterface getMinYValueProperty() {
		return yaxis.getMinValueProperty();
	}

	public void setMaxYValueProperty(ModelPropertyInterface property) {
		yaxis.setMaxValueProperty(property);
	}

	public ModelPropertyInterface getMaxYValueProperty() {
		return yaxis.getMaxValueProperty();
	}
	public ModelPropertyInterface getMinorXUnitProperty() {
		return xaxis.getMinorUnitProperty();
	}

	public void setMinorXUnitProperty(ModelPropertyInterface property) {
		xaxis.setMinorUnitProperty(property);
	}

	public ModelPropertyInterface getMajorXUnitProperty() {
		return xaxis.getMajorUnitProperty();
	}

	public void setMajorXUnitProperty(ModelPropertyInterface property) {
		xaxis.setMajorUnitProperty(property);
	}

	public ModelPropertyInterface getMinorYUnitProperty() {
		return yaxis.getMinorUnitProperty();
	}

	public void setMinorYUnitProperty(ModelPropertyInterface property) {
		yaxis.setMinorUnitProperty(property);
	}

	public ModelPropertyInterface getMajorYUnitProperty() {
		return yaxis.getMajorUnitProperty();
	}

	public void setMajorYUnitProperty(ModelPropertyInterface property) {
		yaxis.setMajorUnitProperty(property);
	}

	public void setFixedXAxisStart(int start) {
		xaxis.setFixedStart(start);
	}
	public void getFixedXAxisStart() {
		xaxis.getFixedStart();
	}

	public void setFixedYAxisStart(int start) {
		yaxis.setFixedStart(start);
	}
	public void getFixedYAxisStart() {
		yaxis.getFixedStart();
	}

	public void setResetProperty(ModelPropertyInterface property) {
        if(resetProperty!=null&&ma!=null) {
            ma.removeModelUpdateListener(resetProperty, this);
        }
		resetProperty = property;
        if(resetProperty!=null&&ma!=null) {
        	ma.addModelUpdateListener(resetProperty, this);
        }
	}
	public ModelPropertyInterface getResetProperty() {
		return resetProperty;
	}
    /**
     * Set the clear on reset state. If true, values are cleared from the graph
     * if resetProperty has a change made to its state.
     * @param value <i>boolean</i>,
     * true if values should be cleared on reset.
     */
    public void setClearOnReset(boolean value) {
        clearOnReset=value;
    }

    /**
     * Return the state of the clear on reset property.
     * @return <i>boolean</i>,
     * true if values should be cleared on reset.
     */
    public boolean getClearOnReset() {
        return clearOnReset;
    }
    /**
     * Set the showHorizontalGridlines value.
     * @param value <i>boolean</i>,
     * true if Horizontal gridlines should be shown.
     */
	public void setShowHorizontalGridlines(boolean value) {
		showHorizontalGridlines = value;
        if(value) genYTicks();
		repaint();
	}
    /**
     * Return the showHorizontalGridlines value.
     * @return <i>boolean</i>,
     * true if Horizontal gridlines should be shown.
     */
	public boolean isShowHorizontalGridlines() {
		return showHorizontalGridlines;
	}

	/**
     * Set the showVerticalGridlines value.
     * @param value <i>boolean</i>,
     * true if Vertical gridlines should be shown.
     */
	public void setShowVerticalGridlines(boolean value) {
		showVerticalGridlines = value;
        if(value) genXTicks();
		repaint();
	}
    /**
     * Return the showVerticalGridlines value.
     * @return <i>boolean</i>,
     * true if Vertical gridlines should be shown.
     */
	public boolean isShowVerticalGridlines() {
		return showVerticalGridlines;
	}

	/**
	 * Set the gap between the border of the chart and the start of the axes.
     * @param gap <i>int</i>,
     * The value of the gap.
	 */
	public void setBorderGap(int gap) {
		this.borderGap = gap;
        adjustSize();
	}
    /**
     * Return the gap between the border of the chart and the axes.
     * @return <i>int</i>,
     * The value of the gap.
     */
	public int getBorderGap() {
		return this.borderGap;
	}

    /**
     * Set whether to show a box round the graph.
     * @param value <i>boolean</i>,
     * True if show the graph box.
     */
    public void setShowGraphBox(boolean value) {
        showGraphBox=value;
        repaint();
    }
    /**
     * Return the show graph box value.
     * @return <i>boolean</i>,
     * True if show the graph box.
     */
    public boolean isShowGraphBox() {
        return showGraphBox;
    }

    /**
     * If true, the x axis will be plotted at a value of zero
     * in Y.
     * @param value
     * <i>boolean</i>
     * true if the xaxis should be set at zero.
     */
    public void setZeroXAxis(boolean value) {
        zeroXAxis=value;
        adjustSize();
    }
    /**
     * The zeroXAxis value.
     * @see #setZeroXAxis
     * @return <i>boolean</i>,
     * true if the Xaxis should be set at zero.
     */
    public boolean isZeroXAxis() {
        return zeroXAxis;
    }

    /**
     * If true, the y axis will be plotted at a value of zero
     * in X.
     * @param value
     * <i>boolean</i>
     * true if the yaxis should be set at zero.
     */
    public void setZeroYAxis(boolean value) {
        zeroYAxis=value;
        adjustSize();
    }
    /**
     * The zeroYAxis value.
     * @see #setZeroYAxis
     * @return <i>boolean</i>,
     * true if the Yaxis should be set at zero.
     */
    public boolean isZeroYAxis() {
        return zeroYAxis;
    }

    /**
     * Set the horizontal Axis.
     * @param axis <i>HorizontalAxisDrawDelegate</i>,
     * the axis object. This must be created before to ensure that the
     * correct class is generated.
     */
    public void setXaxis(HorizontalAxisDrawDelegate axis) {
    	if(xaxis!=null) {
    		xaxis.removeModelListeners();
    	}
    	xaxis=axis;
    	xaxis.setModelAccess(ma);
    	xaxis.setParent(this);
        adjustSize();
    }
    /**
     * The xaxis object.
     * @return <i>HorizontalAxisDrawDelegate</i>,
     * The X axis.
     */
    public HorizontalAxisDrawDelegate getXaxis() {
        return xaxis;
    }

    /**
     * Set the Yaxis.
     * @param axis <i>VerticalAxisDrawDelegate</i>,
     * The Yaxis. This cannot be created within this routine as the class
     * may vary between derived classes.
     */
    public void setYaxis(VerticalAxisDrawDelegate axis) {
    	if(yaxis!=null) {
    		yaxis.removeModelListeners();
    	}
    	yaxis=axis;
    	yaxis.setModelAccess(ma);
    	yaxis.setParent(this);
        adjustSize();
    }

    /**
     * Return the current axis object.
     * @return <i>VerticalAxisDrawDelegate</i>,
     *
     */
    public VerticalAxisDrawDelegate getYaxis() {
    	return yaxis;
    }

    /**
     * Create the axes on initialisation.
     */
    protected void createAxes() {
    	xaxis=new HorizontalAxisDrawDelegate(0, this);
    	yaxis=new VerticalAxisDrawDelegate(1, this);
    }

	/**
	 * Initialise the X axis.
	 */
	protected void initialiseXAxis() {
		xaxis.setShowTicks(true);
		xaxis.setShowScale(true);
		xaxis.setScaleType(0);
		setZeroXAxis(zeroXAxis);
		xaxis.setFont(font);
	}

	private void setXAxisValues() {
		xaxis.setOx(ox);
		xaxis.setLengthInPixels(xPlotSize);
		if(showVerticalGridlines) {
			genXTicks();
		}
	}

	/**
	 * Initialise the Y axis.
	 */
	protected void initialiseYAxis() {
		yaxis.setTickMarkLocation(0);
		yaxis.setAxisNumberLocation(0);
		yaxis.setShowTicks(true);
		yaxis.setShowScale(true);
		yaxis.setScaleType(0);
		setZeroYAxis(zeroYAxis);
		yaxis.setFont(font);
	}

	private void setYAxisValues() {
		yaxis.setLengthInPixels(yPlotSize);
		yaxis.setOy(oy);
		if(showHorizontalGridlines) {
			genYTicks();
		}
	}
    /**
     * Draw the component via a call to the paint statement.
     * @param g <i>Graphics</i>, the graphics context.
     */
	public void paint(Graphics g) {
		super.paint(g);
        if(!transparent) {
            g.setColor(getBackgroundColor());
            g.fillRect(0, 0, width, height);
        }
		xaxis.draw(g);
		yaxis.draw(g);
		g.setColor(foregroundColor);
		if(this.showVerticalGridlines)
			for(int i=0; i<xticks.length;i++)
				g.drawLine(xticks[i], oy, xticks[i], oy-yPlotSize);

		g.setColor(foregroundColor);
        //Draw the box round the plot area
        if(showGraphBox) {
			g.drawLine(ox+xPlotSize, oy, ox+xPlotSize, oy-yPlotSize);
            g.drawLine(ox, oy, ox+xPlotSize, oy);
            g.drawLine(ox, oy-yPlotSize, ox+xPlotSize, oy-yPlotSize);
        }

		if(this.showHorizontalGridlines)
			for(int i=0; i<yticks.length;i++)
				g.drawLine(ox, yticks[i], ox+xPlotSize, yticks[i]);

        g.setFont(font);
        if(deltaStart!=null) {
            if(deltaEnd!=null) fullDeltaLine(g);
            else drawCross(deltaStart, g);
        }
	}


    /**
	 * Update the graph based on a change in a model property, in this
     * case either the reset property or the minimum and maximum axis
     * increments.
	 */
	abstract public void handleModelUpdate(ModelPropertyInterface property);

    /**
     * Set the font for the graph. The size and position of the drawing
     * area for the graphs is changed as well.
     * @param font <i>Font</i>,
     * The font to use.
     */
    public void setFont(Font font) {
        super.setFont(font);
        this.font=font;
		this.fontm=getFontMetrics(font);
        this.maxXfont = fontm.getMaxAdvance();
        this.fontAscent = fontm.getMaxAscent();
        this.maxYfont = fontm.getLeading()+fontm.getMaxAscent()+fontm.getMaxDescent();
        adjustSize();
    }

    /**
     * Return the font for the graph object.
     * @return <i>Font</i>,
     * The font used.
     */
    public Font getFont() {
        return font;
    }

    /**
     * Set the delta line drawn for the value measurement.
     * @param color <i>Color</i>,
     * The colour to use.
     */
    public void setDeltaLineColor(Color color) {
        deltaLineColor=color;
        repaint();
    }
    /**
     * The colour of the delta line.
     * @see #setDeltaLineColor
     * @return <i>Color</i>,
     * the deltaLineColor.
     */
    public Color getDeltaLineColor() {
        return deltaLineColor;
    }
	/**
	 * Set the background colour of the graph.
     * @param color <i>Color</i>,
     * The colour to use.
	 */
	public void setBackgroundColor(Color color) {
        setBackground(color);
		backgroundColor = color;
        repaint();
	}
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Set the foreground colour
     * @param color <i>Color</i>,
     * The colour to use.
	 */
	public void setForegroundColor(Color color) {
		foregroundColor=color;
        repaint();
	}

    /**
     * Return the foreground colour for the graph.
     * @return <i>Color</i>,
     * The foreground colour.
     */
    public Color getForegroundColor() {
        return foregroundColor;
    }

    /**
     * Set the size of the graph.
     * @param nWidth <i>int</i>,
     * The width in pixels
     * @param nHeight <i>int</i>,
     * The height in pixels.
     */
    public void setSize(int nWidth, int nHeight) {
        width=nWidth; height=nHeight;
        adjustSize(); //includes repaint
        super.setSize(nWidth, nHeight);
    }

	public void setBounds(int x, int y, int nwidth, int nheight) {
        int oldw=width, oldh=height;
        super.setBounds(x, y, nwidth, nheight);
        if(oldw!=width||oldh!=height) adjustSize();
    }
    

    /**
     * Set the model access interface. It is also registered as an
     * interface update listener, replacing any previous one, and passed
     * on to the axes.
     * @param ma <i>ModelAccessInterface</i>,
     * The interface from the parent panel.
     */
    public void setModelAccess(ModelAccessInterface ma) {
        ModelAccessInterface oldma=this.ma;
        super.setModelAccess(ma);
        addInterfaceUpdateListener((InterfaceUpdateListener)ma);
        if(oldma!=null&&oldma!=ma) removeInterfaceUpdateListener((InterfaceUpdateListener)oldma);
    	xaxis.setModelAccess(ma);
    	yaxis.setModelAccess(ma);
    }
    public void finalizeSeldalio() {
        if(ma!=null) {
            if(resetProperty!=null) finalizeMP(resetProperty);
            if(xaxis!=null) xaxis.removeModelListeners();
            if(yaxis!=null) yaxis.removeModelListeners();
        }
    }

    /**
     * Set the show data keys value.
     * @param value <i>boolean</i>,
     * true if the keys should be drawn.
     */
    public void setShowKey(boolean value) {
        showKey=value;
        if(showKey) {
        	if(linkedKey==null) addLinkedKey();
        } else {
        	if(linkedKey!=null) clearLinkedKey();
        }
    }
    /**
     * Return the show data keys value.
     * @return <i>boolean</i>,
     * the showKey value.
     */
    public boolean isShowKey() {
        return showKey;
    }
    
    /**
     * Set the "showMouseLocation" value. This is a link component
     * of the graph which shows the mouse location in World Co-ords
     * so may plot values more easily.
     * @param value <i>boolean</i>,
     * True if a location key for the mouse should be shown.
     */
    public void setShowMouseLocation(boolean value) {
    	showMouseLocation=value;
    	if(showMouseLocation) addLinkedMouseLocation();
    	else {
    		if(linkedMouseLocation!=null) clearLinkedMouseLocation();
    	}
    }
    
    /**
     * Return the mouse location key state.
     * @return <i>boolean</i>,
     * True if the mouse location key is on, false if not.
     */
    public boolean isShowMouseLocation() {
    	return showMouseLocation;
    }

    /**
     * Set the show deltaValues value.
     * @param value <i>boolean</i>,
     * True if a set of delta value markers should be shown.
     */
    public void setShowDeltaValues(boolean value) {
        showDeltaValues=value;
        if(showDeltaValues)addLinkedDeltaValues();
        else clearLinkedDeltaValues();
    }
    
    /**
     * The deltaValues key state.
     * @return <i>boolean</i>,
     * True if the delta value key is on, false if not.
     */
    public boolean isShowDeltaValues() {
        return showDeltaValues;
    }

    /**
     * Used to store key links if required. If no link id has yet
     * been set, this value is -1.
     */
    private int linkId=-1;
    /**
     * Set to true if Graph keys or values are linked in the display.
     */
    private boolean linked=true;

    private int numberLinked=0;
    /**
     * The "Key" linked component for the graph.
     */
    protected GraphKey linkedKey=null;

    /**
     * Return the link id used by the linked components.
     */
    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId=linkId;
        if(linkedKey!=null) linkedKey.setLinkComponent(linkId, this);
        if(linkedDeltaValue!=null) linkedDeltaValue.setLinkComponent(linkId, this);
        if(linkedP1Value!=null) linkedP1Value.setLinkComponent(linkId, this);
        if(linkedP2Value!=null) linkedP2Value.setLinkComponent(linkId, this);
        if(linkedMouseLocation!=null)linkedMouseLocation.setLinkComponent(linkId, this);
    }
    /**
     * The linked state.
     * @return <i>boolean</i>,
     * true if scope values/markers are included in the display.
     */
    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked=linked;
    }

    /**
     * The number of linked components.
     */
    public int getNumberLinked() {
        return numberLinked;
    }

    /**
     * Set the number of linked components.
     */
    public void setNumberLinked(int numberLinked) {
        this.numberLinked = numberLinked;
    }

    /**
     * Return an object for a point within the object.
     * The objects are either the X axis, Y axis, or this.
     */
    public Object getBean(int x, int y) {
        if(xaxis!=null&&xaxis.onLine(x, y)) return xaxis;
        if(yaxis!=null&&yaxis.onLine(x, y)) return yaxis;
        return this;
    }
    
    public void setLocalId(int localId) {
    	super.setLocalId(localId);
    	setLinkId(localId);
    }

    /*--------------------------------------------------------*/
    //Linked component handling
    /*--------------------------------------------------------*/

    /**
     * Methods for setting linked values.
     */
    protected void setLinkedKey(GraphKey key) {
    	linkedKey=key;
    }

    /**
     * Initialise the linked key, so it can be set to appropriate invisible,
     * and this Graph registered with it.
     * @param key <i>GraphKey</i>,
     * The new link component.
     */
    protected void initialiseLinkedKey(GraphKey key) {
        linkedKey=key;
        initialiseLinkedKey();
    }

    /**
     * Routine to initialise the linked key in derived classes so that
     * the link properties are suitable for the key and the key link component
     * knows its parent.
     */
    protected void initialiseLinkedKey() {}

    /**
     * Create a linked component in the given parent and link it to this graph.
     * This relies on the addLinkedComponent returning a IfLinkChildInterface value.
     */
    protected Component createLinkedComponent(LinkedComponentParent parent,
    		String componentName) {
    	Component retval=(Component)parent.addLinkedComponent(componentName, null);
    	((IfLinkChildInterface)retval).setLinkComponent(linkId, this);
        retval.setBackground(backgroundColor);
		retval.setSize(retval.getPreferredSize());
		numberLinked++;
		return retval;
    }

    /**
     * Return the linked key class.
     * This is used by the "addLinkedKey" routine.
     */
    protected abstract String linkedKeyClass();

    /**
     * Add a linked "key" component for the graph. Provided this
     * component is in a LinkedComponentParent, create it and point it to this object.
     * It is placed to the right of the graph.
     */
    protected void addLinkedKey() {
        Container parent=getParent();
        if(parent instanceof LinkedComponentParent) {
            //GraphKey can only be linked with one Graph object.
        	linkedKey=(GraphKey)createLinkedComponent((LinkedComponentParent)parent,
        			linkedKeyClass());
            Point p=getLocation();
            linkedKey.setLocation(p.x+width, p.y);
            setLinked(true);
        } else {
            if(numberLinked==0) setLinked(false);
            if(parent!=null)showError("Cannot create key while graph in current container");
        }
    }

    protected void clearLinkedKey() {
        Container parent=getParent();
        if(parent instanceof EditClient) {
            parent.remove(linkedKey);
            parent.repaint();
            if(--numberLinked==0) setLinked(false);
            linkedKey=null;
        } else {
            if(parent!=null)showError("Cannot remove key while graph is in current container");
        }
    }

    /**
     * Display types: -1 not set, 0 delta, 1 start, 2 end, 3 mouse location.
     */
    protected void initialiseLinkedValue(GraphValue value) {
    	switch(value.getDisplayType()) {
        case -1:
			break;
        case 0:
			linkedDeltaValue=value;
        	break;
    	case 1:
    		linkedP1Value=value;
    		break;
    	case 2:
    		linkedP2Value=value;
    		break;
    	case 3:
    		linkedMouseLocation=value;
    		break;
    	default:
    		showError(
    			"Value link reconstruction error, please report"+value.getDisplayType());	       
    	}
    }
    
    protected void clearGraphValue(GraphValue value) {
    	switch(value.getDisplayType()) {
    	case 0:
    		if(linkedDeltaValue==value) {
    			linkedDeltaValue=null;
    			numberLinked--;
    		}
    		break;
    	case 1:
    		if(linkedP1Value==value) {
    			linkedP1Value=null;
    			numberLinked--;
    		}
    		break;
    	case 2:
    		if(linkedP2Value==value) {
    			linkedP2Value=null;	
    			numberLinked--;
    		}
    		break;
    	case 3:
    		if(linkedMouseLocation==value) {
    			linkedMouseLocation=null;
    			numberLinked--;
    		}
    		break;
    	default:
    		showError(
    			"Value link reconstruction error, please report");
    	}
    }
    
    /**
     * Add a linked component to show the current mouse location.
     */
    protected void addLinkedMouseLocation() {
        Container parent=getParent();
        if(parent instanceof LinkedComponentParent) {
            //GraphValue can only be linked with one Graph object.
        	linkedMouseLocation=
        		(GraphValue)createLinkedComponent((LinkedComponentParent)parent, "org.seldalio.graph.GraphValue");
            Point p=getLocation();
            linkedMouseLocation.setLocation(p.x+width, p.y);
            linkedMouseLocation.setDisplayType(3);
            linkedMouseLocation.setCaption("Current:");
            setLinked(true);
        } else {
            if(numberLinked==0) setLinked(false);
            if(parent!=null)showError("Cannot link mouse location while graph in current container");
        }
    }

    protected void clearLinkedMouseLocation() {
        Container parent=getParent();
        if(parent instanceof LinkedComponentParent) {
            ((LinkedComponentParent)parent).remove(linkedMouseLocation);
            parent.repaint();
            if(--numberLinked==0) setLinked(false);
            linkedMouseLocation=null;
        } else {
            if(parent!=null)showError("Cannot remove mouse locaiton key while graph is in current container");
        }
    }
    

    /**
     * Add linked values for the start, end and difference of the
     * delta line, placed below the graph.
     */
    protected void addLinkedDeltaValues() {
        Container parent=getParent();
        if(parent instanceof LinkedComponentParent) {
        	//GraphValue can only be linked with one Graph object.
            Point p=getLocation();
            p.y+=height;
        	if(linkedP1Value==null) {
        		linkedP1Value=(GraphValue)createLinkedComponent((LinkedComponentParent)parent, "org.seldalio.graph.GraphValue");
        		linkedP1Value.setLocation(p);
        		linkedP1Value.setDisplayType(1);
        		linkedP1Value.setCaption("Start:");
        		p.x+=linkedP1Value.getSize().width;
        	}
        	if(linkedP2Value==null) {
        		linkedP2Value=(GraphValue)createLinkedComponent((LinkedComponentParent)parent, "org.seldalio.graph.GraphValue");
        		linkedP2Value.setLocation(p);
        		linkedP2Value.setCaption("End:");
        		linkedP2Value.setDisplayType(2);
        		p.x+=linkedP2Value.getSize().width;
        	}
        	if(linkedDeltaValue==null) {
        		linkedDeltaValue=(GraphValue)createLinkedComponent((LinkedComponentParent)parent, "org.seldalio.graph.GraphValue");
        		linkedDeltaValue.setLocation(p);
        		linkedDeltaValue.setUseAbsolutes(false);
        		linkedDeltaValue.setDisplayType(0);
        		linkedDeltaValue.setCaption("Difference:");
        	}
        	setLinked(true);
        } else {
            if(numberLinked==0&&getParent()!=null) setLinked(false);
            if(parent!=null)showError("Cannot create linked values while graph in current container");
        }
    }

    protected void clearLinkedDeltaValues() {
        Container parent=getParent();
        if(parent instanceof EditClient) {
            if(linkedDeltaValue!=null) {
            	((LinkedComponentParent)parent).remove(linkedDeltaValue);
            	linkedDeltaValue=null; numberLinked--;
            }
            if(linkedP1Value!=null) {
            	((EditClient)parent).remove(linkedP1Value);
            	linkedP1Value=null;numberLinked--;
            }
            if(linkedP2Value!=null) {
            	((EditClient)parent).remove(linkedP2Value);
            	linkedP2Value=null;numberLinked--;
            }
            parent.repaint();
            if(numberLinked==0) setLinked(false);
        } else {
            if(parent!=null)showError("Cannot remove linked delta values while graph is in current container");
        }
    }
    /**
     * Override the "processMouseEvent" routine.
     * Mouse press starts a delta line and mouse release finishes it.
     */
    public void processMouseEvent(MouseEvent e) {
    	if(!Beans.isDesignTime()&&showDeltaValues) {
    		Point p=e.getPoint();
    		if(this.contains(p.x, p.y)) {
    			switch(e.getID()) {
    			case java.awt.event.MouseEvent.MOUSE_PRESSED:
    				initialiseDeltaLine(e.getPoint());
    				break;
    			case java.awt.event.MouseEvent.MOUSE_RELEASED:
    				finalizeDeltaLine(e.getPoint());break;
    			}
    		}
    	}
    	super.processMouseEvent(e);
    }

    /**
     * Override the base routine to draw line if necessary.
     * Only the line drawn between the first point clicked on
     * and the present mouse point is stored.
     */
    public void processMouseMotionEvent(MouseEvent e) {
    	if(!Beans.isDesignTime()) {
    		switch(e.getID()) {
    		case java.awt.event.MouseEvent.MOUSE_DRAGGED:
    			if(showDeltaValues) partDeltaLine(localG, e.getPoint());
    			break;
    		case java.awt.event.MouseEvent.MOUSE_MOVED:
    			if(showMouseLocation) updateCurrentMouse(e.getPoint());
    		}
    	}
    	super.processMouseMotionEvent(e);
    }

    /**
     * Variables for initialising and displaying the "delta line" on screen.
     */
    Point deltaStart=null;
    String deltaString=null;    
    String posString=null;    
    Point deltaEnd=null;
    Graphics localG=null;
    double deltaRealXS, deltaRealYS, deltaRealXE, deltaRealYE;
    double currentRealXS, currentRealYS;
    
    /**
     * Draw a cross at the point, in graphics coords.
     */
    protected void drawCross(Point p, Graphics g) {
    	g.setColor(deltaLineColor);
    	g.drawLine(p.x-5, p.y, p.x-1, p.y);
    	g.drawLine(p.x+1, p.y, p.x+5, p.y);
    	g.drawLine(p.x, p.y-5, p.x, p.y-1);
    	g.drawLine(p.x, p.y+1, p.x, p.y+5);
    }
    /**
     * Draw a cross(+) fat-cursor at the point, and start a line.
     */
    protected void initialiseDeltaLine(Point p) {
    	localG=getGraphics();
    	localG.setColor(deltaLineColor);
    	localG.setXORMode(backgroundColor);
    	if(deltaStart!=null) {
    		fullDeltaLine(localG);//Draw and remove the old delta lines
    		deltaEnd=null;
    	}
    	deltaStart=p;
    	drawCross(p, localG);
        deltaRealXS=xaxis.pixelToWc(p.x);
        deltaRealYS=yaxis.pixelToWc(p.y);
        if(linkedP1Value!=null) linkedP1Value.updateValues(deltaRealXS, deltaRealYS);
    }
    
    /*
     * Full delta line, draws the crosses and line to delta line based
     * onthe appropriate points.
     */
    protected void fullDeltaLine(Graphics g) {
    	drawCross(deltaStart, g);
    	drawCross(deltaEnd, g);
    	g.drawLine(deltaStart.x, deltaStart.y, deltaEnd.x, deltaEnd.y);
    }
    /**
     * Partial delta line.
     * This draws a cross at the current position, but deletes
     * one at the previous location.
     */
    protected void partDeltaLine(Graphics g, Point point) {    	
    	g.setXORMode(backgroundColor);
    	//Remove old position.
    	if(deltaEnd!=null) {
    		drawCross(deltaEnd, g);
    		g.drawLine(deltaStart.x, deltaStart.y, deltaEnd.x, deltaEnd.y);
    	}
    	deltaEnd=point;
    	drawCross(deltaEnd,  g);
    	g.drawLine(deltaStart.x, deltaStart.y, deltaEnd.x, deltaEnd.y);

    	//Keep updated values as you go along
        updateCurrentMouse(point);
    	updateDeltaString();
    }
    /**
     * Finalise the delta line.
     * This entails setting the cross, and if there is a property set, setting
     * values into this.
     */
    protected void finalizeDeltaLine(Point p) {
    	//partDelta line - one final time.
    	partDeltaLine(localG, p);
        
        deltaRealXE=xaxis.pixelToWc(p.x);
        deltaRealYE=yaxis.pixelToWc(p.y);
                   		
    	//Update the string to take into account the final position.
    	updateDeltaString();
    	//Then if there is a delta property, do this only once a deltaLine is finished
        if(deltaProperty!=null) {
            double [] tmp = {deltaRealXS, deltaRealYS, deltaRealXE, deltaRealYE};
            MapStore ms=new MapStore(10007);
            ms.setValue(tmp);
            InterfaceUpdateEvent e=new InterfaceUpdateEvent(deltaProperty,
                                                            ms);
            fireInterfaceUpdateEvent(e);
        }
    	localG.dispose();
    	repaint();
    }
    /**
     * Update the current mouse position - for display in the
     * "current position" float.
     */
 
    protected void updateCurrentMouse(Point p) {
        currentRealXS=xaxis.pixelToWc(p.x);
        currentRealYS=yaxis.pixelToWc(p.y);
        if(linkedMouseLocation!=null) linkedMouseLocation.updateValues(currentRealXS, currentRealYS);    	
    }
    /**
     * Whenever the delta start/end point is changed,
     * recalculate the relative values shown in the linked values.
     */
    private void updateDeltaString() {
        if(deltaStart!=null&&deltaEnd!=null) {
            if(linkedDeltaValue!=null) {
				double dx=xaxis.pixelToWc(deltaEnd.x)-xaxis.pixelToWc(deltaStart.x),
						dy=yaxis.pixelToWc(deltaEnd.y)-yaxis.pixelToWc(deltaStart.y);
				linkedDeltaValue.updateValues(dx, dy);
            }
            if(linkedP2Value!=null) {
            	linkedP2Value.updateValues(currentRealXS, currentRealYS);
            }
        }
    }

    public void setTransparent(boolean value) {
        transparent=value;
    }

    public boolean isTransparent() {
        return transparent;
    }
    /**
     * Underlying listener model.
     */
    private Vector listeners = null;

    private ModelPropertyInterface deltaProperty;

     /**
     * Set the delta property. When a delta line is chosen on the graph,
     * the values of start and end points are sent to the property.
     * @param property <i>ModelPropertyInterface</i>,
     * The property to set.
     */
    public void setDeltaProperty(ModelPropertyInterface property) {
        if(deltaProperty!=null&&ma!=null) {
            ma.removeModelUpdateListener(deltaProperty, this);
        }
        deltaProperty = property;
        if(deltaProperty!=null&&ma!=null) {
        	ma.addModelUpdateListener(deltaProperty, this);
        }

    }

    /**
     * Return the current value of the delta property.
     * @return <i>ModelPropertyInterface</i>,
     * The delta property.
     */
    public ModelPropertyInterface getDeltaProperty() {
        return deltaProperty;
    }

    /**
     * Add a listener for interface update events, if not already added.
     */
    public void addInterfaceUpdateListener(InterfaceUpdateListener listener) {
        if(listeners==null) {
        	listeners = new Vector<InterfaceUpdateListener>(2);
        }
		if(!listeners.contains(listener))
			listeners.addElement(listener);
    }
    public void removeInterfaceUpdateListener(InterfaceUpdateListener listener) {
        if(listeners!=null&&listeners.contains(listener))
            listeners.removeElement(listener);
    }

    /**
     * Send the event to a copy of the current listener list.
     */
    protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e) {
    	if(listeners!=null) {
    		Vector v=null;
    		int i;
    		synchronized(this) {
    			v = (Vector)listeners.clone();
    			i=0;
    		}
    		for(;i<v.size();i++) {
    			((InterfaceUpdateListener)v.
    					elementAt(i)).handleInterfaceUpdate(e);
    		}
    	}
    }
}
