package org.seldalio.builder.model;

import org.seldalio.builder.ModelComponentList;
import org.seldalio.builder.ModelIdentifier;
import org.seldalio.builder.event.ComponentAddEvent;

/**
 * This special model container allows a group of components to be linked in a
 * one way flow of direction, and includes the proper ability to navigate
 * through the components.
 */
public class FlowContainer extends ModelContainer
{
	// The current and starting nodes for this flow chain
	public String currentUniqueIdStr = " ";
	public String startingNodeUniqueIdStr = " ";


	// Controller to handle traversing through the model
	protected FlowController flowController = null;

	public FlowContainer(ModelComponentList modelComponentList)
	{
		super(modelComponentList);

		// Create the controller used to navigate through the FlowContainer
		createFlowController();
		
		registerProperty("currentUniqueIdStr", "currentUniqueIdStr", 4);
		registerProperty("startingNodeUniqueIdStr", "startingNodeUniqueIdStr", 4);		
		registerActionMethod("setStartComponent", "Set Start Node");
	}

	protected void createFlowController()
	{
		// 	Create the controller
		flowController = new FlowController();
	}
	
	public void setStartComponent()
	{
		if (selectedUniqueIdStr != null)
		{
			ModelComponent modelComponent = getSourceComponent(selectedUniqueIdStr);
			if (modelComponent != null)
			{
				setStartingNode(modelComponent);
			}
		}
	}

	protected void setStartingNode(ModelComponent newStartingNode)
	{
		flowController.setStartNode(newStartingNode);
		if (newStartingNode != null)
		{
			startingNodeUniqueIdStr = newStartingNode.getUniqueIdStr();
		}
		else
		{
			startingNodeUniqueIdStr = " ";
		}
	}

	public void handleModelAdd(ComponentAddEvent componentAddEvent)
	{
		// Create the gate type attached to this node
		ModelIdentifier modelId = componentAddEvent.getModelIdentifier();
		modelId.getBuildIdentifier();
		String componentName = modelComponentList.getComponentName(modelId.getClassIdentifier());
		ModelComponent modelComponent = (ModelComponent)createSimClass(componentName);

		// If start node not set then set it to latest component
		if (flowController.getStartNode() == null)
		{
			setStartingNode(modelComponent);
		}
	}
	
	protected boolean deleteComponentClass(ModelComponent component)
	{
		boolean removed = super.deleteComponentClass(component);
		if (removed)
		{
			// If this was the start node we clear it, or set first in list
			if (flowController.getStartNode()==component)
			{
				if (modelComponents.size()==0)
				{					
					setStartingNode(null);
				}
				else
				{
					ModelComponent firstComponent = (ModelComponent)modelComponents.firstElement();
					setStartingNode(firstComponent);
				}
			}	
		}
		return removed;
	}

	protected void buildStructure()
	{
		// Get current and start nodes from unique ids
		ModelComponent startingNode = getSourceComponent(startingNodeUniqueIdStr);
		ModelComponent currentNode = getSourceComponent(currentUniqueIdStr);
		
		// Now build the structure ready to traverse through it
		super.buildStructure();

		// Set the start node on the controller, and restore state
		flowController.setStartNode(startingNode);
		flowController.moveTo(currentNode);
		flowController.clearHistory();
	}
}
