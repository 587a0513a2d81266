package org.seldalio.beans.shapes;

/**
 * A WbLine is created by clicking on the two points which define
 * the straight line.
 */

public class WbLine extends WbPolyline implements WhiteboardInterface {

  public WbLine () {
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

  static final long serialVersionUID = -8194036521156540161L;

}
