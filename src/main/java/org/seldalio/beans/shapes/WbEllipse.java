package org.seldalio.beans.shapes;

import java.awt.Graphics;
import java.awt.Point;

/**
 * A WbEllipse is created by clicking on the first and second points
 * that define the ellipse.
 */

public class WbEllipse extends WhiteboardObject implements WhiteboardInterface {

  public WbEllipse () {
    super();
    userHelp = "";
    editHelp = "";
    resizable = false;
    setSize (0, 0);
    pointsLimited = true;
    maxPoints = 2;
  }

  /**
   * Nothing to do for most objects.
   */
  public void finalizeSeldalio () {}

  /**
   * Paint the object on the graphics context.
   */
  public void paint (Graphics g) {
    g.setPaintMode();
    if (points.size() > 0) {
      Point p1 = (Point) points.elementAt (0);

      if (pointsDefined) {
        currentX = ((Point) points.elementAt (1)).x;
        currentY = ((Point) points.elementAt (1)).y;
      }

      int topx = Math.min (p1.x, currentX);
      int topy = Math.min (p1.y, currentY);

      int w = Math.abs (p1.x - currentX);
      int h = Math.abs (p1.y - currentY);

      if (fillBorder && !transparent) {
        g.setColor (fillColor);
        g.fillOval (topx, topy, w, h);
      }

      g.setColor (getForeground());
      g.drawOval (topx, topy, w, h);

      if (showControlPoints) drawPoints (g);
    }
  }

  static final long serialVersionUID = -3788083384331979530L;

}
