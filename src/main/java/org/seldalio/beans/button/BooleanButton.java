package org.seldalio.beans.button;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.SystemColor;
import org.seldalio.userif.deploy.DeployFileProvider;

/**
 * <FONT FACE = KINDER>The Seldalio boolean button</FONT>
 * 
 * The states of the button are called 'true' and 'false'.
 * They can have different titles and colors.
 * the color is defined by the 'trueColor' and 'falseColor' properties.
 * See JSButton for information about the border.
 *
 */
public class BooleanButton extends JSButton implements SimpleBeanInterface, ModelUpdateListener, DeployFileProvider {
	static final long serialVersionUID = -3734139202863914023L;

	/** This is a Vector containing the listeners to changes of the interface */
	private java.util.Vector listeners = null;
	
	/** This is the present value of the button.
	  * The button is either on (buttonState = true) or
	  * off (buttonState = false) */
	protected boolean buttonState = true;

	/** Deployment file name of the image to use for the 'false' state  */
	protected String falseImagePath = null;
	
	/** Image to use for the 'false' state  */
	protected Image falseImage;
	
	/** Path type of the image to use for the 'false' state  */
	protected int falseImagePathType;
	
	/** Deployment file name of the image to use for the 'true' state  */
	protected String trueImagePath = null;
	
	/** Image to use for the 'true' state  */
	protected Image trueImage;
	
	/** Path type of the image to use for the 'true' state  */
	protected int trueImagePathType;
	
	/** model property controlled by the button */
	protected ModelPropertyInterface fmp = null;
	
	/** title of the 'true' state  */
	protected String trueTitle = "true";
	
	/** title of the 'false' state  */
	protected String falseTitle = "false";
	
	/** Color of 'false' state  */
	protected Color falseColor = org.seldalio.system.SystemColor.getButtonBGColor();
	
	/** Color of 'true' state  */
	protected Color trueColor = org.seldalio.system.SystemColor.getButtonBGColor();
	
	/**
	  * <code>BooleanButton</code> creates a boolean button control.
	  */
	public BooleanButton() {
		super();
	
		setPressedColor(Color.black);
		setTitle("Boolean button");
		
		falseImagePath = "";
		falseImagePathType = 3;
		trueImagePath = "";
		trueImagePathType = 3;
		
		String[] fmptmp = {"modelProperty"};
		fmpSaveNames = fmptmp;
	
		String[] normaltmp = {"trueTitle", "falseTitle", "editHelp", "pressedColor", "backgroundColor", "borderWidth",
		                      "userHelp", "textColor", "title", "font", "trueColor", "falseColor", 
		                      "imagePath", "imagePathType", "timeout", "borderColor", "falseImagePath", "falseImagePathType",
		                      "displayOnly", "transparent" };
		normalSaveNames = normaltmp;
	}
	
	/** Displays but does not react to events */
	private boolean displayOnly ;

	/** If <code>b</code> is true, the button is set to 'Display only' and will not react to events. */
	public void setDisplayOnly(boolean b) {
		displayOnly = b ;
	}

	/** Return the state of the 'Displayed Only' parameter. */
	public boolean isDisplayOnly() {
		return displayOnly ;
	}

	/** sets the title of the button in state 'TRUE' */
	public void setTrueTitle(String tt) {
		trueTitle = tt;
		if ((fmp != null) && buttonState) {
			title = tt;
			repaint();
		}
	}
	
	/** Returns the button title for the 'true' state */
	public java.lang.String getTrueTitle(){
		return trueTitle;
	}
	
	/** sets the title of the button in state 'false' */
	public void setFalseTitle(String ft) {
		falseTitle = ft;
		if ((fmp != null) && !buttonState) {
			title = ft;
			repaint();
		}
	}
	
	/** Returns the button title for the 'false' state */
	public java.lang.String getFalseTitle(){
		return falseTitle;
	}
	
	/**
	  * <code>setTrueColor</code> sets the button color in 'true' state
	  * @param tc - (Color) true color of button
	  */
	public void setTrueColor(java.awt.Color tc) {
		trueColor = tc;
		setState(buttonState);
	}
	
	/**
	  * <code>getTrueColor</code> returns the button color in 'true' state
	  * @return (Color) true color of button
	  */
	public java.awt.Color getTrueColor() {
		return trueColor;
	}
	
	/**
	  * <code>setFalseColor</code> sets the button color in 'false' state
	  * @param fc - (Color) false color of button
	  */
	public void setFalseColor(java.awt.Color fc) {
		falseColor = fc;
		setState(buttonState);
	}
	
	/**
	  * <code>getFalseColor</code> returns the button color in 'false' state
	  * @return (Color) false color of button
	  */
	public java.awt.Color getFalseColor() {
		return falseColor;
	}
	
	public void setModelAccess(org.seldalio.beans.support.ModelAccessInterface ma) {
		ModelAccessInterface oldma = this.ma;
		super.setModelAccess(ma);
		addInterfaceUpdateListener((InterfaceUpdateListener) ma);
		if ((oldma != null) && (oldma != ma))
			removeInterfaceUpdateListener((InterfaceUpdateListener) oldma);
		if (oldma == null) {
			if (trueImagePath != null && trueImagePath.length() > 0)
				trueImage = super.loadImage(trueImagePath);
			if (falseImagePath != null && falseImagePath.length() > 0)
				falseImage = super.loadImage(falseImagePath);
			setState(buttonState);
		}
	}

	public ModelAccessInterface getModelAccess() {
		return ma;
	}
	
	/**
	  * <code>setModelProperty</code> sets the model property that
	  * is updated by the button.<br>
	  * If the button is 'clicked', a new value is sent to the model property 
	  * and stored.
	  * @param mp - (ModelPropertyInterface) model property to be used
	  */
	public void setModelProperty(ModelPropertyInterface mp) {
		if (ma != null && fmp != null) 
			ma.removeModelUpdateListener(fmp, this);
		fmp = mp;
		setValue(mp);
		if (ma != null)
			ma.addModelUpdateListener(fmp, this);
	}

	/**
	  * <code>getModelProperty</code> returns the model property that
	  * is updated by the button.<br>
	  * @return (ModelPropertyInterface) model property of this button 
	  */
	public ModelPropertyInterface getModelProperty(){
		return fmp;
	}

	public void setValue(ModelPropertyInterface mp) {
		if (mp != null)
			setState(((Boolean)mp.getValue()).booleanValue());
	}
	
	public void performaction() {
		if (!displayOnly) {
			setState(!buttonState);
			if (fmp != null) {
				MapStore ms = new MapStore(fmp.getType());
				ms.setValue(buttonState);
				InterfaceUpdateEvent e = new InterfaceUpdateEvent(fmp, ms);
				fireInterfaceUpdateEvent(e);
			}
		}
	}

	public void handleModelUpdate(ModelPropertyInterface source) {
		if (source.sameMapStore(fmp)) {
			setState(((Boolean)source.getValue()).booleanValue());
		}
	}

	/**
	  * <code>setState</code> sets the state (true or false) of the button
	  * @param b - (boolean) new state (true / false)
	  */
	protected synchronized void setState(boolean b) {
		buttonState = b;
		if (buttonState) {
			title = trueTitle;
			setBackgroundColor(trueColor);
			setBorderColor(trueColor);
			image = trueImage;
		}
		else {
			title = falseTitle;
			setBackgroundColor(falseColor);
			setBorderColor(falseColor);
			if (falseImage != null)
				image = falseImage;
			else
				image = trueImage;
		}
		resetPadding();
		repaint();
	}

	public void addInterfaceUpdateListener(InterfaceUpdateListener l) {
		if (listeners == null)
			listeners = new java.util.Vector(2);
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	public void removeInterfaceUpdateListener(InterfaceUpdateListener l) {
		if (listeners != null) {
			if (listeners.contains(l))
				listeners.removeElement(l);
		}
	}

	protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e) {
		if (listeners != null) {
			java.util.Vector v = null;
			synchronized (this) {
				v = (java.util.Vector) listeners.clone();
			}
			for (int i = 0; i < v.size(); i++) {
				((InterfaceUpdateListener) v.elementAt(i)).handleInterfaceUpdate(e);
			}
		}
	}
	public void finalizeSeldalio() {
		if (ma != null) {
			if (fmp != null) 
				ma.removeModelUpdateListener(fmp, this);
			this.removeInterfaceUpdateListener((InterfaceUpdateListener) ma);
		}
	}
	public void setImagePath(String path) {
		trueImagePath = path;
		if (ma != null) 
			trueImage = super.loadImage(trueImagePath);
		if (fmp == null)
			setState(true);
		else
			setState(buttonState);
	}
	public String getImagePath() {
		return this.trueImagePath ;
	}
	public void setFalseImagePath(String path) {
		falseImagePath = path;
		if (ma != null) 
			falseImage = super.loadImage(falseImagePath);
		if (fmp == null)
			setState(false);
		else
			setState(buttonState);
	}
	public String getFalseImagePath() {
		return this.falseImagePath ;
	}
	
	public void setImagePathType(int type) throws IllegalArgumentException {
		if (type >= 0 && type <= 3)
			this.trueImagePathType = type ;
		else {
			throw new IllegalArgumentException("Path type must be in range 0-2, was" + type);
		}
	}
	/** Returns the image path type */
	public int getImagePathType() {
		return this.trueImagePathType;
	}

	public void setFalseImagePathType(int type) throws IllegalArgumentException {
		if (type >= 0 && type <= 3)
			this.falseImagePathType = type ;
		else {
			throw new IllegalArgumentException("Path type must be in range 0-2, was" + type);
		}
	}
	/** Returns the image path type */
	public int getFalseImagePathType() {
		return this.falseImagePathType;
	}

	/** Size returned by the last call of getMinimumSize */
	protected Dimension savedSize ;
	private boolean userChangedWidth = false;
	private boolean userChangedHeight = false;
	private int userWidth = 0;
	private int userHeight = 0;

	/** Keeps sizes changed by the user, otherwise sizes the button to fit its images. */
	public Dimension getMinimumSize() {
		int w = 50;
		int h = 50;
		if (savedSize != null) {
			if (width != savedSize.width)
				if (!userChangedWidth) {
					userChangedWidth = true;
					userWidth = width;
				}
				else
					userWidth = width;
			if (height != savedSize.height)
				if (!userChangedHeight) {
					userChangedHeight = true;
					userHeight = height;
				}
				else
					userHeight = height;
		}
		if (width == 0 || height == 0) {
			w = 140;
			h = 40;
		}
		else {
			if (trueImage == null && falseImage == null) {
				w = width;
				h = height;
			}
			else {
				if (trueImage != null) {
					if (falseImage != null) {
						w = Math.max(trueImage.getWidth(this), falseImage.getWidth(this)) + borderWidth;
						h =  Math.max(trueImage.getHeight(this), falseImage.getHeight(this)) + borderWidth;
					}
					else {
						w = trueImage.getWidth(this) + borderWidth;
						h =  trueImage.getHeight(this) + borderWidth;
					}
				}
				else {
					if (falseImage != null) {
						w = falseImage.getWidth(this) + borderWidth;
						h =  falseImage.getHeight(this) + borderWidth;
					}
				}
				width = w ;
				height = h ;
			}
		}
		savedSize = new java.awt.Dimension(userChangedWidth ? userWidth : w, userChangedHeight ? userHeight : h);
		return savedSize;
	}
	
	
	protected void paintRect(Graphics g, boolean isHighlighted){
		if (!displayOnly) {
			super.paintRect(g, isHighlighted);
		}
		else {
			// In Display-only mode, the button does not switch.
			super.paintRect(g, false);
		}
	}

    /** Returns a String array containing any files loaded by this bean. Files that are loaded from the jar
     * file (org.seldalio or other packages) must not be returned, files loaded from the project directory or
     * otherwise from the file system must be returned, because they would not be included in the jar file
     * of the user application.
     */
    public String[] getDeployFiles(){
        java.util.Vector v = new java.util.Vector(2);
        if (trueImagePathType == 3 && trueImagePath != null && trueImagePath.length() > 0) {
            v.addElement(trueImagePath);
        }
        if (falseImagePathType == 3 && falseImagePath != null && falseImagePath.length() > 0) {
            v.addElement(falseImagePath);
        }
        String[] retval = new String[v.size()];
        for (int i = 0; i < retval.length; i++) {
            retval[i] = (String)v.elementAt(i);
        }
        return retval;
    }
}
