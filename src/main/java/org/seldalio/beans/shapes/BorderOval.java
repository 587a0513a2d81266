package org.seldalio.beans.shapes;

import java.awt.Color;
import java.awt.Graphics;

import org.seldalio.beans.support.BeanSupport;

/**
 * This class implements a circle or oval shape with a transparent interior
 * or a filled interior with a colored border.
 *
 */
public class BorderOval extends BeanSupport implements WhiteboardInterface
{
  /**
   * Create a new BorderOval instance.
   */
  public BorderOval()
  {
    super();
    userHelp = "";
    editHelp = "";
    // this bean is resizable
    resizable = true;
    // default size
    setSize(80, 40);
    // implement the normalSaveNames array
    String normaltmp[] =
    {"borderWidth", "borderColor", "fillColor", "transparent",
      "fillBorder", "background"};
    normalSaveNames = normaltmp;
  }
  
  // Finalization to release non-memory resources.
  public void finalizeSeldalio()
  {
  }
  
  /**
   * Set the border color.
   * 
   * @param c
   *            The new border color.
   */
  public void setBorderColor(Color c)
  {
    borderColor = c;
    repaint();
  }

  /**
   * Returns the current border color.
   * 
   * @return Return the border color.
   */
  public Color getBorderColor()
  {
    return(borderColor);
  }

  /**
   * Overrides the BeanSupport setForeground method to call the BeanSupport
   * setForeground method and then set the border color of this bean.
   * 
   * @param c
   *            The new foreground color.
   */
  public void setForeground(Color c)
  {
    super.setForeground(c);
    setBorderColor(c);
  }

  /**
   * Set the transparent attribute.
   * 
   * @param b
   *            If true the interior is transparent.
   */
  public void setTransparent(boolean b)
  {
    transparent = b;
    repaint();
  }

  /**
   * Return the current transparent attribute.
   * 
   * @return True if the shape is transparent.
   */
  public boolean isTransparent()
  {
    return(transparent);
  }

  /**
   * Set new interior color.
   * 
   * @param c
   *            The new interior color.
   */
  public void setFillColor(Color c)
  {
    fillColor = c;
    repaint();
  }

  /**
   * Return the current interior color.
   * 
   * @return The interior color.
   */
  public Color getFillColor()
  {
    return(fillColor);
  }

  /**
   * Set or reset the fill border attribute.
   * 
   * @param b
   *            If true the oval is filled.
   */
  public void setFillBorder(boolean b)
  {
    fillBorder = b;
    repaint();
  }

  /**
   * Return the current fill border attribute.
   * 
   * @return True if filled.
   */
  public boolean isFillBorder()
  {
    return(fillBorder);
  }

  /**
   * Set the width of the border.
   * 
   * @param w
   *            The width in pixels of the oval's border.
   */
  public void setBorderWidth(int w)
  {
    borderWidth = w;
    repaint();
  }

  /**
   * Return the width of the border.
   * 
   * @return The width in pixels of the border.
   */
  public int getBorderWidth()
  {
    return(borderWidth);
  }

  /**
   * This property does nothing.
   * 
   * @param l
   *            Line width in pixels.
   */
  public void setLineWidth(int l)
  {
  }

  /**
   * Returns the border width as the line width.
   * 
   * @return The line width. In this class this is the border width.
   */
  public int getLineWidth()
  {
    return getBorderWidth();
  }

  /**
   * The border color.
   */
  protected Color borderColor = Color.black;

  /**
   * The fill color.
   */
  protected Color fillColor = Color.black;

  /**
   * True if filled.
   */
  protected boolean fillBorder = false;

  /**
   * Optionally not fill the interior.
   */
  protected boolean transparent = false;

  /**
   * Width of the border.
   */
  protected int borderWidth = 5;

  // Overrides the beansupport paint() method.
  public void paint(Graphics g)
  {
    g.setPaintMode();
    if (fillBorder)
    {
      // First fill the oval with fillColor.
      g.setColor(fillColor);
      g.fillArc(0, 0, width - 1, height - 1, 0, 360);
    }
    // Now draw the border.
    g.setColor(borderColor);
    for (int i = 0; i < borderWidth; i++)
    {
      g.drawOval(i, i, width - 1 - 2 * i, height - 1 - 2 * i);
      if (i > 0)
      {
        g.drawOval(i - 1, i - 1, width - 2 * i, height - 2 * i);
        g.drawOval(i - 1 + 1, i - 1, width - 2 * i, height - 2 * i);
        g.drawOval(i - 1, i - 1 + 1, width - 2 * i, height - 2 * i);
        g.drawOval(i - 1 + 1, i - 1 + 1, width - 2 * i, height - 2 * i);
      }
    }
  }
  
  public static final long serialVersionUID = -4127937728801986331L;
  
}
