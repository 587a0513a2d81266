/*
 * Offers fixed food and drink lists and turns the food choices held in outputFood into one flag
 * per item. fillArrays fills both lists during construction. checkFood, the method named alongside
 * Selected Food, rebuilds the four flags from the current selection.
 */
package org.seldalio.training.checkbox;

import org.seldalio.model.MainSimClass;

public class TrainingCheckboxClass extends MainSimClass {

	// Input
	
	public String[] food, drink;

	// Output
		
	public String[] outputFood = new String[1];
	public String[] outputDrink = new String[1];

	// Output checkboxes
	public boolean baconSelected = false;
	public boolean eggSelected = false;
	public boolean sausageSelected = false;
	public boolean tomatoSelected = false;
	
	public TrainingCheckboxClass() {
		
		super(100);
		
		registerProperty("Food", "food", 2);
		registerProperty("Drink", "drink", 2);
		registerProperty("Selected Food", "outputFood", 2, "checkFood");
		registerProperty("Selected Drink", "outputDrink", 2);
		registerProperty("Bacon", "baconSelected", 2);
		registerProperty("Egg", "eggSelected", 2);
		registerProperty("Sausage", "sausageSelected", 2);
		registerProperty("Tomato", "tomatoSelected", 2);
		
		fillArrays();
		
	}
	
	/**
	 * All four flags are cleared first, so an item dropped from the selection reads false. A
	 * duplicate entry just sets the same flag again, and any string other than the four names is
	 * ignored. Each entry must be non-null, since equals is called on it.
	 */
	public void checkFood() {
		
		baconSelected = false;
		eggSelected = false;
		sausageSelected = false;
		tomatoSelected = false;
			
		for (int x = 0; x < outputFood.length; x++) {
			
			if (outputFood[x].equals("bacon")) {
				baconSelected = true;
			} else if (outputFood[x].equals("egg")) {
				eggSelected = true;
			} else if (outputFood[x].equals("sausage")) {
				sausageSelected = true;
			} else if (outputFood[x].equals("tomato")) {
				tomatoSelected = true;
			}
			
		}
		
	}
	
	public void fillArrays() {
		
		food = new String[4];
		food[0] = "bacon";
		food[1] = "egg";
		food[2] = "sausage";
		food[3] = "tomato";
		
		drink = new String[3];
		drink[0] = "tea";
		drink[1] = "coffee";
		drink[2] = "hot chocolate";
		
	}
	
}
