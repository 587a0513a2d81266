package org.seldalio.builder.iface;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import org.seldalio.beans.shapes.WbPolyline;

/** Superclass for user/developer extendible Connectors. Provides funtionality
 * for connections between modules.
 */

public abstract class ModelConnector extends WbPolyline implements BuilderComponent {

	/** Holds value of property connectedPointIndexList. */
	protected int[] connectedPointIndexList = new int[0];

	/** Holds value of property componentUniqueIdStrList. */
	protected String[] componentUniqueIdStrList = new String[0];

	/** Holds value of property modelComponentList. */
	protected ModelComponent[] modelComponentList = new ModelComponent[0];

	/** Holds value of property hotspotIndexList. */
	protected int[] hotspotIndexList = new int[0];

	/** Connected component for each point, null where a point is unconnected */
	protected Vector modelComponentVec = new Vector();

	/** Holds value of property componentUniqueIdStrVec. */
	protected Vector componentUniqueIdStrVec = new Vector();

	/** Holds value of property hotspotIndexVec. */
	protected Vector hotspotIndexVec = new Vector();

	/** Holds value of property connectionText. */
	protected String connectionText = null;

	/** Holds value of property textFont. */
	protected java.awt.Font textFont;

	/** Holds value of property titleFont. */
	protected java.awt.Font titleFont;

	/**
	 * Drawn above the text box at design time, and its width also widens the bounds in fixBounds.
	 */
	private String uniqueIdStr = null;

	/** Holds value of property fromConnectionStr. */
	public String fromConnectionStr = " ";

	/** Holds value of property toConnectionStr. */
	public String toConnectionStr = " ";

	/** Holds value of property mergeTolerance. */
	public int mergeTolerance = 15;

	/** Number of pixels between textbox and text contents */
	public int textBoxGap = 2;

	/**
	 * Kept in step with titleFont and textFont; every font setter refreshes them before fixBounds
	 * measures labels.
	 */
	protected java.awt.FontMetrics titleFm, textFm;

	/** Property which controls if the connector is visible in run mode. */
	public boolean hiddenInRunMode = false;

	/** Sets up fonts, end arrow and the saved bean property names */
	public ModelConnector() {
		// Fonts and metrics must exist before anything measures labels.
		initialiseConnector();
        // Add connectionText to bean properties
        String[] normaltmp = {  
            "uniqueIdStr",
            "connectedPointIndexList",
            "componentUniqueIdStrList",
            "hotspotIndexList",
            "joinEndPoints",
            "startArrow",
            "endArrow",
            "arrowSize",
            "points",
            "pointsLimited",
            "fillColor",
            "maxPoints",
            "transparent",
            "pointsDefined",
            "fillBorder",
            "foreground",
            "background",
            "connectionText",
            "hiddenInRunMode",
            "textFont",
            "titleFont",
            "mergeTolerance"
        };
        // Replaces the superclass list, so these are the properties written when the connector is
        // saved.
        normalSaveNames = normaltmp;
    }

	/** Needed by inheriting classes */
	public abstract boolean isConnectionAllowed();

    /** Overrides the adding of a point.
     */    
    public void addPoint(int xcoord, int ycoord) {
		// super.addPoint may decline the point (for example at a points limit), so only a point
		// actually added gets an empty component slot.
		int npoints = points.size();
		super.addPoint(xcoord, ycoord);
        if (npoints != points.size()) {
    		// Keeps the per-point vectors the same length as points, with the new point
    		// unconnected.
    		setComponent(points.size() - 1, null, -1);
        }
	}

	protected void initialiseConnector() {
		// Set default value of properties    
		titleFont = new java.awt.Font("SansSerif", java.awt.Font.ITALIC, 12);
		// Metrics are fetched with each font because fixBounds and painting read titleFm and
		// textFm, not the fonts.
		titleFm = getFontMetrics(titleFont);

		textFont = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12);
		textFm = getFontMetrics(textFont);

		// Default to having end arrows
		setEndArrow(true);
	}

	/** Setter for property textFont.
	 * @param textFont New value of property textFont.
	 */
	public void setTextFont(java.awt.Font textFont) {
		this.textFont = textFont;
		textFm = getFontMetrics(textFont);
		// Label width feeds the bounds margin, so a font change must refit.
		fixBounds();
	}

	/** Getter for property textFont.
	 * @return Value of property textFont.
	 */
	public java.awt.Font getTextFont() {
		return this.textFont;
	}

	/** Setter for property titleFont.
	 * @param titleFont New value of property titleFont.
	 */
	public void setTitleFont(java.awt.Font titleFont) {
		this.titleFont = titleFont;
		titleFm = getFontMetrics(titleFont);
		fixBounds();
	}

	/** Getter for property titleFont.
	 * @return Value of property titleFont.
	 */
	public java.awt.Font getTitleFont() {
		return this.titleFont;
	}

	/** Setter for property connectionText.
	 * @param connectionText New value of property connectionText.
	 */
	public void setConnectionText(java.lang.String connectionText) {
		this.connectionText = connectionText;
		fixBounds();
	}

	/** Getter for property connectionText.
	 * @return Value of property connectionText.
	 */
	public java.lang.String getConnectionText() {
		return connectionText;
	}

	/** Setter for property mergeTolerance.
	 * @param mergeTolerance New value of property mergeTolerance.
	 */
	public void setMergeTolerance(int mergeTolerance) {
		// No refit is needed because the tolerance is only read when merging.
		this.mergeTolerance = mergeTolerance;
	}

	/** Getter for property mergeTolerance.
	 * @return Value of property mergeTolerance.
	 */
	public int getMergeTolerance() {
		return mergeTolerance;
	}

	/** Adds a component to the specified vertex index in a connector.
	 * If the connector is already connected to a component the old connection is just replaced.
	 * @param pointIndex Integer index representing the Vertex
	 */

	public void addComponent(int pointIndex, ModelComponent component, int indexValue) {
		// Add to vectors
		setComponent(pointIndex, component, indexValue);

		// Update the points
		updateConnectedPoints();
	}

    public boolean canMergeControlPoint(int controlPointIndex) {
        boolean retVal = false;
        // End points are never merged; only an interior point with no component attached
        // qualifies.
        if (controlPointIndex > 0 && controlPointIndex < points.size()-1) {
            if (modelComponentVec.elementAt(controlPointIndex) == null
                    && getPointToMergeWith(controlPointIndex) != -1) {
                retVal = true;
            }
        }
        return retVal;
    }
    
	public void mergeControlPoint(int controlPointIndex) {
       	// Remove vertex and update connections
        points.removeElementAt(controlPointIndex);
        modelComponentVec.removeElementAt(controlPointIndex);
		componentUniqueIdStrVec.removeElementAt(controlPointIndex);
		hotspotIndexVec.removeElementAt(controlPointIndex);
        fixBounds();
        updateLists();
    }
    
    /** Returns the index of a neighbouring point within the merge tolerance, or -1. */
    protected int getPointToMergeWith(int controlPointIndex) {
        int retVal = -1;
        // Squared distances avoid a square root. With tolerance 15, the limit is 225, and a
        // neighbour at dx=10, dy=10 (200) merges. The test is strictly less than.
        int tolSquared = mergeTolerance * mergeTolerance;
        Point pt1 = (Point) points.elementAt(controlPointIndex);
        // Checks the previous and next points; if both are close, the next one wins because it is
        // tested last.
        for (int i = -1; i <= 1; i+=2) {
            int index = controlPointIndex +i;
            if (index >= 0 && index < points.size() ) {
                Point pt2 = (Point) points.elementAt(index);
                int dx = pt2.x - pt1.x;
                int dy = pt2.y - pt1.y;
                if (dx*dx + dy*dy < tolSquared) {
                    retVal = index;
                }
            }
        }
        return retVal;
    }
    
	/** Removes a component from the specified Vertex index.
	 * @param pointIndex Integer index representing the Vertex
	 */
	public void removeComponent(int pointIndex) {
		// Goes through setComponent so the old component is told it lost this connection.
		setComponent(pointIndex, null, -1);
	}

    public void removeComponents() {
		for (int i=0; i< modelComponentVec.size(); i++) {
			ModelComponent component = (ModelComponent)modelComponentVec.elementAt(i);
			if (component != null) {
				component.removeConnection(this);
			}
			// Slots are cleared, not removed, so the vectors keep one entry per point; hotspotAt
			// reports -1 for a cleared slot.
			modelComponentVec.setElementAt(null, i);
			componentUniqueIdStrVec.setElementAt(null,i);
			hotspotIndexVec.setElementAt(null,i);
		}
        updateLists();
	}
    
	private void setComponent(int pointIndex, ModelComponent component, int indexValue) {
		// Ensure vectors are large enough
		modelComponentVec.setSize(points.size());
		// Grows or trims every vector to points.size() before indexing, so a point added by the
		// superclass gets a slot.
		componentUniqueIdStrVec.setSize(points.size());
		hotspotIndexVec.setSize(points.size());

		// Find out if there is a previous component and notify it of a disconnection
		ModelComponent previousComponent = (ModelComponent)modelComponentVec.elementAt(pointIndex);
		// Re-adding the same component only updates the hotspot; it triggers no remove/add
		// notifications.
		if (previousComponent != null && previousComponent != component) {
			previousComponent.removeConnection(this);
		}

		// Save settings in vectors
		modelComponentVec.setElementAt(component, pointIndex);
		componentUniqueIdStrVec.setElementAt((component != null) ? component.getUniqueIdStr() : null, pointIndex);
		// An Integer is always stored, even -1 for no component, so updateLists can unbox it
		// wherever a component is set.
		hotspotIndexVec.setElementAt(new Integer(indexValue), pointIndex);

		// Notify new component that it is connected
		if (component != null && previousComponent != component) {
			component.addConnection(this);
		}

		// Update connected lists
		updateLists();
	}

	/** update the connector list to reflect any changes. */
    protected void updateLists() {
		// Count number of connected components
		int connectedPoints = 0;
		// Two passes: count first to size the arrays, then fill them in point order. All four
		// arrays share the same position for each connection.
		for (int i = 0; i < modelComponentVec.size(); i++) {
			connectedPoints += (modelComponentVec.elementAt(i) != null) ? 1 : 0;
		}

		// Update data structures
		connectedPointIndexList = new int[connectedPoints];
		modelComponentList = new ModelComponent[connectedPoints];
		componentUniqueIdStrList = new String[connectedPoints];
		hotspotIndexList = new int[connectedPoints];

		int counter = 0;
		for (int i = 0; i < modelComponentVec.size(); i++) {
    		if (modelComponentVec.elementAt(i) != null) {
    			connectedPointIndexList[counter] = i;
    			modelComponentList[counter] = (ModelComponent)modelComponentVec.elementAt(i);
    			componentUniqueIdStrList[counter] = (String)componentUniqueIdStrVec.elementAt(i);
    			hotspotIndexList[counter] = ((Integer)hotspotIndexVec.elementAt(i)).intValue();
    			counter++;
    		}
		}
	}

	/** Getter for array of connected model components.
	 * @return Array of type ModelComponent.
	 */
	public ModelComponent[] getModelComponentList() {
		return modelComponentList;
	}

	/** Setter for array of connected point indexes.
	 * @param connectedPointIndexList Array of int indexes
	 */
	public void setConnectedPointIndexList(int[] connectedPointIndexList) {
		// Only the array is replaced; the vectors are untouched, and the next updateLists
		// overwrites it.
		this.connectedPointIndexList = connectedPointIndexList;
	}

	/** Getter for the array of connected point indexes of this connector.
	 * @return Array of ints representing the Vertexes connected
	 */
	public int[] getConnectedPointIndexList() {
		return connectedPointIndexList;
	}

	/** Setter for list of ids.
	 * @param componentUniqueIdStrList Array of component ids
	 */
	public void setComponentUniqueIdStrList(String[] componentUniqueIdStrList) {
		this.componentUniqueIdStrList = componentUniqueIdStrList;
	}

	/** Getter for the list of saved components by id.
	 * @return Array of strings.
	 */
	public String[] getComponentUniqueIdStrList() {
		return (this.componentUniqueIdStrList);
	}

	/** Setter for list of hotspot indexes.
	 * @param hotspotIndexList Array of int indexes
	 */
	public void setHotspotIndexList(int[] hotspotIndexList) {
		this.hotspotIndexList = hotspotIndexList;
	}

	/** Getter for the array of connected Hotspot indexes of this connector.
	 * @return Array of ints
	 */
	public int[] getHotspotIndexList() {
		return (this.hotspotIndexList);
	}

	/** Getter for the component attached to a vertex.
	 * @param  index int index for the ModelComponent connection(s)
	 * @return ModelComponent
	 */
	public ModelComponent componentAt(int index) {
		ModelComponent component = null;
		// An out-of-range index returns null instead of throwing.
		if (index >= 0 && index < modelComponentVec.size()) {
			component = (ModelComponent)modelComponentVec.elementAt(index);
		}

		return component;
	}

	/** Getter for the Hotspot index of a connected component to a vertex.
	 * @param  index int index for the HotSpot connection(s)
	 * @return int
	 */
	public int hotspotAt(int index) {
		int hotspot = -1;
		// Returns -1 for out-of-range or cleared slots.
		if (index >= 0 && index < hotspotIndexVec.size() && hotspotIndexVec.elementAt(index) != null) {
			hotspot = ((Integer)hotspotIndexVec.elementAt(index)).intValue();
		}

		return hotspot;
	}

	/** Setter for property hiddenInRunMode.
	 * @param hiddenInRunMode New value of property hiddenInRunMode.
	 */
	public void setHiddenInRunMode(boolean hiddenInRunMode) {
		this.hiddenInRunMode = hiddenInRunMode;
	}

	/** Getter for property hiddenInRunMode.
	 * @return Value of property hiddenInRunMode.
	 */
	public boolean isHiddenInRunMode() {
		return this.hiddenInRunMode;
	}

	/** Paints the Connector with its connection text, Title and Arrowhead.
	 * @param g the drawing device
	 */
	public void paint(Graphics g) {
		// If not hidden, paint it self
		if (!isHiddenInRunMode() || java.beans.Beans.isDesignTime()) {
			// Have WbPolyline paint itself, that is colour each segment and arrowhead
			super.paint(g);

			// Annotate the connection with text
			paintConnectionText(g);
			
			// If developer, annotate the connection with text
			if (java.beans.Beans.isDesignTime()) {
				paintUniqueId (g);
			}
		}
	}

	/** Paints the connection text onto the middle of the connector.
     * This paint occurs for run mode and design mode.
	 * @param g the graphics context
     */
	protected void paintConnectionText(Graphics g) {
		
		// check to see if there is text to paint
		if (connectionText !=null && !connectionText.equals("") && points.size() > 0) {
			Rectangle rect = getTextBoxBounds();
			g.setColor(getBackground());
			g.fillRect(rect.x, rect.y, rect.width, rect.height);
			g.setFont(textFont);
			g.setColor(getForeground());
			// Width and height minus one keep the outline inside the filled area.
			g.drawRect(rect.x, rect.y, rect.width-1, rect.height-1);
			// The baseline sits one gap plus the maximum ascent below the box top.
			g.drawString(connectionText, rect.x+textBoxGap, rect.y+textBoxGap+textFm.getMaxAscent());
		}
	}

    /** Bounds of the connection text box, centred on the first segment. */
    protected Rectangle getTextBoxBounds() {
		// Callers must ensure points is not empty. With a single point, the current position
		// stands in as the segment's other end.
		Point p0 = (Point) points.elementAt(0);
		Point p1;
		if (points.size() > 1) {
		    p1 = (Point) points.elementAt(1);
		}
		else {
		    p1 = new Point(currentX, currentY);
		}
		int stringWidth = textFm.stringWidth(connectionText);
		int stringHeight = textFm.getHeight();

		int boxWidth =  stringWidth + 2 * textBoxGap;
		int boxHeight = textFm.getMaxAscent() + textFm.getMaxDescent() + 2 * textBoxGap;
		// Centred on the first segment's midpoint. For p0=(0,0), p1=(100,40), text width 50 and
		// gap 2: the box is 54 wide, centred at (50,20), so x=23.
		Rectangle rect = new Rectangle(((p0.x+p1.x)/2) - boxWidth / 2,
		    ((p0.y+p1.y)/2) - boxHeight / 2, boxWidth, boxHeight);
		
		return rect;
    }
    
	/** Paints the unique id of the connector above the text box.
	 * @param g the drawing device
	 */
	protected void paintUniqueId(Graphics g) {
		String textStr = getUniqueIdStr();
		if (textStr != null & points.size() > 0) {
		    g.setColor(getForeground());
		    g.setFont(titleFont);		
		    
			Rectangle rect = getTextBoxBounds();
			// Centred horizontally over the box, with the baseline lifted so descenders stay one
			// gap above it.
			g.drawString(textStr, rect.x + (rect.width / 2) - (titleFm.stringWidth(textStr) / 2), rect.y - textBoxGap - titleFm.getMaxDescent());
		}
	}

	/** Updates the points of the Connector's vertexes.
	 */
	public void updateConnectedPoints() {
		// Update modelComponentList structures
		for (int i = 0; i < modelComponentList.length; i++) {
			// Relies on the arrays rebuilt by updateLists being in sync.
			int pointIndex = connectedPointIndexList[i];
			ModelComponent modelComponent = modelComponentList[i];
			int hotspotIndex = hotspotIndexList[i];
			WiringHotspot wiringHotspot =  modelComponent.getHotspot(hotspotIndex);
			Point pt = new Point();

			Rectangle r = new Rectangle(wiringHotspot.getBounds());
			// Converts the hotspot's centre to coordinates relative to this connector.
			pt.x = r.x + r.width / 2 - getLocation().x;
			pt.y = r.y + r.height / 2 - getLocation().y;
			points.setElementAt(pt, pointIndex);
			// The current position ends up at the last connected point.
			currentX = pt.x;
			currentY = pt.y;
			// Refit runs per point because it can move this component; the next conversion then
			// uses the location just set.
			fixBounds();
		}
	}

	/** Identifies the kind of connector */
	public abstract int getClassIdentifier();

	/** Build identifier is used to disambiguate components with the same classIdentifier */

	protected int buildIdentifier;

	public int getBuildIdentifier() {
		return buildIdentifier;
	}
	public void setBuildIdentifier(int buildIdentifier) {
		this.buildIdentifier = buildIdentifier;
	}

	public void setUniqueIdStr(String uniqueIdStr) {
		this.uniqueIdStr = uniqueIdStr;
		// The id's width affects the bounds margin.
		fixBounds();
	}
    
	public String getUniqueIdStr() {
		return uniqueIdStr;
	}
    
	/** Initialises builder properties; does nothing by default. */
	public void initialiseBuilderProperties() {
	}

	/** Recalculates the bounds so that points, arrows and labels fit. */
	protected void fixBounds() {
		int moveX = 0;
		int moveY = 0;

		// Calculate size of textbox
		Rectangle r = getBounds();

		int connectionLabelWidth = (connectionText == null) ? 0 : textFm.stringWidth(connectionText);
		String idString = getUniqueIdStr();
		int uniqueIdLabelWidth = (idString == null) ? 0 : textFm.stringWidth(idString);
		int labelWidth = (connectionLabelWidth > uniqueIdLabelWidth) ? connectionLabelWidth : uniqueIdLabelWidth;
		int adj = Math.max((labelWidth / 2), Math.max(arrowSize / 2, controlPointRadius)) + textBoxGap + lineWidth;
		
		// Move all points if left or upper points have become negative
		moveX = Math.min(minX, currentX) - adj;
		moveY = Math.min(minY, currentY) - adj;

		// Resize component
		r.x += moveX;
		r.y += moveY;
		// Bounds move by moveX while points shift by the opposite amount, so the smallest
		// coordinate lands adj from the edge and on-screen positions stay put.
		shiftPoints(-moveX, -moveY);
		r.width = Math.max(maxX, currentX) + adj;
		// Width and height reach the largest coordinate plus the same margin.
		r.height = Math.max(maxY, currentY) + adj;
		setBounds(r.x, r.y, r.width, r.height);
	}

}
