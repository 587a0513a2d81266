/*
 * Raises the first child's value to the power of the second child's value.
 */
package org.seldalio.expr.eval;

public class PowerNode extends BinaryNode {

	public double getValue() {
		return Math.pow(arg1.getValue(),arg2.getValue());
	}

}
