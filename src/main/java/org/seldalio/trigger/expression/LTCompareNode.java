package org.seldalio.trigger.expression;

/**
 * Represents a boolean operation (Tree Node) that performs a less than comparison between the result of two 
 *  arithmetic children nodes.
 */

public class LTCompareNode extends ComparisonNode{

	public LTCompareNode(){
		operatorText = "<";
	}

	public boolean compare(double l, double r){
		return l<r;
	}	
}
