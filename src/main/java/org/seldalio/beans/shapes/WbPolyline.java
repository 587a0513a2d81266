/*
 * Draws a whiteboard polyline from the inherited points list, with optional arrowheads at either
 * end and an optional closing segment. Points are added by clicks, and addLastPoint ends input by
 * setting pointsDefined. Until then, paint and drawArrows treat the inherited cursor position
 * currentX/currentY as a trailing point, giving a rubber-band segment. Hit testing converts parent
 * coordinates to component-relative ones before checking the stored points. fixBounds resizes the
 * component with a margin for arrows and control points, shifting the points to match.
 */
package org.seldalio.beans.shapes;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Whiteboard polyline bean.  This draws a polyline with optional arrows at each end.
 * Add points by clicking at intervals.  When finished, double click on the last point
 * or right click and select finished.
 */

public class WbPolyline extends WhiteboardObject
  implements WhiteboardInterface
{
  static final long serialVersionUID=8677475485626111363L;

  protected boolean startArrow=false, endArrow=false;
  protected int startArrowType=0, endArrowType=0;
  protected int arrowSize=10;
      protected boolean joinEndPoints=false;

  public WbPolyline(){
    super();
    userHelp="";
    editHelp="";
    // The component is not resizable and starts at zero size.
    resizable=false;
    setSize(0,0);
    setFillBorder(false);
    String[] normaltmp={
      "joinEndPoints","startArrow","endArrow","arrowSize",
      "points","pointsLimited","fillColor","maxPoints",
      "transparent","pointsDefined",
      "fillBorder","foreground","background"
    };
    // These property names are kept in normalSaveNames.
    normalSaveNames=normaltmp;
  }//WbPolyline

  public void finalizeSeldalio(){
  }//finalizeSeldalio


  public void setJoinEndPoints(boolean joined){
    joinEndPoints=joined;
    repaint();
  }
  public boolean getJoinEndPoints(){
    return joinEndPoints;
  }

  public void setStartArrow(boolean arrow){
    startArrow=arrow;
    repaint();
  }
  public boolean isStartArrow(){
    return startArrow;
  }
  // The border of a polyline is never filled, whatever the argument.
  public void setFillBorder(boolean filled){
    fillBorder=false;
    repaint();
  }
  public boolean isFillBorder(){
    return fillBorder;
  }

  public void setEndArrow(boolean arrow){
    endArrow=arrow;
    repaint();
  }
  public boolean isEndArrow(){
    return endArrow;
  }

  /**
   * Set the length of each arrow.
   */
  public void setArrowSize(int size){
    arrowSize=size;
    // The margin that fixBounds adds depends on arrowSize, so the bounds are recomputed before
    // repainting.
    fixBounds();
    repaint();
  }
  /**
   * Get the length of each arrow.
   */
  public int getArrowSize(){
    return arrowSize;
  }

  public void addLastPoint(int xcoord, int ycoord){
    addPoint(xcoord, ycoord);
    // From here on, paint and drawArrows stop using the cursor as a trailing point.
    pointsDefined=true;
  }//addLastPoint

  public void multipleClick(int xcoord,
                          int ycoord){
    addLastPoint(xcoord,ycoord);
  }//multipleClick

  public boolean isinside(int deltax,int deltay){
    int locx=getLocation().x;
    int locy=getLocation().y;
    // Points are stored relative to the component, so the component's location is subtracted
    // first.
    if (isInPolygon(deltax-locx,deltay-locy)) return true;
    else return false;
  }//isinside


  /**
   * Check if a point lies inside a polygonal area
   */
  protected boolean isInPolygon(int mx,int my){
    double xx=mx;
    double yy=my;
    double xxpi,yypi,xxpj,yypj;

    int numPts=points.size();
    boolean inside=false;
    // Even-odd ray cast, pairing each vertex with the one before it and wrapping to the last. For
    // the square (0,0),(10,0),(10,10),(0,10) and the point (5,5), only the edge at x=10 crosses to
    // the right, so inside toggles once to true.
    for (int i=0,prev=(numPts-1);i<numPts;prev=i++){
      xxpi=((Point)points.elementAt(i)).x;
      yypi=((Point)points.elementAt(i)).y;
      xxpj=((Point)points.elementAt(prev)).x;
      yypj=((Point)points.elementAt(prev)).y;
      // The half-open y tests count a shared vertex once, and horizontal edges never pass them, so
      // the division below never has a zero denominator.
      if (((yypi<=yy)&&(yy<yypj))
        ||((yypj<=yy)&&(yy<yypi))){
        if (xx<(xxpj-xxpi)*(yy-yypi)/(yypj-yypi)+xxpi){
          inside=!inside;
        }
      }
    }//for i
    return inside;
  }//isInPolygon

  /**
   * Check if a point lies on one of the segments of the polyline.
   */
  protected boolean isOnLine(int mx,int my){
    double xx=mx;
    double yy=my;
    int px,py,qx,qy;

    int numPts=points.size();
    boolean c=false;
    for (int i=0,j=(numPts-1);i<numPts;j=i++){
      px=((Point)points.elementAt(i)).x;
      py=((Point)points.elementAt(i)).y;
      qx=((Point)points.elementAt(j)).x;
      qy=((Point)points.elementAt(j)).y;
      // At i=0 the segment runs from the last point back to the first. It is tested only when the
      // ends are joined or there are at most two points.
      if ((numPts<=2 || i!=0) || joinEndPoints){
        if (isOnLine(px,py,qx,qy,mx,my)){
          return true;
        }
      }
    }//for i
    return false;
  }//isOnLine

  protected boolean isOnLine(int px, int py, int qx, int qy,
                             int tx, int ty){
    // The projection of t onto pq must fall within the segment, i.e. 0 <= dot <= |pq|^2.
    int dot=(tx-px)*(qx-px)+(ty-py)*(qy-py);
    if (dot<0 || dot>(qx-px)*(qx-px)+(qy-py)*(qy-py)){
      return false;
    }
    // (py-ty)/(qy-py) = (px-tx)/(qx-px)
    if (java.lang.Math.abs((qy-py)*(tx-px)-(ty-py)*(qx-px))>
        Math.abs(qx-px)+Math.abs(qy-py)){
      return false;
    }else{
      return true;
    }
  }

  /**
   * Resize this component according to the arrowsize and controlpoint radius.
   */
  protected void fixBounds(){
    int moveX=0, moveY=0;
    Rectangle r=getBounds();
    // For arrowSize 10, controlPointRadius 3 and lineWidth 1, adj is 6.
    int adj=Math.max(arrowSize/2,controlPointRadius)+lineWidth;
    moveX=Math.min(minX,currentX)-adj;
    moveY=Math.min(minY,currentY)-adj;
    r.x+=moveX;
    r.y+=moveY;

    // With minX 20, currentX 30 and adj 6, moveX is 14. The component moves right 14 and the
    // points move left 14, so the leftmost point sits adj pixels inside.
    shiftPoints(-moveX,-moveY);

    r.width=Math.max(maxX,currentX)+adj;
    r.height=Math.max(maxY,currentY)+adj;
    setBounds(r.x,r.y,r.width,r.height);
  }//fixbounds

  public void paint(Graphics g){
    g.setPaintMode();
    int i;
    if (points.size()>0){
      Polygon poly=new Polygon();

      for (i=0;i<points.size();i++){
        Point nextpoint=(Point)points.elementAt(i);
        poly.addPoint(nextpoint.x,nextpoint.y);
      }
      // The polygon closes implicitly, so any fill covers the area enclosed by the first and last
      // points.
      if (fillBorder && !transparent){
         g.setColor(fillColor);
         g.fillPolygon(poly);
      }
      g.setColor(getForeground());
      int lastX=((Point)points.elementAt(0)).x;
      int lastY=((Point)points.elementAt(0)).y;
      int nextX,nextY;
      for (i=1;i<points.size();i++){
        nextX=((Point)points.elementAt(i)).x;
        nextY=((Point)points.elementAt(i)).y;
        poly.addPoint(nextX,nextY);
        g.drawLine(lastX,lastY,nextX,nextY);
        lastX=nextX;
        lastY=nextY;
      }//for
      // While input is open, a segment runs from the last point to the cursor.
      if (!pointsDefined){
        g.drawLine(lastX,lastY,currentX,currentY);
      }else if (joinEndPoints){
        i=points.size()-1;
        Point p1=(Point)points.elementAt(0);
        Point p2=(Point)points.elementAt(i);
        g.drawLine(p1.x,p1.y,p2.x,p2.y);
      }
      drawArrows(g);
      if (showControlPoints) drawPoints(g);
    }//if points
  }//paint

  protected void drawArrows(Graphics g){
    int npts=points.size();

    // Don't draw arrows if there are no points
    if (npts>0){
      if (startArrow){
        Point apex=(Point)points.elementAt(0);
        // The start arrow points away from the second point. With a single point during input, the
        // cursor supplies the direction.
        if (npts>1){
          Point from=(Point)points.elementAt(1);
          Point direction=new Point(apex.x-from.x,
                                  apex.y-from.y);
          drawArrow(g,apex,direction,arrowSize,0);
        }else if (!pointsDefined){
          Point direction=new Point(apex.x-currentX,
                                  apex.y-currentY);
          drawArrow(g,apex,direction,arrowSize,0);
        }//if npts>1
      }//if startArrow

      if (endArrow){
        // During input the end arrow sits at the cursor rather than at the last stored point.
        if (!pointsDefined){
          Point apex=new Point(currentX,currentY);
          Point from=(Point)points.elementAt(npts-1);
          Point direction=new Point(apex.x-from.x,
                                  apex.y-from.y);
          drawArrow(g,apex,direction,arrowSize,0);
        }else if (npts>1){
          Point apex=(Point)points.elementAt(npts-1);
          Point from=(Point)points.elementAt(npts-2);
          Point direction=new Point(apex.x-from.x,
                                  apex.y-from.y);
          drawArrow(g,apex,direction,arrowSize,0);
        }//if !defined elseif npts
      }//if endarrow
    }//if npts>0
  }//drawarrows

  protected void drawArrow(Graphics g,
                           Point apex,
                           Point direction,
                           int arrowlength,
                           int type){
    // A zero vector has no direction and would divide by zero below.
    if (direction.x==0 && direction.y==0){
      return;
    }

    double dirx=(double)direction.x;
    double diry=(double)direction.y;
    // The direction is scaled to arrowlength, and l points back from the apex. For direction
    // (10,0) and length 10, l is (-10,0), and the barbs end at (apex.x-10, apex.y+5) and
    // (apex.x-10, apex.y-5), each reaching half the length out to the side.
    double magscale=((double)arrowlength)/Math.sqrt(dirx*dirx+diry*diry);
    double lx=-1.0*magscale*dirx;
    double ly=-1.0*magscale*diry;
    Point p1=new Point();
    Point p2=new Point();
    p1.x=(int)(-lx+0.5*(-ly));
    p1.y=(int)(-ly+0.5*lx);
    p2.x=(int)(-lx+0.5*ly);
    p2.y=(int)(-ly+0.5*(-lx));
    g.drawLine(apex.x,apex.y,apex.x-p1.x,apex.y-p1.y);
    g.drawLine(apex.x,apex.y,apex.x-p2.x,apex.y-p2.y);
  }//drawarrow
}//WbPolyline
