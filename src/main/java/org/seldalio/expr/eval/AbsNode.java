/*
 * Evaluates its single child and returns the absolute value of the result.
 */
package org.seldalio.expr.eval;

public class AbsNode extends UnaryNode {
	
	{
		nodeName="ABS";
	}
	
	@Override
	public double getValue() {
		return Math.abs(arg.getValue());
	}
}
