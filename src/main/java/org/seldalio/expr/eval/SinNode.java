/*
 * Returns the sine of its child's value, taken as radians.
 */
package org.seldalio.expr.eval;

public class SinNode extends UnaryNode {
	
	{
		nodeName="SIN";
	}	
	
	@Override
	public double getValue() {
		return Math.sin(arg.getValue());
	}
}
