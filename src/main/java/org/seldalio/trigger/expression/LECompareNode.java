package org.seldalio.trigger.expression;

/**
 * Represents a boolean operator (Tree Node) that performs an less than or equal to comparison between the result of two 
 * arithmetic children nodes. 
 */

public class LECompareNode extends ComparisonNode{

	public LECompareNode(){
		operatorText = "<=";
	}

	public boolean compare(double l, double r){
		return l<=r;
	}	
}
