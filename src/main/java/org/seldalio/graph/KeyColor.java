/*
 * Holds how one plotted series is drawn and labelled: its key text, colour, marker type, point
 * radius, and whether the key and plot are shown. setPlotType maps the type code to one of the
 * inner plotter classes, and plotPoint hands each point to that plotter. The colour and the
 * plotter are transient, and colorRGB keeps the colour as an int for serialisation. readObject
 * rebuilds both the colour and the plotter from colorRGB and plotType.
 */
package org.seldalio.graph;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class KeyColor implements Serializable, PlotKeyInterface {

  public static final long serialVersionUID = 3406995938073863259L;

  public static final int LINE = 0;
  public static final int CIRCLE = 1;
  public static final int CROSS = 2;
  public static final int SQUARE = 3;
  public static final int TRI_UP = 4;
  public static final int TRI_DOWN = 5;
  public static final int TRI_TWO = 6;
  /**
   * LINE_END is the last of the codes 0 to 6, and the choice lists use it to map list positions
   * above it onto NO_OFFSET codes.
   */
  public static final int LINE_END=TRI_TWO;

  /**
   * Adding NO_OFFSET to a marker code gives its NOLINE_ variant; for example, CIRCLE 1 becomes
   * NOLINE_CIRCLE 21. LINE has no such variant.
   */
  public static final int NO_OFFSET = 20;
  public static final int NOLINE_CIRCLE = NO_OFFSET + CIRCLE;
  public static final int NOLINE_CROSS = NO_OFFSET + CROSS;
  public static final int NOLINE_SQUARE = NO_OFFSET + SQUARE;
  public static final int NOLINE_TRI_UP = NO_OFFSET + TRI_UP;
  public static final int NOLINE_TRI_DOWN = NO_OFFSET + TRI_DOWN;
  public static final int NOLINE_TRI_TWO = NO_OFFSET + TRI_TWO;
  public static final int NOLINE_END = NOLINE_TRI_TWO+1;

  private String key = null;
  private int colorRGB;//serialised form of the transient colour
  private int plotType = LINE;
  private int pointRadius = 3;
  private boolean keyShown = true;
  private boolean plotShown = true;
  private transient Color color = null;
  private transient plotter plotClass = null;

  interface plotter {
    void plotPoint(Graphics g, int x, int y, int r);
  }

  public KeyColor() {
  }

  protected KeyColor(String s, Color c, int plotType){
    this(s, c, plotType, 3, true);
  }

  /**
   * A null key is stored as an empty string. colorRGB is set only when the colour is non-null, so
   * an instance built without a colour comes back from deserialisation with new Color(0), which is
   * black. setPlotType throws for an unknown code.
   */
  protected KeyColor(String s, Color c, int plotType, int pointRadius, boolean keyShown) {
    if (s==null){
      key="";
    }else{
      key=s;
    }
    color = c;
    if (color != null) {
      colorRGB = color.getRGB();
    }
    setPlotType(plotType);
    setPointRadius(pointRadius);
    setKeyShown(keyShown);
  }

  /**
   * Copies every field except plotShown, which starts as true in the copy.
   */
  protected KeyColor(KeyColor kc) {
    this(kc.key, kc.color, kc.plotType, kc.pointRadius, kc.keyShown);
  }

  public void setColor(Color c){
    color = c;
    colorRGB = c.getRGB();
  }

  public Color getColor(){
    return color;
  }

  public void setKey(String s){
    key = s;
  }

  public String getKey(){
    return key;
  }

  public void setPointRadius(int pointRadius) {
    this.pointRadius = pointRadius;
  }

  public int getPointRadius() {
    return pointRadius;
  }

  public void setKeyShown(boolean keyShown) {
    this.keyShown = keyShown;
  }

  public boolean isKeyShown() {
    return keyShown;
  }

  public void setPlotShown(boolean plotShown) {
    this.plotShown = plotShown;
  }

  public boolean isPlotShown() {
    return plotShown;
  }

  /**
   * Each NOLINE_ code selects the same plotter as its base code, so the two differ only in the
   * plotType that callers see. An unknown code throws before plotType is assigned, which leaves
   * the old type and plotter in place.
   */
  public void setPlotType(int p){
    if (p==LINE){
      plotClass = new plainPlotter();
    } else if (p==CIRCLE||p==NOLINE_CIRCLE){
      plotClass = new circlePlotter();
    } else if (p==CROSS||p==NOLINE_CROSS){
      plotClass = new crossPlotter();
    } else if (p==SQUARE||p==NOLINE_SQUARE){
      plotClass = new squarePlotter();
    } else if (p==TRI_UP||p==NOLINE_TRI_UP){
      plotClass = new triUpPlotter();
    } else if (p==TRI_DOWN||p==NOLINE_TRI_DOWN){
      plotClass = new triDownPlotter();
    } else if (p==TRI_TWO||p==NOLINE_TRI_TWO){
      plotClass = new tri2Plotter();
    } else {
      throw new IllegalArgumentException("Unknown plot type "+p);
    }
    plotType = p;
  }

  public int getPlotType(){
    return plotType;
   }

  private void writeObject(ObjectOutputStream stream) throws IOException {
     stream.defaultWriteObject();
  }

  /**
   * defaultReadObject must run first because it restores plotType and colorRGB, which the two
   * calls below need to rebuild the transient plotter and colour. A missing class is rethrown as a
   * plain IOException.
   */
  private void readObject(ObjectInputStream in) throws IOException {
    try{
      in.defaultReadObject();
    }catch(ClassNotFoundException e){
      throw new IOException();
    }
    setPlotType(plotType);
    setColor(new Color(colorRGB));
  }

  public void plotPoint(Graphics g, int x, int y, int r) {
    plotClass.plotPoint(g, x, y, r);
  }

  public void plotPoint(Graphics g, int x, int y) {
    plotClass.plotPoint(g, x, y, pointRadius);
  }

  class plainPlotter implements plotter{

    public void plotPoint(Graphics g, int x, int y, int r){
      //nothing to draw as lines are done seperately
    }
  }

  class circlePlotter implements plotter{

    public void plotPoint(Graphics g, int x, int y, int r){
      // The bounding box is 2r on each side; for example, r 3 at (10, 10) fills the oval in the 6
      // by 6 box starting at (7, 7).
      g.fillOval(x-r, y-r, r*2, r*2);
    }

  }

  class crossPlotter implements plotter{
    public void plotPoint(Graphics g, int x, int y, int r){
      g.drawLine(x-r, y, x+r, y);
      g.drawLine(x, y-r, x, y+r);
    }
  }

  class squarePlotter implements plotter{
    public void plotPoint(Graphics g, int x, int y, int r){
      g.fillRect(x-r, y-r, r*2, r*2);
    }
  }

  class triUpPlotter implements plotter{
    public void plotPoint(Graphics g, int x, int y, int r){
      // The vertices are the apex r above the centre and the two base corners r below it, one on
      // each side.
      int[]xp = {x,     x - r, x + r};
      int[]yp = {y - r, y + r, y + r};
      g.fillPolygon(xp,yp,3);
    }
  }

  class triDownPlotter implements plotter{
    public void plotPoint(Graphics g, int x, int y, int r){
      int[]xp = {x,     x - r, x + r};
      int[]yp = {y + r, y - r, y - r};
      g.fillPolygon(xp,yp,3);
    }
  }

  class tri2Plotter implements plotter{
    public void plotPoint(Graphics g, int x, int y, int r){
      // Five vertices: both top corners of the 2r box, then the centre, then both bottom corners.
      int[]xp = {x-r,     x + r,     x,       x-r,     x + r};
      int[]yp = {y - r,   y-r,       y,       y + r,   y + r};
      g.fillPolygon(xp,yp,5);
    }
  }
}

/*----------------------  End of KeyColor.java     ---------------------*/
