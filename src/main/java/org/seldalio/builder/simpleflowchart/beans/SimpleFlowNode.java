/*
 * Base for flowchart nodes that keeps the node label, action feedback message, resources table and
 * terminal flag in step with properties held by a model access object. Setting a new model access
 * object fetches each property by name and the node's unique id. Each private setter moves this
 * node's model update listener from the old property to the new one and copies the current value
 * into a field. Model changes return through handleModelUpdate, which refreshes the matching
 * field. The feedback and resources setters go the other way, firing an InterfaceUpdateEvent that
 * carries a new MapStore.
 */
package org.seldalio.builder.simpleflowchart.beans;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.builder.iface.ModelComponent;
import org.seldalio.builder.iface.ModelConnector;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

/**
 * Base class for simple flow chart nodes with a node label and node text.
 */
public abstract class SimpleFlowNode extends ModelComponent {
	protected ModelPropertyInterface nodeLabelMP;
	protected ModelPropertyInterface nodeTextMP;
	protected ModelPropertyInterface[] nodeMessagesMP;
	protected ModelPropertyInterface[] nodeMessageBooleansMP;
	protected ModelPropertyInterface[] nodeImagesMP;
	protected ModelPropertyInterface[] nodeImageBooleansMP;
	protected ModelPropertyInterface terminalNodeMP;
	/**
	 * Holds a single space until the label property supplies a value; updateNodeLabelMP may later
	 * set it to null.
	 */
	public String nodeLabel = " ";
	public String nodeText = " ";
	protected ModelPropertyInterface actionMP;
	protected ModelPropertyInterface messageMP;
	protected ModelPropertyInterface actionFeedbackMessageMP;
	protected ModelPropertyInterface resourcesMP;
	public String actionFeedbackMessageText = " ";
	public String[][] resourcesText;
	/**
	 * Defaults to true until the TerminalNode property is read.
	 */
	public boolean terminalNode = true;

	/** set-up including shape etc.
	 */
	public SimpleFlowNode() {
		super();
		setShape(0);
	}

	/** empty method - is overridden
	 */
	protected void updateShape() {
	}

	/**
	 * The old value is saved before super replaces this.ma. The cast requires the object to
	 * implement InterfaceUpdateListener, or a ClassCastException is thrown. Passing the same
	 * object again changes nothing; passing null only removes the old listener.
	 */
	public void setModelAccess(ModelAccessInterface ma ) {
		ModelAccessInterface oldma = this.ma;
		super.setModelAccess(ma);
		if (oldma != null && oldma != ma) {
			removeInterfaceUpdateListener((InterfaceUpdateListener)oldma);
		}
		if (ma != null && oldma != ma) {
			initialiseBuilderProperties();
			addInterfaceUpdateListener((InterfaceUpdateListener)ma);
		}
	}
	public void initialiseBuilderProperties() {
		super.initialiseBuilderProperties();
		// Without a unique id or a model access object, no properties are fetched and the fields
		// keep their defaults.
		if (getUniqueIdStr() != null && ma != null ) {
			setNodeLabelMP(ma.getProperty("Node Label",getUniqueIdStr()));
			setActionFeedbackMessageMP(ma.getProperty("ActionFeedbackMessage",getUniqueIdStr()));
			setResourcesMP(ma.getProperty("Resources",getUniqueIdStr()));
			setTerminalNodeMP(ma.getProperty("TerminalNode",getUniqueIdStr()));
		}
	}
	/** All connections are allowed - override to restrict links
	 * @see org.seldalio.builder.iface.ModelComponent#isConnectionAllowed(int, int)
	 */
	public boolean isConnectionAllowed(int connectorClassId, int hotspot) {
		return true;
	}

	/** All connections are allowed - override to restrict links
	 */
	public boolean isConnectionAllowed(ModelConnector connector,
					   int pointIndex,
					   int hotspot) {
		return true;
	}


	/**
	 * The same swap pattern is used in all four setters. The listener is moved only when the
	 * property object really changes, so setting the same property twice does not register the
	 * node twice.
	 */
	private void setNodeLabelMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = nodeLabelMP;
		nodeLabelMP = mp;
		if (oldMP != null && oldMP != nodeLabelMP) {	
			ma.removeModelUpdateListener(oldMP,this);
		}
		if (nodeLabelMP != null && oldMP != nodeLabelMP) {
			ma.addModelUpdateListener(nodeLabelMP, this);
		}
		// The value is copied in even when the property is unchanged, which refreshes the label on
		// every call.
		if (mp != null) {
			updateNodeLabelMP();
		}
	}

	private void setActionFeedbackMessageMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = actionFeedbackMessageMP;
		actionFeedbackMessageMP = mp;
		if (oldMP != null && oldMP != actionFeedbackMessageMP) {	
			ma.removeModelUpdateListener(oldMP, this);
		}
		if (actionFeedbackMessageMP != null && oldMP != actionFeedbackMessageMP) {
			ma.addModelUpdateListener(actionFeedbackMessageMP, this);
		}
		if (mp != null) {
			actionFeedbackMessageText = (String)actionFeedbackMessageMP.getValue();
		}
	}

	private void setResourcesMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = resourcesMP;
		resourcesMP = mp;
		if (oldMP != null && oldMP != resourcesMP) {	
			ma.removeModelUpdateListener(oldMP, this);
		}
		if (resourcesMP != null && oldMP != resourcesMP) {
			ma.addModelUpdateListener(resourcesMP, this);
		}
		if (mp != null) {
			// The property value must be a String[][], or the cast throws ClassCastException.
			resourcesText = (String[][])resourcesMP.getValue();
		}
	}

	private void setTerminalNodeMP(ModelPropertyInterface mp) {
		ModelPropertyInterface oldMP = terminalNodeMP;
		terminalNodeMP = mp;
		if (oldMP != null && oldMP != terminalNodeMP) {	
			ma.removeModelUpdateListener(oldMP, this);
		}
		if (terminalNodeMP != null && oldMP != terminalNodeMP) {
			ma.addModelUpdateListener(terminalNodeMP, this);
		}
		if (mp != null) {
			Boolean b = (Boolean)terminalNodeMP.getValue();
			
			// The Boolean is unboxed for setTerminalNode, so a null property value throws
			// NullPointerException.
			setTerminalNode(b);
		}
	}

	/**
	 * The field is set first, so the getter reflects the new text at once. The event is fired only
	 * when a model property is attached; the model itself is updated by whoever handles the event.
	 */
	public void setActionFeedbackMessageText(String text) {
		actionFeedbackMessageText = text;
	    if (actionFeedbackMessageMP != null) {
			MapStore ms = new MapStore(actionFeedbackMessageMP.getType());
			ms.setValue(text);
			InterfaceUpdateEvent e = new InterfaceUpdateEvent(actionFeedbackMessageMP,ms);
			fireInterfaceUpdateEvent(e);
	    }
	}

	public String getActionFeedbackMessageText() {
		return actionFeedbackMessageText;
	}

	public void setResourcesText(String[][] text) {
		resourcesText = text;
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
	
	/**
	 * The branches are tried in order and the first property whose MapStore matches the source
	 * wins. Any other source is passed to the superclass.
	 */
	public void handleModelUpdate(ModelPropertyInterface source) {
//runtime update
		if (source.sameMapStore(nodeLabelMP)) {
			updateNodeLabelMP();
		}
		else if (source.sameMapStore(actionFeedbackMessageMP)) {
			actionFeedbackMessageText = (String)actionFeedbackMessageMP.getValue();
		}
		else if (source.sameMapStore(resourcesMP)) {
			resourcesText = (String[][])resourcesMP.getValue();
		}
		else if (source.sameMapStore(terminalNodeMP)) {
			Boolean b = (Boolean)terminalNodeMP.getValue();
			setTerminalNode(b.booleanValue());
		}
		else {
			super.handleModelUpdate(source);
		}
	}

	/**
	 * Every change of the flag calls updateShape, which does nothing here and lets subclasses
	 * redraw their outline.
	 */
	private void setTerminalNode(boolean terminalNode) {
		this.terminalNode = terminalNode;
		updateShape();
	}


	/**
	 * A null label leaves the text object showing its previous text, but the bounds are still
	 * recomputed and the node repainted.
	 */
	protected void updateNodeLabelMP() {
		nodeLabel = (String)nodeLabelMP.getValue();
		if (nodeLabel != null)
		getTextObject().setText(nodeLabel);
		updateTextObjectBounds();
		repaint();
	}

	 /** Nothing to clean up here.
     * @see org.seldalio.builder.iface.ModelComponent#finalizeSeldalio()
     */
	public void finalizeSeldalio() {
	}
}
