/*
 * Leaf node for a named variable whose value is assigned from outside through setValue. It ignores
 * children and registers itself, under its name, during variable gathering.
 */
package org.seldalio.expr.eval;

import java.util.Hashtable;

public class VariableNode implements EvalExpressionInterface {
	
	private String varName;
	
	/**
	 * Defaults to 1.0 until setValue is called.
	 */
	private double value=1.0;

	public void addChild(EvalExpressionInterface child) {
		//children are silently ignored
	}

	public int getType() {
		return 0;
	}

	public double getValue() {
		return value;
	}
	
	

	public void setValue(double value) {
		this.value = value;
	}

	public boolean isExpressionOK() {
		// Valid only when the node has a non-empty name.
		return ((varName!=null) && (varName.length()>0));
	}

	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public void gatherVariables(Hashtable t) {
		// Only the first node registered for a name is kept, so other nodes with the same name are
		// not in the table; a null name makes containsKey throw NullPointerException.
		if (!t.containsKey(varName)){
			t.put(varName,this);
		}
	}

	public void gatherClassNames(Hashtable t) {
		//do nothing intentionally
	}
}
