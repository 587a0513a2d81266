/*
 * Returns the cosine of its child's value, taken as radians.
 */
package org.seldalio.expr.eval;

public class CosNode extends UnaryNode {
	
	{
		nodeName="COS";
	}
	
	@Override
	public double getValue() {
		return Math.cos(arg.getValue());
	}
}
