package org.seldalio.builder.model;

import java.util.Vector;

import org.seldalio.builder.ModelComponentList;
import org.seldalio.builder.ModelIdentifier;
import org.seldalio.builder.event.ComponentAddEvent;
import org.seldalio.builder.event.ComponentDeleteEvent;
import org.seldalio.builder.event.ConnectionEvent;
import org.seldalio.builder.event.ModelBuildListener;
import org.seldalio.builder.event.SetBuilderEditComponentEvent;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.SimClass;
import org.seldalio.system.ErrorHandler;

/**
 * This is a container which manages the structure of a builder model.
 */
public class ModelContainer extends MainSimClass implements ModelBuildListener
{
	public static final String NULL_COMPONENT_ERR = "ModelContainer: Null component added.";
	public static final String NULL_COMPONENT_LIST_ERR = "ModelContainer: Null component list when constructed.";
	public static final String COMPONENT_REMOVE_ERR = "ModelContainer: Failed to remove component.";
	public static final String CONNECTOR_REMOVE_ERR = "ModelContainer: Failed to remove connector.";	
	public static final String NO_START_NODE_SET = "ModelContainer: No components to set as start.";
	public String selectedUniqueIdStr = " "; // If property dialog open shows currently edited component
		
	
	protected Vector modelComponents = new Vector(10);
	protected Vector modelConnectors = new Vector(10);

	protected ModelComponentList modelComponentList = null;
	
	public ModelContainer(ModelComponentList modelComponentList)
	{
		super(100);

		if (modelComponentList!=null)
		{
			this.modelComponentList = modelComponentList;
		}
		else
		{
			ErrorHandler.printMessage(NULL_COMPONENT_LIST_ERR);
		}

		registerProperty("selectedUniqueIdStr", "selectedUniqueIdStr", 4);		
	}

	/**
	 * Overridden so created components and connectors are added to the model components/connectors collections.
	 */
	public SimClass createSimClass(String className)
	{
		SimClass SimClassInst = super.createSimClass(className);
		
		if (SimClassInst!=null)
		{
			if (SimClassInst instanceof ModelComponent)
			{
				modelComponents.addElement((ModelComponent)SimClassInst);
			}
			else if (SimClassInst instanceof ModelConnector)
			{
				modelConnectors.addElement((ModelConnector)SimClassInst);
			}
		}
		
		return SimClassInst;
	}
	
	protected boolean deleteComponentClass(ModelComponent component)
	{
		deleteSimClass(component);
		
		boolean removed = modelComponents.remove(component);
		return removed;
	}
	
	public void handleModelAdd(ComponentAddEvent componentAddEvent)
	{
		// Create the gate type attached to this node
		ModelIdentifier modelId = componentAddEvent.getModelIdentifier();
		modelId.getBuildIdentifier();
		String componentName = modelComponentList.getComponentName(modelId.getClassIdentifier());
		ModelComponent modelComponent = (ModelComponent)createSimClass(componentName);
	}

	public void handleModelDelete(ComponentDeleteEvent componentDeleteEvent)
	{
		String uniqueIdString = componentDeleteEvent.getUniqueIdString();
		ModelComponent component = getSourceComponent(uniqueIdString);
		
		// Finally, delete from the model list, and on removing set start node
		boolean removed = deleteComponentClass(component);
		
		if (!removed)
		{
			ErrorHandler.printMessage(COMPONENT_REMOVE_ERR);
		}
	}

	public void handleModelWiring(ConnectionEvent connectionEvent)
	{
		// 0 = link, 1 = break, 2 = change connection
		switch (connectionEvent.getType())
		{
			case 0                            :
				linkComponents(connectionEvent);
				break;

			case 1                            :
				breakConnection(connectionEvent);
				break;
			case 2:
				changeConnection(connectionEvent);
			default                            :
				break;
		}
	}

	/**
	 * Records the unique id of the component currently selected for editing,
	 * so the correct property block can be selected when edited.
	 */
	public void setEditComponent(SetBuilderEditComponentEvent setBuilderEditComponentEvent)
	{
		String uniqueIdStr = setBuilderEditComponentEvent.getUniqueIdStr();
		selectedUniqueIdStr = (uniqueIdStr!=null) ? uniqueIdStr : "";
	}
	
	private void linkComponents(ConnectionEvent connectionEvent)
	{
		// Create the component type according to the model identifier
		ModelIdentifier modelId = connectionEvent.getModelIdentifier();
		modelId.getBuildIdentifier();

		// Create the connector
		String componentName = modelComponentList.getComponentName(modelId.getClassIdentifier());
		ModelConnector modelConnector = (ModelConnector)createSimClass(componentName);
		
		// Create the link
		String[] componentIds = connectionEvent.getComponentIdsLinked();
		int[] componentHotspotId = connectionEvent.getHotspots();
		
		linkComponents(modelConnector, componentIds, componentHotspotId);
	}
	
	// Also used for when reading in after save
	private void linkComponents(ModelConnector connector, String[] componentIds, int[] componentHotspotId)
	{
		for (int i = 0; i < componentIds.length; i++)
		{
			getSourceComponent(componentIds[i]);			
			connector.addComponent(getSourceComponent(componentIds[i]), componentHotspotId[i]);
		}
		for (int i = 0; i < componentIds.length; i++)
		{
			ModelComponent component = getSourceComponent(componentIds[i]);
			component.addConnection(connector);
		}
	}

	private void breakConnection(ConnectionEvent connectionEvent)
	{
		String uniqueIdString = connectionEvent.getUniqueIdStr();
		
		ModelConnector connector = getSourceConnector(uniqueIdString);
		
		String[] ComponentUniqueIdStr = connector.getComponentUniqueIdStr(); 

		// When we break link we also need to remove the components pointing to the link
		ModelComponent fromComponent = getSourceComponent(ComponentUniqueIdStr[0]);
		ModelComponent toComponent = getSourceComponent(ComponentUniqueIdStr[1]);
		fromComponent.deleteConnection(connector);
		toComponent.deleteConnection(connector);

		deleteSimClass(connector);
		
		// and from our list of connectors
		boolean removed = modelConnectors.remove(connector);

		if (!removed)
		{
			ErrorHandler.printMessage(CONNECTOR_REMOVE_ERR);
		}
	}

	private void changeConnection(ConnectionEvent connectionEvent)
	{
		String uniqueIdString = connectionEvent.getUniqueIdStr();
		
		// Get the existing connector
		ModelConnector connector = getSourceConnector(uniqueIdString);
		
		// Remove components attached
		String[] ComponentUniqueIdStr = connector.getComponentUniqueIdStr(); 
		
		// Clear the existing link between the connector and its components
		for (int i=0; i<ComponentUniqueIdStr.length; i++)
		{
			ModelComponent component = getSourceComponent(ComponentUniqueIdStr[i]);	
			connector.deleteComponent(component);
			component.deleteConnection(connector);
		}
		
		String[] componentIds = connectionEvent.getComponentIdsLinked();
		int[] componentHotspotId = connectionEvent.getHotspots();
		
		linkComponents(connector, componentIds, componentHotspotId);
	}
	
	// TODO Needs to have some error handling
	protected void buildStructure()
	{
		for (int i=0; i<modelConnectors.size(); i++)
		{
			ModelConnector nextConnector = (ModelConnector)modelConnectors.elementAt(i);
			
			String[] componentUniqueIdStr = nextConnector.getComponentUniqueIdStr();
			int[] componentHotspotId = nextConnector.getComponentHotspotId();
			
			linkComponents(nextConnector, componentUniqueIdStr, componentHotspotId);
		}		
	}
	
	protected ModelComponent getSourceComponent(String uniqueId)
	{
		ModelComponent returnVal = null;

		for (int i = 0; i < modelComponents.size(); i++)
		{
			ModelComponent nextComponent = (ModelComponent) modelComponents.elementAt(i);
			if (nextComponent.getUniqueIdStr().equals(uniqueId))
			{
				returnVal = nextComponent;
				break;
			}
		}

		return returnVal;
	}
	
	private ModelConnector getSourceConnector(String uniqueId)
	{
		ModelConnector returnVal = null;

		for (int i = 0; i < modelConnectors.size(); i++)
		{
			ModelConnector nextConnector = (ModelConnector) modelConnectors.elementAt(i);
			if (nextConnector.getUniqueIdStr().equals(uniqueId))
			{
				returnVal = nextConnector;
				break;
			}
		}

		return returnVal;
	}
	
	public int numOfComponents()
	{
		int size = 0;

		if (modelComponents != null)
			size = modelComponents.size();

		return size;
	}
	

	/**
	 * Should be overridden by subclasses so they can update themselves based on
	 * the component containers list.
	 */
	public void updateCurrentProperties()
	{
	}

	
	/**
	 * Called when property block values have been set, for example when values have been
	 * read from a file. This is the time to build the internal structure.
	 */
	public void setSaveState(Vector v)
	{
		super.setSaveState(v);
		
		// Now build the structure
		buildStructure();
		
		// Give subclasses chance to update current data
		updateCurrentProperties();		
	}
	
	public boolean isBuilderModel()
	{
		return true;
	}
}
