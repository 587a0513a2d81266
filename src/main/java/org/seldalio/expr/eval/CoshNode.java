/*
 * Computes the hyperbolic cosine of its child as (e^x + e^-x) / 2.
 */
package org.seldalio.expr.eval;

public class CoshNode extends UnaryNode {
	
	{
		nodeName="COSH";
	}
	
	@Override
	public double getValue() {
		double x=arg.getValue();
		return (Math.exp(x)+Math.exp(-x))/2.0;
	}
}
