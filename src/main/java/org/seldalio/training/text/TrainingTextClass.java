/*
 * Provides display strings, some with HTML subscript and superscript tags, plus a free-text name.
 * It also has an animal menu whose chosen index produces a sentence in menuSelected.
 */
package org.seldalio.training.text;

import org.seldalio.model.MainSimClass;

public class TrainingTextClass extends MainSimClass {

	// Properties
	
	public String formula1 = "E = mc<SUP>2</SUP>";
	public String formula2 = "y = mx + c";
	public String formula3 = "5<SUB>10</SUB> = 101<SUB>2</SUB>";
	public String name;
	public String aString = "The quick brown fox jumps over the lazy dog.";
	public String[] animalMenu = {"cat", "dog", "fish", "mouse", "horse"};
	public int animalSelected = 0;
	public String menuSelected;
	

	public TrainingTextClass() {
		
		super(100);
		
		registerProperty("Formula 1", "formula1", 2);
		registerProperty("Formula 2", "formula2", 2);
		registerProperty("Formula 3", "formula3", 2);
		registerProperty("Name", "name", 2);
		registerProperty("Text", "aString", 2);
		registerProperty("Menu Selection", "menuSelected", 1);

		registerMenuProperty("Animal Menu", "animal", "updateAnimalSelected");
		
		// Run once here so that menuSelected reads "The animal chosen is: cat" before any choice
		// is made, since animalSelected starts at 0.
		updateAnimalSelected();
		
	}
	
	public void updateAnimalSelected() {
		
		// animalSelected must be between 0 and 4, or the array lookup throws
		// ArrayIndexOutOfBoundsException.
		menuSelected = new String("The animal chosen is: " + animalMenu[animalSelected]);
		
	}
	
	
	
}
