package org.seldalio.trigger.expression;

import java.util.Hashtable;
import java.util.Stack;

/**
 * Represents a leaf with no children that represents a constant numeric value in an arithmetic expression
 */

public class NumericLeaf extends ArithmeticNode{

	public NumericLeaf(){
	}

	public NumericLeaf(double value){
		this.value = value;
	}

	//constant leaf
	public String getNodeText(){
		return String.valueOf(value);	
	}
	public void reconstructExpression(Stack parseStack, Hashtable propertyHash){
		parseStack.push(getNodeText());
	}
	//not used
	public double doArithmetic(double l, double r){return -1D;}
}
