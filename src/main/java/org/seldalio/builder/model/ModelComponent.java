package org.seldalio.builder.model;

import java.util.Vector;

import org.seldalio.model.MainSimClass;
import org.seldalio.model.SimClass;

/**
 * The base class for all model components. It handles the basic connections and
 * contains the currently selected status.
 */
public abstract class ModelComponent extends SimClass
{
	private transient ModelConnector[] connectorList = new ModelConnector[0]; // component
																				// connections
	private transient Vector modelConnectors = new Vector(); // component
	// connections

	private int buildIdentifier;

	private ModelContainer modelContainer;

	public boolean currentlySelected; // if selected by the scroll
								// controller

	public int triggerIndex; // the order in which to trigger components on event
								// update
	
	public ModelComponent(MainSimClass modelContainer)
	{
		this((ModelContainer)modelContainer);
	}
	
	public ModelComponent(ModelContainer modelContainer)
	{
		super(modelContainer);
		this.modelContainer = modelContainer;
		
		// Default values set first, then any load of values may override them.
		setDefaultPropertyValues();
		
		registerProperty("Trigger Index", "triggerIndex", 2);
		registerProperty("Currently Selected", "currentlySelected", 1);
	}

	protected void setDefaultPropertyValues()
	{
		currentlySelected = false;
		triggerIndex = 0;
	}

	/**
	 * Called when default model components are created.
	 */

	public ModelComponent(ModelContainer modelContainer, int buildIdentifier)
	{
	}

	protected ModelContainer getModelContainer()
	{
		return modelContainer;
	}
	
	public void notifyModelContainer()
	{
		// Send notification up the stack so internal data can be updated
		getModelContainer().updateCurrentProperties();		
	}
		
	public void addConnection(ModelConnector connector)
	{
		modelConnectors.addElement(connector);
		// Recreate the array again each time for ease of use
		this.connectorList = new ModelConnector[modelConnectors.size()];
		for (int i = 0; i < connectorList.length; i++)
		{
			this.connectorList[i] = (ModelConnector) modelConnectors
					.elementAt(i);
		}
	}

	public void deleteConnection(ModelConnector connector)
	{
		modelConnectors.removeElement(connector);
		// Recreate the array again each time for ease of use
		this.connectorList = new ModelConnector[modelConnectors.size()];
		for (int i = 0; i < connectorList.length; i++)
		{
			this.connectorList[i] = (ModelConnector) modelConnectors
					.elementAt(i);
		}
	}

	public ModelConnector[] getConnectorList()
	{
		return connectorList;
	}

	/**
	 * If set to true when a node, say in a flow model, can indicate they are
	 * being pointed at. This allows the markers to be shown when a certain
	 * component is being examined.
	 */
	public void setCurrentlySelected(boolean b)
	{
		currentlySelected = b;
	}

	public boolean isCurrentlySelected()
	{
		return currentlySelected;
	}
}
