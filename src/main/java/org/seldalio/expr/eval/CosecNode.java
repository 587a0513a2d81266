/*
 * Returns the cosecant 1/sin(x) of its child, or NaN where sin(x) is exactly zero.
 */
package org.seldalio.expr.eval;

public class CosecNode extends UnaryNode {
	
	{
		nodeName="COSEC";
	}
	
	@Override
	public double getValue() {
		double denom=Math.sin(arg.getValue());
		if (denom==0){
			return Double.NaN;
		}
		return 1.0/denom;
	}
}
