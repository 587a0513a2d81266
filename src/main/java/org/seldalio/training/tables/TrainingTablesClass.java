/*
 * Supplies four table properties: twelve month labels, a names table of first and last names, a
 * 12-by-2 sales table and a 2-by-4 grid of flags. fillArrays sets the starting contents during
 * construction, and addRow grows the names table by one blank row per call.
 */
package org.seldalio.training.tables;

import org.seldalio.model.MainSimClass;

public class TrainingTablesClass extends MainSimClass {

	// Attributes
	
	public String[] months = {"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
	
	public String[][] names = new String[3][2];
	public int sales[][] = new int[12][2];
	public boolean[][] assignments = new boolean[2][4];
	
	public TrainingTablesClass() {
		
		super(100);
		
		// Register properties
		
		registerProperty("Months", "months", 2);
		registerProperty("Names", "names", 2);
		registerProperty("Sales", "sales", 2);
		registerProperty("Assignments", "assignments", 2);
		

		registerActionMethod("addRow", "Add New Row");
		
		fillArrays();
		
	}
	
	public void addRow() {
		
		// save current names in temp array
		String[][] tempArray = names;
		// Copies the two columns row by row into an array one row longer. The new last row gets
		// empty strings rather than nulls, so a 3-row table becomes 4 rows with row 3 blank.
		names = new String[tempArray.length + 1][2];
		for (int x = 0; x < tempArray.length; x++) {
			names[x][0] = tempArray[x][0];
			names[x][1] = tempArray[x][1];
			
		}
		System.out.println("names length = " + names.length);
		names[names.length - 1][0] = "";
		names[names.length - 1][1] = "";
		
		
	}
	
	public void fillArrays() {
		
		names[0][0] = "John";
		names[0][1] = "Smith";
		names[1][0] = "Peter";
		names[1][1] = "Parker";
		names[2][0] = "Jennifer";
		names[2][1] = "Jones";
	
		for (int x = 0; x < 12; x++) {
			
			for (int y = 0; y < 2; y++) {
				
				// Each cell holds its row index plus its column index, so row 11 holds 11 and 12.
				sales[x][y] = x + y;
				
			}
							
		}

		assignments[0][0] = true;
		assignments[0][1] = true;
		assignments[0][2] = false;
		assignments[0][3] = false;
		assignments[1][0] = true;
		assignments[1][1] = false;
		assignments[1][2] = false;
		assignments[1][3] = false;
		
	}
	
}
