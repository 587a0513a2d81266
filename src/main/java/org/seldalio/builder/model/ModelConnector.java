package org.seldalio.builder.model;

import java.util.Vector;

import org.seldalio.model.MainSimClass;
import org.seldalio.model.SimClass;
import org.seldalio.system.ErrorHandler;

/**
 * This acts as the connecting line or wire between two components.
 */
public abstract class ModelConnector extends SimClass
{
	private ModelComponent[] componentList = new ModelComponent[0];                       // components attached to this connector

	// Persisted properties
	public String[] componentUniqueIdStr = new String[0];
	public int[] componentHotspotId = new int[0];
	
	// Use a vector for holding components temporarily
	private Vector modelComponents = new Vector();                   // components attached to this connector
	private Vector hotspotIds = new Vector(); 

	private ModelContainer modelContainer;
	private int buildIdentifier;
	
	public ModelConnector(MainSimClass modelContainer)
	{
		this((ModelContainer)modelContainer);
	}
	
	public ModelConnector(ModelContainer modelContainer)
	{
		super(modelContainer);
		this.modelContainer = modelContainer;
		// Need to initialise the arrays after opening from file
		
		registerProperty("componentUniqueIdStr", "componentUniqueIdStr", 4);
		registerProperty("componentHotspotId", "componentHotspotId", 4);			
	}

	/**
	 * Connects a component to this connector.
	 */
	public void addComponent(ModelComponent component)	
	{
		addComponent(component, -1);
	}
	
	public void addComponent(ModelComponent component, int hotspot)
	{
		modelComponents.addElement(component);
		hotspotIds.addElement(new Integer(hotspot));

		// Recreate the array each time for ease of use		
		this.componentList = new ModelComponent[modelComponents.size()];
		for (int i = 0; i < componentList.length; i++)
		{
			this.componentList[i] = (ModelComponent) modelComponents
					.elementAt(i);
		}
		
		// Update the component id (for saving only)
		updateComponentUniqueIdStr();
		updateComponentHotspotId();		
	}

	/**
	 * Removes a component from this connector.
	 */
	public void deleteComponent(ModelComponent component)
	{
		int index = modelComponents.indexOf(component);
		if (index!=-1)
		{
			// Remove the component from the connection
			modelComponents.removeElementAt(index);
			// Also remove the hotspot id for this index
			hotspotIds.removeElementAt(index);

			// Recreate the array so it matches the remaining components
			this.componentList = new ModelComponent[modelComponents.size()];
			for (int i = 0; i < componentList.length; i++)
			{
				this.componentList[i] = (ModelComponent) modelComponents
						.elementAt(i);
			}
			
			// update the stored ids for saving
			updateComponentUniqueIdStr();
			updateComponentHotspotId();
		}
		else
		{
			ErrorHandler.printMessage("ModelConnector.deleteComponent: component not in connector.", this);
		}
	}

	private void updateComponentUniqueIdStr()
	{
		// Reinitialise the id array
		componentUniqueIdStr = new String[modelComponents.size()];
		// update the components ids
		for (int i=0; i<modelComponents.size(); i++)	
		{
			componentUniqueIdStr[i] = (String)componentList[i].getUniqueIdStr();
		}
	}
	
	private void updateComponentHotspotId()
	{
		// Reinitialise the id array
		componentHotspotId = new int[hotspotIds.size()];
		// update the components ids
		for (int i = 0; i < hotspotIds.size(); i++)
		{
			componentHotspotId[i] = ((Integer) hotspotIds.elementAt(i)).intValue();
		}
	}
	
	public ModelComponent[] getComponentList()
	{
		return componentList;
	}

	public String[] getComponentUniqueIdStr()
	{
		return componentUniqueIdStr;
	}
	
	public int[] getComponentHotspotId()
	{
		return componentHotspotId;
	}
	
	public abstract int getClassId();
	
	public void initialiseAfterSave()
	{
		System.err.println("Connector initialise after save "+componentHotspotId);
		
		if (componentUniqueIdStr==null)
		{
			componentUniqueIdStr = new String[0];
		}
		if (componentHotspotId==null)
		{
			componentHotspotId = new int[0];
		}
	}
}
