/*
 * Rectangle shape drawn between two corner points, outlined in the foreground colour and
 * optionally filled, with rounded corners of a configurable arc. paint takes the first point and
 * either the second point or currentX/currentY, then derives the top-left corner and size from
 * them, so the corners may be given in any order.
 */
package org.seldalio.beans.shapes;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Whiteboard rectangle bean.
 */

public class WbRectangle extends WhiteboardObject
  implements WhiteboardInterface
{
  public static final long serialVersionUID=4357055450081431926L;
  protected boolean rounded=false;
  /**
   * Used as both arc width and arc height when rounded is true.
   */
  protected int borderArc=5;

  /**
   * Default constructor
   */
  public WbRectangle(){
    super();
    userHelp="";
    editHelp="";
    resizable=false;
    setSize(0,0);
    pointsLimited=true;
    // Two points, matching the two corners paint reads.
    maxPoints=2;

    String[] normaltmp={
      "rounded","borderArc","points","pointsLimited","fillColor","maxPoints",
      "transparent","pointsDefined","transparent",
      "fillBorder","foreground","background"
    };
    normalSaveNames=normaltmp;
  }//WbRectangle

  public void finalizeSeldalio(){
  }//finalizeSeldalio

  public void setRounded(boolean b){
    rounded=b;
    // Repaints so the new corner style shows at once; setBorderArc does the same.
    repaint();
  }//setRounded

  public void setBorderArc(int arc){
    borderArc=arc;
    repaint();
  }//setBorderArc

  public boolean isRounded(){
    return rounded;
  }//isRounded

  public int getBorderArc(){
    return borderArc;
  }//getBorderArc

  public void paint(Graphics g){
    Point p1;
    int h,w,topx,topy;

    g.setPaintMode();
    if (points.size()>0){
      p1=(Point)points.elementAt(0);
      // When pointsDefined is set, a second point must exist, since elementAt(1) is read without a
      // size check.
      if (pointsDefined){
        currentX=((Point)points.elementAt(1)).x;
        currentY=((Point)points.elementAt(1)).y;
      }
      // Example: first point (10,20) and second (4,30) give top-left (4,20), width 6 and height
      // 10.
      topx=java.lang.Math.min(p1.x,currentX);
      topy=java.lang.Math.min(p1.y,currentY);
      w=java.lang.Math.abs(p1.x-currentX);
      h=java.lang.Math.abs(p1.y-currentY);
      // Fill is painted before the outline so the border stays visible on top; an arc of 0 gives
      // square corners.
      if (fillBorder && !transparent){
        g.setColor(fillColor);
        if (rounded){
          g.fillRoundRect(topx,topy,w,h,borderArc,borderArc);
        }else{
          g.fillRoundRect(topx,topy,w,h,0,0);
        }//if rounded
      }//if fill
      g.setColor(getForeground());
      if (rounded){
        g.drawRoundRect(topx,topy,w,h,borderArc,borderArc);
      }else{
        g.drawRoundRect(topx,topy,w,h,0,0);
      }//if rounded
      if (showControlPoints) drawPoints(g);
    }//if points
  }//paint

}//WbRectangle
