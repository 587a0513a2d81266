/*
 * Plots a light curve on the inherited XY graph and can follow a time index from the model. An
 * update from the bound index property is cached and triggers a repaint, while every other update
 * goes to the superclass.
 */
package org.seldalio.transition.astronomy;

import java.awt.Graphics;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.transition.graph.XYGraph;

public class LightCurve extends XYGraph {
	
	static final long serialVersionUID = 8319044501223385602L;
	private ModelPropertyInterface timeIndexMP = null;
	private int timeIndex = 0;

	
	public LightCurve() {
		resizable = true;
		showKey = false;

		String[] normaltmp = {			
				"resizable",
				"editHelp",
				"backgroundColor",
				"clearOnReset",
				"showKey",
				"yCaption",
				"rescaleWarning",
				"foregroundColor",
				"userHelp",
				"graphTitle",
				"textColor",
				"rescalable",
				"keyColors",
				"plotColor",
				"yScaleStep",
				"title",
				"userScaled",
				"xScaleStep",
				"keyString",
				"pointRadius",
				"xCaption",
				"font",
				"showXScale",
				"showYScale",
				"showXTicks",
				"showYTicks",
				"zeroXAxis",
				"showHorizontalGridlines",
				"showVerticalGridlines"
		};
		normalSaveNames = normaltmp;
		
	}

	public void setModelAccess(ModelAccessInterface ma) {
		// Only a different instance is forwarded, so repeating the same access does not rerun the
		// superclass setup.
		if (this.ma != ma)
			super.setModelAccess(ma);
	}

	public synchronized void handleModelUpdate(ModelPropertyInterface source) {
		if(timeIndexMP != null && timeIndexMP.sameMapStore(source)) {
			// The value must be an Integer; any other type throws ClassCastException, and null
			// throws NullPointerException on unboxing.
			timeIndex = (int)(Integer)timeIndexMP.getValue();
			repaint();
		} else super.handleModelUpdate(source);
	}

	public void finalizeSeldalio() {
		// Superclass cleanup runs first, and then the index listener is removed when both the
		// access and the property are present.
		super.finalizeSeldalio();
		if (ma != null) {
			if (timeIndexMP != null) 
				ma.removeModelUpdateListener(timeIndexMP, this);
		}	
	}
	
	
	public void paint(Graphics g) {
		super.paint(g);
	}
	
	

	public BeanInterface getEvolvedBean() {
		// Builds the ebinary LightCurve bean only on the first call, then returns the superclass
		// getter's result.
		if (evolvedBean == null)
			evolvedBean = new org.seldalio.models.astronomy.ebinary.beans.LightCurve();
		return super.getEvolvedBean();
	
	}

}
