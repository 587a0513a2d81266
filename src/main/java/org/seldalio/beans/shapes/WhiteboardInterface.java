/*
 * Declares paired getters and setters for line width, fill color, foreground, background and fill
 * border, for whiteboard shapes to implement.
 */
package org.seldalio.beans.shapes;

import java.awt.Color;

public interface WhiteboardInterface 
{
    public void setLineWidth(int width);
    public int getLineWidth();
    public void setFillColor(Color color);
    public Color getFillColor();
	public void setForeground(Color color);
	public Color getForeground();
    public void setBackground(Color color);
    public Color getBackground();
    public void setFillBorder(boolean fill);
    public boolean isFillBorder();
}
