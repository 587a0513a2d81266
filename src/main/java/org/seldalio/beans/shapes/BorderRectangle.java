package org.seldalio.beans.shapes;

import java.awt.Color;
import java.awt.Graphics;

import org.seldalio.beans.support.BeanSupport;

/**
 * This class implements a rectangle with a transparent interior
 * or a filled interior with a colored border.
 *
 */
public class BorderRectangle extends BeanSupport implements WhiteboardInterface
{

  /**
   * Create a new bean.
   */
  public BorderRectangle()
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
    {"rounded", "borderWidth", "borderColor", "fillColor", "transparent",
      "borderArc", "fillBorder", "background"};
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
   * Return the current border color.
   * 
   * @return The border color.
   */
  public Color getBorderColor()
  {
    return(borderColor);
  }

  /**
   * Overrides the BeanSupport setForeground method to call the BeanSupport
   * setForeground and then set the border color.
   * 
   * @param c
   *            The new color.
   */
  public void setForeground(Color c)
  {
    super.setForeground(c);
    setBorderColor(c);
  }

  /**
   * Returns the current transparent attribute.
   * 
   * @return True if transparent.
   */
  public boolean isTransparent()
  {
    return(transparent);
  }

  /**
   * Set or reset the transparent attribute.
   * 
   * @param b
   *            The transparent attribute. If true the interior is transparent.
   */
  public void setTransparent(boolean b)
  {
    transparent = b;
    repaint();
  }

  /**
   * Returns the interior color.
   * 
   * @return The interior color.
   */
  public Color getFillColor()
  {
    return(fillColor);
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
   * Return the fill border attribute.
   * 
   * @return True if filled.
   */
  public boolean isFillBorder()
  {
    return(fillBorder);
  }

  /**
   * Set the fill border attribute.
   * 
   * @param b
   *            If true the rectangle is filled.
   */
  public void setFillBorder(boolean b)
  {
    fillBorder = b;
    repaint();
  }

  /**
   * Set the rounded attribute.
   * 
   * @param b
   *            If true the corners are rounded.
   */
  public void setRounded(boolean b)
  {
    rounded = b;
    repaint();
  }

  /**
   * Set the border arc attribute.
   * 
   * @param arc
   *            The arc diameter of the corners in pixels.
   */
  public void setBorderArc(int arc)
  {
    borderArc = arc;
    repaint();
  }

  /**
   * Return the rounded attribute.
   * 
   * @return True if the corners are rounded.
   */
  public boolean isRounded()
  {
    return(rounded);
  }

  /**
   * Return the current border arc attribute.
   * 
   * @return The arc diameter in pixels of the corners.
   */
  public int getBorderArc()
  {
    return(borderArc);
  }

  /**
   * Set the border width.
   * 
   * @param w
   *            The width in pixels of the rectangle's border.
   */
  public void setBorderWidth(int w)
  {
    borderWidth = w;
    repaint();
  }

  /**
   * Return the border width.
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
   *            The line width.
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
   * True if rounded.
   */
  protected boolean rounded = false;

  /**
   * The width of the border.
   */
  protected int borderWidth = 5;

  /**
   * The arc diameter of the rounded corners.
   */
  protected int borderArc = 5;

  // Overrides the beansupport paint() method.
  public void paint(Graphics g)
  {
    g.setPaintMode();
    if (rounded)
    {
      if (fillBorder)
      {
        // First fill the area inside the border with fillColor.
        g.setColor(fillColor);
        g.fillRoundRect(borderWidth, borderWidth, width - 2 * borderWidth,
          height - 2 * borderWidth, borderArc, borderArc);
      }
      // Now draw the border.
      g.setColor(borderColor);
      for (int i = 0; i < borderWidth; i++)
      {
        g.drawRoundRect(i, i, width - 1 - 2 * i, height - 1 - 2 * i, borderArc,
          borderArc);
        if (i > 0)
        {
          g.drawRoundRect(i - 1, i - 1, width - 2 * i, height - 2 * i,
            borderArc, borderArc);
          g.drawRoundRect(i - 1 + 1, i - 1, width - 2 * i, height - 2 * i,
            borderArc, borderArc);
          g.drawRoundRect(i - 1, i - 1 + 1, width - 2 * i, height - 2 * i,
            borderArc, borderArc);
          g.drawRoundRect(i - 1 + 1, i - 1 + 1, width - 2 * i, height - 2 * i,
            borderArc, borderArc);
        }
      }
    }
    else
    {
      if (fillBorder)
      {
        // First fill the entire component with fillColor.
        g.setColor(fillColor);
        g.fillRect(0, 0, width - 1, height - 1);
      }
      // Now draw the border.
      g.setColor(borderColor);
      for (int i = 0; i < borderWidth; i++)
      {
        g.drawRect(i, i, width - 1 - 2 * i, height - 1 - 2 * i);
      }
    }
  }

  static final long serialVersionUID = 4602607721586149915L;
  
}
