package org.seldalio.trigger;

import java.util.Hashtable;
import java.util.Stack;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.trigger.expression.BooleanNode;

/**
 * Represents the root node of a boolean tree
 */
public class TriggerRoot extends BooleanNode{

	private TriggerCondition triggerCondition;
	private BooleanNode triggerNode;
	
	private TriggerRoot(){}

	public TriggerRoot(BooleanNode n){
		setTriggerNode(n);
	}
	
	/**
	 * Sets a trigger condition 
	 */
	public void setTriggerCondition(TriggerCondition tc){
		triggerCondition = tc;
		if(tc !=null)
		tc.setTriggerState(getState());
	}

	/**
	 * Gets the trigger condition
	 */	
	public TriggerCondition getTriggerCondition(){
		return triggerCondition;
	}

	/**
	 * Tree pattern method that sets the root node of the trigger tree the node in this method.  Once
	 * the node has been set it is evaluated.
	 */
	public void setTriggerNode(BooleanNode n){
		triggerNode = n;
		triggerNode.setParentNode(this);
		evaluate();
	}

	/**
	 * Gets the root node of the trigger tree that is beneath this root node.
	 */
	public BooleanNode getTriggerNode(){
		return triggerNode;
	}
	
	public void evaluate(){
		state = triggerNode.getState();
		if((triggerCondition != null)&&(triggerCondition.isEnabled())){
			triggerCondition.setTriggerState(triggerNode.getState());
		}
	}

	public synchronized String getNodeText(){
		return	triggerNode!=null?triggerNode.getNodeText():"";
	}	
		
	public void reconstructExpression(Stack parseStack, Hashtable propertyHash){
		if (triggerNode != null)
		{
			triggerNode.reconstructExpression(parseStack, propertyHash);
		}	
	}
	
	protected boolean booleanOp(boolean l, boolean r)
	{
		return false;
	}
	
	/**
	 * Sets the model access
	 */
	public void setModelAccess(ModelAccessInterface ma){
		super.setModelAccess(ma);
		if(triggerNode!=null)
			triggerNode.setModelAccess(ma);
	}
	
}
