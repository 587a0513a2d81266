/*
 * Holds several numeric inputs with preset values. It derives two outputs, right and left, from
 * balance in calcBalance, which is named with the Balance property.
 */
package org.seldalio.training.numeric;

import org.seldalio.model.MainSimClass;

public class TrainingNumericClass extends MainSimClass {

	// input
	public double temp;
	public int speedLimit;
	public double wavelength;
	public double pressure;
	public int balance;
	
	// output
	public int right, left;
	
	
	// Constructor
	public TrainingNumericClass() {
		
		super(100);
		
		temp = 0.0;
		speedLimit = 30;
		wavelength = 97.6;
		pressure = 0.0;
		balance = 0;
		right = 5;
		left = 5;
		
		// Register the attributes
		registerProperty("Temperature", "temp", 2);
		registerProperty("Speed Limit", "speedLimit", 2);
		registerProperty("Wavelength", "wavelength", 2);
		registerProperty("Pressure", "pressure", 2);
		registerProperty("Balance", "balance", 2, "calcBalance");
		registerProperty("Right", "right", 1);
		registerProperty("Left", "left", 1);
		
	}
	
	
	/**
	 * The two outputs always sum to 10. For example, balance 3 gives right 8 and left 2, and
	 * balance -7 gives right -2 and left 12.
	 */
	public void calcBalance() {
		
		right = 5 + balance;
		left = 5 - balance;
		
	}
	
}
