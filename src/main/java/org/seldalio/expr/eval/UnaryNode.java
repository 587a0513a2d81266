/*
 * Base for one-argument function nodes: the first addChild call sets arg, and subclasses compute
 * getValue from it. Gathering of variables and class names recurses into that one child.
 */
package org.seldalio.expr.eval;

import java.util.Hashtable;

public abstract class UnaryNode implements EvalExpressionInterface {
	
	/**
	 * Set by each subclass's instance initializer, and used here only in the error message for a
	 * second child.
	 */
	protected String nodeName;
	
	protected EvalExpressionInterface arg;

	public int getType() {

		return 0;
	}

	public void addChild(EvalExpressionInterface child) {
		if (arg==null){
			arg=child;
		}else{
			// Rejects a second child with a message such as "SIN only accepts one argument".
			throw new IllegalArgumentException(nodeName+" only accepts one argument");
		}
	}

	public abstract double getValue();

	public boolean isExpressionOK() {

		return (arg!=null);
	}

	public void gatherVariables(Hashtable t){
		if (arg!=null){
			arg.gatherVariables(t);
		}
	}

	public void gatherClassNames(Hashtable t){
		// The node is keyed by its runtime class name, so each concrete function is listed only
		// once.
		if (!t.containsKey(getClass().getName())){
			t.put(getClass().getName(),"");
		}
		if (arg!=null){
			arg.gatherClassNames(t);
		}
	}
}
