package org.seldalio.graph;

import java.awt.Font;
import java.awt.Graphics;

/**
 * A key showing the series of an XYGraph.
 */
public class  XYGraphKey extends GraphKey {

  public static final long serialVersionUID  = -1622872857491114704L;

/**
 * No-arg constructor for serializable.
 */
  public XYGraphKey () {
    title = GraphKey.DEFAULT_TITLE;
    setSize(50,50);
    resizable = true;
    setTitleFont(new Font("SansSerif",Font.BOLD,12));
    setKeyFont(new Font("SansSerif",Font.PLAIN,12));
    String[] normaltmp = {"foreground", "keyFont", "linkId", "numberLinked", "title", "titleFont", "borderGap", "keySpacing", "minimumSymbolWidth", "titleCentered", "linked", "editable", "background"};
    normalSaveNames = normaltmp;
  }

/**
 * Get method corresponding to {@link #setSeries(Series series)}
 * @return series for this XYGraph key this is ONLY used in the Key class
 */
  public Series getSeries() {
    if (graph != null && graph instanceof XYGraph)
      return((XYGraph)graph).getSeries();
    else
      return null;
  }

/**
 * Set method used to pick all the text data to put in key.
 * This is used in XYGraph class, only for convenience in the customizers.
 * @param series the series that the keys represents and will be used as source for this object's series
 */
  public void setSeries(Series series) {
    if (graph != null && graph instanceof XYGraph) {
        ((XYGraph)graph).setSeries(series);
        repaint();
    }
  }

/**
 * Cleans up the instance before the destruction by hiding the key on its graph.
 */
  public void finalizeSeldalio() {

    if (graph != null) {
      graph.setShowKey(false);
    }
  }

/**
 * Draws this object to the specified graphics context.  Purposely does not call super.paint.
 */
  public void paint(Graphics g) {

    int symbolWidth = ((minimumSymbolWidth > 4*maxPointRadius)?minimumSymbolWidth:(4*maxPointRadius));
    int baseline = getBorderGap();
    int stringX = getBorderGap()+symbolWidth+keySpacing;

    g.setColor(getBackground());
    g.fillRect(0 , 0, width - 1, height - 1);

    if (title.length() > 0) {
      // print the title if there is one
      baseline += (tfm.getLeading() + tfm.getAscent());
      g.setColor(getForeground());
      g.setFont(titleFont);
      if (isTitleCentered())
        g.drawString(title, (width - tfm.stringWidth(title))/2, (baseline));
      else
        g.drawString(title, getBorderGap(), (baseline));
    }
    // Now lets do the keys
    g.setFont(keyFont);
    PlotKeyInterface[][] graphkeys=null;
    if (keys != null && keys.length > 0) {
      int keysHeight = (kfm.getHeight() > 2*maxPointRadius?kfm.getHeight():2*maxPointRadius);
      for (int i=0; i < keys.length; i++) {
        baseline += keysHeight;
        g.setColor(keys[i].getColor());
        g.drawString(keys[i].getKey(), stringX, baseline);
        int ly = baseline - kfm.getAscent()/2;
        // plot types up to 6 get a line drawn through the symbol
        if (keys[i].getPlotType() <= 6)
          g.drawLine(getBorderGap(), ly, getBorderGap()+symbolWidth, ly);
        ((KeyColor)keys[i]).plotPoint(g, getBorderGap()+symbolWidth/2, ly);
      }
    }
  }

/**
 * Transient, so this member is not saved during serialization.
 */
  protected transient Series series = new Series();

}
