/*
 * Plots stars on an XY graph. The horizontal axis can be log effective temperature or B-V color
 * index, and the vertical axis log luminosity or absolute magnitude. Each ModelPropertyInterface
 * setter moves this graph's update listener from the old property to the new one through ma, reads
 * the property's value once into a private cache and repaints. The axis-type setters also rerun
 * setCaptions, which picks captions and axis inversion from the cached codes. findStarColor maps a
 * horizontal value to a color by searching the cached rGBTable, so that table must be set before
 * it runs.
 */
package org.seldalio.transition.astronomy;

import java.awt.Color;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.transition.graph.XYGraph;

/**
 * This is the Hertzsprung-Russell diagram
 */
public class HrViewer2 extends XYGraph {
	
	/**
	 * The x codes and the y codes both start at 0, so the default int fields select log
	 * temperature and log luminosity.
	 */
	public final static int LOG_EFF_TEMP = 0;
	public final static int COL_INDEX = 1;
	public final static int LUM = 0;
	public final static int ABS_MAG = 1;
	
	public ModelPropertyInterface indexedYMP = null;
	private double[] indexedY;
	public ModelPropertyInterface indexedXMP = null;
	private double[] indexedX;
	public ModelPropertyInterface rGBTableMP = null;
	private double[][] rGBTable;
	public ModelPropertyInterface zAMSMP = null;
	private double[][] zAMS;
	public ModelPropertyInterface xAxisTypeMP;
	private int xAxisType;
	public ModelPropertyInterface yAxisTypeMP;
	private int yAxisType;
	public ModelPropertyInterface currentTrackMP = null;
	private int currentTrack;
		
	public HrViewer2() {
		resizable = true;
		showKey=false;
		setShowThickYAxis(false);
		setShowThickXAxis(false);
		setRoundXMaxMin(false);
		setShowXArrow(false);
		setShowYArrow(false);

		
		setCaptions();
		setYCaption("Log luminosity");
		setShowGraphBox(true);
		setShowXInverted(true);
		setShowHorizontalGridlines(true);
		setShowVerticalGridlines(true);
		
		// These property names go to the superclass through fmpSaveNames, and normaltmp below does
		// the same for normalSaveNames.
		String[] fmptmp = {"minyaxis",	// superclass
				"resetProperty", "modelProperty", 
				"maxXaxis", 
				"minXaxis", 
				"maxyaxis", 
				"plotEnd"};
		fmpSaveNames = fmptmp;	
		String[] normaltmp = {	// superclass
				"editHelp",
				"clearOnReset",
				"title",
				"resizable",
				"foregroundColor",
				"backgroundColor",
				"font",
				"plotColor",
				"textColor",
				"userHelp",
				"xCaption",
				"yCaption",
				"graphTitle",
				"keyString",
				"rescalable",
				"rescaleWarning",
				"keyColors",
				"showKey",
				
				// Graph
				"pointRadius",
			 	"userScaled",
				"xScaleStep",
			 	"yScaleStep",
			 	"showXScale",
			 	"showYScale",
			 	"showXTicks",
			 	"showYTicks",
			 	"zeroXAxis",
			 	"showHorizontalGridlines",
			 	"showVerticalGridlines",
			 	"yaxis",
			 	"xaxis",
			 	"showXArrow",
			    "showYArrow",
			    "showThickXAxis",
				"showThickYAxis",
				"showGraphBox",
				"showXInverted",
				"showYInverted",
				"xScaleType",
				"yScaleType",
				"vertAxisX",
				"roundXMaxMin",
				"roundYMaxMin"
			   };
		normalSaveNames = normaltmp;	// superclass
	}
	

	private void setCaptions() {
		// Log temperature runs inverted, so larger values sit on the left, while color index runs
		// normally. Magnitude inverts the y axis because brighter stars have smaller magnitudes.
		// Any other code blanks the caption and leaves that axis's inversion flag unchanged.
		if (xAxisType == LOG_EFF_TEMP) {
			setXCaption("Log Effective Temperature");
			setShowXInverted(true);
		}
		else if (xAxisType == COL_INDEX) {
			setXCaption("B-V Color Index");
			setShowXInverted(false);
		} else
			setXCaption(" ");

		if (yAxisType == LUM) {
			setYCaption("Log luminosity");
			setShowYInverted(false);
		}
		else if (yAxisType == ABS_MAG) {
			setYCaption("Absolute magnitude");
			setShowYInverted(true);
		} else
			setYCaption(" ");
	}


	/**
	 * Listeners are swapped only when ma is set, so a property bound before model access gets no
	 * listener here. fmp must be non-null. The table is cached only if the value is non-null and
	 * getType() modulo 10000 equals 7; otherwise the previous table stays and nothing repaints.
	 */
	public void setRGBTableMP(ModelPropertyInterface fmp) {
		ModelPropertyInterface oldfmp = rGBTableMP;
		rGBTableMP = fmp;
		if (ma != null) {
			if (oldfmp != null)
				ma.removeModelUpdateListener(oldfmp, this);
			ma.addModelUpdateListener(rGBTableMP, this);
		}
		// updateProperty
		int dims = fmp.getType()/10000;
		Object array = fmp.getValue();
		
		if(array != null && fmp.getType()%10000 == 7) {
			rGBTable = (double[][])array;
			repaint();
		}
	}
	
	/**
	 * Follows the same pattern as setRGBTableMP, caching a two-dimensional table.
	 */
	public void setZAMSMP(ModelPropertyInterface fmp) {
		ModelPropertyInterface oldfmp = zAMSMP;
		zAMSMP = fmp;
		if (ma != null) {
			if (oldfmp != null)
				ma.removeModelUpdateListener(oldfmp, this);
			ma.addModelUpdateListener(zAMSMP, this);
		}
		// updateProperty
		int dims = fmp.getType()/10000;
		Object array = fmp.getValue();
		
		if(array != null && fmp.getType()%10000 == 7) {
			zAMS = (double[][])array;
			repaint();
		}
	}

	
	public ModelPropertyInterface getIndexedXMP() {
		return indexedXMP;
	}

	/**
	 * Follows the same pattern, but casts the value to a one-dimensional array.
	 */
	public void setIndexedXMP(ModelPropertyInterface fmp) {
		ModelPropertyInterface oldfmp = indexedXMP;
		indexedXMP = fmp;
		if (ma != null) {
			if (oldfmp != null)
				ma.removeModelUpdateListener(oldfmp, this);
			ma.addModelUpdateListener(indexedXMP, this);
		}
		// updateProperty
		int dims = fmp.getType()/10000;
		Object array = fmp.getValue();
		
		if(array != null && fmp.getType()%10000 == 7) {
			indexedX = (double[])array;
			repaint();
		}
	}

	public ModelPropertyInterface getIndexedYMP() {
		return indexedYMP;
	}

	/**
	 * Follows the same pattern, but casts the value to a one-dimensional array.
	 */
	public void setIndexedYMP(ModelPropertyInterface fmp) {
		ModelPropertyInterface oldfmp = indexedYMP;
		indexedYMP = fmp;
		if (ma != null) {
			if (oldfmp != null)
				ma.removeModelUpdateListener(oldfmp, this);
			ma.addModelUpdateListener(indexedYMP, this);
		}
		// updateProperty
		int dims = fmp.getType()/10000;
		Object array = fmp.getValue();
		
		if(array != null && fmp.getType()%10000 == 7) {
			indexedY = (double[])array;
			repaint();
		}
	}
	
	public void setCurrentTrack(ModelPropertyInterface fmp) {
		ModelPropertyInterface oldfmp = currentTrackMP;
		currentTrackMP = fmp;
		if (ma != null) {
			if (oldfmp != null)
				ma.removeModelUpdateListener(oldfmp, this);
			ma.addModelUpdateListener(currentTrackMP, this);
		}
		
		// The value is parsed from its string form, so it must print as an integer. Anything else
		// throws NumberFormatException, and a null value throws NullPointerException.
		currentTrack = new Integer(currentTrackMP.getValue().toString()).intValue();

		repaint();
	}

	public void setXAxisType(ModelPropertyInterface fmp) {
		ModelPropertyInterface oldfmp = xAxisTypeMP;
		xAxisTypeMP = fmp;
		if (ma != null) {
			if (oldfmp != null)
				ma.removeModelUpdateListener(oldfmp, this);
			ma.addModelUpdateListener(xAxisTypeMP, this);
		}
		
		// The new code takes effect at once, because setCaptions runs before the repaint.
		xAxisType = new Integer(xAxisTypeMP.getValue().toString()).intValue();

		setCaptions();
		repaint();
	}
	
	public void setYAxisType(ModelPropertyInterface fmp) {
		ModelPropertyInterface oldfmp = yAxisTypeMP;
		yAxisTypeMP = fmp;
		if (ma != null) {
			if (oldfmp != null)
				ma.removeModelUpdateListener(oldfmp, this);
			ma.addModelUpdateListener(yAxisTypeMP, this);
		}
		
		yAxisType = new Integer(yAxisTypeMP.getValue().toString()).intValue();

		setCaptions();
		repaint();
	}


	public void setModelAccess(ModelAccessInterface ma) {
		// Only a different instance is forwarded, so passing the same access again does not rerun
		// the superclass setup.
		if (this.ma != ma)
			super.setModelAccess(ma);
	}


	/**
	 * Every notification is ignored, so the cached arrays and codes change only when a setter is
	 * called again.
	 */
	public synchronized void handleModelUpdate(ModelPropertyInterface source) {
	}


	public void mvFinalize() {
	}
	

	/**
	 * Each row of rGBTable is {key, red, green, blue}. The components are truncated to int and
	 * must lie in 0–255, or Color throws IllegalArgumentException. A value of exactly 0.0 returns
	 * the background color.
	 */
	private Color findStarColor(double temperature) {
		
		Color starCol = Color.black;
		if (temperature == 0.0)
			return backgroundColor;
		
		boolean found = false;
		int len = rGBTable.length;
		// For log temperature the keys ascend. A value in (key[i], key[i+1]] takes row i for i of
		// 1 or more, a value above the last key takes the last row, and anything else takes row 0.
		// With keys 3.5, 3.7 and 3.9, the value 3.8 gives row 1, 4.0 gives row 2 and 3.6 gives row
		// 0.
		if (xAxisType == LOG_EFF_TEMP) {
			if (temperature > rGBTable[len-1][0]) {
				starCol = new Color((int) rGBTable[len-1][1], (int) rGBTable[len-1][2], (int) rGBTable[len-1][3]);
				return starCol;
			}
			found = false;
			for (int i = 1;!found && i < rGBTable.length-1;i++) {
				if (temperature <= rGBTable[i+1][0] && 
						temperature > rGBTable[i][0]) {
					found = true;
					starCol = new Color((int) rGBTable[i][1], (int) rGBTable[i][2], (int) rGBTable[i][3]);
					return starCol;
				}
			}
			if (!found) {
				starCol = new Color((int) rGBTable[0][1], (int) rGBTable[0][2], (int) rGBTable[0][3]);
				return starCol;
			}
		}
		else if (xAxisType == COL_INDEX) {
			if (temperature > rGBTable[0][0]) {
				starCol = new Color((int) rGBTable[0][1], (int) rGBTable[0][2], (int) rGBTable[0][3]);
				return starCol;
			}

			found = false;
			for (int i = 0;!found && i < rGBTable.length-1;i++) {
				if (temperature >= rGBTable[i+1][0] && 
						temperature < rGBTable[i][0]) {
					found = true;
					starCol = new Color((int) rGBTable[i][1], (int) rGBTable[i][2], (int) rGBTable[i][3]);
					return starCol;
				}
			}
		}
		if (!found) {		
			starCol = new Color((int) rGBTable[len-1][1], (int) rGBTable[len-1][2], (int) rGBTable[len-1][3]);
		}
		return starCol;
	}
	
	
	public BeanInterface getEvolvedBean() {
		// Builds the models-package HrViewer2 bean only on the first call, then returns whatever
		// the superclass getter gives.
		if (evolvedBean == null)
			evolvedBean = new org.seldalio.models.astronomy.hr.beans.HrViewer2();
		return super.getEvolvedBean();
	
	}

}
