/*
 * Flowchart action node that holds one editable feedback message, registered as a property, and
 * recomputes its terminal status each time a connection is added or removed.
 */
package org.seldalio.builder.simpleflowchart;

import org.seldalio.builder.model.ModelConnector;
import org.seldalio.builder.model.ModelContainer;
import org.seldalio.model.MainSimClass;

public class ActionNode extends SimpleNode{
		
    public String actionFeedbackMessage = " ";
    
    /***************************************************************************
    * Constructor
    ***************************************************************************/ 
    
    public ActionNode(MainSimClass modelContainer) {
    	super(modelContainer);
        registerProperty("ActionFeedbackMessage", "actionFeedbackMessage", 2, "notifyModelContainer"); 

    	// The constructor argument must also be a ModelContainer, or these casts throw
    	// ClassCastException.
    	initialiseMessages((ModelContainer)modelContainer);
    	initialiseImages((ModelContainer)modelContainer);
    }               

//  override the following methods to take into account that the terminal status
//  depends upon the connections.

    public void addConnection(ModelConnector connector){
		
    	super.addConnection(connector);
		// Runs after the superclass call so the status is computed from a connection set that
		// already includes the new connector.
		updateTerminalStatus();		
	}

    public void deleteConnection(ModelConnector connector){
    	super.deleteConnection(connector);
    	// Same ordering as addConnection: the connector is removed first, then the status is
    	// recomputed without it.
    	updateTerminalStatus();		
	}

}
