/*
 * Parses expressions with EvalGenerator and compares the values it gives over a range with Java's
 * Math. Valid expressions must leave no error, malformed ones must set the error and leave a null
 * root, and a zero step must return no points.
 */
package org.seldalio.expr.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.function.DoubleUnaryOperator;

import org.junit.jupiter.api.Test;

/**
 * Expressions typed into the expression helpers: the ANTLR grammar and the
 * evaluation tree EvalGenerator builds from it.
 */
public class EvalGeneratorTest {

	/**
	 * Evaluates expr for x from -2 to 2 in steps of 0.25 (argument order: variable, min, step,
	 * max) and checks each row's y against f at that row's own x, within 1e-12.
	 */
	private static void assertRange(String expr, DoubleUnaryOperator f) {
		EvalGenerator g = new EvalGenerator();
		g.setExpressionString(expr);
		assertFalse(g.isErrorSet(), expr + ": " + g.getErrorMsg());
		double[][] values = g.getExpressionValueArray("x", -2.0, 0.25, 2.0);
		// -2 to 2 by 0.25 is 17 points; accepting 16 keeps the check from depending on whether max
		// itself is included.
		assertTrue(values.length >= 16, expr);
		for (int i = 0; i < values.length; i++)
			assertEquals(f.applyAsDouble(values[i][0]), values[i][1], 1e-12, expr + " at x=" + values[i][0]);
	}

	@Test
	public void expressionsEvaluateOverARange() {
		// parameters other than x start at 1
		assertRange("a*x^2+b*x+c", x -> x * x + x + 1);
		assertRange("sin(x)", x -> Math.sin(x));
		// The second argument of log is the base, so log(8,2) is expected to be 3.
		assertRange("log(x,2)", x -> Math.log(x) / Math.log(2));
		// Power binds tighter than unary minus, so x=-2 must give -4, not 4.
		assertRange("-x^2", x -> -(x * x));
		assertRange("1.5e-3*exp(-x)", x -> 1.5e-3 * Math.exp(-x));
		assertRange("+x", x -> x);
	}

	@Test
	public void malformedExpressionBuildsNothing() {
		// One ends on an operator, the other leaves a bracket open.
		String[] malformed = { "2*+", "sin(" };
		for (int i = 0; i < malformed.length; i++) {
			EvalGenerator g = new EvalGenerator();
			g.setExpressionString(malformed[i]);
			assertTrue(g.isErrorSet(), malformed[i]);
			assertNull(g.getRootNode(), malformed[i]);
		}
	}

	@Test
	public void constantExpressionEvaluatesForAVariableItDoesNotUse() {
		EvalGenerator g = new EvalGenerator();
		g.setExpressionString("2*3");
		// A variable the expression does not use is accepted and the constant comes back.
		assertEquals(6.0, g.evaluateSingle("x", 1.0));
		// min 0, step 1, max 1 gives the two points x=0 and x=1, both with y=6.
		assertArrayEquals(new double[][] { { 0, 6 }, { 1, 6 } }, g.getExpressionValueArray("x", 0.0, 1.0, 1.0));
	}

	@Test
	public void zeroStepReturnsInsteadOfLoopingForEver() {
		EvalGenerator g = new EvalGenerator();
		g.setExpressionString("x^2");
		// If a zero step never advanced the loop, the timeout fails the test after five seconds.
		double[][] values = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> g.getExpressionValueArray("x", 0.0, 0.0, 1.0));
		assertEquals(0, values.length);
	}
}
