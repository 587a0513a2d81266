/*
 * Computes the hyperbolic cosecant as 2 / (e^x - e^-x); at x = 0 the result is infinity, not NaN.
 */
package org.seldalio.expr.eval;

public class CosechNode extends UnaryNode {
	
	{
		nodeName="COSECH";
	}
	
	@Override
	public double getValue() {
		double x=arg.getValue();
		return 2.0/(Math.exp(x)-Math.exp(-x));
	}
}
