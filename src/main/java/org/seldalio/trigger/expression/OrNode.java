package org.seldalio.trigger.expression;

/**
 * Represents the OR boolean operator
 */
public class OrNode extends BooleanNode{

	public OrNode(){
		operatorText = " OR ";
	}
	
	protected boolean booleanOp(boolean l, boolean r){
		return l || r;
	}
	
}
