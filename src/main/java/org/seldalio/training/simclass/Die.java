/*
 * A six-sided die that registers its thrown number with the main simulation object passed in.
 */
package org.seldalio.training.simclass;

import org.seldalio.model.MainSimClass;
import org.seldalio.model.SimClass;

public class Die extends SimClass {

	// Attributes
	
	public int numberThrown;
	
	// Constructor
	
	public Die(MainSimClass main) {
		
		super(main);
		
		registerProperty("Number", "numberThrown", 1);
		
	}
	
	// Method to roll the die
	
	public void rollDie() {
		
		// Math.random lies in [0, 1), so the cast yields 0 to 5 and the result is 1 to 6.
		numberThrown = (int) (Math.random() * 6) + 1;
		
	}
		
}
