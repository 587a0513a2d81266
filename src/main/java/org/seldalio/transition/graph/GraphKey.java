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
 * Set a key to describe a linked graph
 *
 */
public class GraphKey extends BeanSupport implements IfLinkChildInterface {

	static final long serialVersionUID = -4883330871449294035L;

	//fields to implement graph link interface
    /**
     * a reference to the linked graph
     */
    private Graph graph;
    /**
     * the id of the graph to be linked
     */
    private int linkId = -1;
    
    private Font keyFont;
    private Font titleFont;
    private FontMetrics tfm;
    private FontMetrics kfm;

    private int borderGap = 5;
    private boolean linked = false;
    /**
     * The string describing the key for a plot type
     */
    private String keyString = "";

    private PlotKeyInterface[] keys = null;
    private int nplots = 0;
    private int plotRadius = 5;

    private String title = "";
    private Color titleColor = Color.black;

    
    /**
     * Construct a graph Key
     */
    public GraphKey() {
    	setSize(50,50);
    	resizable = true;

		// Both fonts are set here so that the cached metrics are never null when the key is
		// painted or sized.
		setTitleFont(new Font("SansSerif",Font.BOLD,12));
		setKeyFont(new Font("SansSerif",Font.PLAIN,12));

		String[] normaltmp = {"titleColor",
				"keyFont",
				"linkId",
				"numberLinked",
				"title",
				"titleFont",
				"borderGap",
				"linked",
				"editable",
				"background"};
        normalSaveNames = normaltmp;
    }

    /**
     * set the title colour
     * @param c the colour of the title
     */
    public void setTitleColor(Color c)
    {
        titleColor = c;
        repaint();
    }

    /**
     * gets the title colour
     * @return the colour of the title
     */
    public Color getTitleColor()
    {
        return titleColor;
    }

    /**
     * set the graph key title
     * @param title the graph key title
     */
    public void setTitle(String title)
    {
        this.title = title;
        repaint();
    }

    /**
     * Get the graph key title
     * @return The graph key title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Set border width for graph key
     * @param bg the width of the border
     */
    public void setBorderGap(int bg)
    {
        borderGap =bg;
        repaint();
    }

    /**
     * Get border width for graph key
     * @return the width of the border
     */
    public int getBorderGap()
    {
        return borderGap;
    }

    /**
     * Set font for the title
     * @param f the font to be used
     */
    public void setTitleFont(Font f)
    {
        titleFont = f;
        // The metrics are cached here because paint and getPreferredSize use them directly.
        tfm = getFontMetrics(f);
        repaint();
    }

    /**
     * Get font for the title
     * @return the font
     */
    public Font getTitleFont()
    {
        return titleFont;
    }

    /**
     * Set the font for key descriptors
     * @param f the font to be used
     */
    public void setKeyFont(Font f)
    {
        keyFont = f;
        kfm = getFontMetrics(f);
        repaint();
    }

    /**
     * Get the font of the key descriptors
     * @return the font used
     */
    public Font getKeyFont()
    {
        return keyFont;
    }

    /**
     * Set the description string
     * @param keyString the string to describe the keys
     */
    public void setKeyString(String keyString)
    {
        this.keyString = keyString;
        repaint();
    }
    /**
     * Get the description string
     * @return the string describing the keys
     */
    public String getKeyString()
    {
        return keyString;
    }

    /**
     * Set the keys associated with the plots
     * @param keys the array of keys used in a plot
     */
    public void setKeys(PlotKeyInterface[] keys)
    {
        this.keys = keys;
        repaint();
    }

    /**
     * Set the radius drawn to represent a plot type
     * @param plotRadius the radius to be drawn in pixels
     */
    public void setPlotRadius(int plotRadius)
    {
        this.plotRadius = plotRadius;
        repaint();
    }

    /**
     * set the parameters of keys to display
     * @param keyString string to describe the key
     * @param keys array of key colours and plot types
     * @param nplots number of plots in the graph
     * @param plotRadius the radius to draw for each plot type
     */
    public void setKey(String keyString, PlotKeyInterface[] keys, int nplots, int plotRadius)
    {
        this.keyString = keyString;
        this.keys = keys;
        // nplots is set only here and drives both sizing and painting; setKeys leaves it
        // unchanged.
        this.nplots = nplots;
        this.plotRadius = plotRadius;
        repaint();
    }

    public Dimension getPreferredSize()
    {
        int x = 0, y = 0;
        if (graph != null)
        {
            // Height is only derived once a graph is linked; otherwise a fixed 100 is used.
            y += 2*borderGap + tfm.getHeight() + tfm.getLeading();
            y += nplots * (kfm.getHeight() + kfm.getLeading());
        } else
        {
            y = 100;
        }

        if (keys != null)
        {
            int msw = 0, sw = 0;
            for (int i = 0; i < nplots; i++)
            {
                // Keys are reused cyclically when there are fewer keys than plots, so keys must be
                // non-empty whenever nplots is above zero.
                sw = kfm.stringWidth(keys[i%keys.length].getKey());
                msw = sw > msw ? sw : msw;
            }

            // Unlabelled plots are drawn as keyString plus their index, so the width reserves room
            // for that form using a sample two-digit index when no key text is wider.
            if (msw < kfm.stringWidth(keyString + " 80"))
                x += kfm.stringWidth(keyString + " 80 ");
            else
                x += msw + kfm.stringWidth(" ");
            // The marker column is 4*plotRadius wide to match stringX in paint; with borderGap 5
            // and plotRadius 5, text starts at x=25.
            x += 2*borderGap + 4*plotRadius;
        } else
            x = 100;
        return new Dimension(x, y);
    }


    //Overrides for linked bean. General functions
    public void finalizeSeldalio()
    {
        if (graph != null)
            graph.setShowKey(false);
    }

    public void setLinkComponent(int linkId, Component graph)
    {
        this.linkId = linkId;
        this.graph = (Graph)graph;
        // The component must be a Graph, or the cast throws.
        this.graph.initialiseLinkedKey(this);
        linked = true;
    }

    public void setLinked(boolean b) { linked = b; }
    public boolean isLinked() { return linked; }
    /**
     * The count is derived from the graph link, so setNumberLinked ignores its argument.
     */
    public int getNumberLinked() { return graph == null ? 0 : 1; }
    public void setNumberLinked(int nlinked) {}



    public void setLinkId(int id) { linkId = id; }
    public int getLinkId()    { return linkId; }

    public void paint(Graphics g)
    {
        int ly, baseline = borderGap, stringX = borderGap + 4*plotRadius;

        g.setColor(getBackground());
        g.fillRect(0, 0, width-1, height-1);

        if (title.length() > 0)
        {
            // With a title, the key rows start below the title's baseline instead of at borderGap.
            baseline = tfm.getLeading() + tfm.getAscent();
            g.setColor(titleColor);
            g.setFont(titleFont);
            g.drawString(title, borderGap, baseline);
        }

        g.setFont(keyFont);
        for (int i = 0; i < nplots; i++)
        {
            baseline += kfm.getAscent() + kfm.getLeading();
            g.setColor(keys[i%keys.length].getColor());
            // Only indices inside the array use their own text, and only when it is non-empty;
            // cycled entries always get the keyString label.
            if (i < keys.length && keys[i].getKey().length() > 0)
                g.drawString(keys[i].getKey(), stringX, baseline);
            else
                g.drawString(keyString + " " + i, stringX, baseline);

            // This is roughly the vertical middle of the row's text, so the line and marker sit
            // level with it.
            ly = baseline - kfm.getAscent()/2;
            if (keys[i%keys.length] instanceof KeyColor)
            {
            	// Plot types up to LINE_END get a line from the border to the text, and the point
            	// is drawn over its middle at borderGap + 2*plotRadius.
            	if (keys[i%keys.length].getPlotType() <= KeyColor.LINE_END)
            		g.drawLine(borderGap, ly, stringX, ly);
            	((KeyColor)keys[i%keys.length]).plotPoint(g, borderGap + 2*plotRadius, ly, plotRadius);
            	
            }
        }
    }
}
