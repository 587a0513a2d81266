package org.seldalio.trigger.expression;

/**
 * Represents a divide arithmetic operator
 */

public class DivideNode extends ArithmeticNode{

	public DivideNode(){
		operatorText = "/";
	}

	public double doArithmetic(double l, double r){
		return l/r;
	}
}
