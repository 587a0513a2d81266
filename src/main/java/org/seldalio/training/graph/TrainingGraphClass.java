/*
 * Produces data for two line graphs that depend on n, a fixed bar graph and an input graph. The
 * constructor runs updateGraph, which is also the method named with the Number property.
 * populateBarGraph sets the bars once.
 */
package org.seldalio.training.graph;

import org.seldalio.model.MainSimClass;

public class TrainingGraphClass extends MainSimClass {

	// Output
	
	public double[][] graphArray1;
	public double[][] graphArray2;
	public double[][] inputArray = new double[1][2];
	public double[][] barArray;
	
	// Input
	
	public int n = 1;
	
	public TrainingGraphClass() {
		

		super(100);
		
		registerProperty("Graph 1", "graphArray1", 2);
		registerProperty("Graph 2", "graphArray2", 2);
		registerProperty("Number", "n", 2, "updateGraph");
		registerProperty("Input Graph", "inputArray", 2, "showInputChanged");
		registerProperty("Bar Graph", "barArray", 2);
		
		updateGraph();
		populateBarGraph();
		
	}
	
	public void showInputChanged() {
		
		System.err.println("INPUT graph updated, length " + inputArray.length);
		
	}
		
	/**
	 * Builds 21 points with x from -10 to 10: the first line is y = n·x + 10, the second is y =
	 * 10x + n. With n = 2, x = -10 gives -10 and -98. Both arrays are replaced, then each graph is
	 * announced.
	 */
	public void updateGraph() {

		
		graphArray1 = new double[21][2];
		graphArray2 = new double[21][2];
		
		int x = -10;
		
		for (int i = 0; i < 21; i++) {
			
			graphArray1[i][0] = x;
			graphArray2[i][0] = x;
			graphArray1[i][1] = (x * n) + 10;
			graphArray2[i][1] = (x * 10) + n;
			
			x++;
			
		}
				
		sendUpdate("Graph 1");
		sendUpdate("Graph 2");
		
	}
	
	public void populateBarGraph() {
		
		barArray = new double[4][2];
		
		barArray[0][0] = 16;
		barArray[1][0] = 34;
		barArray[2][0] = 9;
		barArray[3][0] = 24;
		
		barArray[0][1] = 14;
		barArray[1][1] = 45;
		barArray[2][1] = 23;
		barArray[3][1] = 15;
		
		
	}
	
		
}
