/*
 * Returns the secant 1/cos(x) of its child, or NaN where cos(x) is exactly zero.
 */
package org.seldalio.expr.eval;

public class SecNode extends UnaryNode {
	
	{
		nodeName="SEC";
	}	
	
	@Override
	public double getValue() {
		double denom=Math.cos(arg.getValue());
		if (denom==0){
			return Double.NaN;
		}
		return 1.0/denom;
	}
}
