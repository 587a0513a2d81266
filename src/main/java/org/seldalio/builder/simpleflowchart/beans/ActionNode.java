package org.seldalio.builder.simpleflowchart.beans;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.builder.iface.ModelComponent;
import org.seldalio.builder.iface.ModelConnector;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

public class ActionNode
	extends ModelComponent {
	/** Model property zreated in the initialiseBuilderProperties method,
	 * which contains the node label
	 */
	protected ModelPropertyInterface nodeLabelMP;

	/** Model property created in the initialiseBuilderProperties method,
	 * which contains the node text
	 */
	protected ModelPropertyInterface nodeTextMP;

	/** Model property created in the initialiseBuilderProperties method,
	 * which contains the action feedback message text
	 */
	protected ModelPropertyInterface actionFeedbackMessageMP;

	/** Model property created in the initialiseBuilderProperties method,
	 * which contains the details of the resources
	 */
	protected ModelPropertyInterface resourcesMP;

	/** Model property created in the initialiseBuilderProperties method,
	 * which is true if the node is terminal, false otherwise
	 */
	protected ModelPropertyInterface terminalNodeMP;

	/** Model object containing the node label
	 */
	public String nodeLabel = " ";

	/** Model object containing the node text
	 */
	public String nodeText = " ";

	/** Model object containing the action feedback message text
	 */
	public String actionFeedbackMessageText = " ";

	/** Model object containing the details of the resources
	 * <br>This is a 2D-array of string.
	 */
	public String[][] resourcesText;

	/** Model object which is true when the node is a terminal node
	 */
	public boolean terminalNode = true;

	/**
	 * Constructor for ActionNode.
	 */
	public ActionNode() {
		super();
		// Matches the default terminalNode of true, which updateShape maps to shape 2.
		setShape(2);
	}

	/**
	* Overides the updateShape method so that the terminal node is
	* represented by a different shape
	*/
	protected void updateShape() {
		// Only for overrideShape 3 does the terminal status pick the shape: 2 when terminal, 0
		// otherwise. Any other value is used as it stands.
		if (overrideShape == 3) {
			if (terminalNode) {
				setShape(2);
			} else {
				setShape(0);
			}
		} else {
			setShape(overrideShape);
		}
	}

		/**
		 * Only connectors of class 4 may be attached here. Such a connector is refused when
		 * another class 4 connector already starts at this node, so at most one of them leaves it.
		 */
		public boolean isConnectionAllowed(int connectorClassId, int hotspot) {
		boolean canConnect = true;
		
		if (connectorClassId == 4) {
			ModelConnector[] connector = getConnectorList();
			for (int i = 0; i < connector.length; i++) {
				if (connectorClassId == connector[i].getClassIdentifier()) {
					ModelComponent[] component = connector[i].getModelComponentList();
					if (component.length > 0 && component[0] == this) {
						canConnect = false;
					}
				}
			}
		} else {
			canConnect = false;
		}
		return canConnect;
	}

	/**
	 * Decides per connector end. pointIndex 0 is the start and npoints-1 the end; any index in
	 * between is refused.
	 */
	public boolean isConnectionAllowed(ModelConnector connector,int pointIndex, int hotspot) {
		boolean canConnect = true;
		
		int connectorId = connector.getClassIdentifier();
		connector.getModelComponentList();
		ModelConnector[] connectors = getConnectorList();
		int npoints = connector.getPoints().size();
		
		for (int i = 0; i < connectors.length; i++) {
			// A class 4 connector may start here unless it already ends on this node, or another
			// class 4 connector already starts here. Any other class is refused as a start.
			if (pointIndex == 0) {
				if (connectorId == 4) {
					if(connectors[i] == connector){
						// With fewer than two points there is no separate end point to compare
						// against, so the self-loop test is skipped.
						if(npoints >= 2){
							if(connector.componentAt(npoints-1) == this){
								canConnect = false;
							}	
							
						}
					}
					else if(connectorId == connectors[i].getClassIdentifier() && connectors[i].componentAt(0) == this){
						canConnect=false;	
					}	
				} else {
					canConnect = false;
				}
			}else if(pointIndex >= npoints-1){
				if(connectors[i] == connector){
					if(connector.componentAt(0) == this){
						canConnect = false;
					}
				}
			}else{
				canConnect=false;
			}
		}
		return canConnect;		
	}
	
	/** Method to return the class identifier
	 */
	public int getClassIdentifier() {
		return 1;
	}

	/** Adds the current modelAccess interface as a listener for interface
	 * events, and initialises the builder properties.
	 */
	public void setModelAccess(ModelAccessInterface ma) {
		// The old access must be read before super replaces this.ma, or it could not be
		// unregistered.
		ModelAccessInterface oldma = this.ma;
		super.setModelAccess(ma);

		//If the old model access was not null, then remove it as a listener
		if ((oldma != null) && (oldma != ma)) {
			// Assumes the access object implements InterfaceUpdateListener. Otherwise the cast
			// throws ClassCastException.
			removeInterfaceUpdateListener((InterfaceUpdateListener)oldma);
		}

		// Runs only when the access really changes, so repeated calls with the same object add no
		// duplicate listener.
		if ((ma != null) && (oldma != ma)) {
			initialiseBuilderProperties();

			//the new model access listens for interface update events
			addInterfaceUpdateListener((InterfaceUpdateListener)ma);
		}
	}

	/** Initialises builder properties for ActionNode, including the node label.
	 */
	public void initialiseBuilderProperties() {
		super.initialiseBuilderProperties();
		// The setters below call ma directly, so they must only run once both the unique id and ma
		// are set. Properties are looked up by exact name per node id.
		if ((getUniqueIdStr() != null) && (ma != null)) {
			setNodeLabelMP(ma.getProperty("Node Label", getUniqueIdStr()));
			setNodeTextMP(ma.getProperty("Node Text", getUniqueIdStr()));
			setResourcesMP(ma.getProperty("Resources", getUniqueIdStr()));
			setTerminalNodeMP(ma.getProperty("TerminalNode", getUniqueIdStr()));
			setActionFeedbackMessageMP(ma.getProperty("ActionFeedbackMessage", 
			getUniqueIdStr()));
		}
	}

	/** Sets the <code>nodeLabelMP</code><br>
	 * This sets the nodeLabelMP model property.  If the old mp is not null,
	 * then this node is removed as a model update listener of the old mp.
	 * Similarly if the new mp is not null, then this node is added
	 * as a model update listener of the new mp (these
	 * methods can be called more than once).
	 * @param mp The nodeLabelMP.
	 */
	private void setNodeLabelMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = nodeLabelMP;
		nodeLabelMP = mp;
		// Compared by identity, so setting the same property again neither unregisters nor re-adds
		// this node. The value is still re-read below.
		if ((oldMP != null) && (oldMP != nodeLabelMP)) {
			ma.removeModelUpdateListener(oldMP, this);
		}

		if ((nodeLabelMP != null) && (oldMP != nodeLabelMP)) {
			ma.addModelUpdateListener(nodeLabelMP, this);
		}

		if (mp != null) {
			updateNodeLabel();
		}
	}

/** Sets the <code>nodeTextMP</code><br>
	 * This sets the nodeTextMP model property.  If the old mp is not null,
	 * then this node is removed as a model update listener of the old mp.
	 * Similarly if the new mp is not null, then this node is added
	 * as a model update listener of the new mp (these
	 * methods can be called more than once).
	 * @param mp The nodeTextMP.
	 */
	private void setNodeTextMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = nodeTextMP;
		nodeTextMP = mp;
		if ((oldMP != null) && (oldMP != nodeTextMP)) {
			ma.removeModelUpdateListener(oldMP, this);
		}

		if ((nodeTextMP != null) && (oldMP != nodeTextMP)) {
			ma.addModelUpdateListener(nodeTextMP, this);
		}

		if (mp != null) {
			nodeText = (String)nodeTextMP.getValue();
		}
	}
/** Sets the <code>actionFeedbackMessageMP</code><br>
	 * This sets the actionFeedbackMessageMP model property.  If the old mp is not null,
	 * then this node is removed as a model update listener of the old mp.
	 * Similarly if the new mp is not null, then this node is added
	 * as a model update listener of the new mp (these
	 * methods can be called more than once).
	 * @param mp The ActionFeedbcakMessageMP.
	 */
	private void setActionFeedbackMessageMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = actionFeedbackMessageMP;
		actionFeedbackMessageMP = mp;
		if ((oldMP != null) && (oldMP != actionFeedbackMessageMP)) {
			ma.removeModelUpdateListener(oldMP, this);
		}

		if ((actionFeedbackMessageMP != null) && (oldMP != actionFeedbackMessageMP)) {
			ma.addModelUpdateListener(actionFeedbackMessageMP, this);
		}

		if (mp != null) {
			actionFeedbackMessageText = (String)actionFeedbackMessageMP.getValue();
		}
	}

/** Sets the <code>resourcesMP</code><br>
	 * This sets the ResourcesMP model property.  If the old mp is not null,
	 * then this node is removed as a model update listener of the old mp.
	 * Similarly if the new mp is not null, then this node is added
	 * as a model update listener of the new mp (these
	 * methods can be called more than once).
	 * @param mp The ResourcesMP.
	 */
	private void setResourcesMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = resourcesMP;
		resourcesMP = mp;
		if ((oldMP != null) && (oldMP != resourcesMP)) {
			ma.removeModelUpdateListener(oldMP, this);
		}

		if ((resourcesMP != null) && (oldMP != resourcesMP)) {
			ma.addModelUpdateListener(resourcesMP, this);
		}

		if (mp != null) {
			resourcesText = (String[][])resourcesMP.getValue();
		}
	}

/** Sets the <code>terminalNodeMP</code><br>
	 * This sets the terminalNodeMP model property.  If the old mp is not null,
	 * then this node is removed as a model update listener of the old mp.
	 * Similarly if the new mp is not null, then this node is added
	 * as a model update listener of the new mp (these
	 * methods can be called more than once).
	 * @param mp The terminalNodeMP.
	 */
	private void setTerminalNodeMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = terminalNodeMP;
		terminalNodeMP = mp;
		if ((oldMP != null) && (oldMP != terminalNodeMP)) {
			ma.removeModelUpdateListener(oldMP, this);
		}

		if ((terminalNodeMP != null) && (oldMP != terminalNodeMP)) {
			ma.addModelUpdateListener(terminalNodeMP, this);
		}

		if (mp != null) {
			// Unboxing throws NullPointerException if the property holds no value.
			Boolean b = (Boolean)terminalNodeMP.getValue();
			setTerminalNode(b.booleanValue());
		}
	}

	/**
	 * This sets the property nodeLabel, updates the text object, and fires
	 * an interfaceUpdateEvent to send this to the model.
	 * @param text nodelabel is set to text.
	 */
	public void setNodeLabel(String text) {
		nodeLabel = text;
		// The display is updated at once. The model is told only when nodeLabelMP is bound;
		// otherwise the change stays local.
		getTextObject().setText(text);
		updateTextObjectBounds();
		if (nodeLabelMP != null) {
			MapStore ms = new MapStore(nodeLabelMP.getType());
			ms.setValue(text);
			InterfaceUpdateEvent e =
				new InterfaceUpdateEvent(nodeLabelMP, ms);
			fireInterfaceUpdateEvent(e);
		}
	}

	/** Gets the node label.
	 * @return nodeLabel Containing name of the node label.
	 */
	public String getNodeLabel() {
		return nodeLabel;
	}

	/** Sets the node text - i.e. the text that will be sent on leaving this
	 * node.  An interface update event is fired, which is passed back to the
	 * model.
	 * @param text The text assigned to this node
	 */
	public void setNodeText(String text) {
		nodeText = text;
		if (nodeTextMP != null) {
			MapStore ms = new MapStore(nodeTextMP.getType());
			ms.setValue(text);
			InterfaceUpdateEvent e =
				new InterfaceUpdateEvent(nodeTextMP, ms);
			fireInterfaceUpdateEvent(e);
		}
	}

	/** Gets the node text - i.e. the text that is sent on leaving this
	 * node.
	 * @return text The node text
	 */
	public String getNodeText() {
		return nodeText;
	}

	/** Sets the action feedback text.  An interface update event is fired,
	 * which is passed back to the model.
	 * @param text The action feedback text assigned to this node
	 */
	public void setActionFeedbackMessageText(String text) {
		actionFeedbackMessageText = text;
		if (actionFeedbackMessageMP != null) {
			MapStore ms = new MapStore(actionFeedbackMessageMP.getType());
			ms.setValue(text);
			InterfaceUpdateEvent e =
				new InterfaceUpdateEvent(actionFeedbackMessageMP, ms);
			fireInterfaceUpdateEvent(e);
		}
	}

	/** Gets the action feedback text.
	 * @return text The action feedback text
	 */
	public String getActionFeedbackMessageText() {
		return actionFeedbackMessageText;
	}

	/** Sets the resources text - i.e. the details of the resources
	 * of this node.  An interface update event is fired, which is
	 * passed back to the model.
	 * @param text The text assigned to this node
	 */
	public void setResourcesText(String[][] text) {
		resourcesText = text;
		if (resourcesMP != null) {
			MapStore ms = new MapStore(resourcesMP.getType());
			ms.setValue(text);
			InterfaceUpdateEvent e =
				new InterfaceUpdateEvent(resourcesMP, ms);
			fireInterfaceUpdateEvent(e);
		}
	}

	/** Gets the resources text - i.e. the details of the resources
	 * of this node.
	 * @return text The resources of the node.
	 */
	public String[][] getResourcesText() {
		// Returns the stored array itself, so changes made through it bypass setResourcesText and
		// fire no event.
		return resourcesText;
	}

	/** Override the method that is called when a model property is changed
	 * by the model so that changes to this node's model properties update
	 * the matching fields; any other property goes through the
	 * handleModelUpdate method in the super class.
	 * @param source The model property that has changed
	 */
	public void handleModelUpdate(ModelPropertyInterface source) {
		// The first matching property wins. Anything that is not one of this node's properties is
		// passed to the superclass.
		if (source.sameMapStore(nodeLabelMP)) {
			updateNodeLabel();
		} else if (source.sameMapStore(nodeTextMP)) {
			nodeText = (String)nodeTextMP.getValue();
		} else if (source.sameMapStore(actionFeedbackMessageMP)) {
			actionFeedbackMessageText = (String)actionFeedbackMessageMP.getValue();
		} else if (source.sameMapStore(resourcesMP)) {
			resourcesText = (String[][])resourcesMP.getValue();
		} else if (source.sameMapStore(terminalNodeMP)) {
			Boolean b = (Boolean)terminalNodeMP.getValue();
			setTerminalNode(b.booleanValue());
		} else {
			super.handleModelUpdate(source);
		}
	}

	/** Sets the terminal node status of this node and updates the shape,
	 * which changes with the status if the shape type is auto.
	 */
	private void setTerminalNode(boolean terminalNode) {
		this.terminalNode = terminalNode;
		updateShape();
	}

	/**
	 * Reads the node label from nodeLabelMP and shows it on the text object.
	 */
	protected void updateNodeLabel() {
		// The field takes the model value even when it is null. The text object then keeps its
		// previous text.
		nodeLabel = (String)nodeLabelMP.getValue();
		if (nodeLabel != null) {
			getTextObject().setText(nodeLabel);
		}
		updateTextObjectBounds();
		repaint();
	}

	/** This method allows the modelComponent to clear up any data
	 * that has been set as a result of running the simulation,
	 * where this data is not required for the GUI component.
	 */
	public void finalizeSeldalio() {
	}

}
