/*
 * Returns the product of its two children's values.
 */
package org.seldalio.expr.eval;

public class MultiplyNode extends BinaryNode {

	@Override
	public double getValue() {
		return arg1.getValue() * arg2.getValue();
	}

}
