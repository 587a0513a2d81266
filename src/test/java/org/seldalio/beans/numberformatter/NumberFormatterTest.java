package org.seldalio.beans.numberformatter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Rounding to the chosen decimal places, the check NumberFormatter's own main makes:
 * a carry runs through every digit, for either sign.
 */
public class NumberFormatterTest {

	@Test
	public void roundsToTheDecimalPlacesWithCarry() {
		NumberFormatter nf = new NumberFormatter();
		nf.setDecimalPlaces(2);
		assertEquals("100000.00", nf.toString(99999.999));
		assertEquals("-100000.00", nf.toString(-99999.999));
		assertEquals("2.00", nf.toString(1.995));
		nf.setDecimalPlaces(0);
		assertEquals("10", nf.toString(9.5));
	}
}
