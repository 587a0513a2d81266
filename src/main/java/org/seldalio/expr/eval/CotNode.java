/*
 * Returns the cotangent cos(x)/sin(x) of its child, or NaN where sin(x) is exactly zero.
 */
package org.seldalio.expr.eval;

public class CotNode extends UnaryNode {
	
	{
		nodeName="COT";
	}	
	
	@Override
	public double getValue() {		
		// Evaluated once, so both sin and cos use the same value.
		double v=arg.getValue();
		double denom=Math.sin(v);
		if (denom==0){
			return Double.NaN;
		}
		return Math.cos(v)/denom;
	}
}
