package org.seldalio.trigger.expression;

/**
 * Represents a boolean operator (Tree Node) that performs an more than or equal too comparison between the result of two 
 * arithmetic children nodes. 
 */

public class GECompareNode extends ComparisonNode{

	public GECompareNode(){
		operatorText = ">=";
	}

	public boolean compare(double l, double r){
		return l>=r;
	}	
}
