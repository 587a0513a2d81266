/*
 * Computes the hyperbolic tangent (e^x - e^-x)/(e^x + e^-x) of its child; for example, x = 0 gives
 * 0.
 */
package org.seldalio.expr.eval;

public class TanhNode extends UnaryNode {
	
	{
		nodeName="TANH";
	}

	@Override
	public double getValue() {
		double x=arg.getValue();
		double expp=Math.exp(x);
		double expm=Math.exp(-x);
		return (expp-expm) /(expp+expm);
	}
}
