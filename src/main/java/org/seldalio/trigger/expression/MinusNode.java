package org.seldalio.trigger.expression;

/**
 * Represents an subtract arithmetic operator
 */

public class MinusNode extends ArithmeticNode{

	public MinusNode(){
		operatorText ="-";
	} 

	public double doArithmetic(double l, double r){
		return l-r;
	}
}
