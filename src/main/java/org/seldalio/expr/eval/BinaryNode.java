/*
 * Base for two-operand nodes, whose children fill arg1 and then arg2 in the order addChild is
 * called. Subclasses compute getValue from both operands. Variable and class-name gathering walk
 * both subtrees into a table supplied by the caller.
 */
package org.seldalio.expr.eval;

import java.util.Hashtable;

public abstract class BinaryNode implements EvalExpressionInterface {
	
	protected EvalExpressionInterface arg1,arg2;

	/**
	 * The first call sets the left operand and the second sets the right one; a third call throws
	 * IllegalArgumentException.
	 */
	public void addChild(EvalExpressionInterface child) {
		if (arg1==null){
			arg1=child;
		}else if (arg2==null){
			arg2=child;
		}else{
			throw new IllegalArgumentException("Both arguments already specified");
		}

	}

	public int getType() {

		return 0;
	}

	public abstract double getValue();

	/**
	 * Both operands must be present, though LogNode overrides this to need only arg1.
	 */
	public boolean isExpressionOK() {

		return (arg1!=null && arg2!=null);
	}

	public void gatherVariables(Hashtable t){
		if (arg1!=null){
			arg1.gatherVariables(t);
		}
		if (arg2!=null){
			arg2.gatherVariables(t);
		}
	}
	
	public void gatherClassNames(Hashtable t){
		// The node is keyed by its runtime class name, so each concrete subclass is recorded once,
		// however often it occurs in the tree.
		if (!t.containsKey(getClass().getName())){
			t.put(getClass().getName(),"");
		}
		if (arg1!=null){
			arg1.gatherClassNames(t);
		}
		if (arg2!=null){
			arg2.gatherClassNames(t);
		}
	}
	
}
