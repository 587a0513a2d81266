package org.seldalio.beans.numberformatter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Rounding to the chosen decimal places, the check NumberFormatter's own main makes:
 * a carry runs through every digit, for either sign. Whole numbers past the int range, and a
 * format kept through its setup string (as a PASS-IT answer format is saved) and through a copy.
 */
public class NumberFormatterTest {

	@Test
	public void roundsToTheDecimalPlacesWithCarry() {
		NumberFormatter nf = new NumberFormatter();
		nf.setDecimalPlaces(2);
		// The carry turns all five nines over and adds a digit: 99999.999 becomes 100000.00.
		assertEquals("100000.00", nf.toString(99999.999));
		assertEquals("-100000.00", nf.toString(-99999.999));
		// As a double, 1.995 lies just below 1.995, yet 2.00 is expected.
		assertEquals("2.00", nf.toString(1.995));
		nf.setDecimalPlaces(0);
		// A half at zero places rounds up: 9.5 gives 10.
		assertEquals("10", nf.toString(9.5));
	}

	@Test
	public void integerNotationPrintsValuesBeyondTheIntRange() {
		NumberFormatter nf = new NumberFormatter();
		nf.setConversion(NumberFormatter.INTEGER_NOTATION);
		// 3e9 is past Integer.MAX_VALUE, which is 2147483647.
		assertEquals("3000000000", nf.toString(3e9));
	}

	@Test
	public void prefixEndingInAColonSurvivesSetupStringAndCopy() {
		NumberFormatter nf = new NumberFormatter();
		nf.setConversion(NumberFormatter.INTEGER_NOTATION);
		nf.setPrefixString("Ans:");
		nf.setPostfixString(" V");
		assertEquals("Ans:42 V", nf.toString(42));

		NumberFormatter restored = new NumberFormatter();
		restored.setSetupString(nf.getSetupString());
		assertEquals("Ans:42 V", restored.toString(42));
		assertEquals("Ans:42 V", new NumberFormatter(nf).toString(42));
	}
}
