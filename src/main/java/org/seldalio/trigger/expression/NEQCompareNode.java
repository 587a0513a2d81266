package org.seldalio.trigger.expression;

/**
 * Represents a boolean operator (Tree Node) that performs an not equals comparison between the result of two 
 * arithmetic children nodes. 
 */

public class NEQCompareNode extends ComparisonNode{

	public NEQCompareNode(){
		operatorText = "!=";
	}

	public boolean compare(double l, double r){
		return l!=r;
	}	
}
