/*
 * Describes BarGraph's editable properties to JavaBeans tools. getPropertyDescriptors builds a
 * fixed array of seventeen descriptors, one per property. Each descriptor names the property and
 * its getter and setter on BarGraph, and marks it as neither bound nor constrained. Four of them
 * also get a custom editor class. Classes are resolved by name through loadClass on first use and
 * cached in static fields, so later entries and later calls reuse them. If an
 * IntrospectionException occurs, ErrorHandler receives it and the array is still returned.
 */
package org.seldalio.graph.bargraph;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Because getPropertyDescriptors returns a list rather than the SimpleBeanInfo default of null,
 * the Introspector uses this list instead of deriving properties from method names, so a BarGraph
 * property left out here is not offered by a builder tool.
 */
public class BarGraphBeanInfo extends SimpleBeanInfo
{
	/**
	 * Lazily filled class caches: each stays null until the first descriptor that needs it, and
	 * after that every ternary below takes the cached branch.
	 */
	static Class barGraphClass;
	static Class barKeyEditorClass;
	static Class modelPropertyEditorClass;
	static Class axisDrawDelegateClass;
		
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		PropertyDescriptor[] pds;

		// The size must equal the highest index used below plus one; an extra slot would come back
		// null, and one too few throws ArrayIndexOutOfBoundsException.
		pds = new PropertyDescriptor[17];
		
		try
		{
			// The PropertyDescriptor constructor looks up the named read and write methods on
			// BarGraph and throws IntrospectionException if either cannot be found with a matching
			// signature; boolean properties use an is-prefixed getter.
			pds[0] = new PropertyDescriptor("stackBars",
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"isStackBars", 
				"setStackBars");
			pds[0].setConstrained(false);
			pds[0].setBound(false);
			// A null editor class leaves the tool to find an editor by the property's type, for
			// example through PropertyEditorManager.
			pds[0].setPropertyEditorClass(null);
			pds[0].setShortDescription("<html><b>Should,</b> the bars be stacked on top of each other?</html>");
			
			pds[1] = new PropertyDescriptor("BarKeys", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"getBarKeys", 
				"setBarKeys");
			pds[1].setConstrained(false);
			pds[1].setBound(false);
			// BarKeys values are edited by BarKeyEditor rather than a type-based editor; a class
			// that cannot be found becomes a NoClassDefFoundError from loadClass, which the
			// IntrospectionException handler does not catch.
			pds[1].setPropertyEditorClass(BarGraphBeanInfo.barKeyEditorClass == null ?
				(barKeyEditorClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarKeyEditor")) : barKeyEditorClass);
			pds[1].setShortDescription("<html>The bar colors and titles <br>(title will be used when <br>keys are implemented)</html>");
			
			pds[2] = new PropertyDescriptor("modelProperty", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"getModelProperty", 
				"setModelProperty");
			pds[2].setConstrained(false);
			pds[2].setBound(false);
			pds[2].setPropertyEditorClass(BarGraphBeanInfo.modelPropertyEditorClass == null ?
				(modelPropertyEditorClass = BarGraphBeanInfo.loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass);
			pds[2].setShortDescription("The model property that will be displayed 2d or 3d array");
			
			pds[3] = new PropertyDescriptor("seriesGap", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"getSeriesGap", 
				"setSeriesGap");
			pds[3].setConstrained(false);
			pds[3].setBound(false);
			pds[3].setPropertyEditorClass(null);
			
			pds[4] = new PropertyDescriptor("font", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"getFont", 
				"setFont");
			pds[4].setConstrained(false);
			pds[4].setBound(false);
			pds[4].setPropertyEditorClass(null);
			
			pds[5] = new PropertyDescriptor("xaxis", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"getXaxis", 
				"setXaxis");
			pds[5].setConstrained(false);
			pds[5].setBound(false);
			// The xaxis entry loads AxisDrawDelegate on the first call; the yaxis entry below then
			// reuses the cached class.
			pds[5].setPropertyEditorClass(BarGraphBeanInfo.axisDrawDelegateClass == null ?
				(axisDrawDelegateClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.axis.AxisDrawDelegate")) : axisDrawDelegateClass);
			
			pds[6] = new PropertyDescriptor("borderGap", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"getBorderGap", 
				"setBorderGap");
			pds[6].setConstrained(false);
			pds[6].setBound(false);
			pds[6].setPropertyEditorClass(null);
			
			pds[7] = new PropertyDescriptor("backgroundColor", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"getBackgroundColor", 
				"setBackgroundColor");
			pds[7].setConstrained(false);
			pds[7].setBound(false);
			pds[7].setPropertyEditorClass(null);
			
			pds[8] = new PropertyDescriptor("yaxis", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"getYaxis", 
				"setYaxis");
			pds[8].setConstrained(false);
			pds[8].setBound(false);
			pds[8].setPropertyEditorClass(BarGraphBeanInfo.axisDrawDelegateClass == null ?
				(axisDrawDelegateClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.axis.AxisDrawDelegate")) : axisDrawDelegateClass);
			
			pds[9] = new PropertyDescriptor("showKey", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"isShowKey", 
				"setShowKey");
			pds[9].setConstrained(false);
			pds[9].setBound(false);
			pds[9].setPropertyEditorClass(null);
			
			pds[10] = new PropertyDescriptor("showGraphBox", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"isShowGraphBox", 
				"setShowGraphBox");
			pds[10].setConstrained(false);
			pds[10].setBound(false);
			pds[10].setPropertyEditorClass(null);
			
			pds[11] = new PropertyDescriptor("mainSeriesX", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"isMainSeriesX", 
				"setMainSeriesX");
			pds[11].setConstrained(false);
			pds[11].setBound(false);
			pds[11].setPropertyEditorClass(null);
			
			pds[12] = new PropertyDescriptor("editHelp", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"getEditHelp", 
				"setEditHelp");
			pds[12].setConstrained(false);
			pds[12].setBound(false);
			pds[12].setPropertyEditorClass(null);
			
			pds[13] = new PropertyDescriptor("zeroXAxis", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"isZeroXAxis", 
				"setZeroXAxis");
			pds[13].setConstrained(false);
			pds[13].setBound(false);
			pds[13].setPropertyEditorClass(null);
			
			pds[14] = new PropertyDescriptor("userHelp", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"getUserHelp", 
				"setUserHelp");
			pds[14].setConstrained(false);
			pds[14].setBound(false);
			pds[14].setPropertyEditorClass(null);
			
			pds[15] = new PropertyDescriptor("showHorizontalGridlines", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"isShowHorizontalGridlines", 
				"setShowHorizontalGridlines");
			pds[15].setConstrained(false);
			pds[15].setBound(false);
			pds[15].setPropertyEditorClass(null);
			
			pds[16] = new PropertyDescriptor("transparent", 
				(barGraphClass == null ? (barGraphClass = BarGraphBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraph")) : barGraphClass), 
				"isTransparent", 
				"setTransparent");
			pds[16].setConstrained(false);
			pds[16].setBound(false);
			pds[16].setPropertyEditorClass(null);
		}
		catch(IntrospectionException ie)
		{
			// Reached when an accessor name does not resolve; every entry from the failing index
			// onward stays null, so callers can receive an array with trailing null elements.
			ErrorHandler.reportException(ie, this);
		}

		return pds;
	}
	
	/**
	 * Wraps Class.forName, which resolves through the loader of this class, so it can sit inline
	 * in the descriptor expressions; the checked ClassNotFoundException becomes an unchecked
	 * NoClassDefFoundError with the same message.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return(Class.forName(className));
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
