/*
 * Returns the sum of its first and second children's values.
 */
package org.seldalio.expr.eval;

public class PlusNode extends BinaryNode {

	public double getValue() {
		return arg1.getValue() + arg2.getValue();
	}

}
