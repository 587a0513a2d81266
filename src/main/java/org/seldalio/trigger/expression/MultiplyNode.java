package org.seldalio.trigger.expression;

/**
 * Represents an times arithmetic operator
 */

public class MultiplyNode extends ArithmeticNode{

	public MultiplyNode(){
		operatorText = "*";
	}

	public double doArithmetic(double l, double r){
		return l*r;	
	}
}
