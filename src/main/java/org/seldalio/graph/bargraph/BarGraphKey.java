/*
 * Draws a bar graph's legend as a resizable component, starting at 50 by 50: an optional title,
 * then one row per plot, each row a filled color swatch followed by a label.
 */
package org.seldalio.graph.bargraph;

import java.awt.Font;
import java.awt.Graphics;

import org.seldalio.graph.GraphKey;

public class BarGraphKey extends GraphKey
{
	public static final long serialVersionUID = -5489339890256702903L;

	public BarGraphKey()
	{	
		super();
		title = GraphKey.DEFAULT_TITLE;
		setSize(50,50);
		resizable = true;
		
		setTitleFont(new Font("SansSerif", Font.BOLD, 12));		
		setKeyFont(new Font("SansSerif", Font.PLAIN, 12));
		
		String[] normaltmp =
		{
			"foreground",
			"keyFont",
			"linkId",
			"numberLinked",
			"title",
			"titleFont",
			"borderGap",
			"keySpacing",
			"minimumSymbolWidth",
			"titleCentered",
			"linked",
			"editable",
			"background"
		};
		normalSaveNames = normaltmp;
	}
	
	public void adjustSize()
	{
	}
	
	public void finalizeSeldalio()
	{
		// Turns showKey off on the attached graph when this key is finalized; if no graph is
		// attached, nothing happens.
		if(graph != null) graph.setShowKey(false);
	}
	
	public void paint(Graphics g)
	{
		int symbolWidth = minimumSymbolWidth;
		int ly;
		int keysHeight;
		int baseline = getBorderGap();
		// Labels start after the swatch: with borderGap 5, symbol width 20 and keySpacing 4, text
		// begins at x = 29.
		int stringX = getBorderGap() + symbolWidth + keySpacing;
		g.setColor(getBackground());
		g.fillRect(0,0,width - 1,height - 1);

		if(title.length() > 0)
		{
			baseline += tfm.getLeading() + tfm.getAscent();
			g.setColor(getForeground());
			g.setFont(titleFont);
			if(isTitleCentered())
			{
				// Centering example: with width 50 and a title 30 pixels wide, x = (50 - 30) / 2 =
				// 10.
				g.drawString(title, (width - tfm.stringWidth(title)) / 2, baseline);
			}
			else
			{
				g.drawString(title, getBorderGap(), baseline);
			}
		}	

		g.setFont(keyFont);

		if(keys != null && keys.length > 0)
		{
			// Row height is the larger of the key font height and the swatch height 2 *
			// maxPointRadius, so swatches in adjacent rows do not overlap.
			keysHeight = kfm.getHeight() > (2 * maxPointRadius) ? kfm.getHeight() : 2 * maxPointRadius;
			
			for(int i = 0; i < nplots; i++)
			{
				baseline += keysHeight;
				// When there are more plots than keys, colors wrap around: with 2 keys and 3
				// plots, row index 2 uses keys[0]'s color and is labeled Unassigned.
				if(i < keys.length)
				{
					g.setColor(keys[i].getColor());
					g.drawString(keys[i].getKey(), stringX, baseline);
				}
				else
				{
					g.setColor(keys[i % keys.length].getColor());
					g.drawString("Unassigned", stringX, baseline);
				}
	
				// Places the swatch's middle half the ascent above the baseline, near the middle
				// of the text, and extends it maxPointRadius above and below that line.
				ly = baseline - kfm.getAscent() / 2;
				g.fillRect(getBorderGap(), ly - maxPointRadius, minimumSymbolWidth, 2 * maxPointRadius);
			}
		}
	}
}
