package org.seldalio.beans.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

/**
 * ColorEditor is the editor for any Color properties.
 * It paints the filled-in colour of the value
 * and supplies the shared ColorCustomEditor as its custom editor
 */

public class ColorEditor extends PropertyEditorSupport {
  /**
   * The value can be painted
   */
  public boolean isPaintable() {
    return true;
  }


/**
 * Return the shared ColorCustomEditor - create it if necessary
 * @return ColorCustomEditor
 */
  public static ColorCustomEditor getColorEditor() {
    if (colorEditor == null) {
      colorEditor = new ColorCustomEditor(null, Color.white);
    }
    return colorEditor;
  }

  /**
   * Paint the current color
   * @param g a graphics context
   * @param box the box in which to paint the color
   */
  public void paintValue(Graphics g, Rectangle box) {
    g.setColor( (Color) getValue());
    g.fillRect(box.x, box.y, box.width, box.height);
    g.setColor(Color.black);
    g.drawRect(box.x, box.y, box.width - 1, box.height - 1);
  }
  /**
   * We DO support a custom editor
   * @return true
   */
  public boolean supportsCustomEditor() {
    return true;
  }
  /**
   * Get the custom color editor
   * @return The color custom editor
   */
  public Component getCustomEditor() {
    ColorCustomEditor retval = getColorEditor();
    retval.setPropertyEditor(this);
    return retval;
  }

  private static ColorCustomEditor colorEditor = null;

}
