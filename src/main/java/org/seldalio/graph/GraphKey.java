package org.seldalio.graph;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.seldalio.beans.support.BeanSupport;
import org.seldalio.beans.support.IfLinkChildInterface;

/**
 * <p>
 * Title: GraphKey
 * </p>
 * <p>
 * Description: title is the key title of the graph key, eg 'Graph Key'
 * titleCentered determine if the title should be centered without wrapping
 * borderGap is the gap to leave :around: the outside of the component
 * keyFont is the font for the key text keySpacing is the horizontal spacing
 * between the plot symbol and the text minimumSymbolWidth is the minimum width
 * in pixels for the symbols, larger graphs may make this size grow if the plot
 * symbol is over half this size. keys are the set plot keys
 * </p>
 */

public class GraphKey extends BeanSupport implements IfLinkChildInterface {
    public static final long serialVersionUID = 7538763016418299509L;

    // beans properties
    protected static String DEFAULT_TITLE = "Graph key";

    // some general components
    protected Graph graph;
    private int linkId = -1;
    private boolean linked = false;

    protected Font keyFont;
    protected FontMetrics tfm;
    protected Font titleFont;
    protected FontMetrics kfm;
    protected int borderGap = 12;
    protected int keySpacing = 5;
    protected int minimumSymbolWidth = 25;
    protected boolean titleCentered = false;
    protected int nplots = 0;
    protected int maxPointRadius = 5;

    // "PUBLIC" UI COMPONENTS
    protected PlotKeyInterface[] keys = null;
    protected String title = null;

    public GraphKey() {
        title = DEFAULT_TITLE;
        setSize(50, 50);
        resizable = true;
        // These setters fill tfm and kfm, which getPreferredSize and paint read without checking.
        setTitleFont(new Font("SansSerif", Font.BOLD, 12));
        setKeyFont(new Font("SansSerif", Font.PLAIN, 12));
        String[] normaltmp = { "foreground", "keyFont", "linkId",
                "numberLinked", "title", "titleFont", "borderGap",
                "keySpacing", "minimumSymbolWidth", "titleCentered", "linked",
                "editable", "background" };
        normalSaveNames = normaltmp;
    }

    public void setTitle(String title) {
        this.title = title;
        // Every property setter resizes the component to its preferred size, so the bounds follow
        // the content.
        setSize(getPreferredSize());
        repaint();
    }

    public String getTitle() {
        return title;
    }

    public void setBorderGap(int bg) {
        borderGap = bg;
        setSize(getPreferredSize());
        repaint();
    }

    public int getBorderGap() {
        return borderGap;
    }

    public void setKeySpacing(int ks) {
        keySpacing = ks;
        setSize(getPreferredSize());
        repaint();
    }

    public int getKeySpacing() {
        return keySpacing;
    }

    public void setMinimumSymbolWidth(int width) {
        minimumSymbolWidth = width;
        setSize(getPreferredSize());
        repaint();
    }

    public int getMinimumSymbolWidth() {
        return minimumSymbolWidth;
    }

    public void setTitleCentered(boolean centered) {
        titleCentered = centered;
        setSize(getPreferredSize());
        repaint();
    }

    public boolean isTitleCentered() {
        return titleCentered;
    }

    public void setTitleFont(Font f) {
        titleFont = f;
        tfm = getFontMetrics(f);
        setSize(getPreferredSize());
        repaint();
    }

    public Font getTitleFont() {
        return titleFont;
    }

    public void setKeyFont(Font f) {
        keyFont = f;
        kfm = getFontMetrics(f);
        setSize(getPreferredSize());
        repaint();
    }

    public Font getKeyFont() {
        return keyFont;
    }

    /**
     * @param keys
     *            PlotKeyInterface[]
     * @param nplots
     *            int
     * @param maxPointRadius
     *            int
     */
    public void setKey(PlotKeyInterface[] keys, int nplots, int maxPointRadius) {
        this.keys = keys;
        this.nplots = nplots;
        this.maxPointRadius = maxPointRadius;
        setSize(getPreferredSize());
        repaint();
    }

    /**
     * 
     * @return Dimension
     */
    public Dimension getPreferredSize() {
        int x = 0, y = 0;
        x += 2 * borderGap;
        y += 2 * borderGap;

        if (keys != null && keys.length > 0) {
            // get title size
            int maxItemWidth = 0;
            // The title width is the starting maximum, so the key is never narrower than its
            // title.
            maxItemWidth = tfm.stringWidth(title);
            // get then biggest keys
            if (keys != null) {
                // The symbol column is at least twice a point's diameter. With radius 5 that is
                // 20, so the default 25 wins; radius 8 gives 32.
                int symbolWidth = minimumSymbolWidth > 4 * maxPointRadius ? minimumSymbolWidth
                        : 4 * maxPointRadius;
                int kw;
                for (int i = 0; i < keys.length; i++) {
                    // this is to ensure no null values
                    if (i < nplots) {
                        kw = symbolWidth + kfm.stringWidth(keys[i].getKey());
                        kw += keySpacing;
                        maxItemWidth = kw > maxItemWidth ? kw : maxItemWidth;
                    }
                }
            }

            x += maxItemWidth;
            // An empty title takes no height here, which matches paint skipping it.
            if (title.length() > 0) {
                y += tfm.getHeight();
            }
            // Each row is the larger of the key font height and a point's diameter, so large
            // symbols do not overlap.
            int keysHeight = kfm.getHeight() > 2 * maxPointRadius ? kfm
                    .getHeight() : 2 * maxPointRadius;
            y += nplots * keysHeight;
        } else {
            // With no keys the size is a fixed 100 by 100, whatever the title or fonts.
            x = 100;
            y = 100;
        }

        return new Dimension(x, y);
    }

    public void finalizeSeldalio() {
        if (graph != null) {
            // Releasing the key also turns off key display on the linked graph.
            graph.setShowKey(false);
        }
    }

    // =======================================
    // LINKED PROPERTIES
    // =======================================
    /**
     * setLinkComponent
     * 
     * @param linkId
     *            int
     * @param graph
     *            Graph
     */
    public void setLinkComponent(int linkId, Component graph) {
        this.linkId = linkId;
        // The component must be a Graph, or the cast throws. The graph is told about this key
        // before linked is set.
        this.graph = (Graph) graph;
        this.graph.initialiseLinkedKey(this);
        linked = true;
    }

    /**
     * 
     * @param b boolean
     */
    public void setLinked(boolean b) {
        linked = b;
    }

    /**
     * 
     * @return boolean
     */
    public boolean isLinked() {
        return linked;
    }

    /**
     * 
     * @return int
     */
    public int getNumberLinked() {
        // At most one graph is linked, so the count is only ever 0 or 1.
        return graph == null ? 0 : 1;
    }

    /**
     * 
     * @param nlinked int
     */
    public void setNumberLinked(int nlinked) {
    }

    /**
     * @param id int
     */
    public void setLinkId(int id) {
        this.linkId = id;
    }

    /**
     * @return int
     */
    public int getLinkId() {
        return linkId;
    }

    /**
     * @param g Graphics
     */
    public void paint(Graphics g) {
        int symbolWidth = minimumSymbolWidth > 4 * maxPointRadius ? minimumSymbolWidth
                : 4 * maxPointRadius;
        int stringX = borderGap + symbolWidth + keySpacing;
        int baseline = borderGap;

        g.setColor(getBackground());
        g.fillRect(0, 0, width - 1, height - 1);

        // first paint the title
        if (title.length() > 0) {
            // The first baseline sits leading plus ascent below the border gap.
            baseline += tfm.getLeading() + tfm.getAscent();
            g.setColor(getForeground());
            g.setFont(titleFont);
            if (isTitleCentered()) {
                // A centred title uses the whole component width and ignores borderGap.
                g.drawString(title, (width - tfm.stringWidth(title)) / 2,
                             baseline);
            } else {
                g.drawString(title, borderGap, baseline);
            }
        }
        g.setFont(keyFont);

        PlotKeyInterface[][] graphkeys = null;

        if (keys != null && keys.length > 0) {
            int ly;
            int keysHeight = kfm.getHeight() > 2 * maxPointRadius ? kfm
                    .getHeight() : 2 * maxPointRadius;
            for (int i = 0; i < keys.length && i < nplots; i++) {
                // The baseline moves down a full row before drawing, so the first key sits one row
                // below the title.
                baseline += keysHeight;
                g.setColor(keys[i].getColor());
                g.drawString(keys[i].getKey(), stringX, baseline);
                // The symbol and line are raised by half the ascent so they line up with the
                // middle of the text.
                ly = baseline - kfm.getAscent() / 2;
                // plot types up to 6 get a line drawn through the symbol
                if (keys[i].getPlotType() <= 6) {
                    g.drawLine(borderGap, ly, borderGap + symbolWidth, ly);
                }
                ((KeyColor) keys[i]).plotPoint(g, borderGap + symbolWidth / 2,
                                               ly);
            }
        }

    }
}
