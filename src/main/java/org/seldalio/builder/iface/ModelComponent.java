package org.seldalio.builder.iface;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.beans.Beans;
import java.util.Vector;

import org.seldalio.beans.support.BeanSupport;
import org.seldalio.beans.text.TextObject;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

public abstract class ModelComponent extends BeanSupport
										implements ModelUpdateListener, BuilderComponent

{

	protected int NUMBER_OF_HOTSPOTS = 8;

//	Enums for the shape property
	public static final int RECTANGLE = 0;
	public static final int DIAMOND = 1;
	public static final int OVAL = 2;
	public static final int AUTOMATIC = 3;
	public static final int DEFAULT_WIDTH = 90;
	public static final int DEFAULT_HEIGHT = 70;
	public static final int DEFAULT_HOTSPOT_SIDE_LENGTH = 20;
	public static final double ROOT_2 = Math.sqrt(2);

	private transient Vector<InterfaceUpdateListener> listeners = null;

	private boolean hotspotsCreated = false;
	protected Vector wiringHotspotVec = new Vector();
	protected Vector connectors = new Vector();

	// The build identifier is a unique identifier
	protected int buildIdentifier;

	protected Font titleFont;

	protected FontMetrics titlefm;
	protected Font textFont;
	protected FontMetrics textfm;
	// The unique identifier is a persisted name so that application developers
	// can assign this identifier to give meaning to an object
	// This identifier must be persisted
	private String uniqueIdStr = null;
	private boolean highlightedWhenCurrent = true;

	protected ModelPropertyInterface currentlySelectedMP;
	public boolean currentlySelected = false;
	
// Configurable parameters
	public int shape = RECTANGLE;
	public int overrideShape = AUTOMATIC;
	protected ModelPropertyInterface triggerIndexMP;
	public Color borderColor = Color.black;
	public Color borderHighlight = Color.red;
	public Color backgroundHighlightColor = Color.white;
	public int borderThickness = 1;
	public int borderHighlightThickness = 1;
	private transient TextObject textObject = null;

	// The following fields are used by the updateHotspotBounds() function.
	// When the shape of a component changes the location of the hotspots
	// on the perimeter need to be updated
	int topLeftHotspotYOffset = 0;
	int topLeftHotspotXOffset = 0;

	public ModelComponent()
	{

		createTextObject();
		titleFont = new Font("SansSerif", Font.ITALIC, 12);

		titlefm = getFontMetrics(titleFont);
		textFont = new Font("SansSerif", Font.BOLD, 12);

		textfm = getFontMetrics(textFont);
		setResizable(true);

		String[] normaltmp =
			{
				"uniqueIdStr",
				"highlightedWhenCurrent",
				"background",
				"foreground",
				"borderThickness",
				"textBorder",
				"titleFont",
				"textFont",
				"borderHighlightThickness",
				"borderColor",
				"backgroundHighlightColor",
				"overrideShape" };
		normalSaveNames = normaltmp;

		createHotspots();

		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public void setShape(int shape)
	{
		this.shape = shape;
		updateLayout();
		repaint();
	}

	/**
	 * Sets the value of overrideShape
	 * @param overrideShape The value assigned to overrideShape
	 */
	public void setOverrideShape(int overrideShape)
	{
		if (this.overrideShape != overrideShape)
		{

			this.overrideShape = overrideShape;
			updateShape();

		}
	}

	/**
	 * Gets the value of overrideShape
	 * @return The value of overrideShape
	 */
	public int getOverrideShape()
	{
		return overrideShape;
	}

	/**
	 * Based on the value of the override shape automatic will set the shape
	 * of a component to the default rectangle, any other value will impose
	 * that shape
	 */
	protected void updateShape()
	{
		if (overrideShape == AUTOMATIC)
		{
			setShape(RECTANGLE);
		} else {

			setShape(overrideShape);
		}

	}

	protected void createHotspots()
	{
		for (int i = 0; i < NUMBER_OF_HOTSPOTS; i++)
		{
			wiringHotspotVec.addElement(new WiringHotspot(this));
		}
		hotspotsCreated = true;
	}

	protected void createTextObject()
	{
		// Create a text object and condition it for display
		textObject = new TextObject();
		textObject.setBorder(0);
		textObject.setForeground(this.getForeground());
	}
	public TextObject getTextObject()
	{
		return textObject;
	}
	/**
	 * If the unique identifier string has already been set then the ModelComponent
	 * subclass gets all the model properties it is interested in 
	 */
	public void initialiseBuilderProperties()
	{
		if (getUniqueIdStr() != null && ma != null)
		{

			setCurrentlySelectedMP(
				ma.getProperty("Currently Selected", getUniqueIdStr()));
			setTriggerIndexMP(
				ma.getProperty("Trigger Index", getUniqueIdStr()));

		}
	}
	/**
	 * Sets the value of textFont; the textFont value is used for the text object
	 * @param textFont The value assigned to textFont
	 */
	public void setTextFont(Font textFont)
	{
		this.textFont = textFont;
		textfm = getFontMetrics(textFont);
		textObject.setFont(textFont);
		repaint();
	}

	/**
	 * Gets the value of textFont; the value is used for the text object
	 * @return The value of textFont
	 */
	public Font getTextFont()
	{
		return textFont;
	}

	public void setTextBorder(int textBorder)
	{
		textObject.setBorder(textBorder);
	}
	
	public int getTextBorder()
	{
		return textObject.getBorder();
	}

	public void addInterfaceUpdateListener(InterfaceUpdateListener l)
	{
		if (listeners == null)
			listeners = new Vector<InterfaceUpdateListener>(2);
		if (!listeners.contains(l))
		{
			listeners.addElement(l);
		}
	}

	public void removeInterfaceUpdateListener(InterfaceUpdateListener l)
	{
		if (listeners != null && listeners.contains(l))
			listeners.removeElement(l);
	}

	protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e)
	{
		if (listeners != null)
		{
			Vector v;
			synchronized (this)
			{
				v = (Vector) listeners.clone();
			}
			for (int i = 0; i < v.size(); i++)
			{
				((InterfaceUpdateListener) v.elementAt(i))
					.handleInterfaceUpdate(e);
			}
		}
	}

	/**
	 * Registers this component for updates of the currently selected
	 * property and applies its current value
	 */
	private void setCurrentlySelectedMP(ModelPropertyInterface mp)
	{
		ModelPropertyInterface oldMP = currentlySelectedMP;
		currentlySelectedMP = mp;
		if (oldMP != null && oldMP != currentlySelectedMP)
		{
			ma.removeModelUpdateListener(oldMP, this);
		}
		if (currentlySelectedMP != null && oldMP != currentlySelectedMP)
		{
			ma.addModelUpdateListener(currentlySelectedMP, this);
		}
		if (mp != null)
		{
			setCurrentlySelected(((Boolean) currentlySelectedMP.getValue())
					.booleanValue());
		}

	}

	/** 
	 * Listens for changes to the specified trigger index model property
	 * @param mp
	 */
	private void setTriggerIndexMP(ModelPropertyInterface mp)
	{
		ModelPropertyInterface oldMP = triggerIndexMP;
		triggerIndexMP = mp;
		if (oldMP != null && oldMP != triggerIndexMP)
		{
			ma.removeModelUpdateListener(oldMP, this);
		}
		if (triggerIndexMP != null && oldMP != triggerIndexMP)
		{
			ma.addModelUpdateListener(triggerIndexMP, this);
		}
	}

	/** 
	 * Updates this object when a watched model property changes
	 * @param source The model property that changed
	 */
	public void handleModelUpdate(ModelPropertyInterface source)
	{
		if (source.sameMapStore(currentlySelectedMP))
		{
			setCurrentlySelected(
				((Boolean) currentlySelectedMP.getValue()).booleanValue());
		}
		else if (source.sameMapStore(triggerIndexMP))
		{

		}
	}

	public void setCurrentlySelected(boolean b)
	{
		if (currentlySelected != b)
		{
			currentlySelected = b;
			updateTextObjectBackground();
			repaint();
		}
	}

	/**
	 * Gets the value of currentlySelected
	 * @return The value of currentlySelected
	 */
	public boolean isCurrentlySelected()
	{
		return currentlySelected;
	}

	public void setTriggerIndex(int triggerIndex)
	{
		if (triggerIndexMP != null)
		{
			MapStore ms = new MapStore(triggerIndexMP.getType());
			ms.setValue(triggerIndex);
			InterfaceUpdateEvent e =
				new InterfaceUpdateEvent(triggerIndexMP, ms);
			fireInterfaceUpdateEvent(e);
		}

	}

	public int getTriggerIndex()
	{
		Integer triggerIndex = (Integer) triggerIndexMP.getValue();
		return triggerIndex.intValue();

	}

	public void paint(Graphics g)
	{
		super.paint(g);

		getBounds();

		g.setPaintMode();
		paintBoundary(g);
		paintText(g);
		if (Beans.isDesignTime())
		{
			paintUniqueId(g);
		}

	}
	/**
	 * Caution when painting text you have to make sure you do not draw over any part
	 * of the border
	 */
	protected void paintText(Graphics g)
	{
		Rectangle oldClip = g.getClipBounds();

		Rectangle textBounds = textObject.getBounds();

		g.setClip(
			textBounds.x,
			textBounds.y,
			textBounds.width,
			textBounds.height);

		textObject.paintAtLocation(textBounds.x, textBounds.y, g);
		g.setClip(oldClip);

	}
	protected void paintBoundary(Graphics g)
	{
		Color lineColor;
		int lineThickness;
		Color fillColor;
		if (currentlySelected && highlightedWhenCurrent)
		{
			lineColor = getBorderHighlight();
			lineThickness = getBorderHighlightThickness();
			fillColor = getBackgroundHighlightColor();
		}
		else
		{
			lineColor = getBorderColor();
			lineThickness = getBorderThickness();
			fillColor = getBackground();
		}

		g.setPaintMode();

		if (shape == RECTANGLE)
		{
			if (lineThickness <= 1)
			{
				g.setColor(fillColor);
				g.fillRect(0, 0, width - 1, height - 1);
				g.setColor(lineColor);
				g.drawRect(0, 0, width - 1, height - 1);
			}
			else
			{
				g.setColor(lineColor);
				g.fillRect(0, 0, width - 1, height - 1);
				g.setColor(fillColor);
				g.fillRect(
					lineThickness,
					lineThickness,
					width - 1 - 2 * lineThickness,
					height - 1 - 2 * lineThickness);

			}
		}
		else if (shape == DIAMOND)
		{

			Polygon poly = new Polygon();

			poly.addPoint(0, (int) height / 2);
			poly.addPoint((int) width / 2, 0);
			poly.addPoint(width - 1, (int) height / 2);
			poly.addPoint((int) width / 2, height - 1);
			poly.addPoint(0, (int) height / 2);

			g.setColor(fillColor);
			g.fillPolygon(poly);

			g.setColor(lineColor);
			if (lineThickness <= 1)
			{
				g.drawPolygon(poly);
			}
			else
			{

				double w = (double) width;
				double h = (double) height;
				double t = (double) lineThickness;

				int xt = (int) Math.rint(t * Math.sqrt(w * w + h * h) / h);
				int yt = (int) Math.rint(t * Math.sqrt(w * w + h * h) / w);

				// Upper left edge
				poly = new Polygon();
				poly.addPoint(0, (int) height / 2);
				poly.addPoint(xt, (int) height / 2);
				poly.addPoint((int) width / 2, yt);
				poly.addPoint((int) width / 2, 0);
				poly.addPoint(0, (int) height / 2);
				g.fillPolygon(poly);

				// Upper right edge
				poly = new Polygon();
				poly.addPoint((int) width / 2, 0);
				poly.addPoint((int) width / 2, yt);
				poly.addPoint(width - 1 - xt, (int) height / 2);
				poly.addPoint(width - 1, (int) height / 2);
				poly.addPoint((int) width / 2, 0);
				g.fillPolygon(poly);

				// Bottom right edge
				poly = new Polygon();
				poly.addPoint(width - 1 - xt, (int) height / 2);
				poly.addPoint(width - 1, (int) height / 2);
				poly.addPoint((int) width / 2, height - 1);
				poly.addPoint((int) width / 2, height - 1 - yt);
				poly.addPoint(width - 1 - xt, (int) height / 2);
				g.fillPolygon(poly);

				// Bottom left edge
				poly = new Polygon();
				poly.addPoint((int) width / 2, height - 1 - yt);
				poly.addPoint((int) width / 2, height - 1);
				poly.addPoint(0, (int) height / 2);
				poly.addPoint(xt, (int) height / 2);
				poly.addPoint((int) width / 2, height - 1 - yt);
				g.fillPolygon(poly);
			}

		}
		else if (shape == OVAL)
		{
			if (lineThickness <= 1)
			{
				g.setColor(fillColor);
				g.fillOval(0, 0, width - 1, height - 1);
				g.setColor(lineColor);
				g.drawOval(0, 0, width - 1, height - 1);
			}
			else
			{
				g.setColor(lineColor);
				g.fillOval(0, 0, width - 1, height - 1);
				g.setColor(fillColor);
				g.fillOval(
					lineThickness,
					lineThickness,
					width - 1 - 2 * lineThickness,
					height - 1 - 2 * lineThickness);
			}
		}
	}
	protected void paintUniqueId(Graphics g)
	{

		String textStr = getUniqueIdStr();
		if (textStr != null)
		{
			g.setColor(this.getForeground());
			getBounds();

			g.setFont(titleFont);
			titlefm = getFontMetrics(titleFont);

			g.drawString(
				textStr,
				(int) (width - titlefm.stringWidth(textStr)) / 2,
				(int) (titlefm.getLeading() + titlefm.getAscent()));

		}
	}

	protected void paintHotspots(Graphics g)
	{
		Rectangle bounds = getBounds();

		g.setColor(Color.black);
		for (int i = 0; i < wiringHotspotVec.size(); i++)
		{

			WiringHotspot wh = (WiringHotspot) wiringHotspotVec.elementAt(i);
			g.fillRect(wh.x - bounds.x, wh.y - bounds.y, wh.width, wh.height);
		}
	}

	public abstract boolean isConnectionAllowed(
		ModelConnector modelConnector,
		int hotspot,
		int direction);
	public abstract boolean isConnectionAllowed(
		int hotspot,
		int direction);

	public void addConnection(ModelConnector modelConnector)
	{
		connectors.addElement(modelConnector);
	}

	public void removeConnection(ModelConnector modelConnector)
	{
		connectors.remove(modelConnector);
	}

	public int getHotspotId(WiringHotspot hotspot)
	{
		return wiringHotspotVec.indexOf((WiringHotspot) hotspot);
	}

	public WiringHotspot getHotspot(int index)
	{
		WiringHotspot hotspot = null;
		if (index >= 0 && index < wiringHotspotVec.size())
		{
			hotspot = (WiringHotspot) wiringHotspotVec.elementAt(index);
		}
		return hotspot;
	}

	public WiringHotspot getHotspot(Point p)
	{
		for (int i = 0; i < wiringHotspotVec.size(); i++)
		{

			WiringHotspot hotspot =
				(WiringHotspot) wiringHotspotVec.elementAt(i);
			if (hotspot.contains(p))
			{
				return hotspot;
			}
		}
		return null;

	}

	/**
	 * Finds the hotspot whose anchor point has the shortest squared distance
	 * to the given point
	 * @param p The point to measure from
	 * @return The closest hotspot, or null if there are no hotspots
	 */
	public WiringHotspot getClosestHotspot(Point p)
	{
		int dsquared;
		int newdsquared;
		WiringHotspot closest = null;
		WiringHotspot hotspot;
		if (!wiringHotspotVec.isEmpty())
		{
			// Set the first value
			closest = (WiringHotspot) wiringHotspotVec.firstElement();
			Point pos = closest.getAnchorPoint();
			dsquared =
				(int) (pos.x - p.x) * (int) (pos.x - p.x)
					+ (int) (pos.y - p.y) * (int) (pos.y - p.y);

			for (int i = 1; i < wiringHotspotVec.size(); i++)
			{
				hotspot = (WiringHotspot) wiringHotspotVec.elementAt(i);
				pos = hotspot.getAnchorPoint();
				newdsquared =
					(int) (pos.x - p.x) * (int) (pos.x - p.x)
						+ (int) (pos.y - p.y) * (int) (pos.y - p.y);

				if (newdsquared < dsquared)
				{
					dsquared = newdsquared;
					closest = hotspot;
				}

			}

		}
		return closest;
	}

	public ModelConnector[] getConnectorList()
	{
		ModelConnector[] connectorList = new ModelConnector[connectors.size()];
		for (int i = 0; i < connectorList.length; i++)
		{
			connectorList[i] =
				(ModelConnector) connectors.elementAt(i);
		}
		return connectorList;
	}

	/**
	 * This method is overridden to ensure that the primitive hotspots are
	 * positioned correctly when a component is resized
	 */
	public void setBounds(int x, int y, int width, int height)
	{

		super.setBounds(x, y, width, height);
		updateLayout();
	}
	
	/**
	 * Updates hotspots, text bounds and connectors after the geometry changes
	 */
	protected void updateLayout() {
		
		if (hotspotsCreated) {

			updateHotspotBounds();
		}
		updateTextObjectBounds();
		for (int i = 0; i < connectors.size(); i++)
		{

			((ModelConnector) connectors.elementAt(i)).updateConnectedPoints();
		}
	}
	public void setLocation(int x, int y)
	{
		super.setLocation(x, y);
		updateLayout();
		

	}

	/**
	 * The hotspots are positioned here so they can be switched around
	 * to have different handles for different shapes if necessary.
	 */

	protected void updateHotspotBounds()
	{

		Rectangle bounds = getBounds();


		// Hotspots are in the order clock-wise from the top left
		setHotspotBounds(
			1,
			bounds.x + (int) bounds.width / 2,
			bounds.y,
			DEFAULT_HOTSPOT_SIDE_LENGTH);
		setHotspotBounds(
			3,
			bounds.x + bounds.width,
			bounds.y + (int) bounds.height / 2,
			DEFAULT_HOTSPOT_SIDE_LENGTH);
		setHotspotBounds(
			5,
			bounds.x + (int) bounds.width / 2,
			bounds.y + bounds.height,
			DEFAULT_HOTSPOT_SIDE_LENGTH);
		setHotspotBounds(
			7,
			bounds.x,
			bounds.y + (int) bounds.height / 2,
			DEFAULT_HOTSPOT_SIDE_LENGTH);

		// The corner hotspots are computed last because
		// these depend on the shape

		switch (shape)
		{

			case RECTANGLE :

				{
					topLeftHotspotYOffset = 0;
					topLeftHotspotXOffset = 0;
					break;
				}

			case DIAMOND :
				{
					topLeftHotspotYOffset = (int) bounds.height / 4;
					topLeftHotspotXOffset = (int) bounds.width / 4;
					break;
				}

			case OVAL :
				{
					topLeftHotspotYOffset =
						(int) (bounds.height / 2.0 * (1 - 1 / ROOT_2));
					topLeftHotspotXOffset =
						(int) (bounds.width / 2.0 * (1 - 1 / ROOT_2));
					break;
				}

		}

		setHotspotBounds(
			0,
			bounds.x + topLeftHotspotXOffset,
			bounds.y + topLeftHotspotYOffset,
			DEFAULT_HOTSPOT_SIDE_LENGTH);
		setHotspotBounds(
			2,
			bounds.x + bounds.width - topLeftHotspotXOffset,
			bounds.y + topLeftHotspotYOffset,
			DEFAULT_HOTSPOT_SIDE_LENGTH);
		setHotspotBounds(
			4,
			bounds.x + bounds.width - topLeftHotspotXOffset,
			bounds.y + bounds.height - topLeftHotspotYOffset,
			DEFAULT_HOTSPOT_SIDE_LENGTH);
		setHotspotBounds(
			6,
			bounds.x + topLeftHotspotXOffset,
			bounds.y + bounds.height - topLeftHotspotYOffset,
			DEFAULT_HOTSPOT_SIDE_LENGTH);

	}

	protected void updateTextObjectBounds()
	{

		Rectangle bounds = getBounds();
		int lineThickness =
			(borderThickness > borderHighlightThickness)
				? borderThickness
				: borderHighlightThickness;
		lineThickness = (lineThickness <= 1) ? 1 : lineThickness;
		textObject.setBounds(
			topLeftHotspotXOffset + lineThickness + 1,
			topLeftHotspotYOffset + lineThickness + 1,
			bounds.width - (2 * (topLeftHotspotXOffset + lineThickness + 1)),
			bounds.height
				- (2 * (topLeftHotspotYOffset + lineThickness + 1)));

	}
	protected void setHotspotBounds(
		int hotspotIndex,
		int xcentre,
		int ycentre,
		int sideLength)
	{

		WiringHotspot hotspot =
			(WiringHotspot) wiringHotspotVec.elementAt(hotspotIndex);
		Rectangle bounds =
			new Rectangle(
				xcentre - (int) sideLength / 2,
				ycentre - (int) sideLength / 2,
				sideLength,
				sideLength);
		hotspot.setBounds(bounds);
	}

	public abstract int getClassIdentifier();
	
	public int getBuildIdentifier() {
		return buildIdentifier;
	}

	public void setBuildIdentifier(int buildIdentifier) {
		this.buildIdentifier = buildIdentifier;
	}


	/**

	Sets the value of uniqueIdStr
	@param uniqueIdStr The value assigned to uniqueIdStr
	*/
	public void setUniqueIdStr(String uniqueIdStr)
	{
		this.uniqueIdStr = uniqueIdStr;

	}

	/**

	Gets the value of uniqueIdStr
	@return The value of uniqueIdStr
	*/
	public String getUniqueIdStr()
	{
		return uniqueIdStr;
	}

	/**

	Sets the value of highlightedWhenCurrent
	@param highlightedWhenCurrent The value assigned to highlightedWhenCurrent
	*/
	public void setHighlightedWhenCurrent(boolean highlightedWhenCurrent)
	{
		this.highlightedWhenCurrent = highlightedWhenCurrent;
	}

	/**

	Gets the value of highlightedWhenCurrent
	@return The value of highlightedWhenCurrent
	*/
	public boolean isHighlightedWhenCurrent()
	{
		return highlightedWhenCurrent;
	}

	public void setForeground(Color foreground)
	{
		super.setForeground(foreground);
		updateTextObjectForeground();
	}

	public void setBackground(java.awt.Color background)
	{
		super.setBackground(background);
		updateTextObjectBackground();
	}
	protected void updateTextObjectBackground()
	{
		if (isCurrentlySelected())
		{
			textObject.setBackgroundColor(getBackgroundHighlightColor());
		}
		else
		{
			textObject.setBackgroundColor(getBackground());
		}
	}

	/**
	* Applies the foreground colour to the text object
	*/
	protected void updateTextObjectForeground()
	{
		textObject.setTextColor(getForeground());
	}
	/**

	Sets the value of borderColor
	@param borderColor The value assigned to borderColor
	*/
	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}

	/**

	Gets the value of borderColor
	@return The value of borderColor
	*/
	public Color getBorderColor()
	{
		return borderColor;
	}

	/**

	Sets the value of backgroundHighlightColor
	@param backgroundHighlightColor 
	The value assigned to backgroundHighlightColor
	*/
	public void setBackgroundHighlightColor(Color backgroundHighlightColor)
	{
		this.backgroundHighlightColor = backgroundHighlightColor;
		updateTextObjectBackground();
	}

	/**

	Gets the value of backgroundHighlightColor
	@return The value of backgroundHighlightColor
	*/
	public Color getBackgroundHighlightColor()
	{
		return backgroundHighlightColor;
	}

	/**

	Sets the value of borderHighlight
	@param borderHighlight The value assigned to borderHighlight
	*/
	public void setBorderHighlight(Color borderHighlight)
	{
		this.borderHighlight = borderHighlight;
	}

	/**

	Gets the value of borderHighlight
	@return The value of borderHighlight
	*/
	public Color getBorderHighlight()
	{
		return borderHighlight;
	}

	/**

	Sets the value of borderThickness
	@param borderThickness The value assigned to borderThickness
	*/
	public void setBorderThickness(int borderThickness)
	{
		this.borderThickness = borderThickness;
		updateLayout();
	}

	/**
	Gets the value of borderThickness
	@return The value of borderThickness
	*/
	public int getBorderThickness()
	{
		return borderThickness;
	}

	/**
	Sets the value of borderHighlightThickness
	@param borderHighlightThickness 
	The value assigned to borderHighlightThickness
	*/
	public void setBorderHighlightThickness(int borderHighlightThickness)
	{
		this.borderHighlightThickness = borderHighlightThickness;
		updateLayout();
	}

	/**
	Gets the value of borderHighlightThickness
	@return The value of borderHighlightThickness
	*/
	public int getBorderHighlightThickness()
	{
		return borderHighlightThickness;
	}

	public void setJustification(int j) throws IllegalArgumentException
	{
		try
		{
			textObject.setJustification(j);
		}
		catch (IllegalArgumentException e)
		{
			throw e;
		}
	}
	public int getJustification()
	{
		return textObject.getJustification();
	}

	/**
	 * Gets the value of titleFont
	 * @return The value of titleFont
	 */
	public Font getTitleFont()
	{
		return titleFont;
	}

	/**
	 * Sets the value of titleFont
	 * @param titleFont The value assigned to titleFont
	 */
	public void setTitleFont(Font titleFont)
	{
		this.titleFont = titleFont;
		titlefm = getFontMetrics(titleFont);
		repaint();
	}
}
