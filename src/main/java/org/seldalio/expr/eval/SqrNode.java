/*
 * Returns the square of its child's value, computed as d*d.
 */
package org.seldalio.expr.eval;

public class SqrNode extends UnaryNode {
	
	{
		nodeName="SQR";
	}
	
	@Override
	public double getValue() {
		double d=arg.getValue();
		return d*d;
	}
}
