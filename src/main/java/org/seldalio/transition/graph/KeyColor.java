package org.seldalio.transition.graph;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class to hold the colour and string of keys
 */
public class KeyColor implements Serializable, PlotKeyInterface
{
    public static final long serialVersionUID = 208532294883440638L;

    /**
     * plot types must be greater than LINE and less than LINE_END
     * to join points. The others types must be greater than LINE_END.
     */
    public static final int LINE = 0;
    public static final int CIRCLE = 1;
    public static final int CROSS = 2;
    public static final int SQUARE = 3;
    public static final int TRI_UP = 4;
    public static final int TRI_DOWN = 5;
    public static final int TRI_TWO = 6;
    public static final int LINE_END = TRI_TWO;
    public static final int NO_OFFSET = 20;
    public static final int NOLINE_CIRCLE = CIRCLE + NO_OFFSET;
    public static final int NOLINE_CROSS = CROSS + NO_OFFSET;
    public static final int NOLINE_SQUARE = SQUARE + NO_OFFSET;
    public static final int NOLINE_TRI_UP = TRI_UP + NO_OFFSET;
    public static final int NOLINE_TRI_DOWN = TRI_DOWN + NO_OFFSET;
    public static final int NOLINE_TRI_TWO = TRI_TWO + NO_OFFSET;
    public static final int NOLINE_END = LINE_END + NO_OFFSET + 1;


    private String key = null;

    private Color color = null;
    private int colorRGB;
    private int plotType = 0;

    private transient plotter plotClass = null;
    

    /**
     * Construct an empty object; used when deserialising.
     */
    public KeyColor()
    {
    }
    
    /**
     * Construct an object associating a plot type, plot colour and description.
     * @param s the string describing the phase
     * @param c the colour associated with the phase
     * @param plotType the plot type
     * @see #KeyColor(KeyColor) KeyColor(KeyColor)
     */
    protected KeyColor(String s, Color c, int plotType)
    {
    	if (s == null)
    		key = "";
    	else
    		key = s;
        color = c;
        colorRGB = color.getRGB();
        setPlotType(plotType);
    }

    /**
     * Construct an object associating a colour with a string describing
     * the phase.
     * @param kc a KeyColor object
     * @see #KeyColor(String, Color, int)
     */
    protected KeyColor(KeyColor kc)
    {        
        this(kc.key, kc.color, kc.plotType);
    }

    /**
     * Set the colour associated with the KeyColor object
     * @param c Color 
     */
    public void setColor(Color c)
    {
        color = c;
        colorRGB = c.getRGB();
    }
    /**
     * Get colour associated with the KeyColor object
     * @return a Color object
     */
    public Color getColor() 
    {
        return color;
    }

    /**
     * Set string describing the phase associated with the KeyColor object
     * @param s the string describing the phase
     */
    public void setKey(String s) 
    {
        key = s;
    }
    /**
     * Get the string describing the phase associated with the KeyColor object
     * @return String the string describing the phase
     */
    public String getKey()
    {
        return key;
    }
    
    /**
     * Set the plot type to be used. Valid types are
     * <br>KeyColor.LINE
     * <br>KeyColor.CIRCLE
     * <br>KeyColor.CROSS
     * <br>KeyColor.SQUARE
     * <br>KeyColor.TRI_UP
     * <br>KeyColor.TRI_DOWN
     * <br>KeyColor.TRI_TWO
     * <br>and the NOLINE_ variants of the point types
     * @param p the required plot type
     */
    public void setPlotType(int p)
    {
    	if (p == LINE)
    		plotClass = new plainPlotter();
    	else if (p == CIRCLE || p == NOLINE_CIRCLE)
    		plotClass = new circlePlotter();
    	else if (p == CROSS || p == NOLINE_CROSS)
    		plotClass = new crossPlotter();
    	else if (p == SQUARE || p == NOLINE_SQUARE)
    		plotClass = new squarePlotter();
    	else if (p == TRI_UP || p == NOLINE_TRI_UP)
    		plotClass = new triUpPlotter();
    	else if (p == TRI_DOWN || p == NOLINE_TRI_DOWN)
    		plotClass = new triDownPlotter();
    	else if (p == TRI_TWO || p == NOLINE_TRI_TWO)
    		plotClass = new tri2Plotter();
    	else
			throw new IllegalArgumentException("Unknown plot type " + p);
    	
    	plotType = p;
    }
    /**
     * Get the plot type to be used.
     * @return the required plot type
     */
    public int getPlotType()
    {
        return plotType;
    }

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.defaultWriteObject();
    }
 
    private void readObject(ObjectInputStream in) throws IOException
    {
        try
        {
            in.defaultReadObject();
        } catch (ClassNotFoundException e)
        {
            throw new IOException();
        }
        setPlotType(plotType);
        setColor(new Color(colorRGB));
    }
    
    /**
     * Plot the point associated with the keyColor
     * @param g the graphics to be plotted to
     * @param x x value of midpoint of plot point
     * @param y y value of midpoint of plot point 
     * @param r radius around midpoint to plot
     */
    public void plotPoint(Graphics g, int x, int y, int r)
    {
    	plotClass.plotPoint(g, x, y, r);
    }

    // Class for drawing plot types for the key
    interface plotter
    {
        void plotPoint(Graphics g, int x, int y, int r);
    }
    
    class plainPlotter implements plotter
    {
        public void plotPoint(Graphics g, int x, int y, int r) {}
    }
    
    class circlePlotter implements plotter {

        public void plotPoint (Graphics g, int x, int y, int r)
        {
            g.fillOval(x - r, y - r, 2*r, 2*r);
        }
    }
    
    class crossPlotter implements plotter {

        public void plotPoint (Graphics g, int x, int y, int r)
        {
            g.drawLine(x - r, y, x + r, y);
            g.drawLine(x, y - r, x, y + r);
        }
    }

    class squarePlotter implements plotter {

        public void plotPoint (Graphics g, int x, int y, int r)
        {
                g.fillRect(x - r, y - r, 2*r, 2*r);
        }
    }
    
    class triUpPlotter implements plotter {

        public void plotPoint (Graphics g, int x, int y, int r) 
        {
       		int[] xp = {x, x - r, x + r};
       		int[] yp = {y - r, y + r, y + r};
       		g.fillPolygon(xp, yp, 3);
        }
    }

    class triDownPlotter implements plotter {

        public void plotPoint (Graphics g, int x, int y, int r) 
        {
       		int[] xp = {x, x - r, x + r};
       		int[] yp = {y + r, y - r, y - r};
       		g.fillPolygon(xp, yp, 3);
        }
    }

    class tri2Plotter implements plotter {

        public void plotPoint (Graphics g, int x, int y, int r) 
        {
       		int[] xp = {x - r, x + r, x, x - r, x + r};
       		int[] yp = {y - r, y - r, y , y + r, y + r};
       		g.fillPolygon(xp, yp, 5);
        }
    }

}
