/*
 * Rolls two dice and keeps a running score. Each rollDice adds both faces to diceTotal, which
 * keeps growing until clearTotal sets it back to zero.
 */
package org.seldalio.training.simclass;

import org.seldalio.model.MainSimClass;

public class TrainingSimClass extends MainSimClass {

	// attributes
	
	public Die d1, d2;
	public int diceTotal;
	
	public TrainingSimClass() {
		
		super(100);
		
		diceTotal = 0;
		
		d1 = new Die(this);
		d2 = new Die(this);

		// register properties
		
		registerProperty("Total Score", "diceTotal", 1);

		// register action methods
		
		registerActionMethod("rollDice", "Roll Dice");
		registerActionMethod("clearTotal", "Clear Total");
		
	}
	
	public void rollDice() {
		
		d1.rollDie();
		d2.rollDie();
		
		int subTotal = d1.numberThrown + d2.numberThrown;
		
		// Each roll adds between 2 and 12. For example, faces 3 and 5 raise a total of 10 to 18.
		diceTotal += subTotal;
		
	} 

	public void clearTotal() {
	
		diceTotal = 0;
		
	}	
	
}
