/*
 * Returns the natural logarithm of its child; zero gives negative infinity and negative input
 * gives NaN.
 */
package org.seldalio.expr.eval;

public class LnNode extends UnaryNode {
	
	{
		nodeName="LN";
	}
	
	@Override
	public double getValue() {
		return Math.log(arg.getValue());
	}
}
