package org.seldalio.userif;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamConstants;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEditSupport;

import org.seldalio.beans.editors.PropertyFrame;
import org.seldalio.beans.shapes.WhiteboardInterface;
import org.seldalio.beans.shapes.WhiteboardObject;
import org.seldalio.beans.shapes.WhiteboardProperties;
import org.seldalio.beans.support.BeanContainerSupport;
import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.BeanReadHelper;
import org.seldalio.beans.support.BeanWriteHelper;
import org.seldalio.beans.support.HasInternalBeans;
import org.seldalio.beans.support.HelpBeanInterface;
import org.seldalio.beans.support.JSClassHelper;
import org.seldalio.beans.support.JSExternalizableBean;
import org.seldalio.beans.support.ShowError;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.beans.text.TextObject;
import org.seldalio.builder.ModelResourceManager;
import org.seldalio.builder.iface.BuilderComponent;
import org.seldalio.builder.iface.ModelComponent;
import org.seldalio.builder.iface.ModelConnector;
import org.seldalio.builder.iface.UndoableAddModelComponent;
import org.seldalio.builder.iface.UndoableAddModelConnector;
import org.seldalio.builder.iface.WiringHelper;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.transition.EvolvedBeanInterface;
import org.seldalio.userif.containers.BeanContainer;
import org.seldalio.userif.containers.compound.CompoundObject;
import org.seldalio.userif.containers.popup.PopupButton;
import org.seldalio.userif.containers.popup.PopupPanel;
import org.seldalio.userif.overlay.Overlay;
import org.seldalio.userif.overlay.OverlayControl;
import org.seldalio.userif.undo.SeldalioUndoableEdit;
import org.seldalio.userif.undo.UndoHelper;
import org.seldalio.userif.undo.UndoableAddObject;
import org.seldalio.userif.undo.UndoableBoundsChange;
import org.seldalio.userif.undo.UndoableControlPointDrag;
import org.seldalio.userif.undo.UndoableGroupObjects;
import org.seldalio.userif.undo.UndoableId;
import org.seldalio.userif.undo.UndoableRemoveObject;
import org.seldalio.userif.undo.UndoableSetLocation;
import org.seldalio.userif.undo.UndoableSetSize;
import org.seldalio.userif.undo.UndoableUngroupObjects;
import org.seldalio.utils.StringSerialize;

/** The EditHelper is a class which simplifies the manipulation of beans and whiteboard items
  * in a Mverse interface.  For example, it supports groupings of object classes together, 
  * brings up pop-up menus, and deals with deletion, addition and modification of bean properties.
  * The EditHelper also deals with performing an undo of previous edit operations, including
  * adding beans/whiteboard items, bean and whiteboard movement, and moving spline points
  * on joinable compound objects.  */

public abstract class EditHelper implements MouseListener, MouseMotionListener, UndoableEditListener, EditHelperInterface {

  // Statuses...

  public static final int DEFAULT_MODE   = 0;
  public static final int BANDING        = 1;
  public static final int ADDING_OBJECT  = 2;
  public static final int MOVING         = 3;
  public static final int RESIZING       = 4;
  public static final int WIRING         = 5;

  // The associated model access...
  private ModelAccess ma = null;

  // The selection colour...
  private Color selectColor = Color.green;

  // Add object helper information...
  // Is an if object about to be added?
  protected boolean addingIfObject = false;
  // The class name and MPI of the object to be added...
  protected String addObjectClassName;
  protected ModelPropertyInterface addObjectMpi;
  
  // Whether the grid should be displayed...
  private boolean gridDisplayed = false;

  // The whiteboard properties...
  protected WhiteboardProperties whiteboardProperties = null;

  // The frame containing the object properties...
  protected PropertyFrame mvfe = null;

  // Provided to manually post edits to the undo manager...
  protected UndoableEditSupport undoableEditSupport = null;

  // A link to the overlay control allowing overlays to be managed...
  protected OverlayControl overlayControl = null;

  // A frame for the overlay control...
  private JFrame overlayFrame = null;

  // Whether the overlay panel is active...
  private boolean overlayPanelActive = false;

  // The EditHelper
  protected static EditHelper theHelper = null;

  // A frame for hosting the popup menu in a lightweight interface....
  protected PopupMenuFrame menuContainer = null;

  // The menu containing editing functions...
  protected EditMenu editMenu;

  // The menu controlling object characteristics...
  protected ObjectMenu objectMenu;

  // Set to true following a mouse press and false following a mouse released...
  protected boolean mouseDown = false;

  // The current mode...
  protected int status;

  // The mouse over object bounds...
  protected Rectangle mouseOverBounds = null;

  // Set to the object being edited / added...
  protected Component editComponent = null;

  // Save most recent edit position...
  protected Point editPoint = null;

  // Has mouse3 been dragged?...
  protected boolean button3Dragged = false;
  
  // Set to true if items should snap to a grid position...
  protected boolean gridSnapOn = false;

  // The bounds of the object to be edited...
  protected Rectangle editBounds = null;

  // The parent client...
  protected EditClient editClient;

  // A helper to implement specialised manipulation of drawn or control points...
  protected EditMouseHelper editMouseHelper = null;

  // Helper to deal with wiring...
  protected WiringHelper wiringHelper = null;

  // The current (top-level) interface helper...
  protected InterfaceFrame currentInterface = null;

  // The rubber band...
  protected RubberBand band = null;

  // The statushelp panel...
  protected StatusHelp statusHelp = null;

  // Needed to keep track of cursor appropriate for size change...
  protected int editResizeStatus = Cursor.DEFAULT_CURSOR;

  // The last object added, used for some undoing operations...
  protected BeanInterface objectBeingAdded = null;

  // The grid size...
  protected int gridSize = 10;

  // The components in the band...
  protected Vector bandComponents = null;

  // Whether we are in edit mode or not...
  protected boolean inEditMode = false;

  // Represents the width of the overlays...
  protected int overlayWidth = 0;

  // Represents the height of the overlays...
  protected int overlayHeight = 0;

  // Used for dragging control points...
  protected int controlPointIndex;
  protected Point controlPointStart;

  protected boolean undoActionSuppressed = false;

  // Stacking positions for raising and lowering...
  private static final int RAISE_POSN = 0;
  private static final int LOWER_POSN = -1;

  // Gathers and postEdits edit actions performed on the interface...
  protected void postEdit(SeldalioUndoableEdit undoableEdit) {
    undoableEditSupport.postEdit(undoableEdit);
  }

  // Turns edit mode on or off depending on the parameter passed in...
  protected void setEditMode(boolean editing) {
    if (overlayControl.isOverlayPanelActive()) {
      overlayControl.setVisible(editing);
      // Close down the frame if edit mode is to be switched off...
      if (!editing) {
        overlayControl.editInterface();
      }
    }
    inEditMode = editing;
    setMouseOverBounds(null);
    if (editClient != null) {
      editClient.setCursor(Cursor.getDefaultCursor());
    }
    repaint();
  }

  /** Returns an instance of EditHelper.
    * @return a whiteboard edit helper
    */
  public static EditHelper getEditHelper() {
    return theHelper;
  }

  /** Sets a reference to the model access class for this interface.  Used
    * to add new objects to the model.
    * @param ma the {@link org.seldalio.model.access.ModelAccess} instance
    */
  public void setModelAccess(ModelAccess ma) {
    this.ma = ma;
  }

  /** Returns true if a bean editor frame is currently visible and on screen.  If a frame
    * is visible, repaints during a bean update will be allowed to keep the frame
    * up to date.
    * @return true if a frame is visible, false if no bean properties frame is visible
    */
  public boolean isFrameActive() {
    boolean retVal = false;
    if (mvfe != null && mvfe.isVisible()) {
      retVal = true;
    }
    return retVal;
  }

  /** Closes the lightweight popup menu container...
    */
  public void closePopupMenuContainer() {
    if (menuContainer != null) {
      menuContainer.dispose();
    }
  }

  /** Handle a mouse clicked event.  For most objects, if the
    * mouse is double clicked and no edit operation is
    * taking place, a bean property editor will be started up.  Whiteboard 
    * objects will behave differently when double clicked - they will
    * complete the object being added.
    * @param e the mouse click event
    */
  public void mouseClicked(MouseEvent e) {
    Component source = (Component)e.getSource();
    if (Beans.isDesignTime()) {
      if (editMouseHelper != null) {
        editMouseHelper.mouseClicked(e);
      }
      // Double click edits object...
      else if (e.getClickCount() > 1 || (e.getClickCount() == 1 && source instanceof PopupButton)) {
        switch (status) {
          case DEFAULT_MODE:
            defaultMouseClicked(e);
            break;
          case ADDING_OBJECT:
            checkWhiteboardClick(e);
            break;
          default:
            break;
        }
      }
    }
  }

  /** Handle a mouse pressed event.
    * @param e the mouse press event
    */
  public void mousePressed(MouseEvent e) {
    if (Beans.isDesignTime()) {
      if (editMouseHelper != null) {
        editMouseHelper.mousePressed(e);
      }
      else {
        mouseDown = true;
        translateMouseEvent(e);
        editPoint = e.getPoint();
        Component source = (Component)e.getSource();
        // Reset mouse3 dragged flag...
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
          button3Dragged = false;
        }
        switch (status) {
          case DEFAULT_MODE:
            defaultMousePressed(e);
            break;
          case BANDING:
            startBanding();
            break;
          case ADDING_OBJECT:
            addObjectPoint(e);
            break;
        }
        if (source != editClient && !(source instanceof Overlay)) {
          setMouseOverBounds(source.getBounds(), source);
        }
      }
    }
  }

  /** Handle a mouse released event.
    * @param e the mouse release event
    */
  public void mouseReleased(MouseEvent e) {
    if (Beans.isDesignTime()) {
      closePopupMenuContainer();
      if (editMouseHelper != null) {
        editMouseHelper.mouseReleased(e);
      }
      else {
        mouseDown = false;
        // Handle a popup menu request...
        if ((e.isPopupTrigger() || (e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) && !button3Dragged) {
          editClient.repaint();
          showPopup(e.getComponent(), e.getX(), e.getY());
        }
        else {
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
  }

  /** Handle a mouse entered event.
    * @param e the mouse enter event
    */
  public void mouseEntered(MouseEvent e) {
    Component source = (Component)e.getSource();
    setStatusHelpText(source);
    if (Beans.isDesignTime()) {
      if (editMouseHelper != null) {
        editMouseHelper.mouseEntered(e);
      }
      else {
        switch (status) {
          case DEFAULT_MODE:
            defaultMouseEntered(e);
            break;
        }
      }
    }
    if (Beans.isDesignTime()) {
      if (source != editClient && source instanceof HelpBeanInterface && statusHelp != null) {
          statusHelp.setHelp(((HelpBeanInterface)source).getEditHelp());
        }
      }
      else if (source != editClient && source instanceof HelpBeanInterface && statusHelp != null) {
        statusHelp.setHelp(((HelpBeanInterface)source).getUserHelp());
      }
  }

  /** Handle a mouse exited event.
    * @param e the mouse exit event
    */
  public void mouseExited(MouseEvent e) {
    Component source = (Component)e.getSource();
    if (Beans.isDesignTime()) {
      if (editMouseHelper != null) {
        editMouseHelper.mouseExited(e);
      }
      else {
        switch (status) {
          case DEFAULT_MODE:
            // Don't update component status or remove mouse-over bounds
            // while the mouse button is down...
            if (!mouseDown) {
              source.setCursor(Cursor.getDefaultCursor());
              if (mouseOverBounds != null) {
                setMouseOverBounds(null);
              }
            }
            break;
        }
      }
    }
    clearStatusHelpText(source);
  }

  /** Handle a mouse drag event.
    * @param e the mouse move event
    */
  public void mouseDragged(MouseEvent e) {
    Component source = (Component)e.getSource();
    translateMouseEvent(e);
    if (Beans.isDesignTime()) {
      if (editMouseHelper != null) {
        editMouseHelper.mouseDragged(e);
      }
      else {
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK && status != BANDING) {
          addRubberBand();
          startBanding();
          button3Dragged = true;
          if (editClient != null) {
            editClient.repaint();
          }
        }
        switch (status) {
          case DEFAULT_MODE:
            defaultMouseDragged(e);
            break;
          case BANDING:
            setBandSize(e);
            break;
        }
      }
    }
  }

  /** Handle a mouse move event.
    * @param e the mouse move event
    */
  public void mouseMoved(MouseEvent e) {
    if (Beans.isDesignTime()) {
      if (editMouseHelper != null) {
        editMouseHelper.mouseMoved(e);
      }
      else {
        translateMouseEvent(e);
        // Call a method to set the whiteboard current drawing point if that is permitted...
        Point pt = snapPointToGrid(e.getPoint());
        if (status == ADDING_OBJECT && objectBeingAdded != null && objectBeingAdded instanceof WhiteboardObject) {
          setCurrentWhiteBoardPoint((WhiteboardObject)objectBeingAdded, pt);
        }

        if (editBounds != null && editComponent != null) {
          boolean resizable = ((BeanInterface)editComponent).isResizable();
          boolean inControlPoint = false;
          if (editComponent instanceof WhiteboardObject) {
            controlPointIndex = ((WhiteboardObject)editComponent).getControlPointIndex(pt.x, pt.y);
          }
          else {
            controlPointIndex = -1;
          }
          int tol = 3;
          int x = e.getX();
          // Various flags to assess which tool to use...
          boolean west = Math.abs(editBounds.x + tol - x) <= tol;
          boolean east = Math.abs(editBounds.x + editBounds.width - 1 - tol - x) <= tol;
          boolean xmid = Math.abs(editBounds.x + editBounds.width / 2 - x) <= tol;
          int y = e.getY();
          boolean north = Math.abs(editBounds.y + tol - y) <= tol;
          boolean south = Math.abs(editBounds.y + editBounds.height - 1 - tol - y) <= tol;
          boolean ymid = Math.abs(editBounds.y + editBounds.height / 2 - y) <= tol;
          if (controlPointIndex > -1) {
            setResizeCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          }
          else if (west && resizable) {
            if (north) {
              setResizeCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
            }
            else if (south) {
              setResizeCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
            }
            else if (ymid) {
              setResizeCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
            }
          }
          else if (east && resizable) {
            if (north) {
              setResizeCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
            }
            else if (south) {
              setResizeCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
            }
            else if (ymid) {
              setResizeCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            }
          }
          else if (north && xmid && resizable) {
            setResizeCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
          }
          else if (south && xmid && resizable) {
            setResizeCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
          }
          else {
            setResizeCursor(Cursor.getDefaultCursor());
            if (e.getSource() == editComponent) {
              editComponent.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            }
          }
        }
      }
    }
  }

  /** Sets the current editHelper status, switching to the wiring helper
    * for WIRING mode.
    * @param status the status to set
    */
  protected void setStatus(int status) {
    EditMouseHelper newEditMouseHelper = null;
    switch (status) {
      case DEFAULT_MODE:
        newEditMouseHelper = null;
        break;
      case BANDING:
        newEditMouseHelper = null;
        break;
      case ADDING_OBJECT:
        newEditMouseHelper = null;
        break;
      case WIRING:
        newEditMouseHelper = wiringHelper;
    }
    if (newEditMouseHelper != editMouseHelper) {
      if (editMouseHelper != null) {
        editMouseHelper.cancelAction();
      }
      editMouseHelper = newEditMouseHelper;
      if (editMouseHelper != null) {
        editMouseHelper.setEditClient(editClient);
      }
    }
    this.status = status;
  }

  /** Translates the specified mouse event to properly reflect clicks on 
    * inner components, relative to the editClient.
    * @param e the mouse event to be translated
    */
  protected void translateMouseEvent(MouseEvent e) {
    Component c = e.getComponent();
    while (c != editClient) {
      e.translatePoint(c.getLocation().x, c.getLocation().y);
      c = c.getParent();
    }
  }

  /** Translates a rectangle back to the parent coords.
    */
  protected void translateBounds(Component c, Rectangle r) {
    c = c.getParent();
    while (c != editClient) {
      r.translate(c.getLocation().x, c.getLocation().y);
      c = c.getParent();
    }
  }

 /** Takes a point on the editing client, and translates it to
    * a point on the grid.  It is rounded to the nearest grid coordinate
    * according to the gridSize
    * @param pt the point to be translated
    * @return point the translated point
    */
  protected Point snapPointToGrid(Point pt) {
    if (!gridSnapOn) {
      return pt;
    }
    else {
      return new Point(snapCoordToGrid(pt.x), snapCoordToGrid(pt.y));
    }
  }

  /** Takes a pixel coordinate and translates that to a pixel
    * on the grid.
    * @param pixel the pixel to be snapped to the grid
    * @return the grid-snapped pixel
    */
  protected int snapCoordToGrid(int pixel) {
    return gridSnapOn ? (int)(gridSize * Math.rint((double)pixel / gridSize)) : pixel;
  }

  /** Sets the cursor to be used when using mverse.  
    * @param cursor the cursor to become current on the editClient and its children
    */
  protected void setEditCursor(Cursor cursor) {
    editClient.setCursor(cursor);
    Component[] c = editClient.getComponents();
    for (int i = 0; i < c.length; i++) {
      c[i].setCursor(cursor);
    }
  }

  // Get the top compound object...
  protected Component getTopCompoundObject(Component cobj) {
    Component next;
    while ((next = (Component)cobj.getParent()) != editClient) {
      cobj = next;
    }
    return cobj;
  }

  private void setResizeCursor(Cursor cursor) {
    editClient.setCursor(cursor);
    editComponent.setCursor(cursor);
    editResizeStatus = cursor.getType();
  }

  private JPopupMenu createPopup(Component parent) {
    // Set the default to heavyweight popups...
    JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    JPopupMenu popUp = new JPopupMenu();
    popUp.setLightWeightPopupEnabled(false);
    Action[] editActions = editMenu.getActions();
    // Recreate view...
    if (objectMenu == null) {
      objectMenu = new ObjectMenu();
    }
    popUp.add(objectMenu);
    // Next to last - the edit actions...
    if (editActions.length > 0) {
      popUp.add(new JSeparator());
      for (int i = 0; i < editActions.length; i++) {
        popUp.add(editActions[i]);
      }
    }
    // Last - the properties menu item...
    popUp.add(new JSeparator());
    popUp.add(new EditHelperClosure(this, "Properties", parent));
    return popUp;
  }

  // Show the popup menu if appropriate...
  private void showPopup(Component parent, int x, int y) {
    JPopupMenu popUp = createPopup(parent);
    if (popUp != null) {
      // Check the hierarchy to ensure that we are running in a popupmenu...
      if (isInvokerInPopup(parent)) {
        closePopupMenuContainer();
        menuContainer = new PopupMenuFrame();
        menuContainer.show(popUp, parent, x, y);
      }
      else {
        popUp.show(parent, x, y);
      }
    }
  }

  /* Checks the parents of the supplied component to see if they belong
   * to a PopuPanel, returns true if in a popupPanel.
   */
  private boolean isInvokerInPopup(Component c) {
    boolean retval = false;
    while (c != null) {
      if (c instanceof EditClient) {
        if (c.getClass().getName().indexOf("Popup") > 0) {
          retval = true;
        }
        else {
          retval = false;
        }
        break;
      }
      c = c.getParent();
    }  
    // Couldn't find a parent, so return false...
    return retval;
  } 

  // Adds the current bean components to the band perimeter...
  private void groupBandComponents() {
    Rectangle bandBounds = band.getBounds();
    int i;
    Component[] c = ((Container)editClient).getComponents();
    for (i = 0; i < c.length; i++) {
      if (c[i] instanceof BeanInterface) {
        if (bandBounds.union(c[i].getBounds()).equals(bandBounds)) {
          bandComponents.addElement(c[i]);
        }
      }
    }
    if (bandComponents.size() > 0) {
      // Set the band bounds equal to the group bounds...
      Rectangle closeBounds = ((Component)bandComponents.elementAt(0)).getBounds();
      for (i = 1; i < bandComponents.size(); i++) {
        closeBounds = closeBounds.union(((Component)bandComponents.elementAt(i)).getBounds());
      }
      setBandBounds(closeBounds);
      if (bandComponents.size() > 1) {
        editMenu.setGroupEnabled(true);
      }
      else if (bandComponents.size() == 1) {
        setEditComponent((Component)bandComponents.firstElement());
        clearBand();
      }
    }
    else {
      clearBand();
    }
  }

  /** Sets the object to be edited to a particular component.
    */
  public void setEditComponent(Component c) {
    editComponent = c;
    editResizeStatus = editComponent.getCursor().getType();
    if (editComponent.getParent() instanceof CompoundObject || editComponent.getParent() instanceof BeanContainer) {
      editComponent = getTopCompoundObject(editComponent);
    }
    // Check whether the component is a compound
    if (editComponent instanceof CompoundObject) {
      editMenu.setUngroupEnabled(true);
    }
    editMenu.setRaiseEnabled(true);
    editMenu.setLowerEnabled(true);
    editMenu.setCutEnabled(true);
    editMenu.setCopyEnabled(true);
    // Display handles...
    setEditBounds(editComponent.getBounds());
    editClient.repaint();
    editClient.setWasEdited(true);
    if (wiringHelper != null) {
      wiringHelper.setEditComponent(c);
    }
  }

  /** Returns the current edit component.
    */
  protected Component getEditComponent() {
    return editComponent;
  }

  // Make sure band and components aren't in the editClient...
  protected void clearBand() {
    if (band != null) {
      // Clear the components....
      bandComponents.removeAllElements();
      // Remove the band...
      editClient.remove(band);
      band = null;
      editMenu.setGroupEnabled(false);
    }
  }

  /** Cancels an add operation.
    */
  public void cancelAdd() {
    if (status == ADDING_OBJECT) {
      clearObjectBeingAdded();
      clearEditComponent();
      setStatus(DEFAULT_MODE);
      setEditCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /** Clears the edit bounds and sets the buttons back to their default status.
    */
  public void clearEditComponent() {
    if (editComponent != null) {
      editComponent.setCursor(Cursor.getDefaultCursor());

      // Keep the property editor open for popup buttons at design time...
      if ((!(editComponent instanceof PopupButton)) || !Beans.isDesignTime()) {
        clearEditor();
      }
      editComponent = null;
      setEditBounds(null);
      editMenu.setRaiseEnabled(false);
      editMenu.setLowerEnabled(false);
      editMenu.setCutEnabled(false);
      editMenu.setCopyEnabled(false);
      editMenu.setUngroupEnabled(false);

      editClient.repaint();
    }
    clearBand();
    // Also clear edit component for the wiring helper, if one exists...
    if (wiringHelper != null) {
      wiringHelper.clearEditComponent();
    }
  }

  /** Clears off an object that is being added.
    */
  public void clearObjectBeingAdded() {
    if (objectBeingAdded != null) {
      removeObject((Component)objectBeingAdded);
      objectBeingAdded = null;
    }
  }

  /** Changes the size of the selected object bounds according to the current
    * mousemove event.  This is done to the rubber band bounds only.
    * @param e the mouse move event
    */
  protected void setBandSize(MouseEvent e) {
    // Get the max and min edge coords for x and y...
    int x = snapCoordToGrid(editPoint.x);
    int y = snapCoordToGrid(editPoint.y);
    int sizex = snapPointToGrid(((MouseEvent)e).getPoint()).x - x;
    int sizey = snapPointToGrid(((MouseEvent)e).getPoint()).y - y;
    // Flip X if necessary...
    if (sizex < 0) {
      x = snapCoordToGrid(editPoint.x) + sizex;
      sizex = -sizex;
    }
    // Flip Y if necessary...
    if (sizey < 0) {
      y = snapCoordToGrid(editPoint.y) + sizey;
      sizey = -sizey;
    }
    setBandBounds(new Rectangle(x, y, sizex, sizey));
    band.repaint();
  }

  /** Sets the interface back to default mode.
    */
  public void setDefaultMode() {
    int oldStatus = status;
    setStatus(DEFAULT_MODE);
    if (editClient != null && (oldStatus == BANDING || oldStatus == ADDING_OBJECT)) {
      clearObjectBeingAdded();
      clearEditComponent();
      setEditCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /** Sets the statushelp panel on the EditHelper.  This allows
    * help text to be displayed by controls.
    * @param statusHelp the status help panel
    */
  public void setStatusHelp(StatusHelp statusHelp) {
    this.statusHelp = statusHelp;
  }

  public void overlayPanelVis(boolean vis) {
    if (!vis) {
      overlayControl.closeWindow();
    }
    else {
      overlayControl.setVisible(vis);
    }
  }

  /** Updates the overlay panel with the names of the overlay panels.
    */
  public void updateOverlays(boolean newInterface) {
    saveOverlayNames();
    if (editClient instanceof DrawingPanel) {
      overlayControl.setDrawingPanel(editClient);
      overlayControl.updateOverlayPanel(newInterface);
    }
  }

  /** Saves the names of the overlays onto the interface.
    */
  public void saveOverlayNames() {
    overlayControl.saveOverlayNames();
  }

  /** Adds a rubber band for grouping multiple objects into a compound object.
    * The rubber band only lives for as long as it takes to create an aggregate
    * object from it.
    */
  public void addRubberBand() {
    setStatus(BANDING);
    clearObjectBeingAdded();
    clearEditComponent();
    setEditCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
  }

  /** Creates an aggregate object, assuming that a rubber band is in existence.
    * Any objects that have been selected are aggregated into the new compound
    * object.
    */
  public void groupObjects() {
    groupObjects(true);
  }

  // Internal grouping algorithm...
  protected void groupObjects(boolean storeAsUndoable) {
    if (band != null && bandComponents != null && bandComponents.size() > 0) {
      CompoundObject co = new CompoundObject(band, bandComponents);
      addBean(co);
      if (storeAsUndoable) {
        postEdit(new UndoableGroupObjects(((BeanInterface)co).getLocalId()));
      }
      clearBand();
      setEditComponent(co);
    }
  }

  /** Ungroups the current compound object into separate items.
    */
  public void ungroupObjects() {
    ungroupObjects(editComponent, true);
  }

  public void ungroupObjects(Component co, boolean storeAsUndoable) {
    if (co != null && co instanceof CompoundObject) {
      Component[] components = ((Container)co).getComponents();
      Point gloc = co.getLocation();
      // The undo edit is posted before the components are distributed
      // over the parent panel...
      if (storeAsUndoable) {
        postEdit(new UndoableUngroupObjects((BeanInterface)co));
      }
      for (int i = components.length - 1; i >= 0; i--) { 
        if (components[i] instanceof BeanInterface) {
          Rectangle bounds = components[i].getBounds();
          components[i].setLocation(bounds.x + gloc.x, bounds.y + gloc.y);
          editClient.add(components[i], 0);
        }
      }
      ((Container)co).removeAll();
      removeObject(co, false);
      clearEditComponent();
    }
  }

  private boolean inRubberBand(Point p) {
    if (band != null) {
      return p.x >= band.getBounds().x &&
             p.x <= band.getBounds().x + band.getBounds().width &&
             p.y >= band.getBounds().y &&
             p.y <= band.getBounds().y + band.getBounds().height;
    }
    else {
      return false;
    }
  }

  protected UiManager getUiManager() {
    return org.seldalio.userif.helpers.UiManager.getUiManager();
  }

  /** Sets the current EditClient for this EditHelper.  If any objects are current
    * in the EditHelper, they should all be reset.
    * @param editClient the current editClient
    */
  public void setEditClient(EditClient editClient) {
    closePopupMenuContainer();
    if (editClient == null) {
      if (this.editClient != null) {
        clearEditClient();
      }
      this.editClient = editClient;
      return;
    }
    if (this.editClient != editClient) {
      // Set up an internal popup panel, as appropriate...
      if (editClient.getClass().getName().indexOf("Popup") > 0) {
        if (this.editClient != null) {
          this.editClient.setWasEdited(true);
        }
        getUiManager().setOverlaysEnabled(false);
      }
      else {
        // Enable overlays for a non-popup client...
        clearEditor();
        getUiManager().setOverlaysEnabled(true);
      }
      if (this.editClient != null) {
        clearEditClient();
      }
      this.editClient = editClient;
      if (editMouseHelper != null) {
        editMouseHelper.setEditClient(editClient);
      }
      // Set the children of the panel to listen to mouse events...
      ((Component)editClient).removeMouseListener(this);
      ((Component)editClient).removeMouseMotionListener(this);
      ((Component)editClient).addMouseListener(this);
      ((Component)editClient).addMouseMotionListener(this);
      Component[] c = editClient.getComponents();
      for (int i = 0; i < c.length; i++) {
        c[i].removeMouseListener(this);
        c[i].removeMouseMotionListener(this);
        c[i].addMouseListener(this);
        c[i].addMouseMotionListener(this);
      }
    }

    // Set the overlay manager to apply to the current drawing panel...
    if (editClient instanceof DrawingPanel) {
      overlayControl.setDrawingPanel(editClient);
    }
    if (editClient != null) {
      UndoHelper.getUndoHelper().registerEditClient(editClient);
    }
  }

  /** Adds mouse event listeners to a frame added to the mverse editClient.
    */
  public void addMouseListeners(EditClient editClient) {
    ((Component)editClient).removeMouseListener(this);
    ((Component)editClient).removeMouseMotionListener(this);
    ((Component)editClient).addMouseListener(this);
    ((Component)editClient).addMouseMotionListener(this);
    Component[] c = editClient.getComponents();
    for (int i = 0; i < c.length; i++) {
      c[i].removeMouseListener(this);
      c[i].removeMouseMotionListener(this);
      c[i].addMouseListener(this);
      c[i].addMouseMotionListener(this);
    }
  }

  /** Removes mouse listeners from the old editClient.
    */
  public void removeMouseListeners(EditClient editClient) {
    ((Component)editClient).removeMouseListener(this);
    ((Component)editClient).removeMouseMotionListener(this);
    Component[] c = editClient.getComponents();
    for (int i = 0; i < c.length; i++) {
      c[i].removeMouseListener(this);
      c[i].removeMouseMotionListener(this);
    }
  }

  /** Gets the current editClient from the EditHelper.
    */
  public EditClient getEditClient() {
    return editClient;
  }

  /** Cancels the current editClient.  Must remove listeners.
    */
  protected void clearEditClient() {
    // Clear listeners...
    ((Component)editClient).removeMouseListener(this);
    ((Component)editClient).removeMouseMotionListener(this);
    // Ensure that listeners are removed from all applicable components on the client...
    Component[] c = editClient.getComponents();
    for (int i = 0; i < c.length; i++) {
      c[i].removeMouseListener(this);
      c[i].removeMouseMotionListener(this);
    }
    setEditBounds(null);
    setMouseOverBounds(null);
    if (band != band) {
      editClient.remove(band);
    }
    clearEditComponent();
    setStatus(DEFAULT_MODE);
    editClient.setEditHelper(null);
  }

  /** Sets wiring mode on - this should be used on models.
    */
  public void setWiring() {
    setStatus(WIRING);
  }

  /** Sets the menu to be used to perform edit operations...
    * @param editMenu to use
    */
  protected void setEditMenu(EditMenu editMenu) {
    this.editMenu = editMenu;
  }

// Edit menu functions...

  /** Performs an undo for the latest edit action performed.
    */
  public void undo() {
    UndoHelper.getUndoHelper().undo();
  }
    
  /** Performs a redo for the latest edit action performed.
    */
  public void redo() {
    UndoHelper.getUndoHelper().redo();
  }

  /** Sets the selection colour.
    */
  public void setSelectColor(Color c) {
    selectColor = c;
    if (Beans.isDesignTime()) {
      editClient.repaint();
    }
  }

  /** Gets the selection colour.
    */
  public Color getSelectColor() {
    return selectColor;
  }

  /** Handles the host O/S clipboard for copying objects.
    */
  public void copyCurrentObject() {
    if (editComponent != null) {
      Clipboard clipboard = ((Component)editClient).getToolkit().getSystemClipboard();
      String retval = null;
      try {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.useProtocolVersion(ObjectStreamConstants.PROTOCOL_VERSION_1); 
        // Get a helper...
        if (editComponent instanceof JSExternalizableBean) {
          JSClassHelper helper = new JSClassHelper(editComponent);
          BeanWriteHelper.getWriteHelper().initialiseClassHelper(helper, (JSExternalizableBean)editComponent);
          out.writeObject(helper);
        }
        out.flush();
        byte[] data = byteOut.toByteArray();
        char[] datac = new char[data.length];
        for (int i = 0; i < datac.length; i++) {
          datac[i] = (char)data[i];
        }
        retval = new String(datac);
        out.close();
      }
      catch (Exception e) {
        ErrorHandler.reportExceptionExtra(e, "Error copying to clipboard " + e + " " + editComponent, this);
        return;
      }
      clipboard.setContents(new StringSelection(retval), null);
      editMenu.setPasteEnabled(true);
    }
  }

  /** Handles the host O/S clipboard for cutting objects.  Objects are
    * removed from the drawing area and copied to the clipboard.
    */
  public void cutCurrentObject() {
    if (editComponent != null) {
      copyCurrentObject();
      removeObject(editComponent);
      setEditCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      setMouseOverBounds(null);
    }
  }

  /** Handles the host O/S clipboard for pasting objects.  Copies 
    * objects in the clipboard onto the drawing area and sets an undoable edit for each one.
    * @see UndoableAddObject
    */
  public void pasteObject() {
    Component c = null;
    try {
      Transferable clipboardContents = ((Component)editClient).getToolkit().getSystemClipboard().getContents(this);
      StringReader sr = (StringReader)clipboardContents.getTransferData(DataFlavor.plainTextFlavor);
      // Unpack it...
      BeanInterface mvb = (BeanInterface)getDeserializedComponent(sr);
      if (mvb instanceof ModelConnector) {
        System.out.println("Paste on ModelConnector not permitted");
        return;
      }
      clearMverseIds(mvb);
      c = (Component)mvb;
      // Move down/right by 10 pixels to show it's been pasted
      Rectangle bounds = c.getBounds();
      c.setBounds(bounds.x + 10, bounds.y + 10, bounds.width, bounds.height);
      // A pasted model component needs an identifier of its own before it joins the model...
      if (wiringHelper != null && c instanceof BuilderComponent) {
        wiringHelper.allocateModelIdentifier((BuilderComponent)c);
      }
      addBean((BeanInterface)c);
      if (c instanceof Container) {
        ((Container)c).validate();
      }
    }
    catch (Exception ex) {
      if (editClient instanceof ShowError) {
        ErrorHandler.reportMessage("Error pasting from clipboard " + ex);
      }
      ErrorHandler.reportException(ex, this);
      return;
    }
    setEditComponent(c);
    if (wiringHelper != null & c instanceof ModelComponent) {
      postEdit(new UndoableAddModelComponent(((BeanInterface)c).getLocalId(), "paste"));
    }
    else if (wiringHelper != null & objectBeingAdded instanceof ModelConnector) {
      postEdit(new UndoableAddModelConnector(((BeanInterface)c).getLocalId(), "paste"));
    }
    else {
      postEdit(new UndoableAddObject(((BeanInterface)c).getLocalId(), "paste"));
    }
  }

  // Clears all identifiers from an object.....this is essential as
  // the pasted object has the same keys as the copied ones...
  private void clearMverseIds(BeanInterface mvb) {
    ((BeanInterface)mvb).setLocalId(-1);
    ((BeanInterface)mvb).setGlobalId(-1);
    if (mvb instanceof CompoundObject) {
      Component[] components = ((Container)mvb).getComponents();
      for (int i = 0; i < components.length; i++) {
        clearMverseIds((BeanInterface)components[i]);
      }
    }
  }

    // Returns a deserialized component when given an input stream...
  private Object getDeserializedComponent(StringReader sr) {
    Object retval = null;
    try {
      int charCount = 0;
      int nexcount = 0;
      // Count up all the characters, then reset and read them into a byte array...
      while (sr.read() >= 0) {
        charCount++;
      }
      sr.reset();
      byte[] data = new byte[charCount];
      for (int i = 0; i < charCount; i++) {
        data[i] = (byte)sr.read();
      }
      ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
      ObjectInputStream in = new ObjectInputStream(byteIn);
      in.setObjectInputFilter(StringSerialize.SAVED_CLASSES);
      retval = in.readObject();
    }
    catch (Exception e) {
      if (editClient instanceof ShowError) {
        ErrorHandler.reportMessage("Error from clipboard " + e);
      }
      ErrorHandler.reportException(e, this);
    }
    // Check on whether it's a JSClassHelper...
    if (retval instanceof JSClassHelper) {
      JSClassHelper helper = (JSClassHelper)retval;
      retval = helper.newInstance();
      // Restore the bean prior to returning the instance...
      BeanReadHelper.getReadHelper().restoreBean(helper, (JSExternalizableBean)retval);
    }
    return retval;
  }

  /** Ensures that a lightweight popup menu is brought to the front, 
    * if the current interface refers to a lightweight popup.  Does
    * nothing if there is no current popupMenuContainer.
    */
  public void checkPopupMenuVisibility() {
    if (menuContainer != null) {
      menuContainer.toFront();
    }
  }

  // Adds a rubber band to the currently displayed drawing panel...
  protected void startBanding() {
    if (band == null) {
      band = new RubberBand();
      // Set the rubber band foreground colour according to the
      // editClient background colour.  If it is light, for example, the
      // rubberband will be dark
      band.setForeground(getVisibleColor(((Component)editClient).getBackground()));
      editClient.add(band, 0);
      // Create the band components list...
      bandComponents = new Vector<>(10);
    }
    else {
      setBandBounds(new Rectangle(0, 0, 0, 0));
      bandComponents.removeAllElements();
    }
  }

    /** Sets the bounds of the rubber band associated with this BeanHelper.
      * @param bounds the new bounds
      */
    protected void setBandBounds(Rectangle bounds) {
      if (band != null) {
        band.setBounds(bounds);
      }
    }


// Default mouse event handlers called from the main mouse event handlers.

  // Handle a mouse pressed on the default editClient...
  protected void defaultMousePressed(MouseEvent e) {
    Component source = (Component)e.getSource();
    if (!inRubberBand(editPoint)) {
      clearBand();
      if (source != editClient && !(source instanceof Overlay)) {
        setEditComponent(source);
        // ... change cursor to a move cursor...
        if (inEditMode) {
          source.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
      }
      else {
        clearEditComponent();
      }
    }
    // Cannot assume that controlPointIndex is nonzero, since mouse
    // needs to have been moved before the pressed gets processed..
    if (source instanceof WhiteboardObject) {
      ((WhiteboardObject)source).initialiseControlDrag(editPoint.x, editPoint.y);
      snapPointToGrid(((MouseEvent)e).getPoint());
      if (controlPointIndex != -1) {
        // Save the original point...
        Vector vector = ((WhiteboardObject)source).getPoints();
        Point ref = editComponent.getLocation();
        controlPointStart = new Point((Point)vector.elementAt(controlPointIndex));
        controlPointStart.translate(ref.x, ref.y);
        
        // Need to check on whether the wiringHelper should played with at all...
        if (source instanceof ModelConnector && wiringHelper != null) {
          wiringHelper.initialiseControlPointDrag((ModelConnector)source, controlPointIndex, controlPointStart);
        }
      }
    }
  }

  // Handle a mouse released on the default editClient...
  protected void defaultMouseReleased(MouseEvent e) {
    if (editComponent != null) {
      final Rectangle oldBounds = editBounds;
      setEditBounds(editComponent.getBounds());
      if (editComponent instanceof WhiteboardObject && controlPointIndex != -1) {
        // Get the new point...
        Vector vector = ((WhiteboardObject)editComponent).getPoints();
        Point controlPointEnd = new Point((Point)vector.elementAt(controlPointIndex));
        Point ref = editComponent.getLocation();
        controlPointEnd.translate(ref.x, ref.y);

        // Post an edit for the control point being moved only if the object is not being created...
        if (objectBeingAdded == null) {
          postEdit(new UndoableControlPointDrag(((WhiteboardObject)editComponent).getLocalId(), controlPointIndex, controlPointStart, controlPointEnd));
        }

        if (editComponent instanceof ModelConnector && wiringHelper != null) {
          wiringHelper.controlPointReleased((ModelConnector)editComponent, controlPointIndex, controlPointEnd);
        }
        controlPointIndex = -1;
      }
      else if (oldBounds != null && !editBounds.equals(oldBounds)) {
        // A location or size change is registered...
        if (oldBounds.x == editBounds.x && oldBounds.y == editBounds.y) {
          postEdit(new UndoableSetSize(((BeanInterface)editComponent).getLocalId(), oldBounds.width, oldBounds.height, editBounds.width, editBounds.height));
        }
        else if (oldBounds.width == editBounds.width && oldBounds.height == editBounds.height) {
          postEdit(new UndoableSetLocation(((BeanInterface)editComponent).getLocalId(), oldBounds.x, oldBounds.y, editBounds.x, editBounds.y));
        }
        else {
          postEdit(new UndoableBoundsChange(((BeanInterface)editComponent).getLocalId(), oldBounds, editBounds));
        }
      }
    }
  }

  // Handle a mouse entered on the default editClient...
  protected void defaultMouseEntered(MouseEvent e) {
    Component source = (Component)e.getSource();
    // Implement a rollover effect for the mouseoverbounds...
    if (!mouseDown && source != editClient && !(source instanceof Overlay)) {
      setMouseOverBounds(source.getBounds(), source);
      source.repaint();
      // ... change cursor to a move cursor...
      if (inEditMode) {
        source.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
      }
      else {
        source.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }

  // Handle a mouse clicked on the default editClient...
  // A helper method to allow click emulation with coordinates.
  protected void defaultMouseClicked(Component source, Point posn) {

    if (source instanceof BeanInterface) {
      if (source instanceof HasInternalBeans) {
        HasInternalBeans beanOwner = (HasInternalBeans)source;
        initialiseBeanEditor(beanOwner.getBean(posn.x, posn.y));
      }
      else {
        initialiseBeanEditor(source);
      }
    }
    // But if the parent is a bean, check for its source bean...
    else {
      Component parent = source.getParent();
      if (parent instanceof BeanInterface) {
        if (parent instanceof HasInternalBeans) {
          posn.translate(parent.getLocation().x, parent.getLocation().y);
          HasInternalBeans beanOwner = (HasInternalBeans)parent;
          initialiseBeanEditor(beanOwner.getBean(posn.x, posn.y));
        }
        else {
          initialiseBeanEditor(parent);
        }
        
      }
    }

  }

  // Handle a mouse clicked from a mouseEvent...
  protected void defaultMouseClicked(MouseEvent e) {
    defaultMouseClicked((Component)e.getSource(), e.getPoint());
  }

  // Checks for a multiple click for use with a whiteboard object...
  // A multiple click while a whiteboard object is being added
  // completes the size or point parameters for the object.
  protected void checkWhiteboardClick(MouseEvent e) {
    /** Completes the addition of a whiteboard object, if one is available...*/
    if (objectBeingAdded != null && objectBeingAdded instanceof WhiteboardObject) {
      translateMouseEvent(e);
      whiteboardMultipleClick((WhiteboardObject)objectBeingAdded, snapPointToGrid(((MouseEvent)e).getPoint()));
    }
  }

  // Convenience method to round a dimension so that it is snapped to the grid...
  private int roundDimension(int val) {
    if (getSnapToGrid()) {
      int rem = val % gridSize;
      if (rem != 0) {
        if (rem >= gridSize / 2) {
          val = val + (gridSize - rem);
        }
        else {
          val = val - rem;
        }
      }
    }
    return val;
  }

  // Handle a mouse drag on the default editClient...
  protected void defaultMouseDragged(MouseEvent e) {
    Component source = (Component)e.getSource();
    if (source != editClient) {
      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
        int dx = e.getX() - editPoint.x;
        int dy = e.getY() - editPoint.y;
        Component parent;
        // Resize the object or move a control point...
        if (source instanceof ModelConnector || (editResizeStatus != Cursor.MOVE_CURSOR && !((parent = (Component)source.getParent()) instanceof CompoundObject || parent instanceof BeanContainer))) {
          switch (editResizeStatus) {
            case Cursor.E_RESIZE_CURSOR:
              setEditComponentBounds(editBounds.x, editBounds.y, roundDimension(e.getX()) - editBounds.x, editBounds.height, false);
              break;
            case Cursor.N_RESIZE_CURSOR:
              setEditComponentBounds(editBounds.x, roundDimension(e.getY()), editBounds.width, editBounds.y - roundDimension(e.getY()) + editBounds.height, false);
              break;
            case Cursor.W_RESIZE_CURSOR:
              setEditComponentBounds(roundDimension(e.getX()), editBounds.y, editBounds.x - roundDimension(e.getX()) + editBounds.width, editBounds.height, false);
              break;
            case Cursor.S_RESIZE_CURSOR:
              setEditComponentBounds(editBounds.x, editBounds.y, editBounds.width, roundDimension(e.getY()) - editBounds.y, false);
              break;
            case Cursor.NW_RESIZE_CURSOR:
              setEditComponentBounds(roundDimension(e.getX()), roundDimension(e.getY()), editBounds.x - roundDimension(e.getX()) + editBounds.width, editBounds.y -  roundDimension(e.getY()) + editBounds.height, false);
              break;
            case Cursor.NE_RESIZE_CURSOR:
              setEditComponentBounds(editBounds.x, roundDimension(e.getY()), roundDimension(e.getX()) - editBounds.x, editBounds.y - roundDimension(e.getY()) + editBounds.height, false);
              break;
            case Cursor.SE_RESIZE_CURSOR:
              setEditComponentBounds(editBounds.x, editBounds.y, roundDimension(e.getX()) - editBounds.x, roundDimension(e.getY()) - editBounds.y, false);
              break;
            case Cursor.SW_RESIZE_CURSOR:
              setEditComponentBounds(roundDimension(e.getX()), editBounds.y, editBounds.x - roundDimension(e.getX()) + editBounds.width, roundDimension(e.getY()) - editBounds.y, false);
              break;
            case Cursor.HAND_CURSOR:
              if (editComponent instanceof WhiteboardObject) {
                whiteboardMoveControlPoint((WhiteboardObject)editComponent, controlPointIndex, snapPointToGrid(e.getPoint()));

                // See if we need to check for an interaction with the wiringHelper...
                if (editComponent instanceof ModelConnector && wiringHelper != null) {
                  wiringHelper.controlPointMoved((ModelConnector)editComponent, controlPointIndex, snapPointToGrid(e.getPoint()));
                }
              }
              editClient.repaint();
              break;
          }
        }
        // Reposition the item, as the move cursor is active, or
        // we are inside an aggregate object or scrolling panel...
        else if ((parent = (Component)source.getParent()) instanceof CompoundObject || parent instanceof BeanContainer) {
          setObjectLocation(getTopCompoundObject(parent), snapCoordToGrid(editBounds.x + dx), snapCoordToGrid(editBounds.y + dy), false);
        }
        else if (parent instanceof Overlay) {
          setObjectLocation(source, snapCoordToGrid(editBounds.x + dx), snapCoordToGrid(editBounds.y + dy), false);
        }
        else {
          setObjectLocation(source, snapCoordToGrid(editBounds.x + dx), snapCoordToGrid(editBounds.y + dy), false);
        }
      }
    }
  }


  public void setEditComponentBounds(int x, int y, int w, int h, boolean storeAsUndoable) {
    setObjectBounds(editComponent, new Rectangle(x, y, w, h), storeAsUndoable);
    setMouseOverBounds(editComponent.getBounds());
  }

  /** Sets object component bounds and generates an undoable edit if required.
    * @param comp the component on which to set bounds
    * @param bounds the bounds to set (N.B the same object is not set on comp)
    * @param storeAsUndoable whether to add the set bounds to the undo stack
    */
  public void setObjectBounds(Component comp, Rectangle bounds, boolean storeAsUndoable) {
    if (comp != null) {
      if (storeAsUndoable) {
        postEdit(new UndoableBoundsChange(((BeanInterface)comp).getLocalId(), comp.getBounds(), bounds));
      }
      comp.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    }
  }

  // Add a whiteboard point or size to an item that the user is currently dropping...
  protected void addObjectPoint(MouseEvent e) {
    Point pt = snapPointToGrid(e.getPoint());
    boolean firstPoint = objectBeingAdded == null;
    if (firstPoint) {
      objectBeingAdded = beginObjectAdd(addObjectClassName, addObjectMpi);
    }
    if (objectBeingAdded != null) {
      if (objectBeingAdded instanceof WhiteboardObject) {
        whiteboardAddPoint((WhiteboardObject)objectBeingAdded, pt);
      }
      else if (firstPoint) {
        setObjectLocation((Component)objectBeingAdded, pt.x, pt.y, false);
        finishObjectAdd();
      }
    }
  }

  public void setObjectLocation(Component c, int x, int y, boolean storeAsUndoable) {
      if (c != null) {
        // Remember the old location for the undo edit...
        Rectangle oldBounds = c.getBounds();
        c.setLocation(x, y);
        setMouseOverBounds(c.getBounds());
        if (storeAsUndoable) {
          postEdit(new UndoableSetLocation(((BeanInterface)c).getLocalId(), oldBounds.x, oldBounds.y, x, y));
        }
      }
  }

  /** Begins adding an object to the whiteboard.  This method causes a change to 
    * the edit cursor and enables drawing of the added object if possible.
    * The user is in control of adding the object via mouse movements
    * and clicks.  A single click completes constructing the object for a
    * single point object, two points are required for
    * objects such as lines, ovals, etc.
    * @param className the name of the class of the object to add
    * @param mpi might be required to be set on the newly created object
    * @return null, as the object is created by subsequent mouse input
    */
  public BeanInterface addIfObject(String className, ModelPropertyInterface mpi) {
    BeanInterface retval = null;
    if (Beans.isDesignTime() && className != null) {
      setStatus(ADDING_OBJECT);
      clearObjectBeingAdded();
      clearEditComponent();
      addObjectMpi = mpi;
      addObjectClassName = className;
      if (editClient instanceof PopupPanel) {
        ((PopupPanel)editClient).toFront();
      }
      setEditCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }
    return retval;
  }


  /** Creates an Object bean from the classname passed in.
    * @param className the name of the bean class to instantiate
    * @return the object that has been added
    */
  public BeanInterface addNamedIfObject(String className, ModelPropertyInterface mpi) {

    BeanInterface retval = null;
    try {
      Class toLoad = Class.forName(className);
      retval = (BeanInterface)toLoad.newInstance();
    }
    catch (ClassNotFoundException cnf) {
      ErrorHandler.reportMessage("Could not find interface object bean " + className);
    }
    catch (InstantiationException ie) {
      ErrorHandler.reportMessage(className + "Error loading bean object " + ie);
    }
    catch (IllegalAccessException iae) {
      ErrorHandler.reportMessage(className + "Error accessing bean object " + iae);
    }
    catch (Exception e) {
      ErrorHandler.reportMessage("Unidentified error with object bean " + className + " " + e);
      e.printStackTrace();
    }
    if (retval != null) {
      retval.setModelAccess(ma);
      if (mpi != null && retval instanceof SimpleBeanInterface) {
        ((SimpleBeanInterface)retval).setModelProperty(mpi);
      }
      if (wiringHelper != null && retval instanceof ModelComponent) {
        // Generate a new model identifier to ensure uniqueness
        wiringHelper.allocateModelIdentifier((ModelComponent)retval);
      }
      // Apply whiteboard properties, if required...
      applyWhiteboardProperties(retval);
      addBean(retval);
    }
    editClient.repaint();
    return retval;
  }

  /** Begins adding an object to the whiteboard.  This method causes a change to 
    * the edit cursor and enables drawing of the added object if possible.
    * The user is in control of adding the object via mouse movements
    * and clicks.  A single click completes constructing the object for a
    * single point object, two points are required for
    * objects such as lines, ovals, etc.
    * @param className the name of the class of the object to add
    * @param mpi might be required to be set on the newly created object
    * @return the newly added object, ready to add shapes to
    */
  public BeanInterface beginObjectAdd(String className, ModelPropertyInterface mpi) {
    clearObjectBeingAdded();
    clearEditComponent();
    addObjectMpi = mpi;
    addObjectClassName = className;
    objectBeingAdded = addNamedIfObject(className, mpi);
    return objectBeingAdded;
  }

  /** Completes adding an object to the builder.
    */
  public void finishObjectAdd() {
    setEditComponent((Component)objectBeingAdded);
    // Post the edit so that undo remembers how this was added...
    UndoableAddObject undoableEdit = null;
    if (wiringHelper != null && objectBeingAdded instanceof ModelConnector) {
      wiringHelper.allocateModelIdentifier((ModelConnector)objectBeingAdded);
      wiringHelper.addBuilderComponent((ModelConnector)objectBeingAdded);
    }
    if (objectBeingAdded instanceof ModelComponent) {
      undoableEdit = new UndoableAddModelComponent(((BeanInterface)objectBeingAdded).getLocalId());
    }
    else if (objectBeingAdded instanceof ModelConnector) {
      undoableEdit = new UndoableAddModelConnector(((BeanInterface)objectBeingAdded).getLocalId());
    }
    else {
      undoableEdit = new UndoableAddObject(((BeanInterface)objectBeingAdded).getLocalId());
    }
    postEdit(undoableEdit);
    objectBeingAdded = null;
    addObjectClassName = null;
    addObjectMpi = null;
    addingIfObject = false;
    setEditCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    setStatus(DEFAULT_MODE);
  }

  /** Inserts an object onto the screen builder and evolves it to its
    * visible form if necessary.
    */
  public void addBean(BeanInterface object) {
    if (wiringHelper != null && (object instanceof ModelComponent || (object instanceof ModelConnector && ((ModelConnector)object).isPointsDefined()))) {
      wiringHelper.addBuilderComponent((BuilderComponent)object);
    }
    ma.addIfObject(object);
    initialiseBean(object);
  }

  /** Returns whether items added to the undo stack as a result of subsequent
    * operations should be suppressed.
    * @return whether items added to the undo stack as a result of subsequent operations
    * should be suppressed
    */
  public boolean isUndoActionSuppressed() {
    return undoActionSuppressed;
  }

  /** Initialises a newly constructed bean by hooking it onto the data model,
    * adding it to the editClient if it has no parent and making the children
    * of compound objects visible.
    */
  public void initialiseBean(BeanInterface bean) {
    bean.setModelAccess(ma);
    if (bean instanceof EvolvedBeanInterface) {
      BeanInterface oldBean = bean;
      bean = ((EvolvedBeanInterface)bean).getEvolvedBean();
      ma.replaceBeanInstance(oldBean, bean);
    }
    if (((Component)bean).getParent() == null) {
      editClient.add((Component)bean, 0);
    } 
    ((Component)bean).addMouseListener(this);
    ((Component)bean).addMouseMotionListener(this);
    if (bean instanceof BeanContainerSupport) {
      ((Container)bean).validate();
    }
    // If a compound object, must get all its children visible...
    if (bean instanceof CompoundObject) {
      addCompoundObject((CompoundObject)bean);
    }
  }

  public void deregisterEditClient(EditClient ec) {
    UndoHelper.getUndoHelper().deregisterEditClient(ec);
  }

  /** Returns the local object with the given id from the model access.
    */
  public Component getObject(int id) {
    if (id >= 0) {
      return (Component)ma.getLocalObj(id);
    }
    else {
      return null;
    }
  }

  /** Completes the addition of a compound object.
    */
  protected void addCompoundObject(CompoundObject cobj) {
    cobj.setVisible(true);
    Component[] components = (Component[])cobj.getComponents();
    for (int i = 0; i < components.length; i++) {
      components[i].setVisible(true);
      if (components[i] instanceof CompoundObject) {
        addCompoundObject((CompoundObject)components[i]);
      }
      // Add the current item to the data model...
      if (components[i] instanceof BeanInterface) {
        BeanInterface cbean = (BeanInterface)components[i];
        ma.addIfObject(cbean);
      }
    }
  }

  // Remove an object and set a new edit object...
  public void removeObject(Component deleteObj) {
    removeObject(deleteObj, true);
  }
  
  // Remove an object and set a new edit object...
  public synchronized void removeObject(Component deleteObj, boolean storeAsUndoable) {
    UndoableRemoveObject undoableRemoveObject = null;
    if (storeAsUndoable) {
      undoableRemoveObject = new UndoableRemoveObject((BeanInterface)deleteObj);
    }

    if (deleteObj instanceof BuilderComponent && wiringHelper != null) {
      // See if deleteObject is a ModelComponent...
      if (deleteObj instanceof ModelComponent) {
        ModelConnector[] connectors = ((ModelComponent)deleteObj).getConnectorList();
        for (int i = 0; i < connectors.length; i++) {
          ModelConnector connector = connectors[i];
          removeObject(connector, false);
        }
      }
      wiringHelper.deleteBuilderComponent((BuilderComponent)deleteObj);
    }
        
    // Need to find out if the deleteObj has dependents...
    if (deleteObj instanceof CompoundObject) {
      removeCompoundComponents((CompoundObject)deleteObj, storeAsUndoable);
    }

    ma.removeIfObject(deleteObj);
    if (deleteObj instanceof BeanInterface) {
      ((BeanInterface)deleteObj).finalizeSeldalio();
      // Don't post the edit for model components or connectors when a wiring helper is defined...
      if (storeAsUndoable && ((wiringHelper == null || !(deleteObj instanceof ModelComponent)) && (wiringHelper == null || !(deleteObj instanceof ModelConnector)))) {
        postEdit(undoableRemoveObject);
      }
      deleteObj.removeMouseListener(this);
      deleteObj.removeMouseMotionListener(this);
    }

    editClient.remove(deleteObj);
    if (deleteObj == editComponent) {
      clearEditComponent();
    }
    editClient.repaint();
  }

  /** Ensures that components in a compound object are removed before
    * actually removing the compound object itself.
    */
  private void removeCompoundComponents(CompoundObject co, boolean storeAsUndoable) {
    Component[] components = co.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof CompoundObject) {
        removeObject(components[i], storeAsUndoable);
      }
      else {
        removeObject(components[i], false);
        if (components[i] instanceof BeanInterface) {
          components[i].removeMouseListener(this);
          components[i].removeMouseMotionListener(this);
          ((BeanInterface)components[i]).finalizeSeldalio();
        }
      }
    }
  }

  /** Raises the currently selected component to the front.
    */
  public void raiseObject() {
    if (editComponent != null) {
      raise(editComponent);
    }
  }

  /** Lowers the currently selected component to the back.
    */
  public void lowerObject() {
    if (editComponent != null) {
      lower(editComponent);
    }
  }

  /** Raises the supplied component to the top of the stacking order on
    * the editclient.
    * @param raiseObject the component whose visiblility is to be set.
    */
  public void raise(Component raiseObject) {
    if (raiseObject != null) {
      moveComponent(0, raiseObject);
    }
  }

  /** Lowers the supplied component to the bottom of the stacking order on
    * the editclient.  Overlays are always at the bottom, real components
    * above them.
    * @param lowerObject the component whose visiblility is to be set.
    */
  public void lower(Component lowerObject) {
    if (lowerObject != null) {
      moveComponent(getLowerPosition(lowerObject), lowerObject);
    }
  }

  // Return which position something should be lowered to on a client...
  private int getLowerPosition(Component lowerObject) {
    int retval = -1;
    if (lowerObject instanceof Overlay) {
      // Component should be bottom of all other components...
      return retval;
    }
    else {
      // Count how many overlays there are on the client...
      int overlayCount = 0;
      Component[] components = editClient.getComponents();
      for (int i = 0; i < components.length; i++) {
        if (components[i] instanceof Overlay) {
          overlayCount++;
        }
      } 
      if (overlayCount == 0) {
        return retval;
      }
      else {
        // There are overlays with some components above them...
        // The component goes just above the overlays...
        return components.length - overlayCount - 1;
      }
    }
  }

  // Moves a component to the given position in the stacking order...
  private void moveComponent(int posn, Component beanComponent) {
    Container parent = beanComponent.getParent();
    if (parent instanceof CompoundObject || parent instanceof BeanContainer) {
      Component c = getTopCompoundObject(beanComponent);
      editClient.add(c, posn);
      editClient.repaint();
    }
    if (parent != null) {
      parent.add(beanComponent, posn);
      parent.validate();
      parent.repaint();
    }
  }

  // Get a properties dialog going for this editClient...
  /** Shows the bean property editor for the supplied object,
    * creating the editor if none exists.
    * @param o the object to edit
    */
  public void initialiseBeanEditor(Object o) {
    if (Beans.isDesignTime())  {
      if (mvfe == null) {
        mvfe = new PropertyFrame(o);
        mvfe.addUndoableEditListener(this);
      }
      else {
        mvfe.addProperties(o);
      }
      mvfe.setVisible(true);
    }
  }

  /** Clears bean editor if there is one...
    */
  public void clearEditor() {
    if (mvfe != null) {
      mvfe.setVisible(false);
    }
  }

  /** Posts an edit internally.
    */
  public void undoableEditHappened(UndoableEditEvent ev) {
    postEdit((SeldalioUndoableEdit)ev.getEdit());
  }

  /** Returns a default ID.
    */
  public UndoableId getUndoableId() {
    return new UndoableId(-1);
  }

  // Returns a suitable foreground colour for the supplied colour...
  private Color getVisibleColor(Color bg) {
    float[] hsb = Color.RGBtoHSB(bg.getRed(), bg.getGreen(), bg.getBlue(), null);
    // If the brightness is high, show black else show white...
    return hsb[2] > .5 ? Color.black : Color.white;
  }

  /** Draws a grid. If gridDisplayed is true, a grid will be displayed on 
    * the mverse whiteboard, according to the gridSize.
    * If gridDisplayed is false, no grid is displayed.
    * @param g the graphics/object to draw the grid on
    */
  public void drawGrid(Graphics g){
    if (gridDisplayed && Beans.isDesignTime()) {
      int w = editClient.getSize().width;
      int h = editClient.getSize().height;
      g.setColor(getVisibleColor(((Component)editClient).getBackground()));
      for (int xval = 0; xval < w; xval += gridSize) {
        for (int yval = 0; yval < h; yval += gridSize) {
          g.drawRect(xval, yval, 0, 0);
        }
      }
    }
  }

  /** Sets whether new objects, and existing objects
    * dragged with the mouse will snap to the grid.
    * @param state true if dragged objects should snap, false otherwise
    */
  public void setSnapToGrid(boolean state){
    gridSnapOn = state;
    if (editClient != null) {
      editClient.repaint();
    }
  }

  /** Returns whether items are snapping to the grid.
    * @return state true if dragged objects should snap, false otherwise
    */
  public boolean getSnapToGrid(){
    return gridSnapOn;
  }

  /**
    * Turns the EditHelper's grid display on or off.  Items
    * snap to the grid <b>only</b> if the gridSnapOn flag is set,
    * whether or not the grid is displayed.
    *
    * @param  b  grid display state
    */
  public void setGridDisplayed(boolean b) {
    gridDisplayed = b;
    if (editClient != null) {
      editClient.repaint();
    }
  }

  /** Returns whether the grid is displayed.
    * @return whether the grid is displayed (true) or not (false)
    */
  public boolean isGridDisplayed(){
    return gridDisplayed;
  }

  /** Sets the size of the grid.
    * @param size the new size of the grid
    */
  public void setGridSize(int size) {
    gridSize = size;
  }

  /** Gets the pixels spacing of the grid.
    * @return gridSize the size of the grid
    */
  public int getGridSize() {
    return gridSize;
  }

// Whiteboard methods...

  /**
    * Getter method for the protected variable
    * editComponent
    *
    * @return  Component - the current edit component
    */
  public Component getCurrentObject() {
    return editComponent;
  }


  protected void applyWhiteboardProperties(BeanInterface object) {
    Color c = ((Component)editClient).getBackground();

    if (object instanceof WhiteboardInterface && whiteboardProperties != null) {
      WhiteboardInterface wbo = (WhiteboardInterface)object;
      wbo.setLineWidth(whiteboardProperties.getLineWidth());
      wbo.setForeground(whiteboardProperties.getForeground());
      wbo.setFillColor(whiteboardProperties.getFillColor());
      wbo.setFillBorder(whiteboardProperties.isFillBorder());
      ((Component)object).setBackground(c);
    }

    if (object instanceof TextObject) {
      ((TextObject)object).setBackgroundColor(c);
    }
  }

  /** Sets the whiteboard properties, and if an object is currently being added, sets
    * the properties on that object.
    */
  public void setWhiteboardProperties(WhiteboardProperties whiteboardProperties) {
    this.whiteboardProperties = new WhiteboardProperties(whiteboardProperties); 
    // Apply properties to objectBeingAdded if defined...
    if (objectBeingAdded != null) {
      applyWhiteboardProperties(objectBeingAdded);
    }
  }

  /** Returns the whiteboard properties.
    * @return the whiteboardProperties
    */
  public WhiteboardProperties getWhiteboardProperties() {
    return new WhiteboardProperties(whiteboardProperties);
  }


// Stuff to get the EditClient to work properly in all cases...

  /** Repaints the editClient, if there is one.
    */
  public void repaint() {
    if (editClient != null) {
      editClient.repaint();
    }
  }

 /** Paints the mouse-over bounds, and the handles and control points of the
   * object under edit, onto the graphics context.
   * @param g the graphics context to draw on
   */
  public void paint(Graphics g) {
    // Paint mouseover bounds, to show what particular object will be
    // selected should we press the mouse button...
    if (mouseOverBounds != null && inEditMode) {
      g.setColor(Color.red);
      for (int i = 0; i < 3; i++) {
        g.drawRect(mouseOverBounds.x + i, mouseOverBounds.y + i, mouseOverBounds.width - i * 2 - 1, mouseOverBounds.height - i * 2 - 1);
      }
    }
    // Paint handles for the object under edit, if applicable...
    if (editBounds != null && !(editComponent instanceof Overlay)) {
      for (int i = 0; i < 3; i++) {
        for  (int j = 0; j < 3; j++) {
          if (!(i == 1 && j == 1)) {
            g.setColor(Color.white);
            g.fillRect(editBounds.x + i * (editBounds.width - 1) / 2 - 3, editBounds.y + j * (editBounds.height - 1) / 2 - 3, 7, 7);
            g.setColor(Color.black);
            g.drawRect(editBounds.x + i * (editBounds.width - 1) / 2 - 3, editBounds.y + j * (editBounds.height - 1) / 2 - 3, 7, 7);
          }
        }
      }
      // Show control points if the edit component is a whiteboard object...
      if (editComponent instanceof WhiteboardObject) {
        WhiteboardObject obj = (WhiteboardObject)editComponent;
        // Convert the points to pixels, rather than (x,y) values...
        Object pts[] = obj.getPoints().toArray();
        Point loc = obj.getLocation();
        for (int i = 0; i < pts.length; i++) {
          Point pt = (Point)pts[i];
          g.setColor(Color.yellow);
          g.fillOval(pt.x + loc.x - 4, pt.y + loc.y - 4, 9, 9);
          g.setColor(Color.black);
          g.drawOval(pt.x + loc.x - 4, pt.y + loc.y - 4, 9, 9);
        }
      }
    }
  }

  /** Sets the current parent object (frame).
    */
  public void setActiveInterface(InterfaceFrame interfaceFrame) {
    currentInterface = interfaceFrame;
    if (wiringHelper != null) {
      wiringHelper.cancelAction();
    }
    ModelResourceManager mrm = currentInterface.getModelResourceManager();
    if (mrm != null) {
      wiringHelper = mrm.getWiringHelper();
    }
    else {
      wiringHelper = null;
    }
  }

  /** Add an UndoableEditListener to the undoableEditSupport object.
    */
  public void addUndoableEditListener(UndoableEditListener listener) {
    undoableEditSupport.addUndoableEditListener(listener);
  }

  /** Remove an UndoableEditListener from the undoableEditSupport object.
    */
  public void removeUndoableEditListener(UndoableEditListener listener) {
    undoableEditSupport.removeUndoableEditListener(listener);
  }

  /** Finishes the load of the interface once this is loaded from the serialized model
    * representation.  Bean objects are all initialised to access other Mverse beans
    * correctly.
    */
  public void initialiseBeanObjects() {
    // Initialise this object so that all of its component parts can be easily addressed...
    if (editClient != null) {
      editClient.initialiseBeanObjects();
    }
    else {
      ErrorHandler.reportError("Edit client did not exist to allow bean init",this);
    }
  }

  /** Completes the model load for the current interface and restores
    * its connections, if a model resource manager exists.
    */
  public void completeModelLoad() {
    if (currentInterface != null) {
      UiManager.getUiManager().completeModelLoad(currentInterface);
      ModelResourceManager mrm = currentInterface.getModelResourceManager();
      if (mrm != null) {
        mrm.restoreConnections(currentInterface.getPanelComponents());
      }
    }
  }

  /** Sets the bounds for the current edit object.  This can be different to the
    * actual bounds if a bean is part of a compoundObject, such that repaints do
    * not occur accurately if only the bean is repainted.
    * @param bounds the new bounds of the edit object
    */
  public void setEditBounds(Rectangle bounds) {
    editBounds = bounds;
    editClient.repaint();
  }

  /** Sets the editbounds that are drawn when the mouse moves
    * over an object on the screen.
    * @param bounds the new bounds
    * @param source the component that the mouse is over
    */
  protected void setMouseOverBounds(Rectangle bounds, Component source) {
    mouseOverBounds = bounds;

    // Correct the coordinates if the parent is not the editClient...
    // For example, do this for instrumentation panel objects which
    // might be inside a compound object or a beancontainer...
    if (source != null && (source.getParent() instanceof CompoundObject || source.getParent() instanceof BeanContainer)) {
      translateBounds(source, mouseOverBounds);
    }
    if (editClient != null) {
      editClient.repaint();
    }
  }

  protected void setMouseOverBounds(Rectangle bounds) {
    setMouseOverBounds(bounds, null);
  }

  // Sets the status help text from the source if available...
  protected void setStatusHelpText(Component source) {
    if (source != editClient && source instanceof HelpBeanInterface && statusHelp != null) {
      if (Beans.isDesignTime()) {
        statusHelp.setHelp(((HelpBeanInterface)source).getEditHelp());
      }
      else {
        statusHelp.setHelp(((HelpBeanInterface)source).getUserHelp());
      }
    }
  }

  // Clears status help if the component is the editClient...
  protected void clearStatusHelpText(Component source) {
    if (source == editClient && statusHelp != null) {
      statusHelp.clearHelp();
    }
  }

  /** Updates the current whiteboard point.  This method is used to update
    * the current point being drawn when the mouse is moving.  For example, a 
    * line being added will show its endpoint at the location of the
    * mouse cursor on the screen, rather than updating the end point when
    * the mouse is pressed.
    * @param pt the point to update to
    */
  public void setCurrentWhiteBoardPoint(WhiteboardObject wbo, Point pt) {
    wbo.setCurrentPoint(pt.x, pt.y);
    editClient.repaint();
  }

  protected void whiteboardMultipleClick(WhiteboardObject wbo, Point pt) {
    wbo.multipleClick(pt.x, pt.y);
    if (wbo.isPointsDefined()) {
      finishObjectAdd();
    }
  }

  /** Called to move a whiteboard control point to a new location.
    * @param wbo the object containing a spline that may
    * be altered by dragging a control point
    * @param controlIndex represents the point of the control point to move
    * @param pt the point to move the control point to
    */
  public void whiteboardMoveControlPoint(WhiteboardObject wbo, int controlIndex, Point pt) {
    if (wbo != editComponent) {
      setEditComponent(wbo);
    }
    wbo.moveControlPoint(controlIndex, pt.x, pt.y);
    // Update the bounds in this helper...
    Rectangle r = wbo.getBounds();
    setEditComponentBounds(r.x, r.y, r.width, r.height, false);
  }

  /** Adds a point to an in-process addition of an object.
    */
  protected void whiteboardAddPoint(WhiteboardObject wbo, Point pt) {
    wbo.addPoint(pt.x, pt.y);
    if (wbo.isPointsDefined()) {
      finishObjectAdd();
    }
  }
}
