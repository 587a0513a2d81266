package org.seldalio.userif.repository;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.UiManager;

/**
 * Sets the properties of a menu item that creates a new model object. When 
 * selected the menu item asks the UiManager to create a new interface for 
 * the named object.
 */
public class ModelMenuProperties extends MenuProperties {
		
	/** Create a ModelMenuProperties instance from the resources in the
	  specified bundle */
	public ModelMenuProperties(ResourceBundle rb, String className, 
												boolean legacy) {
		super(rb, className, legacy);
	}
	
	public ModelMenuProperties(String className) {
		super(className);
	}
	
	private ModelMenuProperties(MenuProperties mp) {
		this.className = mp.className;
		this.label = mp.label;
		this.mnemonic = mp.mnemonic;
		this.icon = mp.icon;
		this.tooltip = mp.tooltip;
		compatible = mp.compatible;
	}

	// Methods -----------------------------------------------------------------

	/** 
	  Initialise the action for the menu and set its properties to match
	  those of this menu definition */
	protected AbstractAction initialiseAction() {
		if (icon == null) {
			ErrorHandler.reportError(className + " has null icon");
		}
		ModAction retval = new ModAction(this);
		retval.putValue(Action.NAME, label);
		retval.putValue(Action.SMALL_ICON, new ImageIcon(icon));
		retval.putValue(Action.SHORT_DESCRIPTION, tooltip);
		retval.setEnabled(true);
		retval.setObjectName(className);
		return retval;
	}
	
	/** Create a copy of this MenuProperties item */
	public Object clone() {
		return new ModelMenuProperties(this);
	}
	
	protected void update(MenuProperties mp) {
		super.update(mp);
		((ModAction) action).setObjectName(className);
	}
	
	public void setClassName(String v) { 
		super.setClassName(v);
		if (action != null) {
			((ModAction) action).setObjectName(v);
		}
	}
	
	// Inner classes -----------------------------------------------------------

	static class ModAction extends AbstractAction {
		
		// Data members --------------------------------------------------------
		
		/** The object being associated with the menu item  */
		String objectName;
		
		private final ModelMenuProperties owner;
		
		// Constructor ---------------------------------------------------------
		
		/** Create an AbstractAction that creates an instance of a model */
		ModAction(final ModelMenuProperties owner) {
			super();
			this.owner = owner;
		}
		
		// Methods -------------------------------------------------------------
		
		// Handle the event by instructing that the new object should be created
		public void actionPerformed(ActionEvent e) {
			UiManager.getUiManager().createNewInterface(objectName);
		}
		
		public void setObjectName(String objectName) {
			this.objectName = objectName;
		}
		
	}
}
