/*
 * Draws an image at a position derived from numeric x and y values, each mapped linearly from a
 * minimum–maximum range onto the component's pixel area. Values and bounds can be fixed numbers or
 * bound model properties. Each binding setter registers this component via
 * ma.addModelUpdateListener and reads the current value at once; handleModelUpdate later routes
 * changes to the same setters. The min/max setters keep each range ordered and non-empty and
 * recompute xScale/yScale as the span. resizeImage derives the drawn size and usable area from
 * zValue and offsets, and paintImage turns these into the pixel position.
 */
package org.seldalio.beans.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.Beans;

import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;

public class XYImage extends JSImage implements ModelUpdateListener {

	public static final long serialVersionUID = -4770968582206904930L;
	protected ModelPropertyInterface modelX = null;
	protected ModelPropertyInterface minX = null;
	protected ModelPropertyInterface maxX = null;
	protected ModelPropertyInterface modelY = null;
	protected ModelPropertyInterface minY = null;
	protected ModelPropertyInterface maxY = null;
	protected ModelPropertyInterface modelLocation = null;
	protected double xValue;
	protected double xMax;
	protected double xMin;
	protected double yValue;
	protected double yMax;
	protected double yMin;
	/**
	 * Last limits taken from bound min/max properties after any swap or adjustment; setXMinimum
	 * and the other limit setters copy these instead of their argument while the matching property
	 * is bound.
	 */
	protected double xMinModel;
	protected double yMinModel;
	protected double xMaxModel;
	protected double yMaxModel;
	/**
	 * Kept equal to xMax - xMin by setXMinimum and setXMaximum, and used in paintImage as the
	 * divisor that turns xValue into a fraction of the range.
	 */
	protected double xScale = 1.0;
	protected double yScale = 1.0;
	protected double[] locationValue;
	protected int destX;
	protected int destY;
	protected int sourceX;
	protected int sourceY;
	/**
	 * Offsets as the user set them; xOffset and yOffset hold these multiplied by zValue in
	 * resizeImage.
	 */
	protected int userxOffset = 0;
	protected int useryOffset = 0;
	protected int xOffset = 0;
	protected int yOffset = 0;
	protected boolean stretch = false;
	protected boolean transparent = true;
	protected boolean yIncreasesUp = true;
	protected boolean xIncreasesRight = true;
	String imageName = "";
	protected boolean enclosedImage = false;

	/**
	 * Both name arrays list the properties saved for persistence: fmpSaveNames holds
	 * model-property bindings and normalSaveNames holds plain values.
	 */
	public XYImage() {
		super();
		combinedResize = true;
		resizable = true;
		setTitle("Uninitialised XYImage");
		//ModelPropertyInterface's used by persistance
		String[] fmptmp = { "modelY", "modelX", "minY", "minX", "maxY", "maxX",
				"modelLocation", "modelScale", "animationSuspendedMP",
				"animationDelayMP" };
		this.fmpSaveNames = fmptmp;

		String[] normaltmp = { "XMaximum", "XValue", "XMinimum", "YValue",
				"YMaximum", "XIncreasesRight", "YIncreasesUp", "YMinimum",
				"imagePath", "editHelp", "backgroundColor", "userHelp",
				"imagePathType", "textColor", "title", "transparent",
				"timeout", "font", "ZValue", "xOffset", "yOffset", "animationDelay",
				"animationSuspended", "enclosedImage" };
		this.normalSaveNames = normaltmp;
		version = 2;

	}

	public void setImagePathType(int type) throws IllegalArgumentException {
		super.setImagePathType(type);
		resizeImage();
	}
	
	/**
	 * The path is also kept in imageName because paintImage prints it at design time.
	 */
	public void setImagePath(String path) {
		super.setImagePath(path);
		imageName = path;
		resizeImage();
	};

	
	/**
	 * Repaints only when the flag actually changes; paintImage reads it to flip the vertical axis.
	 */
	public void setYIncreasesUp(boolean b) {
		if (b != yIncreasesUp) {
			yIncreasesUp = b;
			repaint();
		}
	}

	public boolean isYIncreasesUp() {
		return yIncreasesUp;
	}

	/**
	 * The available area in resizeImage depends on width and height, so it is recomputed after
	 * every bounds change.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		resizeImage();
	}

	public void setXIncreasesRight(boolean b) {
		if (b != xIncreasesRight) {
			xIncreasesRight = b;
			repaint();
		}
	}

	public boolean isXIncreasesRight() {
		return xIncreasesRight;
	}

	/**
	 * Stores the unscaled offset; resizeImage applies zValue to it before painting uses it.
	 */
	public void setXOffset(int x) {
		userxOffset = x;
		resizeImage();
		repaint();
	}

	public int getXOffset() {
		return userxOffset;
	}

	public void setYOffset(int y) {
		useryOffset = y;
		resizeImage();
		repaint();
	}

	public int getYOffset() {
		return useryOffset;
	}

	/**
	 * The bound value must be a double[] with at least two entries, because setLocationValue is
	 * called immediately to load x and y.
	 */
	public void setModelLocation(ModelPropertyInterface fmp) {
		if (modelLocation != null && ma != null) {
			ma.removeModelUpdateListener(modelLocation, this);
		}
		if (fmp != null) {
			modelLocation = fmp;
			ma.addModelUpdateListener(modelLocation, this);
			setLocationValue(modelLocation);
		} else {
			modelLocation = null;
		}
	}

	public ModelPropertyInterface getModelLocation() {
		return modelLocation;
	}
	
	/**
	 * The property's value must be a Number, or the cast fails; it is read at once so the position
	 * is correct before the first update arrives.
	 */
	public void setModelX(ModelPropertyInterface fmp) {
		if (modelX != null && ma != null) {
			ma.removeModelUpdateListener(modelX, this);
		}
		if (fmp != null) {
			modelX = fmp;
			ma.addModelUpdateListener(modelX, this);
			setXValue(((Number) modelX.getValue()).doubleValue());
		} else {
			modelX = null;
		}
	}

	public ModelPropertyInterface getModelX() {
		return modelX;
	}

	public void setMinX(ModelPropertyInterface fmp) {
		if (minX != null && ma != null) {
			ma.removeModelUpdateListener(minX, this);
		}
		if (fmp != null) {
			minX = fmp;
			ma.addModelUpdateListener(minX, this);
			setXMinModel(((Number) minX.getValue()).doubleValue());
		} else {
			minX = null;
		}
	}

	public ModelPropertyInterface getMinX() {
		return minX;
	}

	public void setMaxX(ModelPropertyInterface fmp) {
		if (maxX != null && ma != null) {
			ma.removeModelUpdateListener(maxX, this);
		}
		if (fmp != null) {
			maxX = fmp;
			ma.addModelUpdateListener(maxX, this);
			setXMaxModel(((Number) maxX.getValue()).doubleValue());
		} else {
			maxX = null;
		}
	}

	public ModelPropertyInterface getMaxX() {
		return maxX;
	}

	public void setModelY(ModelPropertyInterface fmp) {
		if (modelY != null && ma != null) {
			ma.removeModelUpdateListener(modelY, this);
		}
		if (fmp != null) {
			modelY = fmp;
			ma.addModelUpdateListener(modelY, this);
			setYValue(((Number) modelY.getValue()).doubleValue());

		} else {
			modelY = null;
		}
	}

	public ModelPropertyInterface getModelY() {
		return modelY;
	}

	public void setMinY(ModelPropertyInterface fmp) {
		if (minY != null && ma != null) {
			ma.removeModelUpdateListener(minY, this);
		}
		if (fmp != null) {
			minY = fmp;
			ma.addModelUpdateListener(minY, this);
			setYMinModel(((Number) minY.getValue()).doubleValue());
		} else {
			minY = null;
		}
	}

	public ModelPropertyInterface getMinY() {
		return minY;
	}

	public void setMaxY(ModelPropertyInterface fmp) {
		if (maxY != null && ma != null) {
			ma.removeModelUpdateListener(maxY, this);
		}
		if (fmp != null) {
			maxY = fmp;
			ma.addModelUpdateListener(maxY, this);
			setYMaxModel(((Number) maxY.getValue()).doubleValue());

		} else {
			maxY = null;
		}
	}

	public ModelPropertyInterface getMaxY() {
		return maxY;
	}

	/**
	 * Example with maxX bound and xMaxModel 10: a new minimum of 15 swaps to min 10, max 15, calls
	 * setXMaximum(15), then setXMinimum sets xMin 10, so xScale is 5. A minimum equal to the
	 * maximum drops by 1. When maxX is unbound, the comparison uses the fixed xMax instead.
	 */
	public void setXMinModel(double minValue) {
		xMinModel = minValue;
		if (maxX != null) {
			if (xMaxModel < xMinModel) {
				double t = xMinModel;
				xMinModel = xMaxModel;
				xMaxModel = t;
				setXMaximum(xMaxModel);
			} else if (xMaxModel == xMinModel) {
				xMinModel = xMinModel - 1;
			}
		} else {
			if (xMax < xMinModel) {
				double t = xMinModel;
				xMinModel = xMax;
				xMax = t;
				setXMaximum(xMax);
			} else if (xMax == xMinModel) {
				xMinModel = xMinModel - 1;
			}
		}
		setXMinimum(xMinModel);
	}

	public void setYMinModel(double minValue) {
		yMinModel = minValue;
		if (maxY != null) {
			if (yMaxModel < yMinModel) {
				double t = yMinModel;
				yMinModel = yMaxModel;
				yMaxModel = t;
				setYMaximum(yMaxModel);
			} else if (yMaxModel == yMinModel) {
				yMinModel = yMinModel - 1;
			}
		} else {
			if (yMax < yMinModel) {
				double t = yMinModel;
				yMinModel = yMax;
				yMax = t;
				setYMaximum(yMax);
			} else if (yMax == yMinModel) {
				yMinModel = yMinModel - 1;
			}
		}
		setYMinimum(yMinModel);

	}

	/**
	 * Mirror of setXMinModel: a maximum below the minimum swaps with it, and a maximum equal to
	 * the minimum is raised by 1, so the final setXMaximum never sees an empty range.
	 */
	public void setXMaxModel(double maxValue) {
		xMaxModel = maxValue;
		if (minX != null) {
			if (xMinModel > xMaxModel) {
				double t = xMaxModel;
				xMaxModel = xMinModel;
				xMinModel = t;
				setXMinimum(xMinModel);
			} else if (xMinModel == xMaxModel) {
				xMaxModel = xMaxModel + 1;
			}
		} else {
			if (xMin > xMaxModel) {
				double t = xMaxModel;
				xMaxModel = xMin;
				xMin = t;
				setXMinimum(xMin);
			} else if (xMin == xMaxModel) {
				xMaxModel = xMaxModel + 1;
			}
		}

		setXMaximum(xMaxModel);

	}

	public void setYMaxModel(double maxValue) {
		yMaxModel = maxValue;
		if (minY != null) {
			if (yMinModel > yMaxModel) {
				double t = yMaxModel;
				yMaxModel = yMinModel;
				yMinModel = t;
				setYMinimum(yMinModel);
			} else if (yMinModel == yMaxModel) {
				yMaxModel = yMaxModel + 1;

			}
		} else {
			if (yMin > yMaxModel) {
				double t = yMaxModel;
				yMaxModel = yMin;
				yMin = t;
				setYMinimum(yMin);
			} else if (yMin == yMaxModel) {
				yMaxModel = yMaxModel + 1;
			}
		}

		setYMaximum(yMaxModel);

	}

	/**
	 * Each bound property is checked in turn and the first match is handled; an update matching
	 * none of them goes to the superclass.
	 */
	public void handleModelUpdate(ModelPropertyInterface source) {

		if (source.sameMapStore(modelX)) {
			setXValue(((Number) source.getValue()).doubleValue());
		} else if (source.sameMapStore(modelY)) {
			setYValue(((Number) source.getValue()).doubleValue());
		} else if (source.sameMapStore(minX)) {
			setXMinModel(((Number) source.getValue()).doubleValue());
		} else if (source.sameMapStore(maxX)) {
			setXMaxModel(((Number) maxX.getValue()).doubleValue());
		} else if (source.sameMapStore(minY)) {
			setYMinModel(((Number) minY.getValue()).doubleValue());
		} else if (source.sameMapStore(maxY)) {
			setYMaxModel(((Number) maxY.getValue()).doubleValue());
		} else if (source.sameMapStore(modelLocation)) {
			setLocationValue(modelLocation);
		} else {
			super.handleModelUpdate(source);
		}
	}

	/**
	 * Example: a 100x50 image with zValue 2, width 400 and userxOffset 10 gives destWidth 200 and
	 * xOffset 20. In enclosed mode availWidth is 400-200-20 = 180, so the whole image stays
	 * inside; otherwise it is the full width. Does nothing until an image is loaded.
	 */
	protected void resizeImage() {
		if (image != null) {
			destWidth = (int) (image.getWidth(null) * zValue);
			destHeight = (int) (image.getHeight(null) * zValue);
			xOffset = (int) (userxOffset * zValue);
			yOffset = (int) (useryOffset * zValue);
			if (enclosedImage) {
				availWidth = width - destWidth - xOffset;
				availHeight = height - destHeight - yOffset;
			} else {
				availWidth = width;
				availHeight = height;
			}
			repaint();
		}
	}
	
	/**
	 * Requires a loaded image. An axis with neither its value property nor modelLocation bound
	 * stays at 0. Unenclosed mode centres the image on the mapped point, for example xValue 5,
	 * xMin 0, xScale 10, availWidth 400, destWidth 100 gives 200 - 50 = 150. Enclosed mode places
	 * the left or top edge at the mapped point.
	 */
	protected void paintImage(Graphics g) {
		sourceWidth = image.getWidth(null);
		sourceHeight = image.getHeight(null);

		int destX = 0;
		int destY = 0;
		if (enclosedImage) {
			if ((modelX != null || modelLocation != null)) {
				destX = (int) Math
						.floor((((xValue - xMin) / xScale) * availWidth)
								+ xOffset);
				if (xIncreasesRight == false) {
					destX = ((width - destX) - (destWidth))
							+ xOffset;
				}
			}
			if ((modelY != null || modelLocation != null)) {
				destY = (int) Math
						.floor((((yValue - yMin) / yScale) * availHeight)
								+ yOffset);

				// Screen y grows downward, so increasing-up values are mirrored: the image is
				// measured from the bottom edge.
				if (yIncreasesUp == true) {
					destY = ((height - destY) - (destHeight))
							+ yOffset;
				}
			}
		} else {
			if ((modelX != null || modelLocation != null)) {
				destX = (int) Math
						.floor((((xValue - xMin) / xScale) * availWidth)
								+ xOffset - (double) (destWidth / 2));
				// need to make a correction for location * modifiers

				if (xIncreasesRight == false) {
					destX = (width - destX) - (destWidth);
				}
			}
			if ((modelY != null || modelLocation != null)) {
				destY = (int) Math.floor((((yValue - yMin) / yScale)
						* availHeight)
						- (double) (destHeight / 2) + yOffset);
				if (yIncreasesUp == true) {
					destY = (height - destY) - (destHeight);
				}
			}
		}
		// At design time a black outline and the image name, placed at x 10 and y 40, show the
		// bean's extent even without model values.
		if (Beans.isDesignTime()) {
			g.setColor(Color.black);
			g.drawRect(0, 0, width - 1, height - 1);
		} else {
			if (transparent == false) {
				g.setColor(this.getBackgroundColor());
				g.drawRect(0, 0, width, height);
			}
		}

		g.drawImage(image, destX, destY, (destX + destWidth),
				(destY + destHeight), 0, 0, sourceWidth, sourceHeight, null);

		if (Beans.isDesignTime() == true) {
			g.drawString(imageName, (width) - (width - 10), (height)
					- (height - 40));
		}
	}

	/**
	 * Gives defaults to the unbound parts of the x axis: value 0 and a range from 0 to the
	 * component width.
	 */
	public void verifyXaxis() {
		if (modelX == null) {
			xValue = 0;
		}
		if (maxX == null) {
			xMax = width;
		}
		if (minX == null) {
			xMin = 0;
		}
	}

	public void verifyYaxis() {
		if (modelY == null) {
			yValue = 0;
		}
		if (maxY == null) {
			yMax = height;
		}
		if (minY == null) {
			yMin = 0;
		}
	}

	public void verifyZaxis() {
	}

	/**
	 * Index 0 becomes xValue and index 1 becomes yValue; the array itself is stored for
	 * getLocationValue.
	 */
	public void setLocationValue(ModelPropertyInterface p) {
		double[] values = (double[]) p.getValue();
		xValue = values[0];
		yValue = values[1];
		locationValue = (double[]) values;
		repaint();
	}

	public double[] getLocationValue() {
		return locationValue;
	}

	public void setXValue(double x) {
		xValue = x;
		repaint();
	}

	public double getXValue() {
		return xValue;
	}

	/**
	 * While minX is bound the argument is ignored and xMinModel is used. Otherwise a minimum above
	 * xMax swaps with it, and one equal to it is lowered by 1; for example xMax 10 with d 10 gives
	 * xMin 9 and xScale 1.
	 */
	public void setXMinimum(double d) {
		if (minX != null) {
			xMin = xMinModel;
		} else {
			xMin = d;
			if (this.getXMaximum() < xMin) {
				double t = xMin;
				xMin = this.getXMaximum();
				xMax = t;
			} else if (this.getXMaximum() == xMin) {
				//need something to trap out divide by zero.
				xMin = xMin - 1;
			}
		}
		xScale = xMax - xMin;
		repaint();
	}

	public double getXMinimum() {
		return xMin;
	}

	/**
	 * While maxX is bound, xMaxModel is used in place of the argument; otherwise the same swap
	 * rule applies, and an equal maximum is raised by 1 so xScale is never zero.
	 */
	public void setXMaximum(double d) {
		if (maxX != null) {
			xMax = xMaxModel;
		} else {
			xMax = d;
			if (this.getXMinimum() > xMax) {
				double t = xMax;
				xMax = this.getXMinimum();
				xMin = t;
			} else if (this.getXMinimum() == xMax) {
				//need something to trap out divide by zero.
				xMax = xMax + 1;
			}
		}
		xScale = xMax - xMin;
		repaint();
	}

	public double getXMaximum() {
		return xMax;
	}

	public void setYValue(double y) {
		yValue = y;
		repaint();
	}

	public double getYValue() {
		return yValue;
	}

	/**
	 * Same rules as setXMinimum, applied to the y range.
	 */
	public void setYMinimum(double d) {
		if (minY != null) {
			yMin = yMinModel;
		} else {
			yMin = d;
			if (this.getYMaximum() < yMin) {
				double t = yMin;
				yMin = this.getYMaximum();
				yMax = t;
			} else if (this.getYMaximum() == yMin) {
				yMin = yMin - 1;
			}
		}
		yScale = yMax - yMin;
		repaint();
	}

	public double getYMinimum() {
		return yMin;
	}

	/**
	 * Same rules as setXMaximum, applied to the y range and yScale.
	 */
	public void setYMaximum(double d) {
		if (maxY != null) {
			yMax = yMaxModel;
		} else {
			yMax = d;
			if (this.getYMinimum() > yMax) {
				double t = yMax;
				yMax = this.getYMinimum();
				yMin = t;
			} else if (this.getYMinimum() == yMax) {
				yMax = yMax + 1;
			}
		}
		yScale = yMax - yMin;
		repaint();
	}

	public double getYMaximum() {
		return yMax;
	}

	/**
	 * Reports 50x50 only when there is no image and the size is zero; in every other case it
	 * reports the current size.
	 */
	public Dimension getMinimumSize() {
		if ((image == null && width == 0 && height == 0)) {
			return new Dimension(50, 50);
		} else {
			return new Dimension(width, height);
		}
	}

	/**
	 * Enclosed mode subtracts the image size and offset from the available area, so resizeImage
	 * must run again.
	 */
	public void setEnclosedImage(boolean b) {
		enclosedImage = b;
		resizeImage();
	}

	public boolean isEnclosedImage() {
		return enclosedImage;
	}

}
