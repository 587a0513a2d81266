package org.seldalio.beans.shapes;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.Vector;

import org.seldalio.beans.support.BeanSupport;

/**
 * Base class for a whiteboard object. This is all shared attributes such as line width,
 * colour etc, along with editing support such as the list of control points and manipulation
 * of them. It supports multi-point shapes.
 * When the last point is added, either explicitly or with a multiple click, the points
 * are marked as defined.
 */

public class WhiteboardObject
		extends BeanSupport
		implements WhiteboardInterface
	
{
	static final long serialVersionUID = -4394019389616946708L;

	//attributes of this object from the whiteboard program
	protected int lineWidth = 1;
	protected Color fillColor = Color.white;
	protected Color controlPointColor = Color.red;
	protected boolean transparent = false;
	protected boolean fillBorder = false;

    /**
	 * The set of points. These are a vector of <code>Point</code> objects.
	 */
	protected Vector points = new Vector(1, 1);

    /**
     * Some other bounding values
     */
	protected int minX, maxX, minY, maxY;

    /**
     * a point for the current mouse position - not added to the array.
     */
	protected int currentX = 0, currentY = 0;

	/**
	 * A flag indicating that all point have been entered/defined. When this is set to
	 * true, only moving of points will take place.
	 */
	protected boolean pointsDefined = false;
	protected boolean pointsLimited = false;
	protected int maxPoints=0;
	
	/**
	 * do we want the 'drag points'?
	 */
	protected boolean showControlPoints = false;

	/**
	 * Are we currently changing a point by dragging a control point?
	 */
	protected boolean draggingControlPoint=false;
	/**
	 * Which point are we updating
	 */
	protected int dragPointIndex=0;
	
	/**
	 * Radius of the point markers - smallest 'blob' is a point 1 pixel
	 */
	protected int controlPointRadius=5;
	protected int selectedPoint = 0;

    /**
     * Default constructor: creates a non-resizable graphic of size 0x0.
     */
	public WhiteboardObject()
	{
		userHelp = "";
		editHelp = "";
		resizable = false;
        setSize(0, 0);
        String[] normaltmp = {"points", "pointsLimited", "fillColor", "maxPoints",
								"transparent", "pointsDefined", "transparent", "fillBorder",
								"foreground", "background"};
    	normalSaveNames = normaltmp;
	}
	
	public void finalizeSeldalio()
	{
    }
	

	/**
	 * Set the line width for object.
	 * @param width the width in pixels
	 */
	public void setLineWidth(int width)
	{
		lineWidth=width;
		repaint();
	}

	/**
	 * Get the line width for object.
	 * @return the width in pixels
	 */
	public int getLineWidth()
	{
		return lineWidth;
	}

	/**
	 * Set whether we want the control points drawn
	 * @param show true to show the control points, false to hide them
	 */
	public void setShowControlPoints(boolean show)
	{
		showControlPoints=show;
		repaint();
	}


	/**
	 * Is the object showing it's control points?
	 * @return true if the control points are shown
	 */
	public boolean isShowControlPoints()
	{
		return showControlPoints;
	}

	/**
	 * get the number of points associated with the object - i.e. the number of
	 * control points that can be manipulated during editing
	 * @return the number of points
	 */
	public int numberOfControlPoints()
	{
		if (points==null || points.size()==0) return 0;
		return points.size();
	}

	/**
	 * Set the fill colour for the object.
	 * @param color the new colour
	 */
	public void setFillColor(Color color)
	{
		fillColor=color;
		repaint();
	}


	/**
	 * Get the fill colour for the object.
	 * @return the current colour
	 */
	public Color getFillColor()
	{
		return fillColor;
	}



	/**
	 * Set the control point colour for a selected object.
	 * @param color the new colour
	 */
	public void setControlPointColor(Color color)
	{
		controlPointColor=color;
		repaint();
	}


	/**
	 * Get the control point colour for a selected object.
	 * @return the colour
	 */
	public Color getControlPointColor()
	{
		return controlPointColor;
	}

	/**
	 * Set the points for the object - a vector of Point objects
	 * @param newPoints the points
	 */
	public void setPoints(Vector newPoints)
	{
		points=newPoints;
		Point pt=null;
		if (points.size()>0)
		{
			pt=(Point)points.lastElement();
			currentX=pt.x;
			currentY=pt.y;
		}
		else
		{
			currentX=0;
			currentY=0;
		}
		shiftPoints(0, 0);
	}
	
	public void updatePoints(Vector newPoints)
	{
		setPoints(newPoints);
		fixBounds();
	}

	/**
	 * Get the points for the object - a vector of Point objects
	 * @return the points
	 */
	public Vector getPoints()
	{
		return points;
	}
	
	/**
	 * Set maximum points for object
	 * @param max the maximum number of points
	 */
	public void setMaxPoints(int max)
	{
		maxPoints=max;
		repaint();
	}

	/**
	 * Get maximum points for object
	 * @return max the maximum number of points
	 */
	public int getMaxPoints()
	{
		return maxPoints;
	}

	/**
	 * Set the points limited flag.
	 * @param limited whether the number of points is limited
	 */
	public void setPointsLimited(boolean limited)
	{
		pointsLimited = limited;
		repaint();
	}

	/**
	 * Is the number of points limited.
	 * @return boolean true if points are limited
	 */
	public boolean isPointsLimited()
	{
		return pointsLimited;
	}

	/**
	 * Have all the points for the object been defined yet?
	 * @return whether the object points have been defined.
	 */
	public boolean isPointsDefined()
	{
		return pointsDefined;
	}

	/**
	 * Set the points defined flag, indicating whether the shape has been fully defined
	 */
	public void setPointsDefined(boolean defined)
	{
		pointsDefined = defined;
	}

	/**
	 * Get an offset to use when moving the object to quarantee an alignment of
	 * top left with 0,0. Different to paper origin, as control point graphics are
	 * included in the bounds.
	 * 
	 * @return offset point
	 */
	public Point topLeftAlignmentOffset()
	{
		return new Point(minX, minY);
	}

    /**
     * Set the transparent flag for a whiteboard object
     *
     * @param trans T/F
     */
	public void setTransparent(boolean trans)
	{
		transparent=trans;
		repaint();
	}

	/**
	 * Get the transparent flag for a whiteboard object
	 *
	 * @return boolean T/F
	 */
	public boolean isTransparent()
	{
		return transparent;
	}

	/**
	 * Set the fill border flag for a whiteboard object
	 *
	 * @param fillBorder T/F
	 */
	public void setFillBorder(boolean fillBorder)
	{
		this.fillBorder = fillBorder;
		repaint();
	}


	/**
	 * Get the fill border flag for a whiteboard object
	 *
	 * @return boolean T/F
	 */
	public boolean isFillBorder()
	{
		return fillBorder;
	}


	/**
	 * Allow points to be added one by one on successive calls. A point equal to the
	 * last one is not added again; the bounds are recalculated afterwards.
	 * @param xcoord x-coord of point in drawing canvas
	 * @param ycoord y-coord of point in drawing canvas
	 */
	public void addPoint(int xcoord, int ycoord)
	{
		Point newpoint=null;
		int npts=points.size();
		if (!pointsDefined)
		{
			if (points.size()==0)
			{
				setBounds(xcoord, ycoord, 10,10);
				maxY=0; minY=0; maxX=0; minX=0;
			}
			currentX=xcoord-this.getLocation().x;
			currentY=ycoord-this.getLocation().y;
			if (points.size()==0)
			{
				// add the current position
				newpoint=new Point(currentX, currentY);
            	points.add(newpoint);
			}
			else
			{
				Point lastpoint=(Point)points.elementAt(npts-1);
				if (lastpoint.x!=currentX || lastpoint.y!=currentY)
				{
					// current point different to last - ok to add it
					newpoint=new Point(currentX, currentY);
					points.add(newpoint);
				}
			}
			// test for fully defined
			if (pointsLimited && points.size()==maxPoints)
			{
				pointsDefined=true;
			}
		}
		fixBounds();
    }

    /**
     * Add the final point no matter what.
     * @param xcoord x-coord of point in drawing canvas
     * @param ycoord y-coord of point in drawing canvas
     */
    public void addLastPoint(int xcoord, int ycoord)
    {
		addPoint(xcoord, ycoord);
		pointsDefined=true;
    }

    /**
     * Handle a multiple click - assume that termination of an object is indicated
     * this way: the end point is added as the last point.
     * @param xcoord x-coord of point in drawing canvas
     * @param ycoord y-coord of point in drawing canvas
     */
    public void multipleClick(int xcoord, int ycoord)
    {
		addLastPoint(xcoord, ycoord);
    }



    /**
     * Ends any control point drag on mouse release while editable at design time.
     * @param e the mouse event
     */
    public void processMouseEvent(MouseEvent e)
    {
    	if (editable && Beans.isDesignTime() && isEnabled())
    	{
    		switch (e.getID())
    		{
    			case MouseEvent.MOUSE_RELEASED:
				terminateControlDrag(e);
				break;
			}
		}
	super.processMouseEvent(e);
    }
   
    public void processMouseMotionEvent(MouseEvent e)
    {
    		super.processMouseMotionEvent(e);
    }
    
    /**
     * Start dragging the control point under the passed coordinates, if there is one.
     * @param xcoord the absolute x position
     * @param ycoord the absolute y position
     */
    public void initialiseControlDrag(int xcoord, int ycoord)
    {
		// offset to relative
		int mx=xcoord-getLocation().x;
		int my=ycoord-getLocation().y;
		int px, py;
		int rr=controlPointRadius*controlPointRadius;
		draggingControlPoint=false;
		for (int i=0; i<points.size(); i++)
		{
			px=((Point)points.elementAt(i)).x;
			py=((Point)points.elementAt(i)).y;
			if ((px-mx)*(px-mx)+(py-my)*(py-my)<rr)
			{
				draggingControlPoint=true;
				dragPointIndex=i;
				break;
			}
		}
	}

	/**
	 * Is the passed coordinates a control point?
	 * @param xcoord the x position of the point being tested
	 * @param ycoord the y position of the point being tested
	 * @return the index of the point found, or -1 if not on a control point.
	 */
	public int getControlPointIndex(int xcoord, int ycoord)
	{
		// offset to relative
		int mx=xcoord-getLocation().x;
		int my=ycoord-getLocation().y;
		int px, py;
		int rr=controlPointRadius*controlPointRadius;
		for (int i=0; i<points.size(); i++)
		{
			px=((Point)points.elementAt(i)).x;
			py=((Point)points.elementAt(i)).y;
			if ((px-mx)*(px-mx)+(py-my)*(py-my)<rr)
			{
				return i;
			}
		}
		return -1;
	}
	
    /**
     * When we are dragging control pooints, move the appropriate control point
     * to the passed position.
     * @param xcoord the absolute x position
     * @param ycoord the absolute y position
     */
    public void moveControlPoint(int xcoord, int ycoord)
    {
		moveControlPoint(dragPointIndex, xcoord, ycoord);
    }

    /**
     * Clear the drag state.
     * @param e the mouse event that caused this to have been called
     */
    protected void terminateControlDrag(MouseEvent e)
    {
		draggingControlPoint=false;
    }

	/**
	 * Move a control point anywhere - based on absolute coords
	 * @param controlIndex the index in the point array of the point to move
	 * @param xcoord the absolute designtime x-coord
	 * @param ycoord the absolute designtime y-coord
	 */
	public void moveControlPoint(int controlIndex, int xcoord, int ycoord)
	{
		// adjust to relative coordinates
		Point pt=new Point();
		pt.x=xcoord-getLocation().x;
		pt.y=ycoord-getLocation().y;
		points.setElementAt(pt, controlIndex);
		// currentX and currentY are the last point
		currentX=pt.x;
		currentY=pt.y;
		shiftPoints(0, 0);		// must call to fix bounds
		fixBounds();
	}

	/**
       * Separate current point from defined points. Use with setPoints and getPoints
       * only if 'free' points are not required.
       */
     public void setCurrentPoint(int xcoord, int ycoord)
     {
		if (points.size()>0)
		{
			currentX=xcoord-getLocation().x;
			currentY=ycoord-getLocation().y;
			fixBounds();
    	}
	}

	/*
	 * Fix all points for movement (including current!) while point structure
	 * is 'discovered' by object.
	 * @param dx x-translation
	 * @param dy y-translation
	 */
	protected void shiftPoints(int dx, int dy)
	{
		if (points.size()>0)
		{
			// fixing bounds pretty easy - use the first point to initialise max/min
			minX=maxX=((Point)points.elementAt(0)).x+dx;
			minY=maxY=((Point)points.elementAt(0)).y+dy;
			int nextX, nextY;
			for (int i=0; i<points.size(); i++)
			{
				nextX=((Point)points.elementAt(i)).x;
				nextY=((Point)points.elementAt(i)).y;
				nextX+=dx; nextY+=dy;
				((Point)points.elementAt(i)).x=nextX;
				((Point)points.elementAt(i)).y=nextY;
				minX=minX<nextX ? minX : nextX;
				maxX=maxX>nextX ? maxX : nextX;
				minY=minY<nextY ? minY : nextY;
				maxY=maxY>nextY ? maxY : nextY;
			}
			currentX+=dx;
			currentY+=dy;
		}
	}

	/**
	 * Move and resize the bounds so that they enclose all points, with a margin
	 * for the control points and line width.
	 */
	protected void fixBounds()
	{
		int moveX=0, moveY=0;
		// let getBounds calculate actual bounds
		Rectangle r=getBounds();
		int adj=controlPointRadius+lineWidth;
		moveX=Math.min(minX, currentX)-adj;
		moveY=Math.min(minY, currentY)-adj;
		r.x+=moveX;
		r.y+=moveY;
		shiftPoints(-moveX, -moveY);
		r.width=Math.max(maxX, currentX)+adj;
		r.height=Math.max(maxY, currentY)+adj;
		setBounds(r.x, r.y, r.width, r.height);
	}

    /**
     * Paint the object. When control points are shown draw them too.
     * @param g	the graphics context to use
     */
    public void paint(Graphics g)
    {
		g.setPaintMode();
		if (!transparent)
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, width, height);
		}
		if (points.size()>0)
		{
			g.setColor(getForeground());
			int lastX=((Point)points.elementAt(0)).x;
			int lastY=((Point)points.elementAt(0)).y;
			for (int i=1; i<points.size(); i++)
			{
				int nextX=((Point)points.elementAt(i)).x;
				int nextY=((Point)points.elementAt(i)).y;
				g.drawLine(lastX, lastY, nextX, nextY);
				lastX=nextX;
				lastY=nextY;
			}
		}
		if (showControlPoints)
		{
			drawPoints(g);
		}
   }

   public void drawPoints(Graphics g) {/* overridden by subclasses */}

}
