package org.seldalio.beans.shapes;

/**
 * This class implements a line which may optionally have arrowheads on one or
 * both ends.
 *
 */
public class WbArrow extends WbLine implements WhiteboardInterface
{
  /**
   * Create a new bean.
   */
  public WbArrow()
  {
    super(); // WbLine init
    userHelp = "";
    editHelp = "";
    // this bean is not resizable
    resizable = false;
    // default size
    setSize(0, 0);
    // default configuration
    startArrow = false;
    endArrow = true;
  }
  
  // Finalization to release non-memory resources.
  public void finalizeSeldalio()
  {
  }
  
  static final long serialVersionUID = -6818788556249057070L;
  
}
