package org.seldalio.trigger.expression;

/**
 *Base class of Nodes that represent arithmetic operators i.e. PLUS, MINUS, DIVIDE etc
 */
public abstract class ArithmeticNode extends TriggerNode{

	//cached state
	protected double value;
	
	protected double getValue(){
		return value;
	}	

	public void evaluate(){
		if(leftNode!=null && rightNode!=null){
			double newValue = doArithmetic(((ArithmeticNode)leftNode).getValue(),((ArithmeticNode)rightNode).getValue());;
			if(newValue!=value){
				value = newValue;	
				if (parentNode != null){
					parentNode.evaluate();
				}
			}
		}
	}

	public abstract double doArithmetic(double l, double r);

}
