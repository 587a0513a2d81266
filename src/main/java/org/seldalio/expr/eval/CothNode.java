/*
 * Computes the hyperbolic cotangent (e^x + e^-x)/(e^x - e^-x) from its child; at x = 0 the result
 * is infinity.
 */
package org.seldalio.expr.eval;

public class CothNode extends UnaryNode {
	
	{
		nodeName="COTH";
	}	
	
	@Override
	public double getValue() {		
		double x=arg.getValue();
		double expp=Math.exp(x);
		double expm=Math.exp(-x);
		return (expp+expm) /(expp-expm);
	}
}
