/*
 * Returns the square root of its child's value, or NaN when that value is negative.
 */
package org.seldalio.expr.eval;

public class SqrtNode extends UnaryNode {
	
	{
		nodeName="SQRT";
	}	
	
	@Override
	public double getValue() {
		return Math.sqrt(arg.getValue());
	}
}
