package org.seldalio.trigger.expression;

/**
 * Represents a tree node that performs boolean operators such as AND and OR on its child nodes
 */

public abstract class BooleanNode extends TriggerNode{
	
	//cached state
	protected boolean state = false;

	public boolean getState(){
		return state;
	}	

	public void evaluate(){
		if(leftNode!=null && rightNode!=null){
			boolean newState = booleanOp(((BooleanNode)leftNode).getState(),((BooleanNode)rightNode).getState());
			newState = isInverted()?!newState:newState;
			
			if(state != newState){
				state = newState;	
				if (parentNode != null){
					parentNode.evaluate();
				}
			}
		}
	}

	protected abstract boolean booleanOp(boolean l, boolean r);

}
