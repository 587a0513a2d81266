/*
 * Draws a one-line readout made of a caption followed by an x value, a separator and a y value,
 * formatted through a NumberFormatter and right-aligned against the component's right edge. A
 * Graph is attached through setLinkComponent, which registers this bean with it, and new
 * coordinates arrive through updateValues. Each setter and updateValues rebuild the cached number
 * strings first and their x positions second, because the positions depend on both the string
 * widths and the current width. paint only draws these cached strings. The font metrics, border
 * gap and field width also set the preferred size.
 */
package org.seldalio.graph;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.seldalio.beans.numberformatter.NumberFormatter;
import org.seldalio.beans.support.BeanSupport;
import org.seldalio.beans.support.IfLinkChildInterface;
import org.seldalio.beans.support.ModelAccessInterface;

/**
 * Display the current value of a Graph coordinate.
 */

public class GraphValue extends BeanSupport implements IfLinkChildInterface {
    public static final long serialVersionUID = 8600246546160700617L;
    /**
     * Initial, unset display type.
     */
    public static final int TYPE_INIT = -1;
    /**
     * Delta display type.
     */
    public static final int TYPE_DELTA = 0;
    /**
     * Point one display type.
     */
    public static final int TYPE_P1 = 1;
    /**
     * Point two display type.
     */
    public static final int TYPE_P2 = 2;
    /**
     * Location display type.
     */
    public static final int TYPE_LOCN = 3;
    /**
     * Holds one of the TYPE_ constants and stays TYPE_INIT until setDisplayType is called.
     */
    private int displayType = TYPE_INIT;
    private Graph graph;
    private int linkId = -1;
    private Font font;
    /**
     * Metrics for font, kept in step by setFont and used for every width and baseline calculation.
     */
    private FontMetrics vfm;
    private int borderGap = 12;
    private boolean linked = false;
    private String caption = "Coord ";
    private boolean useAbsolutes = false;
    /**
     * Defaults to field width 8, 2 decimal places.
     */
    protected NumberFormatter numberFormatter = null;
    private String valueString = "";
    private double xValue = 0;
    private double yValue = 0;
    private String xStr = "";
    private String sepStr = ",";
    private String yStr = "";
    /**
     * Shared y coordinate for every string drawn in paint, set to the maximum ascent plus
     * borderGap when a graph is linked or the preferred size is computed.
     */
    private int baseLine = 0;
    /**
     * Left x positions of the x string, separator and y string, recomputed by
     * calculateStringPositions.
     */
    private int locX;
    private int locSep;
    private int locY;

    /**
     * Sets up the default formatter with field width 8 and 2 decimal places, then formats the
     * initial zero values so paint has strings before any update arrives.
     */
    public GraphValue() {
        resizable = true;
        numberFormatter = new NumberFormatter();
        numberFormatter.setConversion(2);
        numberFormatter.setFieldWidth(8);
        numberFormatter.setDecimalPlaces(2);
        font = new Font("SansSerif", Font.PLAIN, 12);
        vfm = getFontMetrics(font);
        // Property names handed to the inherited normalSaveNames field.
        String normaltmp[] = { "font", "foreground", "borderGap", "resizable",
                "editable", "linkId", "numberLinked", "linked", "displayType",
                "background", "caption", "useAbsolutes", "numberFormatter" };
        normalSaveNames = normaltmp;
        updateValues(xValue, yValue);
    }
    
    /**
     * Passes the model access to the formatter as well, so both use the same model.
     */
    public void setModelAccess(ModelAccessInterface ma) {
        numberFormatter.setModelAccess(ma);
        super.setModelAccess(ma);
    }

    public void setUseAbsolutes(boolean b) {
        this.useAbsolutes = b;
        calculateStrings();
        calculateStringPositions();
        repaint();
    }

    public boolean isUseAbsolutes() {
        return useAbsolutes;
    }

    /**
     * The new formatter receives the model access this bean already holds before it reformats the
     * current values.
     */
    public void setNumberFormatter(NumberFormatter numberFormatter) {
        if (numberFormatter != null) {
            numberFormatter.setModelAccess(ma);
        }
        this.numberFormatter = numberFormatter;
        calculateStrings();
        calculateStringPositions();
        repaint();
    }

    public NumberFormatter getNumberFormatter() {
        return numberFormatter;
    }

    /**
     * The caption width feeds the preferred width, so the size is recalculated before the
     * positions.
     */
    public void setCaption(String caption) {
        this.caption = caption;
        setSize(getPreferredSize());
        calculateStringPositions();
        repaint();
    }

    public String getCaption() {
        return this.caption;
    }

    /**
     * Set which location element should be displayed, one of the TYPE_
     * constants.
     */
    public void setDisplayType(int type) {
        this.displayType = type;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setBorderGap(int bg) {
        this.borderGap = bg;
        setSize(getPreferredSize());
        calculateStrings();
        calculateStringPositions();
        repaint();
    }

    public int getBorderGap() {
        return this.borderGap;
    }

    public void setFont(Font f) {
        this.font = f;
        vfm = getFontMetrics(f);
        setSize(getPreferredSize());
        calculateStrings();
        calculateStringPositions();
        repaint();
    }

    public Font getFont() {
        return this.font;
    }

    /**
     * With a graph linked, height is borderGap + ascent + borderGap + descent, and width covers
     * the caption plus a comma, two border gaps and two number columns of at least six digit
     * widths; for digit width 7, field width 8 and gap 12 that is the caption width plus 24 + 112.
     * Without a graph it returns 100 by 100. It also updates baseLine as a side effect.
     */
    public Dimension getPreferredSize() {
        int x = 0;
        int y = 0;

        if (graph != null) {
            baseLine = vfm.getMaxAscent() + borderGap;
            y += borderGap + baseLine + vfm.getMaxDescent();
            // two numbers of at least 6 digits, one sep and a label
            int char8width = vfm.stringWidth("8");
            int numberWidth = char8width
                    * Math.max(6, numberFormatter.getFieldWidth());
            x += vfm.stringWidth(caption + ",") + 2 * borderGap + 2
                    * numberWidth;
        } else {
            x = 100;
            y = 100;
        }

        return new Dimension(x, y);
    }

    public void setBounds(Rectangle r) {
        setBounds(r.x, r.y, r.width, r.height);
    }

    /**
     * Copies the new size into the inherited width and height fields, which paint and the position
     * arithmetic read, before the strings are realigned.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        width = w;
        height = h;
        adjustSize();
    }

    public void adjustSize() {
        calculateStringPositions();
    }

    public void finalizeSeldalio() {
        if (graph != null) {
            graph.clearGraphValue(this);
        }
    }

    /**
     * Casts the component to Graph, so any other component type fails here, then registers this
     * bean with the graph and sets the baseline from the current font.
     */
    public void setLinkComponent(int linkId, Component graph) {
        this.linkId = linkId;
        this.graph = (Graph) graph;
        this.graph.initialiseLinkedValue(this);
        baseLine = vfm.getMaxAscent() + borderGap;
        linked = true;
    }

    public void setLinked(boolean b) {
        linked = b;
    }

    public boolean isLinked() {
        return linked;
    }

    /**
     * Reports 1 when a graph is attached and 0 otherwise.
     */
    public int getNumberLinked() {
        return graph == null ? 0 : 1;
    }

    public void setNumberLinked(int nlinked) {
    }

    public void setLinkId(int id) {
        this.linkId = id;
    }

    public int getLinkId() {
        return linkId;
    }

    public void updateValues(double xValue, double yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
        calculateStrings();
        calculateStringPositions();
        repaint();
    }

    /**
     * Fills the background, then draws the caption at the left gap and the three cached strings at
     * their precomputed positions on one baseline.
     */
    public void paint(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, width, height);
        g.setFont(font);
        g.setColor(getForeground());
        g.drawString(caption, borderGap, baseLine);
        g.drawString(yStr, locY, baseLine);
        g.drawString(sepStr, locSep, baseLine);
        g.drawString(xStr, locX, baseLine);
        super.paint(g);
    }

    /**
     * With useAbsolutes set, only magnitudes are formatted, so -3.5 and 3.5 display the same.
     */
    private void calculateStrings() {
        double decX = xValue;
        double decY = yValue;

        if (useAbsolutes) {
            decX = Math.abs(decX);
            decY = Math.abs(decY);
        }
        xStr = this.numberFormatter.toString(decX);
        yStr = this.numberFormatter.toString(decY);
    }

    /**
     * Calculate the x positions of the strings so that they line up.
     */
    private void calculateStringPositions() {
        // Measures the actual strings when the formatter has no conversion or no fixed field
        // width, since column widths cannot be known in advance.
        if (numberFormatter.getConversion() == 0
                || numberFormatter.getFieldWidth() == NumberFormatter.VALUE_UNSPECIFIED) {
            // may not line up, so default
            locY = width - borderGap - vfm.stringWidth(yStr);
            locSep = locY - vfm.stringWidth(sepStr);
            locX = locSep - vfm.stringWidth(xStr);
        } else {
            // Fixed columns give each number fieldWidth digit widths; for example, width 200, gap
            // 12, digit width 7, field width 8 and separator width 3 give locSep 129.
            int fieldWidth = numberFormatter.getFieldWidth();
            int char8width = vfm.stringWidth("8");
            locSep = width - borderGap - char8width * fieldWidth
                    - vfm.stringWidth(sepStr);
            // Left-justified numbers start at their column's left edge (locY 132 and locX 73 in
            // the example); otherwise each string ends at its column's right edge.
            if (numberFormatter.isLeftJustified()) {
                locY = width - borderGap - char8width * fieldWidth;
                locX = locSep - char8width * fieldWidth;
            } else {
                locY = width - borderGap - vfm.stringWidth(yStr);
                locX = locSep - vfm.stringWidth(xStr);
            }
        }
    }
}
