/*
 * Returns the arc sine, in radians, of its child's value, or NaN outside [-1, 1].
 */
package org.seldalio.expr.eval;

public class ArcsinNode extends UnaryNode {

	{
		nodeName="ARCSIN";
	}
	
	@Override
	public double getValue() {
		return Math.asin(arg.getValue());
	}
}
