package org.seldalio.beans.shapes;

import java.awt.Color;

/**
 * Common line settings associated with whiteboard objects
 */

public class WhiteboardProperties
{
    protected int lineWidth;
    protected Color foreground;
    protected Color fillColor;
    protected boolean fillBorder;

    public WhiteboardProperties()
    {
        lineWidth = 5;
        foreground = Color.black;
        fillColor = Color.white;
    }
    
    public WhiteboardProperties(WhiteboardProperties other)
    {
    	if (other != null)
    	{
    	    this.lineWidth = other.getLineWidth();
    	    this.foreground = other.getForeground();
    	    this.fillColor = other.getFillColor();
    	    this.fillBorder = other.isFillBorder();
    	}
    }

    /**
     * Set the line width for object.
     * @param width the width in pixels
     */
    public void setLineWidth(int width)
    {
        lineWidth = width;
    }


    /**
     * Get the line width for a whiteboard object
     *
     * @return the width in pixels
     */
    public int getLineWidth()
    {
        return lineWidth;
    }

    /**
     * Set the border colour for object.
     * @param color the new colour
     */
    public void setForeground(Color color)
    {
        foreground = color;
    }


    /**
     * Get the border colour for a whiteboard object
     *
     * @return Color the colour
     */
    public Color getForeground()
    {
        return foreground;
    }

    /**
     * Set the fill colour for the object.
     * @param color the new colour
     */
    public void setFillColor(Color color)
    {
        fillColor = color;
    }


    /**
     * Get the fill colour for the object.
     * @return color the current colour
     */
    public Color getFillColor()
    {
        return fillColor;
    }


    /**
     * Set the fill border flag for a whiteboard object
     * @param fillBorder boolean T/F
     */
    public void setFillBorder(boolean fillBorder)
    {
        this.fillBorder = fillBorder;
    }


    /**
     * Get the fill border flag for a whiteboard object
     * @return boolean T/F
     */
    public boolean isFillBorder()
    {
        return fillBorder;
    }


}
