/*
 * Static helpers that place Swing components in a GridBagLayout container, setting grid cell,
 * span, weights, fill and anchor in one call. Shorter overloads supply defaults, a CENTER anchor
 * and then a NONE fill. Each overload ends in the ten-argument positionObject.
 */
package org.seldalio.userif;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class GridBagHelper
{
	public static void positionObject(Container cont, Object obj, int x, int y, int w, int h, double weightx, double weighty, int fill, int anchor )
	{
		// The container must already use a GridBagLayout, or this cast throws ClassCastException.
		GridBagLayout gbl = (GridBagLayout)cont.getLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
		c.anchor = anchor;
		c.gridx = x;
		c.gridy = y;
		c.gridwidth  = w;
		c.gridheight = h;
		c.weightx = weightx;
		c.weighty = weighty;
		
		// obj must be a Component, or this cast throws.
		Component comp = (Component)obj;
		gbl.setConstraints ( comp, c );
	}
	
	public static void positionObject(Container cont, Object obj, int x, int y, int w, int h, double weightx, double weighty, int fill )
	{
		positionObject ( cont, obj, x, y, w, h, weightx, weighty, fill, GridBagConstraints.CENTER );
	}

	public static void positionObject(Container cont, Object obj, int x, int y, int w, int h, double weightx, double weighty )
	{
		positionObject ( cont, obj, x, y, w, h, weightx, weighty, GridBagConstraints.NONE );
	}
	
	public static void addComponent(Container cont, Component item, int gX, int gY, int gW, int gH, double wX, double wY, int fill, int anchor)
	{
		// The item is added here before its constraints are recorded; positionObject alone records
		// constraints but never adds the component.
		cont.add( item );
		positionObject( cont, item, gX, gY, gW, gH, wX, wY, fill, anchor );
	}

	public static void addComponent(Container cont, Component item, int gX, int gY, int gW, int gH, double wX, double wY, int fill )
	{
		addComponent( cont, item, gX, gY, gW, gH, wX, wY, fill, GridBagConstraints.CENTER );
	}
	
	public static void addComponent(Container cont, Component item, int gX, int gY, int gW, int gH, double wX, double wY )
	{
		addComponent( cont, item, gX, gY, gW, gH, wX, wY, GridBagConstraints.NONE );
	}
}
