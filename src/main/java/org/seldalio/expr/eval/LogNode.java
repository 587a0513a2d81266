/*
 * Logarithm of arg1 to the base arg2, with base 10 used when only one child was added.
 */
package org.seldalio.expr.eval;

public class LogNode extends BinaryNode {

	public double getValue() {
		double base=10.0;
		if (arg2!=null){
			base=arg2.getValue();
		}
		return Math.log(arg1.getValue())/Math.log(base);
	}

	/**
	 * One child suffices here because the base is optional.
	 */
	public boolean isExpressionOK() {
		return (arg1!=null);
	}

}
