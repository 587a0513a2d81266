package org.seldalio.beans.text;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.seldalio.beans.support.BeanSupport;
import org.seldalio.system.SystemColor;

/**
 * Text object.
 */
public class TextObject extends BeanSupport {
	public final static int LEFT   = 0;
	public final static int RIGHT  = 1;
	public final static int CENTRE = 2;
	
	static final long serialVersionUID = -4626473007583898544L;

	private static final int DEFAULT_HEIGHT = 30;

	protected String        currentText;
	protected Font          font;
	protected FontMetrics   fm;
	protected int           gap;
	protected int           justify;
	protected Color         textColor;
	protected Color         backgroundColor = null;
	protected Color         borderColor     = null;

	protected Vector displayStrings;
	protected boolean isTransparent = false;
	
	/**
	 * Instantiates a new text object.
	 */
	public TextObject () {
		setTextColor(SystemColor.getTextNumFontColor());
		setBackgroundColor(SystemColor.getTitleFrameColor());

		font = SystemColor.getFont();
		fm = getFontMetrics(font);

		gap = fm.getHeight() / 2;

		setText("Double click to edit \nThis two line section of text");
		setJustification(LEFT);
		normalSaveNames = new String []{"justification", "text", "backgroundColor",
				"font", "textColor", "editHelp", "userHelp", "border", "borderColor", "displayStrings", "transparent"};
	}

	/**
	 * Sets the border color.
	 * @param bc - the color.
	 */
	public void setBorderColor (Color bc) {
		borderColor = bc;
		repaint();
	}

	/**
	 * Returns the color of the border.
	 * @return the color.
	 */
	public Color getBorderColor () {
		if (borderColor == null) {
			borderColor = backgroundColor;
			repaint();
		}
		return borderColor;
	}

	/**
	 * Custom border size. 
	 * @param newGap - the size in pixels.
	 */
	public void setBorder (int newGap) {
		gap = newGap;
		adjustSize ();
	}

	/**
	 * Returns the border size.
	 * @return the current border size.
	 */
	public int getBorder () {
		return gap;
	}

	/**
	 * Set the text justification
	 * @param j - 0 = Left, 1 = Right, 2 = Center
	 */
	public void setJustification (int j)
	throws IllegalArgumentException {
		if ( (j < 0) || (j > 2)) {
			throw new IllegalArgumentException("Justify range is 0-2");
		}

		justify = j;
		repaint();
	}

	/**
	 * Return the text justification.
	 * @return the justification.
	 */
	public int getJustification () {
		return justify;
	}

	/**
	 * Set the text color
	 * @param c - color
	 */
	public void setTextColor (Color c) {
		textColor = c;
		repaint();
	}

	/**
	 * Return the text color.
	 * @return the current color.
	 */
	public Color getTextColor () {
		return textColor;
	}

	/**
	 * Set the background color.
	 * @param c  the color.
	 */
	public void setBackgroundColor (Color c) {
		backgroundColor = c;
		repaint();
	}

	/**
	 * Return the background color.
	 * @return the current background color.
	 */
	public Color getBackgroundColor () {
		return backgroundColor;
	}

	/**
	 * Set the text font
	 * @param font - font
	 */
	public void setFont (Font font) {
		this.font = font;
		fm = getFontMetrics(font);
		sizeToFit();
	}

	/**
	 * Return the font used.
	 * @return the font.
	 */
	public Font getFont () {
		return font;
	}

	/**
	 * Paint the object.
	 */
	public void paint (Graphics g) {
		paintAtLocation(0, 0, g);
	}

	/**
	 * Paint the object at a specific location on a graphics context.
	 * @param xpos - X position
	 * @param ypos - Y position
	 * @param g - graphics context
	 */
	public void paintAtLocation (int xpos, int ypos, Graphics g) {
		g.setFont(font);

		if (!isTransparent()) {
			if (borderColor != null)
				g.setColor(borderColor);
			else
				g.setColor(backgroundColor);
			g.fillRect(xpos, ypos, width, height);
			g.setColor(backgroundColor);
			g.fillRect(xpos + gap, ypos + gap, width - 2 * gap, height - 2 * gap);
		}

		g.setColor(textColor);

		int hgap = fm.getAscent() + fm.getDescent();
		int x;
		int y = gap + fm.getHeight() - fm.getDescent();
		int swidth;

		for (int i = 0; i < displayStrings.size(); i++) {
			String str = (String) displayStrings.elementAt(i);
			swidth = fm.stringWidth(str);
			if (justify == LEFT) {
				x = gap;
			}
			else if (justify == RIGHT) {
				x = width - gap - swidth;
			}
			else {
				x = (width / 2) - (swidth / 2);
			}
			g.drawString(str, x + xpos, y + ypos);
			y += hgap;

		}
		super.paint(g);
	}

	/**
	 * Calculates the new size based on fitting the text in the object.
	 */
	public void adjustSize () {
		setText(currentText);
	}

	/**
	 * Returns the size of the object.
	 */
	public Dimension getMinimumSize () {
		if (width > 0)
			return new Dimension(width, height);
		else
			return new Dimension(50, 50);
	}

	/**
	 * Returns the preferred size of the object.
	 */
	public Dimension getPreferredSize () {
		return getMinimumSize();
	}

	/**
	 * Resize to the specified width and height.
	 * @param w - width
	 * @param h - height
	 */
	public void setSize (int w, int h) {
		Component parent = getParent();
		if (parent != null) {
			Graphics g = parent.getGraphics();
			if (g != null) {
				g.setColor(parent.getBackground());
				Rectangle b = getBounds();
				g.fillRect(b.x, b.y, b.width, b.height);
			}
		}
		super.setSize(w, h);
	}

	/**
	 * Set the text
	 * @param s - String to display
	 */
	public void setText (String s) {
		currentText = s;

		StringTokenizer tok = new StringTokenizer(s, "\n", true);
		int tokens = tok.countTokens();

		displayStrings = new Vector(tokens);

		String str;
		int newWidth = 0;
		int ncount = 0;
		String last = null;
		for (int i = 0; i < tokens; i++) {
			str = tok.nextToken();
			if (str.equals("\n") == false) {
				newWidth = Math.max(newWidth, fm.stringWidth(str));
				displayStrings.addElement(str);
			}
			else {
				// consecutive line breaks produce an empty line
				if (last != null && last.equals("\n") == true)
					displayStrings.addElement("");
			}
			last = str;
		}

		int newHeight = displayStrings.size() * (fm.getHeight() + fm.getLeading())
		                + gap * 2;
		newWidth += gap * 2;

		if (newWidth != width || newHeight != height)
			setSize(newWidth, newHeight);
	}

	/**
	 * Return the current text.
	 */
	public String getText () {
		return currentText;
	}

	/**
	 * Return an array version of the text.
	 */
	public String[] getDisplayStrings () {
		String strings[] = new String[displayStrings.size()];
		for (int i = 0; i < displayStrings.size(); i++) {
			strings[i] = (String) displayStrings.elementAt(i);
		}
		return strings;
	}

	/**
	 * Set text from an array of strings.
	 */
	public void setDisplayStrings (String strs[]) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < strs.length; i++) {
			sb.append("" + strs[i] + "\n");
		}
		setText(sb.toString());
	}

	public void finalizeSeldalio () {
	}
	
	public void setTransparent(boolean b) {
		isTransparent=b;
		repaint();
	}
	
	public boolean isTransparent() {
		return isTransparent;
	}
}
