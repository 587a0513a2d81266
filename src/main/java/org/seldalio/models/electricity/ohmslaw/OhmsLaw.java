package org.seldalio.models.electricity.ohmslaw;

import org.seldalio.model.MainSimClass;

/**
 * This class serves as an example of how to set up a seldalio model and implement
 * a model using the seldalio Java framework.
 */
public class OhmsLaw extends MainSimClass {
	
	public double V;
	public double R;
	public double I;
	
	public OhmsLaw() {
		super(100);  // Set loop delay to 100 ms
		saveSetupSupported = true;
		// only certain properties can be modified
		registerProperty("Current","I",1);
		registerProperty("Voltage","V",2,"changeV");
		registerProperty("Resistance","R",2,"changeR");
		
		registerActionMethod("setRLo", "Low Resistance");
		registerActionMethod("setRHi", "High Resistance");
	}
	
	public void changeV() {
		I = V/R;
	}
	
	public void changeR() {
		I = V/R;
	}
	
	public void setRLo() {
		R = 1;
		changeR();
	}
	
	public void setRHi() {
		R = 100;
		changeR();
	}
}
