package org.seldalio.beans.support;

import java.awt.Color;
import java.io.Serializable;

/**
 * A serializable copy of a <code>Color</code> (red, green, blue and alpha).
 */
public class JSColorHelper implements Serializable {

  static final long serialVersionUID = 8231746509127364481L;

  private int red;
  private int green;
  private int blue;
  private int alpha;

  public JSColorHelper(Color c) {
    red = c.getRed();
    green = c.getGreen();
    blue = c.getBlue();
    alpha = c.getAlpha();
  }

  public Color getColor() {
    return new Color(red, green, blue, alpha);
  }
}
