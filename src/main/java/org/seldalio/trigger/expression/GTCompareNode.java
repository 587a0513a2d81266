package org.seldalio.trigger.expression;

/**
 * Represents a boolean operator (Tree Node) that performs an more than comparison between the result of two 
 * arithmetic children nodes. 
 */

public class GTCompareNode extends ComparisonNode{

	public GTCompareNode(){
		operatorText = ">";
	}

	public boolean compare(double l, double r){
		return l>r;
	}	
}
