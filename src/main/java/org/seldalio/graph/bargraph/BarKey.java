package org.seldalio.graph.bargraph;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.seldalio.graph.PlotKeyInterface;

/**
 * Holds a bar's color, title and type for use as a plot key.
 */
public class BarKey implements Serializable, PlotKeyInterface
{
	/**The type for a solid bar.*/
	public static final int SOLID = 0;

	private transient Color barColor;
	private int barRGB;
	private String barTitle = "";
	private int barType = SOLID;
	int rgbColor;
	
	public BarKey()
	{	
	}
	
	/**
	 * Creates a new BarKey with all of the attributes copied from k.
	 */
	public BarKey(BarKey k)
	{
		this(k.barTitle, k.barColor, k.barType);
	}

	public BarKey(String title, Color color, int type)
	{
		barTitle = title;
		barColor = color;
		barType = type;
		barRGB = color.getRGB();
	}

	public void setColor(Color c)
	{
		barColor = c;
		barRGB = c.getRGB();
	}	

	public Color getColor()
	{
		return barColor;
	}

	public void setPlotType(int type)
	{
		barType = type;
	}

	public int getPlotType()
	{
		return barType;
	}

	public void setKey(String s)
	{
		barTitle = s;
	}
	
	public String getKey()
	{
		return barTitle;
	}
	
	private void writeObject(ObjectOutputStream stream)  throws IOException
	{
		stream.defaultWriteObject();
	}

	// the color itself is transient and is rebuilt from the stored RGB value
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		stream.defaultReadObject();
		barColor = new Color(barRGB);
	}
}
