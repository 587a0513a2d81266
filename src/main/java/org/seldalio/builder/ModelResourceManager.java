/*
 * Builds the component palette for a container. On construction it loads the container's component
 * list class by reflection, reads an optional resource bundle for icons, creates a WiringHelper
 * and one Swing Action per component type, and keeps a counter for each type to mint model
 * identifiers. Each action either starts wiring and adds a connector through the WiringHelper, or
 * asks EditHelper to add an interface object. As a structure change listener it finishes one
 * pending builder component, and restoreConnections relinks connectors to the components in a
 * component tree by unique id.
 */
package org.seldalio.builder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;

import org.seldalio.builder.iface.BuilderButton;
import org.seldalio.builder.iface.BuilderComponent;
import org.seldalio.builder.iface.ModelComponent;
import org.seldalio.builder.iface.ModelConnector;
import org.seldalio.builder.iface.WiringHelper;
import org.seldalio.model.access.ModelLoadException;
import org.seldalio.model.event.StructureChangeEvent;
import org.seldalio.model.event.StructureChangeListener;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.BaseMenu;
import org.seldalio.userif.EditClient;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.containers.compound.CompoundObject;
import org.seldalio.userif.containers.popup.PopupButton;

public class ModelResourceManager implements StructureChangeListener {
	/**
	 * Prefix for bundle names: a container class named pkg.Panel reads the bundle
	 * resources.builder.pkg.Panel.
	 */
	public static final String BUILDER_RESOURCE_ROOT = "resources.builder";
	
	public static ImageIcon EMPTY_ICON = new ImageIcon("systemicons/Empty16.gif");
	
	protected ModelComponentList modelComponentList = null;

	private ResourceBundle rb;

	private JMenu builderMenu;

	private BuilderButton[] builderButtons = new BuilderButton[10];

	/**
	 * One counter for each component type index, sized from the component list; getModelIdentifer
	 * reads and increments the entry.
	 */
	private int[] buildIdentifiers;
	protected Action[] actions;
	/**
	 * It is static, so every instance shares the wiring mode, and isWiring can read it without an
	 * instance.
	 */
	private static boolean wiring;
	private WiringHelper wiringHelper;
		
	private BuilderComponent uninitialisedBuilderComponent;

	/**
	 *
	 * @param containerClassName A string containing the name of the
	 * container class used to locate its component list class and
	 * resource bundle in order to initialise the builder actions
	 */
	public ModelResourceManager(String containerClassName) throws ModelLoadException {
		// The component list must load first because the WiringHelper, the counter array and
		// initialiseActions all depend on it. The bundle must be read before initialiseActions
		// looks up icons.
		try {
			createModelComponentList(containerClassName);
		} catch (ModelLoadException mle) {
				throw mle;
		}
		initialisePropertyBundle(containerClassName);
		wiringHelper = new WiringHelper(this);
		wiringHelper.setModelComponentList(modelComponentList);
		buildIdentifiers = new int[modelComponentList.getNumOfComponentTypes()];
		initialiseActions();
	}

	protected void createModelComponentList(String containerClassName) throws ModelLoadException {
		// Appends ComponentList to the container name, so pkg.Panel loads pkg.PanelComponentList.
		// That class needs an accessible no-argument constructor, and if it is not a
		// ModelComponentList the cast throws an unwrapped ClassCastException.
		String componentListName = new StringBuffer().append(containerClassName).append("ComponentList").toString();
		Class toLoad = null;
		try {
			toLoad = Class.forName(componentListName);
		} catch (ClassNotFoundException cnf) {
			throw new ModelLoadException(new StringBuffer().append("Could not find class ").append(componentListName).toString());
		}
		try {
			modelComponentList = (ModelComponentList) toLoad.newInstance();
		} catch (InstantiationException ie) {
			throw new ModelLoadException(new StringBuffer().append("Error instantiating component list class ").append(ie).toString());
		} catch (IllegalAccessException iae) {
			throw new ModelLoadException(new StringBuffer().append("Error accessing component list class ").append(iae).toString());
		}
	}

	protected void initialisePropertyBundle(String containerClassName) {
		String propertyFile = new StringBuffer().append(BUILDER_RESOURCE_ROOT).append(".").append(containerClassName).toString();
		try {
			rb = ResourceBundle.getBundle(propertyFile);
		} catch (MissingResourceException e) {
			ErrorHandler.printMessage("Could not locate resource bundle");
			// A missing bundle is reported but not fatal: construction goes on and every action
			// gets the placeholder icon.
			rb = null;
		}
	}

	private static String getResourceString(ResourceBundle rb, String resourceName) {
		String retval;
		// A missing bundle or resource yields an empty string
		if (rb == null) {
			return "";
		}
		try {
			retval = rb.getString(resourceName);
		} catch (MissingResourceException e) {
			retval = "";
		}
		return retval;
	}


	protected void initialiseActions() {
		// Action index i matches component type index i in the list, and the same i is passed as
		// the action's class id.
		actions = new Action[modelComponentList.getNumOfComponentTypes()];
		for (int i = 0; i < modelComponentList.getNumOfComponentTypes(); i++) {
			String menuName = modelComponentList.getMenuName(i);
			String className = modelComponentList.getComponentIfName(i);
            boolean isConnector = modelComponentList.isConnector(i);
			
			// Icon keys are the component interface name plus .icon, so a type named Valve looks
			// up Valve.icon, and its value is used as the image file path.
			String imageFile = getResourceString(rb, new StringBuffer().append(className).append(".icon").toString());
						
			ImageIcon imageIcon = BaseMenu.EMPTY_ICON;
			if (!imageFile.equals("")) {
				imageIcon = new ImageIcon(imageFile);
			}
			
			actions[i] = new BuilderAction(this,menuName, className, i, isConnector);
			// The key matches Action.SMALL_ICON, which buttons and menu items built from the
			// action display.
			actions[i].putValue("SmallIcon", imageIcon);
		}
	}

	public JMenu getBuilderMenu() {
		new JMenu("");

		return builderMenu;
	}

	public BuilderButton[] getBuilderButtons() {
		return builderButtons;
	}

	public Action[] getActions() {
		return actions;
	}

	
	public ModelIdentifier getModelIdentifer(int classIdentifer) {
		// Post-increment hands out the current count, so the first two calls for type 2 give build
		// ids 0 and 1. A class id outside the list's type range throws
		// ArrayIndexOutOfBoundsException.
		return new ModelIdentifier(classIdentifer,buildIdentifiers[classIdentifer]++);
	}
	
	public static boolean isWiring() {
		return wiring;
	}

	/**
	 * Updates the shared static flag first, then puts EditHelper into wiring or default mode to
	 * match.
	 */
	public void setWiring(boolean wiring) {
		ModelResourceManager.wiring = wiring;
		if (wiring) {
			EditHelper.getEditHelper().setWiring();
		}
		else {
			EditHelper.getEditHelper().setDefaultMode();
		}
	}
	
	public WiringHelper getWiringHelper() {
		return wiringHelper;
	}

	public void setEditClient(EditClient editClient) {
		wiringHelper.setEditClient(editClient);
	}

	public ModelComponentList getModelComponentList() {
		return modelComponentList;
	}

	// The component is held until the next component-added structure change
	// supplies its unique name, after which its builder properties are initialised
	public void setUninitialisedBuilderComponent(BuilderComponent uninitialisedBuilderComponent) {
		this.uninitialisedBuilderComponent = uninitialisedBuilderComponent;
	}
	
	public void handleStructureChangeEvent(StructureChangeEvent e) {
		// Only type 0 events finish a pending component, and the unique name it receives is the
		// event's last created name.
		if (e.getType() == 0 && uninitialisedBuilderComponent != null) {
			uninitialisedBuilderComponent.setUniqueIdStr(e.getLastCreatedUniqueName());
			uninitialisedBuilderComponent.initialiseBuilderProperties();
			// Clearing the field makes later events ignore it until another component is
			// registered.
			uninitialisedBuilderComponent = null;
		}
	}
	
	
	/**
	 * Runs in two passes so a connector can refer to a component that comes later in the array.
	 * First every ModelComponent is indexed by unique id and every connector is collected, then
	 * each connector is linked.
	 */
	public synchronized void restoreConnections(Component[] components) {
		Hashtable modelComponents = new Hashtable(10);
		Vector modelConnectors = new Vector(10);
		
		for (int i = 0; i < components.length; i++) {
			extractBuilderObjects(components[i], modelComponents, modelConnectors);
		}
		
		for (int i = 0; i < modelConnectors.size(); i++) {
			ModelConnector connector = (ModelConnector)modelConnectors.elementAt(i);
			
			int[] connectedPointIndexList = connector.getConnectedPointIndexList();
			String[] componentUniqueIdStrList = connector.getComponentUniqueIdStrList();
			int[] hotspotIndexList = connector.getHotspotIndexList();
			
			// The three lists are read in parallel by index j, and the length of
			// connectedPointIndexList sets the count. An id absent from the table yields null from
			// Hashtable.get, and that null is passed on to addComponent.
			for (int j = 0; j < connectedPointIndexList.length; j++)
				connector.addComponent(connectedPointIndexList[j], (ModelComponent)modelComponents.get(componentUniqueIdStrList[j]), hotspotIndexList[j]);
		}
	}
	
	private void extractBuilderObjects(Component component, Hashtable modelComponents, Vector modelConnectors) {
		// The checks run in order, so an object matching several types takes only the first
		// branch. A null unique id makes Hashtable.put throw NullPointerException, and a duplicate
		// id replaces the earlier component.
		if (component instanceof ModelComponent) {
			ModelComponent modelComponent = (ModelComponent)component;
			String name = modelComponent.getUniqueIdStr();
			modelComponents.put(name, modelComponent);
		}
		else if (component instanceof ModelConnector)
			modelConnectors.addElement(component);
		else if (component instanceof CompoundObject) {
			CompoundObject compoundObject = (CompoundObject)component;
			Component[] children = compoundObject.getComponents();
			for (int i = 0; i < children.length; i++) {
				extractBuilderObjects(children[i], modelComponents, modelConnectors);
			}
		}
		else if (component instanceof PopupButton) {
			PopupButton popupButton = (PopupButton)component;
			Component[] children = popupButton.getPanelComponents();
			for (int i = 0; i < children.length; i++) {
				extractBuilderObjects(children[i], modelComponents, modelConnectors);
			}
		}
	}
	
	/**
	 * BuilderAction is an {@link AbstractAction} that delegates to
	 * deal with button and menu item clicks
	 */
	private static class BuilderAction extends AbstractAction {
		private int classId;
		private String componentClass;
		private boolean isConnector;
		/**
		 * The nested class is static, so at click time it reaches the WiringHelper through this
		 * explicit manager reference.
		 */
		private final ModelResourceManager resourceManager;
		
		public BuilderAction(ModelResourceManager resourceManager,
            String name, String className, int classId, boolean isConnector) {
			super(name);
			this.resourceManager = resourceManager;
			this.classId = classId;
			this.componentClass = className;
			this.isConnector = isConnector;
		}

		public void actionPerformed(ActionEvent event) {
			// Connector types switch EditHelper to wiring and add a connector of this type index.
			// Other types are added by interface class name with a null second argument.
			if (isConnector) {
				EditHelper.getEditHelper().setWiring();
				resourceManager.getWiringHelper().addModelConnector(classId);
			}
			else
				EditHelper.getEditHelper().addIfObject(componentClass,null);
		}
	}
}
