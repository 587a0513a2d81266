/*
 * Flowchart decision node holding separate feedback messages for its yes and no outcomes, each
 * registered as a property, before loading messages and images from the container.
 */
package org.seldalio.builder.simpleflowchart;

import org.seldalio.builder.model.ModelContainer;
import org.seldalio.model.MainSimClass;

public class DecisionNode extends SimpleNode{
	
    public String yesFeedbackMessage = " ";
    public String noFeedbackMessage = " ";
    
    /***************************************************************************
    * Constructor
    ***************************************************************************/ 
    
    public DecisionNode(MainSimClass modelContainer) {
    	super(modelContainer);
        registerProperty("YesFeedbackMessage", "yesFeedbackMessage", 2, "notifyModelContainer"); 
        registerProperty("NoFeedbackMessage", "noFeedbackMessage", 2, "notifyModelContainer"); 

    	// The argument must also be a ModelContainer, or this cast throws ClassCastException.
    	initialiseMessages((ModelContainer)modelContainer);
    	initialiseImages((ModelContainer)modelContainer);
    }               
}
