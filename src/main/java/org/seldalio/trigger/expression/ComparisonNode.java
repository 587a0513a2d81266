package org.seldalio.trigger.expression;

/**
 * Represents a boolean operator (Tree Node) that performs a comparison between the result of two 
 * arithmetic children nodes. 
 */

public abstract class ComparisonNode extends BooleanNode{
	
	public void evaluate(){
		if(leftNode!=null && rightNode!=null){
			boolean newState = compare(((ArithmeticNode)leftNode).getValue(),((ArithmeticNode)rightNode).getValue());;
			newState = isInverted()?!newState:newState;
			
			if(state != newState){
				state = newState;	
				if (parentNode != null){
					parentNode.evaluate();
				}
			}
		}
	}

	public abstract boolean compare(double l, double r);
	protected boolean booleanOp(boolean l, boolean r){return false;}

}
