/*
 * Applies a unary sign to its single child: getValue negates the child's value unless
 * setPositive(true) has been called.
 */
package org.seldalio.expr.eval;

public class SignNode extends UnaryNode {
	
	/**
	 * Defaults to false, so a node that is never set negates its child.
	 */
	private boolean positive;
	{
		nodeName="";
	}

	/**
	 * Replaces the inherited check only to give its own error message for a second child.
	 */
	public void addChild(EvalExpressionInterface child) {
		if (arg==null){
			arg=child;
		}else{
			throw new IllegalArgumentException("Cannot add more than one child to sign node");
		}
	}

	public double getValue() {
		double d=arg.getValue();
		if (!positive){
			d = -1.0*d;
		}
		return d;
	}

	/**
	 * Reports itself valid even with no child, unlike UnaryNode.
	 */
	public boolean isExpressionOK() {
		return true;
	}

	public void setPositive(boolean b) {
		positive=b;
	}

}
