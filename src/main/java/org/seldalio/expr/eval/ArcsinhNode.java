/*
 * Computes the inverse hyperbolic sine of its child as ln(x + sqrt(x*x + 1)).
 */
package org.seldalio.expr.eval;

public class ArcsinhNode extends UnaryNode {
	
	{
		nodeName="ARCSINH";
	}
	
	@Override
	public double getValue() {
		double x=arg.getValue();
		// For x = 0 this gives ln(0 + 1) = 0.
		double val= Math.log((x+Math.sqrt((x*x+ 1.0))));
		return val;
	}
}
