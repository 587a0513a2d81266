/*
 * Draws one numeric graph axis onto an AWT Graphics: the axis line, major and minor tick marks,
 * numbers at the major ticks and an optional text label. World coordinates first become axis
 * coordinates. They are unchanged for SCALE_NORMAL and become base-10 logarithms for SCALE_LOG10.
 * calculateTickValues then chooses tick intervals and the first and last major ticks from the axis
 * range, the pixel length and the minimum minor-tick gap, and acToPixel maps axis coordinates to
 * pixels from the origin (ox, oy) through scaleFactor. Setters for the range, length, gap, user
 * interval or scale type rerun that calculation, while position, colour and visibility setters
 * only affect the next draw. Colours and fonts are transient and are rebuilt after deserialization
 * from stored RGB codes and from font name, style and size; font metrics come from the parent
 * component or from the Graphics given to draw.
 */
package org.seldalio.transition.graph.axis;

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

public class  AxisDrawDelegate implements Serializable {

   /**
    * Fixed serialization stream identifier; changing it stops previously serialized axes from
    * being read back by this class.
    */
   static final long serialVersionUID = 530590180308733384L;

   /**
    * Orientation values: a horizontal axis runs right from (ox, oy) and a vertical one runs upward
    * from it, toward smaller screen y.
    */
   public static final int HORIZONTAL = 0;
   public static final int VERTICAL = 1;

   //tick mark position enumerated constants
   public static final int LEFT = 0;
   /**
    * LEFT and ABOVE are both 0 and RIGHT and BELOW are both 1, so one stored location value reads
    * as a side for a vertical axis and as above or below for a horizontal one; for a horizontal
    * axis LEFT ticks point up and RIGHT ticks point down.
    */
   public static final int RIGHT = 1;
   /**
    * BOTH draws each tick across the axis line, with the tick length on each side.
    */
   public static final int BOTH = 2;

   //number and label positions for a horizontal axis
   public static final int ABOVE = 0;
   public static final int BELOW = 1;

   /**
    * SCALE_LOGE is accepted by calculateTickValues but leaves the axis coordinates as they were,
    * and both wcToPixel methods return 0 for it.
    */
   public static final int SCALE_NORMAL = 0;
   public static final int SCALE_LOG10 = 1;
   public static final int SCALE_LOGE = 2;

   /**
    * World range shown by the axis; the defaults give a symmetric range of -1 to 1 about zero.
    */
   private double maxWorldCoord = 1.0;
   private double minWorldCoord = -1.0;
   /**
    * Pixels spanned from the origin along the axis; with the axis range it gives scaleFactor and
    * the minimum minor tick interval.
    */
   private int lengthInPixels;
   /**
    * Smallest wanted pixel spacing between minor ticks; calculateTickValues turns it into a
    * minimum interval in axis coordinates.
    */
   private int minMinorTickGap = 4;

   private int orientation = HORIZONTAL;
   /**
    * Origin pixel: the left end of a horizontal axis and the bottom end of a vertical one, unless
    * the axis is drawn inverted.
    */
   private int ox = 0;
   private int oy = 0;
   private int majorTickLength = 5;
   private int minorTickLength = 2;

   /**
    * Hold the shared LEFT/RIGHT/BOTH or ABOVE/BELOW codes described at the constants above.
    */
   private int tickMarkLocation = RIGHT;
   private int axisNumberLocation = RIGHT;
   private int axisLabelLocation = RIGHT;

   transient private Color axisColor = Color.black;
   /**
    * Initialized from axisColor, so it must stay declared below it, because field initializers run
    * in textual order; these int codes are what serialization stores in place of the transient
    * Color objects.
    */
   private int axisColorCode = axisColor.getRGB ();
   transient private Color numberColor = Color.black;
   private int numberColorCode = numberColor.getRGB ();
   transient private Color labelColor = Color.black;
   private int labelColorCode = labelColor.getRGB ();
   /**
    * Rebuilt in readObject from the name, style and size fields that follow; each font setter
    * keeps those fields in step with the Font.
    */
   transient private Font numberFont;
   private int numberFontSize;
   private int numberFontStyle;
   private String numberFontName;
   transient private Font labelFont;
   private int labelFontSize;
   private int labelFontStyle;
   private String labelFontName;

    private String label = "unlabelled";
    private boolean showLabel = false;
    private boolean showTicks = true;
    private boolean showScale = true;

    /**
     * Zero means the intervals are chosen automatically; any other value is taken as the major
     * interval in axis coordinates, which is a count of decades on a log10 axis.
     */
    private double userMajorTickInterval = 0.0;

    private boolean showInverted = false;
    /**
     * Defaults to SCALE_LOG10, but calculateTickValues drops to SCALE_NORMAL whenever either world
     * bound is not positive, as with the default -1 to 1 range.
     */
    private int scaleType = SCALE_LOG10;

    /**
     * Largest and smallest major tick values and the two tick intervals, all in axis coordinates
     * and all set by calculateTickValues; the drawing loops and getNumberOfMajorTicks read them.
     */
    private double maxMajorTick;
    private double minMajorTick;
    private double majorTickInterval;
    private double minorTickInterval;

    /**
     * Assumed width of a number label in characters; labelMajorTicks resets it to 6, and the width
     * and label-placement estimates multiply it by the width of '0'.
     */
    private int maxLabelLength = 6;
    /**
     * Axis coordinate ends: the world bounds themselves on a normal scale, or their base-10 logs
     * on a log10 scale.
     */
    private double maxAxisCoord;
    private double minAxisCoord;

    /**
     * Number and label font metrics; they stay null until a parent component or a draw call
     * supplies them.
     */
    transient private FontMetrics nfm;
    transient private FontMetrics lfm;

    /**
     * Pixels per axis-coordinate unit, equal to lengthInPixels / (maxAxisCoord - minAxisCoord).
     */
    private double scaleFactor;

    /**
     * Used only to obtain font metrics; it is not serialized.
     */
    transient private Component parent = null;

    /**
     * Without a parent no metrics are made and no tick values are computed, so the interval and
     * tick fields stay 0 until a range, length, gap, interval or scale setter runs.
     */
    public AxisDrawDelegate() {

        //will produce a default horizontal axis, 1> x >-1
        initializeFonts();
    }


    /**
     * Builds fonts and metrics from the parent, then computes tick values for the default range; a
     * later setLengthInPixels reruns that calculation with the real length.
     */
    public AxisDrawDelegate(Component parent) {
       this.parent = parent;
       initializeFonts();
       // calculateTickValues ends by recomputing scaleFactor from the axis coordinates it sets, so
       // the value computed here is replaced.
       calculateScaleFactor();
       calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
    }


    public AxisDrawDelegate(int orientation, Component parent) {

       this.parent = parent;
       this.orientation = orientation;

       initializeFonts();

       calculateScaleFactor();
       calculateTickValues(this.maxWorldCoord, this.minWorldCoord, this.lengthInPixels, this.minMinorTickGap);

    }

    /**
     * Range, length and gap are stored before ticks are computed because calculateTickValues reads
     * them; the drawing-only settings assigned afterwards, orientation included, are not used by
     * that calculation.
     */
    public AxisDrawDelegate(double maxWorldCoord, double minWorldCoord,
                         int lengthInPixels, int minMinorTickGap,
                         int majorTickLength, int minorTickLength,
                         int ox, int oy,
                         int orientation,
                         int tickMarkLocation,
                         int axisNumberLocation,
                         int axisLabelLocation,
                         Component parent) {
        this.parent = parent;
        this.maxWorldCoord = maxWorldCoord;
        this.minWorldCoord = minWorldCoord;
        this.lengthInPixels = lengthInPixels;
        this.minMinorTickGap = minMinorTickGap;
        initializeFonts();
        calculateScaleFactor();
        calculateTickValues(this.maxWorldCoord, this.minWorldCoord, this.lengthInPixels, this.minMinorTickGap);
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
     * Changing the component changes the source of the font metrics.
     */
    public void setParent(Component c) {
        this.parent = c;
        // update the font metrics for the resultant new graphics.
        // need to do this as soon as the graphics of the parent become available,
        // otherwise if the user of the axis class attempts to get a font metric
        // through use of the axis classes method he will get a null pointer.
        this.setNumberFont (numberFont);
        this.setLabelFont (labelFont);
    }

    public double getMaxWorldCoord() {
        return maxWorldCoord;

    }

    /**
     * Each range setter reruns the scale and tick calculation so the drawn ticks follow the new
     * bound.
     */
    public void setMaxWorldCoord(double mwc) {
        this.maxWorldCoord = mwc;
        calculateScaleFactor();
        calculateTickValues(this.maxWorldCoord,this.minWorldCoord,this.lengthInPixels, this.minMinorTickGap);

    }

    public double getMinWorldCoord() {
        return minWorldCoord;
    }

    public void setMinWorldCoord(double mwc) {
        this.minWorldCoord = mwc;
        calculateScaleFactor();
        calculateTickValues(this.maxWorldCoord,this.minWorldCoord,this.lengthInPixels, this.minMinorTickGap);
    }

    public int getLengthInPixels() {

        return lengthInPixels;
    }

    /**
     * The length also changes the tick spacing, since the minimum minor interval is the gap
     * divided by the length, times the axis range.
     */
    public void setLengthInPixels(int lip) {
        this.lengthInPixels = lip;
        calculateScaleFactor();
        calculateTickValues(this.maxWorldCoord,this.minWorldCoord,this.lengthInPixels, this.minMinorTickGap);

    }

    public int getMajorTickLength() {
        return majorTickLength;
    }

    /**
     * Tick lengths, origin, orientation and location settings only affect drawing and do not
     * recompute ticks.
     */
    public void setMajorTickLength(int mtl) {
        this.majorTickLength = mtl;
    }

    public int getMinorTickLength() {
        return minorTickLength;
    }

    public void setMinorTickLength(int mtl) {
        this.minorTickLength = mtl;
    }

    public int getMinMinorTickGap() {
        return minMinorTickGap;
    }

    public void setMinMinorTickGap(int mtg) {
        // Ticks are recomputed only on an actual change, so setting the current gap again does no
        // work.
        if (mtg != minMinorTickGap) {
            this.minMinorTickGap = mtg;
            calculateScaleFactor();
            calculateTickValues(this.maxWorldCoord,this.minWorldCoord,this.lengthInPixels, this.minMinorTickGap);
        }
    }
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int o) {
        this.orientation = o;

    }

    public int getTickMarkLocation() {
        return tickMarkLocation;
    }

    public void setTickMarkLocation(int tml) {
        this.tickMarkLocation = tml;
    }

    public int getAxisNumberLocation() {
        return axisNumberLocation;
    }

    public void setAxisNumberLocation(int all) {
        this.axisNumberLocation = all;
    }

    public int getAxisLabelLocation() {
        return axisLabelLocation;
    }

    public void setAxisLabelLocation(int all) {
        axisLabelLocation = all;
    }


    public void setOx(int xpos) {
        this.ox = xpos;
    }

    public int getOx() {
        return ox;
    }

    public int getOy() {
        return oy;
    }

    public void setOy(int ypos) {
        this.oy = ypos;
    }

    public Color getAxisColor() {
        return axisColor;
    }

    /**
     * col must not be null, since its RGB code is read at once for serialization.
     */
    public void setAxisColor(Color col) {
        this.axisColor = col;
        axisColorCode = col.getRGB ();
    }

    public Color getNumberColor() {
        return numberColor;
    }

    public void setNumberColor(Color col) {
        numberColor = col;
        numberColorCode = col.getRGB ();
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(Color col) {
        labelColor = col;
        labelColorCode = col.getRGB ();
    }

    public Font getNumberFont() {
        return numberFont;
    }

    /**
     * nf must not be null: its name, size and style are copied for serialization. Metrics are
     * refreshed only when a parent is set; otherwise nfm keeps its previous value.
     */
    public void setNumberFont(Font nf) {
        numberFont = nf;
        numberFontName = numberFont.getName ();
        numberFontSize = numberFont.getSize ();
        numberFontStyle = numberFont.getStyle ();
        if (parent != null) nfm = parent.getFontMetrics (numberFont);
    }

    public Font getLabelFont() {
        return labelFont;
    }

    /**
     * Same rules as setNumberFont, applied to the label font and lfm.
     */
    public void setLabelFont(Font lf) {
        labelFont = lf;
        labelFontName = labelFont.getName ();
        labelFontSize = labelFont.getSize ();
        labelFontStyle = labelFont.getStyle ();
        if (parent != null)lfm = parent.getFontMetrics (labelFont);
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

    public double  getUserMajorTickInterval() {
        return userMajorTickInterval;
    }

    /**
     * Passing 0 returns to automatic intervals; a nonzero value is in axis coordinates, and the
     * minor interval becomes a tenth of it.
     */
    public void setUserMajorTickInterval(double umti) {
        userMajorTickInterval = umti;
        calculateScaleFactor();
        calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
    }

    public boolean getShowInverted() {
        return showInverted;
    }

    /**
     * Only the pixel mapping in acToPixel changes; the tick values stay the same.
     */
    public void setShowInverted(boolean b) {
        showInverted = b;
    }

    public int getScaleType() {
        return scaleType;
    }

    /**
     * A log type (st > 0) with a non-positive world bound is replaced by SCALE_NORMAL and 1 is
     * returned, otherwise 0. Example: bounds -1 and 1 with SCALE_LOG10 give SCALE_NORMAL and 1.
     * Ticks are then recomputed for the chosen type.
     */
    public int setScaleType(int st) {
        int ierr = 0;
        if (st > 0 && (minWorldCoord <= 0 || maxWorldCoord <= 0)) {
            st = SCALE_NORMAL;
            ierr = 1;
        }

        scaleType = st;
        calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels, minMinorTickGap);
        return ierr;
    }

    /**
     * Order matters: metrics are refreshed from g first, which leaves g with the number font for
     * labelMajorTicks, and the label font is set only just before the text label is written.
     */
    public void draw(Graphics g) {

       getRelevantGraphicsInfo(g);

       if(showTicks) {
              g.setColor(axisColor);
           drawLineAndTicks (g);
       }

       if(showScale) {
              g.setColor(numberColor);
           labelMajorTicks (g);
       }

       if(showLabel) {
           g.setColor(labelColor);
           g.setFont(labelFont);
           writeAxisLabel(g);
       }

    }

    public void drawLineAndTicks(Graphics g) {

      //draw the lines
       if (orientation == HORIZONTAL) {
           // The line spans lengthInPixels from the origin, rightward or upward; screen y
           // decreases upward.
           g.drawLine(ox, oy, ox + lengthInPixels, oy); // local draw
       } else {
           g.drawLine(ox, oy, ox, oy - lengthInPixels);  // local draw
       }

       //now draw the major tick marks
       int val;
       // Counts major ticks from minMajorTick. floor(range / interval) intervals give that many
       // ticks plus one, and one more is added when a further tick still fits at or below
       // maxAxisCoord. Example: ticks from 0 to 10 with interval 2 give 5 intervals; 0 + 6*2 = 12
       // exceeds 10, so there are 6 ticks.
       int numSteps =  (int)((maxMajorTick - minMajorTick) / majorTickInterval);
       if(minMajorTick + (numSteps + 1)* majorTickInterval <= maxAxisCoord)  {
           numSteps = numSteps + 2;
       }
       else {
           numSteps = numSteps + 1;
       }

       double ai;
       // Starting one interval below lets i run from 1, so the first tick drawn is minMajorTick
       // itself.
       double start = minMajorTick - majorTickInterval;

       for (int i = 1; i <= numSteps; i++) {
            ai = start + i * majorTickInterval;
            if (orientation == HORIZONTAL) {
                val = acToPixel(ai, HORIZONTAL);
                // For a horizontal axis LEFT points the tick up; unknown location codes fall back
                // to the LEFT drawing.
                switch (tickMarkLocation) {
                    case LEFT:
                        g.drawLine(val, oy, val, oy - majorTickLength); // local draw
                        break;
                    case RIGHT:
                        g.drawLine(val, oy, val, oy + majorTickLength);  // local draw
                        break;
                    case BOTH:
                        g.drawLine(val, oy + majorTickLength, val, oy - majorTickLength);  // local draw
                        break;
                    default:
                        g.drawLine(val, oy, val, oy - majorTickLength);  // local draw
                }
            } else {
                val = acToPixel(ai, VERTICAL);
                switch (tickMarkLocation) {
                    case LEFT:
                        g.drawLine(ox, val, ox - majorTickLength, val);  // local draw
                        break;
                    case RIGHT:
                        g.drawLine(ox, val, ox + majorTickLength, val);  // local draw
                        break;
                    case BOTH:
                        g.drawLine(ox - majorTickLength, val, ox + majorTickLength, val);
                        break;
                    default:
                        g.drawLine(ox, val, ox - majorTickLength, val);  // local draw
                }
            }
        }
      //draw the minor tick marks
       //scan backward
        ai = minMajorTick;
       // Draws minor ticks below the first major tick, stepping down to minAxisCoord.
       // minorTickInterval must be positive for this loop and the next two to end. A minor tick is
       // also drawn at the major position, under the major tick.
       while (ai>= minAxisCoord) {
           if (orientation == VERTICAL){
               val = acToPixel(ai, VERTICAL);
               switch (tickMarkLocation) {
                   case LEFT:
                       g.drawLine(ox, val, ox - minorTickLength, val);  // local draw
                       break;
                   case RIGHT:
                       g.drawLine(ox, val, ox + minorTickLength, val);  // local draw
                       break;
                   case BOTH:
                       g.drawLine(ox - minorTickLength, val, ox + minorTickLength, val);  // local draw
                       break;
                   default:
                       g.drawLine(ox, val, ox - minorTickLength, val);  // local draw
               }
            }
           else {
               val =  acToPixel(ai, HORIZONTAL);
               switch (tickMarkLocation) {
                    case LEFT:
                        g.drawLine(val, oy, val, oy - minorTickLength);  // local draw
                        break;
                    case RIGHT:
                        g.drawLine(val, oy, val, oy + minorTickLength);  // local draw
                        break;
                    case BOTH:
                        g.drawLine(val, oy + minorTickLength, val, oy - minorTickLength);  // local draw
                        break;
                    default:
                        g.drawLine(val, oy, val, oy - minorTickLength);  // local draw
                }
           }
            ai = ai - minorTickInterval;
        }
                  //scan forward
       ai = maxMajorTick;
       // Draws minor ticks from the last major tick up to the axis end.
       while (ai <= maxAxisCoord) {
           if (orientation == VERTICAL){
               val = acToPixel(ai, VERTICAL);
               switch (tickMarkLocation) {
                   case LEFT:
                       g.drawLine(ox, val, ox - minorTickLength, val);  // local draw
                       break;
                   case RIGHT:
                       g.drawLine(ox, val, ox + minorTickLength, val);  // local draw
                       break;
                   case BOTH:
                       g.drawLine(ox - minorTickLength, val, ox + minorTickLength, val);
                       break;
                   default:
                       g.drawLine(ox, val, ox - minorTickLength, val);  // local draw

               }
           }
           else {
               val =  acToPixel(ai, HORIZONTAL);
               switch (tickMarkLocation) {
                   case LEFT:
                       g.drawLine(val, oy, val, oy - minorTickLength);  // local draw
                       break;
                   case RIGHT:
                       g.drawLine(val, oy, val, oy + minorTickLength);  // local draw
                       break;
                   case BOTH:
                       g.drawLine(val, oy + minorTickLength, val, oy - minorTickLength);  // local draw
                       break;
                   default:
                       g.drawLine(val, oy, val, oy - minorTickLength);  // local draw

               }
            }
            ai = ai +minorTickInterval;
         }

         ai = minMajorTick;
         // Draws minor ticks between the first and last major ticks, both ends included, so those
         // two positions are drawn again here.
         while (ai <= maxMajorTick) {
             if (orientation == VERTICAL){
                 val = acToPixel(ai, VERTICAL);
                 switch (tickMarkLocation) {
                     case LEFT:
                         g.drawLine(ox, val, ox - minorTickLength, val);  // local draw
                         break;
                     case RIGHT:
                         g.drawLine(ox, val, ox + minorTickLength, val);  // local draw
                         break;
                     case BOTH:
                         g.drawLine(ox - minorTickLength, val, ox + minorTickLength, val);
                         break;
                     default:
                         g.drawLine(ox, val, ox - minorTickLength, val);  // local draw
                }
             }
            else {
                 val =  acToPixel(ai, HORIZONTAL);
                 switch (tickMarkLocation) {
                     case LEFT:
                         g.drawLine(val, oy, val, oy - minorTickLength);  // local draw
                         break;
                     case RIGHT:
                         g.drawLine(val, oy, val, oy + minorTickLength);  // local draw
                         break;
                     case BOTH:
                         g.drawLine(val, oy + minorTickLength, val, oy - minorTickLength);  // local draw
                         break;
                     default:
                         g.drawLine(val, oy, val, oy - minorTickLength);  // local draw

                 }
             }
             ai = ai +minorTickInterval;
         }
     }


    private void labelMajorTicks(Graphics g) {

        // The sentinel 99 values carry over between iterations; for ai == 0, negpwr keeps whatever
        // the previous tick left, but the label produced is replaced by "0" further down.
        int ipowr = 99, negpwr = 99, iabsp = 99;
        double amlog = 99.00;
        String mantissa = null, exponent = null;
        boolean numTooBig = false;

      String tickLabel;
      double ai;
      int ypos, xstart, xpos;
      int yposa , yposb;
      int ndp;

      double rval;
      double aitemp;
      int iaiceil, iaifloor, iai;
      double rem;

      //assume that labels will be 6 characters in length
      maxLabelLength = 6;

      //how many times does the major tick interval go into the range?
      int numSteps = 0;
      // Uses the same major tick count as drawLineAndTicks, so each label lines up with a drawn
      // tick.
      double range = maxMajorTick - minMajorTick;
      if (range == 0) {
          numSteps = 0;
      }
      else {
          numSteps = (int)((maxMajorTick - minMajorTick) / majorTickInterval);
      }
      if(minMajorTick + (numSteps + 1)* majorTickInterval <= maxAxisCoord)  {
          numSteps = numSteps + 2;
      }
      else {
          numSteps = numSteps + 1;
      }

      double start = minMajorTick - majorTickInterval;

      for (int i = 1; i <= numSteps; i++) {
          ai = start + i * majorTickInterval;

          //There are three possible scenarios:
          // ai is zero
          // ai is positive
          // ai is negative

          //calculate the value of the exponent
          //first must eliminate possibility that ai represents zero
          if (ai == 0.0) {
              // An exponent of 1 sends zero to the positive-exponent branch; whatever label it
              // gets there is overwritten with "0" below.
              ipowr = 1;
          }
          else {
              if(ai > 0.0) {
                  // Multiplying by 1.00000001 raises the magnitude by one part in 10^8, so that a
                  // value such as 1000, whose computed log10 could land just below 3, truncates to
                  // exponent 3. (int) truncates toward zero, so 0.25 gives exponent 0 and 0.00005
                  // gives -4.
                  amlog = Math.log(ai*1.00000001E08 / 1.0E08) / Math.log(10.0);
                  ipowr = (int)amlog;
                  negpwr = ipowr;
              } else {
              //ai is negative and is analysed independently

                  amlog = Math.log(Math.abs(ai*1.00000001E08 / 1.0E08)) / Math.log(10.0);
                  ipowr = (int)amlog;
        //For numbers less than 1 the exponent is one less than the integer
        //part of the log10 and for numbers greater than 1 the exponent is one greater than
        //the integer part of the log10.
                  if (ipowr < 0) {
                      negpwr = ipowr -1;
                  }
                  if (ipowr > 0) {
                      negpwr = ipowr + 1;
                  }
              }
              //calculate the absolute value of the power for later use
              iabsp = Math.abs(ipowr) + 1;    //add one for sign;
          }

          //determine the number of decimal places to use in the label
          //and label the major tick

          if (ipowr <= 0) {    // |ai| < 10
           //repeated scaling by 10 accumulates rounding errors in the remainder,
           //hence the limit on the size of ndp.
              ndp = 0;
              // Finds how many decimal places ai needs by scaling it by 10 until it is within
              // 0.0001 of its nearest integer, at most 4 times. Example 0.25: the remainder is
              // 0.25 at 0 places, 2.5 rounds to 3 leaving -0.5, and 25 is exact, so ndp is 2.
              aitemp = ai;
              iaiceil = (int)Math.ceil(aitemp);
              iaifloor = (int)Math.floor(aitemp);
              if (Math.abs(iaiceil - aitemp) > Math.abs(iaifloor - aitemp)) {
                  iai = (int)Math.floor(aitemp);
              }
              else{
                  iai = (int)Math.ceil(aitemp);
              }
              rem = aitemp-iai;
              while (Math.abs(rem) > 0.0001) {
                  if (ndp >= 4) break;
                  ndp++;
                  aitemp = aitemp*10.0;
                  iaiceil = (int)Math.ceil(aitemp);
                  iaifloor = (int)Math.floor(aitemp);
                  if (Math.abs(iaiceil - aitemp) > Math.abs(iaifloor - aitemp)) {
                      iai = (int)Math.floor(aitemp);
                  }
                  else{
                      iai = (int)Math.ceil(aitemp);
                  }
                  rem = aitemp-iai;
              }
              //ai must be expressed in format xEypp
              if ((ai < 0.0 && iabsp > 4) || (ai < 0.0 && negpwr < -3) || (ai > 0.0 && iabsp >= 4)) {
                 // Negative values with 4 or more exponent digits or an exponent below -3, and
                 // positive values with an exponent magnitude of 3 or more, are marked for
                 // mantissa-exponent form; 0.00005, with exponent -4, is one of them.
                 tickLabel = "*";
                 numTooBig = true;
              }
              else {
                 // With width 6, RTOC gives "*" outside magnitudes 0.0001 to 10000, and the check
                 // after this branch also treats that result as too big.
                 tickLabel = RTOC((double)ai, 6, ndp);

              }
           }
           else {     //exponent greater than 0
              if (negpwr >= 4)  {
                  // negpwr is the exponent for positive values and one more for negative ones, so
                  // 20000 and -1000 both reach here and print as whole numbers; ITOC gives "*"
                  // from a million upward.
                  tickLabel = ITOC ((int)ai, 6);
              }
              else {
                  // For smaller exponents only the fractional part is scaled, starting at one
                  // decimal place. For 20 the fraction is 0, so RTOC(20, 6, 1) is used; 12.5 gives
                  // 5.0 at once and stays at 1 place.
                  ndp = 1;
                  aitemp = ai - (int)ai;
                  aitemp = aitemp*10.0;
                  iaiceil = (int)Math.ceil(aitemp);
                  iaifloor = (int)Math.floor(aitemp);
                  if (Math.abs(iaiceil - aitemp) > Math.abs(iaifloor - aitemp)) {
                      iai = (int)Math.floor(aitemp);
                  }
                  else{
                      iai = (int)Math.ceil(aitemp);
                  }
                  rem = aitemp-iai;
                  while (Math.abs(rem) > 0.0001) {
                      if (ndp >= 4) break;
                      ndp++;
                      aitemp = aitemp*10.0;
                      iaiceil = (int)Math.ceil(aitemp);
                      iaifloor = (int)Math.floor(aitemp);
                      if (Math.abs(iaiceil - aitemp) > Math.abs(iaifloor - aitemp)) {
                          iai = (int)Math.floor(aitemp);
                      }
                      else{
                          iai = (int)Math.ceil(aitemp);
                      }
                      rem = aitemp-iai;
                  }
                  if (ndp < 4) {
                      tickLabel = RTOC((double)ai, 6, ndp);
                  }
                  else {
                    // After 4 places a placeholder is shown instead of a number, and a message is
                    // reported through ErrorHandler.
                    tickLabel = "****";  //fill tick marker with something
                    ErrorHandler.reportMessage ("Axis labelling not possible - reduce the scale step", this);
                  }
               }
            }

            // Recomputed here because RTOC and ITOC can also return "*"; that case is then drawn
            // in mantissa-exponent form.
            numTooBig = false;
            if (tickLabel.equalsIgnoreCase("*")) {
              numTooBig = true;
            }
            // Exact zero prints as "0". A positive ai more than 1e5 times smaller than a positive
            // major tick range is treated as rounding residue from start + i * interval and prints
            // as "0.0". A negative ai makes the ratio negative, so it never takes that branch.
            if (ai == 0) {
               tickLabel = "0";
               numTooBig = false;
            }
            else if((maxMajorTick - minMajorTick)/ai > 1.0E5) {
              tickLabel = "0.0";
              numTooBig = false;
            }

            //work out where to put the tick label
            ypos=0;
            xstart=0;
            xpos=0;
            yposa=0;
            yposb=0;
            if (orientation == VERTICAL) {
                // Vertical labels are centred on the tick by moving the baseline down half a line;
                // x starts a third of a digit width from the axis, plus the tick length when ticks
                // point to that side.
                ypos = acToPixel(ai, VERTICAL) + (nfm.getLeading() + nfm.getMaxAscent()) / 2;
               if (axisNumberLocation == RIGHT) {
                   xstart = ox + nfm.charWidth('0') / 3;
                   if (      (tickMarkLocation == RIGHT || tickMarkLocation == BOTH)) {
                         xstart = xstart + majorTickLength;
                  }
               }
               else   {
                   xstart = ox - nfm.charWidth('0') / 3;
                   if (      (tickMarkLocation == LEFT || tickMarkLocation == BOTH)) {
                         xstart = xstart - majorTickLength;
                  }
               }
            }
            else {
               if (axisNumberLocation == BELOW) {
                   // Horizontal labels below the axis sit one line height down and labels above
                   // sit just over the axis, each moved past any ticks on that side.
                   ypos = oy + nfm.getLeading() + nfm.getMaxAscent();
                   if (      (tickMarkLocation == RIGHT || tickMarkLocation == BOTH)) {
                      ypos = ypos + majorTickLength;
                  }
               }
               else    {
                   ypos = oy - nfm.getMaxDescent() / 2;
                   if ( (tickMarkLocation == LEFT || tickMarkLocation == BOTH)) {
                         ypos = ypos - majorTickLength;
                  }
               }
            }

            //now draw the number, or for numbers too long to be drawn directly
            //a mantissa and an exponent
            if (numTooBig == false) {
               if (orientation == VERTICAL) {
                  if (axisNumberLocation == LEFT) {
                            // Labels on the left are right-aligned against xstart; horizontal
                            // labels are centred on their tick.
                            g.drawString(tickLabel, xstart - nfm.stringWidth(tickLabel), ypos);

                  }
                  else {
                      g.drawString(tickLabel, xstart, ypos);
                  }
               }
               else {
                        g.drawString(tickLabel, acToPixel (ai, HORIZONTAL) - nfm.stringWidth(tickLabel) / 2, ypos);
               }
            }
            else {

               // The mantissa is 10 raised to the fractional part of the log. Example: 0.00005 has
               // log -4.301 and exponent -4, so rval is 10^-0.301 = 0.5 and, in a locale with a
               // decimal point, the label reads "0.5E-4".
               rval =  Math.pow (10.0,  amlog - ipowr);

               if(ai < 0) {
                 // The sign is added by hand because amlog was taken of the magnitude.
                 mantissa = "-" + RTOC((double)rval, 4, 1);
              } else {
                 mantissa = RTOC((double)rval, 4, 1);
              }
              if (ai > 1.0) {
                  exponent = "E" + ITOC ( ipowr, 2);
              } else {
                  exponent = "E" + ITOC ( ipowr, 2);
              }
               tickLabel = mantissa + exponent;

        /*
        Draw the exponential labels beside their major tick
        */

               if (orientation == VERTICAL)  {
                     // Labels longer than 6 characters are split. On a vertical axis the mantissa
                     // goes half a line above the tick and the exponent half a line below; on a
                     // horizontal axis the exponent goes one line lower. Shorter labels are drawn
                     // whole, like ordinary numbers.
                     if (tickLabel.length() > 6) {
                         if (axisNumberLocation == LEFT)  {
                            g.drawString(mantissa, xstart - nfm.stringWidth(mantissa)  ,
                                           ypos - (nfm.getLeading() + nfm.getMaxAscent()) / 2);
                            g.drawString(exponent, xstart - nfm.stringWidth(exponent)  ,
                                          ypos + (nfm.getLeading() + nfm.getMaxAscent()) / 2);
                         } else  {
                            g.drawString(mantissa, xstart , ypos - (nfm.getLeading() + nfm.getMaxAscent()) / 2);
                            g.drawString(exponent, xstart , ypos + (nfm.getLeading() + nfm.getMaxAscent()) / 2);
                         }
                     } else {
                         if (axisNumberLocation == LEFT) {
                            g.drawString(tickLabel, xstart - nfm.stringWidth(tickLabel), ypos);
                         } else {

                            g.drawString(tickLabel, xstart, ypos);
                         }
                     }
               }
               else {
                   if (tickLabel.length() > 6) {
                         g.drawString(mantissa, acToPixel (ai, HORIZONTAL) - nfm.stringWidth(mantissa) / 2,
                                       ypos);

                         g.drawString(exponent, acToPixel (ai, HORIZONTAL) - nfm.stringWidth(exponent) / 2,
                                       ypos + nfm.getLeading() + nfm.getMaxAscent());

                   } else {
                         g.drawString(tickLabel, acToPixel (ai, HORIZONTAL) - nfm.stringWidth(tickLabel) / 2,
                                       ypos);
                   }
               }
            }
            maxLabelLength = 6;
      }
    }


    /**
     * Needs both lfm and nfm, which draw sets through getRelevantGraphicsInfo; g should already
     * carry the label font.
     */
    public void writeAxisLabel(Graphics g)
    {

        //draw the text
        int xpos=0, ypos = 0;
        int slen = 0;
        if(label == null) {
          slen = 0;
        }
        else {
          slen = lfm.stringWidth (label);
        }

        if (orientation == HORIZONTAL) {


           // Centres the label along the axis; e.g. a 300-pixel axis and a 60-pixel label start
           // 120 pixels right of ox.
           xpos = ox + (lengthInPixels - slen) / 2;
           ypos = oy;
           // Moves the label away from the axis past ticks on that side, then past a row of
           // numbers if they share the side, then by the leading plus half the label ascent.
           switch (axisLabelLocation) {
              case ABOVE:
                    if ( (tickMarkLocation == LEFT || tickMarkLocation == BOTH)) {
                        ypos = ypos - majorTickLength;

                     }
                     if (axisNumberLocation == ABOVE) {
                        ypos = ypos - (nfm.getLeading() + nfm.getMaxAscent()) -   (lfm.getLeading() + lfm.getMaxAscent() / 2);
                     }
                     else {
                        ypos = ypos - (lfm.getLeading() + lfm.getMaxAscent() / 2);
                     }
                     break;

              case BELOW:
                     if ( (tickMarkLocation == RIGHT || tickMarkLocation == BOTH)) {
                       ypos = ypos + majorTickLength;
                     }
                     if (axisNumberLocation == BELOW) {
                        ypos = ypos + (nfm.getLeading() + nfm.getMaxAscent()) + (lfm.getLeading() + lfm.getMaxAscent() / 2);
                     }
                     else {
                           ypos = ypos + (lfm.getLeading() + lfm.getMaxAscent() / 2);
                     }
                     break;
           }

           // A label wider than the axis is replaced by "***" at the same position.
           if (slen <= lengthInPixels) {
                        g.drawString(label, xpos, ypos);
           }
           else {
                        g.drawString("***", xpos, ypos);
           }

        }
        else   {

           //centre the vertically stacked characters along the axis

           ypos = oy - lengthInPixels + (lengthInPixels - label.length() * ((lfm.getHeight()*8 / 10)) ) / 2;
           // Characters are stacked one per line at 80% of the label font height, and ypos starts
           // so the stack is centred on the axis. Example: length 200, four characters and height
           // 12 give a step of 9 by integer division, a 36-pixel stack and a start 118 pixels
           // above oy.
           xpos = ox;
           // For LEFT the column moves past ticks on the left and, when the numbers are also on
           // the left, past maxLabelLength digit widths plus one label character.
           switch (axisLabelLocation) {
              case LEFT:
                     if ( (tickMarkLocation == LEFT || tickMarkLocation == BOTH)) {
                        xpos = xpos - majorTickLength;
                     }
                     if (axisNumberLocation == LEFT) {
                       xpos = xpos - maxLabelLength * nfm.charWidth('0') - lfm.charWidth('0');
                     }
                     else {
                        xpos = xpos - lfm.charWidth('0');
                     }
                     break;

              case RIGHT:
                     if ( (tickMarkLocation == RIGHT || tickMarkLocation == BOTH)) {
                        xpos = xpos + majorTickLength;
                     }
                     if (axisNumberLocation == RIGHT) {

                        xpos = ox + maxLabelLength * nfm.charWidth('0') + lfm.charWidth('0');

                     }
                     else {
                        xpos = ox + lfm.charWidth('0');
                     }
                     break;

           }

           // A stack taller than the axis is replaced by a single "*" at the axis midpoint.
           if (label.length()* ((lfm.getHeight()*8 / 10) ) > lengthInPixels) {
                g.drawString("*", xpos, oy - lengthInPixels / 2);
           }
           else  {
              for (int i = 0; i <= (label.length() - 1);i++) {
                        Character bit = new Character(label.charAt(i));
                        g.drawString(bit.toString(), xpos, ypos);
                        ypos = ypos + (lfm.getHeight()*8 / 10)  ;
              }
           }
        }
    }

    /**
     * Number and label start as one shared 10-point plain "TimesRoman" Font object, and the
     * setters replace each independently; metrics are made only when a parent exists.
     */
    private void initializeFonts() {
       labelFont = numberFont = new Font("TimesRoman", Font.PLAIN, 10);
       labelFontName = numberFontName = labelFont.getName();
       numberFontSize = 10;
       labelFontSize = 10;

       numberFontStyle = Font.PLAIN;
       labelFontStyle = Font.PLAIN;
       if (parent != null) lfm = nfm = parent.getFontMetrics (numberFont);
    }

    /**
     * The number font is set last, so g is left with it for the numeric labels drawn next.
     */
    private void getRelevantGraphicsInfo(Graphics g) {


       g.setFont (labelFont);
       lfm = g.getFontMetrics ();
       g.setFont (numberFont);
       nfm = g.getFontMetrics ();
    }

    //convert a World Coordinate value to an Pixel coordinate using the
    //properties of the current scale type and orientation.
    private int wcToPixel(double val, int orientation) {
        int retval = 0;
        //only switch on scales types covered by input rather than output
        if (scaleType == SCALE_NORMAL) {
            retval =  acToPixel(val, orientation);
        }
        else if (scaleType == SCALE_LOG10) {
            double dtmp = Math.log (val) / Math.log (10);
            retval =  acToPixel (val, orientation);
        }
        return retval;
    }

    /**
     * Maps a world value to a pixel on the current orientation: the value is used unchanged on a
     * normal scale and through log10 on a log10 scale. Example: world 1 to 1000 on log10 gives
     * axis 0 to 3; with 300 pixels scaleFactor is 100, so 100 maps to axis 2 and to pixel ox + 200
     * horizontally. Other scale types give 0.
     */
    public int wcToPixel(double val) {
        int retval = 0;
        //only switch on scales types covered by input rather than output
        if (scaleType == SCALE_NORMAL) {
            retval =  acToPixel(val, orientation);
        }
        else if (scaleType == SCALE_LOG10) {
            double dtmp = Math.log (val) / Math.log (10);
            retval =  acToPixel (dtmp, orientation);
        }
        return retval;
    }

    //convert an axis coordinate to a pixel coordinate using the
    //properties of the current scale type and orientation.
    private int acToPixel(double val, int orientation) {
        // Horizontal pixels grow rightward from ox and vertical ones upward from oy; inverted axes
        // measure from the far end. Example: ox 50, minAxisCoord 0 and scaleFactor 30 map value 2
        // to 110, or to 50 + 300 - 60 = 290 when inverted on a 300-pixel axis.
        int retval;

        if(showInverted == false) {
            if (orientation == HORIZONTAL) {
                retval = (int)(ox + (val - minAxisCoord) * scaleFactor);
            }
            else {
                retval = (int)(oy - (val - minAxisCoord) * scaleFactor);
            }
        }
        else {
            if (orientation == HORIZONTAL) {
                retval = (int)(ox + lengthInPixels - (val - minAxisCoord) * scaleFactor);
            }
            else {
                retval = (int)(oy - lengthInPixels + (val - minAxisCoord) * scaleFactor);
            }
        }
        return retval;
    }

    /**
     * Same mapping, using the stored orientation instead of a parameter.
     */
    private int acToPixel(double val) {

        int retval;

        if(showInverted == false) {
            if (orientation == HORIZONTAL) {
                retval = (int)(ox + (val - minAxisCoord) * scaleFactor);
            }
            else {
                retval = (int)(oy - (val - minAxisCoord) * scaleFactor);
            }
        }
        else {
            if (orientation == HORIZONTAL) {
                retval = (int)(ox + lengthInPixels - (val - minAxisCoord) * scaleFactor);
            }
            else {
                retval = (int)(oy - lengthInPixels + (val - minAxisCoord) * scaleFactor);
            }
        }
        return retval;
    }


    /**
     * Pixels per axis unit; equal axis ends make this double division infinite or NaN.
     */
    private double calculateScaleFactor() {
       scaleFactor = lengthInPixels / (maxAxisCoord - minAxisCoord);
       return scaleFactor;
    }


    // converts world coordinate figure to axis coordinate figure and calculates
    // the major tick values according to the world coordinate figures, number of pixels between
    // the start and end points, minimum gap between ticks.
    private void calculateTickValues(double maxWorldCoord, double minWorldCoord, double lengthInPixels, int minMinorTickGap) {

        // check whether  a (potentially) incompatible scale type has been set - > 0 for log scale but
        //world coordinate values <= 0
        if (scaleType > SCALE_NORMAL) {
            // setScaleType itself reruns this calculation with SCALE_NORMAL; this call then goes
            // on with scaleType already normal and repeats the same work.
            if (maxWorldCoord <= 0.0 || minWorldCoord <= 0.0)  {
                setScaleType (SCALE_NORMAL);
            }
        }

        // SCALE_LOGE leaves maxAxisCoord and minAxisCoord at their previous values.
        switch (scaleType) {

            case SCALE_NORMAL:
                maxAxisCoord = maxWorldCoord;
                minAxisCoord = minWorldCoord;
                break;
            case SCALE_LOG10:
                maxAxisCoord = Math.log (maxWorldCoord) / Math.log (10.0);
                minAxisCoord = Math.log (minWorldCoord) / Math.log (10.0);
                break;
            case SCALE_LOGE:
                break;
            default:
            // assume SCALE_NORMAL
                 maxAxisCoord = maxWorldCoord;
                 minAxisCoord = minWorldCoord;
        }

        double axlen;
        double tckmin;
        //assume that if the user stipulates a major tick interval that he means an axis coordinate interval

        if (userMajorTickInterval != 0.0) {
            majorTickInterval = userMajorTickInterval;
            minorTickInterval = majorTickInterval/10.0;
        } else {

            // Converts the minimum pixel gap into an axis interval and picks a 1, 2 or 5 step from
            // it. Example: range 0 to 10 over 300 pixels with a gap of 4 gives 0.133, which
            // becomes 0.2, so the major interval is 2.
            axlen = maxAxisCoord - minAxisCoord;
            tckmin =  (double)minMinorTickGap/(double)lengthInPixels * axlen;

            minorTickInterval = calculateMinorTickInterval (tckmin);
            majorTickInterval = minorTickInterval * 10.0;

        }

        //now find the first (biggest) major tick.

        if (maxAxisCoord <= 0) {
            // For the largest major tick, truncation is a floor for positive ends, but for ends at
            // or below zero it is a ceiling, so one interval is subtracted. Example: max 10 with
            // interval 2 gives 10, and max -3 gives (-1 - 1) * 2 = -4.
            maxMajorTick = (((int)(maxAxisCoord/majorTickInterval)) -1 ) * majorTickInterval;
        } else {
            maxMajorTick = ((int)(maxAxisCoord/majorTickInterval)) * majorTickInterval;
        }
        // If a whole interval still fits below maxAxisCoord, less a 1e-5 fraction of the range,
        // the axis end itself is used as the last major tick.
        if ((maxMajorTick +  majorTickInterval) <= maxAxisCoord - 1.0E-5*(maxAxisCoord-minAxisCoord)) {
            maxMajorTick = maxAxisCoord;
        }

        //similarly for the smallest major tick
        if (minAxisCoord <= 0) {
            // For ends at or below zero this gives the smallest multiple at or above minAxisCoord;
            // for positive ends it gives the next multiple up, e.g. min 1 with interval 2 gives 2.
            minMajorTick = ((int)(minAxisCoord/majorTickInterval)) * majorTickInterval;
        } else {
            minMajorTick = (((int)(minAxisCoord/majorTickInterval)) + 1 ) * majorTickInterval;
        }

        // Equal first and last major ticks are reported through ErrorHandler, but the calculation
        // still completes.
        if (maxMajorTick == minMajorTick) {
            ErrorHandler.reportMessage ("Graph too small to label", this);
        }
        calculateScaleFactor();
    }



    private double calculateMinorTickInterval(double tckmin) {

     double minorTickInterval = 0;

     double AMULT;           // Real multiplication factor

      // Splits log10 of tckmin into a truncated integer power and a remainder, then compares the
      // remainder with log10 5 and log10 2 to choose the multiplier. Example: 35 has log 1.544,
      // power 1 and remainder 0.544, which lies between the two thresholds, so the result is 5 *
      // 10 = 50.
      double TCKLOG = Math.log(tckmin) / Math.log(10.0);

      int ipowr = (int)TCKLOG;
      double rem = Math.abs(TCKLOG - ipowr);

      if (TCKLOG > 0) {

          if (ipowr != 0) {
            if (rem  > (Math.log(5.0)/Math.log(10.0)) ) {
                 AMULT = 10.0;
            }
            else if (rem  > (Math.log(2.0)/Math.log(10.0))) {
              AMULT = 5.0;
            }
            else {
              AMULT = 2.0;
            }
                   minorTickInterval = AMULT*Math.pow(10.0, (double)ipowr);
         }

         else if (ipowr == 0) {
            if (rem  > Math.log(5.0)/Math.log(10.0)) {
                 minorTickInterval = 10.0;
            }
            else if (rem  > Math.log(2.0)/Math.log(10.0)) {
                 minorTickInterval = 5.0;
            }
            else {
                 minorTickInterval = 2.0;
            }
        }
      }

      // cases where TCKLOG <= 0

      else {
        // For logs at or below zero, truncation moves toward zero, so 1 - rem is the fractional
        // part above the next lower power. Example: 0.035 has log -1.456, power -1 and 1 - rem =
        // 0.544, giving 0.5 * 10^-1 = 0.05.
        if (ipowr == 0) {
            if ((1 - rem) > Math.log(5.0)/Math.log(10.0)) {
                minorTickInterval = 1.0;
            }
            else if ((1 - rem) > Math.log(2.0)/Math.log(10.0)) {
                 minorTickInterval = 0.5;
            }
            else {
                 minorTickInterval = 0.2;
            }
        }
        else  {
          if (ipowr != 0) {
              if ((1 - rem) > Math.log(5.0)/Math.log(10.0)) {
                AMULT = 1.0;
              }
            else if ((1 - rem) > Math.log(2.0)/Math.log(10.0)) {
              AMULT = 0.5;
            }
            else {
              AMULT = 0.2;
            }
            minorTickInterval = AMULT*Math.pow(10.0, (double)ipowr);
          }
        }
      }
      return minorTickInterval;
    }

    //Real number to character (RTOC) formats a real number with at most
    //numDecimalPlaces decimal places. If the magnitude of the number is too
    //large or too small to be displayed in 'width' an asterisk is returned.
    private String RTOC(double dval, int width, int numDecimalPlaces) {
        // Example with width 6: magnitudes from 0.0001 to 10000 are formatted with the default
        // locale's NumberFormat, and anything else, zero included, returns "*". At most
        // numDecimalPlaces fraction digits and width - numDecimalPlaces - 1 integer digits are
        // kept.
        String rString = null;
        if((Math.abs(dval) > Math.pow (10, width - 2))|| (Math.abs(dval) < Math.pow (10, -(width - 2)))) {
                rString = "*";
        }
        else {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(numDecimalPlaces);
            nf.setMaximumIntegerDigits(width-numDecimalPlaces - 1);
            rString = nf.format(dval);
        }

        return rString;
    }

    /**
     * Returns "*" when |ival| reaches 10^width; since the only int below 10^-width in magnitude is
     * 0, zero also returns "*". Example with width 2: -4 gives "-4" and 100 gives "*".
     */
    private String ITOC(int ival, int width) {
        String rString = null;

        if((Math.abs(ival) >= Math.pow (10, width)) || (Math.abs(ival) < Math.pow (10, -width))) {
                rString = "*";
        }
        else {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumIntegerDigits(width);

            rString = nf.format(ival);
        }
        return rString;
    }

    public int getMaxWidthRequired() {
       return getMaxWidthRequired (orientation);
    }

    /**
     * Estimates the thickness across the axis needed for ticks, numbers and the label, and returns
     * 0 until both metrics exist. Horizontal: the tick length plus one number line, plus one label
     * line if the label shows. Vertical: the tick length plus maxLabelLength digit widths, plus
     * two label characters if the label shows.
     */
    public int getMaxWidthRequired(int orientation) {
       int retval = 0;
       FontMetrics nfmo = nfm;
       FontMetrics lfmo = lfm;
       if (nfm== null || lfm == null) {
          return 0;
       }
       if (nfmo != null ) {
          if (orientation == HORIZONTAL) {
             if (showLabel == true) {
                retval = majorTickLength + nfmo.getLeading ()  + nfmo.getMaxAscent () + lfmo.getLeading () + lfmo.getMaxAscent ();
             }
             else  {
                retval = majorTickLength + nfmo.getLeading () + nfmo.getMaxAscent ();
             }
          }
          else  {    //VERTICAL orientation
             if (showLabel == true) {
                //assume labels require maxLabelLength characters
                retval = majorTickLength + maxLabelLength * nfmo.charWidth ('0') + 2 * lfmo.charWidth ('0') ;
             }
             else  {
                retval = majorTickLength + maxLabelLength * nfmo.charWidth ('0');
             }
          }
       }
       else  {
          retval = majorTickLength;
       }
       return retval;
    }

    //extra length would define how much more we need to allow for
    //the labels with a horizontal axis as numbers may extend
    //beyond the end of the graph axis.
    public int getExtraLengthRequired(int o) {

       // Horizontal gives maxLabelLength / 2 digit widths, e.g. 3 widths of '0' for 6; vertical
       // gives half a number line. Any other o gives 0, as do missing metrics.
       int retval = 0;
       if (nfm== null || lfm == null) {
          return 0;
       }

      //assume that labels are half the max length

      if (o == HORIZONTAL) {
          retval = (maxLabelLength/2) * nfm.charWidth('0');
      }
      else if (o == VERTICAL) {
         //half the height of a number
          retval = (nfm.getLeading () + nfm.getMaxAscent ())/2 ;
      }

       return retval;
    }

    /**
     * Uses the same count rule as the drawing loops, so callers can pair it with
     * getMajorTickStartPoint and getMajorTickInterval to place ticks at start + k * interval; a
     * zero tick range is reported and yields 1 or 2.
     */
    public int getNumberOfMajorTicks() {
        int numSteps;
        double range = maxMajorTick - minMajorTick;
        if (range == 0) {
            numSteps = 0;
            ErrorHandler.reportMessage ("The range of one  graph axis is 0. Axes will be inaccurate", this);
        }
        else {
            numSteps = (int)((maxMajorTick - minMajorTick) / majorTickInterval);
        }
        if(minMajorTick + (numSteps + 1)* majorTickInterval <= maxAxisCoord)  {
            numSteps = numSteps + 2;
        }
        else {
            numSteps = numSteps + 1;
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
     * Restores colours and fonts from the stored codes. parent and the font metrics come back
     * null, so getMaxWidthRequired and getExtraLengthRequired return 0 until setParent or draw
     * supplies metrics.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

      in.defaultReadObject ();
      numberColor = new Color (numberColorCode);
      axisColor = new Color (axisColorCode);
      labelColor = new Color (labelColorCode);
      numberFont = new Font (numberFontName, numberFontStyle, numberFontSize);
      labelFont = new Font (labelFontName, labelFontStyle, labelFontSize);
    }


    /**
     * Default serialization is enough because each colour and font setter, and initializeFonts,
     * keeps the colour codes and the font name, style and size fields in step with the transient
     * objects.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
      out.defaultWriteObject ();
    }
}
