/*
 * Returns the arc cosine, in radians, of its child's value, or NaN outside [-1, 1].
 */
package org.seldalio.expr.eval;

public class ArccosNode extends UnaryNode {

	{
		nodeName="ARCCOS";
	}
	
	@Override
	public double getValue() {
		return Math.acos(arg.getValue());
	}
}
