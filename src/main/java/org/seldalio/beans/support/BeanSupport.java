/*
 * Abstract AWT component base for beans that carry local and global ids, help texts, a title, a
 * version and a link to a model access object. Swapping the model access in setModelAccess reads
 * model-property and trigger bindings from the old access through the write helper, then restores
 * them onto the new one through the read helper and clears the saved arrays. Sizing keeps its own
 * width and height fields in step with setBounds and setSize. Error and help messages go to the
 * parent when it implements the matching interface, and errors otherwise go to the error handler.
 */
package org.seldalio.beans.support;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.Beans;

import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.Triggerable;

public abstract class BeanSupport extends Component implements BeanInterface, JSExternalizableBean {

  public static final long serialVersionUID = -4238822769559752331L;

  /**
   * Default title kept until setTitle replaces it.
   */
  protected static final String nullTitle = "nullProperty";

  protected boolean resizable;
  protected boolean combinedResize;
  protected boolean editable = true;

  /**
   * Transient, so it is null after deserialization until setModelAccess supplies one.
   */
  protected transient ModelAccessInterface ma;

  protected int localId;
  protected int globalId;
  protected int width = 0;
  protected int height = 0;

  protected String title = nullTitle;
  protected String userHelp;
  protected String editHelp;

  /**
   * A non-null value makes setModelAccess read model-property bindings from the outgoing model
   * access.
   */
  protected String[] fmpSaveNames = null;
  /**
   * Bindings waiting to be restored, either read from a previous model access or set from outside;
   * they are cleared once a non-null access restores them.
   */
  protected BeanPropertyHelper[] savedModelProperties = null;
  protected String[] triggerSaveNames = null;
  protected BeanPropertyHelper[] savedTriggerConditions = null;
  protected String[] normalSaveNames = null;

  protected int version = 1;

	/**
	 * Enabling both masks makes mouse and motion events reach the process methods even when no
	 * listener is registered.
	 */
	public BeanSupport() {
    localId = -1;
    globalId = -1;
    ma = null;
    resizable = false;
		combinedResize = false;
    editHelp = "Press to edit object properties";
    userHelp = "";

		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

  public void setEditable(boolean b) {
    editable = b;
  }

  public boolean isEditable() {
    return editable;
  }

  public void setUserHelp(String help) {
    userHelp = help;
  }

  public String getUserHelp() {
    return userHelp;
  }

  public void setEditHelp(String help) {
    editHelp = help;
  }

  public String getEditHelp() {
    return editHelp;
  }

  public void setLocalId(int id) {
    localId = id;
  }
  public int getLocalId() {
    return localId;
  }
  public void setGlobalId(int id) {
    globalId = id;
  }
  public int getGlobalId() {
    return globalId;
  }

  public void setVersion(int ver) {
    version = ver;
  }

  public int getVersion() {
    return version;
  }

  /**
   * The early return for the same instance skips a needless read and restore. Example: moving from
   * access A to B reads the bindings from A, stores B, restores them onto B and nulls the saved
   * arrays. Passing null keeps the saved arrays until a later non-null access arrives.
   */
  public void setModelAccess(ModelAccessInterface ma) {
    if (this.ma == ma)
      return;

    if (this.ma != null) {
      BeanWriteHelper writer = BeanWriteHelper.getWriteHelper();
      if (fmpSaveNames != null) {
        savedModelProperties = writer.getModelProperties(this, this.ma);
      }
      // Trigger conditions are read only for beans that implement Triggerable, whatever the
      // trigger save names hold.
      if (this instanceof Triggerable) {
        savedTriggerConditions = writer.getTriggerProperties(this, this.ma);
      }
    }
    this.ma = ma;

    BeanReadHelper.getReadHelper();

    if (ma != null && savedModelProperties != null) {
      BeanReadHelper.restoreModelProperties(this, savedModelProperties, ma);
      savedModelProperties = null;
    }
    	  
    if (ma != null && this instanceof Triggerable && savedTriggerConditions != null) {
    	BeanReadHelper.restoreTriggerConditions(this, savedTriggerConditions, ma);
    	savedTriggerConditions = null;
    }
    
  }

  public ModelAccessInterface getModelAccess() {
    return ma;
  }

  public boolean isResizable() {
    return resizable;
  }

  public void setResizable(boolean b) {
    resizable = b;
  }

  public void processMouseEvent(MouseEvent e) {

    if (editable && Beans.isDesignTime() && isEnabled())
      switch (e.getID()) {
        case (MouseEvent.MOUSE_RELEASED):
          break;
      }
    // Each event is forwarded so that registered listeners still receive it.
    super.processMouseEvent(e);
  }

  public void processMouseMotionEvent(MouseEvent e) {
    super.processMouseMotionEvent(e);
  }

  /**
   * Left empty, so a call to update neither clears nor paints the component.
   */
  public void update(Graphics g) {
  }

  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  public Dimension getMinimumSize(){

    return new Dimension(width,height);
  }

  /**
   * Example: not resizable with width 40 and height 20 gives 40x20 through getPreferredSize and
   * getMinimumSize, unless a subclass overrides either of them.
   */
  public Dimension getSize(){

    if (resizable)
      return new Dimension(width,height);
    else
      return getPreferredSize();
  }

  public void setBounds(Rectangle r) {
    setBounds(r.x,r.y,r.width,r.height);
  }

  /**
   * Copying the size into the fields keeps getMinimumSize and getSize reporting the bounds that
   * were last set.
   */
  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x,y,w,h);
    width = w;
    height = h;
  }

	/**
	 * Calls adjustSize only when the bean is fixed-size or when combinedResize is set. The base
	 * adjustSize does nothing.
	 */
	public void sizeToFit() {
    if (!resizable || combinedResize)
      adjustSize();
	}

	public void adjustSize() { }

  /**
   * The fields are set before the superclass call, and a repaint is requested after it.
   */
  public void setSize (int w, int h) {
    width = w;
    height = h;
    super.setSize (w,h);
    repaint();
  }

  public abstract void finalizeSeldalio();

  /**
   * Falls back to the error handler when there is no parent or the parent does not implement
   * ShowError.
   */
  public void showError(String errorStr) {
  	Component c = getParent();
  	if (c != null && c instanceof ShowError)
  	  ((ShowError)c).showError(errorStr);
  	else
      ErrorHandler.reportMessage(errorStr);
  }

  public void showHelp(String helpStr) {
  	Component c = getParent();
  	if (c != null && c instanceof ShowHelp) {
      ((ShowHelp)c).showHelp(helpStr);
    }
  }

  public void clearHelp() {
    Component c = getParent();
  	if (c != null && c instanceof ShowHelp) {
      ((ShowHelp)c).clearHelp();
    }
  }

  public Object[] getCustomData() {
    return null;
  }

  public void setCustomData(Object[] data) {

  }

  public String[] getNormalSaveNames() {
    return normalSaveNames;
  }

  public String[] getFmpSaveNames() {
    return fmpSaveNames;
  }

 	public void setTriggerSaveNames(String[] triggerSaveNames) {
    this.triggerSaveNames = triggerSaveNames;
  }

  public String[] getTriggerSaveNames() {
    return triggerSaveNames;
  }

  public void setSavedModelProperties(BeanPropertyHelper[] savedModelProperties) {
    this.savedModelProperties = savedModelProperties;
  }

  public BeanPropertyHelper[] getSavedModelProperties() {
    return savedModelProperties;
  }

  public void setSavedTriggers(BeanPropertyHelper[] savedTriggerConditions) {
  	this.savedTriggerConditions = savedTriggerConditions;
  }

  /**
   * Requires a non-null model access and a subclass that implements ModelUpdateListener, or the
   * call or the cast fails. A null property is ignored.
   */
  protected void finalizeMP(ModelPropertyInterface mp) {
    if (mp != null)
      ma.removeModelUpdateListener(mp,(ModelUpdateListener)this);
  }

  public String getTitle() {
  	return title;
  }

  public void setTitle(String title) {
  	this.title = title;
  }
}
