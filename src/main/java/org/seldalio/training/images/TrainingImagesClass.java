/*
 * Chooses an image number from an x, y position. setImage is named with both coordinates.
 */
package org.seldalio.training.images;

import org.seldalio.model.MainSimClass;

public class TrainingImagesClass extends MainSimClass {

	public int xcoordinate = 0;
	public int ycoordinate = 0;
	public int imageNo = 0;
	
	public TrainingImagesClass() {
		
		super(100);
		
		registerProperty("x", "xcoordinate", 2, "setImage");
		registerProperty("y", "ycoordinate", 2, "setImage");
		registerProperty("Image Number", "imageNo", 2);
		
	}
	
	public void setImage() {
				
		// y is tested before x, so (10, 20) gives 1, not 2. A point with 35 ≤ y ≤ 165 and 50 ≤ x ≤
		// 150 gives 0.
		if (ycoordinate < 35) {
			imageNo = 1;
		} else if (ycoordinate > 165) {
			imageNo = 4;
		} else if (xcoordinate < 50) {
			imageNo = 2;
		} else if (xcoordinate > 150) {
			imageNo = 3;
		} else {
			imageNo = 0;
		}
		
	}
	
}
