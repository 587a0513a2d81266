package org.seldalio.beans.support;

import java.awt.Font;
import java.io.Serializable;

/**
 * A serializable copy of a <code>Font</code> (name, style and size).
 */
public class JSFontHelper implements Serializable {

  static final long serialVersionUID = 5917302648172530946L;

  private String name = null;
  private int style;
  private int size;

  public JSFontHelper(Font f) {
    name = f.getName();
    style = f.getStyle();
    size = f.getSize();
  }

  public Font getFont() {
    return new Font(name, style, size);
  }
}
