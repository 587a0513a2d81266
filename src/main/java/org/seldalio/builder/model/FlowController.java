package org.seldalio.builder.model;

import java.util.Stack;

/**
 * Provides ability to traverse through the structure, keeping track of the
 * current node and whether it is at the start (a flag is at each node to allow
 * quick identification).
 *  
 */
public class FlowController
{
	private ModelComponent startNode = null;
	private ModelComponent currentNode = null;
	private ModelComponent previousNode = null;
	private Stack historyStack = new Stack();

	/**
	 * Defines which start node is used, and resets the controller to it.
	 */
	public void setStartNode(ModelComponent newStartNode)
	{
		startNode = newStartNode;
		reset();
	}

	public ModelComponent getStartNode()
	{
		return startNode;
	}

	public void reset()
	{
		moveTo(startNode);
		clearHistory();
	}

	public ModelComponent getCurrentNode()
	{
		return currentNode;
	}

	public ModelComponent getPreviousNode()
	{
		return previousNode;
	}

	/**
	 * Follows the specified gate. Checks if gate has a link from the current
	 * node with the given id, so can only traverse links that start at the
	 * current node. Moves to the node on the other end of the link, if
	 * it exists. If link is not found no movement occurs.
	 */
	public ModelComponent followLinkWithId(int id)
	{
		// We start with null, i.e. no movement
		ModelComponent linkedComponent = null;

		if (currentNode != null)
		{
			// Get all connectors from this component
			ModelConnector[] connector = currentNode.getConnectorList();

			for (int i = 0; i < connector.length; i++)
			{
				// Check for match on connector id
				if (connector[i].getClassId()==id)
				{
					// Get the connected components, there should by only 2
					ModelComponent[] componentList = connector[i].getComponentList();
					
					if ((componentList.length==2) && 
						(componentList[0] == currentNode))
					{
							// We have a match so return this component
							linkedComponent = moveTo(componentList[1]);
							// we can break now as only 1 match
							break;
					}
				}
			}
		}

		return linkedComponent;
	}

	/**
	 * Move to a defined component.
	 */
	public ModelComponent moveTo(ModelComponent component)
	{
		ModelComponent returnVal = null;
		
		// Move to the new node, and store currentNode in the history
		returnVal = moveTo(component, true);
		
		return returnVal;
	}

	/**
	 * Moves to the previous component, i.e.removes last thing from the history
	 * stack.
	 */
	public void back()
	{
		if (!historyStack.empty())
		{
			ModelComponent component = (ModelComponent)historyStack.pop();
			// Move to the new node without storing it in the history
			moveTo(component, false);
		}
	}
	
	/**
	 * Clear all history. This makes the previous node now null.
	 */
	public void clearHistory()
	{
		previousNode = null;
		historyStack.removeAllElements();
	}

	// Note the component can be null
	private ModelComponent moveTo(ModelComponent component, boolean storeMove)
	{
		ModelComponent returnVal = null;
		
		if (component!=null)
		{
			previousNode = currentNode;
			currentNode = component;		
			if ((previousNode != currentNode) && (previousNode!=null))
			{
				previousNode.setCurrentlySelected(false);
			}
			
			// Make sure new node is selected
			if (!currentNode.isCurrentlySelected())
			{
				currentNode.setCurrentlySelected(true);
			}

			returnVal = currentNode;
		}

		if (storeMove)
		{
			historyStack.addElement(previousNode);
		}
		
		return returnVal;
	}
}
