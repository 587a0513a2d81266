package org.seldalio.beans.shapes;

/**
 * A WbPolygon is created by clicking on the first, second, third, ...
 * and last points that define the polygon.
 */

public class WbPolygon extends WbPolyline implements WhiteboardInterface {

  public WbPolygon () {
    super();
    userHelp = "";
    editHelp = "";
    resizable = false;
    setSize (0, 0);
    joinEndPoints = true;
  }

  /**
   * Local override of the WbPolyline so that we set the fillBorder
   * flag appropriately.
   */
  public void setFillBorder (boolean fill) {
    fillBorder = fill;
    repaint ();
  }
  
  /**
   * Local override of the WbPolyline so that we can report the
   * correct fillBorder status.
   */
  public boolean isFillBorder () {
    return (fillBorder);
  }

  /**
   * Local override of the WbPolyline so that we can clear the
   * startArrow flag appropriately.
   */
  public void setStartArrow (boolean start) {
    startArrow = false;
    repaint ();
  }
  
  /**
   * Local override of the WbPolyline so that we can clear the
   * endArrow flag appropriately.
   */
  public void setEndArrow (boolean end) {
    endArrow = false;
    repaint ();
  }
  
 /**
   * Nothing to do for most objects.
   */
  public void finalizeSeldalio () {}

  static final long serialVersionUID = 2550806190469219169L;

}
