package org.seldalio.trigger.expression;

/**
 * Represents an plus arithmetic operator
 */

public class PlusNode extends ArithmeticNode{

	public PlusNode(){
		operatorText ="+";
	} 

	public double doArithmetic(double l, double r){
		return l+r;
	}
}
