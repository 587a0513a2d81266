package org.seldalio.builder.simpleflowchart.beans;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.builder.iface.ModelComponent;
import org.seldalio.builder.iface.ModelConnector;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

/**
 * A flowchart decision node with a label, text, yes and no feedback messages and resources,
 * each kept in step with a model property.
 *
 * Only connectors of class 2 and 3 may be attached to it, and at most one of each class
 * may start at this node.
 */
public class DecisionNode extends ModelComponent {

	protected ModelPropertyInterface nodeLabelMP;
	protected ModelPropertyInterface nodeTextMP;
	protected ModelPropertyInterface yesFeedbackMessageMP;
	protected ModelPropertyInterface noFeedbackMessageMP;
	protected ModelPropertyInterface resourcesMP;
	/** A short label displayed in the node's text object.
	*/
	public String nodeLabel = " ";
	/** Basic step text.
	*/
	public String nodeText = " ";
	/** Feedback text.
	*/
	public String yesFeedbackMessageText = " ";
	/**
	 * Like the other text fields, this starts as a single space until a model property or setter
	 * replaces it. resourcesText has no default and stays null until then.
	 */
	public String noFeedbackMessageText = " ";
	/** Resources of the node.
	*/
	public String[][] resourcesText;

	public DecisionNode() {
		super();
		// The constructor and updateShape both fall back to shape 1, so they must change together.
		setShape(1);
	}

	protected void updateShape() {
		// shape 3 means "no override"; use the decision node's own shape then
		if ((overrideShape==3)) setShape(1);
		else setShape(overrideShape);
	}

	/**
	 * This method defines which connections the DecisionNode can
	 * establish to some other ModelComponent.
	 */
	public boolean isConnectionAllowed(int connectorClassId,int hotspot) {
		// Only connector classes 2 and 3 are accepted.
		boolean canConnect = true;
		// A connector of class 2 or 3 is refused only when one of the same class already has this
		// node as its first component. With no connectors attached, both classes are allowed.
		if(connectorClassId==3 || connectorClassId==2){
			ModelConnector[] connector = getConnectorList();
			for(int i=0;i<connector.length;i++){
				if (connectorClassId == connector[i].getClassIdentifier()){
					// There is already a connection of the same kind.
					ModelComponent[] component = connector[i].getModelComponentList();
					if (component.length>0) {
						// The connector already starts at this, so not allowed.
						if(component[0]==this) canConnect = false;
					}
				}
			}
		}
		else {
			canConnect = false;
		}
		return canConnect;
	}
	/**
	 * This method defines which point the connection can have, when
	 * it establishes to an ModelComponent.
	 * The DecisionNode cannot connect to another component twice with the same kind of
	 * connections. It also cannot have two (or more) connectors of the same class.
	 */
	public boolean isConnectionAllowed(	ModelConnector connector, int pointIndex, int hotspot) {
		// isConnectionAllowed is called for every connector and every point of a connector
		// if the connector is already attached to this component.
		boolean canConnect = true;
		int connectorId = connector.getClassIdentifier();
		connector.getModelComponentList();
		ModelConnector[] connectors = getConnectorList();
		int npoints = connector.getPoints().size();

		// Every check runs once per attached connector, so when getConnectorList() is empty the
		// loop never runs and the method returns true for any point.
		for(int i=0;i<connectors.length;i++){
			if (pointIndex == 0){
				// The dragging point is the first point.
				if(connectorId==2 || connectorId==3){
					if(connectors[i] == connector){
						// This one is in the loop to check all other connectors, so
						// the component at the first point will be this component!!!
						// We can not check against the this pointer, because this query is outside
						// the component.
						if(npoints >= 2){
							// The guard npoints >= 2 makes the last index differ from index 0, so
							// this looks only at the opposite end of the same connector.
							if(connector.componentAt(npoints-1)==this){
								// Don't connect it to the this again at the other end
								// if already attached to this at the opposite end.
								canConnect = false;
							}
						}
					}
					else {
						// This is another connector.
						if(connectorId==connectors[i].getClassIdentifier() && connectors[i].componentAt(0)==this){
							// There is already a connector of the same type
							// (the dragging point cannot be end point at the same time).
							canConnect = false;
						}
					}
				}
				else {
					// There is not allowed to have this as end-component
					// if the connector is not of class 2 or 3
					canConnect = false;
				}
			}
			else {
				// The dragging point is not the first point.
				if(pointIndex >= npoints-1){
					// The point is the last point.
					if(connectors[i] == connector){
						// Don't attach the last point to this if the first point already is.
						if(connector.componentAt(0) == this) canConnect = false;
					}
				}
				else {
					// The point is not the first or last point.
					canConnect = false;
				}
			}
		}
		return canConnect;

	}

	public int getClassIdentifier() {
		return 0;
	}

	/**
	 * @param ma the Model Class Access object, as an interface
	*/
	public void setModelAccess(ModelAccessInterface ma) {
		// The old access object must be read before super.setModelAccess() replaces this.ma, or
		// the previous listener could not be removed.
		ModelAccessInterface oldma = this.ma;
		super.setModelAccess(ma);
		// Take care of the event listening (if required).
		if (oldma != null && oldma != ma) {
			 removeInterfaceUpdateListener((InterfaceUpdateListener)oldma);
		}
		// The properties are bound before this node starts firing interface updates to the new
		// access object. The cast throws ClassCastException if ma is not an
		// InterfaceUpdateListener.
		if (ma!=null && oldma != ma) {
			initialiseBuilderProperties();
			addInterfaceUpdateListener((InterfaceUpdateListener)ma);
		}
	}

	public void initialiseBuilderProperties() {
		super.initialiseBuilderProperties();
		// Binding needs both a unique id and an access object. Until then all five property fields
		// stay null, and the setters only change the local fields.
		if (getUniqueIdStr() != null && ma != null) {
			setNodeLabelMP(ma.getProperty("Node Label",getUniqueIdStr()));
			setNodeTextMP(ma.getProperty("Node Text",getUniqueIdStr()));
			setResourcesMP(ma.getProperty("Resources",getUniqueIdStr()));
			setYesFeedbackMessageMP(ma.getProperty("YesFeedbackMessage",getUniqueIdStr()));
			setNoFeedbackMessageMP(ma.getProperty("NoFeedbackMessage",getUniqueIdStr()));
		}
	}

/*
 *
 * Pattern for model property interface updating
 *
 * Variables:
 *  <property>    	The name of the current property, eg., nodeLabel.
 *  <propertyMP>		The name of the current property model property interface,
 *                eg., nodeLabelMP.
 *  <PropertyName>	The camel-case name of the property, eg., NodeLabel.
 *  <PropertyClass>	The class of the property, eg., String.
 *
 */

	// nodeLabel

	private void setNodeLabelMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = nodeLabelMP;
		// The field is assigned before the listeners change. The same-instance check keeps a
		// repeated bind from registering this node twice. This runs only from
		// initialiseBuilderProperties, where ma is already checked to be non-null.
		nodeLabelMP = mp;
		// remove the old one if there was one
		if (oldMP != null && oldMP != nodeLabelMP) {
			ma.removeModelUpdateListener(oldMP,this);
		}
		// add listener for this class if it's not the same one
		if (nodeLabelMP != null && oldMP != nodeLabelMP) {
			ma.addModelUpdateListener(nodeLabelMP,this);
		}
		// A null property keeps the current label rather than clearing it.
		if (mp != null) updateNodeLabel();  // otherwise leave it alone!
	}

  // nodeText

	private void setNodeTextMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = nodeTextMP;
		nodeTextMP = mp;
		// remove the old one if there was one
		if (oldMP != null && oldMP != nodeTextMP) {
			ma.removeModelUpdateListener(oldMP,this);
		}
		// add listener for this class if it's not the same one
		if (nodeTextMP != null && oldMP != nodeTextMP) {
			ma.addModelUpdateListener(nodeTextMP,this);
		}
		if (mp != null) nodeText = (java.lang.String)nodeTextMP.getValue();  // otherwise leave it alone!
	}

	// yesFeedbackMessage

	private void setYesFeedbackMessageMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = yesFeedbackMessageMP;
		yesFeedbackMessageMP = mp;
		// remove the old one if there was one
		if (oldMP != null && oldMP != yesFeedbackMessageMP) {
			ma.removeModelUpdateListener(oldMP,this);
		}
		// add listener for this class if it's not the same one
		if (yesFeedbackMessageMP != null && oldMP != yesFeedbackMessageMP) {
			ma.addModelUpdateListener(yesFeedbackMessageMP,this);
		}
		if (mp != null) yesFeedbackMessageText = (java.lang.String)yesFeedbackMessageMP.getValue();  // otherwise leave it alone!
	}

	// noFeedbackMessage

	private void setNoFeedbackMessageMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = noFeedbackMessageMP;
		noFeedbackMessageMP = mp;
		// remove the old one if there was one
		if (oldMP != null && oldMP != noFeedbackMessageMP) {
			ma.removeModelUpdateListener(oldMP,this);
		}
		// add listener for this class if it's not the same one
		if (noFeedbackMessageMP != null && oldMP != noFeedbackMessageMP) {
			ma.addModelUpdateListener(noFeedbackMessageMP,this);
		}
		if (mp != null) noFeedbackMessageText = (java.lang.String)noFeedbackMessageMP.getValue();  // otherwise leave it alone!
	}
  // resources

	private void setResourcesMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = resourcesMP;
		resourcesMP = mp;
		// remove the old one if there was one
		if (oldMP != null && oldMP != resourcesMP) {
			ma.removeModelUpdateListener(oldMP,this);
		}
		// add listener for this class if it's not the same one
		if (resourcesMP != null && oldMP != resourcesMP) {
			ma.addModelUpdateListener(resourcesMP,this);
		}
		// The cast requires the model value to be a String[][] (or null); anything else throws
		// ClassCastException.
		if (mp != null) resourcesText = (java.lang.String[][])resourcesMP.getValue();  // otherwise leave it alone!
	}

/*
 *
 *  Property get and set methods
 *
 *  The setters also update the model property.
 *
 */

 	// nodeLabel (short description of step)
    public void setNodeLabel(String text) {
		// The field and the text object change before the event fires. Only the label setter
		// updates the display; the other setters fire their event without repainting.
		this.nodeLabel = text;
 		getTextObject().setText(text);
 		updateTextObjectBounds();
		if (nodeLabelMP != null) {
			// Each event carries a new MapStore of the property's own type, not the property
			// itself.
			MapStore ms = new MapStore(nodeLabelMP.getType());
			ms.setValue(text);
			InterfaceUpdateEvent e = new InterfaceUpdateEvent(nodeLabelMP,ms);
			fireInterfaceUpdateEvent(e);
		}
    }
    public String getNodeLabel() {
		return nodeLabel;
    }

 	// nodeText (description of step)
    public void setNodeText(String text) {
		this.nodeText = text;
		if (nodeTextMP != null) {
			MapStore ms = new MapStore(nodeTextMP.getType());
			ms.setValue(text);
			InterfaceUpdateEvent e = new InterfaceUpdateEvent(nodeTextMP,ms);
			fireInterfaceUpdateEvent(e);
		}
    }
    public String getNodeText() {
		return nodeText;
    }

	 	// yesFeedbackMessageText
   		public void setYesFeedbackMessageText(String text) {
			this.yesFeedbackMessageText = text;
			if (yesFeedbackMessageMP != null) {
				MapStore ms = new MapStore(yesFeedbackMessageMP.getType());
				ms.setValue(text);
				InterfaceUpdateEvent e = new InterfaceUpdateEvent(yesFeedbackMessageMP,ms);
				fireInterfaceUpdateEvent(e);
			}
    	}
	    public String getYesFeedbackMessageText() {
			return yesFeedbackMessageText;
		}

		// noFeedbackMessageText
   		public void setNoFeedbackMessageText(String text) {
			this.noFeedbackMessageText = text;
			if (noFeedbackMessageMP != null) {
				MapStore ms = new MapStore(noFeedbackMessageMP.getType());
				ms.setValue(text);
				InterfaceUpdateEvent e = new InterfaceUpdateEvent(noFeedbackMessageMP,ms);
				fireInterfaceUpdateEvent(e);
			}
    	}
	    public String getNoFeedbackMessageText() {
			return noFeedbackMessageText;
		}


	 	// resources
   		public void setResourcesText(String[][] text) {
			this.resourcesText = text;
			if (resourcesMP != null) {
				MapStore ms = new MapStore(resourcesMP.getType());
				ms.setValue(text);
				InterfaceUpdateEvent e = new InterfaceUpdateEvent(resourcesMP,ms);
				fireInterfaceUpdateEvent(e);
			}
    	}
	    public String[][] getResourcesText() {
			return resourcesText;
		}


/*
 *
 * Pattern for handling of property model updates
 *
 * Variables:
 *  <property>    	The name of the current property, eg., nodeLabel.
 *  <propertyMP>		The name of the current property model property interface,
 *                eg., nodeLabelMP.
 *  <PropertyName>	The camel-case name of the property, eg., NodeLabel.
 *  <PropertyClass>	The class of the property, eg., String.
 *
 */

  /**
   * This method is called if a watched model property has been updated.
   * Here the public fields for the property are automatically updated.
   */
  public void handleModelUpdate(ModelPropertyInterface source) {
  	// nodeLabel
		if (source.sameMapStore(nodeLabelMP)) {
			// The branches are checked in order and the first match wins. A source matching none
			// of the five properties goes to super.handleModelUpdate.
			updateNodeLabel();
		}
		// nodeText
		else if (source.sameMapStore(nodeTextMP)) {
			nodeText = (java.lang.String)nodeTextMP.getValue();
		}
		// yesFeedbackMessage
		else if (source.sameMapStore(yesFeedbackMessageMP)) {
			yesFeedbackMessageText = (java.lang.String)yesFeedbackMessageMP.getValue();
		}
		// noFeedbackMessage
		else if (source.sameMapStore(noFeedbackMessageMP)) {
			noFeedbackMessageText = (java.lang.String)noFeedbackMessageMP.getValue();
		}
		// resources
		else if (source.sameMapStore(resourcesMP)) {
			resourcesText = (java.lang.String[][])resourcesMP.getValue();
		}
		else super.handleModelUpdate(source);
	}

	protected void updateNodeLabel() {
		nodeLabel = (java.lang.String)nodeLabelMP.getValue();
		// A null model value leaves the displayed text unchanged, but the bounds are still
		// recomputed and the node repainted.
		if (nodeLabel!=null) getTextObject().setText(nodeLabel);
		updateTextObjectBounds();
		repaint();
	}

	public void finalizeSeldalio() {
	}

}
