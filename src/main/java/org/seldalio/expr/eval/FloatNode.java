/*
 * Leaf node holding a numeric constant that is parsed from text; it accepts no children and always
 * reports itself valid.
 */
package org.seldalio.expr.eval;

import java.util.Hashtable;

public class FloatNode implements EvalExpressionInterface {
	
	/**
	 * Remains 0.0 until setValue is called.
	 */
	private double value=0.0;

	public void addChild(EvalExpressionInterface child) {
		throw new IllegalArgumentException("Float does not allow child nodes");
	}
	public int getType() {
		return 0;
	}

	public double getValue() {
		return value;
	}

	public boolean isExpressionOK() {
		return true;
	}

	public void setValue(String value) {
		// Parses decimal text such as "2.5"; malformed text throws NumberFormatException.
		this.value=new Double(value);
	}

	public void gatherVariables(Hashtable t) {

	}
	
	public void gatherClassNames(Hashtable t) {
		// Uses a fixed class name rather than getClass().getName(), so a subclass would still be
		// recorded as FloatNode.
		if (!t.containsKey("org.seldalio.expr.eval.FloatNode")){
			t.put("org.seldalio.expr.eval.FloatNode","");
		}
	}
}
