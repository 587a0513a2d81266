package org.seldalio.beans.support;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * A serializable copy of a bean's bounds (x, y, width and height).
 */
public class JSRectangle implements Serializable {

  static final long serialVersionUID = 2264908135786102457L;

  private int x;
  private int y;
  private int width;
  private int height;

  public JSRectangle(Rectangle r) {
    x = r.x;
    y = r.y;
    width = r.width;
    height = r.height;
  }

  public Rectangle getRectangle() {
    return new Rectangle(x, y, width, height);
  }
}
