/*
 * Returns e raised to the value of its single child.
 */
package org.seldalio.expr.eval;

public class ExpNode extends UnaryNode {
	
	{
		nodeName="EXP";
	}	
	
	@Override
	public double getValue() {
		return Math.exp(arg.getValue());
	}

}
