/*
 * Computes the inverse hyperbolic tangent of its child as (ln(1+x) - ln(1-x)) / 2.
 */
package org.seldalio.expr.eval;

public class ArctanhNode extends UnaryNode {
	
	{
		nodeName="ARCTANH";
	}
	
	@Override
	public double getValue() {
		double x=arg.getValue();
		// At x = 1 the second log is negative infinity, so the result is positive infinity.
		double val= (Math.log(1.0+x)-Math.log(1.0-x))/2.0;
		return val;
	}
}
