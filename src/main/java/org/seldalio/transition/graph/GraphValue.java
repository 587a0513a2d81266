package org.seldalio.transition.graph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.seldalio.beans.support.BeanSupport;
import org.seldalio.beans.support.IfLinkChildInterface;

/**
 *
 * Display a pair of coordinates from a linked graph as text.
 */
public class GraphValue extends BeanSupport implements IfLinkChildInterface
{
    public final static int TYPE_INIT = -1;
    public final static int TYPE_DELTA = 0;
    public final static int TYPE_P1 = 1;
    public final static int TYPE_P2 = 2;
    public final static int TYPE_LOCN = 3;

    private int displayType = TYPE_INIT;

    //fields to implement graph link interface
    // a reference to the owner and the id of the graph to be linked
    private Graph graph;
    private int linkId = -1;

    private Font valueFont;
    private Font titleFont;
    private FontMetrics tfm;
    private FontMetrics vfm;

    private int borderGap = 12;
    private boolean linked = false;
    private String caption = "Coord ";
    private boolean useAbsolutes = false;

    private String valueString = "";
    private String title = "";
    private Color titleColor = Color.black;
    private Color valueColor = Color.black;

    private double x, y;
    private String xStr = "";
    private String yStr = "";
    private int decimalPlaces = 1;
    private double placePower = 10;

    private int baseLine = 0;
    private int characterAllow = 6;
    private int xLoc, yLoc;
    
    /**
     * Display the coordinates of a graph
     */
    public GraphValue()
    {
        setSize(50,50);
        resizable = true;

        setValueFont(new Font("SansSerif",Font.PLAIN,12));

        String[] normaltmp = {"valueFont",
                              "valueColor",
                              "borderGap",
                              "resizable",
                              "editable",
                              "linkId",
                              "numberLinked",
                              "linked",
                              "displayType",
                              "decimalPlaces",
                              "background",
                              "caption",
                              "useAbsolutes"};
        normalSaveNames = normaltmp;
        
        updateValues(x, y);
    }

    /**
     * Set number of decimal places
     * @param p number of decimal places
     */
    public void setDecimalPlaces(int p)
    {
        decimalPlaces = p;
        placePower = Math.pow(10, p);

        // Recalculate the position of the strings
        roundCoordinates();
    }

    /**
     * Get number of decimal places to display
     * @return number of decimal places
     */
    public int getDecimalPlaces()
    {
        return decimalPlaces;
    }

    /**
     * set whether to use absolute value of values to display
     * @param b should we use absolute values
     */
    public void setUseAbsolutes(boolean b)
    {
        useAbsolutes = b;
        // Recalculate the position of the strings
        roundCoordinates();

    }

    /**
     * Should we use absolute values
     * @return use absolute values if true
     */
    public boolean isUseAbsolutes()
    {
        return useAbsolutes;
    }

    /**
     * Set the number of characters to be accommodated in x coordinate display
     * @param ca number of characters to accommodate
     */
    public void setCharacterAllow(int ca)
    {
        characterAllow = ca;
        setSize(getPreferredSize());
        repaint();
    }

    /**
     * Get the number of characters accommodated in x coordinate display.
     * @return number accommodated
     */
    public int getCharacterAllow()
    {
        return characterAllow;
    }

    /**
     * Set a caption for the coordinate
     * @param caption the caption for the coordinate
     */
    public void setCaption(String caption)
    {
        this.caption = caption;
        setSize(getPreferredSize());
        repaint();
    }

    /**
     * get a caption for the coordinate
     * @return the caption
     */
    public String getCaption()
    {
        return caption;
    }

    public void setDisplayType(int type) { displayType = type; }
    public int getDisplayType() { return displayType; }


    /**
     * set the value colour
     * @param c the colour of the values
     */
    public void setValueColor(Color c)
    {
        valueColor = c;
        repaint();
    }

    /**
     * gets the value colour
     * @return the colour of the values
     */
    public Color getValueColor()
    {
        return valueColor;
    }

    /**
     * Set border width for graph box
     * @param bg the width of the border
     */
    public void setBorderGap(int bg)
    {
        borderGap =bg;
        setSize(getPreferredSize());
        repaint();
    }

    /**
     * Get border width for graph box
     * @return the width of the border
     */
    public int getBorderGap()
    {
        return borderGap;
    }

    /**
     * Set font for the values
     * @param f the font to be used
     */
    public void setValueFont(Font f)
    {
        valueFont = f;
        vfm = getFontMetrics(f);
        setSize(getPreferredSize());
        repaint();
    }

    /**
     * Get font for the values
     * @return the font
     */
    public Font getValueFont()
    {
        return valueFont;
    }

    
    public Dimension getPreferredSize()
    {
        int x = 0, y = 0;

        if (graph != null)
        {
            baseLine = vfm.getMaxAscent() + borderGap;
            y += borderGap + baseLine + vfm.getMaxDescent();
            x += vfm.stringWidth(caption + ",") +
                 2*borderGap + 2*characterAllow*vfm.stringWidth("8");
            xLoc = x - borderGap - characterAllow*vfm.stringWidth("8") - vfm.stringWidth(xStr);
            yLoc = x - borderGap - vfm.stringWidth(yStr);

        } else
        {
            x = 100;
            y = 100;
        }

        return new Dimension(x, y);
    }


    //Overrides for linked bean. General functions
    public void finalizeSeldalio()
    {
        if (graph != null)
            graph.clearGraphValue(this);
    }

    public void setLinkComponent(int linkId, Component graph)
    {
        this.linkId = linkId;
        this.graph = (Graph)graph;
        this.graph.initialiseLinkedValue(this);
        baseLine = vfm.getMaxAscent() + borderGap;
        linked = true;
    }

    public void setLinked(boolean b) { linked = b; }
    public boolean isLinked() { return linked; }
    public int getNumberLinked() { return graph == null ? 0 : 1; }
    public void setNumberLinked(int nlinked) {}



    public void setLinkId(int id) { linkId = id; }
    public int getLinkId()    { return linkId; }

    /**
     * Display the values of a link
     * @param x the x value to display
     * @param y the y value to display
     */
    public void updateValues(double x, double y)
    {
        this.x = x;
        this.y = y;

        roundCoordinates();
    }

    public void paint(Graphics g)
    {
        g.setColor(getBackground());
        g.fillRect(0,0,width,height);

        g.setFont(valueFont);
        g.setColor(getValueColor());
        g.drawString(caption, borderGap, baseLine);

        g.drawString(yStr, yLoc, baseLine);
        g.drawString(xStr, xLoc, baseLine);

        super.paint(g);
    }

    private void roundCoordinates()
    {
        double decX = Math.rint(x*placePower)/placePower;
        double decY = Math.rint(y*placePower)/placePower;
        if (useAbsolutes)
        {
            decX = Math.abs(decX);
            decY = Math.abs(decY);
        }

        xStr = String.valueOf(decX) + ",";
        yStr = String.valueOf(decY);

        xLoc = width - borderGap - characterAllow*vfm.stringWidth("8") - vfm.stringWidth(xStr);
        yLoc = width - borderGap - vfm.stringWidth(yStr);
        repaint();
    }
}
