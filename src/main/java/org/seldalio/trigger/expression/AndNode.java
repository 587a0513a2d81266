package org.seldalio.trigger.expression;

/**
 * Represents the AND boolean operator
 */
public class AndNode extends BooleanNode{
	
	public AndNode(){
		operatorText = " AND ";
	}

	protected boolean booleanOp(boolean l, boolean r){
		return l && r;
	}
	
}
