package org.seldalio.userif;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Beans;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.seldalio.beans.shapes.WhiteboardObject;
import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.HelpBeanInterface;
import org.seldalio.userif.containers.BeanContainer;
import org.seldalio.userif.containers.compound.CompoundObject;
import org.seldalio.userif.containers.popup.PopupButton;
import org.seldalio.userif.overlay.Overlay;

/**
 * This is the Mousehelper class which is responsible for the mouse
 * interactions of Seldalio Beans inside the EditClient.
 *
 */
public abstract class Mousehelper implements MouseListener, MouseMotionListener {
		
	// EditClient Status fields
	public static final int DEFAULT_MODE = 0;
	public static final int BANDING = 1;
	public static final int ADDING_OBJECT = 2;
	public static final int MOVING = 3;
	public static final int RESIZING = 4;
			
	protected PopupMenuFrame menuContainer = null;
	protected EditMenu editMenu;
	protected ObjectMenu objectMenu;
	
	protected boolean mouseDown = false;               // Is a mouse button down
	protected int status;                              // field to determine what
	// EditClient is currently doing.
	
	protected Rectangle mouseOverBounds = null;      // Bounds while user pauses 
	// mouse over a Seldalio component
	
	protected Component editComponent = null;        // current Seldalio component 
	// being edited
	protected Point editPoint = null;                // current Point clicked in 
	// EditClient
	
	protected boolean button3Dragged = false;        // Beginning of a rubber band 
	// drag
	protected boolean gridSnapOn = false;              // Determine if components 
	// snap to grid
	
	protected Rectangle editBounds = null;           // Bounds of selected edit 
	// component
	
	protected EditClient editClient;                 // Designer class
	protected RubberBand band = null;                // Current processing rubber band
	protected StatusHelp statusHelp = null;          // Status help field
	protected int editResizeStatus = 0;              // Edit component resize state
	protected BeanInterface objectBeingAdded = null; // BeanInterface object being 
	// added to EditClient
	
	protected int gridSize = 10;                     // grid size for snap to grid
	protected Vector bandComponents = null;          // Rubber band component vector
	protected boolean inEditMode = false;            // Edit mode in effect
	
	protected int controlPointIndex;
	protected Point controlPointStart;
	
	// Abstract methods required for every concrete Mouse Helper class
	
	/**
	 * events for when EditClient is in DEFAULT_MODE
	 * @param e MouseEvent
	 */
	protected abstract void defaultMouseClicked(MouseEvent e);
	protected abstract void defaultMousePressed(MouseEvent e);
	protected abstract void defaultMouseEntered(MouseEvent e);
	protected abstract void defaultMouseDragged(MouseEvent e);
	protected abstract void defaultMouseReleased(MouseEvent e);
	
	/**
	 * events for when EditClient is in ADDING_OBJECT mode
	 * @param e MouseEvent
	 */
	protected abstract void addObjectOnMousePressed(MouseEvent e);
	protected abstract void addObjectOnMouseClicked(MouseEvent e);
	
	/**
	 * actions for when EditClient is in BANDING mode
	 */
	protected abstract void startBanding();
	protected abstract void addRubberBand();
	
	/**
	 * Implemented functions required from MouseListener interface
	 * @param e MouseEvent
	 */
	public void mouseClicked(MouseEvent e) {
		Component source = (Component) e.getSource();
		if (Beans.isDesignTime()) {
			if (e.getClickCount() > 1 || 
					(e.getClickCount() == 1 && (source instanceof PopupButton))) {
				
				switch (status) {
					case DEFAULT_MODE:
						defaultMouseClicked(e);
						break;
					case ADDING_OBJECT:
						addObjectOnMouseClicked(e);
						break;
					case BANDING:
						break;
				}
			}
		}
	}
	
	public void mousePressed(MouseEvent e) {
		
		if (Beans.isDesignTime()) {
			
			mouseDown = true;
			translateMouseEvent(e);
			editPoint = e.getPoint();
			Component source = (Component) e.getSource();
			if ((e.getModifiers() & Event.META_MASK) == Event.META_MASK) {
				button3Dragged = false;
			}
			
			switch (status) {
				case DEFAULT_MODE:
					defaultMousePressed(e);
					break;
				case ADDING_OBJECT:
					addObjectOnMousePressed(e);
					break;
				case BANDING:
					startBanding();
					break;
			}
			
			if (source != editClient && !(source instanceof Overlay)) {
				
				mouseOverBounds = source.getBounds();
			}
			
			if (source.getParent() instanceof CompoundObject || 
					source.getParent() instanceof BeanContainer) {
				translateBounds(source, mouseOverBounds);
			}
		}
	}
	
	public void mouseReleased(MouseEvent e) {
		if (Beans.isDesignTime()) {
			mouseDown = false;
			if (e.isPopupTrigger() && !button3Dragged) {
				editClient.repaint();
				showPopup(e.getComponent(), e.getX(), e.getY());
			} else {
				defaultMouseReleased(e);
				if (status == BANDING) {
					if (band != null) {
						groupBandComponents();
					}
					setEditCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					setStatus(DEFAULT_MODE);
				}
				editClient.repaint();
			}
		}
	}
	
	/**
	 * In design mode, processes the entered component and shows its
	 * edit help in the status help field
	 * @param e MouseEvent
	 */
	public void mouseEntered(MouseEvent e) {
		Component source = (Component) e.getSource();
		if (Beans.isDesignTime()) {
			switch (status) {
				case DEFAULT_MODE:
					defaultMouseEntered(e);
					break;
				case ADDING_OBJECT:
					break;
				case BANDING:
					break;
				default:
					break;
			}
			
			if (Beans.isDesignTime()) {
				if (source != editClient && (source instanceof HelpBeanInterface) && 
						statusHelp != null) {
					statusHelp.setHelp(((HelpBeanInterface) source).getEditHelp());
				}
			} else {
				if (source != editClient && (source instanceof HelpBeanInterface) && 
						statusHelp != null) {
					statusHelp.setHelp(((HelpBeanInterface) source).getUserHelp());
				}
			}
		}
	}
	
	public void mouseExited(MouseEvent e) {
		Component source = (Component) e.getSource();
		if (Beans.isDesignTime()) {
			switch (status) {
				case DEFAULT_MODE:
					if (!mouseDown) {
						if (mouseOverBounds != null) {
							mouseOverBounds = null;
							editClient.repaint();
						}
						// Reset cursor to default cursor
						source.setCursor(Cursor.getDefaultCursor());
					}
					break;
				case ADDING_OBJECT:
					break;
				case BANDING:
					break;
			}
		}
		
		// clear the status help
		if (source != editClient && statusHelp != null) {
			statusHelp.clearHelp();
		}
	}
	
	/**
	 * In design mode, a drag with the right mouse button starts a rubber
	 * band; the current mode then handles the drag
	 * 
	 * @param e MouseEvent
	 */
	
	public void mouseDragged(MouseEvent e) {
		Component source = (Component) e.getSource();
		translateMouseEvent(e);
		
		if (Beans.isDesignTime()) {
			// calculate if right mouse button is pressed
			if ((e.getModifiers() & Event.META_MASK) == Event.META_MASK) {
				if (status != BANDING) {
					addRubberBand();
					startBanding();
					button3Dragged = true;
						
					if (editClient != null) {
						editClient.repaint();
					}
				}
			}
			
			
			switch (status) {
				case DEFAULT_MODE:
					defaultMouseDragged(e);
					break;
				case ADDING_OBJECT:
					break;
				case BANDING:
					int x = snapCoordToGrid(editPoint.x);
					int y = snapCoordToGrid(editPoint.y);
					int sizex = 
					snapPointToGrid(e.getPoint()).x - snapCoordToGrid(editPoint.x);
					int sizey = 
					snapPointToGrid(e.getPoint()).y - snapCoordToGrid(editPoint.y);
					
					if (sizex < 0) {
						x = snapCoordToGrid(editPoint.x) + sizex;
						sizex = -sizex;
					}
					
					if (sizey < 0) {
						y = snapCoordToGrid(editPoint.y) + sizey;
						sizey = -sizey;
					}
					
					band.setBounds(x, y, sizex, sizey);
					band.repaint();
					break;
			}
		}
	}
	
	/**
	 * If mouse has moved, update the object being added and set the
	 * cursor according to the position over the edit component
	 * 
	 * @param e MouseEvent
	 */
	public void mouseMoved(MouseEvent e) {
		int x, y, tol;
		boolean west, east, north, south, xmid, ymid, resizable;
		
		if (Beans.isDesignTime()) {
			translateMouseEvent(e);
			Point pt = snapPointToGrid(e.getPoint());
			
			if (status == ADDING_OBJECT && objectBeingAdded != null && 
					objectBeingAdded instanceof WhiteboardObject) {
				((WhiteboardObject) objectBeingAdded).setCurrentPoint(pt.x, pt.y);
				editClient.repaint();
			}
			
			// check if cursor is in a resizeable position
			if (editBounds != null && editComponent != null) {
				resizable = 
				((BeanInterface)editComponent).isResizable();
				
				boolean inControlPoint = false;				
				
				// monitor if a control point is under the cursor
				controlPointIndex = -1;
				if (editComponent instanceof WhiteboardObject) {
					controlPointIndex = 
					((WhiteboardObject) editComponent).getControlPointIndex(pt.x, pt.y);
				}
				
				
				tol = 3;
				// west resize cursors
				x = e.getX();
				west = (Math.abs(editBounds.x + tol - x) <= tol) ? true:false;
				// east resize cursors
				east = 
				(Math.abs(editBounds.x + editBounds.width - 1 - tol - x) <= tol) ?
				true:false;
				// xmid resize cursors
				xmid = 
				(Math.abs(editBounds.x + editBounds.width / 2 - x) <= tol) ? 
				true:false;
				
				y = e.getY();
				// north resize cursors
				north = (Math.abs(editBounds.y + tol - y) <= tol) ? true:false;
				// south resize cursors
				south = 
				(Math.abs(editBounds.y + editBounds.height - 1 - tol - y) <= tol) ?
				true:false;
				// ymid resize cursors
				ymid = (Math.abs(editBounds.y + editBounds.height / 2 - y) <= tol) ?
				true:false;
				
				if (controlPointIndex > -1) {
					setResizeCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
				else if (west && resizable) {
					if (north) {
						setResizeCursor(Cursor.getPredefinedCursor(
								Cursor.NW_RESIZE_CURSOR));
					} else {
						if (south) {
							setResizeCursor(Cursor.getPredefinedCursor(
									Cursor.SW_RESIZE_CURSOR));
						} else {
							if (ymid) {
								setResizeCursor(Cursor.getPredefinedCursor(
										Cursor.W_RESIZE_CURSOR));
							}
						}
					}
				} else {
					if (east  && resizable) {
						if (north) {
							setResizeCursor(Cursor.getPredefinedCursor(
									Cursor.NE_RESIZE_CURSOR));
						} else {
							if (south) {
								setResizeCursor(Cursor.getPredefinedCursor(
										Cursor.SE_RESIZE_CURSOR));
							} else {
								if (ymid) {
									setResizeCursor(Cursor.getPredefinedCursor(
											Cursor.E_RESIZE_CURSOR));
								}
							}
						}
					} else {
						if (north && xmid  && resizable) {		
						
							setResizeCursor(Cursor.getPredefinedCursor(
									Cursor.N_RESIZE_CURSOR));
						} else {
							if (south && xmid && resizable) {
								setResizeCursor(Cursor.getPredefinedCursor(
										Cursor.S_RESIZE_CURSOR));
							} else {
								setResizeCursor(Cursor.getDefaultCursor());
								if (e.getSource() == editComponent) {
									editComponent.setCursor(Cursor.getPredefinedCursor(
											Cursor.MOVE_CURSOR));
								}
							}
						}
					}
				}
			}	
		}
	}
	
	/**
	 * Set the current status of EditClient
	 * @param status int defined structure
	 */
	protected void setStatus(int status) {
		switch (status) {
			case DEFAULT_MODE:
				this.status = DEFAULT_MODE;
				break;
				
			case ADDING_OBJECT:
				this.status = ADDING_OBJECT;
				break;
				
			default:
				this.status = status;
				break;
		}
	}
	
	/**
	 * Translate an event point to the current DesignPanel referenece coordinates
	 * @param e MouseEvent
	 */
	protected void translateMouseEvent(MouseEvent e) {
		for (Component c = e.getComponent() ; c != editClient ; 
				c = c.getParent()) {
			e.translatePoint(c.getLocation().x, c.getLocation().y);
		}
	}
	
	/**
	 * Translate a component's bounds to DesignPanel reference coordinates
	 * @param c Component to be translated
	 * @param r Rectangle reference where final bounds are stored
	 */
	protected void translateBounds(Component c, Rectangle r) {
		for (c = c.getParent() ; c != editClient; c = c.getParent()) {
			r.translate(c.getLocation().x, c.getLocation().y);
		}
	}
	
	/**
	* Sets a grid coordinates from a point in memory, typically from mouse click
	* @param pt Point object to be validated
	*/
	protected Point snapPointToGrid(Point pt) {
			
		if (!gridSnapOn) {
			return pt;
		}
		return new Point(snapCoordToGrid(pt.x), snapCoordToGrid(pt.y));
	}
	
	/**
	 * Sets a proper pixel on grid based on gridSize
	 * @param pixel incoming pixel location
	 * @return int new gridded pixel location
	 */
	protected int snapCoordToGrid(int pixel) {
		
		return (gridSnapOn) ? 
			(int) (gridSize * Math.rint((double) pixel / gridSize)) : pixel;
	}
	
	/**
	 * Sets EditClient and its direct components to the same cursor.
	 * @param cursor the Cursor
	 */
	protected void setEditCursor(java.awt.Cursor cursor) {
		editClient.setCursor(cursor);
		Component components[] = editClient.getComponents();
		for (int i = 0; i < components.length; i++) {
			components[i].setCursor(cursor);
		}
	}
	
	
	/**
	 * getTopCompoundObject
	 * Walks up the parent chain and returns the ancestor
	 * that is a direct child of editClient
	 * 
	 * @param cobj Component to start from
	 */
	protected Component getTopCompoundObject(Component cobj) {
		Component next = null;
		while ((next = cobj.getParent()) != editClient) {
			cobj = next;
		}
		return cobj;
	}
	
	/**
	 * setResizeCursor
	 * this private member sets both the EditClient and
	 * EditObject cursors simultaneously
	 * @param cursor the Cursor describing the resize state
	 */
	private void setResizeCursor(java.awt.Cursor cursor) {
		editClient.setCursor(cursor);
		editComponent.setCursor(cursor);
		editResizeStatus = cursor.getType();
	}
	
	/**
	 * creates a popup menu to display to the user
	 */
	private JPopupMenu createPopup() {
		
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		JPopupMenu popUp = new JPopupMenu();
		popUp.setLightWeightPopupEnabled(false);
		Action[] editActions = editMenu.getActions();
		
		if (objectMenu == null) {
			objectMenu = new ObjectMenu();
		}
		
		popUp.add(objectMenu);
		
		if (editActions.length > 0) {
			popUp.add(new JSeparator());
			for (int i = 0; i < editActions.length; i++) {
				popUp.add(editActions[i]);
			}
		}
		return popUp;
	}
	
	/**
	 * Display a popup menu
	 * @param parent Component which has the popup menu
	 * @param x X position of popup menu in parent referenced easel
	 * @param y Y position of popup menu in parent referenced easel
	 */
	private void showPopup(Component parent, int x, int y) {
	
		JPopupMenu popUp = createPopup();
		if (popUp != null) {
		
			if (isInvokerInPopup(parent)) {
				if (menuContainer != null) {
					menuContainer.dispose();
				}
				menuContainer = new PopupMenuFrame();
			
				menuContainer.show(popUp, parent, x, y);
			} else {
				popUp.show(parent, x, y);
			}
		}
	}
	
	/**
	 * Determines if the nearest enclosing EditClient is a popup one
	 * @param c Component which could be in a popup
	 * @return boolean false if not in popup menu already
	 */
	private boolean isInvokerInPopup(Component c) {
		boolean retval = false;
		
		while (c != null) {
			if (!(c instanceof EditClient)) {
				c = c.getParent();
				continue;
			}
			if (c.getClass().getName().indexOf("Popup") > 0) {
				retval = true;
			} else {
				retval = false;
			}
			break;
		}
		return retval;
	}
	
	/**
	 * This private function get the components that are inside the band, which all need
	 * to be grouped together
	 */
	private void groupBandComponents() {
		
		Rectangle bandBounds = band.getBounds();
		Component c[] = ((Container) editClient).getComponents();
		for (int i = 0; i < c.length; i++){
			if ((c[i] instanceof BeanInterface) &&
					bandBounds.union(c[i].getBounds()).equals(bandBounds)) {
				
				bandComponents.addElement(c[i]);
			}
		}
		if (bandComponents.size() > 0) {
			// now create a larger rectangle surrounding all components listed above
			Rectangle closeBounds = ((Component) 
					bandComponents.elementAt(0)).getBounds();
			
			for (int i = 1; i < bandComponents.size(); i++) {
				closeBounds = closeBounds.union(((Component)
							bandComponents.elementAt(i)).getBounds());
			}
			band.setBounds(closeBounds);
			
			if (bandComponents.size() > 1) {
				editMenu.setGroupEnabled(true);
			} else {
				if (bandComponents.size() == 1) {
					setEditComponent((Component)bandComponents.firstElement());
					clearBand();
				}
			}
		} else {
			clearBand();
		}
	}
	
	/**
	 * Sets the current editable Component for EditClient
	 * @param c edit Component to process
	 */
	public void setEditComponent(Component c) {
		
		editComponent = c;
		editResizeStatus = editComponent.getCursor().getType();
		if (editComponent.getParent() instanceof CompoundObject ||
				editComponent.getParent() instanceof BeanContainer) {
			editComponent = getTopCompoundObject(editComponent);
		}
		
		if (editComponent instanceof CompoundObject) {
			editMenu.setUngroupEnabled(true);
		}
		
		editMenu.setRaiseEnabled(true);
		editMenu.setLowerEnabled(true);
		editMenu.setCutEnabled(true);
		editMenu.setCopyEnabled(true);
		editBounds = editComponent.getBounds();
		editClient.repaint();
		editClient.setWasEdited(true);
	}
	
	/**
	 * Returns the current edit component
	 * @return Component current editable component
	 */
	protected Component getEditComponent() {
		return editComponent;
	}
	
	/**
	 * This function removes the RubberBand from EditClient
	 */
	protected void clearBand() {
		if (band != null) {
			bandComponents.removeAllElements();
			editClient.remove(band);
			band = null;
			editMenu.setGroupEnabled(false);
		}
	}
	
	/**
	 * Propagate a repaint request to EditClient
	 */
	public void repaint() {
		editClient.repaint();
	}
	
	/**
	 * Paint the current editClient object
	 * @param g EditClient Graphics object
	 */
	public void paint(Graphics g) {
			
		if (mouseOverBounds != null && inEditMode) {
			g.setColor(Color.red);
			for (int i = 0; i < 3; i++) {
				g.drawRect(mouseOverBounds.x + i, mouseOverBounds.y + i,
					mouseOverBounds.width - i*2-1,
					mouseOverBounds.height - i*2-1);
			}	
		}
		
		if (editComponent != null && !(editComponent instanceof Overlay)) {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					if (i != 1 || j != 1) {
						g.setColor(Color.white);
						g.fillRect(editBounds.x+i*(editBounds.width-1)/2-3,
							editBounds.y+j*(editBounds.height-1)/2-3,
							7,
							7);
						g.setColor(Color.black);
						g.drawRect(editBounds.x+i*(editBounds.width-1)/2-3,
							editBounds.y+j*(editBounds.height-1)/2-3,
							7,
							7);
					}
				}
			}
			
			// paint control points
			if (editComponent instanceof WhiteboardObject) {
				
				WhiteboardObject obj = (WhiteboardObject) editComponent;
				Object[] pts = obj.getPoints().toArray();
				Point loc = obj.getLocation();
				for (int i = 0; i < pts.length; i++) {
					Point pt = (Point) pts[i];
					g.setColor(Color.yellow);
					g.fillOval(pt.x + loc.x - 4, pt.y + loc.y - 4, 9, 9);
					g.setColor(Color.black);
					g.drawOval(pt.x + loc.x - 4, pt.y + loc.y - 4, 9, 9);
				}
			}
		}
	}
}
