package org.seldalio.beans.support;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.Beans;

import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.Triggerable;

/**
 * This is the base class for Java Beans.
 * Methods for setting and getting bean properties
 * (emulating HelpBeanInterface)
 * have been implemented as have XML Import and Export methods
 * <code>getCustomData()</code> and <code>setCustomData()</code>.
 * The SeldaLio abstract property editing methods
 * <code>getFmpSaveNames()</code> and <code>getTriggerSaveNames()</code>
 * have also been implemented.
 */
public abstract class BeanContainerSupport extends Container
			implements BeanInterface,
					   HelpBeanInterface,
					   JSExternalizableBean {
	/** True if resizable, else false */
	protected boolean resizable;
	/** True if combined resize, else false */
	protected boolean combinedResize;
	/** True if editable, else false */
	protected boolean editable = true;
	/** Title of the object */
	protected String title;
	/** Model Access interface for the bean */
	protected transient ModelAccessInterface ma;
	/** Local id of the bean */
	protected int localId;
	/** Global id of the bean */
	protected int globalId;

	// The width and height are used to cache the bounds Dimension information.
	/** Width of the bean */
	protected int width = 0;
	/** Height of the bean */
	protected int height = 0;

	/** User help string */
	protected String userHelp;
	/** Edit help string */
	protected String editHelp;

	/** Value at a previous time of this x value offset. */
	private int x_offset;

	/** Value at a previous time of this y value offset. */
	private int y_offset;

	/** Value of the parent Container's width */
	private int parentX;
	/** Value of the parent Container's height */
	private int parentY;

	//----------------------------------------------
	//----------- Property Save Details ------------
	//----------------------------------------------


	/**  Holds the saved model property numbers */
	protected String[] fmpSaveNames = null;
	/**  Holds the saved model properties */
	protected BeanPropertyHelper[] savedModelProperties = null;

	/**  Holds the saved trigger property numbers */
	protected String[] triggerSaveNames = null;
	/**  Holds the saved trigger properties */
	protected BeanPropertyHelper[] savedTriggerConditions = null;

	/**  Holds the saved normal property numbers */
	protected String[] normalSaveNames = null;

	/**
	 * Instance version number, kept in case the information
	 * saved to disk changes between versions.  */
	protected int version = 1;

	//----------------------------------------------
	//----------------------------------------------
	//----------------------------------------------

	/**
	 * This is the null constructor, pass nothing to this object
	 * when constructing it.  Typically this would be used
	 * by a Java Bean object.
	 */
	public BeanContainerSupport() {
		// Set defaults
		title = "Null Property";
		// Both ids start at -1 until they are set.
		localId = -1; globalId = -1;
        ma = null;
		resizable = false;
		combinedResize = false;
		editHelp = "Press to edit object properties";
		userHelp = "";
		// Enabling these masks makes AWT deliver mouse events to processMouseEvent and
		// processMouseMotionEvent even when no listeners are registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	//---------------------------------------------------------------
	//------ Methods For Setting and Getting Bean Properties --------
	//---------------------------------------------------------------


    /**
     * Sets the ModelAccessInterface (this ma) for this bean.
     * Saves the model and trigger properties from the previous
     * ModelAccessInterface and restores any saved ones with the new one.
     * @param ma the ModelAccessInterface object
     * @see org.seldalio.model.event.ModelUpdateListener
     */
    public void setModelAccess(ModelAccessInterface ma) {

        // Passing the current model access again returns here, so no properties are saved from and
        // restored to the same model.
        if (this.ma == ma)
            return;

        // Saving must happen before this.ma is replaced, because the write helper reads the
        // current values through the old model access.
        if (this.ma != null) {
			BeanWriteHelper writer = BeanWriteHelper.getWriteHelper();
            // Model properties are saved only when the bean declares save names; otherwise any
            // previously saved set is kept.
            if (fmpSaveNames != null) {
				savedModelProperties =
					writer.getModelProperties(this, this.ma);
			}
            // Trigger conditions exist only for Triggerable beans, so other beans never fill
            // savedTriggerConditions.
            if (this instanceof Triggerable) {
				savedTriggerConditions =
					writer.getTriggerProperties(this, this.ma);
			}

	    }

       	// The new model access is assigned only after the old one's values are captured above.
       	this.ma = ma;
		BeanReadHelper.getReadHelper();

        // With a null model access nothing is restored, and the saved properties stay pending
        // until a later non-null one is set. Properties supplied through setSavedModelProperties
        // are also restored here.
        if (ma != null && savedModelProperties != null) {
			BeanReadHelper.restoreModelProperties(this,
								   savedModelProperties,
								   ma);
			// Cleared after restoring so the same set is not applied again on the next change of
			// model access.
			savedModelProperties = null;
	    }

        if (this instanceof Triggerable) {
			// Same rule as for model properties: restore only into a non-null model access, then
			// clear.
			if (ma != null && savedTriggerConditions != null) {
				BeanReadHelper.restoreTriggerConditions(this,
								savedTriggerConditions,
								ma);
				savedTriggerConditions = null;
			}
	    }
    }

    /**
     * Returns the ModelAccessInterface object for this bean.
     * @return the ma
     */
    public ModelAccessInterface getModelAccess() {
       	return ma;
    }

	/**
	 * In addition to performing the specified cursor, do this
	 * for subcomponents.
	 * @param cursor the cursor to set for this component.
	 */
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
		// Only the current children get the cursor; components added later keep their own.
		Component[] components = getComponents();
		for(int i=0; i<components.length; i++)
			components[i].setCursor(cursor);
	}


	/**
	 * Marks the object as editable (default) or not editable
	 * during runtime mode.
	 * @param b if the object is editable, set to true, else false
	 */
	public void setEditable(boolean b) {
		editable = b;
	}

	/**
	 * Checks if the object is editable during runtime mode
	 * @return true if the object is editable during runtime mode
	 */
	public boolean isEditable() {
		return editable;
	}
	//-----------------------------------------------
	//-----------------------------------------------
	//-----------------------------------------------
	//-----------------------------------------------
	/**
	 * Loads a help string text for this object as required by the user
	 * @param help the help string to set
	 */
	public void setUserHelp(String help) {
		userHelp = help;
	}

	/**
	 * Gets the user help text for this object as required by the user
	 * @return the user help string
	 */
	public String getUserHelp() {
		return userHelp;
	}

	/**
	 * Loads a help string text for this object as required by the editor
	 * @param help the help string to set
	 */
	public void setEditHelp(String help) {
		editHelp = help;
	}

	/**
	 * Gets the editor help text for this object as required by the editor
	 * @return the editor help string
	 */
	public String getEditHelp() {
		return editHelp;
	}

	/**
	 * Sets the local id of this object
	 * @param id the value of the local id
	 */
	public void setLocalId(int id) {
		localId = id;
	}

	/**
	 * Gets the local id of this object
	 * @return the value of the local id
	 */
	public int getLocalId() {
		return localId;
	}

	/**
	 * Sets the global id of this object
	 * @param id the value of the global id
	 */
	public void setGlobalId(int id) {
		globalId = id;
	}

	/**
	 * Gets the global id of this object
	 * @return the value of the global id
	 */
	public int getGlobalId() {
		return globalId;
	}

	/**
	 * Sets the version of this object
	 * @param ver the version of this object
	 */
	public void setVersion(int ver) {
		version = ver;
	}

	/**
	 * Gets the version of this object
	 * @return the version of this object
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * Sets a title for the Bean Property
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		// A null title is replaced by the same default the constructor uses.
		if (title == null)
			this.title = "Null Property";
		else
			this.title = title;
		// Resizing follows a title change, because a non-resizable bean's size may depend on its
		// title.
		sizeToFit();
	}

	/**
	 * Gets the title of the Bean Property
	 * @return a title for the Bean Property
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Checks if this object is resizable or not
	 * @return true for resizable, else false
	 */
	public boolean isResizable() {
		return resizable;
	}

	/** Set if this object is resizable or not
	 * @param b boolean, true if resizable, false if not
	 */
	public void setResizable(boolean b) {
		resizable = b;
	}

	/**
	 * Processes Mouse event information for this component.
	 * At design time, records the parent's width and height
	 * when the mouse is pressed.
	 */
	public void processMouseEvent(MouseEvent e) {
		// Only an editable bean in design time records anything; at run time the event just passes
		// through.
		if( editable && Beans.isDesignTime()) {
			switch(e.getID()) {
				case (MouseEvent.MOUSE_PRESSED):
					// The parent's size is captured at the moment of the press.
					Dimension d = getParent().getSize();
					parentX = d.width;
					parentY = d.height;
					break;
			}
		}
		// Always forwarded so registered mouse listeners still receive the event.
		super.processMouseEvent(e);
	}

	/**
	 * Processes Mouse Movement event information for this component.
	 */
	public void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);
	}

	/**
	 * Does nothing.
	 */
	public void update(Graphics g) {
	}

	/**
	 * This is the normal size of the graph.  Currently this returns the value
	 * of minimum size.
	 */
	public java.awt.Dimension getPreferredSize() {
		// Return minimum size
		return getMinimumSize();
	}

	/**
	 * This is the minimum size of the graph.  Currently this returns the
	 * cached width and height.
	 */
	public Dimension getMinimumSize() {
		// A new Dimension is returned each time, so callers cannot change the cached width and
		// height through it.
		Dimension d = new Dimension(width, height);
		return d;
	}

	/**
	 * This is the dynamic size of the graph.  Currently this returns a value
	 * of <code>getPreferredSize()</code>.  If the graph is resizable, it will
	 * return a value determined by setBounds().
	 */
	public Dimension getSize() {
		// A resizable bean reports the size from its last setBounds or setSize; otherwise the
		// answer comes from getPreferredSize, which subclasses may override.
		if (resizable)
			return new Dimension(width, height);
		else
			return getPreferredSize();
	}

	/**
	 * Adjust the size of the property rectangle.
	 * @param r the rectangle that bounds the property
	 */
	public void setBounds(Rectangle r) {
		// Delegates so the cached width and height are updated in one place.
		setBounds(r.x, r.y, r.width, r.height);
	}

	/**
	 * Reset the bounds for the property with the x,y values and the
	 * width,height of the bounds.
	 * @param x top left x coord
	 * @param y top left y coord
	 * @param w bounds width
	 * @param h bounds height
	 */
	public void setBounds(int x, int y, int w, int h) {
		// Set default Container bounds
		super.setBounds(x, y, w, h);
		// Cached after the Container bounds are set; getSize and getMinimumSize read these fields,
		// not the Container's own size.
		width = w;
		height = h;
	}

	/**
	 * Adjusts the size of the object if it is not resizable
	 * or uses a combined resize.
	 */
	public void sizeToFit() {
		// A plain resizable bean keeps the size it was given; only fixed-size or combined-resize
		// beans recompute theirs.
		if (!resizable || combinedResize) {
			adjustSize();
		}
	}

	/**
	 * Adjusts the size of the object.  This does nothing here
	 * but may be overridden in sub classes.
	 * @see #getMinimumSize
	 */
	public void adjustSize() {
	}

	/**
	 * This routine sets the real dimension of the component
	 * and caches the width and height.
	 * @param w the new width
	 * @param h the new height
	 */
	public void setSize(int w, int h) {
		super.setSize(w, h);
		// Same caching as setBounds, followed by a repaint at the new size.
		width = w;
		height = h;
		repaint();
	}


	/**
	 * Releases any resources held by this bean.
	 */
	public abstract void finalizeSeldalio();


	/**
	 * Removes this bean as a model update listener
	 * of the given model property.
	 */
	protected void finalizeMP(ModelPropertyInterface mp) {
		if (mp != null) {
			// This bean must implement ModelUpdateListener and have a non-null model access, or
			// the cast or the call throws.
			ma.removeModelUpdateListener(mp, (ModelUpdateListener) this);
		}
	}

	/**
	 * Reports an error message to the parent if it can show errors,
	 * otherwise to the ErrorHandler.
	 */
	public void showError(String errorStr) {
		Component c = getParent();
		// Errors always reach someone: the parent if it can show them, else the ErrorHandler.
		if(c != null && c instanceof ShowError)
			((ShowError)c).showError(errorStr);
		else
			ErrorHandler.reportMessage(errorStr);
	}

	/**
	 * Reports a useful editor message to an editor dialog for this object
	 * as required by the user
	 * @param helpStr the help string to display
	 */
	public void showHelp(String helpStr) {
		Component c = getParent();
		// Unlike errors, help messages have no fallback and are dropped without a ShowHelp parent.
		if(c != null && c instanceof ShowHelp)
			((ShowHelp)c).showHelp(helpStr);
		// Otherwise just ignore the message.
	}

	/**
	 * Clears a useful editor message to an editor dialog for this object
	 */
	public void clearHelp() {
		Component c = getParent();
		if(c != null && c instanceof ShowHelp)
			((ShowHelp)c).clearHelp();
		// Otherwise just ignore the message.
	}
	/**
	 * This does not have to be implemented for this method.
	 * If it is not null, then collect this data, store all
	 * the objects in a 1D array and return it.  Any nested
	 * arrays must be represented as String instances.
	 * @return an array of Objects, one per required method
	 * getCustomDataTitles().  If no custom writes are required
	 * this method can return null.
	 */
	public Object[] getCustomData() {
		// Null means this bean has no custom data to write.
		return null;
	}

	/**
	 * This does not have to be implemented for a pass object.
	 * If it is not null, then each item in the array maps to
	 * an item in the method getCustomDataTitles() and should
	 * be reconfigured to the required data type.
	 * @param data an array of Objects as specified by the method
	 * getCustomDataTitles().
	 */
	public void setCustomData(Object[] data) {
		// do nothing
	}

	/**
	 * This gets the normal property save names for this object.
	 * @return <code>normalSaveNames</code> the property names to save
	 */
	public String[] getNormalSaveNames() {
		// The field itself is returned, so changes made by a caller affect this bean.
		return normalSaveNames;
	}

	/**
	 * This gets the property save names for this object.
	 * @return <code>fmpSaveNames</code> the property names to save
	 */
	public String[] getFmpSaveNames() {
		return fmpSaveNames;
	}

	/**
	 * This gets the trigger save names for this object.
	 * @return <code>triggerSaveNames</code> the trigger names to save
	 */
	public String[] getTriggerSaveNames() {
		return triggerSaveNames;
	}

	/**
	 * This sets the array that holds the saved property names.
	 * @param savedModelProperties array of the saved information
	 */
	public void setSavedModelProperties(
			BeanPropertyHelper[] savedModelProperties) {
		// The stored array is restored the next time a different, non-null model access is set.
		this.savedModelProperties = savedModelProperties;
	}

	/**
	 * This gets the array that hold the saved property names.
	 * @return <code>savedModelProperties</code> property info to save
	 */
	public BeanPropertyHelper[] getSavedModelProperties() {
		return savedModelProperties;
	}

	/**
	 * This sets the array that holds the saved trigger names.
	 * @param savedTriggerConditions array of the saved information
	 */
	public void setSavedTriggers(
			BeanPropertyHelper[] savedTriggerConditions) {
		this.savedTriggerConditions = savedTriggerConditions;
	}

} // End of Class BeanContainerSupport
