/*
 * Returns the tangent of its child's value, taken as radians.
 */
package org.seldalio.expr.eval;

public class TanNode extends UnaryNode {
	
	{
		nodeName="TAN";
	}	
	
	@Override
	public double getValue() {
		return Math.tan(arg.getValue());
	}
}
