/*
 * Draws a circle from up to two points: the first is the centre and the second lies on the edge,
 * with currentX and currentY used for the edge until the second point exists. fixBounds and paint
 * derive the radius the same way, and fixBounds resizes the component so the circle plus a margin
 * just fits.
 */
package org.seldalio.beans.shapes;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A WbCircle is created by clicking on the first and second points
 * that define the circle.
 */

public class WbCircle extends WhiteboardObject implements WhiteboardInterface {

  public WbCircle () {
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
   * Make the object exactly fit around the valid points.
   */
  protected void fixBounds () {
    if (points.size() > 0) {

      int moveX = 0;
      int moveY = 0;

      Rectangle r = getBounds();

      // Margin that keeps the control points and the outline inside the bounds.
      int adj = controlPointRadius + lineWidth;

      Point centre = (Point) points.elementAt (0);
      if (points.size() == 2) {
        Point circ = (Point) points.elementAt (1);
        currentX = circ.x;
        currentY = circ.y;
      }

      // Distance truncated to int. For example, centre (50,50) and edge (53,54) give radius 5, and
      // with adj 3 the origin moves by 42 on each axis and the bounds become 16 by 16.
      int radius = (int) Math.sqrt (
          (centre.x - currentX) * (centre.x - currentX) +
          (centre.y - currentY) * (centre.y - currentY));
      moveX = centre.x - radius - adj;
      moveY = centre.y - radius - adj;

      r.x += moveX;
      r.y += moveY;

      r.width = 2 * radius + 2 * adj;
      r.height = 2 * radius + 2 * adj;

      // Shifting the points back by the same amount keeps them in place on screen while the origin
      // moves, which leaves the centre at radius plus adj, here (8,8).
      shiftPoints (-moveX, -moveY);

      setBounds (r.x, r.y, r.width, r.height);
    }
  }

  /**
   * Paint the object on the graphics context.
   */
  public void paint (Graphics g) {
    g.setPaintMode();
    if (points.size() > 0) {

      if (points.size() == 2) {
        Point circ = (Point) points.elementAt (1);
        currentX = circ.x;
        currentY = circ.y;
      }

      Point centre = (Point) points.elementAt (0);

      int radius = (int) Math.sqrt (
          (centre.x - currentX) * (centre.x - currentX) +
          (centre.y - currentY) * (centre.y - currentY));

      int topx = centre.x - radius;
      int topy = centre.y - radius;

      int w = 2 * radius;
      int h = 2 * radius;

      // The fill is drawn before the outline so that the outline stays on top.
      if (fillBorder && !transparent) {
        g.setColor (fillColor);
        g.fillOval (topx, topy, w, h);
      }

      g.setColor (getForeground());
      g.drawOval (topx, topy, w, h);

      if (showControlPoints) drawPoints (g);
    }
  }

  static final long serialVersionUID = 2022817800598729045L;

}
