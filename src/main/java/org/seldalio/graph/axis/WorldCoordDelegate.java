package org.seldalio.graph.axis;

import java.io.Serializable;

/** 
 * The WorldCoordDelegate is a class to convert world coordinates to
 * screen coordinates. The scale and translation are determined by the
 * world origin, the scale and the maximum screen values.
 * 
 */
public class WorldCoordDelegate implements Serializable
{
  private double worldOriginX = 0.0;
  private double worldOriginY = 0.0;
  private double maxWorldX = 0.0;
  private double maxWorldY = 0.0;
  private double scaleX = 1.0;
  private double scaleY = 1.0;
  private int maxScreenY = 0;
  private int maxScreenX = 0;
  private boolean plotYUp = false;
  private static final int TE = 0;
  private static final int TL = 1;

  public WorldCoordDelegate(){}
  
  /** Construct with manual set up of scale
   * @param worldOriginX set the location of the minimum value on the world x axis
   * @param worldOriginY set the location of the minimum value on the world y axis
   * @param scaleX set the step for scaling values along the x axis. (Divide the screen value by this to get world value)
   * @param scaleY set the step for scaling values along the y axis. (Divide the screen value by this to get world value) 
   * @param plotYUp set whether the screen y axis is the opposite of the world y axis (a upper y screen value will correspond to a smaller world value) 
   * @param maxScreenY set the maximum screen y value
   * @param maxScreenX set the maximum screen x value
   */ 
  public WorldCoordDelegate(double worldOriginX, double worldOriginY, double scaleX, double scaleY, boolean plotYUp, int maxScreenY, int maxScreenX)
    {
    this.worldOriginX = worldOriginX;
    this.worldOriginY = worldOriginY;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    this.plotYUp = plotYUp;
    this.maxScreenY = maxScreenY;
    this.maxScreenX = maxScreenX;
    setMaxWorldX();
    setMaxWorldY();
    }

  /** Construct with manually set up of scale
   * @param worldOriginX set the location of the minimum value on the world x axis
   * @param worldOriginY set the location of the minimum value on the world y axis
   * @param scalex set the step for scaling values along the x axis. (Divide the screen value by this to get world value)
   * @param scaley set the step for scaling values along the y axis. (Divide the screen value by this to get world value) 
   * The y axis of the screen is not reversed and the maximum screen values are 0
   */
  public WorldCoordDelegate(double worldOriginX, double worldOriginY, double scalex, double scaley)
    {
    this(worldOriginX, worldOriginY, scalex, scaley, false, 0, 0);
    }

  /** Construct by copying another WorldCoordDelegate
    * @param wcd WorldCoordDelegate to copy 
    */ 
  public WorldCoordDelegate(WorldCoordDelegate wcd)
    { 
    this(wcd.worldOriginX, wcd.worldOriginY, wcd.scaleX, wcd.scaleY, wcd.plotYUp, wcd.maxScreenY, wcd.maxScreenX);
    }

  private void setMaxWorldX()
    {
    maxWorldX = worldOriginX + maxScreenX/scaleX; 
    }
 
  private void setMaxWorldY()
    {
    maxWorldY = worldOriginY + maxScreenY/scaleY; 
    }
  
  /** Sets the world originX x value.
   * @param wo - the x world origin.
   */  
  public void setWorldOriginX(double wo) { worldOriginX = wo; setMaxWorldX(); }

  /** Returns the world x origin. The world x origin is the world value at screen x value of 0.
   * @return The world x origin
   */
  public double getWorldOriginX() { return worldOriginX; }

  /** Sets the world originY y value.
   * @param wo - the y world origin.
   */  
  public void setWorldOriginY(double wo) { worldOriginY = wo; setMaxWorldY(); }

  /** Returns the world y origin. The world y origin is the world value at screen y value of 0.
   * @return The world y origin
   */
  public double getWorldOriginY() { return worldOriginY; }

  
  /** Set the X scale.
   * @param sx scale multiple for x
   */
  public void setScaleX(double sx) { scaleX = sx; setMaxWorldX(); }
 
  /** Return the current X scale. 
   * @return Scale multiple for x
   */
  public double getScaleX() { return scaleX; }
 
  /** Set the Y scale.
   @param sy scale multiple for y
  */
  public void setScaleY(double sy) { scaleY = sy; setMaxWorldY();}
 
  /** Return the current Y scale
   @return Scale multiple for y
  */
  public double getScaleY() { return scaleY; }
 
  /** Set the requirement to reverse the y axis of the screen your graphing
  * @param b If true then reverse the y axis so the y screen value is the opposite polarity to the y world value
  */
  public void setPlotYUp(boolean b) { plotYUp = b; }
 
  /** Return true if the y axis of the screen has been reversed
  * @return true if the y screen axis is the opposite polarity to the y world axis
  */
  public boolean isPlotYUp() { return plotYUp; }
  
  /** Set the maximum Y screen value.
  * @param maxy set maximum value of screen y - used to reverse the Y axis with setPlotYUp 
  */
  public void setMaxScreenY(int maxy) { maxScreenY = maxy; setMaxWorldY(); }
 
  /** Return the screen value of the maximum on the Y axis. 
  * @return Maximum screen Y
  */
  public int getMaxScreenY() { return maxScreenY; }

  /** Set the maximum X value - actually is maximum X screen value
  * @param maxX set maximum value of screen x - used to calculate maximum world x value
  */
  public void setMaxScreenX(int maxX) { maxScreenX = maxX; setMaxWorldX(); }
 
  /** Return the X screen value of the maximum on the X axis. 
  * @return Maximum X screen coordinates
  */
  public int getMaxScreenX() { return maxScreenX; }

  /** Return the screen x location corresponding to the world coordinate x value
  * @param wx World coordinate x value
  * @return Screen x value for the world x value being scaled upto screen scale
  */
  public int worldX2screen(double wx)
    {
    return (int)((wx - worldOriginX) * scaleX);
    }

  /** Return the screen y location corresponding to the world coordinate y value
  * @param wy World coordinate y value
  * @return Screen y value for the world y value being scaled upto screen scale
  */  
  public int worldY2screen(double wy)
    {
    return (int)(plotYUp ? (maxScreenY - ((wy - worldOriginY) * scaleY) ) : ((wy - worldOriginY) * scaleY));
    }
  
  /** Return the world coordinate x value corresponding to the screen x value
  * @param sx Screen coordinate x value
  */
  public double screenX2world(int sx)
    {
    return sx/scaleX + worldOriginX;
    }

  /** Return the world coordinate y value corresponding to the screen y value
    * @param sy Screen coordinate y value
    */
  public double screenY2world(int sy)
    {
    return plotYUp ? ((maxScreenY - sy)/scaleY + worldOriginY) : sy/scaleY + worldOriginY;
    }

  /** Returns the length of a line from 0 to the maximum screen values
  * @return Distance between zero and maximum x and y screen values
  */
  public int getScreenDiagonal()
    {
    return (int)Math.sqrt(maxScreenX*maxScreenX + maxScreenY*maxScreenY);
    }

  private boolean CLIPt(double denom, double num, double T[])
    {
    double t = (num/denom);
    if (denom>0.0)
      {
      if (t>T[TL])
        return false;
      if (t>T[TE])
        T[TE]=t;
      }
    else if (denom<0.0)
      {
      if (t<T[TE])
        return false;
      if (t<T[TL])
        T[TL]=t;
      }
    else
      {
      if (num>0.0)
        return false;
      }
    return true;
    }

  /**
   * Liang-Barsky clipping
   * This is clipping to the current world values, and then converting to screen values
   * @param x0 first plot value along the x world axis
   * @param y0 first plot value along the y world axis
   * @param x1 second plot value along the x world axis
   * @param y1 second plot value along the y world axis
   * @return The new clipped line to window coordinates. Returns null if the line falls outside the clipping window (visible area in screen)
   */  
  public int[] getClippedLine(double x0, double y0, double x1, double y1)
    {
    boolean visible = false;
    double t[] = new double[2];
    t[TE] = 0.0;
    t[TL] = 1.0;
    double dx = x1 - x0;
    double dy = y1 - y0;
    if (dx==0.0 && dy==0.0)
    {
      visible = true; // a single point
    }
    else if (x0>=worldOriginX && x0<=maxWorldX &&
               y0>=worldOriginY && y0<=maxWorldY &&
               x1>=worldOriginX && x1<=maxWorldX &&
               y1>=worldOriginY && y1<=maxWorldY)
    {
      visible = true; // completely in window
    }
    else   
    {
      if (CLIPt(dx,worldOriginX-x0,t))
      if (CLIPt(-dx,x0-maxWorldX,t))
      if (CLIPt(dy,worldOriginY-y0,t))
      if (CLIPt(-dy,y0-maxWorldY,t))
      {
        visible = true;
        if (t[TL]<1.0)
        {
          x1 = x0 + t[TL]*dx;
          y1 = y0 + t[TL]*dy;
        }
        if (t[TE]>0.0)
        {
          x0 = x0 + t[TE]*dx;
          y0 = y0 + t[TE]*dy;
        }
      }
    }
    if (visible)
    {
      int ret[] = new int[4];
      ret[0] = worldX2screen(x0);
      ret[1] = worldY2screen(y0);
      ret[2] = worldX2screen(x1);
      ret[3] = worldY2screen(y1);
      return ret;
    }
    else
    {
      return null;  
    }
      }
}
