package org.seldalio.trigger.expression;

/**
 * Represents a boolean operator (Tree Node) that performs an equals comparison between the result of two 
 * arithmetic children nodes. 
 */

public class EQCompareNode extends ComparisonNode{

	public EQCompareNode(){
		operatorText = "=";
	}

	public boolean compare(double l, double r){
		return l==r;
	}	
}
