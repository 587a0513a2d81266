package org.seldalio.beans.gauge;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import org.seldalio.beans.support.SimpleBeanSupport;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.system.SystemColor;

/**
 * This class represents a bar and status 
 * indicator. The bar location is relative to
 * the maximum and minimum values set for the
 * bar. 
 */
public class Gauge extends SimpleBeanSupport implements ModelUpdateListener {

    static final long serialVersionUID = -7970752705545259603L;

    private static final int DEFAULT_WIDTH = 60;
    private static final int DEFAULT_HEIGHT = 100;

    private static final int DEFAULT_MIN = 1;
    private static final int DEFAULT_MAX = 100;

    // 	selection constants 0-3
    /**
     * Minimum at bottom, maximum at top.
     */
    public static final int NORTH = 0;

    /**
     * Minimum at left, maximum at right.
     */
    public static final int EAST = 1;

    /**
     * Minimum at top, maximum at bottom.
     */
    public static final int SOUTH = 2;

    /**
     * Minimum at right, maximum at left.
     */
    public static final int WEST = 3;

    // 	for setting the output option (0-2)
    /**
     * Shows the output value next to the bar, along with
     * the minimum and maximum.
     */
    public static final int DEFAULT = 0;
    /**
     * No output at all.   Does not show number, min or max. 
     */
    public static final int NO_OUTPUT = 1;

    /**
     * Puts the output on the title bar.
     */
    public static final int ON_TITLEBAR = 2;

    private static final int MIN_BAR_DIM = 5;

    protected int compassDirection; // default NORTH
    private transient int oldCompassDirection;
    protected int outputOption; // default DEFAULT, see constants
    private transient int oldOutputOption;
    protected Color borderColor;
    protected Color titleColor;
    protected Color textColor;
    protected Color backgroundColor;
    protected Color barColor;
    protected Color outputValColor;
    protected Color maxminValColor;
    protected int outputMaxPlaces;

    protected boolean showTitle = true;
    protected boolean narrowBar = true; // narrow bar option
    private boolean isHorizontal = true; // NORTH,SOUTH = true; EAST,WEST = false;
    protected Font outputFont;
    protected FontMetrics ofm;
    protected Font titleFont;
    protected FontMetrics fm;
    protected ModelPropertyInterface modelMin = null;
    protected ModelPropertyInterface modelMax = null;

    private int value_range;
    private int val_height; //height of value rectangle on bar */
    private float vertical_pixel_per_unit;
    private float horizontal_pixel_per_unit;
    private int maxdigits = 6;
    private int tlx = 0; /* for drawing options etc. */
    private int tly = 0; /* for drawing options etc. */
    private int max, min; //current max,min (model override takes priority */
    private int minModel, maxModel; // model values for min,max */
    private int titleboxheight; /* height of the Title: box around Title:text */
    private int titleboxwidth; /* width of the Title: box area */
    private int titley;
    private int titlex;
    private int outputValWidth, outputValHeight; /* width and height of value output area */
    private int titleAreaWidth, titleAreaHeight; /* overall width of title area; */
    private int horiz_bargap, vert_bargap; // gap sizes around bar */
    private int swidth;
    private int bar_width, bar_height; /* dimensions of bar area (outer rectangle bigger than this, and filled */
    private int valueYPos, valueXPos; /* position of output value area, if it appears on the bar */
    private int start_ind_x, start_ind_y; /* starting point of indicator bar on screen */
    private double value;
    private NumberFormat nf = NumberFormat.getInstance();
    private String overflow = "***";

    /**
     * Creates a new Gauge instance.
     */
    public Gauge() {
        compassDirection = DEFAULT;
        outputOption = DEFAULT;
        combinedResize = true;
        resizable = true;
        tlx = 0;
        tly = 0;
        initializeFonts(); /* this has to be first before anything else */
        setMax(DEFAULT_MAX);
        setMin(DEFAULT_MIN);
        calc_range();
        setBackgroundColor(SystemColor.getNumHighColor());
        setBarColor(SystemColor.getTextNumFontColor());
        setOutputValColor(SystemColor.getTextNumFontColor());
        setMaxminValColor(SystemColor.getTextNumFontColor());
        setBorderColor(SystemColor.getTextNumBGColor());
        setTitleColor(SystemColor.getTitleFrameColor());
        setTextColor(SystemColor.getTextNumFontColor());
        setOutputMaxPlaces(0);
        String fmptmp[] = { "modelProperty", "modelMin", "modelMax" };
        fmpSaveNames = fmptmp; /* models get saved */
        String normaltmp[] = { "min", "barColor", "outputFont", "borderColor",
                "backgroundColor", "font", "titleColor", "textColor", "max",
                "editHelp", "title", "resizable", "userHelp", "outputValColor",
                "maxminValColor", "outputMaxPlaces", "showTitle",
                "outputOption", "compassDirection", "narrowBar", "titleFont" };
        normalSaveNames = normaltmp; /* force these to be saved */
    }

    private void initializeFonts() {
        outputFont = titleFont = new Font("Dialog", Font.BOLD, 12);
        ofm = fm = getFontMetrics(titleFont);
    }

    /**
     * Set the model which this bean uses.
     *
     * @param fmp my model.
     */
    public void setModelProperty(ModelPropertyInterface fmp) {
        if (fmp != null) {
            super.setModelProperty(fmp);
            setUserHelp("This gauge displays a value for " + fmp.getName());
        } else {
            setValue(String.valueOf(min));
        }
    }

    /**
     * Returns the FlushedModelProperty associated with this gauge.
     *
     * @return FMP
     */
    public ModelPropertyInterface getModelProperty() {
        return super.getModelProperty();
    }

    /**
     * Sets the model that this bean uses for the max param.
     *
     * @param fmp my model.
     */
    public void setModelMax(ModelPropertyInterface fmp) {
        if (modelMax != null && ma != null) {
            ma.removeModelUpdateListener(modelMax, this);
        }
        if (fmp != null) {
            modelMax = fmp;
            ma.addModelUpdateListener(modelMax, this);
            setMaxModel((new Double(modelMax.getValue().toString()))
                    .intValue());
        } else {
            modelMax = null;
            setMaxModel(DEFAULT_MAX);
        }
    }

    /**
     * Gets the model that this bean uses for the max param.
     *
     * @return the model.
     */
    public ModelPropertyInterface getModelMax() {
        return modelMax;
    }

    /**
     * Sets the model that this bean uses for the min param.
     *
     * @param fmp my model.
     */
    public void setModelMin(ModelPropertyInterface fmp) {
        if (modelMin != null && ma != null) {
            ma.removeModelUpdateListener(modelMin, this);
        }
        if (fmp != null) {
            modelMin = fmp;
            ma.addModelUpdateListener(modelMin, this);
            setMinModel((new Double(modelMin.getValue().toString()))
                    .intValue());
        } else {
            modelMin = null;
            setMinModel(DEFAULT_MIN);
        }
    }

    /**
     * Gets the model that this bean uses for the min param.
     *
     * @return the model.
     */
    public ModelPropertyInterface getModelMin() {
        return modelMin;
    }

    /**
     * Sets the color used for the Bar portion of the Gauge.
     *
     * @param color new color.
     */
    public void setBarColor(Color color) {
        barColor = color;
        repaint();
    }

    /**
     * Returns the color used for the Bar portion of the Gauge.
     *
     * @return color current color.
     */
    public Color getBarColor() {
        return barColor;
    }

    /**
     * Sets the color used for the Output value .
     *
     * @param color new color.
     */
    public void setOutputValColor(Color color) {
        outputValColor = color;
        repaint();
    }

    /**
     * Returns the color used for the Output value .
     *
     * @return color current color.
     */
    public Color getOutputValColor() {
        return outputValColor;
    }

    /**
     * Sets the color used for the Background portion of the Gauge.
     *
     * @param color new color.
     */
    public void setBackgroundColor(Color color) {
        backgroundColor = color;
        repaint();
    }

    /**
     * Gets the color used for the Background portion of the Gauge.
     *
     * @return color gauge's background color.
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Sets the color used for text for the Gauge.
     *
     * @param color Color gauge text  should be.
     */
    public void setTextColor(Color color) {
        textColor = color;
        repaint();
    }

    /**
     * Gets the color used for text for the Gauge.
     *
     * @return color gauge's text color.
     */
    public Color getTextColor() {
        return textColor;
    }

    /**
     * Sets the color used for the Background of the Gauge's title area.
     *
     * @param color Color the title area should be.
     */
    public void setTitleColor(Color color) {
        titleColor = color;
        repaint();
    }

    /**
     * Gets the color used for the Background of the Gauge's title area.
     *
     * @return color gauge's title area background color.
     */
    public Color getTitleColor() {
        return titleColor;
    }

    /**
     * Sets the color used for the Border of the Gauge.
     *
     * @param color Color gauge border should be.
     */
    public void setBorderColor(Color color) {
        borderColor = color;
        repaint();
    }

    /**
     * Gets the color used for Border for the Gauge.
     *
     * @return color gauge's border color.
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * Sets the color used for the values associated with the maximum and the minimum.
     *
     * @param color gauge's maximum/minimum text color.
     */
    public void setMaxminValColor(Color color) {
        maxminValColor = color;
        repaint();
    }

    /**
     * Returns the color used for the values associated with the maximum and the minimum.
     *
     * @return the Color
     */
    public Color getMaxminValColor() {
        return maxminValColor;
    }

    /**
     * Sets the maximum number of decimal places to display in the output value. 
     *
     * @param places # of places to display.
     */
    public void setOutputMaxPlaces(int places) {
        outputMaxPlaces = places;
        nf.setMaximumFractionDigits(outputMaxPlaces);
        adjustSize();
    }

    /**
     * Returns the maximum number of decimal places to display in the output value. 
     *
     * @return # of places to display.
     */
    public int getOutputMaxPlaces() {
        return outputMaxPlaces;
    }

    /**
     * Flags whether the title should be displayed.
     *
     * @param b     True = show title
     */
    public void setShowTitle(boolean b) {
        showTitle = b;
        adjustSize();
    }

    /**
     * Checks whether the title is displayed.
     *
     * @return True is title is displayed, False otherwise.
     */
    public boolean isShowTitle() {
        return showTitle;
    }

    /**
     * Flags whether the bar should be narrow or wide.
     * @param b     true = narrow bar.
     */
    public void setNarrowBar(boolean b) {
        narrowBar = b;
        adjustSize();
    }

    /**
     * Checks whether the bar is narrow.
     *
     * @return True if the bar is narrow.
     */
    public boolean isNarrowBar() {
        return narrowBar;
    }

    /**
     * Flags where the output should be placed.  Hidden, in the title
     * area or included with the maximum, minimum values next to the gauge.
     * @param type The possible values are NO_OUTPUT, DEFAULT,
     * 				ON_TITLEBAR 
     */
    public void setOutputOption(int type) throws IllegalArgumentException {
        if (type >= DEFAULT && type <= 2) {
            oldOutputOption = outputOption;
            outputOption = type;
            adjustSize();
        } else {
            throw new IllegalArgumentException("Orientation must be in range 0-3");
        }
    }

    /**
     * Checks whether the outputValue should be hidden, on the title area
     * or around the gauge.
     * @return int.
     */
    public int getOutputOption() {
        return outputOption;
    }

    /**
     * Defines the orientation of the Gauge.  The possible orientations 
     * are NORTH, EAST, WEST, SOUTH. 
     *
     * @param type The possible values are NORTH, EAST, WEST, SOUTH
     * @exception IllegalArgumentException -- If type is not a predefined constant.
     */
    public void setCompassDirection(int type) throws IllegalArgumentException {
        if (type >= NORTH && type <= 3) {
            oldCompassDirection = compassDirection;
            compassDirection = type;
            if (compassDirection == NORTH || compassDirection == SOUTH)
                isHorizontal = true;
            else
                isHorizontal = false;
            adjustSize();
        } else {
            throw new IllegalArgumentException("Orientation must be in range "
                    + NORTH + "-" + 3);
        }
    }

    /**
     * Returns the orientation of the Gauge.
     * @return int.	orientation
     */
    public int getCompassDirection() {
        return compassDirection;
    }

    /**
     * Sets the minimum from the model
     * @param minValue         The minimum value of the model
     */
    public void setMinModel(int minValue) {
        minModel = minValue;
        if (modelMax != null) {
            if (maxModel < minModel) {
                int t = minModel;
                minModel = maxModel;
                maxModel = t;
                setMax(maxModel);
            } else if (maxModel == minModel)
                minModel--;
        }
        setMin(minModel);
    }

    /**
     * Gets the minimum from the model
     * @return         The minimum value of the model
     */
    public int getMinModel() {
        return minModel;
    }

    /**
     * Sets the minimum for the Gauge.
     * @param minValue         The minimum value for the Gauge
     */
    public void setMin(int minValue) {
        if (modelMin != null) {
            min = minModel;
        } else {
            min = minValue;
            if (getMax() < min) {
                int t = min;
                min = getMax();
                max = t;
            } else if (getMax() == minValue)
                min--;
        }
        adjustSize();
        repaint();
    }

    /**
     * Returns the minimum of the gauge.
     * @return int         The minimum value of the gauge
     */
    public int getMin() {
        return min;
    }

    /**
     * Sets the maximum from the model
     * @param maxValue         The maximum value of the model
     */
    public void setMaxModel(int maxValue) {
        maxModel = maxValue;
        if (modelMin != null) {
            if (minModel > maxModel) {
                int t = maxModel;
                maxModel = minModel;
                minModel = t;
                setMin(minModel);
            } else if (minModel == maxModel)
                maxModel++;
        }
        setMax(maxModel);
    }

    /**
     * Gets the maximum from the model
     * @return         The maximum value of the model
     */
    public int getMaxModel() {
        return maxModel;
    }

    /**
     * Sets the maximum for the Gauge.
     * @param maxValue         The maximum value for the Gauge
     */
    public void setMax(int maxValue) {
        if (modelMax != null) {
            max = maxModel;
        } else {
            max = maxValue;
            if (getMin() > max) {
                int t = max;
                max = getMin();
                min = t;
            } else if (getMin() == max)
                max++;
        }
        adjustSize();
        repaint();
    }

    /**
     * Returns the maximum of the gauge.
     * @return int         The maximum value of the gauge
     */
    public int getMax() {
        return max;
    }

    /**
     * Sets the font used for the Gauge's title.
     * @param titleFont Font gauge's title text.
     */
    public void setTitleFont(Font titleFont) {
        this.titleFont = titleFont;
        fm = getFontMetrics(titleFont);
        adjustSize();
    }

    /**
     * Returns the title Font for this Gauge.
     * @return Font 	gauge title font.
     */
    public Font getTitleFont() {
        return titleFont;
    }

    /**
     * Sets the font used for the Output Value, Minimum, and
     * Maximum Values.
     *
     * @param font Font gauge's Output Value Font. 
     */
    public void setOutputFont(Font font) {
        outputFont = font;
        ofm = getFontMetrics(font);
        adjustSize();
    }

    /**
     * Returns the Font used for the Output Value, Minimum, and
     * Maximum Values.
     *
     * @return Font 	gauge font.
     */
    public Font getOutputFont() {
        return outputFont;
    }

    // range of values covered by the bar
    public void calc_range() {
        value_range = max - min;
    }

    /* Recomputes the layout, growing the component when it is too small
       for the title, the output values and a minimal bar. */
    public void adjustSize() {
        boolean doadjust = false;
        width = width; // must setup sizes (already set?)
        height = height;
        fixTitleParameters(); // first action
        swidth = calcMaxMinBox();
        assignBarGaps(); // assign bargaps as though there was enough room
        if (titleAreaWidth > width) {
            doadjust = true;
            width = titleAreaWidth;
        }
        int minwidth = calculateMinWidth();
        if (minwidth > width) {
            doadjust = true;
            width = minwidth;
        }
        if (isHorizontal) {
            if (outputOption != NO_OUTPUT) {
                int htreq = titleAreaHeight + 3 * outputValHeight + 2
                        * vert_bargap;
                if (htreq > height) {
                    height = htreq;
                    doadjust = true;
                }
            }
            bar_height = height - (titleAreaHeight + 2 * vert_bargap);
            if (bar_height < MIN_BAR_DIM) { // current height too small
                height = MIN_BAR_DIM - bar_height
                        + (titleAreaHeight + 2 * vert_bargap);
                doadjust = true;
            }
        }
        if (!isHorizontal) {
            if (outputOption != NO_OUTPUT) {
                bar_height = height
                        - (titleAreaHeight + 2 * vert_bargap + outputValHeight);
                if (bar_height < MIN_BAR_DIM) {
                    bar_height = MIN_BAR_DIM;
                    height = MIN_BAR_DIM
                            + (titleAreaHeight + 2 * vert_bargap + outputValHeight);
                    doadjust = true;
                }
            } else {
                bar_height = height - (titleAreaHeight + 2 * vert_bargap); // outputOption==NO_OUTPUT
                if (bar_height < MIN_BAR_DIM) {
                    bar_height = MIN_BAR_DIM;
                    height = MIN_BAR_DIM + (titleAreaHeight + 2 * vert_bargap);
                    doadjust = true;
                }
            }
        }
        titlex = ((width - titleAreaWidth) / 2) + fm.charWidth('0');
        calculateBarParameters(); // must be last
        if (doadjust) {
            super.setBounds(getLocation().x, getLocation().y, width, height);
            repaint();
        }
    }

    // assign the bar gap, all other gaps take this
    // default.
    public void assignBarGaps() {
        if (outputOption != NO_OUTPUT) {
            vert_bargap = ofm.getLeading() + ofm.getMaxAscent();
            if (isHorizontal) {
                horiz_bargap = ofm.charWidth('0');
            } else if (!isHorizontal) {
                horiz_bargap = (swidth / 2) + 3;
            }
        } else { // outputOption==NO_OUTPUT
            horiz_bargap = MIN_BAR_DIM;
            vert_bargap = ofm.getLeading() + ofm.getMaxAscent();
        }
        if (vert_bargap < MIN_BAR_DIM) {
            vert_bargap = MIN_BAR_DIM;
        }
        if (horiz_bargap < MIN_BAR_DIM) {
            horiz_bargap = MIN_BAR_DIM;
        }
    }

    public int calculateMinWidth() {
        int minwidth = width;
        if (outputOption != NO_OUTPUT) {
            if (isHorizontal) { // room for the max numbers and the gap in between
                bar_width = width - (2 * horiz_bargap + swidth);
                if (bar_width < MIN_BAR_DIM) {
                    bar_width = MIN_BAR_DIM;
                }
                minwidth = bar_width + 2 * horiz_bargap + swidth;
            } else if (!isHorizontal) {
                bar_width = width - (3 * horiz_bargap); // extra width of maxmin string + value string
                if (bar_width < MIN_BAR_DIM) {
                    bar_width = MIN_BAR_DIM;
                }
                minwidth = outputValWidth + ofm.stringWidth(String.valueOf(max))
                        + ofm.stringWidth(String.valueOf(min)) + 3
                        * ofm.charWidth('0');
                if (minwidth < (bar_width + 2 * horiz_bargap))
                    minwidth = bar_width + 2 * horiz_bargap;
            }
        } else { // no output option
            bar_width = width - (2 * horiz_bargap);
            if (bar_width < MIN_BAR_DIM)
                bar_width = MIN_BAR_DIM;
            minwidth = 2 * horiz_bargap + bar_width;
        }
        return minwidth;
    }

    // bar size and position for the current orientation
    public void calculateBarParameters() {
        if (isHorizontal) {
            if (outputOption != NO_OUTPUT) {
                if (narrowBar) {
                    bar_width = ((width / 8) > MIN_BAR_DIM)
                            ? width / 8
                            : MIN_BAR_DIM;
                    start_ind_x = swidth + (width - swidth - bar_width) / 2;
                } else {
                    bar_width = width - ((2 * horiz_bargap) + swidth + 10);
                    start_ind_x = horiz_bargap + swidth;
                }
            } else { // output option == NO_OUTPUT
                if (narrowBar) {
                    bar_width = ((width / 8) > MIN_BAR_DIM)
                            ? width / 8
                            : MIN_BAR_DIM;
                    start_ind_x = (width - bar_width) / 2;
                } else {
                    bar_width = width - (2 * horiz_bargap);
                    start_ind_x = horiz_bargap;
                }
            }
            bar_height = height - (titleAreaHeight + 2 * vert_bargap);
            start_ind_y = titleAreaHeight + vert_bargap;
            valueYPos = (height - titleAreaHeight) / 2 + titleAreaHeight;
            valueXPos = horiz_bargap;
        } else if (!isHorizontal) {
            bar_width = width - 2 * (horiz_bargap); // always wide
            if (narrowBar) {
                bar_height = (height / 8) > MIN_BAR_DIM ? height / 8 : MIN_BAR_DIM;
                start_ind_y = titleAreaHeight + (height - titleAreaHeight - outputValHeight - bar_height)
                        / 2;
            } else {
                bar_height = height - (titleAreaHeight + 2 * vert_bargap + outputValHeight);
                start_ind_y = titleAreaHeight + vert_bargap;
            }
            start_ind_x = horiz_bargap; // always the same, no narrow bar option
            valueXPos = horiz_bargap
                    + (width - outputValWidth - 2 * ofm.charWidth('0'))
                    / 2;
            valueYPos = titleAreaHeight + vert_bargap + bar_height + outputValHeight;
        }
    }

    private void titleBoxParameters() {
        if (showTitle) {
            titleboxheight = fm.getHeight() + 2 * fm.getLeading();
            titleboxwidth = fm.stringWidth(title) + 2 * fm.charWidth('0');
        } else {
            titleboxheight = fm.getHeight() + 2 * fm.getLeading();
            titleboxwidth = fm.stringWidth(title) + 2 * fm.charWidth('0');
        }
    }

    private void outputValBoxParameters() {
        if (outputOption == NO_OUTPUT) {
            outputValHeight = 0;
            outputValWidth = 0;
        } else {
            outputValHeight = ofm.getHeight() + 2 * ofm.getLeading();
            String outval = nf.format(value);
            outputValWidth = ofm.stringWidth(outval) + 2 * ofm.charWidth('0');
        }
    }

    private void fixTitleParameters() {
        titleBoxParameters(); /* calculates overall, the area required for the title string inc extra */
        outputValBoxParameters(); /* calclates overall, the area required for an output value string inc extra */
        if (outputOption == ON_TITLEBAR) {
            titleAreaWidth = outputValWidth + titleboxwidth;
            if (fm.getHeight() >= ofm.getHeight()) {
                titleAreaHeight = titleboxheight;
                titley = fm.getLeading() + fm.getAscent();
            } else {
                titleAreaHeight = outputValHeight; // titleareaheight = outputval string height
                titley = ofm.getLeading() + ofm.getAscent();
            }
        } else {
            if (!showTitle) {
                titleAreaWidth = 0;
                titleAreaHeight = 0;
            } else {
                titleAreaWidth = titleboxwidth;
                titleAreaHeight = titleboxheight;
                titley = fm.getLeading() + fm.getAscent();
            }
        }
    }

    // how big should the maxmin box be?
    private int calcMaxMinBox() {
        int mmwidth = 0;
        if (outputOption != NO_OUTPUT) {
            if (ofm.stringWidth(String.valueOf(max)) > ofm.stringWidth(String.valueOf(min))) {
                mmwidth = ofm.stringWidth(String.valueOf(max));
            } else {
                mmwidth = ofm.stringWidth(String.valueOf(min));
            }
        }

        // room for the decimal places of the output value in the horizontal layout
        if (outputOption == DEFAULT && isHorizontal && outputMaxPlaces > 0) {
            int valwidth = mmwidth + (outputMaxPlaces * ofm.charWidth('0'))
                    + ofm.charWidth('.');
            if (valwidth > mmwidth) {
                mmwidth = valwidth;
            }
        }
        if (mmwidth < ofm.stringWidth(overflow)) {
            mmwidth = ofm.stringWidth(overflow);
        }
        return mmwidth;
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        adjustSize();
    }

    public void paint(Graphics g) {
        double actual = value;
        if (actual > max) {
            actual = max;
        }
        if (actual < min) {
            actual = min;
        }
        g.setColor(backgroundColor);
        g.fillRect(tlx, tly, width, height);
        if (showTitle) {
            g.setColor(titleColor);
            g.fillRect(tlx, tly, width, titleAreaHeight);
            g.setColor(textColor);
            g.setFont(titleFont);
            g.drawString(title, titlex, titley);
        }
        g.setColor(borderColor);
        g.drawRect(tlx, tly, width - 1, height - 1);
        g.drawLine(tlx, titleAreaHeight, width, titleAreaHeight);

        // what is the actual pixel value associated with unit measure.
        vertical_pixel_per_unit = ((float) bar_height) / (max - min);
        horizontal_pixel_per_unit = ((float) bar_width) / (max - min);

        // assign color for min,max,output
        g.setColor(maxminValColor);
        // output tickbox items if necessary
        g.setFont(outputFont);
        if (isHorizontal) {
            val_height = (int) Math.round(vertical_pixel_per_unit
                    * (actual - min));
        } else {
            if (!isHorizontal) {
                val_height = (int) Math.round(horizontal_pixel_per_unit
                        * (actual - min));
            }
        }
        // below draws indicator text for min and max on top and
        // bottom of the gauge.
        if (outputOption != NO_OUTPUT) {
            if (isHorizontal) {
                g.drawString(String.valueOf(compassDirection == NORTH
                        ? max
                        : min), horiz_bargap, titleAreaHeight + vert_bargap); // max in north, min in south
                g.drawString(String.valueOf(compassDirection == NORTH
                        ? min
                        : max), horiz_bargap, height - vert_bargap); //labels in the north and south for minima and maxima.
            } else if (!isHorizontal) {
                boolean isEast = (compassDirection == EAST);
                g.drawString(String.valueOf(isEast
                        ? min
                        : max), horiz_bargap
                        - (ofm.stringWidth(String.valueOf(isEast
                                ? min
                                : max)) / 2), start_ind_y + bar_height + 20); // min left
                g.drawString(String.valueOf(isEast
                        ? max
                        : min), horiz_bargap
                        + bar_width
                        - (ofm.stringWidth(String.valueOf(isEast
                                ? max
                                : min)) / 2), start_ind_y + bar_height + 20); // max right
            }
        }

        g.setColor(barColor); // outer bar
        g.drawRect(start_ind_x, start_ind_y, bar_width, bar_height);
        g.setColor(outputValColor);

        String outval;
        double dval = value;
        if (dval > max) {
            outval = overflow;
        }
        else if (dval < min) {
            outval = nf.format(min);
        } else {
            outval = nf.format(dval);
        }
        if (outputOption == ON_TITLEBAR) {
            // draw in title box
            if (showTitle) {
                g.drawString(outval, titlex + titleboxwidth - fm.charWidth('0'),
                        titley);
            } else {
                g.drawString(outval, (titleAreaWidth - outputValWidth) / 2, titley);
            }
        } else if (outputOption == DEFAULT) {
            // vertical layouts put the value below the bar
            g.drawString(outval, valueXPos, isHorizontal
                    ? valueYPos
                    : (start_ind_y + bar_height + 20));
        }

        g.setColor(barColor);
        if (compassDirection == NORTH) {
            g.fillRect(start_ind_x + 1, start_ind_y + bar_height - val_height,
                    bar_width - 1, val_height); // indicator bar, going up
        } else if (compassDirection == SOUTH) {
            g.fillRect(start_ind_x + 1, start_ind_y, bar_width - 1, val_height); // indicator bar, going down
        } else if (compassDirection == WEST) {
            g.fillRect(start_ind_x + bar_width - val_height, start_ind_y,
                    val_height, bar_height); // indicator bar, going left
        } else if (compassDirection == EAST) {
            g.fillRect(start_ind_x + 1, start_ind_y, val_height - 1, bar_height); // indicator bar, going right
        }
        super.paint(g);

    }

    // Transfers information from any model.
    public void handleModelUpdate(ModelPropertyInterface source) {
        if (source.sameMapStore(fmp))
            setValue(source.getValue().toString());
        else if (source.sameMapStore(modelMin))
            setMinModel((new Double(modelMin.getValue().toString())).intValue());
        else if (source.sameMapStore(modelMax))
            setMaxModel((new Double(modelMax.getValue().toString())).intValue());
    }

    public void setValue(ModelPropertyInterface fmp) {
        if (fmp != null)
            setValue(String.valueOf(fmp.getValue()));
        else
            setValue(String.valueOf(min));
    }

    public void setValue(String s) {
        try {
            value = (new Double(s)).doubleValue();
        } catch (NumberFormatException e) {
            value = 0;
            ErrorHandler.printMessage("Number format exception in gauge");
        }
        repaint();
    }

    public void processMouseMotionEvent(MouseEvent e) {super.processMouseMotionEvent(e);}
    public void processMouseEvent(MouseEvent e) {super.processMouseEvent(e);}
}
