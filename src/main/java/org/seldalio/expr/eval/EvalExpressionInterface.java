/*
 * Contract for every expression tree node: evaluation to a double, attaching children, a validity
 * check, and gathering variables and node class names into a table.
 */
package org.seldalio.expr.eval;

import java.io.Serializable;
import java.util.Hashtable;

public interface EvalExpressionInterface extends Serializable {
	public double getValue();
	public void addChild(EvalExpressionInterface child);
	public int getType();
	public boolean isExpressionOK();
	public void gatherVariables(Hashtable t);
	public void gatherClassNames(Hashtable t);
}
