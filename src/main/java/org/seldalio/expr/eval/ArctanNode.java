/*
 * Returns the arc tangent, in radians, of the value its child evaluates to.
 */
package org.seldalio.expr.eval;

public class ArctanNode extends UnaryNode {
	
	{
		nodeName="ARCTAN";
	}
	
	@Override
	public double getValue() {
		return Math.atan(arg.getValue());
	}
}
